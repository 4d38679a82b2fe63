/*
 * Shows AlertDialogs through static state tied to one Activity: the last builder, the last dialog
 * and the activity they were made for. Each display method goes through getBuilder, building a
 * TipInfo from plain text first where needed. getBuilder reuses the held builder for the same
 * activity, or clears everything for a new one. The result is stored in sAlertDialog. The
 * text-only overloads edit the held dialog in place when the activity matches, swapping only its
 * text and negative button. destroy has to be called with that same activity to cancel the dialog
 * and drop the references.
 */
package com.zalritix.education.baselib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class ZalritixDialogUtils {
    private static final String TAG = ZalritixDialogUtils.class.getSimpleName();

    /**
     * Shared by every display call for the same activity, so a negative button set by an earlier
     * two-button call stays on it until reset.
     */
    private static AlertDialog.Builder sBuilder;
    private static AlertDialog sAlertDialog;
    /**
     * The activity the held builder and dialog belong to, compared by identity; null after reset.
     */
    private static Activity sLastActivity = null;

    private static AlertDialog.Builder addAlertDialogNegativeButton(String buttonText, DialogInterface.OnClickListener clickListener,
                                                                    AlertDialog.Builder builder) {
        builder.setNegativeButton(buttonText, getDefaultOnClickListener(clickListener));

        return builder;
    }

    private static AlertDialog.Builder addAlertDialogPositiveButton(String buttonText, DialogInterface.OnClickListener clickListener,
                                                                    AlertDialog.Builder builder) {
        builder.setPositiveButton(buttonText, getDefaultOnClickListener(clickListener));

        return builder;
    }

    private static AlertDialog.Builder createNewBuilder(Activity activity) {
        return sBuilder = new AlertDialog.Builder(activity);
    }

    /**
     * Does nothing for an activity other than the held one, so a stale activity cannot cancel
     * another activity's dialog.
     */
    public static void destroy(Activity activity) {
        if (activity == sLastActivity) {
            if (sAlertDialog != null) {
                sAlertDialog.cancel();
            }
            reset();
        }
    }

    /**
     * Null tipInfo gives null. The dialog is made with create() and not shown here. The reused
     * builder may still carry a negative button, so that button is overwritten with empty text.
     * getButton returns null until the dialog's views exist, so on a freshly created dialog the
     * hiding step is skipped.
     */
    public static AlertDialog displayOneBtnDialog(Activity activity, TipInfo tipInfo, final DialogInterface.OnClickListener okListener) {
        if (tipInfo != null) {
            AlertDialog.Builder builder = getBuilder(activity, tipInfo);
            sAlertDialog = addAlertDialogPositiveButton(tipInfo.sureBtnText, okListener, builder).create();

            sAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", (DialogInterface.OnClickListener) null);
            if (sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
            }
            return sAlertDialog;
        } else {
            return null;
        }
    }

    /**
     * If a dialog of the same activity is already held, it is reused: only the title and message
     * are replaced and the negative button is hidden once it exists. A null or empty message
     * returns null and leaves the held dialog as it was.
     */
    public static AlertDialog displayOneBtnDialog(Activity activity, String title, String message) {
        if (!TextUtils.isEmpty(message)) {
            // A new dialog is built when none is held or the caller is another activity; otherwise
            // the held one keeps its listeners and only its content changes.
            if (null == sAlertDialog || activity != sLastActivity) {
                sAlertDialog = displayOneBtnDialog(activity, TipInfo.createTipInfo(title, message), null);
            } else {
                sAlertDialog.setTitle(title);
                sAlertDialog.setMessage(message);
                // The held dialog may have been a two-button one, so its negative button is
                // relabelled and hidden rather than removed.
                sAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
                if (sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                }
            }
            return sAlertDialog;
        } else {
            return null;
        }
    }

    /**
     * Returns null for null tipInfo. Otherwise it sets both buttons on the shared builder, shows
     * the dialog at once and keeps it as the held dialog. A null listener becomes the logging
     * default.
     */
    public static AlertDialog displayTwoBtnDialog(Activity activity, TipInfo tipInfo,
                                                  final DialogInterface.OnClickListener cancelListener, final DialogInterface.OnClickListener okListener) {

        if (tipInfo == null) {
            return null;
        } else {
            AlertDialog.Builder builder = getBuilder(activity, tipInfo);
            addAlertDialogPositiveButton(tipInfo.sureBtnText, okListener, builder);
            addAlertDialogNegativeButton(tipInfo.cancelBtnText, cancelListener, builder);
            sAlertDialog = builder.show();

            return sAlertDialog;
        }
    }

    public static AlertDialog displayTwoBtnDialog(Activity activity, String title, String message) {
        if (!TextUtils.isEmpty(message)) {
            // When the same activity already holds a dialog, it is returned as is and not shown
            // again. Only its title and message are replaced.
            if (sAlertDialog == null || activity != sLastActivity) {
                sAlertDialog = displayTwoBtnDialog(activity,
                        TipInfo.createTipInfo(title, message),
                        null, null);
            } else {
                sAlertDialog.setTitle(title);
                sAlertDialog.setMessage(message);
                // A one-button call may have hidden the negative button, so it is relabelled and
                // made visible again once it exists.
                if (sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("取消");
                    sAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                }

            }
            return sAlertDialog;
        } else {
            return null;
        }
    }

    /**
     * The same activity reuses sBuilder or makes one. Another activity first clears all held state
     * without cancelling the old dialog, then binds a fresh builder. Icon, title and message are
     * then written from tipInfo. The icon is skipped for ids of zero or less, such as the -1
     * createTipInfo passes, so a reused builder keeps any earlier icon.
     */
    private static AlertDialog.Builder getBuilder(Activity activity, TipInfo tipInfo) {
        AlertDialog.Builder builder;
        if (activity == sLastActivity) {
            if (sBuilder != null) {
                builder = sBuilder;
            } else {
                builder = createNewBuilder(activity);
            }
        } else {
            reset();
            builder = createNewBuilder(activity);
            sLastActivity = activity;
            sBuilder = builder;
        }

        if (tipInfo.iconResId > 0) {
            builder.setIcon(tipInfo.iconResId);
        }

        builder.setTitle(tipInfo.title);
        builder.setMessage(tipInfo.msg);

        return builder;
    }

    /**
     * A null listener is replaced by one that only logs the click at error level, so every button
     * gets a listener.
     */
    private static DialogInterface.OnClickListener getDefaultOnClickListener(DialogInterface.OnClickListener clickListener) {
        if (clickListener == null) {
            return new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e(TAG, "AlertDialog Button Click!");
                }
            };
        } else {
            return clickListener;
        }
    }

    /**
     * Only drops references; destroy cancels the dialog first, getBuilder does not.
     */
    private static void reset() {
        sBuilder = null;
        sAlertDialog = null;
        sLastActivity = null;
    }

    /**
     * Holds the text and icon for one dialog. The button texts are private, start at fixed
     * defaults and change only through the setters.
     */
    public final static class TipInfo {
        public int iconResId;
        public String title;
        public String msg;

        private String sureBtnText;
        private String cancelBtnText;

        /**
         * Arguments come as icon, message, title. An icon id of zero or less leaves -1, a null or
         * empty title keeps the default, and the message is stored as given, even null.
         */
        public TipInfo(int iconResId, String msg, String title) {
            this.iconResId = -1;
            this.title = "提示";
            this.sureBtnText = "确定";
            this.cancelBtnText = "取消";

            if (iconResId > 0) {
                this.iconResId = iconResId;
            }

            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }

            this.msg = msg;
        }

        public static TipInfo createTipInfo(String msg) {
            return new TipInfo(-1, msg, null);
        }

        /**
         * Passes msg before title to match the constructor's order.
         */
        public static TipInfo createTipInfo(String title, String msg) {
            return new TipInfo(-1, msg, title);
        }

        public String getCancelBtnText() {
            return cancelBtnText;
        }

        public String getSureBtnText() {
            return sureBtnText;
        }

        public void setCancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
        }

        public void setSureBtnText(String sureBtnText) {
            this.sureBtnText = sureBtnText;
        }

    }
}
