/*
 * Lists time strings in a RecyclerView with a single selection that a tap moves and
 * getSelectedTime reads back. setTimeList replaces the times and resets the selection to the first
 * entry. It also tells the OnTimeEmptyListener given in the constructor whether the new list is
 * empty.
 */
package com.zalritix.education.educationlib.code.view.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.educationlib.R;

import java.util.ArrayList;
import java.util.List;

public class ZalritixSelectTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    private List<String> timeList = new ArrayList<>();

    /**
     * Index of the highlighted time; it is reset to zero on every setTimeList so it stays within a
     * non-empty new list.
     */
    private int selectedPosition = 0;

    private OnTimeEmptyListener listener;

    public ZalritixSelectTimeAdapter(Context context, OnTimeEmptyListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.zalritix_layout_select_time_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.itemView.setSelected(selectedPosition == position);
            if (selectedPosition == position) {
                // Selection is shown by swapping the background drawable and text color; both
                // branches set both, so recycled holders are restyled.
                vh.selectBg.setImageResource(R.drawable.ic_select_time_selected_bg);
                vh.timeText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                vh.selectBg.setImageResource(R.drawable.ic_select_time_normal_bg);
                vh.timeText.setTextColor(context.getResources().getColor(R.color.color_phone_text));
            }
            vh.timeText.setText(timeList.get(position));
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the date strip, a tap needs no listener: the old row is redrawn
                    // plain, the index moves, and the new row is redrawn highlighted.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    /**
     * With an empty list there is no index zero, and get throws IndexOutOfBoundsException; the
     * empty callback from setTimeList tells callers when that is the case.
     */
    public String getSelectedTime() {
        return timeList.get(selectedPosition);
    }

    public void setTimeList(List<String> list) {
        timeList.clear();
        timeList.addAll(list);
        selectedPosition = 0;
        // The callback fires before notifyDataSetChanged, so the listener sees the new contents
        // before the list has redrawn.
        if (listener != null) {
            if (timeList == null || timeList.isEmpty()) {
                listener.onEmptyChanged(true);
            } else {
                listener.onEmptyChanged(false);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnTimeEmptyListener {
        void onEmptyChanged(boolean isEmpty);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView selectBg;
        TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectBg = (ImageView) rootView.findViewById(R.id.iv_select_time_bg);
            timeText = (TextView) rootView.findViewById(R.id.tv_select_time);
        }
    }
}
