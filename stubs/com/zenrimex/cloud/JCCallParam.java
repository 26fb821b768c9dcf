// Stand-in for the video-call SDK's call request parameters (com.zenrimex.cloud.JCCallParam), read
// by MtcCallEngine; vendor SDK, not served by any registry.
package com.zenrimex.cloud;

class JCCallParam {
    static class Answer {
        long callId;
        boolean video;
    }

    static class Call {
        String userId;
        boolean video;
        String displayName;
        String extraParam;
        String ticket;
        boolean toSip;
        boolean earlyMediaEnable;
    }

    /** type: 0 camera, 1 mic mute, 2 speaker mute, 4 video send, 5 call recording, 6 video recording, 7 mic scale. */
    static class CallMedia {
        long callId;
        int type;
        boolean enable;
        String optionalValue;
        int keyframe;
        boolean remote;
        boolean bothAudio;
        int videoRecordWidth;
        int videoRecordHeight;
        float micScale;
    }

    static class CallMessage {
        long callId;
        String messageType;
        String content;
    }

    static class CallStatistics {
        long callId;
    }

    static class CallFetch {
    }

    static class SendDtmf {
        long callId;
        int iDtmfType;
        boolean bInBand;
    }

    static class Term {
        long callId;
        int reason;
        String desc;
    }
}
