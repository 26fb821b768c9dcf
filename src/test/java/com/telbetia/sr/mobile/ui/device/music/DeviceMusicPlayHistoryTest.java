/*
 * Drives one whole flow against the test server: home with a bound device of product "1201", one
 * piece seeded into that device's cloud collection, and all of it pushed to the device. The test
 * then waits for the device's "105" state and for the push hint dialog, closes it, opens "Play
 * history" from the device page, and clears the history through the toolbar delete and its
 * confirm. Each test gets a new AppFlow before it runs and closes it afterwards.
 */
package com.telbetia.sr.mobile.ui.device.music;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.cloudy_collection.DeviceCloudyCollectionActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/** What the device played, from the device page's "Play history" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMusicPlayHistoryTest {
    /**
     * Holds the app flow and its server for one test. It is replaced in start and closed in stop.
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

    /** A piece sent to the device from the cloud collection is in its play history; clearing empties it. */
    @Test
    public void whatTheDevicePlayedIsListedAndCleared() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000702", "1201");
        // The id is read after homeWithDevice returns, so the seeding below goes to the device
        // that home bound.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Seeded before the collection screen opens, so its first page load already finds the
        // piece.
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Little Star", "R1");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Cloud collection") != null);
        clickText(main, "Cloud collection");
        DeviceCloudyCollectionActivity collection = flow.open(DeviceCloudyCollectionActivity.class);
        // the window's first layout pass, on which the screen loads its first page
        collection.findViewById(R.id.rv_single).getViewTreeObserver().dispatchOnGlobalLayout();
        await("collection listed", () -> reveal(collection.getWindow().getDecorView(), "Little Star") != null);
        click(collection.findViewById(R.id.tv_push_all));
        // await polls until DeviceFunctions finds any state under "105" for this device. This only
        // shows that the push reached the device, not which piece it plays.
        await("device plays", () -> DeviceFunctions.stateOf(flow.server, deviceId, "105") != null);
        // The app then tells what became of the push: the device's scene (its home) takes pushes.
        String pushHint = main.getString(R.string.already_push_to_device_and_play, "Little Star");
        // All three checks are needed because only the latest dialog is examined: it must exist,
        // be open, and hold the hint formatted with the seeded name. A differing name never
        // matches.
        await("push hint", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && AppFlow.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(pushHint));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // The test is back on main's device page, where the history item is found by its text.
        clickText(main, "Play history");
        DeviceMusicPlayHistoryActivity history = flow.open(DeviceMusicPlayHistoryActivity.class);
        await("played piece listed", () -> reveal(history.getWindow().getDecorView(), "Little Star") != null);
        // Delete only asks first; the confirm in the dialog is what clears the list.
        click(history.findViewById(R.id.iv_toolbar_right_delete));
        clickInDialog(history.getString(R.string.confirm));
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.recycler_view);
        // Polled rather than checked once, because the adapter empties some time after the
        // confirm.
        await("history cleared", () -> list.getAdapter().getItemCount() == 0);
    }
}
