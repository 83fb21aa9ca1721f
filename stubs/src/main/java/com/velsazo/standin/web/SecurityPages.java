/*
 * Stand-in for the mail server under test, not the server itself: the webadmin security pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;
import static com.velsazo.standin.web.UserManagerPages.field;
import static com.velsazo.standin.web.UserManagerPages.hidden;
import static com.velsazo.standin.web.UserManagerPages.text;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import jakarta.mail.Address;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Webadmin's security pages under /webadmin/SafetyMgr/: sender, keyword, audit and monitor rules,
 * org black/white lists, roles and groups (each a table of records listed, opened by a link,
 * changed and deleted), and the login, report-spam, attachment and backup settings. A record
 * keeps the fields of its form as they were posted. The rules act on what webmail sends: sender
 * and keyword rules refuse it with their message, audit and monitor rules send a copy to their
 * controller; a mail an audit rule meets is held, not delivered, awaiting its audit.
 */
public class SecurityPages
{
    private static final String HOME = WebadminPages.HOME + "SafetyMgr/";

    private static final String ADD = "function addTo(i,t){var v=document.querySelector(i);"
            + "var a=document.querySelector(t);if(v.value){a.value+=(a.value?',':'')+v.value;v.value='';}}";

    /**
     * Each list page: its entry, its table, the class prefix, then the classes of its new button,
     * delete button, row check, row link (its text the id, else the name) and row name ("" for
     * none), and what save does ("list": back to the list, "form": the form again).
     */
    private static final String[][] LISTS = {
        {"SenderRule", "senderrule", "SenderRule_", "NewBtn", "DeleteSenderRuleBtn", "CheckBoxChk",
            "RuleTable_RuleIdLnk SenderRule_RuleTable_RuleIDLnk", "RuleTable_RuleNameTxt", "list"},
        {"KeyRuleRule", "keywordrule", "KeyWordRule_", "NewBtn", "DeleteRuleBtn", "RuleTable_CheckBoxChk",
            "RuleTable_RuleIdLnk", "RuleTable_RuleNameTxt", "list"},
        {"AuditRule", "auditrule", "AuditRule_", "NewBtn", "DelBtn", "RuleTable_RuleChk", "RuleTable_RuleNameLnk", "", "form"},
        {"MonitorRule", "monitorrule", "MonitorRule_", "NewBtn", "DelBtn", "RuleTable_RuleChk", "RuleTable_RuleNameLnk",
            "", "form"},
        {"RoleManagement", "role", "RoleManagement_", "CreateRoleManagementLbl", "DeleteRoleManagementLbl", "CheckBoxChk",
            "", "RolenameMsg", "form"},
        {"groupmanagement", "group", "GroupManagement_", "CreatBtn", "DeleteBtn", "CheckBoxChk", "", "RuleMsg", "form"},
        {"OrganizeBlackWhiteList", "orgbwlist", "OrgBlackWhiteList_", "CreateBtn", "DeleteBtn", "CheckBoxChk", "",
            "SenderAddrTxt", "list"},
    };

    private final Store store;

    private final WebadminPages webadmin;

    private int next = 1;

    /**
     * @param store    the records, and the send rules webmail checks
     * @param webadmin the frame of webadmin pages
     */
    public SecurityPages(Store store, WebadminPages webadmin)
    {
        this.store = store;
        this.webadmin = webadmin;
    }

    /**
     * Registers the pages and the send rules.
     */
    public void register(Router router)
    {
        for (String[] list : LISTS)
        {
            on(router, list[0], (request, admin) -> list(request, list));
        }
        on(router, "LoginSetting", (request, admin) -> setting(request, "LoginSetting",
                field("登录超时(秒)", input("LoginSetting_TimeTxt", "login_timeout", setting("login_timeout"))),
                tag("button", "LoginSetting_SaveLbl").attr("type", "submit").text("保存设置")));
        on(router, "ReportSpam", (request, admin) -> setting(request, "ReportSpam",
                field("个人用户举报垃圾邮件", choice("ReportSpam_OpenPersonalSpamRdo", "personal_spam", "1", "打开"),
                        choice("ReportSpam_ClosePersonalSpamRdo", "personal_spam", "0", "关闭")),
                tag("button", "ReportSpam_SaveBtn").attr("type", "submit").text("保存")));
        on(router, "ManualBackup", this::backup);
        on(router, "AttachmentSetting", this::attachments);
        store.sendRules.add(this::senderRule);
        store.sendRules.add(this::keywordRule);
        store.sendRules.add((user, message) -> copy(user, message, "auditrule", "audit_emails", "keyword", ""));
        store.sendRules.add((user, message) -> copy(user, message, "monitorrule", "monitor_emails", "match", "[Monitor] "));
    }

    private void on(Router router, String entry, BiFunction<Request, User, Html> content)
    {
        router.on(HOME + entry, Router.loggedIn(WebadminPages.HOME, (request, admin) -> {
            Html html = content.apply(request, admin);
            if (html != null)
            {
                request.html(webadmin.frame(admin, entry, html, tag("script").raw(ADD + UserManagerPages.IN_PLACE)));
            }
        }));
    }

    private static boolean posted(Request request)
    {
        return request.exchange.getRequestMethod().equals("POST");
    }

    private static Html input(String cls, String name, String value)
    {
        return tag("input", cls).attr("name", name).attr("value", value);
    }

    /**
     * @return the security settings, one record of table "setting"
     */
    private Map<String, String> settings()
    {
        return store.table("setting").computeIfAbsent("security", k -> new LinkedHashMap<>());
    }

    private String setting(String key)
    {
        return settings().getOrDefault(key, "");
    }

    private Html choice(String cls, String name, String value, String label)
    {
        Html radio = tag("input", cls).attr("type", "radio").attr("name", name).attr("value", value);
        return tag("label").add(value.equals(setting(name)) ? radio.attr("checked", "checked") : radio, text(label));
    }

    /**
     * @return a settings form whose posted fields are kept in the security settings
     */
    private Html setting(Request request, String entry, Html... fields)
    {
        if (posted(request))
        {
            request.names().forEach(name -> settings().put(name, String.join(",", request.params(name))));
        }
        return tag("form").attr("method", "post").attr("action", HOME + entry).add(fields)
                .add(tag("p").text(posted(request) ? "保存成功" : ""));
    }

    private Html backup(Request request, User admin)
    {
        Html form = setting(request, "ManualBackup",
                field("备份方式", choice("ManualBackup_OrganizationClassifyRdo", "backup_by", "org", "按组织结构归类"),
                        choice("ManualBackup_UserClassifyRdo", "backup_by", "user", "按用户")),
                tag("button", "ManualBackup_StartBackupBtn").attr("type", "submit")
                        .attr("onclick", "return confirm('确定开始备份吗？')").text("开始备份"));
        return posted(request) ? form.add(tag("p").text("备份已开始（" + setting("backup_by") + "）")) : form;
    }

    /**
     * The forbidden attachment types: typed ones are added to the list, saved, or deleted from it.
     */
    private Html attachments(Request request, User admin)
    {
        List<String> types = new ArrayList<>(List.of(setting("attach_types").split(",")));
        types.remove("");
        if (request.param("op").equals("del"))
        {
            types.remove(request.param("sel"));
        }
        else if (request.param("op").equals("save"))
        {
            types = new ArrayList<>(request.params("type"));
        }
        settings().put("attach_types", String.join(",", types));
        Html select = tag("select", "AttachmentSetting_AttachNameSelector").attr("name", "sel").attr("size", "5");
        Html kept = tag("span").attr("id", "kept");
        for (String type : types)
        {
            select.add(tag("option").attr("value", type).text(type));
            kept.add(hidden("type", type));
        }
        return tag("form").attr("method", "post").attr("action", HOME + "AttachmentSetting").add(
                field("禁止上传的附件类型", input("AttachmentSetting_AttachmentTypeTxt", "", "").attr("id", "type"),
                        tag("button", "AttachmentSetting_AddBtn").attr("type", "button").attr("onclick",
                                "var v=document.getElementById('type').value;if(v){var o=document.createElement('option');"
                                        + "o.value=o.textContent=v;document.querySelector('[name=sel]').appendChild(o);"
                                        + "var h=document.createElement('input');h.type='hidden';h.name='type';h.value=v;"
                                        + "document.getElementById('kept').appendChild(h);}").text("添加")),
                select, kept,
                tag("button", "AttachmentSetting_DeleteBtn").attr("type", "submit").attr("name", "op").attr("value", "del")
                        .text("删除"),
                tag("button", "AttachmentSetting_SaveBtn").attr("type", "submit").attr("name", "op").attr("value", "save")
                        .text("保存"));
    }

    /**
     * A list page: its records with checks and links, a record's form, saving and deleting.
     */
    private Html list(Request request, String[] page)
    {
        Map<String, Map<String, String>> table = store.table(page[1]);
        String p = page[2];
        String message = "";
        if (posted(request) && request.param("do").equals("del"))
        {
            request.params("sel").stream().filter(id -> page[1].equals("keywordrule") && table.containsKey(id)).forEach(id ->
                    SysLog.add(store, "adminlog", "user", request.user().address, "action", "删除关键字规则: "
                            + table.get(id).getOrDefault("name", id)));
            request.params("sel").forEach(table::remove);
            message = "已删除 " + request.params("sel").size() + " 项";
        }
        else if (posted(request))
        {
            String id = save(request, page, table);
            if (page[8].equals("form"))
            {
                return form(page, id, table.get(id), "保存成功");
            }
        }
        else if (!request.param("id").isEmpty() || request.param("do").equals("new"))
        {
            return form(page, request.param("id"), table.getOrDefault(request.param("id"), Map.of()), "");
        }
        Html rows = tag("table");
        table.forEach((id, record) -> {
            String name = record.getOrDefault("name", id);
            Html row = tag("tr").add(tag("td").add(tag("input", p + page[5]).attr("type", "checkbox").attr("name", "sel")
                    .attr("value", id).key(name)));
            if (!page[6].isEmpty())
            {
                String classes = p + String.join(" " + p, page[6].split(" ")).replace(p + p, p);
                row.add(tag("td").add(Html.link(classes, HOME + page[0] + "?id=" + id,
                        page[7].isEmpty() ? name : id).key(name)));
            }
            if (!page[7].isEmpty())
            {
                row.add(tag("td", p + page[7]).key(name).text(name));
            }
            rows.add(row);
        });
        Html delete = tag("button", p + page[4]);
        Html confirm = tag("span");
        if (page[0].equals("RoleManagement"))
        {
            delete.attr("type", "button").attr("onclick", "document.getElementById('sure').style.display='inline'");
            confirm.attr("id", "sure").attr("style", "display:none").add(text("确定删除所选角色？"),
                    tag("button", p + "SureBtn").attr("type", "submit").text("确定"));
        }
        else
        {
            delete.attr("type", "submit").attr("onclick", "return confirm('确定删除所选项吗？')");
        }
        delete.text("删除");
        Html search = tag("span");
        if (page[0].equals("OrganizeBlackWhiteList"))
        {
            search.add(tag("form").attr("action", HOME + page[0]).add(input(p + "RuleIDTxt", "q", request.param("q")),
                    tag("button", p + "CheckLbl").attr("type", "submit").text("查询")));
            if (!request.param("q").isEmpty())
            {
                search.add(tag("p").text(table.containsKey(request.param("q")) ? "查询到 1 项" : "查询到 0 项"));
            }
        }
        return tag("div").add(search,
                tag("p").add(Html.link(p + page[3], HOME + page[0] + "?do=new", "新建"), text(" " + message + " "),
                        message.isEmpty() ? text("") : Html.link(p + "RuleSet_OkBtn", HOME + page[0], "确定")),
                tag("form").attr("method", "post").attr("action", HOME + page[0] + "?do=del").add(rows, delete, confirm));
    }

    /**
     * Keeps a posted record: every field of the form as posted (several values joined by ",").
     *
     * @return its id
     */
    private String save(Request request, String[] page, Map<String, Map<String, String>> table)
    {
        String id = request.param("id").isEmpty() ? page[1] + next++ : request.param("id");
        Map<String, String> record = new LinkedHashMap<>();
        for (String name : request.names())
        {
            if (!name.equals("id"))
            {
                record.put(name, String.join(",", request.params(name)));
            }
        }
        if (page[0].equals("OrganizeBlackWhiteList"))
        {
            for (String entry : (record.get("entries") + "," + record.get("name")).split(","))
            {
                if (!entry.isBlank())
                {
                    table.put(entry.trim(), Map.of("name", entry.trim()));
                }
            }
            return id;
        }
        record.putIfAbsent("message", page[1].equals("senderrule") ? "您的邮件被发信人规则禁止发送"
                : page[1].equals("keywordrule") ? "您的邮件含有敏感关键字，禁止发送" : "");
        table.put(id, record);
        return id;
    }

    /**
     * @return the form of a record of a list page
     */
    private Html form(String[] page, String id, Map<String, String> r, String message)
    {
        String p = page[2];
        Html form = tag("form").attr("method", "post").attr("action", HOME + page[0]).add(hidden("id", id));
        switch (page[0])
        {
            case "SenderRule" -> form.add(field("规则名称", input(p + "SenderRuleMsg", "name", r.getOrDefault("name", ""))),
                    field("发信人地址", input(p + "SenderAddressMsg", "sender", r.getOrDefault("sender", ""))),
                    field("IP地址", input(p + "IPaddressMsg", "ip", r.getOrDefault("ip", ""))),
                    field("动作", select(p + "ActionDdl", "action", r.get("action"), "1", "允许", "2", "拒绝发信", "3", "拒绝连接")),
                    tag("button", p + "SaveSenderRuleBtn").attr("type", "submit").text("保存"));
            case "KeyRuleRule" -> form.add(field("规则名称", input(p + "RuleSet_RuleNameTxt", "name", r.getOrDefault("name", ""))),
                    field("主题包含", input(p + "RuleSet_SubjectTxt", "subject", r.getOrDefault("subject", ""))),
                    field("正文包含", input(p + "RuleSet_TextMsg", "text", r.getOrDefault("text", ""))),
                    field("操作", select(p + "RuleSet_OperationChoice", "action", r.get("action"), "0", "标记", "1", "拒绝发送")),
                    tag("button", p + "RuleSet_SaveBtn").attr("type", "submit").text("保存"));
            case "AuditRule", "MonitorRule" -> copyForm(form, page[0].equals("AuditRule"), p, r);
            case "RoleManagement" -> form.add(field("角色名称", input(p + "RoleNameTxt", "name", r.getOrDefault("name", ""))),
                    tag("button", p + "SaveBtn").attr("type", "submit").text("保存"),
                    Html.link(p + "returnBtn", HOME + page[0], "返回"));
            case "groupmanagement" -> form.add(field("分组名称", input(p + "NewGroup_RuleNameTxt", "name", r.getOrDefault("name", ""))),
                    field("生效时间", input(p + "NewGroup_ActingHourTxt", "hour", r.getOrDefault("hour", "")), text("时"),
                            input(p + "NewGroup_ActingMinTxt", "min", r.getOrDefault("min", "")), text("分")),
                    tag("button", p + "NewGroup_SaveBtn").attr("type", "submit").text("保存"),
                    Html.link(p + "NewGroup_ReturnBtn", HOME + page[0], "返回"));
            default -> form.add(field("地址", input(p + "NewBlackWhiteList_NameTxt", "name", "").attr("id", "entry"),
                            tag("button", p + "NewBlackWhiteList_AddBtn").attr("type", "button")
                                    .attr("onclick", "addTo('#entry','[name=entries]')").text("添加"),
                            tag("textarea").attr("name", "entries").attr("readonly", "readonly")),
                    tag("button", p + "NewBlackWhiteList_SaveBtn").attr("type", "submit").text("保存"));
        }
        return form.add(tag("p").text(message));
    }

    private void copyForm(Html form, boolean audit, String p, Map<String, String> r)
    {
        String emails = audit ? "audit_emails" : "monitor_emails";
        String scope = audit ? "AuditEmailRdo" : "MonitorEmailRdo";
        String txt = audit ? "AuditEmailTxt" : "MonitorEmailTxt";
        Html scopes = tag("span");
        for (String s : new String[] {"所有邮箱", "指定邮箱"})
        {
            Html radio = tag("input", p + "RuleSet_" + scope).key(s).attr("type", "radio").attr("name", "scope").attr("value", s);
            scopes.add(s.equals(r.get("scope")) ? radio.attr("checked", "checked") : radio, text(s + " "));
        }
        form.add(field("规则名称", input(p + "RuleSet_RuleNameTxt", "name", r.getOrDefault("name", ""))),
                field(audit ? "审核邮箱" : "监控邮箱", scopes, input(p + "RuleSet_" + txt, "", "").attr("id", "email"),
                        tag("button", p + "RuleSet_Add" + (audit ? "Audit" : "Monitor") + "EmailBtn").attr("type", "button")
                                .attr("onclick", "addTo('#email','[name=" + emails + "]')").text("添加"),
                        tag("textarea").attr("name", emails).attr("readonly", "readonly").text(r.getOrDefault(emails, ""))));
        if (audit)
        {
            Html ranges = tag("span");
            for (String s : new String[] {"发信", "收信"})
            {
                Html check = tag("input", p + "RuleSet_AuditRangeChk").key(s).attr("type", "checkbox").attr("name", "range")
                        .attr("value", s);
                ranges.add(r.getOrDefault("range", "").contains(s) ? check.attr("checked", "checked") : check, text(s + " "));
            }
            form.add(field("审核范围", ranges));
        }
        else
        {
            Html local = tag("input", p + "RuleSet_SendLocalChk").attr("type", "checkbox").attr("name", "send_local");
            form.add(field("只监控本域发信", r.containsKey("send_local") ? local.attr("checked", "checked") : local),
                    field("收件人包含", input(p + "RuleSet_RecipientIncludeTxt", "recipient", r.getOrDefault("recipient", ""))));
        }
        String key = audit ? "keyword" : "match";
        Html subject = tag("input", p + "RuleSet_SubjectRdo").attr("type", "radio").attr("name", "in").attr("value", "subject");
        Html body = tag("input").attr("type", "radio").attr("name", "in").attr("value", "body");
        form.add(field("规则类型", select(p + "RuleSet_RuleTypeSelect", "type", r.get("type"), "1", "所有邮件", "2", "内容匹配")),
                field("匹配", input(p + "RuleSet_" + (audit ? "KeyWordTxt" : "MatchRuleTxt"), key, r.getOrDefault(key, "")),
                        "body".equals(r.get("in")) ? subject : subject.attr("checked", "checked"), text("主题 "),
                        "body".equals(r.get("in")) ? body.attr("checked", "checked") : body, text("正文")),
                field(audit ? "审核员" : "监控员", input(p + "RuleSet_ControllerTxt", "controller", r.getOrDefault("controller", ""))),
                tag("button", p + "RuleSet_SaveBtn").attr("type", "submit").text("保存"),
                Html.link(p + "RuleSet_ReturnBtn", HOME + (audit ? "AuditRule" : "MonitorRule"), "返回"));
    }

    /**
     * @return a select of value/text pairs with the value given chosen
     */
    private static Html select(String cls, String name, String chosen, String... pairs)
    {
        Html select = tag("select", cls).attr("name", name);
        for (int i = 0; i < pairs.length; i += 2)
        {
            Html option = tag("option").attr("value", pairs[i]).text(pairs[i + 1]);
            select.add(pairs[i].equals(chosen) ? option.attr("selected", "selected") : option);
        }
        return select;
    }

    /**
     * @return the full address of one typed in a rule (a bare name gets the default domain)
     */
    private String address(String typed)
    {
        return (typed.contains("@") ? typed : typed + "@" + store.defaultDomain()).trim().toLowerCase();
    }

    private static String subject(MimeMessage message)
    {
        try
        {
            return message.getSubject() == null ? "" : message.getSubject();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * @return the text of a part and its sub-parts
     */
    private static String body(Part part)
    {
        try
        {
            Object content = part.getContent();
            if (content instanceof Multipart multipart)
            {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < multipart.getCount(); i++)
                {
                    text.append(body(multipart.getBodyPart(i)));
                }
                return text.toString();
            }
            return content instanceof String s ? s : "";
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * @return the refusal of the first sender rule that refuses mail (action 2) from this sender
     */
    private String senderRule(User user, MimeMessage message)
    {
        for (Map<String, String> rule : store.table("senderrule").values())
        {
            if ("2".equals(rule.get("action")) && !rule.getOrDefault("sender", "").isBlank()
                    && address(rule.get("sender")).equals(user.address))
            {
                return rule.get("message");
            }
        }
        return null;
    }

    /**
     * @return the refusal of the first keyword rule that refuses (action 1) mail whose subject or
     *         text holds its word
     */
    private String keywordRule(User user, MimeMessage message)
    {
        for (Map<String, String> rule : store.table("keywordrule").values())
        {
            String subject = rule.getOrDefault("subject", "");
            String text = rule.getOrDefault("text", "");
            if ("1".equals(rule.get("action")) && (!subject.isEmpty() && subject(message).contains(subject)
                    || !text.isEmpty() && body(message).contains(text)))
            {
                return rule.get("message");
            }
        }
        return null;
    }

    /**
     * Sends a copy of a mail to the controller of each audit or monitor rule it meets: from a
     * chosen sender (or any), to a recipient holding the text given (monitor), with its word in
     * the subject or text (rule type 2).
     *
     * @return {@link Store#HELD} and a notice when an audit rule met the mail, else null (mail goes)
     */
    private String copy(User user, MimeMessage message, String kind, String emails, String key, String prefix)
    {
        String held = null;
        for (Map<String, String> rule : store.table(kind).values())
        {
            boolean sender = !"指定邮箱".equals(rule.get("scope"))
                    || List.of(rule.getOrDefault(emails, "").split(",")).stream().anyMatch(e -> address(e).equals(user.address));
            boolean range = !kind.equals("auditrule") || rule.getOrDefault("range", "").contains("发信");
            String word = rule.getOrDefault(key, "");
            boolean match = !"2".equals(rule.get("type")) || !word.isEmpty()
                    && ("body".equals(rule.get("in")) ? body(message) : subject(message)).contains(word);
            boolean recipient = rule.getOrDefault("recipient", "").isBlank() || recipients(message).contains(rule.get("recipient").trim());
            User controller = store.user(address(rule.getOrDefault("controller", "")));
            if (sender && range && match && recipient && controller != null)
            {
                try
                {
                    MimeMessage copy = new MimeMessage(message);
                    copy.setSubject(prefix + subject(message), "UTF-8");
                    if (kind.equals("auditrule"))
                    {
                        copy.setHeader("X-Mail-Kind", jakarta.mail.internet.MimeUtility.encodeText("审核通知", "UTF-8", "B"));
                        held = Store.HELD + "邮件已提交审核，审核通过后投递";
                    }
                    store.mail.deliver(controller.address, copy);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
        return held;
    }

    private static String recipients(MimeMessage message)
    {
        StringBuilder all = new StringBuilder();
        try
        {
            for (Address a : message.getAllRecipients() == null ? new Address[0] : message.getAllRecipients())
            {
                all.append(a).append(',');
            }
        }
        catch (Exception e)
        {
            return "";
        }
        return all.toString().toLowerCase();
    }
}
