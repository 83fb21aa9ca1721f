package com.velsazo.lib.internal.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.velsazo.platform.ViewBrowser;
import com.velsazo.platform.ViewObjects;

/**
 * Local files of a case: uploads through the page, downloads of the browser, zip contents, folders.
 * <p>
 * The cases build paths for a Windows client, as folder + "\" + name. On another system the "\" stays part of
 * the folder's name when the case creates it, so a path whose file is not found as written is looked up again
 * as the name after its last "\" inside the folder that ends with that "\".
 */
public class FileManager
{
    /**
     * How long fileDownload waits for the browser's download.
     */
    private static final long DOWNLOAD_WAIT = 30000;

    /**
     * Supplies files to the upload that the click before opened: instead of the native file dialog, the
     * absolute paths go to the last file input of the current page.
     *
     * @param dir   the folder of the files, ending in a separator
     * @param names the file names
     */
    public static void fileUpload(String dir, String[] names) throws Exception
    {
        WebDriver driver = ViewBrowser.getCurrentBrowser().getDriver();
        List<WebElement> inputs = new WebDriverWait(driver, Duration.ofSeconds(10))
                .until(ExpectedConditions.presenceOfAllElementsLocatedBy(By.cssSelector("input[type='file']")));
        inputs.get(inputs.size() - 1).sendKeys(paths(dir, names));
    }

    /**
     * Supplies files to a file input of the page.
     *
     * @param page  the page holding the input
     * @param input the locator of the input, e.g. WriteMailPageElement.AddAttachInput
     * @param dir   the folder of the files, ending in a separator
     * @param names the file names
     */
    public static void fileUpload(ViewObjects page, String input, String dir, String[] names) throws Exception
    {
        page.getViewElementNotNull(input).getWebElement().sendKeys(paths(dir, names));
    }

    /**
     * Waits up to 30 s for a finished download of the browser and moves it to the folder under the name given,
     * replacing a file of that name. When none comes, this is printed and the file is simply missing.
     *
     * @param dir      the target folder
     * @param fileName the name the file gets there
     */
    public static void fileDownload(String dir, String fileName) throws Exception
    {
        File folder = new File(ViewBrowser.getCurrentBrowser().getDownloadFolder());
        long end = System.currentTimeMillis() + DOWNLOAD_WAIT;
        File done = finishedDownload(folder);
        while (done == null && System.currentTimeMillis() < end)
        {
            Thread.sleep(500);
            done = finishedDownload(folder);
        }
        if (done == null)
        {
            System.out.println("No download finished in " + folder + " for " + fileName);
            return;
        }
        Files.move(done.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Tells whether a zip holds a file or folder of the name given, at any depth.
     *
     * @param name    the bare name of the file or folder
     * @param zipPath the zip file
     * @return 0: not in the zip; 1: the zip holds a folder of that name; 2: the zip holds a file of that name
     */
    public static int isFileInZip(String name, String zipPath) throws Exception
    {
        File zip = localFile(zipPath);
        boolean folder = false;
        try (ZipFile zipFile = new ZipFile(zip, StandardCharsets.UTF_8))
        {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                String[] parts = entry.getName().split("/");
                for (int i = 0; i < parts.length; i++)
                {
                    if (parts[i].equals(name))
                    {
                        if (i == parts.length - 1 && !entry.isDirectory())
                        {
                            return 2;
                        }
                        folder = true;
                    }
                }
            }
        }
        if (folder)
        {
            return 1;
        }
        System.out.println(zip.getName() + "没有找到相应文件");
        return 0;
    }

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void clearFolder(String dir) throws Exception
    {
        File[] children = localFile(dir).listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
    }

    /**
     * Appends the text to the file as it stands (UTF-8), creating the file when it is missing.
     */
    public void addContent(String file, String text) throws Exception
    {
        Files.writeString(new File(file).toPath(), text, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
    }

    /**
     * The absolute paths of the files, joined by "\n" as a file input takes several.
     */
    private static String paths(String dir, String[] names)
    {
        StringBuilder paths = new StringBuilder();
        for (String name : names)
        {
            if (paths.length() > 0)
            {
                paths.append("\n");
            }
            paths.append(localFile(dir + name).getAbsolutePath());
        }
        return paths.toString();
    }

    /**
     * The newest completed file of the download folder, or null while there is none or one is still coming.
     */
    private static File finishedDownload(File folder)
    {
        File newest = null;
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files)
        {
            if (file.getName().endsWith(".crdownload") || file.getName().startsWith("."))
            {
                return null;
            }
            if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified()))
            {
                newest = file;
            }
        }
        return newest;
    }

    /**
     * The file a path names, with a Windows-style "folder\name" read as the name inside the folder "folder\".
     */
    private static File localFile(String path)
    {
        File file = new File(path);
        int cut = path.lastIndexOf('\\');
        if (file.exists() || cut < 0 || File.separatorChar == '\\')
        {
            return file;
        }
        return new File(path.substring(0, cut + 1), path.substring(cut + 1));
    }

    private static void delete(File file) throws Exception
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        Files.delete(file.toPath());
    }
}
