/*
 * Holds a user profile read from JSON by Gson, copied by a copy constructor, and passed between
 * Android components as a Parcelable. Besides identity and family fields it carries an access
 * level and a phone verification state. Some of their int codes appear both as public constants
 * and inside the AccessLevel and PhoneVerify annotation types, and the has… and isVerified
 * predicates test those ints. writeToParcel and the Parcel constructor move the same seventeen
 * values in the same order, turning sex into an int and birthday into formatted text along the
 * way.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Date;

/**
 * This class stands for users' profiles for sub accounts.
 */

public class UserProfile2 implements Parcelable {
    /**
     * The constant groups reuse small numbers; for example PHONE_VERIFYING, CARE_BROWSE and
     * LOCATE_BROWSE are all 1. A value therefore has meaning only with respect to the field it is
     * compared against.
     */
    public static final int CARE_NONE = 0x00;
    public static final int CARE_BROWSE = 0x01;
    public static final int CARE_FREE = 0x02;
    public static final int PHONE_VERIFYING = 0x01;
    public static final int PHONE_VERIFIED = 0x02;
    public static final int PHONE_INVALID = -1;
    public static final int SPEAKER_HIDDEN = 0x0E;
    public static final int SPEAKER_BROWSE = 0x0F;
    public static final int SPEAKER_FREE = 0x10;
    /**
     * LOCATE_BROWSE, LOCATE_LIMITED and LOCATE_FREE equal AccessLevel.BROWSE, LIMITED and FREE (1
     * to 3), and they are the values the access predicates test.
     */
    public static final int LOCATE_BROWSE = 0x01;
    public static final int LOCATE_LIMITED = 0x02;
    public static final int LOCATE_FREE = 0x03;
    public static final int TASK_HIDDEN = 0x04;
    public static final int TASK_VIEW_ONLY = 0x05;
    public static final int TASK_FULL = 0x06;
    public static final int MUSIC_HIDDEN = 0x07;
    public static final int MUSIC_ALBUM_ONLY = 0x08;
    public static final int MUSIC_NO_JUMP = 0x09;
    public static final int MUSIC_JUMP = 0x0A;
    public static final int MUSIC_TASK_DENIED = 0x0B;
    public static final int READING_TASK_DENIED = 0x0C;
    public static final Creator<UserProfile2> CREATOR = new Creator<UserProfile2>() {
        @Override
        public UserProfile2 createFromParcel(Parcel parcel) {
            return new UserProfile2(parcel);
        }

        @Override
        public UserProfile2[] newArray(int size) {
            return new UserProfile2[size];
        }
    };
    @SerializedName("sub_user_id")
    private String subUserId = "";
    @SerializedName("user_nickname")
    private String nickname;
    @SerializedName("user_sex")
    private Sex sex = Sex.Unknown;
    /**
     * The deprecated Date(year, month, day) constructor adds 1900 to the year, so -1899 gives year
     * 1, month index 0, day 1, in local time. getBirthday and writeToParcel use the same fallback
     * when birthday is null.
     */
    @SerializedName("user_birthday")
    private Date birthday = new Date(-1899, 0, 1);// 默认最小值
    @SerializedName("user_type")
    private int userType;
    @SerializedName("user_icon_url")
    private String iconUrl = "";
    /**
     * 关系
     */
    @SerializedName("s2c_relation_desc")
    private String relationDesc = "";
    /**
     * 年级代码
     */
    @SerializedName("grade")
    private int grade = -1;
    /**
     * 年级文本
     */
    @SerializedName("grade_txt")
    private String gradeText = "";
    /**
     * 家庭ID
     */
    @SerializedName("family_id")
    private String familyId;
    /**
     * Starts at 0, which equals AccessLevel.NONE; the annotation only marks the intended codes and
     * does not check assigned values.
     */
    @AccessLevel
    private int accessLevel = 0;
    /**
     * 创建者的主帐号
     */
    @SerializedName("relation_parent_id")
    private String relationParentId;
    /**
     * 创建者的手机号
     */
    @SerializedName("relation_parent_phone")
    private String relationParentPhone;
    @SerializedName("creator_id")
    private String creatorId;
    @SerializedName("create_source")
    private int createSource;
    /**
     * Starts at -1, which equals PHONE_INVALID and PhoneVerify.FAILED, so a new profile is neither
     * pending nor passed.
     */
    @PhoneVerify
    private int verifyState = -1;
    /**
     * 账号是否可用
     */
    private boolean enabled = false;

    /**
     * The flag chooses userType: true gives 2 and false gives 1. Every other field keeps its
     * initializer.
     */
    public UserProfile2(boolean bMa) {
        userType = bMa ? 0x02 : 0x01;
    }

    /**
     * Constructor
     *
     * @param ref Reference
     */
    public UserProfile2(UserProfile2 ref) {
        // A null ref leaves every initializer in place, with userType at 0 because that field has
        // no initializer.
        if (ref != null) {
            userType = ref.getUserType();
            subUserId = ref.getSubUserId();
            iconUrl = ref.getIconUrl();
            nickname = ref.getNickname();
            sex = ref.getSex();
            relationDesc = ref.getRelationDesc();
            // getBirthday never returns null, and wrapping its time in a new Date keeps the copy
            // from sharing a mutable Date with ref.
            birthday = new Date(ref.getBirthday().getTime());
            grade = ref.getGrade();
            gradeText = ref.getGradeText();
            familyId = ref.getFamilyId();
            relationParentId = ref.getRelationParentId();
            relationParentPhone = ref.getRelationParentPhone();
            createSource = ref.getCreateSource();
            accessLevel = ref.getAccessLevel();
            verifyState = ref.getVerifyState();
            enabled = ref.isEnabled();
        }
    }

    /**
     * Constructor
     *
     * @param source Parcel to read from.
     */
    protected UserProfile2(Parcel source) {
        creatorId = source.readString();
        subUserId = source.readString();
        nickname = source.readString();
        // writeToParcel stores the enum ordinal, so Sex.valueOf(int) must map that ordinal back to
        // the same constant.
        sex = Sex.valueOf(source.readInt());
        // Birthday travels as text in MM/dd/yyyy HH:mm:ss, so milliseconds are lost in the round
        // trip.
        birthday = DateUtils.parseDate(source.readString(), "MM/dd/yyyy HH:mm:ss");
        userType = source.readInt();
        iconUrl = source.readString();
        relationDesc = source.readString();
        grade = source.readInt();
        gradeText = source.readString();
        familyId = source.readString();
        relationParentId = source.readString();
        relationParentPhone = source.readString();
        createSource = source.readInt();
        accessLevel = source.readInt();
        verifyState = source.readInt();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        enabled = source.readByte() != 0x00;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeText(String gradeText) {
        this.gradeText = gradeText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubUserId(String subUserId) {
        this.subUserId = subUserId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelationParentId(String relationParentId) {
        this.relationParentId = relationParentId;
    }

    public void setRelationParentPhone(String relationParentPhone) {
        this.relationParentPhone = relationParentPhone;
    }

    public void setRelationDesc(String value) {
        this.relationDesc = value;
    }

    public void setSex(Sex value) {
        sex = value;
    }

    public void setUserType(int value) {
        userType = value;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    /**
     * Maps a text code to an int. Null or empty gives PHONE_INVALID (-1), "0" gives PENDING (0),
     * "1" gives VERIFIED (1), and any other text, such as "2" or "x", gives PASSED (2).
     */
    public void setVerifyStateText(String verifyState) {
        if (TextUtils.isEmpty(verifyState)) {
            this.verifyState = PHONE_INVALID;
        } else {
            if (TextUtils.equals(verifyState, "0"))
                this.verifyState = PhoneVerify.PENDING;
            else if (TextUtils.equals(verifyState, "1"))
                this.verifyState = PhoneVerify.VERIFIED;
            else
                this.verifyState = PhoneVerify.PASSED;
        }
    }

    /**
     * True for levels 1, 2 or 3; the default 0 and every other value give false.
     */
    public boolean hasAccessLevel() {
        return this.accessLevel == LOCATE_BROWSE
                || this.accessLevel == LOCATE_LIMITED
                || this.accessLevel == LOCATE_FREE;
    }

    /**
     * Gets Birthday
     *
     * @return Returns the Birthday
     */
    public Date getBirthday() {
        // Never returns null. It falls back to the same year-1 default as the field initializer
        // and builds a new instance on each call that needs it.
        return birthday == null ? new Date(-1899, 0, 1) : birthday;
    }

    public int getCreateSource() {
        return createSource;
    }

    public String getCreatorId() {
        return creatorId;
    }

    @AccessLevel
    public int getAccessLevel() {
        return accessLevel;
    }

    public String getFamilyId() {
        return familyId;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeText() {
        return gradeText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRelationParentId() {
        return relationParentId;
    }

    public String getRelationParentPhone() {
        return relationParentPhone;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    /**
     * Gets Sex
     *
     * @return Returns the Sex
     */
    public Sex getSex() {
        return sex;
    }

    /**
     * Gets UserType
     *
     * @return Returns the UserType
     */
    public int getUserType() {
        return userType;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Works like hasAccessLevel but excludes LOCATE_FREE (3), so only levels 1 and 2 pass.
     */
    public boolean hasPrimaryAccess() {
        return this.accessLevel == LOCATE_BROWSE
                || this.accessLevel == LOCATE_LIMITED;
    }

    /**
     * Example: accessLevel 3 with verifyState 0 gives true through isVerified, while accessLevel 3
     * with verifyState 1 gives false.
     */
    public boolean hasAnyAccess() {
        return hasPrimaryAccess()
                || isVerified();
    }

    /**
     * Whether the verify state is pending or passed.
     *
     * @return Test result.
     */
    public boolean isVerified() {
        // Tests only 0 and 2, so a state of 1 (PhoneVerify.VERIFIED) and the default -1 both give
        // false.
        return this.verifyState == PhoneVerify.PENDING
                || this.verifyState == PhoneVerify.PASSED;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets Birthday
     *
     * @param value Specific the Birthday.
     */
    public void setBirthday(Date value) {
        birthday = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(creatorId);
        parcel.writeString(subUserId);
        parcel.writeString(nickname);
        // A null sex is written as the ordinal of Sex.Unknown, so the reader always gets an int to
        // convert.
        parcel.writeInt((sex == null ? Sex.Unknown : sex).ordinal());
        // A null birthday is written as the year-1 default, so the reading side always receives
        // formatted text to parse.
        parcel.writeString(DateUtils.format(birthday == null
                ? new Date(-1899, 0, 1)
                : birthday, "MM/dd/yyyy HH:mm:ss"));
        parcel.writeInt(userType);
        parcel.writeString(iconUrl);
        parcel.writeString(relationDesc);
        parcel.writeInt(grade);
        parcel.writeString(gradeText);
        parcel.writeString(familyId);
        parcel.writeString(relationParentId);
        parcel.writeString(relationParentPhone);
        parcel.writeInt(createSource);
        parcel.writeInt(accessLevel);
        parcel.writeInt(verifyState);
        parcel.writeByte(enabled ? (byte) 0x01 : (byte) 0x00);
    }

    public void setCreateSource(int createSource) {
        this.createSource = createSource;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    /**
     * Annotation type used as a marker on accessLevel and its getter, grouping the level codes 0
     * to 3. It declares no retention, so by default it is kept in class files but is not visible
     * at runtime.
     */
    public @interface AccessLevel {
        int NONE = 0;
        int BROWSE = 1;
        int LIMITED = 2;
        int FREE = 3;
    }

    /**
     * Phone verification codes from -1 to 2, used by setVerifyStateText and isVerified.
     */
    public @interface PhoneVerify {
        int FAILED = -1;
        int PENDING = 0;
        int VERIFIED = 1;
        int PASSED = 2;
    }
}
