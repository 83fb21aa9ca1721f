/*
 * Stand-in for the mail server under test, not the server itself: webadmin operations and statistics.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;
import static com.velsazo.standin.web.SysLog.form;
import static com.velsazo.standin.web.SysLog.periods;
import static com.velsazo.standin.web.SysLog.radio;
import static com.velsazo.standin.web.SysLog.select;
import static com.velsazo.standin.web.SysLog.submit;
import static com.velsazo.standin.web.SysLog.table;
import static com.velsazo.standin.web.SysLog.text;

import com.velsazo.standin.Mailboxes;
import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The webadmin pages of the operations menu (system status, licence, queue, server log, delivery
 * logs, login log, mailbox usage, net-folder and transfer logs, overseas forwarding, classes of
 * service) and of the statistics menu: each lists what the stand-in holds or recorded (see
 * {@link SysLog}); exports are CSV files the browser downloads. A class of service is not saved
 * with an enterprise-disk limit below the folders the disk of one of its orgs already holds.
 */
public class OpsPages
{
    private final Store store;

    private final SysPages pages;

    /**
     * @param store the data the pages show and keep
     * @param admin the webadmin frame
     */
    public OpsPages(Store store, WebadminPages admin)
    {
        this.store = store;
        this.pages = new SysPages(store, admin);
    }

    /**
     * Registers the pages.
     */
    public void register(Router router)
    {
        ops(router);
        deliverLog(router, "MailDeliverLog", "DeliverLog_", "ok", "deliverLog.csv", "LastOneWeekRdo:week:最近一周");
        deliverLog(router, "DeliverFailLog", "DeliverFailLog_", "fail", "deliverFailLog.csv",
                "LastOneMonthRdo:month:最近一月");
        cos(router);
        statistics(router);
    }

    /**
     * @return the login records (all users) as table rows, newest first
     */
    private List<Map<String, String>> logins(Request r, String account)
    {
        return SysLog.list(store, "login", l -> SysLog.within(l, r.param("period")) && SysLog.matches(l, "user", account)
                && (r.param("type").isEmpty() || r.param("type").equals("ALL") || r.param("type").equals(l.get("type"))));
    }

    private void ops(Router router)
    {
        pages.page(router, "Ops/SystemStatus", "系统体检", (r, u) -> {
            List<Map<String, String>> never = new ArrayList<>();
            for (User user : store.users())
            {
                if (SysLog.list(store, "login", l -> l.get("user").equals(user.address)).isEmpty())
                {
                    never.add(Map.of("user", user.address, "name", user.attr("true_name")));
                }
            }
            Html body = form(tag("p").text("体检报告接收人").add(text("SystemStatus_SystemStatus_ReceiverTxt", "receiver",
                    store.table("setting").getOrDefault("status", Map.of()).getOrDefault("receiver", ""))),
                    submit("", "save", "保存"));
            if (r.param("act").equals("save"))
            {
                store.table("setting").put("status", new LinkedHashMap<>(Map.of("receiver", r.param("receiver"))));
            }
            return new Html[] {body, tag("p").add(Html.link("SystemStatus_SystemStatus_LongNoLoginLnk", "?tab=nologin",
                    "长期未登录用户")), r.param("tab").equals("nologin") ? table("SystemStatus_SystemStatus_LongNoLoginTbl",
                    new String[] {"用户", "姓名"}, new String[] {"user", "name"}, never) : tag("span")};
        });
        pages.page(router, "Ops/License", "许可证", (r, u) -> {
            Map<String, String> s = store.table("setting").computeIfAbsent("license", k -> new LinkedHashMap<>());
            if (r.param("act").equals("remind"))
            {
                s.put("remind", r.param("remind"));
            }
            if (!r.param("remind").isEmpty() || r.param("act").equals("remind"))
            {
                return new Html[] {form(tag("p").text("提前提醒").add(select("License_License_RemindTimeDdl", "remind",
                        s.getOrDefault("remind", "7"), "7", "7天", "15", "15天", "30", "30天", "60", "60天")),
                        submit("License_License_QueryBtn", "remind", "确定"),
                        Html.link("License_License_BackBtn", "?", "返回"))};
            }
            return new Html[] {tag("h3", "License_License_VelsazoTittle").text("许可证信息"),
                table("", new String[] {"编号", "客户", "用户数", "到期时间"}, new String[] {"id", "customer", "users", "expires"},
                        records("license")),
                tag("p").add(Html.link("License_License_ExpirationRemindBtn", "?remind=1", "过期提醒"))};
        });
        pages.page(router, "Ops/MessageQueue", "邮件队列", (r, u) -> new Html[] {form(
            tag("p").text("发件人").add(text("MessageQueue_MessageQueue_SenderNameTxt", "from", r.param("from"))),
            tag("p").text("队列").add(select("MessageQueue_MessageQueue_QueueDdl", "queue", r.param("queue"),
                    "0", "全部", "1", "发送队列", "2", "延迟队列")),
            periods("MessageQueue_MessageQueue_", r.param("period"), "RecentMonthRdo:month:最近一月"),
            submit("MessageQueue_MessageQueue_QueryBtn", "query", "查询")),
            table("MessageQueue_MessageQueue_DataTbl", new String[] {"时间", "发件人", "收件人", "主题"},
                    new String[] {"time", "from", "to", "subject"}, List.of())});
        pages.page(router, "Ops/ServerLog", "服务器日志", (r, u) -> {
            List<Map<String, String>> lines = new ArrayList<>();
            for (Map<String, String> l : SysLog.list(store, "login", l -> true))
            {
                lines.add(Map.of("time", l.get("time"), "line", l.get("module") + " login " + l.get("user")));
            }
            for (Map<String, String> d : SysLog.list(store, "deliverlog", l -> true))
            {
                lines.add(Map.of("time", d.get("time"), "line", "deliver " + d.get("status") + " from=" + d.get("from")
                        + " to=" + d.get("to")));
            }
            lines.removeIf(l -> !SysLog.matches(l, "line", r.param("keyword")));
            Html pop3 = tag("input", "ServerLog_ServerLog_Pop3Icn").attr("type", "checkbox").attr("name", "pop3");
            return new Html[] {form(select("ServerLog_ServerLog_TimeDdl", "time", r.param("time"), "currentD", "今天",
                    "lastD", "昨天"), text("ServerLog_ServerLog_KeyWordTxt", "keyword", r.param("keyword")),
                    tag("label").add(pop3).text("POP3"), submit("ServerLog_ServerLog_Querybtn", "query", "查询")),
                table("ServerLog_ServerLog_LogTbl", new String[] {"时间", "日志"}, new String[] {"time", "line"}, lines)};
        });
        pages.page(router, "Ops/UserLogin", "登录日志", (r, u) -> new Html[] {form(
            periods("UserLogin_UserLogin_", r.param("period"), "RecentMonthRdo:month:最近一月"),
            tag("p").text("登录账号").add(text("UserLogin_UserLogin_LoginAccountTxt", "account", r.param("account"))),
            tag("p").text("登录方式").add(select("UserLogin_UserLogin_LoginTypeDdl", "type", r.param("type"), "ALL", "全部",
                    "WEB", "WEB", "POP3", "POP3", "IMAP", "IMAP", "SMTP", "SMTP")),
            submit("UserLogin_UserLogin_CheckBtn", "query", "查询")),
            table("UserLogin_UserLogin_DataTbl", new String[] {"时间", "账号", "方式", "IP"},
                    new String[] {"time", "user", "type", "ip"}, logins(r, r.param("account")))});
        pages.page(router, "Ops/MailboxInfo", "邮箱使用情况", (r, u) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            int percent = r.param("percent").matches("\\d+") ? Integer.parseInt(r.param("percent")) : 0;
            for (User user : store.users())
            {
                long used = store.mail.used(user.address);
                double share = used * 100.0 / Mailboxes.QUOTA;
                if (share >= percent)
                {
                    rows.add(Map.of("user", user.address, "used", String.valueOf(used), "percent",
                            String.format("%.2f", share)));
                }
            }
            if (r.param("act").equals("export"))
            {
                StringBuilder csv = new StringBuilder("邮箱,已用,使用率\n");
                rows.forEach(row -> csv.append(row.get("user")).append(',').append(row.get("used")).append(',')
                        .append(row.get("percent")).append('\n'));
                r.download("mailboxusage" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + ".csv",
                        csv.toString().getBytes(StandardCharsets.UTF_8));
                return null;
            }
            return new Html[] {form(tag("p").text("使用率达到（%）").add(
                    text("MailboxInfo_MailboxInfo_UsgePercentTxt", "percent", r.param("percent"))),
                    submit("MailboxInfo_MailboxInfo_QueryBtn", "query", "查询"),
                    submit("MailboxInfo_MailboxInfo_ExportBtn", "export", "导出")),
                table("MailboxInfo_MailboxInfo_DataTbl", new String[] {"邮箱", "已用（字节）", "使用率（%）"},
                        new String[] {"user", "used", "percent"}, rows)};
        });
        pages.page(router, "Ops/NetfloderLog", "网盘操作日志", (r, u) -> {
            String p = "NetfolderOperLog_NetfolderOperLog_";
            Html table = tag("table", p + "DataTbl").attr("border", "1").add(tag("tr").add(tag("th").text("时间"),
                    tag("th").text("操作人"), tag("th").text("操作"), tag("th").text("对象")));
            for (Map<String, String> l : SysLog.list(store, "netfolderlog", l -> SysLog.within(l, r.param("period"))
                    && SysLog.matches(l, "user", r.param("operator")) && SysLog.matches(l, "user", r.param("man"))
                    && SysLog.matches(l, "name", r.param("name"))))
            {
                table.add(tag("tr").add(tag("td").text(l.get("time")), tag("td").text(l.get("user")),
                        tag("td").text(l.get("action")),
                        tag("td", p + "DataTable_SubjectName").key(l.get("name")).text(l.get("name"))));
            }
            return new Html[] {form(periods(p, r.param("period"), "RecentMonthRdo:month:最近一月"),
                tag("p").text("操作人").add(text(p + "OperatorTxt", "operator", r.param("operator"))),
                tag("p").text("操作者").add(text(p + "OperationManTxt", "man", r.param("man"))),
                tag("p").text("操作对象").add(text(p + "OperationNameTxt", "name", r.param("name"))),
                submit(p + "CheckBtn", "query", "查询")), table};
        });
        pages.page(router, "Ops/TransferStationLog", "文件中转站日志", (r, u) -> {
            String p = "TransferStationLog_TransferStationLog_";
            return new Html[] {form(periods(p, r.param("period"), "RecentMonthRdo:month:最近一月"),
                select(p + "SelectTypeDdl", "type", r.param("type"), "upload", "上传", "download", "下载", "delete", "删除"),
                text(p + "FileNameTxt", "name", r.param("name")), submit(p + "QueryBtn", "query", "查询")),
                table(p + "DataTbl", new String[] {"时间", "用户", "操作", "文件"}, new String[] {"time", "user", "action", "name"},
                        SysLog.list(store, "transferlog", l -> SysLog.within(l, r.param("period"))
                                && r.param("type").equals(l.get("action")) && SysLog.matches(l, "name", r.param("name"))))};
        });
        pages.page(router, "Ops/OverSeaForward", "海外转发", (r, u) -> {
            String p = "OverSeaForward_OverSeaForward_";
            Map<String, Map<String, String>> domains = store.table("overseaforward");
            if (r.param("act").equals("add") && !r.param("domain").isBlank())
            {
                domains.put(r.param("domain").trim(), new LinkedHashMap<>(Map.of("mode", r.param("mode"))));
            }
            else if (r.param("act").equals("del"))
            {
                r.params("sel").forEach(domains::remove);
            }
            Html table = tag("table").attr("border", "1").add(tag("tr").add(tag("th"), tag("th").text("域名"),
                    tag("th").text("方式")));
            domains.forEach((domain, d) -> table.add(tag("tr", p + "DataTbl").key(domain).add(
                    tag("td").add(tag("input", p + "CheckBoxRdo").key(domain).attr("type", "checkbox").attr("name", "sel")
                            .attr("value", domain)),
                    tag("td").text(domain), tag("td").text(d.get("mode").equals("1") ? "海外转发" : "直接投递"))));
            return new Html[] {form(text(p + "DomainTxt", "domain", ""),
                select(p + "SelectDdl", "mode", "0", "0", "直接投递", "1", "海外转发"), submit(p + "AddBtn", "add", "添加"),
                table, tag("button", p + "DeleteBtn").attr("type", "submit").attr("name", "act").attr("value", "del")
                        .attr("onclick", "return confirm('确定删除吗？')").text("删除"))};
        });
    }

    /**
     * @return the records of a table with their ids as "id"
     */
    private List<Map<String, String>> records(String kind)
    {
        List<Map<String, String>> records = new ArrayList<>();
        store.table(kind).forEach((id, record) -> {
            Map<String, String> row = new LinkedHashMap<>(record);
            row.put("id", id);
            records.add(row);
        });
        return records;
    }

    /**
     * Registers a delivery log listing the "deliverlog" records of one status, with its export.
     */
    private void deliverLog(Router router, String entry, String prefix, String status, String file, String longest)
    {
        String q = prefix + "QueryItem_";
        pages.page(router, "Ops/" + entry, entry, (r, u) -> {
            List<Map<String, String>> found = SysLog.list(store, "deliverlog", l -> status.equals(l.get("status"))
                    && SysLog.within(l, r.param("period")) && SysLog.matches(l, "subject", r.param("subject"))
                    && SysLog.matches(l, "from", r.param("from")));
            if (r.param("act").equals("export"))
            {
                StringBuilder csv = new StringBuilder("时间,发件人,收件人,主题\n");
                found.forEach(l -> csv.append(String.join(",", l.get("time"), l.get("from"), l.get("to"),
                        l.get("subject").replace(",", " "))).append('\n'));
                r.download(file, csv.toString().getBytes(StandardCharsets.UTF_8));
                return null;
            }
            Html table = tag("table").attr("border", "1").add(tag("tr").add(tag("th").text("时间"), tag("th").text("发件人"),
                    tag("th").text("收件人"), tag("th").text("主题")));
            for (Map<String, String> l : found)
            {
                table.add(tag("tr").add(tag("td").text(l.get("time")), tag("td").text(l.get("from")),
                        tag("td").text(l.get("to")),
                        tag("td", prefix + "QueryResultTab_MailSubjectCol").key(l.get("subject")).text(l.get("subject"))));
            }
            Html periods = tag("span");
            for (String period : new String[] {"LastOneDayRdo:day:最近一天", "LastThreeDayRdo:three:最近三天", longest})
            {
                String[] pp = period.split(":");
                periods.add(tag("label").add(tag("input", q + pp[0]).attr("type", "radio").attr("name", "period")
                        .attr("value", pp[1]).attr("onclick", "var f=this.form;f.sh.value='0';f.sm.value='0';"
                                + "f.eh.value='23';f.em.value='59'")).text(pp[2]));
            }
            return new Html[] {form(
                tag("p").text("主题").add(text(q + "MailSubjectTxt", "subject", r.param("subject"))),
                tag("p").text("发件人").add(text(q + "MailFromTxt", "from", r.param("from"))),
                tag("p").add(periods),
                tag("p").text("发信时间 ").add(clock(q + "StartHourSel", "sh", 24, r.param("sh")),
                        clock(q + "StartMinSel", "sm", 60, r.param("sm")), tag("span").text(" 至 "),
                        clock(q + "EndHourSel", "eh", 24, r.param("eh").isEmpty() ? "23" : r.param("eh")),
                        clock(q + "EndMinSel", "em", 60, r.param("em").isEmpty() ? "59" : r.param("em"))),
                submit(q + "ConfirmBtn", "query", "确定"), submit(prefix + "ExportBtn", "export", "导出")), table};
        });
    }

    /**
     * @return a selection of the hours or minutes 0..count-1, valued 0, 1, ... and shown 00, 01, ...
     */
    private static Html clock(String cls, String name, int count, String selected)
    {
        String[] options = new String[count * 2];
        for (int i = 0; i < count; i++)
        {
            options[2 * i] = String.valueOf(i);
            options[2 * i + 1] = String.format("%02d", i);
        }
        return select(cls, name, selected.isEmpty() ? "0" : selected, options);
    }

    private void cos(Router router)
    {
        String p = "CustomServerLvl_";
        pages.page(router, "Ops/CustomServerLvl", "服务等级", (r, u) -> {
            Map<String, Map<String, String>> coses = store.table("cos");
            String id = r.param("id");
            String notice = "";
            if (r.param("act").equals("save"))
            {
                if (id.isEmpty())
                {
                    int next = 1;
                    for (String known : coses.keySet())
                    {
                        next = known.matches("\\d+") ? Math.max(next, Integer.parseInt(known) + 1) : next;
                    }
                    id = String.valueOf(next);
                    coses.put(id, new LinkedHashMap<>());
                }
                Map<String, String> cos = coses.get(id);
                boolean below = false;
                for (Map.Entry<String, Map<String, String>> org : store.table("org").entrySet())
                {
                    below |= id.equals(org.getValue().get("cos_id")) && r.param("files").matches("\\d{1,9}")
                            && EnterpriseDiskPages.registered != null
                            && EnterpriseDiskPages.registered.folders(org.getKey()) > Integer.parseInt(r.param("files"));
                }
                notice = below ? "保存失败：企业网盘已有的文件夹数量超过此限制" : "保存成功";
                if (!below)
                {
                    if (!r.param("name").isBlank())
                    {
                        cos.put("name", r.param("name").trim());
                    }
                    cos.put("erpdisk_files", r.param("files"));
                }
            }
            if (!id.isEmpty() || !r.param("new").isEmpty())
            {
                Map<String, String> cos = coses.getOrDefault(id, Map.of());
                return new Html[] {tag("p", p + "CosInfo_CosNameLbl").text("服务等级：" + cos.getOrDefault("name", "")),
                    tag("p", p + "NoticeTxtMsg").text(notice),
                    form(tag("input").attr("type", "hidden").attr("name", "id").attr("value", id),
                        tag("p").text("名称").add(text(p + "CosSetting_CosNameTxt", "name", cos.getOrDefault("name", ""))),
                        tag("p").text("企业网盘文件数量").add(text(p + "CosSetting_ErpDiskFileNumTxt", "files",
                                cos.getOrDefault("erpdisk_files", "5000"))),
                        submit(p + "CosSetting_SaveBtn", "save", "保存"),
                        Html.link(p + "CosSetting_BackBtn", WebadminPages.HOME + "Ops/CustomServerLvl", "返回"))
                        .attr("action", WebadminPages.HOME + "Ops/CustomServerLvl")};
            }
            Html table = tag("table").attr("border", "1").add(tag("tr").add(tag("th").text("编号"), tag("th").text("名称")));
            coses.forEach((cosId, cos) -> {
                String name = cos.getOrDefault("name", "");
                table.add(tag("tr").add(tag("td", p + "CosTable_CosIdLbl").key(name).text(cosId),
                        tag("td").add(Html.link(p + "CosTable_CosNameLnk", "?id=" + cosId, name).key(name))));
            });
            return new Html[] {tag("p").add(Html.link(p + "NewBtn", "?new=1", "新建服务等级")), table};
        });
    }

    private void statistics(Router router)
    {
        String s = "StatsCenter/";
        pages.page(router, s + "OrganizationSituation", "组织概况", (r, u) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            store.table("org").forEach((id, org) -> {
                int users = 0;
                for (User user : store.users())
                {
                    users += id.equals(user.attr("org_id")) ? 1 : 0;
                }
                String cos = store.table("cos").getOrDefault(org.getOrDefault("cos_id", ""), Map.of()).getOrDefault("name", "");
                rows.add(Map.of("org", org.getOrDefault("name", id), "cos", cos, "users", String.valueOf(users)));
            });
            return new Html[] {tag("p").add(Html.link("OrgSituation_ServiceLevelLbl", "?by=cos", "按业务等级查看")),
                table("OrgSituation_TableData", new String[] {"组织", "服务等级", "用户数"}, new String[] {"org", "cos", "users"},
                        rows)};
        });
        pages.page(router, s + "UserActivity", "用户活跃度", (r, u) -> new Html[] {
            form(submit("UserActivity_CheckBtn", "query", "查询")),
            table("UserActivity_DataTableTbl", new String[] {"用户", "登录次数"}, new String[] {"user", "count"}, perUser("login"))});
        pages.page(router, s + "UserGrowthStats", "用户增长统计", (r, u) -> new Html[] {
            form(submit("UserGrowthStats_SearcBtn", "query", "查询")),
            table("UserGrowthStats_DataTbl", new String[] {"日期", "用户总数"}, new String[] {"date", "users"},
                    List.of(Map.of("date", LocalDate.now().toString(), "users", String.valueOf(store.users().size()))))});
        pages.page(router, s + "MailLogin", "邮箱登录情况", (r, u) -> new Html[] {
            tag("p").add(Html.link("MailLogin_PushMailLlb", "?tab=login", "邮箱登录情况"), tag("span").text(" "),
                    Html.link("MailLogin_LoginDetailLlb", "?tab=detail", "登录明细")),
            form(periods("", r.param("period"), ":month:最近一月"), submit("MailLogin_CheckBtn", "query", "查询")),
            table("MailLogin_DataTableTbl", new String[] {"时间", "账号", "方式", "IP"}, new String[] {"time", "user", "type", "ip"},
                    logins(r, ""))});
        pages.page(router, s + "EmailCount", "邮件收发量", (r, u) -> new Html[] {
            table("Mailcount_MailCountTable", new String[] {"发件人", "发信数"}, new String[] {"user", "count"},
                    perUser("deliverlog"))});
        statsPage(router, "MailSize", "邮件大小分布", "MailSize_SearchPercentRdo", "MailSize_CheckBtn", "");
        statsPage(router, "MailSpeedup", "邮件加速效果", "MailSpeedUp_TimeRdo", "MailSpeedUp_CheckBtn", "MailSpeedUp_DataTbl");
        statsPage(router, "SpamMsgStas", "垃圾邮件过滤率统计", "SpamMsgStas_MonthRdo", "SpamMsgStas_CheckBtn", "SpamMsgStas_DataTbl");
        pages.page(router, s + "IPLinkStas", "IP链接统计", (r, u) -> new Html[] {form(
            periods("IPLinkStas_", r.param("period"), "MonthRdo:month:按月"),
            select("IPLinkStas_StasFormSelect", "form", r.param("form"), "1", "图表", "2", "表格")),
            table("IPLinkStas_StasDataTbl", new String[] {"IP", "链接数"}, new String[] {"ip", "count"},
                    perIp(r.param("period")))});
        pages.page(router, s + "VirusMailStas", "病毒邮件统计", (r, u) -> new Html[] {form(
            periods("VirusMailStas_", r.param("period"), "SelectTimeRdo:month:按时间段"),
            text("VirusMailStas_DomainTxt", "domain", r.param("domain")), submit("VirusMailStas_CheckMailBtn", "query", "查询")),
            table("VirusMailStas_VirusMailTbl", new String[] {"域名", "病毒邮件数"}, new String[] {"domain", "count"},
                    List.of(Map.of("domain", r.param("domain"), "count", "0")))});
        pages.page(router, s + "VirusMsgStas", "病毒邮件过滤率统计", (r, u) -> new Html[] {form(
            periods("VirusMsgStas_", r.param("period"), "MonthRdo:month:按月"),
            select("VirusMsgStas_StasTypeSelect", "type", r.param("type"), "day", "按日", "month", "按月")),
            table("", new String[] {"时间", "过滤率"}, new String[] {"time", "rate"}, List.of())});
        pages.page(router, s + "EnterpriseDisk", "企业网盘", (r, u) -> new Html[] {
            tag("p").add(Html.link("EnterpriseDiskInfo_UpDownloadLlb", "?tab=updown", "上传/下载")),
            form(text("EnterpriseDiskInfo_userTxt", "user", r.param("user")), submit("EnterpriseDiskInfo_checkBtn", "query", "查询")),
            table("", new String[] {"时间", "用户", "操作", "对象"}, new String[] {"time", "user", "action", "name"},
                    SysLog.list(store, "netfolderlog", l -> SysLog.matches(l, "user", r.param("user"))))});
        pages.page(router, s + "Filetransfer", "文件中转站", (r, u) -> new Html[] {
            tag("p").add(Html.link("FileTransferInfo_SizeDistributionLlb", "?tab=size", "大小分布"), tag("span").text(" "),
                    Html.link("FileTransferInfo_TypeStatisticLlb", "?tab=type", "类型统计")),
            form(periods("FileTransferInfo_", r.param("period"), "MonthRdo:month:按月"),
                    submit("FileTransferInfo_CheckBtn", "query", "查询")),
            table("", new String[] {"时间", "用户", "操作", "文件"}, new String[] {"time", "user", "action", "name"},
                    SysLog.list(store, "transferlog", l -> true))});
    }

    /**
     * Registers a statistics page of a period choice, a query button and a table of the delivered mail.
     */
    private void statsPage(Router router, String entry, String title, String radio, String button, String table)
    {
        pages.page(router, "StatsCenter/" + entry, title, (r, u) -> new Html[] {
            form(radio(radio, "period", "month", true, "按月"), submit(button, "query", "查询")),
            table(table, new String[] {"发件人", "邮件数"}, new String[] {"user", "count"}, perUser("deliverlog"))});
    }

    /**
     * @return per user (of "user" or "from"), how many records of a kind there are
     */
    private List<Map<String, String>> perUser(String kind)
    {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> record : store.table(kind).values())
        {
            counts.merge(record.getOrDefault("user", record.getOrDefault("from", "")), 1, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        counts.forEach((user, count) -> rows.add(Map.of("user", user, "count", String.valueOf(count))));
        return rows;
    }

    /**
     * @return per IP, how many logins within a period were recorded from it
     */
    private List<Map<String, String>> perIp(String period)
    {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> login : SysLog.list(store, "login", l -> SysLog.within(l, period)))
        {
            counts.merge(login.get("ip"), 1, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        counts.forEach((ip, count) -> rows.add(Map.of("ip", ip, "count", String.valueOf(count))));
        return rows;
    }
}
