/*
 * Shows a paged list of the signed-in user's class sessions, either upcoming or completed
 * depending on the "type" argument, and turns taps into joining a room, starting a playback,
 * opening a textbook preview or opening a course page. loadData checks login and network, sets the
 * result view's state and asks the presenter for one page. The presenter answers through
 * showFinishedClasses or showFinishError, which either replace classList or append to it and then
 * hand it to the adapter. The shared loadingMore flag and the per-type page counters link
 * scroll-triggered next-page requests to those answers. Every refresh path (view creation, resume,
 * unhide, pull, result-view tap and login event) clears the flag, resets the counter to 1 and
 * requests the first page.
 */
package com.zalritix.education.educationlib.code.view.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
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
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.eduhad.ZalritixRecordBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectFinishClassBean;
import com.zalritix.education.educationlib.code.model.classroom.ClassRoomModel;
import com.zalritix.education.educationlib.code.presenter.project.ProjectPresenterImpl;
import com.zalritix.education.educationlib.code.project.contract.ProjectContract;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.project.activity.ZalritixTextbookPreviewActivity;
import com.zalritix.education.educationlib.code.view.project.adapter.ZalritixProjectRecyclerFinishAdapter;
import com.zalritix.education.educationlib.qrroom.RoomJoinHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已完成课程项目
 */
public class ZalritixProjectFinishFragment extends ZalritixBaseFragment implements View.OnClickListener, ProjectContract.FinishedClassView {

    private final static String TAG = ZalritixProjectSonFragment.class.getSimpleName();

    private Context context;
    private Activity activity;
    /**
     * Weak reference to the attached activity, handed to RoomJoinHelper when joining a class room;
     * it is built only in onAttach(Activity), so onCreateView does not renew it.
     */
    private WeakReference<Activity> activityRef;

    private ZalritixPtrClassicFrameLayout ptrFrame;
    private ZalritixLoadResultView loadResultView;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ZalritixProjectRecyclerFinishAdapter finishAdapter;
    /**
     * Updated on every onScrolled and read when scrolling stops, to tell whether the last row is
     * on screen.
     */
    private int lastVisiblePosition;

    /**
     * Never reassigned, so it stays 1 and every refresh path passes it as the first page.
     */
    private int page = 1;
    /**
     * Last page number loaded for each type; only the counter matching fragmentType is used, and
     * it grows only when a next page comes back with rows.
     */
    private int readyPage = 1;
    private int finishedPage = 1;
    /**
     * Rows asked for per request, and also the minimum row count before reaching the end triggers
     * a next page, so a short first page of, say, 7 rows never asks for page 2.
     */
    private final int PAGE_SIZE = 10;
    /**
     * True while a next-page request is pending. It stops loadData from setting LOADING and makes
     * showFinishedClasses append instead of replace.
     */
    private boolean loadingMore;

    /**
     * Null until the first non-empty page arrives; a first page replaces the reference with the
     * presenter's list, and later pages are added into that same list, so the action listeners
     * check for null and empty before indexing.
     */
    private List<ZalritixProjectFinishClassBean.ScheduleClassListBean> classList;

    /**
     * Expected to be "ready" or "finished"; any other value leaves the counters untouched and
     * sends no request.
     */
    private String fragmentType;

    public ZalritixProjectFinishFragment() {
        loadingMore = false;
    }

    /**
     * The type is stored under the "type" key, which onCreate reads back.
     */
    public static ZalritixProjectFinishFragment newInstance(String fragmentType) {
        ZalritixProjectFinishFragment fragment = new ZalritixProjectFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ProjectContract.ProjectPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getContext();
        this.activity = activity;

        activityRef = new WeakReference<>(this.activity);

        // The presenter reports back through showFinishedClasses and showFinishError on this
        // fragment.
        presenter = new ProjectPresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fragmentType = getArguments().getString("type");
        }

        // Checked first because onCreateView also registers, and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zalritix_fragment_project_son, container, false);
        // onDestroyView clears these and unregisters, and a view can be made anew without a new
        // attach or create.
        context = getContext();
        activity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingMore = false;
        if ("ready".equals(fragmentType)) {
            readyPage = 1;
        } else if ("finished".equals(fragmentType)) {
            finishedPage = 1;
        }
        // Requests page 1 as soon as the view exists; onResume, which follows on a fresh view,
        // requests page 1 again.
        loadData(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context = null;
        activity = null;

        // Pairs with the registration in onCreateView, so login events are not received while
        // there is no view to update.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.project_recycler);
        ptrFrame = (ZalritixPtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh);
        loadResultView = (ZalritixLoadResultView) view.findViewById(R.id.loading_view);
        loadResultView.setOnClickListener(this);

        // Uses the context taken in onCreateView just before this call.
        finishAdapter = new ZalritixProjectRecyclerFinishAdapter(context);

        recyclerView.setItemViewCacheSize(30);//设置ViewCache最大数值为30
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDrawingCacheEnabled(true);//设置绘图缓存是否可用.设置true,优先从绘图缓存获取数据
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(finishAdapter);

        // Keeps sideways swipes from starting a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new ZalritixPtrDefaultHandler() {
            @Override
            public void onRefreshBegin(ZalritixPtrFrameLayout frame) {
                // Posted, so the reload runs after the pull gesture is handled. The header closes
                // as soon as the request is sent, not when data arrives, and also when the login
                // screen is opened instead.
                ptrFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLogin()) {
                            loadingMore = false;
                            if ("ready".equals(fragmentType)) {
                                readyPage = 1;
                            } else if ("finished".equals(fragmentType)) {
                                finishedPage = 1;
                            }
                            loadData(page);
                        }
                        ptrFrame.refreshComplete();
                    }
                });
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //页面滑动到最后一个item
                // Not while a next page is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && lastVisiblePosition == (layoutManager.getItemCount() - 1) && layoutManager.getItemCount() >= PAGE_SIZE) {
                    // Example: with 10 rows and the last visible index at 9, 9 == 10 - 1 and 10 >=
                    // 10, so a "finished" list asks for finishedPage + 1 = 2. The flag is set
                    // before the request so that loadData keeps the rows visible and the answer is
                    // appended.
                    loadingMore = true;
                    if ("ready".equals(fragmentType)) {
                        int nextPage = readyPage + 1;
                        loadData(nextPage);
                    } else if ("finished".equals(fragmentType)) {
                        int nextPage = finishedPage + 1;
                        loadData(nextPage);
                    }

                    // Shows the adapter's load-more state; both result callbacks call loadComplete
                    // while loadingMore is still set.
                    finishAdapter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The last visible position can be -1 when the list has no rows.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });


        finishAdapter.setActionListener(new ZalritixProjectRecyclerFinishAdapter.OnFinishActionListener() {
            @Override
            public void onPrimaryAction(int position, String fragmentType) {
                if (classList == null || classList.isEmpty()) {
                    return;
                }
                if ("ready".equals(fragmentType)) {
                    ZalritixProjectFinishClassBean.ScheduleClassListBean classListBean = classList.get(position);
                    if (classListBean != null) {
                        RoomJoinHelper.getInstance().joinClassRoom(activityRef, classListBean.getId());
                    }
                } else if ("finished".equals(fragmentType)) {
                    if (classList == null || classList.isEmpty()) {
                        return;
                    }
                    ZalritixProjectFinishClassBean.ScheduleClassListBean classListBean = classList.get(position);
                    if (classListBean != null) {
                        boolean shiXunMode = ZalritixCodeManager.getInstance().isShiXunMode();
                        boolean feiBoMode = ZalritixCodeManager.getInstance().isFeiBoMode();
                        if (shiXunMode) {
                            // A lesson id of zero or less means there is no courseware, so only a
                            // toast is shown.
                            if (classListBean.getLesson_id() <= 0) {
                                ZalritixToastUtil.showMessage(context, "该课时暂时不支持查看课件！");
                            } else {
                                ZalritixTextbookPreviewActivity.start(context, classListBean.getLesson_id());
                            }
                        } else if (feiBoMode) {
                            playReview(classListBean.getLesson_id());
                        }
                    }
                }
            }

            @Override
            public void onSecondaryAction(int position, String fragmentType) {
                // Opens the same textbook preview as the primary action's preview branch, whatever
                // the mode or type.
                if (classList == null || classList.isEmpty()) {
                    return;
                }
                ZalritixProjectFinishClassBean.ScheduleClassListBean classListBean = classList.get(position);
                if (classListBean != null) {
                    if (classListBean.getLesson_id() <= 0) {
                        ZalritixToastUtil.showMessage(context, "该课时暂时不支持查看课件");
                    } else {
                        ZalritixTextbookPreviewActivity.start(context, classListBean.getLesson_id());
                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                if (classList == null || classList.isEmpty()) {
                    return;
                }
                // A tap anywhere on the row opens the course page for that row's course.
                ZalritixProjectFinishClassBean.ScheduleClassListBean classListBean = classList.get(position);
                openProgramDetail(classListBean);
            }
        });

    }

    private void playReview(long lessonId) {
        // Taken when the request starts, so the answer, which may arrive later, does not hold the
        // activity strongly.
        final WeakReference<Activity> weakActivity = new WeakReference<>(this.activity);
        ClassRoomModel model = new ClassRoomModel();
        // The answer reaches onResponse as an untyped object and is cast to a ZalritixJsonBase
        // before it is read.
        model.fetchRecord(lessonId, 2, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                handleRecord((ZalritixJsonBase) response);
            }

            public void handleRecord(ZalritixJsonBase<ZalritixRecordBean> jsonBase) {
                // Playback starts only when the code is the string "200" and data is present;
                // every other answer shows the same toast.
                if ("200".equals(jsonBase.getCode())) {
                    ZalritixRecordBean data = jsonBase.getData();
                    if (data != null) {
                        RoomJoinHelper.getInstance().joinPlayBackRoom(weakActivity, data.getReview_url());
                    } else {
                        ZalritixToastUtil.showMessage(context, "该课时暂时没有回放！");
                    }
                } else {
                    ZalritixToastUtil.showMessage(context, "该课时暂时没有回放！");
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "onFailure: " + msg);
                // The failure message is logged and also shown to the user as it is.
                ZalritixToastUtil.showMessage(context, msg);
            }
        });
    }

    private void openProgramDetail(ZalritixProjectFinishClassBean.ScheduleClassListBean classListBean) {
        // A course id of zero or less shows a toast; otherwise the row's course id, mobile poster
        // and course name are copied into the bean that opens the course page.
        if (classListBean.getCourse_id() <= 0) {
            ZalritixToastUtil.showMessage(context, "该课时暂时不支持查看课程详情！");
        } else {
            ZalritixJumpProgramBean bean = new ZalritixJumpProgramBean();
            bean.setProgramset_id(classListBean.getCourse_id());
            bean.setPoster(classListBean.getMob_poster());
            bean.setProgramset_name(classListBean.getCourse_name());
            ZalritixProgramActivity.start(context, bean);
        }
    }

    /**
     * The parameter hides the page field; refresh paths pass 1, and the scroll listener passes the
     * next page number.
     */
    private void loadData(int page) {

        // A first-page load shows LOADING, while a next-page load leaves the current rows and the
        // adapter's footer on screen.
        if (!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.LOADING);
        }

        ZalritixUserInfoBean localUser = ZalritixUserInfoService.getInstance().getUser();
        boolean isLogin = ZalritixCodeManager.getInstance().isLogin();

        // Unlike checkLogin, this only needs a stored user and the login flag; it shows NO_DATA
        // and does not open the login screen.
        if (localUser == null || !isLogin) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
            return;
        }

        if (ZalritixInternetUtil.isNetworkConnected(context)) {
            String mobile = localUser.getMobile();

            // Any type other than "ready" or "finished" sends no request, leaving the view in
            // LOADING.
            if ("ready".equals(fragmentType)) {
                presenter.loadFilteredProjectClasses(mobile, page, PAGE_SIZE, "ready");

            } else if ("finished".equals(fragmentType)) {
                presenter.loadFilteredProjectClasses(mobile, page, PAGE_SIZE, "finished");
            }

        } else {
            loadResultView.setState(ZalritixLoadResultView.NO_NETWORK);
        }
    }

    /**
     * Delivered on the main thread, so it can change the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ZalritixMessageEventBean messageEventBean) {
        if (messageEventBean != null) {
            int messageCode = messageEventBean.getType();

            // Only type ZALRITIX_LOGIN_IN is handled. It reloads page 1 from scratch like a
            // pull-to-refresh, but without the login check.
            if (messageCode == ZalritixMessageContant.ZALRITIX_LOGIN_IN) {
                //刷新数据
                loadingMore = false;

                if ("ready".equals(fragmentType)) {
                    readyPage = 1;
                } else if ("finished".equals(fragmentType)) {
                    finishedPage = 1;
                }
                loadData(page);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the result view, for example after NO_NETWORK, retries page 1 when logged in;
        // otherwise checkLogin opens the login screen.
        if (v.getId() == R.id.loading_view && checkLogin()) {
            loadingMore = false;

            if ("ready".equals(fragmentType)) {
                readyPage = 1;
            } else if ("finished".equals(fragmentType)) {
                finishedPage = 1;
            }
            loadData(page);
        }
    }

    /**
     * True only when the manager reports a login and the stored user has a non-empty mobile; when
     * it returns false it has also started the login screen.
     */
    private boolean checkLogin() {
        boolean isLogin = ZalritixCodeManager.getInstance().isLogin();
        ZalritixUserInfoBean localUser = ZalritixUserInfoService.getInstance().getUser();
        if (isLogin && (localUser != null && !TextUtils.isEmpty(localUser.getMobile()))) {
            return true;
        } else {
            //去登录
            ZalritixLoginActivity.start(context);
            return false;
        }
    }

    @Override
    public void showFinishedClasses(ZalritixProjectFinishClassBean classObj) {

        // Ends the footer before the result is examined, whether rows came back or not.
        if (loadingMore) {
            finishAdapter.loadComplete();
        }

        if (classObj != null) {

            List<ZalritixProjectFinishClassBean.ScheduleClassListBean> pageClasses = classObj.getSchedule_class_list();
            if (pageClasses != null && !pageClasses.isEmpty()) {

                loadResultView.setState(ZalritixLoadResultView.GONE);

                if (loadingMore) {
                    if ("ready".equals(fragmentType)) {
                        // The counter moves only here, so finishedPage goes from 1 to 2 only after
                        // page 2 returns rows.
                        readyPage = readyPage + 1;
                    } else if ("finished".equals(fragmentType)) {
                        finishedPage = finishedPage + 1;
                    }
                    // Adds into the list object taken from the first page's result rather than
                    // into a copy.
                    this.classList.addAll(pageClasses);
                } else {
                    this.classList = pageClasses;
                }

                // The adapter gets the same list each time, together with the type that drives its
                // row actions.
                finishAdapter.setItems(classList, fragmentType);
                loadingMore = false;
                return;
            }
        }

        // An empty result sets NO_DATA on a first-page load. On load-more it sets GONE, the
        // state used when rows are shown, so the rows already loaded stay, and the counter stays
        // so the same page is asked for again.
        if (!loadingMore) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        } else {
            loadResultView.setState(ZalritixLoadResultView.GONE);
        }

        loadingMore = false;
    }

    @Override
    public void showFinishError(String msg) {
        // A failure ends the footer just as a successful answer does.
        if (loadingMore) {
            finishAdapter.loadComplete();
        }
        Log.e(TAG, "onQueryFinishClassListFail: " + msg);
        // A failed next page keeps the rows shown.
        if (!loadingMore) {
            // A failed first page shows NO_DATA, the same state as an empty first page.
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        }
        loadingMore = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads page 1, so the list shown always reflects the
        // latest first page, replacing it even when a next page was pending.
        loadingMore = false;
        if ("ready".equals(fragmentType)) {
            readyPage = 1;
        } else if ("finished".equals(fragmentType)) {
            finishedPage = 1;
        }
        loadData(page);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads page 1 the same way onResume does, and being hidden
        // triggers nothing.
        if (!hidden) {
            loadingMore = false;

            if ("ready".equals(fragmentType)) {
                readyPage = 1;
            } else if ("finished".equals(fragmentType)) {
                finishedPage = 1;
            }
            loadData(page);
        }
    }
}
