/*
 * Stand-in for ijkplayer's IjkMediaPlayer (the native player is not served by any registry): a
 * plain player with only the members this app calls; it renders nothing. Like the real one it
 * reports to its listeners on the main thread: prepareAsync reports prepared after PREPARE_MS (the
 * time a device takes to open a stream), and every medium "plays" for DURATION_MS of playing
 * time, then reports completion. See README, "stubs/".
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    public static final long PREPARE_MS = 500;
    public static final long DURATION_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private long remaining = DURATION_MS;
    private long startedAt;
    private boolean playing;

    /** The real player loads its native libraries here; the stand-in has none to load. */
    public static void loadLibrariesOnce(Object libLoader) {
        Log.i(TAG, "loadLibrariesOnce: no native libraries in the stand-in");
    }

    /**
     * This only logs, where ijkplayer's native method starts profiling in the named library.
     */
    public static void native_profileBegin(String libName) {
        Log.i(TAG, "native_profileBegin: " + libName);
    }

    /**
     * The holder is ignored, where ijkplayer renders video frames onto its surface.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        Log.i(TAG, "setDataSource: " + uri);
    }

    @Override
    public void prepareAsync() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        }, PREPARE_MS);
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            // Completion comes from a timer over what is left of DURATION_MS (5000 minus 1200
            // already played leaves 3800), not from the stream's end as in ijkplayer.
            handler.postDelayed(completion, remaining);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            playing = false;
            remaining -= SystemClock.uptimeMillis() - startedAt;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void release() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remaining = DURATION_MS;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };
}
