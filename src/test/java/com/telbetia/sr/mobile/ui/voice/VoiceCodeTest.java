/*
 * Drives the app from a home screen with a bound device into voice management and taps the link
 * for more voice codes. It checks that the scanner opens with scan type 1. It then builds the
 * scanner activity from that same intent and hands it a QR result directly. The test waits for a
 * dialog holding the localized "not exist" text. Finally it checks that the scanner stays open and
 * that no started activity targets VoiceAuthCodeActivity.
 */
package com.telbetia.sr.mobile.ui.voice;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsalin.android.scankit.ScanResult2;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Mine → Voice training → get more voice codes: a voice slot needs a bought code, read off its
 * card by the scanner. The stand-in sells none, so the code scanned is refused and no slot opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCodeTest {
    /**
     * A fresh flow is made in start and closed in stop, so no state carries over between tests.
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
    public void aVoiceCodeNotBoughtIsRefused() throws Exception {
        // The scanner's beep player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = flow.homeWithDevice("13827600011", "1216");
        clickText(main, "Voice training");
        VoiceManageActivity voices = flow.open(VoiceManageActivity.class);
        click(voices.findViewById(R.id.tv_get_more_voice_auth));
        // The intent that started the scanner is kept and reused when building the activity below,
        // so the activity sees the same extras.
        Intent scan = flow.awaitStarted(DeviceBindScanQrCodeActivity.class);
        // With a default of 0, a missing extra fails this check just as a wrong type would.
        assertEquals(1, scan.getIntExtra("INTENT_KEY_SCAN_QR_CODE_TYPE", 0));
        DeviceBindScanQrCodeActivity scanner = org.robolectric.Robolectric.buildActivity(DeviceBindScanQrCodeActivity.class, scan).setup().get();
        // Calls the scanner's result handler directly with a QR-format result carrying the code
        // text, with no raw bytes or result points.
        scanner.onScanResult(new ScanResult2(new Result("VoiceAuthCode;UV-0123456789abcdef0123456789abcdef", null, null, BarcodeFormat.QR_CODE)));
        String refused = scanner.getString(R.string.voice_auth_code_not_exist);
        // Polls until a dialog exists and its view tree contains the refusal string; the null
        // check comes first because no dialog may have been shown yet.
        await("code refused", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused));
        // A refused code leaves the scanner open.
        assertFalse(scanner.isFinishing());
        // Drains the application's whole queue of started activities, so every start is checked
        // and not just the last; an intent without a component passes.
        for (Intent next; (next = shadowOf(flow.app).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && VoiceAuthCodeActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
