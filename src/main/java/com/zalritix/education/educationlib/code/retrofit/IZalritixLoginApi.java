/*
 * Declares the two login requests: sending a verification code to a phone number, then logging in.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Both requests are form-encoded POSTs, and login sends the contents of its map as form fields.
 */
public interface IZalritixLoginApi {

    //获取验证码
    @FormUrlEncoded
    @POST("api/nem/user/sendCode")
    Observable<ZalritixJsonBase> sendCode(@Field("phone_no") String phone_no);

    //登录
    @FormUrlEncoded
    @POST("api/nem/user/doLogin")
    Observable<ZalritixJsonBase<ZalritixUserInfoBean>> login(@FieldMap Map<String, String> params);
}
