/*
 * Keeps one static CloudService: initCloud creates and starts it only the first time, so later
 * calls with other arguments are ignored, and startCloud and stopCloud do nothing until initCloud
 * has run.
 */
package com.amap.location.sdk.gather;

import app.os.thread.MessageQueue;
import com.amap.location.support.cloud.CloudService;

public class CloudControl {

    private volatile static CloudService cloudService;

    public static void startCloud() {
        if (cloudService != null) {
            cloudService.start();
        }
    }

    public static void initCloud(boolean enable, MessageQueue queue) {
        if (cloudService == null) {
            cloudService = new CloudService(enable, queue);
            cloudService.start();
        }
    }

    public static void stopCloud() {
        if (cloudService != null) {
            cloudService.stop();
        }
    }
}
