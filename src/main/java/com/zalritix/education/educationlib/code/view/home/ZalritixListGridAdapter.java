/*
 * Shows panel entries as image tiles in a RecyclerView, each with a title and an optional play
 * badge, and passes tile taps to a listener by position. The framework callbacks delegate to
 * public createItemViewHolder and bindItemViewHolder, so both paths share one implementation. The
 * constructor replaces a null list with an empty one so getItemCount can always call size().
 * Positions also serve as item ids.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片列表适配器
 */
public class ZalritixListGridAdapter extends RecyclerView.Adapter {
    private static final String TAG = ZalritixListGridAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<ZalritixHomeDataBean.PanelInfoBean.TempInfoBean> items;
    private ItemClickListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public interface ItemClickListener {
        public void onItemClick(int position);

    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }



    public ZalritixListGridAdapter(Context context, List<ZalritixHomeDataBean.PanelInfoBean.TempInfoBean> items) {
        this.context = context;
        // For an empty non-null list, this first stores a new list and the next check then stores
        // the caller's list anyway. Only null input keeps the fresh empty ArrayList, so null gives
        // size 0 and an empty caller list is itself stored.
        if(items==null||items.isEmpty()){
            this.items = new ArrayList<ZalritixHomeDataBean.PanelInfoBean.TempInfoBean>();
        }
        if (items != null) {
            this.items = items;
        }
        inflater = LayoutInflater.from(context);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        return new ViewHolder(inflater.inflate(R.layout.zalritix_category_list_grid_item, parent, false));
    }

    public void bindItemViewHolder(ViewHolder holder, final int position){
        final ZalritixHomeDataBean.PanelInfoBean.TempInfoBean tempInfoBean = items.get(position);
        // An action type of 4 shows the badge and every other value hides it. Both branches are
        // needed because a recycled holder keeps the visibility set for its previous item.
        if(4==tempInfoBean.getAction_type()){
            holder.playLogo.setVisibility(View.VISIBLE);
        } else {
            holder.playLogo.setVisibility(View.GONE);
        }
        ZalritixImageLoader.getInstance().showImageRound(context,tempInfoBean.getImage(),10, R.drawable.ic_image_error,holder.contentImage);
        holder.titleText.setText(tempInfoBean.getName());
        // The listener is replaced on every bind and captures the bind-time position, so a tap
        // reports the index the tile had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

    }

    /**
     * The id equals the position, so an item's id changes whenever it moves. RecyclerView only
     * uses this when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView contentImage;
        ImageView playLogo;
        TextView titleText;


        public ViewHolder(View view) {
            super(view);
            // root is the same view as itemView and is kept only as the base for the lookups
            // below.
            root = view;
            contentImage = (ImageView)root.findViewById(R.id.iv_content);
            playLogo = (ImageView)root.findViewById(R.id.iv_play_logo);
            titleText = (TextView)root.findViewById(R.id.tv_title);
        }

    }
}
