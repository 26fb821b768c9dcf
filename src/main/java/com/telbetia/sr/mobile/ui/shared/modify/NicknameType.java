/*
 * Selects which submit path ModifyNameActivity takes for a given user type.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

//昵称类型：用户和设备昵称，家庭内部成员昵称
public enum NicknameType {
    Nickname,
    NicknameInFamily
}
