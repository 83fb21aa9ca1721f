/*
 * Stand-in for the mail server under test, not the server itself: the webmail attachments page.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The attachments of an account's received and sent mails (GreenMail's INBOX and Sent), 20 a page,
 * newest first or sorted by time or size, searched by name, in a list or thumbnail view; they are
 * downloaded (several as attachments.zip), saved into a folder of the personal disk, or sent on.
 */
public class AttachmentPages
{
    private static final String HOME = FileModules.ATTACHMENTS;

    private static final String A = "Attachment_";

    private static final int PAGE = 20;

    private static final String STYLE = ".bar>*,.modules>*{margin-right:12px}.dialog{border:1px solid #888;padding:8px;margin:8px 0}"
            + "td{padding:2px 8px}";

    private static final String SCRIPT = """
            function el(t,c,x){var e=document.createElement(t);if(c)e.className=c;if(x!=null)e.textContent=x;return e;}
            function sel(){return Array.from(document.querySelectorAll('.'+A+'FileTable_Checkbox:checked')).map(function(c){return c.value;});}
            function selAll(b){document.querySelectorAll('.'+A+'FileTable_Checkbox').forEach(function(c){c.checked=b.checked;});}
            function q(ids,p){return ids.map(function(i){return p+'='+encodeURIComponent(i);}).join('&');}
            function down(ids){if(ids.length)location.href=HOME+'/download?'+q(ids,'i');}
            function mail(ids){if(ids.length)location.href=HOME+'/mail?'+q(ids,'i');}
            function save(ids){if(!ids.length)return;var d=el('div','dialog');document.body.appendChild(d);var to='';
              DIRS.forEach(function(n){var o=el('a',A+'SaveToDiskPanel_DirectoryOpt',n);o.href='javascript:void(0)';o.dataset.key=n;
                o.onclick=function(){to=n;o.style.fontWeight='bold';};d.append(o,el('br'));});
              var ok=el('button',A+'SaveToDiskPanel_OKBtn','确定');ok.type='button';ok.onclick=function(){var f=el('form');f.method='post';f.action=HOME;
                ids.concat(['']).forEach(function(v,k){var i=el('input');i.type='hidden';i.name=k<ids.length?'i':'dir';i.value=k<ids.length?v:to;f.appendChild(i);});
                document.body.appendChild(f);submitInPlace(f);};d.appendChild(ok);}
            """;

    /** one attachment of one mail */
    record Attachment(String id, String name, byte[] data, long time, long uid)
    {
    }

    private final Store store;

    private final WebmailPages webmail;

    /**
     * @param store   the mailboxes and accounts
     * @param webmail the webmail frame
     */
    public AttachmentPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        router.on(HOME, Router.loggedIn(WebmailPages.HOME, this::page));
        router.on(HOME + "/download", Router.loggedIn(WebmailPages.HOME, this::download));
        router.on(HOME + "/mail", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Map<String, byte[]> files = new LinkedHashMap<>();
            chosen(user, request.params("i")).forEach(a -> files.put(a.name(), a.data()));
            FileModules.compose(request, user, files, HOME);
        }));
    }

    /**
     * @return every attachment of an account's INBOX and Sent, newest first
     */
    List<Attachment> attachments(User user) throws Exception
    {
        List<Attachment> found = new ArrayList<>();
        for (String folder : List.of("INBOX", "Sent"))
        {
            for (Mail mail : Mail.list(folder, store.mail.folder(user.address, folder)))
            {
                int i = 0;
                for (Map.Entry<String, byte[]> a : mail.attachments.entrySet())
                {
                    found.add(new Attachment(folder + ":" + mail.uid + ":" + i++, a.getKey(), a.getValue(),
                            mail.stored.getReceivedDate().getTime(), mail.uid));
                }
            }
        }
        Comparator<Attachment> time = Comparator.comparingLong(Attachment::time);
        found.sort(time.thenComparingLong(Attachment::uid).reversed());
        return found;
    }

    private void page(Request request, User user) throws Exception
    {
        if (request.exchange.getRequestMethod().equals("POST"))
        {
            save(request, user);
            return;
        }
        String sort = request.param("s");
        String query = request.param("q");
        boolean thumb = request.param("view").equals("thumb");
        List<Attachment> list = attachments(user);
        list.removeIf(a -> !a.name().contains(query));
        if (!sort.isEmpty())
        {
            Comparator<Attachment> order = sort.endsWith("size") ? Comparator.comparingInt(a -> a.data().length)
                    : Comparator.comparingLong(Attachment::time).thenComparingLong(Attachment::uid);
            list.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        int pages = Math.max(1, (list.size() + PAGE - 1) / PAGE);
        int page = Math.min(pages, Math.max(1, request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"))));
        String here = HOME + "?q=" + EnterpriseDiskPages.enc(query) + "&s=" + EnterpriseDiskPages.enc(sort);
        Html main = tag("div");
        if (!request.param("msg").isEmpty())
        {
            main.add(tag("p", "info").text(request.param("msg")));
        }
        main.add(tag("div", "bar").add(
                tag("button", A + "DownloadBtn").attr("type", "button").attr("onclick", "down(sel())").text("下载"),
                tag("button", A + "SaveToDiskBtn").attr("type", "button").attr("onclick", "save(sel())").text("存网盘"),
                tag("button", A + "SendMailBtn").attr("type", "button").attr("onclick", "mail(sel())").text("发信"),
                Html.link(A + "SimpleViewBtn", here + "&view=thumb", "缩略视图"), Html.link(A + "DetailViewBtn", here, "列表视图"),
                tag("form").attr("style", "display:inline").attr("action", HOME).add(
                        tag("input", A + "SearchTxt").attr("name", "q").attr("value", query),
                        tag("button", A + "SearchBtn").attr("type", "submit").text("搜索")),
                Html.link(A + "PageUpBtn", here + (thumb ? "&view=thumb" : "") + "&page=" + Math.max(1, page - 1), "上一页"),
                tag("span").text(page + "/" + pages),
                Html.link(A + "PageDownBtn", here + (thumb ? "&view=thumb" : "") + "&page=" + Math.min(pages, page + 1), "下一页")));
        List<Attachment> shown = list.subList((page - 1) * PAGE, Math.min(list.size(), page * PAGE));
        if (thumb)
        {
            shown.forEach(a -> main.add(tag("div", "thumb").add(tag("span", A + "FileThumbView_FileName").key(a.name()).text(a.name()))));
        }
        else
        {
            Html table = tag("table").add(tag("tr").add(
                    tag("th").add(tag("input", A + "TableTitle_AllSelectedCheckbox").attr("type", "checkbox").attr("onclick", "selAll(this)")),
                    tag("th").text("文件名"),
                    tag("th").add(header("Time", "time", sort, "时间")), tag("th").add(header("FileSize", "size", sort, "大小")),
                    tag("th").text("操作")));
            for (int i = 0; i < shown.size(); i++)
            {
                Attachment a = shown.get(i);
                String js = "[" + EnterpriseDiskPages.js(a.id()) + "]";
                table.add(tag("tr", A + "FileTable_RowEle").key(Integer.toString(i + 1)).add(
                        tag("td").add(tag("input", A + "FileTable_Checkbox").attr("type", "checkbox").key(a.name()).attr("value", a.id())),
                        tag("td", A + "FileTable_FileName").key(a.name()).text(a.name()),
                        tag("td").text(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(a.time())),
                        tag("td").text(TransferStationPages.size(a.data().length)),
                        tag("td").add(action("DownloadIcoLnk", a, "down(" + js + ")", "下载"), action("MoreLnk", a, "", "更多"),
                                action("SaveToDiskIcoLnk", a, "save(" + js + ")", "存网盘"),
                                action("SendMailIcoLnk", a, "mail(" + js + ")", "发信"))));
            }
            main.add(table);
        }
        StringBuilder dirs = new StringBuilder("[");
        user.netFolder.entries.forEach((path, data) -> {
            if (data == null && path.indexOf('/') == path.length() - 1)
            {
                dirs.append(EnterpriseDiskPages.js(path.substring(0, path.length() - 1))).append(',');
            }
        });
        String vars = "var A='" + A + "',HOME='" + HOME + "',DIRS=" + dirs.append("]") + ";";
        request.html(webmail.frame(user, "来往附件", FileModules.links(), tag("style").raw(STYLE), main, tag("script").raw(vars + SCRIPT)));
    }

    /**
     * @return a sorting column title: ascending on the first click, then the other way; the sorted
     *         column shows its arrow
     */
    private static Html header(String cls, String by, String sort, String text)
    {
        Html title = Html.link(A + "TableTitle_" + cls, HOME + "?s=" + (sort.equals(by) ? "-" : "") + by, text);
        if (sort.equals(by))
        {
            title.add(tag("span", A + "TableTitle_ArrowUpIco").text("↑"));
        }
        else if (sort.equals("-" + by))
        {
            title.add(tag("span", A + "TableTitle_ArrowDownIco").text("↓"));
        }
        return title;
    }

    private static Html action(String cls, Attachment a, String onclick, String text)
    {
        return tag("a", A + "FileTable_" + cls).attr("href", "javascript:void(0)").key(a.name()).attr("onclick", onclick).text(text);
    }

    /**
     * @return the attachments of the ids given, in that order
     */
    List<Attachment> chosen(User user, List<String> ids) throws Exception
    {
        Map<String, Attachment> byId = new LinkedHashMap<>();
        attachments(user).forEach(a -> byId.put(a.id(), a));
        List<Attachment> chosen = new ArrayList<>();
        ids.forEach(id -> {
            if (byId.containsKey(id))
            {
                chosen.add(byId.get(id));
            }
        });
        return chosen;
    }

    /**
     * Saves the chosen attachments into a folder of the personal disk.
     */
    private void save(Request request, User user) throws Exception
    {
        String dir = request.param("dir").isEmpty() ? "我的文档" : request.param("dir");
        for (Attachment a : chosen(user, request.params("i")))
        {
            user.netFolder.entries.put(dir + "/" + a.name(), a.data());
        }
        request.redirect(HOME + "?msg=" + EnterpriseDiskPages.enc("保存成功"));
    }

    private void download(Request request, User user) throws Exception
    {
        List<Attachment> chosen = chosen(user, request.params("i"));
        if (chosen.size() == 1)
        {
            request.download(chosen.get(0).name(), chosen.get(0).data());
            return;
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        chosen.forEach(a -> files.put(a.name(), a.data()));
        request.download("attachments.zip", FileModules.zip(files));
    }
}
