/*
 * Reads and updates a user's profile: it fetches the user info by phone number, saves profile
 * fields, and uploads an avatar image as a multipart file. Each call runs on the RxJava io
 * scheduler and delivers to the Android main thread, with the base subscriber's onNext running
 * before the callback. saveUserInfo sends only the fields that pass its checks. uploadAvatar
 * unwraps the response itself and turns any code other than "200" into a failure.
 */
package com.zalritix.education.educationlib.code.user;

import android.text.TextUtils;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.code.bean.person.ZalritixUploadAvatarBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoModel {

    private static final String TAG = UserInfoModel.class.getSimpleName();

    /**
     * Looks the user up by phone number alone; with a null callback the outcome goes unreported.
     */
    public void getUserInfo(String phoneNumber, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixUserInfoBean>> callback) {
        ApiManager
                .getInstance()
                .getPersonApi()
                .getUserInfo(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixUserInfoBean>>() {
                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixUserInfoBean> bean) {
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

                    public void handleResponse(ZalritixJsonBase<ZalritixUserInfoBean> bean) {
                        super.onNext(bean);
                        if (callback != null) {
                            callback.onResponse(bean);
                        }
                    }
                });
    }

    /**
     * Builds a map holding phone_no plus only the fields that are non-empty or within range. A
     * null param or an empty phone number returns at once, with no request and no callback.
     */
    public void saveUserInfo(String phoneNum, ZalritixUserInfoBean param, final ZalritixBaseModelCallBack<ZalritixJsonBase> callback) {
        Map<String, Object> subParam = new HashMap<>();
        if (param == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        subParam.put("phone_no", phoneNum);

        String userLogin = param.getUser_login();
        if (!TextUtils.isEmpty(userLogin)) {
            subParam.put("user_login", userLogin);
        }
        String avatar = param.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            subParam.put("avatar", avatar);
        }
        int sex = param.getSex();
        // sex is kept only when it is 0, 1 or 2; for example, -1 or 3 is left out of the request.
        if (sex >= 0 && sex <= 2) {
            subParam.put("sex", sex);
        }
        String birthday = param.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            subParam.put("birthday", birthday);
        }
        int enLevel = param.getEn_level();
        // The bounds are exclusive, so only 2, 3 or 4 are sent, and 1, 5 and anything beyond them
        // are dropped.
        if (enLevel > 1 && enLevel < 5) {
            subParam.put("en_level", enLevel);
        }

        ApiManager
                .getInstance()
                .getPersonApi()
                .saveUserInfo(phoneNum, subParam)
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
                        // Unlike getUserInfo, this callback is not null-checked and must be
                        // supplied.
                        callback.onFailure(e.getMessage());
                    }

                    public void handleResponse(ZalritixJsonBase bean) {
                        super.onNext(bean);
                        callback.onResponse(bean);
                    }
                });
    }

    /**
     * The callback gets the unwrapped upload data rather than the response wrapper. avatarFile
     * must be non-null, because its name is read to build the part.
     */
    public void uploadAvatar(long userId, File avatarFile, final ZalritixBaseModelCallBack<ZalritixUploadAvatarBean> callback) {
        // The file's bytes form the body. The part is named "image" and carries the file's own
        // name, so a file avatar.png is sent in field image with filename avatar.png.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", avatarFile.getName(), requestFile);

        ApiManager
                .getInstance()
                .getPersonApi()
                .uploadAvatar(userId, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixUploadAvatarBean>>() {
                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixUploadAvatarBean> bean) {
                        handleResponse(bean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a non-null throwable is reported, while the callback itself is used
                        // without a check.
                        if (e != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    // Unlike the other handlers, this one inspects the code. On success only
                    // bean.getData() is passed on. Otherwise the server's message becomes the
                    // failure text, so callers see network errors and rejected uploads through the
                    // same onFailure.
                    public void handleResponse(ZalritixJsonBase<ZalritixUploadAvatarBean> bean) {
                        super.onNext(bean);
                        // only code "200" counts as a successful upload
                        if ("200".equals(bean.getCode())) {
                            callback.onResponse(bean.getData());
                        } else {
                            callback.onFailure(bean.getMessage());
                        }
                    }
                });
    }
}
