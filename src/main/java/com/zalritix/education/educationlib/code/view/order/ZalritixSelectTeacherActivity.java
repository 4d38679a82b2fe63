/*
 * Shows the teachers available for the date and time chosen on the previous screen, and lets the
 * user book one of them. readIntent takes the order id, date, time and duration from the
 * ZalritixJumpProgramBean in the launching intent. loadTeachers checks those values and the
 * network, then asks an OrderPresenter for matching teachers. showTeacherDetails or
 * showDetailError then switches between the list and the load-result view. Tapping a row opens
 * that teacher's detail page. Tapping reserve opens a confirmation dialog whose confirm button
 * calls presenter.scheduleLesson; on success the screen opens the schedule-success screen and
 * closes itself.
 */
package com.zalritix.education.educationlib.code.view.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixDateUtils;
import com.zalritix.education.baselib.utils.ZalritixDialogUtils;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.contract.order.TeacherOrderContract;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryTeacherParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixSelectDateBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixUserScheduleLessonParam;
import com.zalritix.education.educationlib.code.presenter.order.OrderPresenter;
import com.zalritix.education.educationlib.code.view.free.ZalritixScheduleSuccessActivity;
import com.zalritix.education.educationlib.code.view.order.adapter.ZalritixSelectTeacherAdapter;
import com.zalritix.education.educationlib.code.view.teacher.ZalritixTeacherDetailActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZalritixSelectTeacherActivity extends ZalritixBaseActivity implements View.OnClickListener, TeacherOrderContract.TeacherDetailView{

    public static final String TAG = ZalritixSelectTeacherActivity.class.getSimpleName();

    private ImageView leftImage;
    private TextView titleText;
    private TextView lessonTimeText;
    private RecyclerView teacherRecyclerView;
    private ZalritixLoadResultView loadResultView;

    /**
     * Lets the reservation dialog take this activity as its context without the anonymous listener
     * holding a strong reference to it.
     */
    private WeakReference<Activity> activityRef;
    private ZalritixSelectTeacherAdapter adapter;
    private ZalritixSelectDateBean selectDateBean;
    private String time;

    private TeacherOrderContract.TeacherOrderPresenter presenter;

    private String orderId;
    private String orderNo;
    private ZalritixJumpProgramBean programBean;
    /**
     * Set only when a query returns a non-empty list, and never cleared by a later empty result;
     * the click handlers use it as a "results loaded" flag.
     */
    private List<ZalritixTeacherDetailsBean> teacherList;
    private int duration;

    public ZalritixSelectTeacherActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_select_teacher);

        // readIntent must run first: initViews reads selectDateBean and time for the header text,
        // and loadTeachers validates the same fields.
        readIntent();
        initViews();
        loadTeachers();
    }

    /**
     * 加载选课老师
     */
    private void loadTeachers() {
        // The presenter is created before the parameter check, so it exists even when no query is
        // sent.
        presenter = new OrderPresenter(this);
        // These fields stay null when the intent or its program bean is missing, or when the
        // previous screen had no date or time selected. In each case the screen shows the empty
        // state and sends no request.
        if (TextUtils.isEmpty(orderId) || selectDateBean == null || TextUtils.isEmpty(time)) {
            ZalritixToastUtil.showMessage(this,"参数信息不完整！");
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
            teacherRecyclerView.setVisibility(View.GONE);
        } else {
            boolean isNetworkConnected = ZalritixInternetUtil.isNetworkConnected(this);
            if (isNetworkConnected){
                // The list stays hidden behind the loading state until showTeacherDetails or
                // showDetailError, the view methods that handle the query outcome, switch the
                // display.
                loadResultView.setState(ZalritixLoadResultView.LOADING);
                teacherRecyclerView.setVisibility(View.GONE);

                ZalritixQueryTeacherParam queryTeacherParam = new ZalritixQueryTeacherParam();
                queryTeacherParam.setOrder_id(orderId);
                queryTeacherParam.setStartDate(selectDateBean.getYearAndMonthAndDay());
                // The query sends the weekday as an index string, not the label the date bean
                // shows; for example, "周三" becomes "2".
                String week = weekToIndex(selectDateBean.getWeek());
                queryTeacherParam.setWeeks(week);
                queryTeacherParam.setTime(time);
                presenter.queryTeachers(queryTeacherParam);
            }else {
                loadResultView.setState(ZalritixLoadResultView.NO_NETWORK);
                teacherRecyclerView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 接收跳转意图携带的数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            programBean = intent.getParcelableExtra(ZalritixJumpProgramBean.TAG);
            if (programBean != null) {
                selectDateBean = programBean.getSelectDateBean();
                orderId = programBean.getOrder_id();
                orderNo = programBean.getOrderNo();
                time = programBean.getTime();
                duration = programBean.getDuration();
            }

        }

    }


    /**
     * 初始化视图
     */
    private void initViews() {
        leftImage = (ImageView) findViewById(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        lessonTimeText = (TextView) findViewById(R.id.tv_lesson_time);
        teacherRecyclerView = (RecyclerView) findViewById(R.id.rv_select_teacher);
        loadResultView = (ZalritixLoadResultView) findViewById(R.id.teacher_loading);
        // Initialized here, after the views are bound and before the adapter listener that reads
        // it is registered.
        activityRef = new WeakReference<Activity>(this);

        titleText.setText(getResources().getString(R.string.string_select_teacher));
        // 缺少日期时由 loadTeachers 提示参数不完整
        if (selectDateBean != null) {
            // For example, a month-and-day of "3/15" becomes "3月15", and the next line makes it
            // "3月15日". The header then reads "上课时间：<week>  (3月15日)  <time>".
            String monthDay = selectDateBean.getMonthAndDay().replace("/", "月");
            String dateText = monthDay + "日";
            lessonTimeText.setText("上课时间：" + selectDateBean.getWeek() + "  (" + dateText + ")" + "  " + time);
        }
        adapter = new ZalritixSelectTeacherAdapter(this);

        teacherRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Keeps up to 30 off-screen rows bound and turns on high-quality drawing caches, so
        // scrolling can reuse rows instead of rebinding them.
        teacherRecyclerView.setItemViewCacheSize(30);
        teacherRecyclerView.setDrawingCacheEnabled(true);
        teacherRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        teacherRecyclerView.setAdapter(adapter);

        // 监听到老师点击时
        adapter.setOnTeacherClickListener(new ZalritixSelectTeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onItemClick(final int position) {

                // Ignores taps until a non-empty teacher list has arrived, because the adapter
                // position is looked up only after that.
                if (teacherList == null || teacherList.isEmpty()) {
                    return;
                }

                ZalritixTeacherDetailsBean detailsBean = adapter.getTeacher(position);
                ZalritixTeacherDetailActivity.start(ZalritixSelectTeacherActivity.this, detailsBean);

            }

            @Override
            public void onReservationClick(final int position) {

                if (teacherList == null || teacherList.isEmpty()) {
                    return;
                }

                ZalritixTeacherDetailsBean detailsBean = adapter.getTeacher(position);
                ZalritixTeacherDetailsBean.TeacherBean teacherBean = detailsBean.getTeacher();
                // The teacher id is an int on the bean, but the schedule parameter takes it as a
                // string.
                int teacher_id = teacherBean.getTeacher_id();
                final ZalritixUserScheduleLessonParam param = new ZalritixUserScheduleLessonParam();
                param.setOrder_id(orderId);
                param.setTeacher_id(String.valueOf(teacher_id));
                // The same date_time_slot value goes into the request and into the dialog text, so
                // the user confirms exactly the slot that will be booked.
                param.setDate_time_slot(detailsBean.getDate_time_slot());
                ZalritixDialogUtils.TipInfo tipInfo = ZalritixDialogUtils.TipInfo.createTipInfo(
                        "你确定预约" + teacherBean.getName() + "老师？", "上课时间：" + detailsBean.getDate_time_slot());
                tipInfo.setCancelBtnText(getResources().getString(R.string.string_cancel));
                tipInfo.setSureBtnText(getResources().getString(R.string.string_confirm_reservation));
                // The cancel button only dismisses the dialog. The confirm button sends the
                // schedule request, whose result comes back through showDetailScheduleSuccess or
                // showDetailFailure.
                ZalritixDialogUtils.displayTwoBtnDialog(activityRef.get(), tipInfo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The final param captured here is sent only on confirm. The dialog is not
                        // dismissed in this branch; the outcome arrives through
                        // showDetailScheduleSuccess or showDetailFailure.
                        presenter.scheduleLesson(param);
                    }
                });
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }

    /**
     * 查询老师成功
     * @param teacherList
     */
    @Override
    public void showTeacherDetails(List<ZalritixTeacherDetailsBean> teacherList) {
        // A null or empty list is treated like a failed query and shows the "no teacher" message.
        // A list from an earlier query, if any, stays in the adapter and in the field.
        if (teacherList != null && teacherList.size()>0) {
            this.teacherList = teacherList;
            loadResultView.setState(ZalritixLoadResultView.GONE);
            teacherRecyclerView.setVisibility(View.VISIBLE);

            adapter.setTeacherList(teacherList);
        }else {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
            loadResultView.setTvLoadResult(getResources().getString(R.string.string_without_teacher));
            teacherRecyclerView.setVisibility(View.GONE);

        }

    }

    /**
     * 查询老师失败
     * @param errorMessage
     */
    @Override
    public void showDetailError(String errorMessage) {
        Log.e(TAG, "queryTeacherListFail: " +errorMessage);
        // Shows the same empty state as an empty result, so the user sees no difference between
        // "no teachers" and a failed query; the detail goes only to the log.
        loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        loadResultView.setTvLoadResult(getResources().getString(R.string.string_without_teacher));
        teacherRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 预约成功
     */
    @Override
    public void showDetailScheduleSuccess() {
        // Passes TAG so the success screen can tell which screen launched it. This screen then
        // finishes, so back does not return to a booked slot.
        ZalritixScheduleSuccessActivity.start(ZalritixSelectTeacherActivity.this, TAG);
        finish();
    }

    /**
     * 预约失败
     * @param error
     */
    @Override
    public void showDetailFailure(String error) {
        Log.e(TAG, "userScheduleFail: " +error);
        // The screen stays open with its list intact, so the user can try another teacher.
        ZalritixToastUtil.showMessage(this,error);
    }

    /**
     * 星期几转换为索引
     * @param week
     */
    private String weekToIndex(String week) {
        String result = null;
        if ("周一".equals(week)) {
            result = "0";
        }else if ("周二".equals(week)) {
            result = "1";
        }else if ("周三".equals(week)) {
            result = "2";
        }else if ("周四".equals(week)) {
            result = "3";
        }else if ("周五".equals(week)) {
            result = "4";
        }else if ("周六".equals(week)) {
            result = "5";
        }else if ("周日".equals(week)) {
            result = "6";
        }else if ("今天".equals(week)) {
            String yearAndMonthAndDay = selectDateBean.getYearAndMonthAndDay();
            String today = ZalritixDateUtils.getWeek(yearAndMonthAndDay);
            result = weekToIndex(today);
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the dialog shown through ZalritixDialogUtils.displayTwoBtnDialog, handing the
        // dialog utility this activity as it is destroyed.
        ZalritixDialogUtils.destroy(this);
    }
}
