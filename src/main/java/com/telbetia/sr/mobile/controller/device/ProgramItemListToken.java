/*
 * Captures the generic type ArrayList<ScenePushConfig> so Gson can parse a JSON array into that
 * list, and keeps a DeviceController.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ProgramItemListToken extends TypeToken<ArrayList<ScenePushConfig>> {
    final DeviceController deviceController;

    ProgramItemListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
