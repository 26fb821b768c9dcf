/*
 * Drives the picture-book recording flows of a home with a bound device. start installs
 * AppFlow.tone, gives every media source a 1000 ms length, binds MediaPlayService to a service
 * instance built by Robolectric, and grants storage and audio permissions; stop clears the
 * ShadowAudioRecord source before closing the flow. Each test walks book details, the tutorial,
 * the record screen and the dubbing info screen through the helpers recordPageAndGoOn and during.
 * It then checks the result in two places: the screens, through shows, and the record controller's
 * list of the account's books, through uploaded. One test reads the recorded wav file on disk
 * instead, and one has the server create a book on the device.
 */
package com.telbetia.sr.mobile.ui.record;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookPreviewActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The account's own recorded picture books on a reading robot (1216): a catalog book dubbed on the
 * phone is uploaded, listed, edited and deleted, or kept as a draft that plays in the preview; a book
 * made on the device names its source.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnRecordedBookTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        // Every test gets its own flow; the microphone source set up next lasts until stop clears
        // it.
        flow = new AppFlow();
        AppFlow.tone(new AtomicInteger(8000), 440, null);
        // Each source reports a 1000 ms length and no preparation delay, so previews and playback
        // can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        // The service is created once and its binder registered for its component, so the app's
        // bindService to MediaPlayService connects to this instance.
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        // Both permissions are granted up front, so recording and writing the audio files go ahead
        // without asking.
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() throws Exception {
        // Also removes the custom source installed by the partial-read test, so the next test does
        // not inherit it.
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    private static boolean shows(Activity activity, String text) {
        // True once reveal finds a view showing the text anywhere in the activity's window.
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Time passes for the app and the microphone alike. */
    private static void during(Duration time) throws InterruptedException {
        // Steps in 50 ms slices: each slice sleeps 50 ms of real time for the recording thread,
        // then advances the main looper by 50 ms. A time that is not a multiple of 50 rounds up:
        // 420 ms gives nine slices, ms = 0 to 400.
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Records the page in hand (start, a moment of the microphone, stop), then the bottom button. */
    public static void recordPageAndGoOn(RecordPicBookActivity record) throws InterruptedException {
        // The first click starts recording, the second stops it; the bottom button is pressed only
        // after the message center reports that recording has ended.
        click(record.findViewById(R.id.iv_record_bottom));
        during(Duration.ofMillis(400));
        click(record.findViewById(R.id.iv_record_bottom));
        await("recording stopped", () -> !AppManager.getInstance().getMessageCenter().isRecording());
        click(record.findViewById(R.id.tv_bottom));
    }

    /**
     * Linear search of the account's books by exact name: it returns the first match, or null when
     * none is listed.
     */
    private ReadingRecord uploaded(String name) {
        for (ReadingRecord book : AppManager.getInstance().getRecordController().getUserAudioBooks()) {
            if (name.equals(book.getName())) {
                return book;
            }
        }
        return null;
    }

    /** Picture books → Rainy Day → Record → tutorial → Next: both pages dubbed, uploaded, listed, edited, deleted. */
    @Test
    public void aDubbedBookIsUploadedListedEditedAndDeleted() throws Exception {
        MainActivity main = flow.homeWithDevice("13839000101", "1216");
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "Rainy Day"));
        clickText(main, "Rainy Day");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> shows(book, "Puddles and umbrellas."));
        click(book.findViewById(R.id.tv_record));
        RecordPicBookDubTutorialActivity tutorial = flow.open(RecordPicBookDubTutorialActivity.class);
        await("next shown after the tutorial", () -> tutorial.findViewById(R.id.tv_next).isEnabled());
        click(tutorial.findViewById(R.id.tv_next));
        RecordPicBookActivity record = flow.open(RecordPicBookActivity.class);
        // One call per page; the book's two pages are confirmed below by getRecordPageCount.
        recordPageAndGoOn(record);
        recordPageAndGoOn(record);

        RecordPicBookEditDubbingInfoActivity info = flow.open(RecordPicBookEditDubbingInfoActivity.class);
        // Roles load after the screen opens; a role is picked, then iv_select and upload are
        // clicked.
        await("roles", () -> shows(info, info.getString(R.string.father)));
        clickText(info, info.getString(R.string.father));
        click(info.findViewById(R.id.iv_select));
        click(info.findViewById(R.id.tv_upload));
        RecordBookListActivity list = flow.open(RecordBookListActivity.class);
        await("the uploaded book listed", () -> shows(list, "Rainy Day") && uploaded("Rainy Day") != null);
        // The stored role is the string resource's text, so the check holds in any locale the test
        // runs under.
        assertEquals(info.getString(R.string.father), uploaded("Rainy Day").getRole());
        assertEquals(2, uploaded("Rainy Day").getRecordPageCount());

        // Edit: the book's pages come back from the account, another role is uploaded with them.
        clickText(list, "Rainy Day");
        clickInDialog(list.getString(R.string.edit));
        RecordPicBookActivity edit = flow.open(RecordPicBookActivity.class);
        // Editing reloads the book's two pages from the account, and the bottom button goes on to
        // the info screen without recording again.
        await("its two pages", () -> ((androidx.recyclerview.widget.RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        click(edit.findViewById(R.id.tv_bottom));
        RecordPicBookEditDubbingInfoActivity editInfo = flow.open(RecordPicBookEditDubbingInfoActivity.class);
        await("roles", () -> shows(editInfo, editInfo.getString(R.string.mother)));
        clickText(editInfo, editInfo.getString(R.string.mother));
        click(editInfo.findViewById(R.id.iv_select));
        click(editInfo.findViewById(R.id.tv_upload));
        RecordBookListActivity edited = flow.open(RecordBookListActivity.class);
        // Passes only when the first book named Rainy Day carries the new role, not merely when
        // some book with that name exists.
        await("the edited book", () -> uploaded("Rainy Day") != null
                && edited.getString(R.string.mother).equals(uploaded("Rainy Day").getRole()));

        // Delete.
        await("listed", () -> shows(edited, "Rainy Day"));
        clickText(edited, "Rainy Day");
        clickInDialog(edited.getString(R.string.delete));
        clickInDialog(edited.getString(R.string.confirm_delete));
        // Deletion must show both in the controller's list and on screen.
        await("deleted", () -> uploaded("Rainy Day") == null && !shows(edited, "Rainy Day"));
    }

    /** Picture books → Rainy Day → Record: both pages dubbed, then quit on the info page (kept as a draft); Made picture books → drafts: the draft opens and plays its first page's recording. */
    @Test
    public void aDubbingKeptAsADraftPlaysItsPagesInThePreview() throws Exception {
        MainActivity main = flow.homeWithDevice("13839000401", "1216");
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "Rainy Day"));
        clickText(main, "Rainy Day");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> shows(book, "Puddles and umbrellas."));
        click(book.findViewById(R.id.tv_record));
        RecordPicBookDubTutorialActivity tutorial = flow.open(RecordPicBookDubTutorialActivity.class);
        await("next shown after the tutorial", () -> tutorial.findViewById(R.id.tv_next).isEnabled());
        click(tutorial.findViewById(R.id.tv_next));
        RecordPicBookActivity record = flow.open(RecordPicBookActivity.class);
        recordPageAndGoOn(record);
        recordPageAndGoOn(record);
        RecordPicBookEditDubbingInfoActivity info = flow.open(RecordPicBookEditDubbingInfoActivity.class);
        // Back on the info screen asks in a dialog; choosing quit leads to the book list, which is
        // opened before returning to home.
        info.onBackPressed();
        clickInDialog(info.getString(R.string.quit));
        flow.open(RecordBookListActivity.class);

        clickText(main, "Made picture books");
        RecordBookListActivity made = flow.open(RecordBookListActivity.class);
        // The drafts tab has to be chosen before the draft's row can appear.
        click(made.findViewById(R.id.tv_draft));
        await("the draft listed", () -> shows(made, "Rainy Day"));
        View row = reveal(made.getWindow().getDecorView(), "Rainy Day");
        // Climbs from the title's view to the first ancestor that contains a play button, which is
        // the draft's row, since findViewById searches a view and its descendants.
        while (row.findViewById(R.id.iv_item_play) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_item_play));
        PictureBookPreviewActivity preview = flow.open(PictureBookPreviewActivity.class);
        // The play button's selected state is taken as the sign that playback has started.
        await("the first page's recording plays", () -> preview.findViewById(R.id.iv_play_pause).isSelected());
    }

    /** A page recorded while the microphone gives less than a full buffer each read keeps only the sound it heard. */
    @Test
    public void aRecordedPageHoldsOnlyWhatTheMicrophoneHeard() throws Exception {
        AtomicInteger heard = new AtomicInteger();
        // Every microphone read sleeps size/32 ms, at least 1 ms, and returns half of what was
        // asked: a 3200-byte read sleeps 100 ms and returns 1600, adding 1600 to heard. If
        // interrupted, it returns 0 bytes.
        ShadowAudioRecord.setSourceProvider(mic -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                heard.addAndGet(size / 2);
                return size / 2;
            }
        });
        MainActivity main = flow.homeWithDevice("13839000301", "1216");
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "Rainy Day"));
        clickText(main, "Rainy Day");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> shows(book, "Puddles and umbrellas."));
        click(book.findViewById(R.id.tv_record));
        RecordPicBookDubTutorialActivity tutorial = flow.open(RecordPicBookDubTutorialActivity.class);
        await("next shown after the tutorial", () -> tutorial.findViewById(R.id.tv_next).isEnabled());
        click(tutorial.findViewById(R.id.tv_next));
        RecordPicBookActivity record = flow.open(RecordPicBookActivity.class);
        click(record.findViewById(R.id.iv_record_bottom));
        during(Duration.ofMillis(400));
        click(record.findViewById(R.id.iv_record_bottom));
        await("recording stopped", () -> !AppManager.getInstance().getMessageCenter().isRecording());
        // Recordings go under record_pic_book in the app's files directory; the first subdirectory
        // must hold exactly one wav, for the single page recorded.
        File[] wavs = new File(record.getFilesDir(), "record_pic_book").listFiles()[0].listFiles((dir, name) -> name.endsWith(".wav"));
        assertEquals(1, wavs.length);
        // 44 is the size of the canonical WAV header, so the audio data may not exceed the bytes
        // the microphone returned: with 12800 heard, the file is at most 12844 bytes.
        assertTrue(wavs[0].length() + " bytes for " + heard.get() + " heard", wavs[0].length() <= 44 + heard.get());
    }

    /** Made picture books → the device's tab: the book made on the device names its source, the device's binder. */
    @Test
    public void aBookMadeOnTheDeviceNamesItsSource() throws Exception {
        MainActivity main = flow.homeWithDevice("13839000201", "1216");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        try (InputStream in = new URL(System.getProperty("sr.server") + "/standin/device_record_book?device_id=" + deviceId
                + "&name=Our%20Walk&pages=2&kind=free").openStream()) {
            // The whole response is read, so the server has finished creating the two-page book
            // before the app is asked to show it.
            in.readAllBytes();
        }
        await("device page", () -> shows(main, "Made picture books"));
        clickText(main, "Made picture books");
        RecordBookListActivity list = flow.open(RecordBookListActivity.class);
        // Switches the list to the device's tab, where books made on the device appear.
        click(list.findViewById(R.id.tv_share));
        await("the device's book listed", () -> shows(list, "Our Walk"));
        // The expected source is source_is formatted with the binder's name; on failure, every
        // text on the page is shown.
        assertNotNull(AppFlow.texts(list.getWindow().getDecorView()).toString(),
                reveal(list.getWindow().getDecorView(), list.getString(R.string.source_is, "Tester")));
    }
}
