/*
 * Checks ConnectLoadingProgressView's outcome callbacks on a view inside a bare Activity,
 * advancing time by idling the main Looper. The outcomes array counts success and fail callbacks.
 * One test shows that startLoading alone reports nothing, while showLoading goes on to success and
 * 100 %. The other shows that stopLoading reports fail only.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The connect progress ends in exactly one outcome: the slow climb never finishes by itself,
 * showLoading runs on to 100 % and reports success, stopLoading runs on and reports failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectLoadingProgressViewTest {

    /**
     * Index 0 counts success callbacks and index 1 counts fail callbacks. Each test starts from
     * zero because it gets a new instance.
     */
    private final int[] outcomes = new int[2];

    private ConnectLoadingProgressView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectLoadingProgressView view = new ConnectLoadingProgressView(activity);
        view.setOnSuccessListener(() -> outcomes[0]++);
        view.setOnFailListener(() -> outcomes[1]++);
        return view;
    }

    /**
     * Idling runs every main-looper task due within the duration, so the view's timed steps fire
     * without real waiting.
     */
    private static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void deviceSuccessEndsAtHundredPercentWithSuccess() {
        ConnectLoadingProgressView view = newView();
        view.startLoading();
        // Even after 200 s, the climb alone produces no outcome, and isLoading then reads false.
        waitFor(Duration.ofSeconds(200));
        assertEquals(0, outcomes[0] + outcomes[1]);
        assertFalse(view.isLoading());

        view.showLoading();
        assertTrue(view.isLoading());
        // Five seconds is enough for showLoading to run to 100 % and fire exactly one success.
        waitFor(Duration.ofSeconds(5));
        assertEquals(1, outcomes[0]);
        assertEquals(0, outcomes[1]);
        TextView percent = view.findViewById(R.id.tv_percent);
        assertEquals(view.getContext().getString(R.string.device_is_connecting_wifi_and_percent_is, 100), percent.getText().toString());
    }

    @Test
    public void failureOrTimeoutEndsWithFailOnly() {
        ConnectLoadingProgressView view = newView();
        view.startLoading();
        waitFor(Duration.ofSeconds(1));
        // stopLoading after 1 s of climbing must end in one fail and no success.
        view.stopLoading();
        waitFor(Duration.ofSeconds(5));
        assertEquals(0, outcomes[0]);
        assertEquals(1, outcomes[1]);
    }
}
