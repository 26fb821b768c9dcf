/*
 * Shared steps for the group tests: reaching a home tab, opening a family's chat from the Groups
 * list, and building a two-parent family through the app's screens. familyOfTwo first signs the
 * creator in with a device to learn the family's id and nickname. It then restarts as the second
 * parent, who searches by the creator's phone and applies, and restarts again as the creator, who
 * accepts. It returns a Family that the tests pass to openChat. The three sign-ins are separated
 * by flow.restartApp calls, and each later step needs the sign-in before it.
 */
package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;

import android.view.View;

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

/** The steps the group tests share: a family of two parents, made through the screens, and its chat. */
final class GroupMembers {
    /**
     * Password given to signInAndOpenHome when a parent signs in again after a restart; the
     * picture and voice tests reuse it for the second parent.
     */
    static final String PASSWORD = "abc12345";

    private GroupMembers() {
    }

    /**
     * Waits until the main pager has its four pages before tapping the tab's text, then returns
     * the same activity so calls chain, as in tab(flow.homeWithDevice(...), "Groups").
     */
    static MainActivity tab(MainActivity main, String tab) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, tab);
        return main;
    }

    /**
     * Climbs from the groups list through its parents to the first ancestor that holds the
     * toolbar's right button. The button tapped is then the one on the Groups page, not a same-id
     * button elsewhere in the window that main.findViewById could return first.
     */
    private static void openGroupsMenu(MainActivity main) {
        View page = main.findViewById(R.id.rv_group);
        while (page.findViewById(R.id.iv_toolbar_right_square_1) == null) {
            page = (View) page.getParent();
        }
        click(page.findViewById(R.id.iv_toolbar_right_square_1));
    }

    /** Groups → the family's row → its chat. */
    static GroupChatActivity openChat(AppFlow flow, MainActivity main, String familyName) throws Exception {
        // The name may be off screen, so await retries reveal on the list until it finds it; only
        // then is the row tapped and the chat screen taken from flow.open.
        await("family listed", () -> reveal(main.findViewById(R.id.rv_group), familyName) != null);
        clickText(main.findViewById(R.id.rv_group), familyName);
        return flow.open(GroupChatActivity.class);
    }

    /** A family of two and the creator's home. */
    static final class Family {
        String name;
        /**
         * The bound family's id as the device controller gave it; the tests derive the group id
         * from it, so "X42" becomes "MG42".
         */
        String id;
        MainActivity creatorHome;
    }

    /**
     * The creator's study robot family, which a second parent finds by the creator's phone and
     * applies to, and the creator lets in. Ends signed in as the creator, on the Groups tab.
     */
    static Family familyOfTwo(AppFlow flow, String creatorPhone, String memberPhone) throws Exception {
        tab(flow.homeWithDevice(creatorPhone, "1228"), "Groups");
        // Read now, while the creator's device is the current one; the later sign-ins replace it.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        flow.restartApp();
        MainActivity applicant = tab(flow.homeWithDevice(memberPhone, "1228"), "Groups");
        openGroupsMenu(applicant);
        // Picks the menu dialog's join entry, whose text is the join_family string formatted with
        // "Family".
        clickInDialog(applicant.getString(R.string.join_family, "Family"));
        FamilySearchActivity search = flow.open(FamilySearchActivity.class);
        // The search is by the creator's phone; the family then appears under the nickname read
        // from the server above.
        type(search, R.id.et_search, creatorPhone);
        click(search.findViewById(R.id.tv_toolbar_end));
        await("family found", () -> reveal(search.getWindow().getDecorView(), familyName) != null);
        clickText(search, familyName);
        FamilyBaseInfoActivity base = flow.open(FamilyBaseInfoActivity.class);
        clickText(base, base.getString(R.string.apply));
        FamilyApplyAndInvitePostscriptActivity postscript = flow.open(FamilyApplyAndInvitePostscriptActivity.class);
        click(postscript.findViewById(R.id.tv_toolbar_end));
        // The postscript screen finishing is taken as the application having been sent; nothing is
        // typed into it.
        await("application sent", postscript::isFinishing);
        flow.restartApp();
        MainActivity creator = tab(flow.signInAndOpenHome(creatorPhone, PASSWORD), "Groups");
        openGroupsMenu(creator);
        // The menu entry is matched by its exact text, leading space included.
        clickInDialog(" Requests");
        FamilyRequestAndValidateHomeActivity requests = flow.open(FamilyRequestAndValidateHomeActivity.class);
        // The request row is someone_apply_join_family formatted with "Tester" and the family's
        // name, so it matches only if the applicant is shown under that name.
        String row = requests.getString(R.string.someone_apply_join_family, "Tester", familyName);
        await("application listed", () -> reveal(requests.getWindow().getDecorView(), row) != null);
        clickText(requests, row);
        FamilyApplyDetailActivity detail = flow.open(FamilyApplyDetailActivity.class);
        clickText(detail, detail.getString(R.string.agree));
        // Agreement counts as done once the local family controller lists two parents; the caller
        // gets back the MainActivity from this last sign-in.
        await("member added", () -> AppManager.getInstance().getFamilyController().findFamilyById(familyId).getParents().size() == 2);
        Family family = new Family();
        family.name = familyName;
        family.id = familyId;
        family.creatorHome = creator;
        return family;
    }
}
