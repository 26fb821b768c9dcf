/*
 * Holds a period as start and end time strings and answers whether a time falls inside it. Each
 * check converts the strings with TimeUtils.parseTimeLong at call time, so setter changes apply to
 * the next check. fromJson and toJson use the keys "startTime" and "endTime".
 */
package com.iflytek.pushclient;

import com.iflytek.pushclient.util.TimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SlientTimeSet {

	private String startTime = "";
	private String endTime = "";
	
	public SlientTimeSet(String start,String end) {
		this.startTime = start;
		this.endTime = end;
	}
	
	/**
	 * Returns null when json is null or lacks "startTime"; a missing "endTime" makes getString
	 * throw, which is caught and printed, so the result is null then too.
	 */
	public static SlientTimeSet fromJson(JSONObject json) {	
		SlientTimeSet instance = null;
		if (json != null && json.has("startTime")) {
			try {
				String start = json.getString("startTime");
				String end = json.getString("endTime");				
				instance = new SlientTimeSet(start,end);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	public String getEndTime() {
		return endTime;
	}
	
	public long getEndTimeLong() {
		return TimeUtils.parseTimeLong(endTime);
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public long getStartTimeLong() {
		return TimeUtils.parseTimeLong(startTime);
	}
	
	public boolean isSlientTime(String currentTime) {
		long start = TimeUtils.parseTimeLong(startTime);
		long end = TimeUtils.parseTimeLong(endTime);
		long current = TimeUtils.parseTimeLong(currentTime);
		
		// Both ends are inclusive; if parsed start exceeds parsed end, no value passes both
		// comparisons and the result is false.
		return (start <= current && current <= end);
	}
	
	public boolean isSlientTime(long currentTime) {
		long start = TimeUtils.parseTimeLong(startTime);
		long end = TimeUtils.parseTimeLong(endTime);
		
		return (start <= currentTime && currentTime <= end);
	}
	
	public boolean isSlientTime() {		
		// Converts the current Calendar time with TimeUtils.toTimeLong so it is compared in the
		// same units as the parsed bounds.
		long current = TimeUtils.toTimeLong(Calendar.getInstance());		
		return isSlientTime(current);
	}
	
	public boolean isValid() {
		return TimeUtils.isValidTime(startTime) && TimeUtils.isValidTime(endTime);
	}

	
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * putOpt skips a null value, so a null field is left out rather than written.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.putOpt("startTime", startTime);
			obj.putOpt("endTime", endTime);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return null;
	}
}
