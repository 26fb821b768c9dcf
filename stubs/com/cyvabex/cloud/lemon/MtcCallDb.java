// Stand-in for the video-call engine's call settings (com.cyvabex.cloud.lemon.MtcCallDb); vendor
// SDK, not served by any registry.
package com.cyvabex.cloud.lemon;

public final class MtcCallDb implements MtcConstants {
    private static boolean autoEarlyMedia;

    private MtcCallDb() {
    }

    public static int Mtc_CallDbSetAutoEarlyMediaEnable(boolean enable) {
        autoEarlyMedia = enable;
        return ZOK;
    }
}
