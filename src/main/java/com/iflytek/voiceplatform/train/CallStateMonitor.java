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
     * Starts at idle, so an idle report that arrives before any other state is dropped as no
     * change.
     */
    int lastState = TelephonyManager.CALL_STATE_IDLE;
    private TelephonyManager telephonyManager;

    public CallStateMonitor(Context ct) {
        this.context = ct;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The registered listener reads callListener and reads and writes lastState directly
        // through this monitor.
        telephonyManager.listen(new PhoneCallStateListener(this),
                PhoneStateListener.LISTEN_CALL_STATE
        );
    }

    /**
     * State changes still arrive after this, but they reach no listener because callListener is
     * null.
     */
    public void release() {
        this.callListener = null;
        this.telephonyManager = null;
    }

    public void setCallListener(CallStateListener ls) {
        this.callListener = ls;
    }
}
