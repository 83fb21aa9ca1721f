/*
 * Loads one properties file as UTF-8 when built and serves each setting through its own getter. A
 * load failure is kept rather than thrown, so construction always succeeds and the error surfaces,
 * with the file name and cause, from the first getter called. Every getter goes through get, which
 * trims the value, and the path getters also go through getPath.
 */
package com.velsazo.framework.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The settings of the run: server, homes, domain, paths and SSH account. A missing file or key fails the
 * getter that needs it. Paths are given relative to the working directory or absolute, and are handed out
 * absolute, ending in a separator.
 */
public class SettingsItemsManager
{
    private final Properties items = new Properties();
    private final String fileName;
    /**
     * Set only by the constructor; when it is non-null, items stays empty and every getter throws.
     */
    private Exception loadError;

    public SettingsItemsManager(String fileName)
    {
        this.fileName = fileName;
        try (Reader in = new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8))
        {
            items.load(in);
        }
        catch (Exception e)
        {
            // Kept for get to rethrow, so a run that calls no getter still works without the file.
            loadError = e;
        }
    }

    public String getServerAddress() throws Exception
    {
        return get("serverAddress");
    }

    public String getWebmailHome() throws Exception
    {
        return get("webmailHome");
    }

    public String getWebadminHome() throws Exception
    {
        return get("webadminHome");
    }

    public String getDefaultDomain() throws Exception
    {
        return get("defaultDomain");
    }

    public String getUploadPath() throws Exception
    {
        return getPath("uploadPath");
    }

    public String getDownloadPath() throws Exception
    {
        return getPath("downloadPath");
    }

    public String getScreenShotPath() throws Exception
    {
        return getPath("screenShotPath");
    }

    public String getSSHUser() throws Exception
    {
        return get("sshUser");
    }

    public String getSSHPwd() throws Exception
    {
        return get("sshPwd");
    }

    public String getBrowserPath() throws Exception
    {
        return get("browserPath");
    }

    public String getDriverPath() throws Exception
    {
        return get("driverPath");
    }

    private String get(String key) throws Exception
    {
        if (loadError != null)
        {
            throw new Exception("Cannot read " + fileName, loadError);
        }
        String value = items.getProperty(key);
        if (value == null)
        {
            throw new Exception("No setting " + key + " in " + fileName);
        }
        // Trimmed because Properties.load keeps the trailing spaces of a value.
        return value.trim();
    }

    private String getPath(String key) throws Exception
    {
        // Relative values resolve against the working directory, so "shots" run from /work gives
        // "/work/shots/"; the added separator lets callers append a file name directly.
        return new File(get(key)).getAbsolutePath() + File.separator;
    }
}
