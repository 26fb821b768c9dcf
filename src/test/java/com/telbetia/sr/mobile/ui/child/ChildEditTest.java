/*
 * Builds a family with a child account through the whole pad-binding flow, then edits that child
 * and checks both the family record on flow.server and the info screen. padOfMia registers a user,
 * makes a device and feeds its id to the scanner as if a QR code had been read. It then fills the
 * new-child form, selects that child, names the pad and returns once the pad is the current
 * device. The second test follows the create screen only as far as its background picker. Every
 * media source reports a 100 ms duration.
 */
package com.telbetia.sr.mobile.ui.child;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsalin.android.scankit.ScanResult2;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindChildAccountSelectActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindChildInputNicknameActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A child account's info, from the Mine tab's current-account card, and its edit. */
@RunWith(RobolectricTestRunner.class)
public class ChildEditTest {
    /**
     * Created anew before each test and closed after it.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** A child pad scanned and bound to a new child account "Mia" (name, sex, birthday), the pad named "Pad". */
    private MainActivity padOfMia(String phone) throws Exception {
        // Every test that uses this helper signs up with the same password "abc12345"; only the
        // phone number differs.
        MainActivity main = flow.registerAndOpenHome(phone, "abc12345");
        // The returned device id is the text the scanner is given below and the id awaited as the
        // current device at the end.
        String pad = flow.server.makeDevice("1229");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.qr_code));
        DeviceBindScanQrCodeActivity scanner = flow.open(DeviceBindScanQrCodeActivity.class);
        // The scanner's result callback is called directly with a QR Result whose text is the
        // device id, so no camera is involved; the two nulls are the raw bytes and the result
        // points.
        scanner.onScanResult(new ScanResult2(new Result(pad, null, null, BarcodeFormat.QR_CODE)));
        ChildAccountCreateEditActivity create = flow.open(ChildAccountCreateEditActivity.class);
        type(create, R.id.et_child_name, "Mia");
        click(create.findViewById(R.id.tv_sex_women));
        // This first confirm, with a name and sex but no birthday, brings up the DatePickerDialog
        // read next instead of saving.
        click(create.findViewById(R.id.tv_confirm));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (2018, 2, 9) is 9 March 2018, the "2018-03-09" that
        // childIsRenamed later finds stored.
        picker.updateDate(2018, 2, 9);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // With the birthday set, this second confirm creates the child and moves on to the
        // child-select screen.
        click(create.findViewById(R.id.tv_confirm));
        DeviceBindChildAccountSelectActivity select = flow.open(DeviceBindChildAccountSelectActivity.class);
        await("child listed", () -> reveal(select.getWindow().getDecorView(), "Mia") != null);
        clickText(select, "Mia");
        click(select.findViewById(R.id.tv_confirm));
        DeviceBindChildInputNicknameActivity name = flow.open(DeviceBindChildInputNicknameActivity.class);
        type(name, R.id.et_input, "Pad");
        click(name.findViewById(R.id.tv_confirm));
        // The binding finishes asynchronously; the helper returns only after the pad has become
        // the current device.
        await("pad current", () -> pad.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        return main;
    }

    /**
     * Mine → the child's card → child account (Mia, her pad) → the banner → a new name → confirm:
     * the child is renamed on the server and on the info screen.
     */
    @Test
    public void childIsRenamed() throws Exception {
        MainActivity main = padOfMia("13828600021");
        // The card is filled asynchronously after binding, so the test waits until it is shown and
        // reads "Mia" before tapping it.
        await("child card", () -> main.findViewById(R.id.layout_current_account) != null
                && main.findViewById(R.id.layout_current_account).isShown()
                && "Mia".equals(((TextView) main.findViewById(R.id.tv_current_account_name)).getText().toString()));
        click(main.findViewById(R.id.layout_current_account));
        ChildAccountInfoActivity info = flow.open(ChildAccountInfoActivity.class);
        await("child shown", () -> reveal(info.getWindow().getDecorView(), "Mia") != null
                && reveal(info.getWindow().getDecorView(), "Pad") != null);
        click(info.findViewById(R.id.layout_banner));
        ChildAccountCreateEditActivity edit = flow.open(ChildAccountCreateEditActivity.class);
        assertEquals(edit.getString(R.string.edit_child_info), ((TextView) edit.findViewById(R.id.tv_create_child)).getText().toString());
        // A child needs a name: an empty one is refused before anything is sent.
        type(edit, R.id.et_child_name, " ");
        click(edit.findViewById(R.id.tv_confirm));
        await("name asked", () -> edit.getString(R.string.nickname_can_not_be_empty).equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));
        ShadowDialog.getLatestDialog().dismiss();
        type(edit, R.id.et_child_name, "Mila");
        click(edit.findViewById(R.id.tv_confirm));
        // The edit screen closing is taken as the sign that the server accepted the save.
        await("saved", edit::isFinishing);
        // get(0) and the child_list entry 0 both refer to the family's only child, and the id
        // check below confirms they are the same one.
        String childId = AppManager.getInstance().getFamilyController().getChildAccounts().get(0).getChildId();
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        JsonObject stored = flow.server.family(familyId).getAsJsonArray("child_list").get(0).getAsJsonObject();
        assertEquals(childId, stored.get("child_id").getAsString());
        assertEquals("Mila", stored.get("child_nickname").getAsString());
        // The rename leaves the birthday set in padOfMia (2018, 2, 9) unchanged, and it is stored
        // as 2018-03-09.
        assertEquals("2018-03-09", stored.get("child_birthday").getAsString());
        // The info screen opened earlier shows the new name without being reopened.
        await("renamed on the info screen", () -> reveal(info.getWindow().getDecorView(), "Mila") != null);
    }

    /**
     * A pad scanned → the new child's screen → background → choose: the phone's gallery opens.
     */
    @Test
    public void backgroundIsPickedFromTheGallery() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13828600022", "abc12345");
        String pad = flow.server.makeDevice("1229");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.qr_code));
        DeviceBindScanQrCodeActivity scanner = flow.open(DeviceBindScanQrCodeActivity.class);
        scanner.onScanResult(new ScanResult2(new Result(pad, null, null, BarcodeFormat.QR_CODE)));
        ChildAccountCreateEditActivity create = flow.open(ChildAccountCreateEditActivity.class);
        click(create.findViewById(R.id.layout_background));
        ChildAccountInputBackgroundActivity background = flow.open(ChildAccountInputBackgroundActivity.class);
        click(background.findViewById(R.id.tv_switch));
        Intent pick = shadowOf(flow.app).getNextStartedActivity();
        // A null intent is turned into a null action, so the test fails on the assertion instead
        // of throwing a NullPointerException.
        assertEquals(Intent.ACTION_PICK, pick == null ? null : pick.getAction());
    }
}
