/*
 * Runs commands over SSH against the configured server and checks that a session left open does
 * not keep the JVM alive. The first test calls connect, sshExecute and disconnect in that order.
 * The second test starts LeftOpen in a child JVM, which connects and then returns from main
 * without disconnecting.
 */
package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;

/**
 * Commands over SSH to the stand-in for the mail server.
 */
class SSHExecTest
{
    @Test
    void outputComesBackWithoutItsTrailingNewline() throws Exception
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        SSHOptions ssh = new SSHExec();
        ssh.connect(settings.getServerAddress(), settings.getSSHUser(), settings.getSSHPwd());
        // printf ends its output with a newline that the expected value lacks, while the inner
        // newline is kept.
        assertEquals("a\nb", ssh.sshExecute("printf 'a\\nb\\n'"));
        assertEquals("true_name=用户一",
                ssh.sshExecute("/home/velsazo/bin/userutil --get-user-attr user1@example.com true_name"));
        ssh.disconnect();
    }

    /**
     * A case whose step throws before its disconnect leaves the session open; its program must still end.
     */
    @Test
    void anOpenSessionLetsTheProgramEnd() throws Exception
    {
        // The child uses this run's java command and class path, so it loads the same classes and
        // settings; inheritIO shows its output here.
        Process java = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
                System.getProperty("java.class.path"), LeftOpen.class.getName()).inheritIO().start();
        // waitFor returns false if the child is still running after 60 seconds, and
        // destroyForcibly then ends it before the assertion, so a hung child is not left behind.
        boolean ended = java.waitFor(60, TimeUnit.SECONDS);
        java.destroyForcibly();
        assertTrue(ended);
    }

    /**
     * Entry point for the child JVM: main ends with the session still open, so the process exits
     * only if nothing the connection started keeps it running.
     */
    static class LeftOpen
    {
        public static void main(String[] args) throws Exception
        {
            SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
            new SSHExec().connect(settings.getServerAddress(), settings.getSSHUser(), settings.getSSHPwd());
        }
    }
}
