/*
 * Describes a family request and its answer, with Gson key names for the family's identity, the
 * request state, the requesting and replying parties, and two timestamps. The state enum binds the
 * JSON values 1 to 3 through SerializedName, while its own valueOf(int) turns a raw integer into a
 * state for code that holds the number. Applicant and Replier are inner classes whose string
 * fields start empty. The whole graph is Java-serializable with fixed serialVersionUIDs.
 */
package com.telbetia.sr.mobile.controller.family;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ApplyInfo implements Serializable {
    /**
     * Java serialization keeps accepting stored or transmitted instances after compatible class
     * changes while this number stays fixed; changing it makes older serialized forms fail to
     * load.
     */
    private static final long serialVersionUID = -1914486297221113979L;

    /**
     * The SerializedName on each constant is the string Gson reads and writes for it, so the JSON
     * values "1", "2" and "3" map to these constants.
     */
    public enum ApplyState {
        @SerializedName("1")
        Waiting(1),
        @SerializedName("2")
        Accept(2),
        @SerializedName("3")
        Refuse(3);

        int value;

        private ApplyState(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) with an int form. 2 gives Accept and 3 gives
         * Refuse. Any other number, for example 1, 0 or 99, falls through the default to Waiting,
         * so the method never returns null.
         */
        public static ApplyState valueOf(int value) {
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
     * Inner, not static, so each instance is tied to an enclosing ApplyInfo; fields default to
     * empty strings when built through this constructor.
     */
    public class Applicant implements Serializable {
        private static final long serialVersionUID = 3630201237174262824L;
        @SerializedName("parent_id")
        String parentId = "";
        @SerializedName("parent_nickname")
        String parentNickname = "";
        @SerializedName("parent_icon_url")
        String parentIconUrl = "";
        @SerializedName("postscript")
        String postscript = "";

        public Applicant() {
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
     * Same fields as Applicant minus the postscript, read from the reply key.
     */
    public class Replier implements Serializable {
        private static final long serialVersionUID = 8423408255574748524L;
        @SerializedName("parent_id")
        String parentId = "";
        @SerializedName("parent_nickname")
        String parentNickname = "";
        @SerializedName("parent_icon_url")
        String parentIconUrl = "";

        public Replier() {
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
     * Typed as the enum, so Gson converts the apply_state value through the constants'
     * SerializedName strings rather than through valueOf(int).
     */
    @SerializedName("apply_state")
    private ApplyState applyState;
    @SerializedName("apply_id")
    private int applyId;
    @SerializedName("apply")
    private Applicant apply;
    @SerializedName("reply")
    private Replier reply;
    @SerializedName("apply_time")
    private Date applyTime;
    @SerializedName("reply_time")
    private Date replyTime;

    public Applicant getApply() {
        return apply;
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

    public int getFamilyType() {
        return familyType;
    }

    public Replier getReply() {
        return reply;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public ApplyState getApplyState() {
        return applyState;
    }

    public void setApply(Applicant apply) {
        this.apply = apply;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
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

    public void setReply(Replier reply) {
        this.reply = reply;
    }

    public void setReplyTime(Date replyTime) {
        this.replyTime = replyTime;
    }

    public void setApplyState(ApplyState applyState) {
        this.applyState = applyState;
    }
}
