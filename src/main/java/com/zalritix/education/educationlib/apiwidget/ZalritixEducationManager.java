/*
 * Single, eagerly created entry point that a host app uses to start and control the education
 * module. initParam must run first, with the Application context: it keeps that context,
 * initialises ZalritixCodeManager and reports the outcome through ZalritixInitCallBack.
 * openEducation and login both start activities from the kept context. logout passes straight
 * through to ZalritixCodeManager. Any other kind of context makes initParam throw instead of
 * calling back.
 */
package com.zalritix.education.educationlib.apiwidget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;

/**
 * 教育模块外部管理类
 */
public class ZalritixEducationManager {
    /**
     * Tag for the error log written by openEducation.
     */
    private static final String     TAG         = ZalritixEducationManager.class.getSimpleName();
    /**
     * Built when the class loads; the private constructor keeps it the only instance.
     */
    private static final ZalritixEducationManager ourInstance = new ZalritixEducationManager();
    private              Context    mContext;

    public static ZalritixEducationManager getInstance() {
        return ourInstance;
    }

    private ZalritixEducationManager() {
    }

    /**
     * 初始化方法
     *
     * @param context       Application
     * @param appId         app id
     * @param appKey        app key
     * @param appSecret     app secret
     * @param initCallBack 回调函数
     *
     */
    public void initParam(Context context, String appId, String appKey, String appSecret, ZalritixInitCallBack initCallBack) {
        // An Activity or any other non-Application context never reaches the callback; it ends in
        // the RuntimeException below.
        if (context instanceof Application) {
            // Stored before init runs, so the context stays set even when init throws and
            // initError is reported.
            this.mContext = context;
            try {
                ZalritixCodeManager.getInstance().init(context);
                initCallBack.initSuccess();
            } catch (RuntimeException e) {
                initCallBack.initError(e.getMessage());
            }
        } else {
            throw new RuntimeException("请在Application中进行初始化!");
        }
    }

    public void openEducation() {
        // Before a successful initParam, the call is logged and ignored rather than throwing.
        if (mContext != null) {
            Intent intent = new Intent(mContext, ZalritixEduMainActivity.class);
            // The kept context is the Application rather than an Activity, so a new task flag is
            // needed to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Log.e(TAG, "openEducation: context为空！");
        }
    }
    public void logout() {
        ZalritixCodeManager.getInstance().logout();
    }

    /**
     * 登录方法
     */
    public void login() {
        // mContext is null until initParam has succeeded; it is the Application, so NEW_TASK is required.
        mContext.startActivity(new Intent(mContext, ZalritixLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 教育模块初始化回调函数
     */
    public interface ZalritixInitCallBack {
        void initSuccess();
        void initError(String errorMessage);
    }
}
