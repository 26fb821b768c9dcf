/*
 * Drives the Mine tab of a bound J20 through AppFlow, after making the test server record a
 * device-side event over HTTP. Each test binds a device with homeWithDevice and reads its id from
 * AppManager. It then sends a /standin/ request with get, so the server holds the child's words or
 * a photo for that id. Only after that does it open the Mine item through tapItem. The album test
 * also checks the server: after select-all and delete, J20Asp must report no pictures for the
 * device before the empty view is expected.
 */
package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.J20Asp;

/** The J20's device page (Mine tab): the chat record and the photo album. */
@RunWith(RobolectricTestRunner.class)
public class J20DevicePageTest {
    /**
     * A new AppFlow is made before each test and closed after it, so no test reuses another's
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

    /**
     * Opening the stream is what sends the GET, and try-with-resources closes it unread. The path
     * must begin with a slash because it is appended straight to the sr.server property. If that
     * property is unset, the URL starts with "null" and the constructor throws, failing the test.
     */
    private static void get(String pathAndQuery) throws Exception {
        try (InputStream ignored = new URL(System.getProperty("sr.server") + pathAndQuery).openStream()) {
            // what the J20 does
        }
    }

    /** Home with a J20 → the Mine tab → the item. */
    private MainActivity tapItem(MainActivity main, String item) throws Exception {
        // The Mine page is waited on rather than clicked at once, because the item text may not be
        // present right after the tab switch.
        clickText(main, "Mine");
        await(item + " shown", () -> reveal(main.getWindow().getDecorView(), item) != null);
        clickText(main, item);
        return main;
    }

    /** Mine → Chat record: what the child said to the J20 and its agent's answer are listed under the agent. */
    @Test
    public void theChatRecordListsWhatTheChildSaid() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600402", "1235");
        // The id is read after homeWithDevice, so it is the device just bound, and the /standin/
        // request below is keyed by it.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        get("/standin/j20_heard?device_id=" + deviceId + "&text=" + URLEncoder.encode("Tell me about dinosaurs", StandardCharsets.UTF_8));
        tapItem(main, "Chat record");
        J20ChatRecordActivity record = flow.open(J20ChatRecordActivity.class);
        View root = record.getWindow().getDecorView();
        // The record screen is polled until the child's words appear, and only then is the agent's
        // name checked beside them.
        await("talk listed", () -> reveal(root, "Tell me about dinosaurs") != null);
        assertTrue(reveal(root, "Story friend") != null);
    }

    /** Mine → Photos: select a photo the J20 took, delete it; the J20 no longer keeps it and the list is empty. */
    @Test
    public void aPhotoIsDeletedFromTheAlbum() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600403", "1235");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        get("/standin/j20_photo?device_id=" + deviceId);
        tapItem(main, "Photos");
        J20AiPictureListActivity album = flow.open(J20AiPictureListActivity.class);
        RecyclerView rv = album.findViewById(R.id.rv_list);
        // One row means the single photo the server was given, and isShown also requires the list
        // itself to be visible, not just filled.
        await("photo listed", () -> rv.getAdapter().getItemCount() == 1 && rv.isShown());
        // Selection mode is entered and every row selected before tv_delete, and the dialog's
        // delete button must be clicked to send the request.
        clickText(album, album.getString(R.string.select));
        clickText(album, album.getString(R.string.select_all));
        click(album.findViewById(R.id.tv_delete));
        clickInDialog(album.getString(R.string.delete));
        // The server side is checked first by polling J20Asp until the device has no picture ids
        // left.
        await("deleted", () -> J20Asp.pictureIds(flow.server, deviceId).isEmpty());
        await("empty shown", () -> album.findViewById(R.id.cl_empty).isShown());
    }
}
