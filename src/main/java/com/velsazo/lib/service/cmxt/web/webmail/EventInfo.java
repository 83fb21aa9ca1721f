package com.velsazo.lib.service.cmxt.web.webmail;

import java.util.Date;

/**
 * The data of one calendar event a case creates: title, start and end hour, all-day flag and day.
 */
public class EventInfo
{
    private final String eventTitle;
    private final String startHour;
    private final String endHour;
    private final boolean isAllDay;
    private Date date;

    /**
     * @param eventTitle the title
     * @param startHour  the start hour as typed, e.g. "13"
     * @param endHour    the end hour as typed
     * @param isAllDay   true for an all-day event
     */
    public EventInfo(String eventTitle, String startHour, String endHour, boolean isAllDay)
    {
        this.eventTitle = eventTitle;
        this.startHour = startHour;
        this.endHour = endHour;
        this.isAllDay = isAllDay;
    }

    public String getEventTitle()
    {
        return eventTitle;
    }

    public String getStartHour()
    {
        return startHour;
    }

    public String getEndHour()
    {
        return endHour;
    }

    public boolean getIsAllDay()
    {
        return isAllDay;
    }

    /**
     * Sets the day of the event.
     */
    public void setData(Date date)
    {
        this.date = date;
    }

    public Date getDate()
    {
        return date;
    }
}
