/*
 * Holds one pushed change (an object id, a key and a value) plus a list of receivers, filled by
 * Gson and passed around as Serializable. Because value is typed Object, Gson stores whatever the
 * JSON holds: a String, a Double, a Boolean, or maps and lists for nested data. Callers must check
 * its type before use.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PushData implements Serializable {
    private static final long serialVersionUID = -8337194486679372893L;
    @SerializedName("object_id")
    private String objectId;
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private Object value;
    @SerializedName("push_receiver_list")
    private ArrayList<String> pushReceiverList;

    public String getKey() {
        return key;
    }

    public String getObjectId() {
        return objectId;
    }

    public ArrayList<String> getPushReceiverList() {
        return pushReceiverList;
    }

    public Object getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPushReceiverList(ArrayList<String> pushReceiverList) {
        this.pushReceiverList = pushReceiverList;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
