/*
 * Gson-mapped record of a pending join request, with four string fields read from the response's
 * snake_case keys; each field starts as an empty string.
 */
package com.telbetia.sr.mobile.controller.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's request to join a group, as listed by GroupController.loadBindRequests.
 */
public class BindRequestInfo implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 4021937540213309351L;

	@SerializedName("msg_group_id")
	private String groupId = "";

	@SerializedName("parent_or_child_id")
	private String userId = "";

	@SerializedName("parent_or_child_nickname")
	private String nickName = "";

	@SerializedName("parent_or_child_icon_url")
	private String iconUrl = "";

	public String getGroupId() {
		return groupId;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
