/*
 * Builds a family with two parents through the app's own screens, then checks two things done to
 * it: the creator changing the other parent's role, and the other parent quitting. twoParentFamily
 * does the setup across three sign-ins, restarting the app between accounts. It leaves familyId in
 * a field that serverParent and the tests read, so it must run first. Results are checked on both
 * sides: the family JSON that flow.server holds and the family that the app's FamilyController
 * holds.
 */
package com.telbetia.sr.mobile.ui.family;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.SelectDeviceActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyFamilyRoleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A family of two parents (the second applied and was let in): the creator makes the other an
 * admin; the other parent quits it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAdminTest {
    /**
     * Both accounts use this one password, so signInAndOpenHome can reach either of them later.
     */
    private static final String PASSWORD = "abc12345";
    private AppFlow flow;
    /**
     * Set by twoParentFamily from the creator's current device, and null until then.
     */
    private String familyId;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * The creator's robot and family; the other account (its own robot "Den robot") searches the
     * family by the creator's phone and applies, and the creator agrees under Requests. Answers the
     * creator's home, on the Groups tab.
     */
    private MainActivity twoParentFamily(String creatorPhone, String memberPhone) throws Exception {
        // The family's id and nickname are read on the creator's session, before the restart,
        // because the member later searches for and taps the family by that name.
        FamilyTest.tab(flow.homeWithDevice(creatorPhone, "1228"), "Groups");
        familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        // The app is restarted between accounts, so each account is signed in on a run of its own.
        flow.restartApp();
        MainActivity main = flow.registerAndOpenHome(memberPhone, PASSWORD);
        String den = flow.server.makeDevice("1228");
        flow.bindByCode(main, den, "Den robot");
        // The wait passes only once the member's new device is current, so the Groups tab that
        // follows belongs to that device.
        await("device on home", () -> den.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        FamilyTest.tab(main, "Groups");
        FamilyTest.openGroupsMenu(main);
        clickInDialog(main.getString(R.string.join_family, "Family"));
        FamilySearchActivity search = flow.open(FamilySearchActivity.class);
        type(search, R.id.et_search, creatorPhone);
        click(search.findViewById(R.id.tv_toolbar_end));
        await("family found", () -> reveal(search.getWindow().getDecorView(), familyName) != null);
        clickText(search, familyName);
        FamilyBaseInfoActivity base = flow.open(FamilyBaseInfoActivity.class);
        clickText(base, base.getString(R.string.apply));
        FamilyApplyAndInvitePostscriptActivity postscript = flow.open(FamilyApplyAndInvitePostscriptActivity.class);
        click(postscript.findViewById(R.id.tv_toolbar_end));
        // The postscript screen finishing after send is the sign that the application went out.
        await("application sent", postscript::isFinishing);

        flow.restartApp();
        MainActivity creator = FamilyTest.tab(flow.signInAndOpenHome(creatorPhone, PASSWORD), "Groups");
        FamilyTest.openGroupsMenu(creator);
        clickInDialog(" Requests");
        FamilyRequestAndValidateHomeActivity requests = flow.open(FamilyRequestAndValidateHomeActivity.class);
        // The request row's text comes from the same string resource the app uses, filled with the
        // applicant's name and the family name; both accounts are named Tester.
        String row = requests.getString(R.string.someone_apply_join_family, "Tester", familyName);
        await("application listed", () -> reveal(requests.getWindow().getDecorView(), row) != null);
        clickText(requests, row);
        FamilyApplyDetailActivity detail = flow.open(FamilyApplyDetailActivity.class);
        clickText(detail, detail.getString(R.string.agree));
        // The family is read from FamilyController, so the agreement must have reached the app's
        // own copy, not only the server.
        await("member added", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().size() == 2);
        return creator;
    }

    /**
     * Opens the Mine tab, waits until the current-account card is on screen, taps it, and returns
     * the family info screen for whichever account main belongs to.
     */
    private FamilyInfoActivity openFamilyInfo(MainActivity main) throws Exception {
        clickText(main, "Mine");
        await("family card", () -> main.findViewById(R.id.layout_current_account) != null
                && main.findViewById(R.id.layout_current_account).isShown());
        click(main.findViewById(R.id.layout_current_account));
        return flow.open(FamilyInfoActivity.class);
    }

    /** Mine → the family card → the other parent (both are "Tester"; the other's row comes last). */
    private FamilyParentInfoActivity openOtherParent(MainActivity creator) throws Exception {
        FamilyInfoActivity info = openFamilyInfo(creator);
        RecyclerView list = info.findViewById(R.id.rv_family);
        // The list is measured and laid out 10000 pixels tall so that every row is bound as a
        // child; a RecyclerView has child views only for the rows it has laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 10000);
        // Every row containing Tester is visited and the last one is kept, since both parents
        // share that name and the other parent's row comes last.
        View last = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "Tester") != null) {
                last = list.getChildAt(i);
            }
        }
        click(last);
        return flow.open(FamilyParentInfoActivity.class);
    }

    /**
     * Returns the parent at index in the server's parent_list for familyId; the tests use index 1
     * for the member who joined.
     */
    private JsonObject serverParent(int index) {
        return flow.server.family(familyId).getAsJsonArray("parent_list").get(index).getAsJsonObject();
    }

    /**
     * The creator: the other parent → family role → Admin; the parent is an admin here and on the
     * server; then back to a normal member.
     */
    @Test
    public void creatorMakesTheOtherParentAdmin() throws Exception {
        MainActivity creator = twoParentFamily("13828600001", "13828600002");
        FamilyParentInfoActivity parent = openOtherParent(creator);
        await("rows shown", () -> reveal(parent.getWindow().getDecorView(), parent.getString(R.string.family_role, "Family")) != null);
        clickText(parent, parent.getString(R.string.family_role, "Family"));
        ModifyFamilyRoleActivity role = flow.open(ModifyFamilyRoleActivity.class);
        clickText(role, role.getString(R.string.admin));
        await("role saved", role::isFinishing);
        // The server's role is checked right after the role screen finishes, and the local
        // family's second parent must match it.
        assertEquals("13", serverParent(1).get("parent_role").getAsString());
        assertEquals(FamilyRole.Admin, AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().get(1).getRole());
        await("shown as admin", () -> reveal(parent.getWindow().getDecorView(), parent.getString(R.string.admin)) != null);

        // And back to a normal member.
        clickText(parent, parent.getString(R.string.family_role, "Family"));
        ModifyFamilyRoleActivity again = flow.open(ModifyFamilyRoleActivity.class);
        clickText(again, again.getString(R.string.normal_member));
        await("role saved", again::isFinishing);
        assertEquals("11", serverParent(1).get("parent_role").getAsString());
        assertEquals(FamilyRole.Normal, AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().get(1).getRole());
    }

    /**
     * The other parent, on its phone: Mine → switch device → the family's robot → the family card →
     * quit family → confirm; the family is gone from its list and it is no member on the server.
     */
    @Test
    public void memberQuitsTheFamily() throws Exception {
        twoParentFamily("13828600005", "13828600006");
        flow.restartApp();
        MainActivity member = flow.signInAndOpenHome("13828600006", PASSWORD);
        FamilyTest.tab(member, "Mine");
        click(member.findViewById(R.id.tv_toolbar_switch_device));
        SelectDeviceActivity select = flow.open(SelectDeviceActivity.class);
        clickText(select, "Robot");
        // The family card belongs to familyId only once the family's robot is the current device.
        await("family's robot current", () -> familyId.equals(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId()));
        FamilyInfoActivity info = openFamilyInfo(member);
        clickText(info, info.getString(R.string.quit_family, "Family"));
        clickInDialog(info.getString(R.string.confirm));
        // Null from findFamilyById means the app has dropped the family locally; the server's list
        // is checked after the app is back on MainActivity.
        await("left", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId) == null);
        flow.awaitStarted(MainActivity.class);
        // The family goes from two parents down to one.
        assertEquals(1, flow.server.family(familyId).getAsJsonArray("parent_list").size());
        assertNull(AppManager.getInstance().getFamilyController().findFamilyById(familyId));
    }
}
