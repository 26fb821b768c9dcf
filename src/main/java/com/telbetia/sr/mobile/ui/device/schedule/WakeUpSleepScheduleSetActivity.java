/*
 * Edits one schedule in a list of weekly wake-up or sleep call schedules. The launching Intent
 * supplies the list and the index of the entry to edit. onCreate reads the extras and, only when
 * the list, the index and the stored time are usable, builds the repeat-day picker and then the
 * RecyclerView. The RecyclerView shows a time picker row, a repeat-days row and, for existing
 * schedules, a delete row; these rows edit two pieces of shared state, selectedTime and the
 * weekday bits of scheduleList.get(index). Confirm and delete both hand a whole schedule list to
 * the device controller, and a result code of zero closes the screen with RESULT_OK.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.WeekSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialogMultiSelectAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.ModifyTimeViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WakeUpSleepScheduleSetActivity extends BaseActivity {
    /**
     * Chooses the toolbar title and the hour range of the time wheel (6 to 9 versus 19 to 23), and
     * is passed to the controller on save and delete.
     */
    private boolean isWakeUp;
    private ArrayList<WeekSchedule> scheduleList;
    private BottomListDialog repeatDialog;
    private BottomListDialogMultiSelectAdapter repeatAdapter;
    /**
     * Position in scheduleList of the schedule being edited; every read and write of days or time
     * goes through scheduleList.get(index).
     */
    private int index;
    /**
     * When true the list has no delete row, so getItemCount returns two instead of three.
     */
    private boolean isNewSchedule;
    /**
     * Holds the hour and minute chosen on the wheels; it is written into the schedule as
     * "HH:mm:ss" only in saveSchedule.
     */
    private Date selectedTime;

    private Adapter adapter;

    /**
     * These localized day names double as the values the repeat picker hands back, so
     * onRepeatSelected and showRepeatDialog match days by these exact strings.
     */
    private String sundayText;
    private String mondayText;
    private String tuesdayText;
    private String wednesdayText;
    private String thursdayText;
    private String fridayText;
    private String saturdayText;

    /**
     * Builds the seven-day repeat picker: dataList always holds every day with Sunday first, while
     * canSelectDayList keeps only the days that no other schedule in the list uses.
     */
    private void initRepeatData() {
        sundayText = getString(R.string.sunday);
        mondayText = getString(R.string.monday);
        tuesdayText = getString(R.string.tuesday);
        wednesdayText = getString(R.string.wednesday);
        thursdayText = getString(R.string.thursday);
        fridayText = getString(R.string.friday);
        saturdayText = getString(R.string.saturday);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(sundayText);
        dataList.add(mondayText);
        dataList.add(tuesdayText);
        dataList.add(wednesdayText);
        dataList.add(thursdayText);
        dataList.add(fridayText);
        dataList.add(saturdayText);
        ArrayList<String> canSelectDayList = new ArrayList<>();
        canSelectDayList.add(sundayText);
        canSelectDayList.add(mondayText);
        canSelectDayList.add(tuesdayText);
        canSelectDayList.add(wednesdayText);
        canSelectDayList.add(thursdayText);
        canSelectDayList.add(fridayText);
        canSelectDayList.add(saturdayText);
        // Days already taken by the other schedules cannot be selected
        if (scheduleList != null) {
            // Example: if the schedule at position 0 has Monday and Tuesday (bits 2 and 4) and
            // index is 1, Monday and Tuesday are removed and five days stay selectable, so through
            // this screen a weekday can belong to only one schedule.
            for (int i = 0; i < scheduleList.size(); ++i) {
                if (i != index) {
                    WeekSchedule tmp = scheduleList.get(i);
                    // Weekday bits are 1 Sunday, 2 Monday, 4 Tuesday, 8 Wednesday, 16 Thursday, 32
                    // Friday and 64 Saturday; onRepeatSelected, showRepeatDialog and the repeat
                    // row use the same mapping.
                    if (tmp.hasWeekday(1)) {
                        canSelectDayList.remove(sundayText);
                    }
                    if (tmp.hasWeekday(2)) {
                        canSelectDayList.remove(mondayText);
                    }
                    if (tmp.hasWeekday(4)) {
                        canSelectDayList.remove(tuesdayText);
                    }
                    if (tmp.hasWeekday(8)) {
                        canSelectDayList.remove(wednesdayText);
                    }
                    if (tmp.hasWeekday(16)) {
                        canSelectDayList.remove(thursdayText);
                    }
                    if (tmp.hasWeekday(32)) {
                        canSelectDayList.remove(fridayText);
                    }
                    if (tmp.hasWeekday(64)) {
                        canSelectDayList.remove(saturdayText);
                    }
                }
            }
        }
        // A restored BottomListDialog attaches before repeatAdapter exists, so it is given this
        // adapter below once it is built.
        repeatDialog = new BottomListDialog.Builder().build();
        // The picker reports its selection to onRepeatSelected, which rewrites the day bits of the
        // edited schedule.
        repeatAdapter = new BottomListDialogMultiSelectAdapter(
            repeatDialog,
            getString(R.string.repeat),
            dataList,
            canSelectDayList,
            this::onRepeatSelected);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomListDialog) {
                ((BottomListDialog) fragment).setAdapter(repeatAdapter);
            }
        }
    }

    /**
     * Runs after initRepeatData, so that a tap on the repeat row finds repeatAdapter and
     * repeatDialog already built.
     */
    private void initViews() {
        if (isWakeUp) {
            setToolbarTitleRes(R.string.wake_up_call_schedule);
        } else {
            setToolbarTitleRes(R.string.sleep_call_schedule);
        }
        // The toolbar confirm action is the only path to saveSchedule.
        setToolbarEndAction(this::onConfirmClicked, R.string.confirm);

        RecyclerView rv_detail = findViewById(R.id.rv_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_detail.setLayoutManager(layoutManager);
        Decoration decoration = new Decoration(this);
        rv_detail.addItemDecoration(decoration);

        adapter = new Adapter();
        rv_detail.setAdapter(adapter);
    }

    /**
     * Sets or clears each of the seven bits, so afterwards the schedule holds exactly the picked
     * days; picking Monday and Friday sets bits 2 and 32 and clears the other five.
     */
    private void onRepeatSelected(ArrayList<String> selectedData) {
        if (selectedData.contains(sundayText)) {
            scheduleList.get(index).addWeekday(1);
        } else {
            scheduleList.get(index).removeWeekday(1);
        }
        if (selectedData.contains(mondayText)) {
            scheduleList.get(index).addWeekday(2);
        } else {
            scheduleList.get(index).removeWeekday(2);
        }
        if (selectedData.contains(tuesdayText)) {
            scheduleList.get(index).addWeekday(4);
        } else {
            scheduleList.get(index).removeWeekday(4);
        }
        if (selectedData.contains(wednesdayText)) {
            scheduleList.get(index).addWeekday(8);
        } else {
            scheduleList.get(index).removeWeekday(8);
        }
        if (selectedData.contains(thursdayText)) {
            scheduleList.get(index).addWeekday(16);
        } else {
            scheduleList.get(index).removeWeekday(16);
        }
        if (selectedData.contains(fridayText)) {
            scheduleList.get(index).addWeekday(32);
        } else {
            scheduleList.get(index).removeWeekday(32);
        }
        if (selectedData.contains(saturdayText)) {
            scheduleList.get(index).addWeekday(64);
        } else {
            scheduleList.get(index).removeWeekday(64);
        }
        // Position 1 is the repeat row; rebinding it refreshes its summary text.
        adapter.notifyItemChanged(1);
    }

    private void onConfirmClicked(View view) {
        saveSchedule();
    }

    /**
     * Deletion works by sending the list without the edited entry, not by a separate delete call.
     */
    private void deleteSchedule() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Shows the loading indicator while the request state is Getting; once the request
                // is finished it hides the indicator and checks the result.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // The request's retryCount is read as the result code: zero closes the screen
                    // with RESULT_OK, and any other value is passed to a hint dialog.
                    int errorCode = request.retryCount;
                    if (errorCode == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(WakeUpSleepScheduleSetActivity.this, errorCode);
                    }
                }
            }
        });
        // Works on a copy, so scheduleList stays unchanged on this screen if the request fails.
        ArrayList<WeekSchedule> deleteList = new ArrayList<>(scheduleList);
        deleteList.remove(index);
        AppManager.getInstance().getDeviceController()
            .setWakeUpSleepSchedules(request, deleteList, isWakeUp);
    }

    /**
     * Refuses to save a schedule with no days; otherwise it writes the chosen time into the entry
     * and sends the whole list.
     */
    private void saveSchedule() {
        WeekSchedule weekSchedule = scheduleList.get(index);
        if (weekSchedule.isNoDay()) {
            DialogUtil.showMessage(this, getString(R.string.please_select_repeat_days));
            return;
        }
        // The time is written into the list entry before the request starts, so the entry keeps
        // the new time even if the request fails; for example 7:30 is stored as "07:30:00".
        weekSchedule.setTime(DateUtils.format(selectedTime, "HH:mm:ss"));
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int errorCode = request.retryCount;
                    if (errorCode == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(WakeUpSleepScheduleSetActivity.this, errorCode);
                    }
                }
            }
        });
        // Unlike deleteSchedule, this sends scheduleList itself, including the edited entry.
        AppManager.getInstance().getDeviceController()
            .setWakeUpSleepSchedules(request, scheduleList, isWakeUp);
    }

    /**
     * Preselects in the picker the days the schedule already has, reading the same bit-to-day
     * mapping in reverse.
     */
    private void showRepeatDialog() {
        ArrayList<String> selectedRepeatList = new ArrayList<>();
        WeekSchedule weekSchedule = scheduleList.get(index);
        if (weekSchedule.hasWeekday(1)) {
            selectedRepeatList.add(sundayText);
        }
        if (weekSchedule.hasWeekday(2)) {
            selectedRepeatList.add(mondayText);
        }
        if (weekSchedule.hasWeekday(4)) {
            selectedRepeatList.add(tuesdayText);
        }
        if (weekSchedule.hasWeekday(8)) {
            selectedRepeatList.add(wednesdayText);
        }
        if (weekSchedule.hasWeekday(16)) {
            selectedRepeatList.add(thursdayText);
        }
        if (weekSchedule.hasWeekday(32)) {
            selectedRepeatList.add(fridayText);
        }
        if (weekSchedule.hasWeekday(64)) {
            selectedRepeatList.add(saturdayText);
        }
        repeatAdapter.setSelectedItems(selectedRepeatList);
        // showIfNotShown keeps repeated taps from stacking a second copy of the dialog.
        repeatDialog.showIfNotShown(getSupportFragmentManager());
    }

    /**
     * After recreation the FragmentManager restores the dialog without its adapter, so the adapter
     * is attached again in initRepeatData once it exists.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BottomListDialog) {
            ((BottomListDialog) fragment).setAdapter(repeatAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wake_up_sleep_schedule_set);

        // The "boolean" extra defaults to true, so a missing flag opens the wake-up variant; a
        // missing index defaults to 0.
        isWakeUp = getIntent().getBooleanExtra("boolean", true);
        scheduleList = getIntent().getParcelableArrayListExtra("INTENT_KEY_SCHEDULE_INFO_LIST");
        index = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        isNewSchedule = getIntent().getBooleanExtra("INTENT_KEY_IS_NEW_SCHEDULE", false);
        // The stored time string must parse with the "HH:mm:ss" pattern, or selectedTime stays
        // null and the guard below skips all setup.
        selectedTime = DateUtils.parseDate(scheduleList.get(index).getTime(), "HH:mm:ss");

        // Pickers, toolbar and rows are set up only for a list, an in-range index and a parsed
        // time; otherwise the layout shows without them.
        if (scheduleList != null && index < scheduleList.size() && index >= 0 && selectedTime != null) {
            initRepeatData();
            initViews();

            onSkinChanged();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    /**
     * Maps fixed positions to rows: 0 is the time wheels, 1 is the repeat summary and 2 is delete,
     * which exists only for schedules that are not new.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int VIEW_TYPE_MODIFY_TIME = 0;
        private static final int VIEW_TYPE_INFO = 1;
        private static final int VIEW_TYPE_OPERATION = 2;

        private void onInfoClicked(View view) {
            showRepeatDialog();
        }

        /**
         * Dismisses the confirm dialog before starting the delete request.
         */
        private void onDeleteConfirmed(DialogInterface dialog, int which) {
            dialog.dismiss();
            deleteSchedule();
        }

        private static void onDeleteCancelled(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        private void showDeleteDialog(NegativeOpViewHolder holder, View view) {
            ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(holder.itemView.getContext());
            // The message inserts the word for delete into the confirm template string.
            builder.setMessage(getString(R.string.confirm_do_something, getString(R.string.delete)))
                .setPositiveButtonRes(R.string.confirm, this::onDeleteConfirmed)
                .setNegativeButtonRes(R.string.cancel, Adapter::onDeleteCancelled)
                .show();
        }

        /**
         * Wheel indexes start at the holder's minimum hour; if getMinHour() returns 6, index 2
         * gives hour 8.
         */
        private void onHourChanged(ModifyTimeViewHolder holder, WheelView wheelView, int i_old,
            int i_new) {
            int hour = i_new + holder.getMinHour();
            selectedTime.setHours(hour);
        }

        /**
         * The minute wheel index is the minute itself, with no offset.
         */
        private void onMinuteChanged(WheelView wheelView, int i_old, int i_new) {
            selectedTime.setMinutes(i_new);
        }

        @Override
        public int getItemCount() {
            if (isNewSchedule) {
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * Any position above 2 throws, so row count and positions must change together.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return VIEW_TYPE_MODIFY_TIME;
                case 1:
                    return VIEW_TYPE_INFO;
                case 2:
                    return VIEW_TYPE_OPERATION;
                default:
                    throw new AssertionError();
            }
        }

        /**
         * updateSkin runs first for every row, before its content is filled in.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder,
            int position) {
            holder.updateSkin();
            if (holder instanceof ModifyTimeViewHolder) {
                ModifyTimeViewHolder modifyTimeViewHolder = (ModifyTimeViewHolder) holder;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedTime);
                // The reverse of onHourChanged: hour 7 with a minimum hour of 6 selects wheel
                // index 1.
                modifyTimeViewHolder.hourWheel.setCurrentItem(
                    calendar.get(Calendar.HOUR_OF_DAY) - modifyTimeViewHolder.getMinHour());
                modifyTimeViewHolder.minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                infoViewHolder.titleText.setText(R.string.repeat);
                StringBuilder repeatText = new StringBuilder();
                // Every day takes precedence over the workday label, and only when neither fits
                // are the single days listed, Sunday first.
                if (scheduleList.get(index).isEveryDay()) {
                    repeatText.append(getString(R.string.everyday));
                } else if (scheduleList.get(index).isWorkday()) {
                    repeatText.append(getString(R.string.monday_to_friday));
                } else {
                    if (scheduleList.get(index).hasWeekday(1)) {
                        repeatText.append(getString(R.string.sunday));
                    }
                    if (scheduleList.get(index).hasWeekday(2)) {
                        // A separator goes before every day except the first one added; Sunday and
                        // Wednesday give Sunday, the pause mark, Wednesday.
                        if (!repeatText.toString().isEmpty()) {
                            repeatText.append(getString(R.string.pause_mark));
                        }
                        repeatText.append(getString(R.string.monday));
                    }
                    if (scheduleList.get(index).hasWeekday(4)) {
                        if (!repeatText.toString().isEmpty()) {
                            repeatText.append(getString(R.string.pause_mark));
                        }
                        repeatText.append(getString(R.string.tuesday));
                    }
                    if (scheduleList.get(index).hasWeekday(8)) {
                        if (!repeatText.toString().isEmpty()) {
                            repeatText.append(getString(R.string.pause_mark));
                        }
                        repeatText.append(getString(R.string.wednesday));
                    }
                    if (scheduleList.get(index).hasWeekday(16)) {
                        if (!repeatText.toString().isEmpty()) {
                            repeatText.append(getString(R.string.pause_mark));
                        }
                        repeatText.append(getString(R.string.thursday));
                    }
                    if (scheduleList.get(index).hasWeekday(32)) {
                        if (!repeatText.toString().isEmpty()) {
                            repeatText.append(getString(R.string.pause_mark));
                        }
                        repeatText.append(getString(R.string.friday));
                    }
                    if (scheduleList.get(index).hasWeekday(64)) {
                        if (!repeatText.toString().isEmpty()) {
                            repeatText.append(getString(R.string.pause_mark));
                        }
                        repeatText.append(getString(R.string.saturday));
                    }
                }
                // An empty summary, meaning no day is set, prompts the user to select days.
                if (repeatText.length() == 0) {
                    repeatText.append(getString(R.string.plz_select));
                }
                infoViewHolder.contentText.setText(repeatText.toString());
                // A tap on the repeat row opens the day picker with the current days preselected.
                infoViewHolder.itemView.setOnClickListener(this::onInfoClicked);
            } else if (holder instanceof NegativeOpViewHolder) {
                NegativeOpViewHolder negativeOpViewHolder = (NegativeOpViewHolder) holder;
                // Only position 2 is handled; an operation row anywhere else would be left unset.
                switch (position) {
                    case 2:
                        negativeOpViewHolder.operationText.setText(R.string.delete);
                        negativeOpViewHolder.itemView.setOnClickListener(
                            view -> showDeleteDialog(negativeOpViewHolder, view));
                        break;
                }
            }
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_MODIFY_TIME: {
                    // The hour range is set when the holder is created, so each holder keeps the
                    // range of this screen's mode.
                    ModifyTimeViewHolder holder = new ModifyTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_modify_time, parent, false));
                    holder.hourWheel.addChangingListener(
                        (wheelview, i_old, i_new) ->
                            onHourChanged(holder, wheelview, i_old, i_new));
                    holder.minuteWheel.addChangingListener(this::onMinuteChanged);
                    if (isWakeUp) {
                        holder.setHourRange(6, 9);
                    } else {
                        holder.setHourRange(19, 23);
                    }
                    return holder;
                }
                // Any unknown view type also produces an info row.
                case VIEW_TYPE_INFO:
                default: {
                    InfoViewHolder holder = new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_info, parent, false));
                    holder.contentText.setMaxWidth(
                        parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_240));
                    return holder;
                }
                case VIEW_TYPE_OPERATION:
                    return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_operation, parent, false));
            }
        }
    }

    /**
     * Draws a divider line under the time and repeat rows, and a band plus a divider line for the
     * delete row.
     */
    public class Decoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private int spaceHeight;
        private Paint dividerPaint;
        private Paint spacePaint;

        // A gap is left above the item unless the previous item is an operation row
        private boolean shouldDrawDivider(View child, RecyclerView parent) {
            // In this adapter the only operation row is at position 2, after the repeat row, so
            // the delete row always gets the gap.
            int position = parent.getChildAdapterPosition(child);
            return position > 0 && parent.getAdapter() != null
                && parent.getAdapter().getItemViewType(position - 1) != Adapter.VIEW_TYPE_OPERATION;
        }

        private void setDividerColor(int color) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(color);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        private void setSpaceColor(int color) {
            spacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            spacePaint.setColor(color);
            spacePaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Reserves room for what drawVertical paints; the position is looked up through the
         * adapter field, not parent.getAdapter().
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = adapter.getItemViewType(position);
            switch (viewType) {
                case Adapter.VIEW_TYPE_MODIFY_TIME:
                case Adapter.VIEW_TYPE_INFO: {
                    // Time and repeat rows get dividerHeight of space below.
                    outRect.set(0, 0, 0, dividerHeight);
                    break;
                }
                case Adapter.VIEW_TYPE_OPERATION: {
                    if (shouldDrawDivider(view, parent)) {
                        // With a 1px divider and a 10dp space, the delete row gets 10dp plus 1px
                        // above and 1px below.
                        outRect.set(0, spaceHeight + dividerHeight, 0, dividerHeight);
                    } else {
                        outRect.set(0, 0, 0, dividerHeight);
                    }
                    break;
                }
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            drawVertical(c, parent);
        }

        /**
         * Dividers span the parent width between its left and right padding, starting at each
         * child's bottom plus its bottom margin.
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            int paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(child);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int viewType = adapter.getItemViewType(position);

                switch (viewType) {
                    case Adapter.VIEW_TYPE_MODIFY_TIME:
                    case Adapter.VIEW_TYPE_INFO: {
                        final int top = child.getBottom() + params.bottomMargin;
                        final int bottom = top + dividerHeight;
                        c.drawRect(paddingLeft, top, paddingRight, bottom, dividerPaint);
                        break;
                    }
                    case Adapter.VIEW_TYPE_OPERATION: {
                        if (shouldDrawDivider(child, parent)) {
                            final int top = child.getBottom() + params.bottomMargin;
                            final int bottom = top + spaceHeight + dividerHeight;
                            // For the delete row the spaceHeight band is painted with spacePaint,
                            // and the divider line below it with dividerPaint.
                            c.drawRect(paddingLeft, top, paddingRight, bottom - dividerHeight, spacePaint);
                            c.drawRect(paddingLeft, bottom - dividerHeight, paddingRight, bottom,
                                dividerPaint);
                        } else {
                            final int top = child.getBottom() + params.bottomMargin;
                            final int bottom = top + dividerHeight;
                            c.drawRect(paddingLeft, top, paddingRight, bottom, dividerPaint);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Reads the divider and space sizes and builds both paints; the space colour comes from
         * the transparent colour resource.
         */
        private Decoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
            setDividerColor(context.getResources().getColor(R.color.divider));
            spaceHeight = context.getResources().getDimensionPixelSize(R.dimen.size_10);
            setSpaceColor(context.getResources().getColor(R.color.transparent));
        }
    }
}
