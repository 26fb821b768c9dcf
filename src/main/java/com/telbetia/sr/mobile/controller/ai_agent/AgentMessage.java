/*
 * Holds one chat message of an AI agent dialog. It is filled from JSON through the @SerializedName
 * keys and passed between Android components as a Parcelable. Two messages count as the same when
 * their dialog id and chat id match, so collections and lookups ignore text, audio and score. The
 * Parcel constructor and writeToParcel read and write the fields in one fixed order.
 * getAgentImageUrl picks one avatar URL out of the image list.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class AgentMessage implements Parcelable {

    @SerializedName("dialogId")
    private long dialogId;                      //对话id
    @SerializedName("chatId")
    private long chatId;                        //聊天id

    @SerializedName("agentCode")
    private String agentCode;                   //角色code
    @SerializedName("agentName")
    private String agentName;                   //角色名称
    /**
     * The JSON key is agentImgUrl, but the field holds a whole list of images. It is null when the
     * key is absent or when a null list was parceled.
     */
    @SerializedName("agentImgUrl")
    private ArrayList<AgentInfo.AgentImage> agentImgUrls;                //角色头像

    @SerializedName("text")
    private String text;                        //消息内容
    @SerializedName("audio")
    private String audio;                       //语音消息

    @SerializedName("content")
    private String content;                     //文字内容
    @SerializedName("contentTtsAudio")
    private String contentTtsAudio;             //文字内容的语音

    @SerializedName("score")
    private int score;                          //评价结果

    @SerializedName("createTime")
    private String createTime;                  //创建的时间
    @SerializedName("updateTime")
    private String updateTime;                  //修改的时间
    @SerializedName("type")
    private String type;                        //消息类型，例如 ability

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * only one side shifts every later read onto the wrong value.
     */
    protected AgentMessage(Parcel in) {
        dialogId = in.readLong();
        chatId = in.readLong();
        agentCode = in.readString();
        agentName = in.readString();
        agentImgUrls = in.createTypedArrayList(AgentInfo.AgentImage.CREATOR);
        text = in.readString();
        audio = in.readString();
        content = in.readString();
        contentTtsAudio = in.readString();
        score = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        type = in.readString();
    }

    public String getAgentCode() {
        return agentCode;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAudio() {
        return audio;
    }

    /**
     * Returns the URL of the first image whose type is 1, scanning in list order. A null or empty
     * list, or a list with no type-1 entry, yields an empty string rather than null.
     */
    public String getAgentImageUrl() {
        if (agentImgUrls == null || agentImgUrls.isEmpty()) {
            return "";
        }
        String imgUrl = "";
        for (AgentInfo.AgentImage img : agentImgUrls) {
            if (img.getType() == 1) {
                imgUrl = img.getUrl();
                break;
            }
        }
        return imgUrl;
    }

    public long getChatId() {
        return chatId;
    }

    /**
     * Equality rests only on dialogId and chatId, which matches hashCode. A copy of the same
     * message with different content still equals the original, so indexOf or contains finds it.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AgentMessage) {
            AgentMessage item = (AgentMessage) obj;
            return dialogId == item.getDialogId() && chatId == item.getChatId();
        }
        return false;
    }

    public String getContent() {
        return content;
    }

    public String getContentTtsAudio() {
        return contentTtsAudio;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialogId, chatId);
    }

    public long getDialogId() {
        return dialogId;
    }

    public int getScore() {
        return score;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Comparing from the literal side means a message with no type returns false instead of
     * throwing.
     */
    public boolean isAbility() {
        return "ability".equals(type);
    }

    public static final Creator<AgentMessage> CREATOR = new Creator<AgentMessage>() {
        @Override
        public AgentMessage createFromParcel(Parcel in) {
            return new AgentMessage(in);
        }

        @Override
        public AgentMessage[] newArray(int size) {
            return new AgentMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. A null list written by writeTypedList is read
     * back as null by createTypedArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dialogId);
        dest.writeLong(chatId);
        dest.writeString(agentCode);
        dest.writeString(agentName);
        dest.writeTypedList(agentImgUrls);
        dest.writeString(text);
        dest.writeString(audio);
        dest.writeString(content);
        dest.writeString(contentTtsAudio);
        dest.writeInt(score);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(type);
    }
}
