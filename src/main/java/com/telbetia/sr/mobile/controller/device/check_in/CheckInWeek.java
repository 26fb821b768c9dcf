/*
 * Models one day entry of a weekly check-in schedule, filled by Gson from JSON and passed as a
 * Parcelable. It holds day and week labels, start and end times, a task id, a listening
 * suggestion, two flags and two lists of wrapped items. Each list element wraps one nested object:
 * SubTaskWrapper holds a ContentItem2 and ContentWrapper holds a CardInfo, matching JSON where
 * each item sits under its own key. writeToParcel writes the lists with writeTypedList and the
 * flags as strings, and the Parcel constructor reads them back in the same order using each
 * element type's CREATOR.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;

import java.util.ArrayList;

public class CheckInWeek implements Parcelable {
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("day")
    private String day;
    
    @SerializedName("week_day")
    private String weekDay;
    
    @SerializedName("week_num")
    private int weekNum;
    
    @SerializedName("start_time")
    private String startTime;
    
    @SerializedName("end_time")
    private String endTime;
    
    @SerializedName("task_id")
    private long taskId;
    
    @SerializedName("listen_suggest")
    private String listenSuggest;
    
    /**
     * Each element holds its item under sub_task_data, so the list cannot be read as plain
     * ContentItem2 values.
     */
    @SerializedName("day_data")
    private ArrayList<SubTaskWrapper> dayData;
    
    @SerializedName("day_r2Data")
    private ArrayList<ContentWrapper> dayR2Data;
    
    @SerializedName("weekend")
    private boolean weekend;
    
    @SerializedName("task_complete")
    private boolean taskComplete;
    
    /**
     * Sets only day; every other field stays null, zero or false. The null lists are then
     * parcelled as null markers and read back as null.
     */
    public CheckInWeek(String day) {
        this.day = day;
    }
    
    
    public ArrayList<SubTaskWrapper> getDayData() {
        return dayData;
    }
    
    public String getDay() {
        return day;
    }
    
    public String getEndTime() {
        return endTime;
    }
    
    public String getListenSuggest() {
        return listenSuggest;
    }
    
    public ArrayList<ContentWrapper> getDayR2Data() {
        return dayR2Data;
    }
    
    public String getStartTime() {
        return startTime;
    }
    
    public long getTaskId() {
        return taskId;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getWeekDay() {
        return weekDay;
    }
    
    public int getWeekNum() {
        return weekNum;
    }
    
    public boolean isTaskComplete() {
        return taskComplete;
    }
    
    public boolean isWeekend() {
        return weekend;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(day);
        dest.writeString(weekDay);
        dest.writeInt(weekNum);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeLong(taskId);
        dest.writeString(listenSuggest);
        // writeTypedList stores each element's fields without a class name, so the reader must
        // name the element type. A null list is written as a length of -1.
        dest.writeTypedList(dayData);
        dest.writeTypedList(dayR2Data);
        // taskComplete is written before weekend, the reverse of the declaration order, and both
        // go as "true" or "false" strings. The constructor reads them in this same order.
        dest.writeString(Boolean.toString(taskComplete));
        dest.writeString(Boolean.toString(weekend));
    }
    
    public static final Creator<CheckInWeek> CREATOR = new Creator<CheckInWeek>() {
        
        @Override
        public CheckInWeek createFromParcel(Parcel in) {
            return new CheckInWeek(in);
        }
        
        @Override
        public CheckInWeek[] newArray(int size) {
            return new CheckInWeek[size];
        }
    };
    
    /**
     * Must read in writeToParcel's exact order, since the parcel holds no field names.
     */
    public CheckInWeek(Parcel in) {
        title = in.readString();
        day = in.readString();
        weekDay = in.readString();
        weekNum = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        taskId = in.readLong();
        listenSuggest = in.readString();
        // No class name is stored, so these CREATORs must match the written element types:
        // SubTaskWrapper first, then ContentWrapper. A list written as null comes back as null.
        dayData = in.createTypedArrayList(SubTaskWrapper.CREATOR);
        dayR2Data = in.createTypedArrayList(ContentWrapper.CREATOR);
        // parseBoolean yields true only for "true" in any letter case, so a null string reads as
        // false.
        taskComplete = Boolean.parseBoolean(in.readString());
        weekend = Boolean.parseBoolean(in.readString());
    }
    
    
    /**
     * Wraps one ContentItem2 under the JSON key sub_task_data. With no public constructor,
     * instances come from Gson or from its CREATOR.
     */
    public static class SubTaskWrapper implements Parcelable {
        
        @SerializedName("sub_task_data")
        private ContentItem2 subTaskData;
        
        protected SubTaskWrapper(Parcel in) {
            // writeParcelable stores the item's class name, which is loaded through ContentItem2's
            // loader. An item written as null reads back as null.
            subTaskData = in.readParcelable(ContentItem2.class.getClassLoader());
        }
        
        public static final Creator<SubTaskWrapper> CREATOR = new Creator<SubTaskWrapper>() {
            @Override
            public SubTaskWrapper createFromParcel(Parcel in) {
                return new SubTaskWrapper(in);
            }
            
            @Override
            public SubTaskWrapper[] newArray(int size) {
                return new SubTaskWrapper[size];
            }
        };
        
        public ContentItem2 getSubTaskData() {
            return subTaskData;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(subTaskData, flags);
        }
    }
    
    
    /**
     * Wraps one CardInfo under the JSON key r2ContentDTO and exposes only its picture.
     */
    public static class ContentWrapper implements Parcelable {
        
        @SerializedName("r2ContentDTO")
        private CardInfo r2ContentDto;
        
        protected ContentWrapper(Parcel in) {
            r2ContentDto = in.readParcelable(CardInfo.class.getClassLoader());
        }
        
        public static final Creator<ContentWrapper> CREATOR = new Creator<ContentWrapper>() {
            @Override
            public ContentWrapper createFromParcel(Parcel in) {
                return new ContentWrapper(in);
            }
            
            @Override
            public ContentWrapper[] newArray(int size) {
                return new ContentWrapper[size];
            }
        };
        
        /**
         * Delegates to the wrapped CardInfo, so if r2ContentDTO was missing from the JSON or the
         * parcel, this throws NullPointerException.
         */
        public String getCardPic() {
            return r2ContentDto.getCardPic();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(r2ContentDto, flags);
        }
        
        /**
         * Holds a card id, name and picture text. Only the picture has a getter, but all three are
         * parcelled in the order id, name, pic.
         */
        public static class CardInfo implements Parcelable {
            @SerializedName("card_id")
            private String cardId;
            
            @SerializedName("card_name")
            private String cardName;
            
            @SerializedName("card_pic")
            private String cardPic;
            
            
            /**
             * Reads the three strings in writeToParcel's order; any of them may come back null.
             */
            protected CardInfo(Parcel in) {
                cardId = in.readString();
                cardName = in.readString();
                cardPic = in.readString();
            }
            
            public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
                @Override
                public CardInfo createFromParcel(Parcel in) {
                    return new CardInfo(in);
                }
                
                @Override
                public CardInfo[] newArray(int size) {
                    return new CardInfo[size];
                }
            };
            
            public String getCardPic() {
                return cardPic;
            }
            
            @Override
            public int describeContents() {
                return 0;
            }
            
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(cardId);
                dest.writeString(cardName);
                dest.writeString(cardPic);
            }
        }
    }
}
