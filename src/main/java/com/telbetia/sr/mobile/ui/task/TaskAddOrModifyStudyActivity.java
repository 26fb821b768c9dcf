/*
 * Screen for creating a study task for one album, or for changing the start time of an existing
 * one. onCreate reads the task from the intent, or builds a default one from an album id, then
 * wires the views, applies the skin and loads data. A new task that lacks a start time or date
 * limits first asks the server for its current time; on success both loading paths reach
 * loadAlbumInfo, which fills the header and caps the courses-per-day wheel. The inner
 * SettingsAdapter shows five setting rows that edit the shared AlbumTask in place and call
 * updatePlanDetail. The confirm button sends the task through submitTask or modifyTask, whose
 * callbacks show hints or a conflict list, or call startAddTask.
 */
package com.telbetia.sr.mobile.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.task.AlbumTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.TimeSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.WheelDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

import app.constants2.ErrorMessages;

/**
 * showLoading, hideLoading, setToolbarTitleRes and startAddTask are not declared here and are
 * inherited from TaskAddBaseActivity or its ancestors.
 */
public class TaskAddOrModifyStudyActivity extends TaskAddBaseActivity {
    private ImageView coverImage;
    private TextView titleView13;
    private TextView announcerView;
    private TextView playCountView;
    private TextView planTitleView;
    private TextView planDetailView;
    private ImageView decorationIcon;
    private TextView confirmButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration decoration;

    /**
     * The one task being edited. SettingsAdapter receives the same reference through setData, so
     * picker changes land on this object, and submitTask and modifyTask read from it.
     */
    private AlbumTask taskInfo;
    /**
     * Earliest and latest start dates offered by the date picker. They come from intent extras or
     * from the server time for a new task, and they stay null when modifying.
     */
    private Date startTimeLowerLimit;
    private Date startTimeUpperLimit;
    /**
     * True when the intent carries no "task_info" extra. It selects the toolbar title, the button
     * handler and whether rows 0 to 3 are editable, and refreshData uses it to decide whether to
     * fetch the server time.
     */
    private boolean isNewTask;
    /**
     * Number of items in the album's list, set only for new tasks in loadAlbumInfo and zero until
     * then.
     */
    private int courseCount;

    /**
     * Shows how many courses the plan covers and for how many days, colouring both numbers with
     * the skin colour "text_color_cell_3".
     */
    private void updatePlanDetail() {
        if (taskInfo != null && taskInfo.getStartTime() != null) {
            String courseCountString = String.valueOf(courseCount);
            // Multiplying by 1.0 makes the division floating point, so ceil counts a partial day
            // as a whole one. Example: 12 courses at 5 per day with 2 repeat days gives ceil(2.4)
            // = 3, times 2 = 6.
            int totalCount = (int) Math.ceil(courseCount * 1.0 / taskInfo.getCourseCountPerDay()) * taskInfo.getRepeatDaysPerRes();
            String itemCountString = String.valueOf(totalCount);
            String planText = getString(R.string.plan_state_detail, courseCount, totalCount);
            // The span offsets are fixed and assume that the formatted plan_state_detail text puts
            // the first number at index 4 and the second number 8 characters after the end of the
            // first. With 12 and 6 the spans cover [4,6) and [14,15).
            int firstNumberIndex = 4;
            SpannableString planStateSpanned = new SpannableString(planText);
            planStateSpanned.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_cell_3")),
                    firstNumberIndex, firstNumberIndex + courseCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int secondNumberIndex = firstNumberIndex + courseCountString.length() + 8;
            planStateSpanned.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_cell_3")),
                    secondNumberIndex, secondNumberIndex + itemCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            planDetailView.setText(planStateSpanned);
        } else {
            // Clears the text until a task with a start time exists, for example during onCreate
            // before the server time arrives.
            planDetailView.setText("");
        }
    }

    /**
     * Fills taskInfo, isNewTask and, for a new task, the date limits from the launching intent.
     */
    private void parseIntent() {
        AlbumTask parcelableTaskInfo = getIntent().getParcelableExtra("task_info");
        isNewTask = parcelableTaskInfo == null;
        if (parcelableTaskInfo == null) {
            taskInfo = new AlbumTask();
            String albumId = getIntent().getStringExtra("album_id");
            Date startTime = (Date) getIntent().getSerializableExtra("start_time");

            startTimeLowerLimit = (Date)getIntent().getSerializableExtra("start_time_lower_limit");
            startTimeUpperLimit = (Date)getIntent().getSerializableExtra("start_time_upper_limit");

            taskInfo.setAlbumId(albumId);
            taskInfo.setStartTime(startTime);
            // A new task starts at one course per day and one repeat day, which puts both wheels
            // at index 0. The repeat count per resource is not set here.
            taskInfo.setCourseCountPerDay(1);
            taskInfo.setRepeatDaysPerRes(1);
        } else {
            taskInfo = parcelableTaskInfo;
        }
        // Every later request is keyed by the album id, so the screen closes without one.
        if (TextUtils.isEmpty(taskInfo.getAlbumId())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_modify_study_task);

        // parseIntent must run first because initViews reads isNewTask and the adapter's
        // editability comes from it.
        parseIntent();

        initViews();

        // onSkinChanged dereferences the views, the adapter and the decoration, so it has to
        // follow initViews.
        onSkinChanged();

        // Runs last so the adapter exists when setData is called.
        refreshData();
    }

    private void initViews() {
        if (isNewTask) {
            setToolbarTitleRes(R.string.add_growth_plan);
        } else {
            setToolbarTitleRes(R.string.modify_task);
        }

        coverImage = findViewById(R.id.iv_icon);
        decorationIcon = findViewById(R.id.iv_icon_decoration);

        titleView13 = findViewById(R.id.tv_title);
        announcerView = findViewById(R.id.tv_announcer);
        playCountView = findViewById(R.id.tv_play_count);
        planTitleView = findViewById(R.id.tv_plan_title);
        planDetailView = findViewById(R.id.tv_plan_detail);
        confirmButton = findViewById(R.id.btn_confirm);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        if (isNewTask) {
            confirmButton.setText(R.string.add_growth_plan);
            // Only a new task submits; an existing task goes through modifyTask.
            confirmButton.setOnClickListener(this::onAddClick);
        } else {
            confirmButton.setText(R.string.modify_task);
            confirmButton.setOnClickListener(this::onModifyClick);
        }
        // Pull-to-refresh reruns refreshData. After the first server-time fetch a new task has all
        // three dates, so later refreshes skip straight to setData and loadAlbumInfo.
        refreshLayout.setOnRefreshListener(this::refreshData);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new RecyclerViewListDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // The adapter reports zero rows until setData gives it a task.
        recyclerView.setAdapter(new SettingsAdapter(isNewTask));
    }

    private void onAddClick(View v) {
        // The first press sends false; only the conflict dialog's remove-and-add choice resends
        // with true.
        submitTask(false);
    }

    private void onModifyClick(View v) {
        modifyTask(false);
    }

    /**
     * Sends the new task with addAlbumTask. doWork shows loading while the request state is
     * Getting, then branches on retryCount, which acts as the result code: 0 is success, 14008
     * opens a conflict list, and any other value becomes a hint dialog.
     */
    private void submitTask(boolean skipDialog) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // On success the flow continues through startAddTask(true), either right
                        // away or when a dialog holding this listener is dismissed. If Wi-Fi is
                        // off, the Wi-Fi hint takes the listener and listener becomes null, so any
                        // later dialog gets no listener and directListener stays null. Example:
                        // Wi-Fi on and extra 0 calls startAddTask at once. Wi-Fi off and extra 1
                        // shows two dialogs, and only closing the Wi-Fi one continues.
                        DialogInterface.OnDismissListener listener = this::onHintDismissed;

                        // Check wifi connection
                        DialogInterface.OnDismissListener directListener = null;
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showResourceDialogWithListener(TaskAddOrModifyStudyActivity.this, request.retryCount,
                                    R.string.device_wifi_unconnected_hint, listener);
                            listener = null;
                        }

                        // A successful response must carry an Integer under this key; unboxing a
                        // missing value throws NullPointerException.
                        int extra = (Integer) request.extras.get("RESP_MAP_KEY_INTEGER");
                        if (extra == 1) {
                            DialogUtil.showResourceDialogWithListener(TaskAddOrModifyStudyActivity.this, ErrorMessages.CODE_RESERVED_90012,
                                    R.string.may_influence_previous_task, listener);
                        } else if (extra == 2) {
                            DialogUtil.showResourceDialogWithListener(TaskAddOrModifyStudyActivity.this, ErrorMessages.CODE_RESERVED_90012,
                                    R.string.may_influence_next_task, listener);
                        } else {
                            directListener = listener;
                        }

                        // no dialog is waiting to be dismissed, so finish right away
                        if (directListener != null) {
                            startAddTask(true);
                        }
                        // After a successful add, today's task list is reloaded through a separate
                        // request whose result is not observed here.
                        BaseApiRequest childRequest = new BaseApiRequest();
                        AppManager.getInstance().getTaskController().fetchTodayTasks(childRequest);
                    } else if (request.retryCount == 14008) {
                        // The server's text describing the clashing tasks feeds
                        // TaskConflictAdapter, which offers three choices through the listener
                        // below.
                        String conflictTasks = (String) request.extras.get("RESP_MAP_KEY_STRING");
                        TaskConflictAdapter adapter = new TaskConflictAdapter(conflictTasks, new TaskConflictAdapter.ConflictListener() {
                            @Override
                            public void onCancelSet(Dialog dialog) {
                                dialog.dismiss();
                                // Passes false instead of true to startAddTask after closing the
                                // list.
                                startAddTask(false);
                            }

                            @Override
                            public void onRemoveAndAdd(Dialog dialog) {
                                dialog.dismiss();
                                // Resends the same task with skipDialog set to true, through a
                                // fresh request and callback.
                                submitTask(true);
                            }

                            @Override
                            public void onResetTime(Dialog dialog) {
                                // Reopens the start-time wheel through the adapter. Picking a time
                                // only updates taskInfo, so the user must press confirm again to
                                // resend.
                                dialog.dismiss();
                                ((SettingsAdapter) recyclerView.getAdapter()).showTimePicker(TaskAddOrModifyStudyActivity.this,
                                        AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3"),
                                        AppManager.getInstance().getDataManager().getColor("text_color_cell_2"));
                            }
                        });
                        // Not cancelable, so the list closes only through one of the three
                        // listener choices.
                        new ListDialog.Builder(TaskAddOrModifyStudyActivity.this)
                                .setTitleRes(R.string.hint)
                                .setCancelable(false)
                                .setAdapter(adapter)
                                .setLayoutManager(new LinearLayoutManager(TaskAddOrModifyStudyActivity.this))
                                .setItemDecoration(new RecyclerViewListDecoration(TaskAddOrModifyStudyActivity.this, DividerItemDecoration.VERTICAL, false, true))
                                .show();
                    } else {
                        DialogUtil.showHintDialog(TaskAddOrModifyStudyActivity.this, request.retryCount);
                    }
                }
            }

            private void onHintDismissed(DialogInterface dialog) {
                startAddTask(true);
            }
        });
        AppManager.getInstance().getTaskController().addAlbumTask(request, taskInfo.getStartTime(), taskInfo.getTaskName(), taskInfo.getAlbumId(),
                taskInfo.getCourseCountPerDay(), taskInfo.getRepeatDaysPerRes(), taskInfo.getRepeatCountPerRes(), skipDialog);
    }

    /**
     * Same callback flow as submitTask, but it sends updateTaskChain, does not reload today's
     * tasks, and remove-and-add resends through modifyTask.
     */
    private void modifyTask(boolean skipDialog) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        DialogInterface.OnDismissListener listener = this::onHintDismissed;

                        // Check wifi connection
                        DialogInterface.OnDismissListener directListener = null;
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showResourceDialogWithListener(TaskAddOrModifyStudyActivity.this, request.retryCount,
                                    R.string.device_wifi_unconnected_hint, listener);
                            listener = null;
                        }

                        int extra = (Integer) request.extras.get("RESP_MAP_KEY_INTEGER");
                        if (extra == 1) {
                            DialogUtil.showResourceDialogWithListener(TaskAddOrModifyStudyActivity.this, ErrorMessages.CODE_RESERVED_90012,
                                    R.string.may_influence_previous_task, listener);
                        } else if (extra == 2) {
                            DialogUtil.showResourceDialogWithListener(TaskAddOrModifyStudyActivity.this, ErrorMessages.CODE_RESERVED_90012,
                                    R.string.may_influence_next_task, listener);
                        } else {
                            directListener = listener;
                        }

                        // no dialog is waiting to be dismissed, so finish right away
                        if (directListener != null) {
                            startAddTask(true);
                        }
                    } else if (request.retryCount == 14008) {
                        String conflictTasks = (String) request.extras.get("RESP_MAP_KEY_STRING");
                        TaskConflictAdapter adapter = new TaskConflictAdapter(conflictTasks, new TaskConflictAdapter.ConflictListener() {
                            @Override
                            public void onCancelSet(Dialog dialog) {
                                dialog.dismiss();
                                startAddTask(false);
                            }

                            @Override
                            public void onRemoveAndAdd(Dialog dialog) {
                                dialog.dismiss();
                                modifyTask(true);
                            }

                            @Override
                            public void onResetTime(Dialog dialog) {
                                dialog.dismiss();
                                ((SettingsAdapter) recyclerView.getAdapter()).showTimePicker(TaskAddOrModifyStudyActivity.this,
                                        AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3"),
                                        AppManager.getInstance().getDataManager().getColor("text_color_cell_2"));
                            }
                        });
                        new ListDialog.Builder(TaskAddOrModifyStudyActivity.this)
                                .setTitleRes(R.string.hint)
                                .setCancelable(false)
                                .setAdapter(adapter)
                                .setLayoutManager(new LinearLayoutManager(TaskAddOrModifyStudyActivity.this))
                                .setItemDecoration(new RecyclerViewListDecoration(TaskAddOrModifyStudyActivity.this, DividerItemDecoration.VERTICAL, false, true))
                                .show();
                    } else {
                        DialogUtil.showHintDialog(TaskAddOrModifyStudyActivity.this, request.retryCount);
                    }
                }
            }

            private void onHintDismissed(DialogInterface dialog) {
                startAddTask(true);
            }
        });
        // Only the task id and start time reach the server, matching the adapter, in which only
        // the start-time row stays editable when modifying.
        AppManager.getInstance().getTaskController().updateTaskChain(request, taskInfo.getTaskId(), taskInfo.getStartTime(), skipDialog);
    }

    /**
     * A new task missing its start time or either limit fetches the server time first, and that
     * path calls setData and loadAlbumInfo itself. An existing task goes straight to loading with
     * null limits.
     */
    private void refreshData() {
        if (isNewTask && (taskInfo.getStartTime() == null || startTimeUpperLimit == null || startTimeLowerLimit == null)) {
            fetchStartTimeThenRefresh();
        } else {
            ((SettingsAdapter)recyclerView.getAdapter()).setData(taskInfo, startTimeLowerLimit, startTimeUpperLimit);
            loadAlbumInfo();
        }
    }

    /**
     * Asks for the server's current date and time and derives the allowed date window and a
     * default start time from them.
     */
    private void fetchStartTimeThenRefresh() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()){
                    if (request.retryCount == 0) {
                        String dateStr = (String) request.extras.get("RESP_MAP_KEY_DATE");
                        String timeStr = (String) request.extras.get("RESP_MAP_KEY_TIME");
                        // The lower limit is the server date parsed with only a day pattern. The
                        // upper limit is a separate Date six days later; setDate rolls over month
                        // ends, so the 28th of a 31-day month plus 6 becomes the 3rd of the next
                        // month.
                        startTimeLowerLimit = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
                        startTimeUpperLimit = new Date(startTimeLowerLimit.getTime());
                        startTimeUpperLimit.setDate(startTimeUpperLimit.getDate() + 6);
                        Date tempDate = DateUtils.parseDate(dateStr + " "+ timeStr, "yyyy-MM-dd HH:mm:ss");
                        int hour = tempDate.getHours();
                        // Example: 14:35 becomes 15:00, 03:10 becomes 06:00, and 23:10 gives 24,
                        // which clamps to 22:00 on the same day. The range 6 to 22 matches the
                        // hour wheel in showTimePicker, so its index hours − 6 stays between 0 and
                        // 16.
                        ++hour; // start at the next full hour
                        if (hour < 6) {
                            hour = 6;
                        } else if (hour > 22) {
                            hour = 22;
                        }
                        tempDate.setHours(hour);
                        tempDate.setMinutes(0);
                        tempDate.setSeconds(0);
                        taskInfo.setStartTime(tempDate);
                        ((SettingsAdapter)recyclerView.getAdapter()).setData(taskInfo, startTimeLowerLimit, startTimeUpperLimit);
                        // The adapter now has a task and reports five rows.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        updatePlanDetail();
                        // The refresh indicator is left on here and is switched off when
                        // loadAlbumInfo finishes.
                        runOnUiThread(() -> loadAlbumInfo());
                    } else {
                        // On failure the indicator stops and the album info is not loaded.
                        refreshLayout.setRefreshing(false);
                        DialogUtil.showHintDialog(TaskAddOrModifyStudyActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getSharedPrefsController().requestDefaultServerTime(request);
    }

    /**
     * Fetches the album by id and fills the header, the wheel limit and the default task name.
     * Both the success and failure branches stop the refresh indicator.
     */
    private void loadAlbumInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        // The list's size serves as the course count for the header, the courses
                        // wheel limit and, for new tasks, courseCount.
                        ArrayList data = (ArrayList) request.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                        AlbumInfo albumInfo = (AlbumInfo) request.extras.get("RESP_MAP_KEY_ALBUM_INFO");
                        titleView13.setText(albumInfo.getAlbumName());
                        if (!TextUtils.isEmpty(albumInfo.getAuthor())) {
                            announcerView.setVisibility(View.VISIBLE);
                            announcerView.setText(String.format(getString(R.string.author_is), albumInfo.getAuthor()));
                        } else {
                            // INVISIBLE rather than GONE keeps the author line's space in the
                            // layout.
                            announcerView.setVisibility(View.INVISIBLE);
                        }
                        playCountView.setText(String.format(getString(R.string.count_is), data.size()));
                        Glide.with(TaskAddOrModifyStudyActivity.this)
                                .asBitmap()
                                .load(albumInfo.getCoverUrl())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(coverImage);
                        ((SettingsAdapter)recyclerView.getAdapter()).setMaxCourses(data.size());
                        recyclerView.getAdapter().notifyDataSetChanged();

                        decorationIcon.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        // A name that came with the intent is kept; otherwise one is built from
                        // the album name.
                        if (TextUtils.isEmpty(taskInfo.getTaskName())) {
                            taskInfo.setTaskName(String.format("学习《%1$s》", albumInfo.getAlbumName()));
                        }
                        // Only a new task shows the plan summary; when modifying, courseCount
                        // stays 0 and the plan views are left as they are.
                        if (isNewTask) {
                            courseCount = data.size();
                            planTitleView.setVisibility(View.VISIBLE);
                            planDetailView.setVisibility(View.VISIBLE);
                            updatePlanDetail();
                        }
                    } else {
                        DialogUtil.showHintDialog(TaskAddOrModifyStudyActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getAlbumInfo(request, taskInfo.getAlbumId());
    }

    /**
     * Reapplies every skin colour, size and image. It also runs once from onCreate.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setImageFromResource(this, decorationIcon, "ic_ximalaya_album_decoration");

        ViewStyles.setTextColorAndSize(titleView13, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(announcerView, "text_size_cell_5", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(playCountView, "text_size_cell_5", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(planTitleView, "text_size_section_2", "text_color_section_3");
        ViewStyles.setTextColorAndSize(planDetailView, "text_size_cell_5", "text_color_cell_1");
        // Rebuilds the spans so the highlighted numbers pick up the new skin colour.
        updatePlanDetail();

        ViewStyles.setTextButtonStyle(this, confirmButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
        ViewStyles.refreshSwipeColors(refreshLayout);

        // Rebinding calls updateSkin on each row holder so the rows restyle.
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.updateStyle();
    }

    /**
     * Five fixed setting rows over the task. Rows 0 to 3 open pickers only when editable, row 4
     * always does, and each pick writes into the task and refreshes the affected row.
     */
    private class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ItemViewHolder> {
        /**
         * Set by setData to the same object as the activity's taskInfo, and null until then.
         */
        private AlbumTask taskInfo;
        private Date startTime;
        private Date endTime;
        /**
         * Upper bound of the courses-per-day wheel until setMaxCourses lowers it.
         */
        private int maxCourses = 5; // 5 as max default
        /**
         * Equals isNewTask, so an existing task shows rows 0 to 3 without arrows or clicks.
         */
        private boolean editable;

        private SettingsAdapter(boolean editable) {
            this.editable = editable;
        }

        private void setData(AlbumTask taskInfo, Date startTime, Date endTime) {
            this.taskInfo = taskInfo;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Zero or negative counts leave the previous limit. Example: 3 items give a wheel of 1 to
         * 3, and 12 items give 1 to 5.
         */
        private void setMaxCourses(int usesCount) {
            if (usesCount > 0) {
                maxCourses = Math.min(usesCount, 5);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_simple, parent, false);
            return new ItemViewHolder(v);
        }

        private void bindCourses(ItemViewHolder holder) {
            holder.titleView.setText(R.string.repeat_courses);
            // Plain concatenation, so 2 with the a_course string reads as the number followed by
            // that unit.
            String numberStr = taskInfo.getCourseCountPerDay() + holder.itemView.getContext().getString(R.string.a_course);
            holder.contentView.setText(numberStr);

            if (editable) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(v -> showCoursesPicker(holder, v));
            } else {
                holder.arrowView.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled and may still carry
                // one from an editable binding.
                holder.itemView.setOnClickListener(null);
            }
        }

        private void bindDays(ItemViewHolder holder) {
            holder.titleView.setText(R.string.repeat_days);
            String dayStr = taskInfo.getRepeatDaysPerRes() + holder.itemView.getContext().getString(R.string.a_day);
            holder.contentView.setText(dayStr);

            if (editable) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(v -> showDaysPicker(holder, v));
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }
        }

        private void bindRepeatTimes(ItemViewHolder holder) {
            holder.titleView.setText(R.string.repeat_times);
            String repeatStr = getString(R.string.x_times, taskInfo.getRepeatCountPerRes());
            holder.contentView.setText(repeatStr);

            if (editable) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(v -> showRepeatTimesPicker(holder, v));
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }
        }

        private void bindStartDate(ItemViewHolder holder) {
            holder.titleView.setText(R.string.set_task_date);
            String dateStr = DateUtils.format(taskInfo.getStartTime(), "yyyy-MM-dd");
            holder.contentView.setText(dateStr);

            if (editable) {
                holder.arrowView.setVisibility(View.VISIBLE);
                // Rows 0 to 3 follow the same rule: clickable with an arrow only when editable.
                holder.itemView.setOnClickListener(this::showDatePicker);
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }
        }

        private void bindStartTime(ItemViewHolder holder) {
            holder.titleView.setText(R.string.set_task_time);
            String timeStr = DateUtils.format(taskInfo.getStartTime(), "HH:mm");
            holder.contentView.setText(timeStr);

            // always editable
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> showStartTimePicker(holder, v));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Positions are fixed: 0 courses, 1 repeat times, 2 days, 3 start date, 4 start time.
            // The indices passed to notifyItemChanged in the pick handlers must match this order.
            switch (position) {
                case 0:
                    bindCourses(holder);
                    break;
                case 1:
                    bindRepeatTimes(holder);
                    break;
                case 2:
                    bindDays(holder);
                    break;
                case 3:
                    bindStartDate(holder);
                    break;
                case 4:
                    bindStartTime(holder);
                    break;
            }
            // Runs after binding so that the holder's colours and cached textColor and textSize
            // are current before any picker reads them.
            holder.updateSkin();
        }

        @Override
        public int getItemCount() {
            // Zero rows until setData, so nothing reads a null task during onCreate.
            return taskInfo == null ? 0 : 5; // courses, repeat times, days, start date, start time
        }

        /**
         * The wheel counts from 1, so the initial index is the current value minus 1; for example,
         * 3 courses per day starts at index 2.
         */
        private void showCoursesPicker(ItemViewHolder holder, View v) {
            Context context = v.getContext();
            com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter adapter =
                    new com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter(context, 1, maxCourses,
                    holder.textColor, holder.textSize);
            new WheelDialog.WheelDialogBuilder(context)
                    .setAdapter(adapter)
                    .setTitleRes(R.string.repeat_courses)
                    .setNumeralPrefixRes(R.string.play)
                    .setNumeralMeasureRes(R.string.a_course)
                    .setInitialIndex(taskInfo.getCourseCountPerDay() - 1)
                    .setCyclic(false)
                    .setConfirmButtonRes(R.string.confirm, this::onCoursesPicked)
                    .show();
        }

        /**
         * The wheel hands back its label text, which is parsed as an int. The plan summary is
         * recomputed because its day count depends on courses per day.
         */
        private void onCoursesPicked(DialogInterface dialog, String value) {
            dialog.dismiss();
            int newCourseNumber = Integer.parseInt(value);
            taskInfo.setCourseCountPerDay(newCourseNumber);
            notifyItemChanged(0);
            updatePlanDetail();
        }

        /**
         * Repeat days run from 1 to 5 regardless of the album size.
         */
        private void showDaysPicker(ItemViewHolder holder, View v) {
            Context context = v.getContext();
            com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter adapter =
                    new com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter(context, 1, 5,
                    holder.textColor, holder.textSize);
            new WheelDialog.WheelDialogBuilder(context)
                    .setAdapter(adapter)
                    .setTitleRes(R.string.repeat_days)
                    .setNumeralPrefixRes(R.string.play)
                    .setNumeralMeasureRes(R.string.a_day)
                    .setInitialIndex(taskInfo.getRepeatDaysPerRes() - 1)
                    .setCyclic(false)
                    .setConfirmButtonRes(R.string.confirm, this::onDaysPicked)
                    .show();
        }

        /**
         * Row 2 is the days row in onBindViewHolder's order.
         */
        private void onDaysPicked(DialogInterface dialog, String value) {
            dialog.dismiss();
            int newDays = Integer.parseInt(value);
            taskInfo.setRepeatDaysPerRes(newDays);
            notifyItemChanged(2);
            updatePlanDetail();
        }

        /**
         * Same 1-to-5 wheel as the days picker, with the current repeat count minus 1 as the
         * starting index.
         */
        private void showRepeatTimesPicker(ItemViewHolder holder, View v) {
            Context context = v.getContext();
            com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter adapter =
                    new com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter(context, 1, 5,
                    holder.textColor, holder.textSize);
            new WheelDialog.WheelDialogBuilder(context)
                    .setAdapter(adapter)
                    .setTitleRes(R.string.repeat_times)
                    .setNumeralPrefixRes(R.string.play)
                    .setNumeralMeasureRes(R.string.a_time)
                    .setInitialIndex(taskInfo.getRepeatCountPerRes() - 1)
                    .setCyclic(false)
                    .setConfirmButtonRes(R.string.confirm, this::onRepeatTimesPicked)
                    .show();
        }

        /**
         * Row 1 is the repeat-times row. The plan summary does not use this count, though it is
         * redrawn here anyway.
         */
        private void onRepeatTimesPicked(DialogInterface dialog, String value) {
            dialog.dismiss();
            int newRepeatTimes = Integer.parseInt(value);
            taskInfo.setRepeatCountPerRes(newRepeatTimes);
            notifyItemChanged(1);
            updatePlanDetail();
        }

        /**
         * Replaces the whole start time with the picked Date, and both the date and time rows are
         * rebound.
         */
        private void onDateSelected(DialogInterface dialog, Date date) {
            dialog.dismiss();
            taskInfo.setStartTime(date);
            notifyDataSetChanged();
        }

        /**
         * The picker is limited to the window from fetchStartTimeThenRefresh or the intent; when
         * modifying, this row is not clickable.
         */
        private void showDatePicker(View v) {
            new DateSelectDialog.DateSelectDialogBuilder(v.getContext())
                    .setTitleRes(R.string.select_date)
                    .setCancelable(true)
                    .setSelectedDate(taskInfo.getStartTime())
                    .setDateRange(startTime, endTime)
                    .setConfirmButton(R.string.confirm, this::onDateSelected)
                    .show();
        }

        /**
         * Uses the colour and size cached on the row holder by its skin callback.
         */
        private void showStartTimePicker(ItemViewHolder holder, View v) {
            Context context = v.getContext();
            showTimePicker(context, holder.textSize, holder.textColor);
        }

        /**
         * Also called from the conflict dialog's reset-time choice, which is why it takes plain
         * size and colour values instead of a holder. The hour wheel runs 6 to 22, so hour 15 maps
         * to index 9, and minutes map to their own value from 0 to 59.
         */
        private void showTimePicker(Context context, int textSize, int textColor) {
            com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter hourAdapter =
                    new com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter(context,  6, 22,
                    textColor, textSize);
            com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter minuteAdapter =
                    new com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter(context, 0, 59,
                    textColor, textSize);
            new TimeSelectDialog.TimeSelectDialogBuilder(context)
                    .setTitleRes(R.string.select_start_time)
                    .setHourAdapter(hourAdapter)
                    .setHourIndex(TaskAddOrModifyStudyActivity.this.taskInfo.getStartTime().getHours() - 6)
                    .setMinuteAdapter(minuteAdapter)
                    .setMinuteIndex(TaskAddOrModifyStudyActivity.this.taskInfo.getStartTime().getMinutes())
                    .setConfirmButton(R.string.confirm, this::onTimePicked)
                    .show();
        }

        /**
         * Sets hour and minute on the Date returned by the activity's taskInfo, then rebinds every
         * row and redraws the plan summary.
         */
        private void onTimePicked(DialogInterface dialog, int hour, int minute) {
            dialog.dismiss();

            TaskAddOrModifyStudyActivity.this.taskInfo.getStartTime().setHours(hour);
            TaskAddOrModifyStudyActivity.this.taskInfo.getStartTime().setMinutes(minute);
            notifyDataSetChanged();
            updatePlanDetail();
        }

        /**
         * One settings row with a title, a value and an arrow. It also caches the skin's text
         * colour and size for the pickers it opens.
         */
        class ItemViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final TextView contentView;
            private final ImageView arrowView;

            private int textSize;
            private int textColor;

            ItemViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_title);
                contentView = itemView.findViewById(R.id.tv_item_content);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(contentView, "text_size_cell_5", "text_color_cell_2");

                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");

                // These cached values stay at 0 until onSkinChanged has run for this holder.
                textColor = AppManager.getInstance().getDataManager().getColor("text_color_cell_2");
                textSize = AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3");
            }
        }
    }
}
