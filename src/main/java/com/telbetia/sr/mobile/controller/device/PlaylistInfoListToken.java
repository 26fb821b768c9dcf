/*
 * Captures the generic type ArrayList<FeatureEntry> so Gson can parse a JSON array into that list,
 * and keeps a DeviceController.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PlaylistInfoListToken extends TypeToken<ArrayList<FeatureEntry>> {
    final DeviceController deviceController;

    PlaylistInfoListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
