/*
 * Registers push tokens with the engine. updateToken serialises a vendor token into JSON and
 * queues it with a new cookie, and startUpdateToken sends queued entries one at a time through
 * MtcEngine.updatePushInfo. mIsUpdate marks one request in flight; onNotify clears it on the
 * engine's success or failure notification, reports to the callback and sends the next entry, and
 * onClientStateChange restarts sending when the client reaches state 3. initialize must run first
 * so mTemplateId is set, and a successful update stores the stub that uninitialize later passes to
 * checkout.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcPushConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JCNewPushImpl extends JCNewPush implements MtcEngine.MtcNotifyListener, JCClientCallback, MtcPushConstants {
    static final String TAG = JCNewPushImpl.class.getSimpleName();

    private static final String TAG_PUSH = "MtcPush";
    private static final String SERVICE_NAME_MI = "MiPush";
    private static final String SERVICE_NAME_HMS = "HmsPush";
    private static final String SERVICE_NAME_FCM = "FcmPush";
    private static final String SERVICE_NAME_FLYME = "FlymePush";
    private static final String SERVICE_NAME_OPPO = "OPPOPush";
    private static final String SERVICE_NAME_VIVO = "VivoPush";
    private static final String SERVICE_NAME_HONOR = "HonorPush";
    private JCClient mClient;
    private JCNewPushCallback mCallback;
    /**
     * Stub taken from the last successful update notification; passed to later updates and
     * required by uninitialize.
     */
    private String mStub;
    /**
     * True while one updatePushInfo request waits for its onNotify result; while set,
     * startUpdateToken sends nothing.
     */
    private boolean mIsUpdate = false;
    /**
     * First-in first-out queue of tokens waiting to be sent; entries leave from index 0.
     */
    private List<TokenTemplate> mTokenTemplatesList = new ArrayList<>();
    private String mTemplateId;
    /**
     * Last cookie issued; it is pre-incremented, so the first queued token gets 1.
     */
    private int mCookie = 0;

    /**
     * A null client is accepted; startUpdateToken then sends without waiting for any client state.
     */
    JCNewPushImpl(JCClient client, JCNewPushCallback callback) {
        if (client != null) {
            mClient = client;
            mClient.addCallback(this);
        }
        mCallback = callback;
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override
    public void destroyObj() {
        if (mClient != null) {
            mClient.removeCallback(this);
            mClient = null;
        }
        MtcEngine.getInstance().removeMtcNotifyListener(this);
        // Also uninitializes the whole MtcEngine, not only the push listener.
        MtcEngine.getInstance().uninitialize();
    }

    @Override
    public boolean initialize(int type, String templateId) {
        mTemplateId = templateId;

        JCParam.Push pushParam = new JCParam.Push();
        pushParam.enable = true;
        JCResult result = MtcEngine.getInstance().openNewPush(pushParam);
        return result.succ;
    }

    @Override
    public boolean uninitialize() {
        if (TextUtils.isEmpty(mStub)) {
            JCLog.error(TAG, "uninit 失败 Stub为空");
            return false;
        }

        JCResult result = MtcEngine.getInstance().checkout(mStub);
        JCLog.info(TAG, "uninit");

        // State is cleared even when checkout fails, so pending tokens are dropped and updateToken
        // returns -1 until initialize runs again.
        mStub = null;
        mTemplateId = null;
        mTokenTemplatesList.clear();
        return result.succ;
    }

    @Override
    public int updateToken(int type, String id, String token) {
        // Returns -1 before initialize or after uninitialize, since mTemplateId is then null or
        // empty.
        if (TextUtils.isEmpty(mTemplateId)) {
            JCLog.error(TAG, "uninit");
            return -1;
        }

        String tokenTemplate = buildToken(type, id, token);
        if (!TextUtils.isEmpty(tokenTemplate)) {
            JCNewPushImpl.TokenTemplate template = new JCNewPushImpl.TokenTemplate();
            // Example: with mCookie at 4 this entry gets 5, the same value is returned to the
            // caller and later passed to updatePushInfo with this token.
            template.cookie = ++mCookie;
            template.template = tokenTemplate;
            mTokenTemplatesList.add(template);
            // Sends right away only if nothing is in flight and the client state allows it;
            // otherwise the entry waits in the queue.
            startUpdateToken();
            return mCookie;
        }
        return -1;
    }

    @Override
    public void onClientStateChange(int newState, int oldState) {
        // Retries queued tokens once the client reaches state 3, the same state startUpdateToken
        // requires.
        if (newState == 3) {
            startUpdateToken();
        }
    }

    @Override
    public void onLogin(boolean online, int cookie) {

    }

    @Override
    public void onLogout(int cookie) {

    }

    @Override
    public void onServerMessageReceive(String from, String method, String body) {

    }

    @Override
    public void onOnlineMessageSendResult(int cookie, boolean success) {

    }

    @Override
    public void onOnlineMessageReceive(String method, String body) {

    }

    /**
     * Produces {"tokens":[{"type":…,"id":…,"token":…}]}; an unknown type leaves out the type key,
     * and a JSON error yields an empty string that updateToken treats as failure.
     */
    private String buildToken(int type, String id, String token) {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonItem = new JSONObject();
        try {
            if (type == JCNewPush.MI) {
                jsonItem.put("type", SERVICE_NAME_MI);
            } else if (type == JCNewPush.HMS) {
                jsonItem.put("type", SERVICE_NAME_HMS);
            } else if (type == JCNewPush.FCM) {
                jsonItem.put("type", SERVICE_NAME_FCM);
            } else if (type == JCNewPush.FLYME) {
                jsonItem.put("type", SERVICE_NAME_FLYME);
            } else if (type == JCNewPush.OPPO) {
                jsonItem.put("type", SERVICE_NAME_OPPO);
            } else if (type == JCNewPush.VIVO) {
                jsonItem.put("type", SERVICE_NAME_VIVO);
            } else if (type == JCNewPush.HONOR) {
                jsonItem.put("type", SERVICE_NAME_HONOR);
            }

            jsonItem.put("id", id);
            jsonItem.put("token", token);
            jsonArray.put(jsonItem);
            json.put("tokens", jsonArray);
            JCLog.info(TAG, "Token :" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            JCLog.error(TAG, "生成TokenTemplate失败");
            return "";
        }

        return json.toString();
    }

    public boolean canDeal(String service) {
        // Only services whose name starts with MtcPush are handled; onNotify ignores all others.
        return service.startsWith(TAG_PUSH);
    }

    @Override
    public void onNotify(String service, int identity, String param) {

        if (!canDeal(service)) {
            return;
        }
        // push.type picks the outcome: 0 and 1 only log, 2 is a successful update and 3 a failed
        // one.
        JCNotify.Push push = new JCNotify.Push(service, param);
        switch (push.type) {
            case 0:
                JCLog.info(TAG, "push checkIn ok");
                break;
            case 1:
                JCLog.info(TAG, "push checkOut fail");
                break;
            case 2:
                // The stub from this success is kept for later updates and for uninitialize.
                mStub = push.update.stub;
                // Clearing the flag before startUpdateToken lets the next queued token go out.
                mIsUpdate = false;
                mCallback.onPushUpdateTokenResult(identity, true, REASON_NONE);
                startUpdateToken();
                break;
            case 3:
                mIsUpdate = false;
                // Engine reason codes are mapped to the public REASON_ values by translateFromMtc.
                mCallback.onPushUpdateTokenResult(identity, false, translateFromMtc(push.update.reason));
                startUpdateToken();
                break;
        }
    }

    private void startUpdateToken() {
        // Does nothing while a request is in flight or the queue is empty.
        if (!mIsUpdate && mTokenTemplatesList.size() > 0) {
            // Sends when there is no client or the client state is 3; otherwise entries wait for
            // onClientStateChange.
            if (mClient == null || mClient.getState() == 3) {
                mIsUpdate = true;
                JCNewPushImpl.TokenTemplate tokenTemplate = mTokenTemplatesList.get(0);
                // The entry is removed before sending, so a failed entry is not sent again.
                mTokenTemplatesList.remove(0);
                JCLog.info("updatePushInfo", "tokenTemplate: " + tokenTemplate.template + "\r\n"
                        + "templateID: " + mTemplateId + "\r\n cookie: " + tokenTemplate.cookie + "\r\n" + "stub: " + mStub);
                JCResult result = MtcEngine.getInstance().updatePushInfo(tokenTemplate.template, mTemplateId, mStub, tokenTemplate.cookie);
                // On an immediate failure the callback gets result.cookie with REASON_OTHER_ERROR
                // and the method recurses for the next entry; each pass removes one entry, so the
                // recursion ends at the latest when the queue is empty.
                if (!result.succ) {
                    mIsUpdate = false;
                    mCallback.onPushUpdateTokenResult(result.cookie, false, REASON_OTHER_ERROR);
                    JCLog.info(TAG, "updatePushInfo 调用失败");
                    startUpdateToken();
                }
            }
        }
    }

    /**
     * 2001 and 2002 map to their own reasons; any other code becomes REASON_OTHER_ERROR.
     */
    private int translateFromMtc(int reason) {
        switch(reason) {
            case 2001:
                return REASON_AGENT_ERROR;
            case 2002:
                return REASON_TEMPLATE_REQUIRED;
            default:
                return REASON_OTHER_ERROR;
        }
    }

    /**
     * One queued token JSON and the cookie issued for it.
     */
    private class TokenTemplate {
        String template;
        int cookie;
    }
}
