/*
 * Binds the home screen's top-level list. Each ZalritixHomeDataBean becomes a banner row, a
 * horizontal strip of categories or a category block that holds a vertical list of panels.
 * getItemViewType turns the bean's type string into a code, ZalritixHomeViewHolder inflates the
 * matching holder, and onBindViewHolder fills it and then calls bindItemClicks to attach listeners
 * to the nested views it just set up. Each click is resolved back to a bean from the bound row's
 * data and passed to handleAction or openCategory. The adapter also keeps the most recently bound
 * banner, which setAutoPlaying starts or stops.
 */
package com.zalritix.education.educationlib.code.view.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.widget.ZalritixNoScrollLinearlayoutManager;
import com.zalritix.education.businesslib.widget.ZalritixSpaceItemDecoration;
import com.zalritix.education.businesslib.widget.banner.ZalritixBannerLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;
import com.zalritix.education.educationlib.code.view.ZalritixVideoActivity;
import com.zalritix.education.educationlib.code.view.ZalritixWebViewActivity;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;
import com.zalritix.education.educationlib.code.view.free.ZalritixFreePickUpActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level home list with one row per ZalritixHomeDataBean, of type broadcast, panel or category.
 * Clicks on nested entries are resolved back to their beans here and turned into navigation by
 * handleAction.
 */
public class ZalritixHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = ZalritixHomeAdapter.class.getSimpleName();
    /**
     * Owned by the adapter: setItems copies entries into this list instead of keeping the caller's
     * list.
     */
    private List<ZalritixHomeDataBean> items = new ArrayList<>();
    private Context context;
    /**
     * Holds the banner from the most recent banner-row bind. bindItemClicks and setAutoPlaying
     * both act on this field, not on a holder passed to them.
     */
    private ZalritixBannerLayout bannerLayout;
    private ZalritixHomeViewHolder viewHolderFactory;

    public ZalritixHomeAdapter(Context context) {
        this.context = context;
        viewHolderFactory = new ZalritixHomeViewHolder(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The branches below test the holder's class, so the row kind comes from the holder that
        // getItemViewType selected, not from data.getType() read again here.
        final ZalritixHomeDataBean data = items.get(position);

        if (holder instanceof ZalritixHomeViewHolder.BannerViewHolder) {
            List<ZalritixHomeDataBean.BroadcastInfoBean> broadcast_info = data.getBroadcast_info();
            ((ZalritixHomeViewHolder.BannerViewHolder) holder).grayTop.setVisibility(View.GONE);
            ((ZalritixHomeViewHolder.BannerViewHolder) holder).grayBottom.setVisibility(View.GONE);

            // images and typeList are parallel lists built in one pass, so banner index i matches
            // broadcast_info index i. A null or empty broadcast_info gives the banner two empty
            // lists.
            List<String> images = new ArrayList<>();
            List<Integer> typeList = new ArrayList<>();
            if (broadcast_info != null && !broadcast_info.isEmpty()){
                for (ZalritixHomeDataBean.BroadcastInfoBean bean : broadcast_info) {
                    images.add(bean.getImage());
                    typeList.add(bean.getAction_type());
                }
            }
            // Must be assigned before bindItemClicks, which attaches the banner listener through
            // this field.
            bannerLayout = ((ZalritixHomeViewHolder.BannerViewHolder) holder).banner;
            bannerLayout.initBannerImageView(images);//加载图片
            bannerLayout.setBannerImageType(typeList);
            bannerLayout.setItemSpace(15);

            bindItemClicks(holder,data);

        } else if (holder instanceof ZalritixHomeViewHolder.HorizontalViewHolder) {
            ((ZalritixHomeViewHolder.HorizontalViewHolder) holder).grayTop.setVisibility(View.GONE);

            RecyclerView recyclerView = ((ZalritixHomeViewHolder.HorizontalViewHolder) holder).recyclerView;

            List<ZalritixHomeDataBean.CategoryInfoBean> category_info = data.getCategory_info();
            ZalritixHorizontalAdapter adapter = new ZalritixHorizontalAdapter(context, category_info);
            ZalritixNoScrollLinearlayoutManager linearlayoutManager = new ZalritixNoScrollLinearlayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Layout manager, spacing decoration and cache settings are applied only on the first
            // bind of this holder's RecyclerView. Without the guard, a recycled holder would add
            // another ZalritixSpaceItemDecoration on every bind. The adapter itself is replaced
            // each time.
            if (recyclerView.getAdapter() == null){
                recyclerView.setLayoutManager(linearlayoutManager);
                recyclerView.addItemDecoration(new ZalritixSpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.dimen_6)));
                recyclerView.setItemViewCacheSize(10);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }
            // Must be set before bindItemClicks, which finds the click target through
            // recyclerView.getAdapter().
            recyclerView.setAdapter(adapter);

            bindItemClicks(holder,data);

        } else if (holder instanceof ZalritixHomeViewHolder.CategoryViewHolder) {
            ((ZalritixHomeViewHolder.CategoryViewHolder) holder).grayTop.setVisibility(View.GONE);

            ZalritixImageLoader.getInstance().showImage(context,data.getIcon(),
                    R.color.color_default_error, ((ZalritixHomeViewHolder.CategoryViewHolder) holder).moreIcon);
            ((ZalritixHomeViewHolder.CategoryViewHolder) holder).categoryTitle.setText(data.getName());
            ((ZalritixHomeViewHolder.CategoryViewHolder) holder).moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the id at click time from the bean captured for this bind.
                    openCategory(data.getCategory_id());
                }
            });

            List<ZalritixHomeDataBean.PanelInfoBean> panel_info = data.getPanel_info();
            ZalritixNoScrollLinearlayoutManager linearlayoutManager = new ZalritixNoScrollLinearlayoutManager(context, LinearLayoutManager.VERTICAL, false);

            RecyclerView gridView = ((ZalritixHomeViewHolder.CategoryViewHolder) holder).gridView;
            // Unlike the horizontal strip, this list gets a new layout manager and a new panel
            // adapter on every bind. It adds no item decoration, so repeated setup does not
            // accumulate.
            gridView.setLayoutManager(linearlayoutManager);
            gridView.setDrawingCacheEnabled(true);
            gridView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            gridView.setItemViewCacheSize(10);
            // The new adapter has no listener until bindItemClicks below attaches one.
            gridView.setAdapter(new ZalritixCategroyGridAdapter(context, panel_info));

            bindItemClicks(holder,data);

        }
    }

    /**
     * Only has an effect when hosted by ZalritixEduMainActivity; otherwise the click does nothing.
     */
    private void openCategory(long category_id) {
        if (context instanceof ZalritixEduMainActivity){
            ((ZalritixEduMainActivity) context).showCategory(category_id);
        }
    }

    /**
     * Relies on onBindViewHolder having already set the nested adapter or bannerLayout, since it
     * reaches them through the holder or the field. Each listener captures data, so any index
     * reported by a nested view is looked up in this row's bean lists at click time.
     */
    private void bindItemClicks(RecyclerView.ViewHolder holder, final ZalritixHomeDataBean data) {
        //设置点击事件
        if (holder instanceof ZalritixHomeViewHolder.BannerViewHolder){
            bannerLayout.setOnBannerItemClickListener(new ZalritixBannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    List<ZalritixHomeDataBean.BroadcastInfoBean> broadcast_info = data.getBroadcast_info();
                    if (broadcast_info != null && !broadcast_info.isEmpty()){
                        // The banner's position is used directly as an index into broadcast_info,
                        // which lines up because images was built from the same list in order.
                        ZalritixHomeDataBean.BroadcastInfoBean broadcastInfoBean = broadcast_info.get(position);
                        handleAction(broadcastInfoBean);
                    }
                }
            });

        } else if (holder instanceof ZalritixHomeViewHolder.HorizontalViewHolder){
            RecyclerView.Adapter horizonAdapter = ((ZalritixHomeViewHolder.HorizontalViewHolder) holder).recyclerView.getAdapter();
            // When the strip's RecyclerView holds any other adapter, no listener is attached.
            if (horizonAdapter != null && horizonAdapter instanceof ZalritixHorizontalAdapter){
                ((ZalritixHorizontalAdapter) horizonAdapter).setOnItemClickListener(new ZalritixHorizontalAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        List<ZalritixHomeDataBean.CategoryInfoBean> category_info = data.getCategory_info();
                        if (category_info != null && !category_info.isEmpty()){
                            ZalritixHomeDataBean.CategoryInfoBean categoryInfoBean = category_info.get(position);
                            if (categoryInfoBean != null) {
                                openCategory(categoryInfoBean.getCategory_id());
                            }
                        }
                    }
                });
            }
            //设置分类的子项点击事件
        } else if (holder instanceof ZalritixHomeViewHolder.CategoryViewHolder){
            RecyclerView.Adapter categoryAdapter = ((ZalritixHomeViewHolder.CategoryViewHolder) holder).gridView.getAdapter();
            if (categoryAdapter != null && categoryAdapter instanceof ZalritixCategroyGridAdapter){
                ((ZalritixCategroyGridAdapter) categoryAdapter).setListener(new ZalritixCategroyGridAdapter.OnPanelClickListener() {
                    @Override
                    public void onItemClick(int panelPosition, int itemPosition) {
                        List<ZalritixHomeDataBean.PanelInfoBean> panel_info = data.getPanel_info();
                        if (panel_info != null && !panel_info.isEmpty()){
                            // panelPosition is the panel's index within panel_info, as reported by
                            // ZalritixCategroyGridAdapter.
                            ZalritixHomeDataBean.PanelInfoBean panelInfoBean = panel_info.get(panelPosition);
                            if (panelInfoBean != null){
                                List<ZalritixHomeDataBean.PanelInfoBean.TempInfoBean> temp_info = panelInfoBean.getTemp_info();
                                if (temp_info != null && !temp_info.isEmpty()){
                                    // itemPosition is already an index into the full temp_info,
                                    // including the offset of one that ZalritixCategroyGridAdapter
                                    // adds for MOBILE2 panels.
                                    ZalritixHomeDataBean.PanelInfoBean.TempInfoBean tempInfoBean = temp_info.get(itemPosition);
                                    handleAction(tempInfoBean);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Dispatches on action_type. Type 1 opens a program set whose id is parsed from
     * action_content, 4 plays a video from action_content, 5 opens action_url in a web view, and 6
     * opens the free pick-up screen, or the login screen first. Any other value shows a toast, and
     * a null bean does nothing. Banner and panel entries both arrive here as HomeInfoBean.
     */
    private void handleAction(ZalritixHomeDataBean.HomeInfoBean bean) {
        if (bean != null){
            int action_type = bean.getAction_type();
            String action_content = bean.getAction_content();
            String name  = bean.getName();
            String action_url = bean.getAction_url();
            if (1 == action_type){
                ZalritixJumpProgramBean jumpProgramBean = new ZalritixJumpProgramBean();
                // An empty id and an id that Long.parseLong rejects, such as "12a", show the same
                // toast, and no screen opens.
                if (TextUtils.isEmpty(action_content)) {
                    ZalritixToastUtil.showMessage(context,"错误的课程id无法跳转!");
                } else {
                    try {
                        jumpProgramBean.setProgramset_id(Long.parseLong(action_content));
                        jumpProgramBean.setPoster(bean.getImage());
                        jumpProgramBean.setProgramset_name(bean.getName());
                        ZalritixProgramActivity.start(context,jumpProgramBean);
                    } catch (NumberFormatException e) {
                        ZalritixToastUtil.showMessage(context,"错误的课程id无法跳转!");
                    }
                }
            } else if (4 == action_type){
                ZalritixVideoActivity.start(context,name,action_content);
            } else if (5 == action_type) {
                ZalritixWebViewActivity.start(context,name,action_url);
            } else if (6 == action_type) {
                boolean isLogin = ZalritixCodeManager.getInstance().isLogin();
                // Login comes first unless the user is logged in and has a non-empty stored phone
                // number. The login screen receives the pick-up screen's simple class name.
                if (TextUtils.isEmpty(ZalritixCodeManager.getInstance().getUserPhone()) || !isLogin){
                    ZalritixLoginActivity.start(context,ZalritixFreePickUpActivity.class.getSimpleName());
                } else {
                    ZalritixFreePickUpActivity.start(context);
                }
            } else {
                ZalritixToastUtil.showMessage(context,"未知type无法跳转！");
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 100 covers null entries and unrecognized types. The codes are passed to
        // ZalritixHomeViewHolder.createViewHolder.
        int ret = 100;
        // Guards items.get against an out-of-range position, so an empty list always yields 100.
        if (this.getItemCount() != 0 && position >= 0 && position < getItemCount()) {
            ZalritixHomeDataBean homeDataBean = items.get(position);
            if (homeDataBean == null){
                ret = 100;
            } else if ("broadcast".equals(homeDataBean.getType())){
                ret = 1;
            } else if ("category".equals(homeDataBean.getType())){
                // Example: a bean with type "category" gets 4, while one with any other unlisted
                // type string keeps 100.
                ret = 4;
            } else if ("panel".equals(homeDataBean.getType())){
                ret = 2;
            }
        }
        return ret;
    }

    /**
     * Clears and then copies, so the caller's list is not kept. notifyDataSetChanged rebinds every
     * row, which also rebuilds the nested adapters and their listeners.
     */
    public void setItems(List<ZalritixHomeDataBean> homeDataBeen) {
        items.clear();
        items.addAll(homeDataBeen);
        notifyDataSetChanged();
    }

    /**
     * Acts only on bannerLayout, the last banner bound, and does nothing before any banner row has
     * been bound.
     */
    public void setAutoPlaying(boolean isAuto) {
        if (bannerLayout != null){
            bannerLayout.setAutoPlaying(isAuto);
        }
    }
}
