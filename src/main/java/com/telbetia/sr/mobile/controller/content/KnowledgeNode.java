/*
 * Models a node of a knowledge tree read from JSON. A node holds a key, a name, tags, a
 * definition, GrammarExample examples, related words, media URLs, a new flag and child nodes of
 * the same class, plus a type field that is itself a KnowledgeNode. Getters and setters hand the
 * stored list objects in and out directly. As a Parcelable the node writes itself recursively:
 * children go through writeTypedList and are rebuilt with this class's CREATOR, and the type node
 * goes through writeParcelable.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KnowledgeNode implements Parcelable {
    @SerializedName("knowledge_key")
    private String knowledgeKey;
    @SerializedName("knowledge_name")
    private String knowledgeName;
    @SerializedName("type")
    private KnowledgeNode type;
    @SerializedName("knowledge_tag")
    private ArrayList<String> knowledgeTags = new ArrayList<>();
    @SerializedName("grammar_definition")
    private String grammarDefinition;
    @SerializedName("example")
    private ArrayList<GrammarExample> examples = new ArrayList<>();
    @SerializedName("grammar_related_words")
    private ArrayList<String> grammarRelatedWords = new ArrayList<>();
    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("audio_url")
    private String audioUrl;

    public boolean isNew() {
        return isNew;
    }

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("child")
    private ArrayList<KnowledgeNode> children = new ArrayList<>();

    public String getAudioUrl() {
        return audioUrl;
    }

    public ArrayList<KnowledgeNode> getChildren() {
        return children;
    }

    public String getGrammarDefinition() {
        return grammarDefinition;
    }

    public ArrayList<GrammarExample> getExamples() {
        return examples;
    }

    public String getKnowledgeKey() {
        return knowledgeKey;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public ArrayList<String> getGrammarRelatedWords() {
        return grammarRelatedWords;
    }

    public ArrayList<String> getKnowledgeTags() {
        return knowledgeTags;
    }

    public KnowledgeNode getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setChildren(ArrayList<KnowledgeNode> children) {
        this.children = children;
    }

    public void setGrammarDefinition(String grammarDefinition) {
        this.grammarDefinition = grammarDefinition;
    }

    public void setExamples(ArrayList<GrammarExample> examples) {
        this.examples = examples;
    }

    public void setKnowledgeKey(String knowledgeKey) {
        this.knowledgeKey = knowledgeKey;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setGrammarRelatedWords(ArrayList<String> grammarRelatedWords) {
        this.grammarRelatedWords = grammarRelatedWords;
    }

    public void setKnowledgeTags(ArrayList<String> knowledgeTags) {
        this.knowledgeTags = knowledgeTags;
    }

    public void setType(KnowledgeNode type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(knowledgeKey);
        dest.writeString(knowledgeName);
        // writeParcelable records the class name before the object and accepts null, so a node
        // without a type reads back with type null.
        dest.writeParcelable(type, flags);
        dest.writeStringList(knowledgeTags);
        dest.writeString(grammarDefinition);
        dest.writeTypedList(examples);
        dest.writeStringList(grammarRelatedWords);
        dest.writeString(videoUrl);
        dest.writeString(audioUrl);
        // The boolean is stored as int 1 or 0; the constructor treats only 1 as true.
        dest.writeInt(isNew ? 1 : 0);
        dest.writeTypedList(children);
    }

    public static final Creator<KnowledgeNode> CREATOR = new Creator<KnowledgeNode>() {
        @Override
        public KnowledgeNode createFromParcel(Parcel in) {
            return new KnowledgeNode(in);
        }

        @Override
        public KnowledgeNode[] newArray(int size) {
            return new KnowledgeNode[size];
        }
    };

    /**
     * Reads each field in the same order writeToParcel wrote it; a mismatch would shift every
     * later read onto the wrong value.
     */
    protected KnowledgeNode(Parcel in) {
        knowledgeKey = in.readString();
        knowledgeName = in.readString();
        // KnowledgeNode's class loader lets readParcelable resolve the class name that
        // writeParcelable recorded.
        type = in.readParcelable(KnowledgeNode.class.getClassLoader());
        in.readStringList(knowledgeTags);
        grammarDefinition = in.readString();
        in.readTypedList(examples, GrammarExample.CREATOR);
        in.readStringList(grammarRelatedWords);
        videoUrl = in.readString();
        audioUrl = in.readString();
        isNew = (in.readInt() == 1);
        // Passing this class's own CREATOR rebuilds each child, and each child's constructor
        // rebuilds its own children, so the whole subtree is restored depth first.
        in.readTypedList(children, CREATOR);
    }
}
