/*
 * Holds one child of a family as Gson maps it from JSON keys such as child_id and grade, and
 * carries it through an Android Parcel. The no-argument constructor gives every field a non-null
 * default. writeToParcel swaps in defaults for a null sex, birthday or role, and the Parcel
 * constructor reads the fields back in the order they were written. Static helpers pair the grade
 * codes with string resources for display.
 */
package com.telbetia.sr.mobile.controller.family;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.Sex;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class FamilyChild implements Parcelable {
    @SerializedName("child_id")
    private String childId;

    @SerializedName("child_nickname")
    private String nickname;

    @SerializedName("child_sex")
    private Sex sex;

    @SerializedName("child_birthday")
    private Date birthday;

    @SerializedName("child_icon_url")
    private String iconUrl;

    @SerializedName("child_role")
    private FamilyRole role;

    @SerializedName("child_nickname_in_family")
    private String nicknameInFamily;
    /**
     * 小学1-6年级：1-6
     * 初中1-3年级：7-9
     * 高中1-3年级：10-12
     * 其他：0
     * 学前：17
     */
    @SerializedName("grade")
    private int grade;

    /**
     * Gson builds instances through this constructor, so a key missing from the JSON leaves the
     * default set here rather than null.
     */
    public FamilyChild() {
        this.childId = "";
        this.nickname = "";
        // The deprecated Date constructor adds 1900 to its year argument, so -1899 gives 1 January
        // of year 1 in the default time zone, the same value writeToParcel writes for a null
        // birthday.
        this.birthday = new Date(-1899, 0, 1);
        this.iconUrl = "";
        this.role = FamilyRole.ChildNormal;
        this.nicknameInFamily = "";
        this.sex = Sex.Unknown;
        // -1 is not among gradeCodes, so gradeToResId(-1) falls to the default branch and returns
        // -1 until a grade is set.
        this.grade = -1;
    }

    /**
     * Returns the icon URL as the group id and the nickname as the group name, the same pairing
     * FamilyDetail uses for its own fields.
     */
    public String getGroupId(){
        return iconUrl;
    }

    public String getGroupName(){
        return nickname;
    }

    public Date getBirthday() {
        return birthday;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyChild that = (FamilyChild) obj;
        // Equality rests on childId, nickname, sex and birthday only, and hashCode hashes the same
        // four fields; children differing only in icon, role, family nickname or grade are equal.
        return Objects.equals(childId, that.childId) && Objects.equals(nickname, that.nickname) && sex == that.sex && Objects.equals(birthday, that.birthday);
    }

    public String getChildId() {
        return childId;
    }

    public int getGrade() {
        return grade;
    }

    @Override
    public int hashCode() {
        return Objects.hash(childId, nickname, sex, birthday);
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNicknameInFamily() {
        return nicknameInFamily;
    }

    public FamilyRole getRole() {
        return role;
    }

    public Sex getSex() {
        return sex;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNicknameInFamily(String nicknameInFamily) {
        this.nicknameInFamily = nicknameInFamily;
    }

    public void setRole(FamilyRole role) {
        this.role = role;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel carries values without names, so this order must match the Parcel constructor
     * exactly; a new field goes at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(childId);
        parcel.writeString(nickname);
        
        // Sex is stored by ordinal and role by value(), each after replacing null with the
        // constructor's default, so the written int always comes from a non-null constant.
        parcel.writeInt((sex == null ? Sex.Unknown : sex).ordinal());
        parcel.writeLong((birthday == null ? new Date(-1899, 0, 1) : birthday).getTime());
        
        parcel.writeString(iconUrl);
        parcel.writeInt((role == null ? FamilyRole.ChildNormal : role).value());
        parcel.writeString(nicknameInFamily);
        parcel.writeInt(grade);
    }

    protected FamilyChild(Parcel in) {
        childId = in.readString();
        nickname = in.readString();
        sex = Sex.valueOf(in.readInt());
        // Birthday always comes back as a non-null Date, since writeToParcel writes the year-1
        // fallback time in place of a null.
        birthday = new Date(in.readLong());
        iconUrl = in.readString();
        role = FamilyRole.valueOf(in.readInt());
        nicknameInFamily = in.readString();
        grade = in.readInt();
    }

    public static final Creator<FamilyChild> CREATOR = new Creator<FamilyChild>() {
        @Override
        public FamilyChild createFromParcel(Parcel in) {
            return new FamilyChild(in);
        }

        @Override
        public FamilyChild[] newArray(int size) {
            return new FamilyChild[size];
        }
    };

    /**
     * Grade codes in list order: preschool first, then grades 1 to 12, then 0 last, so
     * gradeCodes.get(0) is 17 and gradeCodes.get(13) is 0.
     */
    public static final ArrayList<Integer> gradeCodes = new ArrayList<Integer>() {{
        add(17);
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
        add(8);
        add(9);
        add(10);
        add(11);
        add(12);
        add(0);
    }};

    /**
     * Despite its parameter name, the switch matches grade codes, not list positions:
     * gradeToResId(0) gives R.string.other, while gradeToResId(gradeCodes.get(0)) gives
     * R.string.preschool. Any code other than 0 to 12 or 17 returns -1.
     */
    public static int gradeToResId(int index) {
        if (index == 17)
            return R.string.preschool;
        switch (index){
            case 1:{return R.string.first_grade;}
            case 2:{return R.string.second_grade;}
            case 3:{return R.string.third_grade;}
            case 4:{return R.string.fourth_grade;}
            case 5:{return R.string.fifth_grade;}
            case 6:{return R.string.sixth_grade;}
            case 7:{return R.string.seventh_grade;}
            case 8:{return R.string.eighth_grade;}
            case 9:{return R.string.ninth_grade;}
            case 10:{return R.string.highschool_first_grade;}
            case 11:{return R.string.highschool_second_grade;}
            case 12:{return R.string.highschool_third_grade;}
            case 0:{return R.string.other;}
            default: return -1;
        }
    }
}
