/*
 * Stand-in for the mail server under test, not the server itself: the webadmin user manager.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Webadmin's user manager at /webadmin/OrgAndUser/UserManager: the org tree, the departments and
 * accounts of a department (or those an address search finds), moving them, and the forms that
 * create or change a user, a department, a meeting room (type=room) and a mail list (type=list).
 * Everything is kept in the store, so SSH tools and the webmail login see the same records.
 */
public class UserManagerPages
{
    /** the page's path */
    static final String PATH = WebadminPages.HOME + "OrgAndUser/UserManager";

    private static final String SCRIPT = "function addTo(i,t){var v=document.querySelector(i);"
            + "var a=document.querySelector(t);if(v.value){a.value+=(a.value?',':'')+v.value;v.value='';}}"
            + "function pick(e){if(document.querySelector('.ch[data-key=\"'+e.dataset.key+'\"]'))return;"
            + "var s=document.createElement('span');s.className='UserManager_DeptChooseDialog_ChosenDeptLbl ch';"
            + "s.dataset.key=e.dataset.key;s.dataset.id=e.dataset.id;s.textContent=e.dataset.key+' ';"
            + "document.getElementById('chosen').appendChild(s);}"
            + "function confirmDepts(){var sub=document.querySelector('.UserManager_DeptChooseDialog_AddSonDeptChk')"
            + ".classList.contains('checked');var out=document.getElementById('rooms');var ids=[];out.innerHTML='';"
            + "document.querySelectorAll('#chosen .ch').forEach(function(c){ids.push(c.dataset.id+(sub?'+':''));"
            + "var l=document.createElement('span');l.className='UserManager_MeetingRoomSet_ChosenDeptLbl';"
            + "l.dataset.key=c.dataset.key;l.textContent=c.dataset.key;out.appendChild(l);if(sub){"
            + "var t=document.createElement('span');t.className='UserManager_MeetingRoomSet_ChooseTipLbl';"
            + "t.dataset.key=c.dataset.key;t.textContent='(包含子部门)';out.appendChild(t);}});"
            + "document.querySelector('[name=depts]').value=ids.join(',');"
            + "document.getElementById('dlg').style.display='none';}";

    /**
     * Loads the links and forms that stay on the page's own path by a synchronous request and puts
     * the answer's content in place of the frame's (running its scripts), so that a click's page is
     * there when the click returns and the frame's menus stay; a form marked data-native (a
     * download) is left to the browser.
     */
    static final String IN_PLACE = "if(!window.inPlace){window.inPlace=1;"
            + "window.go=function(m,u,d){var x=new XMLHttpRequest();x.open(m,u,false);x.send(d);"
            + "var m=document.querySelector('.main');"
            + "m.innerHTML=new DOMParser().parseFromString(x.responseText,'text/html').querySelector('.main').innerHTML;"
            + "history.replaceState(null,'',x.responseURL);"
            + "m.querySelectorAll('script').forEach(function(s){(0,eval)(s.textContent);});};"
            + "document.addEventListener('click',function(e){var l=e.target.closest('a[href]');"
            + "if(!l||e.defaultPrevented||l.pathname!=location.pathname||l.getAttribute('href').charAt(0)=='j'"
            + "||l.getAttribute('href')=='#')return;e.preventDefault();go('GET',l.href,null);});"
            + "document.addEventListener('submit',function(e){var f=e.target;var u=new URL(f.action);"
            + "if(f.dataset.native||u.pathname!=location.pathname)return;e.preventDefault();"
            + "var d=new FormData(f,e.submitter);if(f.method=='get'){u.search=new URLSearchParams(d);go('GET',u.href,null);}"
            + "else{go('POST',f.action,d);}});}";

    private final Store store;

    private final WebadminPages webadmin;

    /**
     * @param store    the accounts, departments and orgs
     * @param webadmin the frame of webadmin pages
     */
    public UserManagerPages(Store store, WebadminPages webadmin)
    {
        this.store = store;
        this.webadmin = webadmin;
    }

    /**
     * Registers the page.
     */
    public void register(Router router)
    {
        router.on(PATH, Router.loggedIn(WebadminPages.HOME, this::page));
    }

    private void page(Request request, User admin) throws Exception
    {
        String org = request.param("org").isEmpty()
                ? store.table("domain").get(store.defaultDomain()).get("org_id") : request.param("org");
        String ou = request.param("ou");
        boolean post = request.exchange.getRequestMethod().equals("POST");
        Html content;
        switch (request.param("do"))
        {
            case "move" -> content = move(request);
            case "newUser" -> content = post ? saveUser(request, org, ou) : userForm(org, ou);
            case "newDept", "editDept" ->
            {
                if (post)
                {
                    saveDept(request, org);
                    request.redirect(PATH + "?org=" + org + "&ou=" + request.param("back"));
                    return;
                }
                content = deptForm(org, ou, request.param("do").equals("editDept"));
            }
            case "room", "list" ->
            {
                if (post)
                {
                    String address = save(request, org, ou);
                    request.redirect(PATH + "?org=" + org + "&view=" + address);
                    return;
                }
                content = request.param("do").equals("room") ? roomForm(org, null) : listForm(org, null);
            }
            case "user" ->
            {
                User user = store.user(request.param("view"));
                user.set("true_name", request.param("true_name"));
                user.set("nick_name", request.param("nick_name"));
                if (!request.param("password").isEmpty())
                {
                    user.set("password", request.param("password"));
                }
                request.redirect(PATH + "?org=" + org + "&view=" + user.address);
                return;
            }
            default -> content = request.param("view").isEmpty() ? list(org, ou, request.param("q"))
                    : view(org, store.user(request.param("view")));
        }
        request.html(webadmin.frame(admin, "用户管理", tag("div").add(tree()), content, tag("script").raw(SCRIPT + IN_PLACE)));
    }

    /**
     * @return the org links: the org name, going to its top
     */
    private Html tree()
    {
        Html tree = tag("div").add(tag("b").text("组织: "));
        store.table("org").forEach((id, org) -> tree.add(
                Html.link("UserManager_OrgName", PATH + "?org=" + id, org.get("name")).key(org.get("name")), text(" ")));
        return tree;
    }

    /**
     * @return the toolbar, the search, the create menu, the move controls and the table of a department
     */
    private Html list(String org, String ou, String q)
    {
        String here = "?org=" + org + "&ou=" + ou;
        Html create = tag("p").add(
                tag("span", "UserManager_OpenCreateMenuIco").attr("style", "display:inline-block;width:300px")
                        .text("新建 ▾"),
                Html.link("UserManager_NewBtn", PATH + here + "&do=newUser", "新建用户"), text(" "),
                Html.link("UserManager_NewDepartmentBtn", PATH + here + "&do=newDept", "新建部门"), text(" "),
                Html.link("UserManager_NewMeetingRoomBtn", PATH + here + "&do=room", "新建会议室"), text(" "),
                Html.link("UserManager_NewMeetingListBtn", PATH + here + "&do=list", "新建邮件列表"));
        if (!ou.isEmpty())
        {
            create.add(text(" "), Html.link("UserManager_Department_EditorBtn", PATH + here + "&do=editDept", "编辑部门"));
        }
        Html search = tag("form").attr("method", "get").attr("action", PATH).add(
                tag("button", "UserManager_SearchBtn").attr("type", "button")
                        .attr("onclick", "document.querySelector('.UserManager_Search_KeyWordTxt').focus()").text("搜索"),
                hidden("org", org), hidden("ou", ou),
                tag("input", "UserManager_Search_KeyWordTxt").attr("name", "q").attr("value", q),
                tag("button", "UserManager_Search_SearchBtn").attr("type", "submit").text("查找"));
        Html table = tag("table").add(tag("tr").add(
                tag("th").add(tag("input", "UserManager_UserTable_AllCheck").attr("type", "checkbox").attr("onclick",
                        "document.querySelectorAll('[name=sel]').forEach(c=>c.checked=this.checked)")),
                tag("th").text("名称"), tag("th").text("姓名")));
        int count = 0;
        if (q.isEmpty())
        {
            for (String id : store.childDepartments(org, ou))
            {
                String name = store.table("ou").get(id).get("name");
                table.add(tag("tr").add(tag("td").add(check(name, "ou:" + id)),
                        tag("td").add(Html.link("UserManager_UserTable_UserLnk", PATH + "?org=" + org + "&ou=" + id, name)
                                .key(name)), tag("td").text("部门")));
                count++;
            }
        }
        for (User user : store.users())
        {
            boolean shown = q.isEmpty() ? ou.equals(user.attr("ou_id"))
                    : user.address.contains(q.toLowerCase().trim());
            if (shown && org.equals(user.attr("org_id")))
            {
                table.add(tag("tr").add(tag("td").add(check(user.address, "u:" + user.address)),
                        tag("td").add(Html.link("UserManager_UserTable_UserNameLnk",
                                PATH + "?org=" + org + "&view=" + user.address, user.address).key(user.address)),
                        tag("td").text(user.attr("true_name"))));
                count++;
            }
        }
        Html targets = tag("select", "UserManager_DepeartmentSelect").attr("name", "target");
        store.table("org").forEach((id, o) -> {
            targets.add(tag("option").attr("value", id).text(o.get("name")));
            store.table("ou").forEach((d, dept) -> {
                if (id.equals(dept.get("org_id")))
                {
                    targets.add(tag("option").attr("value", id + "/" + d).text(o.get("name") + "/" + dept.get("name")));
                }
            });
        });
        Html move = tag("form").attr("method", "post").attr("action", PATH + "?do=move").add(
                hidden("back", here + "&q=" + q),
                tag("p").add(tag("button", "UserManager_AdvancedBtn").attr("type", "button").text("高级"),
                        tag("button", "UserManager_MoveToBtn").attr("type", "button").text("移动到"), targets,
                        tag("button", "UserManager_MoveBtn").attr("type", "submit")
                                .attr("onclick", "return confirm('确定移动所选项吗？')").text("移动")),
                table, tag("p", "UserManager_UserTable_UserNum").text("共 " + count + " 项"));
        return tag("div").add(create, search, move);
    }

    private static Html check(String key, String value)
    {
        return tag("input", "UserManager_UserTable_CheckboxChk").attr("type", "checkbox").attr("name", "sel")
                .attr("value", value).key(key);
    }

    /**
     * Moves the chosen accounts and departments to an org ("org") or a department ("org/dept").
     *
     * @return what was done, with the way back to the list
     */
    private Html move(Request request)
    {
        String[] target = request.param("target").split("/", 2);
        String dept = target.length > 1 ? target[1] : "";
        for (String sel : request.params("sel"))
        {
            if (sel.startsWith("u:"))
            {
                User user = store.user(sel.substring(2));
                user.set("org_id", target[0]);
                user.set("ou_id", dept);
            }
            else
            {
                Map<String, String> ou = store.table("ou").get(sel.substring(3));
                ou.put("org_id", target[0]);
                ou.put("parent", dept);
            }
        }
        return tag("div").add(tag("p").text("已移动 " + request.params("sel").size() + " 项"),
                Html.link("UserManager_BackBtn", PATH + request.param("back"), "返回"));
    }

    private Html userForm(String org, String ou)
    {
        return tag("form").attr("method", "post").attr("action", PATH + "?do=newUser&org=" + org + "&ou=" + ou).add(
                field("用户名", tag("input", "UserManager_UserSetting_UserIdTxt").attr("name", "uid")),
                field("密码", tag("input", "UserManager_UserSetting_UserPwdTxt").attr("name", "pwd").attr("type", "password")),
                field("姓名", tag("input", "UserManager_UserSetting_UserNameTxt").attr("name", "true_name")),
                field("昵称", tag("input", "UserManager_UserSetting_TrueNameTxt").attr("name", "nick_name")),
                field("首次登录修改密码", tag("input", "UserManager_UserSetting_FirstLoginChangeChk").attr("type", "checkbox")
                        .attr("name", "first_login_change").attr("checked", "checked")),
                tag("button", "UserManager_UserSetting_SaveBtn").attr("type", "submit").text("保存"));
    }

    private Html saveUser(Request request, String org, String ou)
    {
        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("password", request.param("pwd"));
        attrs.put("true_name", request.param("true_name"));
        attrs.put("nick_name", request.param("nick_name").isEmpty() && "1".equals(store.table("setting")
                .getOrDefault("common", Map.of()).get("truename_allow")) ? request.param("true_name") : request.param("nick_name"));
        attrs.put("cos_id", "1");
        attrs.put("org_id", org);
        attrs.put("ou_id", ou);
        attrs.put("first_login_change", request.param("first_login_change").isEmpty() ? "0" : "1");
        User user = store.addUser(address(request.param("uid"), org), attrs);
        return tag("div").add(tag("p").text("用户 " + user.address + " 已保存"),
                Html.link("UserManager_UserSetting_BackToListBtn", PATH + "?org=" + org + "&ou=" + ou, "返回列表"));
    }

    /**
     * @return the address of a name typed in a form: as it is with "@", else with the org's domain
     */
    private String address(String name, String org)
    {
        String domain = store.defaultDomain();
        for (Map.Entry<String, Map<String, String>> d : store.table("domain").entrySet())
        {
            if (org.equals(d.getValue().get("org_id")))
            {
                domain = d.getKey();
                break;
            }
        }
        return name.contains("@") ? name : name.trim() + "@" + domain;
    }

    private Html deptForm(String org, String ou, boolean edit)
    {
        Map<String, String> dept = edit ? store.table("ou").get(ou) : Map.of();
        Html id = tag("input", "UserManager_Department_DepartMentIdTxt").attr("name", "id").attr("value", edit ? ou : "");
        return tag("form").attr("method", "post")
                .attr("action", PATH + "?do=" + (edit ? "editDept" : "newDept") + "&org=" + org + "&back=" + ou).add(
                field("部门ID", edit ? id.attr("readonly", "readonly") : id),
                field("部门名称", tag("input", "UserManager_Department_DepartmentNameTxt").attr("name", "name")
                        .attr("value", dept.getOrDefault("name", ""))),
                hidden("parent", edit ? dept.getOrDefault("parent", "") : ou),
                tag("button", "UserManager_Department_SaveBtn").attr("type", "submit").text("保存"));
    }

    private void saveDept(Request request, String org)
    {
        Map<String, String> dept = store.table("ou").computeIfAbsent(request.param("id"), k -> new LinkedHashMap<>());
        dept.put("org_id", org);
        dept.put("parent", request.param("parent"));
        dept.put("name", request.param("name"));
    }

    /**
     * Creates or changes a meeting room or a mail list from its form.
     *
     * @return its address
     */
    private String save(Request request, String org, String ou)
    {
        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("true_name", request.param("name"));
        if (request.param("do").equals("room"))
        {
            attrs.put("type", "room");
            attrs.put("cos_id", "4");
            attrs.put("depts", request.param("scope").equals("all") ? "" : request.param("depts"));
        }
        else
        {
            attrs.put("type", "list");
            attrs.put("forwardmaillist", request.param("members"));
            attrs.put("returnlist", request.param("returns"));
        }
        if (store.user(address(request.param("id"), org)) == null)
        {
            attrs.put("org_id", org);
            attrs.put("ou_id", ou);
        }
        return store.addUser(address(request.param("id"), org), attrs).address;
    }

    /**
     * @return the detail of an account: a user's attributes, or the form of a room or a list
     */
    private Html view(String org, User user)
    {
        if (user.attr("type").equals("room"))
        {
            return roomForm(org, user);
        }
        if (user.attr("type").equals("list"))
        {
            return listForm(org, user);
        }
        return tag("form").attr("method", "post").attr("action", PATH + "?do=user&org=" + org + "&view=" + user.address)
                .add(field("邮箱", tag("span", "UserManager_UserInfo_Email").text(user.address)),
                        field("姓名", tag("input", "UserManager_UserInfo_detailUserNameTxt ModifyUserInfo_UserNameTxt")
                                .attr("name", "true_name").attr("value", user.attr("true_name"))),
                        field("昵称", tag("input", "UserManager_UserInfo_detailForceNameTxt ModifyUserInfo_TrueNameTxt")
                                .attr("name", "nick_name").attr("value", user.attr("nick_name"))),
                        field("密码", tag("button", "ModifyUserInfo_UserPasswordBtn").attr("type", "button")
                                .attr("onclick", "document.getElementById('pwd').style.display='inline'").text("修改密码"),
                                tag("input", "ModifyUserInfo_PasswordTxt").attr("id", "pwd").attr("name", "password")
                                        .attr("style", "display:none")),
                        tag("button", "UserManager_UserInfo_SaveBtn ModifyUserInfo_SaveBtn").attr("type", "submit")
                                .text("保存"),
                        Html.link("UserManager_UserSetting_BackToListBtn2", PATH + "?org=" + org, "返回列表"));
    }

    private Html roomForm(String org, User room)
    {
        Html depts = tag("div").attr("id", "dlg").attr("style", "display:none;border:1px solid #999;padding:4px").add(
                tag("span", "UserManager_DeptChooseDialog_AddSonDeptChk")
                        .attr("onclick", "this.classList.toggle('checked')").text("[包含子部门]"));
        store.table("ou").forEach((id, dept) -> {
            if (org.equals(dept.get("org_id")))
            {
                depts.add(tag("span", "UserManager_DeptChooseDialog_DeptChk").key(path(id)).attr("data-id", id)
                        .attr("onclick", "pick(this)").text(" " + path(id) + " "));
            }
        });
        depts.add(tag("div").attr("id", "chosen").text("已选: "),
                tag("button", "UserManager_DeptChooseDialog_ConfirmBtn").attr("type", "button")
                        .attr("onclick", "confirmDepts()").text("确定"));
        Html chosen = tag("span").attr("id", "rooms");
        String scope = room == null || room.attr("depts").isEmpty() ? "all" : "some";
        if (room != null)
        {
            for (String id : room.attr("depts").split(","))
            {
                Map<String, String> dept = store.table("ou").get(id.replace("+", ""));
                if (dept != null)
                {
                    chosen.add(tag("span", "UserManager_MeetingRoomSet_ChosenDeptLbl").key(path(id.replace("+", "")))
                            .text(path(id.replace("+", ""))));
                }
            }
        }
        Html id = tag("input", "UserManager_MeetingRoomSet_IdTxt").attr("name", "id")
                .attr("value", room == null ? "" : room.local());
        return tag("form").attr("method", "post").attr("action", PATH + "?do=room&org=" + org).add(
                field("会议室ID", room == null ? id : id.attr("readonly", "readonly")),
                field("名称", tag("input", "UserManager_MeetingRoomSet_NameTxt").attr("name", "name")
                        .attr("value", room == null ? "" : room.attr("true_name"))),
                field("可用部门", radio("UserManager_MeetingRoomSet_AllDeptRdo", "all", scope), text("所有部门可用 "),
                        radio("UserManager_MeetingRoomSet_AssignDeptRdo", "some", scope), text("以下指定部门可用 "),
                        tag("button", "UserManager_MeetingRoomSet_ChooseDeptBtn").attr("type", "button")
                                .attr("onclick", "document.getElementById('dlg').style.display='block'").text("选择部门"),
                        chosen, hidden("depts", room == null ? "" : room.attr("depts"))),
                depts,
                tag("button", "UserManager_MeetingRoomSet_SaveBtn").attr("type", "submit").text("保存"),
                Html.link("UserManager_MeetingRoomSet_BackBtn", PATH + "?org=" + org, "返回"));
    }

    /**
     * @return the path of a department: its org's name, then each department down to it, "/" between
     */
    private String path(String id)
    {
        Map<String, String> dept = store.table("ou").get(id);
        String parent = dept.getOrDefault("parent", "");
        return (parent.isEmpty() ? store.table("org").get(dept.get("org_id")).get("name") : path(parent))
                + "/" + dept.get("name");
    }

    private static Html radio(String cls, String value, String scope)
    {
        Html radio = tag("input", cls + (value.equals(scope) ? " checked" : "")).attr("type", "radio")
                .attr("name", "scope").attr("value", value)
                .attr("onclick", "document.querySelectorAll('[name=scope]').forEach(r=>r.classList.toggle('checked',r.checked))");
        return value.equals(scope) ? radio.attr("checked", "checked") : radio;
    }

    private Html listForm(String org, User list)
    {
        Html id = tag("input", "MeetingList_InputMailAddrTxt").attr("name", "id")
                .attr("value", list == null ? "" : list.local());
        return tag("form").attr("method", "post").attr("action", PATH + "?do=list&org=" + org).add(
                field("邮件列表地址", list == null ? id : id.attr("readonly", "readonly")),
                field("名称", tag("input", "MeetingList_MailNameTxt").attr("name", "name")
                        .attr("value", list == null ? "" : list.attr("true_name"))),
                field("成员", tag("input", "MeetingList_InputAddrTxt").attr("id", "addr"),
                        tag("button", "MeetingList_InputAddBtn").attr("type", "button")
                                .attr("onclick", "addTo('#addr','[name=members]')").text("添加"),
                        tag("textarea").attr("name", "members").attr("readonly", "readonly")
                                .text(list == null ? "" : list.attr("forwardmaillist"))),
                field("退信列表", tag("input", "MeetingList_HandInputAddrTxt").attr("id", "ret"),
                        tag("button", "MeetingList_AddAddrBtn").attr("type", "button")
                                .attr("onclick", "addTo('#ret','[name=returns]')").text("添加"),
                        tag("textarea").attr("name", "returns").attr("readonly", "readonly")
                                .text(list == null ? "" : list.attr("returnlist"))),
                tag("button", "MeetingList_SaveBtn").attr("type", "submit").text("保存"),
                Html.link("MeetingList_BackBtn", PATH + "?org=" + org, "返回"));
    }

    /**
     * @return a labelled line of a form
     */
    static Html field(String label, Html... inputs)
    {
        return tag("p").add(tag("label").text(label + ": ")).add(inputs);
    }

    /**
     * @return a hidden input
     */
    static Html hidden(String name, String value)
    {
        return tag("input").attr("type", "hidden").attr("name", name).attr("value", value);
    }

    /**
     * @return a text node
     */
    static Html text(String text)
    {
        return tag("span").text(text);
    }
}
