/*
 * Plain data holder for a push registration that Gson fills from and writes to JSON, with each
 * field bound to a snake_case key by @SerializedName; it is also Java-Serializable. The getters
 * and setters pass values straight through, and the receiver list is returned and stored as the
 * same list object.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PushRegistration implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes earlier serialized instances
     * fail to read back.
     */
    private static final long serialVersionUID = -1070320806637482170L;

    public static final int PUSH_TYPE_A = 0;
    public static final int PUSH_TYPE_B = 1;
    public static final int PUSH_TYPE_C = 2;

    @SerializedName("handle")
    private int handle;

    @SerializedName("key")
    private String key;

    @SerializedName("object_id")
    private String objectId;

    @SerializedName("push_receiver_list")
    private ArrayList<String> pushReceiverList;

    public PushRegistration() {}

    public int getHandle()
    {
        return this.handle;
    }

    public String getKey()
    {
        return this.key;
    }

    public String getObjectId()
    {
        return this.objectId;
    }

    public ArrayList<String> getPushReceiverList()
    {
        return this.pushReceiverList;
    }

    public void setHandle(int handle)
    {
        this.handle = handle;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public void setPushReceiverList(ArrayList<String> pushReceiverList)
    {
        this.pushReceiverList = pushReceiverList;
    }
}
