/*
 * Holds one family invitation record as Gson maps it from JSON: the family's id, nickname and
 * icon, the inviting parent under "from", the invited parent under "to", invite and reply
 * timestamps and a state. The nested InviterInfo and InviteeInfo types expose their parent fields
 * through getters only, the inviter adding a postscript and the invitee a phone number.
 * InviteState maps the numeric state code to three values. Getters and setters copy fields without
 * checks, so a key absent from the JSON leaves its field null or zero.
 */
package com.iflytek.hi_panda_parent.controller.family;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class InviteInfo implements Serializable {
	private static final long serialVersionUID = 6401176998294268753L;
	@SerializedName("invite_id")
	private int inviteId;
	@SerializedName("family_id")
	private String familyId;
	@SerializedName("family_nickname")
	private String familyNickname;
	@SerializedName("family_icon_url")
	private String familyIconUrl;
	/**
	 * The JSON keys "from" and "to" fill inviter and invitee, so they differ from the field names.
	 */
	@SerializedName("from")
	private InviterInfo inviter;
	@SerializedName("to")
	private InviteeInfo invitee;
	@SerializedName("invite_time")
	private Date inviteTime;
	@SerializedName("reply_time")
	private Date replyTime;
	/**
	 * Gson reads this by matching the JSON value to the "1" to "3" strings on InviteState's
	 * constants, not through valueOf(int).
	 */
	@SerializedName("invite_state")
	private InviteState inviteState;

	public void setInviteId(int inviteId) {
		this.inviteId = inviteId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getFamilyNickname() {
		return familyNickname;
	}

	public InviterInfo getInviter() {
		return inviter;
	}

	public int getInviteId() {
		return inviteId;
	}

	public Date getInviteTime() {
		return inviteTime;
	}

	public Date getReplyTime() {
		return replyTime;
	}

	public InviteState getInviteState() {
		return inviteState;
	}

	public InviteeInfo getInvitee() {
		return invitee;
	}

	public String getFamilyIconUrl() {
		return familyIconUrl;
	}

	public void setReplyTime(Date replyTime) {
		this.replyTime = replyTime;
	}

	public void setFamilyNickname(String familyNickname) {
		this.familyNickname = familyNickname;
	}

	public void setFamilyIconUrl(String familyIconUrl) {
		this.familyIconUrl = familyIconUrl;
	}

	public void setInviter(InviterInfo inviter) {
		this.inviter = inviter;
	}

	public void setInvitee(InviteeInfo invitee) {
		this.invitee = invitee;
	}

	public void setInviteTime(Date inviteTime) {
		this.inviteTime = inviteTime;
	}

	public void setInviteState(InviteState inviteState) {
		this.inviteState = inviteState;
	}

	/**
	 * Non-static inner class tied to an enclosing InviteInfo; its fields start as empty strings
	 * and have no setters.
	 */
	public class InviterInfo implements Serializable {
		private static final long serialVersionUID = -5487053719642515334L;
		@SerializedName("parent_id")
		String parentId = "";
		@SerializedName("parent_nickname")
		String parentNickname = "";
		@SerializedName("parent_icon_url")
		String parentIconUrl = "";
		@SerializedName("postscript")
		String postscript = "";

		public String getParentIconUrl() {
			return parentIconUrl;
		}

		public String getParentId() {
			return parentId;
		}

		public String getParentNickname() {
			return parentNickname;
		}

		public String getPostscript() {
			return postscript;
		}
	}

	/**
	 * Like InviterInfo but with the invited parent's phone number in place of a postscript.
	 */
	public class InviteeInfo implements Serializable {
		private static final long serialVersionUID = 9125845494142667289L;
		@SerializedName("parent_id")
		String parentId = "";
		@SerializedName("parent_nickname")
		String parentNickname = "";
		@SerializedName("parent_icon_url")
		String parentIconUrl = "";
		@SerializedName("parent_phone")
		String parentPhone = "";

		public String getParentIconUrl() {
			return parentIconUrl;
		}

		public String getParentId() {
			return parentId;
		}

		public String getParentNickname() {
			return parentNickname;
		}

		public String getParentPhone() {
			return parentPhone;
		}
	}

	public enum InviteState {
		@SerializedName("1")
		Waiting(1),
		@SerializedName("2")
		Accept(2),
		@SerializedName("3")
		Refuse(3);

		/**
		 * Private with no getter, unlike ApplyState's package-visible field, so the number cannot
		 * be read back from a constant outside this enum.
		 */
		private int value;

		InviteState(int value) {
			this.value = value;
		}

		/**
		 * Returns Accept for 2, Refuse for 3 and Waiting for anything else, so an unknown code
		 * such as 9 reads as still waiting instead of failing.
		 */
		public static InviteState valueOf(int value) {
			switch (value) {
			case 2:
				return Accept;
			case 3:
				return Refuse;
			}
			return Waiting;
		}
	}
}
