/*
 * Stand-in for iFlytek's Sunflower usage-statistics collector (no registry serves it). Statistics
 * services are not rebuilt: page events are accepted and not sent anywhere.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
