/*
 * Lists the courses of one category page by page, with pull-to-refresh and load-more on scroll.
 * The category id comes from the arguments. page counts from 1, and each request asks for
 * pageSize, which is 10, items. The loadingMore flag tells the presenter callbacks whether an
 * answer is a first page, which replaces the list, or a further page, which is appended and
 * advances page; each callback clears the flag. Refresh, retry and reloadCategory all reset to
 * page 1 before loading, and tapping a row opens the program screen for that course id.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrClassicFrameLayout;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrDefaultHandler;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrFrameLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryProgramBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.presenter.category.CategoryPresenter;
import com.zalritix.education.educationlib.code.view.category.adapter.ZalritixCategoryRecyclerAdapter;

import java.util.List;

public class ZalritixCategoryPageFragment extends ZalritixBaseFragment implements View.OnClickListener, CategoryContract.CourseProgramView {

    private static final String TAG = ZalritixCategoryPageFragment.class.getSimpleName();

    private Context context;
    /**
     * Null until the first page with data arrives; that list is then kept, and later pages are
     * added into it.
     */
    private List<ZalritixCategoryProgramBean.CoursesBean> courses;
    private RecyclerView recyclerView;
    private ZalritixCategoryRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private long categoryId;
    private ZalritixLoadResultView loadResultView;
    private ZalritixPtrClassicFrameLayout refreshLayout;
    private CategoryContract.CategoryPresenter presenter;
    /**
     * Written on every scroll, read when scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * Last page whose data has been shown; it rises only when a load-more returns rows.
     */
    private int page;
    private final int pageSize = 10;
    /**
     * True from a load-more request until its callback answers.
     */
    private boolean loadingMore;

    public ZalritixCategoryPageFragment() {
        page = 1;
        loadingMore = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getLong("category_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zalritix_fragment_category_page, container, false);
        // onDestroyView clears it, and a view can be made anew without a new attach.
        this.context = getContext();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on each new view, because the same fragment instance can get a fresh view.
        page = 1;
        loadingMore = false;
        setListeners();
        loadPage(page, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.context = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getContext();
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_category_page);
        refreshLayout = (ZalritixPtrClassicFrameLayout) rootView.findViewById(R.id.category_pull_to_refresh_frame);
        loadResultView = (ZalritixLoadResultView) rootView.findViewById(R.id.category_page_load_view);
        loadResultView.setOnClickListener(this);
        adapter = new ZalritixCategoryRecyclerAdapter(context);
        // Shows GONE until the first loadPage sets LOADING.
        loadResultView.setState(ZalritixLoadResultView.GONE);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        // The presenter is made here, so setListeners must run before the first loadPage, which
        // uses it.
        presenter = new CategoryPresenter(this);
        adapter.setOnItemClickListener(new ZalritixCategoryRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps before any data has loaded are ignored.
                if (courses != null && !courses.isEmpty()) {
                    ZalritixCategoryProgramBean.CoursesBean bean = courses.get(position);
                    ZalritixJumpProgramBean jumpBean = new ZalritixJumpProgramBean();
                    jumpBean.setProgramset_id(bean.getId());
                    ZalritixProgramActivity.start(context,jumpBean);
                }
            }
        });

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new ZalritixPtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final ZalritixPtrFrameLayout frame) {
                // Posted so it runs after the current refresh callback. refreshComplete follows
                // the request at once, so the pull indicator closes before the answer arrives.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadingMore = false;
                        loadPage(page, pageSize);
                        refreshLayout.refreshComplete();
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops on the last item and at least pageSize items are
                // listed, and no load-more is pending. With 10 items and last visible index 9,
                // page 2 is requested. Fewer than a full page means there is nothing more to fetch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && (lastVisiblePosition == (layoutManager.getItemCount() - 1) && layoutManager.getItemCount() >= pageSize)) {
                    //表示滚动到了底部
                    int nextPage = page + 1;
                    // Set before loadPage so it keeps the list on screen and the answer is treated
                    // as an append. page stays the same until rows come back.
                    loadingMore = true;
                    loadPage(nextPage, pageSize);
                    // Paired with adapter.loadComplete, which both callbacks call while
                    // loadingMore is set.
                    adapter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible index for the bottom check in onScrollStateChanged.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 加载数据
     *
     * @param page
     */
    private void loadPage(int page, int pageSize) {
        // Only a fresh load hides the list and shows LOADING. A load-more keeps the list on
        // screen.
        if (!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.LOADING);
            recyclerView.setVisibility(View.GONE);
        }

        if (ZalritixInternetUtil.isNetworkConnected(context)) {
            // The presenter answers through showCoursePrograms or showError.
            presenter.loadCourses(categoryId, page, pageSize);
        } else {
            loadResultView.setState(ZalritixLoadResultView.NO_NETWORK);
        }
    }

    public static ZalritixCategoryPageFragment newInstance(long categoryId) {
        ZalritixCategoryPageFragment fragment = new ZalritixCategoryPageFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showCoursePrograms(List<ZalritixCategoryProgramBean.CoursesBean> coursesBeanList) {
        // Ends the adapter's load-more state started by loadMore.
        if (loadingMore) {
            adapter.loadComplete();
        }
        // An empty first page shows NO_DATA. An empty load-more just returns to GONE, which
        // marks the end of the data.
        if (coursesBeanList == null || coursesBeanList.size() <= 0) {
            if (!loadingMore) {
                loadResultView.setState(ZalritixLoadResultView.NO_DATA);
            } else {
                loadResultView.setState(ZalritixLoadResultView.GONE);
            }
            loadingMore = false;
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        loadResultView.setState(ZalritixLoadResultView.GONE);
        // Example: page 1 showed 10 rows and a load-more returns 10 more, so page becomes 2 and
        // the list holds 20.
        if (loadingMore) {
            page++;
            this.courses.addAll(coursesBeanList);
        } else {
            // A first page, whether from refresh, retry or reload, replaces the whole list with
            // the presenter's list.
            this.courses = coursesBeanList;
        }
        adapter.setPrograms(this.courses);
        loadingMore = false;
    }

    @Override
    public void showError(String error) {
        // Ends the adapter's load-more state even when the request failed.
        if (loadingMore) {
            adapter.loadComplete();
        }
        Log.e(TAG, "getProgramsetFail: " + error);
        // A failed load-more keeps the rows shown.
        if (!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        }
        loadingMore = false;
    }

    /**
     * Switches to another category and loads its page 1, which replaces the list.
     */
    public void reloadCategory(long categoryId) {
        this.categoryId = categoryId;
        this.page = 1;
        this.loadingMore = false;
        loadPage(page, pageSize);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.category_page_load_view) {//重新加载
            // Shows LOADING at once; the page-1 reload starts 200 ms later, together with the
            // pull-to-refresh animation.
            loadResultView.setState(ZalritixLoadResultView.LOADING);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();//加载
                    page = 1;
                    loadingMore = false;
                    loadPage(page, pageSize);
                }
            }, 200);
        }
    }
}
