/*
 * Subscribes to the phone's call-state changes as soon as it is constructed and keeps that
 * subscription until release is called; the registered listener is handed this monitor itself.
 */
package com.iflytek.voiceplatform.train;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 描述：手机电话监听
 */
public final class CallStateMonitor {

    private final Context context;
    CallStateListener callListener;
    /**
     * Starts as idle, before any call-state event has been received.
     */
    int lastState = TelephonyManager.CALL_STATE_IDLE;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    public CallStateMonitor(Context ct) {
        this.context = ct;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneCallStateListener(this);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
        );
    }

    /**
     * Unsubscribes with LISTEN_NONE, then drops every reference; the null check makes a repeated
     * call only re-clear the fields.
     */
    public void release() {
        if (this.telephonyManager != null && this.phoneStateListener != null) {
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        this.phoneStateListener = null;
        this.callListener = null;
        this.telephonyManager = null;
    }

    /**
     * Passing null clears the callback.
     */
    public void setCallListener(CallStateListener ls) {
        this.callListener = ls;
    }
}
