/*
 * Drives the app end to end under Robolectric through the robot's call and monitor features,
 * checking on-screen state and the call controller's state after each user step. Each test reaches
 * a guard home with a bound robot through guardHome, then taps the views the user would. Signing
 * in to the call service always needs one tap of its own, and the feature only proceeds on a
 * second tap. The tests share the AppManager singleton's controllers and the per-test AppFlow,
 * which owns the app, the server and the helpers for clicks, dialogs and waits.
 */
package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.zenrimex.cloud.JCCallItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.CallCwJ20;

/** The child-watch robot's guard home: a video call to the robot, and monitoring its camera. */
@RunWith(RobolectricTestRunner.class)
public class CwCallMonitorTest {
    /**
     * Each test gets a new flow in start and loses it in stop, so no app or server state carries
     * over between tests.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // Both permissions are granted before any screen opens, so the call and monitor flows find
        // camera and microphone access already allowed.
        shadowOf(flow.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Home with a bound cw robot, once the cloud reports it online with its battery. */
    private MainActivity guardHome(String phone) throws Exception {
        // Each test passes its own phone number, so every test binds the robot under a separate
        // account.
        MainActivity main = flow.homeWithScannedDevice(phone, "1196");
        // Waiting for the battery as well as the online flag means the device state from the cloud
        // has been filled in, not only marked online.
        await("robot online", () -> AppManager.getInstance().getDeviceController().getDeviceState().isOnline()
                && AppManager.getInstance().getDeviceController().getDeviceState().getBattery() == 80);
        return main;
    }

    /**
     * Returns null when no call is active, so every wait checks for null before it reads the
     * state.
     */
    private static JCCallItem activeCall() {
        return AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
    }

    /**
     * Guard home → video call (on mobile data: continue): the first tap signs in to the call service;
     * the second opens the call screen, the robot answers, the call talks, and hanging up ends it and
     * uploads its record.
     */
    @Test
    public void videoCallToTheRobotTalksAndEnds() throws Exception {
        MainActivity main = guardHome("13829000001");
        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        // The first tap does not open the call screen. It shows the initialization message while
        // sign-in starts in the background.
        assertEquals(main.getString(R.string.toast_initialization_device), messageOf(ShadowDialog.getLatestDialog()));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());

        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        CwCallActivity call = flow.open(CwCallActivity.class);
        // The test treats state 3 as talking. The same check recurs in every test that waits for a
        // call to connect.
        await("talking", () -> activeCall() != null && activeCall().getState() == 3);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The called user id is "wid" followed by the device id, so a device id of "abc" gives
        // "widabc".
        assertEquals("wid" + deviceId, activeCall().getUserId());
        assertTrue(call.findViewById(R.id.rl_during_call).isShown());

        click(call.findViewById(R.id.ib_term_call));
        // The hang-up text shows right after the tap, before the screen finishes, so it is checked
        // before waiting.
        assertTrue(texts(call.getWindow().getDecorView()).contains(call.getString(R.string.call_terming)));
        await("call screen closed", call::isFinishing);
        // After the screen closes, the call controller holds no call items, so nothing is left
        // over for the next call.
        assertTrue(AppManager.getInstance().getCallController().getJCCall().getCallItems().isEmpty());
        // Reads the first call record the server received after hang-up. Its "from" field must be
        // the signed-in user's parent id.
        Map<String, String> record = CallCwJ20.callRecords(flow.server).get(0);
        assertEquals("1", record.get("type"));
        assertEquals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), record.get("from"));
    }

    /**
     * Signed in to the call service, the user quits home (Back, confirm) and opens the app again from
     * its launcher: the video call to the robot signs in afresh, then talks.
     */
    @Test
    public void videoCallAfterTheAppIsOpenedAgainTalks() throws Exception {
        MainActivity main = guardHome("13829000007");
        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());

        // Back followed by the confirm dialog finishes the home screen. It is this quit, not a
        // call, that the rest of the test recovers from.
        main.onBackPressed();
        clickInDialog(main.getString(R.string.confirm));
        assertTrue(main.isFinishing());
        // The system closes the finished screen: its window goes and the screen is destroyed.
        main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
        // Pause, stop and destroy are driven in the system's order, so the screen's teardown code
        // runs as it would on a real device.
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnDestroy(main);
        // Starting from the launcher screen mirrors opening the app again. flow.open then picks up
        // the home screen that the launcher screen starts.
        org.robolectric.Robolectric.buildActivity(com.telbetia.sr.mobile.ui.home.StartActivity.class).setup();
        MainActivity again = flow.open(MainActivity.class);
        await("robot online", () -> AppManager.getInstance().getDeviceController().getDeviceState().isOnline());

        click(again.findViewById(R.id.tv_video_call));
        clickInDialog(again.getString(R.string.action_continue));
        // The sign-in message shows again, which shows that the earlier sign-in did not survive
        // quitting home.
        assertEquals(again.getString(R.string.toast_initialization_device), messageOf(ShadowDialog.getLatestDialog()));
        await("signed in again", () -> AppManager.getInstance().getCallController().isLoggedIn());
        click(again.findViewById(R.id.tv_video_call));
        clickInDialog(again.getString(R.string.action_continue));
        CwCallActivity call = flow.open(CwCallActivity.class);
        await("talking", () -> activeCall() != null && activeCall().getState() == 3);
        assertTrue(call.findViewById(R.id.rl_during_call).isShown());
    }

    /**
     * Guard home → monitor: the app asks the robot over the call service, the robot lets itself be
     * monitored, and (on mobile data: continue) the monitor call talks and the card shows the picture.
     */
    @Test
    public void monitorShowsTheRobotsPicture() throws Exception {
        MainActivity main = guardHome("13829000002");
        // not signed in yet: the tap starts the sign-in and says to try again
        click(main.findViewById(R.id.iv_monitor_start));
        // With no sign-in yet, the monitor tap reports a network error instead of the sign-in
        // message that the video call path shows.
        assertEquals(main.getString(R.string.error_network), AppFlow.messageOf(ShadowDialog.getLatestDialog()));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());

        click(main.findViewById(R.id.iv_monitor_start));
        // The mobile-data dialog only appears once the robot has agreed, so its text marks the
        // robot's answer.
        await("robot answered", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.dialog_network_mobile_content)));
        clickInDialog(main.getString(R.string.action_continue));
        await("monitor talking", () -> activeCall() != null && activeCall().getState() == 3);
        // Monitoring uses the same active call as a video call, and only the controller's call
        // type tells the two apart.
        assertEquals(CallController.CallType.Monitor, AppManager.getInstance().getCallController().getCallType());
        View card = main.findViewById(R.id.cl_monitor);
        await("picture shown", card::isShown);
        // The picture is shown when the card is visible and its cover is hidden.
        assertFalse(main.findViewById(R.id.eiv_monitor_cover).isShown());
    }

    /** The robot's calls through the call service: GET the stand-in path, as a person at the robot calling. */
    private void atTheRobot(String action, String deviceId) throws Exception {
        // Opening the stream is enough to send the GET. The body is never read, and
        // try-with-resources closes the connection. The base address comes from the sr.server
        // system property.
        try (java.io.InputStream ignored = new java.net.URL(System.getProperty("sr.server") + "/standin/" + action
                + "?device_id=" + deviceId).openStream()) {
            // the robot acts
        }
    }

    /**
     * The robot calls the signed-in parent: the incoming call screen rings, answering it talks,
     * hanging up ends it.
     */
    @Test
    public void anIncomingCallFromTheRobotIsAnswered() throws Exception {
        MainActivity main = guardHome("13829000004");
        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        atTheRobot("cw_call", deviceId);
        // the app shows a call 800 ms after it arrives
        await("the call arrived", () -> activeCall() != null);
        // A single call item plus a pending started activity shows that the app has finished its
        // delayed launch of the call screen.
        await("800 ms", () -> AppManager.getInstance().getCallController().getJCCall().getCallItems().size() == 1
                && shadowOf(flow.app).peekNextStartedActivity() != null);
        CwCallActivity call = flow.open(CwCallActivity.class);
        await("ringing", () -> call.findViewById(R.id.ll_in_coming_control).isShown());
        // A call placed from the robot is expected to report direction 0.
        assertEquals(0, activeCall().getDirection());
        assertEquals("wid" + deviceId, activeCall().getUserId());

        click(call.findViewById(R.id.iv_answer_call));
        await("talking", () -> activeCall() != null && activeCall().getState() == 3);
        click(call.findViewById(R.id.ib_term_call));
        await("call screen closed", call::isFinishing);
        assertTrue(AppManager.getInstance().getCallController().getJCCall().getCallItems().isEmpty());
    }

    /**
     * During a call to the robot, shrinking the call screen (display over other apps allowed) hands
     * the call to the floating window; tapping the window brings the call screen back, still talking.
     */
    @Test
    public void theFloatingWindowHoldsTheCall() throws Exception {
        // Drawing over other apps is allowed before the flow starts, so the shrink button takes
        // the floating-window path.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = guardHome("13829000005");
        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        CwCallActivity call = flow.open(CwCallActivity.class);
        await("talking", () -> activeCall() != null && activeCall().getState() == 3);

        click(call.findViewById(R.id.ib_shrink));
        // The call screen finishes at once on shrink, while the call itself stays active.
        assertTrue(call.isFinishing());
        android.content.Intent service = shadowOf(flow.app).getNextStartedService();
        // Started services are taken from the queue one by one until the floating window service's
        // intent turns up. If it is never found, the loop ends with null.
        while (service != null && !com.telbetia.sr.mobile.ui.call.CallFloatWindowService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(flow.app).getNextStartedService();
        }
        assertTrue("floating window started", service != null);
        // The service is created and given its start command by hand, with flags 0 and start id 1,
        // because Robolectric does not run started services itself.
        org.robolectric.Robolectric.buildService(com.telbetia.sr.mobile.ui.call.CallFloatWindowService.class, service).create().startCommand(0, 1);
        assertTrue(com.telbetia.sr.mobile.ui.call.CallFloatWindowService.isShowing);
        android.view.WindowManager windowManager = (android.view.WindowManager) flow.app.getSystemService(android.content.Context.WINDOW_SERVICE);
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
        // The last view added to the window manager is the one clicked, which takes the floating
        // window to be the most recent view added.
        click(windows.get(windows.size() - 1));
        android.content.Intent back = flow.awaitStarted(CwCallActivity.class);
        // The intent that reopens the call screen carries the floating-window flag, and the window
        // stops showing as it returns.
        assertTrue(back.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false));
        assertFalse(com.telbetia.sr.mobile.ui.call.CallFloatWindowService.isShowing);
        assertEquals(3, activeCall().getState());
    }

    /**
     * Mine → the robot's page → Monitor: the full-screen monitor asks the robot, the robot lets
     * itself be monitored, and the monitor call talks.
     */
    @Test
    public void theFullScreenMonitorTalks() throws Exception {
        MainActivity main = guardHome("13829000006");
        AppFlow.click(main.findViewById(R.id.vg_three)); // Mine, the last of the robot's three tabs
        View mine = null;
        // Looks for the MineFragment's view among the home screen's fragments. If none matches,
        // mine stays null.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.telbetia.sr.mobile.ui.home.MineFragment) {
                mine = fragment.getView();
            }
        }
        // Lambdas may only capture effectively final locals, and mine is reassigned in the loop,
        // so it is copied first.
        View page = mine;
        // Waits until the AppFlow.reveal helper can find the Monitor entry on the robot's page.
        await("device page", () -> AppFlow.reveal(page, "Monitor") != null);
        AppFlow.clickText(page, "Monitor");
        assertEquals(main.getString(R.string.toast_initialization_device), messageOf(ShadowDialog.getLatestDialog()));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        AppFlow.clickText(page, "Monitor");
        // The full-screen monitor is built from the intent the app actually started, and setup
        // runs it through its lifecycle to the resumed state.
        org.robolectric.android.controller.ActivityController<CwMonitorActivity> screen = org.robolectric.Robolectric
                .buildActivity(CwMonitorActivity.class, flow.awaitStarted(CwMonitorActivity.class)).setup();
        await("robot answered", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.dialog_network_mobile_content)));
        clickInDialog(main.getString(R.string.action_continue));
        await("monitor talking", () -> activeCall() != null && activeCall().getState() == 3);
        assertEquals(CallController.CallType.Monitor, AppManager.getInstance().getCallController().getCallType());

        // Back: the monitor hangs up and closes, and the system destroys the closed screen.
        screen.get().onBackPressed();
        // Back has to both end the call and finish the screen, so the wait covers both conditions
        // together.
        await("monitor closed", () -> activeCall() == null && screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Once the screen is destroyed, no call callback stays registered with the controller.
        assertEquals(null, AppManager.getInstance().getCallController().getActiveCallback());
    }
}
