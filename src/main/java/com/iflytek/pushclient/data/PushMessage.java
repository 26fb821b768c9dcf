/*
 * Models one push message and converts it to and from a JSON string. parser builds an instance
 * through the full constructor and rejects input that is empty, not valid JSON, or lacks "msgId",
 * returning null in each case. toJson writes the same keys parser reads, including the lowercase
 * "appid" used for appId, so a message survives a round trip except that null strings come back as
 * empty strings.
 */
package com.iflytek.pushclient.data;

import android.text.TextUtils;

import com.iflytek.pushclient.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class PushMessage implements Serializable {
	protected String msgId;
	protected String msgType;
	protected String appId;
	protected String title;
	protected String content;
	protected String icon;
	protected String action;
	protected long expireTime;
	protected int nofityShowTime;

	protected String sid;
	protected int notificationBuilderId;
	protected String customAction;
	protected String extraContent;

	protected long recvTime;

	public PushMessage() {
	}

	/**
	 * Argument order is msgId, appId, msgType, which differs from the field declaration order;
	 * callers passing positional strings must follow this signature.
	 */
	public PushMessage(String msgId, String appId, String msgType, String title, String content, String icon,
			String action, long expireTime, int nofityShowTime, String sid, int notificationBuilderId, String customAction,
			String extraContent, long recvTime) {
		super();
		this.msgId = msgId;
		this.appId = appId;
		this.msgType = msgType;
		this.title = title;
		this.content = content;
		this.icon = icon;
		this.action = action;
		this.expireTime = expireTime;
		this.nofityShowTime = nofityShowTime;
		this.sid = sid;
		this.notificationBuilderId = notificationBuilderId;
		this.customAction = customAction;
		this.extraContent = extraContent;
		this.recvTime = recvTime;
	}

	/**
	 * Missing keys fall back to the opt defaults: "" for strings and 0 for numbers. For example,
	 * input {"msgId":"7"} yields a message with msgId "7", empty title and expireTime 0.
	 */
	public static PushMessage parser(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		PushMessage msg = null;
		try {
			// A malformed string throws JSONException here, which the catch logs, leaving msg
			// null.
			JSONObject obj = new JSONObject(content);
			String msgId = obj.optString("msgId");
			// The JSON key is lowercase "appid", matching what toJson writes.
			String appId = obj.optString("appid");
			String msgType = obj.optString("msgType");
			String title = obj.optString("title");
			String cnt = obj.optString("content");
			String action = obj.optString("action");
			String icon = obj.optString("icon");
			long expireTime = obj.optLong("expireTime");
			int nofityShowTime = obj.optInt("nofityShowTime");
			// The local name differs, but this value becomes notificationBuilderId.
			int notifydrawableid = obj.optInt("notificationBuilderId");
			String customAction = obj.optString("customAction");
			String extraContent = obj.optString("extraContent");
			long recvTime = obj.optLong("recvTime");

			// msgId is the only required key; without it no message is built.
			if (TextUtils.isEmpty(msgId)) {
				return null;
			}
			String sid = obj.optString("sid");
			msg = new PushMessage(msgId, appId, msgType, title, cnt, icon, action, expireTime, nofityShowTime, sid,
					notifydrawableid, customAction, extraContent, recvTime);
		} catch (Exception e) {
			Logger.error("PushMessage", "", e);
		}

		return msg;
	}

	public String getAction() {
		return action;
	}

	public String getAppId() {
		return appId;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 自定义Action行为
	 */
	public String getCustomAction() {
		return customAction;
	}

	public long getExpireTime() {
		return expireTime;
	}

	/**
	 * 附加内容
	 */
	public String getExtraContent() {
		return extraContent;
	}

	public String getIcon() {
		return icon;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public int getNofityShowTime() {
		return nofityShowTime;
	}

	/**
	 * 通知样式Id
	 */
	public int getNotificationBuilderId() {
		return notificationBuilderId;
	}

	/**
	 * 接收到的时间
	 */
	public long getRecvTime() {
		return recvTime;
	}

	public String getSid() {
		return sid;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCustomAction(String customAction) {
		this.customAction = customAction;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setExtraContent(String extraContent) {
		this.extraContent = extraContent;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setNofityShowTime(int nofityShowTime) {
		this.nofityShowTime = nofityShowTime;
	}

	public void setNotificationBuilderId(int notificationBuilderId) {
		this.notificationBuilderId = notificationBuilderId;
	}

	public void setRecvTime(long recvTime) {
		this.recvTime = recvTime;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns "" rather than null if serialization fails.
	 */
	public String toJson() {
		String json = "";
		try {
			JSONObject obj = new JSONObject();
			// putOpt skips null values, so a null string field is omitted and parser later reads
			// it back as "". Primitive fields are boxed and always written.
			obj.putOpt("msgId", msgId);
			obj.putOpt("appid", appId);
			obj.putOpt("msgType", msgType);
			obj.putOpt("title", title);
			obj.putOpt("content", content);
			obj.putOpt("action", action);
			obj.putOpt("icon", icon);
			obj.putOpt("expireTime", expireTime);
			obj.putOpt("nofityShowTime", nofityShowTime);
			obj.putOpt("sid", sid);
			obj.putOpt("notificationBuilderId", notificationBuilderId);
			obj.putOpt("customAction", customAction);
			obj.putOpt("extraContent", extraContent);
			obj.putOpt("recvTime", recvTime);
			json = obj.toString();
		} catch (Exception e) {
			Logger.error("PushMessage", "", e);
		}
		return json;
	}
}
