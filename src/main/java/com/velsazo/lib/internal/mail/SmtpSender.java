/*
 * Builds a MIME mail with a UTF-8 text part and one part per attachment file, then sends it
 * through Jakarta Mail over SMTP on port 25 with AUTH but no TLS. The string form of send splits
 * its recipients on commas and its attachments on newlines, then hands them to the array form.
 * addresses drops blank entries, so an empty list or a trailing comma adds no recipient. Each mail
 * gets a new Session, while the login pair is fixed at construction.
 */
package com.velsazo.lib.internal.mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Sends mails by SMTP to port 25 of the server, logging in with SMTP AUTH (no TLS).
 */
public class SmtpSender extends CmMailSender
{
    private final String server;
    private final String authUser;
    private final String authPwd;

    /**
     * @param server   the server address
     * @param authUser the account to log in as, normally the sender address
     * @param authPwd  its password
     */
    public SmtpSender(String server, String authUser, String authPwd)
    {
        this.server = server;
        this.authUser = authUser;
        this.authPwd = authPwd;
    }

    @Override
    public void send(String to, String from, String subject, String content, String attachments)
            throws Exception
    {
        // An empty attachments string splits to one empty path, which the loop skips; "a.txt\n"
        // gives just "a.txt" because split drops trailing empty strings.
        send(to.split(","), new String[0], new String[0], from, subject, content, attachments.split("\n"));
    }

    @Override
    public void send(String[] to, String[] cc, String[] bcc, String from, String subject, String content,
            String[] attachments) throws Exception
    {
        Properties props = new Properties();
        props.put("mail.smtp.host", server);
        props.put("mail.smtp.port", "25");
        props.put("mail.smtp.auth", "true");
        // Session.getInstance rather than the shared default session, so each mail uses only these
        // properties.
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, addresses(to));
        message.setRecipients(Message.RecipientType.CC, addresses(cc));
        message.setRecipients(Message.RecipientType.BCC, addresses(bcc));
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());

        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(content, "UTF-8");
        multipart.addBodyPart(text);
        for (String path : attachments)
        {
            if (!path.isEmpty())
            {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(new File(path));
                multipart.addBodyPart(attachment);
            }
        }
        message.setContent(multipart);

        // Logs in with the stored account because mail.smtp.auth is true; the from address plays
        // no part in the login.
        Transport.send(message, authUser, authPwd);
    }

    /**
     * The addresses of the list, blank entries left out.
     */
    private static InternetAddress[] addresses(String[] list) throws Exception
    {
        List<InternetAddress> result = new ArrayList<InternetAddress>();
        for (String address : list)
        {
            // Trims first, so " b@x" from the comma split still parses and a blank entry is
            // dropped instead of reaching InternetAddress.
            if (!address.trim().isEmpty())
            {
                result.add(new InternetAddress(address.trim()));
            }
        }
        return result.toArray(new InternetAddress[0]);
    }
}
