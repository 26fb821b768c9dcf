/*
 * Finishes a chained request after the follow-up task-list refresh ends: the parent is marked
 * successful with code 0, gets the child's extras and runs its callbacks.
 */
package com.telbetia.sr.mobile.controller.task;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

class ChainResultCallback extends PendingTask {
    final ChainedRequestCallback parent;
    final BaseApiRequest todayReq;

    ChainResultCallback(ChainedRequestCallback parent, BaseApiRequest todayReq) {
        this.parent = parent;
        this.todayReq = todayReq;
    }

    @Override
    public void doWork() {
        if (todayReq.isFinished()) {
            // Set even if the refresh failed; only the child's success is reported.
            parent.parentReq.state = OurRequest.ResRequestState.Success;
            parent.parentReq.retryCount = 0;
            parent.parentReq.extras.putAll(parent.childReq.extras);

            parent.parentReq.runCallbacks();
        }
    }
}
