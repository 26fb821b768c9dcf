/*
 * Reaches the JavaScript bridge the app registers on its report web page. The tests call its share
 * and confirm methods directly with JSON strings, as the page's buttons would. Setup makes the
 * package manager report the QQ package as installed, so the share has a target. reportPageBridge
 * signs in, shows the pager's first page and takes the object registered as appBridge from the web
 * view's shadow. Each outcome is judged by the latest dialog's message.
 */
package com.telbetia.sr.mobile.ui.shared;

import static com.telbetia.sr.mobile.AppFlow.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A web page of the app shares to QQ through the page bridge: a link share completes, one without its link fails. */
@RunWith(RobolectricTestRunner.class)
public class QqShareTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // The phone has the QQ app.
        PackageInfo qq = new PackageInfo();
        // Only the package name is set, which is enough for the shadow package manager to list the
        // package as installed.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(flow.app.getPackageManager()).installPackage(qq);
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The S02 report page's bridge, as the page's share button calls it. */
    private JsBridge reportPageBridge(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1252");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // A pager of three pages means the device's tabs are built; page 0 holds the report view.
        await("study pad tabs", () -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(0);
        AppFlow.idle();
        // wv_report wraps a platform WebView, reached through getView. Its Robolectric shadow
        // keeps the interfaces added to it by name.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) main.findViewById(R.id.wv_report)).getView();
        return (JsBridge) shadowOf(page).getJavascriptInterface("appBridge");
    }


    @Test
    public void aLinkSharedToQqCompletes() throws Exception {
        JsBridge bridge = reportPageBridge("13831000601");
        bridge.shareToSocialMedia("{\"shareType\":0,\"shareChannel\":2,\"shareUrl\":\"https://h5.app.example/report/1\",\"urlTitle\":\"My report\"}");
        // Ten idle rounds let the share's posted steps run out before the dialog is read, since
        // there is no condition here to await.
        for (int i = 0; i < 10; i++) {
            AppFlow.idle();
        }
        // The latest dialog must carry an empty message, which rules out the share-fail hint.
        assertEquals("", AppFlow.messageOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aShareWithoutItsLinkFails() throws Exception {
        JsBridge bridge = reportPageBridge("13831000602");
        // The same share with an empty shareUrl and no urlTitle; the share-fail text must appear.
        bridge.shareToSocialMedia("{\"shareType\":0,\"shareChannel\":2,\"shareUrl\":\"\"}");
        await("share failed", () -> flow.app.getString(R.string.share_fail).equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));
    }

    /** The page asks for a confirm popup without naming its button: the popup shows. */
    @Test
    public void aConfirmWithoutItsButtonTextShows() throws Exception {
        JsBridge bridge = reportPageBridge("13831000603");
        // The JSON names no button text, and the popup must still show the given content.
        bridge.showConfirmDialog("{\"title\":\"Report\",\"content\":\"The report is ready\"}");
        await("confirm shown", () -> "The report is ready".equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));
    }
}
