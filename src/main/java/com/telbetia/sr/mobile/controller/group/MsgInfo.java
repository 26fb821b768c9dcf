/*
 * One chat message, as the server sends it and as GroupController stores, sends and shows it.
 * Fields with @SerializedName map to server keys; the others hold client state such as the decoded
 * text and URL, visibility, local file path, and send and download state. The type is kept as its
 * numeric code and turned into a MsgType on each read, and identity is the message id alone.
 */
package com.telbetia.sr.mobile.controller.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class MsgInfo implements Serializable {
	
	private static final long serialVersionUID = 2582674136281666180L;
	
	@SerializedName("msg_id")
	private long msgId = 0;
	@SerializedName("msg_group_id")
	private String msgGroupId = "";
	@SerializedName("parent_or_child_id")
	private String parentOrChildId = "";
	@SerializedName("parent_or_child_nickname")
	private String parentOrChildNickname = "";
	/**
	 * This uses the deprecated Date constructor: year 1900 + -1899 = 1, so the default is 1
	 * January of year 1 in local time.
	 */
	@SerializedName("msg_time")
	private Date msgTime = new Date(-1899, 0, 1);
	/**
	 * Kept as the int code so the server's msg_type number maps directly; setMsgType and
	 * getMsgType convert to and from MsgType.
	 */
	@SerializedName("msg_type")
	private int msgType = MsgType.Text.value();
	/**
	 * For types that carry text and url this is a JSON object string; for other types it is the
	 * text itself.
	 */
	@SerializedName("msg_content")
	private String msgContent = "{}";
	@SerializedName("msg_size")
	private String msgSize = "0";
	@SerializedName("sub_user_id")
	private String subUserId = "";
	private boolean visible = true;
	private String localPath = "";

	// 文本显示
	private String msgText = "";
	// 语音消息或表情URL
	private String msgUrl = "";
	// 扩展信息
	private String extraInfo = "";

	public MsgInfo() {
	}

	/**
	 * Messages are equal when their ids match, whatever the other fields hold. hashCode hashes the
	 * id's decimal string, for example "42", so it agrees with equals.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof MsgInfo && msgId == ((MsgInfo)obj).getMsgId();
	}

	@Override
	public int hashCode() {
		return String.valueOf(msgId).hashCode();
	}

	/**
	 * Each constant's code is both its int value and its Gson name, so a MsgType value passed
	 * through Gson is written as the quoted code.
	 */
	public enum MsgType {
		@SerializedName("1000")
		Text(1000),
		@SerializedName("2001")
		PngContent(2001),
		@SerializedName("2002")
		PngUrl(2002),
		@SerializedName("2003")
		JpgContent(2003),
		@SerializedName("2004")
		JpgUrl(2004),
		@SerializedName("2005")
		JpgText(2005),
		@SerializedName("3001")
		IcoContent(3001),
		@SerializedName("3002")
		IcoUrl(3002),
		@SerializedName("3003")
		IcoKey(3003),
		@SerializedName("3004")
		IcoUrlAndText(3004),
		@SerializedName("3005")
		IcoKeyAndText(3005),
		@SerializedName("4001")
		Mp4Content(4001),
		@SerializedName("4002")
		Mp4Url(4002),
		;
		private int value = 0;

		private MsgType(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}

		/**
		 * An overload that takes a code, alongside the built-in valueOf(String). Code 1000 and any
		 * unknown code map to Text, so getMsgType never returns null.
		 */
		public static MsgType valueOf(int value) {
			switch (value) {
			case 2001:
				return PngContent;
			case 2002:
				return PngUrl;
			case 2003:
				return JpgContent;
			case 2004:
				return JpgUrl;
			case 2005:
				return JpgText;
			case 3001:
				return IcoContent;
			case 3002:
				return IcoUrl;
			case 3003:
				return IcoKey;
			case 3004:
				return IcoUrlAndText;
			case 3005:
				return IcoKeyAndText;
			case 4001:
				return Mp4Content;
			case 4002:
				return Mp4Url;
			default:
				return Text;
			}
		}
	}

	public enum SendState {
		Sending, Unsent, Sent
	}
	/**
	 * New messages start as Unsent; requestAddMsg marks them Sent once the server returns an id.
	 */
	private SendState sendState = SendState.Unsent;

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setMsgGroupId(String msgGroupId) {
		this.msgGroupId = msgGroupId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(MsgType msgType) {
		this.msgType = msgType.value();
	}

	public void setParentOrChildNickname(String parentOrChildNickname) {
		this.parentOrChildNickname = parentOrChildNickname;
	}

	public void setSendState(SendState sendState) {
		this.sendState = sendState;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgSize(String msgSize) {
		this.msgSize = msgSize;
	}

	public void setSubUserId(String subUserId) {
		this.subUserId = subUserId;
	}

	public void setParentOrChildId(String parentOrChildId) {
		this.parentOrChildId = parentOrChildId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgText() {
		return msgText;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getMsgGroupId() {
		return msgGroupId;
	}

	public long getMsgId() {
		return msgId;
	}

	public MsgType getMsgType() {
		return MsgType.valueOf(msgType);
	}

	/**
	 * The raw code as a decimal string, for example "3004"; requestAddMsg sends this as msg_type.
	 */
	public String getMsgTypeCode() {
		return String.valueOf(msgType);
	}

	public String getParentOrChildNickname() {
		return parentOrChildNickname;
	}

	public SendState getSendState() {
		return sendState;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public String getMsgSize() {
		return msgSize;
	}

	public String getSubUserId() {
		return subUserId;
	}

	public String getParentOrChildId() {
		return parentOrChildId;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public enum DownloadState {
		UnDownload, Downloading, Success, Fail
	}
	private DownloadState downloadState = DownloadState.UnDownload;

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
