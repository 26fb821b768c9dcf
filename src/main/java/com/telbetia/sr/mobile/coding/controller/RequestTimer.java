/*
 * Gives a request one outcome within 15 s. Construction starts a timer. Either finish reports a
 * result, or on expiry the callback gets CODE_NETWORK_TIMEOUT and the timeout listener runs. The
 * finished flag, set under a lock, means only the first of these takes effect.
 */
package com.telbetia.sr.mobile.coding.controller;

import java.util.Timer;
import java.util.TimerTask;

import app.constants2.ErrorMessages;

public class RequestTimer {

    public interface ResultCallback{
        void onResult(int result);
    }

    public interface TimeoutCallback{
        void onTimeout();
    }

    private Timer timer;
    private boolean finished;
    private ResultCallback callback;
    private TimeoutCallback listener;
    /**
     * The listener is read only on the timeout path, so it has no effect once finish has won.
     */
    public void setListener(TimeoutCallback listener) {
        this.listener = listener;
    }

    public RequestTimer(ResultCallback callback){
        timer = new Timer();
        finished = false;
        this.callback = callback;
        // Fires on the Timer's background thread, so callbacks and listener may run there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimeout();
            }
        },15000);
    }

    public void onTimeout() {
        // Only the flag check is locked. The callback and listener run outside the lock, after the
        // claim.
        synchronized (this) {
            if(finished){
                return;
            }
            finished = true;
        }
        if(callback!=null){
            callback.onResult(ErrorMessages.CODE_NETWORK_TIMEOUT);
        }
        if(listener!=null){
            listener.onTimeout();
        }
    }

    public void finish(int result){
        synchronized (this) {
            if(finished){
                return;
            }
            finished = true;
        }
        // Stops the pending timeout so it never fires after a normal result.
        timer.cancel();
        if(callback != null){
            callback.onResult(result);
        }
    }
}
