/*
 * A RecyclerView adapter that appends one footer row after the data rows as a load-more indicator.
 * Subclasses supply the data count, holders and binding. This class reports one extra position,
 * routes the last one to FOOT_TYPE and inflates the footer from the layout given to setFooterId.
 * loadMore shows the footer and loadComplete hides it a second later; both need the footer to have
 * been created by onCreateViewHolder first.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加载更多
 */
public abstract class ZalritixLoadMoreRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter {

    private static final int FOOT_TYPE = 12920;
    private static final int ITEM_TYPE = 44340;

    private View footerView;

    private int footerLayoutId = -1;

    /**
     * 数据项数量,不含底部加载项
     */
    public abstract int getItemViewCount();

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final int getItemCount() {
        // With no data there is no footer either; for example, 5 items give 6 rows, with the
        // footer at position 5.
        if (getItemViewCount() == 0) {
            return 0;
        }
        return getItemViewCount() + 1;
    }

    /**
     * Subclass types must differ from FOOT_TYPE, or onCreateViewHolder treats those rows as the
     * footer.
     */
    public int getItemType(int position) {
        return ITEM_TYPE;
    }

    @Override
    public final int getItemViewType(int position) {
        return position + 1 == getItemCount() ? FOOT_TYPE : getItemType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Without setFooterId, the footer position goes to onCreateHolder and onBindHolder with
        // FOOT_TYPE, so the subclass must handle it.
        if (viewType == FOOT_TYPE && footerLayoutId != -1) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(footerLayoutId, parent, false);
            // Starts hidden and appears only through loadMore.
            footerView.setVisibility(View.GONE);
            holder = new FooterViewHolder(footerView);
        } else {
            holder = onCreateHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FooterViewHolder)) {
            onBindHolder(holder, position);
        }
    }

    public void loadMore() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void setFooterId(@LayoutRes int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
    }

    public void loadComplete() {
        footerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
