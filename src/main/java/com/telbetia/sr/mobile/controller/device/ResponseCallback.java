/*
 * Runs after an operation config request and decides what to report on resultRequest. A finished,
 * unretried request whose RESP_MAP_KEY_BOOLEAN extra is true has its tag saved as filter content
 * for the device type. It triggers a broadcast when that type matches the current device, then
 * forwards its state. When the flag is false, a fresh request is sent with a RetryCallback, which
 * forwards that second result instead. Any other outcome is forwarded straight to resultRequest.
 */
package com.telbetia.sr.mobile.controller.device;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.PendingTask;

class ResponseCallback extends PendingTask {
    final BaseApiRequest apiRequest;
    final String deviceType;
    final DeviceController deviceController;
    final BaseApiRequest resultRequest;

    ResponseCallback(DeviceController deviceController, BaseApiRequest apiRequest, String deviceType, BaseApiRequest baseApiRequest) {
        this.deviceController = deviceController;
        this.apiRequest = apiRequest;
        this.deviceType = deviceType;
        this.resultRequest = baseApiRequest;
    }

    @Override
    public void doWork() {
        // Both conditions are needed for the save path; an unfinished, failed or retried request
        // skips it and goes to the forwarding branch at the end.
        if (this.apiRequest.isFinished() && this.apiRequest.retryCount == 0) {
            // The extras map must hold this key; casting and unboxing a missing value throws.
            if ((Boolean) this.apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN"))
            {
                this.deviceController.saveFilterContent(this.apiRequest.tag, this.deviceType);
                // The broadcast goes out only when the current device's type equals this
                // callback's deviceType, so configs saved for another type cause no broadcast.
                if (DeviceController.extractDeviceType(this.deviceController.getCurrentDeviceId()).equals(this.deviceType))
                    this.deviceController.broadcastOperationConfigChanged(false);
                // State and retry count are copied before runCallbacks so resultRequest reports this
                // attempt's outcome.
                this.resultRequest.state = this.apiRequest.state;
                this.resultRequest.retryCount = this.apiRequest.retryCount;
                this.resultRequest.runCallbacks();
            }
            else {
                // The flag was false: request the operation config again before reporting back
                BaseApiRequest baseApiRequest = new BaseApiRequest();
                // The RetryCallback gets this callback so it can reach deviceController,
                // deviceType and resultRequest when the new request finishes.
                baseApiRequest.addCallback(new RetryCallback(this, baseApiRequest));
                this.deviceController.requestOperationConfig(baseApiRequest, this.deviceType);
            }
        }
        else {
            // Copies the outcome as it is, so callers of resultRequest see the same state and
            // retry count as the original request.
            this.resultRequest.state = this.apiRequest.state;
            this.resultRequest.retryCount = this.apiRequest.retryCount;
            this.resultRequest.runCallbacks();
        }
    }
}
