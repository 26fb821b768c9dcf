// Stand-in for the video-call SDK's network callback (com.zenrimex.cloud.JCNetCallback); vendor
// SDK, not served by any registry.
package com.zenrimex.cloud;

public interface JCNetCallback {
    void onNetChange(int newNetType, int oldNetType);
}
