/*
 * Shows a list of courses as cards with a cover image, name, watch and study counts, target text,
 * and lesson count with duration, on top of a load-more base adapter given a footer layout.
 * setPrograms replaces the list and refreshes. onCreateHolder inflates a card, and onBindHolder
 * fills it from the course at that position and sends taps to the registered listener with that
 * position.
 */
package com.zalritix.education.educationlib.code.view.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.businesslib.widget.ZalritixLoadMoreRecyclerAdapter;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryProgramBean;

import java.util.ArrayList;
import java.util.List;

public class ZalritixCategoryRecyclerAdapter extends ZalritixLoadMoreRecyclerAdapter<RecyclerView.ViewHolder> {
    private static final String tag = ZalritixCategoryRecyclerAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<ZalritixCategoryProgramBean.CoursesBean> programs = new ArrayList<ZalritixCategoryProgramBean.CoursesBean>();
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position indexes the course list directly, so it must be below getItemViewCount.
        final ZalritixCategoryProgramBean.CoursesBean program = programs.get(position);
        // Only holders made by onCreateHolder are filled; any other holder type is left as it is.
        if (holder instanceof ViewHolder) {
            ViewHolder vHolder = (ViewHolder) holder;
            String cover = program.getMob_poster();
            ZalritixImageLoader.getInstance().showImageRound(context, cover, 10, R.drawable.ic_image_error, vHolder.cover);
            vHolder.title.setText(program.getName());
            String watchFormat = context.getResources().getString(R.string.string_watch_num);
            String learnFormat = context.getResources().getString(R.string.string_learn_num);
            // Counts are turned into strings first, so the format resources must take %s
            // placeholders; a watch count of 1200 fills the format with "1200".
            vHolder.watchNum.setText(String.format(watchFormat, String.valueOf(program.getWatch_num())));
            vHolder.learnNum.setText(String.format(learnFormat, String.valueOf(program.getStudy_num())));
            vHolder.introduction.setText(program.getTarget());
            String durationFormat = context.getResources().getString(R.string.string_course_duration_text);
            // Lesson count fills the first placeholder and duration the second, so 12 lessons and
            // duration 300 give "12" then "300".
            vHolder.durationText.setText(String.format(durationFormat,
                String.valueOf(program.getLesson_num()), String.valueOf(program.getDuration())));
            // The click reports the position captured at bind time; setPrograms calls
            // notifyDataSetChanged, which rebinds rows so positions match the new list.
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after rows are bound;
                    // with none set, taps do nothing.
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.zalritix_category_recycler_item, parent, false));
    }

    @Override
    public int getItemViewCount() {
        // Counts only courses; the footer layout set in the constructor is not part of this
        // number.
        return programs.size();
    }

    public ZalritixCategoryRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Hands the base adapter the layout to use as its footer.
        setFooterId(R.layout.zalritix_recycler_load_more_layout);
    }

    /**
     * Looks up each card view once by id so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView cover;
        TextView title, watchNum, learnNum, durationText, introduction;
        LinearLayout watchLearnLayout, durationLayout, contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cover = (ImageView) rootView.findViewById(R.id.iv_category);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            watchNum = (TextView) rootView.findViewById(R.id.tv_watch_num);
            learnNum = (TextView) rootView.findViewById(R.id.tv_learn_num);
            watchLearnLayout = (LinearLayout) rootView.findViewById(R.id.watch_learn_layout);
            durationText = (TextView) rootView.findViewById(R.id.course_duration_text);
            durationLayout = (LinearLayout) rootView.findViewById(R.id.course_duration_layout);
            introduction = (TextView) rootView.findViewById(R.id.tv_course_introduction);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.category_item_content);
        }

    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect; a
     * null list makes addAll throw.
     */
    public void setPrograms(List<ZalritixCategoryProgramBean.CoursesBean> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
        notifyDataSetChanged();
    }

    /**
     * Passing null removes the listener and makes taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
