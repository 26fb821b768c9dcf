/*
 * Binds a reading robot with homeWithDevice, then fills the child-info screen row by row and
 * checks what flow.server stores and what the family controller holds. The screen is a
 * RecyclerView whose rows are title, icon, sex, name and birthday at positions 0 to 4. layoutTall
 * forces every row to be bound so its holder can be fetched, and it is called again after each
 * change that can rebind rows. The second test binds another robot in the same family and checks
 * that saving the second child's info leaves the first child's group name as it was.
 */
package com.telbetia.sr.mobile.ui.child;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.picture_book.interest.EditChildAndInterestActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The child info a reading robot asks for once it is bound: its icon, sex, name and birthday. */
@RunWith(RobolectricTestRunner.class)
public class ChildInfoTest {
    /**
     * Created anew before each test and closed after it.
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

    /** Lays the list out tall enough to hold every row. */
    private static void layoutTall(RecyclerView rows) {
        // The list is measured at its current width and a fixed 10000 px height, then laid out at
        // that height. All five rows then get holders, so findViewHolderForAdapterPosition does
        // not return null for a row that would otherwise be off screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getTop() + 10000);
    }

    /**
     * A reading robot bound by its code → set child info: the icon (a built-in face), girl, "Leo",
     * a birthday → next: the child is saved on the server and the interests come next.
     */
    @Test
    public void childInfoIsSetAfterBinding() throws Exception {
        flow.homeWithDevice("13828600031", "1216");
        ChildInfoActivity info = flow.open(ChildInfoActivity.class);
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        // This is the id of the child bound to this device; it is used below to find that child
        // among the family's child_list.
        String childId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId();
        RecyclerView rows = info.findViewById(R.id.recycler_view);
        await("rows shown", () -> rows.getAdapter() != null);
        layoutTall(rows);
        // The icon row (the second).
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_icon));
        ModifyIconActivity icons = flow.open(ModifyIconActivity.class);
        RecyclerView faces = icons.findViewById(R.id.rv_icon_list);
        await("faces shown", () -> faces.getChildCount() > 2);
        // Child view 2 is the third face, which is stored with index 3 because built-in faces
        // count from 1.
        click(faces.getChildAt(2));
        // The icon screen closes once the chosen face is saved.
        await("icon saved", icons::isFinishing);

        // The rows: title, icon, sex, name, birthday.
        layoutTall(rows);
        click(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_item_sex_woman));
        layoutTall(rows);
        ((android.widget.EditText) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.et_item_content)).setText("Leo");
        clickText(rows.findViewHolderForAdapterPosition(4).itemView, info.getString(R.string.child_birthday));
        Dialog dates = ShadowDialog.getLatestDialog();
        click(dates.findViewById(R.id.btn_positive));
        View next = info.findViewById(R.id.tv_confirm);
        await("next enabled", next::isEnabled);
        click(next);
        // Saving goes on to the interests screen, so this returns only after the save has gone
        // through.
        flow.awaitStarted(EditChildAndInterestActivity.class);

        JsonObject stored = null;
        // The loop keeps the last entry whose child_id matches. If none matches, stored stays null
        // and the next line throws.
        for (com.google.gson.JsonElement child : flow.server.family(familyId).getAsJsonArray("child_list")) {
            if (childId.equals(child.getAsJsonObject().get("child_id").getAsString())) {
                stored = child.getAsJsonObject();
            }
        }
        assertEquals("Leo", stored.get("child_nickname").getAsString());
        // Sex is stored as the string from Sex.Woman.ordinalString(), not as its name.
        assertEquals(Sex.Woman.ordinalString(), stored.get("child_sex").getAsString());
        // A built-in face is sent as its type (1, system) and index (from 1).
        assertEquals("icon://1/3", stored.get("child_icon_url").getAsString());
        // The expected birthday is today's date in yyyy-MM-dd, in Locale.US and the JVM's default
        // time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()),
                stored.get("child_birthday").getAsString());
    }

    /**
     * A second reading robot bound in the same family → its child's info: girl, "Mia", a birthday →
     * next: the first robot's child keeps its own name in the app's family.
     */
    @Test
    public void secondChildInfoLeavesTheFirstChild() throws Exception {
        MainActivity main = flow.homeWithDevice("13828600032", "1216");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String firstChild = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId();
        // A second device of the same product, bound into the current family under the nickname
        // "Robot2".
        String second = flow.server.makeDevice("1216");
        flow.bindByCode(main, second, "Robot2");
        // The second robot has to become current so that ChildInfoActivity edits its child and not
        // the first.
        await("second robot current", () -> second.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        ChildInfoActivity info = flow.open(ChildInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.recycler_view);
        await("rows shown", () -> rows.getAdapter() != null);
        layoutTall(rows);
        click(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_item_sex_woman));
        layoutTall(rows);
        ((android.widget.EditText) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.et_item_content)).setText("Mia");
        clickText(rows.findViewHolderForAdapterPosition(4).itemView, info.getString(R.string.child_birthday));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        View next = info.findViewById(R.id.tv_confirm);
        await("next enabled", next::isEnabled);
        click(next);
        flow.awaitStarted(EditChildAndInterestActivity.class);

        java.util.List<com.telbetia.sr.mobile.controller.family.FamilyChild> children =
                AppManager.getInstance().getFamilyController().findFamilyById(familyId).getChildren();
        // The family holds one child per bound robot.
        assertEquals(2, children.size());
        for (com.telbetia.sr.mobile.controller.family.FamilyChild child : children) {
            // The first robot's child must keep the group name "Robot" while the second's becomes
            // "Mia"; a mix-up either way fails.
            assertEquals(child.getChildId().equals(firstChild) ? "Robot" : "Mia", child.getGroupName());
        }
    }
}
