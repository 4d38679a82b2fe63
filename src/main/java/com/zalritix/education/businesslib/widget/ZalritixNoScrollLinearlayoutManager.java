/*
 * Linear layout manager with a runtime switch; when the switch is off, neither direction reports
 * as scrollable, so the list itself never scrolls.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off, for a list inside a scrolling page.
 * It scrolls until setScrollEnable(false).
 */
public class ZalritixNoScrollLinearlayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public ZalritixNoScrollLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnable(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the switch and the orientation must allow scrolling, so a vertical manager never
        // scrolls horizontally even while enabled.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
