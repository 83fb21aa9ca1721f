/*
 * Stand-in for the mail server under test, not the server itself: webadmin audit, customize and system settings.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;
import static com.velsazo.standin.web.SysLog.form;
import static com.velsazo.standin.web.SysLog.radio;
import static com.velsazo.standin.web.SysLog.select;
import static com.velsazo.standin.web.SysLog.submit;
import static com.velsazo.standin.web.SysLog.text;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The webadmin pages of the audit menu (logs of logins and admin actions), the customize menu
 * (letters, footers, login page and mailbox face, kept in the table "setting" by page) and the
 * system settings menu (common, interface, log and retention settings, domains). Also records
 * the logins of both modules.
 */
public class SysPages
{
    private static final String HOME = WebadminPages.HOME;

    /**
     * Posts a form (but an export, which the browser saves) by a synchronous request and puts the answer's body
     * in place, so that the page has changed when the click that submitted returns.
     */
    private static final String IN_PLACE = "document.addEventListener('submit',function(e){var f=e.target,b=e.submitter;"
            + "if(b&&b.value==='export'){return;}e.preventDefault();var a=f.getAttribute('action');"
            + "var x=new XMLHttpRequest();x.open('POST',a||location.href,false);x.send(new FormData(f,b));"
            + "document.body.innerHTML=new DOMParser().parseFromString(x.responseText,'text/html').body.innerHTML;"
            + "if(a){history.replaceState(null,'',a);}});";

    private final Store store;

    private final WebadminPages admin;

    /**
     * @param store the data the pages show and keep
     * @param admin the webadmin frame
     */
    public SysPages(Store store, WebadminPages admin)
    {
        this.store = store;
        this.admin = admin;
    }

    /** the content of a page, or null when the page has answered itself */
    interface Content
    {
        Html[] build(Request request, User user) throws Exception;
    }

    /**
     * Registers a logged-in webadmin page in the frame, its forms posted in place.
     */
    void page(Router router, String path, String title, Content content)
    {
        router.on(HOME + path, Router.loggedIn(HOME, (request, user) -> {
            Html[] html = content.build(request, user);
            if (html != null)
            {
                Html[] page = java.util.Arrays.copyOf(html, html.length + 1);
                page[html.length] = tag("script").raw(IN_PLACE);
                request.html(admin.frame(user, title, page));
            }
        }));
    }

    /**
     * @return the settings of a page, created empty
     */
    private Map<String, String> setting(String page)
    {
        return store.table("setting").computeIfAbsent(page, k -> new LinkedHashMap<>());
    }

    /**
     * Registers the pages and the login records.
     */
    public void register(Router router)
    {
        SysLog.recordLogins(router, store, HOME, "webadmin");
        SysLog.recordLogins(router, store, WebmailPages.HOME, "webmail");
        Router.Page root = router.page("/");
        router.on("/", request -> {
            java.net.URI uri = request.exchange.getRequestURI();
            if (uri.getRawAuthority() == null)
            {
                root.handle(request);
                return;
            }
            request.redirect("/" + uri.getRawAuthority() + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        });
        audit(router);
        customize(router);
        systemSettings(router);
    }

    private void audit(Router router)
    {
        page(router, "AuditManagementModule/AutoForwardUser", "自动转发的用户", (r, u) -> {
            Html table = tag("table").attr("border", "1").add(tag("tr").add(
                    tag("th", "AutoForwardUser_UserNameLbl").text("用户姓名"), tag("th").text("邮箱地址"),
                    tag("th").text("转发地址")));
            for (User user : store.users())
            {
                if (!user.attr("forward").isEmpty())
                {
                    table.add(tag("tr").add(tag("td").text(user.attr("true_name")), tag("td").text(user.address),
                            tag("td").text(user.attr("forward"))));
                }
            }
            return new Html[] {form(submit("AutoForwardUser_QueryBtn", "query", "查询")), table};
        });
        page(router, "AuditManagementModule/ManagingLog", "管理员操作日志", (r, u) -> {
            Html table = tag("table").attr("border", "1").add(tag("tr").add(tag("th").text("登录用户"),
                    tag("th").text("操作内容"), tag("th").text("操作时间")));
            for (Map<String, String> log : SysLog.list(store, "adminlog", l -> SysLog.within(l, r.param("period"))))
            {
                table.add(tag("tr").add(tag("td", "ManagingLog_LoginUserLbl").text(log.get("user")),
                        tag("td", "ManagingLog_ActionTxt").text(log.get("action")), tag("td").text(log.get("time"))));
            }
            return new Html[] {queryForm("ManagingLog_", r), table};
        });
        roleLog(router, "SafetyManagerLog", "安全管理员日志", "SM");
        roleLog(router, "SecurityAuditorLog", "安全审核员日志", "AU");
        page(router, "AuditManagementModule/UserActionLog", "用户操作日志", (r, u) -> new Html[] {
            queryForm("UserActionLog_", r),
            tag("table").attr("border", "1").add(tag("tr").add(tag("th", "UserActionLog_OperateTimeLbl").text("操作时间"),
                    tag("th").text("用户"), tag("th").text("操作")))
                    .add(rows(SysLog.list(store, "login", l -> l.get("module").equals("webmail")
                            && SysLog.within(l, r.param("period"))), "time", "user", "type"))});
    }

    /**
     * Registers the log of the admin actions of the admins of one admin_type.
     */
    private void roleLog(Router router, String name, String title, String role)
    {
        page(router, "AuditManagementModule/" + name, title, (r, u) -> new Html[] {
            queryForm(name + "_", r),
            tag("table").attr("border", "1").add(tag("tr").add(tag("th", name + "_OperatorLbl").text("操作人员"),
                    tag("th").text("操作内容"), tag("th").text("操作时间")))
                    .add(rows(SysLog.list(store, "adminlog", l -> SysLog.within(l, r.param("period"))
                            && store.user(l.get("user")) != null
                            && role.equals(store.user(l.get("user")).attr("admin_type"))), "user", "action", "time"))});
    }

    /**
     * @return the period choice and query button of an audit log
     */
    private static Html queryForm(String prefix, Request r)
    {
        return form(tag("label", prefix + "LastWeekLbl").add(tag("input").attr("type", "radio").attr("name", "period")
                .attr("value", "week")).text("最近一周"), radio("", "period", "month", false, "最近一月"),
                submit(prefix + "QueryBtn", "query", "查询"));
    }

    /**
     * @return table rows of records, the cells their values of the keys
     */
    private static Html[] rows(List<Map<String, String>> records, String... keys)
    {
        List<Html> rows = new ArrayList<>();
        for (Map<String, String> record : records)
        {
            Html row = tag("tr");
            for (String key : keys)
            {
                row.add(tag("td").text(record.getOrDefault(key, "")));
            }
            rows.add(row);
        }
        return rows.toArray(new Html[0]);
    }

    private void customize(Router router)
    {
        page(router, "ErpCustom/WarningLetter", "超容量警告信", (r, u) -> {
            Map<String, String> s = setting("warningletter");
            if (r.param("act").equals("save"))
            {
                for (String key : new String[] {"interval", "enabled", "percent", "title"})
                {
                    s.put(key, r.param(key));
                }
            }
            boolean on = !s.getOrDefault("enabled", "1").equals("0");
            return new Html[] {form(
                tag("p").add(radio("WarningLetter_EnableIcn", "enabled", "1", on, "启用"),
                        radio("WarningLetter_DisableIcn", "enabled", "0", !on, "停用")),
                tag("p").text("发送间隔（秒）").add(text("WarningLetter_SendIntervalTxt", "interval",
                        s.getOrDefault("interval", "604800"))),
                tag("p").text("容量达到（%）").add(text("WarningLetter_ReachPercentTxt", "percent",
                        s.getOrDefault("percent", "90"))),
                tag("p").text("信件标题").add(text("WarningLetter_LetterTitleTxt", "title",
                        s.getOrDefault("title", "邮箱容量警告"))),
                submit("WarningLetter_SaveButtonBtn", "save", "保存"))};
        });
        page(router, "ErpCustom/ComSystemLetter", "常用系统信", (r, u) -> {
            Map<String, Map<String, String>> footers = store.table("anncfooter");
            if (r.param("act").equals("add"))
            {
                footers.put(String.valueOf(System.nanoTime()), new LinkedHashMap<>(Map.of("text", r.param("footer"))));
            }
            else if (r.param("act").equals("del") && !footers.isEmpty())
            {
                footers.remove(new ArrayList<>(footers.keySet()).get(footers.size() - 1));
            }
            String current = footers.isEmpty() ? "" : new ArrayList<>(footers.values()).get(footers.size() - 1).get("text");
            Html tabs = tag("p").add(Html.link("", "?", "通知信"), tag("span").text(" "),
                    Html.link("ComSystemLetter_AnncFooterLlb", "?tab=footer", "通知信信脚"));
            if (!r.param("tab").equals("footer"))
            {
                return new Html[] {tabs, tag("p").text("通知信")};
            }
            Html edit = r.param("new").isEmpty() ? tag("span")
                    : tag("p").add(text("ComSystemLetter_AnncFooterTxt", "footer", ""),
                            submit("ComSystemLetter_AnncOkBtn", "add", "确定"));
            return new Html[] {tabs, form(
                tag("p").add(Html.link("ComSystemLetter_NewAnncBtn", "?tab=footer&new=1", "新建信脚")), edit,
                tag("p").text("当前信脚：").add(tag("span", "ComSystemLetter_AnncFooterSelector").text(current)),
                tag("button", "ComSystemLetter_AnncDelBtn").attr("type", "submit").attr("name", "act")
                        .attr("value", "del").attr("onclick", "return confirm('确定删除该信脚吗？')").text("删除"))};
        });
        page(router, "ErpCustom/CustomLetterFeet", "企业信脚定制", (r, u) -> {
            Map<String, String> s = setting("letterfeet");
            if (r.param("act").equals("save"))
            {
                s.put("enabled", r.param("enabled"));
                s.put("footer", r.param("footer"));
            }
            boolean on = !s.getOrDefault("enabled", "1").equals("0");
            String show = "document.querySelector('.CustomLetterFeet_CustomLtterFeet_FooterEditor').style.display=";
            Html editor = tag("textarea", "CustomLetterFeet_CustomLtterFeet_FooterEditor").attr("name", "footer")
                    .text(s.getOrDefault("footer", ""));
            if (!on)
            {
                editor.attr("style", "display:none");
            }
            return new Html[] {form(
                tag("p").add(radio("CustomLetterFeet_CustomLtterFeet_EnableIcn", "enabled", "1", on, "启用")
                        .attr("onclick", show + "'block'"),
                        radio("CustomLetterFeet_CustomLtterFeet_Disable", "enabled", "0", !on, "停用")
                                .attr("onclick", show + "'none'")),
                tag("p").add(editor), submit("CustomLetterFeet_CustomLtterFeet_SaveBtn", "save", "保存"))};
        });
        page(router, "ErpCustom/EmailFaceCustom", "邮箱界面定制", (r, u) -> {
            Map<String, String> s = setting("emailface");
            if (r.param("act").equals("save"))
            {
                s.put("title", r.param("title"));
                r.uploads("logo").forEach(f -> s.put("logo", f.name()));
            }
            return new Html[] {form(
                tag("p").text("LOGO：" + s.getOrDefault("logo", "")).add(
                        tag("button", "EmailFaceCustom_SelectLogoFileBtn").attr("type", "button").text("选择文件"),
                        tag("input").attr("type", "file").attr("name", "logo")),
                tag("p").text("标题").add(text("EmailFaceCustom_TitleTxt", "title", s.getOrDefault("title", ""))),
                submit("", "save", "保存"))};
        });
        page(router, "ErpCustom/CustomLogin", "新登录页定制", (r, u) -> {
            Map<String, String> s = setting("customlogin:" + u.attr("org_id"));
            if (r.param("act").equals("save"))
            {
                s.put("copyright", r.param("copyright"));
                for (String image : new String[] {"logo", "background"})
                {
                    for (Request.Upload f : r.uploads(image))
                    {
                        s.put(image, f.name());
                        s.put(image + "_data", "data:" + java.net.URLConnection.guessContentTypeFromName(f.name())
                                + ";base64," + java.util.Base64.getEncoder().encodeToString(f.data()));
                    }
                }
            }
            String last = "this.form.appendChild(this.form.querySelector('[name=%s]'))";
            return new Html[] {tag("script").raw("if(!window.opener){window.open(location.pathname,'_blank')}"), form(
                tag("p").text("LOGO：" + s.getOrDefault("logo", "")).add(tag("button", "CustomLogin_InputLogoBtn")
                        .attr("type", "button").attr("onclick", String.format(last, "logo")).text("上传LOGO")),
                tag("p").text("背景：" + s.getOrDefault("background", "")).add(
                        tag("button", "CustomLogin_InputBackgroundBtn").attr("type", "button")
                                .attr("onclick", String.format(last, "background")).text("上传背景")),
                tag("p").text("版权信息").add(text("CustomLogin_CopyRight", "copyright", s.getOrDefault("copyright", ""))),
                tag("button", "CustomLogin_NextBtn").attr("type", "button")
                        .attr("onclick", "document.getElementById('step2').style.display='block'").text("下一步"),
                tag("div").attr("id", "step2").attr("style", "display:none")
                        .add(submit("CustomLogin_SaveLoginPageBtn", "save", "保存登录页")),
                tag("input").attr("type", "file").attr("name", "logo").attr("style", "display:none"),
                tag("input").attr("type", "file").attr("name", "background").attr("style", "display:none"))};
        });
    }

    private void systemSettings(Router router)
    {
        page(router, "SysSet/SystemSetting", "常用设置", (r, u) -> {
            Map<String, String> s = setting("common");
            if (r.param("act").equals("save"))
            {
                s.put("truename_allow", r.param("truename"));
            }
            boolean allow = s.getOrDefault("truename_allow", "0").equals("1");
            Html yes = tag("input", "CommonSetting_UserTruthNameAllowRdoName").attr("type", "radio")
                    .attr("name", "truename").attr("value", "1");
            if (allow)
            {
                yes.attr("checked", "checked");
            }
            return new Html[] {form(tag("p").text("发信使用真实姓名：")
                    .add(tag("label", "CommonSetting_UserTruthNameAllowRdo").add(yes).text("允许"),
                            radio("", "truename", "0", !allow, "不允许")),
                    submit("CommonSetting_SaveLbl", "save", "保存"))};
        });
        page(router, "SysSet/InterfaceSetting", "短信接口设置", (r, u) -> new Html[] {form(
            tag("p").text("接口方式").add(select("InterfaceSetting_InterfaceSetting_SelInterfaceType", "type",
                    r.param("type"), "mas", "MAS", "jsmas", "JSMAS", "dcmas", "DCMAS")),
            tag("table", "InterfaceSetting_InterfaceSetting_ConfigurationTbl").attr("border", "1").add(
                    tag("tr").add(tag("td").text("接口地址"), tag("td").add(text("", "url", ""))),
                    tag("tr").add(tag("td").text("账号"), tag("td").add(text("", "account", "")))))});
        page(router, "SysSet/LogSetting", "日志设置", (r, u) -> {
            Map<String, String> s = setting("log");
            if (r.param("act").equals("save"))
            {
                s.put("program", r.param("program"));
                s.put("user", r.param("user"));
            }
            return new Html[] {tag("p").add(Html.link("LogSetting_LogSetting_LogSaveTimeLlb", "?tab=time", "日志保存期限")),
                form(tag("p").text("程序日志（天）").add(text("LogSetting_LogSetting_ProgramLogTxt", "program",
                        s.getOrDefault("program", "30"))),
                    tag("p").text("用户日志（天）").add(text("LogSetting_LogSetting_UserLogTxt", "user",
                            s.getOrDefault("user", "180"))),
                    submit("", "save", "保存"),
                    tag("button", "LogSetting_LogSetting_ResetBtn").attr("type", "reset").text("重置"))};
        });
        page(router, "SysSet/MailRetention", "邮件保留期限", (r, u) -> {
            Map<String, String> s = setting("retention");
            if (r.param("act").equals("save"))
            {
                s.put("all", r.param("all"));
                s.put("system", r.param("system"));
            }
            else if (r.param("act").equals("reset"))
            {
                s.put("all", "-1");
                s.put("system", "-1");
            }
            String all = s.getOrDefault("all", "-1");
            String system = s.getOrDefault("system", "-1");
            return new Html[] {form(
                tag("p").text("所有文件夹（天，-1 为永久）").add(
                        text("MailRetention_MailRetention_AllFolderTxt", "all", all).key(all)),
                tag("p").text("系统文件夹（天，-1 为永久）").add(
                        text("MailRetention_MailRetention_SystemFolderTxt", "system", system).key(system)),
                submit("", "save", "保存"), submit("MailRetention_MailRetention_ResetBtn", "reset", "重置"))};
        });
        page(router, "SysSet/DomainManager", "域名管理", (r, u) -> {
            if (r.param("act").equals("add") && !r.param("domain").isBlank())
            {
                Map<String, String> domain = new LinkedHashMap<>();
                domain.put("org_id", store.table("domain").get(store.defaultDomain()).get("org_id"));
                store.table("domain").put(r.param("domain").trim().toLowerCase(), domain);
            }
            if (!r.param("new").isEmpty())
            {
                return new Html[] {form(tag("p").text("域名").add(text("DomainManager_DomainTxt", "domain", "")),
                        submit("DomainManager_AddDomainBtn", "add", "确定")).attr("action", HOME + "SysSet/DomainManager")};
            }
            Html table = tag("table").attr("border", "1").add(tag("tr").add(tag("th").text("域名"), tag("th").text("组织")));
            store.table("domain").forEach((name, d) -> {
                if (SysLog.matches(Map.of("name", name), "name", r.param("name")))
                {
                    table.add(tag("tr").add(tag("td").add(Html.link("DomainManager_DomainTable_DomainNameLnk", "#", name)
                            .key(name)), tag("td").text(d.getOrDefault("org_id", ""))));
                }
            });
            return new Html[] {tag("p").add(Html.link("DomainManager_NewBtn", "?new=1", "新建域名")),
                form(text("DomainManager_DomainNameTxt", "name", r.param("name")),
                        submit("DomainManager_QueryBtn", "query", "查询")), table};
        });
    }
}
