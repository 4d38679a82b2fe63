/*
 * Validates mobile numbers against the pattern and masks their middle digits for display.
 */
package com.zalritix.education.baselib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号格式检查与显示
 */
public class ZalritixPhoneFormatCheckUtils {

    /** 中国大陆手机号：1开头，第二位3-9，共11位 */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为合法的手机号
     */
    public static boolean isPhoneLegal(String phone) {
        return !TextUtils.isEmpty(phone) && CHINA_PHONE.matcher(phone).matches();
    }

    /**
     * 隐藏手机号中间四位，如 138****5678；不足11位原样返回
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        // The result keeps the first three characters and everything from index 7: "15900001111"
        // becomes "159****1111". A longer input keeps more trailing characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
