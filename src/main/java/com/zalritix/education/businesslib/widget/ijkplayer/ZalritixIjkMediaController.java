/*
 * Overlay bar inflated from zalritix_ijk_media_controller into itself. The title is set once, at
 * construction, and back clicks are forwarded to an optional listener. The bar starts GONE, and
 * only show() reveals it.
 */
package com.zalritix.education.businesslib.widget.ijkplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalritix.education.businesslib.R;

/**
 * 播放控制栏: the video's title with a back button over the video, hidden until show().
 */
public class ZalritixIjkMediaController extends FrameLayout {

    private TitleBackListener backListener;

    public interface TitleBackListener {
        void onBackClick();
    }

    public ZalritixIjkMediaController(Context context, String title) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.zalritix_ijk_media_controller, this);
        ((TextView) findViewById(R.id.controller_title)).setText(title);
        findViewById(R.id.controller_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; clicks
                // before that do nothing.
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        setVisibility(View.GONE);
    }

    public void setBackListener(TitleBackListener listener) {
        this.backListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
