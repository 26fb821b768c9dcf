/*
 * Robolectric tests that walk from the home screen into a bound device's info page and its
 * sub-pages, and check what each page shows against the bound device and against settings read
 * back from the server. Each test gets a new AppFlow in start, which stop closes, and opens its
 * home screen through homeWithDevice with its own phone number. Navigation goes through openInfo
 * or openInfo2, which wait for the device card and tap it, and flow.open then returns the activity
 * that the tap launched. Edits made on sub-pages are confirmed by polling the server before the
 * info page is opened again.
 */
package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceSettings;

/** Device info from the device page: the device's name, study account and state, its warranty, maker and QR code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * A new flow is made for each test in start and closed in stop, and every test and helper
     * reaches the server and the opened activities through it.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        // settle runs before close, while the flow is still open.
        AppFlow.settle();
        flow.close();
    }

    private String shown(Activity activity) {
        // Turns the collection of every text in the activity's view tree into one string, which
        // the tests pass as the assertion message so that a failure prints what the screen showed.
        return String.valueOf(texts(activity.getWindow().getDecorView()));
    }

    /** Opens Device info from the device card on the Mine tab. */
    private DeviceInfoActivity openInfo(MainActivity main) throws Exception {
        // The card is filled in after the device data arrives, so the tap waits until a view with
        // the text "Robot" is found.
        await("device card", () -> findText(main.getWindow().getDecorView(), "Robot") != null);
        clickText(main, "Robot");
        // Returns the info activity that the card tap started.
        return flow.open(DeviceInfoActivity.class);
    }

    /** The bound device is online on its card; Device info shows its study account; a new nickname is read back. */
    @Test
    public void deviceInfoShowsStudyAccountAndKeepsANewNickname() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000001", "1201");
        // This is read after homeWithDevice has bound the device, so it is the id that the info
        // page shows and that the server's settings are keyed by.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The card's connected label must appear before the info page is opened.
        await("device online", () -> findText(main.getWindow().getDecorView(),
                main.getString(R.string.device_network_connected)) != null);
        DeviceInfoActivity info = openInfo(main);
        await("study account", () -> reveal(info.getWindow().getDecorView(), main.getString(R.string.current_study_account)) != null);
        // The info page must show the device id as well as the study account label, and a missing
        // id fails with the page's texts as the message.
        assertNotNull(shown(info), reveal(info.getWindow().getDecorView(), deviceId));

        // The name row still reads "Robot", and tapping it opens the rename screen.
        clickText(info, "Robot");
        ModifyNameActivity modify = flow.open(ModifyNameActivity.class);
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("Robby");
        // The toolbar's end view submits the new nickname.
        click(modify.findViewById(R.id.tv_toolbar_end));
        // The test waits until the server holds the new nickname before it closes the page, so the
        // reopened page can only show the saved value.
        await("renamed on the cloud", () -> "Robby".equals(DeviceSettings.value(flow.server, deviceId, "nickname")));
        // The page is finished so that the next card tap opens a new info activity, which loads
        // its data again.
        info.finish();

        // openInfo would wait for "Robot", which the card no longer shows after the rename.
        DeviceInfoActivity again = openInfo2(main);
        assertNotNull(shown(again), reveal(again.getWindow().getDecorView(), "Robby"));
    }

    /**
     * Same as openInfo, but it waits for and taps the card under its new name "Robby".
     */
    private DeviceInfoActivity openInfo2(MainActivity main) throws Exception {
        await("device card renamed", () -> findText(main.getWindow().getDecorView(), "Robby") != null);
        clickText(main, "Robby");
        return flow.open(DeviceInfoActivity.class);
    }

    /** Device info → warranty: the activation date (the first bind) and a year of warranty. */
    @Test
    public void warrantyShowsTheActivationYear() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000002", "1201");
        DeviceInfoActivity info = openInfo(main);
        clickText(info, main.getString(R.string.warranty_info));
        DeviceWarrantyInfoActivity warranty = flow.open(DeviceWarrantyInfoActivity.class);
        // The first bind happened during this test's setup, so the activation date shown is
        // today's date in the page's yyyy.MM.dd format.
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.US).format(new java.util.Date());
        assertTrue(shown(warranty), shown(warranty).contains(today));
    }

    /** Device info → manufacturer: the maker of the product's config. */
    @Test
    public void companyShowsTheMaker() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000003", "1201");
        DeviceInfoActivity info = openInfo(main);
        clickText(info, main.getString(R.string.manufacturer_info));
        DeviceCompanyActivity company = flow.open(DeviceCompanyActivity.class);
        // The maker's name loads with the product's config, and once it shows, the service phone
        // number from the same config is checked on the same screen.
        await("maker", () -> findText(company.getWindow().getDecorView(), "SR Robotics") != null);
        assertTrue(shown(company), shown(company).contains("400-000-0000"));
    }

    /** Device info → device QR code: the device's id under its code. */
    @Test
    public void qrCodeInfoShowsTheDeviceId() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000004", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceInfoActivity info = openInfo(main);
        clickText(info, main.getString(R.string.device_qr_code));
        DeviceQrCodeInfoActivity qr = flow.open(DeviceQrCodeInfoActivity.class);
        // The label must equal the device_id_is string formatted with the current device id, text
        // for text.
        assertEquals(main.getString(R.string.device_id_is, deviceId),
                ((android.widget.TextView) qr.findViewById(R.id.tv_device_id)).getText().toString());
    }

    /** Device info → location management: province, city and district chosen; the device's address is read back. */
    @Test
    public void addressIsChosenAndReadBack() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000005", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceInfoActivity info = openInfo(main);
        clickText(info, main.getString(R.string.location_management));
        com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity address =
                flow.open(com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity.class);
        // Each tap loads the next list (province, then city, then district), so each name is
        // awaited before it is tapped, and the tap on the district saves the address.
        for (String region : new String[]{"Guangdong", "Shenzhen", "Nanshan"}) {
            await(region, () -> reveal(address.getWindow().getDecorView(), region) != null);
            clickText(address, region);
        }
        // The saved address on the server must contain the district.
        await("address held", () -> String.valueOf(DeviceSettings.value(flow.server, deviceId, "address")).contains("Nanshan"));
        // The address screen finishes itself once the save succeeds.
        await("address screen done", address::isFinishing);
        // Hands the finished address screen's result to the info page, which then shows the three
        // names joined with no separator.
        AppFlow.returnResult(address, info);
        assertNotNull(shown(info), reveal(info.getWindow().getDecorView(), "GuangdongShenzhenNanshan"));
        info.finish();

        // A fresh info page must load the saved address from the server, not only from the
        // returned result.
        DeviceInfoActivity again = openInfo(main);
        assertNotNull(shown(again), reveal(again.getWindow().getDecorView(), "GuangdongShenzhenNanshan"));
    }

    /**
     * The device is unbound from the family's other phone while its district is picked: the save
     * fails with a hint, tapped away; bound again, a district picked on the same list is saved.
     */
    @Test
    public void addressIsPickedAgainAfterAFailedSave() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000006", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The family id is kept so that the later rebind puts the device back in the same family.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        DeviceInfoActivity info = openInfo(main);
        clickText(info, main.getString(R.string.location_management));
        com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity address =
                flow.open(com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity.class);
        for (String region : new String[]{"Guangdong", "Shenzhen"}) {
            await(region, () -> reveal(address.getWindow().getDecorView(), region) != null);
            clickText(address, region);
        }
        await("districts", () -> reveal(address.getWindow().getDecorView(), "Nanshan") != null);
        // The device is unbound from outside the app after the district list has loaded and before
        // the district is tapped, so the save meets a device id the server no longer has.
        fromOtherPhone("device/unbind_and_delete_child", "{\"device_id\":\"" + deviceId + "\"}");
        clickText(address, "Nanshan");
        // The latest dialog's message must be the device-not-exist error string.
        await("save failed", () -> main.getString(R.string.error_device_id_not_exist)
                .equals(messageOf(ShadowDialog.getLatestDialog())));
        // Tapping the dialog's content view dismisses the hint and leaves the district list on
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_content));
        // The device is bound again to the same family, so the next save can succeed.
        fromOtherPhone("device/update_device_bind_info",
                "{\"device_id\":\"" + deviceId + "\",\"bind_family_id\":\"" + familyId + "\"}");
        // A different district on the same list is tapped, and this time the save goes through.
        clickText(address, "Futian");
        await("address held", () -> String.valueOf(DeviceSettings.value(flow.server, deviceId, "address")).contains("Futian"));
        await("address screen done", address::isFinishing);
    }

    /** A request the family's other phone sends, as its app sends it (JSON). */
    private void fromOtherPhone(String path, String json) throws Exception {
        // The URL is the sr.server system property followed by the request path.
        java.net.HttpURLConnection connection =
                (java.net.HttpURLConnection) new java.net.URL(System.getProperty("sr.server") + "/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Writes the JSON body, then reads the whole response and asserts that it contains a
        // ret_code of 0, using the path as the failure message.
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(path, new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                .contains("\"ret_code\":0"));
    }
}
