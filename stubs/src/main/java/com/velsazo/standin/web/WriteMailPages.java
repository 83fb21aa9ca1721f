/*
 * Stand-in for the mail server under test, not the server itself: the webmail compose page.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The compose page under /webmail/write: recipients (To, Cc, Bcc), subject, an HTML or plain-text
 * body, attachments, options; sending delivers into the mailboxes of users, of the members of mail
 * lists and departments, and keeps a copy in "Sent"; saving keeps the mail in "Drafts". Each open
 * compose is a tab of its login session until sent or closed.
 */
public class WriteMailPages
{
    /** the folder of saved drafts */
    public static final String DRAFTS = "Drafts";

    /** the folder of sent mail */
    public static final String SENT = "Sent";

    private static final String PATH = WebmailPages.HOME + "write";

    private static final String STYLE = ".row{margin:4px 0}.row>label{display:inline-block;width:60px}"
            + ".rcpts{display:inline-block;border:1px solid #999;min-width:400px;padding:2px}"
            + ".rcpts input{border:0;outline:0}.chip{display:table;background:#dde;margin-right:4px;padding:0 3px}"
            + ".editor{border:1px solid #999;min-height:120px;padding:4px}.disabled{color:#999}"
            + ".dialog{position:fixed;top:30%;left:30%;background:#fff;border:2px solid #666;padding:12px}"
            + ".tabs span{margin-right:6px}.tab{border:1px solid #99a;padding:1px 6px}"
            + "#attachTbl td{padding:0 6px}";

    /** an attachment: its file name and bytes */
    record Attachment(String name, byte[] data)
    {
    }

    /** one mail being composed */
    static class Compose
    {
        final int id;

        List<String> to = new ArrayList<>();

        List<String> cc = new ArrayList<>();

        List<String> bcc = new ArrayList<>();

        String subject = "";

        String body = "";

        boolean text;

        boolean handed;

        final List<Attachment> attachments = new ArrayList<>();

        Compose(int id)
        {
            this.id = id;
        }

        /** the tab's title: the subject, else the first attachment's name without extension, else 写信 */
        String title()
        {
            if (!subject.isEmpty())
            {
                return subject;
            }
            if (!attachments.isEmpty() && !handed)
            {
                String name = attachments.get(0).name();
                return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            }
            return "写信";
        }
    }

    private final Store store;

    private final WebmailPages webmail;

    private Router router;

    private final Map<String, Map<Integer, Compose>> open = new LinkedHashMap<>();

    private int next = 1;

    /** files another page hands to the next new compose of an account (taken once): its tab stays "写信" */
    public static final Map<User, Map<String, byte[]>> HANDED = new java.util.HashMap<>();

    /**
     * @param store   the accounts and their mailboxes
     * @param webmail the webmail frame, which gets the write-mail button
     */
    public WriteMailPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        webmail.nav("Index_WriteMailBtn", PATH, "写信");
        this.webmail = webmail;
        webmail.bars.add(this::tabs);
    }

    /**
     * @return the tabs of the open composes of an account's live login sessions, each with its close
     *         control; the compose page marks its own
     */
    private Html tabs(User user)
    {
        Html tabs = tag("span", "tabs").add(tag("script").attr("src", PATH + "/tabs.js"));
        open.forEach((session, composes) -> {
            if (router != null && router.sessions.get(session) == user)
            {
                for (Compose c : composes.values())
                {
                    tabs.add(tag("span", "tab").add(
                            Html.link("Index_TabPageLbl ReadMail_TabLbl", PATH + "?id=" + c.id, c.title()).key(c.title())
                                    .attr("data-id", String.valueOf(c.id)),
                            tag("a", "Index_TabCloseLbl").key(c.title()).attr("href", "javascript:void(0)")
                                    .attr("data-id", String.valueOf(c.id)).attr("onclick", "if(window.W&&document.getElementById('compose')){W.closeTab(this)}else{fetch('" + PATH
                                            + "/close?id='+this.dataset.id);this.parentNode.remove()}").text("×")));
                }
            }
        });
        return tabs;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        this.router = router;
        router.on(PATH, Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose compose = compose(request, request.param("id"));
            if (compose == null)
            {
                compose = new Compose(next++);
                Map<String, String> prefs = store.table("mailprefs").getOrDefault(user.address, Map.of());
                compose.text = "纯文本方式".equals(prefs.get("editmode"));
                compose.body = prefs.containsKey("signature") ? "<br><br>" + Html.escape(prefs.getOrDefault("signature:" + prefs.get("signature"), "")) : "";
                compose.handed = HANDED.containsKey(user);
                for (Map.Entry<String, byte[]> file : HANDED.getOrDefault(user, Map.of()).entrySet())
                {
                    compose.attachments.add(new Attachment(file.getKey(), file.getValue()));
                }
                HANDED.remove(user);
                compose.to.addAll(request.params("to"));
                compose.cc.addAll(request.params("cc"));
                compose.subject = request.param("subject");
                if (!request.param("uid").isEmpty())
                {
                    Mail original = new Mail(request.param("folder"), store.mail.folder(user.address,
                            request.param("folder")).getMessage(Long.parseLong(request.param("uid"))));
                    compose.body = "<br><br>------ 原始邮件 ------<br>" + Html.escape(original.text).replace("\n", "<br>");
                    for (Map.Entry<String, byte[]> file : original.attachments.entrySet())
                    {
                        if (request.param("how").equals("forward") || request.param("how").equals("replyattach"))
                        {
                            compose.attachments.add(new Attachment(file.getKey(), file.getValue()));
                        }
                    }
                }
                open.computeIfAbsent(session(request), k -> new LinkedHashMap<>()).put(compose.id, compose);
                request.redirect(PATH + "?id=" + compose.id);
                return;
            }
            request.html(page(user, compose));
        }));
        router.on(PATH + "/tabs.js", request -> {
            try (InputStream in = WriteMailPages.class.getResourceAsStream("/tabs.js"))
            {
                request.send(200, "text/javascript; charset=utf-8", in.readAllBytes());
            }
        });
        router.on(PATH + ".js", request -> {
            try (InputStream in = WriteMailPages.class.getResourceAsStream("/compose.js"))
            {
                request.send(200, "text/javascript; charset=utf-8", in.readAllBytes());
            }
        });
        router.on(PATH + "/attach", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose compose = compose(request, request.param("id"));
            for (Request.Upload upload : request.uploads("file"))
            {
                compose.attachments.add(new Attachment(upload.name(), upload.data()));
                if (upload.data().length >= TransferStationPages.BIG_ATTACHMENT)
                {
                    TransferStationPages.keep(user, upload.name(), upload.data());
                }
            }
            request.html(attachmentTable(compose).toString());
        }));
        router.on(PATH + "/delattach", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose compose = compose(request, request.param("id"));
            compose.attachments.removeIf(a -> a.name().equals(request.param("name")));
            request.html(attachmentTable(compose).toString());
        }));
        router.on(PATH + "/book", Router.loggedIn(WebmailPages.HOME, (request, user) ->
                request.send(200, "application/json; charset=utf-8", book(user).getBytes(StandardCharsets.UTF_8))));
        router.on(PATH + "/center", Router.loggedIn(WebmailPages.HOME, (request, user) ->
                request.html(centerDialog(user, request.param("module")).toString())));
        router.on(PATH + "/fromcenter", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose compose = compose(request, request.param("id"));
            Map<String, byte[]> files = centerFiles(user, request.param("module"));
            for (String name : request.params("name"))
            {
                compose.attachments.add(new Attachment(name, files.get(name)));
            }
            request.html(attachmentTable(compose).toString());
        }));
        router.on(PATH + "/preview", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            for (Attachment a : compose(request, request.param("id")).attachments)
            {
                if (a.name().equals(request.param("name")))
                {
                    request.html(preview(a, request.param("dir"), request.exchange.getRequestURI().getRawQuery()));
                    return;
                }
            }
            request.send(404, "text/plain", new byte[0]);
        }));
        router.on(PATH + "/download", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            for (Attachment a : compose(request, request.param("id")).attachments)
            {
                if (a.name().equals(request.param("name")))
                {
                    request.download(a.name(), a.data());
                    return;
                }
            }
            request.send(404, "text/plain", new byte[0]);
        }));
        router.on(PATH + "/send", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose compose = compose(request, request.param("id"));
            update(compose, request);
            String held = null;
            for (var rule : store.sendRules)
            {
                String refusal = rule.apply(user, message(user, compose, request::param, false));
                if (refusal != null && refusal.startsWith(Store.HELD))
                {
                    held = refusal;
                }
                else if (refusal != null)
                {
                    request.html("forbid:" + refusal);
                    return;
                }
            }
            open.get(session(request)).remove(compose.id);
            if (held != null)
            {
                keepSent(user, compose, request::param);
                request.html(held);
                return;
            }
            if (!request.param("timer").isEmpty())
            {
                sendLater(user, compose, request);
                request.html(String.join(", ", all(compose)));
                return;
            }
            Set<String> boxes = deliver(user, compose, request::param);
            request.html(String.join(", ", boxes.isEmpty() ? List.of() : all(compose)));
        }));
        router.on(PATH + "/save", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose compose = compose(request, request.param("id"));
            update(compose, request);
            saveDraft(user, compose, request::param);
            request.html("ok");
        }));
        router.on(PATH + "/receipt", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            Compose receipt = new Compose(0);
            receipt.to.add(request.param("to"));
            receipt.subject = "已读: " + request.param("subject");
            receipt.body = user.displayName() + " 已阅读了您的邮件：" + request.param("subject");
            receipt.text = true;
            deliver(user, receipt, name -> name.equals("savesent") ? "0" : "");
            request.html("ok");
        }));
        router.on(PATH + "/close", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            open.getOrDefault(session(request), Map.of()).remove(Integer.parseInt(request.param("id")));
            request.redirect(WebmailPages.HOME + "index");
        }));
    }

    /**
     * @return what the read page adds to a mail sent from the compose page: the receipt button when
     *         the sender asked for one, and the password gate of an encrypted mail (its content and
     *         attachments hidden until the password is given)
     */
    public static Html readExtras(MimeMessage message) throws Exception
    {
        Html extras = tag("div");
        String receipt = message.getHeader("Disposition-Notification-To", null);
        if (receipt != null)
        {
            extras.add(tag("form").attr("method", "post").attr("action", PATH + "/receipt").attr("target", "receiptFrame").add(
                    tag("input").attr("type", "hidden").attr("name", "to").attr("value", receipt),
                    tag("input").attr("type", "hidden").attr("name", "subject").attr("value", message.getSubject()),
                    tag("button", "ReadMail_SendReceiptBtn").attr("type", "submit").text("发送已读回执")),
                    tag("iframe").attr("name", "receiptFrame").attr("style", "display:none"));
        }
        String password = message.getHeader("X-Encrypt-Password", null);
        if (password != null)
        {
            extras.add(tag("style").attr("id", "locked").raw(".ReadMail_MailContent,[class*=ReadMail_Attachment]{display:none}"),
                    tag("div").attr("id", "gate").add(tag("span").text("这是一封加密邮件，请输入密码："),
                            tag("input", "ReadMail_PassWordTxt").attr("type", "password"),
                            tag("button", "ReadMail_EnterSureBtn").attr("data-key", password).attr("onclick",
                                    "var ok=this.previousSibling.value==this.dataset.key;"
                                            + "this.nextSibling.style.display=ok?'none':'';"
                                            + "if(ok){document.getElementById('locked').remove();this.parentNode.remove();}")
                                    .text("确定"),
                            tag("span", "ReadMail_WrongRemind").attr("style", "display:none").text("密码错误")));
        }
        return extras;
    }

    /**
     * @return the login session of a request (its cookie SID), which holds its open composes
     */
    static String session(Request request)
    {
        String cookies = request.exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*"))
        {
            if (cookie.startsWith("SID="))
            {
                return cookie.substring(4);
            }
        }
        return "";
    }

    /**
     * @return the open compose of a session with the id given, or null
     */
    private Compose compose(Request request, String id)
    {
        Map<Integer, Compose> mine = open.getOrDefault(session(request), Map.of());
        return id.matches("\\d+") ? mine.get(Integer.parseInt(id)) : null;
    }

    /**
     * Takes the fields the page posts into a compose.
     */
    private static void update(Compose compose, Request request)
    {
        compose.to = split(request.param("to"));
        compose.cc = split(request.param("cc"));
        compose.bcc = split(request.param("bcc"));
        compose.subject = request.param("subject");
        compose.body = request.param("body");
        compose.text = request.param("text").equals("1");
    }

    private static List<String> split(String list)
    {
        List<String> items = new ArrayList<>();
        for (String item : list.split("\n"))
        {
            if (!item.isBlank())
            {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static List<String> all(Compose compose)
    {
        List<String> all = new ArrayList<>(compose.to);
        all.addAll(compose.cc);
        all.addAll(compose.bcc);
        return all;
    }

    /**
     * Delivers a compose to the mailboxes of its recipients and keeps a copy in Sent (unless the
     * page said not to).
     *
     * @return the mailboxes it went into
     */
    private Set<String> deliver(User user, Compose compose, java.util.function.Function<String, String> param) throws Exception
    {
        Set<String> boxes = new LinkedHashSet<>();
        for (String recipient : all(compose))
        {
            boxes.addAll(mailboxes(address(recipient)));
            SysLog.add(store, "deliverlog", "from", user.address, "to", address(recipient), "subject", compose.subject,
                    "status", mailboxes(address(recipient)).isEmpty() ? "fail" : "ok");
            if (mailboxes(address(recipient)).isEmpty())
            {
                MailPages.notice(store, user.address, "退信通知", "邮件无法投递到 " + address(recipient), "系统邮件",
                        compose.subject);
            }
        }
        MimeMessage message = message(user, compose, param, false);
        for (String box : boxes)
        {
            String folder = SettingPages.folderFor(store, user.address, box, compose.subject);
            if (folder == null)
            {
                MailPages.notice(store, user.address, "系统退信", "邮件被 " + box + " 拒收", "系统邮件", compose.subject);
            }
            else if (folder.equals("INBOX"))
            {
                store.mail.deliver(box, message);
            }
            else
            {
                store.mail.append(box, folder, message);
            }
        }
        keepSent(user, compose, param);
        return boxes;
    }

    /**
     * Keeps a copy of a compose in Sent, unless the page said not to.
     */
    private void keepSent(User user, Compose compose, java.util.function.Function<String, String> param) throws Exception
    {
        if (!param.apply("savesent").equals("0"))
        {
            store.mail.append(user.address, SENT, message(user, compose, param, true));
        }
    }

    /**
     * Keeps a compose in Drafts, marked "定时发送", until the time the page set ("yyyy-M-d H:m"),
     * then delivers it and takes it out of Drafts.
     */
    private void sendLater(User user, Compose compose, Request request) throws Exception
    {
        MimeMessage draft = message(user, compose, request::param, true);
        draft.setHeader("X-Compose-Id", String.valueOf(compose.id));
        draft.setHeader("X-Mail-Kind", jakarta.mail.internet.MimeUtility.encodeText("定时发送", "UTF-8", null));
        store.mail.append(user.address, DRAFTS, draft);
        long at = new java.text.SimpleDateFormat("yyyy-M-d H:m").parse(request.param("timer")).getTime();
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : List.of("urgent", "receipt", "savesent", "encrypt"))
        {
            fields.put(name, request.param(name));
        }
        TIMER.schedule(() -> {
            synchronized (store)
            {
                try
                {
                    store.mail.removeWithHeader(user.address, DRAFTS, "X-Compose-Id", String.valueOf(compose.id));
                    deliver(user, compose, name -> fields.getOrDefault(name, ""));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, Math.max(0, at - System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** runs the timed sendings */
    private static final java.util.concurrent.ScheduledExecutorService TIMER =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor();

    /**
     * Saves a compose into Drafts, replacing its earlier draft.
     */
    private void saveDraft(User user, Compose compose, java.util.function.Function<String, String> param) throws Exception
    {
        MimeMessage draft = message(user, compose, param, true);
        draft.setHeader("X-Compose-Id", String.valueOf(compose.id));
        store.mail.removeWithHeader(user.address, DRAFTS, "X-Compose-Id", String.valueOf(compose.id));
        store.mail.append(user.address, DRAFTS, draft);
    }

    /**
     * @return the address inside a recipient as typed ("name &lt;addr&gt;" or "addr")
     */
    static String address(String recipient)
    {
        int lt = recipient.lastIndexOf('<');
        return lt >= 0 ? recipient.substring(lt + 1, recipient.indexOf('>', lt)).trim() : recipient.trim();
    }

    /**
     * @return the mailboxes an address reaches: a user's own, a mail list's members, a department's members
     */
    private Set<String> mailboxes(String address)
    {
        Set<String> boxes = new LinkedHashSet<>();
        User user = store.user(address);
        if (user != null && user.attr("type").equals("list"))
        {
            for (String member : user.attr("forwardmaillist").split(","))
            {
                boxes.addAll(mailboxes(member));
            }
        }
        else if (user != null)
        {
            boxes.add(user.address);
        }
        else if (address.endsWith("@ou") && store.table("ou").containsKey(address.substring(0, address.length() - 3)))
        {
            String ou = address.substring(0, address.length() - 3);
            for (User member : store.users())
            {
                if (member.attr("ou_id").equals(ou))
                {
                    boxes.add(member.address);
                }
            }
            for (String child : store.childDepartments(store.table("ou").get(ou).get("org_id"), ou))
            {
                boxes.addAll(mailboxes(child + "@ou"));
            }
        }
        return boxes;
    }

    /**
     * @return the message of a compose, with its Bcc header when kept for the sender
     */
    private static MimeMessage message(User user, Compose compose, java.util.function.Function<String, String> param, boolean withBcc) throws Exception
    {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        InternetAddress sender = param.apply("sender").isEmpty() ? new InternetAddress(user.address, user.displayName())
                : new InternetAddress(param.apply("sender"));
        message.setFrom(new InternetAddress(sender.getAddress(), sender.getPersonal(), "UTF-8"));
        recipients(message, Message.RecipientType.TO, compose.to);
        recipients(message, Message.RecipientType.CC, compose.cc);
        if (withBcc)
        {
            recipients(message, Message.RecipientType.BCC, compose.bcc);
        }
        message.setSubject(compose.subject, "UTF-8");
        if (param.apply("urgent").equals("1"))
        {
            message.setHeader("X-Priority", "1");
        }
        if (!param.apply("encrypt").isEmpty())
        {
            message.setHeader("X-Encrypt-Password", param.apply("encrypt"));
        }
        if (param.apply("receipt").equals("1"))
        {
            message.setHeader("Disposition-Notification-To", user.address);
        }
        MimeMultipart mixed = new MimeMultipart("mixed");
        MimeBodyPart body = new MimeBodyPart();
        if (compose.text)
        {
            body.setText(compose.body, "UTF-8");
        }
        else
        {
            body.setText(compose.body, "UTF-8", "html");
        }
        mixed.addBodyPart(body);
        for (Attachment attachment : compose.attachments)
        {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.data(), "application/octet-stream")));
            part.setFileName(jakarta.mail.internet.MimeUtility.encodeText(attachment.name(), "UTF-8", null));
            mixed.addBodyPart(part);
        }
        message.setContent(mixed);
        message.setSentDate(new Date());
        message.saveChanges();
        return message;
    }

    private static void recipients(MimeMessage message, Message.RecipientType type, List<String> list) throws Exception
    {
        for (String recipient : list)
        {
            String address = address(recipient);
            int lt = recipient.lastIndexOf('<');
            String name = lt > 0 ? recipient.substring(0, lt).trim().replace("\"", "") : null;
            message.addRecipient(type, new InternetAddress(address, name, "UTF-8"));
        }
    }

    /**
     * @return the compose page of an open compose, in the webmail frame
     */
    private String page(User user, Compose compose)
    {
        Html form = tag("div", "WriteMail_WriteMailTab").attr("id", "compose").attr("data-id", String.valueOf(compose.id))
                .attr("data-sender", "\"" + user.displayName() + "\" <" + user.address + ">")
                .add(tag("div", "row").add(
                        tag("button", "WriteMail_SendMailBtn").attr("onclick", "W.send()").text("发送"),
                        tag("button", "WriteMail_SaveDraftBtn").attr("id", "saveBtn").attr("onclick", "W.save(false)")
                                .text("存草稿"),
                        tag("button", "WriteMail_PreviewBtn").attr("onclick", "W.preview()").text("预览"),
                        tag("button", "WriteMail_CancelBtn").attr("onclick", "W.cancel()").text("取消")),
                        tag("div", "row").add(tag("label").text("发件人"),
                                tag("span", "WriteMail_SenderTxtMsg").attr("id", "senderMsg").text(
                                        "\"" + user.displayName() + "\" <" + user.address + ">"),
                                SettingPages.senders(store, user)),
                        rcptRow("To", "收件人", compose.to, ""),
                        tag("div", "row").add(Html.link("WriteMail_ShowCCLnk", "javascript:void(0)", "取消抄送")
                                .attr("onclick", "W.show(this,'CC','抄送')"), tag("span").text(" "),
                                Html.link("WriteMail_ShowBCCLnk", "javascript:void(0)",
                                        compose.bcc.isEmpty() ? "密送" : "取消密送").attr("onclick", "W.show(this,'BCC','密送')"),
                                tag("span").text(" "), Html.link("WriteMail_OneRcptLnk", "javascript:void(0)", "群发单显")
                                        .attr("onclick", "W.single=!W.single;this.classList.toggle('selected',W.single)")),
                        rcptRow("CC", "抄送", compose.cc, ""),
                        rcptRow("BCC", "密送", compose.bcc, compose.bcc.isEmpty() ? "display:none" : ""),
                        tag("div", "row").add(tag("label").text("主题"),
                                tag("input", "WriteMail_MailSubjectTxt").attr("id", "subject").attr("size", "60")
                                        .attr("value", compose.subject).attr("oninput", "W.changed()")),
                        tag("div", "row").add(tag("input", "WriteMail_AddAttachInput").attr("type", "file")
                                        .attr("multiple", "multiple").attr("onchange", "W.attach(this)"),
                                tag("a", "WriteMail_AddAttachMnsLlb").attr("href", "javascript:void(0)")
                                        .attr("onclick", "W.el('attachMenu').style.display=''").text("更多添加方式▾"),
                                tag("span").attr("id", "attachMenu").attr("style", "display:none").add(
                                        Html.link("WriteMail_AddFromFileCenterLnk", "javascript:void(0)", "从文件中心添加")
                                                .attr("onclick", "W.el('attachMenu').style.display='none';W.center('来往附件')"))),
                        tag("div").attr("id", "attachments").add(attachmentTable(compose)),
                        tag("div", "row").add(
                                Html.link("WriteMail_HChgToTextLbl", "javascript:void(0)", "切换为纯文本")
                                        .attr("id", "toText").attr("onclick", "W.mode(true)")
                                        .attr("style", compose.text ? "display:none" : ""),
                                Html.link("WriteMail_TChgToHTMlLbl", "javascript:void(0)", "切换为HTML")
                                        .attr("id", "toHtml").attr("onclick", "W.mode(false)")
                                        .attr("style", compose.text ? "" : "display:none"),
                                SettingPages.signatureMenu(store, user, true)),
                        tag("div", "row").attr("id", "toolbar").attr("style", compose.text ? "display:none" : "").add(
                                tool("HTextMenuLbl", "W.toggle('fmt')", "格式"),
                                tag("span").attr("id", "fmt").attr("style", "display:none").add(
                                        tool("BoldLbl", "W.ed.wrap('b')", "B"), tool("ItalicLbl", "W.ed.wrap('i')", "I"),
                                        tool("UnderlineLbl", "W.ed.wrap('u')", "U"),
                                        tool("FontFamilyLbl", "W.ed.menu('family')", "字体"),
                                        tool("FontSizeLbl", "W.ed.menu('size')", "字号"),
                                        tool("FontColorLbl", "W.ed.menu('color')", "颜色"),
                                        tool("FontBackLbl", "W.ed.menu('back')", "背景色"),
                                        tool("AlignLbl", "W.ed.menu('align')", "对齐"),
                                        tool("OrderLbl", "W.ed.menu('order')", "编号"),
                                        tool("IndentLbl", "W.ed.menu('indent')", "缩进"),
                                        tag("span").attr("id", "edMenu")),
                                tool("HAddLinkLbl", "W.ed.linkDialog()", "链接"),
                                tool("HAddImgLbl", "W.ed.imgDialog()", "图片"), SettingPages.signatureMenu(store, user, false)),
                        tag("div", "WriteMail_HMailContentTxt editor").attr("id", "html")
                                .attr("contenteditable", "true").attr("oninput", "W.changed()")
                                .attr("style", compose.text ? "display:none" : "")
                                .raw(compose.text ? "" : compose.body),
                        tag("textarea", "WriteMail_TMailContentTxt").attr("id", "text").attr("rows", "8")
                                .attr("cols", "80").attr("oninput", "W.changed()")
                                .attr("style", compose.text ? "" : "display:none").text(compose.text ? compose.body : ""),
                        tag("div", "row").add(
                                check("WriteMail_SaveToSentChk", "savesent", true, "保存到已发送"),
                                check("WriteMail_SetUrgentChk", "urgent", false, "紧急"),
                                check("WriteMail_ReadReceiptChk", "receipt", false, "已读回执"),
                                tag("label").add(tag("input", "WriteMail_SendTimerChk").attr("type", "checkbox")
                                        .attr("id", "timerChk").attr("onclick", "W.timer_(this.checked)"), tag("span").text("定时发送")),
                                timePanel(),
                                tag("label").add(tag("input", "WriteMail_MailEncryptChk").attr("type", "checkbox")
                                        .attr("id", "encryptChk").attr("onclick", "W.el('pwd').style.display=this.checked?'':'none'"),
                                        tag("span").text("加密 ")),
                                tag("input", "WriteMail_PassWordTxt").attr("type", "password").attr("id", "pwd")
                                        .attr("style", "display:none")),
                        tag("div", "WriteMail_AsidePnl").attr("id", "aside").add(tag("b").text("联系人"),
                                tag("p").text("点击左侧收件人、抄送、密送链接从通讯录添加")),
                        Html.link("WriteMail_ToggleAsideBtn", "javascript:void(0)", "⇔").attr("onclick", "W.toggle('aside')"),
                        tag("div").attr("id", "dialogs"));
        return webmail.frame(user, "写信", form,
                tag("style").raw(STYLE), tag("script").attr("src", PATH + ".js"));
    }

    /**
     * @return a row of recipients of a kind (To, CC, BCC): its address-book link, the chips and the input
     */
    private static Html rcptRow(String kind, String label, List<String> list, String style)
    {
        Html box = tag("div", "WriteMail_Mail" + kind + "ListTxt rcpts").attr("id", kind)
                .attr("onclick", "this.querySelector('input').focus()");
        for (String recipient : list)
        {
            box.add(chip(kind, recipient));
        }
        box.add(tag("input", "WriteMail_Mail" + kind + "Txt").attr("size", "30").attr("data-kind", kind)
                .attr("oninput", "W.typed(this,false)").attr("onkeydown", "if(event.key=='Enter')W.typed(this,true)"));
        return tag("div", "row").attr("id", "row" + kind).attr("style", style).add(
                Html.link("WriteMail_AddMail" + kind + "Lnk", "javascript:void(0)", label)
                        .attr("onclick", "W.book.open('" + kind + "')"), tag("span").text(" "), box);
    }

    /**
     * @return a recipient's chip, as the script makes them
     */
    private static Html chip(String kind, String recipient)
    {
        return tag("span", "WriteMail_Mail" + kind + "TxtMsg chip").attr("data-addr", recipient).text(recipient);
    }

    /**
     * @return the hidden panel of the time of a timed sending: year, month, day, hour and minute
     *         lists (values without leading zeros) and the time as words
     */
    private static Html timePanel()
    {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        Html panel = tag("span", "WriteMail_TimeSetPnl").attr("id", "timePnl").attr("style", "display:none");
        String[][] lists = {{"YearSetDdl", String.valueOf(now.getYear()), String.valueOf(now.getYear() + 1)},
            {"MonthSetDdl", "1", "12"}, {"DaySetDdl", "1", "31"}, {"HourSetDdl", "0", "23"}, {"MinuteSetDdl", "0", "59"}};
        int[] current = {now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute()};
        for (int l = 0; l < lists.length; l++)
        {
            Html select = tag("select", "WriteMail_" + lists[l][0]).attr("onchange", "W.when()");
            for (int v = Integer.parseInt(lists[l][1]); v <= Integer.parseInt(lists[l][2]); v++)
            {
                Html option = tag("option").attr("value", String.valueOf(v)).text(String.valueOf(v));
                if (v == current[l])
                {
                    option.attr("selected", "selected");
                }
                select.add(option);
            }
            panel.add(select);
        }
        return panel.add(tag("span", "WriteMail_TimeSetTxtMsg").attr("id", "timeTxt"));
    }

    /**
     * @return an editor tool: a link of a locator class that runs a script
     */
    private static Html tool(String name, String script, String text)
    {
        return Html.link("WriteMail_" + name, "javascript:void(0)", text).attr("onmousedown", "event.preventDefault()")
                .attr("onclick", script);
    }

    private static Html check(String cls, String name, boolean checked, String label)
    {
        Html box = tag("input", cls).attr("type", "checkbox").attr("name", name).attr("id", name);
        if (checked)
        {
            box.attr("checked", "checked");
        }
        return tag("label").add(box, tag("span").text(label + " "));
    }

    /**
     * @return the table of a compose's attachments, one row per file with its keyed columns
     */
    private static Html attachmentTable(Compose compose)
    {
        Html table = tag("table").attr("id", "attachTbl");
        for (Attachment a : compose.attachments)
        {
            String name = a.name();
            table.add(tag("tr", "WriteMail_AttachmentTbl_AttachRow").key(name).add(
                    tag("td", "WriteMail_AttachmentTbl_AttachIconCol").key(name).text("📎"),
                    tag("td", "WriteMail_AttachmentTbl_AttachInfoCol").key(name).add(
                            tag("span", "WriteMail_AttachmentTbl_AttachNameCol").key(name).text(name),
                            tag("span", "WriteMail_AttachmentTbl_AttachSizeCol").key(name).text(" (" + size(a.data().length) + ")")),
                    tag("td").add(
                            Html.link("WriteMail_AttachmentTbl_DLLnkCol", PATH + "/download?id=" + compose.id + "&name="
                                    + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8), "下载").key(name),
                            tag("span").text(" "),
                            Html.link("WriteMail_AttachmentTbl_PreviewLnkCol", PATH + "/preview?id=" + compose.id
                                    + "&name=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8), "预览").key(name)
                                    .attr("target", "_blank"),
                            tag("span").text(" "),
                            Html.link("WriteMail_AttachmentTbl_DelLnkCol", "javascript:void(0)", "删除").key(name)
                                    .attr("onclick", "W.delAttach(this.dataset.key)"))));
        }
        return table;
    }

    /**
     * @return the address book of an account as JSON: the departments of its org (address
     *         "&lt;id&gt;@ou"), then the mail lists and users of its domain, each {kind, name, addr}
     */
    private String book(User user)
    {
        List<String> entries = new ArrayList<>();
        store.table("ou").forEach((id, ou) -> {
            if (user.attr("org_id").equals(ou.get("org_id")))
            {
                entries.add(json("dept", ou.getOrDefault("name", id), id + "@ou"));
            }
        });
        for (User u : store.users())
        {
            if (u.domain().equals(user.domain()) && !u.attr("type").equals("room"))
            {
                entries.add(json(u.attr("type").equals("list") ? "list" : "user", u.attr("true_name"), u.address));
            }
        }
        return "[" + String.join(",", entries) + "]";
    }

    private static String json(String kind, String name, String addr)
    {
        return "{\"kind\":\"" + kind + "\",\"name\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"addr\":\"" + addr + "\"}";
    }

    /** the modules of the file center, where attachments are picked from */
    private static final String[] MODULES = {"来往附件", "个人网盘", "文件中转站", "企业网盘"};

    /**
     * @return the entries of a module of the file center by path (a folder's ending in "/", null
     *         bytes): the attachments of the account's mail, the files of its net folder, of its
     *         transfer station or of its org's enterprise disk
     */
    private Map<String, byte[]> centerEntries(User user, String module) throws Exception
    {
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (module.equals(MODULES[1]))
        {
            files.putAll(user.netFolder.entries);
        }
        else if (module.equals(MODULES[2]))
        {
            for (String name : TransferStationPages.names(user))
            {
                files.put(name, TransferStationPages.file(user, name));
            }
        }
        else if (module.equals(MODULES[3]) && EnterpriseDiskPages.registered != null)
        {
            files.putAll(EnterpriseDiskPages.registered.files(user));
        }
        else if (module.equals(MODULES[0]))
        {
            for (MimeMessage message : store.mail.allMessages(user.address))
            {
                attachments(message, files);
            }
        }
        return files;
    }

    /**
     * @return the files of a module of the file center by their bare names
     */
    private Map<String, byte[]> centerFiles(User user, String module) throws Exception
    {
        Map<String, byte[]> files = new LinkedHashMap<>();
        centerEntries(user, module).forEach((path, data) -> {
            if (data != null)
            {
                files.put(path.substring(path.lastIndexOf('/') + 1), data);
            }
        });
        return files;
    }

    /**
     * Collects the attached files of a message part by their names.
     */
    static void attachments(jakarta.mail.Part part, Map<String, byte[]> files) throws Exception
    {
        if (part.getContent() instanceof jakarta.mail.Multipart multi)
        {
            for (int i = 0; i < multi.getCount(); i++)
            {
                attachments(multi.getBodyPart(i), files);
            }
        }
        else if (part.getFileName() != null)
        {
            try (InputStream in = part.getInputStream())
            {
                files.put(jakarta.mail.internet.MimeUtility.decodeText(part.getFileName()), in.readAllBytes());
            }
        }
    }

    /**
     * @return the file-center dialog showing a module: the modules, its folders and files to tick
     */
    private Html centerDialog(User user, String module) throws Exception
    {
        Html modules = tag("div");
        for (String m : MODULES)
        {
            modules.add(Html.link("WriteMail_FileCenterModuleLlb" + (m.equals(module) ? " selected" : ""),
                    "javascript:void(0)", m).key(m).attr("onclick", "W.center(this.dataset.key)"), tag("span").text(" "));
        }
        Html table = tag("table");
        for (String path : centerEntries(user, module).keySet())
        {
            if (path.endsWith("/"))
            {
                String name = path.substring(0, path.length() - 1);
                table.add(tag("tr").add(tag("td", "WriteMail_CenterFileTbl_FolderNameCol").key(name).text("📁 " + name)));
            }
        }
        for (String name : centerFiles(user, module).keySet())
        {
            table.add(tag("tr").add(tag("td").add(tag("input", "WriteMail_CenterFileTbl_FileChkCol").key(name)
                    .attr("type", "checkbox").attr("value", name)), tag("td").text(name)));
        }
        return tag("div", "dialog").attr("id", "center").attr("data-module", module).add(tag("b").text("文件中心"),
                modules, table, tag("button", "WriteMail_DialogOKBtn").attr("onclick", "W.pick()").text("确定"),
                tag("button", "WriteMail_DialogCancelBtn").attr("onclick", "W.el('center').remove()").text("取消"));
    }

    /**
     * @return the preview page of an attachment: its name, and the folders and files of a zip at a
     *         folder (dir) with the way up, else its text with page buttons
     */
    private static String preview(Attachment a, String dir, String query) throws Exception
    {
        Html content = tag("div");
        if (a.name().toLowerCase().endsWith(".zip"))
        {
            String base = PATH + "/preview?" + query.replaceAll("&dir=[^&]*", "") + "&dir=";
            if (!dir.isEmpty())
            {
                String up = dir.substring(0, dir.substring(0, dir.length() - 1).lastIndexOf('/') + 1);
                content.add(Html.link("ReadMail_PreviewContent_UpClassLnk", base + java.net.URLEncoder.encode(up,
                        StandardCharsets.UTF_8), "返回上级"));
            }
            try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(a.data())))
            {
                for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
                {
                    String rest = e.getName().startsWith(dir) ? e.getName().substring(dir.length()) : "";
                    if (!rest.isEmpty() && (rest.indexOf('/') == -1 || rest.indexOf('/') == rest.length() - 1))
                    {
                        content.add(tag("div").add(e.isDirectory()
                                ? Html.link("ReadMail_PreviewContent_FileName", base
                                        + java.net.URLEncoder.encode(e.getName(), StandardCharsets.UTF_8), rest)
                                : tag("span", "ReadMail_PreviewContent_FileName").text(rest)));
                    }
                }
            }
        }
        else
        {
            content.add(tag("pre", "ReadMail_PreviewContent_Content").text(new String(a.data(), StandardCharsets.UTF_8)),
                    tag("div").add(tag("button", "ReadMail_PreviewContent_PrewPageBtn").text("上一页"),
                            tag("button", "ReadMail_PreviewContent_NextPageBtn").text("下一页")));
        }
        return Html.page(a.name(), "", tag("h3", "ReadMail_PreviewPage_AttachmentName").text(a.name()),
                Html.link("ReadMail_PreviewPage_ReturnLnk", "javascript:window.close()", "返回"), content);
    }

    /**
     * @return a size as shown beside an attachment: bytes, K or M
     */
    static String size(long bytes)
    {
        if (bytes < 1024)
        {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024)
        {
            return Math.round(bytes / 1024.0) + "K";
        }
        return String.format("%.1fM", bytes / 1024.0 / 1024.0);
    }
}
