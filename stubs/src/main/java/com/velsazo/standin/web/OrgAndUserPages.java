/*
 * Stand-in for the mail server under test, not the server itself: the webadmin org and batch pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;
import static com.velsazo.standin.web.UserManagerPages.field;
import static com.velsazo.standin.web.UserManagerPages.hidden;

import com.icegreen.greenmail.store.StoredMessage;
import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Webadmin's org manager (orgs with their domains, cos and quotas), the batch pages (import and
 * export of users as .xls, import of org contacts, and delete, disable, hide, lock and recover of
 * the addresses of an uploaded list, one a line), recovery of deleted users, and mailbox
 * migration with its webmail page. Deleted users are kept in the table "deleted" until recovered.
 * A migration opened in webadmin is kept in the table "migration" by the org of the admin; a user
 * of that org who starts it gets the source account's mail copied, kept in the table "migrated".
 */
public class OrgAndUserPages
{
    private static final String HOME = WebadminPages.HOME + "OrgAndUser/";

    /** each batch page on a list of addresses: its entry, what it does, the attribute it sets */
    private static final String[][] BATCH = {
        {"BatchDeleteUser", "删除"}, {"BatchDisableUser", "禁用", "status", "disabled"},
        {"BatchHideUser", "隐藏", "hidden", "1"}, {"BatchLockUser", "锁定", "locked", "1"},
        {"BatchRecoverUser", "恢复"},
    };

    private final Store store;

    private final WebadminPages webadmin;

    private final WebmailPages webmail;

    /**
     * @param store    the accounts, orgs and domains
     * @param webadmin the frame of webadmin pages
     * @param webmail  the frame of webmail pages, for the migration page
     */
    public OrgAndUserPages(Store store, WebadminPages webadmin, WebmailPages webmail)
    {
        this.store = store;
        this.webadmin = webadmin;
        this.webmail = webmail;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        on(router, "OrgManager", this::orgs);
        for (String[] batch : BATCH)
        {
            on(router, batch[0], (request, admin) -> batch(request, batch));
        }
        on(router, "BatchImport", this::importUsers);
        on(router, "BatchExport", this::export);
        on(router, "BatchImportContact", this::importContacts);
        on(router, "RecoverUser", this::recover);
        on(router, "MailboxMigration", this::migration);
        webmail.nav("Index_StartMigrationBtn", WebmailPages.HOME + "migration?do=start", "邮箱搬家");
        router.on(WebmailPages.HOME + "migration", Router.loggedIn(WebmailPages.HOME, (request, user) -> request.html(
                webmail.frame(user, "邮箱搬家", progress(request, user)))));
    }

    /** a webadmin page of this group, answering with its content */
    private interface Content
    {
        Html handle(Request request, User admin) throws Exception;
    }

    private void on(Router router, String entry, Content content)
    {
        router.on(HOME + entry, Router.loggedIn(WebadminPages.HOME, (request, admin) -> {
            Html html = content.handle(request, admin);
            if (html != null)
            {
                request.html(webadmin.frame(admin, entry, html, tag("script").raw(UserManagerPages.IN_PLACE)));
            }
        }));
    }

    private static boolean posted(Request request)
    {
        return request.exchange.getRequestMethod().equals("POST");
    }

    /**
     * @return the org list with its search, an org's form, or the list after saving one
     */
    private Html orgs(Request request, User admin)
    {
        String id = request.param("org");
        if (posted(request))
        {
            saveOrg(request);
            return tag("div").add(tag("p").text("保存成功"),
                    Html.link("OrgManager_OrgSetting_BackBtn", HOME + "OrgManager", "返回"), orgList(""));
        }
        if (!id.isEmpty() || request.param("do").equals("new"))
        {
            return orgForm(id);
        }
        return orgList(request.param("q"));
    }

    private Html orgList(String q)
    {
        Html table = tag("table").add(tag("tr").add(tag("th").text("组织"), tag("th").text("域名")));
        store.table("org").forEach((id, org) -> {
            if (org.get("name").contains(q))
            {
                table.add(tag("tr").add(
                        tag("td").add(Html.link("OrgManager_OrgTable_OrgNameLnk", HOME + "OrgManager?org=" + id,
                                org.get("name")).key(org.get("name"))),
                        tag("td", "OrgManager_OrgTable_OrgDomain").key(org.get("name")).text(String.join(",", domains(id)))));
            }
        });
        return tag("div").add(tag("form").attr("action", HOME + "OrgManager").add(
                        tag("input", "OrgManager_Search_KeyWordTxt").attr("name", "q").attr("value", q),
                        tag("button", "OrgManager_Search_SearchBtn").attr("type", "submit").text("搜索"),
                        Html.link("OrgManager_NewOrgBtn", HOME + "OrgManager?do=new", "新建组织")),
                table);
    }

    private List<String> domains(String org)
    {
        List<String> domains = new ArrayList<>();
        store.table("domain").forEach((d, domain) -> {
            if (org.equals(domain.get("org_id")))
            {
                domains.add(d);
            }
        });
        return domains;
    }

    private Html orgForm(String id)
    {
        Map<String, String> org = id.isEmpty() ? Map.of() : store.table("org").get(id);
        Html orgId = tag("input", "OrgManager_OrgSetting_OrgIdTxt").attr("name", "id").attr("value", id);
        Html cos = tag("select", "OrgManager_OrgSetting_CosDdl").attr("id", "cos");
        store.table("cos").forEach((c, v) -> cos.add(tag("option").attr("value", c).text(v.get("name"))));
        return tag("form").attr("method", "post").attr("action", HOME + "OrgManager").add(
                field("组织ID", id.isEmpty() ? orgId : orgId.attr("readonly", "readonly")),
                field("组织名称", tag("input", "OrgManager_OrgSetting_OrgNameTxt OrgManager_OrgInfo_OrgNameTxt")
                        .attr("name", "name").attr("value", org.getOrDefault("name", ""))),
                field("域名", tag("input", "OrgManager_OrgSetting_DomainTxt").attr("name", "domain").attr("id", "domain"),
                        tag("button", "OrgManager_OrgSetting_AddDomainBtn").attr("type", "button")
                                .attr("onclick", "addTo('#domain','[name=domains]')").text("添加域名"),
                        tag("textarea").attr("name", "domains").attr("readonly", "readonly")
                                .text(String.join(",", domains(id)))),
                field("COS", cos, tag("button", "OrgManager_OrgSetting_AddCosBtn").attr("type", "button")
                                .attr("onclick", "addTo('#cos','[name=cos_ids]')").text("添加"),
                        tag("textarea").attr("name", "cos_ids").attr("readonly", "readonly")
                                .text(org.getOrDefault("cos_id", ""))),
                field("管理员密码", tag("input", "OrgManager_OrgSetting_AdminPwdTxt").attr("type", "password")
                        .attr("name", "admin_pwd")),
                quota(org, "会议室", "MeetingRoom", "meeting_room"), quota(org, "邮件列表", "MailList", "mail_list"),
                quota(org, "企业网盘", "ErpNetDisk", "erp_netdisk"),
                tag("button", "OrgManager_OrgSetting_SaveBtn").attr("type", "submit").text("保存"),
                Html.link("OrgManager_OrgSetting_BackBtn", HOME + "OrgManager", "返回"),
                tag("script").raw("function addTo(i,t){var v=document.querySelector(i);var a=document.querySelector(t);"
                        + "if(v.value){a.value+=(a.value?',':'')+v.value;if(v.tagName=='INPUT')v.value='';}}"));
    }

    private static Html quota(Map<String, String> org, String label, String name, String key)
    {
        Html check = tag("input", "OrgManager_OrgSetting_" + name + "Chk").attr("type", "checkbox").attr("name", key + "_on");
        return field(label, "1".equals(org.get(key + "_on")) ? check.attr("checked", "checked") : check,
                tag("input", "OrgManager_OrgSetting_" + name + "Txt").attr("name", key)
                        .attr("value", org.getOrDefault(key, "")));
    }

    private void saveOrg(Request request)
    {
        Map<String, String> org = store.table("org").computeIfAbsent(request.param("id"), k -> new LinkedHashMap<>());
        org.put("name", request.param("name"));
        org.put("cos_id", request.param("cos_ids"));
        for (String key : new String[] {"meeting_room", "mail_list", "erp_netdisk"})
        {
            org.put(key, request.param(key));
            org.put(key + "_on", request.param(key + "_on").isEmpty() ? "0" : "1");
        }
        if (!request.param("admin_pwd").isEmpty())
        {
            org.put("admin_pwd", request.param("admin_pwd"));
        }
        List<String> domains = new ArrayList<>(List.of((request.param("domains") + "," + request.param("domain")).split(",")));
        for (String domain : domains)
        {
            if (!domain.isBlank())
            {
                store.table("domain").computeIfAbsent(domain.trim(), k -> new LinkedHashMap<>()).put("org_id", request.param("id"));
            }
        }
    }

    /**
     * @return a file field with its browse button, in a form posting to an entry
     */
    private static Html upload(String cls, String entry, Html... more)
    {
        return tag("form").attr("method", "post").attr("enctype", "multipart/form-data").attr("action", HOME + entry)
                .add(more).add(tag("p").add(tag("button", cls + "_BrowseBtn").attr("type", "button")
                        .attr("onclick", "document.getElementById('file').style.display='inline'").text("浏览"),
                        tag("input").attr("type", "file").attr("name", "file").attr("id", "file")));
    }

    /**
     * Upload of a list of addresses, the list read back with a button to go on, then the action done.
     */
    private Html batch(Request request, String[] batch)
    {
        String cls = batch[0] + "_" + batch[0];
        if (!request.params("address").isEmpty())
        {
            List<String> done = new ArrayList<>();
            for (String address : request.params("address"))
            {
                if (act(batch, address))
                {
                    done.add(address);
                }
            }
            return tag("div").add(tag("p").text("已" + batch[1] + " " + done.size() + " 个用户: " + String.join(", ", done)),
                    Html.link(cls + "_BackBtn", UserManagerPages.PATH, "返回组织用户"));
        }
        if (!request.uploads("file").isEmpty())
        {
            Html form = tag("form").attr("method", "post").attr("action", HOME + batch[0]);
            Html names = tag("ul");
            for (String line : new String(request.uploads("file").get(0).data(), StandardCharsets.UTF_8).split("\\R"))
            {
                if (!line.isBlank())
                {
                    form.add(hidden("address", line.trim()));
                    names.add(tag("li").text(line.trim()));
                }
            }
            return form.add(names, tag("button", cls + "_DelBtn").attr("type", "submit").text("确认" + batch[1]));
        }
        return upload(cls, batch[0], tag("p").text("上传用户名单，每行一个地址")).add(
                tag("button", cls + "_UploadDelBtn").attr("type", "submit").text("上传"));
    }

    /**
     * Does a batch action on one address.
     *
     * @return whether the address had something to do
     */
    private boolean act(String[] batch, String address)
    {
        User user = store.user(address);
        switch (batch[0])
        {
            case "BatchDeleteUser" ->
            {
                if (user != null)
                {
                    store.table("deleted").put(user.address, new LinkedHashMap<>(user.attrs()));
                }
                return user != null && store.deleteUser(address);
            }
            case "BatchRecoverUser" ->
            {
                Map<String, String> attrs = store.table("deleted").remove(address.toLowerCase());
                if (attrs != null)
                {
                    store.addUser(address, attrs);
                }
                return attrs != null;
            }
            default ->
            {
                if (user != null)
                {
                    user.set(batch[2], batch[3]);
                }
                return user != null;
            }
        }
    }

    /**
     * @return the rows of the first sheet of an uploaded .xls, each a list of cell texts
     */
    private static List<List<String>> rows(Request request) throws Exception
    {
        List<List<String>> rows = new ArrayList<>();
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(request.uploads("file").get(0).data())))
        {
            DataFormatter format = new DataFormatter();
            for (Row row : book.getSheetAt(0))
            {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(format.formatCellValue(cell).trim()));
                rows.add(cells);
            }
        }
        return rows;
    }

    /**
     * Imports users from an .xls: a row per user, address (or name) then true name; the first row
     * is a header when its first cell holds no letter or digit.
     */
    private Html importUsers(Request request, User admin) throws Exception
    {
        if (request.uploads("file").isEmpty())
        {
            return upload("BatchImport_BatchImport", "BatchImport",
                    field("初始密码", tag("input", "BatchImport_BatchImport_PasswordTxt").attr("name", "pwd")),
                    field("首次登录修改密码", tag("input", "BatchImport_BatchImport_PwdFirstLoginIcn").attr("type", "checkbox")
                            .attr("name", "first_login_change")))
                    .add(tag("button", "BatchImport_BatchImport_ImpoortFileBtn").attr("type", "submit").text("导入"));
        }
        Html done = tag("ul");
        for (List<String> row : rows(request))
        {
            if (row.isEmpty() || !row.get(0).matches("[\\w.@-]+"))
            {
                continue;
            }
            Map<String, String> attrs = new LinkedHashMap<>();
            attrs.put("password", request.param("pwd"));
            attrs.put("cos_id", "1");
            attrs.put("true_name", row.size() > 1 ? row.get(1) : "");
            attrs.put("first_login_change", request.param("first_login_change").isEmpty() ? "0" : "1");
            String address = row.get(0).contains("@") ? row.get(0) : row.get(0) + "@" + store.defaultDomain();
            done.add(tag("li").text(store.addUser(address, attrs).address));
        }
        return tag("div").add(tag("p").text("导入完成"), done);
    }

    /**
     * Exports the users of an org as an .xls download: address, name and the chosen columns.
     */
    private Html export(Request request, User admin) throws Exception
    {
        if (!posted(request))
        {
            Html orgs = tag("select", "BatchExport_BatchExport_SelectOrgDdl").attr("name", "org");
            store.table("org").forEach((id, org) -> orgs.add(tag("option").attr("value", id).text(org.get("name"))));
            return tag("form").attr("method", "post").attr("action", HOME + "BatchExport").attr("data-native", "1").add(
                    field("组织", orgs),
                    field("导出项", tag("input", "BatchExport_BatchExport_HomeNumIcn").attr("type", "checkbox")
                                    .attr("name", "col").attr("value", "home_phone"), UserManagerPages.text("住宅电话 "),
                            tag("input", "BatchExport_BatchExport_MobileNum").attr("type", "checkbox")
                                    .attr("name", "col").attr("value", "mobile"), UserManagerPages.text("手机")),
                    tag("button", "BatchExport_BatchExport_ImpotrBtn").attr("type", "submit").text("导出"));
        }
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream())
        {
            Sheet sheet = book.createSheet("users");
            List<String> columns = new ArrayList<>(List.of("address", "true_name"));
            columns.addAll(request.params("col"));
            Row head = sheet.createRow(0);
            for (int i = 0; i < columns.size(); i++)
            {
                head.createCell(i).setCellValue(columns.get(i));
            }
            for (User user : store.users())
            {
                if (request.param("org").equals(user.attr("org_id")))
                {
                    Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                    for (int i = 0; i < columns.size(); i++)
                    {
                        row.createCell(i).setCellValue(i == 0 ? user.address : user.attr(columns.get(i)));
                    }
                }
            }
            book.write(out);
            request.download("users.xls", out.toByteArray());
        }
        return null;
    }

    /**
     * Imports org contacts from an .xls (name, address, mobile a row) after a confirmation; they go
     * to the table "orgcontact".
     */
    private Html importContacts(Request request, User admin) throws Exception
    {
        String cls = "BatchImportContact_BatchImportContact_";
        if (!request.params("contact").isEmpty())
        {
            for (String contact : request.params("contact"))
            {
                String[] c = contact.split("\t", -1);
                Map<String, String> record = new LinkedHashMap<>();
                record.put("name", c[0]);
                record.put("mobile", c.length > 2 ? c[2] : "");
                store.table("orgcontact").put(c.length > 1 ? c[1] : c[0], record);
            }
            return tag("p").text("已导入 " + request.params("contact").size() + " 个联系人");
        }
        if (request.uploads("file").isEmpty())
        {
            return upload("BatchImportContact_BatchImportContact", "BatchImportContact")
                    .add(tag("button", cls + "ImpoortFileBtn").attr("type", "submit").text("导入"));
        }
        Html form = tag("form").attr("method", "post").attr("action", HOME + "BatchImportContact");
        Html table = tag("table");
        for (List<String> row : rows(request))
        {
            if (row.size() > 1 && row.get(1).contains("@"))
            {
                form.add(hidden("contact", String.join("\t", row)));
                Html tr = tag("tr");
                row.forEach(cell -> tr.add(tag("td").text(cell)));
                table.add(tr);
            }
        }
        return form.add(table, tag("button", cls + "ReSureImportBtn").attr("type", "submit").text("确认导入"));
    }

    /**
     * @return the deleted users whose address holds the typed text, with their recovery
     */
    private Html recover(Request request, User admin)
    {
        String cls = "RecoverUser_RecoverUser_";
        for (String address : request.params("address"))
        {
            act(BATCH[4], address);
        }
        Html table = tag("table", cls + "DataTbl").add(tag("tr").add(tag("th").text("已删除用户"), tag("th").text("操作")));
        store.table("deleted").forEach((address, attrs) -> {
            if (address.contains(request.param("q").toLowerCase()))
            {
                table.add(tag("tr").add(tag("td").text(address), tag("td").add(tag("form").attr("method", "post")
                        .add(hidden("address", address), tag("button").attr("type", "submit").text("恢复")))));
            }
        });
        return tag("div").add(tag("form").attr("action", HOME + "RecoverUser").add(
                Html.link(cls + "RefreshBtn", HOME + "RecoverUser", "刷新"),
                tag("button", cls + "SearchBtn").attr("type", "button")
                        .attr("onclick", "document.querySelector('.RecoverUser_RecoverUser_MailAdrrTxt').focus()").text("搜索"),
                tag("input", cls + "MailAdrrTxt").attr("name", "q").attr("value", request.param("q")),
                tag("button", cls + "SureBtn").attr("type", "submit").text("确定")), table);
    }

    /**
     * @return the migration page: its tabs, the state query (the users who started a migration), the
     *         form that opens a migration for the admin's org, and its test of the source account
     */
    private Html migration(Request request, User admin) throws Exception
    {
        String cls = "MailboxMigration_MailboxMigration_";
        String open = "MailboxMigration_OpenMailboxMigration_";
        Html tabs = tag("p").add(Html.link(cls + "StartMigrationLlb", HOME + "MailboxMigration", "开始搬家"),
                UserManagerPages.text(" "), Html.link(cls + "StateQueryLlb", HOME + "MailboxMigration?do=state", "状态查询"));
        if (posted(request))
        {
            String problem = sourceProblem(request, request.param("server"), request.param("account"), request.param("pwd"));
            if (request.param("do").equals("test"))
            {
                request.send(200, "text/plain; charset=utf-8",
                        (problem == null ? "测试成功" : "测试失败: " + problem).getBytes(StandardCharsets.UTF_8));
                return null;
            }
            if (problem != null)
            {
                return tag("div").add(tabs, tag("p").text("开启邮箱搬家失败: " + problem));
            }
            Map<String, String> setting = new LinkedHashMap<>();
            setting.put("method", request.param("method").equals("1") ? "imap" : "pop");
            setting.put("server", request.param("server"));
            setting.put("account", request.param("account"));
            setting.put("pwd", request.param("pwd"));
            setting.put("ssl", request.param("ssl"));
            store.table("migration").put(admin.attr("org_id"), setting);
            return tag("div").add(tabs, tag("p", open + "OpenSuccessInfo").text("开启邮箱搬家成功"));
        }
        if (request.param("do").equals("open"))
        {
            return tag("div").add(tabs, tag("form").attr("method", "post").attr("action", HOME + "MailboxMigration").add(
                    field("方式", tag("select", open + "MoveMethodDdl").attr("name", "method").add(
                            tag("option").attr("value", "0").text("POP3"), tag("option").attr("value", "1").text("IMAP"))),
                    field("服务器", tag("input", open + "ServerAdrrTxt").attr("name", "server")),
                    field("SSL", tag("input").attr("type", "checkbox").attr("name", "ssl").attr("value", "1")),
                    field("测试帐号", tag("input", open + "TestAccountTxt").attr("name", "account")),
                    field("密码", tag("input", open + "PassWordTxt").attr("type", "password").attr("name", "pwd")),
                    tag("button", open + "TestBtn").attr("type", "button").attr("onclick", "fetch(this.form.action"
                            + " + '?do=test', {method: 'POST', body: new URLSearchParams(new FormData(this.form))})"
                            + ".then(r => r.text()).then(t => document.getElementById('tested').textContent = t)")
                            .text("测试"),
                    tag("span").attr("id", "tested"),
                    tag("button", open + "OpenBtn").attr("type", "submit").text("开通")));
        }
        Html table = tag("table", cls + "DataTbl").add(tag("tr").add(tag("th").text("用户"), tag("th").text("方式"),
                tag("th").text("源帐号"), tag("th").text("已搬邮件")));
        store.table("migrated").forEach((address, done) -> {
            if (address.contains(request.param("q").toLowerCase()))
            {
                table.add(tag("tr").add(tag("td").text(address),
                        tag("td").text(done.get("method") + (done.get("ssl").isEmpty() ? "" : " SSL")),
                        tag("td").text(done.get("account") + " (" + done.get("server") + ")"), tag("td").text(done.get("copied"))));
            }
        });
        return tag("div").add(tabs, Html.link(cls + "OpenMailboxMigrationBtn", HOME + "MailboxMigration?do=open", "开通搬家"),
                tag("form").attr("action", HOME + "MailboxMigration").add(hidden("do", "state"),
                        tag("input", cls + "UserNameTxt").attr("name", "q").attr("value", request.param("q")),
                        tag("button", cls + "CheckBtn").attr("type", "submit").text("查询")), table);
    }

    /**
     * @return why the source of a migration cannot be read, or null: the server must be this
     *         stand-in (an address the request reached it on, or one of its domains) and the account
     *         and password one of its accounts
     */
    private String sourceProblem(Request request, String server, String account, String pwd)
    {
        boolean here = store.table("domain").containsKey(server.trim().toLowerCase());
        try
        {
            here = here || !server.isBlank()
                    && InetAddress.getByName(server.trim()).equals(request.exchange.getLocalAddress().getAddress());
        }
        catch (UnknownHostException e)
        {
            here = false;
        }
        User source = store.user(account.trim());
        return !here ? "无法连接服务器 " + server : source == null || !source.accepts(pwd) ? "帐号或密码错误" : null;
    }

    /**
     * @return the webmail migration page of a user: starting ("do=start") copies the source account's
     *         mail (the inbox by POP, every folder by IMAP) into the user's folders of the same names,
     *         once; then the progress, what was copied against what the source holds now
     */
    private Html progress(Request request, User user) throws Exception
    {
        Map<String, String> setting = store.table("migration").get(user.attr("org_id"));
        Map<String, String> done = store.table("migrated").get(user.address);
        if (done == null && setting != null && request.param("do").equals("start"))
        {
            String problem = sourceProblem(request, setting.get("server"), setting.get("account"), setting.get("pwd"));
            if (problem != null)
            {
                return tag("p").text("搬家失败: " + problem);
            }
            int copied = 0;
            for (Map.Entry<String, List<StoredMessage>> folder : store.mail.messages(store.user(setting.get("account"))
                    .address, setting.get("method").equals("imap")).entrySet())
            {
                for (StoredMessage stored : folder.getValue())
                {
                    store.mail.folder(user.address, folder.getKey()).appendMessage(stored.getMimeMessage(),
                            stored.getFlags(), stored.getReceivedDate());
                    copied++;
                }
            }
            done = new LinkedHashMap<>(setting);
            done.remove("pwd");
            done.put("copied", String.valueOf(copied));
            store.table("migrated").put(user.address, done);
        }
        if (done == null)
        {
            return tag("p").text(setting == null ? "没有开通邮箱搬家" : "邮箱搬家尚未开始");
        }
        int held = store.mail.messages(store.user(done.get("account")).address, done.get("method").equals("imap"))
                .values().stream().mapToInt(List::size).sum();
        int copied = Integer.parseInt(done.get("copied"));
        int percent = held == 0 ? 100 : Math.min(100, copied * 100 / held);
        return tag("div").add(tag("p").add(tag("a", "Index_Progress").attr("href", WebmailPages.HOME + "migration")
                        .text("搬家进度: " + percent + "%（已搬 " + copied + " 封, 源邮箱 " + held + " 封）")),
                tag("div", "Index_CompleteBar").attr("style", "background:#6c6;width:" + percent * 2 + "px")
                        .text(copied >= held ? "已完成" : "未完成"));
    }
}
