/*
 * Reads versionName, versionCode and the app label from the PackageManager of the Context held in
 * AppContext, and caches them in one shared static array whose slots start as "".
 */
package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import location.log.Log2;

public class AppInfo {

    private static String[] info = {"", "", ""};

    private static volatile boolean initialized;

    /**
     * 获取当前版本
     * @return String[]{versionName, versionCode, appName}
     */
    public static String[] getVersionInfo() {
        // Only a read that reaches the end of the try sets initialized. After a failure, such as a
        // null context before AppContext.init, the error is logged, the partly filled array is
        // returned and the next call retries.
        if (initialized) {
            return info;
        }

        Context context = AppContext.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            info[0] = packageInfo.versionName;
            info[1] = String.valueOf(packageInfo.versionCode);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                CharSequence appName = applicationInfo.loadLabel(context.getPackageManager());
                if (appName != null) {
                    info[2] = appName.toString();
                }
            }
            initialized = true;
        } catch (Exception e) {
            Log2.logError(e);
        }
        return info;
    }
}
