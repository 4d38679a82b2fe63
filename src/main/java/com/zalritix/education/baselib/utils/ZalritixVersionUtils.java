/*
 * Reads the app's own version name from the package manager.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class ZalritixVersionUtils {

    /**
     * 版本名，读不到时为空串
     */
    public static String getVerName(Context context) {
        try {
            // Flags 0 requests only basic package info, which already includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
