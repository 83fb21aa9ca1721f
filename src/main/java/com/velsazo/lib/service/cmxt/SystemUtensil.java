package com.velsazo.lib.service.cmxt;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;

/**
 * Server-side administration through the server's command line tools, run over SSH with the host, user and
 * password of the settings.
 */
public class SystemUtensil
{
    private static final String USERUTIL = "/home/velsazo/bin/userutil ";
    private static final String SAUTIL = "/home/velsazo/bin/sautil ";

    /**
     * The user tool: mailboxes, net folders and accounts.
     */
    public static class userutil
    {
        /**
         * Deletes every mail of the account.
         */
        public static void clearMailbox(String addr) throws Exception
        {
            run(USERUTIL + "--clear-mailbox " + quote(addr));
        }

        /**
         * Deletes the files and folders of the account's personal net disk (the folders the server keeps
         * stay).
         */
        public static void clearNetfolder(String addr) throws Exception
        {
            run(USERUTIL + "--clear-netfolder " + quote(addr));
        }

        /**
         * Creates the account with the class of service given.
         */
        public static void createUser(String addr, String cosId) throws Exception
        {
            run(USERUTIL + "--create-user " + quote(addr) + " cos_id=" + quote(cosId));
        }

        /**
         * Deletes the account at once.
         */
        public static void deleteUser(String addr) throws Exception
        {
            run(USERUTIL + "--delete-user " + quote(addr) + " pday=0");
        }

        /**
         * The true name of the account, as the server stores it.
         */
        public static String getUserName(String addr) throws Exception
        {
            String mark = "true_name=";
            String result = run(USERUTIL + "--get-user-attr " + quote(addr) + " true_name");
            int at = result.indexOf(mark);
            if (at < 0)
            {
                throw new Exception("No true_name for " + addr + ": " + result);
            }
            return result.substring(at + mark.length());
        }
    }

    /**
     * The system administration tool: classes of service, domains, organisations and messages.
     */
    public static class sautil
    {
        /**
         * Deletes a class of service.
         */
        public static void delCos(String cosId) throws Exception
        {
            run(SAUTIL + "del cos " + quote(cosId));
        }

        /**
         * Deletes a domain of the default organisation.
         */
        public static void delDomainInDefOrg(String domain) throws Exception
        {
            run(SAUTIL + "del domain " + quote(domain));
        }

        /**
         * Deletes a department of an organisation.
         */
        public static void deleteDept(String deptId, String orgId) throws Exception
        {
            run(SAUTIL + "del ou " + quote(orgId) + " " + quote(deptId));
        }

        /**
         * The addresses of all users, one an entry.
         */
        public static String[] getUserList() throws Exception
        {
            String result = run(SAUTIL + "list user");
            return result.isEmpty() ? new String[0] : result.split("\n");
        }

        /**
         * Puts a mail straight into an inbox.
         *
         * @param local   the local part of the sender address
         * @param addr    the address of the receiving mailbox
         * @param name    the sender's display name
         * @param domain  the domain of the sender address
         * @param subject the subject
         * @param content the body
         */
        public static void putMsg(String local, String addr, String name, String domain, String subject,
                String content) throws Exception
        {
            run(SAUTIL + "putmsg " + quote(addr) + " " + singleQuote(name) + " " + quote(local + "@" + domain)
                    + " " + singleQuote(subject) + " " + singleQuote(content));
        }
    }

    /**
     * Runs one command line on the server in its own connection.
     */
    private static String run(String cmd) throws Exception
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        SSHOptions ssh = new SSHExec();
        ssh.connect(settings.getServerAddress(), settings.getSSHUser(), settings.getSSHPwd());
        try
        {
            return ssh.sshExecute(cmd);
        }
        finally
        {
            ssh.disconnect();
        }
    }

    /**
     * The argument as it stands, or single-quoted when it holds spaces or non-ASCII text.
     */
    private static String quote(String arg)
    {
        return arg.matches("[\\x21-\\x7e]*") ? arg : singleQuote(arg);
    }

    /**
     * The argument in single quotes, a single quote inside written as '\''.
     */
    private static String singleQuote(String arg)
    {
        return "'" + arg.replace("'", "'\\''") + "'";
    }
}
