/*
 * Handles the second operation config request that ResponseCallback starts when its flag is false.
 * It reaches the controller, device type and result request through the ResponseCallback it holds.
 * Unlike ResponseCallback, it does not check the flag again and starts no further request.
 */
package com.telbetia.sr.mobile.controller.device;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.PendingTask;

class RetryCallback extends PendingTask {
    final BaseApiRequest apiRequest;
    final ResponseCallback responseCallback;

    RetryCallback(ResponseCallback responseCallback, BaseApiRequest baseApiRequest) {
        this.responseCallback = responseCallback;
        this.apiRequest = baseApiRequest;
    }

    @Override
    public void doWork() {
        // Nothing happens until the request is finished; resultRequest's callbacks run only after
        // that.
        if (this.apiRequest.isFinished()) {
            // Only an unretried request saves its tag and may broadcast; the result is forwarded
            // to resultRequest either way.
            if (this.apiRequest.retryCount == 0) {
                this.responseCallback.deviceController.saveFilterContent(this.apiRequest.tag, this.responseCallback.deviceType);
                if (DeviceController.extractDeviceType(this.responseCallback.deviceController.getCurrentDeviceId()).equals(this.responseCallback.deviceType))
                    this.responseCallback.deviceController.broadcastOperationConfigChanged(false);
            }
            this.responseCallback.resultRequest.state = this.apiRequest.state;
            this.responseCallback.resultRequest.retryCount = this.apiRequest.retryCount;
            this.responseCallback.resultRequest.runCallbacks();
        }
    }
}
