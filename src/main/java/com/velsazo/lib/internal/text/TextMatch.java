package com.velsazo.lib.internal.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks pieces of text out by regular expression.
 */
public class TextMatch
{
    /**
     * The first match of the expression in the text, or null when there is none.
     */
    public static String getMatcher(String regex, String text)
    {
        return getMatcher(regex, text, 1);
    }

    /**
     * The n-th match (1-based) of the expression in the text, or null when there are fewer.
     */
    public static String getMatcher(String regex, String text, int n)
    {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        for (int i = 0; i < n; i++)
        {
            if (!matcher.find())
            {
                return null;
            }
        }
        return matcher.group();
    }

    /**
     * All matches of the expression in the text, in order.
     */
    public static String[] getMatchers(String regex, String text)
    {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        List<String> found = new ArrayList<String>();
        while (matcher.find())
        {
            found.add(matcher.group());
        }
        return found.toArray(new String[0]);
    }
}
