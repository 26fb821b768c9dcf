/*
 * Adapts an Android Handler to the MessageHandler interface. Messages sent through it reach the
 * given MessageCallback as what, arg1, arg2 and obj, and posted runnables run on the Handler's
 * thread. Most calls first check the MessageQueue held in looper and do nothing when it is null or
 * reports isIdle(), returning false where a result is expected; for a LooperHolder, isIdle()
 * becomes true once quit() or reset() has run.
 */
package com.amap.location.looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

public class HandlerAdapter implements MessageHandler {

    /**
     * Created once in a constructor and never replaced; every send, post and removal goes through
     * it.
     */
    private Handler handler;

    /**
     * Gate for almost every call: a null queue turns those calls into permanent no-ops.
     */
    private MessageQueue looper;

    @Override
    public void removeCallbacks(Runnable r) {
        if (looper != null && !looper.isIdle()) {
            handler.removeCallbacks(r);
        }
    }

    @Override
    public void removeCallbacksWithToken(Runnable r, Object token) {
        if (looper != null && !looper.isIdle()) {
            handler.removeCallbacks(r, token);
        }
    }

    @Override
    public boolean hasMessages(int what, int arg1, int arg2) {
        if (looper != null && !looper.isIdle()) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            return handler.sendMessage(message);
        }
        return false;
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        if (looper != null && !looper.isIdle()) {
            Message message = Message.obtain();
            message.what = what;
            // Returns the Handler's own result, which is false if its Looper is already exiting.
            return handler.sendMessageDelayed(message, delayMillis);
        }
        return false;
    }

    @Override
    public boolean hasMessagesWithToken(int what, Object token) {
        if (looper != null && !looper.isIdle()) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = token;
            return handler.sendMessage(message);
        }
        return false;
    }

    @Override
    public boolean hasEmptyMessage(int what) {
        // Not gated on the queue state: it reports any pending message with this what, whatever
        // its args or obj.
        return handler.hasMessages(what);
    }

    @Override
    public Object getSyncToken() {
        // Returns the Handler itself, an identity object tied to this adapter.
        return handler;
    }

    @Override
    public MessageQueue getLooper() {
        return looper;
    }

    /**
     * Messages run on the Looper of a LooperHolder whose Looper is set; any other queue, including
     * null, falls back to the main Looper. With a null queue the Handler still exists, but the
     * gate makes sends, posts and removals do nothing.
     */
    public HandlerAdapter(MessageQueue looper, final MessageCallback callback) {
        this.looper = looper;
        Looper l = null;
        if (looper instanceof LooperHolder) {
            l = ((LooperHolder) looper).getLooper();
        }
        if (l == null) {
            l = Looper.getMainLooper();
        }
        // With a null callback, messages are taken off the queue and dropped, while posted
        // runnables still run because Handler dispatches them before handleMessage.
        handler = new Handler(l) {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    /**
     * Wraps the Looper in a fresh LooperHolder, so isIdle() here reflects only quit() or reset()
     * called on that new holder.
     */
    public HandlerAdapter(Looper l, final MessageCallback callback) {
        looper = new LooperHolder(l);
        handler = new Handler(l) {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    @Override
    public boolean hasMessagesWithArg(int what, int arg1, int arg2, Object obj) {
        if (looper != null && !looper.isIdle()) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            return handler.sendMessage(message);
        }
        return false;
    }

    @Override
    public boolean sendMessageDelayed(int msg, int arg1, int arg2, Object obj, long ms) {
        if (looper != null && !looper.isIdle()) {
            Message message = Message.obtain();
            message.what = msg;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            return handler.sendMessageDelayed(message, ms);
        }
        return false;
    }

    @Override
    public boolean removeMessages(int what) {
        if (looper != null && !looper.isIdle()) {
            Message message = Message.obtain();
            message.what = what;
            return handler.sendMessage(message);
        }
        return false;
    }

    @Override
    public void removeMessagesByWhat(int what) {
        if (looper != null && !looper.isIdle()) {
            handler.removeMessages(what);
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        if (looper != null && !looper.isIdle()) {
            // A null token removes every pending runnable and message of this Handler, as Android
            // defines it.
            handler.removeCallbacksAndMessages(token);
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        if (looper != null && !looper.isIdle()) {
            return handler.post(runnable);
        }
        return false;
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        if (looper != null && !looper.isIdle()) {
            return handler.postDelayed(runnable, delay);
        }
        return false;
    }
}
