/*
 * Renders the panels inside one home category row. Each panel is either a two-column grid of
 * entries or a large lead entry followed by such a grid. getItemViewType maps a panel's template
 * name to a code, ZalritixCategoryGridViewHolder turns that code into a holder, and
 * onBindViewHolder builds a fresh ZalritixListGridAdapter for the panel's nested RecyclerView on
 * every bind. Clicks from the nested views are rewritten as a panel position plus an index into
 * that panel's full entry list, then forwarded to the one OnPanelClickListener set from outside.
 */
package com.zalritix.education.educationlib.code.view.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;

import java.util.ArrayList;
import java.util.List;

public class ZalritixCategroyGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty and is replaced only by a non-null, non-empty constructor argument, so
     * getItemCount never sees null. A given list is kept by reference.
     */
    private List<ZalritixHomeDataBean.PanelInfoBean> panelInfos = new ArrayList<>();
    private final ZalritixCategoryGridViewHolder viewHolderFactory;
    /**
     * Read at click time, not at bind time, so calling setListener after rows are bound still
     * affects them.
     */
    private OnPanelClickListener listener;

    public interface OnPanelClickListener {
        /**
         * itemPosition indexes the panel's full temp_info list, so index 0 is the lead entry of a
         * MOBILE2 panel.
         */
        void onItemClick(int panelPosition, int itemPosition);
    }

    public void setListener(OnPanelClickListener listener) {
        this.listener = listener;
    }

    public ZalritixCategroyGridAdapter(Context context, List<ZalritixHomeDataBean.PanelInfoBean> panelInfos) {
        this.context = context;
        if (panelInfos != null && !panelInfos.isEmpty()){
            this.panelInfos = panelInfos;
        }
        viewHolderFactory = new ZalritixCategoryGridViewHolder(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The method keeps 2770 for a null panel, an unrecognised template name or an out-of-range
        // position.
        int ret = 2770;
        if (this.getItemCount() != 0 && position >= 0 && position < getItemCount()) {
            ZalritixHomeDataBean.PanelInfoBean panelInfoBean = panelInfos.get(position);
            if (panelInfoBean == null) {
                ret = 2770;
            } else if ("MOBILE1".equals(panelInfoBean.getTemp_name())) {
                ret = 2739;
            } else if ("MOBILE2".equals(panelInfoBean.getTemp_name())) {
                ret = 2740;
            } else if ("MOBILE3".equals(panelInfoBean.getTemp_name())) {
                ret = 2741;
            }
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null panel has the placeholder type and no entries.
        final List<ZalritixHomeDataBean.PanelInfoBean.TempInfoBean> tempInfo = panelInfos.get(position) == null ? null : panelInfos.get(position).getTemp_info();
        if (holder instanceof ZalritixCategoryGridViewHolder.Mobile1ViewHolder) {
            ZalritixCategoryGridViewHolder.Mobile1ViewHolder mobile1ViewHolder = (ZalritixCategoryGridViewHolder.Mobile1ViewHolder) holder;

            // Layout manager and adapter are set on every bind because holders are recycled across
            // panels. A MOBILE1 or MOBILE3 panel shows every entry of temp_info in two columns.
            mobile1ViewHolder.panelRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            mobile1ViewHolder.panelRecyclerView.setItemViewCacheSize(10);
            mobile1ViewHolder.panelRecyclerView.setDrawingCacheEnabled(true);
            mobile1ViewHolder.panelRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            ZalritixListGridAdapter gridAdapter = new ZalritixListGridAdapter(context, tempInfo);
            mobile1ViewHolder.panelRecyclerView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new ZalritixListGridAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int itemPosition) {
                    if (listener != null) {
                        // position is the final bind parameter captured here, so a click reports
                        // the panel index this row had when it was last bound.
                        listener.onItemClick(position,itemPosition);
                    }
                }
            });

        } else if (holder instanceof ZalritixCategoryGridViewHolder.Mobile2ViewHolder) {
            ZalritixCategoryGridViewHolder.Mobile2ViewHolder mobile2ViewHolder = (ZalritixCategoryGridViewHolder.Mobile2ViewHolder) holder;
            ZalritixHomeDataBean.PanelInfoBean.TempInfoBean firstTempInfo = tempInfo.get(0);
            // The play badge appears only for action type 4, the type ZalritixHomeAdapter opens as a
            // video.
            if (4 == firstTempInfo.getAction_type()){
                mobile2ViewHolder.playLogo.setVisibility(View.VISIBLE);
            } else {
                mobile2ViewHolder.playLogo.setVisibility(View.GONE);
            }
            mobile2ViewHolder.titleText.setText(firstTempInfo.getName());

            // Loads the lead entry's image with a corner value of 10 and shows the error drawable
            // if loading fails.
            ZalritixImageLoader.getInstance().showImageRound(context, firstTempInfo.getImage(), 10, R.drawable.ic_image_error, mobile2ViewHolder.contentImage);
            mobile2ViewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The lead entry is index 0 of temp_info, so no offset is needed here.
                        listener.onItemClick(position,0);
                    }
                }
            });

            // the first entry is shown large above, the rest go into the grid
            List<ZalritixHomeDataBean.PanelInfoBean.TempInfoBean> tempInfoList = new ArrayList<>();
            // Starting at 1 skips the lead entry, and a single-entry panel gives the grid an empty
            // list. Example: entries A, B, C give the grid B and C.
            for (int i = 1; i < tempInfo.size(); i++) {
                tempInfoList.add(tempInfo.get(i));
            }

            mobile2ViewHolder.panelRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            mobile2ViewHolder.panelRecyclerView.setItemViewCacheSize(10);
            mobile2ViewHolder.panelRecyclerView.setDrawingCacheEnabled(true);
            mobile2ViewHolder.panelRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            ZalritixListGridAdapter gridAdapter = new ZalritixListGridAdapter(context, tempInfoList);
            mobile2ViewHolder.panelRecyclerView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new ZalritixListGridAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int itemPosition) {
                    if (listener != null) {
                        // Adding 1 undoes the skip above. In the example, tapping grid item 0 (B)
                        // reports index 1 of temp_info.
                        listener.onItemClick(position,itemPosition+1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts panels, including null ones, which bind as the placeholder row.
        return panelInfos.size();
    }
}
