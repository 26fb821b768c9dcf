/*
 * Uploads Wi-Fi session logs from LogDatabase by running a self-rescheduling task on mainHandler.
 * Each pass finds the earliest end marker. For a failure or overtime, it uploads the rows between
 * the preceding start marker and that end marker. Any other end marker, or one with no start
 * before it, is deleted without upload. After an upload, a finished request with retryCount 0
 * deletes the sent rows and polls again in a second; any other retryCount waits five minutes and
 * resends the same rows.
 */
package com.telbetia.sr.mobile.controller.log;

import android.text.TextUtils;

import app.constants2.ApiEndpoints;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

public class WifiLogReporter extends BaseController {
    private static final String LOG_TYPE = "device_wifi";
    public static final String LOG_START = "WIFI_LOG_START";
    public static final String LOG_SUCCESS = "WIFI_LOG_SUCCESS";
    public static final String LOG_FAIL = "WIFI_LOG_FAIL";
    public static final String LOG_OVERTIME = "WIFI_LOG_OVERTIME";
    public static final String LOG_CANCEL = "WIFI_LOG_CANCEL";
    public static final String LOG_NO_SUPPORT_AP = "WIFI_LOG_NO_SUPPORT_AP";
    /**
     * 64 * 1024 = 65536 characters; longer text keeps only its tail.
     */
    private static final int MAX_LOG_LENGTH = 64 * 1024;

    /**
     * A single instance lets removeCallbacks in cancelUpload find the pending post, and the task
     * posts this same object to reschedule itself.
     */
    private UploadRunnable uploadRunnable = new UploadRunnable();

    private class UploadRunnable implements Runnable {
        @Override
        public void run() {
            ArrayList<LogEntry> logEntries = queryPendingLogs();
            // Null means no end marker exists at all; the chain stops here until startUpload is
            // called again.
            if (logEntries == null) {
                return;
            }
            // Nothing to upload yet, check again later
            if (logEntries.isEmpty()) {
                mainHandler.postDelayed(uploadRunnable, 1000);
                return;
            }
            // Merge log text
            StringBuilder logText = new StringBuilder();
            // Write start time
            logText.append(DateUtils.format(new Date(logEntries.get(0).getTime()), "yyyy-MM-dd HH:mm:ss"));
            logText.append("\n");
            for (LogEntry log : logEntries) {
                logText.append(log.getContent());
                logText.append("\n");
            }
            final String text = logText.toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // queryRange sorts ascending, so this is the highest uploaded id. The end marker lies
            // outside the range and survives the later delete; on the next pass no start precedes
            // it, so queryPendingLogs deletes it.
            final long lastId = logEntries.get(logEntries.size() - 1).getId();
            final String remoteLogText;
            // Keeps the last 65536 characters: text of 70000 characters becomes substring(4464),
            // and the date header is dropped.
            if (text.length() > MAX_LOG_LENGTH) {
                remoteLogText = text.substring(text.length() - MAX_LOG_LENGTH);
            } else {
                remoteLogText = text;
            }
            final BaseApiRequest request = new BaseApiRequest();
            request.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    // If the request is not finished, nothing is rescheduled and the polling chain
                    // ends.
                    if (request.isFinished()) {
                        if (request.retryCount == 0) {
                            LogDatabase.getInstance(AppManager.getInstance().getContext()).deleteUpTo(lastId);
                            // Deletion happens only after this outcome, so the rows stay stored
                            // until the upload is acknowledged.
                            mainHandler.postDelayed(uploadRunnable, 1000);
                        } else {
                            // 5 * 60 * 1000 = 300000 ms; nothing is deleted, so the same range is
                            // rebuilt and sent again.
                            mainHandler.postDelayed(uploadRunnable, 5 * 60 * 1000);
                        }
                    }
                }
            });
            postLog(request, remoteLogText);
        }
    }

    /**
     * Writes to AppLog.debug, then passes the text to logMessage.
     */
    public static void info(String tag, String text) {
        AppLog.debug(tag, text);
        logMessage(text);
    }

    public static void error(String tag, String text, Throwable e) {
        AppLog.debug(tag, text, e);
        logMessage(text);
    }

    private static void logMessage(String text) {
    }

    public void startUpload() {
        // Removing any pending post first keeps repeated calls from running two polling chains at
        // once.
        cancelUpload();
        mainHandler.post(uploadRunnable);
    }

    private void cancelUpload() {
        mainHandler.removeCallbacks(uploadRunnable);
    }

    private void postLog(BaseApiRequest request, String text) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("log/app_insert_log"));
        String uniqueId = CommonUtils.getDeviceInfoJson(AppManager.getInstance().getContext());
        // The device-unique header carries the UTF-8 bytes of the device info JSON, Base64-encoded
        // by CryptoUtil.
        String uid = CryptoUtil.base64Encode(uniqueId.getBytes(StandardCharsets.UTF_8));
        request.headers.set("device-unique", uid);
        request.params.put("log_type", LOG_TYPE);
        request.params.put("log_text", text);

        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Returns null when there is no end marker, an empty list after discarding rows, or else the
     * rows of one failed or overtime session.
     */
    private ArrayList<LogEntry> queryPendingLogs() {
        // The content matched one of these constants by equality, so getContent below cannot be
        // null.
        LogEntry earliest = LogDatabase.getInstance(AppManager.getInstance().getContext()).findEarliestByContent(LOG_SUCCESS, LOG_FAIL, LOG_OVERTIME, LOG_CANCEL, LOG_NO_SUPPORT_AP);
        if (earliest == null) {
            return null;
        }
        // Unless it is an overtime or failure, delete the logs up to this entry.
        if (!earliest.getContent().equals(LOG_OVERTIME) && !earliest.getContent().equals(LOG_FAIL)) {
            LogDatabase.getInstance(AppManager.getInstance().getContext()).deleteUpTo(earliest.getId());
            return new ArrayList<>();
        }
        LogEntry lastStatus = LogDatabase.getInstance(AppManager.getInstance().getContext()).findLatestBeforeByContent(earliest.getId(), LOG_START);
        if (lastStatus == null) {
            // An end marker with no earlier start marker is deleted together with everything
            // before it.
            LogDatabase.getInstance(AppManager.getInstance().getContext()).deleteUpTo(earliest.getId());
            return new ArrayList<>();
        }
        ArrayList<LogEntry> range = LogDatabase.getInstance(AppManager.getInstance().getContext()).queryRange(lastStatus.getId(), earliest.getId());
        // A start marker directly followed by its end marker gives an empty range; for example,
        // START at id 10 and FAIL at id 11 give queryRange(10, 11) with no rows, so both are
        // deleted.
        if (range.isEmpty()) {
            LogDatabase.getInstance(AppManager.getInstance().getContext()).deleteUpTo(earliest.getId());
        }
        return range;
    }
}
