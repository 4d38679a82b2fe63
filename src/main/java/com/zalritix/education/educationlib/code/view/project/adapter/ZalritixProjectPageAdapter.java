/*
 * Supplies the three pages of the course pager. Index 0 gets a ZalritixProjectSonFragment, and
 * indices 1 and 2 each get a ZalritixProjectFinishFragment given "ready" or "finished". The page
 * count and tab labels come from the titles list, and setPrimaryItem records the page on show so
 * the parent fragment can forward visibility changes to it.
 */
package com.zalritix.education.educationlib.code.view.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.educationlib.code.view.project.fragment.ZalritixProjectFinishFragment;
import com.zalritix.education.educationlib.code.view.project.fragment.ZalritixProjectSonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 */

public class ZalritixProjectPageAdapter extends FragmentPagerAdapter {
    /**
     * The order must match the cases in createFragment: title i labels page i, and the list's size
     * is the page count.
     */
    private List<String> titles = new ArrayList<>();
    private ZalritixBaseFragment currentFragment;

    public ZalritixProjectPageAdapter(FragmentManager fm) {
        super(fm);
        titles.add("待预约");
        titles.add("待上课");
        titles.add("已完成");
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none is stored for the position yet,
        // so each call must build a new instance.
        return createFragment(position);
    }

    public ZalritixBaseFragment createFragment(int index) {
        ZalritixBaseFragment fragment;
        switch (index) {
            case 0:
                //待预约
                fragment = ZalritixProjectSonFragment.newInstance();
                break;
            case 1:
                //待上课
                fragment = ZalritixProjectFinishFragment.newInstance("ready");
                break;
            case 2:
                //已完成
                fragment = ZalritixProjectFinishFragment.newInstance("finished");
                break;
            default:
                // Only positions outside 0 to 2 reach here, and getCount keeps the pager within
                // that range.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager treats as current, so the parent can forward visibility
        // changes to it. Every page must be a ZalritixBaseFragment, or this cast throws.
        currentFragment = (ZalritixBaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public ZalritixBaseFragment getCurrentFragment() {
        // Null until the pager first calls setPrimaryItem.
        return currentFragment;
    }
}
