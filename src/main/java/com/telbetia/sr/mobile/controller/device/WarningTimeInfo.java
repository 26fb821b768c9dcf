/*
 * An hour range for warnings, from startHour to endHour. The bounds run 0 to 24, and the default
 * covers the whole day. It converts to and from a JSON object whose "start" and "end" hold
 * "HH:mm:ss" strings. Only the hour is kept in either direction.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarningTimeInfo implements Serializable {

    private int startHour;
    private int endHour;
    
    private static final long serialVersionUID = -7635744411330574280L;

    public static final int MIN_HOUR = 0;
    
    public static final int MAX_HOUR = 24;
    
    /**
     * Group 1 captures the hour, 00 to 24. Minutes and seconds may be 00 to 60 and are matched but
     * then discarded.
     */
    private static final String TIME_PATTERN = "^([0-1][0-9]|2[0-4]):([0-5]\\d|60):([0-5]\\d|60)$";
    
    /**
     * Pads the hour to two digits with zero minutes and seconds. For example, 7 becomes
     * "07:00:00".
     */
    private static final String HOUR_FORMAT = "%02d:00:00";

    public WarningTimeInfo()
    {
        this.startHour = MIN_HOUR;
        this.endHour = MAX_HOUR;
    }
    
    public int getEndHour() {
        return endHour;
    }

    public int getStartHour() {
        return startHour;
    }

    /**
     * A value outside 0..24 is ignored and the previous hour stays.
     */
    public void setEndHour(int endHour) {
        if (endHour >= MIN_HOUR && endHour <= MAX_HOUR) {
            this.endHour = endHour;
        }
    }

    public void setStartHour(int startHour) {
        if (startHour >= MIN_HOUR && startHour <= MAX_HOUR) {
            this.startHour = startHour;
        }
    }
    
    public JsonObject toJson()
    {
        JsonObject result = new JsonObject();
        result.addProperty("start", String.format(HOUR_FORMAT, startHour));
        result.addProperty("end", String.format(HOUR_FORMAT, endHour));
        return result;
    }
    
    /**
     * Parses both strings with the same pattern, for example "08:30:00" to 8, and throws if either
     * one does not match. A missing key makes get return null, so the following getAsString call
     * throws.
     */
    public WarningTimeInfo(JsonObject json) throws Exception
    {
        super();
        
        Pattern pattern = Pattern.compile(TIME_PATTERN);
        
        Matcher matcher = pattern.matcher(json.get("start").getAsString());

        if (matcher.matches())
        {
            startHour = Integer.valueOf(matcher.group(1));
        }
        else
        {
            throw new Exception("Error Date format");
        }
        
        matcher = pattern.matcher(json.get("end").getAsString());

        if (matcher.matches())
        {
            endHour = Integer.valueOf(matcher.group(1));
        }
        else
        {
            throw new Exception("Error Date format");
        }
    }
}
