/*
 * Fills the scheduled-class lists using the row layout and holder of
 * ZalritixProjectRecyclerAdapter. setItems stores the rows together with a fromType, and
 * onBindHolder uses that value to choose the row's state text and button labels. For "finished",
 * the buttons also depend on the modes reported by ZalritixCodeManager. Taps are reported by
 * position, and button taps also carry fromType, so one listener can tell the two lists apart.
 * getWeekName turns the row's week code into a day label for the time line.
 */
package com.zalritix.education.educationlib.code.view.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.widget.ZalritixLoadMoreRecyclerAdapter;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectFinishClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 */

public class ZalritixProjectRecyclerFinishAdapter extends ZalritixLoadMoreRecyclerAdapter<RecyclerView.ViewHolder> {
    private List<ZalritixProjectFinishClassBean.ScheduleClassListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnFinishActionListener listener;
    /**
     * Null until setItems is called. While null, onBindHolder runs neither branch and button taps
     * pass null to the listener.
     */
    private String fromType;

    public ZalritixProjectRecyclerFinishAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setFooterId(R.layout.zalritix_recycler_load_more_layout);
    }

    /**
     * Reuses the row layout and holder class of ZalritixProjectRecyclerAdapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.zalritix_project_recycler_item, parent, false);
        return new ZalritixProjectRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is assumed valid, since getItemViewCount reports items.size().
        final ZalritixProjectFinishClassBean.ScheduleClassListBean bean = items.get(position);

        if (!(holder instanceof ZalritixProjectRecyclerAdapter.ViewHolder)) {
            return;
        }
        final ZalritixProjectRecyclerAdapter.ViewHolder normalHolder = (ZalritixProjectRecyclerAdapter.ViewHolder) holder;
        //封面
        ZalritixImageLoader.getInstance().showImageRound(context, bean.getMob_poster(),
                10, R.drawable.ic_image_error, normalHolder.cover);
        //课程名称
        String courseName = bean.getCourse_name() + "(第" + bean.getLesson_in_course() + "课时)";
        // Appends the lesson number, e.g. course "Piano" with lesson_in_course 3 gives
        // "Piano(第3课时)".
        normalHolder.courseName.setText(courseName);
        //上课时间
        String classTimeText = bean.getDate() + " " + getWeekName(bean.getWeek()) + " " + bean.getDuration();
        // Date, day label and duration are joined by spaces. An unknown week code gives an empty
        // label and so two spaces in a row.
        normalHolder.classTime.setText(classTimeText);
        //完成课程数
        normalHolder.finishNum.setVisibility(View.GONE);
        //待预约课程
        normalHolder.waitReservationNum.setVisibility(View.GONE);
        //老师头像
        ZalritixImageLoader.getInstance().showImageCircle(context, bean.getTeacher_avatar(),
                R.drawable.ic_teacher_default_head, normalHolder.teacherHead);
        //老师名字
        normalHolder.teacherName.setText(bean.getTeacher_name());
        //右侧按钮2
        normalHolder.rightButton2.setVisibility(View.VISIBLE);
        // The second button was just made visible, so a holder hidden by an earlier finished row
        // is restored before the branch below sets its texts.
        if ("ready".equals(fromType)) {
            //待上课
            //上课状态
            normalHolder.projectState.setVisibility(View.GONE);
            normalHolder.rightButton1.setText(context.getResources().getString(R.string.string_enter_classroom));
            normalHolder.rightButton2.setText(context.getResources().getString(R.string.string_textbook_preview));
        } else if ("finished".equals(fromType)) {
            //已完成
            normalHolder.projectState.setVisibility(View.VISIBLE);
            normalHolder.projectState.setText("已完成");
            // Both flags are read on every bind from the shared manager. If both are true the
            // isShiXun branch wins, hiding the second button and putting the textbook label on the
            // first.
            boolean isShiXun = ZalritixCodeManager.getInstance().isShiXunMode();
            boolean isFeiBo = ZalritixCodeManager.getInstance().isFeiBoMode();
            if (isShiXun) {
                normalHolder.rightButton2.setVisibility(View.GONE);
                normalHolder.rightButton1.setText(context.getResources().getString(R.string.string_checkout_textbook));
            } else if (isFeiBo) {
                normalHolder.rightButton2.setVisibility(View.VISIBLE);
                normalHolder.rightButton2.setText(context.getResources().getString(R.string.string_checkout_textbook));
                normalHolder.rightButton1.setText(context.getResources().getString(R.string.string_course_playback));
            }
        }

        // fromType and the listener are read from the fields when the tap happens, and a null
        // listener drops the tap.
        normalHolder.rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryAction(position, fromType);
                }
            }
        });

        normalHolder.rightButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryAction(position, fromType);
                }
            }
        });

        // As in the reservation list, only the cover reports an item tap, and it carries no
        // fromType.
        normalHolder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemViewCount() {
        return items.size();
    }

    /**
     * fromType is set together with the data, so the redraw binds every row, and its later taps,
     * for the same list type.
     */
    public void setItems(List<ZalritixProjectFinishClassBean.ScheduleClassListBean> datas, String fromType) {
        items.clear();
        items.addAll(datas);
        this.fromType = fromType;
        notifyDataSetChanged();
    }

    public void setActionListener(OnFinishActionListener listener) {
        this.listener = listener;
    }

    public interface OnFinishActionListener {
        void onPrimaryAction(int position, String fromType);

        void onSecondaryAction(int position, String fromType);

        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder() {
            super(null);
        }
    }

    /**
     * 获取星期
     */
    public String getWeekName(String week) {
        // Codes "1" to "6" give Monday to Saturday labels, and "7" gives Sunday. The checks are
        // independent, but a string equals at most one code, so at most one label is added. Any
        // other value, null included, returns "", e.g. "3" returns "周三" and "0" returns "".
        String weekName = "";
        if ("7".equals(week)) {
            weekName += "周日";
        }
        if ("1".equals(week)) {
            weekName += "周一";
        }
        if ("2".equals(week)) {
            weekName += "周二";
        }
        if ("3".equals(week)) {
            weekName += "周三";
        }
        if ("4".equals(week)) {
            weekName += "周四";
        }
        if ("5".equals(week)) {
            weekName += "周五";
        }
        if ("6".equals(week)) {
            weekName += "周六";
        }
        return weekName;
    }
}
