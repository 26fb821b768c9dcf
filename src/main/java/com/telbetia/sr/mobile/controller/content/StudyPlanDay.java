/*
 * Groups the study plan items for one date; Gson fills it from JSON, and it is Java-serializable
 * together with its StudyPlanItem and CourseItem contents.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class StudyPlanDay implements Serializable {
    private static final long serialVersionUID = -4745637952215892491L;
    @SerializedName(value = "date")
    private Date date = new Date();
    @SerializedName(value = "study_plan_item_list")
    private ArrayList<StudyPlanItem> studyPlanItems = new ArrayList<>();

    public StudyPlanDay() {
    }

    public Date getDate() {
        return date;
    }



    public ArrayList<StudyPlanItem> getStudyPlanItems() {
        return studyPlanItems;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStudyPlanItems(ArrayList<StudyPlanItem> studyPlanItems) {
        this.studyPlanItems = studyPlanItems;
    }
}
