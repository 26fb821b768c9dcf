// Stand-in for the video-call SDK's network watcher (com.zenrimex.cloud.JCNet); vendor SDK, not
// served by any registry. Holds the callbacks told of network type changes.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.List;

public class JCNet {
    private static final JCNet INSTANCE = new JCNet();
    private final List<JCNetCallback> callbacks = new ArrayList<>();

    public static JCNet getInstance() {
        return INSTANCE;
    }

    public void addCallback(JCNetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(JCNetCallback callback) {
        callbacks.remove(callback);
    }
}
