/*
 * Receives callbacks from the push library and acts on them only for the push type that
 * PushManager currently reports. The arrived-notification and pass-through handlers also require a
 * logged-in user. Each handler parses the JSON payload, unwrapping it from "content" for push
 * types 1 and 2, and switches on the numeric "push_type", reading parameters from "push_content".
 * The outcomes are refreshes, local broadcasts, system notifications or logout. Many branches act
 * only when a payload device id equals the current device id, and deferred work runs in
 * BaseApiRequest callbacks that check a successful first attempt and a still logged-in user. Token
 * callbacks store a prefixed push id in preferences and upload it when logged in.
 */
package com.telbetia.sr.mobile.framework;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NotificationUtil;
import com.obsalin.android.common.badge.BadgeUtil;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.android.push.PushBroadcastReceiver;
import com.obsalin.android.push.PushType;

import java.util.ArrayList;

import app.constants2.AppConstants2;
import json2.GsonHelper;

public class AppPushReceiver extends PushBroadcastReceiver {

	private static final String logTag = "TYAppPush";

	/**
	 * Single-line variant: always passes isBigText false, so the content goes to setContentText.
	 */
	private void postNotification(Context context, String channel, String category, String title, CharSequence content, int notifyId, PendingIntent pendingIntent) {
		postStyledNotification(context, channel, category, title, content, notifyId, pendingIntent, false);
	}

	/**
	 * Builds and posts one notification; big-text style shows long content expanded, otherwise the
	 * content is a single text line.
	 */
	private void postStyledNotification(
			Context context, String channel, String category, String title, CharSequence content, int notifyId, PendingIntent pendingIntent, boolean isBigText) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without the system service nothing is posted and the call returns silently.
		if (notificationManager == null) {
			return;
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel).setContentTitle(title);
		if (isBigText) {
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
		} else {
			builder.setContentText(content);
		}

		// With DEFAULT_ALL and setOnlyAlertOnce(false), reposting under the same id alerts again;
		// auto-cancel removes it when tapped.
		builder.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.mipmap.ic_launcher)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setOnlyAlertOnce(false)
				.setContentIntent(pendingIntent);
		// Callers pass "" to mean no category, which leaves the builder's default.
		if (!TextUtils.isEmpty(category)) {
			builder.setCategory(category);
		}
		Notification notification = builder.build();
		BadgeUtil.show(context, notification, 1);
		// The tag plus notifyId identify the notification, so a second post with the same id (2007
		// or 2009 from callers) replaces the visible one instead of stacking.
		notificationManager.notify(AppConstants2.XPUSH_NOTIFICATION_CHANNEL, notifyId, notification);
	}

	/**
	 * 处理存储数据变更，使用本地广播发送事件
	 */
	private void handleStorageKeys(ArrayList<String> converted){

		// The checks run in order over the same list, which may be mutated: a "3001_" prefix or
		// "3002" appends "3002", so the "53" broadcast below and the caller's later
		// refreshKeyStates see it. An empty list matches nothing; a null list throws here and the
		// caller's catch swallows it.
		if(converted.contains("1603")){
			//绑定电话更新
			Intent intent = new Intent("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET");
			LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
		}

		// The reset runs on a new thread, so this method returns before it finishes.
		if(converted.contains("3803")){
			//刷新cache
			new Thread(() -> clearLocalCache()).start();
		}

		// Matches any key that starts with "2901_", such as "2901_1"; auto-play is saved as true
		// before registration is ensured.
		if(hasKeyWithPrefix(converted, "2901_")){
			AppManager.getInstance().getDeviceController().saveAutoPlay(true);
			AppManager.getInstance().getDeviceController().ensureRegistered(new BaseApiRequest());
		}

		// Either a "3001_"-prefixed key or "3002" itself triggers one favorites refresh; the
		// contains check keeps "3002" from being appended twice.
		if(hasKeyWithPrefix(converted, "3001_") || converted.contains("3002")){
			AppManager.getInstance().getDeviceController().refreshDeviceFavorites(new BaseApiRequest());
			if(!converted.contains("3002")){ //其他键值变动时，3002也发一下
				converted.add("3002");
			}
		}

		if(hasKeyWithPrefix(converted, "3701_")){
			AppManager.getInstance().getDeviceController().refreshCloudyCollection(new BaseApiRequest());
		}

		// The bare prefix "53" matches keys such as "5301"; receivers get the whole list,
		// including any "3002" appended above.
		if(hasKeyWithPrefix(converted, "53")){
			//实时显示相关key改变
			Intent intent = new Intent("BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_STORAGE");
			intent.putExtra("INTENT_KEY_STORAGE_KEY_LIST", converted);
			LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * 判断列表存否按照某格式命名的key
	 * @param keyList 待检测列表
	 * @param keyPattern 方法内部会调用startWith判断
	 */
	private boolean hasKeyWithPrefix(ArrayList<String> keyList, String keyPattern){
		// Linear scan that returns on the first key starting with the prefix; for ["1603",
		// "3001_7"] and "3001_" it returns true at the second element, and an empty list gives
		// false. Matching is case-sensitive.
		for(String key : keyList){
			if(key.startsWith(keyPattern)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 清除缓存信息
	 */
	private static void clearLocalCache(){
		// Body of the background thread started for key "3803"; the unbind and logout paths call
		// the same reset inline.
		AppManager.getInstance().getStorageClient().resetWifiList();
	}

	/**
	 * Refreshes families first and decides in the callback: if the device is no longer found, it
	 * builds a coloured hint and drops the local copy. It then returns to MainActivity when
	 * neddBackToMain is set (the caller sets it for the current device) or shows a dialog on the
	 * top activity. In background with neddBackToMain it instead closes all activities and resets
	 * the wifi list.
	 */
	private void notifyDeviceUnbound(final Device device, final boolean neddBackToMain) {
		final BaseApiRequest request = new BaseApiRequest();
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				// Skips the work on a failed request, on any retry (retryCount other than 0), or
				// if the user logged out in the meantime.
				if(!request.isSuccess() || request.retryCount != 0 || !AppManager.getInstance().getUserController().isLoggedIn()){
					return;
				}
				// Only a device missing from the refreshed data counts as unbound; a still-valid
				// device leaves everything unchanged.
				if(!DeviceController.isValidDevice(AppManager.getInstance().getDeviceController().findDeviceByTag(device.getDeviceId()))){
					String nickname = device.getBindNickname();
					String familyAlias = device.getFamilyAlias();
					Context context = AppManager.getInstance().getContext();
					String infoFormat = context.getString(R.string.hint);
					infoFormat = context.getString(R.string.device_unbind_from_group);

					// The format takes the nickname, then the alias; the span indices assume the
					// nickname starts the string and exactly two characters come before the alias.
					String hintStr = String.format(infoFormat, nickname, familyAlias);
					SpannableString spannableString = new SpannableString(hintStr);
					int starSpanIndex = 0;
					int endSpanIndex = nickname.length();
					spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1")), starSpanIndex, endSpanIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Worked example: nickname "Tom" colours indices 0 to 3, then alias "Home"
					// starts at 5 and ends at 9 (end exclusive).
					starSpanIndex = endSpanIndex + 2;
					endSpanIndex = starSpanIndex + familyAlias.length();
					spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1")), starSpanIndex, endSpanIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The local device is removed before any navigation or dialog is shown.
					AppManager.getInstance().getDeviceController().removeLocalDevice(device.getDeviceId());
					if(AppApplication.isForeground()){
						if(neddBackToMain){
							Intent intent = new Intent(context, MainActivity.class);
							intent.putExtra("INTENT_KEY_MESSAGE", spannableString);
							// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops
							// the activities above it; NEW_TASK is required because the start
							// comes from a non-activity context.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							context.startActivity(intent);
						}else{
							Activity activity = ActivityStack.getTopActivity();
							if(activity != null && !com.obsalin.android.common.utils.AndroidUtils.isActivityDestroyed(activity)) {
								DialogUtil.showMessage(activity, spannableString);
							}
						}
					}else{
						// In background no hint is shown; only when the current device was unbound
						// are all activities closed and the wifi list reset.
						if(neddBackToMain){
							ActivityStack.finishAllActivities();
							AppManager.getInstance().getStorageClient().resetWifiList();
						}
					}
				}
			}
		});

		// The callback above reads this fetch's result through request.isSuccess.
		AppManager.getInstance().getFamilyController().fetchFamilies(request);
	}

	/**
	 * Family refresh with no callback attached.
	 */
	private void requestRefresh(){
		AppManager.getInstance().getFamilyController().fetchFamilies(new BaseApiRequest());
	}

	/**
	 * Fetches push messages, then looks up msgId; an unread message (receive status 0) is posted
	 * as notification 2007 when in background. In foreground it is announced by broadcast if it
	 * needs a popup and its acceptor device types contain deviceType. miPushFlag receives the push
	 * type, and 1 adds a recommendation category.
	 */
	private void showMessagePopup(final int msgId, final PendingIntent pendingIntent, final boolean needNotification, final String deviceType, final int miPushFlag) {
		final BaseApiRequest request = new BaseApiRequest();
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				if(!request.isSuccess() || request.retryCount != 0 || !AppManager.getInstance().getUserController().isLoggedIn()){
					return;
				}
				Context context = AppManager.getInstance().getContext();
				PushMessage pushMessage = AppManager.getInstance().getSharedDataController().getPushedMsgById(msgId);

				if (pushMessage != null && pushMessage.getReceiveStatus() ==0) {
					if(needNotification){
						if (!TextUtils.isEmpty(pushMessage.getTitle())) {
							String category = miPushFlag == 1 ? "CATEGORY_RECOMMENDATION" : "";
							// Posting needs a non-empty title; the message is then marked
							// alert-only, and id 2007 makes a newer message replace an older
							// visible one.
							postNotification(context, NotificationUtil.getPushChannel(context), category, pushMessage.getTitle(), pushMessage.getDescription(), 2007, pendingIntent);
							AppManager.getInstance().getSharedDataController().markPushedAlertOnly(msgId);
						}
					}else {
						if (pushMessage.getNeedPopup() == 1 && pushMessage.getAcceptorDeviceType().contains(deviceType)) {
							Intent intent = new Intent();
							intent.setAction("BROADCAST_ACTION_PUSHED_MSG_NEED_POPUP");
							LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
						}
					}

				}
			}
		});
			AppManager.getInstance().getUserController().requestPushMessages(request);
	}

	/**
	 * Same fetch, guards and foreground popup broadcast as showMessagePopup, but it is called from
	 * onArrivedNotification, so the background branch only marks the message alert-only and posts
	 * nothing.
	 */
	private void showMessageUpdate(final int msgId, final PendingIntent pendingIntent, final boolean needNotification, final String deviceType) {
		final BaseApiRequest request = new BaseApiRequest();
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				if(!request.isSuccess() || request.retryCount != 0 || !AppManager.getInstance().getUserController().isLoggedIn()){
					return;
				}
				PushMessage pushMessage = AppManager.getInstance().getSharedDataController().getPushedMsgById(msgId);

				if (pushMessage != null && pushMessage.getReceiveStatus() ==0) {
					if(needNotification){
						AppManager.getInstance().getSharedDataController().markPushedAlertOnly(msgId);
					}else {
						if (pushMessage.getNeedPopup() == 1 && pushMessage.getAcceptorDeviceType().contains(deviceType)) {
							Intent intent = new Intent();
							intent.setAction("BROADCAST_ACTION_PUSHED_MSG_NEED_POPUP");
							LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
						}
					}

				}
			}
		});
		AppManager.getInstance().getUserController().requestPushMessages(request);
	}

	/**
	 * Sends the changed keys as an operation list, then requests device state; the two requests
	 * are issued back to back without callbacks.
	 */
	private void refreshKeyStates(final ArrayList<String> keys){
		final BaseApiRequest request = new BaseApiRequest();
		AppManager.getInstance().getDeviceController().sendOperationList(request, keys);

		final BaseApiRequest request2 = new BaseApiRequest();
		AppManager.getInstance().getDeviceController().requestDeviceState(request2);
	}

	/**
	 * 同步设备信息至服务器
	 */
	private void syncPushDevice(){
		// Does nothing when logged out; the id stays in preferences.
		if(AppManager.getInstance().getUserController().isLoggedIn()) {
			AppManager.getInstance().getUserController().requestUpdateDid(new BaseApiRequest());
		}
	}

	/**
	 * Handles notifications the push channel already displayed; needNotification is true while the
	 * app is in background.
	 */
	@Override
	protected void onArrivedNotification(Context context, int pushType, String messageID, String payload) {
		// Callbacks from a push type other than the active one are ignored, so only one channel
		// drives the app.
		if(pushType != com.obsalin.android.push.PushManager.getPushType(context)){
			return;
		}
		if (!AppManager.getInstance().getUserController().isLoggedIn()) {
			//未登录
			return;
		}
		try {
			AppLog.debug(logTag, "onNotificationMessageArrived:" + payload);
			Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			JsonObject message = gson.fromJson(payload, JsonObject.class);

			// If "content" is missing or not an object, the outer object is used unchanged;
			// payload is replaced so the click intent carries the unwrapped JSON.
			if ((pushType == 1 || pushType == 2) && message != null) {
				try {
					message = message.get("content").getAsJsonObject();
					payload = message.toString();
				}catch (Exception e){
					//do nothing
				}
			}
			// A null message or a missing "push_type" or "push_content" throws here, and the outer
			// catch drops the push silently.
			int pushId = message.get("push_type").getAsInt();
			JsonObject params = message.get("push_content").getAsJsonObject();

			boolean needNotification = !AppApplication.isForeground();
			Intent notifyIntent = new Intent(context, NotificationActionReceiver.class);
			notifyIntent.putExtra("content", payload);
			// messageID.hashCode() is the request code, so different messages get separate
			// PendingIntents, while the same id reuses one and FLAG_UPDATE_CURRENT refreshes its
			// extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, messageID.hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String mDevicedId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
			switch (pushId) {
				case 11001:
					String msgGroupId = params.get("msg_group_id").getAsString();
					int unreadCount = params.get("unread_count").getAsInt();
					// An empty group id skips the update; a missing key throws to the outer catch.
					if (!TextUtils.isEmpty(msgGroupId)) {
						AppManager.getInstance().getGroupController().updateGroupUnread(msgGroupId, unreadCount);
					}
					break;
				// 3002 and 3004 refresh families and then fall through, so all four ids add one to
				// the invite unread count for family_type: a stored 4 becomes 5.
				case 3002:
				case 3004:
					requestRefresh();
					// falls through to the count update below
				case 3001:
				case 3003:
					int type = params.get("family_type").getAsInt();
					int totalSum = AppManager.getInstance().getFamilyController().getFamilyConfigValue(type);
					AppManager.getInstance().getFamilyController().updateInviteUnreadCount(totalSum + 1, type);
					break;
                case 17001:
                    // Needs a current device; the type extracted from its id filters which
                    // messages may pop up.
                    if(DeviceController.hasText(mDevicedId)){
                        showMessageUpdate(params.get("msg_id").getAsInt(), pendingIntent, needNotification, DeviceController.extractDeviceType(mDevicedId));
                    }
                    break;
                case 18003:
                    // Sets the preference flag, then tells in-app listeners through a local
                    // broadcast.
                    PreferenceUtils.putBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", true);
                    Intent intent = new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
                    LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                    break;
                case 19001:
                	// The fetch always runs; the callback is attached only when device_id matches
                	// the current device and type is 3, and a parse error there just leaves it
                	// off. The callback broadcasts once the request finished on its first attempt.
                	AuthenticatedRequest transactionRequest = new AuthenticatedRequest();
                	try {
						final String robotDeviceId = params.get("device_id").getAsString();
						final int type1 = params.get("type").getAsInt();
						if(CommonUtils.isEqualSafe(robotDeviceId, mDevicedId) && type1 == 3){
							transactionRequest.addCallback(new PendingTask() {
								@Override
								public void doWork() {
									if(transactionRequest.isFinished() && transactionRequest.retryCount == 0) {
										Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_NEW_PATROL_MESSAGE");
										LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
									}
								}
							});
						}
					}catch (Exception e){
					}
                	AppManager.getInstance().getCwController().fetchDeviceMessages(transactionRequest);
					break;
				case 4002:
				case 4003:
					// Unknown or invalid devices end handling here; goback is true only when the
					// unbound device is the current one.
					final String oId = params.get("device_id").getAsString();
					Device device = AppManager.getInstance().getDeviceController().findDeviceByTag(oId);
					if (!DeviceController.isValidDevice(device)) {
						return;
					}
					boolean goback = DeviceController.hasText(mDevicedId) && mDevicedId.equals(device.getDeviceId());
					notifyDeviceUnbound(device, goback);
					break;
				case 2001:
					// Acts only when parent_id equals the user's parent id. A live top activity
					// gets hint dialog 2010; otherwise activities are closed, the wifi list reset
					// and the user logged out, and StartActivity opens only if the app is in
					// foreground.
					final String parentId = params.get("parent_id").getAsString();
					String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
					if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(parentId) || !userId.equals(parentId)) {
						return;
					}
					Activity activity = ActivityStack.getTopActivity();
					if(activity != null && !com.obsalin.android.common.utils.AndroidUtils.isActivityDestroyed(activity)) {
						DialogUtil.showHintDialog((BaseActivity) activity, 2010);
					}else {
						ActivityStack.finishAllActivities();
						AppManager.getInstance().getStorageClient().resetWifiList();
						AppManager.getInstance().getUserController().logout();
						if(!needNotification)
						{
							Intent needBackIntent = new Intent(context, StartActivity.class);
							needBackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							context.startActivity(needBackIntent);
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			//推送参数 解析异常 不做处理
		}
	}

	/**
	 * Runs click-time handling for the active push type and a logged-in user, then forwards the
	 * payload to NotificationActionReceiver.
	 */
	@Override
	protected void onClickedNotification(Context context, int pushType, String messageID, String payload) {
		AppLog.debug(logTag, "onNotificationMessageClicked:" + payload);
		Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		JsonObject message = null;
		try {
			message = gson.fromJson(payload, JsonObject.class);
			// Unwraps "content" only when it is the single top-level member; a parse failure
			// leaves message null, which skips the switch below.
			if ((pushType == 1 || pushType == 2) && message != null && message.size() == 1) {
				message = message.get("content").getAsJsonObject();
				payload = message.toString();
			}
		}catch (Exception e){

		}
        if(pushType == com.obsalin.android.push.PushManager.getPushType(context)
                && AppManager.getInstance().getUserController().isLoggedIn() && message != null){
            try{
                int pushId = message.get("push_type").getAsInt();
                JsonObject params = message.get("push_content").getAsJsonObject();
                switch (pushId) {
                    case 18003:
                        PreferenceUtils.putBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", true);
                        Intent intent = new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                        break;
                    case 2001:
                        // A matching parent id logs out right away, with no dialog.
                        final String parentId = params.get("parent_id").getAsString();
                        String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
                        if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(parentId) || !userId.equals(parentId)) {
                            break;
                        }
                        ActivityStack.finishAllActivities();
                        AppManager.getInstance().getStorageClient().resetWifiList();
                        AppManager.getInstance().getUserController().logout();
                        break;
                    case 4002:
                    case 4003:
                        // A device that is still known triggers a family refresh with no callback.
                        final String deviceId = params.get("device_id").getAsString();
                        if (!DeviceController.isValidDevice(AppManager.getInstance().getDeviceController().findDeviceByTag(deviceId))) {
                            return;
                        }
                        AppManager.getInstance().getFamilyController().fetchFamilies(new BaseApiRequest());
                        break;
                    case 20001:
                        final String oId = params.get("device_id").getAsString();
                        Device device = AppManager.getInstance().getDeviceController().findDeviceByTag(oId);
                        if (!DeviceController.isValidDevice(device)) {
                            return;
                        }
                        break;
                    case 3002:
                    case 3004:
                        requestRefresh();
                        break;
                    default:
                        break;
                }
            }catch (Exception e){

            }
        }
		//正常需要做的处理仍然要做
        Intent mNotifyIntent = new Intent(context, NotificationActionReceiver.class);
        // setPackage makes the broadcast explicit to this app; payload is the unwrapped JSON when
        // unwrapping succeeded, otherwise the raw string.
        mNotifyIntent.setPackage(context.getPackageName());
        mNotifyIntent.putExtra("content", payload);
        context.sendBroadcast(mNotifyIntent);
	}

	/**
	 * Handles data-only messages with the same gating, unwrapping and parsing as
	 * onArrivedNotification; anything shown to the user is posted here.
	 */
	@Override
	protected void onPassThroughMessage(Context context, @PushType int pushType, String msgID, String payload) {
		if(pushType != com.obsalin.android.push.PushManager.getPushType(context)){
			return;
		}
		if (!AppManager.getInstance().getUserController().isLoggedIn()) {
			//未登录
			return;
		}
		try {
			AppLog.debug(logTag, "onReceivePassThroughMessage:" + payload);
			Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			JsonObject message = gson.fromJson(payload, JsonObject.class);
			if ((pushType == 1 || pushType == 2) && message != null) {
				try {
					message = message.get("content").getAsJsonObject();
					payload = message.toString();
				}catch (Exception e){

				}
			}
			int pushId = message.get("push_type").getAsInt();
			JsonObject params = message.get("push_content").getAsJsonObject();

			boolean needNotification = !AppApplication.isForeground();
			Intent notifyIntent = new Intent(context, NotificationActionReceiver.class);
			notifyIntent.putExtra("content", payload);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msgID.hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String mDevicedId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
			switch (pushId) {
				case 17001:
					// Needs a current device and the user's message setting on; pushType is passed
					// as miPushFlag.
					if (DeviceController.hasText(mDevicedId) && AppManager.getInstance().getUserController().isMessageOn()) {
						showMessagePopup(params.get("msg_id").getAsInt(), pendingIntent, needNotification, DeviceController.extractDeviceType(mDevicedId), pushType);
					}
					break;
				case 14003:
					// key_list is read with a list TypeToken and applied only for the current
					// device; handleStorageKeys runs before refreshKeyStates, so any "3002" it
					// appends is sent too.
					ArrayList<String> keys = gson.fromJson(params.get("key_list"), new TypeToken<ArrayList<String>>(){}.getType());
					String did = params.get("object_id").getAsString();
					if (DeviceController.hasText(mDevicedId) && CommonUtils.isEqualSafe(did, mDevicedId)) {
						handleStorageKeys(keys);
						refreshKeyStates(keys);
					}
					break;
				case 14001:
					String ssid = params.get("object_id").getAsString();
					if (DeviceController.hasText(mDevicedId) && CommonUtils.isEqualSafe(ssid, mDevicedId)) {
						// A single changed key: a key starting with "53" first sends its value to
						// the H5 listeners, then is handled as a one-element list, so "5302"
						// yields both the transfer and the storage broadcast.
						String transferKey = params.get("key").getAsString();
						if (transferKey.startsWith("53")) {
							String transferValue = params.get("value").getAsString();
							//实时显示相关key 需要额外做数据中转，对接H5使用
							Intent transferIntent = new Intent("BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_TRANSFER");
							transferIntent.putExtra("INTENT_KEY_STORAGE_KEY", transferKey);
							transferIntent.putExtra("INTENT_KEY_STORAGE_VALUE", transferValue);
							LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(transferIntent);
						}

						ArrayList<String> transferKeys = new ArrayList<>();
						transferKeys.add(transferKey);

						handleStorageKeys(transferKeys);
						refreshKeyStates(transferKeys);


					}
					break;
				case 13001:
					ssid = params.get("object_id").getAsString();
					if (DeviceController.hasText(mDevicedId) && CommonUtils.isEqualSafe(ssid, mDevicedId)) {
						// Unlike 14001, only "53" keys are forwarded, with transfer_id added when
						// present and not JSON null; no storage handling or state refresh follows.
						String transferKey = params.get("key").getAsString();
						if (transferKey.startsWith("53")) {
							String transferValue = params.get("value").getAsString();
							//实时显示相关key 需要额外做数据中转，对接H5使用
							Intent transferIntent = new Intent("BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_TRANSFER");
							transferIntent.putExtra("INTENT_KEY_STORAGE_KEY", transferKey);
							transferIntent.putExtra("INTENT_KEY_STORAGE_VALUE", transferValue);

							if(params.has("transfer_id") && !params.get("transfer_id").isJsonNull()){
								transferIntent.putExtra("INTENT_KEY_STORAGE_TRANSFER_ID", params.get("transfer_id").getAsString());
							}

							LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(transferIntent);
						}

					}
					break;
				case 17007:
					// Posts only in background with a non-empty title, as big text on the system
					// channel under id 2009; push type 1 adds a promo category. A missing title or
					// description field throws to the outer catch.
					String title  = message.get("push_title").getAsString();
					String content =message.get("push_desc").getAsString();
					if(!needNotification || TextUtils.isEmpty(title)){
						//暂不显示或为空时不显示
						break;
					}
					String category = pushType == 1 ? "CATEGORY_PROMO" : "";
					postStyledNotification(context, NotificationUtil.getSystemChannel(context), category, title, content, 2009, pendingIntent, true);
					break;
				case 4001:
					requestRefresh();
					break;
				case 3005:
				case 3006:
				case 4004:
					requestRefresh();
					break;
				case 12001:
					AppManager.getInstance().getDeviceController().requestDeviceConfig(new BaseApiRequest());
					break;
				case 16010:
				case 16011:
					// Task records are refetched only when device_id equals the current device id.
					String deviceId = params.get("device_id").getAsString();
					if(deviceId != null && deviceId.equals(mDevicedId)){
						AppManager.getInstance().getGrowthPlanController().getTaskRecordList(new GrowthPlanRequest());
					}
					break;
				case 16001:
				case 16002:
					// Device state is requested only when device_id equals the current device id.
					String humpxDeviceId = params.get("device_id").getAsString();
					if(humpxDeviceId != null && humpxDeviceId.equals(mDevicedId)){
						AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
					}
					break;
				case 20004:
					AppManager.getInstance().getUserController().requestMissedCallsStatus(new BaseApiRequest(), 1);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			//推送参数 解析异常 不做处理
		}
	}

	/**
	 * Prefixes the token by push type (2 gets "mip_", 1 gets "hwp_", others unchanged), stores it
	 * as the push id and uploads it if logged in: type 2 with "abc" stores "mip_abc".
	 */
	@Override
	protected void onTokenReceived(Context context, @PushType int pushType, @NonNull String token) {
		if(pushType != com.obsalin.android.push.PushManager.getPushType(context)){
			return;
		}
		switch (pushType){
			case 2:
				token = "mip_" + token;
				break;
			case 1:
				token = "hwp_" + token;
				break;
			default:
				break;
		}
		AppLog.debug(logTag, "onRegister, token received");
		PreferenceUtils.putString("APP_SP_KEY_PUSH_DID", token);
		syncPushDevice();
	}

	/**
	 * Clears the stored push id to an empty string, only for the active push type.
	 */
	@Override
	protected void onUnregistered(Context context, @PushType int pushType) {
		if(pushType != com.obsalin.android.push.PushManager.getPushType(context)){
			return;
		}
		AppLog.debug(logTag, "onUnregister.");
		PreferenceUtils.putString("APP_SP_KEY_PUSH_DID", "");
	}
}
