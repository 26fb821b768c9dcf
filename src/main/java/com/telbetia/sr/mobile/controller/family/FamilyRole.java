/*
 * Maps family membership codes from JSON to roles. It offers an int lookup that turns unknown
 * codes into None, a numeric access level per role and a localized label from string resources.
 */
package com.telbetia.sr.mobile.controller.family;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;

public enum FamilyRole {
    @SerializedName("11")
    Normal(11), // 普通成员
    @SerializedName("12")
    Creator(12), // 创建者
    @SerializedName("13")
    Admin(13), // 管理员
    @SerializedName("21")
    ChildNormal(21), // 孩子普通成员

    None(0); // 无权限

    /**
     * Unlisted codes, such as 0 or 14, return None instead of failing.
     */
    public static FamilyRole valueOf(int value) {
        switch (value) {
            case 11:
                return Normal;
            case 12:
                return Creator;
            case 13:
                return Admin;
            case 21:
                return ChildNormal;
            default:
                return None;
        }
    }

    int value;

    private FamilyRole(int value) {
        this.value = value;
    }

    /**
     * Round-trips value through valueOf, which lands back on this constant. For example, Admin
     * holds 13, maps back to Admin and returns 2. ChildNormal returns 4 like Normal, and None
     * returns 65536.
     */
    public int getAccessValue() {
        switch (valueOf(value)) {
            case Creator:
                return 1;
            case Admin:
                return 2;
            case Normal:
            case ChildNormal:
                return 4;
            default:
                return 65536;
        }
    }

    /**
     * Normal and ChildNormal share one label; None falls through to the no_authority string.
     */
    public String string(Context context) {
        switch (valueOf(value)) {
            case Creator:
                return context.getResources().getString(R.string.creator);
            case Admin:
                return context.getResources().getString(R.string.admin);
            case Normal:
            case ChildNormal:
                return context.getResources().getString(R.string.normal_member);
            default:
                return context.getResources().getString(R.string.no_authority);
        }
    }

    public int value() {
        return value;
    }
}
