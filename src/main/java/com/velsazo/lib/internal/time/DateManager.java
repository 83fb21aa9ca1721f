package com.velsazo.lib.internal.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as text, in SimpleDateFormat patterns and the default locale.
 */
public class DateManager
{
    /**
     * Today in the pattern given.
     */
    public static String getCurrentDateFormated(String pattern)
    {
        return getDateFormated(new Date(), pattern);
    }

    /**
     * The date in the pattern given.
     */
    public static String getDateFormated(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The first day of the current month in the pattern given.
     */
    public static String getMonthFirstDay(String pattern)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return getDateFormated(cal.getTime(), pattern);
    }

    /**
     * The last day of the current month in the pattern given.
     */
    public static String getMonthLastDay(String pattern)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDateFormated(cal.getTime(), pattern);
    }
}
