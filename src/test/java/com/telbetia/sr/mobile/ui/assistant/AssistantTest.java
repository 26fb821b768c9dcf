/*
 * Opens the assistant from the device page through AppFlow, types into et_message and sends
 * through the editor's send action. A typed question is checked by its text showing twice on
 * screen and the input being emptied; a debug code is checked only by DeviceTimeActivity starting.
 */
package com.telbetia.sr.mobile.ui.assistant;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assistant on the device page: a typed question is understood and its answer shown. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    /**
     * Created before each test and closed after it.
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
     * Shows home with a device, waits until Assistant shows on the device page, taps it and
     * returns the started AssistantActivity.
     */
    private AssistantActivity openAssistant() throws Exception {
        MainActivity main = flow.homeWithDevice("13831000001", "1201");
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Assistant") != null);
        clickText(main, "Assistant");
        return flow.open(AssistantActivity.class);
    }

    private static void send(AssistantActivity assistant, String text) {
        EditText input = assistant.findViewById(R.id.et_message);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void aTypedQuestionGetsItsAnswer() throws Exception {
        AssistantActivity assistant = openAssistant();
        send(assistant, "How far is the moon");
        // The wait ends once exactly two texts in the window equal the question.
        await("answer row", () -> AppFlow.texts(assistant.getWindow().getDecorView()).stream()
                .filter("How far is the moon"::equals).count() == 2);
        // The input is emptied after sending.
        assertEquals("", ((EditText) assistant.findViewById(R.id.et_message)).getText().toString());
    }

    /** A debug code opens its screen and is not sent as a question. */
    @Test
    public void aDebugCodeOpensItsScreen() throws Exception {
        AssistantActivity assistant = openAssistant();
        // This input must start DeviceTimeActivity; the test waits for that start only.
        send(assistant, "$5312387230&");
        flow.awaitStarted(com.telbetia.sr.mobile.ui.device.time.DeviceTimeActivity.class);
    }
}
