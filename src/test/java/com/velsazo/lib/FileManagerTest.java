/*
 * Exercises FileManager against real files in a temporary folder. isFileInZip is expected to
 * report 1 for a folder name, 2 for a file name and 0 for a miss, in a zip that makeZip builds.
 * Both isFileInZip and fileUpload are also checked with a folder path whose last name ends in a
 * backslash. The upload case opens a small local page in the configured browser and reads back the
 * file input's value.
 */
package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.platform.ViewBrowser;
import com.velsazo.platform.ViewObjects;

class FileManagerTest
{
    /**
     * JUnit gives each test a fresh temporary folder in this field and removes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void isFileInZipTellsFolderFileAndMiss() throws Exception
    {
        File zip = makeZip(dir.resolve("个人网盘.zip").toFile());
        assertEquals(1, FileManager.isFileInZip("我的文档", zip.getPath()));
        // A folder nested below another still counts as a folder: 报告 occurs only inside the path
        // 我的文档/报告/a.txt and has no entry of its own.
        assertEquals(1, FileManager.isFileInZip("报告", zip.getPath()));
        // a.txt is found by its bare name, although it sits two folders down.
        assertEquals(2, FileManager.isFileInZip("a.txt", zip.getPath()));
        assertEquals(2, FileManager.isFileInZip("b.doc", zip.getPath()));
        assertEquals(0, FileManager.isFileInZip("c.xls", zip.getPath()));
    }

    @Test
    void isFileInZipReadsAWindowsStylePath() throws Exception
    {
        // A backslash can be part of a folder name only where the separator is '/', so the test is
        // skipped on other systems.
        assumeTrue(File.separatorChar == '/');
        // The folder's own name ends in a backslash, so folder + "p.zip" reads like a
        // Windows-style path that the lookup must still resolve to the real file.
        String folder = dir + File.separator + "case\\";
        new File(folder).mkdir();
        makeZip(new File(folder, "p.zip"));
        assertEquals(2, FileManager.isFileInZip("b.doc", folder + "p.zip"));
    }

    /**
     * An upload from a Windows-style folder finds its file as the zip check does.
     */
    @Test
    void fileUploadReadsAWindowsStylePath() throws Exception
    {
        assumeTrue(File.separatorChar == '/');
        String folder = dir + File.separator + "case\\";
        new File(folder).mkdir();
        Files.writeString(new File(folder, "a.txt").toPath(), "a");
        Path html = dir.resolve("upload.html");
        Files.writeString(html, "<input type='file' class='Upload_FileInput'>");
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        ViewBrowser browser = new ViewBrowser(settings.getBrowserPath(), settings.getDriverPath(),
                settings.getScreenShotPath(), settings.getDownloadPath());
        try
        {
            browser.open(html.toUri().toString());
            ViewObjects page = new ViewObjects(browser);
            FileManager.fileUpload(page, "css=.Upload_FileInput", folder, new String[] {"a.txt"});
            // Browsers hide the real folder in a file input's value, so only the file name at its
            // end is compared.
            assertTrue(page.getViewElementNotNull("css=.Upload_FileInput").getProperty("value").endsWith("a.txt"));
        }
        finally
        {
            // Quitting in finally closes the browser even when the upload or the check fails.
            browser.quit();
        }
    }

    /**
     * A zip holding 我的文档/报告/a.txt and b.doc.
     */
    private static File makeZip(File zip) throws Exception
    {
        // Entry names are written in UTF-8, and the Chinese names are what the lookups above
        // search for.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), StandardCharsets.UTF_8))
        {
            // Only 我的文档/ gets a folder entry; 报告 appears only within the file's path, and b.doc is
            // an empty entry at the top level.
            out.putNextEntry(new ZipEntry("我的文档/"));
            out.putNextEntry(new ZipEntry("我的文档/报告/a.txt"));
            out.write("a".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("b.doc"));
        }
        return zip;
    }
}
