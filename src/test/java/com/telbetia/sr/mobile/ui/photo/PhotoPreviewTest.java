/*
 * Drives Mine → Album from a bound device and checks the full-screen preview. Two photos are made
 * on the server through /standin/take_photo, the album screen is opened, and the last list item is
 * tapped. The test ties three views of the data together: the album adapter's items, the preview
 * pager's page and title, and the photos held by AppManager's shared data controller for the
 * device. photoShown reads that last list by page index.
 */
package com.telbetia.sr.mobile.ui.photo;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.MultipleTouchViewPager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's photo album (Mine → Album): a tapped photo opens full-screen in the preview. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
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
            // The whole response is read, so the server has handled the request before the test
            // goes on.
            in.readAllBytes();
        }
    }

    @Test
    public void aTappedPhotoOpensInThePreview() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500007", "1216");
        String deviceId = com.telbetia.sr.mobile.framework.AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        deviceTakesPhoto(deviceId);
        deviceTakesPhoto(deviceId);

        clickText(main, "Album");
        PhotoActivity album = flow.open(PhotoActivity.class);
        // Only PhotoInfo items are counted, because the adapter also holds date headers.
        await("two photos listed", () -> album.adapter.getItems().stream().filter(i -> i instanceof PhotoInfo).count() == 2
                && album.findViewById(R.id.rv_photos).getVisibility() == View.VISIBLE);
        // The last item is taken as a photo, since headers come before their day's photos.
        int last = album.adapter.getItems().size() - 1;
        PhotoInfo photo = (PhotoInfo) album.adapter.getItems().get(last);
        RecyclerView list = album.findViewById(R.id.rv_photos);
        // Scrolling and then idling lets the row be laid out; without that,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(last);
        AppFlow.idle();
        AppFlow.click(list.findViewHolderForAdapterPosition(last).itemView);

        PhotoPreviewActivity preview = flow.open(PhotoPreviewActivity.class);
        MultipleTouchViewPager pager = preview.findViewById(R.id.photo_preview_pager);
        // The pager holds both photos, not just the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        int shown = pager.getCurrentItem();
        // The title is one-based: page index 1 shows "2/2".
        assertEquals((shown + 1) + "/2",
                ((TextView) preview.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The tapped photo and the controller's photo at the pager's current page must share an
        // object name, proving the preview opened on the tapped photo.
        assertEquals(photo.getObjectName(), photoShown(deviceId, shown).getObjectName());
        // The page shows the photo's file as downloaded from the device's album.
        await("the photo downloaded", () -> photoShown(deviceId, shown).getLocalPath() != null
                && new File(photoShown(deviceId, shown).getLocalPath()).isFile());
    }

    /**
     * The lookup is by page index, so the pager's order must match the controller's list for the
     * device.
     */
    private static PhotoInfo photoShown(String deviceId, int page) {
        return com.telbetia.sr.mobile.framework.AppManager.getInstance().getSharedDataController().getPhotos(deviceId).get(page);
    }
}
