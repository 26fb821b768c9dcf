/*
 * Checks how PhotoAdapter flattens photos into one item list, with a String date header before
 * each day's photos. It also checks that getItemViewType tells headers from photos by position. No
 * view is bound: the adapter is built from the application context and a fixed list.
 */
package com.telbetia.sr.mobile.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbetia.sr.mobile.controller.photo.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The photo grid puts one date header before the photos of each day, in the order the photos
 * arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAdapterTest {

    /**
     * Only the time is set, the one field this test varies.
     */
    private static PhotoInfo photo(String time) {
        PhotoInfo photo = new PhotoInfo();
        photo.setTime(time);
        return photo;
    }

    @Test
    public void photosAreGroupedUnderOneHeaderPerDay() {
        // The first two times share a day and the third falls on the next day, given in time
        // order.
        PhotoInfo first = photo("2024-05-01T08:00:00");
        PhotoInfo second = photo("2024-05-01T21:30:00");
        PhotoInfo third = photo("2024-05-02T09:15:00");
        PhotoAdapter adapter = new PhotoAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(first, second, third));

        List<Object> items = adapter.getItems();
        // Three photos over two days give five items: header, photo, photo, header, photo.
        assertEquals(5, items.size());
        assertTrue(items.get(0) instanceof String);
        assertEquals(first, items.get(1));
        assertEquals(second, items.get(2));
        assertTrue(items.get(3) instanceof String);
        assertEquals(third, items.get(4));
        // Positions 0 and 3 are headers and position 2 is a photo, matching the instanceof checks
        // above.
        assertEquals(PhotoAdapter.TYPE_DATE, adapter.getItemViewType(0));
        assertEquals(PhotoAdapter.TYPE_PHOTO, adapter.getItemViewType(2));
        assertEquals(PhotoAdapter.TYPE_DATE, adapter.getItemViewType(3));
    }
}
