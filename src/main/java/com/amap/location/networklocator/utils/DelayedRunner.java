/*
 * Lets a Runnable be queued on a MessageQueue after a delay, or removed from it. The public
 * methods forward to a RunnerBase. Its only implementation here, HandlerRunner, gets a
 * MessageHandler for the given queue from ServiceLocator when it is constructed. schedule clears
 * queued copies of the task before posting a new delayed one, so each call restarts the wait.
 */
package com.amap.location.networklocator.utils;

import service.ServiceLocator;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

public class DelayedRunner {
    /**
     * Set once in the constructor; every public call goes through it.
     */
    private DelayedRunner.RunnerBase delegate;

    public DelayedRunner(MessageQueue queue, Runnable task) {
        this.delegate = new DelayedRunner.HandlerRunner(queue, task);
    }

    public void cancel() {
        this.delegate.cancel();
    }

    public void schedule(long delayMs) {
        this.delegate.schedule(delayMs);
    }

    public void post() {
        this.delegate.post();
    }

    private static class HandlerRunner extends DelayedRunner.RunnerBase {
        private MessageHandler handler;

        protected HandlerRunner(MessageQueue queue, Runnable task) {
            super(task);
            // One handler per runner, bound to the queue passed in; all removals and postings for
            // the task go through it.
            this.handler = ServiceLocator.getInstance().createHandler(queue, null);
        }

        @Override
        void cancel() {
            this.handler.removeCallbacks(this.task);
        }

        @Override
        void schedule(long delayMs) {
            // Removing first means a second schedule call replaces the pending run instead of
            // queuing another one beside it.
            this.handler.removeCallbacks(this.task);
            this.handler.postDelayed(this.task, delayMs);
        }

        @Override
        void post() {
            // 仅移除已排队的任务
            this.handler.removeCallbacks(this.task);
        }
    }

    private abstract static class RunnerBase {
        protected Runnable task;

        protected RunnerBase(Runnable task) {
            this.task = task;
        }

        abstract void cancel();

        abstract void schedule(long delayMs);

        abstract void post();
    }
}
