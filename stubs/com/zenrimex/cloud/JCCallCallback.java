// Stand-in for the video-call SDK's call callback (com.zenrimex.cloud.JCCallCallback); vendor SDK,
// not served by any registry.
package com.zenrimex.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason, String description);

    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);

    void onMessageReceive(String type, String content, JCCallItem item);

    void onMissedCallItem(JCCallItem item);

    void onDtmfReceived(JCCallItem item, int value);

    void onEarlyMediaReceived(JCCallItem item);

    void onSipRingInfoReceived(JCCallItem item, String info);
}
