/*
 * Stand-in for the mail server under test, not the server itself: SMTP and mailboxes by GreenMail.
 */
package com.velsazo.standin;

import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

/**
 * The mailboxes and the SMTP server (GreenMail, authentication on): one mailbox per account,
 * logged in with the full address and the account's password.
 */
public class Mailboxes
{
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
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress(sender, name, "UTF-8"));
        message.setRecipients(Message.RecipientType.TO, address);
        message.setSubject(subject, "UTF-8");
        message.setText(content, "UTF-8");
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
}
