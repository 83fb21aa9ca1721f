/*
 * Stand-in for the mail server under test, not the server itself: the webadmin's notice mail.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.Store;
import jakarta.mail.Address;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;
import java.io.ByteArrayInputStream;
import java.util.Properties;

/**
 * The send-notice page of the webadmin (Ops/SendNoticeMail): an uploaded .eml goes to the
 * accounts among its recipients, badged as a mail of the enterprise's administrator.
 */
public class NoticeMailPages
{
    private static final String PAGE = WebadminPages.HOME + "Ops/SendNoticeMail";

    private final Store store;

    private final WebadminPages admin;

    /**
     * @param store the mailboxes the notice goes into
     * @param admin the frame of the page
     */
    public NoticeMailPages(Store store, WebadminPages admin)
    {
        this.store = store;
        this.admin = admin;
    }

    /**
     * Registers the page.
     */
    public void register(Router router)
    {
        router.on(PAGE, Router.loggedIn(WebadminPages.HOME, (request, user) -> {
            String said = "";
            for (Request.Upload eml : request.uploads("eml"))
            {
                MimeMessage m = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(eml.data()));
                m.setHeader("X-Mail-Kind", MimeUtility.encodeText("企业管理员来信", "UTF-8", "B"));
                for (Address to : m.getAllRecipients())
                {
                    String address = to.toString().replaceAll(".*<|>.*", "").trim().toLowerCase();
                    if (store.user(address) != null)
                    {
                        store.mail.deliver(address, m);
                        said = "通知信已发送";
                    }
                }
            }
            request.html(admin.frame(user, "发送通知信", tag("form").attr("method", "post")
                    .attr("enctype", "multipart/form-data").add(
                            tag("input", "SendNoticeMail_UploadFileBtn").attr("type", "file").attr("name", "eml")
                                    .attr("accept", ".eml"),
                            tag("button", "SendNoticeMail_SendEmlBtn").attr("type", "submit").text("发送")),
                    tag("p").text(said)));
        }));
    }
}
