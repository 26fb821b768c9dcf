package com.telbetia.sr.mobile.framework;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observes the process lifecycle (ProcessLifecycleOwner) and remembers whether the app is in the
 * foreground.
 */
public class ApplicationLifecycleObserver implements DefaultLifecycleObserver {

    private static volatile boolean foreground;

    public static boolean isForeground() {
        return foreground;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        foreground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        foreground = false;
    }
}
