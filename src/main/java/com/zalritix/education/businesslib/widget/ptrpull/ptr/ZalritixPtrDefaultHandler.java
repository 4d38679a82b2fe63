/*
 * Bridges ultra-ptr's refresh callback to the app's frame type: the final override casts the frame
 * and calls the abstract overload, so subclasses implement only that one and must be used on
 * ZalritixPtrFrameLayout frames.
 */
package com.zalritix.education.businesslib.widget.ptrpull.ptr;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Refreshes when the content is scrolled to its top; the page says what a refresh does.
 */
public abstract class ZalritixPtrDefaultHandler extends PtrDefaultHandler {

    public abstract void onRefreshBegin(ZalritixPtrFrameLayout frame);

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        onRefreshBegin((ZalritixPtrFrameLayout) frame);
    }
}
