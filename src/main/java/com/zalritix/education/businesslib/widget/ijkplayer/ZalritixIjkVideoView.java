/*
 * Hosts an ijkplayer instance inside a frame. init adds a full-size SurfaceView as the first
 * child, setMediaController stacks a controller above it, and setVideoURI builds a fresh
 * IjkMediaPlayer that draws on that surface. The player field is the only playback state:
 * setVideoURI replaces it and release sets it to null, after which pause does nothing. Prepared
 * and completion events go through wrappers that forward to whichever listener is set at that
 * moment.
 */
package com.zalritix.education.businesslib.widget.ijkplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放: plays one URI with ijkplayer onto its surface, with the media controller laid over it.
 * The listeners are read when the player reports, so they may be set after setVideoURI.
 */
public class ZalritixIjkVideoView extends FrameLayout {

    private static final String TAG = ZalritixIjkVideoView.class.getSimpleName();

    /**
     * Created once in init and never replaced, so every player draws onto the same surface holder.
     */
    private SurfaceView surfaceView;
    /**
     * Null before the first setVideoURI and after release; each method checks it before use.
     */
    private IMediaPlayer mediaPlayer;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public ZalritixIjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public ZalritixIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        surfaceView = new SurfaceView(context);
        // Added first, so views added later, such as the media controller, are drawn on top of it.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaController(ZalritixIjkMediaController controller) {
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the URI in a new player, releasing any earlier one, and prepares it.
     */
    public void setVideoURI(Uri uri) {
        // Frees the previous player before the field is overwritten; without this, each new URI
        // would leave an earlier native player running.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        // If setDataSource throws, the error is only logged, prepareAsync is skipped, and the new
        // player stays in the field unprepared until the next setVideoURI or release.
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Unable to open " + uri, e);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases the player. The view keeps no state to reopen from, so clearTargetState (the
     * ijkplayer widget's parameter) changes nothing.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // Setting the field to null after release turns pause and a second release into
            // no-ops, so neither touches a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
