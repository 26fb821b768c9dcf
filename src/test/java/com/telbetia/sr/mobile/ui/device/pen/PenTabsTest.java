package com.telbetia.sr.mobile.ui.device.pen;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pens' home tabs: the v2 pen's functions and its device page, the R01 pen's H5 home. */
@RunWith(RobolectricTestRunner.class)
public class PenTabsTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    private MainActivity penTab(String phone, String product, int tabs, int tab) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, product);
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("pen tabs", () -> pager.getAdapter().getCount() == tabs);
        pager.setCurrentItem(tab);
        AppFlow.idle();
        return main;
    }

    /** The v2 pen's function at the position (its product's order: new words, composition correction). */
    private static void tapFunction(MainActivity main, int position) throws Exception {
        RecyclerView buttons = main.findViewById(R.id.rv_buttons);
        await("pen buttons", () -> buttons.findViewHolderForAdapterPosition(position) != null);
        click(buttons.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_button));
    }

    private static Object bridgeOf(WebView web) {
        return shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("appBridge");
    }

    @Test
    public void compositionCorrectionOpensItsPage() throws Exception {
        MainActivity main = penTab("13836000101", "1360", 3, 0);
        tapFunction(main, 1);
        PenCompositionCorrectionActivity screen = flow.open(PenCompositionCorrectionActivity.class);
        WebView web = screen.findViewById(R.id.wv_content);
        await("correction page", () -> web.getUrl() != null);
        assertEquals("/vnxt/h5-app/compostion/", Uri.parse(web.getUrl().trim()).getPath());
    }

    @Test
    public void newWordsOpenTheWordBook() throws Exception {
        MainActivity main = penTab("13836000102", "1360", 3, 0);
        tapFunction(main, 0);
        PenNewWordActivity screen = flow.open(PenNewWordActivity.class);
        WebView web = screen.findViewById(R.id.wv_new_word);
        await("word book", () -> web.getUrl() != null);
        Uri page = Uri.parse(web.getUrl());
        assertEquals("/vnxt/h5-app/newwords/", page.getPath());
        assertEquals("new_words", page.getQueryParameter("type"));
        assertEquals(screen.getString(R.string.new_word_book),
                ((android.widget.TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    /** The recite-words page keeps its own site; a link to another site leaves the page and its bridge. */
    @Test
    public void reciteWordsKeepsOtherSitesOutOfItsPage() throws Exception {
        MainActivity main = penTab("13836000105", "1360", 3, 0);
        tapFunction(main, 2);
        H5ReciteWordsActivity screen = flow.open(H5ReciteWordsActivity.class);
        WebView web = screen.findViewById(R.id.wv_report);
        await("recite page", () -> web.getUrl() != null);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, web.getUrl() + "plan"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://news.example/"));
    }

    /** The device tab's H5 page manages the bound pen: its bridge names the pen. */
    @Test
    public void theDeviceTabManagesTheBoundPen() throws Exception {
        MainActivity main = penTab("13836000103", "1360", 3, 1);
        WebView web = main.findViewById(R.id.wv_device_control);
        await("device page", () -> web.getUrl() != null);
        assertEquals("/vnxt/h5-app/manager/", Uri.parse(web.getUrl()).getPath());
        Object bridge = bridgeOf(web);
        assertEquals(AppManager.getInstance().getDeviceController().getCurrentDeviceId(),
                bridge.getClass().getMethod("getSelectDeviceId").invoke(bridge));
    }

    /** The device page hears of an image it asked the app for under the image's address as given. */
    @Test
    public void theDevicePageHearsOfTheImageItAskedFor() throws Exception {
        MainActivity main = penTab("13836000106", "1360", 3, 1);
        WebView web = main.findViewById(R.id.wv_device_control);
        await("device page", () -> web.getUrl() != null);
        String image = System.getProperty("sr.server") + "/pictures/my \"best\" day.png";
        Object bridge = bridgeOf(web);
        bridge.getClass().getMethod("downloadImg", String.class).invoke(bridge, image);
        java.util.function.Supplier<String> told = () -> String.valueOf(
                shadowOf((android.webkit.WebView) web.getView()).getLastEvaluatedJavascript());
        await("page told", () -> told.get().startsWith("javascript:onImgDownloadCompleted"));
        // the call's arguments, read as the page reads them
        String script = told.get();
        String args = script.substring("javascript:onImgDownloadCompleted(".length(), script.length() - 1);
        assertEquals(image, new org.json.JSONArray("[" + args + "]").getString(1));
    }

    /** What the R01 pen shows in real time reaches its H5 home page, under its tab "Pen". */
    @Test
    public void theR01HomeShowsWhatThePenShows() throws Exception {
        MainActivity main = penTab("13836000104", "1361", 2, 0);
        org.junit.Assert.assertTrue(AppFlow.texts(main.getWindow().getDecorView()).containsAll(java.util.List.of("Pen", "Mine")));
        WebView web = main.findViewById(R.id.wv_content);
        await("pen page", () -> web.getUrl() != null);
        String pen = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // the home's answers in first: a late device state is told to the page after the pen's word
        AppFlow.quiet();
        try (InputStream ignored = new URL(System.getProperty("sr.server") + "/standin/pen_display?device_id=" + pen
                + "&key=5301&value=apple").openStream()) {
            // the pen reads a word
        }
        // the pen page shown now (home may lay its tabs out anew once the product's config is back)
        java.util.function.Supplier<String> told = () -> String.valueOf(shadowOf((android.webkit.WebView)
                main.<WebView>findViewById(R.id.wv_content).getView()).getLastEvaluatedJavascript());
        await("page told", () -> told.get().contains("apple"));
        assertEquals("javascript:deviceEventCallback({\"sid\":\"5301\",\"data\":\"apple\",\"errcode\":0})", told.get());
    }
}
