/*
 * Holds a name and a speed, mapped by Gson from "name" and "spd". It is Java-serializable.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceProfile implements Serializable {
    
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 7049767729920670685L;
    
    @SerializedName("name")
    private String name;
    
    @SerializedName("spd")
    private int speed;
    
    public String getName() {
        return name;
    }
    
    public int getSpeed() {
        return speed;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
