/*
 * Callback contract for telephony call-state changes: idle, ringing, and off-hook, each given the
 * reported number.
 */
package com.iflytek.voiceplatform.train;

public interface CallStateListener {

    // 没有电话状态
    void onCallIdle(String incomingNumber);

    // 来电响铃状态
    void onCallRinging(String incomingNumber);

    // 通话状态
    void onCallOffhook(String incomingNumber);
}
