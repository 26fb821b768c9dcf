/*
 * Base for one discern check. It stores the group and type that fillResult stamps onto a result,
 * and subclasses supply buildResult plus onStart and onStop. The running flag makes start() and
 * stop() idempotent around those hooks, and a hook that throws is logged rather than propagated.
 */
package com.amap.location.sdk.discern;

import com.amap.location.support.app.StageLifecycle;
import com.amap.location.type.location.LocationRecord;

import event.DeviceEventTypes;

import location.log.Log2;

import app.os.thread.MessageQueue;

public abstract class DiscernStage implements StageLifecycle {
    /**
     * When run, this stops the stage and logs a duration-stop message.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stop();
            Log2.info("VALocationDiscern", "duration stop");
        }
    };
    
    public boolean running;
    public int group;
    public int type;
    public MessageQueue config;

    public DiscernStage(MessageQueue messageQueue, int group, int type) {
        this.config = messageQueue;
        this.group = group;
        this.type = type;
    }

    @Override
    public void prepare() {
    }

    /**
     * The stage's group becomes the status the manager checks against zero; for example, group 3
     * and type 31 with subStatus 40 yields status 3, type 31 and subStatus 40.
     */
    public void fillResult(DeviceEventTypes result, int subStatus, String desc) {
        result.status = this.group;
        result.type = this.type;
        result.subStatus = subStatus;
        result.desc = desc;
    }

    public abstract DeviceEventTypes buildResult(LocationRecord locationRecord);

    @Override
    public void release() {
    }

    public abstract void onStart();

    public abstract void onStop();

    @Override
    public boolean isRunning() {
        return this.running;
    }

    /**
     * If onStart throws, the assignment below is skipped and running stays false, so a later
     * start() tries again.
     */
    @Override
    public void start() {
        try {
            if (!this.running) {
                onStart();
            }
            this.running = true;
        } catch (Exception e) {
            Log2.logError(e);
        }
    }

    @Override
    public void stop() {
        // If onStop throws, running stays true, so a later stop() calls onStop again.
        try {
            if (this.running) {
                onStop();
            }
            this.running = false;
        } catch (Exception e) {
            Log2.logError(e);
        }
    }
}
