// Stand-in for the video-call SDK's call manager (com.zenrimex.cloud.JCCall); vendor SDK, not served
// by any registry. Requests go through the SDK's own MtcCallEngine (in the project) to the engine
// stand-in; the engine's call notifications become call item updates for the JCCallCallback.
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCallConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JCCall implements MtcEngine.MtcNotifyListener, MtcCallConstants {
    /** What the callee is given with a call: extra data and a ticket. */
    public static class CallParam {
        public String extraParam;
        public String ticket;

        public CallParam(String extraParam, String ticket) {
            this.extraParam = extraParam;
            this.ticket = ticket;
        }
    }

    private static JCCall sCall;

    /** Most calls held at once; a call beyond it is refused. */
    public int maxCallNum = 1;

    private final JCClient client;
    private final JCMediaDevice mediaDevice;
    private final JCCallCallback callback;
    private final List<JCCallItem> callItems = new ArrayList<>();
    private MediaConfig mediaConfig;

    private JCCall(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        this.client = client;
        this.mediaDevice = mediaDevice;
        this.callback = callback;
    }

    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        if (sCall == null) {
            sCall = new JCCall(client, mediaDevice, callback);
            MtcEngine.getInstance().addMtcNotifyListener(sCall);
        }
        return sCall;
    }

    public static void destroy() {
        if (sCall != null) {
            MtcEngine.getInstance().removeMtcNotifyListener(sCall);
            sCall = null;
        }
    }

    public boolean updateMediaConfig(MediaConfig config) {
        if (config == null) {
            return false;
        }
        mediaConfig = config;
        return true;
    }

    /** Calls the user; false when the call cannot be placed (the callback then hears nothing). */
    public boolean call(String userId, boolean video, CallParam param) {
        if (TextUtils.isEmpty(userId) || callItems.size() >= maxCallNum) {
            return false;
        }
        JCCallParam.Call call = new JCCallParam.Call();
        call.userId = userId;
        call.video = video;
        call.extraParam = param == null ? null : param.extraParam;
        call.ticket = param == null ? null : param.ticket;
        call.earlyMediaEnable = false;
        JCResult result = MtcCallEngine.getInstance().call(call);
        if (!result.succ) {
            return false;
        }
        JCCallItem item = new JCCallItem(result.id, userId, 1, video, call.extraParam, call.ticket, mediaDevice);
        for (JCCallItem other : callItems) {
            other.active = false;
        }
        item.active = true;
        callItems.add(item);
        callback.onCallItemAdd(item);
        return true;
    }

    public boolean answer(JCCallItem item, boolean video) {
        if (item == null || item.direction != 0 || item.state > 1) {
            return false;
        }
        JCCallParam.Answer answer = new JCCallParam.Answer();
        answer.callId = item.callId;
        answer.video = video;
        return MtcCallEngine.getInstance().answer(answer).succ;
    }

    /** Ends the call; the callback hears onCallItemRemove when the engine has ended it. */
    public boolean term(JCCallItem item, int reason, String description) {
        if (item == null || !callItems.contains(item)) {
            return false;
        }
        JCCallParam.Term term = new JCCallParam.Term();
        term.callId = item.callId;
        term.reason = reason;
        term.desc = description;
        return MtcCallEngine.getInstance().term(term).succ;
    }

    public boolean muteMicrophone(JCCallItem item, boolean mute) {
        if (item == null || !media(item, 1, mute, null)) {
            return false;
        }
        item.microphoneMute = mute;
        return true;
    }

    public boolean muteSpeaker(JCCallItem item, boolean mute) {
        if (item == null || !media(item, 2, mute, null)) {
            return false;
        }
        item.speakerMute = mute;
        return true;
    }

    /** Turns sending the own video on when it is off, and off when it is on. */
    public boolean enableUploadVideoStream(JCCallItem item) {
        if (item == null) {
            return false;
        }
        boolean enable = !item.uploadVideoStreamSelf;
        if (!media(item, 4, enable, null)) {
            return false;
        }
        item.uploadVideoStreamSelf = enable;
        JCCallItem.ChangeParam change = new JCCallItem.ChangeParam();
        change.uploadVideoStreamSelf = true;
        callback.onCallItemUpdate(item, change);
        return true;
    }

    /** Records the call's video (the peer's when remote) to the file. */
    public boolean videoRecord(JCCallItem item, boolean enable, boolean remote, int width, int height, String filePath, boolean bothAudio, int keyFrameRate) {
        if (item == null) {
            return false;
        }
        JCCallParam.CallMedia media = new JCCallParam.CallMedia();
        media.callId = item.callId;
        media.type = 6;
        media.enable = enable;
        media.remote = remote;
        media.videoRecordWidth = width;
        media.videoRecordHeight = height;
        media.optionalValue = filePath;
        media.bothAudio = bothAudio;
        media.keyframe = keyFrameRate;
        return MtcCallEngine.getInstance().callMedia(media).succ;
    }

    public boolean sendMessage(JCCallItem item, String type, String content) {
        if (item == null) {
            return false;
        }
        JCCallParam.CallMessage message = new JCCallParam.CallMessage();
        message.callId = item.callId;
        message.messageType = type;
        message.content = content;
        return MtcCallEngine.getInstance().callStreamData(message).succ;
    }

    public boolean becomeActive(JCCallItem item) {
        if (item == null || !callItems.contains(item)) {
            return false;
        }
        for (JCCallItem other : callItems) {
            other.active = other == item;
        }
        return true;
    }

    public JCCallItem getActiveCallItem() {
        for (JCCallItem item : callItems) {
            if (item.active) {
                return item;
            }
        }
        return null;
    }

    public List<JCCallItem> getCallItems() {
        return new ArrayList<>(callItems);
    }

    private boolean media(JCCallItem item, int type, boolean enable, String value) {
        JCCallParam.CallMedia media = new JCCallParam.CallMedia();
        media.callId = item.callId;
        media.type = type;
        media.enable = enable;
        media.optionalValue = value;
        return MtcCallEngine.getInstance().callMedia(media).succ;
    }

    private JCCallItem find(long callId) {
        for (JCCallItem item : callItems) {
            if (item.callId == callId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onNotify(String service, int identity, String param) {
        if (service == null || !service.startsWith("MtcCall")) {
            return;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(param);
        } catch (JSONException e) {
            return;
        }
        if (MtcCallIncomingNotification.equals(service)) {
            // a call from another user: a new item, incoming (direction 0), ringing
            JCCallItem incoming = new JCCallItem(obj.optLong(MtcCallIdKey), obj.optString(MtcCallUserKey), 0,
                    obj.optBoolean(MtcCallInfoHasVideoKey), null, null, mediaDevice);
            incoming.active = callItems.isEmpty();
            callItems.add(incoming);
            callback.onCallItemAdd(incoming);
            return;
        }
        JCCallItem item = find(obj.optLong(MtcCallIdKey, -1));
        if (item == null) {
            return;
        }
        int state;
        switch (service) {
            case MtcCallAlertedNotification:
                state = 1;
                break;
            case MtcCallConnectingNotification:
                state = 2;
                break;
            case MtcCallTalkingNotification:
                state = 3;
                // Video from the peer flows once a video call is talking.
                item.uploadVideoStreamOther = item.video;
                break;
            case MtcCallTermedNotification:
                int reason = obj.optInt(MtcCallReasonKey);
                item.state = 4;
                item.active = false;
                callItems.remove(item);
                callback.onCallItemRemove(item, reason, obj.optString(MtcCallDescKey));
                return;
            default:
                return;
        }
        if (item.state == state) {
            return;
        }
        item.state = state;
        item.otherVideoFlows();
        JCCallItem.ChangeParam change = new JCCallItem.ChangeParam();
        change.state = true;
        change.uploadVideoStreamOther = state == 3 && item.video;
        callback.onCallItemUpdate(item, change);
    }
}
