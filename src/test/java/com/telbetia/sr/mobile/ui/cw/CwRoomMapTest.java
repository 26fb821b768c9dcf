package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapBaseImageView;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapMarkedPositionView;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapWallAndZoneView;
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
        JsonObject map = JsonParser.parseString(CallCwJ20.stateOf(flow.server, deviceId, "8022")).getAsJsonObject();
        assertEquals(2, map.get("state").getAsInt());
        View loading = creation.findViewById(R.id.cl_map_loading);
        assertTrue(texts(creation.getWindow().getDecorView()).toString(), loading.isShown());
    }

    /**
     * The map home → map manage → marked positions: a tap on the room puts a marker there, the menu
     * names it a sofa, save; the robot keeps it, and the screen opened again shows it where it was put.
     */
    @Test
    public void aMarkedPositionIsKeptAndShownAgain() throws Exception {
        createMap(flow, "13829000302");
        flow.open(RoomMapCreationActivity.class);
        RoomMapHomeActivity home = flow.open(RoomMapHomeActivity.class);
        await("the map's marks read", () -> AppManager.getInstance().getDeviceController().getMapInfo().getPositions() != null);
        click(home.findViewById(R.id.cl_map_manage));
        RoomMapManageActivity manage = flow.open(RoomMapManageActivity.class);
        click(AppFlow.row(manage.findViewById(R.id.rv_menu), 4));
        RoomMapEditMarkedPositionActivity marked = flow.open(RoomMapEditMarkedPositionActivity.class);
        RoomMapMarkedPositionView map = marked.findViewById(R.id.rmmpv_Map);
        // the middle of the robot's one room (its map picture is 60 x 40, the room inside x 11..48, y 6..33)
        float[] at = {30, 20};
        for (String matrix : new String[]{"dataMatrix", "viewMatrix"}) {
            java.lang.reflect.Field field = RoomMapBaseImageView.class.getDeclaredField(matrix);
            field.setAccessible(true);
            ((android.graphics.Matrix) field.get(map)).mapPoints(at);
        }
        int[] origin = new int[2];
        map.getLocationInWindow(origin);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent finger = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_UP ? 50 : 0), action,
                    origin[0] + at[0], origin[1] + at[1], 0);
            finger.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            map.getRootView().dispatchTouchEvent(finger);
            AppFlow.idle();
        }
        click(AppFlow.row(marked.findViewById(R.id.rv_menu), 4));
        click(marked.findViewById(R.id.tv_confirm));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("the robot keeps the marker", () -> CallCwJ20.stateOf(flow.server, deviceId, "8005").contains("position_id"));
        JsonObject kept = JsonParser.parseString(CallCwJ20.stateOf(flow.server, deviceId, "8005")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(kept.toString(), 5, kept.get("type").getAsInt());

        click(marked.findViewById(R.id.iv_toolbar_back));
        click(AppFlow.row(manage.findViewById(R.id.rv_menu), 4));
        RoomMapEditMarkedPositionActivity again = flow.open(RoomMapEditMarkedPositionActivity.class);
        java.util.ArrayList<DeviceCalibration.Marker2> shown = ((RoomMapMarkedPositionView) again.findViewById(R.id.rmmpv_Map))
                .getLatestMarkedPositionList();
        assertEquals(1, shown.size());
        assertEquals(marked.getString(R.string.room_map_marked_position_menu_sofa), shown.get(0).getPositionName());
        assertEquals(5, shown.get(0).getType());
        assertEquals(30, shown.get(0).getPosition().getX(), 0.5);
        assertEquals(20, shown.get(0).getPosition().getY(), 0.5);
    }

    /**
     * The map home → map manage → virtual walls and zones: add a wall, save; the robot keeps it
     * (8003), the screen still shows it, and the screen opened again shows it where it was put.
     */
    @Test
    public void aVirtualWallIsKeptAndShownAgain() throws Exception {
        createMap(flow, "13829000303");
        flow.open(RoomMapCreationActivity.class);
        RoomMapHomeActivity home = flow.open(RoomMapHomeActivity.class);
        await("the map's walls read", () -> AppManager.getInstance().getDeviceController().getMapInfo().getLines() != null);
        click(home.findViewById(R.id.cl_map_manage));
        RoomMapManageActivity manage = flow.open(RoomMapManageActivity.class);
        click(AppFlow.row(manage.findViewById(R.id.rv_menu), 0));
        RoomMapEditVirtualWallActivity walls = flow.open(RoomMapEditVirtualWallActivity.class);
        click(walls.findViewById(R.id.cl_virtual_wall));
        click(walls.findViewById(R.id.tv_save));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("the robot keeps the wall", () -> CallCwJ20.stateOf(flow.server, deviceId, "8003").contains("point1"));
        // the first wall goes from a quarter to half the map's width, at three quarters of its height (60 x 40)
        JsonObject kept = JsonParser.parseString(CallCwJ20.stateOf(flow.server, deviceId, "8003")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(kept.toString(), 15, kept.getAsJsonObject("point1").get("x").getAsFloat(), 0.5);
        assertEquals(kept.toString(), 30, kept.getAsJsonObject("point2").get("x").getAsFloat(), 0.5);

        await("the saved wall in the app's state", () -> AppManager.getInstance().getDeviceController().getMapInfo().getLines().size() == 1);
        assertEquals(1, ((RoomMapWallAndZoneView) walls.findViewById(R.id.rmwaz_map)).getLatestVirtualWallList().size());
        click(walls.findViewById(R.id.iv_toolbar_back));
        click(AppFlow.row(manage.findViewById(R.id.rv_menu), 0));
        RoomMapEditVirtualWallActivity again = flow.open(RoomMapEditVirtualWallActivity.class);
        java.util.ArrayList<DeviceCalibration.Line> shown = ((RoomMapWallAndZoneView) again.findViewById(R.id.rmwaz_map))
                .getLatestVirtualWallList();
        assertEquals(1, shown.size());
        assertEquals(15, shown.get(0).getPoint1().getX(), 0.5);
        assertEquals(30, shown.get(0).getPoint1().getY(), 0.5);
        assertEquals(30, shown.get(0).getPoint2().getX(), 0.5);
    }

    /**
     * A new account with a docked robot: guard home → map (no map yet) → the guide → create → the
     * guide's dialog → confirm; answers the guard home.
     */
    static View createMap(AppFlow flow, String phone) throws Exception {
        MainActivity main = flow.homeWithScannedDevice(phone, "1196");
        await("robot on its dock", () -> AppManager.getInstance().getDeviceController().getDeviceState().getChargingState() == 3080);
        View guardHome = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuardHomeFragment) {
                guardHome = fragment.getView();
            }
        }
        click(guardHome.findViewById(R.id.cl_map));
        RoomMapGuideActivity guide = flow.open(RoomMapGuideActivity.class);
        click(guide.findViewById(R.id.tv_confirm));
        await("guide dialog", () -> !guide.getSupportFragmentManager().getFragments().isEmpty());
        Fragment dialog = guide.getSupportFragmentManager().getFragments().get(0);
        click(dialog.getView().findViewById(R.id.tv_confirm));
        return guardHome;
    }
}
