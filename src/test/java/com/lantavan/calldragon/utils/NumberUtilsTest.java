/*
 * Checks how NumberUtils turns count and money strings into display text.
 */
package com.lantavan.calldragon.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Counts (likes, views) and money as the lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void countsAboveTenThousandAreShownInWan() {
        // 12345 is 1.2345 wan, shown with one decimal; 10000 itself stays as digits, so only
        // larger counts switch to wan.
        assertEquals("1.2万", NumberUtils.formatNum("12345"));
        assertEquals("10000", NumberUtils.formatNum("10000"));
    }

    @Test
    public void aCountThatIsNoNumberShowsZero() {
        assertEquals("0", NumberUtils.formatNum("12a"));
        assertEquals("0", NumberUtils.formatNum(""));
    }

    @Test
    public void moneyHasOneDecimalAndDustIsZero() {
        // 12.34 keeps one decimal, and 0.004 falls to 0.0.
        assertEquals("12.3", NumberUtils.formatMoney("12.34"));
        assertEquals("0.0", NumberUtils.formatMoney("0.004"));
    }
}
