/*
 * Fetches two paged lists from the schedule API and reports each result through a
 * ZalritixBaseModelCallBack. Each method packs its arguments into a string form map, starts the
 * request from ApiManager's schedule API on an IO thread and receives the result on the Android
 * main thread. The subscriber forwards each response to callback.onResponse and each non-null
 * error's message to callback.onFailure. Neither method returns anything; results arrive only
 * through the callback.
 */
package com.zalritix.education.educationlib.code.project;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectFinishClassBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectWaitReservationBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectListRepository {
    public void getWaitReservationList(String phone_no, int page_no, int page_size, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixProjectWaitReservationBean>> callback) {
        // Every form value must be a string, so the page numbers are converted: page_no 2 and
        // page_size 10 go out as "2" and "10". A null phone_no is still put into the HashMap as a
        // null value.
        Map<String, String> formMap = new HashMap<>();
        formMap.put("phone_no", phone_no);
        formMap.put("page_no", String.valueOf(page_no));
        formMap.put("page_size", String.valueOf(page_size));

        // subscribeOn moves the request onto Schedulers.io() wherever it appears in the chain,
        // while observeOn makes onNext, onError and onCompleted run on the main thread, so the
        // callback may touch UI.
        ApiManager.getInstance().getScheduleApi()
                .queryProjectList(formMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixProjectWaitReservationBean>>() {


                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixProjectWaitReservationBean> resultJson) {
                        // Each emitted item goes through deliverResponse, which calls the base
                        // onNext before the callback.
                        deliverResponse(resultJson);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class handles the error first; the callback is then told only
                        // when both the throwable and the callback are non-null, and it receives
                        // just getMessage(), which can itself be null.
                        super.onError(e);
                        if (e != null) {
                            if (callback != null) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                    }


                    public void deliverResponse(final ZalritixJsonBase<ZalritixProjectWaitReservationBean> resultJson) {
                        // The base onNext runs before callback.onResponse, so its handling of the
                        // item comes first; a null callback means the result is received and
                        // dropped.
                        super.onNext(resultJson);
                        if (callback != null) {
                            callback.onResponse(resultJson);
                        }
                    }
                });
    }

    public void getFinishedClassList(String phone_no, int page_no, int page_size, String type, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixProjectFinishClassBean>> callback) {
        Map<String, String> formMap = new HashMap<>();
        formMap.put("phone_no", phone_no);
        formMap.put("page_no", String.valueOf(page_no));
        formMap.put("page_size", String.valueOf(page_size));
        // type is the only field added beyond the waiting list's form, and it is sent as given,
        // null included.
        formMap.put("type", type);

        // Same threading and callback path as getWaitReservationList, but it calls
        // queryReadyFinishList and delivers ZalritixProjectFinishClassBean results.
        ApiManager.getInstance().getScheduleApi()
                .queryReadyFinishList(formMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixProjectFinishClassBean>>() {


                    @Override
                    public void onNext(ZalritixJsonBase<ZalritixProjectFinishClassBean> resultJson) {
                        deliverResponse(resultJson);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e != null) {
                            if (callback != null) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                    }


                    public void deliverResponse(final ZalritixJsonBase<ZalritixProjectFinishClassBean> resultJson) {
                        super.onNext(resultJson);
                        if (callback != null) {
                            callback.onResponse(resultJson);
                        }
                    }
                });
    }
}
