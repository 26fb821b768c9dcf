package com.telbetia.sr.mobile.ui.j20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.controller.ai_agent.AiAgentController;
import com.telbetia.sr.mobile.framework.AppManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The AI agent chat screen as the agent session drives it: what the session listener reports must
 * reach the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAgentChatTest {

    private StandInServer server;
    private J20AIAgentActivity screen;
    private AiAgentController.SessionListener session;
    private AgentChatAdapter chat;

    @Before
    public void openScreen() throws Exception {
        server = new StandInServer();
        System.setProperty("sr.server", server.start(0));
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telbetia.sr.mobile.androidx-startup");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), J20AIAgentActivity.class)
                .putExtra("parcelable", new AgentInfo("parenting_chat"));
        screen = Robolectric.buildActivity(J20AIAgentActivity.class, intent).setup().get();
        // Runs tasks posted to the paused main looper during setup, before the listener and
        // adapter are taken.
        shadowOf(Looper.getMainLooper()).idle();
        session = screen.createAudioSink(false);
        chat = (AgentChatAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("sr.server");
        // Nulls the AppManager singleton by reflection so the next test builds a fresh one rather
        // than reusing this test's state.
        Field instance = AppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void streamedReplyTextFillsTheReplyAndCompletesIt() {
        session.onChatStarted(7L);
        session.onText("Hello ");
        session.onText("there");
        session.onTextEnd();
        // Advances the main looper two seconds of virtual time so that updates the listener
        // posted, delayed ones included, have run before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The chunks arrive in order, so the last item should hold "Hello " + "there" = "Hello
        // there".
        AgentChatAdapter.ChatItem reply = chat.getItem(chat.getItemCount() - 1);
        assertEquals("Hello there", reply.streamedText.toString());
        assertTrue(reply.completed);
    }

    @Test
    public void connectTimeoutMarksTheOpenReplyFailed() {
        session.onChatStarted(8L);
        session.onError(AiAgentController.CONNECT_TIMEOUT_ERROR);
        // Only tasks already due run here, with no clock advance, so the failure mark must be set
        // without delay.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chat.getItem(chat.getItemCount() - 1).failed);
    }
}
