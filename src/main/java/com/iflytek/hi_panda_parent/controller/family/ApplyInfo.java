/*
 * Holds one application record tied to a family, as Gson maps it from JSON: the family's id,
 * nickname and icon URL, the applying side under "apply", the replying side under "reply", two
 * timestamps and a state. The nested ApplicantInfo and ReplierInfo types expose each side's parent
 * id, nickname and icon URL through getters only, with a postscript on the applicant. ApplyState
 * turns the numeric state code into one of three values. Getters and setters copy fields without
 * checks, so a key absent from the JSON leaves its field null or zero.
 */
package com.iflytek.hi_panda_parent.controller.family;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ApplyInfo implements Serializable {
	private static final long serialVersionUID = -1914486297221113979L;
	@SerializedName("apply_id")
	private int applyId;
	@SerializedName("family_id")
	private String familyId;
	@SerializedName("family_nickname")
	private String familyNickname;
	@SerializedName("family_icon_url")
	private String familyIconUrl;
	/**
	 * The JSON key "apply" fills the applicant field, so the key and the field name differ here.
	 */
	@SerializedName("apply")
	private ApplicantInfo applicant;
	@SerializedName("reply")
	private ReplierInfo reply;
	@SerializedName("apply_time")
	private Date applyTime;
	@SerializedName("reply_time")
	private Date replyTime;
	/**
	 * Gson fills this by matching the JSON value against the "1" to "3" strings on ApplyState's
	 * constants, not through valueOf(int).
	 */
	@SerializedName("apply_state")
	private ApplyState applyState;

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public int getApplyId() {
		return applyId;
	}

	public Date getApplyTime() {
		return applyTime;
	}

	public String getFamilyIconUrl() {
		return familyIconUrl;
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getFamilyNickname() {
		return familyNickname;
	}

	public ReplierInfo getReply() {
		return reply;
	}

	public Date getReplyTime() {
		return replyTime;
	}

	public ApplyState getApplyState() {
		return applyState;
	}

	public void setFamilyIconUrl(String familyIconUrl) {
		this.familyIconUrl = familyIconUrl;
	}

	public void setReplyTime(Date replyTime) {
		this.replyTime = replyTime;
	}

	public void setFamilyNickname(String familyNickname) {
		this.familyNickname = familyNickname;
	}

	public ApplicantInfo getApplicant() {
		return applicant;
	}

	public void setApplicant(ApplicantInfo applicant) {
		this.applicant = applicant;
	}
	
	public void setReply(ReplierInfo reply) {
		this.reply = reply;
	}

	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}

	public void setApplyState(ApplyState applyState) {
		this.applyState = applyState;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing ApplyInfo; its fields start
	 * as empty strings rather than null and have no setters.
	 */
	public class ApplicantInfo implements Serializable {
		private static final long serialVersionUID = 3630201237174262824L;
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
	 * Same shape as ApplicantInfo minus the postscript, read from the "reply" object.
	 */
	public class ReplierInfo implements Serializable {
		private static final long serialVersionUID = 8423408255574748524L;
		@SerializedName("parent_id")
		String parentId = "";
		@SerializedName("parent_nickname")
		String parentNickname = "";
		@SerializedName("parent_icon_url")
		String parentIconUrl = "";

		public String getParentIconUrl() {
			return parentIconUrl;
		}

		public String getParentId() {
			return parentId;
		}

		public String getParentNickname() {
			return parentNickname;
		}
	}

	/**
	 * Each constant keeps its numeric code in value, matching the string used for JSON.
	 */
	public enum ApplyState {
		@SerializedName("1")
		Waiting(1),
		@SerializedName("2")
		Accept(2),
		@SerializedName("3")
		Refuse(3);

		int value;

		ApplyState(int value) {
			this.value = value;
		}

		/**
		 * Maps a numeric code back to a state: 2 gives Accept, 3 gives Refuse, and every other
		 * number, such as 1, 0 or 7, falls through to Waiting, so it never returns null or throws.
		 * It overloads the enum's built-in valueOf(String) rather than replacing it.
		 */
		public static ApplyState valueOf(int value) {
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
