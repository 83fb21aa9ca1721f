/*
 * Stand-in for the mail server under test, not the server itself: the webmail enterprise disk.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The enterprise disk of each org: folders and files, the managers of a folder and the users or
 * departments authorised on it (download, or upload and download). Org admins (admin_type OA or
 * SA) and a folder's managers may do everything there; an authorised account sees the folder,
 * downloads from it, and with upload rights adds files and renames or deletes its own. Pages:
 * the listing (detail or thumbnail view, search), a folder's access and manager panels, actions
 * posted to the listing, downloads (a folder or several entries as a zip).
 */
public class EnterpriseDiskPages
{
    private static final String HOME = FileModules.ENTERPRISE;

    private static final String P = "EnterpriseNetDisk_";

    private static final String STYLE = "body{font-family:sans-serif;margin:0}.top{background:#e8eef4;padding:8px}"
            + ".top>*,.modules>*,.bar>*{margin-right:12px}.account{float:right}.main{padding:8px}"
            + ".menu{display:none}.menu.open{display:block}.sub{display:none}.sub.open{display:block}"
            + ".dialog{border:1px solid #888;padding:8px;margin:8px 0}td{padding:2px 8px}";

    private static final String SCRIPT = """
            function el(t,c,x){var e=document.createElement(t);if(c)e.className=c;if(x!=null)e.textContent=x;return e;}
            function btn(c,x,f){var b=el('button',P+c,x);b.type='button';b.onclick=f;return b;}
            function dialog(){var d=el('div','dialog');document.body.appendChild(d);return d;}
            function say(m){var d=dialog();d.append(el('p',P+'DialogPromptMsg',m),btn('DialogOkBtn','确定',function(){d.remove();}));}
            function ask(m,f){var d=dialog();d.append(el('p',P+'DialogPromptMsg',m),btn('DialogOkBtn','确定',f),
              btn('DialogCancelBtn','取消',function(){d.remove();}));}
            function edit(title,value,f){var d=dialog();var t=el('input',P+'DialogTextEdit');t.value=value;
              d.append(el('p',P+'DialogPromptMsg',title),el('p',P+'DialogPromptMsg','名称：'),t,
              btn('DialogOkBtn','确定',function(){f(t.value.trim());}),btn('DialogCancelBtn','取消',function(){d.remove();}));}
            function post(fields,files){var f=el('form');f.method='post';f.action=ACT;f.enctype='multipart/form-data';
              for(var k in fields){[].concat(fields[k]).forEach(function(v){var i=el('input');i.type='hidden';i.name=k;i.value=v;f.appendChild(i);});}
              if(files)f.appendChild(files);document.body.appendChild(f);submitInPlace(f);return f;}
            function sel(){return Array.from(document.querySelectorAll('.'+P+'FileTable_Checkbox:checked')).map(function(c){return c.value;});}
            function selAll(b){document.querySelectorAll('.'+P+'FileTable_Checkbox').forEach(function(c){c.checked=b.checked;});}
            function create(){edit('新建文件夹','',function(v){if(!v){say('文件夹名不能为空');}else{post({a:'create',p:CUR,name:v});}});}
            function rename(e){edit('重命名',e.dataset.name,function(v){if(!v){say('名称不能为空');}else{post({a:'rename',p:CUR,i:e.dataset.path,name:v});}});}
            function del(paths){if(!paths.length){say('请选择您要删除的文件');}else{ask('真的要删除吗？',function(){post({a:'delete',p:CUR,i:paths});});}}
            function down(paths){if(!paths.length){say('请选择您要下载的文件');}else{
              location.href=DL+'?'+paths.map(function(x){return 'i='+encodeURIComponent(x);}).join('&');}}
            function move(e){var s=sel();if(!s.length){say('请选择您要移动的文件');}else{post({a:'move',p:CUR,i:s,to:e.dataset.path});}}
            function upload(dir){var d=dialog();var f=el('input');f.type='file';f.multiple=true;f.name='files';
              d.append(el('p',P+'DialogPromptMsg','上传文件'),btn('BigFileUploadButton','选择文件',function(){}),f,
              btn('DialogOkBtn','确定',function(){post({a:'upload',p:CUR,dir:dir},f);}),btn('DialogCancelBtn','取消',function(){d.remove();}));}
            """;

    private static final String ACCESS_SCRIPT = """
            var picked=[];
            function row(id,label,up){var t=document.getElementById('users');var r=t.querySelector('tr[data-id="'+CSS.escape(id)+'"]');
              if(!r){r=el('tr');r.dataset.id=id;var n=el('td',P+'FolderAccess_UserTable_UserName',label);n.dataset.key=label;
              var m=el('td',P+'FolderAccess_UserTable_AccessMsg');m.dataset.key=label;r.append(n,m);t.appendChild(r);}
              r.dataset.up=up?'1':'0';r.lastChild.textContent=up?'上传/下载/分享':'下载/分享';}
            function addToList(){var txt=document.querySelector('.'+P+'FolderAccess_UserTxt');var up=document.getElementById('upRdo').checked;
              if(picked.length){picked.forEach(function(p){row(p.id,p.name,up);});picked=[];txt.value='';return;}
              var words=txt.value.split(/[,;\\s]+/).filter(function(w){return w;});
              for(var i=0;i<words.length;i++){var w=words[i].toLowerCase();
                if(!/^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$/.test(w)){say('请输入正确的邮箱地址');return;}
                if(!(w in MEMBERS)){say('不允许添加邮件列表、联系人或者其他组织成员');return;}}
              words.forEach(function(w){row(w.toLowerCase(),w.toLowerCase(),up);});txt.value='';}
            function saveAccess(){var rows=Array.from(document.querySelectorAll('#users tr'));
              post({a:'access',p:CUR,i:PATH,id:rows.map(function(r){return r.dataset.id;}),
                label:rows.map(function(r){return r.firstChild.dataset.key;}),up:rows.map(function(r){return r.dataset.up;})});}
            function book(){var d=dialog();var tbl=el('table');var q=el('input',P+'AddrBookDlg_SearchTxt');
              function show(s){tbl.innerHTML='';s=s.trim().toLowerCase();BOOK.filter(function(b){return b.find.indexOf(s)>=0;}).forEach(function(b){
                var c=el('input',P+'AddrBookDlg_AddrBookTbl_ContactTbl_ContactChkCol');c.type='checkbox';c.entry=b;var r=el('tr');var td=el('td');td.appendChild(c);
                r.append(td,el('td',P+'AddrBookDlg_AddrBookTbl_ContactTbl_ContactNameCol',b.name));tbl.appendChild(r);});}
              var l=el('a',P+'AddrBookDlg_OrgAddrBookLnk','组织通讯录');l.href='javascript:void(0)';l.onclick=function(){show('');};
              d.append(l,q,btn('AddrBookDlg_SearchBtn','搜索',function(){show(q.value);}),tbl,btn('AddrBookDlg_OkBtn','确定',function(){
                var chosen=Array.from(tbl.querySelectorAll('input:checked')).map(function(c){return c.entry;});d.remove();
                if(chosen.some(function(c){return c.kind!='user'&&c.kind!='ou';})){say('不允许添加邮件列表、联系人或者其他组织成员');return;}
                picked=chosen;document.querySelector('.'+P+'FolderAccess_UserTxt').value=chosen.map(function(c){return c.name;}).join(',');}));}
            function manRow(a){var t=document.getElementById('users');if(!a||t.querySelector('[data-key="'+CSS.escape(a)+'"]'))return;
              var r=el('tr');var c=el('td',P+'FolderManager_UserTable_UserAddr',a);c.dataset.key=a;r.appendChild(c);t.appendChild(r);}
            function saveManagers(){post({a:'manager',p:CUR,i:PATH,m:Array.from(document.querySelectorAll('#users td')).map(function(c){return c.dataset.key;})});}
            """;

    /** a folder (children kept) or a file (bytes kept) of the disk */
    private static final class Node
    {
        String name;

        Node parent;

        final byte[] data;

        final String owner;

        final List<Node> children = new ArrayList<>();

        final List<String> managers = new ArrayList<>();

        /** authorised entries: an address or "ou:" and a department id, to {label, "1" when upload too} */
        final Map<String, String[]> access = new LinkedHashMap<>();

        Node(String name, byte[] data, String owner)
        {
            this.name = name;
            this.data = data;
            this.owner = owner;
        }

        boolean folder()
        {
            return data == null;
        }

        String path()
        {
            return parent == null ? "" : (parent.parent == null ? "" : parent.path() + "/") + name;
        }

        Node child(String childName)
        {
            return children.stream().filter(c -> c.name.equals(childName)).findFirst().orElse(null);
        }
    }

    private final Store store;

    private final WebmailPages webmail;

    private final Map<String, Node> disks = new HashMap<>();

    /**
     * @param store   the accounts and departments
     * @param webmail the webmail frame
     */
    public EnterpriseDiskPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        registered = this;
        router.on(HOME, Router.loggedIn(WebmailPages.HOME, this::page));
        router.on(HOME + "/download", Router.loggedIn(WebmailPages.HOME, this::download));
        router.on(HOME + "/mail", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Node file = find(user, request.param("i"));
            FileModules.compose(request, user, Map.of(file.name, file.data), HOME + "?p=" + enc(file.parent.path()));
        }));
        FileModules.register(router, webmail);
    }

    /**
     * @return the root of the disk of the account's org
     */
    private Node root(User user)
    {
        return disks.computeIfAbsent(user.attr("org_id"), k -> new Node("企业网盘", null, ""));
    }

    private Node find(User user, String path)
    {
        Node node = root(user);
        for (String name : path.isEmpty() ? new String[0] : path.split("/"))
        {
            node = node == null ? null : node.child(name);
        }
        return node;
    }

    private static boolean admin(User user)
    {
        return user.attr("admin_type").equals("OA") || user.attr("admin_type").equals("SA");
    }

    private static boolean manager(User user, Node node)
    {
        for (Node n = node; n != null; n = n.parent)
        {
            if (n.managers.contains(user.address))
            {
                return true;
            }
        }
        return admin(user);
    }

    /**
     * @return null without access, else whether the account may upload into the node
     */
    private Boolean access(User user, Node node)
    {
        if (manager(user, node))
        {
            return true;
        }
        List<String> ids = new ArrayList<>(List.of(user.address));
        for (String ou = user.attr("ou_id"); !ou.isEmpty(); )
        {
            ids.add("ou:" + ou);
            Map<String, String> dept = store.table("ou").get(ou);
            ou = dept == null ? "" : dept.getOrDefault("parent", "");
        }
        Boolean upload = null;
        for (Node n = node; n != null; n = n.parent)
        {
            for (String id : ids)
            {
                String[] entry = n.access.get(id);
                if (entry != null)
                {
                    upload = Boolean.TRUE.equals(upload) || entry[1].equals("1");
                }
            }
        }
        return upload;
    }

    private void page(Request request, User user) throws Exception
    {
        if (request.exchange.getRequestMethod().equals("POST"))
        {
            act(request, user);
            return;
        }
        String path = request.param("p");
        Node dir = find(user, path);
        if (dir == null || !dir.folder() || access(user, dir) == null && dir.parent != null)
        {
            dir = root(user);
            path = "";
        }
        Html main = tag("div");
        if (!request.param("msg").isEmpty())
        {
            main.add(tag("div", P + "InfoPanel_InfoMsg").text(request.param("msg")));
        }
        Node target = find(user, request.param("access").isEmpty() ? request.param("manager") : request.param("access"));
        if (target != null && target.parent != null && manager(user, target))
        {
            main.add(request.param("access").isEmpty() ? managers(target) : accessPanel(user, target));
        }
        else
        {
            main.add(listing(request, user, dir));
        }
        String vars = "var P='" + P + "',ACT='" + HOME + "',DL='" + HOME + "/download',CUR=" + js(path) + ";";
        request.html(webmail.frame(user, "企业网盘", FileModules.links(), tag("style").raw(STYLE), main,
                tag("script").raw(vars + SCRIPT + ACCESS_SCRIPT)));
    }

    /**
     * @return the listing of a folder: toolbar, path, then its entries (or the search results)
     */
    private Html listing(Request request, User user, Node dir)
    {
        boolean thumb = request.param("view").equals("thumb");
        String query = request.param("q");
        String here = HOME + "?p=" + enc(dir.path());
        Html menu = tag("div", "menu").attr("id", "more").add(
                tag("a", P + "CreateFolderBtn").attr("href", "javascript:void(0)").attr("onclick", "create()").text("新建文件夹"),
                tag("div").attr("onmouseover", "document.getElementById('moveTo').classList.add('open')").add(
                        tag("a", P + "MoveToBtn").attr("href", "javascript:void(0)").text("移动到"),
                        moveTargets(root(user), tag("div", "sub").attr("id", "moveTo"))));
        Html bar = tag("div", "bar").add(
                tag("button", P + "MoreBtn").attr("type", "button")
                        .attr("onclick", "document.getElementById('more').classList.add('open')").text("更多"));
        if (Boolean.TRUE.equals(access(user, dir)) && (dir.parent != null || admin(user)))
        {
            bar.add(tag("button", P + "UploadBtn").attr("type", "button").attr("onclick", "upload(CUR)").text("上传"));
        }
        bar.add(tag("button", P + "DownloadBtn").attr("type", "button").attr("onclick", "down(sel())").text("下载"),
                tag("button", P + "DeleteBtn").attr("type", "button").attr("onclick", "del(sel())").text("删除"));
        if (dir.parent != null)
        {
            bar.add(Html.link(P + "GoUpBtn", HOME + "?p=" + enc(dir.parent.path()) + (thumb ? "&view=thumb" : ""), "返回上一级"));
        }
        bar.add(Html.link(P + "SimpleViewBtn", here + "&view=thumb", "缩略视图"), Html.link(P + "DetatilViewBtn", here, "列表视图"),
                tag("form").attr("style", "display:inline").attr("action", HOME).add(
                        tag("input").attr("type", "hidden").attr("name", "p").attr("value", dir.path()),
                        tag("input", P + "SearchTxt").attr("name", "q").attr("value", query),
                        tag("button", P + "SearchBtn").attr("type", "submit").text("搜索")));
        StringBuilder shown = new StringBuilder("路径：企业网盘");
        for (Node n = dir; n.parent != null; n = n.parent)
        {
            shown.insert(7, " > " + n.name);
        }
        Html list = tag("div").add(bar, menu, tag("p", P + "PathInfoMsg").text(shown.toString()));
        Map<String, Node> entries = new LinkedHashMap<>();
        if (query.isEmpty())
        {
            dir.children.stream().filter(c -> access(user, c) != null).forEach(c -> entries.put(c.name, c));
        }
        else
        {
            list.add(Html.link(P + "GoBackBtn", HOME, "返回"));
            search(dir, "", query, entries);
        }
        if (thumb)
        {
            for (Map.Entry<String, Node> e : entries.entrySet())
            {
                Node n = e.getValue();
                list.add(tag("div", "thumb").add(
                        Html.link(P + "FileThumbnail_IconLnk", n.folder() ? HOME + "?view=thumb&p=" + enc(n.path())
                                : "javascript:void(0)", n.folder() ? "[文件夹]" : "[文件]").key(e.getKey()),
                        tag("span", P + "FileThumbnail_FileName").key(e.getKey()).text(n.name)));
            }
            return list;
        }
        Html table = tag("table").add(tag("tr").add(tag("th").add(tag("input", P + "TableHead_AllSelectedCheckbox")
                .attr("type", "checkbox").attr("onclick", "selAll(this)")), tag("th").text("名称"), tag("th").text("大小")));
        entries.forEach((key, n) -> table.add(row(user, key, n)));
        return list.add(table);
    }

    private Html row(User user, String key, Node n)
    {
        Html name = n.folder() ? Html.link(P + "FileTable_FileName", HOME + "?p=" + enc(n.path()), n.name)
                : tag("span", P + "FileTable_FileName").text(n.name);
        name.key(key);
        Html links = tag("td");
        boolean manager = manager(user, n.folder() ? n : n.parent);
        if (n.folder())
        {
            if (Boolean.TRUE.equals(access(user, n)))
            {
                links.add(link("UploadLnk", key, n, "上传").attr("onclick", "upload(" + js(n.path()) + ")"));
            }
            if (manager)
            {
                links.add(Html.link(P + "FileTable_AccessAuthorityLnk", HOME + "?access=" + enc(n.path()), "访问权限").key(key));
            }
            if (admin(user))
            {
                links.add(Html.link(P + "FileTable_SetManagerLnk", HOME + "?manager=" + enc(n.path()), "设置管理员").key(key));
            }
        }
        else
        {
            links.add(Html.link(P + "FileTable_DownloadLnk", HOME + "/download?i=" + enc(n.path()), "下载").key(key),
                    Html.link(P + "FileTable_SendMailLnk", HOME + "/mail?i=" + enc(n.path()), "发信").key(key));
        }
        if (manager || !n.folder() && n.owner.equals(user.address))
        {
            links.add(link("RenameLnk", key, n, "重命名").attr("onclick", "rename(this)"));
        }
        if (n.folder() ? admin(user) : manager || n.owner.equals(user.address))
        {
            links.add(link("DeleteLnk", key, n, "删除").attr("onclick", "del([this.dataset.path])"));
        }
        return tag("tr", P + "FileTable_RowEle").add(
                tag("td").add(tag("input", P + "FileTable_Checkbox").attr("type", "checkbox").key(key).attr("value", n.path())),
                tag("td").add(name), tag("td").text(n.folder() ? "" : n.data.length + "B"), links);
    }

    private static Html link(String cls, String key, Node n, String text)
    {
        return tag("a", P + "FileTable_" + cls).attr("href", "javascript:void(0)").key(key).attr("data-path", n.path())
                .attr("data-name", n.name).text(text);
    }

    private static void search(Node dir, String prefix, String query, Map<String, Node> found)
    {
        for (Node c : dir.children)
        {
            if (c.name.contains(query))
            {
                found.put(prefix + c.name, c);
            }
            if (c.folder())
            {
                search(c, prefix + c.name + "/", query, found);
            }
        }
    }

    private static Html moveTargets(Node dir, Html into)
    {
        for (Node c : dir.children)
        {
            if (c.folder())
            {
                into.add(tag("a", P + "MoveToDdlOpt").attr("href", "javascript:void(0)").key(c.name)
                        .attr("data-path", c.path()).attr("onclick", "move(this)").text(c.name), tag("br"));
                moveTargets(c, into);
            }
        }
        return into;
    }

    /**
     * @return the access panel of a folder: who may use it, and what they may do
     */
    private Html accessPanel(User user, Node folder)
    {
        Html users = tag("table").attr("id", "users");
        folder.access.forEach((id, entry) -> users.add(tag("tr").attr("data-id", id).attr("data-up", entry[1]).add(
                tag("td", P + "FolderAccess_UserTable_UserName").key(entry[0]).text(entry[0]),
                tag("td", P + "FolderAccess_UserTable_AccessMsg").key(entry[0])
                        .text(entry[1].equals("1") ? "上传/下载/分享" : "下载/分享"))));
        StringBuilder members = new StringBuilder("{");
        StringBuilder book = new StringBuilder("[");
        store.table("ou").forEach((id, ou) -> {
            if (user.attr("org_id").equals(ou.get("org_id")))
            {
                book.append("{kind:'ou',id:").append(js("ou:" + id)).append(",name:").append(js(ou.get("name")))
                        .append(",find:").append(js(ou.get("name").toLowerCase())).append("},");
            }
        });
        for (User u : store.users())
        {
            if (u.attr("org_id").equals(user.attr("org_id")))
            {
                String kind = u.attr("type").isEmpty() ? "user" : u.attr("type");
                book.append("{kind:'").append(kind).append("',id:").append(js(u.address)).append(",name:")
                        .append(js(u.address)).append(",find:").append(js((u.displayName() + " " + u.address).toLowerCase()))
                        .append("},");
                if (kind.equals("user"))
                {
                    members.append(js(u.address)).append(":1,");
                }
            }
        }
        String back = HOME + "?p=" + enc(folder.parent.path());
        return tag("div").add(tag("h3").text("访问权限：" + folder.name), users,
                tag("p").add(tag("input", P + "FolderAccess_UserTxt"),
                        tag("label").add(tag("input").attr("type", "radio").attr("name", "right").attr("checked", "checked")).text("下载"),
                        tag("label").add(tag("input", P + "FolderAccess_UpAndDownloadRdo").attr("type", "radio")
                                .attr("name", "right").attr("id", "upRdo")).text("上传/下载"),
                        tag("button", P + "FolderAccess_AddToListBtn").attr("type", "button").attr("onclick", "addToList()").text("添加"),
                        tag("button", P + "FolderAccess_AddFromAddrbookBtn").attr("type", "button").attr("onclick", "book()")
                                .text("从通讯录添加")),
                tag("p").add(tag("button", P + "FolderAccess_OkBtn").attr("type", "button").attr("onclick", "saveAccess()").text("确定"),
                        Html.link(P + "FolderAccess_GoBackBtn", back, "返回")),
                tag("script").raw("var PATH=" + js(folder.path()) + ",MEMBERS=" + members.append("}") + ",BOOK="
                        + book.append("]") + ";"));
    }

    /**
     * @return the manager panel of a folder
     */
    private Html managers(Node folder)
    {
        Html users = tag("table").attr("id", "users");
        folder.managers.forEach(a -> users.add(tag("tr").add(tag("td", P + "FolderManager_UserTable_UserAddr").key(a).text(a))));
        return tag("div").add(tag("h3").text("设置管理员：" + folder.name), users,
                tag("p").add(tag("input", P + "FolderManager_UserTxt").attr("id", "manTxt"),
                        tag("button", P + "FolderManager_AddBtn").attr("type", "button")
                                .attr("onclick", "manRow(document.getElementById('manTxt').value.trim().toLowerCase())").text("添加"),
                        tag("button", P + "FolderManager_OkBtn").attr("type", "button").attr("onclick", "saveManagers()").text("确定"),
                        Html.link("back", HOME + "?p=" + enc(folder.parent.path()), "返回")),
                tag("script").raw("var PATH=" + js(folder.path()) + ";"));
    }

    /**
     * Does a posted action and shows the listing (or panel) again with its message.
     */
    private void act(Request request, User user) throws Exception
    {
        String cur = request.param("p");
        Node dir = find(user, cur);
        String item = request.param("i");
        Node node = find(user, item);
        String back = HOME + "?p=" + enc(cur);
        String msg;
        switch (request.param("a"))
        {
            case "create" ->
            {
                String name = request.param("name");
                msg = dir.child(name) != null ? "文件夹名称已经存在" : "创建文件夹成功";
                if (dir.child(name) == null)
                {
                    add(dir, new Node(name, null, user.address));
                    SysLog.add(store, "netfolderlog", "user", user.address, "action", "新建文件夹", "name", name);
                }
            }
            case "upload" ->
            {
                Node into = find(user, request.param("dir"));
                for (Request.Upload file : request.uploads("files"))
                {
                    into.children.remove(into.child(file.name()));
                    add(into, new Node(file.name(), file.data(), user.address));
                }
                msg = "上传成功";
            }
            case "delete" ->
            {
                for (String path : request.params("i"))
                {
                    Node gone = find(user, path);
                    if (gone != null && gone.parent != null)
                    {
                        gone.parent.children.remove(gone);
                    }
                }
                msg = "删除操作成功";
            }
            case "rename" ->
            {
                String name = request.param("name");
                if (node.parent.child(name) != null)
                {
                    msg = "名称已经存在";
                }
                else
                {
                    msg = node.folder() ? "文件夹重命名成功" : "文件重命名成功";
                    node.name = name;
                }
            }
            case "move" ->
            {
                Node to = find(user, request.param("to"));
                msg = "移动成功";
                for (String path : request.params("i"))
                {
                    Node moved = find(user, path);
                    boolean inside = false;
                    for (Node n = to; n != null; n = n.parent)
                    {
                        inside |= n == moved;
                    }
                    if (inside)
                    {
                        msg = "源文件夹与目标文件夹是同一文件夹";
                    }
                    else if (moved != null && moved.parent != null)
                    {
                        moved.parent.children.remove(moved);
                        add(to, moved);
                    }
                }
            }
            case "access" ->
            {
                node.access.clear();
                List<String> labels = request.params("label");
                List<String> ups = request.params("up");
                List<String> ids = request.params("id");
                for (int i = 0; i < ids.size(); i++)
                {
                    node.access.put(ids.get(i), new String[] {labels.get(i), ups.get(i)});
                }
                msg = "访问设置成功";
                back = HOME + "?access=" + enc(item) + "&p=" + enc(cur);
            }
            case "manager" ->
            {
                node.managers.clear();
                node.managers.addAll(request.params("m"));
                msg = "更新管理员成功";
                back = HOME + "?manager=" + enc(item) + "&p=" + enc(cur);
            }
            default -> msg = "";
        }
        request.redirect(back + "&msg=" + enc(msg));
    }

    private static void add(Node dir, Node child)
    {
        child.parent = dir;
        dir.children.add(child);
    }

    /**
     * Sends one file as it is, or a zip: of a folder's content ("name.zip"), or of several
     * entries ("netfolder.zip").
     */
    private void download(Request request, User user) throws Exception
    {
        List<Node> nodes = new ArrayList<>();
        request.params("i").forEach(p -> nodes.add(find(user, p)));
        nodes.removeIf(n -> n == null || n.parent == null || access(user, n) == null);
        if (nodes.isEmpty())
        {
            request.send(404, "text/plain", "no such file".getBytes());
        }
        else if (nodes.size() == 1 && !nodes.get(0).folder())
        {
            request.download(nodes.get(0).name, nodes.get(0).data);
        }
        else
        {
            Map<String, byte[]> files = new LinkedHashMap<>();
            boolean one = nodes.size() == 1;
            for (Node n : one ? nodes.get(0).children : nodes)
            {
                collect(n, "", files);
            }
            request.download(one ? nodes.get(0).name + ".zip" : "netfolder.zip", FileModules.zip(files));
        }
    }

    private static void collect(Node n, String prefix, Map<String, byte[]> files)
    {
        files.put(prefix + n.name + (n.folder() ? "/" : ""), n.data);
        for (Node c : n.children)
        {
            collect(c, prefix + n.name + "/", files);
        }
    }

    /**
     * @return a JavaScript string literal of a text
     */
    static String js(String text)
    {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c") + "'";
    }

    static String enc(String text)
    {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** the disk pages registered last, whose files the compose page's file centre lists */
    public static EnterpriseDiskPages registered;

    /**
     * @return how many folders (at any depth) the disk of an org holds
     */
    public int folders(String org)
    {
        int count = 0;
        List<Node> todo = new ArrayList<>(disks.containsKey(org) ? disks.get(org).children : List.of());
        while (!todo.isEmpty())
        {
            Node n = todo.remove(0);
            count += n.folder() ? 1 : 0;
            todo.addAll(n.children);
        }
        return count;
    }

    /**
     * @return the entries of the disk of an account's org by path, a folder's path ending in "/" with null bytes
     */
    public Map<String, byte[]> files(User user)
    {
        Map<String, byte[]> files = new LinkedHashMap<>();
        List<Node> todo = new ArrayList<>(root(user).children);
        while (!todo.isEmpty())
        {
            Node n = todo.remove(0);
            files.put(n.path() + (n.folder() ? "/" : ""), n.data);
            todo.addAll(n.children);
        }
        return files;
    }
}
