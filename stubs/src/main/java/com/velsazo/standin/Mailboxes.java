/*
 * Stand-in for the mail server under test, not the server itself: SMTP and mailboxes by GreenMail.
 */
package com.velsazo.standin;

import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.Flags;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The mailboxes and the SMTP server (GreenMail, authentication on): one mailbox per account,
 * logged in with the full address and the account's password, and of {@link #QUOTA} bytes (the
 * usage pages show the share used; delivery does not check it).
 */
public class Mailboxes
{
    /** the bytes one mailbox may hold, a small stand-in setting */
    public static final long QUOTA = 1024 * 1024;

    private final GreenMail greenMail;

    /**
     * Starts SMTP on the given address and port.
     */
    public Mailboxes(String host, int port)
    {
        greenMail = new GreenMail(new ServerSetup(port, host, ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
    }

    /**
     * Creates the mailbox of an address (no password until one is set).
     */
    void create(String address)
    {
        greenMail.setUser(address, address, "");
    }

    /**
     * Sets the SMTP password of an address's mailbox.
     */
    void setPassword(String address, String password)
    {
        greenMail.setUser(address, address, password);
    }

    /**
     * Removes the mailbox of an address with its messages.
     */
    void delete(String address)
    {
        GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
        if (user != null)
        {
            greenMail.getUserManager().deleteUser(user);
        }
    }

    /**
     * Empties every folder of an address's mailbox.
     */
    public void clear(String address) throws FolderException
    {
        GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
        for (MailFolder folder : greenMail.getManagers().getImapHostManager().listMailboxes(user, "*"))
        {
            folder.deleteAllMessages();
        }
    }

    /**
     * Puts a plain-text message into an address's inbox, from "name" &lt;sender&gt;.
     */
    public void put(String address, String name, String sender, String subject, String content)
            throws MessagingException, UnsupportedEncodingException
    {
        put(address, name, sender, subject, content, "");
    }

    /**
     * Puts a plain-text message into an address's inbox, from "name" &lt;sender&gt;, marked with its
     * kind (X-Mail-Kind: the badge of a notice of the system) unless that is "".
     */
    public void put(String address, String name, String sender, String subject, String content, String kind)
            throws MessagingException, UnsupportedEncodingException
    {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress(sender, name, "UTF-8"));
        message.setRecipients(Message.RecipientType.TO, address);
        message.setSubject(subject, "UTF-8");
        message.setText(content, "UTF-8");
        if (!kind.isEmpty())
        {
            message.setHeader("X-Mail-Kind", MimeUtility.encodeText(kind, "UTF-8", "B"));
        }
        message.setSentDate(new Date());
        message.saveChanges();
        greenMail.getUserManager().getUserByEmail(address).deliver(message);
    }

    /**
     * @return the folder of an address's mailbox by its full name ("INBOX", "Sent", ...), created when new
     */
    public MailFolder folder(String address, String name) throws Exception
    {
        GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
        MailFolder folder = greenMail.getManagers().getImapHostManager().getFolder(user, name);
        return folder != null ? folder : greenMail.getManagers().getImapHostManager().createMailbox(user, name);
    }

    /**
     * Delivers a message into an address's inbox, as SMTP would.
     */
    public void deliver(String address, MimeMessage message)
    {
        greenMail.getUserManager().getUserByEmail(address).deliver(message);
    }

    /**
     * Stores a message into a folder of an address's mailbox (e.g. "Drafts", "Sent"), creating
     * the folder when it is missing.
     */
    public void append(String address, String folder, MimeMessage message) throws Exception
    {
        folder(address, folder).appendMessage(message, new jakarta.mail.Flags(Flags.Flag.SEEN), new Date());
    }

    /**
     * Removes the messages of a folder that carry a header with the value given.
     */
    public void removeWithHeader(String address, String folder, String header, String value) throws Exception
    {
        MailFolder box = folder(address, folder);
        for (StoredMessage stored : box.getMessages())
        {
            if (value.equals(stored.getMimeMessage().getHeader(header, null)))
            {
                box.setFlags(new jakarta.mail.Flags(Flags.Flag.DELETED), true, stored.getUid(), null, false);
            }
        }
        box.expunge();
    }

    /**
     * @return every message (not deleted) of every folder of an address's mailbox
     */
    public List<MimeMessage> allMessages(String address) throws Exception
    {
        List<MimeMessage> all = new ArrayList<>();
        for (List<StoredMessage> folder : messages(address, true).values())
        {
            for (StoredMessage stored : folder)
            {
                all.add(stored.getMimeMessage());
            }
        }
        return all;
    }

    /**
     * @return the bytes the messages of every folder of an address's mailbox take, each as written out
     */
    public long used(String address) throws Exception
    {
        long used = 0;
        for (MimeMessage message : allMessages(address))
        {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            message.writeTo(raw);
            used += raw.size();
        }
        return used;
    }

    /**
     * @return the messages (not deleted) of an address's inbox, or of every folder, by the name of their folder
     */
    public Map<String, List<StoredMessage>> messages(String address,
            boolean everyFolder) throws Exception
    {
        Map<String, List<StoredMessage>> messages =
                new LinkedHashMap<>();
        GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
        for (MailFolder folder : everyFolder ? greenMail.getManagers().getImapHostManager().listMailboxes(user, "*")
                : List.of(folder(address, "INBOX")))
        {
            for (StoredMessage stored : folder.getMessages())
            {
                if (!stored.isSet(Flags.Flag.DELETED))
                {
                    messages.computeIfAbsent(folder.getName(), k -> new ArrayList<>()).add(stored);
                }
            }
        }
        return messages;
    }
}
