/*
 * Receives events from the push library (token registration, notification arrival, notification
 * clicks and pass-through messages) and turns each payload into app actions. A payload is JSON.
 * For platforms 1 and 2 the real message is nested under a "content" key and is unwrapped first,
 * then push_type picks a branch and push_content supplies its fields. Branches log out on a
 * duplicate login, refresh family, device, group or message state by handing new RequestTask
 * objects to AppContext managers, update unread counts, or post system notifications. Each posted
 * notification opens a broadcast to NotificationActionReceiver carrying the payload. Parse and
 * field errors are caught and swallowed, so a malformed message only stops the branch it reached.
 */
package com.iflytek.hi_panda_parent.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.coding.callback.RequestCallback;
import com.iflytek.hi_panda_parent.coding.core.CodingCache;
import com.iflytek.hi_panda_parent.coding.core.CodingManager;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.controller.group.GroupInfo;
import com.iflytek.hi_panda_parent.framework.constant.NotificationIds;
import com.iflytek.hi_panda_parent.ui.home.StartActivity;
import com.iflytek.hi_panda_parent.utility.AppInitializer;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.launcher.ActivityLauncher;
import com.obsalin.android.common.util.ForegroundChecker;
import com.obsalin.android.common.util.Logger;
import com.obsalin.android.common.util.SharedPrefs;
import com.obsalin.android.push.PushManager;
import com.obsalin.android.push.PushMessageReceiver;
import com.obsalin.android.push.PushPlatform;

import java.util.ArrayList;
import java.util.Random;

public class AppPushReceiver extends PushMessageReceiver {
    /**
     * Log tag used for every push event written by this receiver.
     */
    private static final String TAG = "AppPush";

    @Override
    protected void onRegister(Context context, @PushPlatform int platform, @NonNull String token) {
        // Callbacks from any platform other than the one PushManager reports as active are
        // ignored, so only one platform's token is kept.
        if (platform != PushManager.getPlatform(context)) {
            return;
        }

        // Platform 1 tokens get the "hwp_" prefix and platform 2 tokens get "mip_". Other
        // platforms keep the raw token.
        switch (platform) {
            case 1:
                token = "hwp_" + token;
                break;
            case 2:
                token = "mip_" + token;
                break;
        }
        Logger.info(TAG, "onRegister, token = " + token);
        // The token is saved before the upload step, which runs syncAll only when a user is logged
        // in.
        SharedPrefs.put("APP_SP_KEY_PUSH_DID", token);
        uploadPushToken();
    }

    @Override
    protected void onUnregister(Context context, @PushPlatform int platform) {
        if (platform != PushManager.getPlatform(context)) {
            return;
        }
        Logger.info(TAG, "onUnregister.");
        // Unregistering stores an empty string, not a removed key, under the same preference.
        SharedPrefs.put("APP_SP_KEY_PUSH_DID", "");
    }

    @Override
    protected void onNotificationMessageClicked(Context context, int platform, String tag, String content) {
        Logger.info(TAG, "onNotificationMessageClicked:" + content);
        // Each handler builds its own Gson with this date format for parsing the payload.
        Gson gson = new JsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        JsonObject object = null;
        try {
            object = gson.fromJson(content, JsonObject.class);

            // 仅含 content 字段时取出其中的推送内容
            if ((platform == 1 || platform == 2) && object.size() == 1) {
                object = object.get("content").getAsJsonObject();
                // content is replaced with the unwrapped JSON so the broadcast below carries the
                // inner message.
                content = object.toString();
            }
        } catch (Exception ignored) {
        }

        // Type handling runs only for the active platform and a logged-in user. The broadcast at
        // the end runs in every case, unless the 4002/4003 branch returns early.
        if (platform == PushManager.getPlatform(context)
                && AppContext.getInstance().getAccountManager().isLoggedIn() && object != null) {
            try {
                int pushType = object.get("push_type").getAsInt();
                JsonObject pushContent = object.get("push_content").getAsJsonObject();
                switch (pushType) {
                    case 2001: {
                        // 账号已在他处登录，强制退出
                        String parentId = pushContent.get("parent_id").getAsString();
                        String myParentId = AppContext.getInstance().getAccountManager().getCurrentUser().getId();
                        // Logout happens only when the pushed parent_id equals the current user's
                        // id. A push meant for another account is ignored.
                        if (!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(parentId) && myParentId.equals(parentId)) {
                            // The activity stack and the coding cache are cleared before the
                            // account manager logs out.
                            ActivityStack.clear();
                            CodingCache.clear();
                            AppContext.getInstance().getAccountManager().logout();
                        }
                    }
                    break;
                    case 3002:
                    case 3004:
                        // Both types trigger a full family-state refresh through a new
                        // RequestTask.
                        notifyDataChanged();
                        break;
                    // 语音训练完成
                    case 18003: {
                        // This sets the preference flag, then broadcasts a local "preference
                        // changed" action so that any listening UI re-reads it.
                        SharedPrefs.put("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", true);
                        Intent updateIntent = new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
                        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(updateIntent);
                    }
                    break;
                    case 4002:
                    case 4003: {
                        String deviceId = pushContent.get("device_id").getAsString();
                        if (!DeviceUtil.isValid(AppContext.getInstance().getDeviceManager().getDevice(deviceId))) {
                            // For an unknown or invalid device this returns from the method, so
                            // the click broadcast at the end is not sent for this case.
                            return;
                        }
                        AppContext.getInstance().getFamilyState().refresh(new RequestTask());
                    }
                    break;
                }
            } catch (Exception ignored) {
            }
        }

        // The payload is sent to NotificationActionReceiver, restricted to this app's package.
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }

    @Override
    protected void onNotificationMessageArrived(Context context, int platform, String tag, String content) {
        if (platform != PushManager.getPlatform(context)) {
            return;
        }

        // When logged out, arriving notifications are dropped entirely and no state is touched.
        if (!AppContext.getInstance().getAccountManager().isLoggedIn()) {
            return;
        }

        JsonObject object;
        try {
            Logger.info(TAG, "onNotificationMessageArrived:" + content);
            Gson gson = new JsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            object = gson.fromJson(content, JsonObject.class);
        } catch (Exception e) {
            return;
        }

        // Unwrapping here has no size check. If "content" is missing, the exception is swallowed
        // and the outer object is used instead.
        if (platform == 1 || platform == 2) {
            try {
                object = object.get("content").getAsJsonObject();
                content = object.toString();
            } catch (Exception ignored) {
            }
        }

        try {
            int pushType = object.get("push_type").getAsInt();
            JsonObject pushContent = object.get("push_content").getAsJsonObject();
            boolean isBackground = !ForegroundChecker.isForeground(context);
            Intent intent = new Intent(context, NotificationActionReceiver.class);
            intent.putExtra("content", content);
            // The request code is tag.hashCode(), and FLAG_UPDATE_CURRENT replaces the extras of
            // an earlier intent with the same tag. A null tag throws here, and the whole switch is
            // skipped.
            PendingIntent pi = PendingIntent.getBroadcast(
                    context,
                    tag.hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String currentDeviceId = AppContext.getInstance().getDeviceManager().getCurrentDeviceId();

            switch (pushType) {
                case 2001: {
                    // 账号已在他处登录，强制退出
                    String parentId = pushContent.get("parent_id").getAsString();
                    String myParentId = AppContext.getInstance().getAccountManager().getCurrentUser().getId();
                    if (!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(parentId) && myParentId.equals(parentId)) {
                        ActivityStack.clear();
                        CodingCache.clear();
                        AppContext.getInstance().getAccountManager().logout();
                        // The notice and the jump to StartActivity happen only when the app is in
                        // the foreground. In the background the account is logged out silently.
                        if (!isBackground) {
                            String channel = AppInitializer.getDefaultChannel(context);
                            String title = context.getString(R.string.app_name);
                            String contentText = context.getString(R.string.your_account_login_somewhere_else);
                            showNotification(context, channel, title, contentText, 2001, pi);
                            Intent mainIntent = new Intent(context, StartActivity.class);
                            // These flags start StartActivity in a new task and reuse an existing
                            // instance instead of stacking a new one.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mainIntent);
                        }
                    }
                }
                break;
                case 11001: {
                    String msgGroupId = pushContent.get("msg_group_id").getAsString();
                    int unreadCount = pushContent.get("unread_count").getAsInt();
                    // An empty group id skips the update. Here unread_count replaces the group's
                    // stored count rather than adding to it.
                    if (!TextUtils.isEmpty(msgGroupId)) {
                        AppContext.getInstance().getGroupManager().updateUnread(msgGroupId, unreadCount);
                    }
                }
                break;
                case 17001: {
                    // Message handling needs a current device. The device's name is passed on to
                    // the queued task.
                    if (DeviceUtil.hasCurrentDevice(currentDeviceId)) {
                        enqueueMessageTask(pushContent.get("msg_id").getAsInt(), pi, isBackground,
                                DeviceUtil.getDeviceName(currentDeviceId));
                    }
                }
                break;
                // 语音训练完成
                case 18003: {
                    SharedPrefs.put("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", true);
                    Intent updateIntent = new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
                    LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(updateIntent);
                }
                break;
                case 4002:
                case 4003: {
                    String deviceId = pushContent.get("device_id").getAsString();
                    DeviceInfo di = AppContext.getInstance().getDeviceManager().getDevice(deviceId);
                    // break only leaves the switch. An unknown device gets no notification task.
                    if (!DeviceUtil.isValid(di)) {
                        break;
                    }
                    // The device counts as current only if a current device exists and its id
                    // equals this device's id.
                    boolean isCurrentDevice = DeviceUtil.hasCurrentDevice(currentDeviceId) && currentDeviceId.equals(di.getDeviceId());
                    // false marks this as the notification-arrival path, and the pass-through
                    // branch passes true instead.
                    enqueueDeviceNotification(di, isCurrentDevice, false, pi);
                }
                break;
                case 3002:
                case 3004:
                    // There is no break, so 3002/3004 fall through to the 3001/3003 block and both
                    // refresh family state and add one to the unread count.
                    notifyDataChanged();

                case 3001:
                case 3003: {
                    int unread = AppContext.getInstance().getFamilyState().getUnreadCount();
                    // The count is read, then written back plus one. For example, 2 becomes 3.
                    AppContext.getInstance().getFamilyState().setUnreadCount(unread + 1);
                }
                break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onReceivePassThroughMessage(Context context, @PushPlatform int platform, String tag, String content) {
        if (platform != PushManager.getPlatform(context)) {
            return;
        }

        if (!AppContext.getInstance().getAccountManager().isLoggedIn()) {
            return;
        }

        Gson gson;
        JsonObject object;
        try {
            Logger.info(TAG, "onReceivePassThroughMessage:" + content);
            gson = new JsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            // gson is kept so the 14003 branch can reuse it to decode key_list.
            object = gson.fromJson(content, JsonObject.class);

            if (platform == 1 || platform == 2) {
                try {
                    object = object.get("content").getAsJsonObject();
                    content = object.toString();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            return;
        }

        try {
            int pushType = object.get("push_type").getAsInt();
            JsonObject pushContent = object.get("push_content").getAsJsonObject();
            boolean isBackground = !ForegroundChecker.isForeground(context);
            Intent intent = new Intent(context, NotificationActionReceiver.class);
            intent.putExtra("content", content);
            PendingIntent pi = PendingIntent.getBroadcast(
                    context,
                    tag.hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String currentDeviceId = AppContext.getInstance().getDeviceManager().getCurrentDeviceId();

            switch (pushType) {
                case 14003: {
                    // key_list is decoded into a mutable ArrayList, which handlePushKeys may
                    // extend.
                    ArrayList<String> keyList = gson.fromJson(
                            pushContent.get("key_list"),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    String deviceId = pushContent.get("object_id").getAsString();
                    // Key-based refreshes run only when object_id matches the current device.
                    if (DeviceUtil.hasCurrentDevice(currentDeviceId) && ScreenUtils.isSameId(deviceId, currentDeviceId)) {
                        // handlePushKeys runs first because it may add "3002" to keyList, and
                        // refreshByKeys then passes the extended list to the message refresh.
                        handlePushKeys(keyList);
                        refreshByKeys(keyList);
                    }
                }
                    break;
                case 3002:
                case 3004:
                    // This falls through into the 3001/3003 block, as in the arrival handler.
                    notifyDataChanged();
                case 3001:
                case 3003: {
                    int unread = AppContext.getInstance().getFamilyState().getUnreadCount();
                    AppContext.getInstance().getFamilyState().setUnreadCount(unread + 1);

                    // The unread count has already been raised, so a missing push_title throws
                    // after the increment and skips only the notification.
                    String title = object.get("push_title").getAsString();
                    if (isBackground && !TextUtils.isEmpty(title)) {
                        String channel = AppInitializer.getMessageChannel(context);
                        String contentText = AppContext.getInstance().getDeviceManager().getSharedValue("groups_request");
                        // The tip uses the new count. For example, with unread 4 the stored value
                        // becomes 5 and the text shows 5.
                        String tip = String.format(context.getString(R.string.you_have_some_news), unread + 1);
                        // The shared value "groups_request" becomes the notification title and the
                        // tip becomes its text. The fixed id 2002 replaces any earlier notice of
                        // this kind.
                        showNotification(context, channel, contentText, tip, 2002, pi);
                    }
                }
                    break;
                case 3005:
                case 3006:
                case 4004:
                    AppContext.getInstance().getFamilyState().refresh(new RequestTask());
                    break;
                case 4001:
                    notifyDataChanged();
                    break;

                case 16001:
                case 16002: {
                    String deviceId = pushContent.get("device_id").getAsString();
                    // Only a message for the current device enqueues an empty RequestTask on the
                    // shared request queue.
                    if (deviceId != null && deviceId.equals(currentDeviceId)) {
                        RequestTask task = new RequestTask();
                        AppContext.getInstance().getRequestQueue().enqueue(task);
                    }
                }
                    break;

                case 4002:
                case 4003: {
                    String deviceId = pushContent.get("device_id").getAsString();
                    DeviceInfo di = AppContext.getInstance().getDeviceManager().getDevice(deviceId);
                    if (!DeviceUtil.isValid(di)) {
                        break;
                    }
                    boolean isCurrentDevice = DeviceUtil.hasCurrentDevice(currentDeviceId) && currentDeviceId.equals(di.getDeviceId());
                    enqueueDeviceNotification(di, isCurrentDevice, true, pi);
                }
                    break;
                case 12001: {
                    AppContext.getInstance().getDeviceManager().refreshDeviceState(new RequestTask());
                }
                    break;
                case 2001: {
                    // 账号已在他处登录，强制退出
                    String parentId = pushContent.get("parent_id").getAsString();
                    String myParentId = AppContext.getInstance().getAccountManager().getCurrentUser().getId();
                    String title = object.get("push_title").getAsString();
                    // Unlike the arrival handler, this path always restarts at StartActivity and
                    // posts the notice, whether the app is foreground or background.
                    if (!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(parentId) && myParentId.equals(parentId)) {
                        ActivityStack.clear();
                        CodingCache.clear();
                        AppContext.getInstance().getAccountManager().logout();

                        Intent mainIntent = new Intent(context, StartActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);

                        String channel = AppInitializer.getDefaultChannel(context);
                        String contentText = context.getString(R.string.your_account_login_somewhere_else);
                        showNotification(context, channel, title, contentText, 2001, pi);
                    }
                }
                    break;
                // 语音训练完成
                case 18003: {
                    String title = object.get("push_title").getAsString();
                    String desc = object.get("push_desc").getAsString();
                    // The id is nextInt(100) + 200800, so it falls in 200800–200899 and successive
                    // notices usually stack rather than replace each other.
                    showNotification(context, AppInitializer.getDefaultChannel(context), title, desc, new Random().nextInt(100) + 200800, pi);
                    SharedPrefs.put("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", true);
                    Intent updateIntent = new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
                    LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(updateIntent);
                }
                    break;

                case 17007: {
                    String title = object.get("push_title").getAsString();
                    String desc = object.get("push_desc").getAsString();
                    if (isBackground && !TextUtils.isEmpty(title)) {
                        String channel = AppInitializer.getDefaultChannel(context);
                        // Posted only in the background with a non-empty title, using big-text
                        // style. The fixed id 2009 keeps a single notice.
                        showNotificationStyled(context, channel, title, desc, 2009, pi, true);
                    }
                }
                    break;
                case 14100: {
                    String deviceId = pushContent.get("device_id").getAsString();
                    String title = object.get("push_title").getAsString();
                    String desc = object.get("push_desc").getAsString();
                    // The id is derived from device_id, so a later 14100 push for the same device
                    // replaces its earlier notification.
                    showNotificationStyled(context, AppInitializer.getDefaultChannel(context), title, desc, deviceId.hashCode(), pi, true);
                }
                    break;
                case 17001: {
                    if (DeviceUtil.hasCurrentDevice(currentDeviceId)
                            && AppContext.getInstance().getAccountManager().isNotificationEnabled()) {
                        enqueueMessageNotification(pushContent.get("msg_id").getAsInt(), pi, isBackground,
                                DeviceUtil.getDeviceName(currentDeviceId));
                    }
                }
                    break;

                case 11001: {
                    String msgGroupId = pushContent.get("msg_group_id").getAsString();
                    int unreadCount = pushContent.get("unread_count").getAsInt();
                    if (!TextUtils.isEmpty(msgGroupId)) {
                        AppContext.getInstance().getGroupManager().updateUnread(msgGroupId, unreadCount);
                        String title = object.get("push_title").getAsString();
                        String desc = object.get("push_desc").getAsString();
                        // The notice is built only in the background, and only when push_title is
                        // non-empty.
                        if (isBackground && !TextUtils.isEmpty(title)) {
                            GroupInfo info = AppContext.getInstance().getGroupManager().findGroup(msgGroupId);
                            if (info != null) {
                                String contentText = info.getName();
                                String tip = String.format(context.getString(R.string.you_have_some_new_messages), unreadCount);
                                // The id is the group id minus its first two characters, parsed as
                                // an integer. For example, "mg105" gives 105. A non-numeric
                                // remainder throws and is swallowed, so no notice appears.
                                showNotification(context, AppInitializer.getMessageChannel(context), contentText, tip, Integer.parseInt(msgGroupId.substring(2)), pi);
                            } else {
                                // When the group is not known locally, the pushed title and
                                // description are used with the fixed id 2003.
                                showNotification(context, AppInitializer.getMessageChannel(context), title, desc, 2003, pi);
                            }
                        }
                    }
                }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 处理push_content中的数据内容，通过key去匹配请求对应的数据
     */
    private void refreshByKeys(ArrayList<String> keyList) {
        // 刷新消息
        AppContext.getInstance().getDeviceManager().refreshMessages(new RequestTask(), keyList);
        // 刷新首页设备列表
        AppContext.getInstance().getDeviceManager().refreshDevicesIndex(new RequestTask());
    }

    private void notifyDataChanged() {
        // Every caller gets a fresh RequestTask with no sub-tasks added.
        AppContext.getInstance().getFamilyState().refresh(new RequestTask());
    }

    private void enqueueMessageTask(int messageId, PendingIntent pi, boolean isBackground, String deviceName) {
        RequestTask task = new RequestTask();
        // The MessageGroupTask is added to the request's task list before the request is handed to
        // the account manager.
        task.tasks.add(new MessageGroupTask(this, task, messageId, isBackground, deviceName));
        AppContext.getInstance().getAccountManager().enqueue(task);
    }

    private void handlePushKeys(ArrayList<String> keyList) {
        // Keys are matched as exact strings, such as "1603", or by prefix, such as "2901_".
        if (keyList.contains("1603")) {
            Intent updateIntent = new Intent("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET");
            LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(updateIntent);
        }

        if (keyList.contains("3803")) {
            // The request runs on a new thread and is given a null callback.
            new Thread(() -> CodingManager.getInstance().getRequester().request((RequestCallback) null)).start();
        }

        // 刷新成员列表
        if (containsPrefix(keyList, "2901_")) {
            // The refresh-needed flag is set before members are reloaded.
            AppContext.getInstance().getDeviceManager().setNeedRefresh(true);
            AppContext.getInstance().getDeviceManager().refreshMembers(new RequestTask());
        }

        // 刷新设备列表
        if (containsPrefix(keyList, "3001_") || keyList.contains("3002")) {
            AppContext.getInstance().getDeviceManager().refreshDevices(new RequestTask());

            // 保证后续按 key 刷新消息时包含 3002
            if (!keyList.contains("3002")) {
                // This mutates the caller's list, which refreshByKeys then reads.
                keyList.add("3002");
            }
        }

        // 刷新分组列表
        if (containsPrefix(keyList, "3701_")) {
            AppContext.getInstance().getDeviceManager().refreshGroups(new RequestTask());
        }
    }

    /**
     * Scans in order and stops at the first match. An empty list returns false. For example,
     * ["2901_7"] with prefix "2901_" returns true.
     */
    private boolean containsPrefix(ArrayList<String> keyList, String prefix) {
        for (String key : keyList) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    final void showNotification(Context context, String channel, String title, CharSequence content, int id, PendingIntent pi) {
        // Plain content text, without the big-text style.
        showNotificationStyled(context, channel, title, content, id, pi, false);
    }

    private void showNotificationStyled(Context context, String channel, String title, CharSequence content, int id, PendingIntent pi, boolean isBigTextContent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, nothing is posted.
        if (manager == null) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setContentTitle(title);

        // Big-text style shows the full content when the notification is expanded. Otherwise the
        // content is set as the single-line text.
        if (isBigTextContent) {
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(content));
        } else {
            builder.setContentText(content);
        }

        builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setContentIntent(pi);

        Notification notification = builder.build();
        ActivityLauncher.decorateNotification(context, notification, 1);
        // The notification is posted under the NotificationIds.PUSH tag with the given id, so a
        // later post with the same id replaces it.
        manager.notify(NotificationIds.PUSH, id, notification);
    }

    private void enqueueDeviceNotification(DeviceInfo deviceInfo, boolean isCurrentDevice, boolean isPassThrough, PendingIntent pi) {
        RequestTask requestTask = new RequestTask();
        // The DeviceNotifyTask joins the request's task list and runs as part of the family-state
        // refresh. isPassThrough tells it which handler the push came from.
        requestTask.tasks.add(new DeviceNotifyTask(this, requestTask, deviceInfo, isCurrentDevice, pi, isPassThrough));
        AppContext.getInstance().getFamilyState().refresh(requestTask);
    }

    private void uploadPushToken() {
        // Sync runs only for a logged-in user. Otherwise the saved token just waits in
        // preferences.
        if (AppContext.getInstance().getAccountManager().isLoggedIn()) {
            AppContext.getInstance().getAccountManager().syncAll(new RequestTask());
        }
    }

    private void enqueueMessageNotification(int messageIndex, PendingIntent pi, boolean isBackground, String deviceName) {
        RequestTask requestTask = new RequestTask();
        // The same pattern as enqueueMessageTask, but with MessageNotifyTask, which is also given
        // the PendingIntent.
        requestTask.tasks.add(new MessageNotifyTask(this, requestTask, messageIndex, isBackground, pi, deviceName));
        AppContext.getInstance().getAccountManager().enqueue(requestTask);
    }
}
