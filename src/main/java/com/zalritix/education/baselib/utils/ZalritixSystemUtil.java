/*
 * Detects MIUI by reading a system property through reflection on the hidden SystemProperties
 * class.
 */
package com.zalritix.education.baselib.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统工具类
 */
public class ZalritixSystemUtil {

    /**
     * MIUI 系统带有这个属性（MIUI 版本名，如 "V10"）
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * 是否为小米 MIUI 系统
     */
    public static boolean isMIUI() {
        // An unset property and a failed lookup, which returns null, both count as not MIUI.
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    /**
     * 读系统属性；读不到时返回 null
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // The method is static, so invoke takes null as its receiver.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
