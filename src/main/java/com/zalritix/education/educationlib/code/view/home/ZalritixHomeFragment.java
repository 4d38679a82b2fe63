/*
 * Hosts the home list. It builds the RecyclerView with a ZalritixHomeAdapter, asks a HomePresenter
 * for data, and shows loading, no-network and no-data states in a ZalritixLoadResultView while the
 * list is hidden. loadData hides the list and either starts a presenter request or shows the
 * no-network state. The presenter reports back through showHomeData or showError. Pull-to-refresh
 * and a tap on the result view both lead back to loadData, and changes in user visibility toggle
 * the banner's auto-play through the adapter.
 */
package com.zalritix.education.educationlib.code.view.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrClassicFrameLayout;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrDefaultHandler;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrFrameLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.home.HomeContract;
import com.zalritix.education.educationlib.code.presenter.home.HomePresenter;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;

import java.util.ArrayList;

public class ZalritixHomeFragment extends ZalritixBaseFragment implements View.OnClickListener,HomeContract.HomeView {
    private static final String logTag = ZalritixHomeFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private ZalritixLoadResultView loadResultView;
    private ZalritixHomeAdapter homeAdapter;
    private ZalritixPtrClassicFrameLayout refreshLayout;
    /**
     * Replaced by the presenter's list on each response.
     */
    ArrayList<ZalritixHomeDataBean> homeDataList = new ArrayList();
    /**
     * Set by both onAttach overloads, so it is available when initViews builds the layout manager
     * and adapter.
     */
    private Context context;
    private HomeContract.HomePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zalritix_fragment_home,container,false);
        // initViews runs before onViewCreated, so recyclerView, loadResultView and homeAdapter
        // exist when loadData first runs there.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before the first loadData, which calls it.
        presenter = new HomePresenter(this);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (ZalritixPtrClassicFrameLayout) view.findViewById(R.id.with_pull_to_refresh_frame);
        loadResultView = (ZalritixLoadResultView) view.findViewById(R.id.home_load_view);
        loadResultView.setOnClickListener(this);
        loadResultView.setState(ZalritixLoadResultView.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        homeAdapter = new ZalritixHomeAdapter(context);
        recyclerView.setAdapter(homeAdapter);

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new ZalritixPtrDefaultHandler() {
            @Override
            public void onRefreshBegin(ZalritixPtrFrameLayout frame) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // refreshComplete runs right after the request starts, not when data
                        // arrives, so the pull header closes while the result view still shows
                        // LOADING.
                        loadData();
                        refreshLayout.refreshComplete();
                    }
                });
            }
        });
    }

    private void loadData() {
        recyclerView.setVisibility(View.GONE);
        loadResultView.setState(ZalritixLoadResultView.LOADING);
        if (ZalritixInternetUtil.isNetworkConnected(context)){
            // The result comes back through showHomeData or showError.
            presenter.loadHomeData();
        } else {
            loadResultView.setState(ZalritixLoadResultView.NO_NETWORK);
        }
    }

    public void setAutoPlaying(boolean isAuto) {
        if (homeAdapter != null){
            homeAdapter.setAutoPlaying(isAuto);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before the view exists, homeAdapter is still null and setAutoPlaying does
        // nothing.
        setAutoPlaying(isVisibleToUser);
    }

    @Override
    public void showHomeData(ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>> jsonBase) {
        homeDataList = jsonBase.getData();
        // A null or empty result uses the same NO_DATA state as showError.
        if (homeDataList == null || homeDataList.size() == 0){
            // The list stays hidden because loadData set it to GONE.
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // setItems copies the entries, so reassigning homeDataList later does not change what
            // the adapter shows.
            homeAdapter.setItems(homeDataList);
            loadResultView.setState(ZalritixLoadResultView.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Log.i(logTag, "getNavigationsFail: " + errorMsg);
        // errorMsg is only logged, and the user sees the same NO_DATA state as for an empty
        // result.
        loadResultView.setState(ZalritixLoadResultView.NO_DATA);
    }

    @Override
    public void onClick(View v) {
        // In initViews only the result view registers this listener, so this branch is its retry
        // tap.
        if (v.getId() == R.id.home_load_view) {
            loadResultView.setState(ZalritixLoadResultView.LOADING);
            // The retry runs 100 ms after the state is set back to LOADING.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();//加载数据
                    loadData();
                }
            }, 100);
        }
    }

}
