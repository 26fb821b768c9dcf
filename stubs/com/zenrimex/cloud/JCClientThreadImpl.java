// Stand-in for the video-call SDK's client thread (com.zenrimex.cloud.JCClientThreadImpl); vendor
// SDK, not served by any registry. The SDK's work runs on the main looper.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

class JCClientThreadImpl {
    private static final JCClientThreadImpl INSTANCE = new JCClientThreadImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());

    static JCClientThreadImpl getInstance() {
        return INSTANCE;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
