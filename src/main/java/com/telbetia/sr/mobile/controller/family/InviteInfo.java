/*
 * Describes a family invitation as Gson-mapped JSON: family identity and type, invite id and
 * state, the sending and receiving parties under from and to, and the invite and reply times.
 * InviteState maps the JSON strings 1 to 3 to constants and also offers valueOf(int) for raw
 * integers, defaulting to Waiting. Inviter and Invitee are inner classes with empty-string
 * defaults. All the types are Serializable with fixed serialVersionUIDs, so serialized forms stay
 * readable across compatible changes.
 */
package com.telbetia.sr.mobile.controller.family;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class InviteInfo implements Serializable {
    /**
     * Changing this number breaks reading of instances serialized under the current one.
     */
    private static final long serialVersionUID = 6401176998294268753L;

    /**
     * Gson reads invite_state by matching the JSON value against each SerializedName string; for
     * example, "3" becomes Refuse.
     */
    public enum InviteState {
        @SerializedName("1")
        Waiting(1),
        @SerializedName("2")
        Accept(2),
        @SerializedName("3")
        Refuse(3);

        private int value;

        private InviteState(int value) {
            this.value = value;
        }

        /**
         * Maps 2 to Accept and 3 to Refuse. Every other int, including 1, 0 and negatives, returns
         * Waiting, so an unknown code yields Waiting rather than null or an exception.
         */
        public static InviteState valueOf(int value) {
            switch (value) {
                case 2:
                    return Accept;
                case 3:
                    return Refuse;
                default:
                    break;
            }
            return Waiting;
        }
    }

    /**
     * Non-static inner class, so an instance carries a reference to its enclosing InviteInfo;
     * strings start empty instead of null when this constructor runs.
     */
    public class Inviter implements Serializable {
        private static final long serialVersionUID = -5487053719642515334L;
        @SerializedName("parent_id")
        String parentId = "";
        @SerializedName("parent_nickname")
        String parentNickname = "";
        @SerializedName("parent_icon_url")
        String parentIconUrl = "";
        @SerializedName("postscript")
        String postscript = "";

        public Inviter() {
        }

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
     * Like Inviter, but with a phone string in place of the postscript; read from the to key.
     */
    public class Invitee implements Serializable {
        private static final long serialVersionUID = 9125845494142667289L;
        @SerializedName("parent_id")
        String parentId = "";
        @SerializedName("parent_nickname")
        String parentNickname = "";
        @SerializedName("parent_icon_url")
        String parentIconUrl = "";
        @SerializedName("parent_phone")
        String parentPhone = "";

        public Invitee() {
        }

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

    @SerializedName("family_id")
    private String familyId;
    @SerializedName("family_nickname")
    private String familyNickname;
    @SerializedName("family_icon_url")
    private String familyIconUrl;
    @SerializedName("family_type")
    private int familyType;
    /**
     * Gson fills this from invite_state through the enum's SerializedName strings; valueOf(int) is
     * only for code that already has a number.
     */
    @SerializedName("invite_state")
    private InviteState inviteState;
    @SerializedName("invite_id")
    private int inviteId;
    @SerializedName("from")
    private Inviter from;
    @SerializedName("to")
    private Invitee to;
    /**
     * Both timestamps are java.util.Date, so their JSON text is parsed with whatever date format
     * the Gson instance in use is configured with.
     */
    @SerializedName("invite_time")
    private Date inviteTime;
    @SerializedName("reply_time")
    private Date replyTime;

    public String getFamilyIconUrl() {
        return familyIconUrl;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyNickname() {
        return familyNickname;
    }

    public int getFamilyType() {
        return familyType;
    }

    public Inviter getFrom() {
        return from;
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

    public Invitee getTo() {
        return to;
    }

    public void setFamilyIconUrl(String familyIconUrl) {
        this.familyIconUrl = familyIconUrl;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyNickname(String familyNickname) {
        this.familyNickname = familyNickname;
    }

    public void setFrom(Inviter from) {
        this.from = from;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviteTime(Date inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setReplyTime(Date replyTime) {
        this.replyTime = replyTime;
    }

    public void setInviteState(InviteState inviteState) {
        this.inviteState = inviteState;
    }

    public void setTo(Invitee to) {
        this.to = to;
    }
}
