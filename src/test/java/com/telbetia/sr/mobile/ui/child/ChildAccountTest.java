package com.telbetia.sr.mobile.ui.child;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsalin.android.scankit.ScanResult2;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindChildAccountSelectActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Child accounts: a device bound to a child asks for one, and the new child is listed to pick. */
@RunWith(RobolectricTestRunner.class)
public class ChildAccountTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        // A new flow for each test, so no account or device carries over from another test.
        flow = new AppFlow();
        // Every media source reports 100 ms and no preparation delay; Robolectric's MediaPlayer
        // shadow refuses a data source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * Mine → add device → QR code → a child pad's code: with no child account yet the app asks for
     * one; the name and sex typed, Confirm asks for the birthday first (none picked), and after it
     * (no grade picked) the new child is listed to bind the pad to.
     */
    @Test
    public void addedChildIsListedToBind() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13828000021", "abc12345");
        String pad = flow.server.makeDevice("1229");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.qr_code));
        DeviceBindScanQrCodeActivity scanner = flow.open(DeviceBindScanQrCodeActivity.class);
        // The code goes straight to the scan callback, with no camera; the Result carries only the
        // text and the format.
        scanner.onScanResult(new ScanResult2(new Result(pad, null, null, BarcodeFormat.QR_CODE)));
        ChildAccountCreateEditActivity create = flow.open(ChildAccountCreateEditActivity.class);
        type(create, R.id.et_child_name, "Mia");
        click(create.findViewById(R.id.tv_sex_women));
        // With no birthday yet, this Confirm opens the date picker and saves nothing.
        click(create.findViewById(R.id.tv_confirm));

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("birthday asked first", picker instanceof DatePickerDialog && picker.isShowing());
        ((DatePickerDialog) picker).updateDate(2018, 2, 9);
        click(((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        // The second Confirm saves, with the grade still unpicked.
        click(create.findViewById(R.id.tv_confirm));

        DeviceBindChildAccountSelectActivity select = flow.open(DeviceBindChildAccountSelectActivity.class);
        androidx.recyclerview.widget.RecyclerView list = select.findViewById(R.id.rv_child_accounts);
        // The list fills only after the save returns, so it is awaited; the count must be exactly
        // 1.
        await("child listed", () -> list.getAdapter().getItemCount() == 1);
        UserProfile child = AppManager.getInstance().getFamilyController().getChildAccounts().get(0);
        assertEquals("Mia", child.getNickname());
        assertEquals(Sex.Woman, child.getSex());
        String familyId = child.getDisplayName();
        JsonObject stored = flow.server.family(familyId).getAsJsonArray("child_list").get(0).getAsJsonObject();
        assertEquals("Mia", stored.get("child_nickname").getAsString());
        // The picker was set to month 2, and months count from 0, so 2018, 2, 9 is stored as March
        // 9.
        assertEquals("2018-03-09", stored.get("child_birthday").getAsString());
        // The family list survived the save (it is fetched again, not emptied).
        assertEquals(1, AppManager.getInstance().getFamilyController().getAllFamilies().size());
    }
}
