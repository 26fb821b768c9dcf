// Stand-in for the video-call engine's utilities (com.cyvabex.cloud.lemon.MtcUtil); vendor SDK, not
// served by any registry. Logging only.
package com.cyvabex.cloud.lemon;

import android.util.Log;

public final class MtcUtil {
    private MtcUtil() {
    }

    public static void Mtc_AnyLogInfoStr(String tag, String info) {
        Log.i(tag, info);
    }
}
