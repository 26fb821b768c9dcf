/*
 * Builds a request whose headers carry the user's token, the device's third-party user ID when
 * set, and fixed source tags.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.text.TextUtils;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.request.OurRequest;

public class VoiceTokenRequest extends OurRequest {

    public VoiceTokenRequest() {
        // The token is read once here, so a token change after construction is not seen by this
        // request.
        headers.put("cp-token", AppManager.getInstance().getUserController().getUserInfoCopy().getToken());
        if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentThirdUserId())) {
            headers.put("device-third-user-id", AppManager.getInstance().getDeviceController().getCurrentThirdUserId());
        }
        headers.put("source", "tcapi-user");
        headers.put("device-source", "tcapi-device");
        retryCount = Integer.MAX_VALUE;
        connectTimeout = 15 * 1000L;
    }
}
