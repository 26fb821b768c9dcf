/*
 * Runs the first step of the system-info request started by querySysInfo. Once the device answers,
 * it queries the battery charge state, with BatteryStateCallback finishing the same request. On
 * error it maps the device error onto the request and runs its callbacks.
 */
package com.telbetia.sr.mobile.controller.jieli;

import com.jieli.aimate.bluetooth.BluetoothClient;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;

class SysInfoCallback implements CommandCallback {

    final BaseApiRequest request;
    final JieliSpeechController controller;

    SysInfoCallback(JieliSpeechController controller, BaseApiRequest request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void onCommandResponse(CommandBase command) {
        // The system-info reply itself is not read; this step only chains to the battery query,
        // sharing this object so both steps finish the same request.
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).getBatteryChargeState(new BatteryStateCallback(this));
    }

    @Override
    public void onErrCode(BaseError error) {
        controller.mapRequestError(request, error);
        request.runCallbacks();
    }
}
