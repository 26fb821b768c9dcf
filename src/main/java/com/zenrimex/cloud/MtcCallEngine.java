/*
 * Wraps MtcCall and related lemon calls for the call layer. Each method unpacks a JCCallParam,
 * passes its callId cast to int, and turns a ZOK status into a successful JCResult. It is a
 * singleton created lazily through a holder class and keeps no state of its own.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcCallConstants;
import com.cyvabex.cloud.lemon.MtcCallDb;
import com.cyvabex.cloud.lemon.MtcCallExt;
import com.cyvabex.cloud.lemon.MtcConstants;
import com.cyvabex.cloud.lemon.MtcMedia;

import org.json.JSONException;
import org.json.JSONObject;

class MtcCallEngine implements MtcConstants, MtcCallConstants {
    private MtcCallEngine() {}

    static MtcCallEngine getInstance() {
        return MtcCallEngineHolder.INSTANCE;
    }

    /**
     * The holder defers building the instance until getInstance first runs, and class
     * initialisation creates it only once.
     */
    private static final class MtcCallEngineHolder {
        private static final MtcCallEngine INSTANCE = new MtcCallEngine();
    }

    JCResult answer(JCCallParam.Answer param) {
        // Any status other than ZOK is reported as failure with no detail.
        if (MtcCall.Mtc_CallAnswer((int) param.callId, 0, true, param.video) == ZOK) {
            return new JCResult(true);
        }
        return new JCResult(false);
    }

    JCResult call(JCCallParam.Call param) {
        try {
            // Call options reach the engine as one JSON string keyed by the MtcCallInfo names.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("MtcCallInfoHasVideoKey", param.video);
            jsonObj.put("MtcCallInfoDisplayNameKey", param.displayName);
            jsonObj.put("MtcCallInfoUserDataKey", param.extraParam);
            jsonObj.put("MtcCallInfoTicketKey", param.ticket);
            jsonObj.put("MtcCallInfoDirectToSipKey", param.toSip);
            String uri = MtcEngine.userIdToUserUri(param.userId);
            // Set before Mtc_CallJ so the dial uses the requested early-media setting.
            MtcCallDb.Mtc_CallDbSetAutoEarlyMediaEnable(param.earlyMediaEnable);
            long callId = MtcCall.Mtc_CallJ(uri, 0, jsonObj.toString());
            // ZMAXUINT means the dial failed; on success the result carries the call id and the
            // name MtcCall reports for it.
            if (callId != ZMAXUINT) {
                return new JCResult(true, callId, MtcCall.Mtc_CallGetName(callId));
            }
        } catch (JSONException e) {
            // A JSON error is printed and falls through to failure.
            e.printStackTrace();
        }
        return new JCResult(false);
    }

    JCResult callMedia(JCCallParam.CallMedia param) {
        // type chooses the action: 0 camera, 1 mic mute, 2 speaker mute, 4 video send, 5 call
        // recording, 6 video recording, 7 mic scale; 3 and any other value leave ZFAILED and
        // return failure.
        int result = ZFAILED;
        int type = param.type;
        if (type == 0) {
            if (param.enable) {
                result = MtcCall.Mtc_CallCameraAttach((int) (param.callId), param.optionalValue);
            } else {
                result = MtcCall.Mtc_CallCameraDetach((int) (param.callId));
            }
        } else if (type == 1) {
            result = MtcCall.Mtc_CallSetMicMute((int) (param.callId), param.enable);
        } else if (type == 2) {
            result = MtcCall.Mtc_CallSetSpkMute((int) (param.callId), param.enable);
        } else if (type == 4) {
            // enable picks one of two fixed codes passed to Mtc_CallVideoSetSend.
            result = MtcCall.Mtc_CallVideoSetSend((int) (param.callId), param.enable ? 1852992876L : 1668245094L);
        } else if (type == 5) {
            if (param.enable) {
                result = MtcCall.Mtc_CallRecCallStart((int) (param.callId), param.optionalValue, (short) 2);
            } else {
                result = MtcCall.Mtc_CallRecCallStop((int) (param.callId));
            }
        } else if (type == 6) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("MtcMediaFileTypeKey", 12);
                jsonObj.put("MtcMediaVideoQualityKey", 2);
                jsonObj.put("MtcMediaVideoFillModeKey", 0);
                jsonObj.put("MtcMediaVideoFrameRateKey", 30);
                // The key interval is set only for a positive keyframe.
                if (param.keyframe > 0) {
                    MtcMedia.Mtc_MediaRecordVideoSetKeyInterval(param.keyframe);
                }
                if (param.remote) {
                    // Remote recording uses option 3 and local uses 2, and bothAudio switches
                    // either one to 4; stopping does not use the JSON.
                    jsonObj.put("MtcMediaVideoRecordOptionKey", param.bothAudio ? 4 : 3);
                    if (param.enable) {
                        result = MtcCall.Mtc_CallRecRecvVideoStart((int) (param.callId), param.optionalValue, param.videoRecordWidth, param.videoRecordHeight, jsonObj.toString());
                    } else {
                        result = MtcCall.Mtc_CallRecRecvVideoStop((int) (param.callId));
                    }
                } else {
                    jsonObj.put("MtcMediaVideoRecordOptionKey", param.bothAudio ? 4 : 2);
                    if (param.enable) {
                        result = MtcCall.Mtc_CallRecSendVideoStart((int) (param.callId), param.optionalValue, param.videoRecordWidth, param.videoRecordHeight, jsonObj.toString());
                    } else {
                        result = MtcCall.Mtc_CallRecSendVideoStop((int) (param.callId));
                    }
                }
            } catch (Exception e) {
                // Any exception leaves result at ZFAILED, so the method reports failure.
                e.printStackTrace();
            }
        } else if (type == 7) {
            result = MtcCall.Mtc_CallSetMicScale((int) (param.callId), param.micScale);
        }

        if (result == ZOK) {
            return new JCResult(true);
        }
        return new JCResult(false);
    }

    JCResult callMessage(JCCallParam.CallMessage param) {
        if (MtcCall.Mtc_CallInfo((int) (param.callId), param.content) == ZOK) {
            return new JCResult(true);
        }
        return new JCResult(false);
    }

    JCResult callStatistics(JCCallParam.CallStatistics param) {
        try {
            JSONObject jsonObj = new JSONObject();
            String audioStat = MtcCall.Mtc_CallGetAudioStat((int) (param.callId));
            // Null or empty stats become empty strings so all three keys are present; the Mpt
            // stats are stored under the key Mtp.
            jsonObj.put("Audio", TextUtils.isEmpty(audioStat) ? "" : audioStat);
            String videoStat = MtcCall.Mtc_CallGetVideoStat((int) (param.callId));
            jsonObj.put("Video", TextUtils.isEmpty(videoStat) ? "" : videoStat);
            String mptStat = MtcCall.Mtc_CallGetMptStat((int) (param.callId));
            jsonObj.put("Mtp", TextUtils.isEmpty(mptStat) ? "" : mptStat);
            return new JCResult(true, jsonObj.toString());
        } catch (Exception e) {
            // Even after an exception the result is success with an empty string, so callers must
            // check the content rather than succ.
            e.printStackTrace();

        }
        return new JCResult(true, "");
    }

    JCResult callStreamData(JCCallParam.CallMessage param) {
        if (MtcCall.Mtc_CallSendStreamData((int) (param.callId), true, param.messageType, param.content) == ZOK) {
            return new JCResult(true);
        }
        return new JCResult(false);
    }

    JCResult fetchCalls(JCCallParam.CallFetch param) {
        // Returns only whether the missed-call query was accepted; the result carries no call
        // data.
        return new JCResult(MtcCallExt.Mtc_CallQueryMissed() == ZOK);
    }

    JCResult sendDtmf(JCCallParam.SendDtmf param) {
        if (MtcCall.Mtc_CallDtmf((int) param.callId, param.iDtmfType, param.bInBand) == ZOK) {
            return new JCResult(true);
        }
        return new JCResult(false);
    }

    JCResult term(JCCallParam.Term param) {
        // reason and desc are passed to Mtc_CallTerm unchanged.
        if (MtcCall.Mtc_CallTerm((int) param.callId, param.reason, param.desc) == ZOK) {
            return new JCResult(true);
        }
        return new JCResult(false);
    }
}
