/*
 * Supplies a view pager with one page fragment per category and uses each category's name as its
 * tab title. Page fragments are built on first request from the category id at that position and
 * kept in a sparse array keyed by position, so later requests for that position return the same
 * fragment. updateCategories copies in a new list, tells the pager the data changed and, if asked,
 * makes every cached page reload with the id now at its position.
 */
package com.zalritix.education.educationlib.code.view.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryBean;
import com.zalritix.education.educationlib.code.view.category.ZalritixCategoryPageFragment;

import java.util.ArrayList;
import java.util.List;

public class ZalritixCategoryFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String tag = ZalritixCategoryFragmentPagerAdapter.class.getSimpleName();
    private List<ZalritixCategoryBean.CategorysBean> categories = new ArrayList<ZalritixCategoryBean.CategorysBean>();
    private Fragment primaryFragment;
    /**
     * Key is the page position, not the category id.
     */
    private SparseArray<ZalritixCategoryPageFragment> fragments = new SparseArray<ZalritixCategoryPageFragment>();

    public ZalritixCategoryFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list with a copy of the given one; a null list throws. With needRefresh, each
     * cached page reloads using the category id at its position, which the cache keeps as its key,
     * so the new list must reach every cached position.
     */
    public void updateCategories(List<ZalritixCategoryBean.CategorysBean> categories, boolean needRefresh) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i) != null && needRefresh) {
                fragments.valueAt(i).reloadCategory(categories.get(fragments.keyAt(i)).getId());
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {//如果已创建，取出复用
            // A position keeps the fragment first built for it, so a different category that later
            // lands there reaches it only through reloadCategory in updateCategories.
            ZalritixCategoryPageFragment fragment = fragments.get(position);
            if (fragment == null) {
                // Throws IndexOutOfBoundsException if position is not below the current list size.
                fragment = ZalritixCategoryPageFragment.newInstance(categories.get(position).getId());
                fragments.put(position, fragment);
            }
            return fragment;
        } else {//新建
            fragments = new SparseArray<>();
            ZalritixCategoryPageFragment fragment = ZalritixCategoryPageFragment.newInstance(categories.get(position).getId());
            fragments.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        // An empty list gives the pager no pages.
        return categories.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object fragment) {
        // Records the fragment the pager currently shows before the base class handles the change.
        primaryFragment = (Fragment) fragment;
        super.setPrimaryItem(container, position, fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

}
