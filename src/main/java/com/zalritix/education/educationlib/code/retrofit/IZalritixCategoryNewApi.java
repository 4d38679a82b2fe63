/*
 * Declares the Retrofit endpoints for the course catalogue: categories, courses within a category,
 * the lessons of a course, lesson previews, course detail and the purchase notice. Every call
 * returns an RxJava Observable of ZalritixJsonBase, and Retrofit performs the request when it is
 * subscribed. Paging uses page_no and page_size, and ids are sent as long query values.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryProgramBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixLessonBean;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IZalritixCategoryNewApi {

    //视频分类目录
    @GET("api/nem/course/categorys")
    Observable<ZalritixJsonBase<ZalritixCategoryBean>> getCategorys();

    //课程目录
    @GET("api/nem/course/lessones")
    Observable<ZalritixJsonBase<ArrayList<ZalritixLessonBean>>> getLessonList(@Query("course_id") long course_id);

    //课程节目集
    @GET("api/nem/course/courses")
    Observable<ZalritixJsonBase<ZalritixCategoryProgramBean>> getProgramsets(@Query("category_id") long category_id, @Query("page_no") int page_no, @Query("page_size") int page_size);

    //获取预览
    @GET("api/nem/course/lessonPreview")
    Observable<ZalritixJsonBase<ArrayList<String>>> getPreViewList(@Query("lesson_id") long lesson_id);

    //获取购买须知
    @GET("api/nem/course/purchaseNotice")
    Observable<ZalritixJsonBase<String>> getPurchaseNotice();

    //获取节目详情
    @GET("api/nem/course/courseDetail")
    Observable<ZalritixJsonBase<ZalritixCourseDetailBean>> getProgramDetail(@Query("course_id") long course_id, @Query("phone_no") String phone_no);

}
