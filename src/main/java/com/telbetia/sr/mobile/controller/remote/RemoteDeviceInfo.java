package com.telbetia.sr.mobile.controller.remote;

/**
 * A remote-controllable device found on the local network by DeviceFinder: its address and the TCP
 * port on which it takes key and voice commands from VoiceRemote.
 */
public class RemoteDeviceInfo {
    /**
     * Immutable and without equals, so DeviceFinder tells devices apart by ip. A port from
     * parseAnswer is always within 1 to 65535.
     */
    private final String name;
    private final String ip;
    private final int port;

    public RemoteDeviceInfo(String name, String ip, int port) {
        this.name = name;
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        // Appears in VoiceRemote's log lines.
        return "RemoteDeviceInfo{name=" + name + ", ip=" + ip + ", port=" + port + "}";
    }
}
