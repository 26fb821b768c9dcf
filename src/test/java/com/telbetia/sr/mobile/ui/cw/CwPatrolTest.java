/*
 * Robolectric tests that drive the app through AppFlow while a server, reached through the
 * sr.server system property, plays the robot. Each test signs in a fresh account with its own
 * phone number and a scanned device, then makes the robot patrol with a GET request carrying the
 * current device id. The tests wait for the result to reach the guard home's patrol card, the
 * patrol picture list or a notification. Waits poll through await, because the robot's answer
 * arrives asynchronously after the request.
 */
package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.message.CwRobotMessageCenterActivity;
import com.telbetia.sr.mobile.ui.cw.message.PatrolHomeMessageActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The child-watch robot's patrol pictures, from the guard home. */
@RunWith(RobolectricTestRunner.class)
public class CwPatrolTest {
    /**
     * Built anew before each test and closed after it; every screen the test opens comes from this
     * flow.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** A person at the robot starts a patrol: GET the stand-in path. */
    private void patrolAtTheRobot(String deviceId) throws Exception {
        // Opening the stream is what sends the GET; the body is never read, and try-with-resources
        // closes the connection straight away.
        try (java.io.InputStream ignored = new java.net.URL(System.getProperty("sr.server") + "/standin/cw_patrol?device_id="
                + deviceId).openStream()) {
            // the robot patrols
        }
    }

    /**
     * The robot patrols and tells the app (push 19001): the guard home's patrol card shows the
     * picture; tapping it lists the picture with its time and place.
     */
    @Test
    public void aPatrolPictureShowsOnTheCardAndInTheList() throws Exception {
        MainActivity main = flow.homeWithScannedDevice("13829500401", "1196");
        View guardHome = null;
        // Keeps the last GuardHomeFragment attached to the main screen; the lookups below need one
        // to be present.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuardHomeFragment) {
                guardHome = fragment.getView();
            }
        }
        View card = guardHome.findViewById(R.id.eiv_patrol_picture);
        // Checked before the patrol is triggered, so the picture that appears later can only come
        // from this test's patrol.
        await("no picture yet", () -> main.findViewById(R.id.iv_no_patrol_picture).isShown());

        patrolAtTheRobot(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // The card's visibility is polled, since it only shows once the robot's patrol report has
        // reached the app.
        await("picture on the card", card::isShown);

        click(card);
        PatrolHomeMessageActivity pictures = flow.open(PatrolHomeMessageActivity.class);
        await("picture listed", () -> {
            List<String> shown = texts(pictures.getWindow().getDecorView());
            // A listed picture's place text ends in " Dock", which is where the robot patrols
            // from.
            return shown.stream().anyMatch(text -> text.endsWith(" Dock"));
        });
        assertTrue(!pictures.findViewById(R.id.layout_cw_empty).isShown());
    }

    /**
     * Patrol list → select → the picture → delete → confirm: the robot drops the picture and the
     * list shows that there is none.
     */
    @Test
    public void aDeletedPatrolPictureLeavesTheList() throws Exception {
        MainActivity main = flow.homeWithScannedDevice("13829500402", "1196");
        patrolAtTheRobot(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        View card = main.findViewById(R.id.eiv_patrol_picture);
        await("picture on the card", card::isShown);
        click(card);
        PatrolHomeMessageActivity pictures = flow.open(PatrolHomeMessageActivity.class);
        RecyclerView list = pictures.findViewById(R.id.rv_list);
        // Waits until the first row is bound and holds a picture, because the clicks below reach
        // into that row.
        await("picture listed", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_picture) != null);
        // The toolbar's end button puts the list into selection mode, so the next tap selects the
        // picture instead of opening it.
        click(pictures.findViewById(R.id.tv_toolbar_end));
        click(list.getChildAt(0).findViewById(R.id.item_picture));
        click(pictures.findViewById(R.id.tv_delete));
        clickInDialog(pictures.getString(R.string.confirm));
        // Both must hold: the empty hint shows and the delete menu has closed once nothing is
        // selected.
        await("no picture", () -> texts(pictures.getWindow().getDecorView()).contains(pictures.getString(R.string.no_patrol_picture_hint))
                && pictures.findViewById(R.id.cl_menu).getVisibility() != View.VISIBLE);
    }

    /**
     * The robot's patrol notification → tapped: the robot's message centre lists the patrol
     * message; tapping it opens the patrol pictures.
     */
    @Test
    public void thePatrolNotificationLeadsToTheRobotsMessages() throws Exception {
        flow.homeWithScannedDevice("13829500403", "1196");
        patrolAtTheRobot(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        NotificationManager manager = flow.app.getSystemService(NotificationManager.class);
        // A one-element array lets the polling lambda hand the found notification back, as a
        // lambda cannot assign a local variable.
        Notification[] shown = new Notification[1];
        await("patrol notification", () -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // String.valueOf turns a missing title into "null", so a notification without a
                // title is skipped instead of failing.
                if ("Patrol".equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                    shown[0] = notification;
                    return true;
                }
            }
            return false;
        });
        // Drains the record of activities already started, so anything started next comes from the
        // notification's intent.
        while (shadowOf(flow.app).getNextStartedActivity() != null) {
            idle();
        }
        // Sending the content intent stands in for the user's tap; idle then lets its effects run.
        shown[0].contentIntent.send();
        idle();
        CwRobotMessageCenterActivity messages = flow.open(CwRobotMessageCenterActivity.class);
        await("patrol message listed", () -> texts(messages.getWindow().getDecorView()).contains("Patrol"));
        clickText(messages, "Patrol");
        PatrolHomeMessageActivity pictures = flow.open(PatrolHomeMessageActivity.class);
        await("picture listed", () -> texts(pictures.getWindow().getDecorView()).stream().anyMatch(text -> text.endsWith(" Dock")));
    }
}
