/*
 * Adds ultra-ptr's PtrClassicDefaultHeader to the base pull-to-refresh frame in every constructor,
 * so the frame behaves the same whether it is built in code or inflated from XML.
 */
package com.zalritix.education.businesslib.widget.ptrpull.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh frame with ultra-ptr's classic header (arrow, text and last update time).
 */
public class ZalritixPtrClassicFrameLayout extends ZalritixPtrFrameLayout {

    public ZalritixPtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public ZalritixPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZalritixPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The header is both the header view and a UI handler, and registering it as a handler lets it
     * follow the pull and refresh states.
     */
    private void initViews() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
