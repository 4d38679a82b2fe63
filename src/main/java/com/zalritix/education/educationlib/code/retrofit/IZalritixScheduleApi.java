/*
 * Declares the Retrofit calls of the booking flow as RxJava Observables: the teacher list and
 * detail, booking a lesson, and the pending and finished schedule lists. Every response is wrapped
 * in ZalritixJsonBase, and the booking call uses it without a type argument, so no payload type is
 * declared. With the RxJava adapter, nothing is sent until an Observable is subscribed.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectFinishClassBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectWaitReservationBean;
import com.zalritix.education.educationlib.code.bean.teacher.ZalritixTeacherDataBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The QueryMap calls put every map entry into the URL, and Retrofit rejects a map with a null key
 * or value.
 */
public interface IZalritixScheduleApi {

    //获取老师列表
    @GET("api/nem/order/teachers")
    Observable<ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>>> getTeacherList(@QueryMap Map<String, String> params);

    //获取老师详情
    @GET("api/nem/order/teacherInfo")
    Observable<ZalritixJsonBase<ZalritixTeacherDataBean>> getTeacherDetail(@QueryMap Map<String, String> params);



    /**
     * Form-encoded, so the map entries travel in the request body rather than the query string.
     */
    @FormUrlEncoded
    @POST("api/nem/order/course")
    Observable<ZalritixJsonBase> userScheduleLesson(@FieldMap Map<String, String> params);


    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the relative paths above.
     */
    @GET("/api/nem/user/unSchedule")
    Observable<ZalritixJsonBase<ZalritixProjectWaitReservationBean>> queryProjectList(@QueryMap Map<String, String> params);


    /**
     * Same leading-slash resolution as queryProjectList.
     */
    @GET("/api/nem/user/readyFinished")
    Observable<ZalritixJsonBase<ZalritixProjectFinishClassBean>> queryReadyFinishList(@QueryMap Map<String, String> params);

}
