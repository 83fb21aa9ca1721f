package com.velsazo.platform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * The browser the cases drive: headless Chromium through ChromeDriver, started with the paths of the settings.
 */
public class ViewBrowser
{
    private static ViewBrowser currentBrowser;

    private final WebDriver driver;
    private final String originWindow;
    private final String screenShotPath;
    private final String downloadFolder;
    private final Path profileDir;
    private final Set<String> switchedWindows = new HashSet<String>();

    /**
     * Starts the browser; downloads go to the "browser" folder below the download path.
     */
    public ViewBrowser(String browserPath, String driverPath, String screenShotPath, String downloadPath)
            throws Exception
    {
        this.screenShotPath = screenShotPath;
        this.downloadFolder = downloadPath + "browser" + File.separator;
        new File(downloadFolder).mkdirs();
        ChromeOptions options = new ChromeOptions();
        options.setBinary(browserPath);
        profileDir = Files.createTempDirectory("xt5-chromium");
        options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync",
                "--window-size=1600,1000",
                "--user-data-dir=" + profileDir.toAbsolutePath());
        Map<String, Object> prefs = new HashMap<String, Object>();
        prefs.put("download.default_directory", downloadFolder);
        prefs.put("download.prompt_for_download", false);
        options.setExperimentalOption("prefs", prefs);
        ChromeDriverService service = new ChromeDriverService.Builder()
                .usingDriverExecutable(new File(driverPath)).build();
        driver = new ChromeDriver(service, options);
        originWindow = driver.getWindowHandle();
        currentBrowser = this;
    }

    /**
     * The browser of the running case.
     */
    public static ViewBrowser getCurrentBrowser()
    {
        return currentBrowser;
    }

    public WebDriver getDriver()
    {
        return driver;
    }

    /**
     * The folder Chromium downloads into, ending in a separator.
     */
    public String getDownloadFolder()
    {
        return downloadFolder;
    }

    /**
     * Opens a URL; one without a scheme (a bare host name, "mail.example.com") over http, as the address bar does.
     */
    public void open(String url)
    {
        driver.get(url.contains("://") ? url : "http://" + url);
    }

    /**
     * Saves a PNG of the current window as screenShotPath/name_yyyyMMddHHmmss.png.
     */
    public void takeScreenShot(String name) throws Exception
    {
        new File(screenShotPath).mkdirs();
        File shot = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        Files.copy(shot.toPath(), new File(screenShotPath, name + "_" + stamp + ".png").toPath());
    }

    public void acceptAlert()
    {
        driver.switchTo().alert().accept();
    }

    /**
     * Sends later commands to the newest window other than the current one: one not switched to before, when there
     * is one (the driver lists windows in no fixed order).
     */
    public void switchToNewWindow()
    {
        String current = null;
        try
        {
            current = driver.getWindowHandle();
        }
        catch (Exception e)
        {
            // the current window was closed; any remaining window is new
        }
        String newest = null;
        for (String handle : driver.getWindowHandles())
        {
            if (!handle.equals(current) && !handle.equals(originWindow)
                    && (newest == null || !switchedWindows.contains(handle)))
            {
                newest = handle;
            }
        }
        if (newest != null)
        {
            switchedWindows.add(newest);
            driver.switchTo().window(newest);
        }
    }

    public void switchToOriginWindow()
    {
        driver.switchTo().window(originWindow);
    }

    /**
     * Closes the current window; the driver has no target until a switch.
     */
    public void close()
    {
        driver.close();
    }

    public String currentLocation()
    {
        return driver.getCurrentUrl();
    }

    public void quit()
    {
        driver.quit();
        currentBrowser = null;
        deleteProfile();
    }

    private void deleteProfile()
    {
        try (Stream<Path> paths = Files.walk(profileDir))
        {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        catch (IOException e)
        {
            // leave what cannot be removed
        }
    }
}
