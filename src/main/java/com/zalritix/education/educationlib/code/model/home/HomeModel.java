/*
 * Fetches the home screen navigation entries from the home API and hands the parsed list to the
 * caller's callback. The request is subscribed on the RxJava io scheduler and its result observed
 * on the Android main thread, so callback methods run on the UI thread. Each outcome passes
 * through the base subscriber first, through its super calls, and only then reaches the callback.
 */
package com.zalritix.education.educationlib.code.model.home;

import android.util.Log;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeModel {

    private static final String TAG = HomeModel.class.getSimpleName();

    /**
     * Returns at once, and the outcome arrives later through callback.onResponse or
     * callback.onFailure; with a null callback the request still runs but nothing is reported.
     */
    public void loadNavigations(final ZalritixBaseModelCallBack<ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>>> callback) {
        ApiManager
                .getInstance()
                .getHomeApi()
                .getNavigations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>>>() {
                    @Override
                    public void onNext(ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>> bean) {
                        handleResponse(bean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failure is logged and forwarded only when both the throwable and the
                        // callback exist, and the forwarded text is the throwable's message, which
                        // may itself be null.
                        if (e != null && callback != null) {
                            Log.e(TAG, "onError: " + e.getMessage());
                            callback.onFailure(e.getMessage());
                        }
                    }

                    // This is not an override: onNext routes here, and super.onNext keeps the base
                    // subscriber's own handling ahead of the callback.
                    public void handleResponse(ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>> bean) {
                        super.onNext(bean);
                        if (callback != null) {
                            callback.onResponse(bean);
                        }
                    }
                });
    }
}
