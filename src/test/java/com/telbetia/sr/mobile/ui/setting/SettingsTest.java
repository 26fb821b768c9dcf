package com.telbetia.sr.mobile.ui.setting;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertTrue;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's settings: About and the upgrade, help, after sales, the message centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The maker publishes a release on the stand-in (as makeDevice makes a device). */
    private static void publishRelease(int code, String name) throws Exception {
        try (InputStream in = new URL(System.getProperty("sr.server") + "/standin/publish_version?code=" + code
                + "&name=" + name).openStream()) {
            in.readAllBytes();
        }
    }

    /** Mine → About → Check version: the same version is the newest; a newer release is offered. */
    @Test
    public void checkVersionOffersANewerRelease() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13830000101", "abc12345");
        clickText(main, "About");
        SettingAboutActivity about = flow.open(SettingAboutActivity.class);
        click(about.findViewById(R.id.btn_check_version));
        await("newest", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(about.getString(R.string.current_version_is_newest)));

        publishRelease(2, "1.1");
        click(about.findViewById(R.id.btn_check_version));
        await("offered", () -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(about.getString(R.string.new_version_found)));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.1"));
        assertTrue(about.findViewById(R.id.iv_red_dot).isShown());
    }
}
