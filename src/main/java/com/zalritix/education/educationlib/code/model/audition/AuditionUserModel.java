/*
 * Talks to the free API for trial-lesson users: reading a user's profile, saving an edited profile
 * and placing a trial order. Each method starts an RxJava request that subscribes on the io
 * scheduler and is observed on the Android main thread, so callbacks run on the UI thread whatever
 * order the two operators appear in. Results go to a ZalritixBaseModelCallBack: a parsed
 * ZalritixJsonBase reaches onResponse, and a thrown error reaches onFailure as its message. The
 * class keeps no state, so calls are independent and may overlap.
 */
package com.zalritix.education.educationlib.code.model.audition;

import android.text.TextUtils;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuditionUserModel {

    /**
     * 获取试听用户信息
     */
    public void fetchAuditionUserInfo(String userId,final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixUserInfoBean>> callback) {
        // userId is forwarded unchecked, so a null or empty id goes to the server as given.
        ApiManager.getInstance().getFreeApi().auditionGetUserInfo(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixUserInfoBean>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // When the throwable is null the callback is not told at all; otherwise its
                // message, which may itself be null, becomes the failure text.
                if (null != callback && null != e) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onNext(ZalritixJsonBase<ZalritixUserInfoBean> data) {
                super.onNext(data);
                if (null != callback){
                    callback.onResponse(data);
                }
            }
        });
    }

    /**
     * 保存用户信息
     *
     * @param userInfoBean
     * @param callBack
     */
    public void saveAuditionUserInfo(ZalritixUserInfoBean userInfoBean, final ZalritixBaseModelCallBack<ZalritixJsonBase> callBack) {
        // A null bean fails at once on the calling thread and no request is made.
        if (userInfoBean == null) {
            if (null != callBack) {
                callBack.onFailure("参数对象为空！");
            }
        } else {
            // Only fields holding a usable value go into the map, so the server receives a partial
            // update; for example a bean with empty mobile, sex 0 and en_level 3 sends en_level
            // plus any nonempty user_login and birthday.
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(userInfoBean.getMobile())) {
                map.put("phone_no", userInfoBean.getMobile());
            }
            if (!TextUtils.isEmpty(userInfoBean.getUser_login())) {
                map.put("user_login", userInfoBean.getUser_login());
            }
            // sex is sent only when it is 1 or 2; 0 or any other value leaves the key out.
            if ((userInfoBean.getSex() == 1) || userInfoBean.getSex() == 2) {
                map.put("sex", userInfoBean.getSex());
            }
            if (!TextUtils.isEmpty(userInfoBean.getBirthday())) {
                map.put("birthday", userInfoBean.getBirthday());
            }
            // en_level is sent only within 1 to 5 inclusive, so both 0 and 6 are dropped.
            if ((userInfoBean.getEn_level() > 0) && (userInfoBean.getEn_level() <= 5)) {
                map.put("en_level", userInfoBean.getEn_level());
            }

            // The request is still sent when no field passed its check and the map is empty.
            ApiManager.getInstance().getFreeApi().auditionSaveUserInfo(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (e != null && callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onNext(ZalritixJsonBase userInfoData) {
                    super.onNext(userInfoData);
                    // The raw wrapper is passed on without checking any status inside it.
                    if (callBack != null) {
                        callBack.onResponse(userInfoData);
                    }
                }
            });
        }
    }


    /**
     * 试听订单请求
     *
     * @param phone
     * @param callBack
     */
    public void fetchAuditionOrder(String phone, final ZalritixBaseModelCallBack<ZalritixJsonBase> callBack) {
        // phone is passed through unchecked. The response is a raw ZalritixJsonBase with no typed
        // payload.
        ApiManager.getInstance().getFreeApi().auditionOrder(phone).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e != null && callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onNext(ZalritixJsonBase orderData) {
                super.onNext(orderData);
                if (callBack != null) {
                    callBack.onResponse(orderData);
                }
            }
        });
    }

}
