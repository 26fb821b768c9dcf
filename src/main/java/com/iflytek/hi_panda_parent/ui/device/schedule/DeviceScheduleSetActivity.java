package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.app.Activity;
import android.content.Context;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.ScheduleInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.InputContentActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.ModifyTimeViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SwitchViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 设备定时(单个定时)
 */
public class DeviceScheduleSetActivity extends BaseActivity {
    private Adapter adapter;

    //与“底层设备”通讯的数据类
    private ArrayList<ScheduleInfo> scheduleList;
    //当前操作定时时间的index(scheduleList列表中对应的 index 索引)
    private int index;
    private Date scheduleTime;
    //新建 设备定时 标志
    private boolean isNew = false;

    private DeviceScheduleSetDecoration decoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_schedule_set);
        //传进来的参数是底层设备的闹钟列表
        scheduleList = getIntent().getParcelableArrayListExtra("INTENT_KEY_SCHEDULE_INFO_LIST");
        //当前操作的定时是第几个index(底层设备的闹钟列表中的index)
        index = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        //新建 设备定时 标志
        isNew = getIntent().getBooleanExtra("INTENT_KEY_IS_NEW_SCHEDULE", false);
        //获取当前定时的时间
        scheduleTime = DateUtil.parse(scheduleList.get(index).getTime2(), "HH:mm:ss");

        // The time was already parsed from scheduleList.get(index) before this check runs, so a
        // null list or an out-of-range index fails there first. If any check here fails, the
        // screen stays blank, and adapter and decoration stay null.
        if (scheduleList == null || index >= scheduleList.size() || index < 0) {
            return;
        }
        if (scheduleTime == null) {
            return;
        }
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, (View) findViewById(R.id.window_bg), "bg_main");
        // adapter and decoration are made in initView, so this method must only run after initView
        // has been called.
        adapter.notifyDataSetChanged();
        decoration.applyTheme(this);
    }

    private void initView() {
        if (isNew) {
            setToolbarTitleRes(R.string.new_alarm);
        } else {
            setToolbarTitleRes(R.string.edit_alarm);
        }
        //确认(完成设置按钮)
        setToolbarEndButton((v) -> {
            /*
             * 保存设备定时列表
             */
            saveSchedule();
        }, R.string.confirm);
        //主界面
        RecyclerView recyclerView = findViewById(R.id.rv_schedule_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new DeviceScheduleSetDecoration(this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter = new Adapter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // The result from InputContentActivity holds the new reminder text. Length is
                // checked later, in saveSchedule.
                case 10006:
                    String content = data.getStringExtra("modify_key_content");
                    scheduleList.get(index).setText(content);
                    break;
                case 10008:
                    int repeatType = data.getIntExtra("INTENT_KEY_REPEAT_TYPE", 0);
                    // Repeat type 0 means a single date. That path turns skip-holiday on, so the
                    // switch is already on if the schedule later becomes repeating.
                    if (repeatType == 0) {
                        String date = data.getStringExtra("INTENT_KEY_DATE");
                        scheduleList.get(index).setRepeat(false);
                        //跳过节假日功能设置为默认开启
                        scheduleList.get(index).setSkipHoliday(true);
                        scheduleList.get(index).setDate(date);
                    } else if (repeatType == 1) {
                        // If no weekdays come back, 62 (Monday to Friday) is used, the same
                        // default as the weekly fragment.
                        int weekdays = data.getIntExtra("INTENT_KEY_WEEKDAYS", 62);
                        scheduleList.get(index).setRepeat(true);
                        scheduleList.get(index).setRepeatWeekday(weekdays);
                    }
                    // 节假日开关的显示与隐藏
                    boolean isMaster = AppContext.getInstance().getDeviceController().isMaster();
                    boolean isRepeat = scheduleList.get(index).isRepeat();
                    boolean toShow = isRepeat && isMaster;
                    // The skip-holiday row only appears for a repeating schedule on a master
                    // account. It is removed or added in place so the list matches what the
                    // Adapter constructor would build now.
                    if (adapter.viewTypes.contains(Adapter.TYPE_SWITCH) &&
                        !toShow) {
                        adapter.viewTypes.remove(Integer.valueOf(Adapter.TYPE_SWITCH));
                    } else if (!adapter.viewTypes.contains(Adapter.TYPE_SWITCH) &&
                        toShow) {
                        // The switch row always goes just before the content row, at the same
                        // position the constructor gives it.
                        adapter.viewTypes.add(
                            adapter.viewTypes.indexOf(Integer.valueOf(Adapter.TYPE_CONTENT)),
                            Adapter.TYPE_SWITCH);
                    }
                    break;
            }
            // All rows are rebound, so the repeat summary and the text reflect the edited entry.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 确认保存设备定时
     */
    private void saveSchedule() {
        // This reads the enabled state before any edits. A schedule that was not enabled gets
        // switched on further below when it is saved.
        final boolean enableBeforeModify =
            scheduleList.get(index).isEnabledAfterOneDay();
        // The time from the wheels is written before the expiry check, so the check tests the
        // newly chosen time.
        scheduleList.get(index).setTime(DateUtil.format(scheduleTime, "HH:mm:ss"));

        //已过期的时间选择逻辑(提醒功能，必须确保未过期)
        if (scheduleList.get(index).isExpired()) {
            ToastUtil.show(this, getString(R.string.can_not_set_passed_schedule));
            return;
        }
        String text = scheduleList.get(index).getText();
        // Null or empty text is stored as "" so the length check below never gets null.
        if (TextUtils.isEmpty(text)) {
            scheduleList.get(index).setText("");
            text = "";
        }

        //提醒内容长度限制
        if (text.length() > 32) {
            ToastUtil.show(this, String
                .format(getString(R.string.content_over_length_limit), 32));
            return;
        }

        if (!enableBeforeModify) {
            scheduleList.get(index).setEnabled(true);
        }
        RequestTask task = new RequestTask();
        task.callbacks.add(new SaveScheduleCallback(this, task));
        // The whole list goes to the device, including the entry edited in place at index.
        AppContext.getInstance().getDeviceController()
            .updateScheduleList(task, scheduleList);
    }

    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 删除设备定时
     */
    private void deleteSchedule() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new DeleteScheduleCallback(this, task));
        // Deleting works on a copy, so scheduleList stays as it was if the request fails.
        ArrayList<ScheduleInfo> newScheduleList = new ArrayList<>(scheduleList);
        newScheduleList.remove(index);
        AppContext.getInstance().getDeviceController()
            .updateScheduleList(task, newScheduleList);
    }

    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        static final int TYPE_MODIFY_TIME = 0;
        static final int TYPE_INFO = 1;
        static final int TYPE_SWITCH = 2;
        static final int TYPE_CONTENT = 3;
        static final int TYPE_OPERATION = 4;

        /**
         * viewTypes sets both the order and which rows are shown. onActivityResult edits it
         * directly to add or remove TYPE_SWITCH.
         */
        private ArrayList<Integer> viewTypes = new ArrayList<>();

        public Adapter() {
            viewTypes.add(TYPE_MODIFY_TIME);
            viewTypes.add(TYPE_INFO);
            //主子账号控制
            boolean isMaster = AppContext.getInstance().getDeviceController().isMaster();
            //重复设备(定时)
            boolean isRepeat = scheduleList.get(index).isRepeat();
            if (isMaster && isRepeat) {
                viewTypes.add(TYPE_SWITCH);
            }
            viewTypes.add(TYPE_CONTENT);
            // A new schedule has nothing to delete yet, so the delete row is left out.
            if (!isNew) {
                //已有定时才显示删除操作
                viewTypes.add(TYPE_OPERATION);
            }
        }

        @Override
        public int getItemCount() {
            return viewTypes == null ? 0 : viewTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewTypes.get(position);
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            switch (type) {
                //timer闹钟设定 滑动界面
                case TYPE_MODIFY_TIME:
                    ModifyTimeViewHolder holder =
                        new ModifyTimeViewHolder(
                            LayoutInflater.from(viewGroup.getContext()).inflate(
                                R.layout.item_modify_time, viewGroup, false));
                    // The wheels change only the hour or the minute of scheduleTime. The change is
                    // written into the list only when saveSchedule runs.
                    holder.hourWheel.addChangingListener((wheel, oldValue, newValue) -> {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(scheduleTime);
                        calendar.set(Calendar.HOUR_OF_DAY, newValue);
                        scheduleTime = calendar.getTime();

                    });

                    holder.minuteWheel.addChangingListener((wheel, oldValue, newValue) -> {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(scheduleTime);
                        calendar.set(Calendar.MINUTE, newValue);
                        scheduleTime = calendar.getTime();
                    });

                    return holder;

                case TYPE_INFO:
                // default shares the info layout with TYPE_INFO, so every path returns a holder.
                // The cases after it are still matched by value.
                default:
                    InfoViewHolder infoViewHolder = new InfoViewHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.item_info_new, viewGroup, false));
                    infoViewHolder.content.setMaxWidth(
                        viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.size_240));
                    return infoViewHolder;
                case TYPE_CONTENT:
                    return new ContentViewHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.item_schedule_content, viewGroup, false));
                case TYPE_SWITCH:
                    return new SwitchViewHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.item_switch_new, viewGroup, false));
                case TYPE_OPERATION:
                    return new NegativeOpViewHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.item_operation, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int i) {
            holder.refreshSkin();
            // Holders are told apart by class, so each view type needs its own holder class here.
            if (holder instanceof ModifyTimeViewHolder) {
                ModifyTimeViewHolder modifyTimeViewHolder = (ModifyTimeViewHolder) holder;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(scheduleTime);
                modifyTimeViewHolder.hourWheel
                    .setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
                modifyTimeViewHolder.minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
            } else if (holder instanceof SwitchViewHolder) {
                final SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                switchViewHolder.title.setText(R.string.skip_holiday);
                switchViewHolder.setChecked(scheduleList.get(index).isSkipHoliday());
                switchViewHolder.switchIcon.setOnClickListener((v) -> {
                    boolean isChecked = switchViewHolder.isChecked();
                    switchViewHolder.setChecked(!isChecked);
                    // The switch and the model are changed together here, without a rebind. Both
                    // are read the next time saveSchedule or a bind runs.
                    scheduleList.get(index).setSkipHoliday(!isChecked);
                });
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                infoViewHolder.title.setText(R.string.repeat_cycle);
                if (scheduleList.get(index).isRepeat()) {
                    StringBuilder builder = new StringBuilder();
                    // The whole-week and Monday to Friday labels are checked first. Any other mask
                    // lists each set day in order, Sunday first, joined by the pause mark.
                    if (scheduleList.get(index).isEveryday()) {
                        builder.append(getString(R.string.everyday));
                    } else if (scheduleList.get(index).isWeekdays()) {
                        builder.append(getString(R.string.monday_to_friday));
                    } else {
                        if (scheduleList.get(index).hasWeekday(1)) {
                            builder.append(getString(R.string.sunday));
                        }
                        if (scheduleList.get(index).hasWeekday(2)) {
                            if (!builder.toString().isEmpty()) {
                                builder.append(getString(R.string.pause_mark));
                            }
                            builder.append(getString(R.string.monday));
                        }
                        if (scheduleList.get(index).hasWeekday(4)) {
                            if (!builder.toString().isEmpty()) {
                                builder.append(getString(R.string.pause_mark));
                            }
                            builder.append(getString(R.string.tuesday));
                        }
                        if (scheduleList.get(index).hasWeekday(8)) {
                            if (!builder.toString().isEmpty()) {
                                builder.append(getString(R.string.pause_mark));
                            }
                            builder.append(getString(R.string.wednesday));
                        }
                        if (scheduleList.get(index).hasWeekday(16)) {
                            if (!builder.toString().isEmpty()) {
                                builder.append(getString(R.string.pause_mark));
                            }
                            builder.append(getString(R.string.thursday));
                        }
                        if (scheduleList.get(index).hasWeekday(32)) {
                            if (!builder.toString().isEmpty()) {
                                builder.append(getString(R.string.pause_mark));
                            }
                            builder.append(getString(R.string.friday));
                        }
                        if (scheduleList.get(index).hasWeekday(64)) {
                            if (!builder.toString().isEmpty()) {
                                builder.append(getString(R.string.pause_mark));
                            }
                            builder.append(getString(R.string.saturday));
                        }
                    }
                    infoViewHolder.content.setText(builder.toString());
                } else {
                    // A schedule that does not repeat shows its single date instead of days.
                    infoViewHolder.content.setText(getString(R.string.not_repeat_and_date_is,
                        scheduleList.get(index).getDate()));
                }
                infoViewHolder.itemView.setOnClickListener((v) -> {
                    Intent intent = new Intent(v.getContext(), DeviceScheduleSetRepeatCycleActivity.class);
                    intent.putExtra("INTENT_KEY_REPEAT_TYPE",
                        scheduleList.get(index).getRepeatType());
                    intent.putExtra("INTENT_KEY_DATE",
                        scheduleList.get(index).getDate());
                    intent.putExtra("INTENT_KEY_WEEKDAYS",
                        scheduleList.get(index).getRepeatWeekday());
                    // Request code 10008 is handled in onActivityResult, which reads back the
                    // repeat type, date and weekdays.
                    startActivityForResult(intent, 10008);
                });
            } else if (holder instanceof ContentViewHolder) {
                final ContentViewHolder contentHolder = (ContentViewHolder) holder;
                contentHolder.contentView.setText(scheduleList.get(index).getText());
                contentHolder.itemView.setOnClickListener((v) -> {
                    Intent intent = new Intent(DeviceScheduleSetActivity.this, InputContentActivity.class);
                    intent.putExtra("modify_key_content",
                        scheduleList.get(index).getText());
                    intent.putExtra("modify_key_title",
                        getString(R.string.remind_content));
                    intent.putExtra(
                        "modify_key_content_length",
                        32);
                    intent.putExtra("modify_key_content_lines", 4);
                    intent.putExtra(
                        "modify_key_hint",
                        getString(R.string.plz_input_remind_content_limit_32_characteres));
                    // Request code 10006 is handled in onActivityResult, which stores the returned
                    // text on the current entry.
                    startActivityForResult(intent, 10006);
                });
            } else if (holder instanceof NegativeOpViewHolder) {
                NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
                opViewHolder.operationText.setText(R.string.delete);
                opViewHolder.itemView.setOnClickListener((v) -> {
                    PopDialog.PopDialogBuilder pb = new PopDialog.PopDialogBuilder(opViewHolder.itemView.getContext());
                    pb.setMessage(getString(R.string.confirm_do_something, getString(R.string.delete)))
                        .setPositiveButton(R.string.confirm, (dialog2, which) -> {
                            deleteSchedule();
                            dialog2.dismiss();
                        })
                        .setNegativeButton(R.string.cancel, (dialog2, which) -> {
                            dialog2.dismiss();
                        })
                        .show();
                });
            }
        }

        private class ContentViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final TextView contentView;
            private final ImageView arrowView;

            private ContentViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_item_title);
                contentView = view.findViewById(R.id.tv_item_content);
                arrowView = view.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setCellBackground(itemView, "color_cell_1");
                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setTextColor(contentView, "text_color_5");
                SkinUtils.setImageDrawable(context, arrowView, "ic_right_arrow");
            }
        }
    }

}
