/*
 * Base class for work queued on an OurRequest. Subclasses supply doWork, the done flag tracks
 * progress through one run, and cancelable decides whether the task may run in the background.
 */
package com.obsalin.android.common.request;

public abstract class PendingTask {
    private boolean done;
    private final boolean cancelable;

    public abstract void doWork();

    boolean isDone() {
        return done;
    }

    boolean isCancelable() {
        return cancelable;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public PendingTask(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Defaults to non-cancelable, so such a task always runs inline on the thread driving the
     * chain.
     */
    public PendingTask() {
        this(false);
    }
}
