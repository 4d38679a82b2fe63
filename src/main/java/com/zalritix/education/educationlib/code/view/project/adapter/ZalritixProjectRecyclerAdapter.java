/*
 * Fills the reservation list. Each row shows a course cover, name and three lesson counts, plus a
 * reserve button. The base load-more adapter calls onCreateHolder, onBindHolder and
 * getItemViewCount, while setItems replaces the data and redraws. Taps on the reserve button and
 * on the cover are reported by row position to the listener given to setActionListener. The nested
 * ViewHolder also serves the finish adapter, which inflates the same layout.
 */
package com.zalritix.education.educationlib.code.view.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.businesslib.widget.ZalritixLoadMoreRecyclerAdapter;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectWaitReservationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 */

public class ZalritixProjectRecyclerAdapter extends ZalritixLoadMoreRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list are not
     * seen until setItems is called again.
     */
    private List<ZalritixProjectWaitReservationBean.CourseListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnProjectActionListener listener;

    public ZalritixProjectRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Hands the footer layout to the base class; row views come from onCreateHolder.
        setFooterId(R.layout.zalritix_recycler_load_more_layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int itemType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        View view = inflater.inflate(R.layout.zalritix_project_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The row layout is shared with ZalritixProjectRecyclerFinishAdapter. This variant hides the
     * teacher, the state and the second button, and shows the waiting, finished and unscheduled
     * lesson counts.
     */
    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // position is taken as a valid index into items, since getItemViewCount reports
        // items.size() as the row count.
        final ZalritixProjectWaitReservationBean.CourseListBean bean = items.get(position);

        if (!(holder instanceof ViewHolder)) {
            // Holders of any other class are left unbound.
            return;
        }
        final ViewHolder normalHolder = (ViewHolder) holder;
        //封面
        ZalritixImageLoader.getInstance().showImageRound(context, bean.getMob_poster(),
                10, R.drawable.ic_image_error, normalHolder.cover);
        //课程名称
        normalHolder.courseName.setText(bean.getCourse_name());
        //待上课课程数
        normalHolder.classTime.setTextColor(context.getResources().getColor(R.color.color_phone_hint));
        String numFormat = context.getResources().getString(R.string.string_wait_class_course_num);
        // The count is turned into text first, so the format's placeholder gets a string: a ready
        // count of 4 is passed as "4". The finished and unscheduled counts below are filled the
        // same way.
        String numTitle = String.format(numFormat, String.valueOf(bean.getReady_lesson_num()));
        normalHolder.classTime.setText(numTitle);
        //完成课程数
        normalHolder.finishNum.setTextColor(context.getResources().getColor(R.color.color_phone_hint));
        String finishNumFormat = context.getResources().getString(R.string.string_finish_num);
        String finishNumTitle = String.format(finishNumFormat, String.valueOf(bean.getFinished_lesson_num()));
        normalHolder.finishNum.setText(finishNumTitle);
        //老师头像
        normalHolder.teacherHead.setVisibility(View.GONE);
        //老师名字
        normalHolder.teacherName.setVisibility(View.GONE);
        //上课状态
        normalHolder.projectState.setVisibility(View.GONE);
        //右侧按钮2
        normalHolder.rightButton2.setVisibility(View.GONE);
        //待预约课程
        String reservationFormat = context.getResources().getString(R.string.string_wait_reservation_num);
        String reservationNum = String.format(reservationFormat, String.valueOf(bean.getUn_schedule_lesson_num()));
        normalHolder.waitReservationNum.setText(reservationNum);
        //右侧按钮1
        normalHolder.rightButton1.setText(context.getResources().getString(R.string.string_reserve));

        // The listener is read when the tap happens, so one set after binding still receives it,
        // and with none set the tap is dropped. The position is the one captured at bind time.
        normalHolder.rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReserveClick(position);
                }
            }
        });

        // Only the cover, not the whole row, reports an item tap.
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
     * Clears before copying, so the list then holds exactly datas, and an empty list empties it.
     * The full redraw rebinds every visible row.
     */
    public void setItems(List<ZalritixProjectWaitReservationBean.CourseListBean> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void setActionListener(OnProjectActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are indexes into the list last passed to setItems.
     */
    public interface OnProjectActionListener {
        void onReserveClick(int position);

        void onItemClick(int position);
    }

    /**
     * Also used as the row holder by ZalritixProjectRecyclerFinishAdapter, which inflates the same
     * layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView cover;
        TextView courseName;
        TextView classTime;
        TextView finishNum;
        TextView projectState;
        TextView waitReservationNum;
        ImageView teacherHead;
        TextView teacherName;
        TextView rightButton1;
        TextView rightButton2;

        /**
         * Looks each view up once, so binding only has to set values.
         */
        public ViewHolder(View view) {
            super(view);
            rootView = view;
            cover = (ImageView) rootView.findViewById(R.id.iv_content);
            courseName = (TextView) rootView.findViewById(R.id.tv_project_name);
            classTime = (TextView) rootView.findViewById(R.id.tv_project_time);
            finishNum = (TextView) rootView.findViewById(R.id.tv_finish_num);
            projectState = (TextView) rootView.findViewById(R.id.tv_project_state);
            waitReservationNum = (TextView) rootView.findViewById(R.id.tv_wait_reservation_num);
            teacherHead = (ImageView) rootView.findViewById(R.id.iv_project_teacher_head);
            teacherName = (TextView) rootView.findViewById(R.id.tv_project_teacher_name);
            rightButton1 = (TextView) rootView.findViewById(R.id.tv_project_right1);
            rightButton2 = (TextView) rootView.findViewById(R.id.tv_project_right2);
        }
    }

}
