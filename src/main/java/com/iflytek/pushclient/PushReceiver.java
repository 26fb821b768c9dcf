/*
 * Turns push-service broadcasts into typed callbacks that an app implements by subclassing. The
 * final onReceive routes each intent by its action string to one private handler, and each handler
 * reads that action's extras and either drops the intent or calls one abstract callback. Handlers
 * save to PrefsStore in two cases: a successful bind, and a successful BASIC_PRESET tag result. A
 * successful BASIC_PRESET tag result is only stored, and no callback runs for it. Intents with any
 * other action are ignored.
 */
package com.iflytek.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.pushclient.core.control.TagConfig;
import com.iflytek.pushclient.data.PushConstants;
import com.iflytek.pushclient.data.PushMessage;
import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.util.PrefsStore;

public abstract class PushReceiver extends BroadcastReceiver {
    /**
     * An empty or missing msgId drops the message before onMessage runs, but the content is passed
     * on as is and is null when the msgContent extra is absent.
     */
    private void handleMessage(Context context,Intent intent){
        String msgId = intent.getStringExtra("msgId");
        byte[] content = intent.getByteArrayExtra("msgContent");
        Logger.debug("PushReceiver", "handleMessage | msgId = " + msgId);
        if(TextUtils.isEmpty(msgId)){
            Logger.debug("PushReceiver", "handleMessage | msgId is null");
            return;
        }
        onMessage(context,msgId,content);
    }

    /**
     * 透传消息通知
     *
     * @param context
     *            上下文
     * @param msgId
     *            消息ID
     * @param msgContent
     *            消息的内容
     * */
    protected abstract void onMessage(Context context, String msgId, byte[] msgContent);
    
    /**
     * An absent or empty tags_type, or a name that matches no TagType constant, ends handling
     * without a callback, because valueOf throws IllegalArgumentException for unknown names.
     */
    private void handleTags(Context context,Intent value){
    	String tagTypeName = value.getStringExtra("tags_type");
    	if (TextUtils.isEmpty(tagTypeName)) {
    		Logger.debug("PushReceiver", "handleTags | tags_type is empty");
    		return;
    	}
    	TagConfig.TagType tagType;
    	try {
    		tagType = TagConfig.TagType.valueOf(tagTypeName);
    	} catch (IllegalArgumentException e) {
    		Logger.debug("PushReceiver", "handleTags | unknown tags_type");
    		return;
    	}
    	String content = value.getStringExtra("tags_content");
        // A missing tags_cmd defaults to 0 and so maps to the first entry of TAGS_OPERATIONS, and
        // a missing errorCode defaults to 0, which counts as success.
        int cmd = value.getIntExtra("tags_cmd",  0);
        int errorCode = value.getIntExtra("errorCode", 0);
        // Only a successful BASIC_PRESET result is stored instead of reported, so a BASIC_PRESET
        // result with a nonzero errorCode falls through to onTags like any other type.
        if (errorCode == 0 && TagConfig.TagType.BASIC_PRESET ==  tagType){
        	// 如果是基础预设分区和渠道，保存到本地
        	PrefsStore.getInstance(context).putString(
        			"com.iflytek.pushclient.basic_preset_tags", content);
        } else {
        // The bounds check keeps the array lookup from throwing; with a three-entry
        // TAGS_OPERATIONS, cmd 3 or -1 is logged and dropped.
        if (cmd < 0 || cmd >= PushConstants.TAGS_OPERATIONS.length) {
        	Logger.debug("PushReceiver", "handleTags | unknown tags_cmd = " + cmd);
        	return;
        }
        onTags(context, PushConstants.TAGS_OPERATIONS[cmd], content,
        		errorCode);
        }

    }
    
    private void handleBind(Context context,Intent intent){
        String did = intent.getStringExtra("did");
        String appId = intent.getStringExtra("appId");
        // The -1 default means a bind or unbind intent that carries no errorCode reaches the
        // callback as a failure, not as success.
        int errorCode = intent.getIntExtra("errorCode", -1);
        String method = intent.getStringExtra("method");
        Logger.debug("PushReceiver", method);
        
        if("method_state_changed".equals(method))
		{
        	// State changes are told apart by the method extra and share this action with bind and
        	// unbind; a missing method_state arrives as 1001.
        	int state = intent.getIntExtra("method_state", 1001);
        	String return_type = intent.getStringExtra("massage_return_type");
			
			onStateChanged(context, state, return_type);
		
        } else
        {
	        Logger.debug("PushReceiver", "handleBind | did = " + did + ", appId = " + appId + ", errorCode = " + errorCode +", method = " + method);
	        
	        if("method_bind".equals(method)){
	            Logger.debug("PushReceiver", "handleBind | did = " + did + ", appId = " + appId + ", errorCode = " + errorCode +", method = " + "BIND");
	            onBind(context,did,appId,errorCode);
	            // The install marker is written only after onBind returns and only when errorCode
	            // is 0, so a failed bind leaves any earlier value in place.
	            if(errorCode == 0) {
	                // success
	            	PrefsStore.getInstance(context).putString("com.iflytek.pushclient.1st_bind_after_install","success");
	            }
	        }else if("method_unbind".equals(method)){
	        
	            // Unbind only forwards the result; it does not clear the marker that a successful
	            // bind saved.
	            onUnBind(context,did,appId,errorCode);
	        }else{
	            Logger.debug("PushReceiver", "handleBind | no handle");
	        }
        }
    }

    /**
     * The callback takes its id, title, content and extra from the parsed message; the appId and
     * msgId extras are only logged. A message that does not parse is dropped.
     */
    private void handleNotificationClick(Context context,Intent intent){
        String msg = intent.getStringExtra("message");
        String appId = intent.getStringExtra("appId");
        String msgId = intent.getStringExtra("msgId");
        PushMessage msgObj = PushMessage.parser(msg);
        if(msgObj==null){
            Logger.debug("PushReceiver", "handelNotificationClick | msg is null!");
            return;
        }
        Logger.debug("PushReceiver", "handelNotificationClick | msg = " + msg + ", appId = " + appId +", msgId = " + msgId + ",content = " + msgObj.getContent() + ", extraContent = " + msgObj.getExtraContent());
        onClickNotification(context,msgObj.getMsgId(),msgObj.getTitle(),msgObj.getContent(),msgObj.getExtraContent());
    }
    
    /**
     * Declared final so subclasses cannot change the routing. Each comparison calls equals on the
     * constant, so a null action matches no branch and nothing runs.
     */
    @Override
    public final void onReceive(Context context, Intent value) {
        if(value == null){
            Logger.debug("PushReceiver", "onReceive | intent is null");
            return;
        }

        String action = value.getAction();
        Logger.warn("PushReceiver", "action:" + action);

        if("com.iflytek.pushclient.action.MESSAGE".equals(action)){
            Logger.warn("PushReceiver", "message enter");
            handleMessage(context, value);
        }else if("com.iflytek.pushclient.action.RECEIVE".equals(action)){
            handleBind(context, value);
        }else if("com.iflytek.pushclient.action.notification.CLICK".equals(action)){
            handleNotificationClick(context, value);
        }else if("com.iflytek.pushclient.action.TAGS".equals(action)){
        	handleTags(context, value);
        }
    }


    /**
     * 绑定结果回调
     *
     * @param context
     *            上下文
     * @param did
     *            绑定返回的did
     * @param appId
     *            绑定的appId
     * @param errorCode
     *            错误码
     *
     * */
    protected abstract void onBind(Context context,String did,String appId,int errorCode);

    /**
     * stopwork取消绑定回调
     *
     * @param context
     *            上下文
     * @param did
     *            绑定返回的did
     * @param appId
     *            绑定的appId
     * @param resultCode
     *            取消绑定返回码
     * */
    protected abstract void onUnBind(Context context,String did,String appId,int resultCode);


    /**
     * 点击通知回调
     *
     * @param context
     *            上下文
     * @param msgId
     *            消息ID
     * @param msgTitle
     *            消息标题
     * @param msgContent
     *            消息内容
     * @param msgExtra
     *            消息扩展内容
     *
     * */

    protected abstract void onClickNotification(Context context, String msgId, String msgTitle, String msgContent, String msgExtra);
    
    /**
     * Tags设置回调
     *
     * @param context
     *            上下文
     * @param operation
     * 				  操作内容
     * @param content
     *            tags的内容
     * @param resultCode
     *            tags设置返回码
     *
     * */
    protected abstract void onTags(Context context, String operation, String content, int resultCode);
    
    /**
     * SDK连接状态回调
     *
     * @param context
     *            上下文
     * @param value
     *            当前连接状态的值
     * @param string_value
     *            当前连接状态的字符串表述形式
     *
     * */
    protected abstract void onStateChanged(Context context, int value, String string_value);
}
