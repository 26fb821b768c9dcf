/*
 * Builds requests for the growth-plan endpoints that carry the signed-in user's token and the
 * current device user id as headers. The constructor reads both once, so a request built before a
 * user switch keeps the old values.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.text.TextUtils;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.request.OurRequest;

public class GrowthPlanRequest extends OurRequest {

    public GrowthPlanRequest() {
        super();

        if (AppManager.getInstance().getUserController().getUserInfoCopy() != null) {
            headers.set("cp-token", AppManager.getInstance().getUserController().getUserInfoCopy().getToken());
        }
        if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentThirdUserId())) {
            headers.set("device-third-user-id", AppManager.getInstance().getDeviceController().getCurrentThirdUserId());
        }
        headers.set("source", "tcapi-user");
        headers.set("device-source", "tcapi-device");

        // Starts at Integer.MAX_VALUE, so the controller's retryCount == 0 checks fail until
        // something else sets the value.
        retryCount = Integer.MAX_VALUE;
    }

    @Override
    public String buildKey() {
        String key = super.buildKey();
        String thirdUserId = headers.get("device-third-user-id");
        // The key gets the device user id appended only when that header is set, which keeps keys
        // for the same URL apart across device users.
        if (!TextUtils.isEmpty(thirdUserId)) {
            key += thirdUserId;
        }
        return key;
    }

}
