/*
 * Lets the user change a task's start date and time, then sends the change and reacts to the
 * result. The task and the allowed date range arrive as intent extras. StartTimeAdapter lists the
 * task's rows and edits its start time through date and time pickers, and the create button
 * submits the change through the task controller. The result is handled in a PendingTask callback:
 * success may show a Wi-Fi hint or timeFlow hints before closing, code 14008 opens a
 * TaskConflictAdapter dialog whose choices reopen the time picker, resubmit confirmed, or close,
 * and any other code shows a hint dialog.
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
import com.telbetia.sr.mobile.controller.task.NotificationTask;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.controller.task.TemplateTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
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

public class TaskModifyStartTimeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    private Button createButton;

    private Task task;
    private Date startTimeLowerLimit;
    private Date startTimeUpperLimit;

    /**
     * All three extras are required. finish() only schedules closing, so initViews still runs
     * afterwards, and with a null task the adapter reports zero rows.
     */
    private void readIntentExtras() {
        task = getIntent().getParcelableExtra("task_info");

        startTimeLowerLimit = (Date) getIntent().getSerializableExtra("start_time_lower_limit");
        startTimeUpperLimit = (Date) getIntent().getSerializableExtra("start_time_upper_limit");

        if (task == null ||
                startTimeLowerLimit == null ||
                startTimeUpperLimit == null) {
            finish();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.modify_task);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        recyclerView.addItemDecoration(listDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same Task and limit objects, so edits made through its pickers are
        // what submitModifyTask later sends.
        recyclerView.setAdapter(new StartTimeAdapter(task, startTimeLowerLimit, startTimeUpperLimit, this));

        createButton = (Button) findViewById(R.id.btn_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first submission is unconfirmed; only the conflict dialog's remove-and-add
                // choice resubmits with true.
                submitModifyTask(false);
            }
        });
    }

    /**
     * Each call creates a fresh request bound to this activity; whenever doWork is invoked it
     * checks the request state, showing loading while Getting and handling the outcome once
     * finished.
     */
    private void submitModifyTask(boolean confirmed) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // retryCount serves as the result code here: 0 takes the success path, and any
                    // other value picks one of the error paths below.
                    if (apiRequest.retryCount == 0) {
                        // Whichever dialog receives this listener finishes the activity when
                        // dismissed. Nulling the local afterwards stops later dialogs from also
                        // receiving it and skips the direct finish at the end. For example, with
                        // Wi-Fi off and timeFlow 2, two dialogs appear and only dismissing the
                        // Wi-Fi one finishes the activity.
                        DialogInterface.OnDismissListener successListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        };

                        // 设备未连接时给予提示
                        if(!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showResourceDialogWithListener(TaskModifyStartTimeActivity.this, apiRequest.retryCount, R.string.device_wifi_unconnected_hint, successListener);
                            successListener = null;
                        }

                        // 展示冲突提示
                        int timeFlow = (Integer)apiRequest.extras.get("RESP_MAP_KEY_INTEGER");
                        // Any value other than 1 or 2 shows no hint.
                        if (timeFlow == 1) {
                            DialogUtil.showResourceDialogWithListener(TaskModifyStartTimeActivity.this, ErrorMessages.CODE_RESERVED_90012, R.string.may_influence_previous_task, successListener);
                            successListener = null;
                        } else if (timeFlow == 2) {
                            DialogUtil.showResourceDialogWithListener(TaskModifyStartTimeActivity.this, ErrorMessages.CODE_RESERVED_90012, R.string.may_influence_next_task, successListener);
                            successListener = null;
                        }

                        if (successListener != null) {
                            finish();
                        }
                    } else {
                        // For this code the response carries the text shown in the conflict
                        // dialog's message row.
                        if (apiRequest.retryCount == 14008) {
                            String message = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");

                            final TaskConflictAdapter conflictDialogAdapter = new TaskConflictAdapter(message, new TaskConflictAdapter.ConflictListener() {
                                @Override
                                public void onResetTime(Dialog dialog) {
                                    // Dismisses the dialog, then reopens the time picker with the
                                    // same theme size and colour that the time row's holder
                                    // caches.
                                    dialog.dismiss();
                                    ((StartTimeAdapter) recyclerView.getAdapter()).showTimePicker(
                                            TaskModifyStartTimeActivity.this,
                                            AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3"),
                                            AppManager.getInstance().getDataManager().getTextColor("text_color_cell_2"));
                                }

                                @Override
                                public void onCancelSet(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onRemoveAndAdd(Dialog dialog) {
                                    dialog.dismiss();
                                    // Resubmits with confirmed set, sending the task's current
                                    // start time.
                                    submitModifyTask(true);
                                }
                            });

                            new ListDialog.Builder(TaskModifyStartTimeActivity.this)
                                    .setTitleRes(R.string.hint)
                                    .setCancelable(false)
                                    .setAdapter(conflictDialogAdapter)
                                    .setLayoutManager(new LinearLayoutManager(TaskModifyStartTimeActivity.this))
                                    .setItemDecoration(new RecyclerViewListDecoration(TaskModifyStartTimeActivity.this, 1, false, true))
                                    .setMaxHeight(-1)
                                    .setCancelable(true)
                                    .show();
                        } else {
                            // Every other non-zero code is shown as a generic hint.
                            DialogUtil.showHintDialog(TaskModifyStartTimeActivity.this, apiRequest.retryCount);
                        }
                    }
                }
            }
        });

        // Runs after bindToActivity so the pending task is in place before the request starts; the
        // start time is read at the moment of submission.
        AppManager.getInstance().getTaskController().updateTaskChain(apiRequest, task.getTaskId(), task.getStartTime(), confirmed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_task_start_time);

        readIntentExtras();
        initViews();
        // Must run last because it uses listDecoration, the adapter and createButton, all created
        // in initViews.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        listDecoration.updateStyle();
        // A full rebind makes every holder run updateSkin from onBindViewHolder.
        recyclerView.getAdapter().notifyDataSetChanged();

        ViewStyles.setTextButtonStyle(
                this, createButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
    }

    /**
     * The package-private fields are read by DateRowClickListener and StartTimeDateListener to
     * seed date picks and store the result.
     */
    final static class StartTimeAdapter extends RecyclerView.Adapter<StartTimeAdapter.StartTimeViewHolder> {
        Task task;
        Date startTimeLowerLimit;
        Date startTimeUpperLimit;
        private int titleWidth;

        public StartTimeAdapter(Task task, Date startTimeLowerLimit, Date startTimeUpperLimit, Context context) {
            this.task = task;
            this.startTimeLowerLimit = startTimeLowerLimit;
            this.startTimeUpperLimit = startTimeUpperLimit;

            // Measures the task-description label without constraints in the cell title style;
            // every row's title is then given this width so the content column lines up.
            TextView titleView = new TextView(context);
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            titleView.setText(R.string.task_description);
            titleView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            titleWidth = titleView.getMeasuredWidth();
        }

        @Override
        public int getItemCount() {
            // Template and notification tasks get four rows (name, detail, date, time); other
            // tasks get three (name, date, time). A null task gives an empty list.
            if (task == null) {
                return 0;
            } else if (task instanceof TemplateTask || task instanceof NotificationTask) {
                return 1 + 1 + 2;
            } else {
                return 1 + 2;
            }
        }

        @Override
        public void onBindViewHolder(StartTimeViewHolder holder, int position) {
            // The date and time rows receive their own position so the date listener can refresh
            // just that row.
            if (task instanceof TemplateTask || task instanceof NotificationTask) {
                switch (position) {
                    case 0:
                        bindNameRow(holder);
                        break;
                    case 1:
                        bindDetailRow(holder);
                        break;
                    case 2:
                        bindDateRow(holder, 2);
                        break;
                    case 3:
                        bindTimeRow(holder, 3);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        bindNameRow(holder);
                        break;
                    case 1:
                        bindDateRow(holder, 1);
                        break;
                    case 2:
                        bindTimeRow(holder, 2);
                        break;
                }
            }

            // The skin is applied after binding so the theme colours and the holder's cached
            // content style are current before the row is drawn.
            holder.updateSkin();
        }

        @Override
        public StartTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StartTimeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_simple_multi_line, parent, false), titleWidth);
        }

        private void bindNameRow(StartTimeViewHolder holder) {
            holder.titleView.setText(R.string.task_name);

            holder.contentView.setText(task.getTaskName());

            holder.arrowView.setVisibility(View.GONE);
            // Clears any listener left over from recycling: all rows share one view type, so this
            // holder may have been a date or time row before.
            holder.itemView.setOnClickListener(null);
        }

        private void bindDetailRow(StartTimeViewHolder holder) {
            if (task instanceof NotificationTask) {
                holder.titleView.setText(R.string.task_reminder);

                holder.contentView.setText(((NotificationTask)task).getNotificationText());
            } else if (task instanceof TemplateTask) {
                holder.titleView.setText(R.string.task_description);

                holder.contentView.setText(((TemplateTask) task).getDescription());
            }

            holder.arrowView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }

        private void bindDateRow(StartTimeViewHolder holder, final int dataSetPosition) {
            holder.titleView.setText(R.string.set_task_date);
            holder.contentView.setText(DateUtils.format(task.getStartTime(), "yyyy-MM-dd"));

            holder.arrowView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new DateRowClickListener(this, dataSetPosition));
        }

        private void bindTimeRow(final StartTimeViewHolder holder, final int dataSetPosition) {
            holder.titleView.setText(R.string.set_task_time);
            holder.contentView.setText(DateUtils.format(task.getStartTime(), "HH:mm"));

            holder.arrowView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's cached style at click time, so the picker matches the
                    // current skin.
                    showTimePicker(v.getContext(), holder.contentTextSize, holder.contentColor);
                }
            });
        }

        private void showTimePicker(Context context, int contentTextSize, int contentColor) {
            // The hour wheel covers 6 to 22, so its index is the hour minus 6; for example, a
            // 09:45 start opens at hour index 3 and minute index 45.
            NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(context, 6, 22, contentColor, contentTextSize);
            NumericWheelAdapter minWheelAdapter = new NumericWheelAdapter(context, 0, 59, contentColor, contentTextSize);

            new TimeSelectDialog.TimeSelectDialogBuilder(context)
                    .setTitleRes(R.string.select_start_time)
                    .setHourAdapter(hourWheelAdapter).setHourIndex(task.getStartTime().getHours() - 6)
                    .setMinuteAdapter(minWheelAdapter).setMinuteIndex(task.getStartTime().getMinutes())
                    .setConfirmButton(R.string.confirm, new TimeSelectDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(DialogInterface dialog, int hour, int minute) {
                            dialog.dismiss();

                            // Writes the picked hour and minute onto the Date returned by
                            // getStartTime using the deprecated setters, leaving the day
                            // unchanged, then rebinds every row so the time row shows the new
                            // value.
                            task.getStartTime().setHours(hour);
                            task.getStartTime().setMinutes(minute);

                            notifyDataSetChanged();
                        }
                    })
                    .show();
        }

        static class StartTimeViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final TextView contentView;
            private final ImageView arrowView;

            /**
             * Refreshed on every skin change and read by the time-row click handler to style the
             * picker's wheel text.
             */
            private int contentColor;
            private int contentTextSize;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(contentView, "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");

                contentColor = AppManager.getInstance().getDataManager().getTextColor("text_color_cell_2");
                contentTextSize = AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3");
            }

            private StartTimeViewHolder(View itemView, int titleWidth) {
                super(itemView);
                this.titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                this.contentView = (TextView) itemView.findViewById(R.id.tv_item_content);
                this.arrowView = (ImageView) itemView.findViewById(R.id.iv_item_arrow);

                // Uses the fixed width measured by the adapter, so titles of different lengths
                // share one column.
                titleView.setWidth(titleWidth);
            }
        }
    }
}
