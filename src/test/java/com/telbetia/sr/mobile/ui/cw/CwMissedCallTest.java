package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppApplication;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.NotificationActionReceiver;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A call from the child-watch robot that nobody answers while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class CwMissedCallTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        // The process's lifecycle is the one of the whole test run: the app comes back to the front.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        flow.close();
    }

    /** The robot's calls through the call service: GET the stand-in path, as a person at the robot calling. */
    private void atTheRobot(String action, String deviceId) throws Exception {
        // The request runs before this returns, and its body is never read. An HTTP error status
        // makes openStream throw, which fails the test. An unset sr.server property makes the URL
        // start with "null" and throw as malformed.
        try (java.io.InputStream ignored = new java.net.URL(System.getProperty("sr.server") + "/standin/" + action
                + "?device_id=" + deviceId).openStream()) {
            // the robot acts
        }
    }

    private List<Notification> notifications() {
        // These are all notices still posted. The missed-call notice must replace the ringing one,
        // since both waits expect exactly one.
        return shadowOf((NotificationManager) flow.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Signed in to the call service, the user leaves the app; the robot calls (a ringing notice that
     * opens the call screen), then gives up: the notice becomes a missed-call notice, which the
     * app's notification receiver takes when tapped.
     */
    @Test
    public void anUnansweredCallLeavesAMissedCallNotice() throws Exception {
        MainActivity main = flow.homeWithScannedDevice("13829500201", "1196");
        // The video call is started only once the robot reports online.
        await("robot online", () -> AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        click(main.findViewById(R.id.tv_video_call));
        clickInDialog(main.getString(R.string.action_continue));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        // the user goes to the phone's home screen
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Stopping the process lifecycle sends the app to the background. Without this the call
        // arrives with isForeground() true, and the background path is not covered.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(AppApplication.isForeground());

        atTheRobot("cw_call", deviceId);
        // The ringing notice and the missed-call notice carry the same text and both are the only
        // notice. Only the kind of content intent tells them apart: an activity here, a broadcast
        // after the robot gives up.
        await("ringing notice", () -> notifications().size() == 1 && shadowOf(notifications().get(0).contentIntent).isActivity());
        String text = main.getString(R.string.incoming_message, deviceId);
        // The extra is read as a CharSequence and turned into a String, so equals compares text
        // only.
        assertEquals(text, notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        atTheRobot("cw_call_end", deviceId);
        await("missed-call notice", () -> notifications().size() == 1 && shadowOf(notifications().get(0).contentIntent).isBroadcast());
        assertEquals(text, notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationActionReceiver.class.getName(),
                shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
