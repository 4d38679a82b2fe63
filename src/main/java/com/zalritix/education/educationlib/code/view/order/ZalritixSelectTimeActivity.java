/*
 * Lets the user pick a lesson date and time slot, then forwards them to
 * ZalritixSelectTeacherActivity. The ZalritixJumpProgramBean read from the launching intent is
 * updated with the choices and passed on. Dates sit in a horizontal list and times in a
 * three-column grid. The first date's times come from the program timestamp, and any other date's
 * from fixed arguments. The time adapter reports whether its list is empty, which hides or shows
 * the next button and the empty-state view.
 */
package com.zalritix.education.educationlib.code.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixDateUtils;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixSelectDateBean;
import com.zalritix.education.educationlib.code.view.order.adapter.ZalritixSelectDateAdapter;
import com.zalritix.education.educationlib.code.view.order.adapter.ZalritixSelectTimeAdapter;

/**
 * 选择上课时间
 */
public class ZalritixSelectTimeActivity extends ZalritixBaseActivity implements View.OnClickListener {

    private static final String TAG = ZalritixSelectTimeActivity.class.getSimpleName();
    private ImageView leftImage;
    private TextView titleText;
    private RecyclerView dateList;
    private RecyclerView timeList;
    private ZalritixLoadResultView loadResultView;
    private Button nextButton;

    private ZalritixSelectDateAdapter dateAdapter;
    private ZalritixSelectTimeAdapter timeAdapter;
    private ZalritixJumpProgramBean programBean;

    private ZalritixSelectDateBean selectedDate;
    private String selectedTime;

    public ZalritixSelectTimeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_select_time);

        readIntent();
        initViews();
    }

    /**
     * 获取上一个界面传递过来的数据
     */
    private void readIntent() {
        // The launching intent must carry a ZalritixJumpProgramBean under its TAG. initViews and
        // openTeacherSelect use programBean without a null check.
        Intent intent = getIntent();
        programBean = intent.getParcelableExtra(ZalritixJumpProgramBean.TAG);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        leftImage = (ImageView) findViewById(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        dateList = (RecyclerView) findViewById(R.id.rv_date_select);
        timeList = (RecyclerView) findViewById(R.id.rv_time_select);
        loadResultView = (ZalritixLoadResultView) findViewById(R.id.loading_view);
        nextButton = (Button) findViewById(R.id.bt_select_time_next);
        nextButton.setOnClickListener(this);

        titleText.setText(getResources().getString(R.string.string_select_lesson_time));

        dateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        dateList.setItemViewCacheSize(10);
        // Turns off nested scrolling so the horizontal date strip does not take part in nested
        // scrolling with its parent.
        dateList.setNestedScrollingEnabled(false);
        dateAdapter = new ZalritixSelectDateAdapter(this);
        dateList.setAdapter(dateAdapter);

        // Shows the time slots three per row.
        timeList.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));
        timeList.setItemViewCacheSize(30);

        Log.i(TAG, "initView: bean.getTimestamp()--->" +programBean.getTimestamp());
        // timeEmptyListener is a field initializer, so it is already set here. The nextButton and
        // loadResultView it touches are bound above.
        timeAdapter = new ZalritixSelectTimeAdapter(this, timeEmptyListener);
        timeList.setAdapter(timeAdapter);
        // Starts with the same list the position-0 branch of dateSelectListener builds, so the
        // first grid matches what re-selecting the first date shows.
        timeAdapter.setTimeList(ZalritixDateUtils.getTimeList(programBean.getTimestamp()));

        // 选择日期时通知
        dateAdapter.setOnDateSelectListener(dateSelectListener);
      
    }

    /**
     * Runs when the time list changes. An empty list hides the next button, so a date with no
     * slots cannot move on to teacher selection. A non-empty list brings the button back and hides
     * the empty-state view.
     */
    private ZalritixSelectTimeAdapter.OnTimeEmptyListener timeEmptyListener = new ZalritixSelectTimeAdapter.OnTimeEmptyListener() {

        @Override
        public void onEmptyChanged(boolean isEmpty) {
            if (isEmpty) {
                nextButton.setVisibility(View.GONE);
                loadResultView.setState(ZalritixLoadResultView.NO_DATA);
                loadResultView.setTvLoadResult("没有可选择的时间...");
            }else {
                nextButton.setVisibility(View.VISIBLE);
                loadResultView.setState(ZalritixLoadResultView.GONE);
            }

        }
    };

    /**
     * Defined as a field, so it already exists when initViews registers it. By then timeAdapter is
     * also created, which its callback needs.
     */
    private ZalritixSelectDateAdapter.OnDateSelectListener dateSelectListener = new ZalritixSelectDateAdapter.OnDateSelectListener() {
        @Override
        public void onDateSelected(ZalritixSelectDateBean dateBean, int position) {
            // Only the first date uses the program's timestamp. Every other date gets getTimeList
            // with the fixed arguments 8 and 0.
            if (position == 0) {
                timeAdapter.setTimeList(ZalritixDateUtils.getTimeList(programBean.getTimestamp()));
            }else {
                timeAdapter.setTimeList(ZalritixDateUtils.getTimeList(8, 0));
            }
        }
    };
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_left) {
            finish();
        }else if (viewId == R.id.bt_select_time_next) {
            // Either value may be null if nothing is selected. ZalritixSelectTeacherActivity then
            // reports incomplete parameters instead of querying.
            selectedDate = dateAdapter.getSelectedDate();
            selectedTime = timeAdapter.getSelectedTime();
            // 跳转到选择老师界面
            openTeacherSelect();
        }
    }

    /**
     * 打开选择老师界面
     */
    private void openTeacherSelect() {
        // The same programBean instance is updated on each tap of next, so the latest date and
        // time overwrite any earlier selection before the bean is put into the intent.
        Intent intent = new Intent(this,ZalritixSelectTeacherActivity.class);
        programBean.setSelectDateBean(selectedDate);
        programBean.setTime(selectedTime);
        intent.putExtra(ZalritixJumpProgramBean.TAG,programBean);
        startActivity(intent);

    }

}
