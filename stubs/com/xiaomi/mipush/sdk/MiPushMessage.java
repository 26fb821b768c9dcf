// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushMessage); the Xiaomi push SDK is not served
// by any registry this project reaches.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
