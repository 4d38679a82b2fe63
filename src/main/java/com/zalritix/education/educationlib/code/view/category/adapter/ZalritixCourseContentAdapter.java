/*
 * Lists the lessons of a course; each row shows the lesson's number and name, plus a preview label
 * for lessons that allow preview. The framework callbacks delegate to createLessonHolder and
 * bindLesson. setLessons copies in a new list and refreshes, and taps on the preview label go to
 * the registered listener with that lesson.
 */
package com.zalritix.education.educationlib.code.view.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixLessonBean;

import java.util.ArrayList;
import java.util.List;

public class ZalritixCourseContentAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ZalritixLessonBean> lessons;
    private OnLessonClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createLessonHolder.
        bindLesson((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLessonHolder(parent, viewType);
    }

    public ZalritixCourseContentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.lessons = new ArrayList<ZalritixLessonBean>();
    }

    public void setOnLessonClickListener(OnLessonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ViewHolder createLessonHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.zalritix_course_content_item, parent, false));
    }

    public void bindLesson(ViewHolder holder, int position) {
        final ZalritixLessonBean lesson = this.lessons.get(position);
        String format = context.getResources().getString(R.string.string_course_content_name);
        // Lesson number fills the first placeholder and name the second, so lesson 3 named "Intro"
        // fills the format with "3" and "Intro".
        holder.lessonName.setText(String.format(format, String.valueOf(lesson.getLesson_in_course()), lesson.getName()));
        // Visibility is set both ways because holders are recycled; a row reused from a preview
        // lesson would otherwise keep its label shown.
        if (lesson.isIs_preview()) {
            holder.previewText.setVisibility(View.VISIBLE);
        } else {
            holder.previewText.setVisibility(View.GONE);
        }
        // The listener is attached on every row, but a GONE label cannot be tapped, so only
        // preview lessons report clicks.
        holder.previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the lesson captured for this row; with no listener set, the tap is
                // ignored.
                if (clickListener != null) clickListener.onLessonClick(lesson);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.lessons.size();
    }

    /**
     * Copies into the adapter's own list; a null argument makes addAll throw.
     */
    public void setLessons(List<ZalritixLessonBean> lessons) {
        this.lessons.clear();
        this.lessons.addAll(lessons);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView lessonName, previewText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            lessonName = (TextView) rootView.findViewById(R.id.lesson_name);
            previewText = (TextView) rootView.findViewById(R.id.course_text_preview);
        }
    }

    public interface OnLessonClickListener {
        void onLessonClick(ZalritixLessonBean lesson);
    }
}
