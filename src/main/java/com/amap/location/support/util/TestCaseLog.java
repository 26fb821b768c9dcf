/*
 * Appends timestamped lines to a test log file, clears it, and checks whether it holds given
 * strings. Every operation first asks isEnabled and returns early when it is false, which as
 * written it always is.
 */
package com.amap.location.support.util;

import location.log.Log2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestCaseLog {
    private static final String TAG = "TestCaseUtil";

    private static final String LOG_FILE_NAME = "test_case.txt";

    private static File logFile;

    /**
     * Timestamps use the pattern yyyy_MM_dd_HH_mm_ss; this one instance is shared by all writeLog
     * calls.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    /**
     * True only if the file is non-empty and every argument occurs somewhere in it. With no
     * arguments it is true for any non-empty file.
     */
    public static boolean containsAll(String... params) {
        if (!isEnabled()) {
            return false;
        }
        String content = FileUtil2.readText(logFile);
        if (LocationFormatter.isEmpty(content)) {
            return false;
        }
        int count = 0;
        for (String value : params) {
            if (content.contains(value)) {
                count++;
            }
        }
        return count == params.length;
    }

    public static void clearLog() {
        if (!isEnabled()) {
            return;
        }
        FileUtil2.writeText("", logFile, false);
    }

    public static void writeLog(String log) {
        if (!isEnabled()) {
            return;
        }
        // Each entry is the bracketed timestamp, the text and a newline, appended after existing
        // content.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(dateFormat.format(new Date()));
        sb.append("]");
        sb.append(log);
        sb.append("\n");
        boolean ret = FileUtil2.writeText(sb.toString(), logFile, true);
        if (!ret) {
            Log2.debug(TAG, "writeLog success:" + ret);
        }
    }

    public static boolean isEnabled() {
        synchronized (TestCaseLog.class) {
            return false;
        }
    }
}
