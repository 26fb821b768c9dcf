package com.iflytek.pelrenia.player;

/**
 * Playback events of a {@link MediaPlayerController}, delivered on the main thread.
 */
public interface PlaybackCallback {
    void onPrepareStart();

    void onPrepared();

    void onPause();

    void onResume();

    void onStop();

    void onComplete();

    void onError(int errorCode);

    void onBufferingStart();

    void onBufferingEnd();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    /**
     * Position over duration gives the played share, e.g. 30000 of 120000 is a quarter.
     */
    void onProgress(int currentPosition, int duration);
}
