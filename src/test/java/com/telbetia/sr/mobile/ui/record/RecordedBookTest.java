package com.telbetia.sr.mobile.ui.record;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookPreviewActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;

/**
 * The picture books recorded on a reading robot (stand-in product 1216), from the device page's
 * "Recorded picture books" and "Made picture books": the device's books are listed on the lists'
 * third tab; a made (shot) book opens page by page, a recorded one plays on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordedBookTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // The host's part: the player service the app binds to runs as Android would run it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The stand-in device records a picture book (its own act, asked of the stand-in by its path). */
    private static void deviceRecordsBook(String deviceId, String name, int pages, String kind) throws Exception {
        // Only spaces are escaped, as %20. Names must keep to characters that need no other URL
        // encoding.
        try (InputStream in = new URL(System.getProperty("sr.server") + "/standin/device_record_book?device_id=" + deviceId
                + "&name=" + name.replace(" ", "%20") + "&pages=" + pages + "&kind=" + kind).openStream()) {
            in.readAllBytes();
        }
    }

    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Climbs from the book's title to the first ancestor holding a play icon. If the title is not
     * inside such a row, the climb fails at the top of the view tree.
     */
    private static View playIconOf(Activity activity, String book) {
        View row = reveal(activity.getWindow().getDecorView(), book);
        while (row.findViewById(R.id.iv_item_play) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_item_play);
    }

    /** Made picture books → the device's tab: the book made on the device (not the recorded one) opens with its two pages. */
    @Test
    public void aBookMadeOnTheDeviceIsListedAndOpensWithItsPages() throws Exception {
        MainActivity main = flow.homeWithDevice("13827720201", "1216");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        deviceRecordsBook(deviceId, "Our Rainy Day", 2, "free");
        // One book of each kind. Only the "free" one may appear among made picture books.
        deviceRecordsBook(deviceId, "Bedtime Bear", 3, "audio");

        await("device page", () -> shows(main, "Made picture books"));
        clickText(main, "Made picture books");
        RecordBookListActivity list = flow.open(RecordBookListActivity.class);
        // tv_share switches the list to the device's tab.
        click(list.findViewById(R.id.tv_share));
        await("the device's book listed", () -> shows(list, "Our Rainy Day"));
        assertNull(reveal(list.getWindow().getDecorView(), "Bedtime Bear"));

        click(playIconOf(list, "Our Rainy Day"));
        PictureBookPreviewActivity preview = flow.open(PictureBookPreviewActivity.class);
        ViewPager pages = preview.findViewById(R.id.vp_picture_book);
        await("its two pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The first page is shown, and the right arrow is visible because a second page follows.
        await("the first page shown, the next one offered", () -> pages.getCurrentItem() == 0
                && preview.findViewById(R.id.iv_right_arrow).getVisibility() == View.VISIBLE);
    }

    /** Recorded picture books → the device's tab: the recorded book plays on the phone (its icon turns to stop). */
    @Test
    public void aBookRecordedOnTheDevicePlaysOnThePhone() throws Exception {
        MainActivity main = flow.homeWithDevice("13827720202", "1216");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        deviceRecordsBook(deviceId, "Bedtime Bear", 3, "audio");

        await("device page", () -> shows(main, "Recorded picture books"));
        clickText(main, "Recorded picture books");
        RecordBookListActivity list = flow.open(RecordBookListActivity.class);
        click(list.findViewById(R.id.tv_share));
        await("the device's book listed", () -> shows(list, "Bedtime Bear"));

        click(playIconOf(list, "Bedtime Bear"));
        // A selected play icon marks the book as playing.
        await("playing", () -> playIconOf(list, "Bedtime Bear").isSelected());
    }
}
