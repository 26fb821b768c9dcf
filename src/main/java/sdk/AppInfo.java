/*
 * Holds the application context, key and secret in statics. Each getter returns null until its
 * setter runs, and TrainManagerFactory.init runs all three.
 */
package sdk;

import android.content.Context;

/**
 * <p>
 * 功能描述: 应用全局信息
 * </p>
 */
public class AppInfo {
    private static Context appContext;
    private static String appKey;
    private static String appSecret;
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }


    public static void setAppSecret(String s) {
        appSecret = s;
    }
    public static String getAppSecret() {
        return appSecret;
    }
}
