/*
 * Lists teachers as RecyclerView cards and forwards taps on a card or its reservation button to an
 * OnTeacherClickListener as a position. setTeacherList copies the given entries and requests a
 * full refresh. Each later getItemCount call drops entries whose teacher is null, so bound
 * positions and the positions passed to the listener index that filtered list, and getTeacher maps
 * them back to entries. Each card shows avatar, name, age, teaching years, origin and score
 * through localized format strings.
 */
package com.zalritix.education.educationlib.code.view.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ZalritixSelectTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    private List<ZalritixTeacherDetailsBean> teacherList = new ArrayList<>();

    private OnTeacherClickListener listener;

    public ZalritixSelectTeacherAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.zalritix_select_teacher_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The entry is fetched before the holder type check, so position must be valid in the
        // filtered list.
        ZalritixTeacherDetailsBean.TeacherBean teacher = teacherList.get(position).getTeacher();
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            if (teacher != null) {
                // Loads the avatar as a circle, passing the default head drawable to the image
                // loader.
                ZalritixImageLoader.getInstance().showImageCircle(context, teacher.getAvatar(),
                        R.drawable.ic_teacher_default_head, vh.avatarImage);
                vh.nameText.setText(teacher.getName());
                String stringAge = context.getResources().getString(R.string.string_teacher_age);
                // Each resource string is a format with one placeholder, filled here with the
                // birthday value as text. The lines below fill teaching years, nationality and the
                // average score the same way, turning numbers into text with String.valueOf, so a
                // teaching average of 4.5f shows as "4.5".
                vh.ageText.setText(String.format(stringAge, String.valueOf(teacher.getBirthday())));
                int teachingyears = teacher.getTeaching_years();
                vh.teachingAgeText.setText(String.format(context.getResources().getString(R.string.string_teacher_teaching_age),
                        String.valueOf(teachingyears)));
                vh.fromText.setText(String.format(context.getResources().getString(R.string.string_teacher_from), teacher.getNationality()));
                float teachingAvg = teacher.getTeaching_avg();
                vh.scoreText.setText(String.format(context.getResources().getString(R.string.string_teacher_score),
                        String.valueOf(teachingAvg)));
                // The listener field is read at click time, not bind time, so a listener set after
                // binding still receives clicks; position is the value captured when this row was
                // bound.
                vh.reservationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReservationClick(position);
                        }
                    }
                });
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            } else {
                // Without a teacher, every field shows "-" in the same formats, and this branch
                // sets no click listeners.
                ZalritixImageLoader.getInstance().showImageCircle(context, null,
                        R.drawable.ic_teacher_default_head, vh.avatarImage);
                vh.nameText.setText("-");
                String stringAge = context.getResources().getString(R.string.string_teacher_age);
                vh.ageText.setText(String.format(stringAge, "-"));
                vh.teachingAgeText.setText(String.format(context.getResources().getString(R.string.string_teacher_teaching_age),
                        "-"));
                vh.fromText.setText(String.format(context.getResources().getString(R.string.string_teacher_from), "-"));
                vh.scoreText.setText(String.format(context.getResources().getString(R.string.string_teacher_score),
                        "-"));
            }
        }
    }

    /**
     * This count has a side effect. It rewrites teacherList in place, keeping only entries with a
     * non-null teacher. Positions passed to the listener therefore index this filtered list, not
     * the list given to setTeacherList, and getTeacher resolves them. For example, with three
     * entries where the second has no teacher, position 1 refers to the third entry.
     */
    @Override
    public int getItemCount() {
        // An empty list returns zero without filtering.
        if (teacherList == null || teacherList.isEmpty()) {
            return 0;
        } else {
            // Filtering keeps the original order and writes back into the same list object through
            // clear and addAll, so teacherList stays the list that getTeacher and onBindViewHolder
            // read.
            List<ZalritixTeacherDetailsBean> list = new ArrayList<>();
            for (int i = 0; i < teacherList.size(); i++) {
                ZalritixTeacherDetailsBean data = teacherList.get(i);
                if (data.getTeacher() != null) {
                    list.add(data);
                }
            }
            teacherList.clear();
            teacherList.addAll(list);
            return teacherList.size();
        }
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to that list
     * do not reach the adapter; a null argument makes addAll throw NullPointerException.
     */
    public void setTeacherList(List<ZalritixTeacherDetailsBean> list) {
        teacherList.clear();
        teacherList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Takes a position from the listener callbacks, which indexes the filtered list.
     */
    public ZalritixTeacherDetailsBean getTeacher(int position) {
        return teacherList.get(position);
    }

    public void setOnTeacherClickListener(OnTeacherClickListener listener) {
        this.listener = listener;
    }

    public interface OnTeacherClickListener {
        void onItemClick(int position);

        void onReservationClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatarImage;
        TextView nameText;
        TextView ageText;
        TextView teachingAgeText;
        TextView fromText;
        TextView scoreText;
        Button reservationButton;
        View grayBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarImage = (ImageView) rootView.findViewById(R.id.iv_teacher_head);
            reservationButton = (Button) rootView.findViewById(R.id.bt_reservation);
            nameText = (TextView) rootView.findViewById(R.id.tv_teacher_name);
            ageText = (TextView) rootView.findViewById(R.id.tv_teacher_age);
            teachingAgeText = (TextView) rootView.findViewById(R.id.tv_teacher_teaching_age);
            fromText = (TextView) rootView.findViewById(R.id.tv_teacher_from);
            scoreText = (TextView) rootView.findViewById(R.id.tv_teacher_score);
            grayBottom = rootView.findViewById(R.id.gray_bottom);
        }
    }
}
