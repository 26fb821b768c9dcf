/*
 * Mirrors log messages to the platform log and appends them, timestamped, to facedetect.log in the
 * app's external "log" files directory. A lazily created singleton holds the context taken from
 * AppManager. Both info and error format a line and pass it to appendToFile, which opens, writes
 * and closes the file on every call. Write failures go to AppLog and are never thrown to callers.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {
    private static final String logTag = "FaceDetectLog";
    private static final String logFileName = "facedetect.log";
    private static FileLogger instance;
    private Context context;

    private FileLogger(Context context) {
        // Storing the application context keeps the singleton from holding a shorter-lived context
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger(AppManager.getInstance().getContext());
        }
        return instance;
    }

    private void appendToFile(String message) {
        FileOutputStream fos = null;
        try {
            File logDir = context.getExternalFilesDir("log");
            // A null directory means external storage is unavailable, and the message is dropped.
            if (logDir == null) {
                AppLog.warn(logTag, "External files dir is null");
                return;
            }
            
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    AppLog.warn(logTag, "Failed to create log directory");
                    return;
                }
            }
            
            File logFile = new File(logDir, logFileName);
            // Opening with true appends, so earlier lines are kept.
            fos = new FileOutputStream(logFile, true);
            fos.write(message.getBytes());
            fos.flush();
        } catch (Exception e) {
            AppLog.error(logTag, "Failed to write log to file", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLog.error(logTag, "Failed to close file output stream", e);
                }
            }
        }
    }

    private String formatLogLine(String tag, String message) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date());
        return String.format("[%s] %s: %s\n", timestamp, tag, message);
    }

    public void info(String tag, String message) {
        AppLog.debug(tag, message);
        appendToFile(formatLogLine(tag, message));
    }

    public void error(String tag, String message, Throwable throwable) {
        AppLog.error(tag, message, throwable);
        // The stack trace follows the message on new lines under a single timestamp.
        String logLine = formatLogLine(tag, message + "\n" + AppLog.getStackTrace(throwable));
        appendToFile(logLine);
    }
}
