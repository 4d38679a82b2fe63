/*
 * Shows a strip of seven upcoming days in a RecyclerView and tracks which one is selected. The
 * constructor builds the day list once from ZalritixDateUtils. Binding paints the selected row
 * with a visible background and white text. A click moves the selection and reports the tapped day
 * to the registered OnDateSelectListener. Selection starts on the first day and can be read back
 * through getSelectedDate.
 */
package com.zalritix.education.educationlib.code.view.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixDateUtils;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.order.ZalritixSelectDateBean;

import java.util.ArrayList;
import java.util.List;

public class ZalritixSelectDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ZalritixSelectDateAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    /**
     * The item count is this constant, not dateList's size, so binding assumes buildDateList
     * produced at least seven entries.
     */
    private final int dayCount = 7;
    private List<ZalritixSelectDateBean> dateList = new ArrayList<>();
    /**
     * Index into dateList of the highlighted day; zero selects the first day until a click changes
     * it.
     */
    private int selectedPosition = 0;

    private OnDateSelectListener listener;

    public ZalritixSelectDateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        dateList = buildDateList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.zalritix_layout_select_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ZalritixSelectDateBean date = dateList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // Both branches set every style, so a recycled holder never keeps the look of its
            // previous row.
            vh.itemView.setSelected(selectedPosition == position);
            if (selectedPosition == position) {
                vh.selectBg.setVisibility(View.VISIBLE);
                vh.weekText.setTextColor(context.getResources().getColor(R.color.white));
                vh.dateText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                vh.selectBg.setVisibility(View.INVISIBLE);
                vh.weekText.setTextColor(context.getResources().getColor(R.color.color_phone_text));
                vh.dateText.setTextColor(context.getResources().getColor(R.color.color_phone_text));
            }
            vh.weekText.setText(date.getWeek());
            vh.dateText.setText(date.getMonthAndDay());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, clicks do nothing, not even moving the highlight.
                    if (listener != null) {
                        // The old row is redrawn unselected first. The listener then runs while
                        // selectedPosition still holds the old index, so getSelectedDate during
                        // the callback returns the previous day. Only afterwards is the new row
                        // highlighted. For example, tapping row 3 while row 0 is selected
                        // refreshes row 0, calls back with row 3's bean, then refreshes row 3.
                        notifyItemChanged(selectedPosition);
                        listener.onDateSelected(date, position);
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dayCount;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the bean at the current selection, which stays the first day until a click moves it
     * while a listener is set.
     */
    public ZalritixSelectDateBean getSelectedDate() {
        return dateList.get(selectedPosition);
    }

    /**
     * Zips three parallel lists from ZalritixDateUtils into beans by index; the loop length
     * follows sevenDate, so weekList and the7date must be at least as long or get throws.
     */
    private static List<ZalritixSelectDateBean> buildDateList() {
        List<ZalritixSelectDateBean> list = new ArrayList<>();
        List<String> sevenDate = ZalritixDateUtils.getSevendate();
        List<String> weekList = ZalritixDateUtils.get7week();
        List<String> the7date = ZalritixDateUtils.get7date();
        for (int i = 0; i < sevenDate.size(); i++) {
            ZalritixSelectDateBean bean = new ZalritixSelectDateBean();
            bean.setMonthAndDay(sevenDate.get(i));
            bean.setWeek(weekList.get(i));
            bean.setYearAndMonthAndDay(the7date.get(i));
            list.add(bean);
        }
        return list;
    }

    public interface OnDateSelectListener {
        void onDateSelected(ZalritixSelectDateBean date, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView selectBg;
        TextView weekText;
        TextView dateText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectBg = (ImageView) rootView.findViewById(R.id.iv_select_bg);
            weekText = (TextView) rootView.findViewById(R.id.tv_week);
            dateText = (TextView) rootView.findViewById(R.id.tv_date);
        }
    }
}
