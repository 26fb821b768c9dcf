/*
 * Translates Android call-state broadcasts into CallStateListener callbacks held by a
 * CallStateMonitor. Each reported state is compared with the monitor's lastState so that repeats
 * are dropped. Otherwise the ringing, off-hook or idle callback fires if a listener is set, and
 * then lastState is updated.
 */
package com.iflytek.voiceplatform.train;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.ys.core.util.log.Logger;

class PhoneCallStateListener extends PhoneStateListener {

    final CallStateMonitor monitor;

    PhoneCallStateListener(CallStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Logger.debug("PhoneStateMonitor", "onCallStateChanged() state= " + state
                + " incomingNumber= " + incomingNumber + " mLastState = " + monitor.lastState);
        // Repeated reports of the same state are ignored, so RINGING followed by RINGING produces
        // one onCallRinging.
        if (monitor.lastState == state) {
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.debug("PhoneStateMonitor", "CALL_STATE_RINGING");
                if (monitor.callListener != null) {
                    monitor.callListener.onCallRinging(incomingNumber); //Call is ringing.
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.debug("PhoneStateMonitor", "CALL_STATE_OFFHOOK");
                if (monitor.callListener != null) {
                    monitor.callListener.onCallOffhook(incomingNumber); //Call is currently being answered.
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.debug("PhoneStateMonitor", "CALL_STATE_IDLE");
                if (monitor.callListener != null) {
                    monitor.callListener.onCallIdle(incomingNumber);
                }
                break;
            default:
                break;
        }
        // lastState is recorded after dispatch, even for unknown states or when no listener is
        // set, so the next identical report is dropped.
        monitor.lastState = state;
    }
}
