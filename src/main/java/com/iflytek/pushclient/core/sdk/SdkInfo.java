package com.iflytek.pushclient.core.sdk;

import android.content.Context;

/**
 * What the push client knows about itself.
 */
public class SdkInfo {
    public static final String VERSION = "1.0.0";

    public static class VersionInfo {
        private final String version;

        VersionInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    public static class Config {
        private final VersionInfo versionInfo = new VersionInfo(VERSION);

        public VersionInfo getVersionInfo() {
            return versionInfo;
        }
    }

    private static volatile SdkInfo sInstance;
    private final Config config = new Config();

    public static synchronized SdkInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public static SdkInfo peekInstance() {
        return sInstance;
    }

    public Config getConfig() {
        return config;
    }
}
