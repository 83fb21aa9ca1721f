/*
 * Checks the capacity helpers: turning size text such as "1.5K" into bytes, converting between
 * units that stand 1024 apart, and splitting a used and remaining capacity line into its size,
 * unit and remainder.
 */
package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.lib.internal.capacity.Capacitys;

class CapacitysTest
{
    @Test
    void shownSizesBecomeBytes()
    {
        assertEquals(1536.0, Capacitys.unitConvert("1.5K"));
        // Only the first size in the text counts here: 3M gives 3 × 1024 × 1024 = 3145728, and the
        // later 1.99G is left out.
        assertEquals(3145728.0, Capacitys.unitConvert("已用 3M，剩余 1.99G"));
        assertEquals(1536.0 + 2097152.0 + 10.0, Capacitys.unitConvert(new String[] {"1.5K", "2M", "10B"}));
    }

    @Test
    void unitsAre1024Apart()
    {
        assertEquals(2048.0, Capacitys.unitConvert(2.0, "K", "B"));
        assertEquals(1.0, Capacitys.unitConvert(1048576.0, "B", "M"));
        // 512 M is half of 1024 M, so the result is 0.5 G.
        assertEquals(0.5, Capacitys.unitConvert(512.0, "M", "G"));
    }

    @Test
    void capacityTextGivesSizeUnitAndRemainder()
    {
        assertEquals(1.23, Capacitys.getSize("已用 1.23M，剩余 1.99G"));
        assertEquals("M", Capacitys.getUnit("已用 1.23M，剩余 1.99G"));
        assertEquals("1.99G", Capacitys.getRemainCapa("已用 1.23M，剩余 1.99G"));
    }
}
