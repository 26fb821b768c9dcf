package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.FeedingRecordActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.RelationshipSelectActivity;
import com.telbetia.sr.mobile.ui.cw.ai_picture.AiPictureListActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.DeviceTransferAssistantActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.DeviceTransferOperationActivity;
import com.telbetia.sr.mobile.ui.cw.video_call_contact.VideoCallContactActivity;
import com.telbetia.sr.mobile.ui.cw.voice_skill.VoiceSkillCenterActivity;
import com.telbetia.sr.mobile.ui.cw.voice_skill.VoiceSkillKindActivity;
import com.telbetia.sr.mobile.ui.device.contacts.DevicePhoneNumberActivity;
import com.telbetia.sr.mobile.ui.device.state.DeviceOperationRecordActivity;
import com.telbetia.sr.mobile.ui.device.wifi_manager.DeviceWifiManagerActivity;
import com.telbetia.sr.mobile.ui.home.DeviceSubGroupActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.j20.GrowthReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.CallCwJ20;
import standin.DeviceSettings;

/**
 * Device-page items of the learning robot (1537), the child-watch robots (1196, 1538) and the J20 (1235):
 * each is tapped on the device page and does its job with the user's input.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenItemsTest {
    /**
     * Created before each test and closed after it.
     */
    private AppFlow flow;
    /**
     * Set by home and replaced in tests that sign in again.
     */
    private MainActivity main;
    /**
     * The current device's id as home found it, used to read the server's settings for that
     * device.
     */
    private String deviceId;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        // settle runs while the flow is still open; swapping the two calls would run it after
        // close.
        AppFlow.settle();
        flow.close();
    }

    /** A new account with a device of the product (the child-watch robot is bound by scanning its code). */
    private void home(String phone, String product) throws Exception {
        // Only product "1196" is bound through homeWithScannedDevice; every other product goes
        // through homeWithDevice.
        main = "1196".equals(product) ? flow.homeWithScannedDevice(phone, product) : flow.homeWithDevice(phone, product);
        deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The tap on "Mine" happens only when that text is on screen, so homes without it stay on
        // the page they open with.
        if (findText(main.getWindow().getDecorView(), "Mine") != null) {
            clickText(main, "Mine");
        }
    }

    /** Taps the device page's item (in the screen given, or the home) and opens the screen it starts. */
    private <T extends Activity> T openItem(Activity from, String name, Class<T> screen) throws Exception {
        // Waits until the item can be revealed on the given screen, taps it, and returns the
        // activity of the given class that the tap started.
        await(name + " shown", () -> reveal(from.getWindow().getDecorView(), name) != null);
        clickText(from, name);
        return flow.open(screen);
    }

    private String held(String key) {
        // Returns the raw string the server keeps for this device and key; the tests treat null as
        // never set.
        return DeviceSettings.value(flow.server, deviceId, key);
    }

    /** The switch of the row titled so. */
    private static View switchOf(Activity screen, String title) {
        // Starts at the view showing the title and climbs parents until one holds iv_item_switch,
        // which is that row's switch. The title must sit inside such a row; the null check comes
        // first because the loop would fail on a missing title.
        View view = reveal(screen.getWindow().getDecorView(), title);
        assertNotNull(title + " shown", view);
        while (view.findViewById(R.id.iv_item_switch) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.iv_item_switch);
    }

    private static void get(String pathAndQuery) throws Exception {
        // Builds the address from the sr.server system property and opens a GET. The body is never
        // read and try-with-resources closes the stream at once, so only the request's effect on
        // the server matters.
        try (InputStream ignored = new URL(System.getProperty("sr.server") + pathAndQuery).openStream()) {
            // what a person at the device does
        }
    }

    private static String loadedUrl(com.tencent.smtt.sdk.WebView view) {
        // Casts the wrapper's inner view to the platform WebView so that Robolectric's shadow can
        // report the last URL it was asked to load.
        return shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }

    /** Device control → Arithmetic: switched on, it reaches the device and shows on when opened again. */
    @Test
    public void arithmeticIsSwitchedOnInDeviceControl() throws Exception {
        home("13837000101", "1537");
        DeviceSubGroupActivity control = openItem(main, "Device control", DeviceSubGroupActivity.class);
        click(switchOf(control, "Arithmetic"));
        // The server keeps "1" for the arithmetic key once the switch reached the device.
        await("arithmetic on at the device", () -> "1".equals(held("arithmetic")));
        // Finishing and reopening makes the next screen draw its switches from a fresh read rather
        // than from the old screen's state.
        control.finish();

        DeviceSubGroupActivity again = openItem(main, "Device control", DeviceSubGroupActivity.class);
        await("switch on", () -> switchOf(again, "Arithmetic").isSelected());
        // The sibling switch stays off, so one tap changes only its own row.
        assertTrue(!switchOf(again, "Arithmetic helper").isSelected());
    }

    /** Device control → Arithmetic helper: switched on, the app says so; it is read back on. */
    @Test
    public void arithmeticHelperIsSwitchedOn() throws Exception {
        home("13837000102", "1537");
        DeviceSubGroupActivity control = openItem(main, "Device control", DeviceSubGroupActivity.class);
        click(switchOf(control, "Arithmetic helper"));
        await("helper on at the device", () -> "1".equals(held("arithmetic_server")));
        // The latest dialog must contain the on message, formatted with the item's title as its
        // argument.
        await("told", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(control.getString(R.string.arithmetic_helper_on, "Arithmetic helper")));
        control.finish();

        DeviceSubGroupActivity again = openItem(main, "Device control", DeviceSubGroupActivity.class);
        await("switch on", () -> switchOf(again, "Arithmetic helper").isSelected());
    }

    /** Device info: its items are listed, and the Wi-Fi manager lists the device's Wi-Fi places. */
    @Test
    public void deviceInfoListsItsItems() throws Exception {
        home("13837000103", "1537");
        DeviceSubGroupActivity info = openItem(main, "Device info", DeviceSubGroupActivity.class);
        // "Warnings" being revealed shows that the group listed its items.
        assertNotNull(reveal(info.getWindow().getDecorView(), "Warnings"));
        DeviceWifiManagerActivity wifi = openItem(info, "Wi-Fi manager", DeviceWifiManagerActivity.class);
        assertNotNull(wifi);
    }

    /** Personality: Lively is chosen and confirmed; it reaches the robot and is chosen when opened again. */
    @Test
    public void personalityIsChosenAndReadBack() throws Exception {
        home("13837000104", "1196");
        await("Personality shown", () -> reveal(main.getWindow().getDecorView(), "Personality") != null);
        clickText(main, "Personality");
        // Taken right after the tap, which relies on the tap showing the dialog before it returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.layout_lively));
        click(dialog.findViewById(R.id.tv_confirm));
        await("lively at the robot", () -> "1".equals(held("personality")));
        await("dialog closed", () -> !dialog.isShowing());
        // the device page polls the robot every 30 s
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // After the looper idles for 30 seconds, the device state the app reads back must carry
        // personality 1, the value just stored.
        await("read back", () -> AppManager.getInstance().getDeviceController().getDeviceState().getPersonality() == 1);

        clickText(main, "Personality");
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog instance shows that the selection marks below come from the read-back
        // state, not from the first dialog.
        assertTrue(again != dialog);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_lively_selected).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_quiet_selected).getVisibility());
    }

    /** Pet diary: the robot's operation page loads in the web view. */
    @Test
    public void petDiaryLoadsTheOperationPage() throws Exception {
        home("13837000105", "1196");
        FeedingRecordActivity diary = openItem(main, "Pet diary", FeedingRecordActivity.class);
        // The web view's last loaded URL must equal the activity's own constant.
        assertEquals(FeedingRecordActivity.OPERATION_URL, loadedUrl(diary.findViewById(R.id.web_view)));
    }

    /** Robot state: its state items are listed; the operation records open from it. */
    @Test
    public void robotStateListsItsItems() throws Exception {
        home("13837000106", "1196");
        DeviceSubGroupActivity state = openItem(main, "Robot state", DeviceSubGroupActivity.class);
        assertNotNull(reveal(state.getWindow().getDecorView(), "Warnings"));
        assertNotNull(openItem(state, "Operation records", DeviceOperationRecordActivity.class));
    }

    /** Voice skills: the skill kinds and the hot skills, a skill above the robot's level locked; a kind lists its skills. */
    @Test
    public void voiceSkillsListKindsAndSkills() throws Exception {
        home("13837000107", "1196");
        VoiceSkillCenterActivity skills = openItem(main, "Voice skills", VoiceSkillCenterActivity.class);
        View root = skills.getWindow().getDecorView();
        await("kinds listed", () -> reveal(root, "Learning") != null);
        await("hot skills listed", () -> reveal(root, "Times tables") != null);
        // Climbs from the skill's title until its parent holds tv_item_locked; that parent is the
        // skill's item. The lock is shown for "Times tables" and hidden for "Tell a story".
        View locked = reveal(root, "Times tables");
        while (((View) locked.getParent()).findViewById(R.id.tv_item_locked) == null) {
            locked = (View) locked.getParent();
        }
        assertTrue(((View) locked.getParent()).findViewById(R.id.tv_item_locked).isShown());
        View open = reveal(root, "Tell a story");
        while (((View) open.getParent()).findViewById(R.id.tv_item_locked) == null) {
            open = (View) open.getParent();
        }
        assertTrue(!((View) open.getParent()).findViewById(R.id.tv_item_locked).isShown());

        // Tapping a kind opens its own screen, which must list that kind's skills.
        clickText(skills, "Chat");
        VoiceSkillKindActivity kind = flow.open(VoiceSkillKindActivity.class);
        await("its skills", () -> reveal(kind.getWindow().getDecorView(), "Weather") != null);
    }

    /** AI pictures: the pictures the robot drew are listed; one is selected and removed, and the robot no longer has it. */
    @Test
    public void anAiPictureIsRemoved() throws Exception {
        home("13837000108", "1196");
        get("/standin/cw_draw?device_id=" + deviceId + "&prompt=" + URLEncoder.encode("a red cat", StandardCharsets.UTF_8));
        get("/standin/cw_draw?device_id=" + deviceId + "&prompt=" + URLEncoder.encode("a blue boat", StandardCharsets.UTF_8));
        AiPictureListActivity pictures = openItem(main, "AI pictures", AiPictureListActivity.class);
        RecyclerView list = pictures.findViewById(R.id.rv_list);
        // Both the adapter count and the laid-out child count must reach 2 before getChildAt(0)
        // can be used.
        await("two listed", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // A long press on the first picture selects it, and idling lets the delete control appear
        // before it is tapped.
        list.getChildAt(0).findViewById(R.id.picture_image).performLongClick();
        AppFlow.idle();
        click(pictures.findViewById(R.id.tv_delete));
        // The removal only happens once the dialog's remove button is tapped.
        clickInDialog(pictures.getString(R.string.remove));
        await("one left", () -> list.getAdapter().getItemCount() == 1);
        pictures.finish();

        // Reopening reads the list again, so one item shows the removal was kept, not just drawn.
        AiPictureListActivity again = openItem(main, "AI pictures", AiPictureListActivity.class);
        RecyclerView listAgain = again.findViewById(R.id.rv_list);
        await("one listed", () -> listAgain.getAdapter().getItemCount() == 1);
    }

    /** Switched off, the robot takes no personality: the app says the device is offline. */
    @Test
    public void personalityOfASwitchedOffRobotSaysItIsOffline() throws Exception {
        home("13837000110", "1538");
        await("Personality shown", () -> reveal(main.getWindow().getDecorView(), "Personality") != null);
        // Power goes off only after the item is shown, so the page loaded while the robot was on.
        DeviceSettings.switchPower(flow.server, deviceId, false);
        clickText(main, "Personality");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.layout_lively));
        click(dialog.findViewById(R.id.tv_confirm));
        await("offline said", () -> main.getString(R.string.error_device_offline_plz_call_later_hint)
                .equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));
        assertEquals(null, held("personality"));
    }

    /** Transfer assistant: the robot's data (its personality) is handed to a new robot of the account, and the app turns to it. */
    @Test
    public void transferAssistantHandsTheRobotsDataOver() throws Exception {
        home("13837000109", "1538");
        await("Personality shown", () -> reveal(main.getWindow().getDecorView(), "Personality") != null);
        // Waits until the device state reports Wi-Fi on before the setting is sent.
        await("robot on Wi-Fi", () -> AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn());
        clickText(main, "Personality");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.layout_lively));
        click(dialog.findViewById(R.id.tv_confirm));
        await("lively at the robot", () -> "1".equals(held("personality")));
        // the robot is online on Wi-Fi (3501): the setting is kept and no hint follows
        await("setting closed", () -> !dialog.isShowing());
        // The latest dialog's message must not be the Wi-Fi hint.
        assertNotEquals(main.getString(R.string.device_wifi_unconnected_hint), AppFlow.messageOf(ShadowDialog.getLatestDialog()));
        // A second device of the same product is made on the server and bound by its code as "New
        // robot"; binding makes it current.
        String second = flow.server.makeDevice("1538");
        flow.bindByCode(main, second, "New robot");
        await("new robot current", () -> second.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        // The new robot starts with no personality, so a later "1" can only come from the
        // transfer.
        assertEquals(null, DeviceSettings.value(flow.server, second, "personality"));

        DeviceTransferAssistantActivity assistant = openItem(main, "Transfer assistant", DeviceTransferAssistantActivity.class);
        click(assistant.findViewById(R.id.cl_transfer));
        DeviceTransferOperationActivity operation = flow.open(DeviceTransferOperationActivity.class);
        RecyclerView from = operation.findViewById(R.id.rv_from_device);
        RecyclerView to = operation.findViewById(R.id.rv_to_device);
        // The from list must hold both robots of the account.
        assertEquals(2, from.getAdapter().getItemCount());
        clickText(from, "Robot");
        clickText(to, "New robot");
        click(operation.findViewById(R.id.tv_transfer));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog repeats the chosen source and target by name before the transfer is
        // confirmed.
        assertEquals("Robot", ((TextView) confirm.findViewById(R.id.tv_from_device_name)).getText().toString());
        assertEquals("New robot", ((TextView) confirm.findViewById(R.id.tv_to_device_name)).getText().toString());
        click(confirm.findViewById(R.id.tv_confirm));
        await("handed over", operation::isFinishing);
        // The new robot now holds the first robot's personality, and the app stays on the new
        // robot as current.
        assertEquals("1", DeviceSettings.value(flow.server, second, "personality"));
        assertEquals(second, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }

    /** Growth report (J20): the report list page loads. */
    @Test
    public void growthReportOpensTheReportList() throws Exception {
        home("13837000110", "1235");
        GrowthReportActivity report = openItem(main, "Growth report", GrowthReportActivity.class);
        // The report web view must have loaded the fixed report list address.
        assertEquals("https://reports.example/vnxt/h5_j20_growth_report/#/report/list",
                loadedUrl(report.findViewById(R.id.wv_report)));
    }

    /** SIM card (J20): the card the J20 holds, its number and its end date, show on the device page. */
    @Test
    public void simCardShowsTheCardOfTheJ20() throws Exception {
        home("13837000111", "1235");
        View root = main.getWindow().getDecorView();
        // Waits for both the row and a non-empty number, since the row can show before the device
        // state is read.
        await("card shown", () -> {
            View card = reveal(root, "SIM card");
            return card != null && !AppManager.getInstance().getDeviceController().getDeviceState().getSimCardNumber().isEmpty();
        });
        String number = AppManager.getInstance().getDeviceController().getDeviceState().getSimCardNumber();
        // The number must be "8986" followed by 16 digits, 20 digits in all.
        assertTrue(number, number.matches("8986\\d{16}"));
        // The expected end date is one year after today, written by LocalDate.toString as
        // year-month-day.
        String end = java.time.LocalDate.now().plusYears(1).toString();
        await("number and end shown", () -> reveal(root, main.getString(R.string.card_number_is_x, number)) != null
                && reveal(root, main.getString(R.string.end_date_is_x, end)) != null);
    }

    /** Call the J20: with no number yet the app asks for it; once given, the tap dials it. */
    @Test
    public void callingTheJ20AsksForItsNumberThenDials() throws Exception {
        home("13837000112", "1235");
        await("Call the J20 shown", () -> reveal(main.getWindow().getDecorView(), "Call the J20") != null);
        clickText(main, "Call the J20");
        // Confirming the dialog opens the screen where the number is typed.
        clickInDialog(main.getString(R.string.confirm));
        DevicePhoneNumberActivity number = flow.open(DevicePhoneNumberActivity.class);
        type(number, R.id.et_phone, "13912345678");
        click(number.findViewById(R.id.tv_toolbar_end));
        // Waits until the server holds the typed number under that key, then until the screen
        // finishes.
        await("number at the J20", () -> "13912345678".equals(held("1603")));
        await("screen closed", number::isFinishing);

        clickText(main, "Call the J20");
        // With the number stored, the second tap must start a dial intent for it, read here as the
        // next activity the app started.
        Intent dial = shadowOf(flow.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
    }

    /** Call contacts (1196, its owner): the parent's row gets Father as relationship; the robot's cloud keeps it and the list shows it when opened again. */
    @Test
    public void aCallContactsRelationshipIsAdded() throws Exception {
        home("13837000113", "1196");
        // The parent's id and nickname come from the signed-in user's info and identify the
        // parent's row and its record on the server.
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        String nickname = AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname();
        VideoCallContactActivity contacts = openItem(main, "Call contacts", VideoCallContactActivity.class);
        RecyclerView rows = contacts.findViewById(R.id.rv_family_info);
        await("the parent listed", () -> reveal(rows, nickname) != null);
        // Before any edit, the row shows the relationship as not added.
        String notAdded = contacts.getString(R.string.relationship_is_x, contacts.getString(R.string.not_added));
        assertNotNull(findText(rows, notAdded));
        // The first row is the parent's row, whose add button opens the relationship screen.
        click(rows.getChildAt(0).findViewById(R.id.tv_add));
        RelationshipSelectActivity relationship = flow.open(RelationshipSelectActivity.class);
        clickText(relationship, relationship.getString(R.string.father));
        // Hands the chosen relationship back to the contacts screen as an activity result.
        AppFlow.returnResult(relationship, contacts);
        // editedSubAccount stays null until the server has received the edit for that parent id.
        await("kept by the cloud", () -> CallCwJ20.editedSubAccount(flow.server, parentId) != null);
        assertEquals("Father", CallCwJ20.editedSubAccount(flow.server, parentId).get("s2c_relation_desc").getAsString());
        String father = contacts.getString(R.string.relationship_is_x, "Father");
        await("shown", () -> reveal(rows, father) != null);

        // signed in afresh, the list is what the cloud holds
        flow.restartApp();
        main = flow.signInAndOpenHome("13837000113", "abc12345");
        if (findText(main.getWindow().getDecorView(), "Mine") != null) {
            clickText(main, "Mine");
        }
        VideoCallContactActivity again = openItem(main, "Call contacts", VideoCallContactActivity.class);
        await("read back", () -> reveal(again.getWindow().getDecorView(), father) != null);
        // Once a relationship is stored, the first row's add button is gone.
        assertEquals(View.GONE, again.<RecyclerView>findViewById(R.id.rv_family_info).getChildAt(0).findViewById(R.id.tv_add).getVisibility());
    }
}
