/*
 * Holds one network-detection test as read from JSON through Gson, plus the outcome that
 * NetworkDetector writes back onto it during a run. The type string selects which check runs,
 * target and timeouts configure that check, and status, error and info record the result that is
 * later posted or shown.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DetectTestItem implements Serializable {
    private static final long serialVersionUID = 5139698251738082871L;
    @SerializedName("name")
    private String name = "";

    @SerializedName("type")
    private String type = "";

    @SerializedName("target")
    private String target = "";

    /**
     * Each entry is a timeout in seconds; NetworkDetector multiplies it by 1000, so 5 becomes 5000
     * ms, and a null or empty list makes any check fail with a parameter error.
     */
    @SerializedName("timeouts")
    private ArrayList<Integer> timeouts = new ArrayList<Integer>();

    @SerializedName("help_page")
    private String helpPage = "";

    @SerializedName("test_id")
    private long testId;

    /**
     * New items start idle; DetectRunnable sets running before a check, and checkTts waits while
     * the status stays running, so each check must move it to success or failed.
     */
    private int status = TestStatus.STATUS_IDLE;
    private String error = "";
    private String info = "";


    /**
     * Source-only annotation marking ints that must be one of these codes; it adds no runtime
     * check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TestStatus {
        int STATUS_IDLE = 0;
        int STATUS_RUNNING = 1;
        int STATUS_SUCCESS = 2;
        int STATUS_FAILED = 3;
    }

    /**
     * Matched against type in NetworkDetector's switch; any other value is marked success without
     * running a check.
     */
    public static final String TYPE_TCP = "1";
    public static final String TYPE_TTS = "2";
    public static final String TYPE_HTTP = "3";

    public String getError() {
        return error;
    }

    public String getHelpPage() {
        return helpPage;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    @TestStatus
    public int getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public long getTestId() {
        return testId;
    }

    public ArrayList<Integer> getTimeouts() {
        return timeouts;
    }

    public String getType() {
        return type;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHelpPage(String helpPage) {
        this.helpPage = helpPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStatus(@TestStatus int status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public void setTimeouts(ArrayList<Integer> timeouts) {
        this.timeouts = timeouts;
    }

    public void setType(String type) {
        this.type = type;
    }
}
