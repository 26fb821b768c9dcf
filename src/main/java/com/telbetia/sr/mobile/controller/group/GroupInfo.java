/*
 * A group record that Gson reads from the server's msg_group_* keys, cached by GroupController as
 * part of the group list and Serializable as well. Its lists start empty rather than null, though
 * JSON null or the setters can still make them null. Two values are derived on read: the displayed
 * name from the first family, and the nickname from the signed-in user's entry among the parents.
 */
package com.telbetia.sr.mobile.controller.group;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {

	private static final long serialVersionUID = -1763665785607298293L;

	public GroupInfo() {
	}
	
	@SerializedName("msg_group_id")
	private String groupId = "";

	public String getGroupId() {
		return groupId;
	}
	
	@SerializedName("msg_group_name")
	private String groupName = "";

	/**
	 * The first family's name wins over msg_group_name; the stored name is used only when the
	 * family list is null or empty.
	 */
	public String getGroupName() {
		if (families != null && !families.isEmpty()) {
			return families.get(0).getGroupName();
		} else {
			return groupName;
		}
	}
	
	@SerializedName("msg_group_parent_list")
	private ArrayList<FamilyParent> parents = new ArrayList<FamilyParent>();
	
	@SerializedName("msg_group_child_list")
	private ArrayList<FamilyChild> children = new ArrayList<FamilyChild>();
	
	@SerializedName("msg_group_family_list")
	private ArrayList<FamilyDetail> families = new ArrayList<FamilyDetail>();

	@SerializedName("msg_group_device_type")
	private String deviceType = "";

	@SerializedName("msg_group_market")
	private String market = "";

	/**
	 * The signed-in user's nickname in this group (their entry among the group's parents), or ""
	 * when they have none or are not listed.
	 */
	public String getNickName() {
		// Looked up on each call, so it follows whoever is signed in now.
		String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		if (parents != null) {
			for (FamilyParent parent : parents) {
				if (TextUtils.equals(parent.getParentId(), userId)) {
					return parent.getNicknameInFamily() == null ? "" : parent.getNicknameInFamily();
				}
			}
		}
		return "";
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getMarket() {
		return market;
	}

	public ArrayList<FamilyParent> getParents() {
		return parents;
	}

	public ArrayList<FamilyChild> getChildren() {
		return children;
	}

	public ArrayList<FamilyDetail> getFamilies() {
		return families;
	}

	public void setChildren(ArrayList<FamilyChild> children) {
		this.children = children;
	}

	public void setFamilies(ArrayList<FamilyDetail> families) {
		this.families = families;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setParents(ArrayList<FamilyParent> parents) {
		this.parents = parents;
	}
}
