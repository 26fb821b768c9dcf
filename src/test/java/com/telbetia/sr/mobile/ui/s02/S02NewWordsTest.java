/*
 * Opens the home screen for a device with code 1252, waits for its three tabs and moves the pager
 * to index 1. It then checks that the word-book web view there has been given a page with the
 * new-word path, and that the toolbar exists.
 */
package com.telbetia.sr.mobile.ui.s02;

import static com.telbetia.sr.mobile.AppFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

/** The S02 new-word book tab: built under its toolbar, the word-book page loaded into its web view. */
@RunWith(RobolectricTestRunner.class)
public class S02NewWordsTest {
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
    public void theNewWordTabLoadsTheWordBook() throws Exception {
        MainActivity main = flow.homeWithDevice("13831500301", "1252");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("study pad tabs", () -> pager.getAdapter().getCount() == 3);
        // Index 1 is the word-book tab; S02Test uses index 0 of the same pager for the report.
        pager.setCurrentItem(1);
        AppFlow.idle();
        WebView words = main.findViewById(R.id.wv_new_word);
        assertNotNull(words);
        await("word-book page", () -> words.getUrl() != null);
        // Only the path is compared, so the host and any query parameters the app adds may change
        // without failing the test.
        assertEquals("/vnxt/h5-app/newwords/", android.net.Uri.parse(words.getUrl()).getPath());
        assertNotNull(main.findViewById(R.id.layout_toolbar));
    }
}
