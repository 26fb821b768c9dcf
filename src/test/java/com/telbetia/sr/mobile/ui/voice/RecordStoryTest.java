/*
 * Drives the story-recording screens end to end under Robolectric. Each test starts from a home
 * screen with a device, walks through the content, record, save, role and works screens, and
 * checks the texts, dialogs and shared controllers the app updates. The microphone hears a tone
 * whose amplitude the test sets through the shared loudness counter: 8000 makes a take audible and
 * 30000 makes the noise check fail. The media player shadow derives each file's duration from its
 * size, and the player and mixing services are built by hand and wired in as the system would run
 * them. Time passes through during and awaitPaced, which sleep in real time and advance the main
 * looper by the same amount, so the microphone's samples and the app's timers stay in step.
 */
package com.telbetia.sr.mobile.ui.voice;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Mine → Record a story on a reading robot (stand-in product 1216): the room's noise is checked,
 * the user records a page (the microphone's samples come from the test, as from a person
 * speaking), listens to it and saves or publishes the story.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStoryTest {
    /**
     * Created fresh in start and closed in stop. Every test and helper opens and waits for its
     * screens through it.
     */
    private AppFlow flow;
    /** A quiet room's noise, as loud as the microphone hears it (about 9 dB by the app's measure). */
    private static final int QUIET = 6;
    /** The microphone: the amplitude of the tone it hears now. */
    private final AtomicInteger loudness = new AtomicInteger(QUIET);
    /**
     * Handed to AppFlow.tone together with loudness. JUnit builds a new test instance for each
     * test, so each test starts with a new counter.
     */
    private final AtomicInteger bytesHeard = new AtomicInteger();

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // The tone is 440 Hz and its amplitude follows loudness, so a later loudness.set call
        // changes what the recorder hears in the middle of a take.
        AppFlow.tone(loudness, 440, bytesHeard);
        // The phone's media player: a local WAV file lasts as long as its samples.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // pathOf returns the source's raw string. Only a string that names an existing file
            // gets a size-based duration.
            File file = new File(pathOf(source));
            // For example, a 64,044-byte file gives (64044 − 44) / 32 = 2000 ms. A file of 44
            // bytes or fewer gives a zero or negative quotient, which max raises to 1 ms. A source
            // that is not an existing file gets 1000 ms.
            int ms = file.exists() ? (int) Math.max(1, (file.length() - 44) / 32) : 1000;
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
        // The host's part: the player service the app binds to runs as Android would run it.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        // Binding requests for MediaPlayService receive the binder of this service instance, so
        // the app's playback goes through real service code.
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        // The user has allowed storage and the microphone before.
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() throws Exception {
        // The audio source is set statically on ShadowAudioRecord, so it is cleared before the
        // flow closes. Otherwise a later test's recorder could still read this test's counter.
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    /**
     * The media info provider receives only a DataSource, so the string it wraps is read from its
     * private dataSource field.
     */
    private static String pathOf(org.robolectric.shadows.util.DataSource source) {
        try {
            // If the field is renamed or missing, an IllegalStateException is thrown from inside
            // the provider while the player is preparing media.
            java.lang.reflect.Field field = source.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return String.valueOf(field.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when reveal finds the text anywhere under the activity's decor view, not only in the
     * visible part of the screen.
     */
    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Time passes for the app and the microphone alike. */
    private static void during(Duration time) throws InterruptedException {
        // Each 50 ms step sleeps in real time, then advances the main looper by 50 ms. Two seconds
        // take 40 steps. A time that is not a multiple of 50 rounds up: 120 ms runs steps at 0, 50
        // and 100, which is 150 ms.
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits until the condition holds, time passing for the app and the microphone alike; fails after 15 s. */
    private static void awaitPaced(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 300 tries of 50 ms each make the 15 s limit. The condition is checked before each step,
        // so a condition that already holds returns at once, with no time passing.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            during(Duration.ofMillis(50));
        }
        // The message names what was awaited, so a timeout says which step of the flow stalled.
        org.junit.Assert.fail("timed out: " + what);
    }

    /** Free recording: the noise check passes in a quiet room, one page is recorded and played back. */
    private RecordStoryActivity recordAPage() throws Exception {
        MainActivity main = flow.homeWithDevice("13827600001", "1216");
        clickText(main, "Record a story");
        RecordStoryContentActivity content = flow.open(RecordStoryContentActivity.class);
        click(content.findViewById(R.id.tv_free_record_story));
        RecordStoryActivity record = flow.open(RecordStoryActivity.class);
        // loudness is still QUIET here, so the noise check passes and the free-recording fragment
        // appears. A tips dialog then waits for Got it before a page can be recorded.
        await("noise checked, recording page", () -> record.getSupportFragmentManager().findFragmentByTag("RecordFreeStoryFragment") != null);
        clickInDialog(record.getString(R.string.got_it));
        recordPage(record);
        return record;
    }

    /** Next: the story's next page, not recorded yet. */
    private static void toTheNextPage(RecordStoryActivity record) throws Exception {
        // After Next, the label goes back to the start-record text, which shows that the new page
        // has no take yet.
        click(record.findViewById(R.id.tv_record_next));
        TextView label = record.findViewById(R.id.tv_record);
        await("next page shown", () -> record.getString(R.string.start_record_audio).equals(label.getText().toString()));
    }

    /**
     * Only the latest dialog counts, and only while it shows, so text from an older or dismissed
     * dialog can't satisfy a check.
     */
    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppFlow.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Saving needs a recorded page; the saved story needs a name, and publishing also a reader. */
    @Test
    public void savingNeedsARecordingAndAName() throws Exception {
        MainActivity main = flow.homeWithDevice("13827600005", "1216");
        clickText(main, "Record a story");
        RecordStoryContentActivity content = flow.open(RecordStoryContentActivity.class);
        click(content.findViewById(R.id.tv_free_record_story));
        RecordStoryActivity record = flow.open(RecordStoryActivity.class);
        await("noise checked, recording page", () -> record.getSupportFragmentManager().findFragmentByTag("RecordFreeStoryFragment") != null);
        clickInDialog(record.getString(R.string.got_it));
        // Save with no page recorded must bring up the please-record-first dialog. It is dismissed
        // so that later checks of the latest dialog see a new one.
        click(record.findViewById(R.id.tv_toolbar_end));
        assertTrue(dialogSays(record.getString(R.string.please_record_first)));
        ShadowDialog.getLatestDialog().dismiss();
        recordPage(record);
        // With a page recorded, the same Save now opens the save screen.
        click(record.findViewById(R.id.tv_toolbar_end));
        SaveRecordStoryActivity save = flow.open(SaveRecordStoryActivity.class);
        // With no name or reader given, Publish stays unclickable. Save with no name shows the
        // empty-name hint, and the shared story list stays empty.
        assertFalse(save.findViewById(R.id.tv_publish).isClickable());
        click(save.findViewById(R.id.tv_save));
        assertTrue(dialogSays(save.getString(R.string.record_story_name_empty_hint)));
        assertEquals(0, AppManager.getInstance().getSharedDataController().getStories().size());
    }

    /** The user taps record, speaks for two seconds and taps stop. */
    private void recordPage(RecordStoryActivity record) throws Exception {
        // The label changing to the stop text proves the take has begun before the microphone gets
        // loud.
        click(record.findViewById(R.id.iv_record));
        TextView label = record.findViewById(R.id.tv_record);
        assertEquals(record.getString(R.string.stop_record_audio), label.getText().toString());
        // Loud only while the take runs, and back to QUIET before Stop, so later noise checks and
        // takes start from a quiet room.
        loudness.set(8000);
        during(Duration.ofSeconds(2));
        loudness.set(QUIET);
        click(record.findViewById(R.id.iv_stop_record));
        // The restart text means the page now has a recording.
        await("page recorded", () -> record.getString(R.string.restart_record_audio).equals(label.getText().toString()));
    }

    /** Record screen → Save → the save screen, where the story gets its name and reader. */
    private SaveRecordStoryActivity nameTheStory(RecordStoryActivity record, String name) throws Exception {
        click(record.findViewById(R.id.tv_toolbar_end));
        SaveRecordStoryActivity save = flow.open(SaveRecordStoryActivity.class);
        // The name row opens an input dialog. It is the latest dialog, and its EditText is filled
        // in before Confirm.
        click(save.findViewById(R.id.ll_name));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText(name);
        clickInDialog(save.getString(R.string.confirm));
        // Checks that the name reached the save screen before the reader is chosen.
        assertEquals(name, ((TextView) save.findViewById(R.id.tv_name)).getText().toString());
        chooseReader(save);
        return save;
    }

    /** The save screen's reader: Father. */
    private void chooseReader(SaveRecordStoryActivity save) throws Exception {
        // The role row opens SelectRoleActivity. The roles load before Father can be tapped, hence
        // the wait.
        click(save.findViewById(R.id.ll_role));
        SelectRoleActivity roles = flow.open(SelectRoleActivity.class);
        await("roles listed", () -> shows(roles, roles.getString(R.string.father)));
        clickText(roles, roles.getString(R.string.father));
        click(roles.findViewById(R.id.tv_confirm));
        // The finished roles screen's result is handed to the save screen, as the system would do
        // on return. tv_role is then checked for Father.
        AppFlow.returnResult(roles, save);
        assertEquals(save.getString(R.string.father), ((TextView) save.findViewById(R.id.tv_role)).getText().toString());
    }

    /** A recorded page plays back; Save keeps the story on the phone: My works → Saved lists it. */
    @Test
    public void aRecordedStoryIsSavedAndListed() throws Exception {
        RecordStoryActivity record = recordAPage();
        // The play label changing to the stop text shows that playback of the recorded page began.
        click(record.findViewById(R.id.iv_play));
        TextView play = record.findViewById(R.id.tv_play);
        await("plays the page", () -> record.getString(R.string.stop_play).equals(play.getText().toString()));
        SaveRecordStoryActivity save = nameTheStory(record, "小熊过河");
        click(save.findViewById(R.id.tv_save));
        // After Save, My works opens. Its Saved tab is chosen so the stored story can be looked
        // for.
        MyRecordStoryActivity works = flow.open(MyRecordStoryActivity.class);
        click(works.findViewById(R.id.tv_saved));
        await("saved story listed", () -> shows(works, "小熊过河"));
    }

    /**
     * A page recorded, Next pressed and the story saved from the empty next page: back from the
     * save screen, the story shows its first page, which is recorded again.
     */
    @Test
    public void aPageIsRecordedAgainAfterSavingFromAnEmptyNextPage() throws Exception {
        RecordStoryActivity record = recordAPage();
        toTheNextPage(record);
        click(record.findViewById(R.id.tv_toolbar_end));
        SaveRecordStoryActivity save = flow.open(SaveRecordStoryActivity.class);
        // Back out of the save screen without saving. Its result goes back to the record screen,
        // and recordPage then needs the first page to take a new recording and reach the restart
        // text.
        save.onBackPressed();
        AppFlow.returnResult(save, record);
        recordPage(record);
    }

    /**
     * Page 2 recorded and the user swipes back to page 1 while speaking: the take ends and keeps
     * its length, so page 2 shows the time of both pages (2 s each at least).
     */
    @Test
    public void aTakeEndedBySwipingToAnotherPageKeepsItsLength() throws Exception {
        RecordStoryActivity record = recordAPage();
        toTheNextPage(record);
        // A new take on page 2 starts and stays loud for 2 s. The swipe then happens while the
        // take is still running.
        click(record.findViewById(R.id.iv_record));
        loudness.set(8000);
        during(Duration.ofSeconds(2));
        androidx.recyclerview.widget.RecyclerView pages = record.findViewById(R.id.rv_record_state);
        // A positive dx drags the finger right by two thirds of the list's width, moving to the
        // previous page.
        swipe(pages, pages.getWidth() * 2 / 3);
        loudness.set(QUIET);
        // Waits until page 1 has settled, then a negative dx swipes back to page 2.
        await("page 1 shown", () -> onPage(pages, 0));
        swipe(pages, -pages.getWidth() * 2 / 3);
        await("page 2 shown", () -> onPage(pages, 1));
        String time = ((TextView) record.findViewById(R.id.tv_time)).getText().toString();
        // The text before the slash is read as minutes:seconds. For example, "00:04/…" gives 0 ×
        // 60 + 4 = 4, which passes the at-least-4 check. The full text is the message if the check
        // fails.
        String[] shown = time.split("/")[0].split(":");
        assertTrue(time, Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]) >= 4);
    }

    /**
     * Scrolling must have stopped as well, so a page that is only fully visible for a moment in
     * mid-scroll doesn't count.
     */
    private static boolean onPage(androidx.recyclerview.widget.RecyclerView pages, int page) {
        return pages.getScrollState() == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
                && ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == page;
    }

    /** A finger's slow swipe across the view by dx: down at its centre, moves in steps, up; through the window. */
    private static void swipe(android.view.View view, int dx) {
        // Events go to the root view at window coordinates, so they reach the RecyclerView through
        // normal dispatch, like a real touch at the list's centre.
        android.view.View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Every event shares this down time. The event time of each later event comes from the
        // clock, which the looper idles move forward.
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a tenth of dx further and 50 ms apart. For example, dx = 600 moves the
        // finger 60 px per step.
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
        }
        // Holds for 300 ms before lifting, then gives the list 1 s of looper time to finish its
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** My works → Saved → a story → Edit: the record screen opens with its recorded page. */
    @Test
    public void aSavedStoryOpensAgainForEditing() throws Exception {
        RecordStoryActivity record = recordAPage();
        SaveRecordStoryActivity save = nameTheStory(record, "小猫");
        click(save.findViewById(R.id.tv_save));
        MyRecordStoryActivity works = flow.open(MyRecordStoryActivity.class);
        click(works.findViewById(R.id.tv_saved));
        androidx.viewpager.widget.ViewPager pages = works.findViewById(R.id.view_pager);
        // The pager scrolls to the page over the frames it draws (computeScroll), as the host's screen does.
        await("saved page shown", () -> {
            // A scrollX of one width means the second page is in view. For example, a
            // 480-pixel-wide pager must reach scrollX 480.
            pages.computeScroll();
            return pages.getScrollX() == pages.getWidth();
        });
        await("saved story listed", () -> shows(works, "小猫"));
        clickText(works, "小猫");
        // Tapping the story opens a dialog of actions. Edit reopens RecordStoryActivity with the
        // saved pages.
        clickInDialog(works.getString(R.string.edit));
        RecordStoryActivity again = flow.open(RecordStoryActivity.class);
        await("recording page", () -> again.getSupportFragmentManager().findFragmentByTag("RecordFreeStoryFragment") != null);
        TextView label = again.findViewById(R.id.tv_record);
        // The restart label right after opening shows that the saved page is loaded as already
        // recorded.
        assertEquals(again.getString(R.string.restart_record_audio), label.getText().toString());
        click(again.findViewById(R.id.iv_play));
        TextView play = again.findViewById(R.id.tv_play);
        await("plays the saved page", () -> again.getString(R.string.stop_play).equals(play.getText().toString()));
    }

    /**
     * Publish with a background sound: the voice is mixed with the sound, the mix is uploaded to
     * the file cloud and the story is saved with the account; My works → Uploaded lists it.
     */
    @Test
    public void aPublishedStoryIsMixedUploadedAndListed() throws Exception {
        RecordStoryActivity record = recordAPage();
        SaveRecordStoryActivity save = nameTheStory(record, "月亮船");
        // The background-sound row opens its own list. The chosen sound comes back through
        // returnResult, like the reader does.
        click(save.findViewById(R.id.ll_bg_music));
        SelectBackgroundMusicActivity sounds = flow.open(SelectBackgroundMusicActivity.class);
        await("background sounds listed", () -> shows(sounds, "Rain"));
        clickText(sounds, "Rain");
        click(sounds.findViewById(R.id.tv_toolbar_end));
        AppFlow.returnResult(sounds, save);
        assertEquals("Rain", ((TextView) save.findViewById(R.id.tv_bg_music)).getText().toString());
        MyRecordStoryActivity works = publish(save).get();
        await("published story listed", () -> shows(works, "月亮船"));
        // The newest uploaded story's URL must point into the file-cloud files path and end in
        // .mp3. The URL is the message if the check fails.
        String url = AppManager.getInstance().getVoiceController().getUserUploadedStories().get(0).getCompleteAudioUrl();
        assertTrue(url, url.contains("/standin/files/") && url.endsWith(".mp3"));
    }

    /** Publish, the mixing service run as the system runs it; opens My works. */
    private org.robolectric.android.controller.ActivityController<MyRecordStoryActivity> publish(SaveRecordStoryActivity save) throws Exception {
        // Publish makes the app start AudioMixService. The shadow only records the start request,
        // so the test runs the service itself.
        click(save.findViewById(R.id.tv_publish));
        // The host's part: the mixing service the app starts runs as Android would run it.
        Intent[] mix = new Intent[1];
        await("mixing started", () -> {
            // Scans every started-service intent for one naming AudioMixService. The last match is
            // kept, and polling continues until one appears.
            for (Intent intent : shadowOf(flow.app).getAllStartedServices()) {
                if (intent.getComponent() != null && AudioMixService.class.getName().equals(intent.getComponent().getClassName())) {
                    mix[0] = intent;
                }
            }
            return mix[0] != null;
        });
        // The service is built with the app's own intent, then created and sent one start command,
        // with flags 0 and start id 1, so the mixing and upload run here.
        Robolectric.buildService(AudioMixService.class, mix[0]).create().startCommand(0, 1);
        // Waits for the app to start My works, then builds that activity from the started intent
        // through create, start and resume. The controller is returned so a test can pause and
        // resume it later.
        return Robolectric.buildActivity(MyRecordStoryActivity.class, flow.awaitStarted(MyRecordStoryActivity.class)).setup();
    }

    /**
     * Model stories: the record page lists the catalog's model stories; one is listened to, then
     * read along page by page, and published with the reader chosen; My works lists it.
     */
    @Test
    public void aModelStoryIsListenedToRecordedAlongAndPublished() throws Exception {
        MainActivity main = flow.homeWithDevice("13827600004", "1216");
        clickText(main, "Record a story");
        RecordStoryContentActivity content = flow.open(RecordStoryContentActivity.class);
        // Both the catalog's category heading and the story title must be listed before the title
        // is tapped.
        await("model stories listed", () -> shows(content, "Classic tales") && shows(content, "Little Bear"));
        clickText(content, "Little Bear");
        ModelStoryPreviewActivity preview = flow.open(ModelStoryPreviewActivity.class);
        await("story loaded", () -> "Little Bear".equals(((TextView) preview.findViewById(R.id.tv_story_name)).getText().toString()));
        click(preview.findViewById(R.id.iv_audition));
        await("listening", () -> preview.findViewById(R.id.iv_audition).isSelected());
        click(preview.findViewById(R.id.tv_start_record));
        RecordStoryActivity record = flow.open(RecordStoryActivity.class);
        // awaitPaced lets real time and looper time pass together, so the noise check can hear the
        // quiet tone before the preview fragment appears.
        awaitPaced("noise checked, story preview", () -> record.getSupportFragmentManager().findFragmentByTag("ModelStoryPreviewFragment") != null);
        // Lets pending main-thread work finish, so the fragment's view exists before getView is
        // used below.
        idle();
        click(record.getSupportFragmentManager().findFragmentByTag("ModelStoryPreviewFragment").getView().findViewById(R.id.tv_start_record));
        await("recording page", () -> record.getSupportFragmentManager().findFragmentByTag("RecordModelStoryFragment") != null);
        // The recording page shows the model story's first-page text to be read along.
        assertTrue(shows(record, "Little Bear walked home through the snow."));
        recordPage(record);
        click(record.findViewById(R.id.tv_toolbar_end));
        SaveRecordStoryActivity save = flow.open(SaveRecordStoryActivity.class);
        chooseReader(save);
        MyRecordStoryActivity works = publish(save).get();
        await("published story listed", () -> shows(works, "Little Bear"));
        // The published story is stored with type 0.
        assertEquals(0, AppManager.getInstance().getVoiceController().getUserUploadedStories().get(0).getType());
    }

    /** A noisy room: the noise check shows the noisy result and waits, offering to check again. */
    @Test
    public void aNoisyRoomIsReportedBeforeRecording() throws Exception {
        MainActivity main = flow.homeWithDevice("13827600003", "1216");
        clickText(main, "Record a story");
        RecordStoryContentActivity content = flow.open(RecordStoryContentActivity.class);
        // Noisy before the record screen opens, so the very first noise check already hears the
        // loud room.
        loudness.set(30000);
        click(content.findViewById(R.id.tv_free_record_story));
        RecordStoryActivity record = flow.open(RecordStoryActivity.class);
        TextView hint = record.findViewById(R.id.tv_volume_result_hint);
        awaitPaced("noise checked", () -> record.getString(R.string.volume_result_noisy).equals(hint.getText().toString()));
        // While the room is noisy, the recording fragment is never added.
        assertEquals(null, record.getSupportFragmentManager().findFragmentByTag("RecordFreeStoryFragment"));
        // Quiet again: checking again passes and the recording page opens.
        loudness.set(QUIET);
        click(record.findViewById(R.id.tv_check_again));
        awaitPaced("recording page", () -> record.getSupportFragmentManager().findFragmentByTag("RecordFreeStoryFragment") != null);
    }

    /**
     * A published story (no background sound) in My works → Uploaded: its reader is changed to
     * Mother, then it is deleted and the list is empty.
     */
    @Test
    public void aPublishedStorysReaderIsChangedAndTheStoryDeleted() throws Exception {
        RecordStoryActivity record = recordAPage();
        SaveRecordStoryActivity save = nameTheStory(record, "小兔");
        // The controller is kept because My works is paused and resumed below to reload its list.
        org.robolectric.android.controller.ActivityController<MyRecordStoryActivity> screen = publish(save);
        MyRecordStoryActivity works = screen.get();
        await("published story listed", () -> shows(works, "小兔"));
        clickText(works, "小兔");
        clickInDialog(works.getString(R.string.modify_voice_role));
        SelectRoleActivity roles = flow.open(SelectRoleActivity.class);
        await("roles listed", () -> shows(roles, roles.getString(R.string.mother)));
        clickText(roles, roles.getString(R.string.mother));
        click(roles.findViewById(R.id.tv_confirm));
        // The roles screen finishes once the new reader is saved, with no result handed back here.
        await("reader saved", roles::isFinishing);
        // The system's part: My works comes back to the front and loads its list again.
        screen.pause().resume();
        // The list entry shows the reader through the voice_role_is format filled with Mother.
        await("new reader listed", () -> shows(works, works.getString(R.string.voice_role_is, works.getString(R.string.mother))));
        clickText(works, "小兔");
        clickInDialog(works.getString(R.string.delete));
        clickInDialog(works.getString(R.string.confirm));
        // Both the controller's list and the screen must drop the story before the test ends.
        await("story gone", () -> AppManager.getInstance().getVoiceController().getUserUploadedStories().isEmpty()
                && !shows(works, "小兔"));
    }

    /**
     * A model story of two pages with only the first read: the save screen says to finish the
     * story first, and it can be neither published nor given a background sound.
     */
    @Test
    public void anUnfinishedModelStoryCannotBePublished() throws Exception {
        MainActivity main = flow.homeWithDevice("13827600006", "1216");
        clickText(main, "Record a story");
        RecordStoryContentActivity content = flow.open(RecordStoryContentActivity.class);
        await("model stories listed", () -> shows(content, "Clever Fox"));
        clickText(content, "Clever Fox");
        ModelStoryPreviewActivity preview = flow.open(ModelStoryPreviewActivity.class);
        await("story loaded", () -> "Clever Fox".equals(((TextView) preview.findViewById(R.id.tv_story_name)).getText().toString()));
        // Recording starts straight from the preview, without listening first.
        click(preview.findViewById(R.id.tv_start_record));
        RecordStoryActivity record = flow.open(RecordStoryActivity.class);
        awaitPaced("noise checked, story preview", () -> record.getSupportFragmentManager().findFragmentByTag("ModelStoryPreviewFragment") != null);
        idle();
        click(record.getSupportFragmentManager().findFragmentByTag("ModelStoryPreviewFragment").getView().findViewById(R.id.tv_start_record));
        await("recording page", () -> record.getSupportFragmentManager().findFragmentByTag("RecordModelStoryFragment") != null);
        recordPage(record);
        click(record.findViewById(R.id.tv_toolbar_end));
        SaveRecordStoryActivity save = flow.open(SaveRecordStoryActivity.class);
        // This dialog appears on arrival at the save screen, with no tap needed.
        assertTrue(dialogSays(save.getString(R.string.record_model_story_not_finish_hint)));
        assertFalse(save.findViewById(R.id.tv_publish).isClickable());
        assertFalse(save.findViewById(R.id.ll_bg_music).isClickable());
        // The background-sound row shows the finish-first text in place of a sound's name.
        assertEquals(save.getString(R.string.please_complete_story_first), ((TextView) save.findViewById(R.id.tv_bg_music)).getText().toString());
    }
}
