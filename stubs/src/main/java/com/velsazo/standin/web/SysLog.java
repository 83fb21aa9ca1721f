/*
 * Stand-in for the mail server under test, not the server itself: what the webadmin logs list, and form bits.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The records the webadmin log and statistics pages list, each a record of a table of the store
 * with its "time" (yyyy-MM-dd HH:mm:ss): "login" (user, module webmail|webadmin, type, ip),
 * "adminlog" (user, action), "deliverlog" (from, to, subject, status ok|fail), "netfolderlog" (user,
 * action, name). Also the form controls those pages share.
 */
public final class SysLog
{
    /** how a record's time is written */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SysLog()
    {
    }

    /**
     * Records an event now: pairs of key and value.
     */
    public static void add(Store store, String kind, String... pairs)
    {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("time", LocalDateTime.now().format(TIME));
        for (int i = 0; i + 1 < pairs.length; i += 2)
        {
            record.put(pairs[i], pairs[i + 1]);
        }
        Map<String, Map<String, String>> table = store.table(kind);
        table.put(String.valueOf(table.size() + 1), record);
    }

    /**
     * @return the records of a kind, newest first, that pass a test
     */
    public static List<Map<String, String>> list(Store store, String kind, Predicate<Map<String, String>> test)
    {
        List<Map<String, String>> records = new ArrayList<>();
        for (Map<String, String> record : store.table(kind).values())
        {
            if (test.test(record))
            {
                records.add(0, record);
            }
        }
        return records;
    }

    /**
     * Records every successful login of a module, from the address the request came from: wraps
     * its login page, which sends the browser to the module's index on success.
     */
    static void recordLogins(Router router, Store store, String home, String module)
    {
        Router.Page login = router.page(home + "login");
        router.on(home + "login", request -> {
            login.handle(request);
            String location = request.exchange.getResponseHeaders().getFirst("Location");
            if (location != null && location.endsWith("index"))
            {
                String name = request.param("user").trim();
                String domain = request.param("domain").isEmpty() ? store.defaultDomain() : request.param("domain");
                String address = (name.contains("@") ? name : name + "@" + domain).toLowerCase();
                add(store, "login", "user", address, "module", module, "type", "WEB", "ip",
                        request.exchange.getRemoteAddress().getAddress().getHostAddress());
                if (module.equals("webadmin"))
                {
                    add(store, "adminlog", "user", address, "action", "登录");
                }
            }
        });
    }

    /**
     * @return whether a record's time lies within the period named ("day", "three", "week",
     *         "month"; anything else: any time)
     */
    static boolean within(Map<String, String> record, String period)
    {
        int days = switch (period)
        {
            case "day" -> 1;
            case "three" -> 3;
            case "week" -> 7;
            case "month" -> 30;
            default -> 100000;
        };
        return LocalDateTime.parse(record.get("time"), TIME).isAfter(LocalDateTime.now().minusDays(days));
    }

    /**
     * @return whether a record's value of a key contains a typed filter ("" passes)
     */
    static boolean matches(Map<String, String> record, String key, String filter)
    {
        return record.getOrDefault(key, "").toLowerCase().contains(filter.trim().toLowerCase());
    }

    /**
     * @return a form posting to the page it is on
     */
    static Html form(Html... children)
    {
        return tag("form").attr("method", "post").attr("enctype", "multipart/form-data").add(children);
    }

    /**
     * @return a text field with a value
     */
    static Html text(String cls, String name, String value)
    {
        return tag("input", cls).attr("name", name).attr("value", value);
    }

    /**
     * @return a submit button sending act=value
     */
    static Html submit(String cls, String act, String text)
    {
        return tag("button", cls).attr("type", "submit").attr("name", "act").attr("value", act).text(text);
    }

    /**
     * @return a radio button with its text after it
     */
    static Html radio(String cls, String name, String value, boolean checked, String text)
    {
        Html radio = tag("input", cls).attr("type", "radio").attr("name", name).attr("value", value);
        if (checked)
        {
            radio.attr("checked", "checked");
        }
        return tag("label").add(radio).text(text);
    }

    /**
     * @return a selection of options given as value, text, value, text, ... with one selected
     */
    static Html select(String cls, String name, String selected, String... options)
    {
        Html select = tag("select", cls).attr("name", name);
        for (int i = 0; i + 1 < options.length; i += 2)
        {
            Html option = tag("option").attr("value", options[i]).text(options[i + 1]);
            if (options[i].equals(selected))
            {
                option.attr("selected", "selected");
            }
            select.add(option);
        }
        return select;
    }

    /**
     * @return the radio buttons of the usual periods, named "period"
     */
    static Html periods(String prefix, String selected, String... shown)
    {
        Html periods = tag("span");
        for (String period : shown)
        {
            String[] p = period.split(":");
            periods.add(radio(prefix + p[0], "period", p[1], p[1].equals(selected), p[2]));
        }
        return periods;
    }

    /**
     * @return a table: a header row, then a row per record (cells: the record's values of the keys)
     */
    static Html table(String cls, String[] heads, String[] keys, List<Map<String, String>> records)
    {
        Html head = tag("tr");
        for (String h : heads)
        {
            head.add(tag("th").text(h));
        }
        Html table = tag("table", cls).attr("border", "1").add(head);
        for (Map<String, String> record : records)
        {
            Html row = tag("tr");
            for (String key : keys)
            {
                row.add(tag("td").text(record.getOrDefault(key, "")));
            }
            table.add(row);
        }
        return table;
    }
}
