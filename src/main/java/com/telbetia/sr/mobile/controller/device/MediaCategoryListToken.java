/*
 * Captures the generic type ArrayList<StateGroup> so Gson can parse a JSON array into that list
 * type, and stores the DeviceController passed in.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.childwatch.StateGroup;

import java.util.ArrayList;

class MediaCategoryListToken extends TypeToken<ArrayList<StateGroup>> {
    final DeviceController deviceController;

    MediaCategoryListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
