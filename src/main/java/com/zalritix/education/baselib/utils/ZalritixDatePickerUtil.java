/*
 * Shows the platform date picker seeded from a Calendar, and shows nothing when the weakly held
 * screen is gone or finishing.
 */
package com.zalritix.education.baselib.utils;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 日期选择弹窗
 */
public class ZalritixDatePickerUtil {

    /**
     * 显示日期选择框，初始日期为 calendar 的年月日；界面已不在时不显示
     */
    public static void showDatePickerDialog(WeakReference<Activity> activityRef, Calendar calendar,
                                            DatePickerDialog.OnDateSetListener listener) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the listener also receives
        // a zero-based month.
        new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
