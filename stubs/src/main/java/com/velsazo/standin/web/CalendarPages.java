/*
 * Stand-in for the mail server under test, not the server itself: the webmail calendar.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The webmail calendar under /webmail/calendar: month, week, day and event views, the quick and the
 * full event editors, the invitee's view of an event and the calendar manager. Events are records of
 * table "event" holding the editor's fields as they were posted (sdate, shour, smin, edate, ehour,
 * emin, allday, title, location, desc, remind, rdigit, runit, repeat, weekdays, until, attendees,
 * rooms) plus owner and, per invitee, "st:address" (its answer). An event shows on the days from its
 * start to its end date, and on the days its repeat rule lists up to its until date. Calendars are
 * records of table "calendar" (owner, name, sharers).
 */
public class CalendarPages
{
    private static final String BASE = WebmailPages.HOME + "calendar";

    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyy-M-dd");

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("yyyy年M月d日 EEEE", Locale.getDefault());

    private static final String[] REPEATS = {"不重复", "每天重复", "每周重复", "每月重复", "每年重复"};

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static final String STYLE = ".cal-top>*{margin-right:8px}.cal-aside{float:left;width:150px}"
            + ".cal-body{margin-left:160px}.grid td{border:1px solid #ccc;width:14%;height:90px;vertical-align:top}"
            + ".dlg{position:fixed;left:30%;top:90px;background:#fff;border:1px solid #888;padding:10px;z-index:9}"
            + ".widget{position:fixed;right:10px;top:60px;background:#fff;border:1px solid #888;padding:4px;z-index:10}"
            + ".ddl{position:fixed;right:10px;top:320px;background:#fff;border:1px solid #888;z-index:10}"
            + ".hint{color:#999}.ev{display:block;cursor:pointer}";

    private final Store store;

    private final WebmailPages webmail;

    private int next = 1;

    /**
     * @param store the accounts and their events
     * @param webmail the frame of the webmail pages
     */
    public CalendarPages(Store store, WebmailPages webmail)
    {
        this.store = store;
        this.webmail = webmail;
        store.revisions.put("calendar", this::revision);
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        router.on(BASE, Router.loggedIn(WebmailPages.HOME, this::view));
        router.on(BASE + "/edit", Router.loggedIn(WebmailPages.HOME, this::edit));
        router.on(BASE + "/save", Router.loggedIn(WebmailPages.HOME, this::save));
        router.on(BASE + "/delete", Router.loggedIn(WebmailPages.HOME, this::delete));
        router.on(BASE + "/respond", Router.loggedIn(WebmailPages.HOME, this::respond));
        router.on(BASE + "/manager", Router.loggedIn(WebmailPages.HOME, this::manager));
        router.on(BASE + "/calsave", Router.loggedIn(WebmailPages.HOME, this::saveCalendar));
        router.on(BASE + ".js", request -> {
            try (InputStream in = CalendarPages.class.getResourceAsStream("/calendar.js"))
            {
                request.send(200, "text/javascript; charset=utf-8", in.readAllBytes());
            }
        });
    }

    /**
     * @return what the server keeps of an account's events, one a line
     */
    private String revision(User user)
    {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> event : events(user))
        {
            out.append("{id:").append(event.get("id")).append(",title:").append(event.get("title"));
            if (!attendees(event).isEmpty())
            {
                out.append(",attendees:[Array]");
            }
            out.append("}\n");
        }
        return out.toString().trim();
    }

    /**
     * @return the events an account owns or is invited to, by start
     */
    private List<Map<String, String>> events(User user)
    {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> event : store.table("event").values())
        {
            if (event.get("owner").equals(user.address) || attendees(event).contains(user.address))
            {
                list.add(event);
            }
        }
        list.sort(Comparator.comparing(this::start));
        return list;
    }

    /**
     * @return the invitees of an event, in order
     */
    private static List<String> attendees(Map<String, String> event)
    {
        List<String> list = new ArrayList<>();
        for (String a : event.getOrDefault("attendees", "").split(","))
        {
            if (!a.isBlank())
            {
                list.add(a.trim().toLowerCase());
            }
        }
        return list;
    }

    /**
     * @return the start of an event (midnight for a whole-day one)
     */
    private LocalDateTime start(Map<String, String> event)
    {
        LocalDate day = date(event.get("sdate"));
        if ("1".equals(event.get("allday")))
        {
            return day.atStartOfDay();
        }
        return day.atTime(num(event.get("shour")), num(event.get("smin")));
    }

    private static int num(String text)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    /**
     * @return a date written y-M-d, or today when it is none
     */
    private static LocalDate date(String text)
    {
        try
        {
            String[] p = text.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
        catch (RuntimeException e)
        {
            return LocalDate.now();
        }
    }

    /**
     * @return whether an event shows on a day: between its start and end date, or on a day its
     *         repeat rule lists
     */
    private static boolean on(Map<String, String> event, LocalDate day)
    {
        LocalDate start = date(event.get("sdate"));
        LocalDate end = date(event.getOrDefault("edate", event.get("sdate")));
        if (!day.isBefore(start) && !day.isAfter(end))
        {
            return true;
        }
        int repeat = num(event.getOrDefault("repeat", "0"));
        String until = event.getOrDefault("until", "");
        if (repeat == 0 || day.isBefore(start) || (!until.isEmpty() && day.isAfter(date(until))))
        {
            return false;
        }
        return switch (repeat)
        {
            case 1 -> true;
            case 2 -> event.getOrDefault("weekdays", "").contains(WEEK[day.getDayOfWeek().getValue() % 7]);
            case 3 -> day.getDayOfMonth() == start.getDayOfMonth();
            default -> day.getDayOfMonth() == start.getDayOfMonth() && day.getMonth() == start.getMonth();
        };
    }

    /**
     * @return the events of an account on a day, by start time, whole-day ones first
     */
    private List<Map<String, String>> eventsOn(User user, LocalDate day)
    {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> event : events(user))
        {
            if (on(event, day))
            {
                list.add(event);
            }
        }
        list.sort(Comparator.comparing((Map<String, String> e) -> "1".equals(e.get("allday")) ? 0 : 1)
                .thenComparing(e -> start(e).toLocalTime()));
        return list;
    }

    /**
     * @return "H:mm" of an event's start or end
     */
    private static String time(Map<String, String> event, String which)
    {
        return num(event.get(which + "hour")) + ":" + String.format("%02d", num(event.get(which + "min")));
    }

    /**
     * @return the time line of an event, "yyyy年M月d日 EEEE H:mm 至 H:mm"
     */
    private String when(Map<String, String> event)
    {
        String text = LONG.format(date(event.get("sdate")));
        if ("1".equals(event.get("allday")))
        {
            return text + " 全天";
        }
        String end = event.get("edate").equals(event.get("sdate")) ? "" : LONG.format(date(event.get("edate"))) + " ";
        return text + " " + time(event, "s") + " 至 " + end + time(event, "e");
    }

    /**
     * @return the time of an event's reminder, "H:mm", or "无"
     */
    private String remind(Map<String, String> event)
    {
        if (!"1".equals(event.get("remind")))
        {
            return "无";
        }
        int minutes = num(event.get("rdigit")) * switch (event.getOrDefault("runit", "0"))
        {
            case "1" -> 60;
            case "2" -> 1440;
            default -> 1;
        };
        LocalDateTime at = start(event).minusMinutes(minutes);
        return at.getHour() + ":" + String.format("%02d", at.getMinute());
    }

    /**
     * @return the page frame of the calendar: top bar, aside and the content
     */
    private String page(User user, Request request, Html... content)
    {
        String date = request.param("date");
        Html top = tag("div", "cal-top").add(
                Html.link("Calendar_TopCreateBtn", BASE + "/edit?date=" + date, "新建"),
                Html.link("Calendar_TopDayViewBtn", BASE + "?view=day&date=" + date, "日"),
                Html.link("Calendar_TopWeekViewBtn", BASE + "?view=week&date=" + date, "周"),
                Html.link("Calendar_TopMonthViewBtn", BASE + "?view=month&date=" + date, "月"),
                Html.link("Calendar_TopEventViewBtn", BASE + "?view=list", "事件"),
                Html.link("Calendar_TopSearchBtn", BASE + "?view=list", "搜索"));
        Html aside = tag("div", "cal-aside").add(
                Html.link("Calendar_AsideNavBar_DefaultCalLnk", BASE, "我的日程"));
        for (Map<String, String> cal : calendars(user))
        {
            aside.add(tag("div").add(Html.link("Calendar_AsideNavBar_OtherCalLnk", BASE, cal.get("name"))
                    .key(cal.get("name"))));
        }
        aside.add(tag("div").add(Html.link("Calendar_AsideNavBar_CalManagerLnk", BASE + "/manager", "日程管理")));
        Html body = tag("div", "cal-body").add(content);
        String weekdays = Arrays.stream(DayOfWeek.values())
                .map(d -> "'" + d.getDisplayName(TextStyle.FULL, Locale.getDefault()) + "'")
                .reduce((a, b) -> a + "," + b).orElse("");
        return webmail.frame(user, "日历", tag("style").raw(STYLE), top, aside, body,
                tag("script").raw("var WEEKDAYS=[" + weekdays + "];"),
                tag("script").attr("src", BASE + ".js"));
    }

    /**
     * @return the calendars an account owns
     */
    private List<Map<String, String>> calendars(User user)
    {
        List<Map<String, String>> list = new ArrayList<>();
        store.table("calendar").values().forEach(c -> {
            if (c.get("owner").equals(user.address))
            {
                list.add(c);
            }
        });
        return list;
    }

    /**
     * The calendar views: month (default), week, day and list ("view"), at "date" (y-M-d).
     */
    private void view(Request request, User user) throws Exception
    {
        LocalDate day = request.param("date").isEmpty() ? LocalDate.now() : date(request.param("date"));
        String view = request.param("view").isEmpty() ? "month" : request.param("view");
        Html content = switch (view)
        {
            case "day" -> dayView(user, day);
            case "week" -> weekView(user, day);
            case "list" -> listView(user, request);
            default -> monthView(user, day);
        };
        Html templates = tag("div").attr("style", "display:none");
        for (Map<String, String> event : events(user))
        {
            templates.add(showDialog(user, event));
        }
        request.html(page(user, request, content, templates));
    }

    /**
     * @return the month grid of the month of a day, six weeks from the Sunday before its first
     */
    private Html monthView(User user, LocalDate day)
    {
        LocalDate first = day.withDayOfMonth(1);
        LocalDate cell = first.minusDays(first.getDayOfWeek().getValue() % 7);
        Html nav = tag("div").add(
                Html.link("Calendar_TopPrevMonthLnk", BASE + "?view=month&date=" + KEY.format(first.minusMonths(1)), "<"),
                tag("span", "Calendar_TopYearAndMonthMsg").text(first.getYear() + "年" + first.getMonthValue() + "月"),
                Html.link("Calendar_TopNextMonthLnk", BASE + "?view=month&date=" + KEY.format(first.plusMonths(1)), ">"),
                Html.link("Calendar_TopTodayLnk", BASE + "?view=month", "今天"));
        Html grid = tag("table", "grid");
        Html head = tag("tr");
        for (String w : WEEK)
        {
            head.add(tag("th").text(w));
        }
        grid.add(head);
        for (int week = 0; week < 6; week++)
        {
            Html row = tag("tr");
            for (int d = 0; d < 7; d++, cell = cell.plusDays(1))
            {
                String key = KEY.format(cell);
                List<Map<String, String>> list = eventsOn(user, cell);
                Html box = tag("div", "Calendar_DateBox_Name").key(key).attr("data-date", ISO.format(cell))
                        .attr("style", "min-height:80px").add(
                                Html.link("Calendar_DateBox_DateLnk", BASE + "?view=day&date=" + key,
                                        String.valueOf(cell.getDayOfMonth())).key(key));
                if (cell.equals(LocalDate.now()))
                {
                    box.add(tag("span", "Calendar_DateBox_TodayTxt").key(key).text("今天"));
                }
                box.add(tag("a", "Calendar_DateBox_CreateEventLnk").key(key).attr("href", "javascript:void(0)")
                        .attr("onclick", "quick('" + ISO.format(cell) + "')").text("+"));
                for (Map<String, String> event : list)
                {
                    box.add(tag("span", "Calendar_DateBox_EventMsg ev").key(key).attr("title", event.get("title"))
                            .attr("onclick", "showEvent('" + event.get("id") + "')").text(event.get("title")));
                }
                box.add(tag("span", "Calendar_DateBox_TriangleArrow").key(key)
                        .attr("style", list.size() > 5 ? "" : "display:none")
                        .attr("onclick", "this.style.display='none';"
                                + "document.querySelector('[data-sb=\"" + key + "\"]').className='selected_border'")
                        .text("▼"));
                box.add(tag("span").attr("data-sb", key));
                row.add(tag("td").add(box));
            }
            grid.add(row);
        }
        return tag("div").add(nav, grid);
    }

    /**
     * @return the week of a day, Sunday first
     */
    private Html weekView(User user, LocalDate day)
    {
        LocalDate cell = day.minusDays(day.getDayOfWeek().getValue() % 7);
        Html week = tag("div").add(tag("div", "Calendar_WeekView_DayInfo")
                .text(LONG.format(cell) + " - " + LONG.format(cell.plusDays(6))));
        for (int d = 0; d < 7; d++, cell = cell.plusDays(1))
        {
            String key = KEY.format(cell);
            Html col = tag("div").add(tag("span", "Calendar_WeekView_DayNum").text(String.valueOf(cell.getDayOfMonth())));
            for (Map<String, String> event : eventsOn(user, cell))
            {
                col.add(tag("span", "Calendar_WeekView_WeekEventRow ev").key(key).attr("title", event.get("title"))
                        .attr("onclick", "showEvent('" + event.get("id") + "')").text(event.get("title")));
            }
            week.add(col);
        }
        return week;
    }

    /**
     * @return the day view: a small month to pick days from, the day's events by hour and the
     *         details of the first
     */
    private Html dayView(User user, LocalDate day)
    {
        Html left = tag("div").attr("style", "float:right");
        LocalDate first = day.withDayOfMonth(1);
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1))
        {
            left.add(Html.link("Calendar_DayView_CalDayCell" + (d.equals(day) ? " selected" : ""),
                    BASE + "?view=day&date=" + KEY.format(d), String.valueOf(d.getDayOfMonth())).key(KEY.format(d)),
                    tag("span").text(" "));
        }
        Html view = tag("div").add(left,
                Html.link("Calendar_DayView_CalPrevDateBtn", BASE + "?view=day&date=" + KEY.format(day.minusDays(1)), "<"),
                tag("span", "Calendar_DayView_DayNum").text(String.valueOf(day.getDayOfMonth())),
                tag("span", "Calendar_DayView_DayInfo").text(LONG.format(day)),
                Html.link("Calendar_DayView_CalNextDateBtn", BASE + "?view=day&date=" + KEY.format(day.plusDays(1)), ">"));
        List<Map<String, String>> list = eventsOn(user, day);
        for (Map<String, String> event : list)
        {
            String title = event.get("title");
            Html row = tag("div", "Calendar_DayView_EventRow").attr("onclick", "dayDetail('" + event.get("id") + "')").add(
                    tag("span", "Calendar_DayView_EventSquareIco").key(title).text("■"),
                    tag("span", "Calendar_DayView_EventTitle").key(title).text(title));
            if ("1".equals(event.get("remind")))
            {
                row.add(tag("span", "Calendar_DayView_RemindIco").key(title).text("⏰"));
            }
            if (num(event.getOrDefault("repeat", "0")) > 0)
            {
                row.add(tag("span", "Calendar_DayView_RepeatedIco").key(title).text("↻"));
            }
            view.add(row);
        }
        for (int hour = 0; hour < 24; hour++)
        {
            view.add(tag("div").add(tag("a", "Calendar_DayView_CreateEventLnk").key(String.valueOf(hour))
                    .attr("href", "javascript:void(0)").attr("onclick", "quick('" + ISO.format(day) + "'," + hour + ")")
                    .text(hour + ":00")));
        }
        for (Map<String, String> event : list)
        {
            view.add(tag("div", "daydetail").attr("id", "detail-" + event.get("id"))
                    .attr("style", event == list.get(0) ? "" : "display:none").add(
                            tag("div", "Calendar_DayView_DetailTitle").text(event.get("title")),
                            tag("div", "Calendar_DayView_DetailTime").text(when(event)),
                            tag("div", "Calendar_DayView_DetailLocation").text(event.getOrDefault("location", "")),
                            tag("div", "Calendar_DayView_DetailDescription").text(event.getOrDefault("desc", "")),
                            tag("div", "Calendar_DayView_DetailRemind").text(remind(event)),
                            tag("div", "Calendar_DayView_DetailRepeat").text(REPEATS[num(event.getOrDefault("repeat", "0"))]),
                            tag("button", "Calendar_DayView_ViewBtn").attr("onclick", "showEvent('" + event.get("id") + "')").text("查看"),
                            tag("button", "Calendar_DayView_FullEditBtn").attr("onclick",
                                    "location='" + BASE + "/edit?id=" + event.get("id") + "'").text("完整编辑"),
                            tag("button", "Calendar_DayView_DeleteBtn").attr("onclick", "del('" + event.get("id") + "')").text("删除")));
        }
        return view;
    }

    /**
     * @return the event list, filtered by a search text ("q") and a type ("type": all, mine,
     *         invited), ten a page ("page"), by start time ("order" asc or desc)
     */
    private Html listView(User user, Request request)
    {
        String q = request.param("q");
        String type = request.param("type");
        boolean desc = "desc".equals(request.param("order"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> event : events(user))
        {
            boolean mine = event.get("owner").equals(user.address);
            if (event.get("title").contains(q) && (type.isEmpty() || type.equals("all")
                    || type.equals("mine") == mine))
            {
                list.add(event);
            }
        }
        if (desc)
        {
            java.util.Collections.reverse(list);
        }
        int pages = Math.max(1, (list.size() + 9) / 10);
        int page = Math.min(pages, Math.max(1, num(request.param("page").isEmpty() ? "1" : request.param("page"))));
        String base = BASE + "?view=list&q=" + URLEncoder.encode(q, StandardCharsets.UTF_8) + "&type=" + type
                + "&order=" + request.param("order");
        Html types = tag("span");
        for (String[] t : new String[][] {{"all", "全部事件"}, {"mine", "我创建的"}, {"invited", "我被邀请的"}})
        {
            types.add(Html.link("Calendar_EventView_EventTypeDdlLnk", BASE + "?view=list&type=" + t[0], t[1]).key(t[1]));
        }
        Html table = tag("table", "Calendar_EventView_Name").add(tag("tr").add(
                tag("th").add(tag("input", "Calendar_EventView_AllSelectedChk").attr("type", "checkbox")
                        .attr("onclick", "document.querySelectorAll('.Calendar_EventView_EventTbl_EventChk')"
                                + ".forEach(c=>c.checked=this.checked)")),
                tag("th").text("标题"),
                tag("th").add(Html.link("Calendar_EventView_TimeOrderLnk",
                        base.replace("&order=" + request.param("order"), "") + "&order=" + (desc ? "asc" : "desc"), "时间"),
                        tag("span", "Calendar_EventView_TimeOrderArrowIco " + (desc ? "desc" : "asc")).text(desc ? "↓" : "↑"))));
        for (Map<String, String> event : list.subList((page - 1) * 10, Math.min(list.size(), page * 10)))
        {
            table.add(tag("tr", "Calendar_EventView_EventTbl_Name").add(
                    tag("td").add(tag("input", "Calendar_EventView_EventTbl_EventChk").attr("type", "checkbox")
                            .attr("value", event.get("id"))),
                    tag("td").add(tag("span", "Calendar_EventView_EventTbl_EventTitle ev").attr("title", event.get("title"))
                            .attr("onclick", "showEvent('" + event.get("id") + "')").text(event.get("title"))),
                    tag("td").text(when(event))));
        }
        Html pageNo = tag("select", "Calendar_EventView_PageNoDdl").attr("onchange",
                "location='" + base + "&page='+this.value");
        for (int p = 1; p <= pages; p++)
        {
            Html option = tag("option").attr("value", String.valueOf(p)).text(String.valueOf(p));
            pageNo.add(p == page ? option.attr("selected", "selected") : option);
        }
        return tag("div").add(
                tag("input", "Calendar_EventView_SearchTxt").attr("id", "q").attr("value", q),
                tag("button", "Calendar_EventView_EventSearchBtn").attr("onclick",
                        "location='" + BASE + "?view=list&q='+encodeURIComponent(document.getElementById('q').value)")
                        .text("搜索"),
                tag("span", "Calendar_EventView_EventTypeBtn").attr("onclick",
                        "document.getElementById('types').style.display='inline'").text("事件类型"),
                tag("span").attr("id", "types").attr("style", "display:none").add(types),
                tag("button", "Calendar_EventView_EventDeleteBtn").attr("onclick", "delChecked()").text("删除"),
                table,
                tag("div", "Calendar_EventView_FootMsg").text("共" + list.size() + "个事件"),
                Html.link("Calendar_EventView_PrevPageBtn", base + "&page=" + Math.max(1, page - 1), "上一页"),
                tag("span", "Calendar_EventView_PageNoMsg").text(page + "/" + pages),
                pageNo,
                Html.link("Calendar_EventView_NextPageBtn", base + "&page=" + Math.min(pages, page + 1), "下一页"));
    }

    /**
     * @return the hidden content of an event's window: title, detail rows, buttons
     */
    private Html showDialog(User user, Map<String, String> event)
    {
        Html rows = tag("div").add(detailRow("时间", when(event)), detailRow("提醒", remind(event)));
        String place = String.join(" ", List.of(event.getOrDefault("location", ""), event.getOrDefault("rooms", ""))).trim();
        if (!place.isEmpty())
        {
            rows.add(detailRow("地点", place));
        }
        List<String> attendees = attendees(event);
        if (!attendees.isEmpty())
        {
            User owner = store.user(event.get("owner"));
            rows.add(detailRow("参与者", (owner == null ? event.get("owner") : owner.displayName()) + " "
                    + String.join(" ", attendees)));
        }
        String id = event.get("id");
        Html buttons = tag("div").add(
                tag("button", "Calendar_EventShowDlg_DeleteBtn").attr("onclick", "del('" + id + "')").text("删除"),
                tag("button", "Calendar_EventShowDlg_FullEditBtn").attr("onclick",
                        "location='" + BASE + "/edit?id=" + id + "'").text("完整编辑"));
        if (!attendees.isEmpty() || !event.getOrDefault("rooms", "").isEmpty())
        {
            buttons.add(tag("button", "Calendar_EventShowDlg_ForwardBtn").text("转发"));
        }
        buttons.add(tag("button", "Calendar_EventShowDlg_CloseBtn").attr("onclick", "closeDlg(this)").text("关闭"));
        return tag("div", "Calendar_EventShowDlg_Name dlg").attr("id", "ev-" + id).add(
                tag("div", "Calendar_EventShowDlg_EventTitle").text(event.get("title")), rows, buttons);
    }

    private static Html detailRow(String label, String value)
    {
        return tag("div", "Calendar_EventShowDlg_DetailRowMsg").add(tag("div").text(label), tag("div").text(value));
    }

    /**
     * The full editor: a new event (at "date", with fields given by the quick window) or the event
     * "id"; an invitee gets the invited view instead.
     */
    private void edit(Request request, User user) throws Exception
    {
        Map<String, String> event = store.table("event").get(request.param("id"));
        if (event != null && !event.get("owner").equals(user.address))
        {
            request.html(page(user, request, invited(user, event)));
            return;
        }
        Map<String, String> f = new LinkedHashMap<>();
        LocalDateTime now = LocalDateTime.now();
        String day = request.param("date").isEmpty() ? ISO.format(now) : ISO.format(date(request.param("date")));
        f.put("sdate", day);
        f.put("edate", day);
        f.put("shour", String.valueOf(now.getHour() + 1));
        f.put("smin", "00");
        f.put("ehour", String.valueOf(now.getHour() + 2));
        f.put("emin", "00");
        for (String k : new String[] {"title", "sdate", "shour", "smin", "edate", "ehour", "emin", "allday", "remind",
            "rdigit", "runit"})
        {
            if (!request.param(k).isEmpty())
            {
                f.put(k, request.param(k));
            }
        }
        if (event != null)
        {
            f.putAll(event);
        }
        request.html(page(user, request, editor(f, event != null)));
    }

    /**
     * @return the full editor form filled from the fields
     */
    private Html editor(Map<String, String> f, boolean modify)
    {
        String title = f.getOrDefault("title", "");
        Html form = tag("form", "Calendar_FullEdit_Name").attr("id", "fullEdit").attr("method", "post")
                .attr("action", BASE + "/save").attr("onsubmit", "return saveFull(" + modify + ")");
        form.add(tag("input").attr("type", "hidden").attr("name", "id").attr("value", f.getOrDefault("id", "")),
                tag("input").attr("type", "hidden").attr("name", "notify").attr("value", "0"),
                tag("p").add(tag("textarea", "Calendar_FullEdit_EventTitleTxt" + (title.isEmpty() ? " hint" : ""))
                        .attr("name", "title").attr("rows", "1").attr("cols", "60")
                        .text(title.isEmpty() ? "请输入事件标题" : title)),
                tag("p").text("时间 ").add(
                        input("Calendar_FullEdit_StartDateTxt datetxt", "sdate", f),
                        input("Calendar_FullEdit_StartHourTxt hourtxt", "shour", f), tag("span").text(":"),
                        input("Calendar_FullEdit_StartMinuteTxt minutetxt", "smin", f), tag("span").text(" 至 "),
                        input("Calendar_FullEdit_EndDateTxt datetxt", "edate", f),
                        input("Calendar_FullEdit_EndHourTxt hourtxt", "ehour", f), tag("span").text(":"),
                        input("Calendar_FullEdit_EndMinuteTxt minutetxt", "emin", f),
                        check("Calendar_FullEdit_AllDayChk", "allday", f), tag("span").text("全天")));
        Html repeat = tag("select", "Calendar_FullEdit_RepeatStatusSelector").attr("name", "repeat");
        for (int i = 0; i < REPEATS.length; i++)
        {
            Html option = tag("option").attr("value", String.valueOf(i)).text(REPEATS[i]);
            repeat.add(String.valueOf(i).equals(f.getOrDefault("repeat", "0")) ? option.attr("selected", "selected") : option);
        }
        Html weekdays = tag("span").attr("id", "weekdays");
        for (String w : WEEK)
        {
            weekdays.add(tag("label").add(tag("input", "Calendar_FullEdit_RepeatPerWeekOpt").key(w)
                    .attr("type", "checkbox").attr("name", "weekdays").attr("value", w)
                    .attr(f.getOrDefault("weekdays", "").contains(w) ? "checked" : "data-n", "checked"), tag("span").text(w)));
        }
        Html type = tag("select", "Calendar_FullEdit_RepeatTypeSelector").attr("name", "rtype").add(
                tag("option").attr("value", "0").text("按日期"), tag("option").attr("value", "1").text("按星期"));
        form.add(tag("p").add(repeat, type, weekdays, tag("span").text(" 重复至 "),
                input("Calendar_FullEdit_RepeatUntilTxt datetxt", "until", f),
                tag("span", "Calendar_FullEdit_RepeatUntilErrorTxtMsg"),
                tag("span", "Calendar_FullEdit_RepeatTimeErrorTxtMsg"),
                tag("div", "Calendar_FullEdit_RepeatSummaryMsg")));
        Html unit = tag("select", "Calendar_FullEdit_RemindTimeUnitSelector").attr("name", "runit");
        String[] units = {"分钟", "小时", "天"};
        for (int i = 0; i < units.length; i++)
        {
            Html option = tag("option").attr("value", String.valueOf(i)).text(units[i]);
            unit.add(String.valueOf(i).equals(f.getOrDefault("runit", "0")) ? option.attr("selected", "selected") : option);
        }
        boolean remind = "1".equals(f.get("remind"));
        Html digit = tag("input", "Calendar_FullEdit_RemindTimeDigitTxt").attr("name", "rdigit")
                .attr("value", f.getOrDefault("rdigit", "10"));
        form.add(tag("p").add(check("Calendar_FullEdit_RemindChk remindchk", "remind", f), tag("span").text("邮件提醒 提前"),
                remind ? digit : digit.attr("disabled", "disabled"), remind ? unit : unit.attr("disabled", "disabled")));
        form.add(tag("p").text("地点 ").add(
                tag("span", "Calendar_FullEdit_LocationBubbleTxt").attr("id", "bubbles").text(f.getOrDefault("rooms", "")),
                tag("input").attr("type", "hidden").attr("name", "rooms").attr("id", "rooms")
                        .attr("value", f.getOrDefault("rooms", "")),
                input("Calendar_FullEdit_LocationTxt", "location", f).attr("id", "location"),
                Html.link("Calendar_FullEdit_AddMeetingRoomLnk", "javascript:void(0)", "添加会议室")
                        .attr("onclick", "document.getElementById('roomDlg').style.display='block'"),
                roomDialog()));
        Html attenders = tag("table").attr("id", "attenders");
        for (String a : attendees(f))
        {
            attenders.raw(attenderRow(a, f.getOrDefault("st:" + a, "none")));
        }
        form.add(tag("p").text("邀请对象 ").add(
                tag("input", "Calendar_FullEdit_AddAttenderTxt").attr("id", "attTxt"),
                tag("button", "Calendar_FullEdit_AddAttenderBtn").attr("type", "button").attr("onclick", "addAtt()")
                        .text("添加"),
                Html.link("Calendar_FullEdit_AddAttenderFromAddressbookLnk", "javascript:void(0)", "从通讯录添加"),
                tag("button", "Calendar_FullEdit_ArrangeTimeBtn").attr("type", "button").text("安排时间"),
                attenders));
        form.add(tag("p").add(tag("textarea", "Calendar_FullEdit_DescriptionTxt").attr("name", "desc")
                .text(f.getOrDefault("desc", ""))));
        form.add(tag("p").add(
                tag("button", modify ? "Calendar_FullEdit_SaveModifyBtn" : "Calendar_FullEdit_SaveBtn")
                        .attr("type", "submit").text("保存"),
                tag("button", "Calendar_FullEdit_CancelBtn").attr("type", "button").attr("onclick", "cancelFull()")
                        .text("取消")));
        return form;
    }

    /**
     * @return whether an account is a meeting room in use (class of service 4, not stopped)
     */
    private static boolean room(User user)
    {
        return user.attr("cos_id").equals("4") && !user.attr("user_status").equals("1");
    }

    /**
     * @return the hidden window listing the meeting rooms to add, by name (the address when it has
     *         none)
     */
    private Html roomDialog()
    {
        Html rooms = tag("table");
        StringBuilder list = new StringBuilder("var ROOMS=[");
        for (User user : store.users())
        {
            if (room(user))
            {
                list.append("'").append(user.address).append("',");
                rooms.add(tag("tr").add(
                        tag("td").add(tag("input", "Calendar_MeetingRoomAddingDlg_RoomTbl_RoomChkCol")
                                .attr("type", "checkbox").attr("value", user.address)),
                        tag("td", "Calendar_MeetingRoomAddingDlg_RoomTbl_RoomNameCol").text(user.attr("true_name")
                                .isEmpty() ? user.address : user.attr("true_name"))));
            }
        }
        return tag("div", "Calendar_MeetingRoomAddingDlg_Name dlg").attr("id", "roomDlg").attr("style", "display:none")
                .add(tag("script").raw(list.append("];").toString()), rooms,
                        tag("button", "Calendar_MeetingRoomAddingDlg_OkBtn").attr("type", "button")
                                .attr("onclick", "addRooms(true)").text("添加"),
                        tag("button", "Calendar_MeetingRoomAddingDlg_CancelBtn").attr("type", "button")
                                .attr("onclick", "addRooms(false)").text("取消"));
    }

    /**
     * @return the markup of one invitee row of the editor (also written by the script)
     */
    private static String attenderRow(String address, String status)
    {
        return tag("tr", "Calendar_FullEdit_AttenderTbl_EntireRow").add(
                tag("td", "Calendar_FullEdit_AttenderTbl_AttenderStatusIcoCol status_" + status).key(address),
                tag("td", "Calendar_FullEdit_AttenderTbl_AttenderNameCol").text(address),
                tag("td").add(tag("input").attr("type", "hidden").attr("name", "attendees").attr("value", address),
                        tag("span", "Calendar_FullEdit_AttenderTbl_AttenderDelIcoCol").key(address)
                                .attr("onclick", "this.closest('tr').remove()").text("×"))).toString();
    }

    private static Html input(String cls, String name, Map<String, String> f)
    {
        return tag("input", cls).attr("name", name).attr("value", f.getOrDefault(name, "")).attr("autocomplete", "off");
    }

    private static Html check(String cls, String name, Map<String, String> f)
    {
        Html box = tag("input", cls).attr("type", "checkbox").attr("name", name).attr("value", "1");
        return "1".equals(f.get(name)) ? box.attr("checked", "checked") : box;
    }

    /**
     * @return the invitee's view of an event: its details and the answer to give
     */
    private Html invited(User user, Map<String, String> event)
    {
        String status = event.getOrDefault("st:" + user.address, "none");
        return tag("form", "Calendar_InvitedEventView").attr("method", "post").attr("action", BASE + "/respond").add(
                tag("input").attr("type", "hidden").attr("name", "id").attr("value", event.get("id")),
                tag("h3").text(event.get("title")), tag("p").text(when(event)),
                tag("p", "Calendar_InvitedEventView_ResponseMsg").text(answer(status)),
                tag("label").add(radio("Calendar_InvitedEventView_AcceptRdo", "accept", status), tag("span").text("接受")),
                tag("label").add(radio("Calendar_InvitedEventView_RejectRdo", "reject", status), tag("span").text("拒绝")),
                tag("label").add(radio("Calendar_InvitedEventView_UncertainRdo", "indeterminacy", status),
                        tag("span").text("待定")),
                Html.link("Calendar_InvitedEventView_ModifyLnk", "javascript:void(0)", "修改"),
                tag("button", "Calendar_InvitedEventView_SaveBtn").attr("type", "submit").text("保存"),
                Html.link("Calendar_InvitedEventView_CancelBtn", BASE, "取消"));
    }

    private static Html radio(String cls, String value, String status)
    {
        Html radio = tag("input", cls).attr("type", "radio").attr("name", "answer").attr("value", value);
        return value.equals(status) ? radio.attr("checked", "checked") : radio;
    }

    /**
     * @return the words of an invitee's answer
     */
    static String answer(String status)
    {
        return switch (status)
        {
            case "accept" -> "已接受";
            case "reject" -> "已拒绝";
            case "indeterminacy" -> "待定";
            default -> "未答复";
        };
    }

    /**
     * Keeps an invitee's answer to event "id".
     */
    private void respond(Request request, User user) throws Exception
    {
        Map<String, String> event = store.table("event").get(request.param("id"));
        if (event != null && !request.param("answer").isEmpty())
        {
            event.put("st:" + user.address, request.param("answer"));
        }
        request.redirect(BASE);
    }

    /**
     * Keeps a new or changed event as posted; with "notify" 1 its invitees get an invitation mail.
     */
    private void save(Request request, User user) throws Exception
    {
        Map<String, String> event = store.table("event").get(request.param("id"));
        if (event == null)
        {
            event = new LinkedHashMap<>();
            event.put("id", String.valueOf(next++));
            event.put("owner", user.address);
        }
        boolean update = store.table("event").containsKey(event.get("id"));
        for (String k : new String[] {"title", "sdate", "shour", "smin", "edate", "ehour", "emin", "allday", "location",
            "desc", "remind", "rdigit", "runit", "repeat", "rtype", "until", "rooms"})
        {
            event.put(k, request.param(k));
        }
        event.put("weekdays", String.join(",", request.params("weekdays")));
        event.put("attendees", String.join(",", request.params("attendees")));
        store.table("event").put(event.get("id"), event);
        if ("1".equals(request.param("notify")))
        {
            for (String a : attendees(event))
            {
                if (store.user(a) != null)
                {
                    store.mail.put(store.user(a).address, user.displayName(), user.address,
                            (update ? "更新邀请：" : "邀请：") + event.get("title"),
                            event.get("title") + "\n时间：" + when(event) + "\n地点：" + event.get("location"));
                }
            }
        }
        request.redirect(BASE + (request.param("back").isEmpty() ? "" : "?" + request.param("back")));
    }

    /**
     * Removes the events whose ids are given ("id", one or more).
     */
    private void delete(Request request, User user) throws Exception
    {
        for (String id : request.params("id"))
        {
            store.table("event").remove(id);
        }
        request.redirect(BASE + (request.param("back").isEmpty() ? "" : "?" + request.param("back")));
    }

    /**
     * The calendar manager: the account's calendars with their sharers, and the panel to create or
     * change one ("edit" = its id, "new" for a new one).
     */
    private void manager(Request request, User user) throws Exception
    {
        Html table = tag("table");
        for (Map<String, String> cal : calendars(user))
        {
            String name = cal.get("name");
            table.add(tag("tr").add(tag("td", "Calendar_CalManager_CalendarTbl_CalName").key(name).text(name),
                    tag("td").add(Html.link("Calendar_CalManager_CalendarTbl_SettingLnk", BASE + "/manager?edit="
                            + URLEncoder.encode(name, StandardCharsets.UTF_8), "设置").key(name)),
                    tag("td").add(tag("a", "Calendar_CalManager_CalendarTbl_DeleteLnk").key(name)
                            .attr("href", "javascript:void(0)").attr("onclick", "delCal(this.dataset.key)").text("删除"))));
        }
        Html div = tag("div", "Calendar_CalManager_WholeDiv").add(
                Html.link("Calendar_CalManager_CreateBtn", BASE + "/manager?edit=", "新建日程"), table);
        if (request.params("edit").size() > 0)
        {
            div.add(calendarPanel(user, request.param("edit")));
        }
        request.html(page(user, request, div));
    }

    /**
     * @return the panel of a calendar (or a new one): name and sharers
     */
    private Html calendarPanel(User user, String name)
    {
        Map<String, String> cal = null;
        for (Map<String, String> c : calendars(user))
        {
            cal = c.get("name").equals(name) ? c : cal;
        }
        Html sharers = tag("table").attr("id", "sharers");
        for (String s : cal == null ? new String[0] : cal.getOrDefault("sharers", "").split(","))
        {
            if (!s.isEmpty())
            {
                sharers.raw(sharerRow(s));
            }
        }
        return tag("form").attr("id", "calForm").attr("method", "post").attr("action", BASE + "/calsave").add(
                tag("input").attr("type", "hidden").attr("name", "old").attr("value", name),
                tag("input", "Calendar_CalManager_CalEditPanel_CalNameTxt").attr("name", "name").attr("value", name),
                tag("input", "Calendar_CalManager_CalEditPanel_AddUserTxt").attr("id", "shareTxt")
                        .attr("oninput", "matchUsers(this, 'Calendar_CalManager_AddrAutoMatch_UserList')"),
                tag("a", "Calendar_CalManager_CalEditPanel_AddUserLnk").attr("href", "javascript:void(0)")
                        .attr("onclick", "addSharer(document.getElementById('shareTxt').value)").text("添加"),
                sharers,
                tag("button", "Calendar_CalManager_CalEditPanel_OkBtn").attr("type", "button").attr("onclick", "saveCal()")
                        .text("确定"),
                Html.link("Calendar_CalManager_CalEditPanel_CancelBtn", BASE + "/manager", "取消"));
    }

    /**
     * @return the markup of one sharer row of the calendar panel (also written by the script)
     */
    private static String sharerRow(String address)
    {
        return tag("tr").add(tag("td", "Calendar_CalManager_SharerTbl_UserAddrLbl").key(address).text(address),
                tag("td").add(tag("input").attr("type", "hidden").attr("name", "sharers").attr("value", address),
                        tag("span", "Calendar_CalManager_SharerTbl_CancelShareLnk").key(address)
                                .attr("onclick", "this.closest('tr').remove()").text("取消共享"))).toString();
    }

    /**
     * Creates or changes a calendar ("old" its former name, "" for a new one), or removes it ("delete").
     */
    private void saveCalendar(Request request, User user) throws Exception
    {
        String old = request.param("old");
        store.table("calendar").remove(user.address + "/" + old);
        if (request.param("delete").isEmpty())
        {
            Map<String, String> cal = new LinkedHashMap<>();
            cal.put("owner", user.address);
            cal.put("name", request.param("name"));
            cal.put("sharers", String.join(",", request.params("sharers")));
            store.table("calendar").put(user.address + "/" + request.param("name"), cal);
        }
        request.redirect(BASE + "/manager");
    }
}
