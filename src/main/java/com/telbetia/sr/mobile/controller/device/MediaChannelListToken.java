/*
 * Captures the generic type ArrayList<StateUrl> so Gson can parse a JSON array into that list
 * type, and stores the DeviceController passed in.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.childwatch.StateUrl;

import java.util.ArrayList;

class MediaChannelListToken extends TypeToken<ArrayList<StateUrl>> {
    final DeviceController deviceController;

    MediaChannelListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
