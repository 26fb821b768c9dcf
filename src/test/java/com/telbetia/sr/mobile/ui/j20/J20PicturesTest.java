/*
 * Covers the J20 photo list and the weekly comic built from chosen photos, against the test
 * server. takePhoto makes photos through the server's /standin/j20_photo path for the bound
 * device. The list screen opens from the home's generate-comics entry, and listed waits for its
 * rows before tapPhoto picks them. After the pick is confirmed, J20Asp.comics reads the server's
 * comic records back, so the tests can check the photo ids and the value's status prefix, success
 * or deleted. Later tests restart the app, or go through the Mine tab, to reach the drawn comic
 * and delete it.
 */
package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import standin.J20Asp;

/** The J20's photos: listed from the J20 home, picked for the week's comic journal, which is drawn and opens. */
@RunWith(RobolectricTestRunner.class)
public class J20PicturesTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The J20 takes a photo (as the device does, through the stand-in's path). */
    private static void takePhoto(String deviceId) throws Exception {
        // The GET is sent when the stream opens; the body is not read, and try-with-resources
        // closes it at once.
        try (InputStream ignored = new URL(System.getProperty("sr.server") + "/standin/j20_photo?device_id=" + deviceId).openStream()) {
            // the J20's camera
        }
    }

    /**
     * Polls until the adapter is set, holds exactly count rows and the list is visible. It then
     * lays the RecyclerView out, so that AppFlow.row can find each row as a child view.
     */
    private static RecyclerView listed(J20AiPictureListActivity list, int count) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rv_list);
        await(count + " photos listed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.isShown());
        AppFlow.layOut(rv);
        return rv;
    }

    /**
     * The click goes to the row's iv_picture view, which exists only once the row is laid out, as
     * listed ensures.
     */
    private static void tapPhoto(RecyclerView rv, int position) {
        click(AppFlow.row(rv, position).findViewById(R.id.iv_picture));
    }

    /** J20 home → generate comics: the J20's photos are listed; picking two and confirming hands them over for the week's comic. */
    @Test
    public void pickedPhotosBecomeTheWeeksComic() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600201", "1235");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        takePhoto(deviceId);
        takePhoto(deviceId);
        takePhoto(deviceId);
        // Ids are read right after the three photos, in J20Asp's order; the final assertion
        // indexes into this list.
        List<Long> ids = J20Asp.pictureIds(flow.server, deviceId);

        await("comic entry", () -> main.findViewById(R.id.fl_generate_comics).isShown());
        click(main.findViewById(R.id.fl_generate_comics));
        J20AiPictureListActivity list = flow.open(J20AiPictureListActivity.class);
        // Rows 0 and 2 are the first and last of the three listed rows.
        RecyclerView rv = listed(list, 3);
        tapPhoto(rv, 0);
        tapPhoto(rv, 2);
        // iv_picture_selected opens a confirm dialog, and the pick is only sent once its confirm
        // button is clicked.
        click(list.findViewById(R.id.iv_picture_selected));
        clickInDialog(list.getString(R.string.confirm));
        // The confirm dialog does not match; only a later dialog showing picture_upload_completed
        // ends the wait.
        await("upload completed", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.picture_upload_completed)) != null);

        // One confirm gives one comic record. With ids read as [a, b, c], its value must end with
        // "[c, a]".
        Map<Long, String> comics = J20Asp.comics(flow.server, deviceId);
        assertEquals(1, comics.size());
        // newest first in the list: the third photo, then the first
        assertTrue(comics.values().iterator().next().endsWith("[" + ids.get(2) + ", " + ids.get(0) + "]"));
    }

    /** Once drawn, the comic shows on the J20 home ("check comics") and opens as the weekly journal with its title. */
    @Test
    public void theDrawnComicOpensFromHome() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600202", "1235");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        takePhoto(deviceId);
        click(main.findViewById(R.id.fl_generate_comics));
        J20AiPictureListActivity list = flow.open(J20AiPictureListActivity.class);
        tapPhoto(listed(list, 1), 0);
        click(list.findViewById(R.id.iv_picture_selected));
        clickInDialog(list.getString(R.string.confirm));
        // A value starting with success means the server finished the comic, which must happen
        // before the restart.
        await("comic drawn", () -> J20Asp.comics(flow.server, deviceId).values().stream().anyMatch(v -> v.startsWith("success")));

        // the parent comes back later
        flow.restartApp();
        MainActivity again = flow.signInAndOpenHome("13829600202", "abc12345");
        // After signing in again, the home must show check_comics for the drawn comic.
        await("check comics", () -> findText(again.getWindow().getDecorView(), again.getString(R.string.check_comics)) != null);
        // The home may also show a dialog with got_it. If it does, that button leads on to the
        // journal; if not, the generate-comics entry does. Either way ComicWeeklyJournalActivity
        // must start next.
        if (ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.got_it)) != null) {
            clickInDialog(again.getString(R.string.got_it));
        } else {
            click(again.findViewById(R.id.fl_generate_comics));
        }
        ComicWeeklyJournalActivity journal = flow.open(ComicWeeklyJournalActivity.class);
        // The title counts the pictures, so one photo gives "A week in 1 picture".
        assertTrue(texts(journal.getWindow().getDecorView()).contains("A week in 1 picture"));
    }

    /** With no photo from the J20 the list says it is empty. */
    @Test
    public void noPhotosShowsTheEmptyList() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600203", "1235");
        click(main.findViewById(R.id.fl_generate_comics));
        J20AiPictureListActivity list = flow.open(J20AiPictureListActivity.class);
        // With no photo taken, the test waits for cl_empty, and the list itself must then be
        // hidden.
        await("empty shown", () -> list.findViewById(R.id.cl_empty).isShown());
        assertTrue(!list.findViewById(R.id.rv_list).isShown());
    }

    /** Mine → Comic journals: the drawn comic is listed by its title, opens as the weekly journal, and is deleted from there. */
    @Test
    public void theComicJournalsListTheDrawnComic() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600204", "1235");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        takePhoto(deviceId);
        takePhoto(deviceId);
        click(main.findViewById(R.id.fl_generate_comics));
        J20AiPictureListActivity list = flow.open(J20AiPictureListActivity.class);
        RecyclerView rv = listed(list, 2);
        tapPhoto(rv, 0);
        tapPhoto(rv, 1);
        click(list.findViewById(R.id.iv_picture_selected));
        clickInDialog(list.getString(R.string.confirm));
        await("comic drawn", () -> J20Asp.comics(flow.server, deviceId).values().stream().anyMatch(v -> v.startsWith("success")));
        // The picture list is closed so the Mine steps below run on the home activity.
        list.finish();

        clickText(main, "Mine");
        await("comic journals item", () -> reveal(main.getWindow().getDecorView(), "Comic journals") != null);
        clickText(main, "Comic journals");
        ComicWeeklyJournalListActivity journals = flow.open(ComicWeeklyJournalListActivity.class);
        // Two picked photos give the title "A week in 2 pictures", which is both the list entry
        // and the journal heading.
        await("comic listed", () -> reveal(journals.getWindow().getDecorView(), "A week in 2 pictures") != null);
        clickText(journals, "A week in 2 pictures");
        ComicWeeklyJournalActivity journal = flow.open(ComicWeeklyJournalActivity.class);
        assertTrue(texts(journal.getWindow().getDecorView()).contains("A week in 2 pictures"));

        // deleted from the journal: gone from the service and from the list
        click(journal.findViewById(R.id.cl_delete));
        clickInDialog(journal.getString(R.string.confirm));
        // Deleting changes the server record's prefix to deleted, rather than dropping it from
        // J20Asp.comics.
        await("comic deleted", () -> J20Asp.comics(flow.server, deviceId).values().stream().anyMatch(v -> v.startsWith("deleted")));
        await("journal closed", journal::isFinishing);
        // The finished journal's result is handed back to the list screen, so the list's result
        // handling runs before the last check.
        AppFlow.returnResult(journal, journals);
        // The check passes if the title text is gone, or still found but no longer shown.
        await("gone from the list", () -> {
            View shown = reveal(journals.getWindow().getDecorView(), "A week in 2 pictures");
            return shown == null || !shown.isShown();
        });
    }
}
