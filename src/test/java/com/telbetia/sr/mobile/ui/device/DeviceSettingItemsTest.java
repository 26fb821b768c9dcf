package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.DeviceSubGroupActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceSettings;

/**
 * The device page's setting items (switches, timers, lists): each is set from the page, reaches
 * the stand-in device, and is read back when the app opens the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingItemsTest {
    /**
     * One account serves every test; reopen signs in again with this phone and PASSWORD.
     */
    private static final String PHONE = "13837000001";
    private static final String PASSWORD = "abc12345";
    private AppFlow flow;
    /**
     * Replaced by reopen with the new home screen, so the helpers always search the current one.
     */
    private MainActivity main;
    private String deviceId;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        AppFlow.settle();
        flow.close();
    }

    private void home(String productCode) throws Exception {
        main = flow.homeWithDevice(PHONE, productCode);
        deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Waiting for the Contacts row makes sure the page's rows exist before a test searches
        // them.
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Contacts") != null);
    }

    /** The app started afresh and signed in again: its device page reads the device anew. */
    private void reopen() throws Exception {
        // what the app still awaits of its last request (and the dialog it shows then) comes first
        AppFlow.quiet();
        // After quiet, the app starts afresh, and main then points at the new home screen.
        flow.restartApp();
        main = flow.signInAndOpenHome(PHONE, PASSWORD);
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Contacts") != null);
    }

    /**
     * The tests check it against null before calling contains, so a key the device does not hold
     * yet is not matched.
     */
    private String held(String key) {
        return DeviceSettings.value(flow.server, deviceId, key);
    }

    /** The view of the id in the row of the device page that shows the title, scrolled to. */
    private View row(String title, int id) {
        AppFlow.quiet(); // the device page binds its rows anew when an answer comes
        return in(main.getWindow().getDecorView(), title, id);
    }

    /** The view of the id in the row (of the screen or dialog) that shows the text. */
    private static View in(View root, String text, int id) {
        View view = AppFlow.reveal(root, text);
        // The message lists every text on the screen, so a missing title shows what was there
        // instead.
        assertNotNull(text + " shown; shown: " + AppFlow.texts(root), view);
        // Climbs from the text's view to the first ancestor that holds the id; the id must lie
        // somewhere above the text.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static View dialog() {
        // Always the most recently shown dialog, so call it only after the dialog in question has
        // opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The item's switch is turned on: the device keeps it under its command, and a new start shows it on. */
    private void switchesOn(String productCode, String title, String command) throws Exception {
        home(productCode);
        click(row(title, R.id.iv_item_switch));
        // The device must then hold "1" under the item's command.
        await(title + " on the device", () -> "1".equals(held(command)));

        reopen();
        // isSelected on the switch is how the page marks the item on.
        await(title + " read back", () -> row(title, R.id.iv_item_switch).isSelected());
    }

    /** The switch's report (push 14003) is answered with one "operation" command, which the device does not report back. */
    @Test
    public void aSwitchReportIsAnsweredOnce() throws Exception {
        home("1136");
        // Settled first, so operations sent while the page opened are already in the count before
        // the tap.
        AppFlow.settle();
        long before = operations();
        click(row("Resume playback", R.id.iv_item_switch));
        await("report answered", () -> operations() > before);
        // Waits 1.5 s of real time after the answer, so any extra operation would arrive. It then
        // requires exactly one more than before: with 4 before, 5 after.
        long settled = System.currentTimeMillis() + 1500;
        await("nothing more reported", () -> System.currentTimeMillis() > settled);
        org.junit.Assert.assertEquals(before + 1, operations());
    }

    private long operations() {
        return standin.DeviceFunctions.commandsOf(flow.server, deviceId).stream()
                .filter(command -> "operation".equals(command.get("command").getAsString())).count();
    }

    @Test
    public void continuePlay() throws Exception {
        switchesOn("1136", "Resume playback", "continue_play");
    }

    @Test
    public void lampIndicator() throws Exception {
        switchesOn("1136", "Indicator lamp", "lamp_indicator");
    }

    @Test
    public void touchSwitch() throws Exception {
        switchesOn("1136", "Touch keys", "touch_switch");
    }

    @Test
    public void magicSound() throws Exception {
        switchesOn("1136", "Magic voice", "magic_sound");
    }

    @Test
    public void wakeSensitivity() throws Exception {
        switchesOn("1136", "Wake sensitivity", "wake_sensitivity");
    }

    @Test
    public void silenceShutdown() throws Exception {
        switchesOn("1136", "Silent shutdown", "silence_shutdown");
    }

    @Test
    public void freeHint() throws Exception {
        switchesOn("1136", "Free hints", "free_hint");
    }

    @Test
    public void autoPlayChatMsg() throws Exception {
        switchesOn("1136", "Play messages", "auto_play_chat_msg");
    }

    @Test
    public void childLock() throws Exception {
        switchesOn("1201", "Child lock", "child_lock");
    }

    @Test
    public void childMode() throws Exception {
        switchesOn("1201", "Child mode", "child_mode");
    }

    @Test
    public void callAutoAnswer() throws Exception {
        // Auto answer is held under the key 1605 rather than a named command.
        switchesOn("1201", "Auto answer", "1605");
    }

    /** Whether the view (or one inside it) shows a countdown of the minutes, less than a minute gone (mm:ss). */
    private boolean countsDown(View root, int minutes) {
        // Tries minutes − 1 with each second from 0 to 59, then minutes with 0 seconds. For 60
        // that is 59 with seconds 0–59, then 60 with 0.
        for (int seconds = 0; seconds < 60; seconds++) {
            if (findText(root, String.format(main.getString(R.string.format_mm_ss), minutes - 1, seconds, "")) != null) {
                return true;
            }
        }
        return findText(root, String.format(main.getString(R.string.format_mm_ss), minutes, 0, "")) != null;
    }

    /**
     * Idle power off: a time picked from its list; the device reports it, so the row shows it at
     * once (the app's clock standing, no poll), and after a new start.
     */
    @Test
    public void idlePowerOff() throws Exception {
        home("1136");
        clickText(main, "Idle power off");
        clickInDialog(main.getString(R.string.format_minute, 90));
        // The device holds seconds: 90 × 60 = 5400.
        await("idle time on the device", () -> "5400".equals(held("idle_power_off_time")));
        // The row must show the held value back in minutes as "90 min".
        AppFlow.soon("idle time shown, in minutes", () -> "90 min"
                .equals(((TextView) row("Idle power off", R.id.tv_item_content)).getText().toString()));

        reopen();
        // After the restart, the same minute text is looked for anywhere on the page.
        await("idle time read back", () -> AppFlow.reveal(main.getWindow().getDecorView(), main.getString(R.string.format_minute, 90)) != null);
    }

    /** Power off timer: an hour picked; the row counts down from it at once, and after a new start. */
    @Test
    public void powerOffTimer() throws Exception {
        home("1136");
        clickText(main, "Power off timer");
        clickInDialog(main.getString(R.string.format_minute, 60));
        // 60 minutes is 3600 seconds, inside the JSON held under key 202. The null check comes
        // first because contains needs a value.
        await("timer on the device", () -> held("202") != null && held("202").contains("\"timeout\":3600"));
        // Within the first minute the row shows either 59 with some seconds or 60 with 0.
        AppFlow.soon("countdown shown", () -> countsDown(row("Power off timer", R.id.tv_item_content), 60));

        reopen();
        await("countdown read back", () -> countsDown(row("Power off timer", R.id.tv_item_content), 60));
    }

    /** Lamps: the device's lamps listed, one switched on in the list and read back. */
    @Test
    public void lampIndicatorList() throws Exception {
        home("1136");
        clickText(main, "Lamps");
        // The lamp's switch is in the dialog's list, found by the lamp's name.
        click(in(dialog(), "Wi-Fi lamp", R.id.iv_item_switch));
        await("lamp on the device", () -> held("lamp_options") != null
                && held("lamp_options").contains("{\"name\":\"Wi-Fi lamp\",\"key\":\"wifi\",\"default\":1}"));

        reopen();
        // the list shows the lamps as the device reports them (its switch icon follows the option)
        await("lamp read back", () -> AppManager.getInstance().getDeviceController().getDeviceState().getLampOptions().stream()
                .anyMatch(option -> "wifi".equals(option.getKey()) && option.isDefaultValue()));
        // Opened only once the option is in device state, so the list is built from what the
        // device reported.
        clickText(main, "Lamps");
        await("lamps listed", () -> AppFlow.reveal(dialog(), "Wi-Fi lamp") != null);
    }

    /** Lamp brightness: a step up in its dialog; the dialog shows the level after a new start. */
    @Test
    public void lampAdjust() throws Exception {
        home("1136");
        clickText(main, "Lamp brightness");
        // One tap on increase; the device must then hold current_level 1 under key 803.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_increase));
        await("level on the device", () -> held("803") != null && held("803").contains("\"current_level\":1"));

        reopen();
        // Awaited in device state before the dialog opens, so the seek bar starts from the read
        // level.
        await("level read", () -> AppManager.getInstance().getDeviceController().getDeviceState().getAdjustLevel() == 1);
        clickText(main, "Lamp brightness");
        SeekBar level = ShadowDialog.getLatestDialog().findViewById(R.id.sb_lamp);
        // A level of 1 read back appears as progress 10 on the seek bar.
        await("level read back", () -> level.getProgress() == 10);
    }

    /** Speaking speed: the voice's fast speed picked; its dialog marks it after a new start. */
    @Test
    public void ttsSpeed() throws Exception {
        home("1136");
        clickText(main, "Speaking speed");
        // Idled so the dialog's list is bound before Fast is looked up.
        AppFlow.idle();
        clickText(dialog(), "Fast");
        // Fast is held as spd 70 under key 2001.
        await("speed on the device", () -> held("2001") != null && held("2001").contains("\"spd\":70"));

        reopen();
        // Any speech setting in device state is enough before the dialog is opened to show read
        // values.
        await("speed read", () -> !AppManager.getInstance().getDeviceController().getDeviceState().getSpeechSettings().isEmpty());
        clickText(main, "Speaking speed");
        AppFlow.idle();
        // The Fast row's selected mark must be visible.
        await("speed read back", () -> in(dialog(), "Fast", R.id.iv_item_selected).getVisibility() == View.VISIBLE);
    }

    /** Translation: the target language changed in its list; the row shows it after a new start. */
    @Test
    public void language() throws Exception {
        home("1136");
        // The row is found by its current target text, English.
        clickText(main, "English");
        clickInDialog("Japanese");
        // The new target reaches the device as "ja" under key 1901.
        await("languages on the device", () -> held("1901") != null && held("1901").contains("\"target\":\"ja\""));

        reopen();
        // The same row is now found by its "Chinese" text, and its target view must read Japanese.
        await("language read back", () -> "Japanese".equals(((TextView) row("Chinese", R.id.tv_item_target)).getText().toString()));
    }

    /**
     * Child mode (the group's page holds the new child mode item): switched on, an app of the
     * device blocked; both read back on the page after a new start.
     */
    @Test
    public void childModeGroup() throws Exception {
        home("1136");
        clickText(main, "Child mode");
        DeviceSubGroupActivity page = flow.open(DeviceSubGroupActivity.class);
        click(in(page.getWindow().getDecorView(), "Child mode apps", R.id.iv_item_switch));
        await("child mode on the device", () -> "1".equals(held("child_mode")));
        // Turning child mode on shows the device's apps, which are awaited before one is checked.
        await("the device's apps shown", () -> in(page.getWindow().getDecorView(), "Games", R.id.iv_item_check_box).isShown());
        click(in(page.getWindow().getDecorView(), "Games", R.id.iv_item_check_box));
        // Checking Games leaves the block list held as "[2]".
        await("app blocked on the device", () -> "[2]".equals(held("child_mode_block_apps")));

        reopen();
        // Device state must report child mode on before the group page is opened again.
        await("child mode read", () -> AppManager.getInstance().getDeviceController().getDeviceState().isChildModeOn());
        clickText(main, "Child mode");
        DeviceSubGroupActivity again = flow.open(DeviceSubGroupActivity.class);
        // Only Games may be checked; Stories must stay unchecked.
        await("child mode read back", () -> in(again.getWindow().getDecorView(), "Child mode apps", R.id.iv_item_switch).isSelected()
                && in(again.getWindow().getDecorView(), "Games", R.id.iv_item_check_box).isSelected()
                && !in(again.getWindow().getDecorView(), "Stories", R.id.iv_item_check_box).isSelected());
    }

    /** Child mode: two apps blocked one after the other; the device holds both. */
    @Test
    public void childModeBlocksTwoApps() throws Exception {
        home("1136");
        clickText(main, "Child mode");
        DeviceSubGroupActivity page = flow.open(DeviceSubGroupActivity.class);
        click(in(page.getWindow().getDecorView(), "Child mode apps", R.id.iv_item_switch));
        await("the device's apps shown", () -> in(page.getWindow().getDecorView(), "Games", R.id.iv_item_check_box).isShown());
        click(in(page.getWindow().getDecorView(), "Games", R.id.iv_item_check_box));
        await("app blocked on the device", () -> "[2]".equals(held("child_mode_block_apps")));
        click(in(page.getWindow().getDecorView(), "Stories", R.id.iv_item_check_box));
        // The second app is appended after the first: "[2,1]", Games then Stories.
        await("both apps blocked on the device", () -> "[2,1]".equals(held("child_mode_block_apps")));
    }

    /**
     * The air cleaner's panel: its auto mode, mute and stop timer set (the timer's cell counts down
     * at once, the app's clock standing); after a new start the cleaner reads back in that mode,
     * muted, and the timer counts down.
     */
    @Test
    public void airClean() throws Exception {
        home("1400");
        clickText(cleaner(), main.getString(R.string.mode_auto));
        // Auto mode is held as "3" under key 2100, and mute as "1" under 2103.
        await("mode on the device", () -> "3".equals(held("2100")));
        clickText(cleaner(), main.getString(R.string.mute));
        await("mute on the device", () -> "1".equals(held("2103")));
        clickText(cleaner(), main.getString(R.string.stop_clean_timer));
        clickInDialog(main.getString(R.string.format_minute, 60));
        // 60 minutes is sent as timeout 3600 under key 2105.
        await("timer on the device", () -> held("2105") != null && held("2105").contains("\"timeout\":3600"));
        // The whole page is searched, because the countdown takes the place of the timer's title
        // in the cleaner's cell.
        AppFlow.soon("timer shown", () -> countsDown(main.getWindow().getDecorView(), 60));

        reopen();
        await("cleaner read back", () -> {
            // Read back through FilterInfo: mode 3, enabled, and some time still remaining.
            com.telbetia.sr.mobile.controller.device.FilterInfo cleaner = AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo();
            return cleaner.getMode() == 3 && cleaner.isEnabled() && cleaner.getRemainingMillis() > 0;
        });
        // the timer's cell counts down in place of its title
        await("timer shown", () -> AppFlow.reveal(cleaner(), main.getString(R.string.mode_auto)) != null
                && AppFlow.reveal(cleaner(), main.getString(R.string.stop_clean_timer)) == null);
    }

    /** The cleaner's cell of the device page (its group, with Contacts, shown), whose own list holds its modes. */
    private View cleaner() {
        // Brings the group that holds Contacts into view; its rv_content list holds the cleaner's
        // cells.
        AppFlow.reveal(main.getWindow().getDecorView(), "Contacts");
        return main.findViewById(R.id.rv_content);
    }
}
