/*
 * Stand-in for the mail server under test, not the server itself: its command-line tools over SSH.
 */
package com.velsazo.standin.ssh;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's programs under /home/velsazo/, answered on the stand-in's store: bin/userutil,
 * bin/sautil, bin/velsazo (prints nothing), bin/enable_login_domain.sh and
 * bin/disable_login_domain.sh (turn webmail.cf's login_domains on or off: whether the webmail login
 * page offers every domain or the default one only). Output is one entry a line; an error goes to
 * the error stream with exit status 1; any other program is missing, as the shell reports it (exit
 * status 127).
 */
class Tools
{
    private final Store store;

    Tools(Store store)
    {
        this.store = store;
    }

    /**
     * Runs one command, its program path first.
     *
     * @return the exit status
     */
    int run(List<String> words, OutputStream out, OutputStream err)
    {
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        String error;
        boolean missing = false;
        synchronized (store)
        {
            try
            {
                error = switch (words.get(0))
                {
                    case CommandLine.HOME + "bin/userutil" -> userutil(words, print);
                    case CommandLine.HOME + "bin/sautil" -> sautil(words, print);
                    case CommandLine.HOME + "bin/enable_login_domain.sh" -> loginDomains("1");
                    case CommandLine.HOME + "bin/disable_login_domain.sh" -> loginDomains("0");
                    case CommandLine.HOME + "bin/velsazo" -> null;
                    default ->
                    {
                        missing = true;
                        yield words.get(0);
                    }
                };
            }
            catch (Exception e)
            {
                error = e.toString();
            }
        }
        if (error == null)
        {
            return 0;
        }
        new PrintStream(err, true, StandardCharsets.UTF_8).println(missing ? "sh: 1: " + error + ": not found" : error);
        return missing ? 127 : 1;
    }

    /**
     * Sets webmail.cf's login_domains ("1" on, "0" off), which the webmail login page reads.
     *
     * @return null: no error
     */
    private String loginDomains(String on)
    {
        store.table("setting").computeIfAbsent("webmail.cf", k -> new LinkedHashMap<>()).put("login_domains", on);
        return null;
    }

    /**
     * userutil --display|--get-user-attr|--set-user-attr|--create-user|--delete-user|--adv-user-attr|
     * --clear-mailbox|--clear-netfolder &lt;addr&gt; ..., and --call-api cmd=22|0|40 with key=value pairs.
     *
     * @return an error text, or null
     */
    private String userutil(List<String> words, PrintStream out) throws Exception
    {
        String option = arg(words, 1);
        if (option.equals("--call-api"))
        {
            return callApi(Store.pairs(words.subList(2, words.size())));
        }
        String address = arg(words, 2);
        List<String> rest = words.subList(Math.min(3, words.size()), words.size());
        switch (option)
        {
            case "--create-user" ->
            {
                store.addUser(address, Store.pairs(rest));
                return null;
            }
            case "--delete-user" ->
            {
                return store.deleteUser(address) ? null : "no such user: " + address;
            }
            default ->
            {
            }
        }
        User user = store.user(address);
        if (user == null)
        {
            return "no such user: " + address;
        }
        switch (option)
        {
            case "--display" ->
            {
                out.println("user_at_domain=" + user.address);
                user.attrs().forEach((key, value) -> out.println(key + "=" + value));
            }
            case "--get-user-attr" -> rest.forEach(key -> out.println(key + "=" + user.attr(key)));
            case "--set-user-attr" -> Store.pairs(rest).forEach(user::set);
            case "--adv-user-attr" -> out.println(store.revisions.getOrDefault(arg(words, 4), u -> "").apply(user));
            case "--clear-mailbox" -> store.mail.clear(user.address);
            case "--clear-netfolder" -> user.netFolder.clear();
            default ->
            {
                return "unknown option: " + option;
            }
        }
        return null;
    }

    /**
     * --call-api: cmd=22 creates org org_id (org_name, cos_id, ...) with domain domain_name, cmd=0
     * creates user user_at_domain with the other pairs, cmd=40 sets the other pairs (admin_type,
     * ...) on user user_at_domain.
     *
     * @return an error text, or null
     */
    private String callApi(Map<String, String> pairs)
    {
        String cmd = pairs.remove("cmd");
        String address = pairs.remove("user_at_domain");
        switch (String.valueOf(cmd))
        {
            case "22" ->
            {
                String org = pairs.remove("org_id");
                Map<String, String> domain = new LinkedHashMap<>();
                domain.put("org_id", org);
                store.table("domain").put(pairs.remove("domain_name"), domain);
                pairs.put("name", pairs.remove("org_name"));
                store.table("org").put(org, pairs);
            }
            case "0" -> store.addUser(address, pairs);
            case "40" ->
            {
                User user = store.user(address);
                if (user == null)
                {
                    return "no such user: " + address;
                }
                pairs.forEach(user::set);
            }
            default ->
            {
                return "unknown cmd: " + cmd;
            }
        }
        return null;
    }

    /**
     * sautil list user | list email|ou|ouu &lt;org&gt; &lt;dept&gt; | del cos &lt;id&gt; | del domain &lt;domain&gt; |
     * del ou &lt;org&gt; &lt;dept&gt; | putmsg &lt;addr&gt; &lt;name&gt; &lt;sender&gt; &lt;subject&gt; &lt;content&gt;.
     *
     * @return an error text, or null
     */
    private String sautil(List<String> words, PrintStream out) throws Exception
    {
        String action = arg(words, 1) + " " + arg(words, 2);
        String org = arg(words, 3);
        String dept = arg(words, 4);
        switch (action)
        {
            case "list user" -> store.users().forEach(u -> out.println(u.address));
            case "list email" -> printMembers(org, dept, false, out);
            case "list ouu" -> printMembers(org, dept, true, out);
            case "list ou" -> store.childDepartments(org, dept).forEach(out::println);
            case "del cos" -> store.table("cos").remove(org);
            case "del domain" -> store.table("domain").remove(org);
            case "del ou" -> store.table("ou").remove(dept);
            default ->
            {
                if (!arg(words, 1).equals("putmsg") || store.user(arg(words, 2)) == null)
                {
                    return "cannot do: " + String.join(" ", words.subList(1, words.size()));
                }
                store.mail.put(store.user(arg(words, 2)).address, arg(words, 3), arg(words, 4), arg(words, 5),
                        arg(words, 6));
            }
        }
        return null;
    }

    /**
     * Prints the addresses of a department's users, then, when asked, those of its departments
     * below, depth first.
     */
    private void printMembers(String org, String dept, boolean below, PrintStream out)
    {
        for (User user : store.users())
        {
            if (org.equals(user.attr("org_id")) && dept.equals(user.attr("ou_id")))
            {
                out.println(user.address);
            }
        }
        if (below)
        {
            store.childDepartments(org, dept).forEach(child -> printMembers(org, child, true, out));
        }
    }

    /**
     * @return the word at an index, "" past the end
     */
    private static String arg(List<String> words, int index)
    {
        return index < words.size() ? words.get(index) : "";
    }
}
