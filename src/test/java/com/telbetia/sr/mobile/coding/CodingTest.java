/*
 * Drives the app from a home screen with a device, through its Coding entry, into the editor
 * activity. It checks that the editor's web page loaded the vertical scratch page, then acts as
 * the page's save button by calling the JavaScript bridge directly. After the name dialog is
 * confirmed and the success message appears, the store's work list is reset and fetched again to
 * confirm that the saved name and XML come back.
 */
package com.telbetia.sr.mobile.coding;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.controller.RequestTimer;
import com.telbetia.sr.mobile.coding.controller.WifiItem;
import com.telbetia.sr.mobile.coding.ui.CodingPlaygroundActivity;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Coding: the device page's coding item opens the editor, which loads its bundle; a work saved there is stored with the device. */
@RunWith(RobolectricTestRunner.class)
public class CodingTest {
    /**
     * Created fresh before the test and closed after it, so the test both starts and ends the app
     * flow itself.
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

    @Test
    public void aWorkSavedInTheEditorIsStored() throws Exception {
        MainActivity main = flow.homeWithDevice("13831000301", "1201");
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Coding") != null);
        clickText(main, "Coding");
        CodingPlaygroundActivity editor = flow.open(CodingPlaygroundActivity.class);
        // The editor's view is an SDK WebView wrapper; getView gives the Android WebView whose
        // Robolectric shadow can report loaded URLs and JavaScript interfaces.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) editor.findViewById(R.id.web_view)).getView();
        await("editor page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(true, shadowOf(page).getLastLoadedUrl().contains("/scratch/vertical.html"));

        // The page's save button hands the work to the app's bridge.
        Object bridge = shadowOf(page).getJavascriptInterface("appBridge");
        Method save = bridge.getClass().getMethod("saveXmlAndPython", String.class, String.class);
        // Lets reflection invoke the method even when the bridge's own class is not public.
        save.setAccessible(true);
        save.invoke(bridge, "<xml><block type=\"move\"></block></xml>", "move()");
        await("name dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_title) != null);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_title)).setText("Dance");
        click(rename.findViewById(R.id.tv_confirm));
        await("saved", () -> editor.getString(R.string.coding_save_success).equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));

        // Read back from the store, as the app does when it opens the editor again.
        AppManager.getInstance().getStorageClient().resetWifiList();
        // Starts at 1 rather than 0, so the assertion below fails if the callback never stores a
        // result.
        AtomicInteger result = new AtomicInteger(1);
        // The fetch runs on its own thread and join blocks until it returns; the callback handed
        // to RequestTimer writes its code into result.
        Thread fetch = new Thread(() -> AppManager.getInstance().getStorageClient().fetchWifiList(new RequestTimer(result::set)));
        fetch.start();
        fetch.join();
        assertEquals(0, result.get());
        WifiItem work = AppManager.getInstance().getStorageClient().getWifiList().get(0);
        assertEquals("Dance", work.getName());
        assertEquals("<xml><block type=\"move\"></block></xml>", work.getXml());
    }
}
