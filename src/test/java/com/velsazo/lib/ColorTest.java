/*
 * Checks that RgbaToHex turns rgba() and rgb() text into a lower-case #rrggbb string.
 */
package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.lib.internal.color.Color;

class ColorTest
{
    @Test
    void rgbaBecomesLowerCaseHex()
    {
        // The alpha of 1 is dropped: 6, 117 and 168 become 06, 75 and a8.
        assertEquals("#0675a8", Color.RgbaToHex("rgba(6, 117, 168, 1)"));
        assertEquals("#fc96c9", Color.RgbaToHex("rgb(252, 150, 201)"));
    }
}
