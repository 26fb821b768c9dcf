/*
 * Makes two photos for the bound device on the server and opens the album. It then long-presses
 * the first photo row and confirms the dialog. Finally it checks that both the screen's adapter
 * and AppManager's shared photo list hold one photo.
 */
package com.telbetia.sr.mobile.ui.photo;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's photo album (Mine → Album): the photos the device took, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The stand-in device takes a photo (its own act, asked of the stand-in by its path). */
    private static void deviceTakesPhoto(String deviceId) throws Exception {
        try (InputStream in = new URL(System.getProperty("sr.server") + "/standin/take_photo?device_id=" + deviceId).openStream()) {
            // The response is read to the end, so the photo exists on the server before the album
            // opens.
            in.readAllBytes();
        }
    }

    /**
     * Counts PhotoInfo items only, skipping date headers; an empty adapter gives 0.
     */
    private static int photoCount(PhotoActivity screen) {
        int count = 0;
        for (Object item : screen.adapter.getItems()) {
            count += item instanceof PhotoInfo ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theAlbumListsTheDevicesPhotosAndADeletedOneIsGone() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000010", "1216");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        deviceTakesPhoto(deviceId);
        deviceTakesPhoto(deviceId);

        clickText(main, "Album");
        PhotoActivity album = flow.open(PhotoActivity.class);
        await("two photos listed", () -> photoCount(album) == 2
                && album.findViewById(R.id.rv_photos).getVisibility() == View.VISIBLE);

        RecyclerView list = album.findViewById(R.id.rv_photos);
        // The grouped list starts with a date header, so the loop steps forward to the first
        // photo; the wait above guarantees one exists.
        int position = 0;
        while (!(album.adapter.getItems().get(position) instanceof PhotoInfo)) {
            position++;
        }
        // Scrolling and idling lets the row be laid out before its view holder is read, and the
        // long click brings up the confirm dialog.
        list.scrollToPosition(position);
        AppFlow.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AppFlow.idle();
        clickInDialog(album.getString(R.string.confirm));
        await("one photo left", () -> photoCount(album) == 1);
        // The shared data controller must also drop the deleted photo, not just the adapter.
        assertEquals(1, AppManager.getInstance().getSharedDataController().getPhotos(deviceId).size());
    }
}
