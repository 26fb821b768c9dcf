/*
 * Drives the app under Robolectric through AppFlow to open a robot's monitor, call the robot,
 * record video and end the call. Each step is checked against the call controller and the screens.
 * Every test gets a fresh AppFlow in start and closes it in stop. start also installs a MediaStore
 * provider and gives every media source a 4000 ms duration, so a saved recording has a length to
 * show. The MonitorActivity is built from the intent that AppFlow saw started, so the test keeps
 * its ActivityController and drives the configuration changes and the final pause, stop and
 * destroy itself.
 */
package com.telbetia.sr.mobile.ui.call;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Monitoring a robot that is not the child-watch robot, and the video records of the monitor. */
@RunWith(RobolectricTestRunner.class)
public class RobotMonitorTest {
    /**
     * Created anew before each test and closed after it, so no test sees another's signed-in user,
     * device or call.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // The monitor saves its recordings to the phone's gallery.
        Robolectric.setupContentProvider(standin.PhoneMediaStore.class, android.provider.MediaStore.AUTHORITY);
        // The host's media player reads no video: a recording lasts 4 s to it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * Goes through AppManager's singleton call controller. It returns null once no call is active,
     * and the tests read that null as the sign that the monitor has hung up.
     */
    private static JCCallItem activeCall() {
        return AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
    }

    /**
     * Mine → Monitor (the first tap signs in to the call service) → start (on mobile data: continue):
     * the monitor talks and shows the robot, full screen when turned; record, stop: the video review
     * lists the record, which plays.
     */
    @Test
    public void theMonitorRecordsAVideoThatIsListedAndPlays() throws Exception {
        MainActivity main = flow.homeWithDevice("13836000401", "1364");
        await("monitor item", () -> reveal(main.getWindow().getDecorView(), "Monitor") != null);
        clickText(main, "Monitor");
        // The first tap only brings up the initialization dialog while the app signs in to the
        // call service; the monitor itself opens on the second tap below.
        assertEquals(main.getString(R.string.toast_initialization_device), messageOf(ShadowDialog.getLatestDialog()));
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        // The dialog is dismissed before the second tap so that clickInDialog later acts on the
        // mobile-data prompt and not on this one.
        ShadowDialog.getLatestDialog().dismiss();
        clickText(main, "Monitor");
        // The monitor is built with buildActivity from the started intent instead of flow.open,
        // because screen is needed later for configurationChange and for the pause, stop and
        // destroy calls.
        ActivityController<MonitorActivity> screen = Robolectric.buildActivity(MonitorActivity.class,
                flow.awaitStarted(MonitorActivity.class)).setup();
        MonitorActivity monitor = screen.get();

        click(monitor.findViewById(R.id.iv_start_monitor));
        clickInDialog(monitor.getString(R.string.action_continue));
        // Both checks are needed: activeCall() is null until a call exists, and the await label
        // treats state 3 as talking.
        await("monitor talking", () -> activeCall() != null && activeCall().getState() == 3);
        String device = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The call's peer is the current device id with "wid" in front, so a device "D1" would be
        // called as "widD1".
        assertEquals("wid" + device, activeCall().getUserId());
        await("picture shown", () -> monitor.findViewById(R.id.iv_record).isShown()
                && monitor.findViewById(R.id.iv_mute).isShown());

        // Turned to landscape the monitor goes full screen (the picture with its controls over it);
        // turned back it shows the portrait controls again.
        RuntimeEnvironment.setQualifiers("+land");
        // The same MonitorActivity instance is kept across the change, so the views are looked up
        // again on monitor after each turn.
        screen.configurationChange();
        assertTrue(monitor.findViewById(R.id.rl_monitor_control).isShown());
        assertTrue(monitor.findViewById(R.id.iv_record).isShown());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        assertNotNull(monitor.findViewById(R.id.iv_start_monitor));

        // Storage permission is granted just before the first record tap, which saves the video to
        // the gallery provider installed in start.
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(monitor.findViewById(R.id.iv_record));
        // The record button's selected state follows recording: it turns on when recording starts
        // and off when it stops, so the two awaits bracket one recording.
        await("recording", () -> monitor.findViewById(R.id.iv_record).isSelected());
        click(monitor.findViewById(R.id.iv_record));
        await("recording stopped", () -> !monitor.findViewById(R.id.iv_record).isSelected());

        clickText(monitor, monitor.getString(R.string.monitor_video_review));
        VideoRecordActivity records = flow.open(VideoRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_video_record);
        // Both conditions are awaited because the adapter can report its count before a layout has
        // bound the row's holder.
        await("the record listed", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        // 4000 ms from the media info set in start gives "00:04".
        assertEquals("00:04", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_length)).getText().toString());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent play = shadowOf(flow.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        // Back from the review, back on the monitor: it hangs up and closes, and the system destroys
        // the closed screen, which then no longer takes the calls that reach the app.
        records.finish();
        monitor.onBackPressed();
        await("monitor ended", () -> activeCall() == null && monitor.isFinishing());
        // The active callback is cleared only by the destroy step of this lifecycle, which is why
        // the null check comes after it and not right after the hang-up.
        screen.pause().stop().destroy();
        assertNull(AppManager.getInstance().getCallController().getActiveCallback());
    }

    /**
     * Mine → Monitor → start; record, then back while recording: the hang-up stops the recording
     * and saves it.
     */
    @Test
    public void hangingUpWhileRecordingSavesTheRecording() throws Exception {
        MainActivity main = flow.homeWithDevice("13836000402", "1364");
        await("monitor item", () -> reveal(main.getWindow().getDecorView(), "Monitor") != null);
        clickText(main, "Monitor");
        await("signed in to the call service", () -> AppManager.getInstance().getCallController().isLoggedIn());
        ShadowDialog.getLatestDialog().dismiss();
        clickText(main, "Monitor");
        ActivityController<MonitorActivity> screen = Robolectric.buildActivity(MonitorActivity.class,
                flow.awaitStarted(MonitorActivity.class)).setup();
        MonitorActivity monitor = screen.get();
        click(monitor.findViewById(R.id.iv_start_monitor));
        clickInDialog(monitor.getString(R.string.action_continue));
        await("monitor talking", () -> activeCall() != null && activeCall().getState() == 3);
        await("picture shown", () -> monitor.findViewById(R.id.iv_record).isShown());

        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(monitor.findViewById(R.id.iv_record));
        await("recording", () -> monitor.findViewById(R.id.iv_record).isSelected());
        // Back is pressed while the record button is still selected, with no second record tap, so
        // any save has to come from the hang-up.
        monitor.onBackPressed();
        await("monitor ended", () -> activeCall() == null && monitor.isFinishing());
        // The record_finish toast shows that the recording stopped by the hang-up was saved.
        assertEquals(monitor.getString(R.string.record_finish), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }
}
