/*
 * Stand-in for the mail server under test, not the server itself: the webadmin login and index pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;

/**
 * Webadmin under /webadmin/: the login page (admin accounts only: those with an admin_type; a bare
 * name gets the default domain; its form submits in place, so the index stands before the login click returns),
 * the index page, logout, and the frame every logged-in webadmin
 * page shares (top menus, the account with its name and logout shown on hover, every menu entry
 * as a link, then the page's content). Entry "Group_NameLlb" links to /webadmin/Group/Name, which
 * shows a placeholder until an area registers that path.
 */
public class WebadminPages
{
    /** the webadmin home, where the login page is */
    public static final String HOME = "/webadmin/";

    /** each top menu: its label, its group of entries, its text, then its entries */
    private static final String[][] MENUS = {
        {"OrgAndUserLbl", "OrgAndUser", "组织与用户", "OrgManager", "UserManager", "BatchImport", "BatchExport",
            "BatchDeleteUser", "BatchDisableUser", "BatchHideUser", "BatchLockUser", "BatchRecoverUser",
            "BatchImportContact", "RecoverUser", "MailboxMigration"},
        {"SysSetLbl", "SysSet", "系统设置", "DomainManager", "SystemSetting", "InterfaceSetting", "LogSetting",
            "MailRetention"},
        {"SafetyManagementLbl", "SafetyMgr", "安全管理", "LoginSetting", "PasswordPolicy", "ParameterSetting",
            "AttachmentSetting", "SenderRule", "KeyRuleRule", "AuditRule", "MonitorRule", "OrganizeBlackWhiteList",
            "ReportSpam", "RoleManagement", "groupmanagement", "ManualBackup"},
        {"OpsLbl", "Ops", "运维管理", "SystemStatus", "License", "MessageQueue", "ServerLog", "MailDeliverLog",
            "DeliverFailLog", "UserLogin", "MailboxInfo", "NetfloderLog", "TransferStationLog", "OverSeaForward",
            "SendNoticeMail", "CustomServerLvl"},
        {"StatsCenterLbl", "StatsCenter", "统计中心", "OrganizationSituation", "UserActivity", "UserGrowthStats",
            "MailLogin", "EmailCount", "MailSize", "MailSpeedup", "IPLinkStas", "SpamMsgStas", "VirusMailStas",
            "VirusMsgStas", "EnterpriseDisk", "Filetransfer"},
        {"AuditManagementLbl", "AuditManagementModule", "审计管理", "ManagingLog", "UserActionLog",
            "SafetyManagerLog", "SecurityAuditorLog", "AutoForwardUser"},
        {"ErpCustomLbl", "ErpCustom", "企业定制", "CustomLogin", "EmailFaceCustom", "ComSystemLetter",
            "CustomLetterFeet", "WarningLetter"},
    };

    private static final String STYLE = "body{font-family:sans-serif;margin:0}"
            + ".top{background:#e8eef4;padding:8px}.top>*{margin-right:12px}"
            + ".account{float:right;position:relative}.drop{display:none;position:absolute;top:100%;right:0;"
            + "background:#fff;border:1px solid #999;padding:4px;white-space:nowrap}"
            + ".account:hover .drop{display:block}.drop>*{display:block}"
            + ".menu{float:left;width:200px;padding:8px}.menu a{display:block}"
            + ".main{margin-left:220px;padding:8px}.error{color:#c00}";

    private final Store store;

    /**
     * @param store the accounts that log in
     */
    public WebadminPages(Store store)
    {
        this.store = store;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        router.on(HOME, request -> request.html(loginPage("")));
        router.on(HOME + "login", this::login);
        router.on(HOME + "logout", request -> {
            request.logout(HOME);
            request.redirect(HOME);
        });
        router.on(HOME + "index", Router.loggedIn(HOME, (request, user) -> request.html(
                frame(user, "首页", tag("p").text("欢迎使用管理后台")))));
        router.under(HOME, Router.loggedIn(HOME, (request, user) -> request.html(
                frame(user, "webadmin", tag("p").text(request.exchange.getRequestURI().getPath())))));
    }

    /**
     * @return a whole webadmin page for a logged-in admin: top menus, account, menu entries, content
     */
    public String frame(User user, String title, Html... content)
    {
        Html top = tag("div", "top").add(tag("b").text("管理后台"));
        Html menu = tag("div", "menu");
        for (String[] m : MENUS)
        {
            top.add(tag("span", "WebadminIndex_" + m[0]).text(m[2]));
            menu.add(tag("h4").text(m[2]));
            for (int i = 3; i < m.length; i++)
            {
                menu.add(Html.link("WebadminIndex_" + m[1] + "_" + m[i] + "Llb", HOME + m[1] + "/" + m[i], m[i]));
            }
        }
        top.add(tag("span", "account").add(
                tag("span", "WebadminIndex_AccountLbl").text(user.local()),
                tag("span", "drop").add(tag("span", "WebadminIndex_UserName").text(user.address),
                        Html.link("WebadminIndex_LogoutLnk", HOME + "logout", "退出"))));
        return Html.page(title, STYLE, top, menu, tag("div", "main").add(content));
    }

    /**
     * Logs an admin in, or shows the login page again with an error.
     */
    private void login(Request request) throws Exception
    {
        String name = request.param("user").trim();
        User user = store.user(name.contains("@") ? name : name + "@" + store.defaultDomain());
        if (user == null || user.attr("admin_type").isEmpty() || !user.accepts(request.param("pwd")))
        {
            request.html(loginPage("用户名或密码错误"));
            return;
        }
        request.login(HOME, user);
        request.redirect(HOME + "index");
    }

    /**
     * @return the login page, with an error text or ""
     */
    private String loginPage(String error)
    {
        Html form = tag("form").attr("method", "post").attr("action", HOME + "login").add(
                tag("p").add(tag("input", "WebadminLogin_UserNameTxt").attr("name", "user")),
                tag("p").add(tag("input", "WebadminLogin_PasswordTxt").attr("type", "password").attr("name", "pwd")),
                tag("p").add(tag("button", "WebadminLogin_LoginBtn").attr("type", "submit").text("登录")),
                tag("p", "error").text(error));
        return Html.page("管理后台登录", STYLE, tag("div").attr("style", "padding:8px").add(form),
                tag("script").raw(Html.IN_PLACE));
    }
}
