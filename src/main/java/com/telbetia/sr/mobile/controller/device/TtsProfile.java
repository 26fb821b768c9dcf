/*
 * Data holder for a text-to-speech profile, serializable both by Java and by Gson, with each field
 * bound to a short JSON key by @SerializedName. The getters and setters store and return values
 * unchanged, and the speed list is handed over as the same list object.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TtsProfile implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes earlier serialized instances
     * fail to read back.
     */
    private static final long serialVersionUID = -5294296975440923545L;

    @SerializedName("desc")
    private String description;

    /**
     * Bound to the JSON key lan and kept as a plain int code.
     */
    @SerializedName("lan")
    private int language;

    @SerializedName("name")
    private String name;

    /**
     * Kept as one raw string; this class does not parse it.
     */
    @SerializedName("params")
    private String params;

    /**
     * The JSON key speed holds an array, read into a list of VoiceProfile objects.
     */
    @SerializedName("speed")
    private ArrayList<VoiceProfile> speeds;

    @SerializedName("text")
    private String text;

    /**
     * Bound to the JSON key vcn.
     */
    @SerializedName("vcn")
    private String voice;

    public String getDescription()
    {
        return this.description;
    }

    public int getLanguage()
    {
        return this.language;
    }

    public String getName()
    {
        return this.name;
    }

    public String getParams()
    {
        return this.params;
    }

    public ArrayList<VoiceProfile> getSpeeds()
    {
        return this.speeds;
    }

    public String getText()
    {
        return this.text;
    }

    public String getVoice()
    {
        return this.voice;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setLanguage(int language)
    {
        this.language = language;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setParams(String params)
    {
        this.params = params;
    }

    public void setSpeeds(ArrayList<VoiceProfile> speeds)
    {
        this.speeds = speeds;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setVoice(String voice)
    {
        this.voice = voice;
    }
}
