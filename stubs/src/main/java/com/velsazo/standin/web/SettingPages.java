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
                Html.link("Index_MoreOprIcn", "javascript:void(0)", "更多")
                        .attr("onclick", "document.getElementById('moreAside').style.display='inline'"),
                tag("span").attr("id", "moreAside").attr("style", "display:none").add(
                        Html.link("Index_MoreOprAsideBar_SettingIcn", PATH, "设置"),
                        Html.link("Index_MoreOprAsideBar_SkinIcn", PATH + "?tab=skin", "皮肤"))));
        webmail.bars.add(user -> tag("span", "Index_SidebarPnl").attr("style", "padding:2px 6px;background-color:"
                + prefs(user).getOrDefault("skincolor", "#e8eef4")).text(" "));
        router.on(PATH + "/save", Router.loggedIn(WebmailPages.HOME, this::save));
        router.on(PATH + "/avatar", Router.loggedIn(WebmailPages.HOME, (request, user) ->
                request.send(200, "image/jpeg", avatars.getOrDefault(user.address, new byte[0]))));
        webmail.navElement("Index_TabAllCloseLbl", Html.link("Index_TabAllCloseLbl", WebmailPages.HOME + "index", "关闭全部"));
        webmail.bars.add(user -> tag("span").add(
                tag("textarea", "Setting_ForceSenderNameTxt").attr("disabled", "disabled").attr("rows", "1")
                        .attr("cols", "8").attr("style", "border:none;resize:none;background:none").text(user.displayName()),
                tag("script").raw("document.querySelector('.Index_LyLogo').onclick=function(){location='"
                        + WebmailPages.HOME + "index'}")));
        router.on(PATH + "/unlock", Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            if (request.param("pwd").equals(prefs(user).get("lock")))
            {
                prefs(user).remove("locked");
            }
            request.redirect(WebmailPages.HOME + "mail/list?folder=INBOX");
        }));
        webmail.bars.add(user -> !prefs(user).containsKey("locked") ? tag("span") : tag("form").attr("method", "post")
                .attr("action", PATH + "/unlock").attr("style", "display:inline").add(tag("span").text("安全锁密码"),
                        tag("input", "Index_DialogPWDTxt").attr("type", "password").attr("name", "pwd"),
                        tag("button", "Index_DialogSubmitBtn").attr("type", "submit").text("确定")));
        webmail.startPage = user -> "收件箱".equals(prefs(user).get("firstpage"))
                ? WebmailPages.HOME + "mail/list?folder=INBOX" : WebmailPages.HOME + "index";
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
        String tab = request.param("tab").isEmpty() ? "personal" : request.param("tab");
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
            default -> content.add(tabContent(tab, prefs(user), user));
        }
        Html menu = tag("div").add(
                Html.link("Setting_AccountLnk", PATH + "?tab=personal", "账号信息"),
                Html.link("Setting_DisplayLnk", PATH + "?tab=display", "常规设置"),
                Html.link("Setting_DeliveryLnk", PATH + "?tab=compose", "收发信设置"),
                Html.link("Setting_MailManageLnk", PATH + "?tab=filter", "邮件管理"),
                Html.link("Setting_SafetyLnk", PATH + "?tab=blacklist", "安全设置"),
                Html.link("Setting_AdvanceLnk", PATH + "?tab=collect", "高级设置"));
        Html tabs = tag("div").add(
                Html.link("Setting_PersonalTabLbl", PATH + "?tab=personal", "个人资料"),
                Html.link("Setting_PWDTabLbl", PATH + "?tab=pwd", "密码设置"),
                Html.link("Setting_SignatureTabLbl", PATH + "?tab=signature", "签名档"),
                Html.link("Setting_DisplayTabLbl", PATH + "?tab=display", "基础设置"),
                Html.link("Setting_MailListTabLbl", PATH + "?tab=maillist", "邮件列表"),
                Html.link("Setting_ComposeTabLbl", PATH + "?tab=compose", "写信设置"),
                Html.link("Setting_ReadSet_TabLbl", PATH + "?tab=read", "读信设置"),
                Html.link("Setting_FilterTabLbl", PATH + "?tab=filter", "来信分类"),
                Html.link("Setting_BlackListTabLbl", PATH + "?tab=blacklist", "黑名单"),
                Html.link("Setting_SafetyLockTabLbl", PATH + "?tab=lock", "安全锁"),
                Html.link("Setting_CollectMailTabLbl", PATH + "?tab=collect", "代收邮件"),
                Html.link("Setting_ShareMailBox_TabLbl", PATH + "?tab=share", "共享邮箱"));
        request.html(webmail.frame(user, "设置", menu, tabs, content));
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
            default -> saveTab(tab, request, user, prefs);
        }
        request.redirect(PATH + "?tab=" + MailPages.enc(tab.equals("sigdef") ? "signature" : tab));
    }

    /**
     * @return a script that shows the element of an id
     */
    private static String show(String id)
    {
        return "document.getElementById('" + id + "').style.display='block'";
    }

    /**
     * @return a radio button of a field, checked when it holds the saved value
     */
    private static Html radio(String cls, String name, String value, String saved)
    {
        Html radio = tag("input", cls).key(value).attr("type", "radio").attr("name", name).attr("value", value);
        return value.equals(saved) ? radio.attr("checked", "checked") : radio;
    }

    /**
     * @return the lines of a setting kept as one value, one entry a line
     */
    static java.util.List<String> lines(Map<String, String> prefs, String key)
    {
        String value = prefs.getOrDefault(key, "");
        return value.isEmpty() ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.List.of(value.split("\n")));
    }

    /**
     * @return the content of the tabs beyond skins, password and folders
     */
    private Html tabContent(String tab, Map<String, String> prefs, User user) throws Exception
    {
        Html content = tag("div");
        switch (tab)
        {
            case "personal" ->
            {
                String sex = prefs.getOrDefault("sex", "");
                content.add(tag("img", "Setting_AvatarImg").attr("width", "48").attr("height", "48")
                                .attr("src", PATH + "/avatar?user:getHeadImageData&v=" + prefs.getOrDefault("avatar", "0")),
                        tag("div").add(tag("span").text("昵称："), tag("span", "Setting_NicknameTxtMsg")
                                .text(prefs.getOrDefault("nickname", ""))),
                        tag("div").add(tag("span").text("姓名："), tag("span").text(user.attr("true_name"))),
                        tag("div").add(tag("span").text("性别："), tag("span", "Setting_SexIcn")
                                .attr("style", "color:" + ("男".equals(sex) ? "#0675a8" : "#fc96c9")).text(sex.isEmpty() ? "-" : sex)),
                        tag("div", "Setting_ForceSenderNameTxtMsg").text("发信姓名：" + user.displayName()),
                        tag("button", "Setting_PersonalEditBtn").attr("type", "button").attr("onclick", show("personalBox"))
                                .text("编辑"),
                        form("personal",
                                Html.link("Setting_ChangeAvatarLnk", "javascript:void(0)", "更换头像")
                                        .attr("onclick", show("avatarDlg")),
                                tag("div").attr("id", "avatarDlg").attr("style", "display:none").add(
                                        tag("input", "Setting_AvatarChooseBtn").attr("type", "file").attr("name", "avatar"),
                                        tag("button", "Setting_DialogOKBtn").attr("type", "button")
                                                .attr("onclick", "this.parentNode.style.display='none'").text("确定")),
                                tag("div").add(tag("span").text("昵称"), tag("input", "Setting_NicknameTxt").attr("name", "nickname")
                                        .attr("value", prefs.getOrDefault("nickname", ""))),
                                tag("div").add(tag("span").text("姓名"), tag("input", "Setting_UserNameTxt").attr("name", "name")
                                        .attr("value", user.attr("true_name"))),
                                tag("div").add(radio("Setting_SexRdo", "sex", "男", sex), tag("span").text("男"),
                                        radio("Setting_SexRdo", "sex", "女", sex), tag("span").text("女")),
                                tag("button", "Setting_PersonalSaveBtn").attr("type", "submit").text("保存更改"))
                                .attr("enctype", "multipart/form-data").attr("id", "personalBox").attr("style", "display:none"));
            }
            case "signature" ->
            {
                String def = prefs.getOrDefault("signature", "");
                Html list = tag("div");
                for (String title : lines(prefs, "signatures"))
                {
                    list.add(tag("div", "Setting_SignatureLbl").key(title).attr("onclick",
                            "document.getElementById('sigTitle').value=this.dataset.key;this.classList.add('selected')")
                            .text(title + (title.equals(def) ? "（默认）" : "")));
                }
                content.add(list, form("sigdef", tag("input").attr("type", "hidden").attr("name", "title").attr("id", "sigTitle"),
                                tag("button", "Setting_SetDefSignatureIco").attr("type", "submit").text("设为默认")),
                        tag("button", "Setting_NewSignatureBtn").attr("type", "button").attr("onclick", show("sigBox"))
                                .text("新建签名"),
                        form("signature", tag("div").add(tag("input", "Setting_SignatureTitleTxt").attr("name", "title")),
                                tag("input").attr("type", "hidden").attr("name", "mode").attr("id", "sigMode"),
                                Html.link("Setting_SignatureTxtMode", "javascript:void(0)", "纯文本").attr("onclick",
                                        "var t=this.textContent=='纯文本';this.textContent=t?'多媒体文本':'纯文本';"
                                                + "document.getElementById('sigMode').value=t?'text':'';"
                                                + "document.getElementById('sigH').style.display=t?'none':'';"
                                                + "document.getElementById('sigT').style.display=t?'':'none'"),
                                tag("div").add(tag("textarea", "Setting_SignatureContentTxt").attr("name", "content").attr("id", "sigH"),
                                        tag("textarea", "Setting_TSignatureContentTxt").attr("name", "tcontent").attr("id", "sigT")
                                                .attr("style", "display:none")),
                                tag("button", "Setting_SignatureConfirmBtn").attr("type", "submit").text("确定"))
                                .attr("id", "sigBox").attr("style", "display:none"));
            }
            case "display" -> content.add(form("display",
                    tag("div").add(tag("span").text("登录后显示："),
                            radio("Setting_FirstPageRdo", "firstpage", "首页", prefs.getOrDefault("firstpage", "首页")),
                            tag("span").text("首页"),
                            radio("Setting_FirstPageRdo", "firstpage", "收件箱", prefs.getOrDefault("firstpage", "首页")),
                            tag("span").text("收件箱")),
                    tag("button", "Setting_DisplaySaveBtn").attr("type", "submit").text("保存更改")));
            case "maillist" ->
            {
                Html select = tag("select", "Setting_PageMailNumsDdl").attr("name", "pagesize");
                for (String size : new String[] {"10", "20", "50"})
                {
                    Html option = tag("option").attr("value", size).text(size);
                    select.add(size.equals(prefs.getOrDefault("pagesize", "20")) ? option.attr("selected", "selected") : option);
                }
                content.add(form("maillist", tag("div").add(tag("span").text("每页显示邮件："), select),
                        tag("button", "Setting_MailListSaveBtn").attr("type", "submit").text("保存更改")));
            }
            case "compose" ->
            {
                String mode = prefs.getOrDefault("editmode", "多媒体方式");
                content.add(form("compose", tag("div").add(tag("span").text("默认编辑模式："),
                                radio("Setting_EditModeRdo", "editmode", "多媒体方式", mode), tag("span").text("多媒体方式"),
                                radio("Setting_EditModeRdo", "editmode", "纯文本方式", mode), tag("span").text("纯文本方式")),
                        tag("button", "Setting_ComposeSaveBtn").attr("type", "submit").text("保存更改")));
            }
            case "read" ->
            {
                String prefix = prefs.getOrDefault("prefix", "packup");
                content.add(form("read", tag("div").add(
                                radio("Setting_ReadSet_ExpandPrefixRdo", "prefix", "expand", prefix), tag("span").text("展开主题前缀"),
                                radio("Setting_ReadSet_PackUpPrefixRdo", "prefix", "packup", prefix), tag("span").text("折叠主题前缀"),
                                tag("span", "Setting_ReadSet_PackUpPrefixTxtMsg").text("仅展示前两个前缀，可点击展开全部")),
                        tag("button", "Setting_ReadSet_SaveBtn").attr("type", "submit").text("保存"),
                        tag("button", "Setting_ReadSet_CancelBtn").attr("type", "reset").text("取消")));
            }
            case "filter" ->
            {
                Html list = tag("ul");
                lines(prefs, "filters").forEach(line -> list.add(tag("li").text(line.replace("\t", " "))));
                Html conditions = tag("div");
                for (String field : new String[] {"发件人", "收件人", "主题"})
                {
                    conditions.add(tag("div").add(tag("input", "Setting_FilterConditionChk").key(field).attr("type", "checkbox")
                                    .attr("name", "on").attr("value", field), tag("span").text(field + "包含"),
                            tag("input", "Setting_FilterConditionTxt").key(field).attr("name", field)));
                }
                Html options = tag("div").attr("id", "filterOpts").attr("style", "display:none");
                for (int i = 0; i < FOLDERS.length; i += 2)
                {
                    options.add(tag("div", "Setting_FilterConditionDdlOpt").key(FOLDERS[i]).attr("onclick",
                            "document.getElementById('filterFolder').value='" + FOLDERS[i + 1] + "';"
                                    + "document.getElementById('filterDdl').textContent=this.dataset.key;"
                                    + "this.parentNode.style.display='none'").text(FOLDERS[i]));
                }
                content.add(list, tag("button", "Setting_NewFilterBtn").attr("type", "button").attr("onclick", show("filterBox"))
                                .text("新建规则"),
                        form("filter", tag("div").add(tag("span").text("规则名称"), tag("input", "Setting_FilterNameTxt").attr("name", "name")),
                                conditions,
                                tag("div").add(tag("input", "Setting_FilterConditionChk").key("移动到").attr("type", "checkbox")
                                                .attr("name", "move").attr("value", "1"), tag("span").text("移动到"),
                                        tag("span", "Setting_FilterConditionDdl").key("移动到").attr("id", "filterDdl")
                                                .attr("onclick", show("filterOpts")).text("请选择▾"),
                                        options, tag("input").attr("type", "hidden").attr("name", "folder").attr("id", "filterFolder")),
                                tag("button", "Setting_FilterConfirmBtn").attr("type", "submit").text("确定"))
                                .attr("id", "filterBox").attr("style", "display:none"));
            }
            case "blacklist" ->
            {
                Html list = tag("ul");
                lines(prefs, "blacklist").forEach(address -> list.add(tag("li").text(address)));
                content.add(form("blacklist", tag("input", "Setting_BlackContactTxt").attr("name", "address"),
                        tag("button", "Setting_AddBlackListBtn").attr("type", "submit").text("添加")), list);
            }
            case "lock" -> content.add(tag("div").text(prefs.containsKey("lock") ? "安全锁已开启" : "安全锁未开启"),
                    tag("button", "Setting_SafetyLockSwitchBtn").attr("type", "button").attr("onclick", show("lockBox"))
                            .text("开关"),
                    form("lock", tag("div").add(tag("span").text("安全锁密码"),
                                    tag("input", "Setting_SafetyPWDTxt").attr("type", "password").attr("name", "pwd")),
                            tag("div").add(tag("span").text("确认密码"),
                                    tag("input", "Setting_ReSafetyPWDTxt").attr("type", "password").attr("name", "re")),
                            tag("div").add(tag("input", "Setting_AllSysFolderChk").attr("type", "checkbox").attr("name", "sys")
                                    .attr("value", "1"), tag("span").text("所有系统文件夹")),
                            tag("button", "Setting_SafetyConfirmBtn").attr("type", "submit").text("确定"))
                            .attr("id", "lockBox").attr("style", "display:none"));
            case "collect" ->
            {
                Html list = tag("ul");
                lines(prefs, "collect").forEach(line -> list.add(tag("li").text(line.split("\t")[0] + " → " + line.split("\t")[2])));
                content.add(list, form("collectall", tag("button", "Setting_CollectAllBtn").attr("type", "submit").text("全部收取")),
                        tag("button", "Setting_AddCollectMailBtn").attr("type", "button").attr("onclick", show("collectBox"))
                                .text("添加代收账号"),
                        form("collect", tag("div").add(tag("span").text("邮箱地址"),
                                        tag("input", "Setting_CollectMailTxt").attr("name", "address")),
                                tag("div").add(tag("span").text("密码"),
                                        tag("input", "Setting_CollectMailPWDTxt").attr("type", "password").attr("name", "pwd")),
                                tag("div").add(tag("span").text("服务器"), tag("input", "Setting_ServerNameTxt").attr("name", "server")),
                                tag("div").add(tag("span").text("收取到文件夹"),
                                        tag("input", "Setting_CollectFolderTxt").attr("name", "folder")),
                                tag("div").add(tag("input", "Setting_UseSSLChk").attr("type", "checkbox").attr("name", "ssl")
                                        .attr("value", "1"), tag("span").text("使用SSL")),
                                tag("button", "Setting_CollectMailSaveBtn").attr("type", "submit").text("保存"))
                                .attr("id", "collectBox").attr("style", "display:none").attr("onsubmit", "event.preventDefault();"
                                        + "fetch(this.action,{method:'post',body:new URLSearchParams(new FormData(this))})"
                                        + ".then(()=>{this.style.display='none'})"));
            }
            case "share" ->
            {
                Html list = tag("ul");
                lines(prefs, "shareto").forEach(address -> list.add(tag("li").text(address)));
                content.add(list, tag("button", "Setting_ShareMailBox_AddBtn").attr("type", "button")
                                .attr("onclick", show("shareBox")).text("添加共享"),
                        form("share", tag("input", "Setting_ShareMailBox_ShareEmailTxt").attr("name", "address"),
                                tag("div").add(tag("input", "Setting_ShareMailBox_Property").attr("type", "checkbox")
                                        .attr("name", "send").attr("value", "1"), tag("span").text("允许发信")),
                                tag("button", "Setting_ShareMailBox_ShareBtn").attr("type", "submit").text("共享"))
                                .attr("id", "shareBox").attr("style", "display:none"));
            }
            default ->
            {
            }
        }
        return content;
    }

    /**
     * Saves the fields of the tabs beyond skins, password and folders.
     */
    private void saveTab(String tab, Request request, User user, Map<String, String> prefs) throws Exception
    {
        switch (tab)
        {
            case "personal" ->
            {
                for (Request.Upload upload : request.uploads("avatar"))
                {
                    avatars.put(user.address, upload.data());
                    prefs.put("avatar", String.valueOf(System.currentTimeMillis()));
                }
                prefs.put("nickname", request.param("nickname"));
                user.set("true_name", request.param("name"));
                prefs.put("sex", request.param("sex"));
            }
            case "signature" ->
            {
                java.util.List<String> titles = lines(prefs, "signatures");
                String title = request.param("title").trim();
                if (!titles.contains(title))
                {
                    titles.add(title);
                }
                prefs.put("signatures", String.join("\n", titles));
                prefs.put("signature:" + title, request.param(request.param("mode").equals("text") ? "tcontent" : "content"));
            }
            case "sigdef" ->
            {
                prefs.put("signature", request.param("title"));
            }
            case "display", "maillist", "compose", "read" ->
            {
                for (String name : request.names())
                {
                    if (!name.equals("tab"))
                    {
                        prefs.put(name, request.param(name));
                    }
                }
            }
            case "filter" ->
            {
                java.util.List<String> filters = lines(prefs, "filters");
                for (String field : request.params("on"))
                {
                    filters.add(request.param("name") + "\t" + field + "\t" + request.param(field) + "\t"
                            + (request.param("move").isEmpty() || request.param("folder").isEmpty() ? "INBOX" : request.param("folder")));
                }
                prefs.put("filters", String.join("\n", filters));
            }
            case "blacklist" -> add(prefs, "blacklist", request.param("address").trim());
            case "lock" ->
            {
                if (!request.param("pwd").isEmpty() && request.param("pwd").equals(request.param("re")))
                {
                    prefs.put("lock", request.param("pwd"));
                    prefs.put("locked", "1");
                }
            }
            case "collect" -> add(prefs, "collect", request.param("address").trim() + "\t" + request.param("pwd") + "\t"
                    + request.param("folder").trim());
            case "collectall" ->
            {
                for (String line : lines(prefs, "collect"))
                {
                    String[] account = line.split("\t");
                    User source = store.user(account[0]);
                    if (source == null || !source.accepts(account[1]))
                    {
                        continue;
                    }
                    if (!java.util.List.of(prefs.getOrDefault("folders", "").split("/")).contains(account[2]))
                    {
                        prefs.put("folders", prefs.getOrDefault("folders", "").isEmpty() ? account[2]
                                : prefs.get("folders") + "/" + account[2]);
                    }
                    store.mail.folder(user.address, account[2]);
                    for (com.icegreen.greenmail.store.StoredMessage stored : store.mail.folder(source.address, "INBOX").getMessages())
                    {
                        store.mail.append(user.address, account[2], stored.getMimeMessage());
                    }
                }
            }
            case "share" ->
            {
                User target = store.user(request.param("address").trim());
                if (target != null)
                {
                    add(prefs, "shareto", target.address);
                    add(prefs(target), "sharedfrom", user.address);
                    MailPages.notice(store, target.address, "邮箱共享通知", user.displayName() + "（" + user.address
                            + "）将邮箱共享给了您", "系统邮件", "邮箱共享通知");
                }
            }
            default ->
            {
            }
        }
    }

    /**
     * Adds an entry to a setting kept as lines, once.
     */
    private static void add(Map<String, String> prefs, String key, String entry)
    {
        java.util.List<String> entries = lines(prefs, key);
        if (!entry.isEmpty() && !entries.contains(entry))
        {
            entries.add(entry);
        }
        prefs.put(key, String.join("\n", entries));
    }

    /**
     * Where a mail from one address goes in a mailbox, by the mailbox owner's block list and
     * filters: null when the sender is blocked, else the folder ("INBOX" when no filter moves it).
     */
    public static String folderFor(Store store, String from, String box, String subject)
    {
        Map<String, String> prefs = store.table("mailprefs").getOrDefault(box, Map.of());
        if (lines(prefs, "blacklist").contains(from))
        {
            return null;
        }
        for (String line : lines(prefs, "filters"))
        {
            String[] rule = line.split("\t", -1);
            String field = switch (rule[1])
            {
                case "发件人" -> from;
                case "收件人" -> box;
                default -> subject;
            };
            if (!rule[2].isEmpty() && field.contains(rule[2]))
            {
                return rule[3];
            }
        }
        return "INBOX";
    }

    /** the folders a filter moves mail to: name shown, then the folder */
    private static final String[] FOLDERS = {"收件箱", "INBOX", "垃圾邮件", "Junk", "已删除", "Trash"};

    /**
     * @return the compose page's sender choice: the account itself and the mailboxes shared with it
     */
    static Html senders(Store store, User user)
    {
        Html list = tag("span").attr("id", "senderList").attr("style", "display:none");
        java.util.List<String> addresses = lines(store.table("mailprefs").getOrDefault(user.address, Map.of()), "sharedfrom");
        addresses.add(0, user.address);
        for (String address : addresses)
        {
            User sender = store.user(address);
            if (sender != null)
            {
                String entry = "\"" + sender.displayName() + "\" <" + sender.address + ">";
                list.add(Html.link("WriteMail_SenderTreeLnk", "javascript:void(0)", entry).key(entry).attr("onclick",
                        "document.getElementById('sender').value=this.dataset.key;document.getElementById('senderMsg')"
                                + ".textContent=this.dataset.key;document.getElementById('compose').dataset.sender=this.dataset.key;"
                                + "this.parentNode.style.display='none'"));
            }
        }
        return tag("span").add(tag("input").attr("type", "hidden").attr("id", "sender"),
                Html.link("WriteMail_SenderDropIcon", "javascript:void(0)", "▾").attr("onclick",
                        "document.getElementById('senderList').style.display='inline'"), list);
    }

    /**
     * @return the compose page's signature menu for the HTML or the plain-text body: the user's
     *         signatures and "不使用签名档", each putting its text at the end of the body in place of
     *         the one put before
     */
    static Html signatureMenu(Store store, User user, boolean text)
    {
        String type = text ? "WriteMail_T" : "WriteMail_H";
        String id = text ? "tSigMenu" : "hSigMenu";
        Map<String, String> prefs = store.table("mailprefs").getOrDefault(user.address, Map.of());
        Html menu = tag("span").attr("id", id).attr("style", "display:none");
        java.util.List<String> titles = lines(prefs, "signatures");
        titles.add("不使用签名档");
        for (String title : titles)
        {
            String put = text ? "var t=W.el('text');if(W.sigT){t.value=t.value.replace(W.sigT,'')}"
                    + "W.sigT=this.dataset.content?(t.value?'\\n\\n':'')+this.dataset.content:'';t.value+=W.sigT;"
                    : "var o=W.el('sig');if(o){o.remove()}if(this.dataset.content){var e=W.ed.mark(document.createElement('span'));"
                    + "e.id='sig';e.textContent=this.dataset.content;W.el('html').appendChild(e)}";
            menu.add(Html.link(type + "SignatureItem", "javascript:void(0)", title).key(title)
                    .attr("data-content", prefs.getOrDefault("signature:" + title, "")).attr("onmousedown", "event.preventDefault()")
                    .attr("onclick", put + "this.parentNode.style.display='none'"), tag("span").text(" "));
        }
        return tag("span").add(Html.link(type + "SignatureMenuLbl", "javascript:void(0)", "签名▾")
                .attr("onmousedown", "event.preventDefault()").attr("onclick", show(id).replace("block", "inline")), menu);
    }

    /** the avatars uploaded: address to image bytes */
    private final Map<String, byte[]> avatars = new java.util.concurrent.ConcurrentHashMap<>();
}
