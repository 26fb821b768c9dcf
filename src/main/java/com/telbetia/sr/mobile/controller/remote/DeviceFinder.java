/*
 * One Search thread at a time runs the discovery; the static field current, guarded by the
 * DeviceFinder class lock, points to it. start replaces any running search, and stop cancels it by
 * setting a flag and closing its socket. The thread owns its socket and its found map, and it
 * reports only through main-thread posts. Each post first checks that its search is still current,
 * so callbacks queued by a replaced or stopped search are dropped on arrival.
 */
package com.telbetia.sr.mobile.controller.remote;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds remote-controllable devices on the local network. A search broadcasts a discovery request
 * by UDP to every local IPv4 network, once a second, until stop(); each device answers to the
 * sender with a JSON datagram {"type":"remote_device","name":...,"port":...} (the port of its
 * command socket), and its address is the answer's source. Every newly found device reports the
 * whole list to the listener; a search that fails on its own (no network, socket error) reports
 * onStop. Both arrive on the main thread, and nothing arrives after stop().
 */
public class DeviceFinder {
    private static final String TAG = "DeviceFinder";

    public interface DeviceFinderListener {
        void onChange(List<RemoteDeviceInfo> deviceInfo);

        void onStop();
    }

    /** UDP port on which devices listen for the discovery request. */
    static final int DISCOVERY_PORT = 18600;
    /**
     * Encoded as UTF-8 and sent unchanged to every broadcast address in each round.
     */
    static final String REQUEST = "{\"type\":\"remote_discover\"}";
    private static final String ANSWER_TYPE = "remote_device";
    /**
     * Serves both as the receive timeout and as the resend period, so a silent network still gets
     * a new request about once a second.
     */
    private static final int RESEND_MS = 1000;

    /**
     * The only live search, or null. It is read and written only under the DeviceFinder class
     * lock, including from the main-thread callbacks.
     */
    private static Search current;

    public static synchronized void start(DeviceFinderListener listener) {
        // The previous search is cancelled first, and its pending callbacks then fail the current
        // check, so only the new listener hears anything.
        stop();
        current = new Search(listener);
        current.start();
    }

    public static synchronized void stop() {
        if (current != null) {
            // Closing the socket makes a blocked receive throw at once instead of waiting out its
            // timeout.
            current.cancel();
            current = null;
        }
    }

    public static synchronized boolean isSearching() {
        return current != null;
    }

    /** Reads one discovery answer; anything else on the port (e.g. a request) gives null. */
    static RemoteDeviceInfo parseAnswer(byte[] data, int length, String ip) {
        try {
            JSONObject answer = new JSONObject(new String(data, 0, length, StandardCharsets.UTF_8));
            // The default of 0 makes a missing port fail the range check; a port such as 70000 is
            // rejected as well.
            int port = answer.optInt("port", 0);
            if (!ANSWER_TYPE.equals(answer.optString("type")) || port <= 0 || port > 65535) {
                return null;
            }
            // optString gives "" when the answer has no name.
            return new RemoteDeviceInfo(answer.optString("name"), ip, port);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Only IPv4 addresses have a broadcast address (getBroadcast returns null for IPv6), so IPv6
     * networks are never searched.
     */
    private static List<InetAddress> broadcastAddresses() throws IOException {
        List<InetAddress> addresses = new ArrayList<>();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                if (address.getBroadcast() != null) {
                    addresses.add(address.getBroadcast());
                }
            }
        }
        return addresses;
    }

    private static class Search extends Thread {
        private final DeviceFinderListener listener;
        /**
         * Keyed by source IP, so each device is reported once per search; LinkedHashMap keeps the
         * order in which devices were found. Only the search thread touches it.
         */
        private final Map<String, RemoteDeviceInfo> found = new LinkedHashMap<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Both fields are volatile because cancel runs on the caller's thread while run reads
         * them.
         */
        private volatile boolean cancelled;
        private volatile DatagramSocket socket;

        Search(DeviceFinderListener listener) {
            super("DeviceFinder");
            this.listener = listener;
        }

        void cancel() {
            // The flag is set before the socket is closed, so the resulting exception finds
            // cancelled true and reports no onStop.
            cancelled = true;
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
        }

        @Override
        public void run() {
            try {
                socket = new DatagramSocket();
                // cancel may have run before the socket was assigned, and then it closed nothing;
                // returning here lets the finally block close the new socket.
                if (cancelled) {
                    return;
                }
                socket.setBroadcast(true);
                socket.setSoTimeout(RESEND_MS);
                List<InetAddress> targets = broadcastAddresses();
                if (targets.isEmpty()) {
                    // Thrown so that an empty target list takes the same failure path as a socket
                    // error and reaches onStop.
                    throw new IOException("no network to search");
                }
                byte[] request = REQUEST.getBytes(StandardCharsets.UTF_8);
                // A longer answer is truncated to 1024 bytes, fails to parse and is ignored.
                byte[] buffer = new byte[1024];
                while (!cancelled) {
                    for (InetAddress target : targets) {
                        socket.send(new DatagramPacket(request, request.length, target, DISCOVERY_PORT));
                    }
                    // The deadline is checked between receives, so a stream of answers, even
                    // unparseable ones, cannot hold off the next resend.
                    long resendAt = System.currentTimeMillis() + RESEND_MS;
                    while (!cancelled && System.currentTimeMillis() < resendAt) {
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(answer);
                        } catch (SocketTimeoutException e) {
                            // The timeout ends this round and leads straight to the next
                            // broadcast.
                            break;
                        }
                        String ip = answer.getAddress().getHostAddress();
                        RemoteDeviceInfo device = parseAnswer(answer.getData(), answer.getLength(), ip);
                        // A device that answers every round, or one at the same IP with a new name
                        // or port, is not reported again.
                        if (device != null && !found.containsKey(ip)) {
                            found.put(ip, device);
                            // The listener gets a snapshot copy, because found keeps changing on
                            // this thread while the main thread reads the list.
                            final List<RemoteDeviceInfo> devices = new ArrayList<>(found.values());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This drops callbacks that arrive after stop() or after a
                                    // newer start().
                                    if (isCurrent()) {
                                        listener.onChange(devices);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (IOException e) {
                // When cancelled is set, the exception came from cancel closing the socket, so the
                // search ends silently.
                if (!cancelled) {
                    Log.e(TAG, "search failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // current is cleared only if it is still this search, so a later
                            // start's search is never reset and isSearching turns false only for
                            // this one.
                            synchronized (DeviceFinder.class) {
                                if (current != Search.this) {
                                    return;
                                }
                                current = null;
                            }
                            listener.onStop();
                        }
                    });
                }
            } finally {
                // This runs on every exit, including the early return after a cancel.
                if (socket != null) {
                    socket.close();
                }
            }
        }

        private boolean isCurrent() {
            synchronized (DeviceFinder.class) {
                return current == this;
            }
        }
    }
}
