/*
 * Checks TimeUtil's relative times and duration texts against a clock pinned to local noon. A
 * made-up default time zone is set before each test and the previous zone is put back after it.
 */
package com.lantavan.calldragon.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The relative times that lists show under each post. The default time zone is set so that it is
 * noon now, which keeps "minutes ago" and "hours ago" on today's date.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    private static final long HOUR = 3600;
    private TimeZone mZone;

    @Before
    public void noonNow() {
        mZone = TimeZone.getDefault();
        long day = 24 * HOUR * 1000;
        // The offset moves local time to noon. For example, at 03:00 UTC, now % day is 10,800,000
        // ms, and the offset is 43,200,000 - 10,800,000 = 32,400,000 ms, nine hours ahead. It
        // always lies within ±12 hours, so the int cast keeps it.
        TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 - System.currentTimeMillis() % day), "noon"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    private static String secondsAgo(long seconds) {
        // Stamps are Unix seconds as text, and a negative argument gives a time in the future.
        return TimeUtil.getStandardDate(String.valueOf(System.currentTimeMillis() / 1000 - seconds));
    }

    @Test
    public void aMomentAgoOrAFewMinutesAheadIsJustNow() {
        assertEquals("刚刚", secondsAgo(20));
        assertEquals("刚刚", secondsAgo(-3 * 60));
    }

    @Test
    public void withinTheHourCountsMinutes() {
        assertEquals("25分钟前", secondsAgo(25 * 60 + 10));
    }

    @Test
    public void withinTwelveHoursCountsHours() {
        assertEquals("3小时前", secondsAgo(3 * HOUR + 100));
    }

    @Test
    public void thePreviousDayIsYesterday() {
        assertEquals("昨天", secondsAgo(24 * HOUR));
    }

    @Test
    public void anotherYearShowsTheFullDate() {
        String stamp = TimeUtil.date2TimeStamp("2001-05-06 12:00:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2001-05-06", TimeUtil.getStandardDate(stamp));
    }

    @Test
    public void durationsSplitIntoDaysHoursAndMinutes() {
        assertEquals("1天1小时0分钟", TimeUtil.getMinute("0", String.valueOf(25 * HOUR)));
        // 90061 s is 86400 + 3600 + 60 + 1, one each of day, hour, minute and second; 3723000 ms
        // is 62 minutes and 3 seconds.
        assertEquals("1天01时01分01秒", TimeUtil.getCountDownTimeString(90061L));
        assertEquals("62:03", TimeUtil.formatTimeWithMinute(3723000));
    }
}
