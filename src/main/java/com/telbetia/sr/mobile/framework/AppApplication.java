/*
 * Sets up app-wide state when the process starts, but only in the main process. There it
 * initializes the AppManager singleton and registers a process lifecycle observer and an activity
 * tracker. isForeground reads the observer's static state.
 */
package com.telbetia.sr.mobile.framework;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.obsalin.android.common.utils.AndroidUtils;

public class AppApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        boolean isMainProcess = AndroidUtils.isMainProcess(getApplicationContext());
        if (isMainProcess) {
            AppManager.getInstance().init(getApplicationContext());
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationLifecycleObserver());
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }
    }

    public static boolean isForeground() {
        return ApplicationLifecycleObserver.isForeground();
    }
}
