package com.velsazo.lib.internal.sshoption;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * Runs commands over SSH (port 22, password login, the host key is not checked), one exec channel a command.
 * The session's threads are daemons, so a case that ends without disconnect still lets its program end.
 */
public class SSHExec extends SSHOptions
{
    private Session session;

    @Override
    public void connect(String host, String user, String pwd) throws Exception
    {
        session = new JSch().getSession(user, host, 22);
        session.setPassword(pwd.getBytes(StandardCharsets.UTF_8));
        session.setConfig("StrictHostKeyChecking", "no");
        session.setDaemonThread(true);
        session.connect();
    }

    /**
     * Runs the command and returns its standard output (UTF-8) without the trailing newline.
     */
    @Override
    public String sshExecute(String cmd) throws Exception
    {
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        channel.setCommand(cmd.getBytes(StandardCharsets.UTF_8));
        InputStream in = channel.getInputStream();
        channel.connect();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        channel.disconnect();
        String result = out.toString(StandardCharsets.UTF_8);
        if (result.endsWith("\n"))
        {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public void disconnect() throws Exception
    {
        session.disconnect();
    }
}
