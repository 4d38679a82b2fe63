/*
 * A ViewPager that takes its height from one child and shares touch scrolling with its parent. On
 * each touch event it compares the move against the previous event: mostly horizontal steps keep
 * the parent from intercepting, mostly vertical steps let a scrolling parent take over. onMeasure
 * measures the child at currentItem with unlimited height and forces that height on itself,
 * keeping it in the height field. When that index has no child, the last stored height (0 at
 * first) is used. resetHeight stores a new index and copies the stored height into LinearLayout
 * parameters.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ZalritixCustomViewPager extends ViewPager {
    private final static String TAG = ZalritixCustomViewPager.class.getSimpleName();
    /**
     * Index passed to getChildAt whose height the pager adopts; set only through resetHeight.
     */
    private int currentItem;
    private int lastX = -1;
    private int lastY = -1;
    private int height = 0;

    public ZalritixCustomViewPager(Context context) {
        super(context);
    }

    public ZalritixCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int eventX = (int) ev.getRawX();
        int eventY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at once, so the parent cannot take it before the first move
                // is classified.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The first move is measured from where this gesture starts.
                lastX = eventX;
                lastY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                int dealtX = 0;
                int dealtY = 0;

                // Deltas are per event, not totals since ACTION_DOWN. For example, a step of 12 px
                // right and 5 px down keeps the pager in control, since 12 >= 5; ties also go to
                // the pager.
                dealtX += Math.abs(eventX - lastX);
                dealtY += Math.abs(eventY - lastY);

                Log.i(TAG, "dealtX:=" + dealtX);
                Log.i(TAG, "dealtY:=" + dealtY);

                if (dealtX >= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastX = eventX;
                lastY = eventY;

                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > currentItem) {
            View child = getChildAt(currentItem);
            // 不限制child的高度
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, h);
            height = child.getMeasuredHeight();
        }
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

    /**
     * 根据当前的子view重新调整本身
     *
     * @param currentItem
     */
    public void resetHeight(int currentItem) {
        this.currentItem = currentItem;
        if (getChildCount() > currentItem) {
            // The cast throws unless the pager's parameters are LinearLayout ones; the height
            // copied is whatever the last measure pass stored.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }


}
