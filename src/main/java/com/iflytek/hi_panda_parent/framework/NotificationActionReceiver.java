/*
 * Handles a tap on a push notification: it clears every notification of the app, then picks a
 * screen to open from the push_type in the intent's JSON "content" extra. Users who are not logged
 * in go to StartActivity, and content that cannot be parsed sends them to MainActivity. For most
 * push types, a scan of ActivityStack.activities chooses the route. If a MainActivity is already
 * alive, the target screen opens directly or the top activity's task is brought forward. Otherwise
 * MainActivity is launched with an INTENT_KEY_NOTIFICATION_TYPE extra that names the push, plus a
 * family id, url or message where one applies.
 */
package com.iflytek.hi_panda_parent.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.model.push.PushedMessage;
import com.iflytek.hi_panda_parent.ui.family.FamilyRequestAndValidateHomeActivity;
import com.iflytek.hi_panda_parent.ui.group.GroupChatActivity;
import com.iflytek.hi_panda_parent.ui.home.MainActivity;
import com.iflytek.hi_panda_parent.ui.home.StartActivity;
import com.iflytek.hi_panda_parent.ui.voice.VoiceManageActivity;
import com.obsalin.android.common.json.JsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        // All of the app's notifications are cancelled first, before any check. A null intent or a
        // logged-out user still clears them.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }

        if (intent == null) {
            return;
        }
        // A logged-out user is always sent to StartActivity, and the payload is not read at all.
        if (!AppContext.getInstance().getUserController().isLoggedIn()) {
            Intent intent1 = new Intent(context, StartActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent1);
            return;
        }
        // jsonObject and pushType are set only inside the try, so every case below relies on the
        // parse having succeeded.
        JsonObject jsonObject = null;
        int pushType = 0;
        String content = intent.getStringExtra("content");
        try {
            // Gson returns null for a null content string, and the get on the next line then
            // throws. That throw, a missing push_type or a value that is not an int all reach the
            // catch, which opens MainActivity with no extras.
            Gson gson = new JsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            jsonObject = gson.fromJson(content, JsonObject.class);
            pushType = jsonObject.get("push_type").getAsInt();
        } catch (Exception e) {
            // NEW_TASK is required because a receiver's Context is not an Activity. With CLEAR_TOP
            // and SINGLE_TOP, an existing MainActivity at the top is reused rather than stacked
            // again.
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent1);
            return;
        }

        // Any MainActivity instance anywhere in the stack counts as running, not only one at the
        // top. The flag picks between opening a target screen directly and launching MainActivity
        // with a notification-type extra.
        boolean isMainActivityRunning = false;
        // 主页是否存在
        ArrayList<Activity> list = ActivityStack.activities;
        if (list != null && (!list.isEmpty())) {
            Iterator<Activity> iterator = ActivityStack.activities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof MainActivity) {
                    isMainActivityRunning = true;
                    break;
                }
            }
        }

        // A push_type that matches no case does nothing beyond the cancellation already done.
        switch (pushType) {
            case 18003:  // 声纹训练
                if (isMainActivityRunning) {
                    // When the device supports "voice_train", VoiceManageActivity opens. Otherwise
                    // the app's current task is only brought to the foreground.
                    if (AppContext.getInstance().getDeviceController().isFunctionSupported("voice_train")) {
                        Intent intent1 = new Intent(context, VoiceManageActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        Activity topActivity = ActivityStack.getTopActivity();
                        // If either the ActivityManager or the top activity is missing, the method
                        // returns and nothing is launched.
                        if (am == null || topActivity == null) {
                            return;
                        }
                        am.moveTaskToFront(topActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    }
                } else {
                    // The VOICE_TRAIN_SUCCESS extra is sent only when MainActivity was not
                    // running, because the branch above handles the running case itself.
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_VOICE_TRAIN_SUCCESS");
                    context.startActivity(intent1);
                }
                break;
            // Both codes ignore isMainActivityRunning and always route through MainActivity with
            // the UNBIND extra.
            case 4002:    // 解绑 通知
            case 4003:
                Intent intent2 = new Intent(context, MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_UNBIND");
                context.startActivity(intent2);
                break;
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                // All four codes share one path: the family request screen directly, or
                // MainActivity tagged APPLY_INVITE.
                if (isMainActivityRunning) {
                    Intent intent1 = new Intent(context, FamilyRequestAndValidateHomeActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_APPLY_INVITE");
                    context.startActivity(intent1);
                }
                break;
            case 11001:
                // Failures are not reported here. A missing push_content or msg_group_id, a null
                // lookup result or an empty family list all leave finalFamilyId as "". Only the
                // first family matching the group is used.
                String finalFamilyId = "";
                try {
                    String groupId = jsonObject.get("push_content").getAsJsonObject().get("msg_group_id").getAsString();
                    FamilyInfo familyInfo = AppContext.getInstance().getFamilyController().findByGroupId(groupId).getFamilies().get(0);
                    finalFamilyId = familyInfo.getFamilyId();
                } catch (Exception e) {
                    // 解析失败时保留空值
                }
                // Without a family id, MainActivity opens with no extras and the method returns.
                // For example, push_content {} leaves the id "" and takes this branch even when
                // MainActivity is running.
                if (TextUtils.isEmpty(finalFamilyId)) {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent1);
                    return;
                }
                if (isMainActivityRunning) {
                    Intent intent1 = new Intent(context, GroupChatActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The resolved family id is passed both to GroupChatActivity and in the
                    // MainActivity extras, so either screen receives the same family.
                    intent1.putExtra("INTENT_KEY_FAMILY_ID", finalFamilyId);
                    context.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_MSG_GROUP");
                    intent1.putExtra("INTENT_KEY_FAMILY_ID", finalFamilyId);
                    context.startActivity(intent1);
                }
                break;
            // Code 2001 always reopens StartActivity, whatever is in the activity stack.
            case 2001:
                Intent intent3 = new Intent(context, StartActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent3);
                break;
            // No payload fields are read for this code. It either resumes the current task or
            // starts MainActivity plainly.
            case 14100:
                if (isMainActivityRunning) {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    Activity topActivity = ActivityStack.getTopActivity();
                    if (am == null || topActivity == null) {
                        return;
                    }
                    am.moveTaskToFront(topActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                } else {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent1);
                }
                break;
            case 17007:
                // url stays "" when push_content or page_url is missing or is not a string.
                String url = "";
                try {
                    JsonObject jsonObject1 = jsonObject.get("push_content").getAsJsonObject();
                    url = jsonObject1.get("page_url").getAsString();
                } catch (Exception e) {
                    // 解析失败时保留空值
                }
                // The task is only brought forward when MainActivity is running and there is no
                // url. A non-empty url, or a MainActivity that is not running, goes through
                // MainActivity with OPERATION_MSG. For example, with no MainActivity and no
                // page_url, MainActivity receives url "".
                if (isMainActivityRunning && TextUtils.isEmpty(url)) {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    Activity topActivity = ActivityStack.getTopActivity();
                    if (am == null || topActivity == null) {
                        return;
                    }
                    am.moveTaskToFront(topActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                } else {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_OPERATION_MSG");
                    intent1.putExtra("url", url);
                    context.startActivity(intent1);
                }
                break;
            case 17001:  // 推送消息通知
                // Unlike the other cases, these reads have no try/catch around them. A missing
                // push_content or msg_id throws out of onReceive.
                JsonObject pushContentForMsg = jsonObject.get("push_content").getAsJsonObject();
                int msgId = pushContentForMsg.get("msg_id").getAsInt();
                PushedMessage pushedMessage = AppContext.getInstance().getMessageController().getPushedMessage(msgId);
                // If the message controller has no cached message for msgId, only the id is passed
                // on. Otherwise the message object itself is passed, after an analytics event that
                // records its type.
                if (pushedMessage == null) {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG");
                    intent1.putExtra("INTENT_KEY_PUSHED_MSG_ID", msgId);
                    context.startActivity(intent1);
                } else {
                    Map<String,String> msg_params = new HashMap<String, String>();
                    msg_params.put("msg_open", pushedMessage.getMsgType());
                    msg_params.put("msg_read", pushedMessage.getMsgType());
                    MobclickAgent.onEvent(context, "push_msg_click_type", msg_params);

                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG");
                    intent1.putExtra("pushed_msg", pushedMessage);
                    context.startActivity(intent1);
                }
                break;
        }
    }
}
