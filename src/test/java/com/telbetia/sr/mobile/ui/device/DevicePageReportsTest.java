package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.soon;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.cloudy_collection.DeviceCloudyCollectionActivity;
import com.telbetia.sr.mobile.ui.device.contacts.DeviceContactDetailActivity;
import com.telbetia.sr.mobile.ui.device.contacts.DeviceContactsActivity;
import com.telbetia.sr.mobile.ui.device.contacts.DeviceNewContactActivity;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicDevicePlayerFragment;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicPlayersActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;
import standin.StandInDevice;

/** What the device and the cloud report back on the device page: the app shows it, not what it sent. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageReportsTest {
    /**
     * Fresh for every test and closed in stop.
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
     * Unbinding one of two devices: Mine's device carousel, built from the child accounts and the
     * families, lists it no more and the other once, and so after a new sign-in.
     */
    @Test
    public void anUnboundDeviceLeavesMine() throws Exception {
        MainActivity main = flow.homeWithDevice("13835000001", "1201");
        StandInDevice second = new StandInDevice(flow.server, "1201");
        flow.bindByCode(main, second.deviceId, "Second");
        View home = main.getWindow().getDecorView();
        await("both devices on Mine", () -> findText(home, "Robot") != null && findText(home, "Second") != null);
        clickText(main, "Second");
        DeviceInfoActivity info = flow.open(DeviceInfoActivity.class);
        clickText(info, info.getString(R.string.unbind));
        // Unbinding only goes ahead once the dialog's confirm is tapped.
        clickInDialog(info.getString(R.string.confirm));
        await("unbound", info::isFinishing);
        assertNull("unbound at the cloud", second.familyId());
        // All three must hold at once: the name is gone, the other device still shows, and the
        // carousel adapter counts exactly one item, so a duplicated entry of the remaining device
        // fails the check.
        await("gone from Mine, the other listed once", () -> findText(home, "Second") == null && findText(home, "Robot") != null
                && ((RecyclerView) main.findViewById(R.id.rv_devices)).getAdapter().getItemCount() == 1);

        // The count is checked again after a restart and a new sign-in, so it does not rest on the
        // state the unbind left in memory.
        flow.restartApp();
        MainActivity again = flow.signInAndOpenHome("13835000001", "abc12345");
        await("listed once after a new sign-in", () -> findText(again.getWindow().getDecorView(), "Robot") != null
                && ((RecyclerView) again.findViewById(R.id.rv_devices)).getAdapter().getItemCount() == 1);
    }

    /** Contacts added, the second renamed, then each deleted: the device keeps the ids it gave, so each change hits its own contact. */
    @Test
    public void contactsAreRenamedAndDeletedOneByOne() throws Exception {
        MainActivity main = flow.homeWithDevice("13835000002", "1201");
        // The id of the device home opened with; names reads the device's own contact list under
        // it.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Contacts") != null);
        clickText(main, "Contacts");
        DeviceContactsActivity contacts = flow.open(DeviceContactsActivity.class);
        // Each add waits until the device has reported ids for its contacts, so the rename and the
        // deletes later address the ids the device gave.
        addContact(contacts, "外婆", "13911112222");
        addContact(contacts, "舅舅", "13755556666");
        clickText(contacts, "舅舅");
        DeviceContactDetailActivity detail = flow.open(DeviceContactDetailActivity.class);
        type(detail, R.id.et_name, "姨妈");
        // tv_toolbar_end saves the renamed contact.
        click(detail.findViewById(R.id.tv_toolbar_end));
        await("detail closed", detail::isFinishing);
        await("renamed", () -> reveal(contacts.getWindow().getDecorView(), "姨妈") != null);
        // names keeps the device's order, and the renamed contact is still second, so the rename
        // changed that contact and not the first.
        assertEquals("[外婆, 姨妈]", names(deviceId));

        // Returns once the row is gone from the screen, so each names check that follows reads the
        // device's list after that delete.
        deleteContact(contacts, "外婆");
        assertEquals("[姨妈]", names(deviceId));
        deleteContact(contacts, "姨妈");
        assertEquals("[]", names(deviceId));
    }

    /** Next, next, previous on the device's player: the device reports what it plays, and the player shows its name. */
    @Test
    public void thePlayerFollowsTheDevice() throws Exception {
        MainActivity main = flow.homeWithDevice("13835000003", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Three pieces are put in the device's cloud collection before the page opens, so the list
        // has them to show.
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Little Star", "R1");
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Old MacDonald", "R2");
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Rain Song", "R3");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Cloud collection") != null);
        clickText(main, "Cloud collection");
        DeviceCloudyCollectionActivity collection = flow.open(DeviceCloudyCollectionActivity.class);
        // Fires the list's global-layout callbacks by hand, so whatever the screen starts on
        // layout runs before the list is awaited.
        collection.findViewById(R.id.rv_single).getViewTreeObserver().dispatchOnGlobalLayout();
        await("collection listed", () -> reveal(collection.getWindow().getDecorView(), "Rain Song") != null);
        // Pushing all sends the collection to the device; the piece the device first reports
        // playing becomes the starting point.
        click(collection.findViewById(R.id.tv_push_all));
        await("device plays", () -> playing(deviceId) != null);
        String first = playing(deviceId);

        click(main.findViewById(R.id.play_view));
        DeviceMusicPlayersActivity players = flow.open(DeviceMusicPlayersActivity.class);
        View pager = players.findViewById(R.id.view_pager);
        // The pager is laid out by hand and the looper idled, so its fragments exist and have
        // views before the search below.
        AppFlow.layOut(pager);
        idle();
        View player = null;
        // The last DeviceMusicDevicePlayerFragment found wins; if none is attached, player stays
        // null.
        for (Fragment fragment : players.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceMusicDevicePlayerFragment) {
                player = fragment.getView();
            }
        }
        TextView name = player.findViewById(R.id.tv_music_name);
        await("player shows the piece", () -> first.equals(name.getText().toString()));
        // Two steps forward and one back. Each step only needs the playing name to change, so the
        // test accepts whatever order the device plays in.
        String[] steps = {"next", "next", "previous"};
        for (String step : steps) {
            // Captured for each step, so each await compares with the piece playing just before
            // that tap. The title is then held to what the device reports, not to a name the test
            // expects.
            String before = playing(deviceId);
            click(player.findViewById(step.equals("next") ? R.id.iv_play_next : R.id.iv_play_pre));
            await("device moved " + step, () -> !before.equals(playing(deviceId)));
            String now = playing(deviceId);
            soon("player shows " + now, () -> now.equals(name.getText().toString()));
        }
    }

    /**
     * With a device bound (a study pen), Mine lists the account rows: Help opens its page, Account
     * opens the account, and signing out there ends on the sign-in screen.
     */
    @Test
    public void theAccountRowsServeADeviceOwner() throws Exception {
        MainActivity main = flow.homeWithDevice("13835000004", "1360");
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.vp_main);
        // Product code 1360 gives a home with three tabs, which is awaited before Mine is tapped.
        await("pen tabs", () -> pager.getAdapter().getCount() == 3);
        clickText(main, "Mine");
        await("account rows", () -> reveal(main.getWindow().getDecorView(), "Account") != null
                && reveal(main.getWindow().getDecorView(), "Message center") != null);
        // Called only to bring the Help row into view before the click.
        reveal(main.getWindow().getDecorView(), "Help");
        clickText(main, "Help");
        // awaitStarted returns the intent that started the help screen, so its extras can be
        // checked without loading the page.
        android.content.Intent help = flow.awaitStarted(com.telbetia.sr.mobile.ui.setting.SettingHelpActivity.class);
        assertEquals("Help", help.getStringExtra("title"));
        // Only the prefix of the URL up to "user=" is checked.
        org.junit.Assert.assertTrue(help.getStringExtra("url").startsWith("https://help.kidsapi.example/app/help.html?user="));
        reveal(main.getWindow().getDecorView(), "Account");
        clickText(main, "Account");
        com.telbetia.sr.mobile.ui.user.UserInfoActivity account = flow.open(com.telbetia.sr.mobile.ui.user.UserInfoActivity.class);
        clickText(account, account.getString(R.string.logout));
        // Once sign-out is confirmed, the sign-in screen must open and the user controller must
        // report no one signed in.
        clickInDialog(account.getString(R.string.confirm));
        flow.open(com.telbetia.sr.mobile.ui.user.UserLoginOrRegisterActivity.class);
        org.junit.Assert.assertFalse(AppManager.getInstance().getUserController().isLoggedIn());
    }

    /** The child recites a poem at the device: Poem grades lists it with the device's grade, and its detail shows the grade. */
    @Test
    public void aRecitedPoemIsGradedAndListed() throws Exception {
        MainActivity main = flow.homeWithDevice("13835000005", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // three of the poem's four lines, said right
        org.junit.Assert.assertTrue(DeviceFunctions.deviceRecited(flow.server, deviceId, "静夜思", "床前明月光，疑是地上霜，举头望明月"));
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Poem grades") != null);
        clickText(main, "Poem grades");
        com.telbetia.sr.mobile.ui.device.recite.RecitePoemGradeListActivity grades =
                flow.open(com.telbetia.sr.mobile.ui.device.recite.RecitePoemGradeListActivity.class);
        // The list shows the title inside 《》 brackets, so that exact text is revealed.
        await("grade listed", () -> reveal(grades.getWindow().getDecorView(), "《静夜思》") != null);
        // accuracy 100, integrity 75, fluency 75
        org.junit.Assert.assertNotNull(findText(grades.getWindow().getDecorView(), "83"));
        clickText(grades, "《静夜思》");
        com.telbetia.sr.mobile.ui.device.recite.RecitePoemGradeDetailActivity detail =
                flow.open(com.telbetia.sr.mobile.ui.device.recite.RecitePoemGradeDetailActivity.class);
        // The grade carries the score suffix from resources. Integrity is shown as a percentage:
        // three of four lines said gives 75%.
        assertEquals("83" + detail.getString(R.string.score), ((TextView) detail.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("75%", ((TextView) detail.findViewById(R.id.tv_integrity)).getText().toString());
    }

    /** Balance query with the cloud's IoT card in the device: the bill's figures are listed. */
    @Test
    public void theBalanceFiguresAreShown() throws Exception {
        MainActivity main = flow.homeWithDevice("13835000006", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Asserted, so a refused card fails here. The app must then report the card's number in
        // its device state before the page opens.
        org.junit.Assert.assertTrue(DeviceFunctions.insertSim(flow.server, deviceId, "13912345678", true));
        await("the device reports its card", () -> "13912345678".equals(
                AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber()));
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Balance query") != null);
        clickText(main, "Balance query");
        com.telbetia.sr.mobile.ui.device.short_agent.DeviceBalanceQueryActivity balance =
                flow.open(com.telbetia.sr.mobile.ui.device.short_agent.DeviceBalanceQueryActivity.class);
        click(balance.findViewById(R.id.tv_bill));
        // The expected text is the result string filled with the four figures in the order the
        // string takes them, so the whole line must match.
        String figures = balance.getString(R.string.custom_balance_query_result, "0.00", "1024.00", "0.00", "50.00");
        await("figures listed", () -> reveal(balance.getWindow().getDecorView(), figures) != null);
    }

    /** Move control: the device found over Bluetooth is switched on, and a push of the main stick reaches it. */
    @Test
    public void aMoveReachesTheDeviceOverBluetooth() throws Exception {
        // Made before the stick is connected, so the same instance both advertises itself and
        // records the moves it receives.
        StandInDevice device = new StandInDevice(flow.server, "1201");
        View stick = connectedMainStick("13835000007", device);
        long now = android.os.SystemClock.uptimeMillis();
        // the thumb pushed to the right of the stick's centre
        stick.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 200, 200, 0));
        // A move of 180 px to the right of the 400 px stick's centre. Any move other than a stop
        // counts.
        stick.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 380, 200, 0));
        await("move received", () -> device.moves().stream().anyMatch(m -> m.startsWith("main ") && !m.startsWith("main stop")));
    }

    /** Move control: the main stick pushed straight up from rest (angle 0, as at rest) moves the device up. */
    @Test
    public void aPushStraightUpReachesTheDeviceOverBluetooth() throws Exception {
        StandInDevice device = new StandInDevice(flow.server, "1201");
        View stick = connectedMainStick("13835000008", device);
        long now = android.os.SystemClock.uptimeMillis();
        stick.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 200, 200, 0));
        // From the centre (200,200) to (200,20): 180 px straight up.
        stick.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 200, 20, 0));
        // The device must receive a move whose first value after "main " is 0.
        await("move up received", () -> device.moves().stream().anyMatch(m -> m.startsWith("main 0,")));
    }

    /** Signs up, binds the device, finds it over Bluetooth in move control and switches it on; returns the laid-out main stick. */
    private View connectedMainStick(String phone, StandInDevice device) throws Exception {
        // Bluetooth is on before any screen opens, so the control screen can scan.
        flow.bluetoothOn();
        // the system binds the app's own Bluetooth service when a screen asks
        com.telbetia.sr.mobile.ui.shared.ble.BluetoothLeService bleService =
                org.robolectric.Robolectric.setupService(com.telbetia.sr.mobile.ui.shared.ble.BluetoothLeService.class);
        // Hands this service's binder to any bindService for its intent. It must be in place
        // before the control screen opens.
        org.robolectric.Shadows.shadowOf(flow.app).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent(flow.app, com.telbetia.sr.mobile.ui.shared.ble.BluetoothLeService.class),
                new android.content.ComponentName(flow.app, com.telbetia.sr.mobile.ui.shared.ble.BluetoothLeService.class),
                bleService.onBind(null));
        // Registers a new account rather than using homeWithDevice, then binds the given device by
        // code as "Rover".
        MainActivity main = flow.registerAndOpenHome(phone, "abc12345");
        flow.bindByCode(main, device.deviceId, "Rover");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Move control") != null);
        clickText(main, "Move control");
        DeviceBluetoothLeControlActivity control = flow.open(DeviceBluetoothLeControlActivity.class);
        // Advertised once the control screen is open, so its scan can list the device.
        standin.StandInRadio.advertise(flow.app, device);
        RecyclerView scanned = control.findViewById(R.id.rv_scanned);
        await("device found", () -> findText(scanned, "Rover") != null);
        // findText gives the name's text view. Climbing until the RecyclerView is the parent
        // yields that row's item view, whose own switch is then tapped.
        View row = findText(scanned, "Rover");
        while (row.getParent() != scanned) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_item_switch));
        RecyclerView controlled = control.findViewById(R.id.rv_controlled);
        // Connected once the controlled list holds exactly one device.
        await("connected", () -> controlled.getAdapter().getItemCount() == 1);
        View stick = control.findViewById(R.id.mcv_main);
        // Measured and laid out at 400 × 400 by hand, so the stick has a size and a centre at
        // (200,200) for the raw touches the tests send.
        stick.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stick.layout(0, 0, 400, 400);
        return stick;
    }

    private void addContact(DeviceContactsActivity contacts, String name, String phone) throws Exception {
        click(contacts.findViewById(R.id.btn_add_contacts));
        // The add button opens a choice, and the new-contact entry is picked from its dialog.
        clickInDialog(contacts.getString(R.string.new_contact));
        DeviceNewContactActivity form = flow.open(DeviceNewContactActivity.class);
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone_one, phone);
        click(form.findViewById(R.id.tv_toolbar_end));
        // The form closing and the name being listed show the save went through; the id check
        // after them waits for the device's own report.
        await("form closed", form::isFinishing);
        await(name + " listed", () -> reveal(contacts.getWindow().getDecorView(), name) != null);
        // the device reports the contacts with the ids it gave them
        soon("ids reported", () -> AppManager.getInstance().getDeviceController().getDeviceState().getContacts().stream()
                .allMatch(c -> c.getId() != null));
    }

    private void deleteContact(DeviceContactsActivity contacts, String name) throws Exception {
        clickText(contacts, name);
        DeviceContactDetailActivity detail = flow.open(DeviceContactDetailActivity.class);
        // Deleting only goes ahead once the dialog's confirm is tapped.
        click(detail.findViewById(R.id.tv_delete));
        clickInDialog(detail.getString(R.string.confirm));
        await("detail closed", detail::isFinishing);
        await(name + " gone", () -> reveal(contacts.getWindow().getDecorView(), name) == null);
    }

    /** The names of the contacts the device keeps. */
    private String names(String deviceId) {
        // Collects names in the device's own order; List.toString gives "[a, b]", the form the
        // expected strings use.
        java.util.List<String> names = new java.util.ArrayList<>();
        // The state under key 1604 is read as a JSON array of objects, each with a name.
        JsonElement list = DeviceFunctions.stateOf(flow.server, deviceId, "1604");
        for (JsonElement contact : list.getAsJsonArray()) {
            names.add(contact.getAsJsonObject().get("name").getAsString());
        }
        return names.toString();
    }

    private String playing(String deviceId) {
        // Returns null when there is no state under 105 or is_playing is not 1, otherwise the
        // piece's name; so null means nothing is playing.
        JsonElement state = DeviceFunctions.stateOf(flow.server, deviceId, "105");
        return state == null || state.getAsJsonObject().get("is_playing").getAsInt() != 1 ? null
                : state.getAsJsonObject().get("name").getAsString();
    }
}
