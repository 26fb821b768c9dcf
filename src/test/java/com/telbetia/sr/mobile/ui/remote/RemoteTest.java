/*
 * Drives the voice remote end to end under Robolectric. Each test signs in with a bound device and
 * makes the system report an active Wi-Fi connection. It then opens the remote from the device
 * page and accepts the connect dialog. Finally it presses buttons whose key codes a RemoteDevice
 * records in its keys list. connectedRemote is the shared path to a connected RemoteActivity, and
 * the tests read the device's list only after awaiting it. The device is built from the host of
 * the sr.server system property, so that property has to be set before any test runs.
 */
package com.telbetia.sr.mobile.ui.remote;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;

import standin.RemoteDevice;

/** The voice remote: the device page's remote item finds the device on the Wi-Fi, connects, and sends keys. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * Created fresh in start and closed in stop, so each test gets its own app instance.
     */
    private AppFlow flow;
    /**
     * Collects the key codes the app sends, in arrival order; the tests read keys only after
     * waiting for it to be non-empty.
     */
    private RemoteDevice device;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        device = new RemoteDevice(java.net.URI.create(System.getProperty("sr.server")).getHost(), "SR remote");
    }

    @After
    public void stop() throws Exception {
        // The app keeps the remote's connection in statics; the next test starts without it.
        com.telbetia.sr.mobile.controller.remote.VoiceRemote.disconnect();
        // Device and flow are closed only after the disconnect, so each test begins with no
        // connection and no device left open.
        device.close();
        flow.close();
    }

    /**
     * A tap is one DOWN and one UP at point (1,1) with the same down time, the UP stamped 50 ms
     * later. Both go through dispatchTouchEvent, so the button's own touch handling decides what a
     * press sends.
     */
    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Signs in with a bound device on Wi-Fi, opens the remote and accepts its connect offer. */
    private RemoteActivity connectedRemote(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1201");
        ConnectivityManager connectivity = (ConnectivityManager) flow.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi network, the connection the remote looks
        // for the device on; without it the search has no Wi-Fi to use.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // reveal returns null until the entry is on the device page, so the click below never runs
        // against a page that has not loaded.
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Remote control") != null);
        clickText(main, "Remote control");
        RemoteActivity remote = flow.open(RemoteActivity.class);
        // Both checks are needed: the latest dialog must be a MessageDialog and still showing, so
        // an earlier dismissed dialog does not satisfy the wait.
        await("connect offered", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof MessageDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The accept button is found by its text, read from the app's resources by id so it
        // matches whatever locale the app runs in.
        clickInDialog(remote.getString(2131296316));
        // The state image's selected flag marks the connection as made; keys pressed before this
        // would go to a remote with no connection.
        await("connected", () -> remote.findViewById(R.id.state_image).isSelected());
        return remote;
    }

    @Test
    public void theRemoteFindsTheDeviceAndSendsAKey() throws Exception {
        RemoteActivity remote = connectedRemote("13831000201");
        View ok = remote.findViewById(R.id.btn_ok);
        press(ok);
        // Keys reach the device asynchronously, so the wait must come before reading index 0.
        await("key received", () -> !device.keys.isEmpty());
        // The OK button must produce the D-pad centre key code as the first key received.
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, (int) device.keys.get(0));
    }

    /** One tap on page up turns one page: the key goes out on the press, not again on the release. */
    @Test
    public void aPageKeyTappedOnceSendsOneKey() throws Exception {
        RemoteActivity remote = connectedRemote("13831000202");
        View pageUp = remote.findViewById(R.id.btn_page_up);
        // This is the same gesture as press(), split so the looper runs between DOWN and UP. That
        // way a key sent on DOWN is already out before the release is dispatched.
        long now = SystemClock.uptimeMillis();
        pageUp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppFlow.idle();
        pageUp.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await("key received", () -> !device.keys.isEmpty());
        // The extra second and idle leave time for any key sent on the release to arrive. The
        // equality below then fails on a second key as well as on a wrong one.
        Thread.sleep(1000);
        AppFlow.idle();
        assertEquals(java.util.List.of(KeyEvent.KEYCODE_PAGE_UP), device.keys);
    }
}
