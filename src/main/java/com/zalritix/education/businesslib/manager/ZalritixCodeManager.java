/*
 * Holds app-wide state for the business layer in an eagerly created singleton. init must run first
 * with the Application: it stores that context and sets up the base library, the native player
 * libraries and the database. Login state and phone number are reread from shared preferences
 * through the stored context on every call, so they follow whatever was last saved. Activity
 * handling is forwarded to the base library manager, and the class mode is kept only in memory.
 */
package com.zalritix.education.businesslib.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalritix.education.baselib.base.ZalritixBaseLibManager;
import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.R;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.greendao.ZalritixDbCore;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ZalritixCodeManager {

    /**
     * 飞播模式
     */
    public static final String CLASS_MODE_FEIBO = "FeiBo";
    /**
     * 视讯模式
     */
    public static final String CLASS_MODE_SHIXUN = "ShiXun";

    /**
     * Created when the class loads, so getInstance never returns null, but the fields stay unset
     * until init runs.
     */
    private static final ZalritixCodeManager ourInstance = new ZalritixCodeManager();

    /**
     * Null until init runs; getAppContext, getUserPhone, isLogin and logout all pass this value
     * on.
     */
    private Context mContext;
    private String userPhone;

    private boolean isLogin;
    private String classMode;

    private static final String DB_NAME = "ShiJia_Edu.db";

    public static ZalritixCodeManager getInstance() {
        return ourInstance;
    }

    private ZalritixCodeManager() {

    }

    public void init(Context context) {
        // Only an Application context is accepted, so the stored reference outlives any single
        // screen; anything else fails with the localized message from resources.
        if (!(context instanceof Application)) {
            throw new RuntimeException(context.getResources().getString(R.string.string_init_error_tip));
        }
        mContext = context;
        ZalritixBaseLibManager.getInstance().init(context);

        // The native libraries are loaded before the native profiling call on the next line, which
        // needs them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        ZalritixDbCore.init(context, DB_NAME);
        ZalritixDbCore.enableQueryBuilderLog();

    }

    public void finishActivity(Class<?> cls) {
        ZalritixBaseLibManager.getInstance().finishActivity(cls);
    }

    public void finishActivity(Activity activity) {
        ZalritixBaseLibManager.getInstance().finishActivity(activity);
    }

    public void finishActivity() {
        ZalritixBaseLibManager.getInstance().finishActivity();
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        ZalritixBaseLibManager.getInstance().finishAllActivity();
    }

    public Context getAppContext() {
        return mContext;
    }


    public Activity getCurrentActivity() {
        return ZalritixBaseLibManager.getInstance().getCurrentActivity();
    }

    public String getUserPhone() {
        // Reads the "phone" key fresh on every call and falls back to an empty string when it was
        // never saved; the field only holds the last value read.
        userPhone = ZalritixSaveValueToShared.getInstance().getStringFromSP(mContext, "phone", "");
        return userPhone;
    }


    public boolean isLogin() {
        // A missing "isLogin" key counts as logged out.
        isLogin = ZalritixSaveValueToShared.getInstance().getBooleanFromSP(mContext, "isLogin", false);
        return isLogin;
    }

    /**
     * Clears only the login flag and keeps the saved phone. Message code ZALRITIX_LOGIN_OUT is sent
     * after the flag is written.
     */
    public void logout() {
        ZalritixSaveValueToShared.getInstance().saveToSP(mContext, "isLogin", false);
        ZalritixMessageEventBean messageEventBean = new ZalritixMessageEventBean(ZalritixMessageContant.ZALRITIX_LOGIN_OUT);
        EventBus.getDefault().post(messageEventBean);
    }


    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        ZalritixBaseLibManager.getInstance().removeActivity(activity);

    }

    /**
     * Only the two mode constants are accepted. Any other value, null included, leaves the current
     * mode unchanged, so both isFeiBoMode and isShiXunMode return false until a valid call is
     * made.
     */
    public void setClassMode(String classMode) {
        if (TextUtils.equals(classMode, CLASS_MODE_FEIBO)) {
            this.classMode = CLASS_MODE_FEIBO;
        } else if (TextUtils.equals(classMode, CLASS_MODE_SHIXUN)) {
            this.classMode = CLASS_MODE_SHIXUN;
        }
    }

    public boolean isFeiBoMode() {
        return TextUtils.equals(classMode, CLASS_MODE_FEIBO);
    }

    public boolean isShiXunMode() {
        return TextUtils.equals(classMode, CLASS_MODE_SHIXUN);
    }
}
