package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.AiAgent;

/** The J20's parenting chat: a spoken question goes to the AI agent over its socket. */
@RunWith(RobolectricTestRunner.class)
public class AiAgentVoiceTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    /** The user's voice at the microphone: a steady tone (sample value 1000), at a microphone's pace. */
    private static void userSpeaks() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = (byte) (1000 & 0xff);
                    audioData[i + 1] = (byte) (1000 >> 8);
                }
                try {
                    Thread.sleep(sizeInBytes / 32); // 16 kHz, 16-bit mono: 32 bytes a millisecond
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        AppFlow.idle();
    }

    @Test
    public void aSpokenQuestionReachesTheAgentWhichRecognizesNothing() throws Exception {
        shadowOf(flow.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        userSpeaks();
        MainActivity main = flow.homeWithDevice("13831500101", "1235");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("J20 page", () -> main.findViewById(R.id.iv_start_chat) != null);
        click(main.findViewById(R.id.iv_start_chat));
        J20AIAgentActivity chat = flow.open(J20AIAgentActivity.class);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Parenting chat"));

        View mic = chat.findViewById(R.id.btn_mic);
        touch(mic, MotionEvent.ACTION_DOWN);
        await("recording", () -> audio.AudioRecorder.getInstance().isRecording());
        // the user speaks for a second and a half
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(1500);
        touch(mic, MotionEvent.ACTION_UP);

        List<byte[]> heard = AiAgent.heard(flow.server, deviceId);
        await("the agent heard the question", () -> !heard.isEmpty());
        byte[] turn = heard.get(0);
        assertTrue(turn.length > 3200);
        assertEquals(1000, (turn[0] & 0xff) | (turn[1] << 8));
        await("no-match hint", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.asr_result_empty)));
        // the session then ends as the agent closes it, without an error
        for (int i = 0; i < 20; i++) {
            AppFlow.idle();
            Thread.sleep(50);
        }
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.asr_result_empty)));
        assertEquals(chat.getString(R.string.press_to_speak), ((android.widget.TextView) chat.findViewById(R.id.tv_voice_status)).getText().toString());
    }

    /** A press shorter than 0.6 s is not a question: "Record too short", and the agent's answer is not waited for. */
    @Test
    public void aTooShortPressIsDiscarded() throws Exception {
        shadowOf(flow.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        userSpeaks();
        MainActivity main = flow.homeWithDevice("13831500102", "1235");
        await("J20 page", () -> main.findViewById(R.id.iv_start_chat) != null);
        click(main.findViewById(R.id.iv_start_chat));
        J20AIAgentActivity chat = flow.open(J20AIAgentActivity.class);

        View mic = chat.findViewById(R.id.btn_mic);
        touch(mic, MotionEvent.ACTION_DOWN);
        await("recording", () -> audio.AudioRecorder.getInstance().isRecording());
        touch(mic, MotionEvent.ACTION_UP);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.record_too_short)));
        for (int i = 0; i < 20; i++) {
            AppFlow.idle();
            Thread.sleep(50);
        }
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.record_too_short)));
        assertEquals(chat.getString(R.string.press_to_speak), ((android.widget.TextView) chat.findViewById(R.id.tv_voice_status)).getText().toString());
    }
}
