/*
 * Stand-in for ijkplayer's IjkMediaPlayer (the native player is not served by any registry): a
 * plain player with only the members this app calls; it renders nothing. See README, "stubs/".
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    /** The real player loads its native libraries here; the stand-in has none to load. */
    public static void loadLibrariesOnce(Object libLoader) {
        Log.i(TAG, "loadLibrariesOnce: no native libraries in the stand-in");
    }

    public static void native_profileBegin(String libName) {
        Log.i(TAG, "native_profileBegin: " + libName);
    }

    @Override
    public void start() {
    }
}
