/*
 * Maps the family role codes 11, 12, 13 and 21 to roles, each with an access value and a localized
 * label; any other code, and the unannotated None, mean no authority.
 */
package com.iflytek.hi_panda_parent.controller.family;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.iflytek.hi_panda_parent.R;

//家庭角色
public enum FamilyRole {
	@SerializedName("11")
	Normal(11),// 普通成员
	@SerializedName("12")
	Creator(12),// 创建者
	@SerializedName("13")
	Admin(13),// 管理员
	@SerializedName("21")
	ChildNormal(21),// 普通成员
	None(0);// 无权限

	int value;

	FamilyRole(int value) {
		this.value = value;
	}

	/**
	 * Creator gives 1, Admin 2, both member roles 4, and None 1 << 16, which is 65536.
	 */
	public int getAccessValue() {
		switch (this) {
		case Creator:
			return 1;
		case Admin:
			return 2;
		case Normal:
		case ChildNormal:
			return 4;
		}
		return 1 << 16;
	}

	public String string(Context context) {
		// valueOf(value) sends each constant back to itself, so this acts as a switch on this;
		// ChildNormal shares the normal-member label.
		switch (this.valueOf(value)) {
		case Creator:
			return context.getResources().getString(R.string.creator);
		case Admin:
			return context.getResources().getString(R.string.admin);
		case Normal:
		case ChildNormal:
			return context.getResources().getString(R.string.normal_member);
		}
		return context.getResources().getString(R.string.no_authority);
	}

	public int value() {
		return value;
	}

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
		}
		return None;
	}
}
