/*
 * Drives the app end to end through AppFlow: home with a device, Assistant opened from the device
 * page, a song asked for by typing or by voice, then checks on the chat row, the phone player's
 * broadcasts, the device's state on the flow's server and the account's collection. Phone playback
 * is seen through MediaPlayService's local broadcasts; the service is built by Robolectric and
 * registered for bindService. ShadowMediaPlayer is set to give every source a 1000 ms clip so
 * playback can start.
 */
package com.telbetia.sr.mobile.ui.assistant;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DeviceFunctions;

/** What the assistant does with an answer: a song asked for plays on the phone, and on the device. */
@RunWith(RobolectricTestRunner.class)
public class AssistantResultTest {
    /**
     * The app under test with its server and helpers; created before each test and closed after
     * it.
     */
    private AppFlow flow;
    /** What the phone's player reported playing: "STATE path". */
    private final List<String> phonePlays = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // Every source the player opens is reported as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The host's part: the player service the assistant binds to runs as Android would run it.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        // A bindService call for MediaPlayService gets this built service's binder.
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        // Each player broadcast becomes "STATE path", such as "Started " plus a path ending in
        // little_star.wav, which phonePlayed matches.
        LocalBroadcastManager.getInstance(flow.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                phonePlays.add(intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE") + " "
                        + intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH"));
            }
        }, new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER"));
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * Shows home with a device, waits until the device page shows Assistant, taps it and returns
     * the started AssistantActivity.
     */
    private AssistantActivity openAssistant(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1201");
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Assistant") != null);
        clickText(main, "Assistant");
        return flow.open(AssistantActivity.class);
    }

    private static void send(AssistantActivity assistant, String text) {
        EditText input = assistant.findViewById(R.id.et_message);
        input.setText(text);
        // Sends through the editor's send action, as the keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The answer bubble of the song's row (earlier rows, such as the greeting, have one too). */
    private static View songAnswer(AssistantActivity assistant, String song) {
        // Climbs from the song's text to the RecyclerView's direct child, which is the row, and
        // takes its answer bubble; the song's text must already be on screen.
        View row = findText(assistant.getWindow().getDecorView(), song);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.ll_item_answer);
    }

    private boolean phonePlayed(String file) {
        // Counts only Started broadcasts whose path ends in "/" plus the file, so "Started
        // /a/little_star.wav" matches little_star.wav.
        return phonePlays.stream().anyMatch(p -> p.startsWith("Started ") && p.endsWith("/" + file));
    }

    @Test
    public void anAskedSongPlaysOnThePhoneThenOnTheDevice() throws Exception {
        AssistantActivity assistant = openAssistant("13831500201");
        // Read before asking, so the device's state can be looked up on the server afterwards.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        send(assistant, "Play Little Star");
        await("the song's row", () -> findText(assistant.getWindow().getDecorView(), "Little Star") != null);
        await("playing on the phone", () -> phonePlayed("little_star.wav"));

        // The long press opens the song's menu dialog; idling lets it show.
        songAnswer(assistant, "Little Star").performLongClick();
        AppFlow.idle();
        // The device must be online before device_play is chosen.
        await("the device online", () -> AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        clickInDialog(assistant.getString(R.string.device_play));
        await("the device plays the song", () -> {
            // The song counts as playing on the device once state "105" on the flow's server
            // carries a name of Little Star.
            JsonElement state = DeviceFunctions.stateOf(flow.server, deviceId, "105");
            return state != null && "Little Star".equals(state.getAsJsonObject().get("name").getAsString());
        });
    }

    /** The song's menu → Collect: the account's collection holds it, and the menu then offers to remove it. */
    @Test
    public void anAskedSongIsCollected() throws Exception {
        AssistantActivity assistant = openAssistant("13831500203");
        send(assistant, "Play Rain Song");
        await("the song's row", () -> findText(assistant.getWindow().getDecorView(), "Rain Song") != null);
        songAnswer(assistant, "Rain Song").performLongClick();
        AppFlow.idle();
        clickInDialog(assistant.getString(R.string.collect));
        // Collected means an entry with that name whose URL ends in /rain_song.wav.
        await("collected", () -> AppManager.getInstance().getSharedDataController().getMusicCollection().stream()
                .anyMatch(m -> "Rain Song".equals(m.getName()) && m.getUrl().endsWith("/rain_song.wav")));
        // After settling, a second long press opens the menu again, and the latest dialog must now
        // offer removal from the collection.
        AppFlow.settle();
        songAnswer(assistant, "Rain Song").performLongClick();
        AppFlow.idle();
        assertTrue(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                assistant.getString(R.string.remove_from_user_collection)) != null);
    }

    /** A song the service does not have: the answer says so, and nothing plays. */
    @Test
    public void aSongNotFoundIsSaidAndNothingPlays() throws Exception {
        AssistantActivity assistant = openAssistant("13831500202");
        send(assistant, "Play Moon River");
        // Besides the not-found answer, no music-name view exists, no Started broadcast was sent
        // and the asked text still shows.
        await("the answer", () -> findText(assistant.getWindow().getDecorView(), "No song called Moon River was found") != null);
        assertNull(assistant.findViewById(R.id.tv_item_music_name));
        assertFalse(phonePlays.stream().anyMatch(p -> p.startsWith("Started ")));
        assertTrue(findText(assistant.getWindow().getDecorView(), "Play Moon River") != null);
    }

    /** Hold to speak, "Play Little Star" said: the speech service understands the recording, the song's row shows and it plays on the phone. */
    @Test
    public void aSpokenSongRequestPlays() throws Exception {
        AssistantActivity assistant = openAssistant("13831500205");
        // RECORD_AUDIO is granted before iv_change is tapped, and that tap brings up btn_record.
        shadowOf(flow.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppFlow.click(assistant.findViewById(R.id.iv_change));
        View record = assistant.findViewById(R.id.btn_record);
        // The returned counter is read below; the button is held until it passes 1.
        java.util.concurrent.atomic.AtomicInteger afterWords = AppFlow.speak("Play Little Star");
        long pressed = System.currentTimeMillis();
        AppFlow.touch(record, android.view.MotionEvent.ACTION_DOWN);
        await("words spoken", () -> afterWords.get() > 1);
        // Holds the press at least one second of wall time since touch-down, then moves the main
        // looper's clock on a second, so the press is long in both clocks before release.
        Thread.sleep(Math.max(0, 1000 - (System.currentTimeMillis() - pressed)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppFlow.touch(record, android.view.MotionEvent.ACTION_UP);
        await("the song's row", () -> findText(assistant.getWindow().getDecorView(), "Little Star") != null);
        await("playing on the phone", () -> phonePlayed("little_star.wav"));
    }
}
