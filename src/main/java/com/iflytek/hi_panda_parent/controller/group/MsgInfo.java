/*
 * Holds one group message: the fields with JSON keys describe the message itself, and the
 * unannotated ones track its local file paths, download URL, visibility, send progress and
 * download progress. The message type is stored as its numeric code and converted through MsgType
 * on each get and set, so a code with no constant reads back as Text. Two instances are equal
 * exactly when their msgId values match, and hashCode derives from the same id, so sets and maps
 * treat copies of one message as one entry.
 */
package com.iflytek.hi_panda_parent.controller.group;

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
	 * The deprecated Date constructor adds 1900 to the year, so -1899 gives January 1 of year 1 as
	 * the default time.
	 */
	@SerializedName("msg_time")
	private Date msgTime = new Date(-1899,0,1);
	@SerializedName("msg_type")
	private int msgType = MsgType.Text.value();
	@SerializedName("msg_content")
	private String msgContent = "{}";
	@SerializedName("msg_size")
	private String msgSize = "0";  // 消息文件大小
	@SerializedName("sub_user_id")
	private String subUserId = "";

	private boolean visible = true;
	private String localPath = ""; // 本地文件路径
	private String thumbnailPath = ""; // 缩略图
	private String contentPath = "";
	private String downloadUrl = ""; // 下载地址
	private SendState sendState = SendState.Unsent;
	private DownloadState downloadState = DownloadState.UnDownload;

	public static enum SendState {
		Sending, Unsent, Sent
	}

	// 未下载、下载中、下载成功、下载失败
	public static enum DownloadState {
		UnDownload, Downloading, Success, Fail
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getContentPath() {
		return contentPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Compares only msgId, so two messages with different content but the same id are equal, and
	 * any two messages still holding the default id 0 are equal too.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof MsgInfo) {
			MsgInfo info = (MsgInfo) o;
			return msgId == info.getMsgId();
		}
		return false;
	}

	public void setMsgGroupId(String msgGroupId) {
		this.msgGroupId = msgGroupId;
	}

	public void setParentOrChildNickname(String parentOrChildNickname) {
		this.parentOrChildNickname = parentOrChildNickname;
	}

	public String getMsgGroupId() {
		return msgGroupId;
	}

	/**
	 * Hashes the decimal string of msgId, for example "42", so equal ids give equal hashes as
	 * equals requires.
	 */
	@Override
	public int hashCode() {
		return String.valueOf(msgId).hashCode();
	}

	public long getMsgId() {
		return msgId;
	}

	public void setParentOrChildId(String parentOrChildId) {
		this.parentOrChildId = parentOrChildId;
	}

	/**
	 * Returns the stored number as text even when no MsgType matches it, e.g. "2004" for JpgUrl.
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

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setMsgSize(String msgSize) {
		this.msgSize = msgSize;
	}

	public void setSubUserId(String subUserId) {
		this.subUserId = subUserId;
	}

	public enum MsgType{
		@SerializedName("1000")
		Text(1000), //文本消息

		@SerializedName("2001")
		PngContent(2001), //图片，内容为base64字符串
		@SerializedName("2002")
		PngUrl(2002), //图片，内容为Url

		@SerializedName("2003")
		JpgContent(2003), //图片，内容为base64字符串
		@SerializedName("2004")
		JpgUrl(2004), //图片，内容为Url
		@SerializedName("2005")
		JpgText(2005),

		@SerializedName("3001")
		IcoContent(3001), //图片，内容为base64字符串
		@SerializedName("3002")
		IcoUrl(3002), //图片，内容为Url
		@SerializedName("3003")
		IcoKey(3003), //图片，内容为唯一Key
		@SerializedName("3004")
		IcoUrlAndText(3004), //图片，内容为Url带标签
		@SerializedName("3005")
		IcoKeyAndText(3005), //图片，内容为唯一Key带标签

		@SerializedName("4001")
		Mp4Content(4001), //视频，内容为base64字符串
		@SerializedName("4002")
		Mp4Url(4002), //视频，内容为下载地址
		;

		private int value = 0;
		MsgType(int value) {
			this.value = value;
		}
		public int value() {
			return this.value;
		}

		/**
		 * Maps each of the 13 declared codes to its constant and any other, including 0 or 2006,
		 * to Text, so it never returns null.
		 */
		public static MsgType valueOf(int value) {
			switch (value) {
				case 1000:
					return Text;
				case 2001:
					return PngContent;
				case 2003:
					return JpgContent;
				case 2005:
					return JpgText;
				case 2002:
					return PngUrl;
				case 2004:
					return JpgUrl;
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
			}
			return Text;
		}
	}

	/**
	 * Converts the stored code on each call, so an unknown code such as 5000 returns Text while
	 * getMsgTypeCode still gives "5000".
	 */
	public MsgType getMsgType() {
		return MsgType.valueOf(msgType);
	}

	/**
	 * Stores only the numeric code; passing null throws a NullPointerException at type.value().
	 */
	public void setMsgType(MsgType type) {
		msgType = type.value();
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSendState(SendState sendState) {
		this.sendState = sendState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}
}
