/*
 * Subclasses the design library's TabLayout without adding behaviour; the three constructors only
 * pass their arguments through, so it can be inflated from XML with or without a default style
 * attribute.
 */
package com.zalritix.education.businesslib.widget.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Tab strip of the app, on design's TabLayout.
 */
public class ZalritixTabLayout extends TabLayout {

    public ZalritixTabLayout(Context context) {
        super(context);
    }

    public ZalritixTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZalritixTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
