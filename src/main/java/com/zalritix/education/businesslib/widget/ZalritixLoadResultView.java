/*
 * A status panel that shows either a running loading animation or a result image with a message,
 * switched by setState. The layout is inflated into this view once. The loading image's drawable
 * is cast to AnimationDrawable and is started or stopped on every state change. LOADING runs the
 * animation and is not clickable; NO_DATA and NO_NETWORK show an icon and text and become
 * clickable; STOP_LOADING and any other value hide the whole view.
 */
package com.zalritix.education.businesslib.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.education.businesslib.R;

/**
 * 加载结果显示
 */
public class ZalritixLoadResultView extends LinearLayout {


    private ImageView ivLoading;
    private ImageView ivResult;
    private TextView tvLoadResult;
    private TextView tvLoadResult2;
    private LinearLayout llLoadResult;
    public final static int LOADING = 0;
    public final static int STOP_LOADING = 1;
    public final static int NO_DATA = 2;
    public final static int NO_NETWORK = 3;
    public final static int GONE = 4;
    /**
     * Last value passed to setState, stored even when it matches none of the five constants.
     */
    public int state;
    private AnimationDrawable mAni;

    public ZalritixLoadResultView(Context context) {
        super(context);
        init(context);
    }

    public ZalritixLoadResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZalritixLoadResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.zalritix_load_result_layout, this);
        ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        ivResult = (ImageView) view.findViewById(R.id.iv_result);
        tvLoadResult = (TextView) view.findViewById(R.id.tv_load_result);
        tvLoadResult2 = (TextView) view.findViewById(R.id.tv_load_result2);
        llLoadResult = (LinearLayout) view.findViewById(R.id.ll_load_result);
        mAni = (AnimationDrawable) ivLoading.getDrawable();
        // Starts hidden, so the view takes no space until a state is set.
        setState(GONE);
    }

    public void setIvResult(int resId) {
        ivResult.setImageResource(resId);
    }

    public void setState(final int state) {
        // Made visible first, so only the hiding branches need to change visibility again.
        setVisibility(View.VISIBLE);
        this.state = state;
        if (state == LOADING) {
            ivResult.setVisibility(View.GONE);
            ivLoading.setVisibility(View.VISIBLE);
            tvLoadResult.setText(R.string.is_refreshing);
            setClickable(false);
            mAni.start();
        } else if (state == STOP_LOADING) {
            mAni.stop();
            setVisibility(View.GONE);
            setClickable(false);
        } else if (state == NO_DATA) {
            mAni.stop();
            ivResult.setVisibility(View.VISIBLE);
            ivResult.setImageResource(R.drawable.ic_empty_data);
            tvLoadResult.setText(R.string.no_data);
            ivLoading.setVisibility(View.GONE);
            setClickable(true);

        } else if (state == NO_NETWORK) {
            mAni.stop();
            ivResult.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.GONE);
            ivResult.setImageResource(R.drawable.no_network);
            String wifiIsBreak = getResources().getString(R.string.click_to_refresh);
            // The string resource is parsed as HTML, so tags in it become styling in the message.
            tvLoadResult.setText(Html.fromHtml(wifiIsBreak));
            setClickable(true);
        } else {
            mAni.stop();
            setVisibility(View.GONE);
            setClickable(false);
        }
    }


    /**
     * setState with LOADING, NO_DATA or NO_NETWORK overwrites this text, so call these setters
     * after setState.
     */
    public void setTvLoadResult(String string) {
        tvLoadResult.setText(string);
    }

    public void setTvLoadResult(int resId) {
        tvLoadResult.setText(resId);
    }

    public void setTvLoadResult(Spanned text) {
        tvLoadResult.setText(text);
    }

    /**
     * setState never touches this second line, so once shown here it stays visible.
     */
    public void setTvLoadResult2(int resId) {
        tvLoadResult2.setVisibility(View.VISIBLE);
        tvLoadResult2.setText(resId);
    }

}
