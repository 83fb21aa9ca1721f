package com.velsazo.testcase.cmxt.web.webmail.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.testcase.cmxt.web.LoginLogoutTest;
import com.velsazo.testcase.cmxt.web.webmail.calendar.calendarmanager.CreateCalendar;
import com.velsazo.testcase.cmxt.web.webmail.calendar.eventview.OrderEventByTime;

/**
 * The calendar's manager, views and top bar: some of their cases, run as their mains run
 * them, against the stand-in for the mail server.
 */
class CalendarViewsTest
{
    /**
     * The calendar the case creates is deleted again, so a later run does not meet it as existing.
     */
    @Test
    void createCalendar() throws Throwable
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new CreateCalendar()));
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        DataDriver data = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        String name = CreateCalendar.class.getName();
        LoginLogoutTest.atHome(settings.getWebmailHome(), page -> {
            Logininterface.loginWebmail(page, data.getValue(name, "userName") + "@" + settings.getDefaultDomain(),
                    data.getValue(name, "pwd"), LoginPageElement.XT5StyleLnk);
            page.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
            assertNull(page.searchViewElementAllowNull(CalendarPageElement.AsideNavBar.OtherCalLnk, "aaaa"));
        });
    }

    /**
     * The six events the case orders are deleted again: a second run finds them alone.
     */
    @Test
    void orderEventByTimeRunsTwice()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new OrderEventByTime()));
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new OrderEventByTime()));
    }
}
