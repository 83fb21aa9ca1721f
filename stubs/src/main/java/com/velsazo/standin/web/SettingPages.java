/*
 * Stand-in for the mail server under test, not the server itself: the webmail settings pages.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Webmail's settings under /webmail/setting: each tab shows the values the user saved there (kept
 * per user in the store's table "mailprefs") and saves what is typed back.
 */
public class SettingPages
{
    /** the settings page */
    public static final String PATH = WebmailPages.HOME + "setting";

    /** the skins: name, then the side bar's colour */
    private static final String[] SKINS = {"蓝色", "#0675a8", "绿色", "#3c9c4a", "红色", "#c0392b"};

    private final Store store;

    private final WebmailPages webmail;

    /**
     * @param store   the accounts and their settings
     * @param webmail the frame the pages sit in
     */
    public SettingPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        router.on(PATH, Router.loggedIn(WebmailPages.HOME, this::page));
        webmail.navElement("Index_MoreOprIcn", tag("span").add(
                Html.link("Index_MoreOprIcn", "javascript:void(0)", "更多").attr("onclick",
                        "document.getElementById('moreAside').style.display='inline'"),
                tag("span").attr("id", "moreAside").attr("style", "display:none").add(
                        Html.link("Index_MoreOprAsideBar_SettingIcn", PATH, "设置"),
                        Html.link("Index_MoreOprAsideBar_SkinIcn", PATH + "?tab=skin", "皮肤"))));
        webmail.bars.add(user -> tag("span", "Index_SidebarPnl").attr("style", "padding:2px 6px;background-color:"
                + prefs(user).getOrDefault("skincolor", "#e8eef4")).text(" "));
        router.on(PATH + "/save", Router.loggedIn(WebmailPages.HOME, this::save));
    }

    /**
     * @return the settings of a user, kept in the store
     */
    Map<String, String> prefs(User user)
    {
        return store.table("mailprefs").computeIfAbsent(user.address, k -> new LinkedHashMap<>());
    }

    private void page(Request request, User user) throws Exception
    {
        String tab = request.param("tab");
        Html content = tag("div");
        switch (tab)
        {
            case "skin" ->
            {
                for (int i = 0; i < SKINS.length; i += 2)
                {
                    content.add(tag("form").attr("method", "post").attr("action", PATH + "/save").attr("style",
                            "display:inline").add(tag("input").attr("type", "hidden").attr("name", "tab").attr("value", "skin"),
                            tag("input").attr("type", "hidden").attr("name", "skin").attr("value", SKINS[i]),
                            tag("button", "Setting_SkinPnl").key(SKINS[i]).attr("type", "submit")
                                    .attr("style", "background:" + SKINS[i + 1]).text(SKINS[i])));
                }
            }
            case "pwd" -> content.add(form("pwd",
                    tag("span", "Setting_PWDTabLbl").text("密码设置"),
                    tag("button", "Setting_PWDEditBtn").attr("type", "button").attr("onclick",
                            "document.getElementById('pwdBox').style.display='block'").text("修改"),
                    tag("div").attr("id", "pwdBox").attr("style", "display:none").add(
                            tag("div").add(tag("input", "Setting_OldPWDTxt").attr("type", "password").attr("name", "old")),
                            tag("div").add(tag("input", "Setting_NewPWDTxt").attr("type", "password").attr("name", "new")),
                            tag("div").add(tag("input", "Setting_RePWDTxt").attr("type", "password").attr("name", "re")),
                            tag("button", "Setting_PWDSaveBtn").attr("type", "submit").text("保存"))));
            case "folder" -> content.add(form("folder",
                    tag("input", "Setting_NewFolderNameTxt").attr("name", "name"),
                    tag("button", "Setting_NewFolderConfirmBtn").attr("type", "submit").text("确定")));
            default ->
            {
            }
        }
        Html menu = tag("div").add(
                Html.link("Setting_AccountLnk", PATH + "?tab=account", "账号信息"),
                Html.link("Setting_PWDTabLbl", PATH + "?tab=pwd", "密码设置"));
        request.html(webmail.frame(user, "设置", menu, content));
    }

    /**
     * @return a form that saves a tab's fields
     */
    static Html form(String tab, Html... fields)
    {
        return tag("form").attr("method", "post").attr("action", PATH + "/save").add(
                tag("input").attr("type", "hidden").attr("name", "tab").attr("value", tab)).add(fields);
    }

    private void save(Request request, User user) throws Exception
    {
        String tab = request.param("tab");
        Map<String, String> prefs = prefs(user);
        switch (tab)
        {
            case "skin" ->
            {
                for (int i = 0; i < SKINS.length; i += 2)
                {
                    if (SKINS[i].equals(request.param("skin")))
                    {
                        prefs.put("skincolor", SKINS[i + 1]);
                    }
                }
            }
            case "pwd" ->
            {
                if (user.accepts(request.param("old")) && !request.param("new").isEmpty()
                        && request.param("new").equals(request.param("re")))
                {
                    user.set("password", request.param("new"));
                }
            }
            case "folder" ->
            {
                String name = request.param("name").trim();
                String folders = prefs.getOrDefault("folders", "");
                prefs.put("folders", folders.isEmpty() ? name : folders + "/" + name);
                store.mail.folder(user.address, name);
            }
            default ->
            {
            }
        }
        request.redirect(PATH + "?tab=" + MailPages.enc(tab));
    }
}
