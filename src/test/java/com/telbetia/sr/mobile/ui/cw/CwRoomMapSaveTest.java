package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapBaseImageView;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child-watch robot's room map arriving once the robot has mapped the home. */
@RunWith(RobolectricTestRunner.class)
public class CwRoomMapSaveTest {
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
     * Guard home → map → create → confirm; the robot maps the home and reports its map (push 14003,
     * key 8022): the creation screen hands over to the map home, which draws the robot's map.
     */
    @Test
    public void theFinishedMapShowsOnTheMapHome() throws Exception {
        CwRoomMapTest.createMap(flow, "13829500101");
        flow.open(RoomMapCreationActivity.class);
        RoomMapHomeActivity home = flow.open(RoomMapHomeActivity.class);
        assertEquals(4, AppManager.getInstance().getDeviceController().getMapInfo().getMapState());
        RoomMapBaseImageView map = home.findViewById(R.id.rmiv_map);
        java.lang.reflect.Field data = RoomMapBaseImageView.class.getDeclaredField("mapData");
        data.setAccessible(true);
        // The robot's map picture is drawn once downloaded (its size is not checked: a second fetch
        // of the screen may read the file while the first is still writing it).
        await("map drawn", () -> {
            try {
                return data.get(map) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * A zone's handles and hit area lie a margin outside it: on a zone with slanted sides each corner
     * moves out by that margin from both of its sides, not more.
     */
    @Test
    public void aZoneGrowsByItsMarginOnEverySide() {
        float[] in = {0, 0, 10, 0, 8, 5, 2, 5};
        DeviceCalibration.Quad out = RoomMapUtil.offsetQuad(new DeviceCalibration.Quad(
                new DeviceCalibration.Point2f(in[0], in[1]), new DeviceCalibration.Point2f(in[2], in[3]),
                new DeviceCalibration.Point2f(in[4], in[5]), new DeviceCalibration.Point2f(in[6], in[7])), 1f);
        DeviceCalibration.Point2f[] corners = {out.getPoint1(), out.getPoint2(), out.getPoint3(), out.getPoint4()};
        for (int i = 0; i < 4; i++) {
            for (int side : new int[]{(i + 3) % 4, i}) {
                float ax = in[2 * side], ay = in[2 * side + 1];
                float bx = in[2 * ((side + 1) % 4)], by = in[2 * ((side + 1) % 4) + 1];
                double distance = Math.abs((bx - ax) * (corners[i].getY() - ay) - (by - ay) * (corners[i].getX() - ax))
                        / Math.hypot(bx - ax, by - ay);
                assertEquals("corner " + i + " from side " + side, 1.0, distance, 1e-3);
            }
        }
    }
}
