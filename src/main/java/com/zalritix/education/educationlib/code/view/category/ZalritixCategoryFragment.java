/*
 * Shows course categories as tabs over a view pager and can preselect one category by id.
 * newInstance puts the optional id in the arguments, and -1 means none. Once the view exists,
 * loadData asks a presenter for the category list if a network is connected, else it shows the
 * no-network state. Answers come back through showCategories or showError. A successful answer
 * refills the held list, updates the pager adapter and then selects the pending category, which is
 * cleared once its tab is found. Tapping the load-result view retries.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.tablayout.ZalritixTabLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryBean;
import com.zalritix.education.educationlib.code.presenter.category.CategoryPresenter;
import com.zalritix.education.educationlib.code.view.category.adapter.ZalritixCategoryFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZalritixCategoryFragment extends ZalritixBaseFragment implements View.OnClickListener, CategoryContract.CategoryListView {

    private static final String TAG = ZalritixCategoryFragment.class.getSimpleName();

    private Context context;
    /**
     * The same list object goes to the adapter on every update; only its contents are replaced.
     */
    private List<ZalritixCategoryBean.CategorysBean> categories = new ArrayList<>();
    private ZalritixCategoryFragmentPagerAdapter pagerAdapter;
    private ZalritixTabLayout tabLayout;
    private ViewPager viewPager;
    private ZalritixLoadResultView loadResultView;
    /**
     * Pending category to select; -1 means none. It stays set until a tab with a matching id is
     * selected.
     */
    private long categoryId;
    private CategoryContract.CategoryPresenter presenter;

    public ZalritixCategoryFragment() {
        categoryId = -1;
    }

    public static ZalritixCategoryFragment newInstance(long categoryId) {
        ZalritixCategoryFragment fragment = new ZalritixCategoryFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads store the same getContext value used for the network check.
        this.context = getContext();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, categoryId keeps the -1 set in the constructor, so nothing is
        // preselected.
        if (null != getArguments()) {
            categoryId = getArguments().getLong("category_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zalritix_fragment_category, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void initViews(View rootView) {
        tabLayout = (ZalritixTabLayout) rootView.findViewById(R.id.tl_category);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_category);
        loadResultView = (ZalritixLoadResultView) rootView.findViewById(R.id.category_load_view);
        loadResultView.setOnClickListener(this);
        pagerAdapter = new ZalritixCategoryFragmentPagerAdapter(getChildFragmentManager());
        // Keeps up to 30 pages on each side of the current one alive, so switching tabs does not
        // rebuild category pages.
        viewPager.setOffscreenPageLimit(30);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadData() {
        // A new presenter is made on every load, retries included.
        presenter = new CategoryPresenter(this);
        if (ZalritixInternetUtil.isNetworkConnected(context)) {
            loadResultView.setState(ZalritixLoadResultView.LOADING);
            presenter.loadCategories();
        } else {
            loadResultView.setState(ZalritixLoadResultView.NO_NETWORK);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showCategories(List<ZalritixCategoryBean.CategorysBean> categories) {
        // Null or empty shows NO_DATA and leaves the held list and tabs as they were.
        if (categories == null || categories.size() <= 0) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
            return;
        }
        loadResultView.setState(ZalritixLoadResultView.GONE);
        this.categories.clear();
        this.categories.addAll(categories);
        pagerAdapter.updateCategories(this.categories, false);
        // Applies a selection stored before the tabs existed, whether it came from the arguments
        // or an earlier selectCategory call.
        selectCategory(categoryId);
    }

    @Override
    public void showError(String error) {
        Log.e(TAG, "getCategoryFail: " + error);
        loadResultView.setState(ZalritixLoadResultView.NO_DATA);
    }

    /**
     * Stores the id, then scans the loaded categories for it. If a match is found, that tab is
     * selected and the id is reset to -1. If the list is still empty or no id matches, the id
     * stays pending for the next showCategories. For example, with ids [5, 8, 12] and categoryId
     * 8, tab 1 is selected.
     */
    public void selectCategory(long categoryId) {
        this.categoryId = categoryId;
        if (this.categoryId != -1 && categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                ZalritixCategoryBean.CategorysBean category = categories.get(i);
                if (this.categoryId == category.getId()) {
                    tabLayout.getTabAt(i).select();
                    this.categoryId = -1;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the load-result view triggers a reload; loadData then sets LOADING or NO_NETWORK
        // again.
        if (v.getId() == R.id.category_load_view) {//重新加载
            loadData();
        }
    }
}
