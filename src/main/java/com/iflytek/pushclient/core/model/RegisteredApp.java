package com.iflytek.pushclient.core.model;

/**
 * An app bound to the push connection.
 */
public class RegisteredApp {
    private final String packageName;
    private final String appId;

    public RegisteredApp(String packageName, String appId) {
        this.packageName = packageName;
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }
}
