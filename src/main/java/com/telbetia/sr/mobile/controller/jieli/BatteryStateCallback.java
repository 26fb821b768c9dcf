/*
 * Marks a pending system-info request as finished once the device answers the battery charge-state
 * query, the last step of the chain that SysInfoCallback starts. On success the request is marked
 * done with result code 0. On error the controller's mapRequestError sets the state and code, and
 * the request's callbacks run either way.
 */
package com.telbetia.sr.mobile.controller.jieli;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.obsalin.android.common.request.OurRequest;

class BatteryStateCallback implements CommandCallback {

    final SysInfoCallback sysInfoCallback;

    BatteryStateCallback(SysInfoCallback sysInfoCallback) {
        this.sysInfoCallback = sysInfoCallback;
    }
    
    @Override
    public void onCommandResponse(CommandBase command) {
        // Success with retryCount 0 is how callers tell a good result apart from the error path,
        // which also reports Success but with a nonzero code.
        sysInfoCallback.request.state = OurRequest.ResRequestState.Success;
        sysInfoCallback.request.retryCount = 0;
        sysInfoCallback.request.runCallbacks();
    }

    @Override
    public void onErrCode(BaseError error) {
        sysInfoCallback.controller.mapRequestError(sysInfoCallback.request, error);
        sysInfoCallback.request.runCallbacks();
    }
}
