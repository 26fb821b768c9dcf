package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.setting.DeviceSettingPasswordActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyBirthdayActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifySexActivity;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceSettings;

/** The device's settings from the device page: each is changed, left, opened again and read back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    private AppFlow flow;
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

    /**
     * Waits for "Contacts" on screen as the sign that the device page has drawn before any item is
     * tapped.
     */
    private void home(String phone) throws Exception {
        main = flow.homeWithDevice(phone, "1201");
        deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
    }

    /** Taps the device page's item and opens the screen it starts. */
    private <T extends Activity> T openItem(String name, Class<T> screen) throws Exception {
        // There is no wait here: the item must already be on screen, which home's wait and each
        // test's earlier steps provide.
        clickText(main, name);
        return flow.open(screen);
    }

    /**
     * Returns the raw string the server keeps for this device and key, or null when it was never
     * set.
     */
    private String held(String key) {
        return DeviceSettings.value(flow.server, deviceId, key);
    }

    @Test
    public void nightModeV2IsSwitchedOnAndReadBack() throws Exception {
        home("13825000101");
        DeviceNightModeV2Activity screen = openItem("Night mode", DeviceNightModeV2Activity.class);
        click(screen.findViewById(R.id.iv_switch));
        // held is checked for null first because contains on null would throw; the match needs the
        // exact "\"mode\":1" spelling with no spaces.
        await("device in night mode", () -> held("4001") != null && held("4001").contains("\"mode\":1"));
        screen.finish();
        // In the page's text list, a row's value comes just before its title. For example, with
        // "On" at index 0 and "Night mode" at index 1, the check reads index 0. indexOf > 0 keeps
        // index - 1 in range.
        await("the device page reads it on", () -> {
            java.util.List<String> shown = texts(main.getWindow().getDecorView());
            return shown.indexOf("Night mode") > 0 && "On".equals(shown.get(shown.indexOf("Night mode") - 1));
        });

        DeviceNightModeV2Activity again = openItem("Night mode", DeviceNightModeV2Activity.class);
        await("switch on", () -> again.findViewById(R.id.iv_switch).isSelected());
        // The start time is shown as "20:00" when the screen is read back.
        assertEquals("20:00", ((TextView) again.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void nightModeV1IsConfirmedOnAndReadBack() throws Exception {
        home("13825000102");
        DeviceNightModeActivity screen = openItem("Night mode v1", DeviceNightModeActivity.class);
        click(screen.findViewById(R.id.iv_switch));
        // This version asks for confirmation before switching on, so nothing is sent until the
        // dialog button is tapped.
        clickInDialog(screen.getString(R.string.confirm_switch_on));
        await("device in night mode", () -> held("4001") != null && held("4001").contains("\"mode\":1"));
        screen.finish();

        DeviceNightModeActivity again = openItem("Night mode v1", DeviceNightModeActivity.class);
        await("switch on", () -> again.findViewById(R.id.iv_switch).isSelected());
    }

    @Test
    public void trafficControlIsSwitchedOnAndReadBack() throws Exception {
        home("13825000103");
        DeviceTrafficControlActivity screen = openItem("Traffic control", DeviceTrafficControlActivity.class);
        click(screen.findViewById(R.id.iv_switch));
        await("limit on", () -> held("2601") != null && held("2601").contains("\"is_enable\":1"));
        // the reset day is turned to the 15th on its wheel (its row opens while the control is on)
        await("control on shown", () -> screen.findViewById(R.id.ll_reset_day).isClickable());
        click(screen.findViewById(R.id.ll_reset_day));
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) wheel.findViewById(R.id.wv_number)).setCurrentItem(14);
        click(wheel.findViewById(R.id.btn_positive));
        await("reset day held", () -> held("2601").contains("\"reset_day\":15"));
        screen.finish();

        DeviceTrafficControlActivity again = openItem("Traffic control", DeviceTrafficControlActivity.class);
        // the limit and reset day can be changed only while the control is on
        await("switch on", () -> again.findViewById(R.id.ll_max).isClickable());
        // the rows are drawn from the device's state once it is read back
        await("limit shown", () -> again.getString(R.string.month_traffic_max, 500).equals(
                ((TextView) again.findViewById(R.id.tv_max_value)).getText().toString()));
        assertEquals(again.getString(R.string.month_reset_day, 15),
                ((TextView) again.findViewById(R.id.tv_reset_day_value)).getText().toString());
    }

    @Test
    public void devicePasswordIsSavedAndReadBack() throws Exception {
        home("13825000104");
        DeviceSettingPasswordActivity screen = openItem("Device password", DeviceSettingPasswordActivity.class);
        type(screen, R.id.et_password, "abc123");
        click(screen.findViewById(R.id.tv_toolbar_end));
        await("password held", () -> held("2501") != null && held("2501").contains("abc123"));
        await("screen closed", screen::isFinishing);

        DeviceSettingPasswordActivity again = openItem("Device password", DeviceSettingPasswordActivity.class);
        await("password shown", () -> "abc123".equals(((EditText) again.findViewById(R.id.et_password)).getText().toString()));
    }

    /** A wrong password format is refused by the app and nothing reaches the device. */
    @Test
    public void aPasswordWithoutDigitsIsRefused() throws Exception {
        home("13825000105");
        DeviceSettingPasswordActivity screen = openItem("Device password", DeviceSettingPasswordActivity.class);
        // "abcdefg" has no digit. The screen must stay open, with its texts given as the failure
        // message, and the server must hold nothing for the key.
        type(screen, R.id.et_password, "abcdefg");
        click(screen.findViewById(R.id.tv_toolbar_end));
        assertTrue(String.valueOf(texts(screen.getWindow().getDecorView())), !screen.isFinishing());
        assertEquals(null, held("2501"));
    }

    @Test
    public void interestsAreChosenAndReadBack() throws Exception {
        home("13825000106");
        DeviceInterestActivity screen = openItem("Interests", DeviceInterestActivity.class);
        // Waits for the tag list to load before tapping "Stories".
        await("tags listed", () -> AppFlow.reveal(screen.getWindow().getDecorView(), "Stories") != null);
        clickText(screen, "Stories");
        click(screen.findViewById(R.id.tv_toolbar_end));
        await("tags held", () -> held("interest_tag_list") != null && held("interest_tag_list").contains("Stories"));
        await("screen closed", screen::isFinishing);

        DeviceInterestActivity again = openItem("Interests", DeviceInterestActivity.class);
        await("tag chosen", () -> {
            android.view.View tag = AppFlow.reveal(again.getWindow().getDecorView(), "Stories");
            // The tag's parent being selected marks the tag as chosen on the reopened screen.
            return tag != null && ((android.view.View) tag.getParent()).isSelected();
        });
    }

    /**
     * Interests → Gender (no mark yet) → Female, Age → a birthday seven years ago → Confirm: the device's
     * child keeps both, shown on reopening (Gender marks Female alone) and after a new start.
     */
    @Test
    public void childsSexAndAgeAreKept() throws Exception {
        home("13825000108");
        DeviceInterestActivity screen = openItem("Interests", DeviceInterestActivity.class);
        clickText(screen, screen.getString(R.string.sex));
        ModifySexActivity sex = flow.open(ModifySexActivity.class);
        // On the sex screen neither mark is shown before a sex was ever set.
        assertFalse("no mark before a sex is set", sex.findViewById(R.id.iv_man_selected).isShown()
                || sex.findViewById(R.id.iv_woman_selected).isShown());
        clickText(sex, sex.getString(R.string.woman));
        AppFlow.returnResult(sex, screen);
        clickText(screen, screen.getString(R.string.age));
        ModifyBirthdayActivity birthday = flow.open(ModifyBirthdayActivity.class);
        // Year item year - 1900 means the wheel starts at 1900; month and day item 0 give January
        // 1. For a year of 2018, the item is 118.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 7;
        ((WheelView) birthday.findViewById(R.id.wv_year)).setCurrentItem(year - 1900);
        ((WheelView) birthday.findViewById(R.id.wv_month)).setCurrentItem(0);
        ((WheelView) birthday.findViewById(R.id.wv_day)).setCurrentItem(0);
        click(birthday.findViewById(R.id.tv_toolbar_end));
        AppFlow.returnResult(birthday, screen);
        click(screen.findViewById(R.id.tv_toolbar_end));
        await("screen closed", screen::isFinishing);

        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String childId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId();
        com.google.gson.JsonObject child = null;
        // Keeps the last child whose child_id matches the device's bound child; child stays null
        // if none matches.
        for (com.google.gson.JsonElement each : flow.server.family(familyId).getAsJsonArray("child_list")) {
            child = childId.equals(each.getAsJsonObject().get("child_id").getAsString()) ? each.getAsJsonObject() : child;
        }
        // "2" is the value the server keeps after Female was chosen.
        assertEquals("2", child.get("child_sex").getAsString());
        assertEquals(year + "-01-01", child.get("child_birthday").getAsString());

        DeviceInterestActivity again = openItem("Interests", DeviceInterestActivity.class);
        // A birthday on January 1, seven years before this year, is at least seven full years ago
        // on any day of the year, so the age shows as "7 years".
        assertTrue(texts(again.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Female", "7 years")));
        clickText(again, again.getString(R.string.sex));
        ModifySexActivity set = flow.open(ModifySexActivity.class);
        assertTrue("only Female marked", set.findViewById(R.id.iv_woman_selected).isShown()
                && !set.findViewById(R.id.iv_man_selected).isShown());
        // After the restart, the device page is reached through "Mine", and the values must
        // survive the new start.
        main = flow.startAgain();
        clickText(main, "Mine");
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Interests") != null);
        DeviceInterestActivity started = openItem("Interests", DeviceInterestActivity.class);
        assertTrue(texts(started.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Female", "7 years")));
    }

    /** Discover → the age and interest area → the content tags of the device. */
    @Test
    public void contentInterestsAreChosenAndReadBack() throws Exception {
        home("13825000107");
        clickText(main, "Discover");
        // The age area view exists only once the Discover tab has drawn it.
        await("interest area", () -> main.findViewById(R.id.tv_age_area) != null);
        click(main.findViewById(R.id.tv_age_area));
        DeviceInterestV2Activity screen = flow.open(DeviceInterestV2Activity.class);
        await("tags listed", () -> AppFlow.reveal(screen.getWindow().getDecorView(), "Music") != null);
        clickText(screen, "Music");
        click(screen.findViewById(R.id.tv_confirm));
        // The server must hold exactly a JSON array with the one chosen tag.
        await("tags held", () -> "[\"Music\"]".equals(held("content_tags")));
        await("screen closed", screen::isFinishing);

        click(main.findViewById(R.id.tv_age_area));
        DeviceInterestV2Activity again = flow.open(DeviceInterestV2Activity.class);
        // confirm is enabled only while a tag is chosen
        await("tag chosen", () -> again.findViewById(R.id.tv_confirm).isEnabled());
    }
}
