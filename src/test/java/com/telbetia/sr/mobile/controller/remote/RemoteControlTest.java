/*
 * Tests the link to a remote device in two steps: DeviceFinder.parseAnswer turns a discovery reply
 * into a RemoteDeviceInfo, and VoiceRemote opens a socket to that device, writes framed commands
 * and reports through a listener. A loopback ServerSocket takes the device's side, so the test
 * reads the exact bytes sent and can close the socket to cause a loss. Listener calls are recorded
 * as strings in events, and awaitEvent polls for one while idling the main looper.
 */
package com.telbetia.sr.mobile.controller.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Discovery answers and the command connection to a device, as the remote screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /**
     * Listener calls in the order heard, such as "connected", "end" and "error " plus the code.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Only onError, onConnected and onEnd are recorded; the rest do nothing.
     */
    private final VoiceRemote.VoiceRemoteListener listener = new VoiceRemote.VoiceRemoteListener() {
        @Override public void onRec() { }
        @Override public void onVolume(int volume) { }
        @Override public void onRecognizing() { }
        @Override public void onError(int code, String message) { events.add("error " + code); }
        @Override public void onConnected() { events.add("connected"); }
        @Override public void onEnd() { events.add("end"); }
    };

    @After
    public void tearDown() {
        // Drops any connection a test left open, since VoiceRemote's connection is reached through
        // static calls and would otherwise outlive the test.
        VoiceRemote.disconnect();
    }

    @Test
    public void discoveryAnswerGivesDeviceAndRequestEchoIsIgnored() {
        byte[] answer = "{\"type\":\"remote_device\",\"name\":\"tv\",\"port\":18601}".getBytes(StandardCharsets.UTF_8);
        // The device's IP comes from the sender address passed in, since the JSON carries only
        // type, name and port.
        RemoteDeviceInfo device = DeviceFinder.parseAnswer(answer, answer.length, "192.0.2.7");
        assertNotNull(device);
        assertEquals("192.0.2.7", device.getIp());
        assertEquals(18601, device.getPort());

        // The finder's own request text, received back, gives null rather than a device.
        byte[] echo = DeviceFinder.REQUEST.getBytes(StandardCharsets.UTF_8);
        assertNull(DeviceFinder.parseAnswer(echo, echo.length, "192.0.2.8"));
    }

    @Test
    public void keyIsFramedToDeviceAndDeviceDropIsReportedAsLost() throws Exception {
        // Port 0 on loopback with a backlog of 1; accept gives up after 5 seconds.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            RemoteDeviceInfo device = new RemoteDeviceInfo("tv", "127.0.0.1", server.getLocalPort());
            VoiceRemote.connect(RuntimeEnvironment.getApplication(), device, listener);
            try (Socket deviceSide = server.accept()) {
                deviceSide.setSoTimeout(5000);
                awaitEvent("connected");
                assertEquals(device, VoiceRemote.getConnectedDevice());

                VoiceRemote.sendKey(KeyEvent.KEYCODE_DPAD_UP);
                DataInputStream in = new DataInputStream(deviceSide.getInputStream());
                // A key frame is a type byte, then a 4-byte big-endian length of 4, then the key
                // code as a 4-byte int.
                assertEquals(VoiceRemote.FRAME_KEY, in.readUnsignedByte());
                assertEquals(4, in.readInt());
                assertEquals(KeyEvent.KEYCODE_DPAD_UP, in.readInt());

                // A voice-end frame with length 0 and no payload, sent from the device side,
                // reaches the listener as onEnd.
                deviceSide.getOutputStream().write(new byte[]{VoiceRemote.FRAME_VOICE_END, 0, 0, 0, 0});
                awaitEvent("end");
            }
            // Leaving the try closed the device socket; VoiceRemote reports ERROR_CONNECTION_LOST
            // and then has no connected device.
            awaitEvent("error " + VoiceRemote.ERROR_CONNECTION_LOST);
            assertNull(VoiceRemote.getConnectedDevice());
        }
    }

    private void awaitEvent(String event) throws InterruptedException {
        // Waits up to 5 seconds, idling the main looper between checks, and fails listing the
        // events seen so far.
        long deadline = System.currentTimeMillis() + 5000;
        while (!events.contains(event) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }
}
