/*
 * Signs up a new account for each test through AppFlow and walks the Mine tab's settings by
 * tapping text. Dialogs are checked through ShadowDialog, and pages through the last URL loaded
 * into the web view. standIn calls extra paths on the server named by the sr.server system
 * property to change its state between steps, such as publishing a newer release or sending a
 * message. loadedUrl reads the URL from the system WebView under the help screen's SDK view. Each
 * test uses its own phone number, and flow is created before and closed after each one.
 */
package com.telbetia.sr.mobile.ui.setting;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.user.UserLoginOrRegisterActivity;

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

    /** Asks the stand-in for a path of its own (a release published, a message sent by the backend's operators). */
    private static void standIn(String pathAndQuery) throws Exception {
        // The address is the sr.server property, a slash and the path. If the property is unset,
        // the string starts with null and the URL constructor throws MalformedURLException.
        try (InputStream in = new URL(System.getProperty("sr.server") + "/" + pathAndQuery).openStream()) {
            // The whole body is read so the request completes before the test goes on; the body
            // itself is discarded.
            in.readAllBytes();
        }
    }

    /** The page the help screen's web view (the X5 view over the system one) was told to load. */
    private static String loadedUrl(SettingHelpActivity screen) {
        com.tencent.smtt.sdk.WebView view = screen.findViewById(R.id.wv_help);
        // getView returns the view the SDK wraps. The cast holds only when that is a system
        // WebView, whose shadow records the last URL passed to it.
        return shadowOf((WebView) view.getView()).getLastLoadedUrl();
    }

    /** Mine → About → Check version: the same version is the newest; a newer release is offered. */
    @Test
    public void checkVersionOffersANewerRelease() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13830000101", "abc12345");
        clickText(main, "About");
        SettingAboutActivity about = flow.open(SettingAboutActivity.class);
        click(about.findViewById(R.id.btn_check_version));
        // No newer release has been published yet, so the first check must end in the
        // newest-version dialog.
        await("newest", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(about.getString(R.string.current_version_is_newest)));

        // Publishes version code 2 named 1.1, which the second check must offer.
        standIn("standin/publish_version?code=2&name=1.1");
        click(about.findViewById(R.id.btn_check_version));
        await("offered", () -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(about.getString(R.string.new_version_found)));
        // The offer dialog names the release by its version name.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.1"));
        // The red dot on the About screen must be showing once a newer version has been found.
        assertTrue(about.findViewById(R.id.iv_red_dot).isShown());
    }

    /** Mine → Help: the help page of the config, with the account filled in, loads in the web view. */
    @Test
    public void helpLoadsTheConfiguredPage() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13830000102", "abc12345");
        clickText(main, "Help");
        SettingHelpActivity help = flow.open(SettingHelpActivity.class);
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        // The string is compared exactly, so both the order of the parameters (user, then phone)
        // and the parent id of the new account are part of the check.
        assertEquals("https://help.kidsapi.example/app/help.html?user=" + parentId + "&phone=13830000102",
                loadedUrl(help));
    }

    /** The sign-in screen's privacy-policy link opens the policy page in the web view. */
    @Test
    public void thePolicyLinkLoadsThePolicy() throws Exception {
        UserLoginOrRegisterActivity screen = flow.startAndAgree();
        TextView protocol = screen.findViewById(R.id.tv_agree_protocol_policy);
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by start offset puts the links in reading order, whatever order getSpans returns
        // them in. Index 1 is then the second link, which requires the text to have at least two
        // links.
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(text::getSpanStart));
        // onClick is called directly on the span rather than through a touch on the text.
        links[1].onClick(protocol);
        SettingHelpActivity page = flow.open(SettingHelpActivity.class);
        assertEquals("https://policy.vendor.example/privacy_policy/index.html",
                loadedUrl(page));
    }

    /** Mine → After sales → After sales query → the account's phone: its repair records (none yet). */
    @Test
    public void aRepairQueryListsTheRecordsOfThePhone() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13830000103", "abc12345");
        clickText(main, "After sales");
        com.telbetia.sr.mobile.ui.home.AfterSalesActivity afterSales = flow.open(com.telbetia.sr.mobile.ui.home.AfterSalesActivity.class);
        clickText(afterSales, afterSales.getString(R.string.after_sales_query));
        com.telbetia.sr.mobile.ui.setting.repair.RepairQueryActivity query =
                flow.open(com.telbetia.sr.mobile.ui.setting.repair.RepairQueryActivity.class);
        // The phone typed is the account's own number, the one whose records are asked for.
        com.telbetia.sr.mobile.AppFlow.type(query, R.id.et_phone, "13830000103");
        click(query.findViewById(R.id.tv_query));
        com.telbetia.sr.mobile.ui.setting.repair.RepairRecordListActivity records =
                flow.open(com.telbetia.sr.mobile.ui.setting.repair.RepairRecordListActivity.class);
        // tv_no_order showing means the query has returned with an empty list.
        await("records loaded", () -> records.findViewById(R.id.tv_no_order).isShown());
        // The latest dialog's message, as read by messageOf, must be empty.
        assertEquals("", messageOf(ShadowDialog.getLatestDialog()));
    }

    /** A message the backend sent reaches the app at its next start: Mine → Message center → the message. */
    @Test
    public void aMessageFromTheBackendIsListedAndOpens() throws Exception {
        flow.registerAndOpenHome("13830000104", "abc12345");
        // The + in the query stands for the space in the expected text "Hello there".
        standIn("standin/send_message?to=13830000104&title=Welcome&description=Hello+there");
        // The message is sent after the home screen is already open, so StartActivity is built and
        // set up again to run the app's start path once more.
        org.robolectric.Robolectric.buildActivity(com.telbetia.sr.mobile.ui.home.StartActivity.class).setup();
        MainActivity main = flow.open(MainActivity.class);
        // The home screen is used only after its Message center entry can be found.
        await("home loaded", () -> com.telbetia.sr.mobile.AppFlow.reveal(main.getWindow().getDecorView(), "Message center") != null);
        clickText(main, "Message center");
        SettingMessageCenterActivity centre = flow.open(SettingMessageCenterActivity.class);
        await("listed", () -> com.telbetia.sr.mobile.AppFlow.findText(centre.getWindow().getDecorView(), "Welcome") != null);
        clickText(centre, "Welcome");
        SettingPushedMsgDetailActivity detail = flow.open(SettingPushedMsgDetailActivity.class);
        // The detail screen shows the message's description in tv_content.
        assertEquals("Hello there", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    /** Mine → After sales → Device detect → start: the checks of the service's list pass. */
    @Test
    public void networkDetectRunsTheServiceChecks() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13830000105", "abc12345");
        clickText(main, "After sales");
        com.telbetia.sr.mobile.ui.home.AfterSalesActivity afterSales = flow.open(com.telbetia.sr.mobile.ui.home.AfterSalesActivity.class);
        clickText(afterSales, afterSales.getString(R.string.device_detect));
        SettingNetworkDetectActivity detect = flow.open(SettingNetworkDetectActivity.class);
        // The list of checks must be showing before the start button is pressed; Service (TCP) is
        // one of its entries.
        await("checks listed", () -> com.telbetia.sr.mobile.AppFlow.reveal(detect.getWindow().getDecorView(), "Service (TCP)") != null);
        // The round start button takes a tap inside its circle.
        android.view.View start = detect.findViewById(R.id.loading_button);
        // A DOWN and an UP with the same time and at the button's centre make one tap. The
        // coordinates are half the width and half the height.
        long now = android.os.SystemClock.uptimeMillis();
        start.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                start.getWidth() / 2f, start.getHeight() / 2f, 0));
        start.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP,
                start.getWidth() / 2f, start.getHeight() / 2f, 0));
        // Detection counts as done when the detect_result_normal text appears on the screen.
        await("detected", () -> com.telbetia.sr.mobile.AppFlow.reveal(detect.getWindow().getDecorView(),
                detect.getString(R.string.detect_result_normal)) != null);
    }
}
