/*
 * Task built from a template: it adds a description under the JSON key "des", a template id and a
 * category, and is carried through a Parcel after the shared Task fields. Its description serves
 * as the reminder text in TaskAlarmReceiver, and Task counts it as remindable.
 */
package com.telbetia.sr.mobile.controller.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TemplateTask extends Task implements Parcelable {
    @SerializedName("des")
    private String description;
    
    /**
     * Stays 0 when neither the JSON nor a setter provides a value.
     */
    @SerializedName("template_id")
    private int templateId;
    
    @SerializedName("category")
    private String category; // Just for categorization
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
    
    @Override
    public int getType() {
        return Task.TYPE_TEMPLATE;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The id is written before the two strings, unlike the declaration order;
        // TemplateTask(Parcel) reads id, description and category in this same order, so both must
        // change together.
        dest.writeInt(templateId);
        dest.writeString(description);
        dest.writeString(category);
    }

    public static final Parcelable.Creator<TemplateTask> CREATOR = new Creator<TemplateTask>() {
        @Override
        public TemplateTask createFromParcel(Parcel source) {
            return new TemplateTask(source);
        }

        @Override
        public TemplateTask[] newArray(int size) {
            return new TemplateTask[size];
        }

    };

    public TemplateTask() {
        super();
    }
    
    private TemplateTask(Parcel source) {
        super(source);
        templateId = source.readInt();
        description = source.readString();
        category = source.readString();
    }
}
