/*
 * Stand-in for the mail server under test, not the server itself: the webmail personal net disk and its share links.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.NetFolder;
import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The personal net disk under /webmail/file (the file center's first page): the entries of a user's
 * {@link NetFolder} in one folder, sorted, 20 a page, or the last quick search's results, or the folders another
 * user shares with this one. Uploads, new folders, renames, moves, deletes, downloads (a folder or several
 * entries as a zip of what is stored), share links with an extraction code and folders shared to named users.
 * A share link opens /webmail/share/&lt;id&gt; without login. Upload times, shares and the search results are
 * kept here, beside the net folders.
 */
public class NetDiskPages
{
    /** the net disk page */
    static final String PAGE = WebmailPages.HOME + "file";

    private static final String DO = WebmailPages.HOME + "netdisk/";

    private static final String SHARE = WebmailPages.HOME + "share/";

    private static final int PAGE_SIZE = 20;

    private static final String P = "PersonalNetDisk_";

    private static final String STYLE = ".dialog{border:1px solid #999;padding:6px;margin:6px 0}"
            + ".tile{display:inline-block;width:120px;margin:4px}td,th{padding:2px 8px;text-align:left}";

    /**
     * Loads a page in place: a synchronous request whose answer replaces the document before the click that
     * asked for it returns, so that the next look at the page sees the new one.
     */
    private static final String LOAD = "function load(m,u,b){var x=new XMLHttpRequest();x.open(m,u,false);x.send(b||null);"
            + "history.replaceState(null,'',x.responseURL);document.open();document.write(x.responseText);"
            + "document.close()}";

    private static final String SCRIPT = LOAD + "function g(i){return document.getElementById(i)}var act='',after=null;"
            + "document.addEventListener('submit',function(e){e.preventDefault();"
            + "load('POST',e.target.action,new FormData(e.target))});"
            + "document.addEventListener('click',function(e){var a=e.target.closest('a[href^=\"" + PAGE + "?\"],"
            + "a[href=\"" + PAGE + "\"]');if(a){e.preventDefault();load('GET',a.href)}});"
            + "function sel(){return Array.from(document.querySelectorAll('input[name=sel]:checked'))"
            + ".map(function(c){return c.value})}"
            + "function dlg(msg,text,up,a,dir,path,value,then){g('dlg').style.display='block';"
            + "g('dlgMsg').textContent=msg;g('dlgText').style.display=text?'':'none';g('dlgText').value=value||'';"
            + "g('dlgUp').style.display=up?'':'none';act=a||'';after=then||null;g('dlgDir').value=dir||'';"
            + "g('dlgPath').value=path||''}"
            + "function ok(){if(act){load('POST',act,new FormData(g('dlgForm')))}else{g('dlg').style.display='none';"
            + "if(after)after()}}"
            + "function sub(a){var f=g('list');if(a.indexOf('download')<0)return load('POST',a,new FormData(f));"
            + "f.action=a;f.submit()}"
            + "function del(){var s=sel();if(!s.length)return dlg('请选择要删除的文件');"
            + "if(s.indexOf('" + NetFolder.MY_DOCUMENTS + "')>=0)return dlg('我的文档无法删除');"
            + "dlg('确定删除选中的'+s.length+'项吗？',0,0,'',0,0,0,function(){sub('" + DO + "delete')})}"
            + "function down(zip){if(!sel().length)return dlg('请选择你要下载的文件');sub('" + DO
            + "download?zip='+encodeURIComponent(zip))}"
            + "function move(to){if(!sel().length)return dlg('请选择要移动的文件');g('moveTo').value=to;sub('" + DO
            + "move')}"
            + "function selAll(on){document.querySelectorAll('input[name=sel]').forEach(function(c){c.checked=on});upd()}"
            + "function upd(){var n=sel().length,d=g('srDown');if(d){d.disabled=!n;"
            + "g('srDel').className='" + P + "SearchResDeleteBtn'+(n?'':' disabled')}}"
            + "function tog(i){var e=g(i);e.style.display=e.style.display=='none'?'block':'none'}";

    private final Store store;

    private final WebmailPages webmail;

    /** upload time and share of each entry, by account and path */
    private final Map<String, Map<String, Meta>> metas = new HashMap<>();

    /** what each share id points to: the owner's address and the path */
    private final Map<String, String[]> links = new HashMap<>();

    /** the paths of each account's last quick search */
    private final Map<String, List<String>> found = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    private long sequence;

    /** what is kept beside an entry: when it was stored, its share link and the users it is shared to */
    private static final class Meta
    {
        final long time = System.currentTimeMillis();

        final long order;

        String link;

        String code;

        List<String> users = new ArrayList<>();

        Meta(long order)
        {
            this.order = order;
        }
    }

    /** the listing a request shows: folder, search results, owner, sort, order, page and view */
    private record View(String dir, boolean search, String owner, String sort, String order, int page, String view)
    {
        static View of(Request r)
        {
            String page = r.param("page");
            return new View(r.param("dir"), !r.param("search").isEmpty(), r.param("owner"), r.param("sort"),
                    r.param("order"), page.isEmpty() ? 1 : Integer.parseInt(page), r.param("view"));
        }

        /** the query of this listing with some pairs replaced ("key", "value", ...) */
        String query(String... changes)
        {
            Map<String, String> q = new LinkedHashMap<>();
            q.put("dir", dir);
            q.put("search", search ? "1" : "");
            q.put("owner", owner);
            q.put("sort", sort);
            q.put("order", order);
            q.put("page", page == 1 ? "" : String.valueOf(page));
            q.put("view", view);
            for (int i = 0; i < changes.length; i += 2)
            {
                q.put(changes[i], changes[i + 1]);
            }
            StringBuilder s = new StringBuilder();
            q.forEach((k, v) -> {
                if (!v.isEmpty())
                {
                    s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(enc(v));
                }
            });
            return s.toString();
        }

        String href(String... changes)
        {
            return PAGE + "?" + query(changes);
        }
    }

    /**
     * @param store   the accounts whose net folders are shown
     * @param webmail the frame of the pages
     */
    public NetDiskPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        String home = WebmailPages.HOME;
        router.on(PAGE, Router.loggedIn(home, this::page));
        router.on(DO + "upload", Router.loggedIn(home, this::upload));
        router.on(DO + "mkdir", Router.loggedIn(home, this::mkdir));
        router.on(DO + "rename", Router.loggedIn(home, this::rename));
        router.on(DO + "delete", Router.loggedIn(home, this::delete));
        router.on(DO + "move", Router.loggedIn(home, this::move));
        router.on(DO + "download", Router.loggedIn(home, this::download));
        router.on(DO + "search", Router.loggedIn(home, (r, u) -> {
            List<String> hits = new ArrayList<>();
            u.netFolder.entries.forEach((path, data) -> {
                if (data != null && name(path).contains(r.param("q")))
                {
                    hits.add(path);
                }
            });
            found.put(u.address, hits);
            r.redirect(PAGE + "?search=1");
        }));
        router.on(DO + "owner", Router.loggedIn(home, (r, u) -> r.redirect(PAGE + "?owner=" + enc(r.param("name").trim()))));
        router.on(DO + "share", Router.loggedIn(home, this::share));
        router.on(DO + "send", Router.loggedIn(home, (r, u) -> FileModules.compose(r, u,
                Map.of(name(r.param("path")), u.netFolder.entries.get(r.param("path"))), PAGE + "?" + r.param("back"))));
        router.on(DO + "shareset", Router.loggedIn(home, (r, u) -> {
            Meta meta = meta(u, r.param("path"));
            meta.users = new ArrayList<>();
            for (String address : r.param("users").split("[,;\\s]+"))
            {
                if (!r.param("assign").isEmpty() && !address.isEmpty())
                {
                    meta.users.add(address.toLowerCase());
                }
            }
            back(r);
        }));
        router.under(SHARE, this::sharePage);
    }

    /**
     * Shows a listing: the folder of the view, the search results, or another user's shared folders.
     */
    private void page(Request r, User user) throws Exception
    {
        View v = View.of(r);
        User owner = v.owner.isEmpty() ? user : store.user(v.owner);
        List<String> rows = new ArrayList<>();
        if (owner != null && v.search)
        {
            found.getOrDefault(user.address, List.of()).stream().filter(owner.netFolder.entries::containsKey)
                    .forEach(rows::add);
        }
        else if (owner != null)
        {
            for (String path : owner.netFolder.entries.keySet())
            {
                if (parent(path).equals(v.dir) && !path.equals(v.dir) && (owner == user || readable(owner, path, user)))
                {
                    rows.add(path);
                }
            }
        }
        sort(owner, rows, v);
        int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(v.page, pages);
        List<String> shown = rows.subList((page - 1) * PAGE_SIZE, Math.min(rows.size(), page * PAGE_SIZE));
        long folders = rows.stream().filter(p -> p.endsWith("/")).count();
        long used = user.netFolder.entries.values().stream().mapToLong(d -> d == null ? 0 : d.length).sum();

        Html content = tag("div").add(tag("style").raw(STYLE), tag("script").raw(SCRIPT), modules(),
                tag("h3", P + "ModuleTitle").text(v.search ? "搜索结果" : owner == user ? "个人网盘" : v.owner + " 的共享"),
                toolbar(user, v), dialog(v));
        if (!r.param("share").isEmpty())
        {
            content.add(shareDialog(r, user, v, r.param("share")));
        }
        if (!r.param("shareset").isEmpty())
        {
            content.add(shareSetting(user, v, r.param("shareset")));
        }
        content.add(tag("div", P + "CapacityText").text("已用 " + used + " B / 2 G"),
                tag("div", P + "FileNumText").text(folders + "个文件夹，" + (rows.size() - folders) + "个文件 | 第"
                        + page + "/" + pages + "页"));
        Html list = tag("form").attr("id", "list").attr("method", "post").add(hidden("back", v.query()),
                tag("input").attr("type", "hidden").attr("name", "to").attr("id", "moveTo"));
        if (v.view.equals("thumb"))
        {
            shown.forEach(path -> list.add(tile(v, path)));
        }
        else
        {
            Html table = tag("table").add(header(v));
            for (int i = 0; i < shown.size(); i++)
            {
                table.add(row(owner, v, shown.get(i), i + 1));
            }
            list.add(table);
        }
        content.add(list, tag("p").add(
                Html.link(P + "PageUpBtn", v.href("page", String.valueOf(Math.max(1, page - 1))), "上一页"),
                tag("span").text(" "),
                Html.link(P + "PageDownBtn", v.href("page", String.valueOf(Math.min(pages, page + 1))), "下一页")));
        FileModules.left(r);
        r.html(webmail.frame(user, "个人网盘", content));
    }

    /** the links between the modules of the file center */
    private static Html modules()
    {
        String m = P + "ModuleLnk_";
        return tag("div").add(
                Html.link(m + "PersonalDiskLnk", PAGE, "个人网盘").attr("title", "个人网盘"), tag("span").text(" | "),
                Html.link(m + "EnterpriseDiskLnk", FileModules.ENTERPRISE, "企业网盘"), tag("span").text(" | "),
                Html.link(m + "AttachFilesLnk", FileModules.ATTACHMENTS, "来往附件"), tag("span").text(" | "),
                Html.link(m + "TransferStationLnk", FileModules.TRANSFER, "文件中转站"));
    }

    /** the buttons above the list, the "more" menu and the quick search */
    private Html toolbar(User user, View v)
    {
        Html bar = tag("div");
        if (v.search)
        {
            bar.add(Html.link(P + "SearchResGoBackBtn", PAGE, "返回"),
                    tag("button", P + "SearchResDownloadBtn").attr("type", "button").attr("id", "srDown")
                            .attr("disabled", "disabled").attr("onclick", "down('netfolder.zip')").text("下载"),
                    tag("button", P + "SearchResDeleteBtn disabled").attr("type", "button").attr("id", "srDel")
                            .attr("onclick", "if(sel().length)del()").text("删除"));
            return bar;
        }
        if (!v.dir.isEmpty())
        {
            bar.add(Html.link(P + "GoUpBtn", v.href("dir", parent(v.dir), "page", ""), "返回上一级"));
        }
        if (!v.owner.isEmpty())
        {
            return bar;
        }
        Html moveTo = tag("ul").attr("id", "moveMenu").attr("style", "display:none")
                .add(tag("li", P + "MoveToDdlLnk").key("个人网盘").attr("onclick", "move('')").text("个人网盘"));
        user.netFolder.entries.keySet().stream().filter(p -> p.endsWith("/")).forEach(p -> moveTo.add(
                tag("li", P + "MoveToDdlLnk").key(name(p)).attr("onclick", "move(this.dataset.path)")
                        .attr("data-path", p).text(p.substring(0, p.length() - 1))));
        bar.add(tag("button", P + "UploadBtn").attr("type", "button")
                        .attr("onclick", "dlg('上传文件到当前目录',0,1,'" + DO + "upload','" + js(v.dir) + "')").text("上传"),
                tag("button", P + "DownloadBtn").attr("type", "button").attr("onclick", "down('个人网盘.zip')").text("下载"),
                tag("button", P + "DeleteBtn").attr("type", "button").attr("onclick", "del()").text("删除"),
                tag("button", P + "MoreBtn").attr("type", "button").attr("onclick", "tog('more')").text("更多"),
                tag("form").attr("method", "post").attr("action", DO + "search").attr("style", "display:inline").add(
                        tag("input", P + "QuickSearchText").attr("name", "q"),
                        tag("button", P + "QuickSearchBtn").text("搜索")),
                Html.link(P + "DetailViewBtn", v.href("view", ""), "列表"), tag("span").text(" "),
                Html.link(P + "ThumbnailViewBtn", v.href("view", "thumb"), "缩略图"),
                tag("ul").attr("id", "more").attr("style", "display:none").add(
                        tag("li", P + "MoreDdlLnk").key("新建文件夹").attr("onclick",
                                "dlg('新建文件夹',1,0,'" + DO + "mkdir','" + js(v.dir) + "')").text("新建文件夹"),
                        tag("li", P + "MoreDdlLnk").key("移动到").attr("onmouseover",
                                "g('moveMenu').style.display='block'").text("移动到").add(moveTo),
                        tag("li").add(Html.link(P + "MoreDdlLnk", DO + "download?all=1", "下载个人网盘")
                                .key("下载个人网盘")),
                        tag("li", P + "MoreDdlLnk").key("查看站内用户共享").attr("onclick",
                                "dlg('请输入共享者的邮箱地址',1,0,'" + DO + "owner')").text("查看站内用户共享")));
        return bar;
    }

    /** the one dialog of the page: a prompt, a name to type or files to upload, and its OK button */
    private static Html dialog(View v)
    {
        return tag("div", "dialog").attr("id", "dlg").attr("style", "display:none").add(
                tag("div", P + "DialogPromptMsg").attr("id", "dlgMsg"),
                tag("form").attr("id", "dlgForm").attr("method", "post").attr("enctype", "multipart/form-data").add(
                        hidden("back", v.query()),
                        tag("input").attr("type", "hidden").attr("name", "dir").attr("id", "dlgDir"),
                        tag("input").attr("type", "hidden").attr("name", "path").attr("id", "dlgPath"),
                        tag("input", P + "DialogTextEdit").attr("name", "name").attr("id", "dlgText"),
                        tag("span").attr("id", "dlgUp").add(
                                tag("button", P + "BigFileUploadButton").attr("type", "button").text("选择文件"),
                                tag("input").attr("type", "file").attr("name", "files").attr("multiple", "multiple"))),
                tag("button", P + "DialogOkBtn").attr("type", "button").attr("onclick", "ok()").text("确定"));
    }

    /** the share dialog of an entry: its link and code, or the button that creates them */
    private Html shareDialog(Request r, User user, View v, String path)
    {
        Meta meta = meta(user, path);
        Html form = tag("form").attr("method", "post").attr("action", DO + "share").add(hidden("back", v.query()),
                hidden("path", path));
        Html box = tag("div", "dialog").add(tag("div", P + "ShareDialogTitle").text("分享：" + shortName(path)));
        if (meta.link == null)
        {
            box.add(form.add(hidden("act", "create"), tag("button", P + "CreateShareLink").text("创建分享链接")));
        }
        else
        {
            String host = r.exchange.getRequestHeaders().getFirst("Host");
            box.add(tag("p").add(tag("span", P + "OKIcon").text("✔"), tag("span").text(" 已创建分享链接")),
                    tag("p").text("链接：").add(tag("textarea", P + "ShareAddress").attr("readonly", "readonly")
                            .attr("rows", "1").attr("cols", "60").text("http://" + host + SHARE + meta.link)),
                    tag("p").text("提取码：").add(tag("textarea", P + "ShareVerifyCode").attr("readonly", "readonly")
                            .attr("rows", "1").attr("cols", "8").text(meta.code)),
                    tag("button", P + "CancelShareBtn").attr("type", "button")
                            .attr("onclick", "g('cancelShare').style.display='block'").text("取消分享"),
                    tag("div").attr("id", "cancelShare").attr("style", "display:none").text("确定取消分享吗？").add(
                            form.add(hidden("act", "cancel"), tag("button", P + "OkBtn").text("确定")),
                            tag("button", P + "CancelBtn").attr("type", "button")
                                    .attr("onclick", "g('cancelShare').style.display='none'").text("取消")));
        }
        return box.add(Html.link(P + "CloseBtn", v.href(), "关闭"));
    }

    /** the share setting of a folder: shared to the users typed */
    private Html shareSetting(User user, View v, String path)
    {
        Meta meta = meta(user, path);
        Html check = tag("input", P + "ShareSet_AssignUserChk").attr("type", "checkbox").attr("name", "assign");
        if (!meta.users.isEmpty())
        {
            check.attr("checked", "checked");
        }
        return tag("form", "dialog").attr("method", "post").attr("action", DO + "shareset").add(
                hidden("back", v.query()), hidden("path", path), tag("div").text("共享设置：" + name(path)),
                tag("label").add(check, tag("span").text("指定用户 ")),
                tag("input", P + "ShareSet_AssignUserTxt").attr("name", "users")
                        .attr("value", String.join(",", meta.users)),
                tag("button", P + "ShareSet_ConfirmBtn").text("确定"), Html.link("", v.href(), "关闭"));
    }

    /** the head of the list: select all, and the sort links with the arrow of the sorted column */
    private static Html header(View v)
    {
        Html head = tag("tr").add(tag("th").add(tag("input", P + "TableTitle_AllSelectedCheckbox " + P + "AllCheckChk")
                .attr("type", "checkbox").attr("onclick", "selAll(this.checked)")));
        String[][] columns = {{"name", "FileName", "文件名"}, {"size", "FileSize", "大小"}, {"date", "UploadDate", "上传时间"}};
        for (String[] c : columns)
        {
            boolean sorted = c[0].equals(v.sort);
            String order = sorted && v.order.equals("asc") ? "desc" : "asc";
            Html th = tag("th").add(Html.link(P + "TableTitle_" + c[1], v.href("sort", c[0], "order", order, "page", ""),
                    c[2]));
            if (sorted)
            {
                boolean up = v.order.equals("asc");
                th.add(tag("span", P + "TableTitle_" + (up ? "ArrowUpIco" : "ArrowDownIco")).text(up ? "↑" : "↓"));
            }
            head.add(th);
        }
        return head.add(tag("th").text("操作"));
    }

    /** one row of the list: checkbox, name, size, time and the links of a folder or a file */
    private Html row(User owner, View v, String path, int number)
    {
        String name = name(path);
        boolean folder = path.endsWith("/");
        String type = folder ? "Folder_" : "File_";
        Meta meta = meta(owner, path);
        byte[] data = owner.netFolder.entries.get(path);
        Html box = tag("input", P + type + "checkbox " + P + "SelectedCheckbox " + P + "UnselectedCheckbox")
                .key(name).attr("type", "checkbox").attr("name", "sel").attr("value", path).attr("onchange", "upd()");
        Html nameLink = (folder ? Html.link(P + "Folder_nameLink", v.href("dir", path, "search", "", "page", ""), name)
                : Html.link(P + "File_nameLink", download(v, path), name)).key(name);
        Html links = tag("td");
        String js = "'" + js(path) + "','" + js(name) + "'";
        if (folder && v.owner.isEmpty())
        {
            links.add(link("Folder_uploadLink", name, "dlg('上传文件到 " + js(name) + "',0,1,'" + DO + "upload','" + js(path) + "')", "上传"),
                    Html.link(P + "Folder_downloadLink", DO + "download?path=" + enc(path), "下载").key(name));
            if (!path.equals(NetFolder.MY_DOCUMENTS))
            {
                links.add(link("Folder_reNameLink", name, "dlg('重命名',1,0,'" + DO + "rename',0," + js + ")", "重命名"));
            }
            links.add(Html.link(P + "Folder_shareLink", v.href("share", path), "分享").key(name),
                    Html.link(P + "Folder_sharingSetting", v.href("shareset", path), "共享设置").key(name));
        }
        else if (!folder)
        {
            links.add(Html.link(P + "File_downloadLink", download(v, path), "下载").key(name));
            if (v.owner.isEmpty())
            {
                links.add(link("File_renameLink", name, "dlg('重命名',1,0,'" + DO + "rename',0," + js + ")", "重命名"),
                        Html.link(P + "File_sendMailLink", DO + "send?path=" + enc(path) + "&back=" + enc(v.query()),
                                "发信").key(name),
                        Html.link(P + "File_shareLink", v.href("share", path), "分享").key(name));
            }
        }
        return tag("tr").add(tag("td").add(box), tag("td", P + "RowElement").key(String.valueOf(number)).add(nameLink),
                tag("td").add(tag("span", folder ? "" : P + "File_fileSize").key(name)
                        .text(folder ? "-" : data.length + " B")),
                tag("td").text(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(meta.time))), links);
    }

    /** an entry in the thumbnail view */
    private static Html tile(View v, String path)
    {
        String name = name(path);
        if (path.endsWith("/"))
        {
            return tag("div", "tile").add(Html.link(P + "Folder_nameLink", v.href("dir", path, "page", ""), name)
                    .key(name));
        }
        return tag("div", "tile").add(tag("div").text("📄"),
                Html.link(P + "File_thumbnailFileLink", download(v, path), name).key(name));
    }

    /** a link that runs a script, found by a name */
    private static Html link(String cls, String key, String script, String text)
    {
        return Html.link(P + cls, "javascript:void(0)", text).key(key).attr("onclick", script);
    }

    private static String download(View v, String path)
    {
        return DO + "download?path=" + enc(path) + (v.owner.isEmpty() ? "" : "&owner=" + enc(v.owner));
    }

    /**
     * Stores the uploaded files in the folder "dir".
     */
    private void upload(Request r, User user) throws Exception
    {
        String dir = r.param("dir");
        addFolders(user, dir);
        for (Request.Upload upload : r.uploads("files"))
        {
            String path = dir + upload.name().substring(upload.name().replace('\\', '/').lastIndexOf('/') + 1);
            user.netFolder.entries.put(path, upload.data());
            fresh(user, path);
        }
        back(r);
    }

    /**
     * Creates the folder "name" in the folder "dir" (an existing one is kept as it is).
     */
    private void mkdir(Request r, User user) throws Exception
    {
        String path = r.param("dir") + r.param("name").replace("/", "") + "/";
        if (!user.netFolder.entries.containsKey(path))
        {
            addFolders(user, path);
        }
        back(r);
    }

    /**
     * Gives the entry "path" the name "name", keeping its folder; a folder takes what it holds along.
     */
    private void rename(Request r, User user) throws Exception
    {
        String path = r.param("path");
        String name = r.param("name").replace("/", "");
        if (!name.isEmpty() && user.netFolder.entries.containsKey(path) && !path.equals(NetFolder.MY_DOCUMENTS))
        {
            relocate(user, path, parent(path) + name + (path.endsWith("/") ? "/" : ""));
        }
        back(r);
    }

    /**
     * Moves the selected entries into the folder "to" ("" for the top).
     */
    private void move(Request r, User user) throws Exception
    {
        String to = r.param("to");
        for (String path : r.params("sel"))
        {
            if (user.netFolder.entries.containsKey(path) && !path.equals(NetFolder.MY_DOCUMENTS) && !to.startsWith(path))
            {
                relocate(user, path, to + name(path) + (path.endsWith("/") ? "/" : ""));
            }
        }
        back(r);
    }

    /**
     * Deletes the selected entries (with what a folder holds); "我的文档" stays.
     */
    private void delete(Request r, User user) throws Exception
    {
        for (String path : r.params("sel"))
        {
            if (!path.equals(NetFolder.MY_DOCUMENTS))
            {
                for (String p : under(user, path))
                {
                    user.netFolder.entries.remove(p);
                    metas(user).remove(p);
                }
            }
        }
        back(r);
    }

    /**
     * Sends one file ("path"), a folder as "&lt;name&gt;.zip", the selected entries as a zip named "zip", or the
     * whole net disk ("all") as 个人网盘.zip. With "owner", from the folders that user shares with this one.
     */
    private void download(Request r, User user) throws Exception
    {
        User owner = r.param("owner").isEmpty() ? user : store.user(r.param("owner"));
        String path = r.param("path");
        if (owner == null || (owner != user && !readable(owner, path, user)))
        {
            r.send(403, "text/plain; charset=utf-8", "无权下载".getBytes(StandardCharsets.UTF_8));
        }
        else if (!r.param("all").isEmpty())
        {
            r.download("个人网盘.zip", zip(owner, List.copyOf(owner.netFolder.entries.keySet()), ""));
        }
        else if (path.isEmpty())
        {
            r.download(r.param("zip"), zip(owner, r.params("sel"), null));
        }
        else
        {
            send(r, owner, path);
        }
    }

    /** answers with a stored file, or a folder as a zip */
    private void send(Request r, User owner, String path) throws Exception
    {
        byte[] data = owner.netFolder.entries.get(path);
        if (data != null)
        {
            r.download(name(path), data);
        }
        else if (owner.netFolder.entries.containsKey(path))
        {
            r.download(name(path) + ".zip", zip(owner, List.of(path), null));
        }
        else
        {
            r.send(404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A zip of entries with what the folders among them hold, named from the folder "base" (from each entry's
     * own folder when null).
     */
    private static byte[] zip(User owner, List<String> paths, String base) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, StandardCharsets.UTF_8))
        {
            List<String> done = new ArrayList<>();
            for (String path : paths)
            {
                String from = base != null ? base : parent(path);
                for (String p : under(owner, path))
                {
                    if (!done.contains(p))
                    {
                        done.add(p);
                        zip.putNextEntry(new ZipEntry(p.substring(from.length())));
                        byte[] data = owner.netFolder.entries.get(p);
                        zip.write(data == null ? new byte[0] : data);
                        zip.closeEntry();
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Creates ("create") or cancels ("cancel") the share link of the entry "path".
     */
    private void share(Request r, User user) throws Exception
    {
        String path = r.param("path");
        Meta meta = meta(user, path);
        if (r.param("act").equals("create") && meta.link == null)
        {
            meta.link = code(16);
            meta.code = code(4);
            links.put(meta.link, new String[] {user.address, path});
            r.redirect(PAGE + "?" + r.param("back") + "&share=" + enc(path));
            return;
        }
        if (r.param("act").equals("cancel"))
        {
            meta.link = null;
            meta.code = null;
        }
        back(r);
    }

    /**
     * The page of a share link (no login): sharer, name, extraction code and download; the file or the folder
     * (as a zip) comes with the right code. A cancelled link, or one whose entry is gone, says so.
     */
    private void sharePage(Request r) throws Exception
    {
        String id = r.exchange.getRequestURI().getPath().substring(SHARE.length());
        String[] target = links.get(id);
        User owner = target == null ? null : store.user(target[0]);
        Meta meta = owner == null || !owner.netFolder.entries.containsKey(target[1]) ? null
                : metas(owner).get(target[1]);
        Html body = tag("div", "main").add(tag("script").raw("document.addEventListener('submit',function(e){"
                + "var f=e.target,x=new XMLHttpRequest();e.preventDefault();x.open('POST',location.href,false);"
                + "x.send(new FormData(f));if((x.getResponseHeader('Content-Type')||'').indexOf('text/html')==0){"
                + "document.open();document.write(x.responseText);document.close()}else{f.submit()}})"));
        if (meta == null || !id.equals(meta.link))
        {
            body.add(tag("h3").add(tag("span", "ShareLink_ErrorIcon").text("✖ "),
                    tag("span", "ShareLink_FileTitle").text("分享者已取消")));
            r.html(Html.page("分享", "", body));
            return;
        }
        if (r.exchange.getRequestMethod().equals("POST") && r.param("code").equals(meta.code))
        {
            send(r, owner, target[1]);
            return;
        }
        body.add(tag("p").text("分享者：").add(tag("span", "ShareLink_Sharer").text(owner.address)),
                tag("h3", "ShareLink_FileTitle").text(name(target[1])),
                tag("form").attr("method", "post").add(tag("span").text("提取码："),
                        tag("input", "ShareLink_VerifyCode").attr("name", "code"),
                        tag("button", "ShareLink_DownloadBtn").text("下载")));
        if (r.exchange.getRequestMethod().equals("POST"))
        {
            body.add(tag("p", "ShareLink_ErrorCode").attr("style", "color:#c00").text("提取码错误"));
        }
        r.html(Html.page("分享", "", body));
    }

    /** the folder "path" and every folder above it, created where missing */
    private void addFolders(User user, String path)
    {
        for (String dir = path; !dir.isEmpty(); dir = parent(dir))
        {
            if (!user.netFolder.entries.containsKey(dir))
            {
                user.netFolder.entries.put(dir, null);
                fresh(user, dir);
            }
        }
    }

    /** moves an entry (a folder with what it holds) to a new path, with its share and time */
    private void relocate(User user, String from, String to)
    {
        if (from.equals(to))
        {
            return;
        }
        addFolders(user, parent(to));
        for (String p : under(user, from))
        {
            String q = to + p.substring(from.length());
            user.netFolder.entries.put(q, user.netFolder.entries.remove(p));
            Meta meta = metas(user).remove(p);
            if (meta != null)
            {
                metas(user).put(q, meta);
                if (meta.link != null)
                {
                    links.put(meta.link, new String[] {user.address, q});
                }
            }
            found.getOrDefault(user.address, new ArrayList<>()).replaceAll(f -> f.equals(p) ? q : f);
        }
    }

    /** whether a user may see an entry of another: it lies in a folder shared to that user */
    private boolean readable(User owner, String path, User reader)
    {
        for (String dir = path.endsWith("/") ? path : parent(path); !dir.isEmpty(); dir = parent(dir))
        {
            Meta meta = metas(owner).get(dir);
            if (meta != null && meta.users.contains(reader.address))
            {
                return true;
            }
        }
        return false;
    }

    /** sorts the rows of a listing by the view's column and order, folders first */
    private void sort(User owner, List<String> rows, View v)
    {
        Comparator<String> by = switch (v.sort)
        {
            case "name" -> Comparator.comparing(NetDiskPages::name);
            case "size" -> Comparator.comparingLong(p -> {
                byte[] data = owner.netFolder.entries.get(p);
                return data == null ? 0 : data.length;
            });
            default -> Comparator.comparingLong(p -> meta(owner, p).order);
        };
        if (v.order.equals("desc"))
        {
            by = by.reversed();
        }
        rows.sort(Comparator.comparing((String p) -> !p.endsWith("/")).thenComparing(by));
    }

    /** redirects to the listing the request came from */
    private static void back(Request r) throws Exception
    {
        r.redirect(PAGE + (r.param("back").isEmpty() ? "" : "?" + r.param("back")));
    }

    private Map<String, Meta> metas(User user)
    {
        return metas.computeIfAbsent(user.address, k -> new HashMap<>());
    }

    /** what is kept beside an entry, made when first asked for */
    private Meta meta(User user, String path)
    {
        return metas(user).computeIfAbsent(path, k -> new Meta(sequence++));
    }

    /** a new time and no share for an entry stored again */
    private void fresh(User user, String path)
    {
        metas(user).put(path, new Meta(sequence++));
    }

    /** an entry and, for a folder, every entry below it */
    private static List<String> under(User user, String path)
    {
        List<String> paths = new ArrayList<>();
        for (String p : user.netFolder.entries.keySet())
        {
            if (p.equals(path) || (path.endsWith("/") && p.startsWith(path)))
            {
                paths.add(p);
            }
        }
        return paths;
    }

    /** a random code of letters and digits */
    private String code(int length)
    {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++)
        {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }

    /** the name of an entry as the share dialog shows it: a long name cut after 20 characters */
    private static String shortName(String path)
    {
        String name = name(path);
        if (path.endsWith("/"))
        {
            return name.length() > 20 ? name.substring(0, 20) + "..." : name;
        }
        int dot = name.indexOf('.');
        if (dot > 20)
        {
            return name.substring(0, 20) + "[...]" + name.substring(name.lastIndexOf('.'));
        }
        return name;
    }

    /** the name of an entry: the last part of its path, without a folder's "/" */
    static String name(String path)
    {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** the folder an entry is in: "" for the top, else a path ending in "/" */
    static String parent(String path)
    {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(0, p.lastIndexOf('/') + 1);
    }

    private static Html hidden(String name, String value)
    {
        return tag("input").attr("type", "hidden").attr("name", name).attr("value", value);
    }

    private static String enc(String text)
    {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** text for a single-quoted script string inside an attribute */
    private static String js(String text)
    {
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }
}
