/*
 * Base RxJava subscriber for Retrofit calls. onError logs each error, reports it through
 * ZalritixBuglyReport, and picks a toast by exception type. onNext checks results that are
 * ZalritixJsonBase and, when the code is not "200", toasts and reports the message with its code.
 * onCompleted does nothing. A subclass keeps this handling only if its overrides call super.
 */
package com.zalritix.education.businesslib.base;

import android.content.Context;
import android.util.Log;

import com.zalritix.education.baselib.R;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.baselib.bugly.ZalritixBuglyReport;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Retrofit Subscriber基础类
 */

public class ZalritixBaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "ZalritixBaseSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        // A null throwable returns at once, with nothing logged, reported or shown.
        if (null == throwable) return;

        // Every non-null error is printed, logged and reported before the type checks, so types
        // that match no branch below are still reported but show no toast.
        throwable.printStackTrace();

        Log.e(TAG, "onError: " + throwable.getMessage());

        // 错误上报
        ZalritixBuglyReport.getInstance().postNetworkException(throwable.getMessage());

        // Uses the app context held by ZalritixCodeManager, so toasts do not depend on the
        // subscriber's screen.
        Context context = ZalritixCodeManager.getInstance().getAppContext();
        // 针对几种错误类型分别处理

        if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException) {     // 断网
            // The offline text comes from a string resource, resolved through the shared app
            // context.
            ZalritixToastUtil.showMessage(context, context.getString(R.string.toast_no_network));
        } else if (throwable instanceof HttpException) {
            // HTTP异常
            ZalritixToastUtil.showMessage(context, "网络异常");
            Log.i(TAG, "onError: 网络异常:" + throwable.toString());
        } else if (throwable instanceof EOFException) {
            // EOFException is logged only and shows no toast.
            Log.i(TAG, "EOFException" + " e=" + throwable.toString());
        } else if (throwable instanceof IOException) {
            // EOFException and the offline cases are also IOExceptions, so they must be tested
            // earlier; placed here, this branch only logs the remaining IO errors.
            Log.i(TAG, "IOException" + " e=" + throwable.toString());
        }
    }

    @Override
    public void onNext(T t) {
        // Only ZalritixJsonBase results are checked. Any code other than the string "200", including
        // null, shows the message with its code, such as "msg(500)", and reports it.
        if (t instanceof ZalritixJsonBase) {
            ZalritixJsonBase zalritixJsonBase = (ZalritixJsonBase) t;
            // The literal comes first, so a null code counts as a failure instead of throwing.
            if (!"200".equals(zalritixJsonBase.getCode())) {
                ZalritixToastUtil.showMessage(ZalritixCodeManager.getInstance().getAppContext(), zalritixJsonBase.getMessage() + "(" + zalritixJsonBase.getCode() + ")");
                // 错误上报
                ZalritixBuglyReport.getInstance().postNetworkException(zalritixJsonBase.getMessage() + "(" + zalritixJsonBase.getCode() + ")");
            }
        }
    }
}
