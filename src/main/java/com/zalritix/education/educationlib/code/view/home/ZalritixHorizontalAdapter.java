/*
 * Shows a list of category entries in a RecyclerView, one icon-and-title row each, and reports
 * icon taps to an optional listener by position. The constructor stores the caller's list
 * reference, so later changes to that list appear only once the RecyclerView is told to refresh.
 * getItemCount reads the list size. onBindViewHolder loads the icon through the shared image
 * loader, sets the title and attaches a fresh click listener.
 */
package com.zalritix.education.educationlib.code.view.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;

import java.util.List;

public class ZalritixHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ZalritixHorizontalAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    /**
     * Must not be null, because getItemCount calls size() on it with no check.
     */
    private List<ZalritixHomeDataBean.CategoryInfoBean> categories;

    /**
     * Stays null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private ItemClickListener listener;

    public ZalritixHorizontalAdapter(Context context, List<ZalritixHomeDataBean.CategoryInfoBean> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is ignored and every row uses the same item
        // layout.
        return new ViewHolder(inflater.inflate(R.layout.zalritix_fragment_home_horizontal_item, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ZalritixHomeDataBean.CategoryInfoBean categoryInfoBean = categories.get(position);
        // onCreateViewHolder only creates this ViewHolder, so the check just keeps any other
        // holder type from reaching the cast.
        if(holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            ZalritixImageLoader.getInstance().showImageRound(context,
                    categoryInfoBean.getCategory_icon(),10, R.drawable.ic_image_error, itemHolder.icon);
            itemHolder.title.setText(categoryInfoBean.getCategory_name());


            // A new listener replaces the previous one on each bind. The position it reports is
            // the index at bind time, so if rows move without a rebind, a tap reports the old
            // index.
            itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * onClick reads the field at tap time, so rows that are already bound pick up a new or null
     * listener without rebinding.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.horizontal_img);
            title = (TextView) itemView.findViewById(R.id.horizontal_title);
        }

    }

}
