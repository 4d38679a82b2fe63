/*
 * Declares the personal profile requests: reading user info by phone number, saving it, and
 * uploading an avatar image.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.code.bean.person.ZalritixUploadAvatarBean;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * saveUserInfo puts phone_no in the URL and the other fields in a form-encoded body. uploadAvatar
 * is a multipart POST that takes user_id as a query value and the file as one MultipartBody.Part,
 * and it returns the upload result in ZalritixUploadAvatarBean.
 */
public interface IZalritixPersonApi {

    //个人信息查询接口
    @GET("api/nem/user/getUserInfo")
    Observable<ZalritixJsonBase<ZalritixUserInfoBean>> getUserInfo(@Query("phone_no") String phone_no);

    //个人信息保存接口
    @FormUrlEncoded
    @POST("api/nem/user/SaveUserInfo")
    Observable<ZalritixJsonBase> saveUserInfo(@Query("phone_no") String phone_no, @FieldMap Map<String, Object> params);

    //个人信息上传头像
    @Multipart
    @POST("api/nem/user/uploadAvatar")
    Observable<ZalritixJsonBase<ZalritixUploadAvatarBean>> uploadAvatar(@Query("user_id") long user_id, @Part MultipartBody.Part body);

}
