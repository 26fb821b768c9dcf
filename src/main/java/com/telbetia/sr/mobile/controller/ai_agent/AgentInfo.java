/*
 * Describes one voice agent as Gson reads it from JSON through the SerializedName keys, and
 * carries it between Android components as a Parcelable. The parcel constructor reads the seven
 * fields in exactly the order writeToParcel writes them. Adding or reordering a field therefore
 * means changing both methods together. The image getters scan the nested AgentImage list for the
 * first entry of a given type and fall back to an empty string.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgentInfo implements Parcelable {

    @SerializedName("agentCode")
    private String agentCode;

    @SerializedName("agentName")
    private String agentName;

    @SerializedName("description")
    private String description;

    @SerializedName("appDescription")
    private String appDescription;

    /**
     * Read from the JSON key "appImgUrl" as a list of typed image entries. It is separate from the
     * single top-level imgUrl string.
     */
    @SerializedName("appImgUrl")
    private ArrayList<AgentImage> appImgUrls;

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("introAudio")
    private String introAudio;

    /**
     * Type codes that the image getters match against AgentImage.type: getPrimaryImgUrl uses 0 and
     * getSecondaryImgUrl uses 1. An entry with any other type is returned by neither getter.
     */
    public static final int IMAGE_TYPE_DEFAULT = 0;
    public static final int IMAGE_TYPE_ALT = 1;

    /**
     * One typed image entry. Its parcel form is an int followed by a string, and it is read back
     * in that same order.
     */
    public static class AgentImage implements Parcelable {
        @SerializedName("type")
        private int type;

        @SerializedName("imgUrl")
        private String imgUrl;

        public String getUrl() {
            return imgUrl;
        }

        public int getType() {
            return type;
        }

        public static final Creator<AgentImage> CREATOR = new Creator<AgentImage>() {
            @Override
            public AgentImage createFromParcel(Parcel in) {
                return new AgentImage(in);
            }

            @Override
            public AgentImage[] newArray(int size) {
                return new AgentImage[size];
            }
        };

        protected AgentImage(Parcel in) {
            type = in.readInt();
            imgUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(imgUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Sets only agentCode and leaves every other field null, so both image getters return "" for
     * such an instance.
     */
    public AgentInfo(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    /**
     * Returns the imgUrl of the first entry whose type is IMAGE_TYPE_ALT. A null list, an empty
     * list or a list with no such entry yields "" rather than null. For entries {0,"a"}, {1,"b"},
     * {1,"c"} the result is "b".
     */
    public String getSecondaryImgUrl() {
        if (appImgUrls == null || appImgUrls.isEmpty())
            return "";

        for (AgentImage image : appImgUrls) {
            if (image.type == IMAGE_TYPE_ALT)
                return image.imgUrl;
        }

        return "";
    }

    /**
     * Works the same way as getSecondaryImgUrl but matches IMAGE_TYPE_DEFAULT. For entries
     * {1,"b"}, {0,"a"} the result is "a".
     */
    public String getPrimaryImgUrl() {
        if (appImgUrls == null || appImgUrls.isEmpty())
            return "";

        for (AgentImage image : appImgUrls) {
            if (image.type == IMAGE_TYPE_DEFAULT)
                return image.imgUrl;
        }

        return "";
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroAudio() {
        return introAudio;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAgentName() {
        return agentName;
    }

    public static final Creator<AgentInfo> CREATOR = new Creator<AgentInfo>() {
        @Override
        public AgentInfo createFromParcel(Parcel in) {
            return new AgentInfo(in);
        }

        @Override
        public AgentInfo[] newArray(int size) {
            return new AgentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentCode);
        dest.writeString(agentName);
        dest.writeString(description);
        dest.writeString(appDescription);
        // A null list is written as a null marker, and createTypedArrayList reads it back as null.
        // The null checks in the image getters therefore still apply after unparceling.
        dest.writeTypedList(appImgUrls);
        dest.writeString(imgUrl);
        dest.writeString(introAudio);
    }

    /**
     * Must read the fields in the same order as writeToParcel, or every later field gets the wrong
     * value.
     */
    protected AgentInfo(Parcel in) {
        agentCode = in.readString();
        agentName = in.readString();
        description = in.readString();
        appDescription = in.readString();
        appImgUrls = in.createTypedArrayList(AgentImage.CREATOR);
        imgUrl = in.readString();
        introAudio = in.readString();
    }
}
