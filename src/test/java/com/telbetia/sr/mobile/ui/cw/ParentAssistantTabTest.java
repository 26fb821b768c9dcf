/*
 * Edits one child of the family from the parent assistant tab, end to end under Robolectric. Each
 * test gets a fresh AppFlow that signs in with a device. The test selects the first pager page,
 * opens the child's edit screen from its row, fills it through a text field, a sex button and two
 * picker dialogs, and submits. It then checks the child both in the refreshed tab list and in the
 * family record that the flow's server holds.
 */
package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CreateOrEditCwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent assistant tab: the children of the device's family, each edited from its row. */
@RunWith(RobolectricTestRunner.class)
public class ParentAssistantTabTest {
    /**
     * Built before each test and closed after it, so no test sees another test's app or server
     * state.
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
     * Polls the edit screen's fragments until a DialogFragment's view contains tv_confirm, then
     * returns that view. The one-element array carries the find out of the lambda, which may only
     * capture effectively final locals. Both the date picker and the grade picker are found this
     * way.
     */
    private static View dialogView(CreateOrEditCwFamilyInfoActivity screen) throws Exception {
        View[] found = new View[1];
        await("dialog shown", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.tv_confirm) != null) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The child's row → its profile: a name, sex, birthday and grade given, saved, and listed under the new name. */
    @Test
    public void aChildOfTheFamilyIsEdited() throws Exception {
        MainActivity main = flow.homeWithDevice("13836000201", "1362");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The adapter must hold both assistant pages before page 0 is selected, or the selection
        // may land on an empty pager.
        await("assistant tabs", () -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        // Idling lets the selected page's fragment create its view before the stream looks for it;
        // get() throws if no ParentAssistantFragment is attached.
        AppFlow.idle();
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParentAssistantFragment).findFirst().get().getView();
        await("the child listed", () -> reveal(page, "Robot") != null);
        clickText(page, "Robot");
        CreateOrEditCwFamilyInfoActivity edit = flow.open(CreateOrEditCwFamilyInfoActivity.class);
        AppFlow.type(edit, R.id.et_nickname, "Leo");
        click(edit.findViewById(R.id.tv_man));
        click(edit.findViewById(R.id.layout_birthday));
        View date = dialogView(edit);
        ((WheelView) date.findViewById(R.id.wv_year)).setCurrentItem(18);
        click(date.findViewById(R.id.tv_confirm));
        AppFlow.idle();
        click(edit.findViewById(R.id.layout_grade));
        View grade = dialogView(edit);
        await("grades", () -> reveal(grade, edit.getString(R.string.first_grade)) != null);
        clickText(grade, edit.getString(R.string.first_grade));
        click(grade.findViewById(R.id.tv_confirm));
        AppFlow.idle();
        click(edit.findViewById(R.id.tv_submit));
        await("saved", edit::isFinishing);
        await("listed as Leo", () -> reveal(page, "Leo") != null);
        // Reads the family bound to the current device from the server, taking the first entry of
        // child_list as the edited child.
        JsonObject child = flow.server.family(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId())
                .getAsJsonArray("child_list").get(0).getAsJsonObject();
        assertEquals("Leo", child.get("child_nickname").getAsString());
        // "1" is the value the server keeps after tv_man was chosen, and grade 1 is the first
        // grade picked in the dialog.
        assertEquals("1", child.get("child_sex").getAsString());
        assertEquals(1, child.get("grade").getAsInt());
        assertEquals("2018", child.get("child_birthday").getAsString().substring(0, 4));
    }
}
