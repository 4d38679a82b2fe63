/*
 * Shows a paged list of the logged-in user's courses awaiting reservation, loaded through a
 * presenter that answers through showWaitReservations or showWaitError. Several triggers reset to
 * page 1 and call requestCourseList: view creation, resume, being unhidden, a login event,
 * pull-to-refresh and a tap on the result view. Scrolling to the end of a full page requests the
 * next page with loadingMore set. The fields pageIndex, loadingMore, courseList and timestamp are
 * shared by the scroll listener, the request method and both callbacks. Row taps open the program
 * detail or the time selection, using the timestamp from the last response.
 */
package com.zalritix.education.educationlib.code.view.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrClassicFrameLayout;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrDefaultHandler;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrFrameLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.project.contract.ProjectContract;
import com.zalritix.education.educationlib.code.presenter.project.ProjectPresenterImpl;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectWaitReservationBean;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.order.ZalritixSelectTimeActivity;
import com.zalritix.education.educationlib.code.view.project.adapter.ZalritixProjectRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZalritixProjectSonFragment extends ZalritixBaseFragment implements View.OnClickListener, ProjectContract.WaitReservationView {
    private static final String TAG = ZalritixProjectSonFragment.class.getSimpleName();

    public ZalritixProjectSonFragment() {
    }

    private RecyclerView recyclerView;
    private ZalritixPtrClassicFrameLayout refreshLayout;
    private ZalritixLoadResultView loadResultView;

    private Context context;
    private Activity activity;

    private ProjectContract.ProjectPresenter presenter;

    /**
     * Null until the first non-empty response arrives, which is why both click handlers check it.
     * A fresh load replaces it and a load-more appends to it.
     */
    private List<ZalritixProjectWaitReservationBean.CourseListBean> courseList;

    private ZalritixProjectRecyclerAdapter adapter;

    /**
     * Taken from the latest non-null response, even one with no courses, and handed to the time
     * selection screen. It stays 0 until a response arrives.
     */
    private long timestamp;

    private LinearLayoutManager layoutManager;
    /**
     * Written by onScrolled on every scroll and read by onScrollStateChanged when scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * The last page whose rows are shown. Fresh loads set it back to 1, and only a load-more that
     * returns rows advances it.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * True from the moment a next-page request is issued until a presenter callback handles it. It
     * decides whether rows are appended or replaced, and whether the adapter's load-more footer is
     * closed.
     */
    private boolean loadingMore = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getContext();
        this.activity = activity;
        // The presenter gets this fragment as its view, so results come back through
        // showWaitReservations and showWaitError.
        presenter = new ProjectPresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check is needed here
        // and again in onCreateView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zalritix_fragment_project_son, container, false);
        // onDestroyView clears these and unregisters, and a view can be made anew without a new
        // attach or create.
        this.context = getContext();
        this.activity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any pending load-more so the first request for the new view is a fresh page-1
        // load that shows LOADING.
        pageIndex = 1;
        loadingMore = false;
        requestCourseList(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadingMore = false;
        requestCourseList(pageIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.context = null;
        this.activity = null;

        // After this no login events reach the fragment until onCreateView registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the cached context and activity set from this callback as well, since the click
        // handlers and the adapter read them.
        this.context = context;
        this.activity = getActivity();
    }



    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.project_recycler);
        refreshLayout = (ZalritixPtrClassicFrameLayout) root.findViewById(R.id.pull_to_refresh);
        loadResultView = (ZalritixLoadResultView) root.findViewById(R.id.loading_view);
        loadResultView.setOnClickListener(this);

        // Needs context, which onCreateView has just set.
        adapter = new ZalritixProjectRecyclerAdapter(context);

        // Keeps up to 30 off-screen row views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(30);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new ZalritixPtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final ZalritixPtrFrameLayout frame) {
                // The request is posted rather than run inside the refresh callback. The header
                // closes as soon as the request is issued, not when data arrives, and also when
                // the login screen is opened instead.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginState()) {
                            pageIndex = 1;
                            loadingMore = false;
                            requestCourseList(pageIndex);
                        }
                        refreshLayout.refreshComplete();
                    }
                });
            }
        });

        // Load the next page once scrolling stops at the last item of a full page
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when idle on the last item, at least one full page is shown and no
                // load-more is pending. With 10 items, position 9 triggers page pageIndex + 1; with
                // 7 items nothing loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && lastVisiblePosition == layoutManager.getItemCount() - 1
                        && layoutManager.getItemCount() >= pageSize) {
                    // The next page number is not stored here. pageIndex advances only in
                    // showWaitReservations when that page has rows, so after a failed or empty
                    // page the same page is requested again on the next scroll.
                    int nextPageIndex = pageIndex + 1;
                    loadingMore = true;
                    requestCourseList(nextPageIndex);
                    // Matched by adapter.loadComplete in both presenter callbacks, which run it
                    // while loadingMore is still true.
                    adapter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });


        adapter.setActionListener(new ZalritixProjectRecyclerAdapter.OnProjectActionListener() {
            @Override
            public void onReserveClick(int position) {
                // Guards against taps before any course list has been loaded.
                if (courseList == null || courseList.isEmpty()) {
                    return;
                }
                ZalritixProjectWaitReservationBean.CourseListBean bean = courseList.get(position);
                openTimeSelection(bean);
            }

            @Override
            public void onItemClick(int position) {
                if (courseList == null || courseList.isEmpty()) {
                    return;
                }
                ZalritixProjectWaitReservationBean.CourseListBean bean = courseList.get(position);
                openProgramDetail(bean);
            }
        });

    }

    private void openProgramDetail(ZalritixProjectWaitReservationBean.CourseListBean bean) {
        ZalritixJumpProgramBean jumpProgramBean = new ZalritixJumpProgramBean();
        // Maps the course id, mobile poster and name onto the program fields that the detail
        // screen reads.
        jumpProgramBean.setProgramset_id(bean.getCourse_id());
        jumpProgramBean.setPoster(bean.getMob_poster());
        jumpProgramBean.setProgramset_name(bean.getCourse_name());
        ZalritixProgramActivity.start(context, jumpProgramBean);
    }

    private void openTimeSelection(ZalritixProjectWaitReservationBean.CourseListBean bean) {
        ZalritixJumpProgramBean jumpBean = new ZalritixJumpProgramBean();
        // Comes from the last response; if none has arrived yet, 0 is passed.
        jumpBean.setTimestamp(timestamp);
        jumpBean.setOrderNo("");
        // No order number exists yet, so it is sent empty, and the course entry's own id is sent
        // as a string in the order id.
        jumpBean.setOrder_id(String.valueOf(bean.getId()));
        jumpBean.setProgramset_name(bean.getCourse_name());
        jumpBean.setProgramset_id(bean.getCourse_id());
        Intent intent = new Intent(context, ZalritixSelectTimeActivity.class);
        intent.putExtra(ZalritixJumpProgramBean.TAG, jumpBean);
        context.startActivity(intent);
    }

    /**
     * Checks login, then network, before asking the presenter for the given page of pageSize rows.
     * The result arrives later through the view callbacks, not as a return value.
     */
    private void requestCourseList(int page) {
        // Only fresh loads put the result view into LOADING; load-more leaves it as it is.
        if(!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.LOADING);
        }
        ZalritixUserInfoBean userInfo = ZalritixUserInfoService.getInstance().getUser();
        boolean isLogin = ZalritixCodeManager.getInstance().isLogin();
        // Without a stored user or login no request is sent, and NO_DATA is shown.
        if (userInfo == null || !isLogin) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
            return;
        }
        // Checked after login, so a logged-out user with no network sees NO_DATA rather than
        // NO_NETWORK.
        if (!ZalritixInternetUtil.isNetworkConnected(context)) {
            loadResultView.setState(ZalritixLoadResultView.NO_NETWORK);
            return;
        }
        // The user's mobile number is what the presenter receives as the user id.
        String userId = userInfo.getMobile();
        presenter.loadProjectClasses(userId, page, pageSize);
    }

    public static ZalritixProjectSonFragment newInstance() {
        ZalritixProjectSonFragment fragment = new ZalritixProjectSonFragment();
        return fragment;
    }


    /**
     * Delivered on the main thread because it updates views through requestCourseList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ZalritixMessageEventBean event) {
        if (event != null) {
            int type = event.getType();
            // Event type ZALRITIX_LOGIN_IN reloads from page 1; other types are ignored.
            if (type == ZalritixMessageContant.ZALRITIX_LOGIN_IN) {
                pageIndex = 1;
                loadingMore = false;
                requestCourseList(pageIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loading_view) {
            if (checkLoginState()) {
                pageIndex = 1;
                loadingMore = false;
                requestCourseList(pageIndex);
            }
        }
    }

    /**
     * Stricter than the check in requestCourseList, because it also rejects a user with an empty
     * mobile number. On failure it opens the login screen and returns false, so callers skip the
     * reload.
     */
    private boolean checkLoginState() {
        boolean isLogin = ZalritixCodeManager.getInstance().isLogin();
        ZalritixUserInfoBean userInfoBean = ZalritixUserInfoService.getInstance().getUser();
        if (!isLogin || userInfoBean == null || TextUtils.isEmpty(userInfoBean.getMobile())) {
            ZalritixLoginActivity.start(context);
            return false;
        }
        return true;
    }


    @Override
    public void showWaitReservations(ZalritixProjectWaitReservationBean projectWaitServeBean) {
        // The load-more footer is closed before loadingMore is cleared further down, and whichever
        // branch below runs.
        if (loadingMore) {
            adapter.loadComplete();
        }
        if (projectWaitServeBean != null) {
            timestamp = projectWaitServeBean.getTimestamp();
            List<ZalritixProjectWaitReservationBean.CourseListBean> courseList = projectWaitServeBean.getCourse_list();
            if (courseList != null && !courseList.isEmpty()) {
                loadResultView.setState(ZalritixLoadResultView.GONE);
                if (loadingMore) {
                    // For example, with page 1 showing 10 rows, a load-more that returns 10 rows
                    // for page 2 sets pageIndex to 2 and the list to 20 rows.
                    pageIndex++;
                    this.courseList.addAll(courseList);
                } else {
                    // Keeps the response's own list, and later load-more pages are added to that
                    // same list object.
                    this.courseList = courseList;
                }
                // The whole accumulated list is handed over on every successful page, not only the
                // new rows.
                adapter.setItems(this.courseList);
                loadingMore = false;
                return;
            }
        }

        // A null or empty response shows NO_DATA on a fresh load. On load-more it shows GONE
        // and keeps the current list.
        if (!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        } else {
            loadResultView.setState(ZalritixLoadResultView.GONE);
        }
        loadingMore = false;
    }

    @Override
    public void showWaitError(String errorMsg) {
        if (loadingMore) {
            adapter.loadComplete();
        }
        // A failed first load shows NO_DATA; a failed load-more keeps the rows shown.
        if (!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        }
        // Cleared so the next scroll to the end can try the same page again.
        loadingMore = false;
        Log.e(TAG, "onQueryPeojectListFail: " + errorMsg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 each time the fragment is shown again after being hidden.
        if (!hidden) {
            pageIndex = 1;
            loadingMore = false;
            requestCourseList(pageIndex);
        }
    }
}
