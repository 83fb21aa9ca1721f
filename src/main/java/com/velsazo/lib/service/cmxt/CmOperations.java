package com.velsazo.lib.service.cmxt;

import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * Checks and helpers shared by the webmail cases.
 */
public class CmOperations
{
    /**
     * Tells whether the mail just sent from the write-mail page went out: the page's notice must say
     * "发送成功" and name every recipient.
     *
     * @param pageFactory the pages of the running case
     * @param recipients  the full addresses the mail was sent to
     * @return true when the notice is there and holds all of them
     */
    public static boolean sendCheck(XT5ViewPageFactory pageFactory, String[] recipients) throws Exception
    {
        ViewElement notice = pageFactory.getWriteMailPage()
                .getViewElementAllowNull(WriteMailPageElement.NotifySuccessTxtMsg);
        String text = notice == null ? "" : notice.getText();
        if (!text.contains("发送成功"))
        {
            return false;
        }
        for (String recipient : recipients)
        {
            if (!text.contains(recipient))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether the webmail home page of the user is shown: the welcome message is displayed and the
     * account's address label holds the user.
     *
     * @param pageFactory the pages of the running case
     * @param user        the full address of the logged-in user
     */
    public static boolean indexPageCheck(XT5ViewPageFactory pageFactory, String user) throws Exception
    {
        ViewObjects indexPage = pageFactory.getIndexPage();
        ViewElement welcome = indexPage.getViewElementAllowNull(IndexPageElement.WelcomeMsg);
        ViewElement email = indexPage.getViewElementAllowNull(IndexPageElement.UserEmailLbl);
        return welcome != null && welcome.isDisplayed() && email != null
                && user.equals(email.getProperty("textContent").trim());
    }

    /**
     * The Chinese word for the part of the day a time falls in: 凌晨 before 6:00, 上午 before 12:00, 下午 before
     * 18:00, 晚上 after.
     *
     * @param time the time as "HH:mm:ss"
     */
    public static String dayDivide(String time)
    {
        int hour = Integer.parseInt(time.substring(0, 2));
        if (hour < 6)
        {
            return "凌晨";
        }
        if (hour < 12)
        {
            return "上午";
        }
        if (hour < 18)
        {
            return "下午";
        }
        return "晚上";
    }
}
