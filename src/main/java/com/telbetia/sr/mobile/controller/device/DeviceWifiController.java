/*
 * Provisions a device's Wi-Fi over a TCP connection to the gateway of the phone's current network.
 * start records the target SSID, the device info object and the listener, then enters
 * GettingDeviceInfo, which arms a timeout and launches a worker thread. The worker reconnects as
 * needed and on each pass runs the step for the current state. Each step writes a short text
 * command, reads the reply and calls setState to advance, so the state field links the worker, the
 * timeout task and reset. Terminal states stop the worker and post the matching listener callback
 * through the handler.
 */
package com.telbetia.sr.mobile.controller.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.obsalin.android.common.request.HttpClient;
import com.telbetia.sr.mobile.controller.log.WifiLogReporter;
import com.telbetia.sr.mobile.framework.AppManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import javax.net.SocketFactory;

public class DeviceWifiController {
    private static final String TAG = "DeviceWifiController";
    /**
     * Fallback host when the phone is not on the target network or has no IPv4 address yet; see
     * getGatewayIp.
     */
    private static final String DEFAULT_GATEWAY_IP = "192.168.1.1";
    private static final int DEVICE_PORT = 65534;

    /**
     * Protocol strings: some are commands written as UTF-8 text, the others are matched against
     * the end or start of replies; value holds the exact text sent or expected.
     */
    private enum DeviceResponse {
        CODE_0("0"),
        CMD_GET_DEVICE_ID("3"),
        CMD_QUERY_STATE("5"),

        CMD_CLOSE_AP("6"),
        RESP_OK("OK"),
        CODE_99("99"),
        CODE_100("100"),
        CODE_WAIT_CLOSE_AP("101"),
        CODE_FAIL("102"),
        CMD_START_CONNECT("9"),
        ;

        private final String value;

        DeviceResponse(String value) {
            this.value = value;
        }
    }
    /**
     * 60*1000*10 is 600 000, and dividing by 6 gives 100 000 ms, so the whole exchange has 100
     * seconds before TimeoutTask reports OverTime.
     */
    private static final long AP_TIMEOUT_MS = 60*1000*10/6;

    /**
     * Ready, Success, Fail, OverTime and NoSupportAP are the idle states per isBusy;
     * GettingDeviceInfo, Configuring, Configured, WaitingCloseAp and SupportAP each map to one
     * worker step.
     */
    public enum State {
        Ready, GettingDeviceInfo, Configuring, Configured,
        WaitingCloseAp,
        SupportAP,
        Success, Fail, OverTime,
        NoSupportAP
    }

    /**
     * Every callback is posted through the handler, so it runs on the handler's Looper thread and
     * not on the worker thread.
     */
    public interface DeviceWifiListener {
        void onStart();
        void onFail();
        void onCancel();
        void onSuccess(String deviceId);
        void onTimeout();
        void onNoSupportAp();
    }

    private String targetSsid;
    private WifiInfo2 deviceInfo;
    private DeviceWifiListener listener;
    private State state = State.Ready;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this controller,
     * so construction must happen on a thread that has one.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel a pending timeout before a new one
     * is scheduled.
     */
    private TimeoutTask timeoutTask = new TimeoutTask();
    private String deviceId;

    private SocketFactory socketFactory;
    private Socket socket;
    /**
     * A worker keeps looping only while this still points at its own thread; volatile so the null
     * written by stopWorkerThread on another thread is seen by the loop.
     */
    private volatile Thread workerThread;
    /**
     * The last thread started, handed to the next WorkerTask so it can join it; unlike
     * workerThread it is not cleared on stop.
     */
    private Thread lastWorker;

    /**
     * Runs on the handler thread after AP_TIMEOUT_MS; if the exchange already ended, the isBusy
     * check makes it a no-op.
     */
    private class TimeoutTask implements Runnable {
        @Override
        public void run() {
            if (isBusy()) {
                setState(State.OverTime);
            }
        }
    }

    private class WorkerTask implements Runnable {
        private final Thread previous;

        WorkerTask(Thread previous) {
            this.previous = previous;
        }

        @Override
        public void run() {
            // Stopping clears this field and interrupts the thread, which ends the loop on the
            // next check or through InterruptedException. The previous worker ends first, so two
            // workers never share the socket.
            if (previous != null) {
                // An interrupt while waiting means this worker was itself stopped before it began,
                // so it exits without touching the socket.
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    return;
                }
            }
            try {
                while (workerThread == Thread.currentThread()) {
                    // The socket is created lazily and again after any step nulls it on error; an
                    // injected factory, when set, is used instead of a plain Socket.
                    if (socket == null) {
                        if (socketFactory != null) {
                            socket = socketFactory.createSocket();
                        } else {
                            socket = new Socket();
                        }
                    }

                    // Resolved on every pass, so a change of network between passes is caught by
                    // the check below.
                    String host = getGatewayIp();
                    // Reconnect if the socket was bound to another gateway
                    if (socket.getInetAddress()!=null
                            && !socket.getInetAddress().getHostAddress().equals(host)) {
                        try {
                            socket.close();
                            socket = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (socketFactory != null) {
                            socket = socketFactory.createSocket();
                        } else {
                            socket = new Socket();
                        }
                    }

                    // Connect attempts time out after 2000 ms; on failure the socket is discarded,
                    // the worker waits 300 ms and starts the pass again, retrying until stopped.
                    if (!socket.isConnected() || socket.isClosed()) {
                        try {
                            WifiLogReporter.info(TAG, "socket connecting");
                            socket.connect(new InetSocketAddress(host, DEVICE_PORT),2000);
                        } catch (IOException e) {
                            WifiLogReporter.error(TAG, "socket connect fail", e);
                            try {
                                socket.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            socket = null;
                            Thread.sleep(300);
                            continue;
                        }
                    }

                    // Each step performs one exchange and returns. States without a case here are
                    // the ones whose setState branch calls stopWorkerThread, so the loop ends. A
                    // step that does not change the state is simply repeated on the next pass.
                    switch (state) {
                        case GettingDeviceInfo:
                            readDeviceId();
                            break;
                        case Configuring:
                            // Phone-AP credentials take their own path; otherwise
                            // needsLegacyConfig picks between the command-7 exchange, which is
                            // followed by state polling, and the command-2 write, which succeeds
                            // at once.
                            if (deviceInfo.isPhoneAp()) {
                                sendConfigWithPhoneAp();
                            } else {
                                if (needsLegacyConfig(targetSsid)) {
                                    sendConfig();
                                } else {
                                    sendConfigOld();
                                }
                            }
                            break;
                        case Configured:
                            queryApState();
                            break;
                        case WaitingCloseAp:
                            closeAp();
                            break;
                        case SupportAP:
                            sendStartConnect();
                            break;
                    }
                }
            } catch (InterruptedException e) {
                WifiLogReporter.error(TAG, "device wifi thread interrupted.", e);
            } catch (IOException e) {
                WifiLogReporter.error(TAG, "device wifi io exception.", e);
            } finally {
                // Runs on every exit path, so a stopped worker never leaves its connection open.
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
     * Sends command 3, then polls every 300 ms until bytes arrive and hex-encodes them. On success
     * it stores the id and advances to Configuring. If the socket drops it returns with the state
     * unchanged, so the next pass reconnects and asks again.
     */
    private void readDeviceId() throws InterruptedException {
        try {

            // The 100 ms read timeout turns the blocking probe read below into a short wait
            // instead of a hang.
            socket.setSoTimeout(100);
            // Pushback lets a probe byte that was read while nothing was available go back into
            // the stream, so the next poll counts it in available().
            PushbackInputStream is = new PushbackInputStream(socket.getInputStream());
            OutputStream os = socket.getOutputStream();
            os.write(DeviceResponse.CMD_GET_DEVICE_ID.value.getBytes(StandardCharsets.UTF_8));

            WifiLogReporter.info(TAG, "write "+DeviceResponse.CMD_GET_DEVICE_ID.value);
            String respString = "";
            while (respString.length()<=0) {
                Thread.sleep(300);
                if (socket.isConnected() && !socket.isClosed()) {
                    if (is.available() > 0) {
                        // The buffer is sized to what is available at this moment, and the loop
                        // stops once that many bytes are collected; later bytes wait for a later
                        // poll.
                        int length = is.available();
                        byte[] bytes = new byte[length];
                        int len = 0, total = 0;
                        do {
                            len = is.read(bytes);
                            if (len==-1)
                                break;
                            byte[] newBytes = new byte[len];
                            System.arraycopy(bytes, 0, newBytes, 0, len);
                            for (byte b : newBytes) {
                                // Each byte becomes two lowercase hex digits, e.g. bytes 0x0A and
                                // 0xFF give "0aff", so the string is twice as long as the byte
                                // count.
                                respString += String.format("%02x", b);
                            }
                            total += len;
                        } while (total<length);
                    } else {
                        try {
                            // A read that reaches the end of the stream means the device closed the connection
                            int first = is.read();
                            if (first == -1) {
                                throw new IOException("device closed the connection");
                            }
                            is.unread(first);
                        } catch (SocketTimeoutException e) {
                            // nothing has arrived yet
                        }
                    }
                }else {
                    return;
                }
            }
            WifiLogReporter.info(TAG, "resp:"+respString);
            // The device id is the last 16 hex characters; shorter responses give an empty id
            if (respString.length()>=16) {
                // E.g. a 10-byte reply gives 20 hex characters; the first 4 are dropped and the
                // last 16, the final 8 bytes, are uppercased.
                respString = respString.substring(respString.length()-16).toUpperCase();
            } else {
                respString = "";
            }
            onDeviceIdReceived(respString);
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "get device id error", e);
            // Dropping the socket makes the worker loop open a fresh connection and retry this
            // same step after the pause; the other steps handle errors the same way.
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Sends command 5 and checks what has arrived after 300 ms. A reply ending in the wait-close
     * code moves to WaitingCloseAp, one ending in the fail code moves to Fail, and anything else,
     * including no reply yet, keeps Configured so the loop queries again.
     */
    private void queryApState() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            os.write(DeviceResponse.CMD_QUERY_STATE.value.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write "+DeviceResponse.CMD_QUERY_STATE.value);
            Thread.sleep(300);
            String resp = readResponse(is);
            WifiLogReporter.info(TAG, "resp:"+resp);
            // Matching on the suffix means bytes still buffered from an earlier reply, ahead of
            // the code, do not stop it being recognised.
            if (resp.endsWith(DeviceResponse.CODE_WAIT_CLOSE_AP.value)) {
                setState(State.WaitingCloseAp);
            } else if (resp.endsWith(DeviceResponse.CODE_FAIL.value)) {
                setState(State.Fail);
            }
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "query error", e);
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Reads only what available() reports right now and decodes it as UTF-8; it returns an empty
     * string when nothing has arrived, which callers treat as no answer yet.
     */
    private String readResponse(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (is.available() > 0) {
            int length = is.available();
            byte[] bytes = new byte[length];
            int len = 0, total = 0;
            do {
                len = is.read(bytes);
                if (len==-1)
                    break;
                byte[] newBytes = new byte[len];
                System.arraycopy(bytes, 0, newBytes, 0, len);
                sb.append(new String(newBytes, StandardCharsets.UTF_8));
                total += len;
            } while (total<length);
        }

        return sb.toString();
    }

    /**
     * The id is kept for the later onSuccess callback, and the state change makes the next worker
     * pass send the configuration.
     */
    private void onDeviceIdReceived(String deviceId) {
        this.deviceId = deviceId;
        setState(State.Configuring);
    }

    /**
     * Writes command 9 and reports Success without waiting for a reply.
     */
    private void sendStartConnect() throws InterruptedException {

        try {
            socket.setSoTimeout(100);
            OutputStream os = socket.getOutputStream();
            String content = DeviceResponse.CMD_START_CONNECT.value;
            os.write(content.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write "+DeviceResponse.CMD_START_CONNECT.value);
            setState(State.Success);
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "send start connect phone ap error", e);
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Sends command 6. Only a reply ending in OK moves to Success; otherwise the state stays
     * WaitingCloseAp and the command is resent on the next pass.
     */
    private void closeAp() throws InterruptedException {
        try {
            socket.setSoTimeout(100);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            os.write(DeviceResponse.CMD_CLOSE_AP.value.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write "+DeviceResponse.CMD_CLOSE_AP.value);
            Thread.sleep(100);
            String resp = readResponse(is);
            WifiLogReporter.info(TAG, "resp:"+resp);
            if (resp.endsWith(DeviceResponse.RESP_OK.value)) {
                setState(State.Success);
            }
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "close ap error", e);
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(100);
        }

    }

    private void sendConfig() throws InterruptedException {

        try {
            socket.setSoTimeout(100);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            // E.g. BSSID aa:bb and password pw produce 7:"aa:bb","pw"; the values are inserted as
            // they are, with no escaping of quotes.
            String content = String.format("7:\"%1$s\",\"%2$s\"",
                    deviceInfo.getBssid(), deviceInfo.getPassword());
            os.write(content.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write 7");
            Thread.sleep(300);
            String resp = readResponse(is);
            WifiLogReporter.info(TAG, "resp:"+resp);
            // Without OK the state stays Configuring, and the whole configuration is written again
            // on the next pass.
            if (resp.endsWith(DeviceResponse.RESP_OK.value)) {
                setState(State.Configured);
            }
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "configure error", e);
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Command 2 carries the SSID and password. No reply is read, so Success only means the write
     * completed.
     */
    private void sendConfigOld() throws InterruptedException {

        try {
            socket.setSoTimeout(100);
            OutputStream os = socket.getOutputStream();
            String content = String.format("2:\"%1$s\",\"%2$s\"",
                    deviceInfo.getSsid(), deviceInfo.getPassword());
            os.write(content.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write 2");
            setState(State.Success);
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "configure old device error", e);
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    private void sendConfigWithPhoneAp() throws InterruptedException {

        try {
            socket.setSoTimeout(100);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            // Unlike commands 2 and 7, this one ends with a newline.
            String content = String.format("8:\"%1$s\",\"%2$s\"\n",
                    deviceInfo.getSsid(), deviceInfo.getPassword());

            os.write(content.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write 8");
            Thread.sleep(300);
            // The id command follows the credentials, and the reply to this pair decides whether
            // the device supports the phone-AP path.
            os.write(DeviceResponse.CMD_GET_DEVICE_ID.value.getBytes(StandardCharsets.UTF_8));
            WifiLogReporter.info(TAG, "write "+DeviceResponse.CMD_GET_DEVICE_ID.value+" after write 8");
            StringBuilder sb = new StringBuilder();
            // Polls every 300 ms until at least two characters, the length of OK, have arrived. If
            // the socket closes meanwhile it returns, and the loop redoes this step from the
            // credentials onward.
            while (sb.length() < 2) {
                Thread.sleep(300);
                if (socket.isConnected() && !socket.isClosed()) {
                    sb.append(readResponse(is));
                } else {
                    return;
                }
            }
            WifiLogReporter.info(TAG, "resp:" + sb.toString());
            // A prefix match: e.g. "OK..." gives SupportAP, and any other reply of two or more
            // characters gives NoSupportAP, which ends the exchange.
            if (sb.toString().startsWith("OK")) {
                setState(State.SupportAP);
            } else {
                setState(State.NoSupportAP);
            }
        } catch (IOException e) {
            WifiLogReporter.error(TAG, "configure phone ap error", e);
            try {
                socket.close();
                socket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Thread.sleep(300);
        }
    }

    /**
     * Clears workerThread before interrupting, so the loop condition fails even if the interrupt
     * is absorbed inside a blocking call. When called from the worker itself it interrupts its own
     * thread, which ends it at the next sleep or loop check.
     */
    private void stopWorkerThread() {
        Thread thread = this.workerThread;
        workerThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Synchronized so the worker, the timeout task and callers of start or reset apply transitions
     * one at a time. States without a case only record the new value, and the worker picks it up
     * on its next pass.
     */
    private synchronized void setState(final State state) {
        WifiLogReporter.info(TAG, String.format("Change state from %1$s to %2$s", this.state.toString(), state.toString()));
        this.state = state;

        switch (state) {
            case Ready:
                handler.removeCallbacks(timeoutTask);
                stopWorkerThread();
                // Listener calls are posted rather than made directly, so they run on the
                // handler's thread and outside this lock.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });

                break;
            case GettingDeviceInfo:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                // Removed first so a restart does not leave an earlier timeout pending beside the
                // new one.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, AP_TIMEOUT_MS);

                // Any earlier worker is stopped before a new one starts, so a repeated start
                // never leaves two threads sharing the socket.
                stopWorkerThread();
                // Passing lastWorker makes the new thread join the stopped one before it touches
                // the shared socket.
                Thread thread = new Thread(new WorkerTask(lastWorker));
                workerThread = thread;
                lastWorker = thread;
                thread.start();
                break;
            case OverTime:
                // The timeout callback is not removed here because OverTime is set by that
                // callback as it runs.
                stopWorkerThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
                break;
            case Success:
                handler.removeCallbacks(timeoutTask);
                stopWorkerThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(deviceId);
                    }
                });
                break;
            case Fail:
                handler.removeCallbacks(timeoutTask);
                stopWorkerThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
                break;

            case NoSupportAP:
                handler.removeCallbacks(timeoutTask);
                stopWorkerThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNoSupportAp();
                    }
                });
                break;
        }
    }

    private String getGatewayIp() {
        // The phone's current connection is read on each call, so the host follows the network the
        // phone is on at that moment.
        WifiManager wm = (WifiManager)AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo tWifiInfo = wm.getConnectionInfo();
        String ip = DEFAULT_GATEWAY_IP;
        // The phone's own address is used only on the target SSID; a zero address, meaning none is
        // assigned yet, falls back to the default.
        if (isTargetSsid(tWifiInfo)) {
            int ipAddress = tWifiInfo.getIpAddress();
            ip = intToIp(ipAddress);
            if (ipAddress == 0) {
                ip = DEFAULT_GATEWAY_IP;
            }
        }

        return HttpClient.deviceHost(ip);
    }

    // Builds the x.y.z.1 gateway address from the phone's IPv4 address
    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + ".1";
    }

    /**
     * True only for one of two fixed prefixes, matched case-insensitively, followed by "-A" and
     * three hex digits; that A must be uppercase. Null gives false.
     */
    public static boolean isObsalinAName(String name) {
        if (name == null) return false;
        if (name.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-A[0-9a-fA-F]{3}$")) {
            return true;
        }
        if (name.matches("^[Hh][Ii][Pp][Aa][Nn][Dd][Aa]-A[0-9a-fA-F]{3}$")) {
            return true;
        }
        return false;
    }

    /**
     * Both names go through stripQuotes, so a quoted SSID from WifiInfo equals an unquoted target;
     * a null WifiInfo or SSID gives false.
     */
    private boolean isTargetSsid(WifiInfo tWifiInfo) {
        if (tWifiInfo != null) {
            String ssid = stripQuotes(tWifiInfo.getSSID());
            String target = stripQuotes(targetSsid);
            if (ssid != null && ssid.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts either prefix followed by a dash and four hex digits. Only the first prefix may also
     * carry a dash and four decimal digits, e.g. a name ending in -1a2B-0042.
     */
    public static boolean isDeviceSsid(String ssid) {
        if (ssid == null) return false;
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-[0-9a-fA-F]{4}(-[0-9]{4})?$")) {
            return true;
        }
        if (ssid.matches("^[Hh][Ii][Pp][Aa][Nn][Dd][Aa]-[0-9a-fA-F]{4}$")) {
            return true;
        }
        return false;
    }

    /**
     * Matches only the first prefix with the four-digit suffix required, the names that
     * isDeviceSsid accepts but isDeviceSsidShort rejects.
     */
    public static boolean isObsalinSsidWithSuffix(String ssid) {
        if (ssid == null) return false;
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-[0-9a-fA-F]{4}-[0-9]{4}$")) {
            return true;
        }
        return false;
    }

    /**
     * Same as isDeviceSsid without the optional suffix.
     */
    public static boolean isDeviceSsidShort(String ssid) {
        if (ssid == null) return false;
        if (ssid.matches("^[Tt][Oo][Yy][Cc][Ll][Oo][Uu][Dd]-[0-9a-fA-F]{4}$")) {
            return true;
        }
        if (ssid.matches("^[Hh][Ii][Pp][Aa][Nn][Dd][Aa]-[0-9a-fA-F]{4}$")) {
            return true;
        }
        return false;
    }

    /**
     * Above API 16, WifiInfo.getSSID wraps UTF-8 names in double quotes. One surrounding pair is
     * removed, e.g. "Home" becomes Home. A lone quote character (length 1) is returned unchanged,
     * as are names on older API levels.
     */
    public static String stripQuotes(String ssid) {
        if (ssid == null) return null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ssid.length() > 1
                && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean needsLegacyConfig(String ssid) {
        return false;
    }

    public void setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    /**
     * The fields are assigned before the state change because the worker thread started by
     * setState reads them. Calling start again while busy stops the running worker and begins a
     * new exchange.
     */
    public void start(String targetSsid, WifiInfo2 deviceInfo, DeviceWifiListener listener) {
        this.targetSsid = targetSsid;
        this.deviceInfo = deviceInfo;
        this.listener = listener;

        setState(State.GettingDeviceInfo);
    }

    public boolean isBusy() {
        return !(state == State.Ready
                || state == State.Success
                || state == State.Fail
                || state == State.OverTime
                || state == State.NoSupportAP);
    }

    /**
     * Moves to Ready, which cancels the timeout, stops the worker and posts onCancel even if
     * nothing was running.
     */
    public void reset() {
        setState(State.Ready);
    }

    /**
     * Skips the onCancel callback when no exchange is active.
     */
    public void resetIfBusy() {
        if (isBusy()) {
            reset();
        }
    }
}
