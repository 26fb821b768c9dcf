// Stand-in for the video-call SDK's notification parser (com.zenrimex.cloud.JCNotify); vendor SDK,
// not served by any registry. Reads the push notifications of the stand-in engine.
package com.zenrimex.cloud;

import com.cyvabex.cloud.lemon.MtcPushConstants;

import org.json.JSONException;
import org.json.JSONObject;

class JCNotify {
    /** type: 0 check-in ok, 1 check-out failed, 2 token update ok, 3 token update failed, -1 other. */
    static class Push implements MtcPushConstants {
        static class Update {
            String stub;
            int reason;
        }

        final int type;
        final Update update = new Update();

        Push(String service, String param) {
            if (MtcPushCheckInOkNotification.equals(service)) {
                type = 0;
            } else if (MtcPushCheckOutDidFailNotification.equals(service)) {
                type = 1;
            } else if (MtcPushUpdateOkNotification.equals(service)) {
                type = 2;
            } else if (MtcPushUpdateDidFailNotification.equals(service)) {
                type = 3;
            } else {
                type = -1;
            }
            try {
                JSONObject obj = new JSONObject(param);
                update.stub = obj.optString(MtcPushStubKey, null);
                update.reason = obj.optInt(MtcPushReasonKey, 0);
            } catch (JSONException ignored) {
            }
        }
    }
}
