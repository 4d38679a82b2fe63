/*
 * Turns an integer view type into a RecyclerView holder for a home screen list by inflating a
 * matching layout into the given parent. One LayoutInflater is built from the constructor's
 * context and reused. createViewHolder picks a layout and holder class by type. Each holder looks
 * up its child views once in its constructor, so bind code can reach them through fields. The
 * banner, category and horizontal holders each look up top and bottom gray views under the same
 * two ids, and any unhandled type falls back to a placeholder holder.
 */
package com.zalritix.education.educationlib.code.view.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.businesslib.widget.banner.ZalritixBannerLayout;
import com.zalritix.education.educationlib.R;

/**
 * Description: <RecyclerView.ViewHolder><p>
 */
public class ZalritixHomeViewHolder {

    /**
     * Built once in the constructor and shared by every createViewHolder call.
     */
    private LayoutInflater inflater;

    public ZalritixHomeViewHolder(Context context) {
        inflater = LayoutInflater.from(context);
    }

    // view types: 1 banner, 2 category, 4 horizontal list
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                // attachToRoot is false so the parent supplies layout params without adopting the
                // view, because RecyclerView attaches item views itself and would reject a view
                // that already has a parent.
                holder = new BannerViewHolder(inflater.inflate(R.layout.zalritix_fragment_home_banner, parent, false));
                break;
            case 2:
                holder = new CategoryViewHolder(inflater.inflate(R.layout.zalritix_fragment_home_category, parent, false));
                break;
            case 4:
                holder = new HorizontalViewHolder(inflater.inflate(R.layout.zalritix_fragment_home_horizontal, parent, false));
                break;
            // Any other value, such as 0 or 3, still yields a row from the placeholder layout
            // instead of throwing.
            default:
                holder = new DefaultViewHolder(inflater.inflate(R.layout.zalritix_fragment_home_null, parent, false));
                break;
        }
        return holder;
    }

    /**
     * 默认的Holder，针对未定义
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds only the item view, since the placeholder has no child views to bind.
         */
        public DefaultViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * banner holder
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * This holder is an inner class, so each instance keeps a reference to the enclosing
         * ZalritixHomeViewHolder. The horizontal holder is static and keeps none.
         */
        View grayTop;

        ZalritixBannerLayout banner;

        View grayBottom;

        public BannerViewHolder(View itemView) {
            super(itemView);
            grayTop = itemView.findViewById(R.id.gray_top);
            // The cast requires the view under this id to be a ZalritixBannerLayout; any other
            // widget type there throws ClassCastException when the holder is created.
            banner = (ZalritixBannerLayout) itemView.findViewById(R.id.banner);
            grayBottom = itemView.findViewById(R.id.gray_bottom);
        }
    }

    /**
     * category holder
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        View grayTop;

        ImageView moreIcon;

        TextView categoryTitle;

        TextView categoryMoreInfo;

        RelativeLayout moreLayout;

        RecyclerView gridView;

        View grayBottom;

        public CategoryViewHolder(View itemView) {
            // Each lookup runs once per holder, so a recycled holder is rebound through these
            // fields without searching the view tree again.
            super(itemView);
            grayTop = itemView.findViewById(R.id.gray_top);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more_category);
            categoryTitle = (TextView) itemView.findViewById(R.id.categoryTv);
            categoryMoreInfo = (TextView) itemView.findViewById(R.id.categoryMoreInfo);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);

            // Only the nested list is found here; no adapter or layout manager is set on it in
            // this holder.
            gridView = (RecyclerView) itemView.findViewById(R.id.list_grid_view);
            grayBottom = itemView.findViewById(R.id.gray_bottom);
        }
    }

    /**
     * horizontal holder
     */
    public static class HorizontalViewHolder extends RecyclerView.ViewHolder {

        View grayTop;
        RecyclerView recyclerView;
        View grayBottom;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            grayTop = itemView.findViewById(R.id.gray_top);
            // As with the grid, the nested list is only looked up; nothing is attached to it here.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_recycle_view);
            grayBottom = itemView.findViewById(R.id.gray_bottom);
        }
    }

}
