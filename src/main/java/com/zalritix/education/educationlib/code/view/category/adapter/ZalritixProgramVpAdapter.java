/*
 * Drives a three-tab pager for one course. setCourseDetail stores the course, sets three fixed tab
 * titles and refreshes, and getItem asks the shared factory for the page at each position built
 * from that course. Until setCourseDetail runs, the title list is empty, so the pager has no pages
 * and getItem is not reached with a null course.
 */
package com.zalritix.education.educationlib.code.view.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.view.category.factory.DetailFragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class ZalritixProgramVpAdapter extends FragmentPagerAdapter {
    private static final String tag = ZalritixProgramVpAdapter.class.getSimpleName();
    private Fragment primaryFragment;
    private ZalritixCourseDetailBean courseDetail;
    private List<String> titles = new ArrayList<String>();

    public ZalritixProgramVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions with no fragment already held by the
        // FragmentManager, so pages built from an earlier course are kept.
        return DetailFragmentFactory.getInstance().createFragment(position, courseDetail);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object fragment) {
        // Records the page the pager currently shows before the base class handles it.
        primaryFragment = (Fragment) fragment;
        super.setPrimaryItem(container, position, fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setCourseDetail(ZalritixCourseDetailBean courseDetail) {
        this.courseDetail = courseDetail;
        titles.clear();
        // Title order must match the factory's positions: details, content, purchase notice.
        titles.add("课程详情");
        titles.add("课程内容");
        titles.add("选课须知");
        notifyDataSetChanged();
    }
}
