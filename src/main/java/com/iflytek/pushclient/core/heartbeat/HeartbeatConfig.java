package com.iflytek.pushclient.core.heartbeat;

/**
 * Heartbeat timing of the push connection.
 */
public class HeartbeatConfig {
    /**
     * Seconds between heartbeats; PushManager.setHeartRate changes it.
     */
    public static int heartbeatInterval = 240;
}
