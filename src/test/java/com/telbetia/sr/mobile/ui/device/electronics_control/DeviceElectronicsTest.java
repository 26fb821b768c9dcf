/*
 * Walks the smart-home flow for an air conditioner: from the device page to the appliance list,
 * then the match button, then the kind list, then the brand and model screen. One test picks a
 * brand and model, confirms, and then clears the appliance. The other picks a brand, runs the
 * key-matching screen, and checks which commands reached the server. openAirConditioner must run
 * first in each test, because it stores the list screen in a field that the assertions read after
 * the setting screen closes.
 */
package com.telbetia.sr.mobile.ui.device.electronics_control;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/** The device's infrared remote control of home appliances, from the device page's "Smart home" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceElectronicsTest {
    private AppFlow flow;
    /**
     * Set by openAirConditioner and read once the setting screen has finished, to see the list
     * update.
     */
    private DeviceElectronicsListActivity list;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    private DeviceElectronicsBrandAndModelSettingActivity openAirConditioner(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1201");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Smart home") != null);
        clickText(main, "Smart home");
        list = flow.open(DeviceElectronicsListActivity.class);
        // With a fresh phone number there is no appliance yet, and the match button is waited for
        // before it is clicked.
        await("no appliance yet", () -> reveal(list.getWindow().getDecorView(), list.getString(R.string.button_match)) != null);
        clickText(list, list.getString(R.string.button_match));
        DeviceElectronicsSelectProducTypeActivity types = flow.open(DeviceElectronicsSelectProducTypeActivity.class);
        await("kinds listed", () -> reveal(types.getWindow().getDecorView(), "Air conditioner") != null);
        clickText(types, "Air conditioner");
        return flow.open(DeviceElectronicsBrandAndModelSettingActivity.class);
    }

    /** Smart home → match → "Air conditioner" → brand and model → Confirm: the appliance is listed. */
    @Test
    public void anApplianceIsAddedByBrandAndModel() throws Exception {
        DeviceElectronicsBrandAndModelSettingActivity setting = openAirConditioner("13826000401");
        click(setting.findViewById(R.id.ll_brand));
        // getLatestDialog is the picker that ll_brand opened; the wait holds until its entries
        // have loaded and "Breeze" can be revealed.
        await("brands", () -> reveal(getLatestDialog().getWindow().getDecorView(), "Breeze") != null);
        clickInDialog("Breeze");
        click(setting.findViewById(R.id.ll_model));
        await("models", () -> reveal(getLatestDialog().getWindow().getDecorView(), "Breeze 2") != null);
        clickInDialog("Breeze 2");
        click(setting.findViewById(R.id.tv_confirm));
        await("setting closed", setting::isFinishing);
        await("appliance listed", () -> reveal(list.getWindow().getDecorView(), "Air conditioner") != null
                && reveal(list.getWindow().getDecorView(), "Breeze") != null);

        // the appliance's row → Clear: the device's appliance is taken off, and the list follows
        clickText(list, "Air conditioner");
        DeviceElectronicsBrandAndModelSettingActivity again = flow.open(DeviceElectronicsBrandAndModelSettingActivity.class);
        click(again.findViewById(R.id.tv_clear));
        // After Clear, an empty model field is the screen's sign that it has reset.
        await("cleared", () -> ((android.widget.TextView) again.findViewById(R.id.tv_model_value)).getText().length() == 0);
        // This checks the device controller's appliance list itself, not the list screen's views.
        await("no appliance", () -> AppManager.getInstance().getDeviceController().getElectronicsControl().getDeviceList().isEmpty());
    }

    /** … brand → Search: the device sends a model's key to the appliance, and the matched model is kept. */
    @Test
    public void anApplianceIsMatchedByTryingItsKeys() throws Exception {
        DeviceElectronicsBrandAndModelSettingActivity setting = openAirConditioner("13826000402");
        click(setting.findViewById(R.id.ll_brand));
        await("brands", () -> reveal(getLatestDialog().getWindow().getDecorView(), "Polar") != null);
        clickInDialog("Polar");
        click(setting.findViewById(R.id.tv_search));
        DeviceElectronicsModelMatchActivity match = flow.open(DeviceElectronicsModelMatchActivity.class);
        // The screen takes the confirm once the brand's models have loaded.
        java.lang.reflect.Field models = DeviceElectronicsModelMatchActivity.class.getDeclaredField("modelList");
        models.setAccessible(true);
        await("models loaded", () -> {
            try {
                return models.get(match) != null && !((java.util.List<?>) models.get(match)).isEmpty();
            } catch (IllegalAccessException e) {
                // A reflection failure becomes an AssertionError, so it fails the test at once
                // instead of leaving the wait to time out.
                throw new AssertionError(e);
            }
        });
        click(match.findViewById(R.id.tv_confirm));
        // ll_page_1 becoming visible marks the switch into match mode, before the keys can be
        // tried.
        await("match mode", () -> match.findViewById(R.id.ll_page_1).isShown());
        click(match.findViewById(R.id.tv_next_set));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The server's command log is searched as one string, so the check only needs this text to
        // appear somewhere in it.
        await("key sent", () -> DeviceFunctions.commandsOf(flow.server, deviceId).toString().contains("AC02-1-POWER"));
        // Confirm is clicked twice in a row, and only then is the screen expected to finish.
        click(match.findViewById(R.id.tv_confirm));
        click(match.findViewById(R.id.tv_confirm));
        await("match closed", match::isFinishing);
        // The same log must also contain "match_mode" once the matched model is kept.
        assertTrue(DeviceFunctions.commandsOf(flow.server, deviceId).toString().contains("match_mode"));
    }
}
