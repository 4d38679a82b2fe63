/*
 * A frame the user can drag around the screen, while short taps still reach its children.
 * onInterceptTouchEvent takes a gesture once the finger moves 10 px on either axis from the press
 * point, or when a press lasts over 100 ms. onTouchEvent then shifts the frame by each step's
 * delta, clamped to the display size. On release inside a RelativeLayout, it stores the position
 * as margins.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ZalritixDragFrameLayout extends FrameLayout {
    private boolean isDrag = false;
    private int lastX;
    private int lastY;
    private static final String TAG = ZalritixDragFrameLayout.class.getSimpleName();

    //定义手指开始拖动的时候时间

    private long startTime = 0;
    //定义手指停止拖动的时间
    private long endTime = 0;

    /**
     * Bounds for clamping in onTouchEvent, read once at construction and never updated afterwards.
     */
    private int screenWidth;
    private int screenHeight;

    public ZalritixDragFrameLayout(Context context) {
        this(context, null);
    }

    public ZalritixDragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZalritixDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // isDrag true means this layout takes the gesture away from its children.
                isDrag = false;
                startTime = System.currentTimeMillis();
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                Log.i(TAG, "onTouchEvent: endTime-->" + endTime);

                //从按下到弹起超过100毫秒时拦截事件,否则交给子view处理
                if ((endTime - startTime) > 100.0) {
                    isDrag = true;
                } else {
                    isDrag = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the press point, because lastX and lastY are not updated here. For
                // example, drifting 4 px and then 7 px right gives dx 11 and starts a drag.
                int dx = (int) ev.getRawX() - lastX;
                int dy = (int) ev.getRawY() - lastY;
                if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                    break;
                } else {
                    isDrag = true;
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent and sends the children a
        // cancel.
        return isDrag || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                // Shifts all four edges by the step, and each clamp below keeps width and height
                // fixed. For example, on a 1080 px screen, a 200 px wide frame at left 900 moved
                // +50 gets right 1150, which is clamped to right 1080 and left 880.
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }

                // layout() moves the view without touching its layout parameters, so a relayout
                // before ACTION_UP puts it back where the parameters say.
                layout(left, top, right, bottom);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    // Clearing every rule leaves the margins as the only positioning, so later
                    // layout passes keep the dragged top-left.
                    int[] rules = params.getRules();
                    for (int i = 0; i < rules.length; i++) {
                        rules[i] = 0;
                    }
                    params.setMargins(getLeft(), getTop(), 0, 0);//在getLeft(),getTop()位置绘制
                    setLayoutParams(params);
                }
                break;
            default:
                break;
        }
        // Consumes every event, including ACTION_DOWN, so this frame receives the whole gesture
        // even when no child handles it.
        return true;
    }


}
