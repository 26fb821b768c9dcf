/*
 * Edits one alarm inside a device's schedule list. The list, the alarm's index and a new-alarm
 * flag arrive as intent extras, and the stored time is parsed into alarmTime. The adapter builds
 * rows for the time wheels, the repeat cycle, an optional skip-holiday switch, the reminder text
 * and, when editing, delete. Wheel and switch changes write straight into alarmTime or the
 * ScheduleInfo; repeat and text are edited in child activities whose results return through
 * onActivityResult. Confirm validates and sends the whole list, delete sends a copy without this
 * alarm, and either finishes with RESULT_OK once the request succeeds.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.ModifyTimeViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SwitchViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DeviceScheduleSetActivity extends BaseActivity {
    /**
     * Whole schedule list from the caller; a save sends all of it, so edits to the entry at
     * scheduleIndex are made in place.
     */
    private ArrayList<ScheduleInfo> scheduleList;
    /**
     * Position of the alarm being edited; onCreate goes on only when 0 <= index < size.
     */
    private int scheduleIndex;
    /**
     * True for an alarm the caller has just added; it picks the toolbar title and leaves out the
     * delete row.
     */
    private boolean isNewSchedule = false;
    /**
     * Working alarm time, kept apart from the ScheduleInfo until saveSchedule writes it back as
     * HH:mm:ss; only its hour and minute are read or changed here.
     */
    private Date alarmTime;
    private Adapter adapter;
    private DeviceScheduleSetDecoration itemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_schedule_set);

        // All three extras are read before any check; a missing list or an out-of-range index ends
        // onCreate before the views are set up.
        scheduleList = getIntent().getParcelableArrayListExtra("INTENT_KEY_SCHEDULE_INFO_LIST");
        scheduleIndex = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        isNewSchedule = getIntent().getBooleanExtra("INTENT_KEY_IS_NEW_SCHEDULE", false);

        if (scheduleList == null || scheduleIndex >= scheduleList.size() || scheduleIndex < 0) {
            return;
        }

        // If parsing the stored time yields null, onCreate stops here too, so the wheels never
        // bind to a missing time.
        alarmTime = DateUtils.parseDate(scheduleList.get(scheduleIndex).getTime(), "HH:mm:ss");
        if (alarmTime == null) {
            return;
        }

        // initViews must run before onSkinChanged, which uses the adapter and itemDecoration that
        // initViews creates.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reloads the themed background, rebinds every row so each holder's updateSkin runs, and
        // rebuilds the divider paint from the current theme colour.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        adapter.notifyDataSetChanged();
        itemDecoration.applyTheme(this);
    }

    private void initViews() {
        if (isNewSchedule) {
            setToolbarTitleRes(R.string.new_alarm);
        } else {
            setToolbarTitleRes(R.string.edit_alarm);
        }
        // The toolbar's confirm action is the only path to saveSchedule.
        setToolbarEndAction(this::onConfirmClicked, R.string.confirm);
        final RecyclerView rvDeviceVolumeSet = findViewById(R.id.rv_schedule_detail);
        rvDeviceVolumeSet.setLayoutManager(new LinearLayoutManager(this));
        itemDecoration = new DeviceScheduleSetDecoration(this);
        rvDeviceVolumeSet.addItemDecoration(itemDecoration);
        adapter = new Adapter();
        rvDeviceVolumeSet.setAdapter(adapter);
    }

    private void onConfirmClicked(View view) {
        saveSchedule();
    }

    /**
     * Rows of the alarm editor; each position's row kind is held in itemTypes, so positions shift
     * when optional rows are present.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        static final int TYPE_MODIFY_TIME = 0;
        static final int TYPE_REPEAT_INFO = 1;
        static final int TYPE_SWITCH = 2;
        static final int TYPE_CONTENT = 3;
        static final int TYPE_DELETE = 4;

        /**
         * Order is time, repeat, optional switch, content, optional delete; onActivityResult
         * inserts the switch relative to the content row, and the decoration reads the type of the
         * previous position.
         */
        private ArrayList<Integer> itemTypes = new ArrayList<>();

        /**
         * The switch row needs both holiday-skip support and a repeating alarm. For example, a new
         * one-off alarm gets three rows (time, repeat, content), while an edited repeating alarm
         * with support gets five.
         */
        public Adapter() {
            itemTypes.add(TYPE_MODIFY_TIME);
            itemTypes.add(TYPE_REPEAT_INFO);

            // 重复闹铃显示跳过节假日入口
            if (AppManager.getInstance().getDeviceController().isSkipHolidaySupported() && scheduleList.get(scheduleIndex).isRepeating()) {
                itemTypes.add(TYPE_SWITCH);
            }

            itemTypes.add(TYPE_CONTENT);

            // 编辑状态显示删除按钮
            if (!isNewSchedule) {
                itemTypes.add(TYPE_DELETE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes.get(position);
        }

        @Override
        public int getItemCount() {
            return itemTypes == null ? 0 : itemTypes.size();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_MODIFY_TIME:
                    ModifyTimeViewHolder modifyTimeViewHolder = new ModifyTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modify_time, parent, false));
                    // Listeners are attached here, once per holder, rather than on each bind; a
                    // wheel's index equals the hour (0–23) or minute (0–59) it stands for.
                    modifyTimeViewHolder.hourWheel.addChangingListener(this::onHourChanged);
                    modifyTimeViewHolder.minuteWheel.addChangingListener(this::onMinuteChanged);
                    return modifyTimeViewHolder;
                case TYPE_SWITCH:
                    return new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_new, parent, false));
                case TYPE_DELETE:
                    return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));
                case TYPE_CONTENT:
                    return new ScheduleContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_content, parent, false));
                case TYPE_REPEAT_INFO:
                default:
                    InfoViewHolder infoHolder = new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_new, parent, false));
                    // The repeat summary can list several weekdays, so its width is capped at the
                    // size_240 dimension.
                    infoHolder.contentText.setMaxWidth(parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_240));
                    return infoHolder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Theme colours are reapplied on every bind, which is how notifyDataSetChanged in
            // onSkinChanged restyles the rows.
            holder.updateSkin();
            if (holder instanceof ModifyTimeViewHolder) {
                ModifyTimeViewHolder modifyTimeViewHolder = (ModifyTimeViewHolder) holder;
                // Wheels are positioned from alarmTime, so a rebind after a wheel change keeps the
                // chosen time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(alarmTime);
                modifyTimeViewHolder.hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
                modifyTimeViewHolder.minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
            } else if (holder instanceof SwitchViewHolder) {
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                switchViewHolder.titleText.setText(R.string.skip_holiday);
                switchViewHolder.setChecked(scheduleList.get(scheduleIndex).isSkipHoliday());
                // Tapping the icon flips both the switch state and the schedule's flag.
                switchViewHolder.switchIcon.setOnClickListener(view -> this.toggleSkipHoliday(switchViewHolder, view));
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                infoViewHolder.titleText.setText(R.string.repeat_cycle);
                // Repeating alarms show a weekday summary; one-off alarms show their date through
                // the not_repeat_and_date_is string.
                if (scheduleList.get(scheduleIndex).isRepeating()) {
                    StringBuilder sb = new StringBuilder();
                    if (scheduleList.get(scheduleIndex).isEveryday()) {
                        sb.append(getString(R.string.everyday));
                    } else if (scheduleList.get(scheduleIndex).isWeekdays()) {
                        sb.append(getString(R.string.monday_to_friday));
                    } else {
                        // Weekdays are bits of the repeat mask, 1 for Sunday through 64 for
                        // Saturday, joined with pause_mark only when a name precedes. With mask
                        // 2+8+32 = 42, if neither isEveryday nor isWeekdays matches, the text
                        // reads Monday, Wednesday and Friday, separated by that mark.
                        if (scheduleList.get(scheduleIndex).hasWeekday(1)) {
                            sb.append(getString(R.string.sunday));
                        }
                        if (scheduleList.get(scheduleIndex).hasWeekday(2)) {
                            if (!sb.toString().isEmpty()) {
                                sb.append(getString(R.string.pause_mark));
                            }
                            sb.append(getString(R.string.monday));
                        }
                        if (scheduleList.get(scheduleIndex).hasWeekday(4)) {
                            if (!sb.toString().isEmpty()) {
                                sb.append(getString(R.string.pause_mark));
                            }
                            sb.append(getString(R.string.tuesday));
                        }
                        if (scheduleList.get(scheduleIndex).hasWeekday(8)) {
                            if (!sb.toString().isEmpty()) {
                                sb.append(getString(R.string.pause_mark));
                            }
                            sb.append(getString(R.string.wednesday));
                        }
                        if (scheduleList.get(scheduleIndex).hasWeekday(16)) {
                            if (!sb.toString().isEmpty()) {
                                sb.append(getString(R.string.pause_mark));
                            }
                            sb.append(getString(R.string.thursday));
                        }
                        if (scheduleList.get(scheduleIndex).hasWeekday(32)) {
                            if (!sb.toString().isEmpty()) {
                                sb.append(getString(R.string.pause_mark));
                            }
                            sb.append(getString(R.string.friday));
                        }
                        if (scheduleList.get(scheduleIndex).hasWeekday(64)) {
                            if (!sb.toString().isEmpty()) {
                                sb.append(getString(R.string.pause_mark));
                            }
                            sb.append(getString(R.string.saturday));
                        }
                    }
                    infoViewHolder.contentText.setText(sb.toString());
                } else {
                    infoViewHolder.contentText.setText(getString(R.string.not_repeat_and_date_is, scheduleList.get(scheduleIndex).getDate()));
                }
                // Click listeners are set on every bind, replacing whatever a recycled view
                // carried before.
                infoViewHolder.itemView.setOnClickListener(view -> this.openRepeatCycle(view));
            } else if (holder instanceof ScheduleContentViewHolder) {
                ScheduleContentViewHolder contentViewHolder = (ScheduleContentViewHolder) holder;
                contentViewHolder.contentText.setText(scheduleList.get(scheduleIndex).getText());
                contentViewHolder.itemView.setOnClickListener(view -> this.editRemindContent(view));
            } else if (holder instanceof NegativeOpViewHolder) {
                NegativeOpViewHolder operationViewHolder = (NegativeOpViewHolder) holder;
                operationViewHolder.operationText.setText(R.string.delete);
                operationViewHolder.itemView.setOnClickListener(view -> this.showDeleteDialog(operationViewHolder, view));
            }
        }

        /**
         * Flips the switch and the ScheduleInfo flag together; the change stays local until
         * confirm sends the list.
         */
        private void toggleSkipHoliday(SwitchViewHolder holder, View view) {
            boolean isChecked = holder.isChecked();
            holder.setChecked(!isChecked);
            scheduleList.get(scheduleIndex).setSkipHoliday(!isChecked);
        }

        /**
         * Passes the current repeat type, date and weekday mask; the answer comes back under
         * request code 10008 to onActivityResult.
         */
        private void openRepeatCycle(View view) {
            Intent intent = new Intent(view.getContext(), DeviceScheduleSetRepeatCycleActivity.class);
            intent.putExtra("INTENT_KEY_REPEAT_TYPE", scheduleList.get(scheduleIndex).getRepeatType());
            intent.putExtra("INTENT_KEY_DATE", scheduleList.get(scheduleIndex).getDate());
            intent.putExtra("INTENT_KEY_WEEKDAYS", scheduleList.get(scheduleIndex).getRepeatWeekday());
            startActivityForResult(intent, 10008);
        }

        /**
         * Row for the reminder text; onSkinChanged restyles its background, both texts and the
         * arrow by theme resource names.
         */
        private class ScheduleContentViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleText;
            private final TextView contentText;
            private final ImageView arrowIcon;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.setTextColorStyle(contentText, "text_color_5");
                ViewStyles.setImageFromResource(context, arrowIcon, "ic_right_arrow");
            }

            private ScheduleContentViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_item_title);
                contentText = itemView.findViewById(R.id.tv_item_content);
                arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
            }
        }

        /**
         * Opens the shared text editor with the current text, a 32-character limit, four lines and
         * a hint; the result returns under code 10006, and saveSchedule checks the same 32 limit
         * again.
         */
        private void editRemindContent(View view) {
            Intent intent = new Intent(DeviceScheduleSetActivity.this, InputContentActivity.class);
            intent.putExtra("modify_key_content", scheduleList.get(scheduleIndex).getText());
            intent.putExtra("modify_key_title", getString(R.string.remind_content));
            intent.putExtra("modify_key_content_length", 32);
            intent.putExtra("modify_key_content_lines", 4);
            intent.putExtra("modify_key_hint", getString(R.string.plz_input_remind_content_limit_32_characteres));
            startActivityForResult(intent, 10006);
        }

        /**
         * Asks before deleting: only the positive button reaches deleteSchedule, while cancel just
         * closes the dialog.
         */
        private void showDeleteDialog(NegativeOpViewHolder holder, View view) {
            new ConfirmDialog2.Builder(holder.itemView.getContext())
                    .setMessage(getString(R.string.confirm_do_something, getString(R.string.delete)))
                    .setPositiveButtonRes(R.string.confirm, this::onDeleteConfirmed)
                    .setNegativeButtonRes(R.string.cancel, Adapter::onDeleteCancelled)
                    .show();
        }

        /**
         * Dismisses after starting the request; loading and finishing are then driven by the
         * pending task in deleteSchedule.
         */
        private void onDeleteConfirmed(DialogInterface dialog, int which) {
            deleteSchedule();
            dialog.dismiss();
        }

        /**
         * Only the hour of alarmTime changes, and minutes and seconds keep their values; 07:30:00
         * with newIndex 21 becomes 21:30:00.
         */
        private void onHourChanged(WheelView wheelView, int oldIndex, int newIndex) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(alarmTime);
            calendar.set(Calendar.HOUR_OF_DAY, newIndex);
            alarmTime = calendar.getTime();
        }

        /**
         * Same as onHourChanged, for the minute field.
         */
        private void onMinuteChanged(WheelView wheelView, int oldIndex, int newIndex) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(alarmTime);
            calendar.set(Calendar.MINUTE, newIndex);
            alarmTime = calendar.getTime();
        }

        private static void onDeleteCancelled(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The pending task runs as the request changes state: while Getting it shows loading; once
     * finished it hides loading and, when retryCount is 0, closes with RESULT_OK, otherwise shows
     * a hint dialog built from retryCount.
     */
    private void deleteSchedule() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        finishWithResult();
                    } else {
                        DialogUtil.showHintDialog(DeviceScheduleSetActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Sends a copy without this alarm, so scheduleList keeps it if the request does not
        // succeed and the screen stays open.
        ArrayList<ScheduleInfo> updatedList = new ArrayList<>(scheduleList);
        updatedList.remove(scheduleIndex);
        AppManager.getInstance().getDeviceController().saveScheduleList(apiRequest, updatedList);
    }

    private void saveSchedule() {
        // This is read before setTime, because the new time may change isPendingNextDay. The
        // value captured here decides below whether to force the alarm on.
        boolean isPendingNextDay = scheduleList.get(scheduleIndex).isPendingNextDay();
        // isExpired is asked after setTime, so it judges the newly chosen time.
        scheduleList.get(scheduleIndex).setTime(DateUtils.format(alarmTime, "HH:mm:ss"));
        if (scheduleList.get(scheduleIndex).isExpired()) {
            DialogUtil.showMessage(DeviceScheduleSetActivity.this, getString(R.string.can_not_set_passed_schedule));
            return;
        }
        // Null or empty text is stored as the empty string, so the length check and the saved
        // entry never see null.
        String content = scheduleList.get(scheduleIndex).getText();
        if (TextUtils.isEmpty(content)) {
            scheduleList.get(scheduleIndex).setText("");
            content = "";
        }
        // Same 32-character limit as the text editor was given; the message fills 32 into
        // content_over_length_limit.
        if (content.length() > 32) {
            DialogUtil.showMessage(DeviceScheduleSetActivity.this, String.format(getString(R.string.content_over_length_limit), 32));
            return;
        }
        // An alarm that was not pending the next day is switched on when saved; one that was
        // pending keeps its on state as it was.
        if (!isPendingNextDay) {
            scheduleList.get(scheduleIndex).setOn(true);
        }
        // Same state handling as deleteSchedule, but the edited list itself is sent.
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        finishWithResult();
                    } else {
                        DialogUtil.showHintDialog(DeviceScheduleSetActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().saveScheduleList(apiRequest, scheduleList);
    }

    /**
     * Both save and delete reach here only after a finished request with retryCount 0.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing; on OK, data is read directly for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10006:
                    String content = data.getStringExtra("modify_key_content");
                    // New text is stored as returned; its length is validated only at save.
                    scheduleList.get(scheduleIndex).setText(content);
                    break;
                case 10008:
                    // Type 0 is a one-off alarm on a date and type 1 a weekly repeat with a
                    // weekday mask; any other value leaves the entry unchanged.
                    int repeatType = data.getIntExtra("INTENT_KEY_REPEAT_TYPE", 0);
                    if (repeatType == 0) {
                        String dateString = data.getStringExtra("INTENT_KEY_DATE");
                        scheduleList.get(scheduleIndex).setRepeating(false);
                        // 单次闹铃强制节假日
                        scheduleList.get(scheduleIndex).setSkipHoliday(true);
                        scheduleList.get(scheduleIndex).setDate(dateString);
                    } else if (repeatType == 1) {
                        // A missing mask falls back to 62, that is 2+4+8+16+32, Monday through
                        // Friday by the weekday bits used when binding.
                        int mask = data.getIntExtra("INTENT_KEY_WEEKDAYS", 62);
                        scheduleList.get(scheduleIndex).setRepeating(true);
                        scheduleList.get(scheduleIndex).setRepeatWeekday(mask);
                    }
                    // The switch row follows the new repeat state: removed when it no longer
                    // applies, or inserted just before the content row so the row order holds.
                    boolean showSwitch = AppManager.getInstance().getDeviceController().isSkipHolidaySupported() && scheduleList.get(scheduleIndex).isRepeating();
                    if (adapter.itemTypes.contains(Adapter.TYPE_SWITCH) && !showSwitch) {
                        adapter.itemTypes.remove(adapter.itemTypes.indexOf(Adapter.TYPE_SWITCH));
                    } else if (!adapter.itemTypes.contains(Adapter.TYPE_SWITCH) && showSwitch) {
                        adapter.itemTypes.add(adapter.itemTypes.indexOf(Adapter.TYPE_CONTENT), Adapter.TYPE_SWITCH);
                    }
                    break;
            }
            // Rebinds all rows so the summary, the text and any added or removed row show.
            adapter.notifyDataSetChanged();
        }
    }
}
