/*
 * Converts density-independent pixels to physical pixels.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class ZalritixDensityUtils {

    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
