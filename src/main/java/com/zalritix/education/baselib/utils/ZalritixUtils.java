/*
 * Small helpers that hide the soft keyboard for a view's window and check whether external storage
 * is available.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用工具
 */
public class ZalritixUtils {

    /**
     * 收起软键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否有SD卡
     */
    public static boolean hasSdcard() {
        // Storage mounted read-only reports a different state, so it counts as no card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
