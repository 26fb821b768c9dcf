package com.telbetia.sr.mobile.framework.config;

import com.telbetia.sr.mobile.framework.AppManager;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public final class AppPaths {

    /**
     * Downloaded app updates (AppUpgradeActivity), under the app's external files folder.
     */
    public static final String apkDir = new File(
            AppManager.getInstance().getContext().getExternalFilesDir(null), "apk").getAbsolutePath();

    /**
     * Holds only constants. apkDir is computed when the class first loads, so AppManager must
     * already have a context by then.
     */
    private AppPaths() {
    }
}
