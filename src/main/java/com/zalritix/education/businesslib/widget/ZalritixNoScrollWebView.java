/*
 * WebView whose own content scrolling is suppressed by overriding overScrollBy.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view that never scrolls its own content: it is sized to the page height by its host and
 * scrolls with the surrounding ScrollView.
 */
public class ZalritixNoScrollWebView extends WebView {

    /**
     * Only the layout-inflation constructor exists, so code that creates this view must also pass
     * an AttributeSet.
     */
    public ZalritixNoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls of the page's own content are never applied.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }
}
