/*
 * Declares the single request that loads the home page configuration.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;

import java.util.ArrayList;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The result is a list of ZalritixHomeDataBean entries wrapped in ZalritixJsonBase.
 */
public interface IZalritixHomeApi {
    //获取首页配置
    @GET("api/nem/course/phoneIndex")
    Observable<ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>>> getNavigations();
}
