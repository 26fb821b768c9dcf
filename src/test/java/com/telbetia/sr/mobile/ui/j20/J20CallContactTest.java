package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.zenrimex.cloud.JCCallItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import standin.CallCwJ20;

/** The J20's interaction tab: its socket, calls to and from the J20, and its contacts. */
@RunWith(RobolectricTestRunner.class)
public class J20CallContactTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        shadowOf(flow.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Home with a bound J20: its socket opens, and the cloud reports the J20 online. */
    private MainActivity j20Home(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1235");
        await("socket open", () -> AppManager.getInstance().getJ20Controller().isWebSocketConnected());
        await("J20 online", () -> AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        return main;
    }

    /** Interaction tab → video call while not signed in to the call service: it signs in, and says to try again. */
    private void signInByAFirstCall(MainActivity main) throws Exception {
        click(main.findViewById(R.id.cl_video_call));
        assertEquals(main.getString(R.string.error_network), AppFlow.messageOf(ShadowDialog.getLatestDialog()));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
    }

    private static JCCallItem activeCall() {
        return AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
    }

    /** The J20 rings its family (the stand-in's path, as the device would): the socket's incoming_call shows the incoming call screen. */
    @Test
    public void anIncomingCallFromTheSocketShowsTheCallScreen() throws Exception {
        MainActivity main = j20Home("13829000101");
        signInByAFirstCall(main);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        try (InputStream ignored = new URL(System.getProperty("sr.server") + "/standin/j20_call?device_id=" + deviceId).openStream()) {
            // the J20 rings
        }
        Intent intent = flow.awaitStarted(J20CallActivity.class);
        assertEquals(0, intent.getIntExtra("INTENT_KEY_TYPE", -1));
        assertEquals(deviceId, intent.getStringExtra("INTENT_KEY_DEVICE_ID"));
        String videoId = intent.getStringExtra("INTENT_KEY_VIDEO_ID");
        assertEquals("ringing", CallCwJ20.j20Calls(flow.server).get(videoId));
        J20CallActivity call = Robolectric.buildActivity(J20CallActivity.class, intent).setup().get();
        assertTrue(call.findViewById(R.id.layout_incoming_actions).isShown());

        click(call.findViewById(R.id.iv_reject_call));
        await("call rejected", () -> "rejected".equals(CallCwJ20.j20Calls(flow.server).get(videoId)));
    }

    /** Interaction tab → video call: the aviot service gives the call its video id, the J20 answers, the call talks; hanging up ends it there. */
    @Test
    public void aVideoCallToTheJ20TalksAndHangsUp() throws Exception {
        MainActivity main = j20Home("13829000102");
        signInByAFirstCall(main);
        click(main.findViewById(R.id.cl_video_call));
        Intent intent = flow.awaitStarted(J20CallActivity.class);
        assertEquals(1, intent.getIntExtra("INTENT_KEY_TYPE", -1));
        J20CallActivity call = Robolectric.buildActivity(J20CallActivity.class, intent).setup().get();
        await("talking", () -> activeCall() != null && activeCall().getState() == 3);
        Map<String, String> calls = CallCwJ20.j20Calls(flow.server);
        assertEquals(1, calls.size());
        String videoId = calls.keySet().iterator().next();
        assertEquals("talking", calls.get(videoId));

        click(call.findViewById(call.findViewById(R.id.iv_video_term_call).isShown() ? R.id.iv_video_term_call : R.id.iv_term_call));
        await("hung up", () -> "ended".equals(CallCwJ20.j20Calls(flow.server).get(videoId)));
        await("call screen closed", call::isFinishing);
    }

    /** Interaction tab → contacts: the J20's family members are its contacts, the account among them. */
    @Test
    public void theContactsListTheFamily() throws Exception {
        MainActivity main = j20Home("13829000103");
        click(main.findViewById(R.id.cl_contact));
        J20ContactActivity contacts = flow.open(J20ContactActivity.class);
        await("contact listed", () -> findText(contacts.getWindow().getDecorView(), "Tester") != null);
        assertNotNull(findText(contacts.getWindow().getDecorView(), contacts.getString(R.string.read_contacts)));
    }

    /** Contacts → add: the way to add a contact on the J20 names the J20 as the family calls it. */
    @Test
    public void addingAContactNamesTheJ20() throws Exception {
        MainActivity main = j20Home("13829000107");
        click(main.findViewById(R.id.cl_contact));
        J20ContactActivity contacts = flow.open(J20ContactActivity.class);
        click(contacts.findViewById(R.id.iv_toolbar_right_square_1));
        J20AddContactActivity add = flow.open(J20AddContactActivity.class);
        String nickname = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname();
        assertEquals(nickname, ((TextView) add.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /** Interaction tab → refresh the location: the J20 locates itself and reports on the socket; its address shows. */
    @Test
    public void locatingTheJ20ShowsWhereItIs() throws Exception {
        MainActivity main = j20Home("13829000104");
        click(main.findViewById(R.id.iv_refresh_location));
        await("address shown", () -> findText(main.getWindow().getDecorView(), "Example Park, Gate 2") != null);
        assertNotNull(AppManager.getInstance().getDeviceController().getDeviceState().getLocation());
    }

    /** A J20 call that arrives before the call service is signed in is turned down, and the sign-in starts. */
    @Test
    public void aCallBeforeSignInIsRejectedAndSignsIn() throws Exception {
        j20Home("13829000105");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        try (InputStream ignored = new URL(System.getProperty("sr.server") + "/standin/j20_call?device_id=" + deviceId).openStream()) {
            // the J20 rings
        }
        await("call rejected", () -> CallCwJ20.j20Calls(flow.server).containsValue("rejected"));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        assertTrue(shadowOf(flow.app).peekNextStartedActivity() == null
                || !J20CallActivity.class.getName().equals(shadowOf(flow.app).peekNextStartedActivity().getComponent().getClassName()));
    }

    /**
     * The J20 rings its family (its socket and the call service): Answer → the J20 service says
     * talking and the app's call talks; hanging up ends the call there and in the app.
     */
    @Test
    public void anIncomingCallIsAnsweredThenEnded() throws Exception {
        signInByAFirstCall(j20Home("13829000106"));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        try (InputStream ignored = new URL(System.getProperty("sr.server") + "/standin/j20_call?device_id=" + deviceId).openStream()) {
            // the J20 rings
        }
        Intent intent = flow.awaitStarted(J20CallActivity.class);
        String videoId = intent.getStringExtra("INTENT_KEY_VIDEO_ID");
        J20CallActivity call = Robolectric.buildActivity(J20CallActivity.class, intent).setup().get();
        await("the call service's call", () -> activeCall() != null);
        // the app hands a call to the screen 800 ms after it arrives
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        click(call.findViewById(R.id.iv_answer_call));
        await("talking", () -> activeCall() != null && activeCall().getState() == 3
                && "talking".equals(CallCwJ20.j20Calls(flow.server).get(videoId)));
        click(call.findViewById(call.findViewById(R.id.iv_video_term_call).isShown() ? R.id.iv_video_term_call : R.id.iv_term_call));
        await("hung up", () -> "ended".equals(CallCwJ20.j20Calls(flow.server).get(videoId)));
        await("call screen closed", call::isFinishing);
        assertTrue(AppManager.getInstance().getCallController().getJCCall().getCallItems().isEmpty());
    }
}
