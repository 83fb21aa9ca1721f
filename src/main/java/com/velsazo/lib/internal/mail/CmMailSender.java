package com.velsazo.lib.internal.mail;

/**
 * Sends mails into the system under test from outside the browser.
 */
public abstract class CmMailSender
{
    /**
     * Sends one mail.
     *
     * @param to          one address or a comma-separated list
     * @param from        the sender address
     * @param subject     the subject
     * @param content     the plain-text body
     * @param attachments "" for none, else absolute file paths separated (or ended) by "\n"
     */
    public abstract void send(String to, String from, String subject, String content, String attachments)
            throws Exception;

    /**
     * Sends one mail with carbon and blind copies; an empty array means none of that kind.
     *
     * @param to          the recipient addresses
     * @param cc          the carbon-copy addresses
     * @param bcc         the blind-copy addresses
     * @param from        the sender address
     * @param subject     the subject
     * @param content     the plain-text body
     * @param attachments absolute file paths
     */
    public abstract void send(String[] to, String[] cc, String[] bcc, String from, String subject,
            String content, String[] attachments) throws Exception;
}
