/*
 * Tests the Discover "Wake & sleep" card on a home bound to a device of product "1363".
 * openTheCard clicks the tab by its title, finds the content fragment through the nested fragment
 * managers, takes the card at the card pager's current position, and waits for that card's column
 * title. Which card is current follows the time of day, so every expected text and scene is chosen
 * through wakeUp. One test plays the card and checks the device's switch_scene state; the other
 * checks the alarm's started screen and the call row.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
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

/** Wake-up and sleep on Discover (a theme of type 2): the time of day's card plays its scene on the device. */
@RunWith(RobolectricTestRunner.class)
public class WakeUpSleepTest {
    /**
     * A new flow is made before each test and closed after it.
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

    /**
     * Searches depth-first: it tests a fragment itself before its children. It only descends into
     * fragments that are added, since an unattached fragment's getChildFragmentManager throws. It
     * returns the first match, or null when none is found at any depth.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Discover → "Wake & sleep" → the card of the hour (wake-up before 19:00 GMT+8, else sleep) lists its
     * columns; play: the day's content is listed and the device switches to the scene.
     */
    /** Discover → the "Wake & sleep" tab: the card of the hour (wake-up before 19:00 GMT+8, else sleep), with its columns. */
    private Fragment openTheCard(MainActivity main) throws Exception {
        // Waits until the tab title is in the view tree before the adapter's titles are read.
        await("wake & sleep tab", () -> findText(main.getWindow().getDecorView(), "Wake & sleep") != null);
        ViewPager discovery = main.findViewById(R.id.vp_discovery);
        TabLayout tabs = main.findViewById(R.id.tl_discovery);
        // contentEquals compares text, so a styled CharSequence title also matches. If no title
        // matches, nothing is clicked and the wait below times out.
        for (int i = 0; i < discovery.getAdapter().getCount(); i++) {
            if ("Wake & sleep".contentEquals(discovery.getAdapter().getPageTitle(i))) {
                click(tabs.getTabAt(i).view);
            }
        }
        await("the wake & sleep page shown", () -> "Wake & sleep".contentEquals(discovery.getAdapter().getPageTitle(discovery.getCurrentItem())));
        WakeUpSleepContentFragment content = find(main.getSupportFragmentManager(), WakeUpSleepContentFragment.class);
        ViewPager cards = content.getView().findViewById(R.id.view_pager);
        // The card is taken at the pager's current position, which wakeUp later reads to tell
        // wake-up from sleep.
        Fragment shown = ((androidx.fragment.app.FragmentPagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem());
        // The expected column depends on the card: "Songs" for wake-up, "Bedtime stories" for
        // sleep. Checking for the view first keeps wakeUp from reading a null view.
        await("the card's columns", () -> shown.getView() != null
                && reveal(shown.getView(), wakeUp(shown) ? "Songs" : "Bedtime stories") != null);
        return shown;
    }

    /**
     * Position 0 of the pager holding the card's view is wake-up; any other position is sleep. The
     * card's view must exist and sit directly in a ViewPager, or the call throws.
     */
    private static boolean wakeUp(Fragment card) {
        return ((ViewPager) card.getView().getParent()).getCurrentItem() == 0;
    }

    @Test
    public void theCardPlaysItsSceneOnTheDevice() throws Exception {
        MainActivity main = flow.homeWithDevice("13836000301", "1363");
        Fragment shown = openTheCard(main);
        // Read once, so the content check and the scene check below use the same card.
        boolean wakeUp = wakeUp(shown);
        View card = shown.getView();

        click(card.findViewById(R.id.iv_play));
        // Only the first child fragment is examined. It must exist, have a view, and show the
        // piece that matches the card.
        await("the day's content", () -> !shown.getChildFragmentManager().getFragments().isEmpty()
                && shown.getChildFragmentManager().getFragments().get(0).getView() != null
                && reveal(shown.getChildFragmentManager().getFragments().get(0).getView(),
                        wakeUp ? "Good Morning Sun" : "The Sleepy Moon") != null);
        String device = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The state is read again after the wait, because the await gives back no value. The scene
        // must name the card and carry value 1.
        await("scene switched", () -> DeviceFunctions.stateOf(flow.server, device, "switch_scene") != null);
        JsonElement scene = DeviceFunctions.stateOf(flow.server, device, "switch_scene");
        assertEquals(wakeUp ? "wake_up" : "sleep", scene.getAsJsonObject().get("scene").getAsString());
        assertEquals(1, scene.getAsJsonObject().get("value").getAsInt());
    }

    /**
     * The card below Discover's tabs and search bar: its alarm opens the alarm list, its first row (the
     * wake-up or bedtime call) the day's content.
     */
    @Test
    public void theCardOpensTheAlarmAndTheCall() throws Exception {
        MainActivity main = flow.homeWithDevice("13836000302", "1363");
        Fragment shown = openTheCard(main);
        boolean wakeUp = wakeUp(shown);
        click(shown.getView().findViewById(R.id.tv_alarm));
        // The default, !wakeUp, makes a missing extra fail. For example, with wakeUp true and no
        // extra, getBooleanExtra returns false, which does not equal true.
        assertEquals(wakeUp, flow.awaitStarted(WakeUpSleepScheduleListActivity.class).getBooleanExtra("boolean", !wakeUp));

        // The row is found by its text inside the card's view only, with the title chosen by the
        // card.
        clickText(shown.getView(), wakeUp ? "Wake-up call" : "Bedtime call");
        await("the day's content", () -> !shown.getChildFragmentManager().getFragments().isEmpty()
                && shown.getChildFragmentManager().getFragments().get(0).getView() != null
                && reveal(shown.getChildFragmentManager().getFragments().get(0).getView(),
                        wakeUp ? "Good Morning Sun" : "The Sleepy Moon") != null);
    }
}
