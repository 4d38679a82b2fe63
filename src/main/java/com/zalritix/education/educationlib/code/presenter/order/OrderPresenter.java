/*
 * Sends order-related requests through an OrderModel and routes each result to whichever view
 * interface the stored view implements. The single view field is typed only as ZalritixBaseView,
 * so every callback tests it with instanceof against OrderSignView, TeacherDetailView or
 * TeacherListView before it calls anything. A view that implements none of the interfaces tested
 * in a callback gets no result from it, not even an error. Each public method passes its param to
 * one model call with a new anonymous callback. That callback's onResponse casts the Object
 * response and delegates to handleResponse, and its onFailure passes the model's message to the
 * matching error method.
 */
package com.zalritix.education.educationlib.code.presenter.order;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.order.ZalritixOrderSignData;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryProductSignParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryTeacherParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixUserScheduleLessonParam;
import com.zalritix.education.educationlib.code.bean.teacher.ZalritixTeacherDataBean;
import com.zalritix.education.educationlib.code.contract.order.TeacherOrderContract;
import com.zalritix.education.educationlib.code.model.order.OrderModel;

import java.util.ArrayList;

public class OrderPresenter implements TeacherOrderContract.TeacherOrderPresenter {
    /**
     * Held as the base view type so that one presenter can serve sign, teacher-detail and
     * teacher-list screens. Which results a view can receive depends on the interfaces it
     * implements.
     */
    private ZalritixBaseView<TeacherOrderContract.TeacherOrderPresenter> view;

    private OrderModel model;

    public OrderPresenter(ZalritixBaseView<TeacherOrderContract.TeacherOrderPresenter> view) {
        this.view = view;
        // Each presenter creates its own OrderModel when it is constructed.
        this.model = new OrderModel();
    }

    @Override
    public void querySignProduct(ZalritixQueryProductSignParam params) {
        model.queryProductSign(params, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // Unchecked cast: the response is assumed to wrap ZalritixOrderSignData, and only
                // the ZalritixJsonBase type is actually checked.
                handleResponse((ZalritixJsonBase<ZalritixOrderSignData>)response);
            }

            public void handleResponse(ZalritixJsonBase<ZalritixOrderSignData> response) {
                // If the view is not an OrderSignView, the result is dropped, including any error
                // message.
                if (view instanceof TeacherOrderContract.OrderSignView) {
                    if ("200".equals(response.getCode())) {
                        ZalritixOrderSignData data = response.getData();
                        if (data != null) {
                            // The wrapper's timestamp is copied onto the sign data before display,
                            // so the view reads both from one object. A "200" response with null
                            // data is reported as a sign error with a fixed text instead of
                            // passing null on.
                            data.setTimestamp(response.getTimestamp());
                            ((TeacherOrderContract.OrderSignView) view).showOrderSign(data);
                        } else {
                            ((TeacherOrderContract.OrderSignView) view).showSignError("response.getData()为空！");
                        }
                    } else {
                        ((TeacherOrderContract.OrderSignView) view).showSignError(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (view instanceof TeacherOrderContract.OrderSignView) {
                    ((TeacherOrderContract.OrderSignView) view).showSignError(errorMsg);
                }
            }
        });
    }

    @Override
    public void queryTeachers(ZalritixQueryTeacherParam params) {
        model.queryTeacherList(params, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // Unchecked cast that only checks the ZalritixJsonBase type. A list holding other
                // element types fails only when the view reads an element.
                handleResponse((ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>>)response);
            }

            public void handleResponse(ZalritixJsonBase<ArrayList<ZalritixTeacherDetailsBean>> response) {
                // Only a TeacherDetailView receives the teacher list. Only null is rejected, so an
                // empty list still reaches showTeacherDetails as a success.
                if (view instanceof TeacherOrderContract.TeacherDetailView) {
                    if ("200".equals(response.getCode())) {
                        if (response.getData() != null) {
                            ((TeacherOrderContract.TeacherDetailView) view).showTeacherDetails(response.getData());
                        } else {
                            ((TeacherOrderContract.TeacherDetailView) view).showDetailError("response.getData()为空!");
                        }
                    } else {
                        ((TeacherOrderContract.TeacherDetailView) view).showDetailError(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (view instanceof TeacherOrderContract.TeacherDetailView) {
                    ((TeacherOrderContract.TeacherDetailView) view).showDetailError(errorMsg);
                }
            }
        });
    }

    @Override
    public void scheduleLesson(ZalritixUserScheduleLessonParam params) {
        model.scheduleLesson(params, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // The payload is left as a wildcard because only the code and the message are
                // read.
                handleResponse((ZalritixJsonBase<?>)response);
            }

            public void handleResponse(ZalritixJsonBase<?> response) {
                if ("200".equals(response.getCode())) {
                    // TeacherDetailView is checked first, so a view that implements both
                    // interfaces only ever gets the detail callbacks for a scheduling result.
                    if (view instanceof TeacherOrderContract.TeacherDetailView) {
                        ((TeacherOrderContract.TeacherDetailView) view).showDetailScheduleSuccess();
                    } else if (view instanceof TeacherOrderContract.TeacherListView) {
                        ((TeacherOrderContract.TeacherListView) view).showScheduleSuccess();
                    }
                } else {
                    // A non-"200" code goes to the same failure methods as a model failure, so the
                    // view gets the same callback for both cases.
                    if (view instanceof TeacherOrderContract.TeacherDetailView) {
                        ((TeacherOrderContract.TeacherDetailView) view).showDetailFailure(response.getMessage());
                    } else if (view instanceof TeacherOrderContract.TeacherListView) {
                        ((TeacherOrderContract.TeacherListView) view).showQueryFailure(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (view instanceof TeacherOrderContract.TeacherDetailView) {
                    ((TeacherOrderContract.TeacherDetailView) view).showDetailFailure(errorMsg);
                } else if (view instanceof TeacherOrderContract.TeacherListView) {
                    ((TeacherOrderContract.TeacherListView) view).showQueryFailure(errorMsg);
                }
            }
        });
    }

    @Override
    public void queryTeacherDetail(ZalritixUserScheduleLessonParam params) {
        model.queryTeacherDetail(params, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // This call reuses the schedule-lesson param type and returns a single
                // ZalritixTeacherDataBean. Unlike queryTeachers, the result goes to a
                // TeacherListView; a view that is only a TeacherDetailView gets nothing from it.
                handleResponse((ZalritixJsonBase<ZalritixTeacherDataBean>)response);
            }

            public void handleResponse(ZalritixJsonBase<ZalritixTeacherDataBean> response) {
                if (view instanceof TeacherOrderContract.TeacherListView) {
                    // A code other than "200", a missing data field and a model failure all reach
                    // showQueryError.
                    if ("200".equals(response.getCode())) {
                        if (response.getData() != null) {
                            ((TeacherOrderContract.TeacherListView) view).showTeacherData(response.getData());
                        } else {
                            ((TeacherOrderContract.TeacherListView) view).showQueryError("response.getData()为空！");
                        }
                    } else {
                        ((TeacherOrderContract.TeacherListView) view).showQueryError(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (view instanceof TeacherOrderContract.TeacherListView) {
                    ((TeacherOrderContract.TeacherListView) view).showQueryError(errorMsg);
                }
            }
        });
    }
}
