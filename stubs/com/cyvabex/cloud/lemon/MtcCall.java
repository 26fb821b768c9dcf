// Stand-in for the video-call engine's call API (com.cyvabex.cloud.lemon.MtcCall); vendor SDK (a
// native engine that places calls through the vendor's servers to other machines), not served by
// any registry. The stand-in keeps the calls of this process in a table: a call can only be placed
// by a signed-in client to a user URI, and the remote side (a device) answers it at once, so an
// outgoing call goes outgoing -> alerted -> connecting -> talking; ending it sends the termed
// notification. A call from another user (the client hears of it from the server: incoming) rings
// until it is answered (connecting -> talking) or ended on either side. No media flows: a recording
// is an empty file of the name asked.
package com.cyvabex.cloud.lemon;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class MtcCall implements MtcConstants, MtcCallConstants {
    private static final class Call {
        final int id;
        final String peer;
        boolean talking;
        boolean incoming;
        boolean micMute;
        boolean spkMute;
        boolean camera;
        boolean recording;
        float micScale = 1f;

        Call(int id, String peer) {
            this.id = id;
            this.peer = peer;
        }
    }

    private static final Map<Integer, Call> CALLS = new HashMap<>();
    private static int nextId = 1000;

    private MtcCall() {
    }

    /** Places a call to the URI ("[username:user@host]" or a bare user); returns ZMAXUINT on refusal. */
    public static synchronized long Mtc_CallJ(String uri, int cookie, String info) {
        if (MtcCli.Mtc_CliGetState() != MtcCli.STATE_LOGINED || TextUtils.isEmpty(uri)) {
            return ZMAXUINT;
        }
        String peer = uri;
        if (peer.startsWith("[username:") && peer.endsWith("]")) {
            peer = peer.substring(10, peer.length() - 1);
        }
        int at = peer.indexOf('@');
        if (at >= 0) {
            peer = peer.substring(0, at);
        }
        if (TextUtils.isEmpty(peer)) {
            return ZMAXUINT;
        }
        Call call = new Call(nextId++, peer);
        CALLS.put(call.id, call);
        notifyCall(MtcCallOutgoingNotification, call, 0, null);
        notifyCall(MtcCallAlertedNotification, call, 0, null);
        notifyCall(MtcCallConnectingNotification, call, 0, null);
        call.talking = true;
        notifyCall(MtcCallTalkingNotification, call, 0, null);
        return call.id;
    }

    public static synchronized String Mtc_CallGetName(long callId) {
        Call call = CALLS.get((int) callId);
        return call == null ? null : call.peer;
    }

    /** Answers a ringing incoming call: it connects and talks. */
    public static synchronized int Mtc_CallAnswer(int callId, int cookie, boolean audio, boolean video) {
        Call call = CALLS.get(callId);
        if (call == null || !call.incoming || call.talking) {
            return ZFAILED;
        }
        notifyCall(MtcCallConnectingNotification, call, 0, null);
        call.talking = true;
        notifyCall(MtcCallTalkingNotification, call, 0, null);
        return ZOK;
    }

    /** A call from the peer (a user URI's user) under the server's call id; it rings until answered or ended. */
    public static synchronized void incoming(int callId, String peer, boolean video) {
        if (MtcCli.Mtc_CliGetState() != MtcCli.STATE_LOGINED || CALLS.containsKey(callId)) {
            return;
        }
        Call call = new Call(callId, peer);
        call.incoming = true;
        CALLS.put(callId, call);
        JSONObject param = new JSONObject();
        try {
            param.put(MtcCallIdKey, callId);
            param.put(MtcCallUserKey, peer);
            param.put(MtcCallInfoHasVideoKey, video);
        } catch (JSONException ignored) {
        }
        MtcApi.post(MtcCallIncomingNotification, callId, param);
    }

    /** The peer ended the call (hung up, or gave up ringing) for the reason. */
    public static synchronized void remoteTerm(int callId, int reason) {
        Call call = CALLS.remove(callId);
        if (call != null) {
            notifyCall(MtcCallTermedNotification, call, reason, "");
        }
    }

    public static synchronized int Mtc_CallTerm(int callId, int reason, String desc) {
        Call call = CALLS.remove(callId);
        if (call == null) {
            return ZFAILED;
        }
        notifyCall(MtcCallTermedNotification, call, reason, desc);
        return ZOK;
    }

    public static synchronized int Mtc_CallCameraAttach(int callId, String camera) {
        Call call = CALLS.get(callId);
        if (call == null || TextUtils.isEmpty(camera)) {
            return ZFAILED;
        }
        call.camera = true;
        return ZOK;
    }

    public static synchronized int Mtc_CallCameraDetach(int callId) {
        Call call = CALLS.get(callId);
        if (call == null) {
            return ZFAILED;
        }
        call.camera = false;
        return ZOK;
    }

    public static synchronized int Mtc_CallSetMicMute(int callId, boolean mute) {
        Call call = CALLS.get(callId);
        if (call == null) {
            return ZFAILED;
        }
        call.micMute = mute;
        return ZOK;
    }

    public static synchronized int Mtc_CallSetSpkMute(int callId, boolean mute) {
        Call call = CALLS.get(callId);
        if (call == null) {
            return ZFAILED;
        }
        call.spkMute = mute;
        return ZOK;
    }

    public static synchronized int Mtc_CallSetMicScale(int callId, float scale) {
        Call call = CALLS.get(callId);
        if (call == null) {
            return ZFAILED;
        }
        call.micScale = scale;
        return ZOK;
    }

    public static synchronized int Mtc_CallVideoSetSend(int callId, long state) {
        return CALLS.containsKey(callId) ? ZOK : ZFAILED;
    }

    public static synchronized int Mtc_CallRecCallStart(int callId, String fileName, short fileType) {
        return startRecording(callId, fileName);
    }

    public static synchronized int Mtc_CallRecCallStop(int callId) {
        return stopRecording(callId);
    }

    public static synchronized int Mtc_CallRecRecvVideoStart(int callId, String fileName, int width, int height, String option) {
        return startRecording(callId, fileName);
    }

    public static synchronized int Mtc_CallRecRecvVideoStop(int callId) {
        return stopRecording(callId);
    }

    public static synchronized int Mtc_CallRecSendVideoStart(int callId, String fileName, int width, int height, String option) {
        return startRecording(callId, fileName);
    }

    public static synchronized int Mtc_CallRecSendVideoStop(int callId) {
        return stopRecording(callId);
    }

    /** Sends info to the peer of a talking call. */
    public static synchronized int Mtc_CallInfo(int callId, String info) {
        Call call = CALLS.get(callId);
        return call != null && call.talking ? ZOK : ZFAILED;
    }

    public static synchronized int Mtc_CallSendStreamData(int callId, boolean video, String type, String data) {
        Call call = CALLS.get(callId);
        return call != null && call.talking ? ZOK : ZFAILED;
    }

    public static synchronized int Mtc_CallDtmf(int callId, int type, boolean inBand) {
        Call call = CALLS.get(callId);
        return call != null && call.talking && type >= 0 && type <= 15 ? ZOK : ZFAILED;
    }

    public static synchronized String Mtc_CallGetAudioStat(int callId) {
        Call call = CALLS.get(callId);
        return call == null ? null : "MicMute:" + call.micMute + " SpkMute:" + call.spkMute + " MicScale:" + call.micScale;
    }

    public static synchronized String Mtc_CallGetVideoStat(int callId) {
        Call call = CALLS.get(callId);
        return call == null ? null : "Camera:" + call.camera + " Recording:" + call.recording;
    }

    public static synchronized String Mtc_CallGetMptStat(int callId) {
        return null;
    }

    private static int startRecording(int callId, String fileName) {
        Call call = CALLS.get(callId);
        if (call == null || TextUtils.isEmpty(fileName) || call.recording) {
            return ZFAILED;
        }
        // The recording's file, as the engine writes it: no media flows, so it holds no frames.
        try {
            new java.io.File(fileName).createNewFile();
        } catch (java.io.IOException e) {
            return ZFAILED;
        }
        call.recording = true;
        return ZOK;
    }

    private static int stopRecording(int callId) {
        Call call = CALLS.get(callId);
        if (call == null || !call.recording) {
            return ZFAILED;
        }
        call.recording = false;
        return ZOK;
    }

    private static void notifyCall(String name, Call call, int reason, String desc) {
        JSONObject param = new JSONObject();
        try {
            param.put(MtcCallIdKey, call.id);
            param.put(MtcCallReasonKey, reason);
            param.put(MtcCallDescKey, desc == null ? "" : desc);
        } catch (JSONException ignored) {
        }
        MtcApi.post(name, call.id, param);
    }
}
