/*
 * Shows toasts in two ways. showImageToast builds a new centered toast holding one image on every
 * call. The showMessage overloads all end in the four-argument form, which reuses one static
 * Toast. That toast is created from the application context on first use. Later calls overwrite
 * its text and duration and show it again, so a new message takes over the toast that is already
 * showing.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * toast工具类
 */
public class ZalritixToastUtil {

    private static final String TAG = ZalritixToastUtil.class.getSimpleName();

    /**
     * Shared by all showMessage calls and built from the application context, so it does not hold
     * on to an activity.
     */
    private static Toast toast = null;

    public static void showImageToast(Context context, int drawId) {
        Log.i(TAG, "---------3------");
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawId);
        LinearLayout layout = new LinearLayout(context);
        // The image gets a fixed box of 200 by 134 dp, converted to pixels with the display
        // density; at density 2.0 that is 400 by 268 px.
        layout.addView(imageView, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources()
                        .getDisplayMetrics()), (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 134, context.getResources()
                        .getDisplayMetrics()));
        Toast currToast = new Toast(context);
        currToast.setView(layout);
        currToast.setDuration(Toast.LENGTH_SHORT);
        currToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        currToast.show();
    }

    /**
     * 显示toast
     *
     * @param context 上下文
     */
    public static void showMessage(Context context, String message) {
        // Defaults to the short duration and leaves gravity as it is.
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast
     *
     * @param context  上下文
     * @param duration toast的时常
     */
    public static void showMessage(Context context, String message, int duration) {
        // -1 表示不设置位置
        showMessage(context, message, duration, -1);
    }

    /**
     * 显示toast
     *
     * @param context  上下文
     * @param duration toast的时常
     * @param gravity  toast的位置
     */
    public static void showMessage(Context context, String message, int duration, int gravity) {
        if (toast != null) {
            // Reuse changes only text and duration; a gravity set by an earlier call stays in
            // place.
            toast.setText(message);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
        }

        // Any negative gravity, such as the -1 passed by the shorter overloads, skips setGravity
        // and keeps the toast's current position.
        if (gravity > -1) {
            toast.setGravity(gravity, 0, 0);
        }

        toast.show();
    }
}
