package com.telbetia.sr.mobile.framework;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obsalin.android.common.utils.PreferenceUtils;

/**
 * Observes the process lifecycle (ProcessLifecycleOwner) and remembers whether the app is in the
 * foreground.
 */
public class ApplicationLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * volatile so threads other than the main one see the latest value.
     */
    private static volatile boolean foreground;

    public static boolean isForeground() {
        return foreground;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // ProcessLifecycleOwner sends onStart when the first activity starts.
        foreground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Sent only after the last activity stops.
        foreground = false;
        // Left the front (after the last screen's onStop, which still saw it in front): the next
        // screen resumed asks what waited meanwhile (BaseActivity.onResume).
        PreferenceUtils.putBoolean("APP_SP_KEY_IS_FRONT_STAGE", false);
    }
}
