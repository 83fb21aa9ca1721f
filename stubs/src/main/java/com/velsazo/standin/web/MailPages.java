/*
 * Stand-in for the mail server under test, not the server itself: the webmail mail list and read pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.icegreen.greenmail.store.MailFolder;
import com.velsazo.standin.NetFolder;
import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Webmail's mail pages on the GreenMail mailboxes: the folder list ("收件箱", "已删除", ... and the
 * user's own folders), the mail list of a folder with its tool bar, the read page of one message,
 * the actions on selected messages and attachment downloads.
 */
public class MailPages
{
    /** the system folders: full name to the name shown */
    public static final Map<String, String> FOLDERS = new LinkedHashMap<>();

    static
    {
        FOLDERS.put("INBOX", "收件箱");
        FOLDERS.put("Drafts", "草稿箱");
        FOLDERS.put("Sent", "已发送");
        FOLDERS.put("Trash", "已删除");
        FOLDERS.put("Junk", "垃圾邮件");
        FOLDERS.put("Virus", "病毒文件夹");
    }

    private static final String PATH = WebmailPages.HOME + "mail/";

    private static final String STYLE = "<style>.folders{float:left;width:140px}.folders a{display:block}"
            + ".mailmain{margin-left:150px}.row{border-bottom:1px solid #ddd;padding:4px;cursor:pointer}"
            + ".bar>*{margin-right:8px}.menu a{margin-right:6px}.hidden{display:none}.flag{color:#f00}.unflag{color:#ccc}"
            + ".fromwrap{position:relative}.card{display:none;position:absolute;top:100%;left:0;background:#fff;"
            + "border:1px solid #999;padding:4px;white-space:nowrap;z-index:5}.fromwrap:hover .card{display:block}"
            + ".dialog{position:fixed;top:30%;left:30%;background:#fff;border:2px solid #666;padding:12px}</style>";

    private static final String SCRIPT = "<script>function act(op,arg){var f=document.getElementById('mailForm');"
            + "f.op.value=op;f.arg.value=arg;if(op=='more'){f.submit();}else{submitInPlace(f);}}"
            + "function dlg(msg,ok){document.getElementById('dlgMsg').textContent=msg;window.dlgOk=ok;"
            + "document.getElementById('dlg').classList.remove('hidden');}"
            + "function dlgClose(ok){document.getElementById('dlg').classList.add('hidden');if(ok&&window.dlgOk)window.dlgOk();}"
            + "function toggle(id){var e=document.getElementById(id);e.classList.toggle('hidden');}</script>";

    private final Store store;

    private final WebmailPages webmail;

    private final Map<String, Map<String, String>> openTabs = new java.util.HashMap<>();

    /**
     * @param store   the accounts and their mailboxes
     * @param webmail the frame the pages sit in
     */
    public MailPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
    }

    /**
     * Registers the pages and the folder links of the top bar.
     */
    public void register(Router router)
    {
        webmail.nav("Index_MailIcn", PATH + "last", "邮件");
        webmail.nav("Index_ReceiveBtn", PATH + "list?folder=INBOX", "收信");
        webmail.nav("Index_InboxLnk", PATH + "list?folder=INBOX", "收件箱");
        webmail.nav("Index_DraftsLnk", PATH + "list?folder=Drafts", "草稿箱");
        webmail.nav("Index_SentItemsLnk", PATH + "list?folder=Sent", "已发送");
        webmail.nav("Index_OtherFoldersLnk", "javascript:void(0)", "其他文件夹");
        webmail.nav("Index_DeletedItemsLnk", PATH + "list?folder=Trash", "已删除");
        webmail.nav("Index_TrashItemsLnk", PATH + "list?folder=Junk", "垃圾邮件");
        webmail.nav("Index_VirusItemsLnk", PATH + "list?folder=Virus", "病毒文件夹");
        router.on(PATH + "list", Router.loggedIn(WebmailPages.HOME, this::list));
        router.on(PATH + "read", Router.loggedIn(WebmailPages.HOME, this::read));
        router.on(PATH + "act", Router.loggedIn(WebmailPages.HOME, this::act));
        router.on(PATH + "attach", Router.loggedIn(WebmailPages.HOME, this::attach));
        router.on(PATH + "todisk", Router.loggedIn(WebmailPages.HOME, this::toDisk));
        router.on(PATH + "quickreply", Router.loggedIn(WebmailPages.HOME, this::quickReplySend));
        router.on(PATH + "last", Router.loggedIn(WebmailPages.HOME, this::last));
        router.on(PATH + "recall", Router.loggedIn(WebmailPages.HOME, this::recall));
        router.on(PATH + "tocontact", Router.loggedIn(WebmailPages.HOME, this::toContact));
        router.on(PATH + "closetab", Router.loggedIn(WebmailPages.HOME, this::closeTab));
        webmail.bars.add(this::tabBar);
        new SearchPages(this).register(router, webmail);
    }

    /**
     * @return the shown name of a folder
     */
    static String folderName(String folder)
    {
        return FOLDERS.getOrDefault(folder, folder);
    }

    /**
     * @return the folder's full name of a shown name
     */
    static String folderOf(String shown)
    {
        for (Map.Entry<String, String> f : FOLDERS.entrySet())
        {
            if (f.getValue().equals(shown))
            {
                return f.getKey();
            }
        }
        return shown;
    }

    /**
     * @return the mails of a user's folder, newest first
     */
    List<Mail> mails(User user, String folder) throws Exception
    {
        return Mail.list(folder, store.mail.folder(user.address, folder));
    }

    /**
     * @return the mail of a folder with a uid, or null
     */
    Mail mail(User user, String folder, long uid) throws Exception
    {
        MailFolder f = store.mail.folder(user.address, folder);
        return f.getMessage(uid) == null ? null : new Mail(folder, f.getMessage(uid));
    }

    static String enc(String text)
    {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static String readUrl(Mail mail)
    {
        return PATH + "read?folder=" + enc(mail.folder) + "&uid=" + mail.uid;
    }

    /**
     * @return a whole mail page: the frame, the side bar, then the content
     */
    String page(User user, String title, Html content) throws Exception
    {
        return webmail.frame(user, title, tag("div").raw(STYLE + SCRIPT).add(folders(user),
                tag("div", "mailmain").add(content)));
    }

    /**
     * @return the side bar with the folder links
     */
    Html folders(User user) throws Exception
    {
        long unread = mails(user, "INBOX").stream().filter(m -> !m.is("seen")).count();
        Html side = tag("div", "folders").attr("data-unread", String.valueOf(unread)).raw("<script>"
                + "document.addEventListener('DOMContentLoaded',function(){document.querySelectorAll('.Index_InboxLnk')"
                + ".forEach(function(l){l.textContent='收件箱" + (unread > 0 ? "(" + unread + ")" : "") + "';});});</script>").add(Html.link("Index_NewFoldersIco", SettingPages.PATH + "?tab=folder", "新建文件夹"));
        for (String name : customFolders(user))
        {
            side.add(Html.link("Index_FolderByNameLnk", PATH + "list?folder=" + enc(name), name).key(name));
        }
        return side;
    }

    /**
     * @return the list preferences of a user (pagesize, density, session, summary, pane), kept in the store
     */
    Map<String, String> prefs(User user)
    {
        return store.table("mailprefs").computeIfAbsent(user.address, k -> new LinkedHashMap<>());
    }

    /**
     * @return a button that shows or hides its menu, and the menu: links with a data-key that run a script
     */
    static Html menu(String button, String text, String item, String[] keys, String script)
    {
        String id = button + "Menu";
        Html menu = tag("span", "menu hidden").attr("id", id);
        for (String key : keys)
        {
            menu.add(Html.link(item, "javascript:void(0)", key).key(key).attr("onclick", (key.equals("优先级") ? ""
                    : "document.getElementById('" + id + "').classList.add('hidden');") + script.replace("%s", key)));
        }
        return tag("span").add(tag("button", button).attr("type", "button").attr("onclick", "toggle('" + id + "')")
                .text(text), menu);
    }

    /**
     * The mail list of a folder: view filter, order, pages and the row marks.
     */
    private void list(Request request, User user) throws Exception
    {
        String folder = request.param("folder").isEmpty() ? "INBOX" : request.param("folder");
        String view = request.param("view");
        String order = request.param("order");
        Map<String, String> prefs = prefs(user);
        prefs.put("last", request.exchange.getRequestURI().toString());
        List<Mail> all = mails(user, folder);
        int unread = 0;
        List<Mail> mails = new ArrayList<>();
        for (Mail m : all)
        {
            unread += m.is("seen") ? 0 : 1;
            boolean show = switch (view)
            {
                case "已读邮件" -> m.is("seen");
                case "未读邮件" -> !m.is("seen");
                case "包含附件" -> !m.attachments.isEmpty();
                case "不包含附件" -> m.attachments.isEmpty();
                case "紧急" -> m.priorityName().equals("高");
                default -> true;
            };
            if (show)
            {
                mails.add(m);
            }
        }
        java.util.Comparator<Mail> by = switch (order)
        {
            case "按主题升序" -> java.util.Comparator.comparing(m -> m.subject);
            case "按主题降序" -> java.util.Comparator.comparing((Mail m) -> m.subject).reversed();
            case "按发件人升序" -> java.util.Comparator.comparing(m -> m.fromAddress);
            case "按发件人降序" -> java.util.Comparator.comparing((Mail m) -> m.fromAddress).reversed();
            default -> (a, b) -> 0;
        };
        if ("on".equals(prefs.get("session")))
        {
            Map<String, Mail> threads = new LinkedHashMap<>();
            for (Mail m : mails)
            {
                m.title = m.thread;
                threads.putIfAbsent(m.thread, m);
            }
            mails = new ArrayList<>(threads.values());
        }
        mails.sort(java.util.Comparator.comparing((Mail m) -> !m.is("top")).thenComparing(by));
        int size = Integer.parseInt(prefs.getOrDefault("pagesize", "20"));
        int pages = Math.max(1, (mails.size() + size - 1) / size);
        int page = Math.min(pages, Math.max(1, request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"))));
        String base = PATH + "list?folder=" + enc(folder) + "&view=" + enc(view) + "&order=" + enc(order);

        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Html table = tag("div", "Inbox_ListTable " + ("紧凑".equals(prefs.get("density")) ? "user-fs12" : "j-mail-list"));
        int pinned = (int) mails.stream().filter(m -> m.is("top")).count();
        if (pinned > 0)
        {
            table.add(tag("div", "Inbox_ListTitleDiv").attr("toggle-title", "top").text("置顶邮件(" + pinned + ")"));
        }
        int row = 0;
        for (Mail m : mails.subList((page - 1) * size, Math.min(mails.size(), page * size)))
        {
            row++;
            if (row == pinned + 1)
            {
                table.add(tag("div", "Inbox_ListTitleDiv").attr("toggle-title", "normal").text("邮件"));
            }
            table.add(tag("div", "Inbox_ListBodyDiv").key(m.title).attr("toggle-list", m.is("top") ? "top" : "normal")
                    .add(row(m, row, time)));
        }
        if (mails.isEmpty())
        {
            table.add(tag("div", "Inbox_EmptyInboxTxt").text("文件夹中没有邮件"));
        }
        List<String> targets = new ArrayList<>(FOLDERS.values());
        targets.addAll(customFolders(user));
        Html bar = tag("span", "hidden").attr("id", "selBar").add(
                tag("button", "Inbox_DeleteBtn").attr("type", "button").attr("onclick", "actList('delete','')").text("删除"),
                menu("Inbox_MarkBtn", "标记为", "Inbox_MarkDdlLnk", new String[] {"已读", "未读", "红旗", "取消标记",
                    "优先级", "紧急", "高", "普通", "低", "置顶邮件", "取消置顶邮件"}, "actList('mark','%s')"),
                menu("Inbox_MoveToBtn", "移动到", "Inbox_MoveToDdlLnk", targets.toArray(new String[0]),
                        "actList('move','%s')"),
                menu("Inbox_MoreOprBtn", "更多", "Inbox_MoreOprDdlLnk", new String[] {"回复", "回复全部", "转发",
                    "彻底删除", "打包下载"}, "more('%s')"));
        Html settings = menu("Inbox_SettingBtn", "设置", "Inbox_SettingDdlLnk", new String[] {"默认", "右侧", "底部",
            "紧凑", "正常", "10", "20", "50"}, "pref('%s')");
        settings.add(tag("span", "Inbox_SessionSwitchIco " + ("on".equals(prefs.get("session")) ? "on" : "off"))
                        .attr("onclick", "act('pref','session')").text("会话模式"),
                tag("span", "Inbox_SummarySwitchIco " + ("off".equals(prefs.get("summary")) ? "off" : "on"))
                        .attr("onclick", "act('pref','summary')").text("正文摘要"));
        Html pageNos = tag("span", "menu hidden").attr("id", "pageNoMenu");
        for (int i = 1; i <= pages; i++)
        {
            pageNos.add(Html.link("Inbox_PageNoDdl", base + "&page=" + i, String.valueOf(i)));
        }
        Html pager = tag("span").add(
                Html.link("Inbox_PageUpBtn" + (page == 1 ? " z-current" : ""), base + "&page=" + (page - 1), "上一页"),
                tag("span", "Inbox_PageNoBtn").attr("onclick", "toggle('pageNoMenu')").text(page + "/" + pages),
                pageNos,
                Html.link("Inbox_PageDownBtn" + (page == pages ? " z-current" : ""), base + "&page=" + (page + 1), "下一页"));
        Html views = tag("span");
        for (String v : new String[] {"全部邮件", "已读邮件", "未读邮件", "包含附件", "不包含附件", "紧急"})
        {
            views.add(Html.link("Inbox_ViewDdlLnk", PATH + "list?folder=" + enc(folder) + "&order=" + enc(order)
                    + "&view=" + enc(v), v).key(v));
        }
        Html orders = tag("span");
        for (String o : new String[] {"按时间降序", "按主题升序", "按主题降序", "按发件人升序", "按发件人降序"})
        {
            orders.add(Html.link("Inbox_OrderDdlLnk", PATH + "list?folder=" + enc(folder) + "&view=" + enc(view)
                    + "&order=" + enc(o), o).key(o));
        }
        Html totals = tag("div", "Inbox_TotalsInfoMsg").text(folderName(folder) + "：共 " + all.size() + " 封");
        if (unread > 0)
        {
            totals.text("，未读邮件 " + unread + " 封 ").add(tag("a").attr("href", "javascript:void(0)")
                    .attr("onclick", "act('readall','')").text("全部设为已读"));
        }
        Html form = tag("form").attr("id", "mailForm").attr("method", "post").attr("action", PATH + "act").add(
                hidden("folder", folder), hidden("op", ""), hidden("arg", ""),
                hidden("back", request.exchange.getRequestURI().toString()),
                tag("div", "bar").add(
                        dialog("Inbox_"),
                        tag("input", "Inbox_SelectAllBtn").attr("type", "checkbox").attr("onclick", "selectAll(this.checked)"),
                        bar,
                        tag("span").add(tag("button", "Inbox_ViewBtn").attr("type", "button")
                                .attr("onclick", "toggle('viewMenu')").text("查看"), views.cls("menu hidden").attr("id", "viewMenu")),
                        tag("span").add(tag("button", "Inbox_OrderBtn").attr("type", "button")
                                .attr("onclick", "toggle('orderMenu')").text("排序"), orders.cls("menu hidden").attr("id", "orderMenu")),
                        settings, pager),
                totals,
                table);
        request.html(webmail.frame(user, folderName(folder),
                tag("div").raw(STYLE + SCRIPT + LIST_SCRIPT).add(folders(user), tag("div", "mailmain").add(form))));
    }

    private static final String LIST_SCRIPT = "<script>"
            + "function actList(op,arg){var f=document.getElementById('mailForm');f.op.value=op;f.arg.value=arg;"
            + "var d=new FormData(f);d.set('back','none');var x=new XMLHttpRequest();x.open('POST',f.action,false);"
            + "x.send(new URLSearchParams(d));x=new XMLHttpRequest();x.open('GET',location.href,false);x.send();"
            + "var n=new DOMParser().parseFromString(x.responseText,'text/html');"
            + "document.querySelector('.mailmain').innerHTML=n.querySelector('.mailmain').innerHTML;"
            + "var u=n.querySelector('.folders').dataset.unread;document.querySelectorAll('.Index_InboxLnk')"
            + ".forEach(function(l){l.textContent='收件箱'+(u>0?'('+u+')':'');});}"
            + "function pref(k){if(/^[0-9]+$/.test(k)){act('pref',k);return;}var f=document.getElementById('mailForm');"
            + "var x=new XMLHttpRequest();x.open('POST',f.action,false);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.send('op=pref&back=none&folder='+encodeURIComponent(f.folder.value)+'&arg='+encodeURIComponent(k));"
            + "var t=document.querySelector('.Inbox_ListTable');if(k=='紧凑'){t.classList.add('user-fs12');"
            + "t.classList.remove('j-mail-list');}if(k=='正常'){t.classList.add('j-mail-list');t.classList.remove('user-fs12');}}"
            + "function flagNow(e,uid){var f=document.getElementById('mailForm');var x=new XMLHttpRequest();"
            + "x.open('POST',f.action,false);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.send('op=mark&arg='+encodeURIComponent('旗帜')+'&back=none&folder='+encodeURIComponent(f.folder.value)+'&uid='+uid);"
            + "e.classList.toggle('flag');e.classList.toggle('unflag');}"
            + "function more(k){var n=document.querySelectorAll('.Inbox_MailChk:checked').length;"
            + "if(k=='彻底删除'){dlg('真的要彻底删除您选中的邮件吗？',function(){actList('more',k);});}"
            + "else if(k!='打包下载'&&n!=1){dlg('您只能选择一封邮件进行 '+k+' ！',null);}else{act('more',k);}}"
            + "function sel(){var n=document.querySelectorAll('.Inbox_MailChk:checked').length;"
            + "document.querySelectorAll('.Inbox_MailChk').forEach(function(c){c.classList.toggle('checked',c.checked);});"
            + "document.getElementById('selBar').classList.toggle('hidden',n==0);}"
            + "function selectAll(on){document.querySelectorAll('.Inbox_MailChk').forEach(function(c){c.checked=on;});sel();}"
            + "var dragged=null;"
            + "document.addEventListener('mousedown',function(e){var s=e.target.closest('.Inbox_MailTbl_subject');"
            + "dragged=s?s.closest('.row').querySelector('.Inbox_MailChk'):null;});"
            + "document.addEventListener('mouseup',function(e){var d=dragged;dragged=null;if(!d)return;"
            + "var l=e.target.closest('a[href*=\"folder=\"]');if(!l||e.target.closest('.row'))return;"
            + "var f=new URL(l.href).searchParams.get('folder');d.checked=true;"
            + "var m=document.getElementById('mailForm');if(f==m.folder.value)return;"
            + "m.op.value='move';m.arg.value=f;var x=new XMLHttpRequest();x.open('POST',m.action,false);"
            + "x.send(new URLSearchParams(new FormData(m)));"
            + "document.querySelectorAll('.Inbox_MailChk:checked').forEach(function(c){c.closest('.Inbox_ListBodyDiv').remove();});"
            + "sel();});"
            + "</script>";

    /**
     * @return one row of the list: the subject line, then icons, sender and time
     */
    private Html row(Mail m, int row, SimpleDateFormat time)
    {
        Html line2 = tag("div").add(
                tag("span", "Inbox_MailTbl_normalIco Inbox_SimpleMailTbl_normalIco " + kindClass(m))
                        .key(m.title).attr("title", m.kind).text("✉"),
                tag("span", "Inbox_MailTbl_flag " + (m.is("flagged") ? "flag" : "unflag")).key(m.title).text("⚑")
                        .attr("onclick", "event.stopPropagation();flagNow(this," + m.uid + ")"),
                tag("span", "Inbox_MailTbl_priorityIco " + (m.priorityName().equals("高") ? "icon-pHIGH"
                        : m.priorityName().equals("低") ? "icon-pLOW" : "icon-pNORMAL")).key(m.title).text("!"),
                tag("span", "Inbox_MailTbl_from Inbox_MailTbl_name").key(m.title).text(m.shortName()),
                tag("span", "Inbox_MailTbl_time").key(m.title).text(time.format(m.date)));
        if (!m.attachments.isEmpty())
        {
            line2.add(tag("span", "Inbox_MailTbl_attach").key(m.title).text("📎"));
        }
        return tag("div", "row Inbox_InboxIndexMailTbl_subject Inbox_IndexMailTbl_subject").key(String.valueOf(row))
                .attr("onclick", "location.href='" + readUrl(m) + "'").add(
                        tag("div").add(
                                tag("input", "Inbox_MailChk Inbox_MailTbl_check").key(m.title)
                                        .attr("type", "checkbox").attr("name", "uid")
                                        .attr("value", String.valueOf(m.uid))
                                        .attr("onclick", "event.stopPropagation();sel()"),
                                Html.link("Inbox_MailTbl_subject Inbox_SimpleMailTbl_subject Inbox_WholeMailTbl_subject",
                                        readUrl(m), m.title).key(m.title).attr("draggable", "false")
                                        .attr("onclick", "event.stopPropagation()")),
                        line2);
    }

    /**
     * @return the classes of a mail's kind icon: its read state, and "system" for the system's notices (a mail with a kind)
     */
    String kindClass(Mail m)
    {
        return (m.is("seen") ? "icon-mREAD" : "icon-mUNREAD") + (m.kind.isEmpty() ? "" : " icon-system");
    }

    /**
     * @return the user's own folders, in the order they were made
     */
    List<String> customFolders(User user)
    {
        String names = prefs(user).getOrDefault("folders", "");
        return names.isEmpty() ? List.of() : List.of(names.split("/"));
    }

    /**
     * @return the page's dialog (hidden until a script opens it): a message, OK and cancel, with
     *         the locator classes of a page type ("Inbox_", "ReadMail_")
     */
    static Html dialog(String type)
    {
        return tag("div", "dialog hidden").attr("id", "dlg").add(
                tag("span", type + "DialogPromptMsg " + type + "DialogMsg").attr("id", "dlgMsg"),
                tag("div", "hidden").attr("id", "dlgDisk").add(Html.link(type + "DialogTextLnk", "javascript:void(0)",
                        NetFolder.MY_DOCUMENTS.replace("/", "")).key(NetFolder.MY_DOCUMENTS.replace("/", ""))
                        .attr("onclick", "window.diskDir=this.dataset.key;this.classList.add('selected')")),
                tag("button", type + "DialogOKBtn").attr("type", "button").attr("onclick", "dlgClose(true)").text("确定"),
                tag("button", type + "DialogCancelBtn").attr("type", "button").attr("onclick", "dlgClose(false)").text("取消"));
    }

    static Html hidden(String name, String value)
    {
        return tag("input").attr("type", "hidden").attr("name", name).attr("value", value);
    }

    /** what another area shows under a mail on its read page (the calendar: a meeting request) */
    public static java.util.function.BiFunction<User, Mail, Html> readExtra = (user, m) -> tag("span");

    /**
     * The read page of one mail; marks it read.
     */
    private void read(Request request, User user) throws Exception
    {
        String folder = request.param("folder");
        Mail m = mail(user, folder, Long.parseLong(request.param("uid")));
        if (m == null)
        {
            request.redirect(PATH + "list?folder=" + enc(folder));
            return;
        }
        prefs(user).put("last", request.exchange.getRequestURI().toString());
        tabs(user).put("on".equals(prefs(user).get("session")) ? m.thread : m.subject,
                request.exchange.getRequestURI().toString());
        m.set("seen", true);
        String self = readUrl(m);
        Html attachments = tag("div", "attachments");
        for (String name : m.attachments.keySet())
        {
            String href = PATH + "attach?folder=" + enc(folder) + "&uid=" + m.uid + "&name=" + enc(name);
            attachments.add(tag("div").add(
                    tag("span", "ReadMail_AttachmentName").key(name).text(name),
                    Html.link("ReadMail_AttachmentDownloadIco", href, "下载").key(name),
                    Html.link("ReadMail_AttachmentPreviewIco", href + "&preview=1", "预览").key(name)
                            .attr("target", "_blank"),
                    Html.link("ReadMail_AttachmentSaveToDiskIco", "javascript:void(0)", "存网盘")
                            .attr("onclick", "toDisk('" + Html.escape(name).replace("'", "\\'") + "')")));
        }
        if (!m.attachments.isEmpty())
        {
            attachments.add(tag("div").add(
                    Html.link("ReadMail_AttachmentPkgDlLnk", PATH + "attach?folder=" + enc(folder) + "&uid=" + m.uid
                            + "&name=", "打包下载"),
                    Html.link("ReadMail_AttachmentSaveToDiskLnk", "javascript:void(0)", "全部存网盘")
                            .attr("onclick", "toDisk('')")));
        }
        Html full = tag("div", "ReadMail_HeaderFullFormDiv hidden").attr("id", "fullHead");
        for (String to : m.to)
        {
            full.add(tag("span", "ReadMail_MailToFullLbl").text(to), tag("br"));
        }
        for (String cc : m.cc)
        {
            full.add(tag("span", "ReadMail_MailCCFullLbl").text(cc), tag("br"));
        }
        Mail[] near = neighbours(user, m);
        List<String> targets = new ArrayList<>(FOLDERS.values());
        targets.addAll(customFolders(user));
        String from = m.fromName.equals(m.fromAddress) ? m.fromAddress : m.fromName + " <" + m.fromAddress + ">";
        Html content = tag("div", "readmain").add(
                tag("form").attr("id", "mailForm").attr("method", "post").attr("action", PATH + "act").add(
                        hidden("folder", folder), hidden("op", ""), hidden("arg", ""),
                        hidden("uid", String.valueOf(m.uid)), hidden("back", PATH + "list?folder=" + enc(folder)),
                        dialog("ReadMail_"),
                        tag("div", "dialog hidden").attr("id", "idxDlg").add(
                                tag("span", "Index_DialogMsg").attr("id", "idxMsg").text("确定要召回这封邮件吗？"),
                                tag("button", "Index_DialogOKBtn").attr("type", "button").attr("onclick",
                                        "if(!this.dataset.done){post('" + PATH + "recall','folder='+encodeURIComponent('"
                                                + folder + "')+'&uid=" + m.uid + "');this.dataset.done=1;"
                                                + "document.getElementById('idxMsg').textContent='邮件召回成功';}"
                                                + "else{document.getElementById('idxDlg').classList.add('hidden');}")
                                        .text("确定")),
                        tag("div", "bar").add(
                                tag("span").add(Html.link("ReadMail_ReplyBtn", "javascript:void(0)", "回复")
                                        .attr("onclick", "toggle('replyMenu')"), tag("span", "menu hidden")
                                        .attr("id", "replyMenu").add(
                                                Html.link("ReadMail_ReplyDdlLnk", compose(user, m, "回复"), "回复").key("回复"),
                                                Html.link("ReadMail_ReplyDdlLnk", compose(user, m, "回复全部"), "回复全部")
                                                        .key("回复全部"))),
                                tag("span").add(Html.link("ReadMail_ReplyAllBtn", "javascript:void(0)", "回复全部")
                                        .attr("onclick", "toggle('replyAllMenu')"), tag("span", "menu hidden")
                                        .attr("id", "replyAllMenu").add(
                                                Html.link("ReadMail_ReplyAllDdlLnk", compose(user, m, "回复全部"), "回复全部")
                                                        .key("回复全部"),
                                                Html.link("ReadMail_ReplyAllDdlLnk", compose(user, m, "带附件全回复"),
                                                        "带附件全回复").key("带附件全回复"))),
                                Html.link("ReadMail_ForwardBtn", compose(user, m, "转发"), "转发"),
                                tag("button", "ReadMail_DeleteBtn").attr("type", "button")
                                        .attr("onclick", "act('delete','')").text("删除"),
                                menu("ReadMail_MarkBtn", "标记为", "ReadMail_MarkDdlLnk", new String[] {"已读", "未读", "红旗",
                                    "取消标记", "优先级", "紧急", "高", "普通", "低", "置顶邮件", "取消置顶邮件"}, "markNow('%s')"),
                                menu("ReadMail_MoveToBtn", "移动到", "ReadMail_MoveToDdlLnk", targets.toArray(new String[0]),
                                        "act('move','%s')"),
                                menu("ReadMail_MoreOprBtn", "更多", "ReadMail_MoreOprDdlLnk", new String[] {"彻底删除"},
                                        "dlg('真的要彻底删除这封邮件吗？',function(){act('purge','');})"),
                                Html.link("ReadMail_RecallBtn", "javascript:void(0)", "召回").attr("onclick",
                                        "document.getElementById('idxDlg').classList.remove('hidden')"),
                                Html.link("ReadMail_PageUpBtn", near[0] == null ? self : readUrl(near[0]), "上一封"),
                                Html.link("ReadMail_PageDownBtn", near[1] == null ? self : readUrl(near[1]), "下一封"))),
                tag("h3").add(tag("span", "ReadMail_MailIco " + kindClass(m)).attr("title", m.kind).text("✉ "),
                        tag("span", "ReadMail_MailSubjectTxtMsg").text(m.subject)),
                tag("div").add(tag("span", "fromwrap").add(tag("span", "ReadMail_MailFromLbl").text(from),
                        tag("span", "card").add(
                                tag("span", "ReadMail_CardAccountInfoTxt").text(from),
                                Html.link("ReadMail_CardAddToAddressbook", "javascript:void(0)", "添加到通讯录")
                                        .attr("onclick", "post('" + PATH + "tocontact?folder=" + enc(folder) + "&uid="
                                                + m.uid + "')"),
                                Html.link("ReadMail_CardMoreOprLnk", "javascript:void(0)", "更多")
                                        .attr("onclick", "toggle('cardMenu')"),
                                tag("span", "menu hidden").attr("id", "cardMenu").add(Html.link("ReadMail_CardMoreOprDdlLnk",
                                        WebmailPages.HOME + "write?to=" + enc(m.fromAddress), "写信").key("写信")))),
                        tag("span", "ReadMail_HeaderExpandIco").attr("onclick", "toggle('fullHead');toggle('shortHead')")
                                .text(" 详情")),
                tag("div", "ReadMail_HeaderShortFormDiv").attr("id", "shortHead").add(
                        tag("span", "ReadMail_MailToLbl").text(String.join(", ", m.to))),
                full,
                m.html.isEmpty() ? tag("div", "ReadMail_MailContent").attr("style", "white-space:pre-wrap").text(m.text)
                        : tag("div", "ReadMail_MailContent").raw(m.html.replace("<img", "<img class=\"ReadMail_MailContentImg\"")),
                attachments, readExtra.apply(user, m),
                quickReply(user, m), WriteMailPages.readExtras(m.stored.getMimeMessage()));
        request.html(webmail.frame(user, m.subject,
                tag("div").raw(STYLE + SCRIPT + READ_SCRIPT).add(folders(user), tag("div", "mailmain").add(content))));
    }

    private static final String READ_SCRIPT = "<script>"
            + "function post(u,body){var x=new XMLHttpRequest();x.open('POST',u,false);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.send(body||'');return x.responseText;}"
            + "function markNow(k){var f=document.getElementById('mailForm');if(k=='优先级')return;"
            + "post(f.action,'op=mark&arg='+encodeURIComponent(k)+'&folder='+encodeURIComponent(f.folder.value)+'&uid='+f.uid.value+'&back=none');"
            + "document.getElementById('ReadMail_MarkBtnMenu').classList.add('hidden');}"
            + "function toDisk(name){window.diskName=name;document.getElementById('dlgDisk').classList.remove('hidden');"
            + "dlg('保存到网盘',function(){var f=document.getElementById('mailForm');"
            + "post('" + PATH + "todisk','folder='+encodeURIComponent(f.folder.value)+'&uid='+f.uid.value"
            + "+'&name='+encodeURIComponent(window.diskName)+'&dir='+encodeURIComponent(window.diskDir||''));"
            + "document.getElementById('dlgDisk').classList.add('hidden');});}"
            + "function quick(open){document.getElementById('qrBox').classList.toggle('hidden',!open);"
            + "document.getElementById('qrDone').classList.add('hidden');}"
            + "function quickSend(){var f=document.getElementById('mailForm');var t=document.querySelector('.ReadMail_QuickReplyTxtArea');"
            + "post('" + PATH + "quickreply','folder='+encodeURIComponent(f.folder.value)+'&uid='+f.uid.value"
            + "+'&text='+encodeURIComponent(t.value));t.value='';quick(false);"
            + "document.getElementById('qrDone').classList.remove('hidden');}"
            + "</script>";

    /**
     * @return the quick reply box under a mail: a prompt that opens a text area, send, cancel,
     *         switch to the compose page; after sending a success text and a link to reply again
     */
    private static Html quickReply(User user, Mail m)
    {
        return tag("div", "quickreply").add(
                tag("div", "ReadMail_QuickReplyPromptTxt").attr("onclick", "quick(true)").text("快捷回复给：" + m.shortName()),
                tag("div", "hidden").attr("id", "qrBox").add(
                        tag("textarea", "ReadMail_QuickReplyTxtArea"),
                        tag("br"),
                        tag("button", "ReadMail_QuickReplyOKBtn").attr("type", "button").attr("onclick", "quickSend()")
                                .text("发送"),
                        tag("button", "ReadMail_QuickReplyCancelBtn").attr("type", "button").attr("onclick", "quick(false)")
                                .text("取消"),
                        Html.link("ReadMail_QuickReplySwitchModeLnk", compose(user, m, "回复全部"), "切换到完整写信模式")),
                tag("div", "hidden").attr("id", "qrDone").add(
                        tag("span", "ReadMail_QuickReplySuccessMsg").text("回复成功 "),
                        Html.link("ReadMail_QuickReplyAgainTxtLnk", "javascript:void(0)", "再回一封").attr("onclick", "quick(true)")));
    }

    /**
     * @return the open tabs of a user's mail pages (read mails, the last search): title to address
     */
    Map<String, String> tabs(User user)
    {
        return openTabs.computeIfAbsent(user.address, k -> new LinkedHashMap<>());
    }

    /**
     * @return the tabs for the top bar, each with its close control
     */
    private Html tabBar(User user)
    {
        Html bar = tag("span", "mailtabs");
        tabs(user).forEach((title, href) -> bar.add(
                Html.link("Index_TabPageLbl ReadMail_TabLbl tab", href, title).key(title),
                Html.link("Index_TabCloseLbl ReadMail_TabCloseIco", PATH + "closetab?title=" + enc(title), "×").key(title)));
        return bar;
    }

    /**
     * Closes a tab and shows the inbox.
     */
    private void closeTab(Request request, User user) throws Exception
    {
        tabs(user).remove(request.param("title"));
        request.redirect(PATH + "list?folder=INBOX");
    }

    /**
     * @return the mails before and after one in its folder's list order (null at either end)
     */
    private Mail[] neighbours(User user, Mail m) throws Exception
    {
        List<Mail> mails = mails(user, m.folder);
        mails.sort(java.util.Comparator.comparing((Mail x) -> !x.is("top")));
        for (int i = 0; i < mails.size(); i++)
        {
            if (mails.get(i).uid == m.uid)
            {
                return new Mail[] {i > 0 ? mails.get(i - 1) : null, i + 1 < mails.size() ? mails.get(i + 1) : null};
            }
        }
        return new Mail[2];
    }

    /**
     * Does an action on the selected mails of a folder (delete, purge, move, mark, more, pref,
     * readall), then goes back to the page it came from, or on to the compose page for a reply.
     */
    private void act(Request request, User user) throws Exception
    {
        String folder = request.param("folder");
        MailFolder f = store.mail.folder(user.address, folder);
        List<Mail> selected = new ArrayList<>();
        for (String uid : request.params("uid"))
        {
            Mail m = mail(user, folder, Long.parseLong(uid));
            if (m != null)
            {
                selected.add(m);
            }
        }
        String arg = request.param("arg");
        Map<String, String> prefs = prefs(user);
        switch (request.param("op"))
        {
            case "delete" -> move(user, f, selected, folder.equals("Trash") ? null : "Trash");
            case "purge" -> move(user, f, selected, null);
            case "move" -> move(user, f, selected, folderOf(arg));
            case "readall" ->
            {
                for (Mail m : mails(user, folder))
                {
                    m.set("seen", true);
                }
            }
            case "mark" -> selected.forEach(m -> mark(m, arg));
            case "pref" ->
            {
                switch (arg)
                {
                    case "紧凑", "正常" -> prefs.put("density", arg);
                    case "10", "20", "50" -> prefs.put("pagesize", arg);
                    case "session" -> prefs.put("session", "on".equals(prefs.get("session")) ? "off" : "on");
                    case "summary" -> prefs.put("summary", "off".equals(prefs.get("summary")) ? "on" : "off");
                    default -> prefs.put("pane", arg);
                }
            }
            case "more" ->
            {
                if (arg.equals("彻底删除"))
                {
                    move(user, f, selected, null);
                }
                else if (arg.equals("打包下载"))
                {
                    java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
                    try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip))
                    {
                        for (Mail m : selected)
                        {
                            out.putNextEntry(new java.util.zip.ZipEntry(m.subject + ".eml"));
                            m.stored.getMimeMessage().writeTo(out);
                            out.closeEntry();
                        }
                    }
                    request.download("messages_package.zip", zip.toByteArray());
                    return;
                }
                else if (selected.size() == 1)
                {
                    request.redirect(compose(user, selected.get(0), arg));
                    return;
                }
            }
            default ->
            {
            }
        }
        if (request.param("back").equals("none"))
        {
            request.send(200, "text/plain", new byte[0]);
            return;
        }
        request.redirect(request.param("back").isEmpty() ? PATH + "list?folder=" + enc(folder) : request.param("back"));
    }

    /**
     * Sets a mark of the mark menu on a mail.
     */
    static void mark(Mail m, String mark)
    {
        switch (mark)
        {
            case "已读" -> m.set("seen", true);
            case "未读" -> m.set("seen", false);
            case "红旗" -> m.set("flagged", true);
            case "取消标记" -> m.set("flagged", false);
            case "紧急", "高", "普通", "低" ->
            {
                for (String p : new String[] {"高", "普通", "低"})
                {
                    m.set("prio-" + p, p.equals(mark.equals("紧急") ? "高" : mark));
                }
            }
            case "旗帜" -> m.set("flagged", !m.is("flagged"));
            case "置顶邮件" -> m.set("top", true);
            case "取消置顶邮件" -> m.set("top", false);
            default ->
            {
            }
        }
    }

    /**
     * @return the compose page's address for a reply ("回复", "回复全部", "带附件全回复") or a forward ("转发")
     *         of a mail, its recipients and subject filled in
     */
    static String compose(User user, Mail m, String how)
    {
        StringBuilder url = new StringBuilder(WebmailPages.HOME + "write?folder=" + enc(m.folder) + "&uid=" + m.uid);
        if (how.equals("转发"))
        {
            return url.append("&how=forward&subject=").append(enc("Fw: " + m.subject)).toString();
        }
        url.append(how.equals("带附件全回复") ? "&how=replyattach&subject=" : "&how=reply&subject=").append(enc("Re: " + m.subject)).append("&to=").append(enc(m.fromAddress));
        if (how.startsWith("回复全部") || how.equals("带附件全回复"))
        {
            List<String> cc = new ArrayList<>();
            for (String a : m.to)
            {
                cc.add(a);
            }
            cc.addAll(m.cc);
            for (String a : cc)
            {
                String addr = a.contains("<") ? a.substring(a.indexOf('<') + 1, a.indexOf('>')) : a;
                if ((user == null || !addr.equalsIgnoreCase(user.address)) && !addr.equalsIgnoreCase(m.fromAddress))
                {
                    url.append("&cc=").append(enc(addr));
                }
            }
        }
        return url.toString();
    }

    /**
     * Moves mails to another folder, or deletes them for good when the folder is null.
     */
    void move(User user, MailFolder from, List<Mail> mails, String to) throws Exception
    {
        for (Mail m : mails)
        {
            if (to == null)
            {
                SysLog.add(store, "deletelog", "user", user.address, "name", m.fromName, "from", m.fromAddress,
                        "subject", m.subject);
                m.stored.setFlag(jakarta.mail.Flags.Flag.DELETED, true);
            }
            else
            {
                from.moveMessage(m.uid, store.mail.folder(user.address, to));
            }
        }
        from.expunge();
    }

    /**
     * Sends an attachment of a mail as a download, all of them as "subject.zip" when no name is
     * given, or with preview=1 a page that shows the attachment's name and text.
     */
    private void attach(Request request, User user) throws Exception
    {
        Mail m = mail(user, request.param("folder"), Long.parseLong(request.param("uid")));
        String name = request.param("name");
        if (!request.param("preview").isEmpty())
        {
            request.html(Html.page(name, "", tag("h3", "ReadMail_PreviewPage_AttachmentName ReadMail_PreviewContent_FileName")
                    .text(name), Html.link("ReadMail_PreviewPage_ReturnLnk", "javascript:window.close()", "返回"),
                    tag("pre", "ReadMail_PreviewContent_Content").text(new String(m.attachments.get(name),
                            StandardCharsets.UTF_8))));
        }
        else if (name.isEmpty())
        {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip))
            {
                for (Map.Entry<String, byte[]> a : m.attachments.entrySet())
                {
                    out.putNextEntry(new java.util.zip.ZipEntry(a.getKey()));
                    out.write(a.getValue());
                    out.closeEntry();
                }
            }
            request.download(m.subject + ".zip", zip.toByteArray());
        }
        else
        {
            request.download(name, m.attachments.get(name));
        }
    }

    /**
     * Saves one attachment of a mail (all when no name is given) into a folder of the user's net folder.
     */
    private void toDisk(Request request, User user) throws Exception
    {
        Mail m = mail(user, request.param("folder"), Long.parseLong(request.param("uid")));
        String dir = request.param("dir").isEmpty() ? NetFolder.MY_DOCUMENTS : request.param("dir") + "/";
        for (Map.Entry<String, byte[]> a : m.attachments.entrySet())
        {
            if (request.param("name").isEmpty() || request.param("name").equals(a.getKey()))
            {
                user.netFolder.entries.put(dir + a.getKey(), a.getValue());
            }
        }
        request.send(200, "text/plain", new byte[0]);
    }

    /**
     * Sends a quick reply: a plain mail "Re: subject" from the user to the mail's sender.
     */
    private void quickReplySend(Request request, User user) throws Exception
    {
        Mail m = mail(user, request.param("folder"), Long.parseLong(request.param("uid")));
        if (store.user(m.fromAddress) != null)
        {
            store.mail.put(store.user(m.fromAddress).address, user.displayName(), user.address, "Re: " + m.subject,
                    request.param("text"));
        }
        m.set("answered", true);
        request.send(200, "text/plain", new byte[0]);
    }

    /**
     * Puts a notice of the system into an account's inbox: from the postmaster of its domain, with
     * the badge (X-Mail-Kind) it shows in the list and the subject of the conversation it belongs to.
     */
    public static void notice(Store store, String address, String subject, String text, String badge, String thread)
            throws Exception
    {
        jakarta.mail.internet.MimeMessage n = new jakarta.mail.internet.MimeMessage(
                jakarta.mail.Session.getInstance(new java.util.Properties()));
        n.setFrom(new jakarta.mail.internet.InternetAddress("postmaster@" + address.substring(address.indexOf('@') + 1),
                "系统管理员", "UTF-8"));
        n.setRecipients(jakarta.mail.Message.RecipientType.TO, address);
        n.setSubject(subject, "UTF-8");
        n.setText(text, "UTF-8");
        n.setHeader("X-Mail-Kind", jakarta.mail.internet.MimeUtility.encodeText(badge, "UTF-8", "B"));
        n.setHeader("X-Thread-Subject", jakarta.mail.internet.MimeUtility.encodeText(thread, "UTF-8", "B"));
        n.setSentDate(new java.util.Date());
        n.saveChanges();
        store.mail.deliver(address, n);
    }

    /**
     * Recalls a sent mail: takes it out of the inboxes of the recipients here and tells the sender
     * with a system notice of the same subject.
     */
    private void recall(Request request, User user) throws Exception
    {
        Mail m = mail(user, request.param("folder"), Long.parseLong(request.param("uid")));
        String id = m.stored.getMimeMessage().getMessageID();
        List<String> rcpts = new ArrayList<>(m.to);
        rcpts.addAll(m.cc);
        for (String r : rcpts)
        {
            User to = store.user(r.contains("<") ? r.substring(r.indexOf('<') + 1, r.indexOf('>')) : r);
            if (to != null && id != null)
            {
                store.mail.removeWithHeader(to.address, "INBOX", "Message-ID", id);
            }
        }
        notice(store, user.address, m.subject, "邮件召回成功：" + String.join(", ", rcpts), "系统邮件", m.subject);
        request.send(200, "text/plain", new byte[0]);
    }

    /**
     * Adds a mail's sender to the user's personal address book (the address book's table "pabcontact").
     */
    private void toContact(Request request, User user) throws Exception
    {
        Mail m = mail(user, request.param("folder"), Long.parseLong(request.param("uid")));
        User known = store.user(m.fromAddress);
        store.table("pabcontact").computeIfAbsent(user.address + "/" + m.fromAddress.toLowerCase(), id ->
                new LinkedHashMap<>(Map.of("owner", user.address, "email", m.fromAddress, "name",
                        known == null ? m.shortName() : known.displayName(), "cellTel",
                        known == null ? "" : known.attr("mobile"), "groups", "")));
        request.send(200, "text/plain", new byte[0]);
    }

    /**
     * Goes back to the mail page the user saw last (the inbox at first).
     */
    private void last(Request request, User user) throws Exception
    {
        request.redirect(prefs(user).getOrDefault("last", PATH + "list?folder=INBOX"));
    }
}
