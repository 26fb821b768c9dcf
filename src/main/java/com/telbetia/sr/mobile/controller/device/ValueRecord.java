/*
 * Data holder for one keyed value attached to an object, with the ids of whoever set and fetched
 * it and when each happened. It maps to JSON through @SerializedName and is also
 * Java-Serializable; the getters and setters pass fields through with no checks.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ValueRecord implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes earlier serialized instances
     * fail to read back.
     */
    private static final long serialVersionUID = 6069039824072312941L;

    @SerializedName("object_id")
    private String objectId;

    @SerializedName("key")
    private String key;

    /**
     * Declared as Object, so Gson reads it in generic form: a map for a JSON object, a list for an
     * array, a Double for any number, a String or a Boolean. Java serialization of the record
     * fails if it holds an object that is not Serializable.
     */
    @SerializedName("value")
    private Object value;

    /**
     * Bound to get_time; how the JSON text becomes a Date depends on the date settings of the Gson
     * instance in use.
     */
    @SerializedName("get_time")
    private Date fetchTime;

    @SerializedName("set_time")
    private Date setTime;

    @SerializedName("setter_id")
    private String setterId;

    @SerializedName("getter_id")
    private String getterId;

    /**
     * No-argument constructor that leaves every field null.
     */
    public ValueRecord() {

    }

    public Date getFetchTime()
    {
        return this.fetchTime;
    }

    public String getGetterId()
    {
        return this.getterId;
    }

    public String getKey()
    {
        return this.key;
    }

    public String getObjectId()
    {
        return this.objectId;
    }

    public Date getSetTime()
    {
        return this.setTime;
    }

    public String getSetterId()
    {
        return this.setterId;
    }

    public Object getValue()
    {
        return this.value;
    }

    public void setFetchTime(Date fetchTime)
    {
        this.fetchTime = fetchTime;
    }

    public void setGetterId(String getterId)
    {
        this.getterId = getterId;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public void setSetTime(Date setTime)
    {
        this.setTime = setTime;
    }

    public void setSetterId(String setterId)
    {
        this.setterId = setterId;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}
