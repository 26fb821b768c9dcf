/*
 * Holds a language code and a speed as ints under short Gson names, and is Java-serializable.
 * Equality and hashing look only at the language.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeechSettings implements Serializable {
    
    private static final long serialVersionUID = -506219616445984459L;
    
    @SerializedName("lan")
    private int language;
    
    @SerializedName("spd")
    private int speed;
    
    public SpeechSettings() {
    }
    
    public int getLanguage() {
        return language;
    }
    
    public int getSpeed() {
        return speed;
    }
    
    public void setLanguage(int language) {
        this.language = language;
    }
    
    public void setSpeed(int speed) {
        this.speed = speed;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Two instances with the same language but different speeds are equal; for example, (1, 5)
        // equals (1, 9). A null argument or any other type gives false.
        if (obj instanceof SpeechSettings){
            return ((SpeechSettings) obj).getLanguage() == this.language;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Uses the language alone, so objects that equals treats as equal share a hash code.
        return this.language;
    }
    
    public SpeechSettings(int language, int speed) {
        this.language = language;
        this.speed = speed;
    }
}
