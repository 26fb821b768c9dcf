// Stand-in for the video-call engine's media settings (com.cyvabex.cloud.lemon.MtcMedia); vendor
// SDK, not served by any registry.
package com.cyvabex.cloud.lemon;

public final class MtcMedia implements MtcConstants {
    private static int recordKeyInterval;

    private MtcMedia() {
    }

    public static int Mtc_MediaRecordVideoSetKeyInterval(int interval) {
        if (interval <= 0) {
            return ZFAILED;
        }
        recordKeyInterval = interval;
        return ZOK;
    }
}
