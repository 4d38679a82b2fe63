/*
 * Shows a tab strip over a pager of three course-list pages, and picks the opening tab from a
 * "fromType" argument. onCreateView inflates the layout and binds the tab layout and pager, then
 * onViewCreated builds the page adapter, links the tabs and preselects one. bindViews must run
 * first because setupTabs uses the fields it fills. When the fragment is shown again,
 * onHiddenChanged passes that on to the page the adapter last marked current, and selectTab lets a
 * caller switch tabs later.
 */
package com.zalritix.education.educationlib.code.view.project;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.businesslib.widget.tablayout.ZalritixTabLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.view.project.adapter.ZalritixProjectPageAdapter;

/**
 * 课程Fragment
 */

public class ZalritixProjectFragment extends ZalritixBaseFragment {
    private static final String TAG = ZalritixProjectFragment.class.getSimpleName();
    private ZalritixTabLayout tabLayout;
    private ViewPager viewPager;
    private ZalritixProjectPageAdapter pageAdapter;
    private Context context;
    private String fromType;

    /**
     * Both onAttach overloads store the context, so the field is set whichever one the platform
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is made directly rather than through
        // newInstance, fromType stays null and setupTabs preselects no tab.
        if (getArguments() != null) {
            fromType = getArguments().getString("fromType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zalritix_fragment_project, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Only "reserve" (tab 0) and "ready" (tab 1) choose a tab. Any other fromType, null included,
     * leaves the pager's own selection, and nothing here selects the third tab.
     */
    private void setupTabs() {
        pageAdapter = new ZalritixProjectPageAdapter(getChildFragmentManager());
        // A limit of 3 reaches every other page of this three-page adapter, so no page is
        // destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pageAdapter);
        // Tabs are built from the adapter's page titles, so this must follow setAdapter, and
        // getTabAt below needs those tabs to exist.
        tabLayout.setupWithViewPager(viewPager);
        //待预约
        if ("reserve".equals(fromType)) {
            tabLayout.getTabAt(0).select();
        } else if ("ready".equals(fromType)) {
            tabLayout.getTabAt(1).select();
        }
    }

    private void bindViews(View view) {
        tabLayout = (ZalritixTabLayout) view.findViewById(R.id.tl_project);
        viewPager = (ViewPager) view.findViewById(R.id.vp_project);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // getCurrentFragment returns null until the pager has set a primary item, hence the
            // check.
            ZalritixBaseFragment fragment = pageAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onHiddenChanged(false);
            }
        }
    }

    /**
     * The value is stored under "fromType", the key onCreate reads back.
     */
    public static ZalritixProjectFragment newInstance(String fromType) {
        ZalritixProjectFragment fragment = new ZalritixProjectFragment();
        Bundle args = new Bundle();
        args.putString("fromType", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before the view is bound. It does not change the fromType field, so a rebuilt
     * view still opens on the tab chosen at creation.
     */
    public void selectTab(String fromType) {
        if (tabLayout != null) {
            if ("reserve".equals(fromType)) {
                //待预约
                tabLayout.getTabAt(0).select();
            } else if ("ready".equals(fromType)) {
                tabLayout.getTabAt(1).select();
            }
        }
    }
}
