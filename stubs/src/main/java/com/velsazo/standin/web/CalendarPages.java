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
            + ".dlg{position:absolute;left:30%;top:90px;background:#fff;border:1px solid #888;padding:10px;z-index:9}"
            + ".widget{position:fixed;right:10px;top:60px;background:#fff;border:1px solid #888;padding:4px;z-index:10}"
            + ".ddl{position:fixed;right:10px;top:320px;background:#fff;border:1px solid #888;z-index:10}"
            + ".icon{display:inline-block;width:8px;height:8px;background:#888;margin-left:4px}.hint{color:#999}.ev{display:block;cursor:pointer}";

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
        MailPages.readExtra = this::meetingRequest;
        java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "calendar reminders");
            t.setDaemon(true);
            return t;
        }).scheduleWithFixedDelay(this::remind, 15, 15, java.util.concurrent.TimeUnit.SECONDS);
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
            if (event.get("owner").equals(user.address) || (attendees(event).contains(user.address)
                    && !"reject".equals(event.get("st:" + user.address))))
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
        String until = "1".equals(event.get("rtype")) ? "" : event.getOrDefault("until", "");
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
     * @return the minute of the day of an event's start or end
     */
    private static int minutes(Map<String, String> event, String which)
    {
        return num(event.get(which + "hour")) * 60 + num(event.get(which + "min"));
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
        LocalDateTime at = reminderTime(event);
        return at.getHour() + ":" + String.format("%02d", at.getMinute());
    }

    /**
     * Mails "You will have an event" to the owner of each event whose reminder time has come, once.
     */
    private void remind()
    {
        synchronized (store)
        {
            for (Map<String, String> event : store.table("event").values())
            {
                String at = remind(event);
                if (at.equals("无") || event.containsKey("reminded") || LocalDateTime.now().isBefore(reminderTime(event)))
                {
                    continue;
                }
                event.put("reminded", "1");
                try
                {
                    store.mail.put(event.get("owner"), "日程提醒", "calendar@" + store.defaultDomain(),
                            "You will have an event", event.get("title") + "\n" + when(event));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return when an event's reminder is due
     */
    private LocalDateTime reminderTime(Map<String, String> event)
    {
        int minutes = num(event.get("rdigit")) * switch (event.getOrDefault("runit", "0"))
        {
            case "1" -> 60;
            case "2" -> 1440;
            default -> 1;
        };
        return start(event).minusMinutes(minutes);
    }

    /**
     * @return the page frame of the calendar: top bar, aside and the content
     */
    private String page(User user, Request request, Html... content)
    {
        String date = request.param("date");
        String view = request.exchange.getRequestURI().getPath().equals(BASE)
                ? (request.param("view").isEmpty() ? "month" : request.param("view")) : "";
        Html top = tag("div", "cal-top").add(
                Html.link("Calendar_TopCreateBtn", BASE + "/edit", "新建"),
                Html.link("Calendar_TopDayViewBtn" + (view.equals("day") ? " once" : ""), BASE + "?view=day&date=" + date, "日"),
                Html.link("Calendar_TopWeekViewBtn" + (view.equals("week") ? " once" : ""), BASE + "?view=week&date=" + date, "周"),
                Html.link("Calendar_TopMonthViewBtn" + (view.equals("month") ? " once" : ""), BASE + "?view=month&date=" + date, "月"),
                Html.link("Calendar_TopEventViewBtn" + (view.equals("list") ? " once" : ""), BASE + "?view=list", "事件"),
                Html.link("Calendar_TopSearchBtn", BASE + "?view=list", "搜索"));
        if (!view.isEmpty() && !view.equals("list"))
        {
            LocalDate day = date.isEmpty() ? LocalDate.now() : date(date);
            LocalDate sunday = day.minusDays(day.getDayOfWeek().getValue() % 7);
            DateTimeFormatter ymd = DateTimeFormatter.ofPattern("yyyy年M月d日");
            String shown = switch (view)
            {
                case "day" -> ymd.format(day);
                case "week" -> ymd.format(sunday) + " - " + ymd.format(sunday.plusDays(6));
                default -> day.getYear() + "年" + day.getMonthValue() + "月";
            };
            LocalDate prev = view.equals("day") ? day.minusDays(1) : view.equals("week") ? day.minusWeeks(1) : day.minusMonths(1);
            LocalDate next = view.equals("day") ? day.plusDays(1) : view.equals("week") ? day.plusWeeks(1) : day.plusMonths(1);
            top.add(Html.link("Calendar_TopPrevMonthLnk", BASE + "?view=" + view + "&date=" + KEY.format(prev), "<"),
                    tag("span", "Calendar_TopYearAndMonthMsg").text(shown),
                    Html.link("Calendar_TopNextMonthLnk", BASE + "?view=" + view + "&date=" + KEY.format(next), ">"),
                    Html.link("Calendar_TopTodayLnk", BASE + "?view=day",
                            "今天: " + DateTimeFormatter.ofPattern("M.d").format(LocalDate.now())));
        }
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
                tag("script").raw("var WEEKDAYS=[" + weekdays + "];var ME='" + user.address + "';"),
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
        Map<String, String> invited = store.table("event").get(request.param("invited"));
        if (invited != null)
        {
            content = tag("div").add(invited(user, invited, request), content);
        }
        Html templates = tag("div");
        for (Map<String, String> event : events(user))
        {
            templates.add(tag("template").attr("id", "ev-" + event.get("id")).add(showDialog(user, event)));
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
                Html name = tag("div", "Calendar_DateBox_Name").key(key).attr("data-date", ISO.format(cell))
                        .attr("style", "display:flex;justify-content:space-between;min-height:24px").add(
                                Html.link("Calendar_DateBox_DateLnk", BASE + "?view=day&date=" + key,
                                        String.valueOf(cell.getDayOfMonth())).key(key));
                if (cell.equals(LocalDate.now()))
                {
                    name.add(tag("span", "Calendar_DateBox_TodayTxt").key(key).text("今天"));
                }
                name.add(tag("a", "Calendar_DateBox_CreateEventLnk").key(key).attr("href", "javascript:void(0)")
                        .attr("onclick", "quick('" + ISO.format(cell) + "')").text("+"));
                Html box = tag("div").attr("style", "min-height:80px").add(name);
                for (Map<String, String> event : list)
                {
                    box.add(tag("span", "Calendar_DateBox_EventMsg ev").key(key).attr("title", event.get("title"))
                            .attr("data-ev", event.get("id"))
                            .attr("onclick", "showEvent('" + event.get("id") + "')").text(event.get("title")));
                }
                box.add(tag("span", "Calendar_DateBox_TriangleArrow").key(key)
                        .attr("style", list.size() > 5 ? "" : "display:none")
                        .attr("onclick", "this.style.display='none';"
                                + "document.querySelector('[data-sb=\"" + key + "\"]').className='selected_border'")
                        .text("▼"));
                box.add(tag("span", cell.equals(day) ? "selected_border" : "").attr("data-sb", key));
                row.add(tag("td").add(box));
            }
            grid.add(row);
        }
        return grid;
    }

    /**
     * @return the week of a day, Sunday first, under the number and date of the day; each day's
     *         column is keyed by the name of its weekday
     */
    private Html weekView(User user, LocalDate day)
    {
        LocalDate cell = day.minusDays(day.getDayOfWeek().getValue() % 7);
        Html week = tag("div").add(tag("div", "Calendar_WeekView_DayNum").text(String.valueOf(day.getDayOfMonth())),
                tag("div", "Calendar_WeekView_DayInfo").text(LONG.format(day)));
        Html row = tag("tr");
        for (int d = 0; d < 7; d++, cell = cell.plusDays(1))
        {
            Html col = tag("div", "Calendar_WeekView_WeekEventRow").key(cell.getDayOfWeek()
                    .getDisplayName(TextStyle.FULL, Locale.getDefault())).attr("style", "min-height:80px")
                    .add(tag("div", "Calendar_WeekView_WeekEventRow").key(cell.getDayOfWeek()
                            .getDisplayName(TextStyle.FULL, Locale.CHINA)).text(String.valueOf(cell.getDayOfMonth())));
            for (Map<String, String> event : eventsOn(user, cell))
            {
                col.add(tag("span", "ev").attr("title", event.get("title"))
                        .attr("onclick", "showEvent('" + event.get("id") + "')").text(event.get("title")));
            }
            row.add(tag("td").add(col));
        }
        return week.add(tag("table", "grid").add(row));
    }

    /**
     * @return the day view: a small month (days keyed by their number, the chosen one marked, a
     *         square under each), 24 hour rows with the events starting in them, and the details
     *         of the first event
     */
    private Html dayView(User user, LocalDate day)
    {
        Html left = tag("div", "minical").attr("style", "float:right;width:220px");
        LocalDate first = day.withDayOfMonth(1);
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1))
        {
            String n = String.valueOf(d.getDayOfMonth());
            left.add(tag("span").attr("style", "display:inline-block;width:28px").add(
                    Html.link("Calendar_DayView_CalDayCell" + (d.equals(day) ? " font_qryday" : ""),
                            BASE + "?view=day&date=" + KEY.format(d), n).key(n),
                    tag("span", "Calendar_DayView_EventSquareIco" + (eventsOn(user, d).isEmpty() ? "" : " eventexist"))
                            .key(n)));
        }
        Html view = tag("div").add(left,
                Html.link("Calendar_DayView_CalPrevDateBtn", BASE + "?view=day&date=" + KEY.format(day.minusMonths(1)), "<"),
                tag("div", "Calendar_DayView_DayNum").text(String.valueOf(day.getDayOfMonth())),
                tag("div", "Calendar_DayView_DayInfo").text(LONG.format(day)),
                Html.link("Calendar_DayView_CalNextDateBtn", BASE + "?view=day&date=" + KEY.format(day.plusMonths(1)), ">"));
        List<Map<String, String>> list = eventsOn(user, day);
        int rowNo = 0;
        for (int hour = 0; hour < 24; hour++)
        {
            boolean busy = false;
            for (Map<String, String> event : list)
            {
                int at = "1".equals(event.get("allday")) || !start(event).toLocalDate().equals(day) ? 0
                        : start(event).getHour();
                if (at == hour)
                {
                    busy = true;
                    String title = event.get("title");
                    Html row = tag("div", "Calendar_DayView_EventRow event_selection")
                            .attr("onclick", "dayDetail('" + event.get("id") + "')").add(
                                    tag("div").text("1".equals(event.get("allday")) ? "全天" : time(event, "s")),
                                    tag("div").add(tag("span", "Calendar_DayView_EventTitle").key(title).text(title
                                            + (event.get("owner").equals(user.address) ? "" : "（多人会议）"))));
                    if ("1".equals(event.get("remind")))
                    {
                        row.add(tag("span", "Calendar_DayView_RemindIco icon").key(title));
                    }
                    if (num(event.getOrDefault("repeat", "0")) > 0)
                    {
                        row.add(tag("span", "Calendar_DayView_RepeatedIco icon").key(title));
                    }
                    view.add(row);
                    rowNo++;
                }
            }
            if (!busy)
            {
                rowNo++;
                view.add(tag("div", "Calendar_DayView_EventRow").attr("onclick", "dayRow(this)").add(tag("div")
                        .text(hour + ":00").add(tag("a", "Calendar_DayView_CreateEventLnk").key(String.valueOf(rowNo))
                                .attr("href", "javascript:void(0)").attr("style", "display:none")
                                .attr("onclick", "quick('" + ISO.format(day) + "'," + hour + ");event.stopPropagation()")
                                .text(" 新建事件"))));
            }
        }
        Html details = tag("div").attr("id", "details");
        for (Map<String, String> event : list)
        {
            boolean mine = event.get("owner").equals(user.address);
            String id = event.get("id");
            details.add(tag("div", "daydetail").attr("id", "detail-" + id)
                    .attr("style", event == list.get(0) ? "" : "display:none").add(
                            tag("div", "Calendar_DayView_DetailTitle").text(event.get("title") + (mine ? "" : "（多人会议）")),
                            tag("div", "Calendar_DayView_DetailTime").text(when(event)),
                            shown(tag("div", "Calendar_DayView_DetailLocation").text(event.getOrDefault("location", "")),
                                    !event.getOrDefault("location", "").isEmpty()),
                            shown(tag("div", "Calendar_DayView_DetailDescription").text(event.getOrDefault("desc", "")),
                                    !event.getOrDefault("desc", "").isEmpty()),
                            tag("div", "Calendar_DayView_DetailRemind").text(remind(event)),
                            shown(tag("div", "Calendar_DayView_DetailRepeat").text(REPEATS[num(event.getOrDefault("repeat", "0"))]),
                                    num(event.getOrDefault("repeat", "0")) > 0),
                            shown(Html.link("Calendar_DayView_ViewBtn", BASE + "?view=day&date=" + KEY.format(day)
                                    + "&invited=" + id, "查看"), !mine),
                            shown(Html.link("Calendar_DayView_FullEditBtn", BASE + "/edit?id=" + id, "完整编辑"), mine),
                            tag("button", "Calendar_DayView_DeleteBtn").attr("onclick", "del('" + id + "')").text("删除")));
        }
        return view.add(details);
    }

    /**
     * @return an element, hidden unless shown
     */
    private static Html shown(Html element, boolean shown)
    {
        return shown ? element : element.attr("style", "display:none");
    }

    /**
     * @return the event list, filtered by a search text ("q") and a type ("type": 全部事件, 提醒事件,
     *         重复事件), twenty a page ("page"), by start time ("order" asc or desc)
     */
    private Html listView(User user, Request request)
    {
        String q = request.param("q");
        String type = request.param("type").isEmpty() ? "全部事件" : request.param("type");
        boolean desc = "desc".equals(request.param("order"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> event : events(user))
        {
            if (event.get("title").contains(q) && (type.equals("全部事件")
                    || (type.equals("提醒事件") && "1".equals(event.get("remind")))
                    || (type.equals("重复事件") && num(event.getOrDefault("repeat", "0")) > 0)))
            {
                list.add(event);
            }
        }
        if (desc)
        {
            java.util.Collections.reverse(list);
        }
        int pages = Math.max(1, (list.size() + 19) / 20);
        int page = Math.min(pages, Math.max(1, num(request.param("page").isEmpty() ? "1" : request.param("page"))));
        String filter = BASE + "?view=list&q=" + URLEncoder.encode(q, StandardCharsets.UTF_8) + "&type="
                + URLEncoder.encode(type, StandardCharsets.UTF_8);
        String base = filter + "&order=" + request.param("order");
        Html types = tag("div").attr("id", "types").attr("style", "display:none");
        for (String t : new String[] {"全部事件", "提醒事件", "重复事件"})
        {
            types.add(tag("div").add(Html.link("Calendar_EventView_EventTypeDdlLnk", BASE + "?view=list&type="
                    + URLEncoder.encode(t, StandardCharsets.UTF_8), t).key(t)));
        }
        Html table = tag("table", "Calendar_EventView_Name Calendar_EventView_EventTbl_Name").add(tag("tr").add(
                tag("th").add(tag("input", "Calendar_EventView_AllSelectedChk").attr("type", "checkbox")
                        .attr("onclick", "document.querySelectorAll('.Calendar_EventView_EventTbl_EventChk')"
                                + ".forEach(c=>c.checked=this.checked);listChecked()")),
                tag("th").text("标题"),
                tag("th").add(Html.link("Calendar_EventView_TimeOrderLnk", filter + "&order="
                        + ("asc".equals(request.param("order")) ? "desc" : "asc"), "时间"),
                        tag("span", "Calendar_EventView_TimeOrderArrowIco " + (desc ? "arrowdown" : "arrowup"))
                                .text(desc ? "↓" : "↑"))));
        for (Map<String, String> event : list.subList((page - 1) * 20, Math.min(list.size(), page * 20)))
        {
            table.add(tag("tr").add(
                    tag("td").add(tag("input", "Calendar_EventView_EventTbl_EventChk").attr("type", "checkbox")
                            .attr("value", event.get("id")).attr("onclick", "listChecked()")),
                    tag("td").add(tag("span", "Calendar_EventView_EventTbl_EventTitle ev").attr("title", event.get("title"))
                            .attr("onclick", "showEvent('" + event.get("id") + "')").text(event.get("title"))),
                    tag("td").text(when(event))));
        }
        Html pageNo = tag("div").attr("id", "pageNos").attr("style", "display:none");
        for (int p = 1; p <= pages; p++)
        {
            pageNo.add(tag("div").add(Html.link("Calendar_EventView_PageNoDdl", base + "&page=" + p, String.valueOf(p))));
        }
        return tag("div").add(
                tag("input", "Calendar_EventView_SearchTxt").attr("id", "q").attr("value", q),
                tag("button", "Calendar_EventView_EventSearchBtn").attr("onclick",
                        "location='" + BASE + "?view=list&q='+encodeURIComponent(document.getElementById('q').value)")
                        .text("搜索"),
                tag("span", "Calendar_EventView_EventTypeBtn").attr("onclick",
                        "document.getElementById('types').style.display='block'").text(type),
                types,
                tag("button", "Calendar_EventView_EventDeleteBtn").attr("id", "listDel").attr("disabled", "disabled")
                        .attr("onclick", "delChecked()").text("删除"),
                table,
                tag("div", "Calendar_EventView_FootMsg").text(list.isEmpty() ? "没有事件" : "共" + list.size() + "个事件"),
                Html.link("Calendar_EventView_PrevPageBtn", base + "&page=" + Math.max(1, page - 1), "上一页"),
                tag("span", "Calendar_EventView_PageNoMsg").attr("onclick",
                        "document.getElementById('pageNos').style.display='block'").text(page + "/" + pages),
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
        return tag("div", "Calendar_EventShowDlg_Name dlg").add(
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
            request.redirect(BASE + "?view=day&date=" + KEY.format(date(event.get("sdate"))) + "&invited=" + event.get("id"));
            return;
        }
        Map<String, String> f = new LinkedHashMap<>();
        LocalDateTime now = LocalDateTime.now();
        String day = request.param("date").isEmpty() ? ISO.format(now) : ISO.format(date(request.param("date")));
        f.put("sdate", day);
        f.put("edate", day);
        f.put("shour", String.valueOf((now.getHour() + 1) % 24));
        f.put("smin", "00");
        f.put("ehour", String.valueOf((now.getHour() + 2) % 24));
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
                tag("option").attr("value", "0").text("重复至"), tag("option").attr("value", "1").text("永远重复"));
        form.add(tag("p").add(repeat, type, weekdays, input("Calendar_FullEdit_RepeatUntilTxt datetxt", "until", f),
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
        Html digit = tag("input", "Calendar_FullEdit_RemindTimeDigitTxt").attr("name", "rdigit")
                .attr("value", f.getOrDefault("rdigit", "10"));
        form.add(tag("p").add(check("Calendar_FullEdit_RemindChk remindchk", "remind", f), tag("span").text("邮件提醒 提前"),
                digit, unit));
        form.add(tag("p").text("地点 ").add(
                tag("span", "Calendar_FullEdit_LocationBubbleTxt").attr("id", "bubbles").text(f.getOrDefault("rooms", "")),
                tag("input").attr("type", "hidden").attr("name", "rooms").attr("id", "rooms")
                        .attr("value", f.getOrDefault("rooms", "")),
                input("Calendar_FullEdit_LocationTxt", "location", f).attr("id", "location"),
                Html.link("Calendar_FullEdit_AddMeetingRoomLnk", "javascript:void(0)", "添加会议室")
                        .attr("onclick", "document.getElementById('roomDlg').style.display='block'"),
                Html.link("Calendar_FullEdit_MeetingRoomInfoLnk", "javascript:void(0)", "会议室预定情况")
                        .attr("onclick", "roomInfo([])"),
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
                Html.link("Calendar_FullEdit_AddAttenderFromAddressbookLnk", "javascript:void(0)", "从通讯录添加")
                        .attr("onclick", "document.getElementById('addrDlg').style.display='block'"),
                tag("div").attr("id", "attMatches"), addressBook(),
                tag("button", "Calendar_FullEdit_ArrangeTimeBtn").attr("type", "button").attr("onclick", "arrOpen()")
                        .text("安排时间"),
                tag("div").attr("id", "arrange").attr("style", "display:none").add(tag("script").raw(freeBusy())),
                attenders));
        form.add(tag("p").add(tag("textarea", "Calendar_FullEdit_DescriptionTxt").attr("name", "desc")
                .text(f.getOrDefault("desc", ""))));
        form.add(tag("p").add(
                tag("button", modify ? "Calendar_FullEdit_SaveModifyBtn Calendar_FullEdit_SaveBtn" : "Calendar_FullEdit_SaveBtn")
                        .attr("type", "submit").text("保存"),
                tag("button", "Calendar_FullEdit_CancelBtn").attr("type", "button").attr("onclick", "cancelFull()")
                        .text("取消")));
        return form;
    }

    /**
     * @return the hidden address book window of the editor: the departments of the default
     *         domain's org (each standing for its members, below too) and the accounts, listed by
     *         the script; also the accounts for matching typed invitees
     */
    private Html addressBook()
    {
        StringBuilder data = new StringBuilder("var ADDR=[");
        String org = store.table("domain").getOrDefault(store.defaultDomain(), Map.of()).getOrDefault("org_id", "");
        for (Map.Entry<String, Map<String, String>> ou : store.table("ou").entrySet())
        {
            if (org.equals(ou.getValue().get("org_id")))
            {
                data.append("{n:'").append(js(ou.getValue().get("name"))).append("',a:'")
                        .append(String.join(",", members(org, ou.getKey()))).append("'},");
            }
        }
        for (User u : store.users())
        {
            data.append("{n:'").append(js(u.displayName())).append("',a:'").append(u.address).append("',u:1},");
        }
        return tag("div", "dlg").attr("id", "addrDlg").attr("style", "display:none").add(
                tag("script").raw(data.append("];").toString()),
                tag("a", "Calendar_AddrBookDlg_OrgAddrBookLnk").attr("href", "javascript:void(0)")
                        .attr("onclick", "addrList()").text("组织通讯录"),
                tag("input", "Calendar_AddrBookDlg_SearchTxt").attr("id", "addrQ"),
                tag("button", "Calendar_AddrBookDlg_SearchBtn").attr("type", "button").attr("onclick", "addrList()")
                        .text("搜索"),
                tag("table").attr("id", "addrRows"),
                tag("button", "Calendar_AddrBookDlg_OkBtn").attr("type", "button").attr("onclick", "addrOk()")
                        .text("确定"));
    }

    /**
     * @return the addresses of a department's accounts and of those of its departments below
     */
    private List<String> members(String org, String dept)
    {
        List<String> list = new ArrayList<>();
        for (User u : store.users())
        {
            if (org.equals(u.attr("org_id")) && dept.equals(u.attr("ou_id")))
            {
                list.add(u.address);
            }
        }
        store.childDepartments(org, dept).forEach(child -> list.addAll(members(org, child)));
        return list;
    }

    private static String js(String text)
    {
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * @return the script data of every account's events: account, day, start and end hour,
     *         title, whole day
     */
    private String freeBusy()
    {
        StringBuilder data = new StringBuilder("var FREEBUSY=[");
        for (Map<String, String> event : store.table("event").values())
        {
            List<String> who = new ArrayList<>(List.of(event.get("owner")));
            for (String a : attendees(event))
            {
                if (!"reject".equals(event.get("st:" + a)))
                {
                    who.add(a);
                }
            }
            for (String a : who)
            {
                data.append("{u:'").append(a).append("',d:'").append(ISO.format(date(event.get("sdate"))))
                        .append("',s:").append(num(event.get("shour"))).append(",e:").append(num(event.get("ehour")))
                        .append(",t:'").append(js(event.get("title"))).append("',a:").append("1".equals(event.get("allday")))
                        .append("},");
            }
        }
        return data.append("];").toString();
    }

    /**
     * @return whether an account is a meeting room in use (class of service 4, not stopped)
     */
    private static boolean room(User user)
    {
        return user.attr("cos_id").equals("4") && !user.attr("user_status").equals("1");
    }

    /**
     * @return the hidden window listing the meeting rooms to add, by name; a room without a name has
     *         an empty name cell and its address in the unnamed rooms' line below the table
     */
    private Html roomDialog()
    {
        Html rooms = tag("table");
        Html choices = tag("div");
        Html unnamed = tag("div");
        StringBuilder list = new StringBuilder("var ROOMS=[");
        StringBuilder names = new StringBuilder("var ROOMNAMES={");
        for (User user : store.users())
        {
            if (room(user))
            {
                String name = user.attr("true_name").isEmpty() ? user.address : user.attr("true_name");
                list.append("'").append(user.address).append("',");
                names.append("'").append(user.address).append("':'").append(js(name)).append("',");
                rooms.add(tag("tr").add(
                        tag("td").add(tag("input", "Calendar_MeetingRoomAddingDlg_RoomTbl_RoomChkCol "
                                + "Calendar_MeetingRoomAddingDlg_RoomIndexTbl_RoomChkCol").key(name)
                                .attr("type", "checkbox").attr("value", user.address)),
                        tag("td", "Calendar_MeetingRoomAddingDlg_RoomTbl_RoomNameCol").key(name).add(
                                tag("span", "Calendar_MeetingRoomAddingDlg_RoomIndexTbl_RoomNameCol").key(user.address)
                                        .text(user.attr("true_name"))),
                        tag("td").add(tag("a", "Calendar_MeetingRoomAddingDlg_RoomIndexTbl_RoomViewCol").key(name)
                                .attr("href", "javascript:void(0)").attr("onclick", "roomInfo(['" + user.address + "'])")
                                .text("查看详情"))));
                choices.add(tag("div", "Calendar_MeetingRoomInfoDlg_RoomChooseLlb").key(name)
                        .attr("onclick", "roomChoose('" + user.address + "')").text(name));
                if (user.attr("true_name").isEmpty())
                {
                    unnamed.add(tag("div").add(tag("span").text("未命名会议室："),
                            tag("span", "Calendar_MeetingRoomAddingDlg_RoomTbl_RoomNameCol").text(user.address)));
                }
            }
        }
        StringBuilder bookings = new StringBuilder("var BOOKINGS=[");
        for (Map<String, String> event : store.table("event").values())
        {
            User owner = store.user(event.get("owner"));
            for (String room : event.getOrDefault("rooms", "").split(","))
            {
                if (!room.isEmpty())
                {
                    bookings.append("{i:'").append(event.get("id")).append("',s:").append(minutes(event, "s"))
                            .append(",e:").append(minutes(event, "e")).append(",r:'").append(room).append("',d:'")
                            .append(event.get("sdate")).append("',t:'")
                            .append(time(event, "s")).append(" - ").append(time(event, "e")).append("',n:'")
                            .append(js(owner == null ? event.get("owner") : owner.displayName())).append("'},");
                }
            }
        }
        Html info = tag("div", "Calendar_MeetingRoomInfoDlg_Name dlg").attr("id", "roomInfo")
                .attr("style", "display:none;z-index:15")
                .add(tag("span", "Calendar_MeetingRoomInfoDlg_DateLlb").attr("id", "roomDate"),
                        tag("select", "Calendar_MeetingRoomInfoDlg_DateDdl"),
                        tag("span", "Calendar_MeetingRoomInfoDlg_PreviousRoomIco").text("<"),
                        tag("span", "Calendar_MeetingRoomInfoDlg_NextRoomIco").text(">"),
                        tag("div").attr("id", "roomTitles"), tag("div").attr("id", "roomOccupy"), choices,
                        tag("button", "Calendar_MeetingRoomInfoDlg_OkBtn").attr("type", "button")
                                .attr("onclick", "document.getElementById('roomInfo').style.display='none'").text("确定"));
        return tag("div").add(tag("script").raw(list.append("];").toString() + names.append("};") + bookings.append("];")),
                info, tag("div", "Calendar_MeetingRoomAddingDlg_Name dlg").attr("id", "roomDlg").attr("style", "display:none")
                .add(rooms, unnamed,
                        tag("button", "Calendar_MeetingRoomAddingDlg_OkBtn").attr("type", "button")
                                .attr("onclick", "addRooms(true)").text("添加"),
                        tag("button", "Calendar_MeetingRoomAddingDlg_CancelBtn").attr("type", "button")
                                .attr("onclick", "addRooms(false)").text("取消")));
    }

    /**
     * @return the markup of one invitee row of the editor (also written by the script)
     */
    private static String attenderRow(String address, String status)
    {
        return tag("tr", "Calendar_FullEdit_AttenderTbl_EntireRow").add(
                tag("td", "Calendar_FullEdit_AttenderTbl_AttenderStatusIcoCol status_"
                        + (status.equals("accept") ? "attend" : status)).key(address)
                        .text(switch (status)
                        {
                            case "accept" -> "参加";
                            case "reject" -> "拒绝";
                            case "indeterminacy" -> "待定";
                            default -> "待回复";
                        }),
                tag("td", "Calendar_FullEdit_AttenderTbl_AttenderNameCol").attr("title", address).text(address),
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
     * @return the invitee's view of an event, over the calendar view: its details, the answer
     *         given and the choices to give or change it
     */
    private Html invited(User user, Map<String, String> event, Request request)
    {
        String status = event.getOrDefault("st:" + user.address, "none");
        boolean answered = !status.equals("none");
        String back = "view=" + request.param("view") + "&date=" + request.param("date");
        return tag("form", "Calendar_InvitedEventView").attr("method", "post").attr("action", BASE + "/respond").add(
                tag("input").attr("type", "hidden").attr("name", "id").attr("value", event.get("id")),
                tag("input").attr("type", "hidden").attr("name", "back").attr("value", back),
                tag("h3").text(event.get("title")), tag("p").text(when(event)),
                tag("p", "Calendar_InvitedEventView_ResponseMsg").text(answer(status)),
                shown(Html.link("Calendar_InvitedEventView_ModifyLnk", "javascript:void(0)", "修改")
                        .attr("onclick", "document.getElementById('answers').style.display='block'"),
                        answered && !status.equals("reject")),
                shown(tag("div").attr("id", "answers").add(
                        tag("label").add(radio("Calendar_InvitedEventView_AcceptRdo", "accept", status), tag("span").text("接受")),
                        tag("label").add(radio("Calendar_InvitedEventView_RejectRdo", "reject", status), tag("span").text("拒绝")),
                        tag("label").add(radio("Calendar_InvitedEventView_UncertainRdo", "indeterminacy", status),
                                tag("span").text("待定")),
                        tag("button", "Calendar_InvitedEventView_SaveBtn").attr("type", "submit").text("确定")), !answered),
                Html.link("Calendar_InvitedEventView_CancelBtn", BASE + "?" + back, "取消"));
    }

    private static Html radio(String cls, String value, String status)
    {
        Html radio = tag("input", cls).attr("type", "radio").attr("name", "answer").attr("value", value);
        return value.equals(status) ? radio.attr("checked", "checked") : radio;
    }

    /**
     * @return the words of an invitee's own answer
     */
    static String answer(String status)
    {
        return switch (status)
        {
            case "accept" -> "我接受邀请";
            case "reject" -> "我拒绝邀请";
            case "indeterminacy" -> "我待定参加";
            default -> "";
        };
    }

    /**
     * Keeps an invitee's answer to an event and tells the organizer by mail ("接受: [title]", ...).
     */
    private void answer(User user, Map<String, String> event, String status) throws Exception
    {
        event.put("st:" + user.address, status);
        User owner = store.user(event.get("owner"));
        String word = switch (status)
        {
            case "accept" -> "接受";
            case "reject" -> "拒绝";
            default -> "待定";
        };
        if (owner != null)
        {
            store.mail.put(owner.address, user.displayName(), user.address, word + ": [" + event.get("title") + "]",
                    user.displayName() + " " + answer(status) + "：" + event.get("title"));
        }
    }

    /**
     * @return under an invitation mail ("邀请: [title]" or "更新: [title]") to an invitee: the
     *         event, the answer given and the buttons to give or change it
     */
    private Html meetingRequest(User user, Mail mail)
    {
        Map<String, String> event = null;
        for (Map<String, String> e : store.table("event").values())
        {
            if (attendees(e).contains(user.address) && (mail.subject.equals("邀请: [" + e.get("title") + "]")
                    || mail.subject.equals("更新: [" + e.get("title") + "]")))
            {
                event = e;
            }
        }
        if (event == null)
        {
            return tag("span");
        }
        String status = event.getOrDefault("st:" + user.address, "none");
        boolean answered = !status.equals("none");
        String to = request(mail);
        String id = event.get("id");
        Html buttons = tag("div").attr("id", "meetButtons");
        String[][] choices = {{"AcceptBtn", "accept", "接受"}, {"RejectBtn", "reject", "拒绝"}, {"UncertainBtn", "indeterminacy", "待定"}};
        for (String[] c : choices)
        {
            buttons.add(tag("button", "ReadMail_MeetingRequest_" + c[0]).attr("type", "button").attr("onclick",
                    "dlg('确定要回复" + c[2] + "吗？',function(){var f=document.getElementById('meetForm');"
                            + "f.answer.value='" + c[1] + "';submitInPlace(f);})").text(c[2]));
        }
        String place = String.join(" ", event.getOrDefault("location", ""), event.getOrDefault("rooms", "")).trim();
        return tag("div", "meeting").add(
                tag("div", "ReadMail_MeetingRequest_EventTitle").text(event.get("title")),
                tag("div", "ReadMail_MeetingRequest_TimeInfoMsg").text("时间：" + when(event)),
                tag("div", "ReadMail_MeetingRequest_PlaceInfoMsg").text("地点：" + place),
                tag("div", "ReadMail_MeetingRequest_AttendeeInfoMsg").text("参与者：" + named(event.get("owner")) + " "
                        + String.join(" ", attendees(event).stream().map(this::named).toList())),
                tag("div", "ReadMail_MeetingRequest_RequestMsg").text("是否接受该邀请？"),
                shown(buttons, !answered),
                tag("div", "ReadMail_MeetingRequest_ResponseMsg").text(switch (status)
                {
                    case "accept" -> "您已经接受该邀请";
                    case "reject" -> "您已经拒绝该邀请";
                    case "indeterminacy" -> "您已经待定该邀请";
                    default -> "";
                }),
                shown(Html.link("ReadMail_MeetingRequest_ModifyLnk", "javascript:void(0)", "修改").attr("onclick",
                        "document.getElementById('meetButtons').style.display='block'"), answered),
                tag("form").attr("id", "meetForm").attr("method", "post").attr("action", BASE + "/respond").add(
                        tag("input").attr("type", "hidden").attr("name", "id").attr("value", id),
                        tag("input").attr("type", "hidden").attr("name", "answer"),
                        tag("input").attr("type", "hidden").attr("name", "to").attr("value", to)));
    }

    /**
     * @return "name &lt;address&gt;" of an account, or the address
     */
    private String named(String address)
    {
        User u = store.user(address);
        return u == null ? address : u.displayName() + " <" + address + ">";
    }

    /**
     * @return the path of a mail's read page
     */
    private static String request(Mail mail)
    {
        return WebmailPages.HOME + "mail/read?folder=" + URLEncoder.encode(mail.folder, StandardCharsets.UTF_8)
                + "&uid=" + mail.uid;
    }

    /**
     * Keeps an invitee's answer ("answer") to event "id" and shows the event again (or the page
     * "to").
     */
    private void respond(Request request, User user) throws Exception
    {
        Map<String, String> event = store.table("event").get(request.param("id"));
        if (event != null && !request.param("answer").isEmpty())
        {
            answer(user, event, request.param("answer"));
        }
        request.redirect(request.param("to").isEmpty()
                ? BASE + "?" + request.param("back") + "&invited=" + request.param("id") : request.param("to"));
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
        List<String> before = attendees(event);
        for (String k : new String[] {"title", "sdate", "shour", "smin", "edate", "ehour", "emin", "allday", "location",
            "desc", "remind", "rdigit", "runit", "repeat", "rtype", "until", "rooms"})
        {
            event.put(k, request.param(k));
        }
        event.remove("reminded");
        event.put("weekdays", String.join(",", request.params("weekdays")));
        event.put("attendees", String.join(",", request.params("attendees")));
        store.table("event").put(event.get("id"), event);
        if ("1".equals(request.param("notify")))
        {
            for (String a : attendees(event))
            {
                boolean answered = before.contains(a) && !event.getOrDefault("st:" + a, "none").equals("none");
                notify(user, a, (update && answered ? "更新: [" : "邀请: [") + event.get("title") + "]", event);
            }
            for (String a : before)
            {
                if (!attendees(event).contains(a))
                {
                    notify(user, a, "取消: [" + event.get("title") + "]", event);
                }
            }
        }
        request.redirect(BASE + (request.param("back").isEmpty() ? "" : "?" + request.param("back")));
    }

    /**
     * Mails an event's notice to an account, or to the members of a mail list.
     */
    private void notify(User from, String to, String subject, Map<String, String> event) throws Exception
    {
        User user = store.user(to);
        if (user == null)
        {
            return;
        }
        if (user.attr("type").equals("list"))
        {
            for (String member : user.attr("forwardmaillist").split(","))
            {
                notify(from, member.trim(), subject, event);
            }
            return;
        }
        store.mail.put(user.address, from.displayName(), from.address, subject,
                event.get("title") + "\n时间：" + when(event) + "\n地点：" + event.getOrDefault("location", ""));
    }

    /**
     * Removes the events whose ids are given ("id", one or more).
     */
    private void delete(Request request, User user) throws Exception
    {
        for (String id : request.params("id"))
        {
            Map<String, String> event = store.table("event").get(id);
            if (event != null && event.get("owner").equals(user.address))
            {
                store.table("event").remove(id);
            }
            else if (event != null)
            {
                answer(user, event, "reject");
            }
        }
        request.redirect(BASE + (request.param("back").isEmpty() ? "" : "?" + request.param("back")));
    }

    /**
     * The calendar manager: the account's calendars with their sharers, and the panel (opened by
     * the script, which toggles the whole division) to create or change one.
     */
    private void manager(Request request, User user) throws Exception
    {
        Html table = tag("table");
        for (Map<String, String> cal : calendars(user))
        {
            String name = cal.get("name");
            table.add(tag("tr").add(tag("td", "Calendar_CalManager_CalendarTbl_CalName").key(name).text(name),
                    tag("td").add(tag("a", "Calendar_CalManager_CalendarTbl_SettingLnk").key(name)
                            .attr("data-sharers", cal.getOrDefault("sharers", "")).attr("href", "javascript:void(0)")
                            .attr("onclick", "openCal(this.dataset.key, this.dataset.sharers)").text("设置")),
                    tag("td").add(tag("a", "Calendar_CalManager_CalendarTbl_DeleteLnk").key(name)
                            .attr("href", "javascript:void(0)").attr("onclick", "delCal(this.dataset.key)").text("删除"))));
        }
        StringBuilder users = new StringBuilder("var USERS=[");
        store.users().forEach(u -> users.append("'").append(u.address).append("',"));
        Html panel = tag("form").attr("id", "calForm").attr("method", "post").attr("action", BASE + "/calsave")
                .attr("style", "display:none").add(
                        tag("input").attr("type", "hidden").attr("name", "old"),
                        tag("input", "Calendar_CalManager_CalEditPanel_CalNameTxt").attr("name", "name"),
                        tag("input", "Calendar_CalManager_CalEditPanel_AddUserTxt").attr("id", "shareTxt")
                                .attr("autocomplete", "off"),
                        tag("a", "Calendar_CalManager_CalEditPanel_AddUserLnk").attr("href", "javascript:void(0)")
                                .attr("onclick", "document.getElementById('shareTxt').focus()").text("添加共享"),
                        tag("div").attr("id", "matches"),
                        tag("table").attr("id", "sharers"),
                        tag("button", "Calendar_CalManager_CalEditPanel_OkBtn").attr("type", "button")
                                .attr("onclick", "saveCal()").text("确定"),
                        tag("button", "Calendar_CalManager_CalEditPanel_CancelBtn").attr("type", "button")
                                .attr("onclick", "closeCal()").text("取消"));
        Html div = tag("div", "Calendar_CalManager_WholeDiv").attr("id", "manager").add(
                tag("button", "Calendar_CalManager_CreateBtn").attr("onclick", "openCal('', '')").text("新建日程"),
                table, panel, tag("script").raw(users.append("];").toString()));
        request.html(page(user, request, div));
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
