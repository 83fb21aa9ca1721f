/*
 * Stand-in for the mail server under test, not the server itself: its SSH server.
 */
package com.velsazo.standin.ssh;

import com.velsazo.standin.Store;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * The SSH server: password login as velsazo/velsazo, exec channels only; each command line runs
 * through {@link CommandLine}, its output and exit status going back to the client.
 */
public class SshService
{
    private static final String USER = "velsazo";

    private SshService()
    {
    }

    /**
     * Starts the server.
     *
     * @param hostKey the file keeping the host key between starts
     */
    public static void start(String host, int port, Path hostKey, Store store) throws IOException
    {
        CommandLine commandLine = new CommandLine(new Tools(store));
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost(host);
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(hostKey));
        server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && USER.equals(password));
        server.setCommandFactory((channel, line) -> new LineCommand(commandLine, line));
        server.start();
    }

    /**
     * One exec request, run on its own thread.
     */
    private static final class LineCommand implements Command
    {
        private final CommandLine commandLine;

        private final String line;

        private OutputStream out;

        private OutputStream err;

        private ExitCallback exit;

        LineCommand(CommandLine commandLine, String line)
        {
            this.commandLine = commandLine;
            this.line = line;
        }

        @Override
        public void start(ChannelSession channel, Environment env)
        {
            new Thread(() -> {
                int status = 1;
                try
                {
                    status = commandLine.run(line, out, err);
                    out.flush();
                    err.flush();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                exit.onExit(status);
            }).start();
        }

        @Override
        public void destroy(ChannelSession channel)
        {
        }

        @Override
        public void setExitCallback(ExitCallback callback)
        {
            exit = callback;
        }

        @Override
        public void setInputStream(InputStream in)
        {
        }

        @Override
        public void setOutputStream(OutputStream out)
        {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err)
        {
            this.err = err;
        }
    }
}
