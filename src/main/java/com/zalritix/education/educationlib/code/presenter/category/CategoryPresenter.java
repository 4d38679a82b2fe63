/*
 * Connects the category screens to their data source: each load method checks which view
 * sub-interface the single stored view implements, asks CategoryCourseModel for the matching data,
 * and sends the reply back to that view. Every callback treats the string code "200" as success
 * and otherwise shows the response message; transport failures reach the view's showError through
 * onFailure. Because the presenter holds one view, only the load methods whose view type matches
 * do anything, and the rest return without calling the model or the view. Responses arrive as
 * Object and are cast to the expected ZalritixJsonBase payload type inside each callback.
 */
package com.zalritix.education.educationlib.code.presenter.category;

import android.util.Log;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryProgramBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixLessonBean;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.model.category.CategoryCourseModel;
import com.zalritix.education.educationlib.code.model.order.OrderModel;

import java.util.ArrayList;

public class CategoryPresenter implements CategoryContract.CategoryPresenter {

    private static final String TAG = CategoryPresenter.class.getSimpleName();
    /**
     * Set once in the constructor and cast to a narrower view interface in each callback; the
     * instanceof check before each request is what keeps those casts from failing.
     */
    private ZalritixBaseView<CategoryContract.CategoryPresenter> view;
    private CategoryCourseModel categoryModel;
    private OrderModel courseModel;

    /**
     * Creates its own model instances, so each presenter has its own models and shares none with
     * other presenters.
     */
    public CategoryPresenter(ZalritixBaseView<CategoryContract.CategoryPresenter> view) {
        this.view = view;
        categoryModel = new CategoryCourseModel();
        courseModel = new OrderModel();
    }


    @Override
    public void loadCategories() {
        // If the view does not implement CategoryListView, the method does nothing: it sends no
        // request and shows no error.
        if (view instanceof CategoryContract.CategoryListView) {
            categoryModel.loadCategories(new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    // Only the raw ZalritixJsonBase type is checked at runtime; a payload of
                    // another type would throw ClassCastException later, when getData() is used as
                    // a ZalritixCategoryBean.
                    handleResponse((ZalritixJsonBase<ZalritixCategoryBean>) response);
                }

                public void handleResponse(ZalritixJsonBase<ZalritixCategoryBean> response) {
                    // Comparing from the literal side makes a null code count as failure instead
                    // of throwing; a code of "200" with null data is also reported as an error
                    // rather than passed on.
                    if ("200".equals(response.getCode())) {
                        if (response.getData() != null) {
                            ((CategoryContract.CategoryListView) view).showCategories(response.getData().getCategorys());
                        } else {
                            Log.e(TAG, "onResponse: response.getData()为空！");
                            ((CategoryContract.CategoryListView) view).showError("response.getData()为空!");
                        }
                    } else {
                        Log.e(TAG, "onResponse: " + response.getMessage());
                        ((CategoryContract.CategoryListView) view).showError(response.getMessage());
                    }
                }

                // Transport failures pass their message straight to the view without logging,
                // unlike the code-based errors above.
                @Override
                public void onFailure(String errorMsg) {
                    ((CategoryContract.CategoryListView) view).showError(errorMsg);
                }
            });
        }
    }

    @Override
    public void loadCourses(long id, int pageNo, int pageSize) {
        // Only a CourseProgramView gets results; id, pageNo and pageSize go unchanged to
        // loadProgramSets.
        if (view instanceof CategoryContract.CourseProgramView) {
            categoryModel.loadProgramSets(id, pageNo, pageSize, new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ZalritixJsonBase<ZalritixCategoryProgramBean>) response);
                }

                public void handleResponse(ZalritixJsonBase<ZalritixCategoryProgramBean> response) {
                    // Uses the same success rule as loadCategories, code "200" and non-null data,
                    // and then passes on only the courses list.
                    if ("200".equals(response.getCode())) {
                        if (response.getData() != null) {
                            ((CategoryContract.CourseProgramView) view).showCoursePrograms(response.getData().getCourses());
                        } else {
                            Log.e(TAG, "onResponse: response.getData()为空！");
                            ((CategoryContract.CourseProgramView) view).showError("response.getData()为空！");
                        }
                    } else {
                        Log.e(TAG, "onResponse: " + response.getMessage());
                        ((CategoryContract.CourseProgramView) view).showError(response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ((CategoryContract.CourseProgramView) view).showError(errorMsg);
                }
            });
        }
    }

    @Override
    public void loadCourseDetail(long id, String userId) {
        // userId goes to the model together with the course id; nothing here checks it for null.
        if (view instanceof CategoryContract.CourseDetailView) {
            categoryModel.loadProgramDetail(id, userId, new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ZalritixJsonBase<ZalritixCourseDetailBean>) response);
                }

                public void handleResponse(ZalritixJsonBase<ZalritixCourseDetailBean> response) {
                    if ("200".equals(response.getCode())) {
                        if (response.getData() != null) {
                            ZalritixCourseDetailBean data = response.getData();
                            if (data != null) {
                                // Copies the response's timestamp onto the detail bean before
                                // showing it, so the view gets the time along with the course
                                // data; this branch logs nothing, unlike the two methods above.
                                data.setTimestamp(response.getTimestamp());
                                ((CategoryContract.CourseDetailView) view).showCourseDetail(data);
                            } else {
                                ((CategoryContract.CourseDetailView) view).showError("response.getData()为空！");
                            }
                        } else {
                            ((CategoryContract.CourseDetailView) view).showError("response.getData()为空！");
                        }
                    } else {
                        ((CategoryContract.CourseDetailView) view).showError(response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ((CategoryContract.CourseDetailView) view).showError(errorMsg);
                }
            });
        }
    }

    /**
     * Unlike the methods above, a success code passes getData() straight to showLessons with no
     * null check, so the view must accept a null list.
     */
    public void loadLessons(long id) {
        if (view instanceof CategoryContract.LessonListView) {
            categoryModel.loadLessonList(id, new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ZalritixJsonBase<ArrayList<ZalritixLessonBean>>) response);
                }

                public void handleResponse(ZalritixJsonBase<ArrayList<ZalritixLessonBean>> response) {
                    if ("200".equals(response.getCode())) {
                        ((CategoryContract.LessonListView) view).showLessons(response.getData());
                    } else {
                        ((CategoryContract.LessonListView) view).showError(response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ((CategoryContract.LessonListView) view).showError(errorMsg);
                }
            });
        }
    }

    public void loadPreviewList(long id) {
        // Passes the string list to showNames under the same rule, so a null data list with code
        // "200" reaches the view as null.
        if (view instanceof CategoryContract.StringListView) {
            categoryModel.loadPreviewList(id, new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ZalritixJsonBase<ArrayList<String>>) response);
                }

                public void handleResponse(ZalritixJsonBase<ArrayList<String>> response) {
                    if ("200".equals(response.getCode())) {
                        ((CategoryContract.StringListView) view).showNames(response.getData());
                    } else {
                        ((CategoryContract.StringListView) view).showError(response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ((CategoryContract.StringListView) view).showError(errorMsg);
                }
            });
        }
    }

    /**
     * Takes no id; the notice comes back as a String payload and goes to showNotice on success.
     */
    public void loadPurchaseNotice() {
        if (view instanceof CategoryContract.MessageView) {
            categoryModel.loadPurchaseNotice(new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ZalritixJsonBase<String>) response);
                }

                public void handleResponse(ZalritixJsonBase<String> response) {
                    // A null notice string with code "200" is passed to the view unchanged.
                    if ("200".equals(response.getCode())) {
                        ((CategoryContract.MessageView) view).showNotice(response.getData());
                    } else {
                        ((CategoryContract.MessageView) view).showError(response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ((CategoryContract.MessageView) view).showError(errorMsg);
                }
            });
        }
    }

}
