/*
 * Turns a view-type code into an inflated row holder for the category grid. createViewHolder picks
 * a layout and wraps it in one of three inner holder classes. Each holder looks up its child views
 * once, when it is constructed, so the adapter's bind step can fill them. Codes 2739 and 2741
 * share the single-grid layout, and 2740 gets the layout with a large lead entry above a grid. Any
 * other code falls back to a placeholder layout with no bound views.
 */
package com.zalritix.education.educationlib.code.view.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.educationlib.R;

/**
 * Builds the panel holders for ZalritixCategroyGridAdapter from its view-type codes. These codes must
 * match the ones returned by that adapter's getItemViewType.
 */
public class ZalritixCategoryGridViewHolder {
    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater layoutInflater;
    public ZalritixCategoryGridViewHolder(Context context) {
        super();
        layoutInflater = LayoutInflater.from(context);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2739:
            case 2741:
                // Inflating with attachToRoot false lets RecyclerView attach the row itself, while
                // passing parent still applies the layout root's size parameters.
                holder = new Mobile1ViewHolder(layoutInflater.inflate(R.layout.zalritix_list_grid_layout_mobile_1, parent, false));
                break;
            case 2740:
                holder = new Mobile2ViewHolder(layoutInflater.inflate(R.layout.zalritix_list_grid_layout_mobile_2, parent, false));
                break;
            default:
                // Also reached by 2770, the code the adapter returns for a null panel or an
                // unknown template name.
                holder = new DefaultViewHolder(layoutInflater.inflate(R.layout.zalritix_fragment_home_null, parent, false));
                break;
        }
        return holder;
    }

    public class Mobile1ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView panelRecyclerView;
        public Mobile1ViewHolder(View itemView) {
            super(itemView);
            // MOBILE1 and MOBILE3 panels both end up here and bind only this nested grid.
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.pannel_recyle_view);
        }
    }

    public class Mobile2ViewHolder extends RecyclerView.ViewHolder {
        ImageView contentImage;
        ImageView playLogo;
        TextView titleText;
        RecyclerView panelRecyclerView;
        public Mobile2ViewHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
            playLogo = (ImageView) itemView.findViewById(R.id.iv_play_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.pannel_recyle_view);
        }
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
