package com.telbetia.sr.mobile.ui.device.favorite;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/** The pieces saved on the device, from the device page's "Favourites" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFavoriteTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        // Each test gets its own flow, which stop closes again after the test runs.
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** A piece the child saved on the device is listed when the screen first lays out its empty list. */
    @Test
    public void theDevicesFavouritesAreListed() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000801", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The favourite is recorded for the device on the server before the screen opens, so the
        // first page the screen loads already holds it.
        DeviceFunctions.deviceFavorite(flow.server, deviceId, "Twinkle");
        // Waits until the device page shows the item, because clicking earlier finds no such text.
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Favourites") != null);
        clickText(main, "Favourites");
        DeviceFavoriteActivity favorites = flow.open(DeviceFavoriteActivity.class);
        // the window's first layout pass, on which the screen loads its first page
        favorites.findViewById(R.id.rv_single).getViewTreeObserver().dispatchOnGlobalLayout();
        await("favourite listed", () -> reveal(favorites.getWindow().getDecorView(), "Twinkle") != null);
    }
}
