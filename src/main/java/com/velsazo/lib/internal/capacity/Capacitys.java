package com.velsazo.lib.internal.capacity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sizes as the pages show them: a number followed by a unit B, K, M or G, 1024 apart. A capacity text shows
 * the used size first and the remaining size second, e.g. "已用 1.5M，剩余 1.99G".
 */
public class Capacitys
{
    private static final String UNITS = "BKMG";

    private static final Pattern SIZE = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([BKMG])");

    /**
     * The first size of the text in bytes.
     */
    public static Double unitConvert(String text)
    {
        return unitConvert(getSize(text), getUnit(text), "B");
    }

    /**
     * The sum of the first size of each text, in bytes.
     */
    public static Double unitConvert(String[] texts)
    {
        double sum = 0;
        for (String text : texts)
        {
            sum += unitConvert(text);
        }
        return sum;
    }

    /**
     * The value given in one unit expressed in another.
     *
     * @param value    the value
     * @param fromUnit its unit: B, K, M or G
     * @param toUnit   the unit wanted
     */
    public static Double unitConvert(Double value, String fromUnit, String toUnit)
    {
        return value * Math.pow(1024, UNITS.indexOf(fromUnit) - UNITS.indexOf(toUnit));
    }

    /**
     * The number of the first size of the text.
     */
    public static Double getSize(String text)
    {
        return Double.valueOf(nthSize(text, 1).group(1));
    }

    /**
     * The unit of the first size of the text.
     */
    public static String getUnit(String text)
    {
        return nthSize(text, 1).group(2);
    }

    /**
     * The remaining capacity of a capacity text: its second size as shown, e.g. "1.99G".
     */
    public static String getRemainCapa(String text)
    {
        return nthSize(text, 2).group();
    }

    /**
     * A matcher standing on the n-th size of the text.
     */
    private static Matcher nthSize(String text, int n)
    {
        Matcher matcher = SIZE.matcher(text);
        for (int i = 0; i < n; i++)
        {
            if (!matcher.find())
            {
                throw new IllegalArgumentException("No size number " + n + " in \"" + text + "\"");
            }
        }
        return matcher;
    }
}
