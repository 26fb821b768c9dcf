/*
 * Describes one week of content, filled from JSON by Gson: id, name, picture, keywords,
 * description, a start date, nested AlbumInfo albums and ContentItem2 contents. getFormattedDate
 * renders the start date as localized text through string resources from the AppManager context.
 * It picks the shorter resource when the date falls in the current year. Over a Parcel the start
 * date travels as text formatted with the pattern yyyy-MM-dd and is parsed back with the same
 * pattern.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeekInfo implements Parcelable {

    public ArrayList<String> getKeyWords() {
        return keyWords;
    }

    @SerializedName("weekId")
    private String weekId;

    @SerializedName("weekName")
    private String weekName;

    public String getPicture() {
        return picture;
    }

    @SerializedName("picture")
    private String picture;
    @SerializedName("keyWords")
    private ArrayList<String> keyWords;

    public String getDescription() {
        return description;
    }

    @SerializedName("description")
    private String description;

    public ArrayList<ContentItem2> getContentList() {
        return contentList;
    }

    @SerializedName("contentList")
    private ArrayList<ContentItem2> contentList;

    /**
     * 上线时间
     */
    public Date getStartDate() {
        return startDate;
    }

    @SerializedName("startDate")
    private Date startDate;

    /**
     * 获取格式化后的上线时间
     */
    public String getFormattedDate() {
        if (startDate == null) {
            return "";
        }
        // Two calendars in the default time zone, one for now and one set to the start date, so
        // that their YEAR fields can be compared.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        // Calendar.MONTH counts from 0, hence the + 1. A start date of 5 March in the current year
        // passes 3 and 5 to x_month_x_day. The same date in an earlier year also passes its year
        // to x_year_x_month_x_day.
        if (nowCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return AppManager.getInstance().getContext().getString(R.string.x_month_x_day,
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            return AppManager.getInstance().getContext().getString(R.string.x_year_x_month_x_day,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * 大专栏中的小专栏
     */
    public ArrayList<AlbumInfo> getAlbumList() {
        return albumList;
    }

    @SerializedName("albumList")
    private ArrayList<AlbumInfo> albumList;

    public String getWeekId() {
        return weekId;
    }

    public String getWeekName() {
        return weekName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weekId);
        dest.writeString(weekName);
        dest.writeString(picture);
        dest.writeStringList(keyWords);
        dest.writeString(description);
        // The date is written as text in the pattern yyyy-MM-dd, and the constructor parses it
        // with the same pattern; both sides must change together.
        dest.writeString(DateUtils.format(startDate, "yyyy-MM-dd"));
        dest.writeTypedList(albumList);
        dest.writeTypedList(contentList);
    }

    public static final Creator<WeekInfo> CREATOR = new Creator<WeekInfo>() {
        @Override
        public WeekInfo createFromParcel(Parcel in) {
            return new WeekInfo(in);
        }

        @Override
        public WeekInfo[] newArray(int size) {
            return new WeekInfo[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; the start date text goes back through
     * DateUtils.parseDate.
     */
    protected WeekInfo(Parcel in) {
        weekId = in.readString();
        weekName = in.readString();
        picture = in.readString();
        keyWords = in.createStringArrayList();
        description = in.readString();
        startDate = DateUtils.parseDate(in.readString(), "yyyy-MM-dd");
        albumList = in.createTypedArrayList(AlbumInfo.CREATOR);
        contentList = in.createTypedArrayList(ContentItem2.CREATOR);
    }

}
