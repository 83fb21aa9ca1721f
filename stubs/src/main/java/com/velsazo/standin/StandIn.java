/*
 * Stand-in for the mail server under test, not the server itself: starts it.
 */
package com.velsazo.standin;

import com.sun.net.httpserver.HttpServer;
import com.velsazo.standin.ssh.SshService;
import com.velsazo.standin.web.Router;
import com.velsazo.standin.web.WebadminPages;
import com.velsazo.standin.web.WebmailPages;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in on 127.0.0.1: SMTP on port 25, HTTP on 80 (webmail, webadmin), SSH on 22,
 * with the store seeded from seed.txt. Runs until killed. Each area of pages is registered here,
 * one line each.
 */
public final class StandIn
{
    private static final String HOST = "127.0.0.1";

    private StandIn()
    {
    }

    /**
     * Starts everything and waits.
     */
    public static void main(String[] args) throws Exception
    {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        Store store = new Store(new Mailboxes(HOST, 25));
        try (InputStream seed = StandIn.class.getResourceAsStream("/seed.txt"))
        {
            store.load(seed);
        }

        Router router = new Router(store);
        WebmailPages webmail = new WebmailPages(store);
        webmail.register(router);
        WebadminPages webadmin = new WebadminPages(store);
        webadmin.register(router);
        new com.velsazo.standin.web.CalendarPages(store, webmail).register(router);
        new com.velsazo.standin.web.NetDiskPages(store, webmail).register(router);
        new com.velsazo.standin.web.ContactPages(store, webmail).register(router);
        new com.velsazo.standin.web.UserManagerPages(store, webadmin).register(router);
        new com.velsazo.standin.web.OrgAndUserPages(store, webadmin, webmail).register(router);
        new com.velsazo.standin.web.SecurityPages(store, webadmin).register(router);
        new com.velsazo.standin.web.MailPages(store, webmail).register(router);
        new com.velsazo.standin.web.SettingPages(store, webmail).register(router);
        new com.velsazo.standin.web.WriteMailPages(store, webmail).register(router);
        new com.velsazo.standin.web.EnterpriseDiskPages(store, webmail).register(router);
        new com.velsazo.standin.web.TransferStationPages(webmail).register(router);
        new com.velsazo.standin.web.AttachmentPages(store, webmail).register(router);
        new com.velsazo.standin.web.SysPages(store, webadmin).register(router);
        new com.velsazo.standin.web.OpsPages(store, webadmin).register(router);
        new com.velsazo.standin.web.SelfInquiryPages(store, webmail).register(router);
        new com.velsazo.standin.web.NoticeMailPages(store, webadmin).register(router);

        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        SshService.start(HOST, 22, Path.of(System.getProperty("standin.home", "."), "target", "hostkey.ser"), store);
        System.out.println("stand-in for the mail server ready on " + HOST + ": HTTP 80, SMTP 25, SSH 22");
        Thread.currentThread().join();
    }
}
