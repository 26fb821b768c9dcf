package com.telbetia.sr.mobile.ui.device.english_course;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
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

/** The English course tab of a device whose product lists it (1365). */
@RunWith(RobolectricTestRunner.class)
public class EnglishCourseTabTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * A new device has no course: the tab shows the not-started page, with the purchase lock's
     * unlock button; its next step opens the course's introduction, whose page starts the level test,
     * where the child's school age is chosen.
     */
    @Test
    public void aNewCourseStartsWithTheLevelTest() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500101", "1365");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("english tab", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        AppFlow.idle();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnglishCourseContainerFragment).findFirst().get();
        await("not started page", () -> tab.getChildFragmentManager().findFragmentById(R.id.fl_content)
                instanceof EnglishCourseNotStartFragment);
        View page = tab.getChildFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unlock_picture_book).getVisibility());

        click(page.findViewById(R.id.tv_next));
        EnglishCourseIntroduceActivity intro = flow.open(EnglishCourseIntroduceActivity.class);
        WebView web = intro.findViewById(R.id.web_view);
        await("introduction", () -> web.getUrl() != null);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/h5_english_detail/index.html?type=1"));
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("appBridge");
        tapStart(bridge);
        EnglishCourseQualifyingStartActivity test = flow.open(EnglishCourseQualifyingStartActivity.class);
        View next = test.findViewById(R.id.tv_next);
        assertFalse(next.isSelected());
        AppFlow.clickText(test, test.getString(R.string.preschool));
        assertTrue(next.isSelected());
    }

    /**
     * The page's start button. Until the course's state has arrived, a tap only fetches it (the
     * loading dialog shows, and a fetch already on its way is joined); the user taps again once
     * the dialog is gone.
     */
    private void tapStart(Object bridge) throws Exception {
        bridge.getClass().getMethod("commandStartLearningDanDanEnglish", String.class).invoke(bridge, "cb");
        AppFlow.idle();
        if (shadowOf(flow.app).peekNextStartedActivity() == null) {
            Dialog loading = ShadowDialog.getLatestDialog();
            await("course state loaded", () -> loading == null || !loading.isShowing());
            bridge.getClass().getMethod("commandStartLearningDanDanEnglish", String.class).invoke(bridge, "cb");
            AppFlow.idle();
        }
    }
}
