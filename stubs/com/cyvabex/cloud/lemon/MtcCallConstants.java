// Stand-in for the video-call engine's call constants (com.cyvabex.cloud.lemon.MtcCallConstants);
// vendor SDK, not served by any registry. Names of the call notifications the stand-in engine sends.
package com.cyvabex.cloud.lemon;

public interface MtcCallConstants {
    String MtcCallIncomingNotification = "MtcCallIncomingNotification";
    String MtcCallOutgoingNotification = "MtcCallOutgoingNotification";
    String MtcCallAlertedNotification = "MtcCallAlertedNotification";
    String MtcCallConnectingNotification = "MtcCallConnectingNotification";
    String MtcCallTalkingNotification = "MtcCallTalkingNotification";
    String MtcCallTermedNotification = "MtcCallTermedNotification";
    String MtcCallInfoReceivedNotification = "MtcCallInfoReceivedNotification";
    /** Keys of the notification parameter (JSON). */
    String MtcCallIdKey = "MtcCallIdKey";
    String MtcCallReasonKey = "MtcCallReasonKey";
    String MtcCallDescKey = "MtcCallDescKey";
    String MtcCallUserKey = "MtcCallUserKey";
    String MtcCallInfoHasVideoKey = "MtcCallInfoHasVideoKey";
}
