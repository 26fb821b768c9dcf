/*
 * Opens the family's group chat from the Groups tab through the GroupMembers helpers, then the
 * complaint screen from the chat's toolbar button, and checks the screen's two states. Confirm
 * starts disabled. Once a reason is picked and confirm is clicked, the success layout shows and
 * the reasons layout is gone.
 */
package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** A complaint about the family's group: a reason picked and sent from the chat's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class GroupComplaintTest {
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
    public void complaintIsSent() throws Exception {
        MainActivity main = GroupMembers.tab(flow.homeWithDevice("13828720031", "1228"), "Groups");
        // The chat is found by the family's name as the server stores it, for the family the
        // current device is bound to.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        GroupChatActivity chat = GroupMembers.openChat(flow, main, familyName);
        // The chat's right toolbar button opens the complaint screen.
        click(chat.findViewById(R.id.iv_toolbar_right_square_1));
        ComplaintActivity complaint = flow.open(ComplaintActivity.class);

        // Nothing picked: nothing to send.
        View confirm = complaint.findViewById(R.id.tv_confirm);
        assertFalse(confirm.isEnabled());
        // One reason, the third, is picked before confirm is clicked.
        clickText(complaint, complaint.getString(R.string.reported_reason_3));
        click(confirm);
        // Sent shows as the success layout made visible, with the reasons layout set to gone.
        await("complaint sent", () -> complaint.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, complaint.findViewById(R.id.layout_reason).getVisibility());
    }
}
