/*
 * Drives a Wi-Fi setup exchange with a device over a TCP socket, as a state machine whose
 * transitions all go through the synchronized setState. start2 stores the target SSID, the wifi
 * settings and the callback, then enters GettingDeviceInfo. That posts work to the Handler, arms a
 * single timeout and starts a worker thread. The worker keeps a socket to AP_PORT at the address
 * from getWifiIp and on each pass runs the step for the current state. Each step advances the
 * state itself. End states stop the worker and post a result task, and the static helpers classify
 * device SSIDs by pattern.
 */
package com.iflytek.hi_panda_parent.controller.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.toolkit.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class DeviceWifiController {
    /**
     * Ready is idle. GettingDeviceInfo through SupportAP are in-progress steps run by the worker.
     * Success, Fail, OverTime and NoSupportAP are end states, and isBusy treats them as not busy.
     * WaitingCloseAp is reached only from Configured, Configured only from configureDevice, and
     * SupportAP only from configurePhoneAp.
     */
    public enum State {
        Ready,
        GettingDeviceInfo,
        Configuring,
        Configured,
        WaitingCloseAp,
        SupportAP,
        Success,
        Fail,
        OverTime,
        NoSupportAP
    }

    /**
     * Accepts "obsalin-" plus 4 hex digits with an optional "-" and 4 decimal digits, or
     * "hipanda-" plus 4 hex digits. The prefix is case-insensitive and the whole string must
     * match, so null or any extra character gives false.
     */
    public static boolean isValidDeviceName(String ssid) {
        if (ssid == null) {
            return false;
        }
        // For example, the first prefix followed by -1a2B matches, with or without a -0042 suffix.
        // A body of three or five hex digits does not match.
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-[0-9a-fA-F]{4}(-[0-9]{4})?$")) {
            return true;
        }
        if (ssid.matches("^[Hh][Ii][Pp][Aa][Nn][Dd][Aa]-[0-9a-fA-F]{4}$")) {
            return true;
        }
        return false;
    }

    /**
     * True only for the short form whose four-character body is an uppercase 'A' followed by three
     * hex digits, under either accepted prefix. Only the prefix is case-insensitive, so a
     * lowercase 'a' or a '-dddd' suffix gives false.
     */
    public static boolean isApModeDevice(String ssid) {
        if (ssid == null) {
            return false;
        }
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-A[0-9a-fA-F]{3}$")) {
            return true;
        }
        if (ssid.matches("^[Hh][Ii][Pp][Aa][Nn][Dd][Aa]-A[0-9a-fA-F]{3}$")) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for every SSID, so in the Configuring step a target that is not a phone AP
     * goes to configureOldDevice.
     */
    public static boolean isPhoneApSupported(String ssid) {
        return false;
    }

    /**
     * Only the long form with the "-dddd" suffix matches, and only the obsalin prefix is
     * accepted.
     */
    public static boolean isFullObsaLinId(String ssid) {
        if (ssid == null) {
            return false;
        }
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-[0-9a-fA-F]{4}-[0-9]{4}$")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the four-hex-digit form without the '-dddd' suffix, under either prefix.
     * isValidDeviceName also accepts the suffixed form, while isFullObsaLinId accepts only that
     * form.
     */
    public static boolean isShortDeviceId(String ssid) {
        if (ssid == null) {
            return false;
        }
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-[0-9a-fA-F]{4}$")) {
            return true;
        }
        if (ssid.matches("^[Hh][Ii][Pp][Aa][Nn][Dd][Aa]-[0-9a-fA-F]{4}$")) {
            return true;
        }
        return false;
    }


    public interface WifiSetupCallback {
        void onStart();

        void onSuccess(String deviceId);

        void onFailed();

        void onTimeout();

        void onNoPhoneApSupport();

        void onCancel();
    }

    private static final String TAG = "DeviceWifiController";

    /**
     * Assigned only inside setState, but read without the lock by the worker loop, isBusy and
     * TimeoutTask.
     */
    private State state = State.Ready;
    /**
     * Name of the device network. getWifiIp compares the phone's current SSID against it, and the
     * Configuring step passes it to isPhoneApSupported.
     */
    private String ssid;
    private TargetWifi wifiConfig;
    WifiSetupCallback callback;

    /**
     * The one thread allowed to run the socket loop. interruptWorker clears it, or setState
     * replaces it, to stop a running loop. It is volatile so the worker sees that change on its
     * next check.
     */
    private volatile Thread workerThread;
    /**
     * Most recently started worker, handed to the next worker so that one can join it first. It is
     * only touched under setState's lock.
     */
    private Thread lastWorker;
    /**
     * Shared by successive workers; the join in SocketLoopTask keeps two workers from using it at
     * the same time. Each failing step sets it to null so the loop builds a fresh socket.
     */
    private Socket socket;

    /**
     * Fallback address, used when the phone is not on the target SSID or reports IP 0.
     */
    private static final String DEFAULT_AP_IP = "192.168.1.1";
    private static final int AP_PORT = 65534;
    private static final String CODE_0 = "0";
    /**
     * Single-code commands are written as bare UTF-8 text with no terminator. Replies are matched
     * with endsWith, or startsWith in the phone-AP check, so extra leading or trailing bytes in a
     * reply still match.
     */
    private static final String CMD_GET_ID = "3";
    private static final String CMD_QUERY = "5";
    private static final String CMD_CHECK_OK = "6";
    private static final String RESP_OK = "OK";
    private static final String CODE_99 = "99";
    private static final String CODE_100 = "100";
    private static final String RESP_WAIT_CLOSE_AP = "101";
    private static final String RESP_FAIL = "102";
    private static final String CMD_START_CONNECT = "9";
    /**
     * 10 * 10 * 1000 = 100000 ms, so the whole setup from GettingDeviceInfo on gets 100 seconds.
     * The timeout is armed once, not per step.
     */
    private static final long OVERTIME_MS = (10 * 10 * 1000);

    /**
     * new Handler() binds to the looper of the thread that constructs this controller, so
     * construction must happen on a looper thread. Every posted task runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel the pending timeout.
     */
    private TimeoutTask timeoutTask = new TimeoutTask();
    /**
     * Written by onDeviceIdReceived on the worker thread. It is empty when the reply held fewer
     * than 8 bytes.
     */
    String deviceId;


    /**
     * The fields are set before setState because the worker started inside setState reads ssid and
     * wifiConfig immediately.
     */
    public void start2(String ssid, TargetWifi config, WifiSetupCallback callback) {
        this.ssid = ssid;
        this.wifiConfig = config;
        this.callback = callback;
        setState(State.GettingDeviceInfo);
    }

    /**
     * Resets only while busy, so an end state that was already reached stays as it is and no
     * ResetTask follows its result task.
     */
    public void cancel() {
        if (isBusy()) {
            reset();
        }
    }

    /**
     * Called from both the caller's thread and the worker, which changes state mid-loop. Being
     * synchronized keeps the worker start-up and the lastWorker bookkeeping atomic. End states
     * cancel the timeout, stop the worker and post their task. OverTime skips removeCallbacks
     * because the timeout itself raises it. Configuring, Configured, WaitingCloseAp and SupportAP
     * fall to default and only record the state for the worker's next pass.
     */
    private synchronized void setState(State state) {
        Logger.d(TAG, String.format("Change state from %1$s to %2$s", this.state.toString(), state.toString()));
        this.state = state;
        switch (state) {
            // Clearing the timeout and the worker before posting ResetTask makes the loop exit at
            // its next check instead of running further steps.
            case Ready:
                handler.removeCallbacks(timeoutTask);
                interruptWorker();
                handler.post(new ResetTask(this));
                break;
            case GettingDeviceInfo:
                handler.post(new GetDeviceInfoTask(this));
                // The timeout is armed only here, so it spans every later step until an end state
                // or Ready removes it.
                handler.postDelayed(timeoutTask, OVERTIME_MS);
                // Any previous worker is stopped before the new thread starts. The new thread is
                // published in workerThread before it starts and waits for the previous one to end.
                interruptWorker();
                Thread thread = new Thread(new SocketLoopTask(lastWorker));
                workerThread = thread;
                lastWorker = thread;
                thread.start();
                break;
            // When a worker step calls this itself, interruptWorker clears workerThread and flags
            // that same thread. The loop test then fails once the step returns, and the thread
            // leaves through finally, which closes the socket.
            case Success:
                handler.removeCallbacks(timeoutTask);
                interruptWorker();
                handler.post(new SuccessTask(this));
                break;
            case Fail:
                handler.removeCallbacks(timeoutTask);
                interruptWorker();
                handler.post(new FailTask(this));
                break;
            case OverTime:
                interruptWorker();
                handler.post(new OnTimeoutTask(this));
                break;
            case NoSupportAP:
                handler.removeCallbacks(timeoutTask);
                interruptWorker();
                handler.post(new NoPhoneApTask(this));
                break;
            default:
                break;
        }
    }

    public void reset() {
        setState(State.Ready);
    }

    public boolean isBusy() {
        return state != State.Ready &&
                state != State.Success &&
                state != State.Fail &&
                state != State.OverTime &&
                state != State.NoSupportAP;
    }

    /**
     * Runs on the Handler thread after OVERTIME_MS. The isBusy check leaves an end state that was
     * already reached in place, so a finished setup is not turned into OverTime.
     */
    private class TimeoutTask implements Runnable {

        @Override
        public void run() {
            if (isBusy()) {
                setState(State.OverTime);
            }
        }
    }

    private class SocketLoopTask implements Runnable {
        /**
         * The worker started just before this one. It is joined first so the two never use the
         * shared socket together.
         */
        private final Thread previous;

        SocketLoopTask(Thread previous) {
            this.previous = previous;
        }

        @Override
        public void run() {
            // The loop ends once workerThread no longer refers to this thread; the interrupt only
            // breaks a sleep.
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException ex) {
                    // Only interruptWorker interrupts a worker, and it does so after replacing or
                    // clearing workerThread. An interrupt here therefore means this thread was
                    // already superseded, and it exits without touching the socket.
                    return;
                }
            }
            try {
                while (workerThread == Thread.currentThread()) {
                    // A null socket means this is the first pass or the last step failed, so a new
                    // unconnected socket is made.
                    if (socket == null) {
                        socket = new Socket();
                    }
                    String ip = getWifiIp();
                    // getInetAddress is non-null only after a connect. If the target address from
                    // getWifiIp has changed since then, the old socket is dropped and a fresh one
                    // connects to the new address.
                    if (socket.getInetAddress() != null) {
                        if (!socket.getInetAddress().getHostAddress().equals(ip)) {
                            // wifi changed
                            try {
                                socket.close();
                                socket = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            socket = new Socket();
                        }
                    }
                    // Connects with a 2000 ms timeout. A closed socket left by an earlier worker
                    // also fails here and gets replaced.
                    if (!socket.isConnected() || socket.isClosed()) {
                        try {
                            Logger.d(TAG, "socket connecting");
                            socket.connect(new InetSocketAddress(ip, AP_PORT), 2000);
                        } catch (IOException e) {
                            Logger.e(TAG, "socket connect fail", e);

                            try {
                                socket.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            socket = null;
                            // Retries every 300 ms. This sleep, like the others in the steps, is
                            // where an interrupt from interruptWorker surfaces as
                            // InterruptedException and ends the thread.
                            Thread.sleep(300);
                            continue;
                        }
                    }
                    // Dispatches on the state as read now. Each step either advances the state
                    // through setState or returns leaving it unchanged, so the same step runs
                    // again on the next pass. Other states do nothing here.
                    switch (state) {
                        case GettingDeviceInfo:
                            getDeviceId();
                            break;
                        case Configuring:
                            if (wifiConfig.isPhoneAp()) {
                                configurePhoneAp();
                            } else {
                                if (isPhoneApSupported(ssid)) {
                                    configureDevice();
                                } else {
                                    configureOldDevice();
                                }
                            }
                            break;
                        case Configured:
                            queryConfigResult();
                            break;
                        case WaitingCloseAp:
                            checkApClosed();
                            break;
                        case SupportAP:
                            sendStartConnectPhoneAp();
                            break;
                        default:
                            break;
                    }
                }
            } catch (InterruptedException ex) {
                // The normal way out when a sleep or join is interrupted after setState has
                // replaced this worker.
                Logger.e(TAG, "device wifi thread interrupted.", ex);
            } finally {
                // The field is closed but left non-null. The next worker's connect on it fails,
                // and that failure path replaces it.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * An empty id is passed on as well, so Configuring is entered even when the reply was too
     * short.
     */
    private void onDeviceIdReceived(String deviceId) {
        this.deviceId = deviceId;
        setState(State.Configuring);
    }

    /**
     * Writes CMD_START_CONNECT and moves to Success without waiting for any reply. An IOException
     * drops the socket, so the loop reconnects and the SupportAP step sends again.
     */
    private void sendStartConnectPhoneAp() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(CMD_START_CONNECT.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write " + CMD_START_CONNECT);
            setState(State.Success);
        } catch (IOException ex) {
            Logger.e(TAG, "send start connect phone ap error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Sends CMD_CHECK_OK, waits 100 ms, then reads whatever has arrived. The state becomes Success
     * only when the reply ends with RESP_OK. An empty read or any other reply keeps
     * WaitingCloseAp, so the check repeats on the next pass.
     */
    private void checkApClosed() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(CMD_CHECK_OK.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write " + CMD_CHECK_OK);
            Thread.sleep(100);
            String resp = readResponse(inputStream);
            Logger.d(TAG, "resp:" + resp);
            if (resp.endsWith(RESP_OK)) {
                setState(State.Success);
            }
        } catch (IOException ex) {
            Logger.e(TAG, "close ap error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(100);
        }
    }

    /**
     * A reply ending in RESP_WAIT_CLOSE_AP moves to WaitingCloseAp, and one ending in RESP_FAIL
     * moves to Fail. Anything else, including an empty read after the 300 ms wait, keeps
     * Configured so the query repeats.
     */
    private void queryConfigResult() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(CMD_QUERY.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write " + CMD_QUERY);
            Thread.sleep(300);
            String resp = readResponse(inputStream);
            Logger.d(TAG, "resp:" + resp);
            if (resp.endsWith(RESP_WAIT_CLOSE_AP)) {
                setState(State.WaitingCloseAp);
            } else if (resp.endsWith(RESP_FAIL)) {
                setState(State.Fail);
            }
        } catch (IOException ex) {
            Logger.e(TAG, "query error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Clears workerThread before interrupting, so the loop's identity check fails even if the
     * interrupt lands outside a sleep. When no worker is set, it does nothing.
     */
    private void interruptWorker() {
        Thread thread = workerThread;
        workerThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Sends code 7 with the SSID from getSsidForNewDevice and the password, each in double quotes;
     * for example, network net with password pw gives 7:"net","pw". Only the code is logged. A
     * reply ending in RESP_OK moves to Configured, whose step polls queryConfigResult. Any other
     * reply keeps Configuring, and the command is resent on the next pass.
     */
    private void configureDevice() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            String command = String.format("7:\"%1$s\",\"%2$s\"", wifiConfig.getSsidForNewDevice(), wifiConfig.getPassword());
            outputStream.write(command.getBytes(StandardCharsets.UTF_8));
            // the command carries the wifi password, so only its code is logged
            Logger.d(TAG, "write 7");
            Thread.sleep(300);
            String resp = readResponse(inputStream);
            Logger.d(TAG, "resp:" + resp);
            if (resp.endsWith(RESP_OK)) {
                setState(State.Configured);
            }
        } catch (IOException ex) {
            Logger.e(TAG, "configure error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(300);
        }
    }


    /**
     * Sends code 2 with the SSID from getSsid and the password, then moves straight to Success
     * without reading any reply. Unlike the code 8 command, it has no trailing newline.
     */
    private void configureOldDevice() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            OutputStream outputStream = socket.getOutputStream();
            String command = String.format("2:\"%1$s\",\"%2$s\"", wifiConfig.getSsid(), wifiConfig.getPassword());
            outputStream.write(command.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write 2");
            setState(State.Success);
        } catch (IOException ex) {
            Logger.e(TAG, "configure old device error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Sends the code 8 line, waits 300 ms, sends CMD_GET_ID, then polls every 300 ms until at
     * least two characters have arrived. If the socket is found closed while polling, it returns
     * and leaves Configuring, so the next pass resends both commands.
     */
    private void configurePhoneAp() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            String command = String.format("8:\"%1$s\",\"%2$s\"\n", wifiConfig.getSsid(), wifiConfig.getPassword());
            outputStream.write(command.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write 8");
            Thread.sleep(300);
            outputStream.write(CMD_GET_ID.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write " + CMD_GET_ID + " after write 8");
            StringBuilder builder = new StringBuilder();
            // The loop has no limit of its own and ends only on a reply, a closed socket or an
            // interrupt during the sleep.
            while (builder.length() < 2) {
                Thread.sleep(300);
                if (!socket.isConnected() || socket.isClosed()) {
                    return;
                }
                builder.append(readResponse(inputStream));
            }
            Logger.d(TAG, "resp:" + builder.toString());
            // A reply starting with RESP_OK moves to SupportAP. Any other reply of two or more
            // characters moves to NoSupportAP, which ends the setup.
            if (builder.toString().startsWith(RESP_OK)) {
                setState(State.SupportAP);
            } else {
                setState(State.NoSupportAP);
            }
        } catch (IOException ex) {
            Logger.e(TAG, "configure phone ap error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Polls every 300 ms until at least one byte arrives, then reads the batch that is waiting and
     * encodes each byte as two lowercase hex digits.
     */
    private void getDeviceId() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(CMD_GET_ID.getBytes(StandardCharsets.UTF_8));
            Logger.d(TAG, "write " + CMD_GET_ID);
            String deviceId = "";
            StringBuilder respBuilder = new StringBuilder();
            while (respBuilder.length() <= 0) {
                Thread.sleep(300);
                if (!socket.isConnected() || socket.isClosed()) {
                    return;
                }
                if (inputStream.available() > 0) {
                    // Sized to the bytes available right now. The do-while keeps reading until
                    // that many have been taken or the stream ends.
                    byte[] bytes = new byte[inputStream.available()];
                    int totalSize = 0;
                    do {
                        int len = inputStream.read(bytes);
                        if (len == -1) {
                            break;
                        }
                        byte[] readBytes = new byte[len];
                        System.arraycopy(bytes, 0, readBytes, 0, len);
                        for (byte b : readBytes) {
                            respBuilder.append(String.format("%02x", b));
                        }
                        totalSize += len;
                    } while (totalSize < bytes.length);
                }
            }
            String resp = respBuilder.toString();
            Logger.d(TAG, "resp:" + resp);
            // Keeps only the last 16 hex characters, which are the last 8 bytes, uppercased. For
            // example, 10 bytes give 20 characters, and the first 4 are dropped. Fewer than 8
            // bytes yield an empty id.
            if (resp.length() >= 16) {
                resp = resp.substring(resp.length() - 16);
                deviceId = resp.toUpperCase();
            } else {
                deviceId = "";
            }
            onDeviceIdReceived(deviceId);
        } catch (IOException ex) {
            Logger.e(TAG, "get device id error", ex);

            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * On Android API levels above 16, WifiInfo.getSSID wraps UTF-8 names in double quotes, so one
     * surrounding pair is removed before comparing; "\"Net\"" becomes "Net".
     */
    public static String trimQuotes(String s) {
        if (s == null) {
            return null;
        }
        // A string of length 0 or 1 is returned as is. A lone quote character would otherwise pass
        // both checks below, and substring(1, 0) would throw.
        if (Build.VERSION.SDK_INT <= 16 || s.length() <= 1) {
            return s;
        }
        if (s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /**
     * Both sides pass through trimQuotes, so a quoted system value matches the stored name. A null
     * WifiInfo or null SSID gives false.
     */
    private boolean isConnectedToSsid(WifiInfo wifiInfo) {
        String currentSsid = null;
        if (wifiInfo != null) {
            currentSsid = trimQuotes(wifiInfo.getSSID());
        }
        String targetSsid = trimQuotes(ssid);
        return currentSsid != null && currentSsid.equals(targetSsid);
    }

    private String ipToString(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append((ip & 0x000000ff)).append(".");
        sb.append((ip >> 8) & 0x000000ff).append(".");
        sb.append((ip >> 16) & 0x000000ff).append(".1");
        return sb.toString();
    }

    /**
     * Never blocks when nothing is waiting. With available() at 0 it returns an empty string,
     * which the callers treat as no answer yet and poll again.
     */
    private String readResponse(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (inputStream.available() > 0) {
            byte[] bytes = new byte[inputStream.available()];
            int totalSize = 0;
            do {
                int len = inputStream.read(bytes);
                if (len == -1) {
                    break;
                }
                byte[] readBytes = new byte[len];
                System.arraycopy(bytes, 0, readBytes, 0, len);
                sb.append(new String(readBytes, StandardCharsets.UTF_8));
                totalSize += len;
            } while (totalSize < bytes.length);
        }
        return sb.toString();
    }

    /**
     * Targets the .1 address of the phone's current subnet only while the phone is on the device
     * SSID and has a nonzero address; otherwise it returns DEFAULT_AP_IP. The loop calls it on
     * every pass, so a network change is picked up on the next iteration.
     */
    private String getWifiIp() {
        WifiManager wifiManager = (WifiManager) AppContext.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (isConnectedToSsid(wifiInfo)) {
            int ip = wifiInfo.getIpAddress();
            String result = ipToString(ip);
            if (ip != 0) {
                return result;
            }
        }
        return DEFAULT_AP_IP;
    }

}
