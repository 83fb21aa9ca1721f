/*
 * Stand-in for the mail server under test, not the server itself: the webmail mail list and read pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.icegreen.greenmail.store.MailFolder;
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
            + ".bar>*{margin-right:8px}.menu a{margin-right:6px}.hidden{display:none}</style>";

    private static final String SCRIPT = "<script>function act(op,arg){var f=document.getElementById('mailForm');"
            + "f.op.value=op;f.arg.value=arg;f.submit();}"
            + "function toggle(id){var e=document.getElementById(id);e.classList.toggle('hidden');}</script>";

    private final Store store;

    private final WebmailPages webmail;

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
        webmail.nav("Index_MailIcn", PATH + "list?folder=INBOX", "邮件");
        webmail.nav("Index_InboxLnk", PATH + "list?folder=INBOX", "收件箱");
        webmail.nav("Index_DraftsLnk", PATH + "list?folder=Drafts", "草稿箱");
        webmail.nav("Index_SentItemsLnk", PATH + "list?folder=Sent", "已发送");
        webmail.nav("Index_DeletedItemsLnk", PATH + "list?folder=Trash", "已删除");
        webmail.nav("Index_TrashItemsLnk", PATH + "list?folder=Junk", "垃圾邮件");
        webmail.nav("Index_VirusItemsLnk", PATH + "list?folder=Virus", "病毒文件夹");
        router.on(PATH + "list", Router.loggedIn(WebmailPages.HOME, this::list));
        router.on(PATH + "read", Router.loggedIn(WebmailPages.HOME, this::read));
        router.on(PATH + "act", Router.loggedIn(WebmailPages.HOME, this::act));
        router.on(PATH + "attach", Router.loggedIn(WebmailPages.HOME, this::attach));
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
     * @return the side bar with the folder links
     */
    Html folders(User user) throws Exception
    {
        Html side = tag("div", "folders");
        for (Map.Entry<String, String> f : FOLDERS.entrySet())
        {
            side.add(Html.link("", PATH + "list?folder=" + f.getKey(), f.getValue()));
        }
        return side;
    }

    /**
     * The mail list of a folder.
     */
    private void list(Request request, User user) throws Exception
    {
        String folder = request.param("folder").isEmpty() ? "INBOX" : request.param("folder");
        List<Mail> mails = mails(user, folder);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Html table = tag("div", "Inbox_ListTable");
        int row = 0;
        for (Mail m : mails)
        {
            row++;
            Html line2 = tag("div").add(
                    tag("span", "Inbox_MailTbl_normalIco Inbox_SimpleMailTbl_normalIco " + (m.is("seen") ? "read" : "unread"))
                            .key(m.subject).attr("title", m.is("seen") ? "已读" : "未读").text("✉"),
                    tag("span", "Inbox_MailTbl_from Inbox_MailTbl_name").key(m.subject).text(m.fromName),
                    tag("span", "Inbox_MailTbl_time").key(m.subject).text(time.format(m.date)));
            if (!m.attachments.isEmpty())
            {
                line2.add(tag("span", "Inbox_MailTbl_attach").key(m.subject).text("📎"));
            }
            table.add(tag("div", "Inbox_ListBodyDiv").key(m.subject).add(
                    tag("div", "row Inbox_InboxIndexMailTbl_subject Inbox_IndexMailTbl_subject").key(String.valueOf(row))
                            .attr("onclick", "location.href='" + readUrl(m) + "'").add(
                            tag("div").add(
                                    tag("input", "Inbox_MailChk Inbox_MailTbl_check").key(m.subject)
                                            .attr("type", "checkbox").attr("name", "uid")
                                            .attr("value", String.valueOf(m.uid))
                                            .attr("onclick", "event.stopPropagation()"),
                                    Html.link("Inbox_MailTbl_subject Inbox_SimpleMailTbl_subject Inbox_WholeMailTbl_subject",
                                            readUrl(m), m.subject).key(m.subject)),
                            line2)));
        }
        Html form = tag("form").attr("id", "mailForm").attr("method", "post").attr("action", PATH + "act").add(
                hidden("folder", folder), hidden("op", ""), hidden("arg", ""),
                hidden("back", request.exchange.getRequestURI().toString()),
                tag("div", "bar").add(
                        tag("button", "Inbox_DeleteBtn").attr("type", "button").attr("onclick", "act('delete','')")
                                .text("删除")),
                tag("div", "Inbox_TotalsInfoMsg").text("共 " + mails.size() + " 封"),
                table);
        request.html(webmail.frame(user, folderName(folder),
                tag("div").raw(STYLE + SCRIPT).add(folders(user), tag("div", "mailmain").add(form))));
    }

    static Html hidden(String name, String value)
    {
        return tag("input").attr("type", "hidden").attr("name", name).attr("value", value);
    }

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
        m.set("seen", true);
        Html attachments = tag("div", "attachments");
        for (String name : m.attachments.keySet())
        {
            String href = PATH + "attach?folder=" + enc(folder) + "&uid=" + m.uid + "&name=" + enc(name);
            attachments.add(tag("div").add(
                    tag("span", "ReadMail_AttachmentName").key(name).text(name),
                    Html.link("ReadMail_AttachmentDownloadIco", href, "下载").key(name)));
        }
        Html full = tag("div", "ReadMail_HeaderFullFormDiv hidden").attr("id", "fullHead");
        for (String to : m.to)
        {
            full.add(tag("span", "ReadMail_MailToFullLbl").text(to));
        }
        for (String cc : m.cc)
        {
            full.add(tag("span", "ReadMail_MailCCFullLbl").text(cc));
        }
        Html content = tag("div", "readmain").add(
                tag("h3", "ReadMail_MailSubjectTxtMsg").text(m.subject),
                tag("div").add(tag("span", "ReadMail_MailFromLbl").text(m.fromName.equals(m.fromAddress)
                        ? m.fromAddress : m.fromName + " <" + m.fromAddress + ">"),
                        tag("span", "ReadMail_HeaderExpandIco").attr("onclick", "toggle('fullHead');toggle('shortHead')")
                                .text("详情")),
                tag("div", "ReadMail_HeaderShortFormDiv").attr("id", "shortHead").add(
                        tag("span", "ReadMail_MailToLbl").text(String.join(", ", m.to))),
                full,
                tag("div", "ReadMail_MailContent").text(m.text),
                attachments);
        request.html(webmail.frame(user, m.subject,
                tag("div").raw(STYLE + SCRIPT).add(folders(user), tag("div", "mailmain").add(content))));
    }

    /**
     * Does an action on the selected mails of a folder, then goes back to the page it came from.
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
        switch (request.param("op"))
        {
            case "delete" -> move(user, f, selected, folder.equals("Trash") ? null : "Trash");
            case "move" -> move(user, f, selected, folderOf(arg));
            default ->
            {
            }
        }
        request.redirect(request.param("back").isEmpty() ? PATH + "list?folder=" + enc(folder) : request.param("back"));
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
     * Sends an attachment of a mail as a download.
     */
    private void attach(Request request, User user) throws Exception
    {
        Mail m = mail(user, request.param("folder"), Long.parseLong(request.param("uid")));
        request.download(request.param("name"), m.attachments.get(request.param("name")));
    }
}
