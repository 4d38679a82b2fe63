/*
 * Shows a teacher's profile and lets the user book a lesson with that teacher. start packs a
 * details bean into the Intent, and onCreate turns it into lessonParam. onCreate then binds the
 * views and asks an OrderPresenter to query the teacher's details with that param. The presenter
 * answers through the view callbacks: showTeacherData stores teacherData and fills the screen, and
 * until it does, the photo and reserve clicks do nothing. Confirming the booking dialog sends the
 * same lessonParam to scheduleLesson; showScheduleSuccess then opens the success page and closes
 * this one, and failures are logged and shown as a toast.
 */
package com.zalritix.education.educationlib.code.view.teacher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixDialogUtils;
import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.contract.order.TeacherOrderContract;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixUserScheduleLessonParam;
import com.zalritix.education.educationlib.code.bean.teacher.ZalritixTeacherDataBean;
import com.zalritix.education.educationlib.code.presenter.order.OrderPresenter;
import com.zalritix.education.educationlib.code.view.ZalritixVideoActivity;
import com.zalritix.education.educationlib.code.view.free.ZalritixScheduleSuccessActivity;

/**
 * 描述   : 老师详情页
 */
public class ZalritixTeacherDetailActivity extends ZalritixBaseActivity implements View.OnClickListener, TeacherOrderContract.TeacherListView {

    /**
     * Also handed to ZalritixScheduleSuccessActivity.start as the caller's tag when a booking
     * succeeds.
     */
    public static final String TAG = ZalritixTeacherDetailActivity.class.getSimpleName();

    private ImageView backButton;
    private TextView titleText;
    private ImageView blurImage;
    private ImageView photoImage;
    private TextView nameText;
    private TextView scoreText;
    private TextView ageText;
    private TextView teachingAgeText;
    private TextView fromText;
    private TextView teachingCountText;
    private TextView introText;
    private Button reserveButton;

    /** 预约课程的入参, 也用于查询老师数据 */
    private ZalritixUserScheduleLessonParam lessonParam;
    /** 老师详情对象 */
    private ZalritixTeacherDataBean teacherData;

    /** 订单处理接口 */
    private TeacherOrderContract.TeacherOrderPresenter presenter;

    /**
     * The bean is stored under ZalritixTeacherDetailsBean.TAG, the same key readIntentData reads
     * back, so the two must stay in step.
     */
    public static final void start(Context context, ZalritixTeacherDetailsBean bean) {
        Intent intent = new Intent(context, ZalritixTeacherDetailActivity.class);
        intent.putExtra(ZalritixTeacherDetailsBean.TAG, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_teacher_detail);
        // The order matters: lessonParam must exist before loadTeacherData queries with it, and
        // the views must be bound before showTeacherData can write into them.
        readIntentData();
        bindViews();
        loadTeacherData();
    }

    /**
     * Only the back arrow, the photo and the reserve button get listeners, and all three go to
     * this activity's onClick.
     */
    private void bindViews() {
        backButton = findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        blurImage = findViewById(R.id.iv_gaussian_blur);
        photoImage = findViewById(R.id.iv_teacher_photo);
        photoImage.setOnClickListener(this);
        nameText = findViewById(R.id.tv_teacher_name);
        scoreText = findViewById(R.id.tv_teacher_score);
        ageText = findViewById(R.id.tv_teacher_age);
        teachingAgeText = findViewById(R.id.tv_teacher_teaching_age);
        fromText = findViewById(R.id.tv_teacher_from);
        teachingCountText = findViewById(R.id.tv_teacher_teaching_count);
        introText = findViewById(R.id.tv_teacher_introduction);
        reserveButton = findViewById(R.id.bt_reservation);
        reserveButton.setOnClickListener(this);
    }

    /**
     * 功能描述 : <br>
     * 读传递过来的老师数据. <br>
     */
    private void readIntentData() {
        Intent intent = getIntent();
        ZalritixTeacherDetailsBean teacherDetailsBean
                = intent.getParcelableExtra(ZalritixTeacherDetailsBean.TAG);
        // Without the extra, lessonParam stays null and is passed to queryTeacherDetail as it is.
        // The reserve confirmation then shows a toast instead of scheduling.
        if (teacherDetailsBean != null) {
            lessonParam = new ZalritixUserScheduleLessonParam();
            // The date-time slot is copied even when the nested teacher object is missing, so
            // lessonParam can end up with the slot but no ids.
            String dateTimeSlot = teacherDetailsBean.getDate_time_slot();
            ZalritixTeacherDetailsBean.TeacherBean teacherBean = teacherDetailsBean.getTeacher();
            lessonParam.setDate_time_slot(dateTimeSlot);
            if (teacherBean != null) {
                // The numeric ids are sent as strings; for example, an order_id of 12 becomes
                // "12".
                int orderId = teacherBean.getOrder_id();
                int teacherId = teacherBean.getTeacher_id();
                lessonParam.setOrder_id(String.valueOf(orderId));
                lessonParam.setTeacher_id(String.valueOf(teacherId));
            }
        }
    }

    /**
     * 功能描述 : <br>
     * 加载老师基本数据. <br>
     */
    private void loadTeacherData() {
        // The presenter is created only here, so the confirm handler in onClick relies on onCreate
        // having reached this point.
        presenter = new OrderPresenter(this);
        presenter.queryTeacherDetail(lessonParam);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the three registered ones fall
        // through with no effect.
        int viewId = v.getId();
        if (viewId == R.id.img_left) {
            finish();
        } else if (viewId == R.id.iv_teacher_photo) {
            // The video starts only after showTeacherData has stored a non-null bean, so tapping
            // the photo while loading does nothing.
            if (null != teacherData) {
                String videoUrl = teacherData.getVideo();
                ZalritixVideoActivity.start(this, teacherData.getName(), videoUrl);
            }
        } else if (viewId == R.id.bt_reservation) {
            if (null == teacherData) {
                return;
            }
            // The dialog text uses the name and date slot returned by the server in teacherData,
            // not the slot carried in lessonParam.
            ZalritixDialogUtils.TipInfo tipInfo = ZalritixDialogUtils.TipInfo.createTipInfo(
                    "你确定预约" + teacherData.getName() + "老师？",
                    "上课时间：" + teacherData.getDate_time_slot());
            String cancel = getResources().getString(R.string.string_cancel);
            String confirm = getResources().getString(R.string.string_confirm_reservation);
            tipInfo.setCancelBtnText(cancel);
            tipInfo.setSureBtnText(confirm);
            // The first listener belongs to the cancel button and only dismisses; the second
            // listener confirms the booking.
            ZalritixDialogUtils.displayTwoBtnDialog(this, tipInfo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The outcome arrives through showScheduleSuccess or showQueryFailure.
                            if (lessonParam != null) {
                                presenter.scheduleLesson(lessonParam);
                            } else {
                                ZalritixToastUtil.showMessage(ZalritixTeacherDetailActivity.this,
                                        getString(R.string.string_param_not_complete));
                            }
                        }
                    });
        }
    }

    @Override
    public void showTeacherData(ZalritixTeacherDataBean dataBean) {
        // A null bean is ignored and teacherData keeps its previous value, so the photo and
        // reserve clicks stay inactive if nothing has loaded.
        if (dataBean != null) {
            teacherData = dataBean;
            titleText.setText(dataBean.getName());
            ZalritixImageLoader.getInstance().showImage(this, dataBean.getPhoto(),
                    R.color.white, photoImage);
            ZalritixImageLoader.getInstance().showGaussianBlur(this, dataBean.getPhoto(), blurImage);
            nameText.setText(dataBean.getName());

            String strScore = getResources().getString(R.string.string_teacher_score);
            // Each resource string is used as a format pattern that takes one argument;
            // String.valueOf turns the value into text first, so an average of 4.5 is inserted as
            // "4.5".
            scoreText.setText(String.format(strScore, String.valueOf(dataBean.getTeaching_avg())));

            String strAge = getResources().getString(R.string.string_teacher_age);
            ageText.setText(String.format(strAge, String.valueOf(dataBean.getBirthday())));

            String strTeachAge = getResources().getString(R.string.string_teacher_teaching_age);
            teachingAgeText.setText(String.format(strTeachAge, String.valueOf(dataBean.getTeaching_years())));

            String strFrom = getResources().getString(R.string.string_teacher_from);
            fromText.setText(String.format(strFrom, String.valueOf(dataBean.getNationality())));

            String strTeachCount = getResources().getString(R.string.string_teacher_teaching_count);
            teachingCountText.setText(String.format(strTeachCount, String.valueOf(dataBean.getTeaching_times())));

            introText.setText(dataBean.getSelf_intro());
        }
    }

    @Override
    public void showQueryError(String error) {
        Log.e(TAG, "queryTeacherDataFail: " + error);
        ZalritixToastUtil.showMessage(this, error);
    }

    @Override
    public void showScheduleSuccess() {
        //处理完成后跳转预约成功页面
        ZalritixScheduleSuccessActivity.start(this, TAG);
        // Finishing after starting the success page removes this screen from the back stack, so
        // Back does not return to a teacher who is already booked.
        finish();
    }

    @Override
    public void showQueryFailure(String error) {
        Log.e(TAG, "userScheduleFail: " + error);
        ZalritixToastUtil.showMessage(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZalritixDialogUtils.destroy(this);
    }
}
