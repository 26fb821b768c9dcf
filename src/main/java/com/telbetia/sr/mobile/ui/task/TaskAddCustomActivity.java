/*
 * Lets the user create or edit a custom notification task: a required start time and an optional
 * existing task arrive through the intent, a four-row list edits the task's name, TTS text, date
 * and time in place, and the create button submits the task to the task controller. Name and TTS
 * text are edited in a separate input screen, and the results come back through onActivityResult
 * by request code. Date and time are set by dialogs inside the adapter. The server result decides
 * whether the screen goes straight on to startAddTask, shows Wi-Fi or influence hints first, or
 * offers a conflict list. Edit mode is detected by the task being a LeveledNotificationTask, which
 * also enables deletion.
 */
package com.telbetia.sr.mobile.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.task.LeveledNotificationTask;
import com.telbetia.sr.mobile.controller.task.NotificationTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;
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

import java.lang.ref.WeakReference;
import java.util.Date;

import app.constants2.ErrorMessages;

public class TaskAddCustomActivity extends TaskAddBaseActivity {

    /**
     * The one task object that the activity and its adapter both change: the adapter holds this
     * same reference, so edits from the dialogs and from onActivityResult land on the object that
     * submitTask sends.
     */
    private NotificationTask task;

    private RecyclerView recyclerView;
    /**
     * Kept as a field so that onSkinChanged can restyle it.
     */
    private RecyclerViewListDecoration decoration;

    private Button createButton;
    private Button deleteButton;

    /**
     * 从上一个界面获取参数
     */
    private void loadTaskArgs() {
        // start_time is required; it also becomes the initial date and time shown in rows 2 and 3.
        Date startTime = (Date) getIntent().getSerializableExtra("start_time");
        // 如果开始时间为空，则退出
        if (startTime == null) {
            finish();
        }

        // When editing, the intent's start_time is written over the edited task's own start time,
        // so the caller decides which slot is shown.
        LeveledNotificationTask editingTask = getIntent().getParcelableExtra("custom_task_history_info");
        // 如果要修改的任务对象为空，则新建一个任务对象
        if (editingTask == null) {
            task = new NotificationTask();
        // 如果不为空，即为修改
        } else {
            task = editingTask;
        }
        // 设置一下任务的开始时间
        task.setStartTime(startTime);
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Only a task passed in as custom_task_history_info can be a LeveledNotificationTask; a
        // freshly created NotificationTask is not, so it gets the new-task title.
        if (task instanceof LeveledNotificationTask) { // 编辑
            setToolbarTitleRes(R.string.edit_custom_task);
        } else { // 新建
            setToolbarTitleRes(R.string.custom_task);
        }

        recyclerView = findViewById(R.id.recycler_view);
        decoration = new RecyclerViewListDecoration(this, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Either limit may be absent from the intent, giving null; both go unchanged to the date
        // dialog as its selectable range.
        Date lowerLimit = (Date) getIntent().getSerializableExtra("start_time_lower_limit");
        Date upperLimit = (Date) getIntent().getSerializableExtra("start_time_upper_limit");
        // The adapter receives this same task instance, and the activity is passed twice: once to
        // be held weakly for launching input screens, and once as the Context used to measure the
        // title width.
        recyclerView.setAdapter(new CustomTaskAdapter(this, task, lowerLimit, upperLimit, this));

        createButton = findViewById(R.id.btn_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first submission never ignores conflicts; only the conflict dialog's
                // remove-and-add choice resubmits with true.
                submitTask(false);
            }
        });

        deleteButton = findViewById(R.id.btn_delete);
        // 编辑
        if (task instanceof LeveledNotificationTask) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request goes out on an unbound BaseApiRequest and the screen
                    // closes at once, so no loading view or result dialog is shown for it.
                    AppManager.getInstance().getTaskController().deleteTaskChain(new BaseApiRequest(), task.getTaskId());
                    finish();
                }
            });
        // 新建
        } else {
            // A new task has nothing to delete, so the button is removed from the layout.
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置提醒任务
     *
     * @param ignoreConflict 忽略冲突
     * */
    private void submitTask(boolean ignoreConflict) {
        // Both texts are checked before any request is built, and the first empty one shows its
        // message and stops; with both empty, only the name error appears.
        if (TextUtils.isEmpty(task.getTaskName())) {
            DialogUtil.showMessage(this, getString(R.string.error_empty_task_name));
            return;
        }
        if (TextUtils.isEmpty(task.getNotificationText())) {
            DialogUtil.showMessage(this, getString(R.string.error_empty_task_tts));
            return;
        }

        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The callback shows loading while the request is Getting; once it is finished it hides
        // loading and branches on retryCount: 0 continues, 14008 offers the conflict list, and any
        // other value goes to showHintDialog.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // 成功
                    if (apiRequest.retryCount == 0) {
                        // This continuation is handed to at most one dialog, and it is called
                        // directly only when no dialog received it, so startAddTask(true) runs
                        // once per success.
                        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startAddTask(true);
                            }
                        };

                        // 检测Wifi状态
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showResourceDialogWithListener(TaskAddCustomActivity.this, apiRequest.retryCount, R.string.device_wifi_unconnected_hint, onDismissListener);
                            // Clearing the reference means any influence dialog shown next gets no
                            // listener and the default case leaves remainingListener null, so only
                            // dismissing the Wi-Fi dialog continues.
                            onDismissListener = null;
                        }

                        // 没有弹出影响提示时，由这里直接继续
                        DialogInterface.OnDismissListener remainingListener = null;

                        // 检测影响
                        switch ((Integer) apiRequest.extras.get("RESP_MAP_KEY_INTEGER")) {
                            // The switch unboxes the RESP_MAP_KEY_INTEGER entry, so that entry
                            // must be present on a successful result.
                            case 1:
                                DialogUtil.showResourceDialogWithListener(TaskAddCustomActivity.this, ErrorMessages.CODE_RESERVED_90012, R.string.may_influence_previous_task, onDismissListener);
                                break;
                            case 2:
                                DialogUtil.showResourceDialogWithListener(TaskAddCustomActivity.this, ErrorMessages.CODE_RESERVED_90012, R.string.may_influence_next_task, onDismissListener);
                                break;
                            default:
                                remainingListener = onDismissListener;
                                break;
                        }

                        // Non-null only when Wi-Fi was on and the value was neither 1 nor 2. With
                        // Wi-Fi on and value 0, the flow continues here at once; with value 1, it
                        // continues when the influence hint is dismissed; with Wi-Fi off and value
                        // 2, both hints appear but only the Wi-Fi one continues.
                        if (remainingListener != null) {
                            startAddTask(true);
                        }
                    } else if (apiRequest.retryCount == 14008) {
                        // For this result code the extras carry the conflicting tasks as one
                        // string, which is handed to TaskConflictAdapter along with the three
                        // choices below.
                        String conflictTasks = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        new ListDialog.Builder(TaskAddCustomActivity.this)
                                .setTitleRes(R.string.hint)
                                .setShowDivider(false)
                                .setAdapter(new TaskConflictAdapter(conflictTasks, new TaskConflictAdapter.ConflictListener() {
                                    @Override
                                    public void onCancelSet(Dialog dialog) {
                                        dialog.dismiss();
                                        // Declining still moves on, but with false passed to
                                        // startAddTask instead of true.
                                        startAddTask(false);
                                    }

                                    @Override
                                    public void onRemoveAndAdd(Dialog dialog) {
                                        dialog.dismiss();
                                        // Resubmits the same task with ignoreConflict true, which
                                        // builds a fresh request and callback.
                                        submitTask(true);
                                    }

                                    @Override
                                    public void onResetTime(Dialog dialog) {
                                        // The time picker opens with style values read from the
                                        // data manager. Picking a time only updates the task, so
                                        // the user must press create again to resubmit.
                                        dialog.dismiss();
                                        ((CustomTaskAdapter) recyclerView.getAdapter()).showTimePicker(TaskAddCustomActivity.this,
                                                AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3"),
                                                AppManager.getInstance().getDataManager().getColor("text_color_cell_2"));
                                    }
                                }))
                                .setLayoutManager(new LinearLayoutManager(TaskAddCustomActivity.this))
                                .setItemDecoration(new RecyclerViewListDecoration(TaskAddCustomActivity.this, 1, false, true))
                                .setMaxHeight(-1)
                                .setCancelable(true)
                                .show();
                    } else {
                        DialogUtil.showHintDialog(TaskAddCustomActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // The request starts only after the callback is bound, and ignoreConflict is forwarded as
        // given.
        AppManager.getInstance().getTaskController().saveCustomTask(apiRequest, task, ignoreConflict);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only accepted results are applied. Codes 10001 and 10006 are the ones launched by the
        // row 0 and row 1 click handlers, and each result refreshes just its own row.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 任务名称
                case 10001: {
                    String taskName = data.getStringExtra("modify_key_content");
                    task.setTaskName(taskName);
                    recyclerView.getAdapter().notifyItemChanged(0);
                    break;
                }
                // 任务TTS内容
                case 10006: {
                    String content = data.getStringExtra("modify_key_content");
                    task.setNotificationText(content);
                    recyclerView.getAdapter().notifyItemChanged(1);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_task);

        // Order matters: the task must exist before initViews builds the adapter around it, and
        // onSkinChanged uses the decoration, adapter and buttons that initViews creates.
        loadTaskArgs();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.activity_add_custom_task), "bg_main");

        decoration.updateStyle();
        // Rebinding every row lets onBindViewHolder call updateSkin on each holder.
        recyclerView.getAdapter().notifyDataSetChanged();

        ViewStyles.setTextButtonStyle(this, createButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
        ViewStyles.setTextButtonStyle(this, deleteButton, "text_size_button_1", "text_color_button_4", "ic_btn_bg_corner1_1");
    }

    /**
     * Four fixed rows over the shared task: name, TTS text, date and time. The row content is
     * chosen by position, and date and time picks are written straight into the task.
     */
    private static final class CustomTaskAdapter extends RecyclerView.Adapter<CustomTaskAdapter.CustomTaskViewHolder> {

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_DESCRIPTION = 1;

        /**
         * Pixel width of the task_description label in the cell title style, measured once and set
         * on every row's title so all titles share one column width.
         */
        private int itemWidth;

        /**
         * Held weakly so the adapter does not keep the activity alive; the click handlers skip
         * launching the input screen when it is gone or finishing.
         */
        private WeakReference<TaskAddCustomActivity> activityRef;
        private NotificationTask task;
        /**
         * Selectable date range for the date dialog; either bound may be null.
         */
        private Date startTime;
        private Date endTime;

        public CustomTaskAdapter(TaskAddCustomActivity activity, NotificationTask editingTask, Date lowerLimit, Date upperLimit, Context context) {
            activityRef = new WeakReference<>(activity);
            task = editingTask;
            startTime = lowerLimit;
            endTime = upperLimit;

            TextView textView = new TextView(context);
            ViewStyles.setTextColorAndSize(textView, "text_size_cell_3", "text_color_cell_1");
            textView.setText(R.string.task_description);
            // Unspecified specs let the text take its full natural width with no parent limit.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemWidth = textView.getMeasuredWidth();
        }

        /**
         * The hour wheel runs 6 to 22, so its index is the hour minus 6: a start of 09:30 opens at
         * hour index 3 and minute index 30. On confirm, the hour and minute are set on the Date
         * returned by getStartTime, and only the time row (3) is refreshed.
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
        public void onBindViewHolder(final CustomTaskViewHolder holder, int position) {
            switch (position) {
                // 任务名称
                case 0:
                    holder.titleView.setText(R.string.task_name);
                    holder.contentView.setText(task.getTaskName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TaskAddCustomActivity activity = activityRef.get();
                            if (activity != null && !activity.isFinishing()) {
                                Intent intent = new Intent(activity, InputContentActivity.class);
                                intent.putExtra("modify_key_title", activity.getString(R.string.task_name));
                                intent.putExtra("modify_key_content", task.getTaskName());
                                intent.putExtra("modify_key_hint", activity.getString(R.string.plz_input_task_name));
                                // Length caps go as extras: 16 for the name here, and 50 with 5
                                // lines for the TTS text below.
                                intent.putExtra("modify_key_content_length", 16);
                                activity.startActivityForResult(intent, 10001);
                            }
                        }
                    });
                    break;
                // 任务TTS
                case 1:
                    holder.titleView.setText(R.string.task_description);
                    holder.contentView.setText(task.getNotificationText());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TaskAddCustomActivity activity = activityRef.get();
                            if (activity != null && !activity.isFinishing()) {
                                Intent intent = new Intent(activity, InputContentActivity.class);
                                intent.putExtra("modify_key_title", activity.getString(R.string.task_description));
                                intent.putExtra("modify_key_content", task.getNotificationText());
                                intent.putExtra("modify_key_hint", activity.getString(R.string.plz_input_task_tts));
                                intent.putExtra("modify_key_content_length", 50);
                                intent.putExtra("modify_key_content_lines", 5);
                                activity.startActivityForResult(intent, 10006);
                            }
                        }
                    });
                    break;
                // 任务日期
                case 2:
                    holder.titleView.setText(R.string.set_task_date);
                    holder.contentView.setText(DateUtils.format(task.getStartTime(), "yyyy-MM-dd"));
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
                                            // The chosen Date replaces the task's start time, and
                                            // only the date row (2) is refreshed here.
                                            dialog.dismiss();
                                            task.setStartTime(date);
                                            notifyItemChanged(2);
                                        }
                                    }).show();
                        }
                    });
                    break;
                // 任务时间
                case 3:
                    holder.titleView.setText(R.string.set_task_time);
                    holder.contentView.setText(DateUtils.format(task.getStartTime(), "HH:mm"));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the text size and color that the holder cached in
                            // onSkinChanged.
                            showTimePicker(v.getContext(), holder.textSize, holder.textColor);
                        }
                    });
                    break;
            }
            holder.updateSkin();
        }

        @Override
        public CustomTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same layout; viewType is not used here.
            return new CustomTaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_simple_multi_line, parent, false), itemWidth);
        }

        @Override
        public int getItemCount() {
            // Four rows whenever a task is set, none without one.
            return task == null ? 0 : 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 1 gets its own view type so its holders are pooled apart from the other rows,
            // even though the layout is the same.
            if (position == 1) {
                return TYPE_DESCRIPTION;
            } else {
                return TYPE_NORMAL;
            }
        }

        /**
         * Holds one row's views. The title is fixed to the adapter's measured width, and textSize
         * and textColor are refreshed on each skin change so the time picker can use them.
         */
        static class CustomTaskViewHolder extends RecyclerViewSkinViewHolder {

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

            private CustomTaskViewHolder(View itemView, int maxWidth) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                contentView = itemView.findViewById(R.id.tv_item_content);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
                titleView.setWidth(maxWidth);
            }
        }
    }
}
