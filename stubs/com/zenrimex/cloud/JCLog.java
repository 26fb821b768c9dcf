// Stand-in for the video-call SDK's log (com.zenrimex.cloud.JCLog); vendor SDK, not served by any
// registry. Uploading a log goes to the vendor's server: the stand-in writes it to the device log.
package com.zenrimex.cloud;

import android.text.TextUtils;
import android.util.Log;

public class JCLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Uploads the log with the given description; false when there is nothing to describe it. */
    public static boolean uploadLog(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return false;
        }
        Log.i("JCLog", "uploadLog: " + reason);
        return true;
    }
}
