/*
 * Stand-in for the mail server under test, not the server itself: one stored message as the pages show it.
 */
package com.velsazo.standin.web;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import jakarta.mail.Address;
import jakarta.mail.Flags;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A message of a GreenMail folder read for the mail pages: header fields, the text, the attachments
 * by name and the flags (seen, flagged and the stand-in's own user flags such as "top").
 */
public class Mail
{
    /** the folder's full name */
    public final String folder;

    /** the message's uid in its folder */
    public final long uid;

    /** the stored message */
    public final StoredMessage stored;

    /** the subject, "" when none */
    public final String subject;

    /** the sender's name, or its address when it has none */
    public final String fromName;

    /** the sender's address */
    public final String fromAddress;

    /** the recipients (to), as "name &lt;address&gt;" or the bare address */
    public final List<String> to = new ArrayList<>();

    /** the recipients (cc) */
    public final List<String> cc = new ArrayList<>();

    /** the sent date, or the received one */
    public final Date date;

    /** the plain text, or the html part's text */
    public String text = "";

    /** the html part, "" when none */
    public String html = "";

    /** the attachments by file name, in order */
    public final Map<String, byte[]> attachments = new LinkedHashMap<>();

    /** the size in bytes of the whole message */
    public final int size;

    /** the badge of the mail's kind (its X-Mail-Kind header: a notice of the system), "" for an ordinary mail */
    public final String kind;

    /** X-Priority's first digit ("1" urgent, "3" normal) */
    public final String priority;

    /**
     * Reads a stored message.
     */
    public Mail(String folder, StoredMessage stored) throws Exception
    {
        this.folder = folder;
        this.stored = stored;
        this.uid = stored.getUid();
        MimeMessage m = stored.getMimeMessage();
        subject = m.getSubject() == null ? "" : m.getSubject();
        Address[] from = m.getFrom();
        InternetAddress sender = from != null && from.length > 0 ? (InternetAddress) from[0] : new InternetAddress();
        fromAddress = sender.getAddress() == null ? "" : sender.getAddress();
        fromName = sender.getPersonal() == null ? fromAddress : sender.getPersonal();
        addresses(m.getRecipients(Message.RecipientType.TO), to);
        addresses(m.getRecipients(Message.RecipientType.CC), cc);
        date = m.getSentDate() != null ? m.getSentDate() : stored.getReceivedDate();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        m.writeTo(raw);
        size = raw.size();
        String[] p = m.getHeader("X-Priority");
        priority = p == null || p.length == 0 || p[0].isBlank() ? "3" : p[0].trim().substring(0, 1);
        String k = m.getHeader("X-Mail-Kind", null);
        kind = k == null ? "" : MimeUtility.decodeText(k);
        read(m);
    }

    /**
     * @return the sender's name, or the part of its address before "@" when it has none
     */
    public String shortName()
    {
        return !fromName.equals(fromAddress) || !fromAddress.contains("@") ? fromName
                : fromAddress.substring(0, fromAddress.indexOf('@'));
    }

    private static void addresses(Address[] list, List<String> into)
    {
        for (Address a : list == null ? new Address[0] : list)
        {
            InternetAddress ia = (InternetAddress) a;
            into.add(ia.getPersonal() == null ? ia.getAddress() : ia.getPersonal() + " <" + ia.getAddress() + ">");
        }
    }

    private void read(Part part) throws Exception
    {
        String name = part.getFileName();
        if (name != null && !name.isEmpty())
        {
            attachments.put(MimeUtility.decodeText(name), part.getInputStream().readAllBytes());
        }
        else if (part.isMimeType("multipart/*"))
        {
            Multipart multi = (Multipart) part.getContent();
            for (int i = 0; i < multi.getCount(); i++)
            {
                read(multi.getBodyPart(i));
            }
        }
        else if (part.isMimeType("text/plain") && text.isEmpty())
        {
            text = part.getContent().toString();
        }
        else if (part.isMimeType("text/html") && html.isEmpty())
        {
            html = part.getContent().toString();
            if (text.isEmpty())
            {
                text = html.replaceAll("<[^>]*>", "");
            }
        }
    }

    /**
     * @return "高", "普通" or "低": the priority marked on the mail, else the one it was sent with
     */
    public String priorityName()
    {
        for (String p : new String[] {"高", "普通", "低"})
        {
            if (is("prio-" + p))
            {
                return p;
            }
        }
        return priority.compareTo("3") < 0 ? "高" : priority.equals("3") ? "普通" : "低";
    }

    /**
     * @return whether a user flag ("top", "answered", ...) or a system flag name ("seen", "flagged") is set
     */
    public boolean is(String flag)
    {
        Flags flags = stored.getFlags();
        return switch (flag)
        {
            case "seen" -> flags.contains(Flags.Flag.SEEN);
            case "flagged" -> flags.contains(Flags.Flag.FLAGGED);
            default -> flags.contains(flag);
        };
    }

    /**
     * Sets or clears a flag named as for {@link #is}.
     */
    public void set(String flag, boolean on)
    {
        Flags flags = switch (flag)
        {
            case "seen" -> new Flags(Flags.Flag.SEEN);
            case "flagged" -> new Flags(Flags.Flag.FLAGGED);
            default -> new Flags(flag);
        };
        stored.setFlags(flags, on);
    }

    /**
     * @return the messages of a folder, newest first (pinned ones before the rest)
     */
    public static List<Mail> list(String name, MailFolder folder) throws Exception
    {
        List<Mail> mails = new ArrayList<>();
        for (StoredMessage s : folder.getMessages())
        {
            if (!s.isSet(Flags.Flag.DELETED))
            {
                mails.add(new Mail(name, s));
            }
        }
        mails.sort((a, b) -> a.date.equals(b.date) ? Long.compare(b.uid, a.uid) : b.date.compareTo(a.date));
        return mails;
    }
}
