/*
 * Stand-in for the mail server under test, not the server itself: one account in its store.
 */
package com.velsazo.standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An account of the stand-in (a user, a mail list or a meeting room): its address and its
 * attributes as key=value pairs (true_name, password, org_id, ou_id, cos_id, mobile, admin_type,
 * type, forwardmaillist, ...), plus the per-user stores that pages fill.
 */
public class User
{
    /** the full address, lower case */
    public final String address;

    /** the personal net folder */
    public final NetFolder netFolder = new NetFolder();

    private final Map<String, String> attrs = new LinkedHashMap<>();

    private final Mailboxes mail;

    User(String address, Mailboxes mail)
    {
        this.address = address;
        this.mail = mail;
        mail.create(address);
    }

    /**
     * @param key an attribute name
     * @return its value, "" when unset
     */
    public String attr(String key)
    {
        return attrs.getOrDefault(key, "");
    }

    /**
     * @return all attributes in the order they were first set, read-only
     */
    public Map<String, String> attrs()
    {
        return Collections.unmodifiableMap(attrs);
    }

    /**
     * Sets an attribute; a new password also becomes the mailbox's SMTP password.
     */
    public void set(String key, String value)
    {
        attrs.put(key, value);
        if (key.equals("password"))
        {
            mail.setPassword(address, value);
        }
    }

    /**
     * @return the true name, or the address when it has none
     */
    public String displayName()
    {
        String name = attr("true_name");
        return name.isEmpty() ? address : name;
    }

    /**
     * @return whether a typed password is this account's (never for an account without one)
     */
    public boolean accepts(String password)
    {
        return !attr("password").isEmpty() && attr("password").equals(password);
    }

    /**
     * @return the part of the address before "@"
     */
    public String local()
    {
        return address.substring(0, address.indexOf('@'));
    }

    /**
     * @return the part of the address after "@"
     */
    public String domain()
    {
        return address.substring(address.indexOf('@') + 1);
    }
}
