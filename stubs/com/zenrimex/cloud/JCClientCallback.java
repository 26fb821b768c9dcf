// Stand-in for the video-call SDK's client callback (com.zenrimex.cloud.JCClientCallback); vendor
// SDK, not served by any registry.
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onClientStateChange(int newState, int oldState);

    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onServerMessageReceive(String from, String method, String body);

    void onOnlineMessageSendResult(int cookie, boolean result);

    void onOnlineMessageReceive(String userId, String content);
}
