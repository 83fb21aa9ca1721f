/*
 * Checks that getMatcher returns the whole text of the first or the nth regex match, and null when
 * there is no such match.
 */
package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.velsazo.lib.internal.text.TextMatch;

class TextMatchTest
{
    @Test
    void getMatcherGivesTheNthMatch()
    {
        assertEquals("3", TextMatch.getMatcher("\\d+", "共 3 个文件夹，12 个文件"));
        // The count starts at 1, so 2 picks 12, the second run of digits.
        assertEquals("12", TextMatch.getMatcher("\\d+", "共 3 个文件夹，12 个文件", 2));
        // The whole match is returned rather than the captured group, so the result is the full
        // "font-size: 16px;".
        assertEquals("font-size: 16px;", TextMatch.getMatcher("font-size:(.)*;", "font-size: 16px;"));
    }

    @Test
    void getMatcherGivesNullWithoutMatch()
    {
        assertNull(TextMatch.getMatcher("\\d+", "没有数字"));
        // Asking for a second match when only one exists gives null instead of an error.
        assertNull(TextMatch.getMatcher("\\d+", "1 个", 2));
    }
}
