package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import com.google.gson.JsonElement;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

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
        EditText input = chat.findViewById(R.id.et_message);
        input.setText("Dinner at six");
        // Sending is done through the keyboard's send action, not through a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A sent text both shows in the chat and clears the input.
        await("sent", () -> reveal(chat.getWindow().getDecorView(), "Dinner at six") != null && input.getText().length() == 0);

        // The other parent opens the same group on its phone and reads it.
        flow.restartApp();
        MainActivity other = GroupMembers.tab(flow.signInAndOpenHome("13828000012", GroupMembers.PASSWORD), "Groups");
        GroupChatActivity otherChat = GroupMembers.openChat(flow, other, family.name);
        await("message shown", () -> reveal(otherChat.getWindow().getDecorView(), "Dinner at six") != null);
    }

    /** A text the other member sends from its phone, as its app sends it. */
    private void sendFromOtherPhone(String parentId, String groupId, String text) throws Exception {
        // The server base comes from the sr.server system property; the text is URL-encoded so
        // spaces and symbols survive the query string.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sr.server")
                + "/message/add_msg?parent_or_child_id=" + parentId + "&msg_group_id=" + groupId
                + "&msg_type=1000&msg_content=" + URLEncoder.encode(text, "UTF-8")).openConnection();
        // getInputStream sends the request and throws on an error status, and reading the body to
        // the end completes the exchange.
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** What the other member sends while the group is open shows with the next 15-second refresh. */
    @Test
    public void textFromTheOtherMemberShowsInTheOpenGroup() throws Exception {
        GroupMembers.Family family = GroupMembers.familyOfTwo(flow, "13828000021", "13828000022");
        String memberId = null;
        // Looks up the second parent's id by phone in the family's parent_list; it stays null if
        // no parent matches.
        for (JsonElement parent : flow.server.family(family.id).getAsJsonArray("parent_list")) {
            if ("13828000022".equals(parent.getAsJsonObject().get("parent_phone").getAsString())) {
                memberId = parent.getAsJsonObject().get("parent_id").getAsString();
            }
        }
        // The group id is the family id with its first character swapped for MG, so a family id of
        // X7 would give MG7.
        String groupId = "MG" + family.id.substring(1);
        sendFromOtherPhone(memberId, groupId, "Hello");
        GroupChatActivity chat = GroupMembers.openChat(flow, family.creatorHome, family.name);
        await("first message shown", () -> reveal(chat.getWindow().getDecorView(), "Hello") != null);

        sendFromOtherPhone(memberId, groupId, "Dinner at six");
        // Advancing the main looper by 15 seconds lets the chat's periodic refresh fire while the
        // group stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await("new message shown", () -> reveal(chat.getWindow().getDecorView(), "Dinner at six") != null);
    }
}
