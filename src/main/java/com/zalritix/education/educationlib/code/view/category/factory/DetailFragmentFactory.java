/*
 * Maps a pager position to the course page built for it: 0 gives the details page from the whole
 * course, 1 the content page from the course id, and 2 the purchase notice page from its notice
 * text. Any other position returns null.
 */
package com.zalritix.education.educationlib.code.view.category.factory;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.view.category.ZalritixCourseContentFragment;
import com.zalritix.education.educationlib.code.view.category.ZalritixCourseDetailsFragment;
import com.zalritix.education.educationlib.code.view.category.ZalritixPurchaseNoticeFragment;

public class DetailFragmentFactory {
    /**
     * Built once when the class loads; the private constructor keeps this the only instance.
     */
    private static final DetailFragmentFactory instance = new DetailFragmentFactory();

    public static DetailFragmentFactory getInstance() {
        return instance;
    }

    private DetailFragmentFactory() {
    }

    public ZalritixBaseFragment createFragment(int position, ZalritixCourseDetailBean courseDetail) {
        ZalritixBaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = ZalritixCourseDetailsFragment.newInstance(courseDetail);
                break;
            case 1:
                // Positions 1 and 2 call getters on the course, so it must be non-null there;
                // position 0 passes it on unchecked.
                fragment = ZalritixCourseContentFragment.newInstance(courseDetail.getId());
                break;
            case 2:
                fragment = ZalritixPurchaseNoticeFragment.newInstance(courseDetail.getPurchase_notice());
                break;
        }
        return fragment;
    }

}
