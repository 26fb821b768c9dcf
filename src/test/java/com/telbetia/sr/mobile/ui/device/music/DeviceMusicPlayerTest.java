/*
 * Seeds two pieces into the device's cloud collection and pushes them all, then waits until the
 * device reports the first piece playing. The test opens the player from the home play bar, lays
 * out its pager so the device player fragment exists, and presses next, expecting the second piece
 * to play. playing() reduces the device's "105" state to the playing piece's name, so both waits
 * compare a name or null.
 */
package com.telbetia.sr.mobile.ui.device.music;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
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

/** The device's player, from the home play bar. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMusicPlayerTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The device plays the list sent to it; the player's "next" has it play the list's next piece. */
    @Test
    public void nextPlaysTheNextPieceOnTheDevice() throws Exception {
        MainActivity main = flow.homeWithDevice("13826001001", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The seeding order matters: the test expects "Little Star" first after the push and "Old
        // MacDonald" after next.
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Little Star", "R1");
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Old MacDonald", "R2");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Cloud collection") != null);
        clickText(main, "Cloud collection");
        DeviceCloudyCollectionActivity collection = flow.open(DeviceCloudyCollectionActivity.class);
        // the window's first layout pass, on which the screen loads its first page
        collection.findViewById(R.id.rv_single).getViewTreeObserver().dispatchOnGlobalLayout();
        // Waiting for the second seeded piece means the list holds both pieces before push all.
        await("collection listed", () -> reveal(collection.getWindow().getDecorView(), "Old MacDonald") != null);
        click(collection.findViewById(R.id.tv_push_all));
        await("device plays", () -> "Little Star".equals(playing(deviceId)));

        click(main.findViewById(R.id.play_view));
        DeviceMusicPlayersActivity players = flow.open(DeviceMusicPlayersActivity.class);
        // the window's layout pass, in which the pager makes its pages
        View pager = players.findViewById(R.id.view_pager);
        // Without the layout and the idle that follows, the pager's fragments may not be added
        // yet, and the loop below would find none.
        AppFlow.layOut(pager);
        idle();
        Fragment device = null;
        // If several fragments match, the last one is kept. If none does, device stays null and
        // the click below fails with a NullPointerException.
        for (Fragment fragment : players.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceMusicDevicePlayerFragment) {
                device = fragment;
            }
        }
        click(device.getView().findViewById(R.id.iv_play_next));
        await("next piece plays", () -> "Old MacDonald".equals(playing(deviceId)));
    }

    /**
     * Returns null when there is no "105" state or its is_playing is not 1, so a paused or missing
     * state keeps the waits polling. For example, {"is_playing":1,"name":"Little Star"} gives
     * "Little Star", while is_playing 0 gives null.
     */
    private String playing(String deviceId) {
        JsonElement state = DeviceFunctions.stateOf(flow.server, deviceId, "105");
        return state == null || state.getAsJsonObject().get("is_playing").getAsInt() != 1 ? null
                : state.getAsJsonObject().get("name").getAsString();
    }
}
