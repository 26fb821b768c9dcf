/*
 * Captures the generic type ArrayList<MenuSubItem> so Gson can parse a JSON array into that list,
 * and keeps a DeviceController.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ContentInfoListToken extends TypeToken<ArrayList<MenuSubItem>> {
    final DeviceController deviceController;

    ContentInfoListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
