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
            case "folder" -> content.add(form("folder",
                    tag("input", "Setting_NewFolderNameTxt").attr("name", "name"),
                    tag("button", "Setting_NewFolderConfirmBtn").attr("type", "submit").text("确定")));
            default ->
            {
            }
        }
        request.html(webmail.frame(user, "设置", content));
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
