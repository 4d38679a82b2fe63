/*
 * Reads application meta-data declared in the manifest. Lookups fall back to an empty string or
 * false when the package info or the key is missing.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ZalritixManifestUtil {

    private static final String CHANNEL = "CHANNEL";

    public static String getChannel(Context context) {
        return getMetaDataFromAppication(context, CHANNEL);
    }

    public static String getMetaDataFromAppication(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        // Non-string values are converted with String.valueOf, so an integer channel such as 100
        // comes back as "100".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getMetaDataBooleanFromAppication(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getBoolean gives false for a missing key or a non-boolean value.
        return metaData != null && metaData.getBoolean(key);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
