/*
 * Declares two GET endpoints for the class room: one fetches the room token data and one fetches a
 * record.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.eduhad.ZalritixClassRoomTokenBean;
import com.zalritix.education.educationlib.code.bean.eduhad.ZalritixRecordBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Both methods take a QueryMap, so the caller decides which parameters are sent.
 */
public interface IZalritixClassRoomApi {

    /**
     * Each map entry becomes a URL query parameter.
     */
    @GET("api/nem/order/classInfo")
    Observable<ZalritixJsonBase<ZalritixClassRoomTokenBean>> getClassRoomToken(@QueryMap Map<String, Object> params);

    /**
     * Returns a ZalritixRecordBean inside the common envelope.
     */
    @GET("api/nem/order/record")
    Observable<ZalritixJsonBase<ZalritixRecordBean>> getRecordBean(@QueryMap Map<String, Object> params);
}
