/*
 * Captures the generic type ArrayList<TtsProfile> so Gson can parse a JSON array into that list,
 * and keeps a DeviceController.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AlbumInfoListToken extends TypeToken<ArrayList<TtsProfile>> {
    final DeviceController deviceController;

    AlbumInfoListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
