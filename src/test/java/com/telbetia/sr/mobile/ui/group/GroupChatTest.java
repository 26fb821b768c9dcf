package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.reveal;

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

/** The family group chat: a member sends a text, and another member sees it in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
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
    public void textReachesTheOtherMember() throws Exception {
        // The creator's family, and a second parent who applies and is let in.
        GroupMembers.Family family = GroupMembers.familyOfTwo(flow, "13828000011", "13828000012");

        // The creator writes in the family's group.
        GroupChatActivity chat = GroupMembers.openChat(flow, family.creatorHome, family.name);
        // The keyboard's send action sends the text, with no button tapped.
        EditText input = chat.findViewById(R.id.et_message);
        input.setText("Dinner at six");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waits for the text on screen and for the box to be empty, so the send has finished
        // before the app restarts.
        await("sent", () -> reveal(chat.getWindow().getDecorView(), "Dinner at six") != null && input.getText().length() == 0);

        // The other parent opens the same group on its phone and reads it.
        flow.restartApp();
        // The second phone number given to familyOfTwo, signed in with the PASSWORD the group
        // helpers use.
        MainActivity other = GroupMembers.tab(flow.signInAndOpenHome("13828000012", GroupMembers.PASSWORD), "Groups");
        GroupChatActivity otherChat = GroupMembers.openChat(flow, other, family.name);
        // This restarted app never sent the text, so it can only come from the server.
        await("message shown", () -> reveal(otherChat.getWindow().getDecorView(), "Dinner at six") != null);
    }
}
