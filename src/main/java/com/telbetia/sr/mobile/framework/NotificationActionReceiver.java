/*
 * Handles a tap on a push notification. It clears all of the app's notifications, then reads a
 * JSON payload from the content extra and opens the screen that fits its push_type. With no
 * logged-in user it goes to StartActivity instead, and when the payload cannot be parsed it goes
 * to MainActivity. For most types it first checks ActivityStack for a MainActivity. If one exists
 * it opens the target screen or brings the task forward directly; otherwise it starts MainActivity
 * carrying a notification-type extra and the payload values.
 */
package com.telbetia.sr.mobile.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveBookActivity;
import com.telbetia.sr.mobile.ui.cw.message.CwRobotMessageCenterActivity;
import com.telbetia.sr.mobile.ui.device.pen.PenMissedCallListActivity;
import com.telbetia.sr.mobile.ui.family.FamilyRequestAndValidateHomeActivity;
import com.telbetia.sr.mobile.ui.group.GroupChatActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import json2.GsonHelper;

public class NotificationActionReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Cancels every notification this app has posted, not only the tapped one. It runs before
		// the null-intent and login checks, so the tray is cleared in every case.
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		if (intent == null) {
			return;
		}
		// Without a login the payload is ignored and the app restarts at StartActivity.
		if (!AppManager.getInstance().getUserController().isLoggedIn()) {
			Intent newIntent = new Intent(context, StartActivity.class);
			// NEW_TASK is needed because a receiver's Context is not an Activity. CLEAR_TOP with
			// SINGLE_TOP clears the screens above an existing instance and hands it the intent
			// through onNewIntent instead of creating a second one.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
			return;
		}
		// Assigned only inside the try; the catch returns, so it is always set after the try.
		int pushType;
		// Defaults used when a branch's payload field is missing: friendId is empty, deviceId and
		// resId are null, url is empty, readBookTogether is false and family_type is 0.
		String friendId = "";
		String deviceId = null;
		String resId = null;
		String url = "";
		boolean readBookTogether = false;
		int family_type = 0;
		JsonObject pushContent = null;

		final String content = intent.getStringExtra("content");
		JsonObject jsonObject;
		try {
			// A null content makes Gson return null, so the next call throws. That case, malformed
			// JSON, and a missing or non-numeric push_type all land in the catch and open
			// MainActivity with no extras.
			jsonObject = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(content, JsonObject.class);
			pushType = jsonObject.get("push_type").getAsInt();
		} catch (Exception e) {
			Intent newIntent = new Intent(context, MainActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
			return;
		}
		// True if a MainActivity is anywhere in ActivityStack, even one that is finishing; it need
		// not be on top.
		boolean runningMain = false;
		if (ActivityStack.getActivityStack() != null && !ActivityStack.getActivityStack().isEmpty()) {
			for (final Activity activity : ActivityStack.getActivityStack()) {
				if (activity instanceof MainActivity) {
					runningMain = true;
					break;
				}
			}
		}
		// A push_type not matched by any branch below starts no screen, and only the earlier
		// cancelAll has an effect.
		if (pushType == 2001) {
			Intent newIntent = new Intent(context, StartActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
		} else if (pushType == 4002 || pushType == 4003) {
			Intent newIntent = new Intent(context, MainActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_UNBIND");
			context.startActivity(newIntent);
		} else if (pushType == 11001) { // 群聊天消息
			// Any failure here is swallowed and leaves friendId empty: no push_content, no
			// msg_group_id, no group for that id, or an empty family list.
			try {
				pushContent = jsonObject.get("push_content").getAsJsonObject();
				String groupId = pushContent.get("msg_group_id").getAsString();
				// Only the group's first family is used as the chat's family id.
				FamilyDetail familyDetail = AppManager.getInstance().getGroupController().getGroupInfoById(groupId).getFamilies().get(0);
				friendId = familyDetail.getFamilyId();
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(friendId)) {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(newIntent);
				return;
			}
			if (runningMain) {
				// Started without SINGLE_TOP, so in standard launch mode CLEAR_TOP finishes an
				// existing GroupChatActivity and recreates it with the new family id.
				Intent newIntent = new Intent(context, GroupChatActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_FAMILY_ID", friendId);
				context.startActivity(newIntent);
				return;
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_MSG_GROUP");
				newIntent.putExtra("INTENT_KEY_FAMILY_ID", friendId);
				context.startActivity(newIntent);
				return;
			}
		} else if (pushType == 14100) {
			// When MainActivity exists, 14100 opens no new screen. It brings the top activity's
			// task to the foreground with the home screen behind it. If ActivityManager or the top
			// activity is missing, nothing is shown.
			if (runningMain) {
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				Activity mainActivity = ActivityStack.getTopActivity();
				if (manager == null || mainActivity == null) {
					return;
				}
				// moveTaskToFront only reorders tasks and passes no payload, so whatever screen
				// was already on top is shown.
				manager.moveTaskToFront(mainActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
				return;
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(newIntent);
				return;
			}
		} else if (pushType == 17007) { // 网页跳转
			// A missing page_url leaves url empty.
			try {
				pushContent = jsonObject.get("push_content").getAsJsonObject();
				url = pushContent.get("page_url").getAsString();
			} catch (Exception e) {
			}
			// Only an empty url with MainActivity present just brings the task forward. A
			// non-empty url, or no MainActivity, goes to MainActivity with the url extra, which
			// may be empty.
			if (runningMain && TextUtils.isEmpty(url)) {
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				Activity mainActivity = ActivityStack.getTopActivity();
				if (manager == null || mainActivity == null) {
					return;
				}
				manager.moveTaskToFront(mainActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
				return;
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_OPERATION_MSG");
				newIntent.putExtra("url", url);
				context.startActivity(newIntent);
				return;
			}
		} else if (pushType == 17001) {
			pushContent = jsonObject.get("push_content").getAsJsonObject();
			final int msgId = pushContent.get("msg_id").getAsInt();
			// The id is looked up among the stored pushed messages. If it is not found,
			// MainActivity receives only the id; otherwise it receives the whole message.
			final PushMessage pushedMsg = AppManager.getInstance().getSharedDataController().getPushedMsgById(msgId);
			if (pushedMsg == null) {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG");
				newIntent.putExtra("INTENT_KEY_PUSHED_MSG_ID", msgId);
				context.startActivity(newIntent);
				return;
			}
			// The analytics event records the message tips under both msg_open and msg_read before
			// the screen opens.
			Map<String, String> event = new HashMap<String, String>();
			event.put("msg_open", pushedMsg.getMsgTips());
			event.put("msg_read", pushedMsg.getMsgTips());
			MobclickAgent.onEvent(context, "push_msg_click_type", event);
			Intent newIntent = new Intent(context, MainActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG");
			newIntent.putExtra("pushed_msg", pushedMsg);
			context.startActivity(newIntent);
			return;
		} else if (pushType == 18003) {
			// With MainActivity present, the voice_train feature flag decides between opening
			// VoiceManageActivity and bringing the task forward. Without MainActivity, it receives
			// the voice-train-success type.
			if (runningMain) {
				if (AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
					Intent newIntent = new Intent(context, VoiceManageActivity.class);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(newIntent);
					return;
				} else {
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					Activity mainActivity = ActivityStack.getTopActivity();
					if (manager == null || mainActivity == null) {
						return;
					}
					manager.moveTaskToFront(mainActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
					return;
				}
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_VOICE_TRAIN_SUCCESS");
				context.startActivity(newIntent);
			}
		} else if (pushType == 18005) { // 添加绘本成功
			// The two reads share one try. If bookId is read but bookIntensiveRead is missing,
			// resId keeps the id and readBookTogether stays false, so PictureBookActivity is
			// chosen. If bookId fails, resId stays null.
			try {
				pushContent = jsonObject.get("push_content").getAsJsonObject();
				resId = pushContent.get("bookId").getAsString();
				readBookTogether = pushContent.get("bookIntensiveRead").getAsBoolean();
			} catch (Exception e) {
			}
			if (runningMain) {
				if (AppManager.getInstance().getDeviceController().isFeatureEnabled("picture_book")) {
					// The statistic is reported only on the path that opens a picture book screen
					// directly.
					CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");
					Intent newIntent = readBookTogether ? new Intent(context, PictureBookIntensiveBookActivity.class) : new Intent(context, PictureBookActivity.class);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					newIntent.putExtra("INTENT_KEY_RES_ID", resId);
					context.startActivity(newIntent);
					return;
				} else {
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					Activity mainActivity = ActivityStack.getTopActivity();
					if (manager == null || mainActivity == null) {
						return;
					}
					manager.moveTaskToFront(mainActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
					return;
				}
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_REQUEST_ADD_PICTURE_BOOK_ADDED");
				newIntent.putExtra("INTENT_KEY_RES_ID", resId);
				newIntent.putExtra("boolean", readBookTogether);
				context.startActivity(newIntent);
				return;
			}
		} else if (pushType == 19001) {
			// On failure deviceId stays null and is still passed as the extra on either path.
			try {
				pushContent = jsonObject.get("push_content").getAsJsonObject();
				deviceId = pushContent.get("device_id").getAsString();
			} catch (Exception e) {
			}
			if (runningMain) {
				Intent newIntent = new Intent(context, CwRobotMessageCenterActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
				context.startActivity(newIntent);
				return;
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_CW_ROBOT_MESSAGE");
				newIntent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
				context.startActivity(newIntent);
				return;
			}
		} else if (pushType == 3001 || pushType == 3002 || pushType == 3003 || pushType == 3004) {
			try {
				pushContent = jsonObject.get("push_content").getAsJsonObject();
				// A family_type of 2 maps to true in the boolean extra. Any other value, including
				// the 0 left by a failed read, maps to false.
				family_type = pushContent.get("family_type").getAsInt();
			} catch (Exception e) {
			}
			if (runningMain) {
				Intent newIntent = new Intent(context, FamilyRequestAndValidateHomeActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("boolean", (family_type == 2) ? true : false);
				context.startActivity(newIntent);
				return;
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_APPLY_INVITE");
				newIntent.putExtra("boolean", (family_type == 2) ? true : false);
				context.startActivity(newIntent);
				return;
			}
		} else if (pushType == 20001) {
			// 20001 opens MainActivity with no extras, the same result as a parse failure.
			Intent newIntent = new Intent(context, MainActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
		} else if (pushType == 20004) {
			// 20004 opens the pen missed-call list directly when MainActivity exists; otherwise
			// MainActivity receives that notification type.
			if (runningMain) {
				Intent newIntent = new Intent(context, PenMissedCallListActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(newIntent);
				return;
			} else {
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("INTENT_KEY_NOTIFICATION_TYPE", "INTENT_VALUE_NOTIFICATION_TYPE_PEN_MISSED_VOICE_CALL");
				context.startActivity(newIntent);
				return;
			}
		}
	}

}
