package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.speak;
import static com.telbetia.sr.mobile.AppFlow.touch;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.J20Asp;

/** The J20 home's parenting chat: the parent holds the microphone, speaks, and the agent answers. */
@RunWith(RobolectricTestRunner.class)
public class J20AgentTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // The microphone press needs RECORD_AUDIO. It is granted before any screen opens.
        shadowOf(flow.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() throws Exception {
        // Clears the recorder's source, so the next test does not hear this one's words.
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    /** Holds the microphone, says the words, lets go. */
    private static void say(J20AIAgentActivity agent, String words) throws Exception {
        // speak feeds the words to the recorder. The press is held until its counter passes 1.
        AtomicInteger afterWords = speak(words);
        View mic = agent.findViewById(R.id.btn_mic);
        long pressed = System.currentTimeMillis();
        touch(mic, MotionEvent.ACTION_DOWN);
        await("words spoken", () -> afterWords.get() > 1);
        // held a second at least (a shorter press counts as too short)
        Thread.sleep(Math.max(0, 1000 - (System.currentTimeMillis() - pressed)));
        // Robolectric's SystemClock does not follow the wall clock, so the looper is also moved a
        // second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(mic, MotionEvent.ACTION_UP);
    }

    private J20AIAgentActivity openChat(MainActivity main) throws Exception {
        await("chat entry shown", () -> main.findViewById(R.id.iv_start_chat).isShown());
        click(main.findViewById(R.id.iv_start_chat));
        return flow.open(J20AIAgentActivity.class);
    }

    /** J20 home (its agents listed) → parenting chat → hold, ask, let go: the question shows, the agent's answer about it streams in and is kept. */
    @Test
    public void theAgentAnswersWhatTheParentAsks() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600101", "1235");
        // The chat entry is used only after the J20's agents have loaded.
        await("the J20's agents listed", () -> reveal(main.getWindow().getDecorView(), "Story friend") != null);
        J20AIAgentActivity agent = openChat(main);
        assertNotNull(findText(agent.getWindow().getDecorView(), "Parenting helper"));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        say(agent, "How do I get my son to brush his teeth?");
        View root = agent.getWindow().getDecorView();
        await("question shown", () -> reveal(root, "How do I get my son to brush his teeth?") != null);
        // The answer is matched by words of the question and by its ending, not in full.
        await("answer shown", () -> texts(root).stream().anyMatch(t -> t.contains("son brush teeth") && t.endsWith("each try.")));

        // The server got exactly one question, with the spoken text.
        assertEquals(List.of("How do I get my son to brush his teeth?"), J20Asp.questions(flow.server, deviceId, 1));
        // The mic's label is back to its idle text once the recording has ended.
        assertTrue(texts(root).contains(agent.getString(R.string.press_to_speak)));
    }

    /** Asked once, the chat is kept: opening the parenting chat again lists the question and its answer. */
    @Test
    public void theChatIsThereWhenOpenedAgain() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600102", "1235");
        J20AIAgentActivity agent = openChat(main);
        say(agent, "Why does my daughter cry at bedtime?");
        await("answer shown", () -> texts(agent.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("daughter cry bedtime")));
        // The first chat screen is closed and its closing handled before the chat is opened again.
        agent.finish();
        idle();

        J20AIAgentActivity again = openChat(main);
        View root = again.getWindow().getDecorView();
        await("question listed", () -> reveal(root, "Why does my daughter cry at bedtime?") != null);
        assertTrue(texts(root).stream().anyMatch(t -> t.contains("daughter cry bedtime") && t.endsWith("each try.")));
    }

    /** Nothing said (silence only): the agent hears no words, the page says so, and nothing is kept. */
    @Test
    public void silenceGetsNoAnswer() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600103", "1235");
        J20AIAgentActivity agent = openChat(main);
        // An empty phrase gives the recorder silence only.
        say(agent, "");
        await("hint shown", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                findText(dialog.getWindow().getDecorView(), agent.getString(R.string.asr_result_empty)) != null));
        assertTrue(J20Asp.questions(flow.server, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), 1).isEmpty());
        // The mic is usable again after the empty result.
        assertTrue(agent.findViewById(R.id.btn_mic).isEnabled());
    }

    /** A press let go at once counts as too short: the page says so, and nothing is asked. */
    @Test
    public void aTooShortPressAsksNothing() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600104", "1235");
        J20AIAgentActivity agent = openChat(main);
        speak("Hello");
        View mic = agent.findViewById(R.id.btn_mic);
        // The press is released at once, with no wait, so it is too short.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        await("hint shown", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                findText(dialog.getWindow().getDecorView(), agent.getString(R.string.record_too_short)) != null));
        // Gives any late request time to reach the server before asserting that none was made.
        Thread.sleep(500);
        idle();
        assertTrue(J20Asp.questions(flow.server, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), 1).isEmpty());
    }

    /** The agent's answer is also spoken: its audio (16 kHz 16-bit, as long as the text) plays. */
    @Test
    public void theAnswerIsSpoken() throws Exception {
        java.util.concurrent.atomic.AtomicLong played = new java.util.concurrent.atomic.AtomicLong();
        // Counts the bytes written to any audio track.
        org.robolectric.shadows.ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener(listener);
        try {
            J20AIAgentActivity agent = openChat(flow.homeWithDevice("13829600105", "1235"));
            say(agent, "What should my son eat for breakfast?");
            View root = agent.getWindow().getDecorView();
            await("answer shown", () -> texts(root).stream().anyMatch(t -> t.contains("son eat breakfast") && t.endsWith("each try.")));
            // the track plays in real time: its first two seconds are enough; leaving the page stops it
            await("answer spoken", () -> played.get() >= 2 * 32000);
            agent.finish();
            idle();
        } finally {
            // Removed in finally, so the listener never outlives this test.
            org.robolectric.shadows.ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }
}
