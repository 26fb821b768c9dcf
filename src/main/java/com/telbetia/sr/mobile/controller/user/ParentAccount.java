package com.telbetia.sr.mobile.controller.user;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.utility.CryptoUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Logged-in parent account; fields default to empty values rather than null so callers can read
 * them before any data arrives.
 */
public class ParentAccount implements Serializable {

    private static final long serialVersionUID = 8060607312241810653L;

    /** 唯一id */
    @SerializedName("parent_id")
    private String parentId = "";

    /** 手机号 */
    @SerializedName("parent_phone")
    private String parentPhone = "";

    /** 昵称 */
    @SerializedName("parent_nickname")
    private String parentNickname = "";

    /** 性别 */
    @SerializedName("parent_sex")
    private Sex parentSex = Sex.Unknown;

    /** 出生日期 */
    @SerializedName("parent_birthday")
    private Date parentBirthday = new Date(-1899, 0, 1);

    /** 头像 */
    @SerializedName("parent_icon_url")
    private String parentIconUrl = "";

    /** 登录凭证 */
    @SerializedName("token")
    private String token = "";

    /** 会话id */
    private String sessionId = "";

    /** 使用token和特定字符串构建的验证码 */
    private String tokenSignature = "";

    public ParentAccount() {

    }

    /**
     * 获取出生日期
     *
     * @return parentBirthday
     */
    public Date getParentBirthday() {
        return parentBirthday;
    }

    /**
     * 获取头像
     *
     * @return parentIconUrl
     */
    public String getParentIconUrl() {
        return parentIconUrl;
    }

    /**
     * 获取唯一id
     *
     * @return parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 获取昵称
     *
     * @return parentNickname
     */
    public String getParentNickname() {
        return parentNickname;
    }

    /**
     * 获取会话id
     *
     * @return sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取手机号
     *
     * @return parentPhone
     */
    public String getParentPhone() {
        return parentPhone;
    }

    /**
     * The name the account went by before parent ids (its phone number); LocalDataStore deletes
     * the database kept under it.
     */
    public String getLegacyId() {
        return parentPhone;
    }

    /**
     * 获取性别
     *
     * @return parentSex
     */
    public Sex getParentSex() {
        return parentSex;
    }

    /**
     * 获取登录凭证
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取验证码
     *
     * @return tokenSignature
     */
    public String getTokenSignature() {
        return tokenSignature;
    }

    /**
     * 设置出生日期
     *
     * @param parentBirthday 出生日期
     */
    public void setParentBirthday(Date parentBirthday) {
        this.parentBirthday = parentBirthday;
    }

    /**
     * 设置头像
     *
     * @param parentIconUrl 头像
     */
    public void setParentIconUrl(String parentIconUrl) {
        this.parentIconUrl = parentIconUrl;
    }

    /**
     * 设置唯一id
     *
     * @param parentId 唯一id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 设置昵称
     *
     * @param parentNickname 昵称
     */
    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    /**
     * 设置会话ID
     *
     * @param sessionId 会话ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 设置手机号
     *
     * @param parentPhone 手机号
     */
    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    /**
     * 设置性别
     *
     * @param parentSex 性别
     */
    public void setParentSex(Sex parentSex) {
        this.parentSex = parentSex;
    }

    /**
     * 设置登录凭证
     *
     * @param token 登录凭证
     */
    public void setToken(String token) {
        this.token = token;
        tokenSignature = CryptoUtil.sha1Hex("YOUR_TOKEN_SALT" + token);
    }

    /**
     * Copy constructor; a null source leaves every default in place. Birthday copies only the Date
     * reference, so both accounts share one mutable Date.
     */
    public ParentAccount(ParentAccount parentAccount) {
        if (parentAccount != null) {
            parentId = parentAccount.getParentId();
            parentPhone = parentAccount.getParentPhone();
            parentNickname = parentAccount.getParentNickname();
            parentSex = parentAccount.getParentSex();
            parentBirthday = parentAccount.getParentBirthday();
            parentIconUrl = parentAccount.getParentIconUrl();
            token = parentAccount.getToken();
            sessionId = parentAccount.getSessionId();
            // Copied directly rather than recomputed, keeping whatever signature the source held.
            tokenSignature = parentAccount.getTokenSignature();
        }
    }
}
