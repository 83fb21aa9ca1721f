/*
 * Stand-in for the mail server under test, not the server itself: the webmail self inquiry.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.icegreen.greenmail.store.StoredMessage;
import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The self inquiry an account opens from the application centre of the top bar: its own login,
 * send, receive and delete records and the downloads of its transfer station. Logins and sends are
 * the "login" and "deliverlog" records of {@link SysLog}, deletions its "deletelog" records (user,
 * name, from, subject), receipts the mails of the inbox.
 */
public class SelfInquiryPages
{
    private static final String PAGE = WebmailPages.HOME + "selfinquiry";

    private static final String C = "SelfInquiry_";

    private final Store store;

    private final WebmailPages webmail;

    /**
     * @param store the records and mailboxes listed
     * @param webmail the frame, whose top bar gets the application centre
     */
    public SelfInquiryPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
        webmail.navElement("Index_AppCenterIcn", tag("span").add(
                tag("a", "Index_AppCenterIcn").attr("href", "javascript:void(0)").attr("onclick",
                        "document.getElementById('appCenter').style.display='inline'").text("应用中心"),
                tag("span").attr("id", "appCenter").attr("style", "display:none")
                        .add(Html.link("Index_SelfInquireLnk", PAGE, "自助查询"))));
    }

    /**
     * Registers the page; its "t" parameter names the records shown.
     */
    public void register(Router router)
    {
        router.on(PAGE, Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Html links = tag("p");
            String[][] kinds = {{"login", "LoginInquiryLnk", "登录查询"}, {"send", "SendMailInquiryLnk", "发信查询"},
                {"receive", "ReceiveMailInquiryLnk", "收信查询"}, {"delete", "DeleteMailInquiryLnk", "删信查询"},
                {"download", "TransFilesDownloadInquiryLnk", "中转站下载查询"}};
            for (String[] k : kinds)
            {
                links.add(Html.link(C + k[1], PAGE + "?t=" + k[0], k[2]));
            }
            request.html(webmail.frame(user, "自助查询", links, records(request.param("t"), user)));
        }));
    }

    /**
     * @return the table of one kind of records of an account, newest first
     */
    private Html records(String kind, User user) throws Exception
    {
        Html table = tag("table").attr("border", "1");
        switch (kind)
        {
            case "login" ->
            {
                for (Map<String, String> r : SysLog.list(store, "login",
                        r -> user.address.equals(r.get("user")) && "webmail".equals(r.get("module"))))
                {
                    table.add(tag("tr").add(cell("LoginRecord", "TimeCol", r.get("time"), ""),
                            cell("LoginRecord", "IpCol", r.get("ip"), "")));
                }
            }
            case "send" ->
            {
                for (Map<String, String> r : SysLog.list(store, "deliverlog", r -> user.address.equals(r.get("from"))))
                {
                    User to = store.user(r.get("to"));
                    String name = to == null ? r.get("to") : to.displayName();
                    table.add(tag("tr").add(cell("SendRecord", "TimeCol", r.get("time"), ""),
                            cell("SendRecord", "ReceiverCol", "\"" + name + "\" " + r.get("to"), name),
                            cell("SendRecord", "SubjectCol", r.get("subject"), r.get("subject"))));
                }
            }
            case "receive" ->
            {
                List<Mail> mails = new ArrayList<>();
                for (StoredMessage stored : store.mail.folder(user.address, "INBOX").getMessages())
                {
                    mails.add(0, new Mail("INBOX", stored));
                }
                for (Mail m : mails)
                {
                    String name = name(m.fromName, m.fromAddress);
                    table.add(tag("tr").add(
                            cell("ReceiveRecord", "SenderCol", "\"" + name + "\" <" + m.fromAddress + ">", name),
                            cell("ReceiveRecord", "SubjectCol", m.subject, m.subject)));
                }
            }
            case "delete" ->
            {
                for (Map<String, String> r : SysLog.list(store, "deletelog", r -> user.address.equals(r.get("user"))))
                {
                    table.add(tag("tr").add(cell("DeleteRecord", "TimeCol", r.get("time"), ""),
                            cell("DeleteRecord", "SenderCol", "\"" + name(r.get("name"), r.get("from")) + "\" "
                                    + r.get("from"), ""),
                            cell("DeleteRecord", "SubjectCol", r.get("subject"), r.get("subject"))));
                }
            }
            case "download" ->
            {
                for (String line : TransferStationPages.records(user))
                {
                    String[] f = line.split("\t");
                    table.add(tag("tr").add(cell("DownloadRecord", "TimeCol", f[0], f[3]),
                            cell("DownloadRecord", "DownloadUserCol", f[2], f[3]),
                            cell("DownloadRecord", "FileNameCol", f[3], f[3])));
                }
            }
            default ->
            {
                return tag("p").text("请选择查询项");
            }
        }
        return table;
    }

    /**
     * @return the name shown for a sender: its own, else the account's, else the address
     */
    private String name(String name, String address)
    {
        User known = store.user(address);
        return name != null && !name.isEmpty() && !name.equals(address) ? name
                : known != null ? known.displayName() : address;
    }

    /**
     * @return a cell of a record table with its locator class and search key
     */
    private static Html cell(String record, String column, String text, String key)
    {
        return tag("td", C + record + "_RecordTbl_" + column).key(key).text(text);
    }
}
