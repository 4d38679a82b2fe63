/*
 * Plays one video whose title and URL arrive as intent extras, which the static start method
 * writes. onCreate inflates the layout, finds the views and then builds a media controller that
 * carries the title. It attaches that controller, sets the URI and registers the listener fields.
 * A progress bar stays up until the prepared callback hides it, starts playback and shows the
 * controller. Reaching the end of the video, or pressing the controller's back control, releases
 * the player and finishes the screen; leaving the foreground only pauses it.
 */
package com.zalritix.education.educationlib.code.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.businesslib.widget.ijkplayer.ZalritixIjkMediaController;
import com.zalritix.education.businesslib.widget.ijkplayer.ZalritixIjkVideoView;
import com.zalritix.education.educationlib.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ZalritixVideoActivity extends ZalritixBaseActivity {

    private ZalritixIjkVideoView videoView;
    private ZalritixIjkMediaController mediaController;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_video);
        findViews();
        setupPlayer();
    }

    private void findViews() {
        videoView = (ZalritixIjkVideoView) findViewById(R.id.video_view);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
    }

    /**
     * Reads the extras under the same "title" and "url" keys that start writes. The three
     * listeners passed below are field initializers, so they already exist when onCreate runs.
     */
    private void setupPlayer() {
        Intent intent = getIntent();
        String videoTitle = intent.getStringExtra("title");
        String videoUrl = intent.getStringExtra("url");
        // Visible from here until preparedListener hides it.
        loadingView.setVisibility(View.VISIBLE);
        mediaController = new ZalritixIjkMediaController(this, videoTitle);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(videoUrl));
        mediaController.setBackListener(titleBackListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground; the player itself is kept.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen is left, the player goes with it; a second release does nothing.
        videoView.release(true);
    }

    /**
     * The back control in the controller's title bar releases the player and closes the screen,
     * the same as when playback ends.
     */
    private ZalritixIjkMediaController.TitleBackListener titleBackListener = new ZalritixIjkMediaController.TitleBackListener() {
        @Override
        public void onBackClick() {
            videoView.release(true);
            finish();
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            loadingView.setVisibility(View.GONE);
            iMediaPlayer.start();
            mediaController.show();
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            videoView.release(true);
            finish();
        }
    };

    /**
     * 启动影片播放器
     *
     * @param context
     * @param videoTitle
     * @param videoUrl
     */
    public static void start(Context context, String videoTitle, String videoUrl) {
        // Keys must match the ones setupPlayer reads.
        Intent starter = new Intent(context, ZalritixVideoActivity.class);
        starter.putExtra("title", videoTitle);
        starter.putExtra("url", videoUrl);
        context.startActivity(starter);
    }
}
