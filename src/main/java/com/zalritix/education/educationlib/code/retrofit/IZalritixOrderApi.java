/*
 * Declares the order signature request that returns ZalritixOrderSignData for payment.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.order.ZalritixOrderSignData;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Parameters are sent as form fields built from the caller's map; the API itself fixes no keys.
 */
public interface IZalritixOrderApi {

    //订单支付详情接口
    @FormUrlEncoded
    @POST("api/nem/user/thirdSignature")
    Observable<ZalritixJsonBase<ZalritixOrderSignData>> querySign(@FieldMap Map<String, Object> params);

}
