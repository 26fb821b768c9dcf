/*
 * Holds a device's base configuration, built from a JSON object. Its "deviceid" key gives the
 * type, and its "productcontent" key is itself a JSON string that is parsed a second time for the
 * skin name, nickname and operation guide.
 */
package com.telbetia.sr.mobile.controller.group;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

public class DeviceBaseConfigInfo implements Serializable {
    private static final long serialVersionUID = -5594957665164951012L;

    private String deviceType = "";
    private String skinName = "";
    private String deviceNickname = "";
    private String deviceOperationGuide = "";

    /**
     * Every key must be present: Gson's get returns null for a missing member, so getAsString
     * would throw. A productcontent value that is not a JSON object makes getAsJsonObject throw.
     */
    public DeviceBaseConfigInfo(JsonObject jsonObject) {
        setDeviceType(jsonObject.get("deviceid").getAsString());
        // For example, productcontent
        // "{\"skin_name\":\"a\",\"device_nick_name\":\"b\",\"device_operation_guide\":\"c\"}" is
        // parsed here into an object with those three string members.
        JsonObject productContentObj = new JsonParser().parse(jsonObject.get("productcontent").getAsString()).getAsJsonObject();
        setSkinName(productContentObj.get("skin_name").getAsString());
        setDeviceNickname(productContentObj.get("device_nick_name").getAsString());
        setDeviceOperationGuide(productContentObj.get("device_operation_guide").getAsString());
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public void setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public String getDeviceOperationGuide() {
        return deviceOperationGuide;
    }

    public void setDeviceOperationGuide(String deviceOperationGuide) {
        this.deviceOperationGuide = deviceOperationGuide;
    }
}
