package com.telbetia.sr.mobile.ui.device.schedule;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static org.robolectric.Shadows.shadowOf;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomTimeSelectDialog;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/** The device's alarms and wish schedules, from the device page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScheduleTest {
    /**
     * Created fresh before each test and closed after it, so each test starts from its own server
     * and app state.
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

    /** "Alarm clock" → add → Confirm: the device keeps the new alarm and the list shows it. */
    @Test
    public void aNewAlarmIsListed() throws Exception {
        addAlarm("13826000101");
    }

    /** A listed alarm → repeat cycle "Repeat" (weekly) → Confirm; then → Delete → confirm: the device follows. */
    @Test
    public void anAlarmRepeatsWeeklyThenIsDeleted() throws Exception {
        DeviceScheduleV2Activity alarms = addAlarm("13826000103");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        RecyclerView list = alarms.findViewById(R.id.rv_schedule);
        // The edit form for the first listed alarm; its detail rows need a layout pass before
        // their view holders exist.
        DeviceScheduleSetActivity edit = openRow(list, 0, DeviceScheduleSetActivity.class);
        RecyclerView rows = edit.findViewById(R.id.rv_schedule_detail);
        layout(rows);
        // Row 1 of the detail list is the one that opens the repeat cycle page.
        AppFlow.click(rows.findViewHolderForAdapterPosition(1).itemView);
        // Gets the intent the edit form started so the cycle page can be built from it and its
        // result returned against it.
        Intent asked = flow.awaitStarted(DeviceScheduleSetRepeatCycleActivity.class);
        DeviceScheduleSetRepeatCycleActivity cycle = Robolectric.buildActivity(DeviceScheduleSetRepeatCycleActivity.class, asked).setup().get();
        // the "Repeat" page (weekly) of the cycle's pager
        ((ViewPager) cycle.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        click(cycle.findViewById(R.id.tv_toolbar_end));
        assertTrue(cycle.isFinishing());
        // Hands the cycle page's result code and intent back to the edit form as the result of the
        // intent it started, since the two screens were built apart.
        shadowOf(edit).receiveResult(asked, shadowOf(cycle).getResultCode(), shadowOf(cycle).getResultIntent());
        click(edit.findViewById(R.id.tv_toolbar_end));
        await("edit closed", edit::isFinishing);
        // The first stored entry must now carry repeat_type 1.
        assertEquals(1, DeviceFunctions.stateOf(flow.server, deviceId, "401").getAsJsonArray().get(0)
                .getAsJsonObject().get("repeat_type").getAsInt());

        DeviceScheduleSetActivity again = openRow(list, 0, DeviceScheduleSetActivity.class);
        RecyclerView againRows = again.findViewById(R.id.rv_schedule_detail);
        // The delete row is the last one in the detail list, so its index is the adapter count
        // minus one.
        AppFlow.click(AppFlow.row(againRows, againRows.getAdapter().getItemCount() - 1));
        idle();
        // Delete asks first, and only the dialog's Confirm sends it.
        clickInDialog(again.getString(R.string.confirm));
        await("edit closed", again::isFinishing);
        // The list is the one from the first screen, so this also checks that it refreshes after
        // the edit form closes.
        await("alarm gone", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, DeviceFunctions.stateOf(flow.server, deviceId, "401").getAsJsonArray().size());
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition gives null for rows that
     * were never laid out, then taps the row and returns the screen it opens.
     */
    private <T extends android.app.Activity> T openRow(RecyclerView list, int position, Class<T> screen) throws Exception {
        layout(list);
        AppFlow.click(list.findViewHolderForAdapterPosition(position).itemView);
        return flow.open(screen);
    }

    /**
     * New alarm: a finger drags the hour wheel up by two rows, the screen draws again → Confirm: the
     * device keeps the turned hour.
     */
    @Test
    public void aTurnedHourIsSaved() throws Exception {
        // Holds the expected hour and minute, written from inside the lambda and read after
        // addAlarm returns.
        int[] chosen = new int[2];
        DeviceScheduleV2Activity alarms = addAlarm("13826000104", form -> {
            WheelView hours = form.findViewById(R.id.wv_hour);
            drawWindow(form);
            // Two rows up should add two hours, wrapping past midnight, so a wheel at 23 is
            // expected to show 1.
            chosen[0] = (hours.getCurrentItem() + 2) % 24;
            // One row is the wheel's height split over its visible items, and the negative sign
            // drags upward; a 300-pixel wheel that shows 5 items gives -120 pixels.
            drag(hours, -2 * hours.getHeight() / hours.getVisibleItems());
            // The hour is read only after a draw pass that follows the drag.
            drawWindow(form);
            assertEquals(chosen[0], hours.getCurrentItem());
            chosen[1] = ((WheelView) form.findViewById(R.id.wv_minute)).getCurrentItem();
        });
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The stored time is zero-padded with seconds set to zero, so hour 7 and minute 5 are
        // expected as 07:05:00.
        assertEquals(String.format("%02d:%02d:00", chosen[0], chosen[1]), DeviceFunctions.stateOf(flow.server, deviceId, "401")
                .getAsJsonArray().get(0).getAsJsonObject().get("time").getAsString());
    }

    /** The window drawn as a frame draws it. */
    private static void drawWindow(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Layout must come first, because Bitmap.createBitmap throws on a zero width or height.
        AppFlow.layOut(root);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger's drag on the view: down at its centre, moves by dy in slow steps, up; through the window. */
    private static void drag(View view, int dy) {
        View root = view.getRootView();
        int[] at = new int[2];
        // Window coordinates are needed because the events are dispatched to the root view, not to
        // the wheel itself.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart, each covering a tenth more of dy, so the finger ends exactly dy
        // away from where it went down.
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        // The finger holds still for 300 ms before it lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // The last second of idle time runs whatever the wheel scheduled after the release, before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private DeviceScheduleV2Activity addAlarm(String phone) throws Exception {
        // A fill that does nothing, which adds an alarm with the form's default values.
        return addAlarm(phone, form -> { });
    }

    /**
     * Expects the device to have no alarms before, because it asserts exactly one entry
     * afterwards, both on screen and on the server.
     */
    private DeviceScheduleV2Activity addAlarm(String phone, Consumer<DeviceScheduleSetActivity> fill) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1136");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Alarm clock") != null);
        clickText(main, "Alarm clock");
        DeviceScheduleV2Activity alarms = flow.open(DeviceScheduleV2Activity.class);
        click(alarms.findViewById(R.id.tv_add));
        DeviceScheduleSetActivity form = flow.open(DeviceScheduleSetActivity.class);
        // Runs on the open form before Confirm, so it can change the wheels that will be saved.
        fill.accept(form);
        click(form.findViewById(R.id.tv_toolbar_end));
        await("form closed", form::isFinishing);
        RecyclerView list = alarms.findViewById(R.id.rv_schedule);
        await("alarm listed", () -> list.getAdapter().getItemCount() == 1);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Checks the server, not only the screen: the device's state must list exactly one alarm.
        assertEquals(1, DeviceFunctions.stateOf(flow.server, deviceId, "401").getAsJsonArray().size());
        return alarms;
    }

    /** Signs up with a device and opens its page's "Wish schedule". */
    private DeviceWishScheduleActivity wishSchedule(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1201");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Wish schedule") != null);
        clickText(main, "Wish schedule");
        return flow.open(DeviceWishScheduleActivity.class);
    }

    /** "Wish schedule" → add → a content → Confirm: the device keeps it and the list shows it. */
    @Test
    public void aNewWishScheduleIsListed() throws Exception {
        DeviceWishScheduleActivity wishes = wishSchedule("13826000102");
        click(wishes.findViewById(R.id.btn_add_schedule));
        DeviceWishScheduleSetActivity form = flow.open(DeviceWishScheduleSetActivity.class);
        RecyclerView rows = form.findViewById(R.id.rv_schedule_detail);
        // The content field is inside a recycler row and only exists after layout.
        layout(rows);
        EditText content = rows.findViewById(R.id.et_content);
        content.setText("Read a book");
        click(form.findViewById(R.id.tv_toolbar_end));
        await("form closed", form::isFinishing);
        RecyclerView list = wishes.findViewById(R.id.rv_schedule);
        await("wish listed", () -> list.getAdapter().getItemCount() == 1);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Matches the stored state's JSON text, not a specific field.
        assertTrue(DeviceFunctions.stateOf(flow.server, deviceId, "401").toString().contains("Read a book"));
    }

    /** Wish form → Time → another hour on the wheel → Confirm: the time row shows the picked time. */
    @Test
    public void aPickedWishTimeIsShown() throws Exception {
        DeviceWishScheduleActivity wishes = wishSchedule("13826000105");
        click(wishes.findViewById(R.id.btn_add_schedule));
        DeviceWishScheduleSetActivity form = flow.open(DeviceWishScheduleSetActivity.class);
        RecyclerView rows = form.findViewById(R.id.rv_schedule_detail);
        // Row 3 of the wish form is the Time row, and tapping it shows the bottom time picker.
        click(AppFlow.row(rows, 3));
        // The picker is found among the form's fragments; get() throws if no
        // BottomTimeSelectDialog is shown.
        View picker = form.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomTimeSelectDialog).findFirst().get().getView();
        WheelView hours = picker.findViewById(R.id.wv_hour);
        WheelView minutes = picker.findViewById(R.id.wv_minute);
        // Wraps by the adapter's own item count rather than by 24.
        hours.setCurrentItem((hours.getCurrentItem() + 2) % hours.getViewAdapter().getItemsCount());
        // Built from the adapters' item texts, parsed as numbers and zero-padded, so items 9 and 5
        // are expected as 09:05.
        String picked = String.format("%02d:%02d",
                Integer.parseInt(hours.getViewAdapter().getItemText(hours.getCurrentItem()).toString()),
                Integer.parseInt(minutes.getViewAdapter().getItemText(minutes.getCurrentItem()).toString()));
        click(picker.findViewById(R.id.tv_confirm));
        // The time row is looked up again on each poll, because the row view may be rebound after
        // the picker confirms.
        await("picked time shown", () -> picked.equals(
                ((TextView) AppFlow.row(rows, 3).findViewById(R.id.tv_item_content)).getText().toString()));
    }

    private static void layout(View view) {
        AppFlow.layOut(view);
    }
}
