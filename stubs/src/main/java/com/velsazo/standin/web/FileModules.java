/*
 * Stand-in for the mail server under test, not the server itself: the module links of the webmail file centre.
 */
package com.velsazo.standin.web;

import static com.velsazo.standin.web.Html.tag;

import com.velsazo.standin.User;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The file centre's modules (personal disk, enterprise disk, attachments, transfer station): the
 * links between them, and the way back from the compose page to the module that opened it.
 */
public final class FileModules
{
    /** the personal disk, the file centre's first module */
    public static final String PERSONAL = WebmailPages.HOME + "file";

    /** the enterprise disk */
    public static final String ENTERPRISE = WebmailPages.HOME + "file/enterprise";

    /** the attachments of the account's mails */
    public static final String ATTACHMENTS = WebmailPages.HOME + "file/attachments";

    /** the transfer station */
    public static final String TRANSFER = WebmailPages.HOME + "file/transfer";

    private static final Map<User, String> BACK = new HashMap<>();

    private FileModules()
    {
    }

    /**
     * Makes the file icon of the top bar lead back to the module an account left for the compose
     * page (once), else to the file centre's module shown (the personal disk when none).
     */
    public static void register(Router router, WebmailPages webmail)
    {
        String back = WebmailPages.HOME + "file/back";
        webmail.nav("Index_FileIcn", back, "文件中心");
        router.on(back, Router.loggedIn(WebmailPages.HOME, (request, user) -> {
            String module = BACK.remove(user);
            String from = request.exchange.getRequestHeaders().getFirst("Referer");
            if (module == null && from != null && java.net.URI.create(from).getPath().startsWith(PERSONAL))
            {
                module = java.net.URI.create(from).getPath();
            }
            request.redirect(module == null ? LEFT.getOrDefault(session(request), PERSONAL) : module);
        }));
    }

    /**
     * Opens a new compose page with files attached; the file icon then leads back to a module.
     *
     * @param files the files by name
     * @param back  the module's page as it was left
     */
    public static void compose(Request request, User user, Map<String, byte[]> files, String back) throws IOException
    {
        WriteMailPages.HANDED.put(user, files);
        BACK.put(user, back);
        request.redirect(WebmailPages.HOME + "write");
    }

    /**
     * @return the links to the four modules
     */
    public static Html links()
    {
        return tag("div", "modules").add(
                Html.link("PersonalNetDisk_ModuleLnk_PersonalDiskLnk", PERSONAL, "个人网盘"),
                Html.link("PersonalNetDisk_ModuleLnk_EnterpriseDiskLnk", ENTERPRISE, "企业网盘"),
                Html.link("PersonalNetDisk_ModuleLnk_AttachFilesLnk", ATTACHMENTS, "来往附件"),
                Html.link("PersonalNetDisk_ModuleLnk_TransferStationLnk", TRANSFER, "文件中转站"));
    }

    /**
     * @param files file names with their bytes, a name ending in "/" being a folder (null bytes)
     * @return a zip of them, names in UTF-8
     */
    public static byte[] zip(Map<String, byte[]> files) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            for (Map.Entry<String, byte[]> file : files.entrySet())
            {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                if (file.getValue() != null)
                {
                    zip.write(file.getValue());
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** the personal disk's page each login session (by its cookie) showed last */
    private static final Map<String, String> LEFT = new HashMap<>();

    /**
     * Notes the personal disk's page shown, which the file icon reopens later in the session.
     */
    static void left(Request request)
    {
        LEFT.put(session(request), request.exchange.getRequestURI().toString());
    }

    private static String session(Request request)
    {
        return String.valueOf(request.exchange.getRequestHeaders().getFirst("Cookie"));
    }
}
