/*
 * Groups the BookCards for one day with a reminder flag, a reminder time and an order title, and
 * turns these into a label for the day. Gson fills the fields. The parcel methods share the order
 * hasReminder, orderTitle, reminderTime, lessonDetails. getDayLabel reads string resources through
 * AppManager's context, so that context must be available whenever it runs.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;

public class DayReminder implements Parcelable {

    @SerializedName("hasReminder")
    private boolean hasReminder;
    @SerializedName("lessonDetails")
    private ArrayList<BookCard> lessonDetails;
    @SerializedName("orderTitle")
    private String orderTitle;
    @SerializedName("reminderTime")
    private String reminderTime;

    protected DayReminder(Parcel in) {
        // The flag crosses the parcel as a string, so a missing value or anything other than
        // "true" reads as false.
        hasReminder = Boolean.parseBoolean(in.readString());
        orderTitle = in.readString();
        reminderTime = in.readString();
        lessonDetails = in.createTypedArrayList(BookCard.CREATOR);
    }

    public static final Creator<DayReminder> CREATOR = new Creator<DayReminder>() {
        @Override
        public DayReminder createFromParcel(Parcel in) {
            return new DayReminder(in);
        }

        @Override
        public DayReminder[] newArray(int size) {
            return new DayReminder[size];
        }
    };

    public ArrayList<BookCard> getLessonDetails() {
        return lessonDetails;
    }

    /**
     * When hasReminder is true, returns reminderTime unchanged, which may be null. Otherwise
     * builds a localized label from the last character of orderTitle, using the day_index_chinese
     * template.
     */
    public String getDayLabel() {
        if (hasReminder)
            return reminderTime;
        else {
            if (TextUtils.isEmpty(orderTitle)) {
                return "";
            }
            Context appContext = AppManager.getInstance().getContext();
            // Only the final character is checked: "Day 3" gives "3", while "10" gives "0" and
            // falls to the default case. orderTitle is known to be non-empty here, so substring
            // cannot fail.
            String subString = orderTitle.substring(orderTitle.length() - 1);
            switch (subString) {
                // Each case fills day_index_chinese with the matching number string; for example,
                // "5" fills the template with num_five.
                case "1":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_one));
                case "2":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_two));
                case "3":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_three));
                case "4":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_four));
                case "5":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_five));
                case "6":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_six));
                case "7":
                    return appContext.getString(R.string.day_index_chinese,
                            appContext.getString(R.string.num_seven));
                // Any last character outside 1 to 7, letters included, gives an empty label.
                default:
                    return "";
            }

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Boolean.toString(hasReminder));
        dest.writeString(orderTitle);
        dest.writeString(reminderTime);
        dest.writeTypedList(lessonDetails);
    }

}
