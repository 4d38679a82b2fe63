/*
 * Subclasses ultra-ptr's PtrFrameLayout without changing its behaviour and exposes the three
 * standard view constructors, so the app's layouts and subclasses such as the classic frame share
 * one base type.
 */
package com.zalritix.education.businesslib.widget.ptrpull.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame of the app, on ultra-ptr.
 */
public class ZalritixPtrFrameLayout extends PtrFrameLayout {

    public ZalritixPtrFrameLayout(Context context) {
        super(context);
    }

    public ZalritixPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZalritixPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
