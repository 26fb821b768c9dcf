/*
 * Walks the after-sales repair flow screen by screen under Robolectric. Each test signs in with a
 * bound device, goes Mine → After sales → repair records, starts a request for the robot and lands
 * on RepairRequestActivity. Text fields are filled through the shared InputContentActivity, whose
 * result is handed back to the starting screen with AppFlow.returnResult. The region picker is
 * driven the same way, one level per tap. The first test fills every field, submits, confirms and
 * expects the order in the records list. The other two check that an address typed before the
 * region pick survives it, and that multi-line text comes back whole.
 */
package com.telbetia.sr.mobile.ui.setting;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.AfterSalesActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.setting.repair.DeviceProblemSelectActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairContactDetailActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairRecordListActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairRequestActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairRequestConfirmActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairRequestResultActivity;
import com.telbetia.sr.mobile.ui.setting.repair.SelectCustomServiceOrRepairActivity;
import com.telbetia.sr.mobile.ui.setting.repair.SelectRepairDeviceActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputAddressRegionActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine → After sales → After sales repair → Request repair: a repair of the bound device is submitted and listed. */
@RunWith(RobolectricTestRunner.class)
public class RepairRequestTest {
    /**
     * Created in start and closed in stop; every helper opens screens through it.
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
     * Searches the activity's whole decor view rather than one container, so the text counts
     * wherever it is on that screen.
     */
    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Types the text on the input screen that the starter opened, and hands it back. */
    private void input(Activity starter, String text) throws Exception {
        // flow.open takes the input screen the starter has just launched, so the click that opens
        // it must come right before this call.
        InputContentActivity input = flow.open(InputContentActivity.class);
        AppFlow.type(input, R.id.et_content, text);
        // The toolbar's end button saves the text. returnResult then delivers the input screen's
        // result to the starter, as the system would on finish.
        click(input.findViewById(R.id.tv_toolbar_end));
        AppFlow.returnResult(input, starter);
    }

    private RepairRecordListActivity openRecords(String phone) throws Exception {
        // Each step waits for its entry to show before tapping, because the screens fill in after
        // their data loads.
        MainActivity main = flow.homeWithDevice(phone, "1201");
        await("after sales on Mine", () -> shows(main, "After sales"));
        clickText(main, "After sales");
        AfterSalesActivity afterSales = flow.open(AfterSalesActivity.class);
        await("repair entry", () -> shows(afterSales, afterSales.getString(R.string.after_sales_repair)));
        clickText(afterSales, afterSales.getString(R.string.after_sales_repair));
        return flow.open(RepairRecordListActivity.class);
    }

    /** From the repair records: a new request for the bound robot, as a repair. */
    private RepairRequestActivity openRequest(String phone) throws Exception {
        RepairRecordListActivity records = openRecords(phone);
        click(records.findViewById(R.id.tv_request_repair));
        SelectRepairDeviceActivity devices = flow.open(SelectRepairDeviceActivity.class);
        // The bound device is offered by its name, and waiting for it covers the device list
        // loading.
        await("the device offered", () -> shows(devices, "Robot"));
        clickText(devices, "Robot");
        SelectCustomServiceOrRepairActivity service = flow.open(SelectCustomServiceOrRepairActivity.class);
        // The request button must be both shown and clickable before the tap; the label ties that
        // state to the service types having loaded.
        await("service types loaded", () -> service.findViewById(R.id.tv_request_repair).isShown()
                && service.findViewById(R.id.tv_request_repair).isClickable());
        click(service.findViewById(R.id.tv_request_repair));
        return flow.open(RepairRequestActivity.class);
    }

    @Test
    public void aRepairIsSubmittedForTheBoundDeviceAndListed() throws Exception {
        RepairRequestActivity request = openRequest("13839000301");

        // The sender: name, phone, region to the street, the address.
        clickText(request, request.getString(R.string.repair_sender));
        RepairContactDetailActivity sender = flow.open(RepairContactDetailActivity.class);
        // Each row opens the input screen; input() types into it and returns the text to the
        // sender screen.
        click(sender.findViewById(R.id.ll_name));
        input(sender, "Li Lei");
        click(sender.findViewById(R.id.ll_phone));
        input(sender, "13839000301");
        click(sender.findViewById(R.id.ll_region));
        InputAddressRegionActivity region = flow.open(InputAddressRegionActivity.class);
        // The region is picked one level at a time: province, city, district, street. Each level
        // is awaited because its list loads only after the previous tap.
        for (String name : new String[]{"Beijing", "Beijing City", "Haidian", "Zhongguancun"}) {
            await(name, () -> shows(region, name));
            clickText(region, name);
        }
        // The picked region goes back to the sender screen before the address is typed there.
        AppFlow.returnResult(region, sender);
        AppFlow.type(sender, R.id.et_address, "No. 1 Garden Road");
        // Saving the sender finishes its screen, and its result is handed to the request screen.
        click(sender.findViewById(R.id.tv_toolbar_end));
        AppFlow.returnResult(sender, request);

        // The receiver is the sender.
        RecyclerView rows = request.findViewById(R.id.rv_repair);
        // Rows are matched by the holder's simple class name, and only children currently laid out
        // are visited. If that class is renamed, the loop taps nothing and the receiver stays
        // unset.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)).getClass().getSimpleName().equals("CheckViewHolder")) {
                click(rows.getChildAt(i));
            }
        }
        clickText(request, request.getString(R.string.plz_choose_purchase_channel));
        // The purchase channel is chosen in a dialog, by its text.
        clickInDialog("Online shop");
        clickText(request, request.getString(R.string.device_color));
        input(request, "Blue");
        clickText(request, request.getString(R.string.problem_type));
        DeviceProblemSelectActivity problem = flow.open(DeviceProblemSelectActivity.class);
        // The problem list loads before a row can be tapped. The string is the row's text exactly
        // as the app shows it, and the same literal is used for the click.
        await("problems", () -> shows(problem, "\u65e0\u6cd5\u5f00\u673a"));
        clickText(problem, "\u65e0\u6cd5\u5f00\u673a");
        AppFlow.returnResult(problem, request);
        clickText(request, request.getString(R.string.problem_description));
        input(request, "It does not start");

        // Commit leads to a confirm screen, and only its confirm button submits the order.
        click(request.findViewById(R.id.tv_commit));
        RepairRequestConfirmActivity confirm = flow.open(RepairRequestConfirmActivity.class);
        click(confirm.findViewById(R.id.tv_confirm));
        RepairRequestResultActivity result = flow.open(RepairRequestResultActivity.class);
        // The complete button shows on the result screen once the submit has gone through, so
        // waiting for it marks the submit's end.
        await("submitted", () -> result.findViewById(R.id.tv_complete).isShown());
        click(result.findViewById(R.id.tv_complete));
        RepairRecordListActivity listed = flow.open(RepairRecordListActivity.class);
        // Completing lands on a fresh records list, where the new order shows with Submitted as
        // its state.
        await("the order listed", () -> shows(listed, "Submitted"));
    }

    /** The sender's address typed before the region is picked stays in its box after the pick. */
    @Test
    public void theAddressTypedBeforeTheRegionIsKept() throws Exception {
        RepairRequestActivity request = openRequest("13839000302");
        clickText(request, request.getString(R.string.repair_sender));
        RepairContactDetailActivity sender = flow.open(RepairContactDetailActivity.class);
        // The address is typed first and the region picked after it, the order whose effect on the
        // box this test checks.
        AppFlow.type(sender, R.id.et_address, "No. 1 Garden Road");
        click(sender.findViewById(R.id.ll_region));
        InputAddressRegionActivity region = flow.open(InputAddressRegionActivity.class);
        for (String name : new String[]{"Beijing", "Beijing City", "Haidian", "Zhongguancun"}) {
            await(name, () -> shows(region, name));
            clickText(region, name);
        }
        AppFlow.returnResult(region, sender);
        // Read straight from the address box after the region result has come back; any reset of
        // the box by the pick shows up here.
        org.junit.Assert.assertEquals("No. 1 Garden Road",
                ((android.widget.TextView) sender.findViewById(R.id.et_address)).getText().toString());
    }

    /** A problem description typed on several lines is taken back to the request. */
    @Test
    public void aDescriptionOnSeveralLinesIsTaken() throws Exception {
        RepairRequestActivity request = openRequest("13839000303");
        clickText(request, request.getString(R.string.problem_description));
        // Two lines joined by a newline, which must survive the trip through the input screen.
        String text = "It does not start.\nThe light stays off.";
        InputContentActivity input = flow.open(InputContentActivity.class);
        AppFlow.type(input, R.id.et_content, text);
        click(input.findViewById(R.id.tv_toolbar_end));
        // Checked before the hand-back: a save that left the input screen open would return no
        // result to the request.
        org.junit.Assert.assertTrue("the description taken", input.isFinishing());
        AppFlow.returnResult(input, request);
        // The whole text, newline included, must show as one match on the request screen.
        await("the description shown", () -> shows(request, text));
    }
}
