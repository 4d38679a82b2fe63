/*
 * Stand-in for ijkplayer's IMediaPlayer (the native player is not served by any registry): only
 * the members this app calls. See README, "stubs/".
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void start();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
