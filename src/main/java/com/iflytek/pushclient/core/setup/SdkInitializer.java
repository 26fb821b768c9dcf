package com.iflytek.pushclient.core.setup;

import android.content.Context;

import com.iflytek.pushclient.core.sdk.SdkInfo;
import com.iflytek.pushclient.util.PrefsStore;

/**
 * Sets up the client's shared parts when the push service starts.
 */
public class SdkInitializer {
    public static void init(Context context) {
        PrefsStore.getInstance(context);
        SdkInfo.getInstance(context);
    }
}
