/*
 * Keeps at most one PopupWindow in a single, eagerly created instance. showPopupWindow dismisses
 * any showing window, then builds a new one around the given content view. isPopupShowing and
 * dissmissPopupWindow act on that stored window.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ZalritixPopupWindowUtil {
    public static final String ENGLISH_BASE_POPUP = "zalritix_english_base_popup";
    public static final String PERSON_DETAIL_POPUP = "person_detail_popup";

    private static final ZalritixPopupWindowUtil ourInstance = new ZalritixPopupWindowUtil();

    private PopupWindow popupWindow;

    public static ZalritixPopupWindowUtil getInstance() {
        return ourInstance;
    }

    private ZalritixPopupWindowUtil() {
    }

    /**
     * Clears the field only when the window was showing. A window closed some other way stays
     * referenced until the next show.
     */
    public void dissmissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isPopupShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * 显示popupwindow
     * @param context
     * @param contentView
     * @param showParent
     * @param tag
     * @param bgColor 背景色
     */
    public void showPopupWindow(Context context, View contentView, View showParent, String tag, int bgColor) {
        dissmissPopupWindow();
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        // Only these two tags size the window to full width and height and show it. For any other
        // tag the window is built and stored but never shown, so isPopupShowing returns false.
        if (PERSON_DETAIL_POPUP.equals(tag) || ENGLISH_BASE_POPUP.equals(tag)) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // bgColor is a color resource id. An alpha of 77 out of 255 makes the background about
            // 30% opaque over what lies beneath.
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(bgColor));
            //设置popup的背景颜色
            dw.setAlpha(77);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(showParent, Gravity.BOTTOM, 0, 0);
        }
    }
}
