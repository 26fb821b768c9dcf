/*
 * Drives the app's family screens end to end under Robolectric through one AppFlow, clicking and
 * typing as a user would and waiting with await for each asynchronous result. Most tests then
 * check two copies of the outcome: the app's FamilyController and the family record read back
 * through flow.server. The tests with two accounts switch users with restartApp and a fresh
 * sign-in, so every step before a switch runs as the first account and every step after it as the
 * second. Each test uses phone numbers that no other test in the class uses.
 */
package com.telbetia.sr.mobile.ui.family;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.quiet;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The family jobs from the Groups and Mine tabs: create, rename, invite a parent and join. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    /**
     * Built anew before each test and closed after it; every test and helper in the class goes
     * through this instance.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        // JUnit runs this even when the test fails, so the flow is closed after every test.
        flow.close();
    }

    /** Home of a study robot (its tabs: Groups, Study, Growth, Mine), on the given tab. */
    private MainActivity home(String phone, String tab) throws Exception {
        // Every test here asks for the same device code; tab then waits for the home's tabs before
        // it clicks the named one.
        return tab(flow.homeWithDevice(phone, "1228"), tab);
    }

    /** Waits for the study robot's tabs, then opens the tab. */
    static MainActivity tab(MainActivity main, String tab) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // clickText looks for the tab's label, so the pager's count of 4 is awaited first, once
        // the study robot's tabs are built.
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, tab);
        return main;
    }

    /** The + of the Groups tab's own toolbar (other tabs' toolbars use the same ids). */
    static void openGroupsMenu(MainActivity main) {
        View page = main.findViewById(R.id.rv_group);
        // Climbs from the Groups list up through its parents until an ancestor holds the toolbar
        // button. A lookup from the activity root returns the first match in the hierarchy, which
        // may belong to another tab's toolbar.
        while (page.findViewById(R.id.iv_toolbar_right_square_1) == null) {
            page = (View) page.getParent();
        }
        click(page.findViewById(R.id.iv_toolbar_right_square_1));
    }

    /** Groups → + → create family → a name → confirm: the Groups list shows it. */
    @Test
    public void createdFamilyIsListed() throws Exception {
        MainActivity main = home("13828000001", "Groups");
        openGroupsMenu(main);
        // The + opens a dialog; its create entry is matched by the create_family string formatted
        // with "Family", not by an id.
        clickInDialog(main.getString(R.string.create_family, "Family"));
        // The click is expected to start FamilyCreateActivity, which flow.open yields for the
        // typing and confirm below.
        FamilyCreateActivity create = flow.open(FamilyCreateActivity.class);
        type(create, R.id.et_family_name, "Grandma");
        // tv_toolbar_end is the confirm action here, as on the other edit screens in these tests.
        click(create.findViewById(R.id.tv_toolbar_end));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rv_group);
        // The account starts with one family, so a count of 2 means the new one has arrived; the
        // controller must then hold 2 families as well.
        await("new family listed", () -> list.getAdapter().getItemCount() == 2);
        assertNotNull(reveal(list, "Grandma"));
        // The new family's subtitle: one member (its creator), no devices, and the Creator role.
        assertNotNull(reveal(list, "Members: 1, devices: 0, my role: Creator"));
        assertEquals(2, AppManager.getInstance().getFamilyController().getAllFamilies().size());
    }

    /** Mine → the family card → family info → its nickname → a new name → confirm. */
    @Test
    public void renamedFamilyShowsItsNewName() throws Exception {
        MainActivity main = home("13828000002", "Mine");
        FamilyInfoActivity info = openFamilyInfo(main);
        // The nickname row is found by its label, the group_nickname string formatted with
        // "Family".
        clickText(info, info.getString(R.string.group_nickname, "Family"));
        ModifyNameActivity modify = flow.open(ModifyNameActivity.class);
        type(modify, R.id.et_nickname, "Sunflowers");
        click(modify.findViewById(R.id.tv_toolbar_end));
        // A finishing edit screen marks the save as done; both copies are read only after it.
        await("renamed", () -> modify.isFinishing());
        // The renamed family is looked up by the current device's bound family id, the family the
        // Mine card is expected to open.
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(
                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        assertEquals("Sunflowers", family.getGroupName());
        // The server keeps the name under family_nickname, while FamilyDetail exposes it as
        // getGroupName; both must show the new name.
        assertEquals("Sunflowers", flow.server.family(family.getFamilyId()).get("family_nickname").getAsString());
    }

    /** Mine → the family card → my name in the family → a name → confirm. */
    @Test
    public void nicknameInFamilyIsSaved() throws Exception {
        MainActivity main = home("13828000007", "Mine");
        FamilyInfoActivity info = openFamilyInfo(main);
        clickText(info, info.getString(R.string.mine_called_name_in_family));
        ModifyNameActivity modify = flow.open(ModifyNameActivity.class);
        type(modify, R.id.et_nickname, "Dad");
        click(modify.findViewById(R.id.tv_toolbar_end));
        await("saved", modify::isFinishing);
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        // The nickname is checked in the first parent entry, both in the server's parent_list and
        // in the controller's parents.
        assertEquals("Dad", flow.server.family(familyId).getAsJsonArray("parent_list").get(0).getAsJsonObject()
                .get("parent_nickname_in_family").getAsString());
        assertEquals("Dad", AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().get(0).getNicknameInFamily());
    }

    /**
     * Mine → the family card → delete family (its words readable on their fill) → confirm (the page
     * shows dimmed behind the dialog): the family is gone, here and on the server.
     */
    @Test
    public void deletedFamilyIsGone() throws Exception {
        MainActivity main = home("13828000008", "Mine");
        // Read before the info page opens, so the checks after the delete still know which family
        // to look for.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyInfoActivity info = openFamilyInfo(main);
        TextView delete = (TextView) reveal(info.getWindow().getDecorView(), info.getString(R.string.delete_family, "Family"));
        // The button's background is a GradientDrawable; the default colour of its colour state
        // list is taken as the fill.
        int fill = ((GradientDrawable) delete.getBackground()).getColor().getDefaultColor();
        // ColorUtils gives a contrast ratio between 1 and 21 (white on black is 21); 3 or more
        // passes.
        assertTrue("Delete readable on its fill", ColorUtils.calculateContrast(delete.getCurrentTextColor(), fill) >= 3);
        clickText(info, info.getString(R.string.delete_family, "Family"));
        // The latest dialog's fl_content background must be translucent: an alpha below 255 lets
        // the page behind show through.
        int backdrop = ((GradientDrawable) ShadowDialog.getLatestDialog().findViewById(R.id.fl_content).getBackground()).getColor().getDefaultColor();
        assertTrue("page shows behind the dialog", Color.alpha(backdrop) < 255);
        clickInDialog(info.getString(R.string.confirm));
        // The family counts as deleted once the controller no longer finds its id; the server must
        // then return null for it too.
        await("deleted", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId) == null);
        assertEquals(null, flow.server.family(familyId));
    }

    private FamilyInfoActivity openFamilyInfo(MainActivity main) throws Exception {
        // isShown also needs every ancestor to be visible, so this waits until the card is really
        // on screen in the Mine tab, not just inflated.
        await("family card", () -> main.findViewById(R.id.layout_current_account) != null
                && main.findViewById(R.id.layout_current_account).isShown());
        click(main.findViewById(R.id.layout_current_account));
        return flow.open(FamilyInfoActivity.class);
    }

    /**
     * A parent invites another account by its phone (Mine → family card → add member, no parent row
     * yet → the phone → search → the parent → invite → send); on its own phone the other account
     * opens Groups → + → requests → the invitation → agree, and the family is listed among its groups.
     */
    @Test
    public void invitedParentAcceptsAndJoins() throws Exception {
        // The invitee's account is set up first on its own, so that the search below can find it
        // by phone; restartApp then hands over to the inviting account.
        home("13828000004", "Groups");
        flow.restartApp();
        MainActivity main = home("13828000003", "Mine");
        // Captured now, while the inviter's device is current; the invitee's half of the test
        // finds the family by this id.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyInfoActivity info = openFamilyInfo(main);
        // The add-member row's label is the member string formatted with the add string.
        clickText(info, info.getString(R.string.member, info.getString(R.string.add)));
        FamilyInviteActivity invite = flow.open(FamilyInviteActivity.class);
        // The parent row stays hidden until a search returns someone.
        assertFalse("no parent row before a search", invite.findViewById(R.id.fl_parent).isShown());
        type(invite, R.id.et_search, "13828000004");
        click(invite.findViewById(R.id.tv_toolbar_end));
        // The found account is named "Tester"; the wait ends once the row shows that name.
        await("parent found", () -> "Tester".equals(((android.widget.TextView) invite.findViewById(R.id.tv_parent_name)).getText().toString()));
        click(invite.findViewById(R.id.fl_parent));
        FamilyInviteParentInfoActivity parent = flow.open(FamilyInviteParentInfoActivity.class);
        assertNotNull("the found parent opens", findText(parent.getWindow().getDecorView(), "13828000004"));
        clickText(parent, parent.getString(R.string.invite_join_family, "Family"));
        FamilyApplyAndInvitePostscriptActivity postscript = flow.open(FamilyApplyAndInvitePostscriptActivity.class);
        type(postscript, R.id.et_postscript, "Join us");
        click(postscript.findViewById(R.id.tv_toolbar_end));
        await("invitation sent", postscript::isFinishing);

        flow.restartApp();
        // The invitee signs in again after a fresh start, and tab waits for its tabs before
        // opening Groups.
        MainActivity other = tab(flow.signInAndOpenHome("13828000004", "abc12345"), "Groups");
        openGroupsMenu(other);
        // The entry's label starts with a space, so that exact text is passed.
        clickInDialog(" Requests");
        FamilyRequestAndValidateHomeActivity requests = flow.open(FamilyRequestAndValidateHomeActivity.class);
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        // The row's text is built from the same resource the screen uses: the inviter "Tester",
        // the me string for the invitee, and the family's name as the server holds it.
        String row = requests.getString(R.string.someone_invite_someone_join_family, "Tester", requests.getString(R.string.me), familyName);
        await("invitation listed", () -> reveal(requests.getWindow().getDecorView(), row) != null);
        quiet();
        androidx.recyclerview.widget.RecyclerView rows = requests.findViewById(R.id.rv_request_validate);
        // Once the row shows, the list must hold exactly one entry: the invitation is not listed
        // twice.
        assertEquals("the invitation stands once", 1, rows.getAdapter().getItemCount());
        clickText(requests, row);
        FamilyInviteDetailActivity detail = flow.open(FamilyInviteDetailActivity.class);
        clickText(detail, detail.getString(R.string.agree));
        await("joined", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId) != null);
        // Hands the detail screen's result back to the requests screen as if the detail had
        // returned, so the list's handling of the answer runs; the row count must still be 1
        // afterwards.
        shadowOf(requests).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        quiet();
        assertEquals("once again when the answer returns", 1, rows.getAdapter().getItemCount());
        androidx.recyclerview.widget.RecyclerView list = other.findViewById(R.id.rv_group);
        // The invitee's own family plus the joined one make 2 rows in its Groups list.
        await("both families listed", () -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Another account searches the family by its creator's phone and applies; the creator, on its
     * phone, opens the requests and agrees, and the applicant is a member of the family.
     */
    @Test
    public void applicationIsApprovedByTheCreator() throws Exception {
        // After the helper the creator is signed in again; its device's bound family is the one
        // applied to.
        MainActivity creator = joinByApplication("13828000005", "13828000006");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        // Creator plus approved applicant: 2 parents, both in the app and on the server.
        assertEquals(2, AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().size());
        assertEquals(2, flow.server.family(familyId).getAsJsonArray("parent_list").size());
    }

    /**
     * The creator's family, another account's application by search, and the creator's approval
     * on its own phone; answers the creator's home.
     */
    private MainActivity joinByApplication(String creatorPhone, String applicantPhone) throws Exception {
        // The creator's home is opened only to set up its account and family; the family's name is
        // then read from the server for the search and the request row.
        home(creatorPhone, "Groups");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        // From here until the next restart, the applicant is signed in.
        flow.restartApp();
        MainActivity main = home(applicantPhone, "Groups");
        openGroupsMenu(main);
        clickInDialog(main.getString(R.string.join_family, "Family"));
        FamilySearchActivity search = flow.open(FamilySearchActivity.class);
        // The family is searched by its creator's phone, not by its name.
        type(search, R.id.et_search, creatorPhone);
        click(search.findViewById(R.id.tv_toolbar_end));
        await("family found", () -> reveal(search.getWindow().getDecorView(), familyName) != null);
        clickText(search, familyName);
        FamilyBaseInfoActivity base = flow.open(FamilyBaseInfoActivity.class);
        clickText(base, base.getString(R.string.apply));
        FamilyApplyAndInvitePostscriptActivity postscript = flow.open(FamilyApplyAndInvitePostscriptActivity.class);
        type(postscript, R.id.et_postscript, "It is me");
        click(postscript.findViewById(R.id.tv_toolbar_end));
        await("application sent", postscript::isFinishing);

        // Back to the creator, signing in with its password, to answer the request.
        flow.restartApp();
        MainActivity creator = tab(flow.signInAndOpenHome(creatorPhone, "abc12345"), "Groups");
        openGroupsMenu(creator);
        clickInDialog(" Requests");
        FamilyRequestAndValidateHomeActivity requests = flow.open(FamilyRequestAndValidateHomeActivity.class);
        // The row text is someone_apply_join_family formatted with the applicant's name "Tester"
        // and the family's name.
        String row = requests.getString(R.string.someone_apply_join_family, "Tester", familyName);
        await("application listed", () -> reveal(requests.getWindow().getDecorView(), row) != null);
        clickText(requests, row);
        FamilyApplyDetailActivity detail = flow.open(FamilyApplyDetailActivity.class);
        clickText(detail, detail.getString(R.string.agree));
        // Approval is complete once the controller's family holds 2 parents, the creator and the
        // applicant.
        await("member added", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().size() == 2);
        return creator;
    }

    /** Mine → the family card → the other parent → delete from the family → confirm. */
    @Test
    public void creatorRemovesAParent() throws Exception {
        MainActivity creator = joinByApplication("13828000009", "13828000010");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        // The helper leaves the creator on Groups; the family card lives on Mine.
        clickText(creator, "Mine");
        FamilyInfoActivity info = openFamilyInfo(creator);
        // Both parents are called "Tester" (so is the creator's own name row); the other parent's
        // row comes last.
        java.util.List<View> rows = new java.util.ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = info.findViewById(R.id.rv_family);
        // Laid out tall enough to hold every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 10000);
        // A RecyclerView creates children only for rows that fit, which is why the tall layout
        // comes first; the loop then walks the children in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "Tester") != null) {
                rows.add(list.getChildAt(i));
            }
        }
        click(rows.get(rows.size() - 1));
        FamilyParentInfoActivity parent = flow.open(FamilyParentInfoActivity.class);
        // The removal action's label is delete_from_somewhere formatted with "Family"; a confirm
        // dialog follows.
        clickText(parent, parent.getString(R.string.delete_from_somewhere, "Family"));
        clickInDialog(parent.getString(R.string.confirm));
        await("removed", parent::isFinishing);
        // From two parents down to one, in the controller and on the server.
        assertEquals(1, AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().size());
        assertEquals(1, flow.server.family(familyId).getAsJsonArray("parent_list").size());
    }
}
