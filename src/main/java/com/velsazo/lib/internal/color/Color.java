package com.velsazo.lib.internal.color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colour notations.
 */
public class Color
{
    /**
     * Turns a CSS colour such as "rgba(6, 117, 168, 1)" or "rgb(6, 117, 168)" into "#0675a8" (lower case,
     * alpha dropped).
     */
    public static String RgbaToHex(String rgba)
    {
        Matcher matcher = Pattern.compile("\\d+").matcher(rgba);
        StringBuilder hex = new StringBuilder("#");
        for (int i = 0; i < 3; i++)
        {
            matcher.find();
            hex.append(String.format("%02x", Integer.parseInt(matcher.group())));
        }
        return hex.toString();
    }
}
