/*
 * Stand-in for the mail server under test, not the server itself: the webmail login and index pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Webmail under /webmail/: the login page (also after a failed login, with an error text), the
 * index page, logout, and the frame every logged-in webmail page shares (top bar with the links put
 * by {@link #nav} and the account, then the page's content). A path no area has taken shows a
 * placeholder in the frame. The root of the host mail.&lt;domain&gt; shows the login page of that domain
 * as its org's custom login page is saved.
 */
public class WebmailPages
{
    /** the webmail home, where the login page is */
    public static final String HOME = "/webmail/";

    private final Map<String, Html> nav = new LinkedHashMap<>();

    private static final String STYLE = "body{font-family:sans-serif;margin:0}"
            + ".top{background:#e8eef4;padding:8px}.top>*{margin-right:12px}.account{float:right}"
            + ".main{padding:8px}.error{color:#c00}.selected{font-weight:bold}li{cursor:pointer}";

    private final Store store;

    /**
     * @param store the accounts that log in
     */
    public WebmailPages(Store store)
    {
        this.store = store;
        nav("Index_HomeIcn", HOME + "index", "首页");
        nav("Index_MailIcn", HOME + "mail", "邮件");
        nav("Index_CalendarIcn", HOME + "calendar", "日历");
        nav("Index_ContactIcn", HOME + "contact", "通讯录");
        nav("Index_FileIcn", HOME + "file", "文件中心");
    }

    /**
     * Puts a link into the top bar, replacing one of the same locator class.
     */
    public void nav(String cls, String href, String text)
    {
        nav.put(cls, Html.link(cls, href, text));
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        router.on(HOME, request -> request.html(loginPage("", store.defaultDomain())));
        router.on("/", this::domainLoginPage);
        router.on(HOME + "login", this::login);
        router.on(HOME + "logout", request -> {
            request.logout(HOME);
            request.redirect(HOME);
        });
        router.on(HOME + "index", Router.loggedIn(HOME, (request, user) -> request.html(
                frame(user, "首页", tag("div", "Index_WelcomeMsg").text(user.displayName() + "，欢迎回来")))));
        router.under(HOME, Router.loggedIn(HOME, (request, user) -> request.html(
                frame(user, "webmail", tag("p").text(request.exchange.getRequestURI().getPath())))));
    }

    /**
     * @return a whole webmail page for a logged-in account: the top bar, then the content; its forms submit in place
     */
    public String frame(User user, String title, Html... content)
    {
        Html top = tag("div", "top").add(tag("span", "Index_LyLogo").text("邮箱"));
        nav.values().forEach(top::add);
        bars.forEach(bar -> top.add(bar.apply(user)));
        top.add(tag("span", "account").add(
                tag("span", "Index_AccountLbl").attr("onclick",
                        "document.getElementById('accountPnl').style.display='inline'")
                        .text(user.local()),
                tag("span", "Index_UserName").text(user.displayName()),
                tag("span").attr("id", "accountPnl").attr("style", "display:none")
                        .add(tag("span", "Index_UserEmailLbl").text(user.address)),
                Html.link("Index_LogoutLnk", HOME + "logout", "退出")));
        return Html.page(title, STYLE, top, tag("div", "main").add(content), tag("script").raw(Html.IN_PLACE));
    }

    /**
     * Logs in with the typed name (the chosen domain added when it has no "@") and password, or
     * shows the login page again with an error.
     */
    private void login(Request request) throws Exception
    {
        String name = request.param("user").trim();
        String domain = request.param("domain").isEmpty() ? store.defaultDomain() : request.param("domain");
        User user = store.user(name.contains("@") ? name : name + "@" + domain);
        if (user == null || !user.accepts(request.param("pwd")))
        {
            request.html(loginPage("用户名或密码错误", store.defaultDomain()));
            return;
        }
        request.login(HOME, user);
        request.redirect(startPage.apply(user));
    }

    /**
     * Answers the root of the host mail.&lt;domain&gt; of a known domain with the login page of that domain as its
     * org's saved custom login page ("setting" customlogin:&lt;org&gt;) shows it: logo, background, copyright.
     */
    private void domainLoginPage(Request request) throws Exception
    {
        String host = String.valueOf(request.exchange.getRequestHeaders().getFirst("Host")).split(":")[0].toLowerCase();
        Map<String, String> domain = host.startsWith("mail.") ? store.table("domain").get(host.substring(5)) : null;
        if (domain == null)
        {
            request.send(404, "text/plain; charset=utf-8", "not found".getBytes());
            return;
        }
        Map<String, String> custom = store.table("setting").getOrDefault("customlogin:" + domain.get("org_id"), Map.of());
        Html logo = tag("p", "logo");
        if (custom.containsKey("logo_data"))
        {
            logo.add(tag("img").attr("src", custom.get("logo_data")).attr("alt", custom.get("logo")));
        }
        Html background = tag("style").raw(custom.containsKey("background_data")
                ? "body{background:url(" + custom.get("background_data") + ") center/cover}" : "");
        request.html(loginPage("", host.substring(5), background, logo,
                tag("p", "copyright").text(custom.getOrDefault("copyright", ""))));
    }

    /**
     * @return the login page of a domain (the one a name without "@" logs in to), with an error text or "" and
     *         any custom parts around the form; its domain list offers every domain when webmail.cf's
     *         login_domains is on, else that domain only
     */
    private String loginPage(String error, String domain, Html... custom)
    {
        Html choices = tag("ul").attr("id", "domainList").attr("style", "display:none");
        boolean all = "1".equals(store.table("setting").getOrDefault("webmail.cf", Map.of()).get("login_domains"));
        for (String choice : all ? store.table("domain").keySet() : java.util.Set.of(domain))
        {
            choices.add(tag("li", "Login_DomainChoice").key(choice).attr("onclick",
                    "document.getElementById('domain').value=this.dataset.key;"
                            + "document.getElementById('domainLbl').textContent='@'+this.dataset.key;"
                            + "this.parentNode.style.display='none'").text(choice));
        }
        Html form = tag("form").attr("method", "post").attr("action", HOME + "login").add(
                tag("p").add(tag("input", "Login_UserNameTxt").attr("name", "user"),
                        tag("span", "Login_SelectDomain").attr("onclick",
                                "var l=document.getElementById('domainList');"
                                        + "l.style.display=l.style.display=='none'?'block':'none'")
                                .add(tag("span").attr("id", "domainLbl").text("@" + domain)),
                        choices,
                        tag("input").attr("type", "hidden").attr("name", "domain").attr("id", "domain")
                                .attr("value", domain)),
                tag("p").add(tag("input", "Login_PasswordTxt").attr("type", "password").attr("name", "pwd")),
                tag("p").add(tag("a", "Login_XT5StyleLnk").attr("href", "javascript:void(0)")
                        .attr("onclick", "this.classList.add('selected')").text("XT5风格")),
                tag("p").add(tag("button", "Login_LoginBtn").attr("type", "submit").text("登录")),
                tag("p", "error").text(error));
        return Html.page("登录", STYLE, tag("div", "main").add(custom).add(form),
                tag("script").raw(Html.IN_PLACE));
    }

    /**
     * Puts any element (a search box, a panel) into the top bar, replacing one put under the same key.
     */
    public void navElement(String key, Html element)
    {
        nav.put(key, element);
    }

    /** what areas add to the top bar of an account after the links, such as its open tabs */
    public final java.util.List<java.util.function.Function<User, Html>> bars = new java.util.ArrayList<>();

    /** where an account lands after login */
    public java.util.function.Function<User, String> startPage = user -> HOME + "index";
}
