package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.family.FamilyApplyAndInvitePostscriptActivity;
import com.telbetia.sr.mobile.ui.family.FamilyApplyDetailActivity;
import com.telbetia.sr.mobile.ui.family.FamilyBaseInfoActivity;
import com.telbetia.sr.mobile.ui.family.FamilyRequestAndValidateHomeActivity;
import com.telbetia.sr.mobile.ui.family.FamilySearchActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The family group chat: a member sends a text, and another member sees it in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private static final String PASSWORD = "abc12345";
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    private static MainActivity tab(MainActivity main, String tab) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, tab);
        return main;
    }

    private static void openGroupsMenu(MainActivity main) {
        View page = main.findViewById(R.id.rv_group);
        while (page.findViewById(R.id.iv_toolbar_right_square_1) == null) {
            page = (View) page.getParent();
        }
        click(page.findViewById(R.id.iv_toolbar_right_square_1));
    }

    /** Groups → the family's row → its chat. */
    private GroupChatActivity openChat(MainActivity main, String familyName) throws Exception {
        await("family listed", () -> reveal(main.findViewById(R.id.rv_group), familyName) != null);
        clickText(main.findViewById(R.id.rv_group), familyName);
        return flow.open(GroupChatActivity.class);
    }

    @Test
    public void textReachesTheOtherMember() throws Exception {
        // The creator's family, and a second parent who applies and is let in.
        tab(flow.homeWithDevice("13828000011", "1228"), "Groups");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        flow.restartApp();
        MainActivity applicant = tab(flow.homeWithDevice("13828000012", "1228"), "Groups");
        openGroupsMenu(applicant);
        clickInDialog(applicant.getString(R.string.join_family, "Family"));
        FamilySearchActivity search = flow.open(FamilySearchActivity.class);
        type(search, R.id.et_search, "13828000011");
        click(search.findViewById(R.id.tv_toolbar_end));
        await("family found", () -> reveal(search.getWindow().getDecorView(), familyName) != null);
        clickText(search, familyName);
        FamilyBaseInfoActivity base = flow.open(FamilyBaseInfoActivity.class);
        clickText(base, base.getString(R.string.apply));
        FamilyApplyAndInvitePostscriptActivity postscript = flow.open(FamilyApplyAndInvitePostscriptActivity.class);
        click(postscript.findViewById(R.id.tv_toolbar_end));
        await("application sent", postscript::isFinishing);
        flow.restartApp();
        MainActivity creator = tab(flow.signInAndOpenHome("13828000011", PASSWORD), "Groups");
        openGroupsMenu(creator);
        clickInDialog("Requests");
        FamilyRequestAndValidateHomeActivity requests = flow.open(FamilyRequestAndValidateHomeActivity.class);
        String row = requests.getString(R.string.someone_apply_join_family, "Tester", familyName);
        await("application listed", () -> reveal(requests.getWindow().getDecorView(), row) != null);
        clickText(requests, row);
        FamilyApplyDetailActivity detail = flow.open(FamilyApplyDetailActivity.class);
        clickText(detail, detail.getString(R.string.agree));
        await("member added", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().size() == 2);

        // The creator writes in the family's group.
        GroupChatActivity chat = openChat(creator, familyName);
        EditText input = chat.findViewById(R.id.et_message);
        input.setText("Dinner at six");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await("sent", () -> reveal(chat.getWindow().getDecorView(), "Dinner at six") != null && input.getText().length() == 0);

        // The other parent opens the same group on its phone and reads it.
        flow.restartApp();
        MainActivity other = tab(flow.signInAndOpenHome("13828000012", PASSWORD), "Groups");
        GroupChatActivity otherChat = openChat(other, familyName);
        await("message shown", () -> reveal(otherChat.getWindow().getDecorView(), "Dinner at six") != null);
    }
}
