/*
 * Runs the app under Robolectric to check the speaker's pairing, volume control and voice requests
 * from end to end. Each test gets a fresh AppFlow, which turns Bluetooth on, signs up a new phone
 * number and puts a speaker in range. scanFor and bind take the app from the home screen's
 * add-device menu to the connect screen and through the tap that binds. Tests then check the
 * outcome in the app's controllers, the main pager and the shown dialogs, polling with await
 * because results come after the taps. main is set only by scanFor, so each test goes through it
 * before reading main.
 */
package com.telbetia.sr.mobile.ui.jieli;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.JieliSpeaker;

/** The JieLi Bluetooth speaker: found by a scan, connected, verified by its handshake and bound; its volume; a song asked for at it. */
@RunWith(RobolectricTestRunner.class)
public class JieliSpeakerTest {
    /**
     * Built anew before each test and closed after it, so nothing carries from one test to the
     * next through it.
     */
    private AppFlow flow;
    /**
     * Null until scanFor signs in; later assertions in a test read the home screen from here.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Signs in with Bluetooth on, then Mine → + → Bluetooth device; the scan lists the speaker in range. */
    private JieliBluetoothConnectActivity scanFor(String phone, JieliSpeaker speaker) throws Exception {
        flow.bluetoothOn();
        main = flow.registerAndOpenHome(phone, "abc12345");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.bluetooth_device));
        JieliBluetoothConnectActivity screen = flow.open(JieliBluetoothConnectActivity.class);
        flow.speakerInRange(speaker);
        await("speaker listed", () -> findText(screen.getWindow().getDecorView(), speaker.name) != null);
        return screen;
    }

    /** Scans, taps the speaker (connect, handshake, bind) and waits for the screen to close. */
    private void bind(String phone, JieliSpeaker speaker) throws Exception {
        // Returns once the connect screen is finishing, which the tests treat as the point at
        // which connecting, handshake and binding are done; the home screen in main is then what
        // they inspect.
        JieliBluetoothConnectActivity screen = scanFor(phone, speaker);
        clickText(screen, speaker.name);
        await("speaker bound", screen::isFinishing);
    }

    @Test
    public void aScannedSpeakerIsVerifiedAndBound() throws Exception {
        JieliSpeaker speaker = JieliSpeaker.of(flow.server.makeDevice("9001"), "SR speaker");
        bind("13831500001", speaker);
        DeviceController devices = AppManager.getInstance().getDeviceController();
        // Binding must make this speaker the current device, with the bind type that isBindTypeOne
        // reports.
        assertEquals(speaker.deviceId(), devices.getCurrentDeviceId());
        assertTrue(devices.getCurrentDevice().isBindTypeOne());
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Once a speaker is bound, the main pager is expected to hold two pages; the song test
        // moves to item 1 to read the chat there.
        await("speaker tabs", () -> pager.getAdapter().getCount() == 2);
        assertTrue(findText(main.getWindow().getDecorView(), "Speaker chat") != null);
    }

    @Test
    public void theDevicePageSetsTheSpeakersVolume() throws Exception {
        JieliSpeaker speaker = JieliSpeaker.of(flow.server.makeDevice("9001"), "SR speaker");
        bind("13831500002", speaker);
        // await polls until reveal finds a Volume entry, since the device page is not ready
        // straight after binding.
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Volume") != null);
        clickText(main, "Volume");
        // The volume control opens as a dialog; the latest shown dialog is taken to be it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.iv_volume_increase));
        // The one tap must reach the speaker itself, seen as its volume reaching 9. The next line
        // then checks that the app's own device state holds the same 9.
        await("speaker's volume changed", () -> speaker.volume() == 9);
        assertEquals(9, AppManager.getInstance().getDeviceController().getDeviceState().getVolume());
    }

    /**
     * The speaker's button: its voice request (start, voice, stop) is taken by the app, which answers
     * each step; the song asked for plays and the exchange is listed in the speaker's chat.
     */
    @Test
    public void aSongAskedAtTheSpeakerPlaysAndIsListed() throws Exception {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay, so
        // the player can play paths that are not real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The host's part: the player service runs as Android would run it.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        // Binding to MediaPlayService from the app now returns this created service's binder, so
        // the app's player calls reach a running service.
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        // The receiver appends while the await below reads, so a copy-on-write list is used.
        List<String> played = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(flow.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                played.add(intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH"));
            }
        }, new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER"));
        JieliSpeaker speaker = JieliSpeaker.of(flow.server.makeDevice("9001"), "SR speaker");
        bind("13831500004", speaker);
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Volume") != null);
        // At 32000 bytes a second (16 kHz, 16 bit, one channel), 6400 bytes is 200 ms. The UTF-8
        // words fill the start and zero bytes fill the rest.
        byte[] voice = new byte[6400]; // the words, then silence (16 kHz, 16 bit)
        byte[] words = "play Little Star".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(words, 0, voice, 0, words.length);
        // Per the doc comment above, the app must answer each step of the request;
        // speaker.answered collects what came back.
        flow.speakerSends(speaker, speaker.speak(voice));
        await("voice request answered", () -> speaker.answered.size() == 2);
        // The await above waits only for two answers; this checks their values and order, 4 then
        // 5.
        assertEquals(java.util.Arrays.asList(4, 5), speaker.answered);
        // The song counts as played once a player broadcast carries a path ending in
        // /little_star.wav; broadcasts without a path give null and are skipped.
        await("the song plays", () -> played.stream().anyMatch(p -> p != null && p.endsWith("/little_star.wav")));
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Item 1 is the page searched for the chat. idle is called so that the page switch is in
        // place before the text is searched.
        pager.setCurrentItem(1);
        AppFlow.idle();
        // Both the request and the reply must be shown; the reply's text includes a numbered line
        // for the song.
        await("the exchange listed", () -> findText(main.getWindow().getDecorView(), "play Little Star") != null
                && findText(main.getWindow().getDecorView(), "Playing Little Star\n1.Little Star") != null);
    }

    /** A speaker whose handshake reply does not prove the key is dropped and not bound. */
    @Test
    public void aSpeakerFailingTheHandshakeIsNotBound() throws Exception {
        // otherFirmware gives a speaker whose handshake reply fails the app's check.
        JieliSpeaker speaker = JieliSpeaker.of(flow.server.makeDevice("9001"), "SR speaker").otherFirmware();
        JieliBluetoothConnectActivity screen = scanFor("13831500003", speaker);
        clickText(screen, speaker.name);
        // The expected text is connected_fail_try_later formatted with 2, exactly as the app must
        // show it.
        String failed = screen.getString(R.string.connected_fail_try_later, 2);
        // Every shown dialog is searched, not only the latest, since another dialog may have
        // opened after the failure one.
        await("handshake failure shown", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> texts(d.getWindow().getDecorView()).contains(failed)));
        // An empty current device id and no connected BLE device show that the failed speaker was
        // neither bound nor kept connected.
        assertEquals("", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        assertEquals(null, AppManager.getInstance().getJieliController().getConnectedBleDevice());
    }
}
