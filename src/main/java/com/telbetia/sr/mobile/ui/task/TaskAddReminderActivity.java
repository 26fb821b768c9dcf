/*
 * Shows a template task passed in through the intent and lets the user change only its start date
 * and time, then submits it to the task controller by template id and start time. The adapter
 * edits the shared TemplateTask's start time in place through date and time dialogs; the name and
 * description rows are read-only. Success continues to startAddTask after optional Wi-Fi and
 * influence hints. Result 14008 offers a conflict list that can resubmit with ignoreConflict true
 * or reopen the time picker, and any other code goes to showHintDialog.
 */
package com.telbetia.sr.mobile.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.task.TemplateTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.TimeSelectDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Date;

import app.constants2.ErrorMessages;

public class TaskAddReminderActivity extends TaskAddBaseActivity {

    /**
     * Only this task's start time is edited here; submitTask sends just its start time and
     * template id.
     */
    private TemplateTask task;

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration decoration;

    private Button createButton;

    /**
     * 从上一个界面获取参数
     */
    private void loadTask() {
        // task_info is required: without it the activity is finished, and the adapter then reports
        // no rows.
        task = getIntent().getParcelableExtra("task_info");
        if (task == null) {
            finish();
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        setToolbarTitleRes(R.string.system_task);

        recyclerView = findViewById(R.id.recycler_view);
        decoration = new RecyclerViewListDecoration(this, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Optional bounds for the date dialog; either may be null when the intent lacks it.
        Date lowerLimit = (Date) getIntent().getSerializableExtra("start_time_lower_limit");
        Date upperLimit = (Date) getIntent().getSerializableExtra("start_time_upper_limit");
        // The adapter shares this task instance, so its date and time edits are what submitTask
        // sends.
        recyclerView.setAdapter(new ReminderTaskAdapter(task, lowerLimit, upperLimit, this));

        createButton = findViewById(R.id.btn_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first submission respects conflicts; only remove-and-add resubmits with
                // true.
                submitTask(false);
            }
        });
    }

    /**
     * 设置提醒任务
     *
     * @param ignoreConflict 忽略冲突
     */
    private void submitTask(boolean ignoreConflict) {
        // No field checks come before the request, since neither name nor description can be
        // edited on this screen.
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // Loading shows while the request is Getting. Once it is finished, retryCount decides: 0
        // continues, 14008 shows the conflict list, and anything else goes to showHintDialog.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // 成功
                    if (apiRequest.retryCount == 0) {
                        // This continuation reaches at most one dialog, or is called directly when
                        // no dialog took it, so startAddTask(true) runs once per success.
                        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startAddTask(true);
                            }
                        };

                        // 检测Wifi状态
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showResourceDialogWithListener(TaskAddReminderActivity.this, apiRequest.retryCount, R.string.device_wifi_unconnected_hint, onDismissListener);
                            // Clearing the reference leaves any influence dialog without a
                            // listener and keeps remainingListener null, so only the Wi-Fi
                            // dialog's dismissal continues.
                            onDismissListener = null;
                        }

                        // 没有弹出影响提示时，由这里直接继续
                        DialogInterface.OnDismissListener remainingListener = null;

                        // 检测影响
                        switch ((Integer) apiRequest.extras.get("RESP_MAP_KEY_INTEGER")) {
                            // The switch unboxes the RESP_MAP_KEY_INTEGER entry, so the success
                            // result must carry it.
                            case 1:
                                DialogUtil.showResourceDialogWithListener(TaskAddReminderActivity.this, ErrorMessages.CODE_RESERVED_90012, R.string.may_influence_previous_task, onDismissListener);
                                break;
                            case 2:
                                DialogUtil.showResourceDialogWithListener(TaskAddReminderActivity.this, ErrorMessages.CODE_RESERVED_90012, R.string.may_influence_next_task, onDismissListener);
                                break;
                            default:
                                remainingListener = onDismissListener;
                                break;
                        }

                        // Set only when Wi-Fi was on and the value was neither 1 nor 2. With Wi-Fi
                        // on and value 3, the flow continues here at once; with Wi-Fi off and
                        // value 1, both hints show and only the Wi-Fi one continues.
                        if (remainingListener != null) {
                            startAddTask(true);
                        }
                    } else if (apiRequest.retryCount == 14008) {
                        // The conflicting tasks arrive as one string in the extras and go to
                        // TaskConflictAdapter with the three choices.
                        String conflictTasks = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        new ListDialog.Builder(TaskAddReminderActivity.this)
                                .setTitleRes(R.string.hint)
                                .setShowDivider(false)
                                .setAdapter(new TaskConflictAdapter(conflictTasks, new TaskConflictAdapter.ConflictListener() {
                                    @Override
                                    public void onCancelSet(Dialog dialog) {
                                        dialog.dismiss();
                                        // Declining still moves on, passing false to startAddTask.
                                        startAddTask(false);
                                    }

                                    @Override
                                    public void onRemoveAndAdd(Dialog dialog) {
                                        dialog.dismiss();
                                        // Resubmits the same start time and template with
                                        // ignoreConflict true, through a fresh request.
                                        submitTask(true);
                                    }

                                    @Override
                                    public void onResetTime(Dialog dialog) {
                                        // The time picker opens with current style values. A new
                                        // time only updates the task; the user must press create
                                        // again.
                                        dialog.dismiss();
                                        ((ReminderTaskAdapter) recyclerView.getAdapter()).showTimePicker(TaskAddReminderActivity.this,
                                                AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3"),
                                                AppManager.getInstance().getDataManager().getColor("text_color_cell_2"));
                                    }
                                }))
                                .setLayoutManager(new LinearLayoutManager(TaskAddReminderActivity.this))
                                .setItemDecoration(new RecyclerViewListDecoration(TaskAddReminderActivity.this, 1, false, true))
                                .setMaxHeight(-1)
                                .setCancelable(true)
                                .show();
                    } else {
                        DialogUtil.showHintDialog(TaskAddReminderActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Started after the callback is bound; ignoreConflict is forwarded unchanged.
        AppManager.getInstance().getTaskController().addTemplateTask(apiRequest, task.getStartTime(), task.getTemplateId(), ignoreConflict);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder_task);

        // The task must be loaded before initViews builds the adapter, and onSkinChanged needs the
        // views that initViews creates.
        loadTask();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.activity_add_reminder_task), "bg_main");

        decoration.updateStyle();
        // Rebinding all rows lets each holder run updateSkin.
        recyclerView.getAdapter().notifyDataSetChanged();

        ViewStyles.setTextButtonStyle(this, createButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
    }

    /**
     * Four fixed rows over the shared template task. Only rows 2 and 3 are interactive, and they
     * write date and time picks straight into the task.
     */
    private static final class ReminderTaskAdapter extends RecyclerView.Adapter<ReminderTaskAdapter.ReminderTaskViewHolder> {

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_DESCRIPTION = 1;

        /**
         * Measured width of the task_description label, set on every row title so the titles line
         * up.
         */
        private int itemWidth;

        private TemplateTask task;
        private Date startTime;
        private Date endTime;

        public ReminderTaskAdapter(TemplateTask editingTask, Date lowerLimit, Date upperLimit, Context context) {
            task = editingTask;
            startTime = lowerLimit;
            endTime = upperLimit;

            TextView textView = new TextView(context);
            ViewStyles.setTextColorAndSize(textView, "text_size_cell_3", "text_color_cell_1");
            textView.setText(R.string.task_description);
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemWidth = textView.getMeasuredWidth();
        }

        /**
         * Hours run 6 to 22, so the index is the hour minus 6: a start of 21:05 opens at hour
         * index 15 and minute index 5. The confirmed values are set on the Date from getStartTime,
         * and row 3 is refreshed.
         */
        private void showTimePicker(Context context, int textSize, int textColor) {
            new TimeSelectDialog.TimeSelectDialogBuilder(context).setTitleRes(R.string.select_start_time)
                    .setHourAdapter(new NumericWheelAdapter(context, 6, 22, textColor, textSize))
                    .setHourIndex(task.getStartTime().getHours() - 6)
                    .setMinuteAdapter(new NumericWheelAdapter(context, 0, 59, textColor, textSize))
                    .setMinuteIndex(task.getStartTime().getMinutes())
                    .setConfirmButton(R.string.confirm, new TimeSelectDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(DialogInterface dialog, int hour, int minute) {
                            dialog.dismiss();
                            task.getStartTime().setHours(hour);
                            task.getStartTime().setMinutes(minute);
                            notifyItemChanged(3);
                        }
                    }).show();
        }

        @Override
        public void onBindViewHolder(final ReminderTaskViewHolder holder, int position) {
            switch (position) {
                // Rows 0 and 1 hide the arrow and drop any click listener, and rows 2 and 3 set
                // them back, because a recycled holder keeps whatever its previous binding set.
                case 0:
                    holder.titleView.setText(R.string.task_name);
                    holder.contentView.setText(task.getTaskName());
                    holder.arrowView.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                    break;
                case 1:
                    holder.titleView.setText(R.string.task_description);
                    holder.contentView.setText(task.getDescription());
                    holder.arrowView.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                    break;
                case 2:
                    holder.titleView.setText(R.string.set_task_date);
                    holder.contentView.setText(DateUtils.format(task.getStartTime(), "yyyy-MM-dd"));
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            new DateSelectDialog.DateSelectDialogBuilder(v.getContext()).setTitleRes(R.string.select_date)
                                    .setCancelable(true)
                                    .setSelectedDate(task.getStartTime())
                                    .setDateRange(startTime, endTime)
                                    .setConfirmButton(R.string.confirm, new DateSelectDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DialogInterface dialog, Date date) {
                                            // The picked Date replaces the start time, and only
                                            // the date row is refreshed.
                                            dialog.dismiss();
                                            task.setStartTime(date);
                                            notifyItemChanged(2);
                                        }
                                    }).show();
                        }
                    });
                    break;
                case 3:
                    holder.titleView.setText(R.string.set_task_time);
                    holder.contentView.setText(DateUtils.format(task.getStartTime(), "HH:mm"));
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTimePicker(v.getContext(), holder.textSize, holder.textColor);
                        }
                    });
                    break;
            }
            holder.updateSkin();
        }

        @Override
        public ReminderTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReminderTaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_simple_multi_line, parent, false), itemWidth);
        }

        @Override
        public int getItemCount() {
            // Four rows whenever a task exists, none otherwise.
            return task == null ? 0 : 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 1 is pooled under its own view type, though it uses the same layout as the
            // others.
            if (position == 1) {
                return TYPE_DESCRIPTION;
            } else {
                return TYPE_NORMAL;
            }
        }

        /**
         * Caches the text size and color on each skin change, for the time picker opened from row
         * 3.
         */
        static class ReminderTaskViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;
            private final TextView contentView;
            private final ImageView arrowView;

            private int textSize;
            private int textColor;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(contentView, "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");

                textColor = AppManager.getInstance().getDataManager().getColor("text_color_cell_2");
                textSize = AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3");
            }

            private ReminderTaskViewHolder(View itemView, int maxWidth) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                contentView = itemView.findViewById(R.id.tv_item_content);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
                titleView.setWidth(maxWidth);
            }
        }
    }
}
