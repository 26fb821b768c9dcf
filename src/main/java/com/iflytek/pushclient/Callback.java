package com.iflytek.pushclient;

/**
 * Told when PushManager.breakDown has finished.
 */
public interface Callback {
    /**
     * @param seq the number breakDown registered the callback under
     */
    void onFinished(long seq);
}
