/*
 * Exercises JCClient, JCMediaDevice and JCCall under Robolectric, with one Recorder registered as
 * the callback of all three, so login and call-item events land in one ordered list. setUp creates
 * them in a fixed order, each taking what was built before it, and limits the engine to one call.
 * tearDown destroys them in reverse order. After each action, the tests idle the main looper
 * before reading the log, so callbacks queued there have run. One test signs in, places a call,
 * mutes it, is refused a second call and hangs up; the other calls without signing in.
 */
package com.zenrimex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A call placed through JCCall and the SDK's MtcCallEngine on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallEngineTest {
    /** Records what the app's call controller is told. */
    private static class Recorder implements JCClientCallback, JCMediaDeviceCallback, JCCallCallback {
        /**
         * Ordered log that the tests compare whole. Only login, call add and remove, and state
         * changes are logged; every other callback is empty.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onClientStateChange(int newState, int oldState) { }
        @Override public void onLogin(boolean result, int reason) { events.add("login " + result); }
        @Override public void onLogout(int reason) { }
        @Override public void onServerMessageReceive(String from, String method, String body) { }
        @Override public void onOnlineMessageSendResult(int cookie, boolean result) { }
        @Override public void onOnlineMessageReceive(String userId, String content) { }
        @Override public void onCameraUpdate() { }
        @Override public void onAudioOutputTypeChange(int audioOutputType) { }
        @Override public void onRenderReceived(JCMediaDeviceVideoCanvas canvas) { }
        @Override public void onRenderStart(JCMediaDeviceVideoCanvas canvas) { }
        @Override public void onAudioError(boolean hasError) { }
        @Override public void onAudioResume() { }
        @Override public void onNeedKeyFrame() { }
        @Override public void onVideoError(JCMediaDeviceVideoCanvas canvas) { }

        /**
         * Gives entries such as "add 1 state 0", the form the first test expects for its outgoing
         * call.
         */
        @Override
        public void onCallItemAdd(JCCallItem item) {
            events.add("add " + item.getDirection() + " state " + item.getState());
        }

        @Override
        public void onCallItemRemove(JCCallItem item, int reason, String description) {
            events.add("remove " + reason + " " + description);
        }

        /**
         * Updates that do not flag a state change are dropped, so the expected list holds only
         * state steps.
         */
        @Override
        public void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam) {
            if (changeParam.state) {
                events.add("state " + item.getState());
            }
        }

        @Override public void onMessageReceive(String type, String content, JCCallItem item) { }
        @Override public void onMissedCallItem(JCCallItem item) { }
        @Override public void onDtmfReceived(JCCallItem item, int value) { }
        @Override public void onEarlyMediaReceived(JCCallItem item) { }
        @Override public void onSipRingInfoReceived(JCCallItem item, String info) { }
    }

    private final Recorder recorder = new Recorder();
    private JCClient client;
    private JCCall call;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Joined as CallController.initCyvabexSdk joins them.
        client = JCClient.create(context, "app-key", recorder, new JCClient.CreateParam(context));
        // The call engine is built on both the client and this media device, so the order of
        // creation matters.
        JCMediaDevice mediaDevice = JCMediaDevice.create(client, recorder);
        call = JCCall.create(client, mediaDevice, recorder);
        // This limit of one is why the second call in the first test is refused while the first is
        // still held.
        call.maxCallNum = 1;
        call.updateMediaConfig(MediaConfig.generateByMode(2));
    }

    @After
    public void tearDown() {
        // Reverse of creation: call first, client last.
        JCCall.destroy();
        JCMediaDevice.destroy();
        JCClient.destroy();
    }

    /**
     * Runs everything queued on the main looper that is due now, without moving the clock on.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placedCallGoesThroughStatesAndEnds() {
        // The login result and the state read after idling are both checked; the state must be 3.
        assertTrue(client.login("wia42", "token", new LoginParam()));
        idle();
        assertEquals(3, client.getState());

        assertTrue(call.call("wid1196001", true, new JCCall.CallParam("{}", "ticket")));
        idle();
        // The active item read after idling must carry the callee id and the video upload flag.
        JCCallItem item = call.getActiveCallItem();
        assertEquals("wid1196001", item.getUserId());
        assertTrue(item.getUploadVideoStreamOther());

        // The mute is read back from the item at once, with no idle in between.
        assertTrue(call.muteMicrophone(item, true));
        assertTrue(item.getMicrophoneMute());
        // A second call is refused while one is held (maxCallNum 1).
        assertFalse(call.call("wid1196002", false, null));

        // After idling, the log holds the whole life: sign-in, item added in state 0, states 1 to
        // 3, then removal with reason 0 and the text passed here.
        assertTrue(call.term(item, 0, "hangup"));
        idle();
        assertEquals(List.of("login true", "add 1 state 0", "state 1", "state 2", "state 3", "remove 0 hangup"),
                recorder.events);
        assertNull(call.getActiveCallItem());
        // The ended call is gone from the engine too.
        assertFalse(call.term(item, 0, ""));
    }

    @Test
    public void callIsRefusedWhenNotSignedIn() {
        // Without a login, call returns false, and nothing at all is logged even after idling.
        assertFalse(call.call("wid1196001", false, new JCCall.CallParam("{}", "ticket")));
        idle();
        assertTrue(recorder.events.isEmpty());
        assertNull(call.getActiveCallItem());
    }
}
