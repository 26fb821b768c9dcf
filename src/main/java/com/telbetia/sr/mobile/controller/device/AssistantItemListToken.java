/*
 * Captures the generic type ArrayList<AssistantContent> so Gson can parse a JSON array into that
 * list type, and stores the DeviceController passed in.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.assistant.AssistantContent;

import java.util.ArrayList;

 class AssistantItemListToken extends TypeToken<ArrayList<AssistantContent>> {
    final DeviceController deviceController;

    AssistantItemListToken(DeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
