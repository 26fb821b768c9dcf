/*
 * Static entry point through which the host app drives the push client. Almost every public call
 * checks its input, then packs a command into a "com.iflytek.pushclient.action.METHOD" broadcast
 * whose "method" extra names the operation, addressed to the host's own package. startWork must
 * run first: it fills the shared static APPID, starts PushService and sends the bind command. The
 * tag, push-time, silent-time and acknowledgement calls all refuse to act while APPID is empty.
 * The remaining setters write straight into static fields of PushConstants and HeartbeatConfig, so
 * they only matter where those fields are later read. Stored values go through the PrefsStore
 * singleton, reusing an existing instance before creating one.
 */
package com.iflytek.pushclient;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.pushclient.core.connection.HeartbeatManager;
import com.iflytek.pushclient.core.control.TagConfig;
import com.iflytek.pushclient.core.heartbeat.HeartbeatConfig;
import com.iflytek.pushclient.core.sdk.SdkInfo;
import com.iflytek.pushclient.data.PushConstants;
import com.iflytek.pushclient.manager.PushService;
import com.iflytek.pushclient.notification.PushNotificationBuilder;
import com.iflytek.pushclient.util.AppInfo;
import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.util.PrefsStore;
import com.iflytek.pushclient.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager {
    /**
     * Shared by every command method as the app id they send; it stays empty until startWork runs,
     * and it is only held in memory here, while saveAppId stores a copy under the "appId" key.
     */
    public static String APPID = "";
    
    @SuppressLint("InlinedApi")
    public static final void startWork(Context context, String appId) {        
        // A null context or an empty app id returns before APPID or any heartbeat state is
        // touched.
        if (context == null || TextUtils.isEmpty(appId)) {
            Logger.warn("PushManager","appId | context is null");
            return;
        }
        // Assigned before the service start and the broadcast, so later tag or push-time calls see
        // the id even if the try block below fails.
        APPID = appId;

        // The stopped flag is cleared and the state reset to 0 on the HeartbeatManager singleton
        // before the bind command goes out.
        HeartbeatManager.getInstance(context).setStopped(false);
        Logger.warn("PushManager","stopped=" + HeartbeatManager.getInstance(context).isStopped());
        HeartbeatManager.getInstance(context).setState(0);
        String bindStatus = "";
        // Reuses an already created store when peekInstance returns one, otherwise builds it from
        // the context; the same pattern appears in saveAppId and cleanCaches.
        if( PrefsStore.peekInstance() != null) {
        	bindStatus = PrefsStore.peekInstance().getString("com.iflytek.pushclient.1st_bind_after_install","");
        }else {
        	bindStatus = PrefsStore.getInstance(context).getString("com.iflytek.pushclient.1st_bind_after_install","");
        }
        // 安装后尚未绑定成功时强制绑定
		boolean checkBindSync = TextUtils.isEmpty(bindStatus);
        try {
			// startPushService catches its own exceptions, so a failed service start does not stop
			// the bind broadcast that follows.
			startPushService(context);

        	Intent broadcastIntent = new Intent("com.iflytek.pushclient.action.METHOD");
            broadcastIntent.putExtra("method", "method_bind");
            broadcastIntent.putExtra("appId", appId);
            // True while the install key is still absent: on a first run the lookup yields "" and
            // checkBindSync becomes true, and once any value has been stored it becomes false.
            broadcastIntent.putExtra("forceBind", checkBindSync);
            broadcastIntent.putExtra("pkgName",context.getPackageName());

            // Allows receivers in a package that is in the stopped state to receive the broadcast.
            broadcastIntent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            Logger.debug("PushManager", context.getPackageName());
            // From API 26 on, implicit broadcasts mostly do not reach manifest-declared receivers,
            // so the intent is made explicit by naming the RegistrationReceiver in the host
            // package.
            if (Build.VERSION.SDK_INT >= 26) {
                broadcastIntent.setComponent(new ComponentName(context.getPackageName(), "com.iflytek.pushclient.manager.RegistrationReceiver"));
            }

            // The id is persisted before the broadcast is sent, so the stored value is already
            // current when the bind command is handled.
            saveAppId(context,appId);
            context.sendBroadcast(broadcastIntent);

            Logger.info("PushManager","startWork && sendBroadCast done");
        } catch (Exception e) {
            Logger.error("PushManager","startWork",e);
        }
    }

    /**
     * Writes only when the stored "appId" differs from the new one, which avoids a redundant write
     * when startWork repeats with the same id.
     */
    private static void saveAppId(Context context,String appId){
        PrefsStore ps = PrefsStore.peekInstance();
        if(null == ps){
            ps = PrefsStore.getInstance(context);
        }

        String appIdTmp = ps.getString("appId","");
        if(!StringUtils.isEqual(appIdTmp, appId)) {
            ps.putString("appId", appId);
        }
    }


    /**
     * Starts PushService with an explicit class intent; any exception is logged and swallowed, so
     * callers never see a failure.
     */
    private static void startPushService(Context context){
        try{
            Logger.debug("PushManager", "startPushService");
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, PushService.class);
            context.startService(serviceIntent);
        }catch(Exception e){
            Logger.error("PushManager","startPushService error", e);
        }
    }

    /**
     * callback fire when breakdown finished
     * */
    public static void breakDown(Context context,Boolean isForce, Callback callback) {

        if(context == null){
            Logger.warn("PushManager", "breakDown | context is null");
            return;
        }
        Logger.debug("PushManager", "breakDown");

        try{
            // The timestamp acts as the key under which the callback is registered. Registration
            // happens only after HeartbeatManager reports that it processed the request, so when
            // breakDown returns false the callback is never registered and never fires.
            long seq = System.currentTimeMillis();
            boolean processed = HeartbeatManager.getInstance(context).breakDown(context.getPackageName(),isForce);

            if(processed){
                HeartbeatManager.getInstance(context).registerCallback(callback,seq);
            }
        } catch (Exception e) {
            Logger.error("PushManager","stopWork",e);
        }
    }

    /**
     * 注销推送
     * 
     * @param context
     *            上下文
     */
    public static final void stopWork(Context context) {
        if(context == null){
            Logger.warn("PushManager","startWork | context is null");
            return;
        }
        Logger.debug("PushManager", "stopWork");

        try {
        	// The unbind command carries only the package name, no app id, and APPID stays set, so
        	// tag calls made afterwards still pass their APPID check.
        	Intent intent = new Intent("com.iflytek.pushclient.action.METHOD");
        	intent.putExtra("method", "method_unbind");
        	intent.putExtra("pkgName",context.getPackageName());
        	intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        	if (Build.VERSION.SDK_INT >= 26) {
				intent
						.setComponent(new ComponentName(context.getPackageName(),
								"com.iflytek.pushclient.manager.RegistrationReceiver"));
			}
			context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("PushManager","stopWork",e);
        }
    }

    /**
     * set is the JSON array text built by setPushTime; it is "[]" when no periods were given.
     */
    private static void sendPushTime(Context context,String appId,String set,int msgCacheNum){
    	Intent intent = new Intent("com.iflytek.pushclient.action.METHOD");
    	intent.putExtra("method", "method_pushtime");
    	intent.putExtra("pushtime_set", set);
        intent.putExtra("msg_cache_num", msgCacheNum);
    	intent.putExtra("appId", appId);
    	intent.putExtra("pkgName",context.getPackageName());
    	intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	if (Build.VERSION.SDK_INT >= 26) {
			intent
					.setComponent(new ComponentName(context.getPackageName(),
							"com.iflytek.pushclient.manager.RegistrationReceiver"));
		}
    	context.sendBroadcast(intent);
    }
    /**
     * 设置推送时间段
     * 
     * @param context
     *            上下文
     * @param set
     *            推送时间段设置，同一天只取第一个
     * @param msgCacheNum
     *            时间段内消息缓存数量，不能小于-1
     */
    public static void setPushTime(Context context, List<PushTimeSet> set,int msgCacheNum) {
        if (context == null) {
            Logger.error("PushManager", "context is null");
            return;
        }
        // -1 is the lowest accepted cache count: -1 passes, -2 is rejected and nothing is sent.
        if(msgCacheNum < -1){
            Logger.error("PushManager", "cachedMsgNum is invalid");
            return;
        }
        if(TextUtils.isEmpty(APPID)){
            Logger.error("PushManager", "appId is null");
            return;
        }

        Logger.verbose("PushManager", "");
        
        JSONArray array = new JSONArray();
        // A null or empty list skips the loop, and "[]" is sent.
        if(set != null && set.size() != 0){
            ArrayList<Integer> days = new ArrayList<Integer>();
            for (PushTimeSet pushTimeSet : set) {
                if(pushTimeSet.isValid()){
                    // Only the first valid entry for each day is kept. For example, two valid
                    // entries for day 3 put only the first into the array, and the second is
                    // dropped without logging.
                    if(!days.contains(Integer.valueOf(pushTimeSet.getDay()))){
                        array.put(pushTimeSet.toJson());
                        days.add(Integer.valueOf(pushTimeSet.getDay()));
                    }
                }else{
                    // A single invalid entry aborts the whole call, so no periods are sent, not
                    // even valid ones that came before it.
                    Logger.error("PushManager", "invalid push time " + pushTimeSet.toJson().toString());
                    return;
                }
            }
        }
        sendPushTime(context, APPID, array.toString(),msgCacheNum);
    }
    
    private static void sendSilentTime(Context context,String appId,String set){
    	Intent intent = new Intent("com.iflytek.pushclient.action.METHOD");
    	intent.putExtra("method", "method_slient_time");
    	intent.putExtra("slient_time", set);
    	intent.putExtra("appId", appId);
    	intent.putExtra("pkgName",context.getPackageName());
    	intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	if (Build.VERSION.SDK_INT >= 26) {
			intent
					.setComponent(new ComponentName(context.getPackageName(),
							"com.iflytek.pushclient.manager.RegistrationReceiver"));
		} 
    	context.sendBroadcast(intent);
    }

    /**
     * 设置免扰时间段
     *
     * @param context
     *            上下文
     * @param set
     *            免扰时间段设置
     */
    public static void setSlientTime(Context context,SlientTimeSet set){
        if(context == null){
            Logger.error("PushManager", "context is null");
            return;
        }
        if(TextUtils.isEmpty(APPID)){
            Logger.error("PushManager", "appId is null");
            return;
        }
        // A null set is allowed and sends "{}", while a non-null set must pass isValid or the call
        // stops.
        if(set != null && !set.isValid()){
            Logger.error("PushManager", "invalid slient time " + set.toJson().toString());
            return;
        }

        Logger.verbose("PushManager", "");
        
        JSONObject object = new JSONObject();
        // Without a set, object stays the empty JSONObject created above.
        if(set != null){
            object = set.toJson();
        }
        sendSilentTime(context,APPID,object.toString());
    }


    /**
     * 设置标签
     * 
     * @param context
     *            上下文
     */
    public static void setTags(Context context, String tag) {
        if(context == null){
            Logger.error("PushManager", "context is null");
            return;
        }
        if(TextUtils.isEmpty(tag)){
            Logger.error("PushManager", "tag must not be empty");
            return;
        }
        // The tag must match TagConfig.TAG_PATTERN as a whole, since String.matches anchors at
        // both ends.
        if (!tag.matches(TagConfig.TAG_PATTERN)) {
            Logger.error("PushManager", "tag format illegal");
            return;
        }
        if(TextUtils.isEmpty(APPID)){
            Logger.error("PushManager", "appId is null");
            return;
        }

        try {
        	// Command 1 is also used by delAllTags with empty content, so both calls send the same
        	// command and differ only in content; appendTags uses 3 and delTags uses 2.
        	sendTagsCommand(context, APPID, 1, tag ,TagConfig.TagType.USER_DEFINED);
        } catch (Exception e) {
            Logger.error("PushManager","setTags",e);
        }
    }
    
    /**
     * 增加标签
     * 
     * @param context
     *            上下文
     */
    public static void appendTags(Context context, String tag) {
        if(context == null){
            Logger.error("PushManager", "context is null");
            return;
        }
        if(TextUtils.isEmpty(tag)){
            Logger.error("PushManager", "tag must not be empty");
            return;
        }
        if (!tag.matches(TagConfig.TAG_PATTERN)) {
            Logger.error("PushManager", "tag format illegal");
            return;
        }

        // In this method the APPID check comes after tag validation, so a malformed tag is
        // reported even before startWork has run.
        Logger.verbose("PushManager", "");

        if(TextUtils.isEmpty(APPID)){
            Logger.error("PushManager", "appId is null");
            return;
        }

        try {
        	sendTagsCommand(context, APPID, 3, tag , TagConfig.TagType.USER_DEFINED);
        } catch (Exception e) {
            Logger.error("PushManager","appendTags",e);
        }
    }
    
    /**
     * 删除标签
     * 
     * @param context
     *            上下文
     */
    public static void delTags(Context context, String tag) {
        if(context == null){
            Logger.error("PushManager", "context is null");
            return;
        }
        if(TextUtils.isEmpty(tag)){
            Logger.error("PushManager", "tag must not be empty");
            return;
        }
        if (!tag.matches(TagConfig.TAG_PATTERN)) {
            Logger.error("PushManager", "tag format illegal");
            return;
        }

        Logger.verbose("PushManager", "");
        
        if(TextUtils.isEmpty(APPID)){
            Logger.error("PushManager", "appId is null");
            return;
        }

        try {
        	sendTagsCommand(context, APPID, 2, tag , TagConfig.TagType.USER_DEFINED);
        } catch (Exception e) {
            Logger.error("PushManager","delTags",e);
        }
    }
    
    /**
     * Shared sender for all tag commands: tags_cmd selects the operation, and the tag type goes
     * out as its enum constant name, such as "USER_DEFINED" or "PRESET".
     */
    private static void sendTagsCommand(Context context,String appId,int tags_cmd,String tags_content,TagConfig.TagType tagType){
    	Intent intent = new Intent("com.iflytek.pushclient.action.METHOD");
    	intent.putExtra("method", "method_tags");
    	intent.putExtra("tags_cmd", tags_cmd);
    	intent.putExtra("tags_content", tags_content);
		intent.putExtra("tags_type", tagType.name());
    	intent.putExtra("appId", appId);
    	intent.putExtra("pkgName",context.getPackageName());
    	intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	if (Build.VERSION.SDK_INT >= 26) {
			intent
					.setComponent(new ComponentName(context.getPackageName(),
							"com.iflytek.pushclient.manager.RegistrationReceiver"));
		}
		context.sendBroadcast(intent);
    }    
    /**
     * 删除所有标签
     * 
     * @param context
     *            上下文
     */
    public static void delAllTags(Context context) {
        if(context == null){
            Logger.error("PushManager", "context is null");
            return;
        }

        Logger.verbose("PushManager", "");
        
        if(TextUtils.isEmpty(APPID)){
            Logger.error("PushManager", "appId is null");
            return;
        }

        try {
        	sendTagsCommand(context, APPID, 1, "" , TagConfig.TagType.USER_DEFINED);
        } catch (Exception e) {
            Logger.error("PushManager","setTags",e);
        }
    }    
    /**  
     * 发送预置tag（游戏分区、安装渠道）
     * */
    
 	private static void sendPresetTag(Context context, String key,
 			String value) {
 		// The stored preset snapshot is compared with a freshly built one. When they are equal,
 		// only the single key/value is sent, for example {"gameServer":"s1"}. When they differ,
 		// the full built set is sent together with that key.
 		JSONObject basePreset = TagConfig.buildPresetTags(context);
 		String curPreset = PrefsStore.getInstance(context).getString(
 			"com.iflytek.pushclient.basic_preset_tags", "");
 			if (curPreset.equals(basePreset.toString()))
 				basePreset = new JSONObject();
 
 		// Returns without logging; the public callers have already checked APPID and logged the
 		// error.
 		if (TextUtils.isEmpty(APPID)) {
 			return;
 		} else
 			try {
 		 		// putOpt keeps an empty string because it is non-null, so a cleared game server or
 		 		// channel is still sent as "".
 		 		basePreset.putOpt(key, value);
 		 		sendTagsCommand(context, APPID, 1,
 		 			basePreset.toString(),
 		 			TagConfig.TagType.PRESET);
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}

 	}
 
 	/**
 	 * 设置游戏分区
 	 * @param context
 	 * @param gameServer
 	 */
 	public static void setGameServer(Context context, String gameServer) {
 		if (context == null) {
 			Logger.error("PushManager", "context is null");
 			return;
 		}

 		// A null or empty argument is turned into "" and sent, not rejected; only non-empty values
 		// are checked against the pattern.
 		if (TextUtils.isEmpty(gameServer)) {
 			gameServer = "";
 		} else {
 			if (!gameServer.matches("[a-zA-Z0-9_\u4e00-\u9fa5]{1,40}")) {
 				Logger.error("PushManager", "tag format illegal");
 				return;
 		}
 	}

 		Logger.verbose("PushManager", "");

 		if (TextUtils.isEmpty(APPID)) {
 			Logger.error("PushManager", "appId is null");
 			return;
 		}
 		sendPresetTag(context, "gameServer", gameServer);
 	}
 /**
 	 * 设置安装渠道
 	 * @param context
 	 * @param installChannel
 	 */
 	public static void setInstallChannel(Context context, String installChannel) {
 		if (context == null) {
 			Logger.error("PushManager", "context is null");
 			return;
 		}
 		if (TextUtils.isEmpty(installChannel)) {
 			installChannel = "";
 		} else {
 			if (!installChannel.matches("[a-zA-Z0-9_\u4e00-\u9fa5]{1,40}")) {
 				Logger.error("PushManager", "tag format illegal");
 				return;
 			}

 		}
 		Logger.verbose("PushManager", "");

 		if (TextUtils.isEmpty(APPID)) {
 			Logger.error("PushManager", "appId is null");
 			return;
 		}
 		sendPresetTag(context, "installChannel", installChannel);
 	}
    /**
     * 通知推送服务onResume事件
     * 
     * @param context
     *            上下文
     */
    public static void onResume(Context context) {
        // There is no null check on context here, and unlike the other commands the intent carries
        // no package name and no stopped-package flag.
        Logger.debug("PushManager", "handleOnResume");

        FlowerCollector.onResume(context);
        
        try {
        	Intent intent = new Intent("com.iflytek.pushclient.action.METHOD");
        	intent.putExtra("method", "method_onresume");
        	if (Build.VERSION.SDK_INT >= 26) {
				intent
						.setComponent(new ComponentName(context.getPackageName(),
								"com.iflytek.pushclient.manager.RegistrationReceiver"));
			}
			context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("PushManager","startWork",e);
        }
    }
    
    /**
     * 设置心跳时间heartTime，idleTime大于0时同时设置空闲时间
     */    
    public static void setHeartRate(int idleTime, int heartTime,Context mContext){
    	// heartTime is applied whatever its value, including zero or negative, while idleTime is
    	// forwarded only when it is positive.
    	PushManager.applyHeartbeatRate(heartTime);
    	if(idleTime>0){
    		HeartbeatManager.getInstance(mContext).setIdleTime(idleTime);
    	}
    }

    private static void applyHeartbeatRate(int heartTime) {
        // Writes the static interval on HeartbeatConfig directly, so every later reader of that
        // field sees the new value.
        HeartbeatConfig.heartbeatInterval = heartTime;
    }
    
    /**
     * 通知服务推送成功清除保存的消息
     * 
     * @param context
     *            上下文
     * @param messageId
     *            消息编号
     * @param msgType
     *            消息类型
     */
    public static void sendAcknowledgement(Context context, String messageId, String msgType) {
        // All four checks must pass. A missing message id, app id or message type logs an error
        // and sends nothing, so the service keeps the stored message.
        if(context == null){
        	Logger.error("PushManager", "context is null");
            return;
        }
        if(TextUtils.isEmpty(messageId)){
        	Logger.error("PushManager", "msgId is empty");
            return;
        }
        if(TextUtils.isEmpty(APPID)){
        	Logger.error("PushManager", "appId is empty");
            return;
        }
        if(TextUtils.isEmpty(msgType)){
        	Logger.error("PushManager", "msgType is empty");
            return;
        }

        Logger.verbose("PushManager", "");

        try {
    		Intent intent = new Intent("com.iflytek.pushclient.action.METHOD");
    		intent.putExtra("method", "method_msgack");
    		
    		// The acknowledgement carries APPID, not a package name, and none of the values are
    		// validated beyond being non-empty.
    		intent.putExtra("appId",APPID);
    		intent.putExtra("msgId", messageId);
    		intent.putExtra("msgType", msgType);
    		intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    		if (Build.VERSION.SDK_INT >= 26) {
				intent
						.setComponent(new ComponentName(context.getPackageName(),
								"com.iflytek.pushclient.manager.RegistrationReceiver"));
			}
    		context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("PushManager","stopWork",e);
        }
    }

    public static void setNoDisturbMode(Context context, int beginHour, int beginMinute, int endHour,
                                        int endMinute) {
    }


    /**
     * 设置SDK DEBUG级别日志是否显示
     * 
     * @param enable
     *            true：显示所有日志 false：只显示INFO及以上日志
     */
    public static void setDebugEnable(boolean enable) {
        // Only switches Logger's debug output; the collection and sending of data are unaffected.
        Logger.setDebugEnabled(enable);
    }
    
    /** 
     * 判断是否打开推送功能
     * */   
    public static boolean isPushEnabled(Context context){
        return AppInfo.isPushEnabled(context);
    }


	/**
	 * Only forwards to FlowerCollector.onPause, with no broadcast to the push service, unlike
	 * onResume.
	 */
	public static void onPause(Context context) {
		FlowerCollector.onPause(context);
	}

    /**
     * 获取did
     *
     * @param context
     *            上下文
     */
    public static String getDid(Context context) {
        // A null context returns null before the store is read.
        if(context == null){
            Logger.error("PushManager", "context is null");
            return null;
        }

        // Reads only from an already created store and never creates one, so it returns null until
        // something has built the PrefsStore. When a custom deviceId is set, the "vdid" key is
        // read instead of "did".
        if(null != PrefsStore.peekInstance()) {
        	if(!TextUtils.isEmpty(PushConstants.deviceId)){
        		return PrefsStore.peekInstance().getString("com.iflytek.pushclient.vdid", null);
        	}else {
        		return PrefsStore.peekInstance().getString("com.iflytek.pushclient.did", null);
        	}
        }else{
            return null;
        }
    }
    
    /**
     * 传入自定义deviceId
     */
    public static void setDeviceId(String deviceId) {
    	// A non-empty value here makes getDid read "com.iflytek.pushclient.vdid" instead of
    	// "com.iflytek.pushclient.did".
    	PushConstants.deviceId = deviceId;
    }
    
    /**
     * 传入自定义AlarmMethod
     */
    public static void setAlarmMethod(int alarmMethod) {
    	// This and the setters that follow write PushConstants fields without checking the value
    	// and without persisting it, so they hold only for the current process and only where
    	// those fields are read.
    	PushConstants.ALARM_METHOD = alarmMethod;
    }
    /**
     * 传入自定义心跳间隔
     */
    public static void setHeartBeatRate(int rate) {
    	PushConstants.rate = rate;
    }
    /**
     * 传入自定义心跳字符数
     */
    public static void setSendHeartBeatMessageSum(int sum) {
    	PushConstants.SEND_HEARTBEAT_CHARACATER_SUM = sum;
    }
    
    
    /**
     * 传入自定义心跳重试时间，心跳失败后再重试发起心跳的时间
     */
    public static void setHeartbeatRetryTime(int retrytime) {
    	PushConstants.HEARTBEAT_RETRY_TIME = retrytime;
    }
    /**
     * 设置是否发送心跳
     */
    public static void setHeartBeatAble(boolean needHeartBeat) {
    	PushConstants.HEARTBEATABLE = needHeartBeat;
    }
    
    /**
     * 设置是否使用默认心跳
     */
    public static void setDefaultHeartBeat(boolean defaultHeartBeat) {
    	PushConstants.DEFAUL_THEARTBEAT = defaultHeartBeat;
    }
    
    /**
     * 传入自定义额外心跳时间
     */
    public static void setHeartBeatExtraTime(int etime) {
    	PushConstants.EXTRA_TIME = etime;
    }
    
    /**
     * 传入自定义心跳超时时间
     */
    public static void setHeatBeatOverTime(int overTime) {
    	PushConstants.HEARTBEAT_OVERTIME = overTime;
    }
    
    /**
     * 设置网络变化时是否重连
     */
    public static void setReConnectByNetChange(boolean netChange) {
    	PushConstants.FLAG_RECONECT_BY_NETCHANGE = netChange;
    }

    
    /**
     * 传入自定义应用图标
     */
    public static void setIconId(int icon_ID) {
    	PushConstants.Icon_ID = icon_ID;
    }
    
    /**
     * 获取version
     *
     * @param context
     *            上下文
     */
    public static String getVersion(Context context) {
    	
		// Reuses an existing SdkInfo when there is one, otherwise creates it from the context.
		SdkInfo sdkInfo = SdkInfo.peekInstance();
		if (sdkInfo == null) {
			sdkInfo = SdkInfo.getInstance(context);
		}

		// An empty string is returned when the config or its version info is missing.
		String version = "";
    	if(sdkInfo.getConfig()!=null&&sdkInfo.getConfig().getVersionInfo()!=null)
    		version = sdkInfo.getConfig().getVersionInfo().getVersion();
    	return version;
    }
    
    /**
     * 传入自定义NotificationBuilder
     * 
     * @param context
     *            上下文
     */
    public static void setNotificationBuilder(Context context, int builderId, PushNotificationBuilder pushNotificationBuilder) {
    	// A null context or builder returns without logging.
    	if (context == null) {
    		return;
    	}
    	if (pushNotificationBuilder == null) {
    		return;
    	}
    	
    	try{
    		// Unlike the other commands, this uses the "BIND_SYNC" action and setPackage instead
    		// of an explicit component, so any matching receiver in the host package can get it.
    		// The putExtra overload used requires the builder to be Parcelable or Serializable.
    		Intent serviceIntent = new Intent("com.iflytek.pushclient.action.BIND_SYNC");
    		serviceIntent.putExtra("method", "setNotificationBuilder");
    		serviceIntent.putExtra("pushNotificationBuilder", pushNotificationBuilder);
    		serviceIntent.putExtra("pkgName", context.getPackageName());
    		serviceIntent.putExtra("notificationBuilderId",builderId);

	        serviceIntent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

	        serviceIntent.setPackage(context.getPackageName());
	        
	        context.sendBroadcast(serviceIntent);
    	} catch (Exception e) {
        	Logger.error("PushManager","stopWork", e);
    	}
    }

    /**
     * 传入自定义DefaultNotificationBuilder
     * 
     * @param context
     *            上下文
     */
    public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
    	// The default builder is simply the one registered under id 0.
    	PushManager.setNotificationBuilder(context, 0, pushNotificationBuilder);
    }
    
    /**
	 * 清除缓存
	 * 
	 * @param context
	 *            上下文
	 */
	public static void cleanCaches(Context context) {
		// The four keys are set to "" rather than removed. The "appId" key written by saveAppId
		// and the in-memory APPID are left untouched.
		try {
			PrefsStore ps = PrefsStore.peekInstance();
			if (ps == null)
				ps = PrefsStore.getInstance(context);
			ps.putString("com.iflytek.pushclient.did", "");
			ps.putString("com.iflytek.pushclient.sid", "");
			ps.putString("com.iflytek.pushclient.appId", "");
			ps.putString("com.iflytek.pushclient.clients", ""); 
			Logger.debug("PushManager", "cleanCaches successed");
		} catch (Exception e) {
			Logger.warn("PushManager", "cleanCaches failed");
		}
	}

    public static final void startWork(Context context) {
        if (context == null) {
            Logger.warn("PushManager", "startWork | context is null");
            return;
        }
        // The id comes from AppInfo. If it is empty, APPID is still overwritten, but the
        // two-argument overload then logs and returns without starting anything.
        APPID = AppInfo.getAppId(context);
        startWork(context, APPID);
    }

    public static void setNotificationBuilder(Context context, PushNotificationBuilder builder) {
    }
}
