/*
 * Issues the order and scheduling requests: fetching a signature for a course purchase, listing
 * teachers for a time window, booking a lesson with a teacher, and loading one teacher's details.
 * Each method first turns its parameter object into a request map, then subscribes on the RxJava
 * io scheduler and delivers to the Android main thread, where the base subscriber's onNext runs
 * before the callback. A null parameter object is only logged and no request is made, so the
 * callback is never called in that case. Callbacks here are used without a null check and must be
 * supplied.
 */
package com.zalritix.education.educationlib.code.model.order;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.base.ZalritixBaseSubscriber;
import com.zalritix.education.educationlib.code.bean.order.ZalritixOrderSignData;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryProductSignParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryTeacherParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixUserScheduleLessonParam;
import com.zalritix.education.educationlib.code.bean.teacher.ZalritixTeacherDataBean;
import com.zalritix.education.educationlib.code.retrofit.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderModel {

    private static final String TAG = OrderModel.class.getSimpleName();

    /**
     * Normalises the parameter object into the signing request and returns the order signature
     * data inside the response wrapper.
     */
    public void queryProductSign(ZalritixQueryProductSignParam param, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixOrderSignData>> callback) {

        // The map is created before the null check, but it is only filled and sent when param is
        // present.
        Map<String, Object> map = new HashMap<>();
        if (param == null) {
            Log.e(TAG, "getProductSign: 请求参数对象为空！");
        } else {
            map.put("student_id", param.getStudent_id());
            // TextUtils.isEmpty covers both null and "", so a missing phone number is sent as an
            // empty cust_id string rather than being omitted or sent as null.
            map.put("cust_id", TextUtils.isEmpty(param.getPhoneNum()) ? "" : param.getPhoneNum());
            // A quantity of 0 is treated as unset and sent as 1, while any other value, for
            // example 3, passes through unchanged.
            map.put("quantity", param.getQuantity() == 0 ? 1 : param.getQuantity());
            map.put("course_id", param.getCourse_id());
            String payWay = "";
            // WEIXIN and ALIPAY are sent as their own names, and any other pay way falls to the
            // default branch and sends an empty pay_way.
            switch (param.getPay_way()) {
                case WEIXIN:
                    payWay = "WEIXIN";
                    break;
                case ALIPAY:
                    payWay = "ALIPAY";
                    break;
                default:
                    break;
            }
            map.put("pay_way", payWay);
            map.put("source", param.getSource());
            ApiManager.getInstance()
                    .getOrderApi()
                    .querySign(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixOrderSignData>>() {
                        @Override
                        public void onNext(ZalritixJsonBase<ZalritixOrderSignData> orderSignDataZalritixJsonBase) {
                            handleResponse(orderSignDataZalritixJsonBase);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The failure reaches the callback as the throwable's message text,
                            // which may be null.
                            callback.onFailure(e.getMessage());
                        }

                        public void handleResponse(ZalritixJsonBase<ZalritixOrderSignData> zalritixJsonBase) {
                            // Calling super.onNext from this helper, rather than from the
                            // overridden onNext, keeps the base subscriber's handling in place
                            // before the wrapper reaches the callback.
                            super.onNext(zalritixJsonBase);
                            callback.onResponse(zalritixJsonBase);
                        }
                    });
        }

    }

    /**
     * Uses a raw Map, so values of any type can go in. The order id, start date, weeks and time
     * come straight from the parameter object, and counts is fixed at the string "1".
     */
    public void queryTeacherList(ZalritixQueryTeacherParam param, final ZalritixBaseModelCallBack<ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>>> callback) {
        Map map = new HashMap<>();
        if (param == null) {
            Log.e(TAG, "getTeacherList: 请求参数对象为空");
        } else {
            map.put("order_id", param.getOrder_id());
            map.put("start_date", param.getStartDate());
            map.put("weeks", param.getWeeks());
            // 默认传1就好了
            map.put("counts", "1");
            map.put("time", param.getTime());
            // The full request map is logged at info level before sending, so the exact parameters
            // of each teacher query appear in the log.
            Log.i(TAG, "getTeacherList: param--->" + map.toString());
            ApiManager.getInstance()
                    .getScheduleApi()
                    .getTeacherList(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>>>() {
                        @Override
                        public void onNext(ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>> zalritixJsonBase) {
                            handleResponse(zalritixJsonBase);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onFailure(e.getMessage());
                        }

                        public void handleResponse(ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>> zalritixJsonBase) {
                            super.onNext(zalritixJsonBase);
                            callback.onResponse(zalritixJsonBase);
                        }
                    });
        }
    }

    /**
     * Books a lesson with one teacher in one slot by sending order_id, teacher_id and
     * date_time_slot. The response carries no typed payload, so the caller judges the outcome from
     * the wrapper alone.
     */
    public void scheduleLesson(ZalritixUserScheduleLessonParam param, final ZalritixBaseModelCallBack<ZalritixJsonBase> callback) {
        if (param == null) {
            Log.e(TAG, "userScheduleLesson: 参数对象为空！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", param.getOrder_id());
            map.put("teacher_id", param.getTeacher_id());
            map.put("date_time_slot", param.getDate_time_slot());
            ApiManager.getInstance()
                    .getScheduleApi()
                    .userScheduleLesson(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase>() {
                        @Override
                        public void onNext(ZalritixJsonBase zalritixJsonBase) {
                            handleResponse(zalritixJsonBase);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onFailure(e.getMessage());
                        }

                        public void handleResponse(ZalritixJsonBase zalritixJsonBase) {
                            super.onNext(zalritixJsonBase);
                            callback.onResponse(zalritixJsonBase);
                        }
                    });
        }
    }

    /**
     * Takes the same parameter type and sends the same three fields as scheduleLesson, but calls
     * the teacher-detail endpoint and returns that teacher's data.
     */
    public void queryTeacherDetail(ZalritixUserScheduleLessonParam param, final ZalritixBaseModelCallBack<ZalritixJsonBase<ZalritixTeacherDataBean>> callback) {
        if (param == null) {
            Log.e(TAG, "userScheduleLesson: 参数对象为空！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", param.getOrder_id());
            map.put("teacher_id", param.getTeacher_id());
            map.put("date_time_slot", param.getDate_time_slot());
            ApiManager.getInstance()
                    .getScheduleApi()
                    .getTeacherDetail(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ZalritixBaseSubscriber<ZalritixJsonBase<ZalritixTeacherDataBean>>() {
                        @Override
                        public void onNext(ZalritixJsonBase<ZalritixTeacherDataBean> zalritixJsonBase) {
                            // The same ordering applies here as in the other handlers: base onNext
                            // first, then the callback.
                            handleResponse(zalritixJsonBase);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onFailure(e.getMessage());
                        }

                        public void handleResponse(ZalritixJsonBase<ZalritixTeacherDataBean> zalritixJsonBase) {
                            super.onNext(zalritixJsonBase);
                            callback.onResponse(zalritixJsonBase);
                        }
                    });
        }
    }
}
