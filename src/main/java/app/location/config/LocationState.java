/*
 * Holds a current code and its data string, and renders them as a "v1#code#data" report. Optional
 * throttling drops a repeat of the same code within ten seconds. update and reset change the code,
 * and buildReport reads it and records the throttle state.
 */
package app.location.config;

import core.ServiceLocator;

public class LocationState {

    public static final int CODE_NONE = 0;

    public static final int CODE_READY = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_ERROR_11 = -11;

    public static final int CODE_ERROR_12 = -12;

    public static final int CODE_ERROR_13 = -13;

    private int code;

    /**
     * lastCode and timestamp describe the most recent throttled report; reset leaves them
     * untouched, so throttling carries over a reset.
     */
    private int lastCode;

    private long timestamp;

    private String data = "";

    public LocationState() {
    }

    public void reset() {
        this.code = 0;
        this.data = "";
    }

    @Override
    public LocationState clone() {
        LocationState clone = new LocationState();
        clone.code = this.code;
        clone.data = this.data;
        clone.timestamp = this.timestamp;
        return clone;
    }

    public int getCode() {
        return this.code;
    }

    public String getData() {
        return this.data;
    }

    /**
     * Code 0 always yields "". With limit true, the same code is suppressed for 10 s: code 5
     * reported at t=1000 returns "" at t=8000 but is reported again at t=12000. With limit false,
     * the throttle state is neither checked nor updated. For example, code 3 with data "abc"
     * yields "v1#3#abc".
     */
    public String buildReport(boolean limit) {
        if (this.code == 0) {
            return "";
        } else {
            if (limit) {
                // Suppress repeating the same code within 10 seconds
                long now = ServiceLocator.getClock().currentTime();
                if (this.lastCode == this.code && now - this.timestamp < 10000L) {
                    return "";
                }

                this.timestamp = now;
                this.lastCode = this.code;
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append("v1");
            buffer.append("#");
            buffer.append(this.code);
            buffer.append("#");
            buffer.append(this.data);
            return buffer.toString();
        }
    }

    public void update(int code, String data) {
        this.code = code;
        this.data = data;
    }

}
