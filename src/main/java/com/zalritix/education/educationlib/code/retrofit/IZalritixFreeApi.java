package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description:免费试听课，实名认证
 */
public interface IZalritixFreeApi {
    //实名认证保存接口
    @FormUrlEncoded
    @POST("api/nem/user/auditionSaveUserInfo")
    Observable<ZalritixJsonBase> auditionSaveUserInfo(@FieldMap Map<String, Object> params);

    //实名认证保查询接口
    @GET("api/nem/user/auditionOrder")
    Observable<ZalritixJsonBase> auditionOrder(@Query("phone_no") String phone_no);

    //查询个人信息用
    @GET("api/nem/user/auditionGetUserInfo")
    Observable<ZalritixJsonBase<ZalritixUserInfoBean>> auditionGetUserInfo(@Query("phone_no") String phone_no);
}
