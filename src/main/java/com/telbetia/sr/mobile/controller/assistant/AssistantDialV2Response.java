/*
 * Turns a stored assistant record of the DialV2 type into display data. The constructor parses the
 * record's response JSON and reads the first entry of its process array. It picks a branch by that
 * entry's skill and fills text, a result type and, for playable answers, a list of media items.
 * Any parse failure ends in the fixed fallback text with the text-and-TTS type. The object is then
 * passed on as a Parcelable, so the order in which writeToParcel writes fields must match the
 * order the parcel constructor reads them.
 */
package com.telbetia.sr.mobile.controller.assistant;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.player.PlayerTrack;
import com.telbetia.sr.mobile.utility.StringUtil;

import java.util.ArrayList;

import json2.GsonHelper;

public class AssistantDialV2Response extends AssistantResponse {

    /**
     * Used whenever the JSON lacks a usable answer or the skill, operation or action is not
     * recognised.
     */
    private static final String FALLBACK_TEXT = "这个内容还未收录";
    /**
     * Copied from the record as stored, unlike resultType, which the constructor derives from the
     * response JSON.
     */
    private AssistantResType resType;
    private String speechText;
    private String hintText;
    private AssistantResType resultType;
    private String text;
    /**
     * Stays null unless a funPlay or poetry branch found playable entries.
     */
    private ArrayList<MediaItem2> mediaList;

    public ArrayList<MediaItem2> getMediaList() {
        return mediaList;
    }

    public String getText() {
        return text;
    }

    /**
     * Same as text, with emoticon tags stripped by StringUtil.
     */
    public String getFormattedText() {
        return StringUtil.removeEmoticonTags(text);
    }

    public AssistantResType getResultType() {
        return resultType;
    }

    public String getHintText() {
        return hintText;
    }

    public String getSpeechText() {
        return speechText;
    }

    public AssistantResType getResType() {
        return resType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Writes must keep the same order as the reads in the parcel constructor, since a Parcel
        // carries no field names; both enums go out as their int values and so need to be set.
        parcel.writeInt(this.resType.getValue());
        parcel.writeString(this.speechText);
        parcel.writeString(this.hintText);
        parcel.writeInt(this.resultType.getValue());
        parcel.writeString(this.text);
        parcel.writeTypedList(this.mediaList);
    }

    /**
     * Records of any other type return at once, leaving every field at its default: zero id, null
     * time, null text and types.
     */
    AssistantDialV2Response(AssistantRecord assistantRecord) {
        if (assistantRecord.getType() != AssistantType.DialV2) {
            return;
        }
        msgId = assistantRecord.getId();
        createTime = assistantRecord.getCreateTime();
        resType = assistantRecord.getResType();
        speechText = assistantRecord.getRequestText();
        hintText = assistantRecord.getRequestSource();
        String responseJson = assistantRecord.getResponseJson();

        try {
            JsonObject rootNode = new GsonHelper()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create().fromJson(responseJson, JsonObject.class);
            // Only the first element of process is read; a missing process key, an empty array or
            // a non-object entry throws and lands in the catch fallback.
            JsonObject processNode = rootNode.get("process").getAsJsonArray().get(0).getAsJsonObject();
            String skill = processNode.get("skill").getAsString();
            JsonArray actionArrayNode = processNode.get("action").getAsJsonArray();
            JsonObject detailNode = processNode.get("detail").getAsJsonObject();
            // funPlay text starts with the first action's detail.txt, and each data item becomes a
            // numbered media line. Example: body Hi with items named A and B gives Hi\n1.A\n2.B
            // and TextAndNetAudio, while an empty data array gives just Hi with TextAndTTS.
            if ("funPlay".equals(skill)) {
                JsonArray dataNode = detailNode.get("data").getAsJsonArray();
                String body = actionArrayNode.get(0).getAsJsonObject().get("detail").getAsJsonObject().get("txt").getAsString();
                StringBuilder content = new StringBuilder(body);
                if (dataNode == null || dataNode.size() == 0) {
                    resultType = AssistantResType.TextAndTTS;
                } else {
                    content.append("\n");
                    resultType = AssistantResType.TextAndNetAudio;
                    mediaList = new ArrayList<>();
                    for (int i = 0; i < dataNode.size(); i++) {
                        JsonObject itNode = dataNode.get(i).getAsJsonObject();
                        MediaItem2 tmpTrack = new PlayerTrack();
                        tmpTrack.setResId(itNode.get("resId").getAsString());
                        tmpTrack.setSource(itNode.get("source").getAsString());
                        // The resource type is derived from the source name set just above, so
                        // setSource has to run first.
                        tmpTrack.setResSource(MediaItem2.sourceNameToType(tmpTrack.getSource()));
                        tmpTrack.setUrl(itNode.get("url").getAsString());
                        tmpTrack.setAlbumId(itNode.get("albumId").getAsString());
                        tmpTrack.setAuthor(itNode.get("author").getAsString());
                        tmpTrack.setName(itNode.get("name").getAsString());
                        mediaList.add(tmpTrack);
                        // Numbering is 1-based from the loop index, and a newline goes between
                        // items but not after the last one.
                        content.append(i + 1).append(".").append(tmpTrack.getName());
                        if (i != dataNode.size() - 1) {
                            content.append("\n");
                        }
                    }
                }
                text = content.toString();
            } else if ("poetry".equals(skill)) {
                JsonArray dataNode = detailNode.get("data").getAsJsonArray();
                // Only the first item's url decides the mode: if it is non-empty, the items are
                // listed as audio; otherwise the first item's tts text is shown alone.
                if (dataNode.size() > 0) {
                    String url = dataNode.get(0).getAsJsonObject().get("url").getAsString();
                    if (!TextUtils.isEmpty(url)) {
                        resultType = AssistantResType.TextAndNetAudio;
                        StringBuilder content = new StringBuilder();
                        mediaList = new ArrayList<>();
                        for (int i = 0; i < dataNode.size(); i++) {
                            JsonObject itNode = dataNode.get(i).getAsJsonObject();
                            MediaItem2 tmpTrack = new PlayerTrack();
                            tmpTrack.setUrl(itNode.get("url").getAsString());
                            tmpTrack.setAuthor(itNode.get("author").getAsString());
                            tmpTrack.setName(itNode.get("name").getAsString());
                            // Entries without a url are skipped, and numbering follows
                            // mediaList.size() so it has no gaps. Example: urls a, empty, c with
                            // names A, B, C give 1.A\n2.C.
                            if (TextUtils.isEmpty(tmpTrack.getUrl())) {
                                continue;
                            }
                            mediaList.add(tmpTrack);
                            content.append(mediaList.size()).append(".").append(tmpTrack.getName());
                            if (i != dataNode.size() - 1) {
                                content.append("\n");
                            }
                        }
                        text = content.toString();
                    } else {
                        resultType = AssistantResType.TextAndTTS;
                        JsonObject itNode = dataNode.get(0).getAsJsonObject();
                        text = itNode.get("tts").getAsString();
                    }
                } else {
                    resultType = AssistantResType.TextAndTTS;
                    text = FALLBACK_TEXT;
                }
            } else if ("toyControl".equals(skill)) {
                resultType = AssistantResType.Text;
                // toyControl maps known operation and action codes to fixed display strings with
                // type Text; an unknown operation or action falls back with TextAndTTS.
                String operation = detailNode.get("operation").getAsString();
                String action = detailNode.get("action").getAsString();
                if ("CMD".equals(operation)) {
                    switch (action) {
                        case "KON00203":
                            text = "音量最大";
                            break;
                        case "KON00005":
                            text = "音量减小";
                            break;
                        case "KON00004":
                            text = "音量增加";
                            break;
                        case "KON00232":
                            text = "音量中等";
                            break;
                        case "KON00204":
                            text = "音量最小";
                            break;
                        default:
                            resultType = AssistantResType.TextAndTTS;
                            text = FALLBACK_TEXT;
                            break;
                    }
                } else if ("PLAYCONTROL".equals(operation)) {
                    switch (action) {
                        case "next":
                            text = "下一首";
                            break;
                        case "previous":
                            text = "上一首";
                            break;
                        default:
                            resultType = AssistantResType.TextAndTTS;
                            text = FALLBACK_TEXT;
                            break;
                    }
                } else {
                    resultType = AssistantResType.TextAndTTS;
                    text = FALLBACK_TEXT;
                }
            } else {
                // Any other skill reads the first action: tts shows detail.txt, notify shows
                // detail.show, and any other act gets the fallback, all with TextAndTTS.
                JsonObject stubNode = actionArrayNode.get(0).getAsJsonObject();
                String act = stubNode.get("act").getAsString();
                if ("tts".equals(act)) {
                    resultType = AssistantResType.TextAndTTS;
                    JsonObject detailObj = stubNode.get("detail").getAsJsonObject();
                    text = detailObj.get("txt").getAsString();
                } else if ("notify".equals(act)) {
                    resultType = AssistantResType.TextAndTTS;
                    JsonObject detailObj = stubNode.get("detail").getAsJsonObject();
                    text = detailObj.get("show").getAsString();
                } else {
                    resultType = AssistantResType.TextAndTTS;
                    text = FALLBACK_TEXT;
                }
            }

        } catch (Exception e) {
            // Reached on any exception from missing keys, wrong JSON types or empty arrays, so
            // malformed response JSON never makes construction fail; text and type are reset to
            // the fallback.
            resultType = AssistantResType.TextAndTTS;
            text = FALLBACK_TEXT;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, after the base class has
     * consumed msgId and createTime.
     */
    private AssistantDialV2Response(Parcel parcel) {
        super(parcel);
        this.resType = AssistantResType.valueOf(parcel.readInt());
        this.speechText = parcel.readString();
        this.hintText = parcel.readString();
        this.resultType = AssistantResType.valueOf(parcel.readInt());
        this.text = parcel.readString();
        this.mediaList = parcel.createTypedArrayList(MediaItem2.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds this subtype from a Parcel; reading with the base class CREATOR instead would stop
     * after the two base fields.
     */
    public static final Creator<AssistantDialV2Response> CREATOR = new Creator<AssistantDialV2Response>() {
        @Override
        public AssistantDialV2Response createFromParcel(Parcel parcel) {
            return new AssistantDialV2Response(parcel);
        }

        @Override
        public AssistantDialV2Response[] newArray(int i) {
            return new AssistantDialV2Response[i];
        }
    };
}
