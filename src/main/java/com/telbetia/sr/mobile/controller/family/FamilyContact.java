/*
 * Pairs a contact's nickname with that person's FamilyParent record, as Gson reads them from the
 * contacts_nick_name and contacts_user_info keys.
 */
package com.telbetia.sr.mobile.controller.family;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyContact implements Serializable {
    /**
     * Fixed so that Java serialization keeps accepting stored instances after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -5407567432240961972L;
    @SerializedName("contacts_nick_name")
    private String nickName;

    @SerializedName("contacts_user_info")
    private FamilyParent userInfo;

    public String getNickName() {
        return nickName;
    }

    public FamilyParent getUserInfo() {
        return userInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserInfo(FamilyParent userInfo) {
        this.userInfo = userInfo;
    }
}
