package com.telbetia.sr.mobile.ui.user;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.record.OwnRecordedBookTest;
import com.telbetia.sr.mobile.ui.record.RecordBookListActivity;
import com.telbetia.sr.mobile.ui.record.RecordPicBookActivity;
import com.telbetia.sr.mobile.ui.record.RecordPicBookDubTutorialActivity;
import com.telbetia.sr.mobile.ui.record.RecordPicBookEditDubbingInfoActivity;
import com.telbetia.sr.mobile.ui.voice.SaveVoiceAuditionAddressIntentService;
import com.telbetia.sr.mobile.ui.voice.VoiceTrainTest;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Mine → Work collection (My works): the account's trained voice is listed; its audition is asked of the voice
 * conversion service (xvc) on the first tap, played on the phone, and its address saved with the
 * voice.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWorksTest {
    /**
     * Created fresh for each test in start and closed in stop.
     */
    private AppFlow flow;
    /** What the phone's media player was given to play. */
    private final List<String> played = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // Every source the shadow player prepares passes through this provider, which records its
        // path and reports media of 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(pathOf(source));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // The host's part: the player service the app binds to runs as Android would run it.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        // Robolectric connects bindService only to components registered here; mapping the
        // component name to the service's own onBind result lets the app's binding reach this real
        // service instance.
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
    }

    /**
     * The shadow's DataSource keeps its path in a private field, dataSource, which reflection
     * reads; String.valueOf turns a null path into "null", and a missing field fails the test as
     * an IllegalStateException.
     */
    private static String pathOf(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field field = source.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return String.valueOf(field.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() throws Exception {
        // Removes the audio input a test set up, such as the tone in the second test, so the
        // static source does not reach the next test.
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    /** The voices the stand-in keeps for the signed-in account (read as the app reads them). */
    private static JsonObject savedVoice() throws Exception {
        // Reads the voice list from the server whose base address is the sr.server system property
        // and takes the first entry of content.userVoiceMsgs; an empty list throws
        // IndexOutOfBoundsException.
        try (InputStream in = new URL(System.getProperty("sr.server") + "/custom_voice_story/voice/get_user_voice_list").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("content").getAsJsonArray("userVoiceMsgs").get(0).getAsJsonObject();
        }
    }

    @Test
    public void aTrainedVoiceIsListedAndAuditioned() throws Exception {
        MainActivity main = VoiceTrainTest.trainedVoiceOf(flow, "13827730001", "1216");
        clickText(main, "Work collection");
        UserWorksActivity works = flow.open(UserWorksActivity.class);
        // A one-element array lets the polling lambda hand the found page back, since a lambda can
        // only capture effectively final locals.
        View[] page = new View[1];
        // Polls until a UserWorksFragment has a view holding the play button; when several match,
        // the last one in the fragment manager's list is kept.
        await("my works shown", () -> {
            for (Fragment fragment : works.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserWorksFragment && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null && page[0].findViewById(R.id.iv_item_play_stop) != null;
        });
        View play = page[0].findViewById(R.id.iv_item_play_stop);
        assertEquals(View.VISIBLE, play.getVisibility());

        click(play);
        // The button turns selected once playback starts, so this waits for that state rather than
        // for the tap itself.
        await("the audition plays", () -> page[0].findViewById(R.id.iv_item_play_stop).isSelected());
        // Fails if nothing was played, because get(-1) throws; the message shows the whole played
        // list, and the latest entry must be an xvc audition path.
        assertTrue(played.toString(), played.get(played.size() - 1).contains("/standin/voice_train/xvc/"));

        // The host's part: the saving service the app starts runs as Android would run it.
        Intent[] save = new Intent[1];
        // Robolectric records started services without running them, so this searches the recorded
        // intents for the one aimed at SaveVoiceAuditionAddressIntentService.
        await("saving started", () -> {
            for (Intent intent : shadowOf(flow.app).getAllStartedServices()) {
                if (intent.getComponent() != null
                        && SaveVoiceAuditionAddressIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                    save[0] = intent;
                }
            }
            return save[0] != null;
        });
        // Runs the service with the found intent, delivering a single startCommand with flags 0
        // and startId 1.
        Robolectric.buildService(SaveVoiceAuditionAddressIntentService.class, save[0]).create().startCommand(0, 1);
        // The address reaches the server only through the service, so this polls the server's
        // voice list; a failed fetch is rethrown as IllegalStateException.
        await("the audition's address saved with the voice", () -> {
            try {
                return savedVoice().has("auditionAddress");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String address = savedVoice().get("auditionAddress").getAsString();
        assertTrue(address, address.contains("/standin/files/") && address.endsWith(".mp3"));
    }

    /** Picture books → Rainy Day → Record: both pages dubbed; the info page that follows. */
    private RecordPicBookEditDubbingInfoActivity dubRainyDay(MainActivity main) throws Exception {
        // Each await holds the next click back until its text or the tutorial's next button is
        // ready; clicking earlier would miss the view.
        clickText(main, "Picture books");
        await("books listed", () -> reveal(main.getWindow().getDecorView(), "Rainy Day") != null);
        clickText(main, "Rainy Day");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> reveal(book.getWindow().getDecorView(), "Puddles and umbrellas.") != null);
        click(book.findViewById(R.id.tv_record));
        RecordPicBookDubTutorialActivity tutorial = flow.open(RecordPicBookDubTutorialActivity.class);
        await("next shown after the tutorial", () -> tutorial.findViewById(R.id.tv_next).isEnabled());
        click(tutorial.findViewById(R.id.tv_next));
        RecordPicBookActivity record = flow.open(RecordPicBookActivity.class);
        // Records one page and moves on; two calls cover both pages of the book.
        OwnRecordedBookTest.recordPageAndGoOn(record);
        OwnRecordedBookTest.recordPageAndGoOn(record);
        return flow.open(RecordPicBookEditDubbingInfoActivity.class);
    }

    /**
     * Rainy Day dubbed and kept as a draft, then dubbed again and uploaded; Mine → Work collection:
     * the two are listed once each, sorted by their create times.
     */
    @Test
    public void anUploadedDubbingAndADraftAreListedOnceEach() throws Exception {
        // Prepares the recording's audio input, which stop clears again through
        // ShadowAudioRecord.clearSource.
        AppFlow.tone(new AtomicInteger(8000), 440, null);
        // Granted up front so recording is not held up by permission requests.
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = flow.homeWithDevice("13827730002", "1216");
        RecordPicBookEditDubbingInfoActivity draft = dubRainyDay(main);
        // Backing out of the info page and confirming quit in the dialog keeps the first dubbing
        // as a draft; the record list opened after it is then left as well.
        draft.onBackPressed();
        AppFlow.clickInDialog(draft.getString(R.string.quit));
        flow.open(RecordBookListActivity.class).onBackPressed();
        RecordPicBookEditDubbingInfoActivity info = dubRainyDay(main);
        await("roles", () -> reveal(info.getWindow().getDecorView(), info.getString(R.string.father)) != null);
        // Picks the father role and ticks iv_select before uploading, so the second dubbing is the
        // uploaded one.
        clickText(info, info.getString(R.string.father));
        click(info.findViewById(R.id.iv_select));
        click(info.findViewById(R.id.tv_upload));
        RecordBookListActivity list = flow.open(RecordBookListActivity.class);
        await("the uploaded book listed", () -> reveal(list.getWindow().getDecorView(), "Rainy Day") != null);
        list.onBackPressed();

        clickText(main, "Mine");
        clickText(main, "Work collection");
        UserWorksActivity works = flow.open(UserWorksActivity.class);
        RecyclerView[] books = new RecyclerView[1];
        await("my works' record section", () -> {
            for (Fragment fragment : works.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserWorksFragment && fragment.getView() != null) {
                    books[0] = fragment.getView().findViewById(R.id.rv_audio_record);
                }
            }
            // Waits until the record section is shown and its adapter holds items; the settle call
            // then lets pending work finish before the titles are read.
            return books[0] != null && books[0].isShown() && books[0].getAdapter().getItemCount() > 0;
        });
        AppFlow.settle();
        List<String> shown = AppFlow.texts(books[0]);
        // Exactly two Rainy Day titles must appear, the draft and the upload once each; a
        // duplicate or a missing entry changes this count.
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "Rainy Day"));
    }
}
