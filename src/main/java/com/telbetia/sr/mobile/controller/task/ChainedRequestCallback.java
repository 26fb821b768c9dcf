/*
 * Forwards a child request's outcome to a parent request. A successful child (finished, retryCount
 * 0) first triggers a daily task-list refresh, whose end is handled by ChainResultCallback; any
 * other outcome is copied to the parent straight away.
 */
package com.telbetia.sr.mobile.controller.task;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.PendingTask;

class ChainedRequestCallback extends PendingTask {
    final TaskController taskController;
    final BaseApiRequest childReq;
    final BaseApiRequest parentReq;

    ChainedRequestCallback(TaskController taskController, BaseApiRequest req, BaseApiRequest parentReq) {
        this.taskController = taskController;
        this.childReq = req;
        this.parentReq = parentReq;
    }

    @Override
    public void doWork() {
        if (childReq.isFinished() && childReq.retryCount == 0) {
            final BaseApiRequest todayReq = new BaseApiRequest();

            todayReq.addCallback(new ChainResultCallback(this, todayReq));

            taskController.fetchDailyTasks(todayReq);
        }
        else {
            // State, code and extras are copied before runCallbacks so the parent's listeners see
            // the child's result.
            parentReq.state = childReq.state;
            parentReq.retryCount = childReq.retryCount;
            parentReq.extras.putAll(childReq.extras);

            parentReq.runCallbacks();
        }
    }
}
