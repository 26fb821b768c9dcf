/*
 * Checks the device's Wi-Fi manager in two cases. In the first, a free place is filled through the
 * edit screen with the advanced setting switched, saved to the device, and shown again on a later
 * visit. In the second, a short password keeps the editor open. The screens chain as manager →
 * edit → advanced, and each child's result is handed back with returnResult, inner screen first,
 * before the parent's save button is tapped.
 */
package com.telbetia.sr.mobile.ui.device.wifi_manager;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.returnResult;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceSettings;

/** The networks the device may join: a free place gets a network (with its advanced setting), saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiManagerTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        AppFlow.settle();
        flow.close();
    }

    @Test
    public void aNetworkIsAddedAndReadBack() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000601", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
        clickText(main, "Wi-Fi manager");
        DeviceWifiManagerActivity manager = flow.open(DeviceWifiManagerActivity.class);
        // A free place shows the plz_set text; waiting for it before tapping makes sure the list
        // has been built.
        await("free places", () -> reveal(manager.getWindow().getDecorView(), manager.getString(R.string.plz_set)) != null);

        clickText(manager, manager.getString(R.string.plz_set));
        DeviceWifiEditActivity edit = flow.open(DeviceWifiEditActivity.class);
        click(edit.findViewById(R.id.tv_setting));
        DeviceWifiAdvancedSettingActivity advanced = flow.open(DeviceWifiAdvancedSettingActivity.class);
        // Toggling this switch is what the later check expects to see as "type":1 in the held
        // network.
        click(advanced.findViewById(R.id.iv_switch));
        advanced.finish();
        // The advanced screen is finished and then its result is returned, so edit holds the
        // advanced setting before its own fields are filled and saved.
        returnResult(advanced, edit);
        type(edit, R.id.et_wifi_ssid, "HomeNet");
        type(edit, R.id.et_wifi_password, "password1");
        // tv_toolbar_end saves on both screens: on edit its result is handed to manager by the
        // next line, and on manager the list goes to the device.
        click(edit.findViewById(R.id.tv_toolbar_end));
        returnResult(edit, manager);
        click(manager.findViewById(R.id.tv_toolbar_end));
        await("device holds the network", () -> {
            String list = DeviceSettings.value(flow.server, deviceId, "wifi_list");
            // Both the name and the type are matched in the held JSON text, so the advanced
            // setting must have travelled through edit and manager to the device.
            return list != null && list.contains("\"ssid\":\"HomeNet\"") && list.contains("\"type\":1");
        });
        manager.finish();
        // the device page binds its rows anew once the device's state comes back
        await("device page shown again", () -> findText(main.getWindow().getDecorView(), "Wi-Fi manager") != null
                && findText(main.getWindow().getDecorView(), "Wi-Fi manager").isShown());

        clickText(main, "Wi-Fi manager");
        DeviceWifiManagerActivity again = flow.open(DeviceWifiManagerActivity.class);
        await("network read back", () -> reveal(again.getWindow().getDecorView(), "HomeNet") != null);
    }

    /** A password under 8 characters is refused by the editor; the place stays free. */
    @Test
    public void aShortPasswordIsRefused() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000602", "1201");
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
        clickText(main, "Wi-Fi manager");
        DeviceWifiManagerActivity manager = flow.open(DeviceWifiManagerActivity.class);
        await("free places", () -> reveal(manager.getWindow().getDecorView(), manager.getString(R.string.plz_set)) != null);
        clickText(manager, manager.getString(R.string.plz_set));
        DeviceWifiEditActivity edit = flow.open(DeviceWifiEditActivity.class);
        type(edit, R.id.et_wifi_ssid, "HomeNet");
        // "short" has five characters, under the editor's 8, so saving must leave the edit screen
        // open.
        type(edit, R.id.et_wifi_password, "short");
        click(edit.findViewById(R.id.tv_toolbar_end));
        // isFinishing is read at once, with no wait: a refused save must not start finishing the
        // screen at all.
        org.junit.Assert.assertFalse(edit.isFinishing());
    }
}
