package com.velsazo.lib.internal.sshoption;

/**
 * A connection to a server's shell: connect once, run any number of commands, disconnect.
 */
public abstract class SSHOptions
{
    /**
     * Opens the connection.
     *
     * @param host the server address
     * @param user the login user
     * @param pwd  its password
     */
    public abstract void connect(String host, String user, String pwd) throws Exception;

    /**
     * Runs a command line in the server's shell and waits for it to end.
     *
     * @param cmd the command line
     * @return what the command printed, without its trailing newline
     */
    public abstract String sshExecute(String cmd) throws Exception;

    /**
     * Closes the connection.
     */
    public abstract void disconnect() throws Exception;
}
