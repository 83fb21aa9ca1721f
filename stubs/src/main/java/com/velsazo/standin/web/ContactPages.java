/*
 * Stand-in for the mail server under test, not the server itself: the webmail address books.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The webmail address book at /webmail/contact: the personal book of the logged-in account (its
 * contacts and groups) and the organisation book (the departments and accounts of its org). The page
 * runs in the browser (contact.js) on the data this class puts into it, and changes the personal book
 * through /webmail/contact/api, which answers with the book as it is afterwards.
 * <p>
 * Store tables: "pabgroup" (id "owner/n": owner, name), "pabcontact" (id "owner/email": owner, email,
 * name, groups = comma-joined n of its groups, and the fields of {@link #FIELDS}; all but owner and email
 * may be left out), "pabbook" (id owner: the account's default groups were made).
 */
public class ContactPages
{
    /** the page's path */
    public static final String PATH = WebmailPages.HOME + "contact";

    /** the groups every personal book starts with */
    private static final List<String> DEFAULT_GROUPS = List.of("朋友", "亲人", "同事", "网友", "重要联系人");

    /** the contact fields the new-contact form sets */
    private static final List<String> FIELDS = List.of("name", "cellTel", "workTel", "homeTel", "faxTel", "icq",
            "erpName", "erpAddr", "erpPostal", "birthday", "url", "homeAddr", "homePostal");

    private final Store store;

    private final WebmailPages webmail;

    private final String script;

    private int nextGroup;

    /**
     * @param store the accounts and their books
     * @param webmail the frame of the pages
     */
    public ContactPages(Store store, WebmailPages webmail) throws Exception
    {
        this.store = store;
        this.webmail = webmail;
        try (InputStream in = ContactPages.class.getResourceAsStream("/contact.js"))
        {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Registers the page and its changes.
     */
    public void register(Router router)
    {
        router.on(PATH, Router.loggedIn(WebmailPages.HOME, (request, user) -> request.html(webmail.frame(user, "通讯录",
                tag("div").attr("id", "ab"),
                tag("script").raw("var AB={me:" + q(user.address) + ",api:" + q(PATH + "/api") + ",book:" + book(user)
                        + ",org:" + org(user) + "};\n" + script)))));
        router.on(PATH + "/api", Router.loggedIn(WebmailPages.HOME, this::change));
    }

    /**
     * Makes one change of the personal book ("a": add, save, move, del, ren, clr, delg), then answers
     * with the book.
     */
    private void change(Request request, User user) throws Exception
    {
        Map<String, Map<String, String>> contacts = store.table("pabcontact");
        List<String> emails = request.params("e");
        String group = request.param("g");
        switch (request.param("a"))
        {
            case "add" ->
            {
                String id = group.isEmpty() || group.equals("未分组联系人") ? null : groupId(user, group, true);
                for (String email : emails)
                {
                    Map<String, String> c = contact(user, email);
                    if (id != null)
                    {
                        c.put("groups", join(c.getOrDefault("groups", ""), id));
                    }
                }
            }
            case "save" ->
            {
                Map<String, String> c = contact(user, request.param("email"));
                for (String field : FIELDS)
                {
                    c.put(field, request.param(field));
                }
                List<String> ids = new ArrayList<>();
                request.params("gs").forEach(name -> ids.add(groupId(user, name, false)));
                c.put("groups", String.join(",", ids));
            }
            case "move" -> emails.forEach(e -> contact(user, e).put("groups", groupId(user, group, true)));
            case "del" -> emails.forEach(e -> contacts.remove(user.address + "/" + e.toLowerCase()));
            case "ren" -> store.table("pabgroup").get(user.address + "/" + groupId(user, group, false))
                    .put("name", request.param("n"));
            case "clr", "delg" ->
            {
                String id = groupId(user, group, false);
                for (Map<String, String> c : contacts.values())
                {
                    if (c.get("owner").equals(user.address))
                    {
                        List<String> ids = new ArrayList<>(List.of(c.getOrDefault("groups", "").split(",")));
                        ids.remove(id);
                        c.put("groups", String.join(",", ids));
                    }
                }
                if (request.param("a").equals("delg"))
                {
                    store.table("pabgroup").remove(user.address + "/" + id);
                }
            }
            default -> throw new IllegalArgumentException(request.param("a"));
        }
        request.send(200, "application/json; charset=utf-8", book(user).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the contact of an address in the account's book, added (with the name and mobile of the
     *         account of that address, if any) when new
     */
    private Map<String, String> contact(User user, String email)
    {
        return store.table("pabcontact").computeIfAbsent(user.address + "/" + email.toLowerCase(), id -> {
            User known = store.user(email);
            Map<String, String> c = new LinkedHashMap<>();
            c.put("owner", user.address);
            c.put("email", email);
            c.put("name", known == null ? email.substring(0, Math.max(0, email.indexOf('@'))) : known.displayName());
            c.put("cellTel", known == null ? "" : known.attr("mobile"));
            c.put("groups", "");
            return c;
        });
    }

    /**
     * @return the n of the account's group of a name; with make, a missing group is made, else it is
     *         an error
     */
    private String groupId(User user, String name, boolean make)
    {
        for (Map.Entry<String, String> g : groups(user).entrySet())
        {
            if (g.getValue().equals(name))
            {
                return g.getKey();
            }
        }
        if (!make)
        {
            throw new IllegalArgumentException("no group " + name);
        }
        String id = String.valueOf(++nextGroup);
        store.table("pabgroup").put(user.address + "/" + id, new LinkedHashMap<>(Map.of("owner", user.address, "name", name)));
        return id;
    }

    /**
     * @return the account's groups, n to name, made from the defaults the first time
     */
    private Map<String, String> groups(User user)
    {
        if (store.table("pabbook").putIfAbsent(user.address, Map.of()) == null)
        {
            DEFAULT_GROUPS.forEach(name -> groupId(user, name, true));
        }
        Map<String, String> groups = new LinkedHashMap<>();
        store.table("pabgroup").forEach((id, g) -> {
            if (g.get("owner").equals(user.address))
            {
                groups.put(id.substring(id.lastIndexOf('/') + 1), g.get("name"));
            }
        });
        return groups;
    }

    /**
     * @return the personal book as JSON: {groups:[names], contacts:[{email, name, groups:[names], fields}]}
     */
    private String book(User user)
    {
        Map<String, String> groups = groups(user);
        List<String> contacts = new ArrayList<>();
        for (Map<String, String> c : store.table("pabcontact").values())
        {
            if (c.get("owner").equals(user.address))
            {
                List<String> names = new ArrayList<>();
                for (String id : c.getOrDefault("groups", "").split(","))
                {
                    if (groups.containsKey(id))
                    {
                        names.add(q(groups.get(id)));
                    }
                }
                StringBuilder json = new StringBuilder("{\"email\":" + q(c.get("email")) + ",\"groups\":" + names);
                FIELDS.forEach(f -> json.append(",\"").append(f).append("\":").append(q(c.getOrDefault(f, ""))));
                contacts.add(json.append('}').toString());
            }
        }
        List<String> names = new ArrayList<>();
        groups.values().forEach(name -> names.add(q(name)));
        return "{\"groups\":" + names + ",\"contacts\":" + contacts + "}";
    }

    /**
     * @return the organisation book of the account's org as JSON: {depts:[{id, name, parent}],
     *         users:[{email, name, mobile, dept}]}
     */
    private String org(User user)
    {
        String orgId = user.attr("org_id");
        List<String> depts = new ArrayList<>();
        store.table("ou").forEach((id, ou) -> {
            if (orgId.equals(ou.get("org_id")))
            {
                depts.add("{\"id\":" + q(id) + ",\"name\":" + q(ou.getOrDefault("name", id)) + ",\"parent\":"
                        + q(ou.getOrDefault("parent", "")) + "}");
            }
        });
        List<String> users = new ArrayList<>();
        for (User u : store.users())
        {
            if (orgId.equals(u.attr("org_id")))
            {
                users.add("{\"email\":" + q(u.address) + ",\"name\":" + q(u.displayName()) + ",\"mobile\":"
                        + q(u.attr("mobile")) + ",\"dept\":" + q(u.attr("ou_id")) + "}");
            }
        }
        return "{\"depts\":" + depts + ",\"users\":" + users + "}";
    }

    /**
     * @return a comma-joined list with one more item
     */
    private static String join(String list, String item)
    {
        List<String> items = new ArrayList<>(List.of(list.split(",")));
        items.remove("");
        if (!items.contains(item))
        {
            items.add(item);
        }
        return String.join(",", items);
    }

    /**
     * @return text as a JSON string that may stand inside a script element
     */
    private static String q(String text)
    {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray())
        {
            json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' || c == '<' ? String.format("\\u%04x", (int) c) : c);
        }
        return json.append('"').toString();
    }
}
