// Stand-in for the video-call engine's push constants (com.cyvabex.cloud.lemon.MtcPushConstants);
// vendor SDK, not served by any registry. Names of the push notifications the stand-in engine sends.
package com.cyvabex.cloud.lemon;

public interface MtcPushConstants {
    String MtcPushCheckInOkNotification = "MtcPushCheckInOkNotification";
    String MtcPushCheckOutDidFailNotification = "MtcPushCheckOutDidFailNotification";
    String MtcPushUpdateOkNotification = "MtcPushUpdateOkNotification";
    String MtcPushUpdateDidFailNotification = "MtcPushUpdateDidFailNotification";
    String MtcPushStubKey = "MtcPushStubKey";
    String MtcPushReasonKey = "MtcPushReasonKey";
}
