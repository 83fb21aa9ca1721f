/*
 * Stand-in for the mail server under test, not the server itself: webmail's mail search.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The search box of the top bar (search all fields, by sender, by subject, or the advanced panel
 * with its fields and choices) and the page of results: the mails of every folder (or the chosen
 * one) that match all the conditions given.
 */
public class SearchPages
{
    private static final String PATH = WebmailPages.HOME + "mail/search";

    private static final String[][] CHOICES = {
        {"Folder", "文件夹", "全部", "收件箱", "已发送", "已删除", "垃圾邮件", "病毒文件夹"},
        {"AttachmentType", "附件", "全部", "无附件", "有附件", "文档", "图片"},
        {"FlagType", "旗帜", "全部", "已标记", "未标记"},
        {"MailSize", "大小", "全部", "小于100K", "100K-1M", "大于1M"},
        {"MailStatus", "状态", "全部", "已读", "未读"},
        {"Priority", "优先级", "全部", "高", "普通", "低"},
    };

    private final MailPages mail;

    /**
     * @param mail the mail pages whose mails are searched
     */
    public SearchPages(MailPages mail)
    {
        this.mail = mail;
    }

    /**
     * Registers the results page and puts the search box into the top bar.
     */
    public void register(Router router, WebmailPages webmail)
    {
        String go = "function goSearch(by){loadInPlace('GET','" + PATH + "?by='+by+'&q='"
                + "+encodeURIComponent(document.querySelector('.Index_SearchTxt').value));}"
                + "function advSearch(){var p=new URLSearchParams();document.querySelectorAll('#advPnl [name]')"
                + ".forEach(function(e){if(e.value)p.append(e.name,e.value);});loadInPlace('GET','" + PATH + "?by=adv&'+p);}"
                + "function choose(o){var d=o.closest('.ddl');d.querySelector('input').value=o.dataset.key;"
                + "d.querySelector('.lbl').textContent=o.dataset.key;o.parentNode.classList.add('hidden');}";
        Html more = tag("div", "Index_MorePnl hidden").attr("id", "morePnl");
        for (int i = 1; i < CHOICES.length; i++)
        {
            more.add(choice(CHOICES[i]));
        }
        Html advanced = tag("div", "Index_AdvancedSearchPnl hidden").attr("id", "advPnl").attr("style",
                "position:absolute;background:#fff;border:1px solid #999;padding:8px;z-index:9").add(
                field("Index_KeywordTxt", "keyword", "关键字"), field("Index_MailFromTxt", "from", "发件人"),
                field("Index_MailToTxt", "to", "收件人"), field("Index_SubjectTxt", "subject", "主题"),
                choice(CHOICES[0]),
                Html.link("Index_MoreLnk", "javascript:void(0)", "更多").attr("onclick", "toggle('morePnl')"),
                more,
                tag("button", "Index_SearchOKBtn").attr("type", "button").attr("onclick", "advSearch()").text("搜索"),
                tag("button", "Index_AdvancedCloseBtn").attr("type", "button").attr("onclick",
                        "document.getElementById('advPnl').classList.add('hidden')").text("关闭"));
        Html box = tag("span", "searchbox").attr("style", "position:relative").raw("<script>" + go
                + "function toggle(id){document.getElementById(id).classList.toggle('hidden');}</script>"
                + "<style>.hidden{display:none}</style>").add(
                tag("input", "Index_SearchTxt").attr("placeholder", "搜索邮件")
                        .attr("onkeydown", "if(event.key=='Enter')goSearch('all')").attr("onfocus",
                        "document.getElementById('searchDdl').classList.remove('hidden')"),
                tag("span", "hidden").attr("id", "searchDdl").attr("style",
                        "position:absolute;top:100%;left:0;background:#fff;border:1px solid #999;z-index:8").add(
                        Html.link("Index_DefaultSearchLnk", "javascript:void(0)", "包含此内容的邮件")
                                .attr("onclick", "goSearch('all')"), tag("br"),
                        Html.link("Index_SearchBySenderLnk", "javascript:void(0)", "按发件人搜索")
                                .attr("onclick", "goSearch('from')"), tag("br"),
                        Html.link("Index_SearchBySubjectLnk", "javascript:void(0)", "按主题搜索")
                                .attr("onclick", "goSearch('subject')"), tag("br"),
                        Html.link("Index_AdvancedSearchLnk", "javascript:void(0)", "高级搜索").attr("onclick",
                                "document.getElementById('advPnl').classList.remove('hidden');"
                                        + "document.getElementById('searchDdl').classList.add('hidden')")),
                advanced);
        webmail.navElement("Index_SearchTxt", box);
        router.on(PATH, Router.loggedIn(WebmailPages.HOME, this::results));
    }

    private static Html field(String cls, String name, String label)
    {
        return tag("div").add(tag("span").text(label + "："), tag("input", cls).attr("name", name));
    }

    /**
     * @return a drop-down: a box showing the choice, which opens the options ("全部" means any)
     */
    private static Html choice(String[] c)
    {
        Html options = tag("span", "hidden").attr("id", c[0] + "Opts");
        for (int i = 2; i < c.length; i++)
        {
            options.add(Html.link("Index_" + c[0] + "DdlOpt", "javascript:void(0)", c[i]).key(c[i])
                    .attr("onclick", "choose(this)"));
        }
        return tag("div", "ddl").add(tag("span").text(c[1] + "："),
                tag("span", "Index_" + c[0] + "Ddl").attr("onclick", "toggle('" + c[0] + "Opts')")
                        .add(tag("span", "lbl").text("全部"), tag("span").text(" ▾")),
                tag("input").attr("type", "hidden").attr("name", c[0]), options);
    }

    /**
     * The results page: each matching mail as a row (subject, folder, flag); a row opens the mail.
     */
    private void results(Request request, User user) throws Exception
    {
        mail.tabs(user).put("搜索邮件", request.exchange.getRequestURI().toString());
        List<String> folders = new ArrayList<>(MailPages.FOLDERS.keySet());
        folders.addAll(mail.customFolders(user));
        String only = request.param("Folder");
        Html table = tag("div", "searchresults");
        int row = 0;
        for (String folder : folders)
        {
            if (!only.isEmpty() && !only.equals("全部") && !MailPages.folderName(folder).equals(only))
            {
                continue;
            }
            for (Mail m : mail.mails(user, folder))
            {
                if (matches(m, request))
                {
                    row++;
                    table.add(tag("div", "row Inbox_IndexMailTbl_subject Inbox_WholeSearchRSTbl_subject")
                            .key(String.valueOf(row)).attr("onclick", "location.href='" + MailPages.readUrl(m) + "'").add(
                                    Html.link("Inbox_SearchRSTbl_subject", MailPages.readUrl(m), m.subject).key(m.subject),
                                    tag("div").add(tag("span", "Inbox_WholeSearchRSTbl_flag " + (m.is("flagged") ? "flag"
                                            : "unflag")).text("⚑ "),
                                            tag("span", "Inbox_WholeSearchRSTbl_folder").text(MailPages.folderName(folder)),
                                            tag("span").text(" " + m.shortName()))));
                }
            }
        }
        if (row == 0)
        {
            table.add(tag("div").text("没有找到相关邮件"));
        }
        request.html(mail.page(user, "搜索邮件", tag("div").add(
                tag("div").text("共找到 " + row + " 封邮件"), table)));
    }

    /**
     * @return whether a mail meets every condition of a search request
     */
    private static boolean matches(Mail m, Request r)
    {
        String q = r.param("q");
        String all = m.fromName + " " + m.fromAddress + " " + String.join(" ", m.to) + " " + String.join(" ", m.cc)
                + " " + m.subject + " " + m.text;
        boolean ok = switch (r.param("by"))
        {
            case "all" -> all.contains(q);
            case "from" -> r.params("q").stream().anyMatch((m.fromName + " " + m.fromAddress)::contains);
            case "subject" -> m.subject.contains(q);
            default -> all.contains(r.param("keyword"))
                    && (m.fromName + " " + m.fromAddress).contains(r.param("from"))
                    && String.join(" ", m.to).contains(r.param("to"))
                    && m.subject.contains(r.param("subject"));
        };
        String attach = String.join(" ", m.attachments.keySet()).toLowerCase();
        ok &= switch (r.param("AttachmentType"))
        {
            case "无附件" -> m.attachments.isEmpty();
            case "有附件" -> !m.attachments.isEmpty();
            case "文档" -> attach.matches(".*\\.(doc|docx|xls|xlsx|ppt|pptx|pdf|txt)\\b.*");
            case "图片" -> attach.matches(".*\\.(jpg|jpeg|png|gif|bmp)\\b.*");
            default -> true;
        };
        ok &= switch (r.param("FlagType"))
        {
            case "已标记" -> m.is("flagged");
            case "未标记" -> !m.is("flagged");
            default -> true;
        };
        ok &= switch (r.param("MailSize"))
        {
            case "小于100K" -> m.size < 100 * 1024;
            case "100K-1M" -> m.size >= 100 * 1024 && m.size <= 1024 * 1024;
            case "大于1M" -> m.size > 1024 * 1024;
            default -> true;
        };
        ok &= switch (r.param("MailStatus"))
        {
            case "已读" -> m.is("seen");
            case "未读" -> !m.is("seen");
            default -> true;
        };
        ok &= r.param("Priority").isEmpty() || r.param("Priority").equals("全部")
                || r.param("Priority").equals(m.priorityName());
        return ok;
    }
}
