/*
 * Stand-in for the mail server under test, not the server itself: the webmail transfer station.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.User;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each account's transfer station: its files with size, days left and downloads, each download
 * recorded (time, address, account). The station holds at most {@link #CAPACITY} bytes and a file
 * at most {@link #FILE_LIMIT}; both are small stand-in settings. The compose page keeps attachments
 * of {@link #BIG_ATTACHMENT} bytes or more here through {@link #keep}.
 */
public class TransferStationPages
{
    /** the bytes one station holds */
    public static final long CAPACITY = 512000;

    /** the largest file the station takes */
    public static final long FILE_LIMIT = 200 * 1024;

    /** the size from which a compose attachment goes to the station */
    public static final long BIG_ATTACHMENT = 100 * 1024;

    private static final String HOME = FileModules.TRANSFER;

    private static final String T = "TransferStation_";

    private static final int PAGE = 20;

    private static final String STYLE = ".bar>*,.modules>*{margin-right:12px}.dialog{border:1px solid #888;padding:8px;margin:8px 0}"
            + "td{padding:2px 8px}#pages{display:none}#pages.open{display:block}";

    private static final String SCRIPT = """
            function el(t,c,x){var e=document.createElement(t);if(c)e.className=c;if(x!=null)e.textContent=x;return e;}
            function btn(c,x,f){var b=el('button',T+c,x);b.type='button';b.onclick=f;return b;}
            function dialog(c){var d=el('div','dialog'+(c?' '+T+c:''));document.body.appendChild(d);return d;}
            function post(fields){var f=el('form');f.method='post';f.action=HOME;
              for(var k in fields){[].concat(fields[k]).forEach(function(v){var i=el('input');i.type='hidden';i.name=k;i.value=v;f.appendChild(i);});}
              document.body.appendChild(f);submitInPlace(f);}
            function boxes(){return Array.from(document.querySelectorAll('.'+T+'fileTbl_checkboxCol_checkbox'));}
            function sel(){return boxes().filter(function(c){return c.checked;}).map(function(c){return c.dataset.key;});}
            function mark(){boxes().forEach(function(c){c.classList.toggle(T+'SelectedChk',c.checked);c.classList.toggle(T+'UnselectedChk',!c.checked);});
              var any=sel().length>0;['DeleteBtn','SendMailBtn','RenewalBtn'].forEach(function(b){document.querySelector('.'+T+b).style.display=any?'':'none';});}
            function selAll(b){boxes().forEach(function(c){c.checked=b.checked;});mark();}
            function ask(m,f){var d=dialog('SystemDialog');d.append(el('p',T+'DialogMsgTxtMsg',m),btn('DialogOKBtn','确定',f),
              btn('DialogCancelBtn','取消',function(){d.remove();}));}
            function del(names,m){ask(m,function(){post({a:'delete',n:names});});}
            function rename(n){var d=dialog('SystemDialog');var i=el('input',T+'DialogInput');i.value=n;
              d.append(el('p',T+'DialogTitleTxtMsg','重命名'),i,btn('DialogOKBtn','确定',function(){post({a:'rename',n:n,to:i.value.trim()});}),
              btn('DialogCancelBtn','取消',function(){d.remove();}));}
            function mail(names){location.href=HOME+'/mail?'+names.map(function(n){return 'n='+encodeURIComponent(n);}).concat(sel().map(function(n){return 'tick='+encodeURIComponent(n);})).join('&');}
            function upload(){var d=dialog();var f=el('input');f.type='file';f.multiple=true;var s=el('div');
              f.onchange=function(){var x=new XMLHttpRequest();var fd=new FormData();Array.from(f.files).forEach(function(g){fd.append('files',g);});
                x.open('POST',HOME+'/upload',false);x.send(fd);x.responseText.split('\\n').filter(function(l){return l;}).forEach(function(l){
                var p=l.split('\\t');var r=el('p');var m=el('span',T+'FileTransferStatusTxtMsg',p[1]);m.dataset.key=p[0];r.append(p[0]+' ',m);s.appendChild(r);});};
              d.append(el('p',T+'RemainCapacityTxtMsg',REMAIN),btn('FileChooseBtn','选择文件',function(){}),f,s,
              btn('TransDialogOKBtn','确定',function(){location.href=location.pathname;}));}
            function records(){var x=new XMLHttpRequest();x.open('GET',HOME+'/records',false);x.send();var d=dialog('SystemDialog');var t=el('table');
              x.responseText.split('\\n').filter(function(l){return l;}).forEach(function(l,i){var r=el('tr');
                ['DownloadTimeCol','DownloadIPCol','DownloadUserCol','DownloadFileNameCol','DownloadFileSizeCol'].forEach(function(c,j){
                var td=el('td',T+c,l.split('\\t')[j]);td.dataset.key=String(i+1);r.appendChild(td);});t.appendChild(r);});
              d.append(el('p',T+'DialogTitleTxtMsg','下载记录'),t,btn('TransDialogOKBtn','确定',function(){d.remove();}));}
            """;

    /** a file of a station */
    private static final class Item
    {
        String name;

        final byte[] data;

        int days = 15;

        int downloads;

        Item(String name, byte[] data)
        {
            this.name = name;
            this.data = data;
        }
    }

    private static final Map<User, List<Item>> STATIONS = new HashMap<>();

    private static final Map<User, List<String>> RECORDS = new HashMap<>();

    private final WebmailPages webmail;

    /**
     * @param webmail the webmail frame
     */
    public TransferStationPages(WebmailPages webmail)
    {
        this.webmail = webmail;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        router.on(HOME, Router.loggedIn(WebmailPages.HOME, this::page));
        router.on(HOME + "/upload", Router.loggedIn(WebmailPages.HOME, this::upload));
        router.on(HOME + "/download", Router.loggedIn(WebmailPages.HOME, this::download));
        router.on(HOME + "/mail", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Map<String, byte[]> files = new java.util.LinkedHashMap<>();
            request.params("n").forEach(n -> files.put(n, file(user, n)));
            StringBuilder back = new StringBuilder(HOME + "?");
            request.params("tick").forEach(n -> back.append("tick=").append(EnterpriseDiskPages.enc(n)).append('&'));
            FileModules.compose(request, user, files, back.toString());
        }));
        router.on(HOME + "/records", Router.loggedIn(WebmailPages.HOME, (request, user) -> request.send(200,
                "text/plain; charset=utf-8", String.join("\n", records(user)).getBytes(StandardCharsets.UTF_8))));
    }

    private static List<Item> station(User user)
    {
        return STATIONS.computeIfAbsent(user, k -> new ArrayList<>());
    }

    static List<String> records(User user)
    {
        return RECORDS.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private static long used(User user)
    {
        return station(user).stream().mapToLong(i -> i.data.length).sum();
    }

    /**
     * Keeps a file in an account's station when it fits.
     *
     * @return "上传成功", or why the file was not kept
     */
    public static String keep(User user, String name, byte[] data)
    {
        if (data.length > FILE_LIMIT)
        {
            return "文件过大";
        }
        if (used(user) + data.length > CAPACITY)
        {
            return "空间不足";
        }
        station(user).add(new Item(name, data));
        return "上传成功";
    }

    /**
     * @return the bytes of a file of an account's station, or null
     */
    public static byte[] file(User user, String name)
    {
        return station(user).stream().filter(i -> i.name.equals(name)).map(i -> i.data).findFirst().orElse(null);
    }

    /**
     * @return a size as the pages show it: a number with at most two decimals and a unit B, K, M or G
     */
    static String size(double bytes)
    {
        String units = "BKMG";
        int unit = 0;
        while (bytes >= 1024 && unit < 3)
        {
            bytes /= 1024;
            unit++;
        }
        return new java.math.BigDecimal(bytes).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString() + units.charAt(unit);
    }

    private void page(Request request, User user) throws Exception
    {
        if (request.exchange.getRequestMethod().equals("POST"))
        {
            act(request, user);
            return;
        }
        String sort = request.param("s");
        List<Item> items = new ArrayList<>(station(user));
        java.util.Collections.reverse(items);
        Comparator<Item> order = sort.endsWith("name") ? Comparator.comparing(i -> i.name)
                : Comparator.comparingInt(i -> i.data.length);
        if (!sort.isEmpty())
        {
            items.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        int pages = Math.max(1, (items.size() + PAGE - 1) / PAGE);
        int page = Math.min(pages, Math.max(1, request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"))));
        String here = HOME + "?s=" + EnterpriseDiskPages.enc(sort) + "&page=";
        Html main = tag("div");
        if (!request.param("msg").isEmpty())
        {
            main.add(tag("div").attr("id", "info").add(tag("span", T + "InfoPanelTxtMsg").text(request.param("msg")),
                    tag("button", T + "InfoPanelCloseBtn").attr("type", "button")
                            .attr("onclick", "document.getElementById('info').remove()").text("关闭")));
        }
        String hidden = "display:none";
        main.add(tag("div", "bar").add(
                tag("button", T + "UploadBtn").attr("type", "button").attr("onclick", "upload()").text("上传"),
                tag("button", T + "SendMailBtn").attr("type", "button").attr("style", hidden).attr("onclick", "mail(sel())").text("发信"),
                tag("button", T + "DeleteBtn").attr("type", "button").attr("style", hidden)
                        .attr("onclick", "del(sel(),'确定要删除选中的文件吗？')").text("删除"),
                tag("button", T + "RenewalBtn").attr("type", "button").attr("style", hidden)
                        .attr("onclick", "post({a:'renew',n:sel()})").text("续期"),
                tag("button", T + "DownloadRecordBtn").attr("type", "button").attr("onclick", "records()").text("下载记录")));
        main.add(tag("p").add(tag("span", T + "FileCountTxtMsg").text("文件数：" + items.size()), tag("span").text("  "),
                tag("span", T + "CapacityTxtMsg").text("已用 " + size(used(user)) + "，剩余 " + size(CAPACITY - used(user)))));
        Html table = tag("table").add(tag("tr").add(
                tag("th").add(tag("input", T + "SelectAllChk").attr("type", "checkbox").attr("onclick", "selAll(this)")),
                tag("th").add(Html.link(T + "FileNameTableHeadLbl", HOME + "?s=" + (sort.equals("name") ? "-name" : "name"), "文件名")),
                tag("th").add(Html.link(T + "CapacityTableHeadLbl", HOME + "?s=" + (sort.equals("size") ? "-size" : "size"), "大小")),
                tag("th").text("上传进度"), tag("th").text("下载次数"), tag("th").text("有效期"), tag("th").text("操作")));
        List<Item> shown = items.subList((page - 1) * PAGE, Math.min(items.size(), page * PAGE));
        for (int i = 0; i < shown.size(); i++)
        {
            table.add(row(shown.get(i), Integer.toString(i + 1), request.params("tick").contains(shown.get(i).name)));
        }
        main.add(table);
        Html menu = tag("div").attr("id", "pages").add(Html.link(T + "FirstPageDdlOpt", here + 1, "1"));
        for (int p = 2; p <= pages; p++)
        {
            menu.add(Html.link(T + "LastPageDdlOpt", here + p, Integer.toString(p)).key(Integer.toString(p)));
        }
        main.add(tag("p").add(Html.link(T + "PrevPageBtn", here + Math.max(1, page - 1), "上一页"),
                tag("span", T + "PageMenuDdl").attr("onclick", "document.getElementById('pages').classList.toggle('open')")
                        .text(page + "/" + pages),
                Html.link(T + "NextPageBtn", here + Math.min(pages, page + 1), "下一页"), menu));
        String vars = "var T='" + T + "',HOME='" + HOME + "',REMAIN="
                + EnterpriseDiskPages.js("剩余容量：" + size(CAPACITY - used(user))) + ";";
        request.html(webmail.frame(user, "文件中转站", FileModules.links(), tag("style").raw(STYLE), main,
                tag("script").raw(vars + SCRIPT + "mark();")));
    }

    private static Html row(Item item, String number, boolean ticked)
    {
        String key = item.name;
        String js = EnterpriseDiskPages.js(item.name);
        return tag("tr").add(
                tag("td").add(tag("input", T + "fileTbl_checkboxCol_checkbox " + T + "UnselectedChk").attr("type", "checkbox")
                        .key(key).attr("onclick", "mark()").attr(ticked ? "checked" : "data-unticked", "checked")),
                tag("td", T + "FileNameByNameCol").key(key).add(tag("span", T + "fileTbl_fileNameCol_fileName").key(number).text(item.name)),
                tag("td", T + "fileTbl_capacityCol_capacity").key(number).text(size(item.data.length)),
                tag("td", T + "fileTbl_uploadProgressCol_uploadProgress").key(key).text("100%"),
                tag("td", T + "fileTbl_downloadFrequencyCol_downloadFrequency").key(key).text(Integer.toString(item.downloads)),
                tag("td", T + "fileTbl_effectiveTimeCol_effectiveTime").key(key).text(item.days + "天"),
                tag("td").add(Html.link(T + "DownloadLnk", HOME + "/download?n=" + EnterpriseDiskPages.enc(item.name), "下载").key(key),
                        action("SendMailLnk", key, "mail([" + js + "])", "发信"),
                        action("RenameLnk", key, "rename(" + js + ")", "重命名"),
                        action("RenewalLnk", key, "post({a:'renew',n:[" + js + "]})", "续期"),
                        action("DeleteLnk", key, "del([" + js + "],'删除以后，收到附件的人将无法下载，确认删除？')", "删除")));
    }

    private static Html action(String cls, String key, String onclick, String text)
    {
        return tag("a", T + cls).attr("href", "javascript:void(0)").key(key).attr("onclick", onclick).text(text);
    }

    private void act(Request request, User user) throws Exception
    {
        List<String> names = request.params("n");
        String msg = "";
        switch (request.param("a"))
        {
            case "delete" ->
            {
                station(user).removeIf(i -> names.contains(i.name));
                msg = "删除成功";
            }
            case "renew" ->
            {
                station(user).stream().filter(i -> names.contains(i.name)).forEach(i -> i.days = 30);
                msg = "续期成功";
            }
            case "rename" -> station(user).stream().filter(i -> names.contains(i.name)).forEach(i -> i.name = request.param("to"));
            default ->
            {
            }
        }
        request.redirect(HOME + (msg.isEmpty() ? "" : "?msg=" + EnterpriseDiskPages.enc(msg)));
    }

    /**
     * Takes uploaded files into the station; answers one line per file: its name, a tab, its status.
     */
    private void upload(Request request, User user) throws Exception
    {
        StringBuilder answer = new StringBuilder();
        for (Request.Upload file : request.uploads("files"))
        {
            answer.append(file.name()).append('\t').append(keep(user, file.name(), file.data())).append('\n');
        }
        request.send(200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(Request request, User user) throws Exception
    {
        Item item = station(user).stream().filter(i -> i.name.equals(request.param("n"))).findFirst().orElse(null);
        if (item == null)
        {
            request.send(404, "text/plain", "no such file".getBytes());
            return;
        }
        item.downloads++;
        records(user).add(0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t"
                + request.exchange.getRemoteAddress().getAddress().getHostAddress() + "\t" + user.address + "\t" + item.name
                + "\t" + size(item.data.length));
        request.download(item.name, item.data);
    }

    /**
     * @return the names of the files of an account's station, in order
     */
    public static List<String> names(User user)
    {
        return station(user).stream().map(i -> i.name).toList();
    }
}
