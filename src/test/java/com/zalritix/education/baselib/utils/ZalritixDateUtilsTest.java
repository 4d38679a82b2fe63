/*
 * Checks the half-hour start times that ZalritixDateUtils.getTimeList lists for today from a given
 * moment.
 */
package com.zalritix.education.baselib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class ZalritixDateUtilsTest {

    /**
     * Keeps today's date and sets only hour and minute; seconds and milliseconds come from the
     * current clock.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void todayStartsAtTheNextHalfHourAndEndsAtTheLastStart() {
        List<String> times = ZalritixDateUtils.getTimeList(today(9, 10));
        assertEquals("09:30", times.get(0));
        assertEquals("20:30", times.get(times.size() - 1));
        // A moment exactly on the half hour starts at the following slot.
        assertEquals("10:00", ZalritixDateUtils.getTimeList(today(9, 30)).get(0));
        // At 20:30, the last start time, the list is empty.
        assertEquals(0, ZalritixDateUtils.getTimeList(today(20, 30)).size());
    }
}
