// Stand-in for the video-call SDK's engine bridge (com.zenrimex.cloud.MtcEngine); vendor SDK, not
// served by any registry. Hands the engine's notifications to the SDK's listeners, and stands in
// for the vendor's push service: a signed-in client opens push, registers token templates (each
// registration answers with a stub naming it) and checks out with that stub.
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcPushConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtcEngine implements MtcPushConstants {
    interface MtcNotifyListener {
        void onNotify(String service, int identity, String param);
    }

    private static final MtcEngine INSTANCE = new MtcEngine();

    private final List<MtcNotifyListener> listeners = new ArrayList<>();
    private boolean pushOpen;
    /** Registered token templates by stub. */
    private final Map<String, String> pushRegistrations = new HashMap<>();
    private int nextStub = 1;

    public static MtcEngine getInstance() {
        return INSTANCE;
    }

    /** "user" becomes the engine's user URI "[username:user]". */
    static String userIdToUserUri(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return "[username:" + userId + "]";
    }

    void addMtcNotifyListener(MtcNotifyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeMtcNotifyListener(MtcNotifyListener listener) {
        listeners.remove(listener);
    }

    /** Called by the engine stand-in on the main looper. */
    public void dispatchNotify(String service, int identity, String param) {
        for (MtcNotifyListener listener : new ArrayList<>(listeners)) {
            listener.onNotify(service, identity, param);
        }
    }

    void uninitialize() {
        pushOpen = false;
        pushRegistrations.clear();
    }

    JCResult openNewPush(JCParam.Push param) {
        pushOpen = param.enable;
        return new JCResult(true);
    }

    /** Removes the registration named by the stub. */
    JCResult checkout(String stub) {
        if (pushRegistrations.remove(stub) == null) {
            JCClientThreadImpl.getInstance().post(() -> dispatchNotify(MtcPushCheckOutDidFailNotification, 0, "{}"));
            return new JCResult(false);
        }
        return new JCResult(true);
    }

    /**
     * Registers the token template ({"tokens":[{"type","id","token"}...]}) under the template id,
     * replacing the registration of the given stub. Refused while push is not open or the client is
     * not signed in; the outcome is notified with the cookie as identity.
     */
    JCResult updatePushInfo(String tokenTemplate, String templateId, String stub, final int cookie) {
        JCResult result = new JCResult(pushOpen && MtcCli.Mtc_CliGetState() == MtcCli.STATE_LOGINED);
        result.cookie = cookie;
        if (!result.succ) {
            return result;
        }
        final JSONObject param = new JSONObject();
        String service;
        try {
            JSONArray tokens = new JSONObject(tokenTemplate).optJSONArray("tokens");
            if (TextUtils.isEmpty(templateId)) {
                service = MtcPushUpdateDidFailNotification;
                param.put(MtcPushReasonKey, 2002);
            } else if (tokens == null || tokens.length() == 0
                    || TextUtils.isEmpty(tokens.getJSONObject(0).optString("token"))) {
                service = MtcPushUpdateDidFailNotification;
                param.put(MtcPushReasonKey, 2001);
            } else {
                if (stub != null) {
                    pushRegistrations.remove(stub);
                }
                String newStub = "stub" + nextStub++;
                pushRegistrations.put(newStub, tokenTemplate);
                service = MtcPushUpdateOkNotification;
                param.put(MtcPushStubKey, newStub);
            }
        } catch (JSONException e) {
            service = MtcPushUpdateDidFailNotification;
        }
        final String name = service;
        JCClientThreadImpl.getInstance().post(() -> dispatchNotify(name, cookie, param.toString()));
        return result;
    }
}
