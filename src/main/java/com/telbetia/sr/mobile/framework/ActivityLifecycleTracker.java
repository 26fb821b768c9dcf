/*
 * Application-wide lifecycle callbacks that add each activity to ActivityStack when it is created
 * and remove it when it is destroyed; the other callbacks do nothing.
 */
package com.telbetia.sr.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps ActivityStack in step with the activities that are created and destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Pairs with onActivityDestroyed, so ActivityStack holds each activity from its creation until
     * its destruction.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        ActivityStack.addActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * Removing it here keeps ActivityStack from holding on to destroyed activities.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ActivityStack.removeActivity(activity);
    }
}
