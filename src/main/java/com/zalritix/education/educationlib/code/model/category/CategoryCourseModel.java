/*
 * Fetches the course catalogue from the category API: top-level categories, one page of program
 * sets under a category, a program's detail for a user, its lesson list, its preview list and the
 * purchase notice text. Every loader subscribes on the io scheduler and observes on the Android
 * main thread, so callback methods run on the UI thread. All six share one shape: a subscriber
 * that calls its super method first, then forwards either the whole response wrapper to onResponse
 * or the error message to onFailure. The class keeps no state between calls.
 */
package com.zalritix.education.educationlib.code.model.category;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryProgramBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixLessonBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each loader wraps one category API call and passes its outcome to a ZalritixBaseModelCallBack. None
 * returns a handle, so a request cannot be stopped through this class. The callback may be null,
 * and then results are dropped.
 */
public class CategoryCourseModel {

    private static final String TAG = CategoryCourseModel.class.getSimpleName();

    /**
     * 获取一级课程分类
     * @param callback
     */
    public void loadCategories(final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixCategoryBean>> callback){
        // The callback gets the whole ZalritixJsonBase wrapper. No status field inside it is checked
        // here, so the caller decides whether the body counts as success.
        ApiManager.getInstance().getCategoryApi().getCategorys()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixCategoryBean>>() {
                    // onCompleted only defers to the superclass in all six loaders and adds no
                    // callback, so callers learn the outcome only through onResponse or onFailure.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A null throwable is not reported to the callback; the forwarded message
                        // can itself be null when the throwable carries none.
                        if (null != callback && null != e){
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixCategoryBean> programBean) {
                        // super runs first, so ZalritixBaseSubscriber's own handling happens before
                        // the caller sees the data.
                        super.onNext(programBean);
                        if (null != callback){
                            callback.onResponse(programBean);
                        }
                    }
                });
    }

    /**
     * 获取子分类下的课程列表
     * @param categoryId
     * @param pageNo
     * @param pageSize
     */
    public void loadProgramSets(long categoryId, final int pageNo, int pageSize, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixCategoryProgramBean>> callback){
        // categoryId, pageNo and pageSize are forwarded in that order to getProgramsets, with no range
        // check here.
        ApiManager.getInstance().getCategoryApi().getProgramsets(categoryId, pageNo, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixCategoryProgramBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the message string reaches the caller, so the throwable's type is
                        // not available for telling one kind of failure from another.
                        if (null != callback && null != e){
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixCategoryProgramBean> programBean) {
                        super.onNext(programBean);
                        // Nothing is added here to tie a response to the pageNo it was requested
                        // with, so a caller with overlapping page requests must tell the results
                        // apart itself.
                        if (null != callback){
                            callback.onResponse(programBean);
                        }
                    }
                });
    }

    /**
     * 获取当前课程详细信息
     * @param programId
     * @param userId
     */
    public void loadProgramDetail(long programId, String userId, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixCourseDetailBean>> callback){
        // programId and userId go to getProgramDetail in that order; userId is not checked, so a
        // null or empty id is sent as given.
        ApiManager.getInstance().getCategoryApi().getProgramDetail(programId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixCourseDetailBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != callback && null != e){
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixCourseDetailBean> detailBean) {
                        super.onNext(detailBean);
                        if (null != callback){
                            // The detail wrapper is delivered as received; whether it holds a
                            // usable payload is for the caller to check.
                            callback.onResponse(detailBean);
                        }
                    }
                });
    }

    /**
     * 获取当前课程章节列表
     * @param programId
     */
    public void loadLessonList(long programId, final ZalritixBaseModelCallBack<ZalritixJsonBase<ArrayList<ZalritixLessonBean>>> callback){
        // Lessons come back as an ArrayList inside the wrapper, and no emptiness or null check is
        // made on that list before the callback.
        ApiManager.getInstance().getCategoryApi().getLessonList(programId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ArrayList<ZalritixLessonBean>>>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (null != callback && null != e){
                        callback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onNext(ZalritixJsonBase<ArrayList<ZalritixLessonBean>> lessonListBean) {
                    super.onNext(lessonListBean);
                    if (null != callback){
                        callback.onResponse(lessonListBean);
                    }
                }
            });
    }

    /**
     * 获取当前课程的预览列表
     * @param programId
     */
    public void loadPreviewList(long programId, final ZalritixBaseModelCallBack<ZalritixJsonBase<ArrayList<String>>> callback){
        // Same request shape as loadLessonList, keyed only by programId; here the payload is a
        // list of plain strings.
        ApiManager.getInstance().getCategoryApi().getPreViewList(programId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ArrayList<String>>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != callback && null != e){
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ZalritixJsonBase<ArrayList<String>> previewBean) {
                        super.onNext(previewBean);
                        if (null != callback){
                            callback.onResponse(previewBean);
                        }
                    }
                });
    }

    /**
     * 获取购买须知
     */
    public void loadPurchaseNotice(final ZalritixBaseModelCallBack<ZalritixJsonBase<String>> callback){
        // Takes no arguments, and nothing is cached here, so each call makes a fresh network
        // request for the same notice.
        ApiManager.getInstance().getCategoryApi().getPurchaseNotice()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<String>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != callback && null != e){
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ZalritixJsonBase<String> noticeBean) {
                        super.onNext(noticeBean);
                        if (null != callback){
                            // The notice body is a single String payload, passed on without being
                            // read.
                            callback.onResponse(noticeBean);
                        }
                    }
                });
    }

}
