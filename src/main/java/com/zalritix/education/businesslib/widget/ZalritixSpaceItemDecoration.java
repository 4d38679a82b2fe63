/*
 * Item decoration that offsets every item after the first by a fixed gap in pixels on its left
 * side.
 */
package com.zalritix.education.businesslib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space (in pixels) before every item but the first, along the list.
 */
public class ZalritixSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ZalritixSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1) and also gets no offset. With space 20,
        // items 0, 1 and 2 get left offsets of 0, 20 and 20.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
