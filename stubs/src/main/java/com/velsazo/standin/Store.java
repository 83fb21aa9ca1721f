/*
 * Stand-in for the mail server under test, not the server itself: its data, in memory.
 */
package com.velsazo.standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The stand-in's data, in memory and seeded at each start from seed.txt. Accounts are {@link User}s;
 * every other kind ("domain", "org", "ou" for departments, "cos", and whatever an area adds) is a
 * table of records, each an id with key=value attributes. Pages and SSH commands run one at a time
 * while holding this object's lock.
 */
public class Store
{
    /** the mailboxes, one per account */
    public final Mailboxes mail;

    /** what "userutil --adv-user-attr addr getrev what" prints, by what; areas add theirs */
    public final Map<String, Function<User, String>> revisions = new HashMap<>();

    private final Map<String, Map<String, Map<String, String>>> tables = new HashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();

    /**
     * @param mail the mailboxes that accounts get
     */
    public Store(Mailboxes mail)
    {
        this.mail = mail;
    }

    /**
     * @param kind a record kind
     * @return its records by id in insertion order, created empty when new
     */
    public Map<String, Map<String, String>> table(String kind)
    {
        return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /**
     * @return the account of an address (any case), or null
     */
    public User user(String address)
    {
        return users.get(address.toLowerCase());
    }

    /**
     * @return every account in the order they were added
     */
    public Collection<User> users()
    {
        return users.values();
    }

    /**
     * Adds an account with its mailbox, or sets the attributes of the existing one. A new account
     * gets the org of its domain, when the store has the domain.
     *
     * @return the account
     */
    public User addUser(String address, Map<String, String> attrs)
    {
        User user = user(address);
        if (user == null)
        {
            user = new User(address.toLowerCase(), mail);
            users.put(user.address, user);
            Map<String, String> domain = table("domain").get(user.domain());
            if (domain != null)
            {
                user.set("org_id", domain.get("org_id"));
            }
        }
        for (Map.Entry<String, String> a : attrs.entrySet())
        {
            user.set(a.getKey(), a.getValue());
        }
        return user;
    }

    /**
     * Removes an account and its mailbox.
     *
     * @return false when there was no such account
     */
    public boolean deleteUser(String address)
    {
        User user = users.remove(address.toLowerCase());
        if (user != null)
        {
            mail.delete(user.address);
        }
        return user != null;
    }

    /**
     * @return the first domain of the seed
     */
    public String defaultDomain()
    {
        return table("domain").keySet().iterator().next();
    }

    /**
     * Reads the seed: one record a line, "kind id key=value ...", values without spaces, "#" lines
     * are comments. Kind "user" adds an account (with the pairs of the last "defaults user" line first),
     * "mail" puts a message into the id's inbox (from, name, subject, content, kind), any other kind
     * goes to its table.
     */
    public void load(InputStream in) throws Exception
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Map<String, String> defaults = Map.of();
        String line;
        while ((line = reader.readLine()) != null)
        {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2 || words[0].startsWith("#"))
            {
                continue;
            }
            Map<String, String> attrs = pairs(List.of(words).subList(2, words.length));
            switch (words[0])
            {
                case "defaults" -> defaults = attrs;
                case "user" ->
                {
                    Map<String, String> all = new LinkedHashMap<>(defaults);
                    all.putAll(attrs);
                    addUser(words[1], all);
                }
                case "mail" -> mail.put(words[1], attrs.get("name"), attrs.get("from"), attrs.get("subject"),
                        attrs.get("content"), attrs.getOrDefault("kind", ""));
                default -> table(words[0]).put(words[1], attrs);
            }
        }
    }

    /**
     * Reads key=value pairs; an argument may hold several joined by "&amp;" (or "\&amp;", as a
     * shell passes it inside double quotes). A pair without "=" gets the value "".
     *
     * @return the pairs in order
     */
    public static Map<String, String> pairs(List<String> args)
    {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String arg : args)
        {
            for (String pair : arg.split("\\\\?&"))
            {
                if (!pair.isEmpty())
                {
                    String[] kv = pair.split("=", 2);
                    pairs.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
        }
        return pairs;
    }

    /**
     * @return the ids of the departments of an org whose parent is the given one ("" for the top)
     */
    public List<String> childDepartments(String orgId, String parent)
    {
        List<String> ids = new ArrayList<>();
        table("ou").forEach((id, ou) -> {
            if (orgId.equals(ou.get("org_id")) && parent.equals(ou.getOrDefault("parent", "")))
            {
                ids.add(id);
            }
        });
        return ids;
    }

    /**
     * What checks a mail an account sends from webmail, in order: each rule gives the refusal text
     * that stops the mail, {@link #HELD} and a notice to hold it undelivered (sent, awaiting an
     * audit), or null to let it go (a rule may also deliver copies). Areas add theirs.
     */
    public final List<java.util.function.BiFunction<User, jakarta.mail.internet.MimeMessage, String>> sendRules =
            new ArrayList<>();

    /** how a send rule's answer starts when it holds the mail */
    public static final String HELD = "held:";
}
