/*
 * Holds one receive window: a day of the week from 0 to 6 plus a start and an end time string. It
 * reads and writes that window as JSON and checks whether a given time falls inside it. Each check
 * converts the stored strings through TimeUtils.parseTimeLong at the time of the call, so setters
 * take effect at once and need no other step.
 */
package com.iflytek.pushclient;

import com.iflytek.pushclient.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushTimeSet is the model of the receive time to set
 *
 * example:will be receive at [00:00:00,12:00:00],[13:00:00,17:00:00] on day 0
 * <br/>PushTimeSet item1 = new PushTimeSet(0, "00:00:00", "12:00:00");
 * <br/>PushTimeSet item2 = new PushTimeSet(0, "13:00:00", "17:00:00");
 * 
 */
public class PushTimeSet{
	//0-6 indicate the day of the week
	private int day;
	private String startTime;
	private String endTime;
	
	/**
	 * No checks are done here; isValid is the only place that checks the day range and the time
	 * strings.
	 */
	public PushTimeSet(int day,String startTime,String endTime){
		this.day = day;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	/**
	 * Returns null when json is null or has no day key. A missing startTime or endTime makes
	 * getString throw, and that exception is caught, so null is returned in that case too.
	 */
	public static PushTimeSet fromJson(JSONObject json){
		PushTimeSet set = null;
		if(json != null && json.has("day")){
			try {
				int day = json.getInt("day");
				String startTime = json.getString("startTime");
				String endTime = json.getString("endTime");
				set = new PushTimeSet(day, startTime, endTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return set;
	}

    public int getDay() {
        return day;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getEndTimeLong(){
        return TimeUtils.parseTimeLong(endTime);
    }

    public String getStartTime() {
        return startTime;
    }

    public long getStartTimeLong(){
        return TimeUtils.parseTimeLong(startTime);
    }

    /**
     * Both ends are inclusive, so a time equal to start or end counts. When start parses greater
     * than end, no time can match.
     */
    public boolean isPushTime(long time) {
        long start = TimeUtils.parseTimeLong(startTime);
        long end = TimeUtils.parseTimeLong(endTime);
        return start <= time && time <= end;
    }

    /**
     * Works like the long overload, but first converts the argument with the same parser used for
     * the stored times.
     */
    public boolean isPushTime(String time) {
        long start = TimeUtils.parseTimeLong(startTime);
        long end = TimeUtils.parseTimeLong(endTime);
        long checkTime = TimeUtils.parseTimeLong(time);
        return start <= checkTime && checkTime <= end;
    }

    /**
     * Checks each field on its own; a window whose start is later than its end still passes.
     */
    public boolean isValid() {
        return this.day >= 0 && this.day <= 6
                && TimeUtils.isValidTime(startTime) && TimeUtils.isValidTime(endTime);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * putOpt skips null values, so a null startTime or endTime leaves that key out. Reading such
     * JSON back through fromJson then yields null. On a JSONException this returns null instead of
     * a partial object.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.putOpt("day", day);
            json.putOpt("startTime", startTime);
            json.putOpt("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }
}
