package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CallCwJ20;

/** The child-watch robot's room map, from the guard home. */
@RunWith(RobolectricTestRunner.class)
public class CwRoomMapTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * Guard home → map (no map yet) → the guide → create → the guide's dialog → confirm: the robot,
     * on its dock, starts mapping the home and the creation screen waits for the map.
     */
    @Test
    public void creatingTheMapStartsTheRobotMapping() throws Exception {
        createMap(flow, "13829000301");
        RoomMapCreationActivity creation = flow.open(RoomMapCreationActivity.class);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The robot's state for key 8022 is read from the server's record, not from the app.
        JsonObject map = JsonParser.parseString(CallCwJ20.stateOf(flow.server, deviceId, "8022")).getAsJsonObject();
        assertEquals(2, map.get("state").getAsInt());
        View loading = creation.findViewById(R.id.cl_map_loading);
        // On failure, the message lists every text on the screen, to show what the screen showed
        // instead of the loading view.
        assertTrue(texts(creation.getWindow().getDecorView()).toString(), loading.isShown());
    }

    /**
     * A new account with a docked robot: guard home → map (no map yet) → the guide → create → the
     * guide's dialog → confirm; answers the guard home.
     */
    static View createMap(AppFlow flow, String phone) throws Exception {
        MainActivity main = flow.homeWithScannedDevice(phone, "1196");
        // The map is opened only after the controller reports charging state 3080.
        await("robot on its dock", () -> AppManager.getInstance().getDeviceController().getDeviceState().getChargingState() == 3080);
        // The last GuardHomeFragment found wins. With none, the click below throws.
        View guardHome = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuardHomeFragment) {
                guardHome = fragment.getView();
            }
        }
        click(guardHome.findViewById(R.id.cl_map));
        RoomMapGuideActivity guide = flow.open(RoomMapGuideActivity.class);
        click(guide.findViewById(R.id.tv_confirm));
        // The guide's dialog is taken as the first fragment, once any fragment exists.
        await("guide dialog", () -> !guide.getSupportFragmentManager().getFragments().isEmpty());
        Fragment dialog = guide.getSupportFragmentManager().getFragments().get(0);
        click(dialog.getView().findViewById(R.id.tv_confirm));
        // The returned view stays in the main screen under the map screens. Callers use it to go
        // on from the guard home, for example to the patrol task.
        return guardHome;
    }
}
