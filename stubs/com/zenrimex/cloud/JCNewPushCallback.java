// Stand-in for the video-call SDK's push callback (com.zenrimex.cloud.JCNewPushCallback); vendor
// SDK, not served by any registry.
package com.zenrimex.cloud;

public interface JCNewPushCallback {
    void onPushUpdateTokenResult(int cookie, boolean result, int reason);
}
