/*
 * Turns gather events with source type 5 into JSON messages with a "poscol_cmd" value, broadcast
 * through ListenerRegistry. Task 1 records the session id and sends 0, task 2 sends 2, and tasks 3
 * and 4 send again only when the last recorded command is 0.
 */
package com.amap.location.sdk.gather;

import app.config.AppConfig;
import app.core.ListenerRegistry;
import location.log.Log2;
import org.json.JSONException;
import org.json.JSONObject;

public class PoscolGatherer {
    private static boolean started = false;
    private static String tag = "";
    /**
     * It is -1 until task 1 or 2 arrives, and only those two tasks change it. For example, tasks
     * 1, 3, 4 send 0, 2, 0, and lastCommand stays 0 throughout.
     */
    private static int lastCommand = -1;

    private static void sendPoscolCommand(int command) {
        JSONObject json = new JSONObject();
        try {
            json.put("poscol_cmd", command);
        } catch (JSONException e) {
            // If put fails, the error is logged and the JSON is still broadcast.
            Log2.error("GatherWrapper", e);
        }
        ListenerRegistry.notifyMessage(json.toString());
    }

    public static void handleGatherEvent(int sourceType, int taskType, long l0, long l1, String sessionId) {
        if (sourceType == 5) {
            if (taskType == 1) {
                // A null session id is stored as an empty string.
                if (sessionId == null) {
                    sessionId = "";
                }
                AppConfig.sessionId = sessionId;
                sendPoscolCommand(0);
                lastCommand = 0;
            } else if (taskType == 2) {
                sendPoscolCommand(2);
                lastCommand = 2;
            } else if (taskType == 3) {
                if (lastCommand == 0) {
                    sendPoscolCommand(2);
                }
            } else if (taskType == 4) {
                if (lastCommand == 0) {
                    sendPoscolCommand(0);
                }
            }
        }
    }
}
