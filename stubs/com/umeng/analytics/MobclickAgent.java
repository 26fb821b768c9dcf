// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK. Central serves
// com.umeng.umsdk:analytics:8.0.0, but its classes need Umeng's common SDK (com.umeng.commonsdk),
// which is not served, so the real jar cannot run. Analytics is not rebuilt: events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    private MobclickAgent() {
    }

    /** Records nothing. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
