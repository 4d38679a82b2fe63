/*
 * Wraps the login service's two calls: requesting an SMS verification code for a phone number, and
 * logging in with that number and a code. Both run the request on the RxJava io scheduler and
 * deliver results on the Android main thread. Each response passes through the base subscriber's
 * onNext before the whole response wrapper is handed to the callback. Neither method keeps any
 * state between calls.
 */
package com.zalritix.education.educationlib.code.model.login;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel {


    private static final String TAG = LoginModel.class.getSimpleName();

    /**
     * Builds the form map from phone_no, code and a fixed login_type of "1". The phone number and
     * code are sent as given, with no null or empty check, and the user info arrives inside the
     * response wrapper.
     */
    public void login(String phoneNumber, String code, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixUserInfoBean>> callback) {
        Map<String,String> map = new HashMap<>();
        map.put("phone_no", phoneNumber);
        map.put("code", code);
        map.put("login_type", "1");
        ApiManager
                .getInstance()
                .getLoginApi()
                .login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixUserInfoBean>>(){
                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixUserInfoBean> bean) {
                        // Routes to handleResponse so that the base subscriber's onNext still runs
                        // before the callback sees the bean.
                        handleResponse(bean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A null callback silently drops the failure, and the forwarded text is
                        // the throwable's message, which may be null.
                        if (e != null && callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    public void handleResponse(ZalritixJsonBase<ZalritixUserInfoBean> bean) {
                        super.onNext(bean);
                        if (callback != null) {
                            callback.onResponse(bean);
                        }
                    }
                });
    }

    /**
     * Sends only the phone number. The callback receives the raw, untyped wrapper, so any payload
     * has to be read by the caller without a declared type.
     */
    public void requestSmsCode(String phoneNum, final ZalritixBaseModelCallBack<ZalritixJsonBase> callback) {
        ApiManager
                .getInstance()
                .getLoginApi()
                .sendCode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase>() {
                    @Override
                    public void onNext(ZalritixJsonBase bean) {
                        handleResponse(bean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e != null && callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    // As in login, super.onNext runs first, and the callback is skipped when it is
                    // null.
                    public void handleResponse(ZalritixJsonBase bean) {
                        super.onNext(bean);
                        if (callback != null) {
                            callback.onResponse(bean);
                        }
                    }
                });
    }
}
