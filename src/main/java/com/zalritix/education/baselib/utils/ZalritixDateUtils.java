/*
 * Builds choice lists from the device clock: date and weekday labels for the seven days starting
 * today, and half-hour class start times up to 20:30. Each seven-day list walks forward from today
 * on its own, so lists built on the same day line up by index.
 */
package com.zalritix.education.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具类: the seven days from today and the class start times of a day.
 */
public class ZalritixDateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field counts Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Class start times run every half hour up to the last start, 20:30. */
    private static final int STEP_MINUTES = 30;
    private static final int LAST_START_MINUTES = 20 * 60 + 30;

    /**
     * 未来七天的月/日, 如 "3/15"
     */
    public static List<String> getSevendate() {
        return sevenDays("M/d");
    }

    /**
     * 未来七天的完整日期, 如 "2024-03-15"
     */
    public static List<String> get7date() {
        return sevenDays("yyyy-MM-dd");
    }

    /**
     * 未来七天的星期, 第一天为 "今天"
     */
    public static List<String> get7week() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            list.add(i == 0 ? "今天" : WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 日期 "yyyy-M-d" 是星期几, "周一".."周日"
     */
    public static String getWeek(String yearMonthDay) {
        return WEEKS[formatYMD(yearMonthDay).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "yyyy-M-d" 转为 Calendar; 空或无法解析时为今天
     */
    public static Calendar formatYMD(String yearMonthDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Only a failed parse keeps today. After a successful parse the time of day becomes
            // midnight, while a failure keeps the current time of day.
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(yearMonthDay));
        } catch (ParseException e) {
            // keeps today
        }
        return calendar;
    }

    /**
     * 当天可选的上课时间: the first half hour after the given moment (milliseconds)
     */
    public static List<String> getTimeList(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // This is always the next half hour strictly after the moment. For 14:10, 850 minutes / 30
        // = 28, and (28+1)*30 = 870, which is 14:30; exactly 14:00 also gives 14:30. From 20:30
        // on, the start passes 20:30 and the list is empty.
        int next = (minutes / STEP_MINUTES + 1) * STEP_MINUTES;
        return getTimeList(next / 60, next % 60);
    }

    /**
     * 从 hour:minute 起每半小时一个上课时间, "HH:mm"
     */
    public static List<String> getTimeList(int hour, int minute) {
        List<String> list = new ArrayList<>();
        // The loop steps from the given start without aligning it: 19:45 gives 19:45 and 20:15,
        // and 19:30 gives 19:30, 20:00 and 20:30. A start after 20:30 yields an empty list.
        for (int m = hour * 60 + minute; m <= LAST_START_MINUTES; m += STEP_MINUTES) {
            list.add(String.format(Locale.CHINA, "%02d:%02d", m / 60, m % 60));
        }
        return list;
    }

    private static List<String> sevenDays(String pattern) {
        List<String> list = new ArrayList<>();
        // A new formatter is made on each call, since SimpleDateFormat keeps internal state and is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            list.add(format.format(calendar.getTime()));
            // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a month is
            // followed by the first day of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
