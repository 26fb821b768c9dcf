package com.obsalin.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Picks the push channel for this device and keeps the push configuration given at start-up.
 */
public class PushManager {

    private static final String PREFS_NAME = "obsalin_push";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";

    private PushManager() {
    }

    /**
     * Huawei and Honor devices use HMS, Xiaomi and Redmi devices use Mi push, every other device
     * the default channel.
     */
    @PushType
    public static int getPushType(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if ("Huawei".equalsIgnoreCase(manufacturer) || "Honor".equalsIgnoreCase(manufacturer)) {
            return PushType.HMS;
        }
        if ("Xiaomi".equalsIgnoreCase(manufacturer) || "Redmi".equalsIgnoreCase(manufacturer)) {
            return PushType.MI;
        }
        return PushType.DEFAULT;
    }

    /**
     * Stores the configuration, so it is also there when a push starts the process later, and
     * registers with the default channel, the XPush client (com.iflytek.pushclient): its bind
     * result comes back as ACTION_TOKEN, its messages as the other actions (XPushReceiver).
     */
    public static void initPush(Context context, String product, String appId, String appKey) {
        prefs(context).edit()
                .putString(KEY_PRODUCT, product)
                .putString(KEY_APP_ID, appId)
                .putString(KEY_APP_KEY, appKey)
                .apply();
        if (getPushType(context) == PushType.DEFAULT) {
            com.iflytek.pushclient.PushManager.startWork(context, appId);
        }
    }

    /**
     * @throws IllegalStateException when initPush has not run yet
     */
    public static PushConfig getPushConfig(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_APP_ID)) {
            throw new IllegalStateException("initPush has not been called");
        }
        return new PushConfig(prefs.getString(KEY_PRODUCT, null), prefs.getString(KEY_APP_ID, null),
                prefs.getString(KEY_APP_KEY, null));
    }

    /**
     * Registration with the HMS channel; needs initPush first.
     *
     * @throws IllegalStateException when initPush has not run yet
     */
    public static void requestHmsToken(Context context, String token) {
        getPushConfig(context);
    }

    /**
     * Registration with the Mi channel; needs initPush first.
     *
     * @throws IllegalStateException when initPush has not run yet
     */
    public static void registerMiPush(Context context, String appId, String appKey) {
        getPushConfig(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class PushConfig {
        private final String product;
        private final String appId;
        private final String appKey;

        PushConfig(String product, String appId, String appKey) {
            this.product = product;
            this.appId = appId;
            this.appKey = appKey;
        }

        public String getProduct() {
            return product;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
