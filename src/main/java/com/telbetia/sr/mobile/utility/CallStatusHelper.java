/*
 * Turns numeric call states and termination codes into localized text, and requests an upload of
 * the mtc log directory. getStatusText and getTerminationReason only look up strings through the
 * passed Context. uploadCallLog builds a JSON request naming the archive, device, memo and log
 * path, and hands it to JCLog.uploadLog.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrimex.cloud.JCLog;
import com.cyvabex.cloud.lemon.MtcCli;
import com.telbetia.sr.mobile.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallStatusHelper {

    /**
     * In monitor mode, states 1, 4, 5 and 6 all map to the not-started text. A status not listed
     * in the active branch returns an empty string in either mode.
     */
    public static String getStatusText(Context context, int status, boolean isMonitor) {
        String statusText = "";
        if(isMonitor){
            switch (status) {
                case 1:
                case 4:
                case 5:
                case 6:
                    statusText = context.getString(R.string.monitor_not_start);
                    break;

                case 7:
                    statusText = context.getString(R.string.monitor_talking);
                    break;

                case 12:
                case 13:
                    statusText = context.getString(R.string.monitor_terming);
                    break;
            }
        }else{
            switch (status) {
                case 1:
                    statusText = context.getString(R.string.call_incoming);
                    break;

                case 4:
                    statusText = context.getString(R.string.call_out_going);
                    break;

                case 5:
                    statusText = context.getString(R.string.call_alerting);
                    break;

                case 6:
                    statusText = context.getString(R.string.call_connecting);
                    break;

                case 7:
                    statusText = context.getString(R.string.call_talking);
                    break;

                case 12:
                case 13:
                    statusText = context.getString(R.string.call_terming);
                    break;
            }
        }
        return statusText;
    }

    /**
     * Several codes share a text: 8 and 9 both mean declined, and 12 and 13 both mean busy. Code 6
     * reuses the same terminating text as getStatusText.
     */
    public static String getTerminationReason(Context context, int status) {
        String reason;
        switch (status) {
            case -10001:
                reason = context.getString(R.string.call_term_status_error_camera_off);
                break;

            case 100:
                reason = context.getString(R.string.call_term_status_error_other_1200);
                break;

            case 0:
                reason = context.getString(R.string.call_term_status_normal_1000);
                break;

            case 1:
                reason = context.getString(R.string.call_term_status_error_login_fail);
                break;

            case 2:
                reason = context.getString(R.string.call_term_status_error_peer_failed_1212);
                break;

            case 3:
                reason = context.getString(R.string.call_term_status_timeout_1100);
                break;

            case 4:
                reason = context.getString(R.string.call_term_status_net_disconnected);
                break;

            case 5:
                reason = context.getString(R.string.call_term_status_error_forbidden_1203);
                break;

            case 6:
                reason = context.getString(R.string.call_terming);
                break;

            case 7:
                reason = context.getString(R.string.call_term_status_error_internal_1207);
                break;

            case 8:
            case 9:
                reason = context.getString(R.string.call_term_status_decline_1002);
                break;

            case 10:
                reason = context.getString(R.string.call_term_status_user_offline_1101);
                break;

            case 11:
                reason = context.getString(R.string.call_term_status_not_found_1102);
                break;

            case 12:
            case 13:
                reason = context.getString(R.string.call_term_status_busy_1001);
                break;

            case 14:
                reason = context.getString(R.string.call_term_status_error_session_timer_1202);
                break;

            default:
                // Any unlisted code falls back to a fixed Chinese label that shows the raw number,
                // so 99 gives 通话结束(99).
                reason = "通话结束(" + status + ")";
                break;
        }
        return reason;
    }

    public static void uploadCallLog(Context context, String content) {
        // Prefers the external cache directory and falls back to the internal cache when external
        // storage returns null.
        File cacheDir = context.getExternalCacheDir();
        String path;
        if (cacheDir != null) {
            path = cacheDir.getAbsolutePath();
        } else {
            path = context.getCacheDir().getAbsolutePath();
        }
        String logDirPath = path + "/mtc/log/";

        File logDir = new File(logDirPath);
        // Creates the mtc/log path and any missing parents. A directory that already exists is
        // left as it is.
        logDir.mkdirs();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmm", Locale.US);
        String logTime = sdf.format(new Date());

        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // The version part is the numeric versionCode. If the package lookup fails it becomes
            // an empty string, so the name keeps both underscores.
            versionName = Integer.toString(packageManager.getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionName == null) {
            versionName = "";
        }

        // The archive name has the form package_versionCode_yyyyMMdd_hhmm_a.tgz, for example
        // ending in _42_<time>_a.tgz.
        StringBuffer sb = new StringBuffer();
        sb.append(context.getPackageName());
        sb.append("_");
        sb.append(versionName);
        sb.append("_");
        sb.append(logTime);
        sb.append("_a.tgz");

        // The request carries the archive name, the device id from MtcCli, the caller's memo, and
        // a one-element Paths array holding the log directory.
        JSONObject param = new JSONObject();
        try {
            param.put("ArchiveName", sb.toString());
            param.put("DeviceId", MtcCli.Mtc_CliGetDevId());
            param.put("Memo", content);
            JSONArray logPaths = new JSONArray();
            logPaths.put(logDirPath);
            param.put("Paths", logPaths);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the JSON fails, the method returns without asking for an upload.
            return;
        }
        JCLog.uploadLog(param.toString());
    }
}
