/*
 * Shows a calendar and, for the chosen day, the scheduled items fetched from the child-watch
 * controller, with add, delete and edit actions offered only for today or later days. Picking a
 * day updates selectedYear, selectedMonth and selectedDay, rewrites the heading and reloads tasks,
 * and onResume and pull-to-refresh reload as well. Separately, loadThemeInfo resolves theme info
 * for the current device, falls back to checkThemeList when no theme id is found, stores the first
 * app-plus column in selectedColumn and walks its sub-columns through loadTaskList. The
 * empty-state tap and the add row both need selectedColumn before they can open the column screen.
 * Each network call binds a PendingTask to this activity, and its doWork toggles the loader and
 * handles the finished result.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumResource;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleDay;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.databinding.ActivityListenTimerBinding;
import com.telbetia.sr.mobile.databinding.ItemListenTimerListTaskBinding;
import com.telbetia.sr.mobile.databinding.ItemTaskListAddBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog.SimpleAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarDate;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Deprecated
public class ListenTimerActivity extends BaseActivity {

    private ActivityListenTimerBinding binding;

    /**
     * Created once in initViews. loadTasksForDate fills it, and deleteTask edits its item list in
     * place.
     */
    private TaskAdapter adapter;

    // 选中的年
    private int selectedYear;
    // 选中的月
    private int selectedMonth;
    // 选中的日
    private int selectedDay;

    /**
     * Null until a theme load succeeds with at least one app-plus column, and reset to null at the
     * start of each successful theme response. openColumnInfo and openDateColumn do nothing while
     * it is null.
     */
    private Column selectedColumn;

    // broadcast receiver
    private final BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action is ignored. Only the theme-list-changed action triggers
            // a reload, and any other action falls through to the empty default.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "BROADCAST_ACTION_THEME_INFO_LIST_CHANGED":
                    loadThemeInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListenTimerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Starts on today's date. No tasks are requested here, because onResume runs after
        // onCreate and calls loadTasksForDate.
        final Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        initViews();
        // Styles are applied before the receiver is registered and before the first theme request
        // starts.
        onSkinChanged();
        registerSkinReceiver();
        loadThemeInfo();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerSkinReceiver in onCreate so the LocalBroadcastManager does not keep a
        // reference to the finished activity.
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made in the column or edit screens
        // show up without a manual refresh.
        loadTasksForDate();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(binding.swipeRefreshLayout);
        ViewStyles.setSimpleBackground(binding.getRoot(), "color_1");

        binding.calendarView.applyTheme();

        ViewStyles.viewBuilder(findViewById(R.id.bg_corner))
                .setBorderBackground(Color.WHITE, R.dimen.size_20, true, true, false, false, R.dimen.size_1, Color.TRANSPARENT);

        ViewStyles.setTextColorStyle(binding.tvDate, "text_color_3");
        ViewStyles.setImageFromResource(this, binding.ivAdd, "ic_task_default_plus");
        ViewStyles.setImageFromResource(this, binding.ivEmpty, "ic_cw_task_timetable_default");
        ViewStyles.setTextColorStyle(binding.tvEmpty, "text_color_3");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.listen_timer);

        binding.swipeRefreshLayout.setCalendarLayout(binding.calendarLayout);
        // A pull refreshes both the day's tasks and the theme info. Each finished request switches
        // the refreshing indicator off.
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        // 日历控件
        binding.calendarView.setOnDaySelectedListener(new CalendarView.OnDaySelectedListener() {
            @Override
            public void onDaySelected(CalendarDate date) {
                selectedYear = date.getYear();
                selectedMonth = date.getMonth();
                selectedDay = date.getDay();

                // 更新日期显示
                int dayRelation = getDayRelation();
                if (dayRelation == DAY_RELATION_TODAY) {
                    binding.tvDate.setText(String.format(
                            getString(R.string.task_of_x),
                            getString(R.string.today_1)));
                } else {
                    String remindTime = String.format(
                            getString(R.string.remind_time),
                            date.getMonth(),
                            date.getDay()
                    );
                    binding.tvDate.setText(String.format(getString(R.string.task_of_x), remindTime));
                }

                // Each newly selected day fires a fresh request. Responses arrive through separate
                // PendingTasks, so the list shows whichever response finishes last.
                loadTasksForDate();
            }
        });

        // 空界面
        binding.cvfEmpty.setOnClickListener(this::openColumnInfo);

        // 列表
        binding.rvSchedule.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSchedule.setNestedScrollingEnabled(false);
        adapter = new TaskAdapter();
        binding.rvSchedule.setAdapter(adapter);
    }
    // 注册主题信息变更广播
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        // Must match the action string checked in themeChangeReceiver.onReceive, or the broadcast
        // is never delivered to it.
        filter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(themeChangeReceiver, filter);
    }

    // 取消注册主题信息变更广播
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeChangeReceiver);
    }

    /**
     * The values are ordered so that ">= DAY_RELATION_TODAY" means today or a future day and "<
     * DAY_RELATION_TODAY" means a past day. The adapter, showEmptyState and showTaskMenu all rely
     * on that ordering.
     */
    private static final int DAY_RELATION_TODAY = 1;
    private static final int DAY_RELATION_FUTURE = 2;
    private static final int DAY_RELATION_BEFORE = -1; // 昨天 或 以前

    /**
     * Compares the selected date with the current clock field by field, year first, then month,
     * then day. For example, with the same year and month, a selected day of 12 against today's 10
     * gives FUTURE, and 9 gives BEFORE. The clock is read on every call, so the result can change
     * across midnight.
     */
    private int getDayRelation() {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The month is compared 1-based on both sides, which is why todayMonth adds 1 to
        // Calendar.MONTH.
        if (todayYear == selectedYear && todayMonth == selectedMonth && todayDay == selectedDay) {
            // 是今天
            return DAY_RELATION_TODAY;
        } else if (todayYear < selectedYear) {
            // 是未来
            return DAY_RELATION_FUTURE;
        } else if (todayYear > selectedYear) {
            // 是过去
            return DAY_RELATION_BEFORE;
        } else if (todayMonth < selectedMonth){
            // 是未来
            return DAY_RELATION_FUTURE;
        } else if (todayMonth > selectedMonth) {
            // 是过去
            return DAY_RELATION_BEFORE;
        } else if (todayDay < selectedDay) {
            // 是未来
            return DAY_RELATION_FUTURE;
        } else {
            // 是过去
            return DAY_RELATION_BEFORE;
        }
    }

    /**
     * Used as the swipe-refresh listener. Both calls turn the refreshing indicator off when their
     * requests finish.
     */
    private void refreshData() {
        loadTasksForDate();
        loadThemeInfo();
    }

    private void loadTasksForDate() {
        // Zero-padded so that, for example, month 3 and day 7 become "03" and "07" in the
        // yyyy-MM-dd form.
        String dateStr = String.format("%04d-%02d-%02d", selectedYear, selectedMonth, selectedDay);

        AuthenticatedRequest request = new AuthenticatedRequest();
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                // doWork handles both states: the Getting state shows the loader, and a finished
                // request hides it and then processes the result.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    if (binding.swipeRefreshLayout.isRefreshing()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();

                    // A retryCount of 0 is treated as success. Any other value goes to
                    // DialogUtil.showHintDialog, and the list is left unchanged.
                    if (request.retryCount == 0) {
                        // The response list is read from request.extras by key and cast without a
                        // check. Only the first ScheduleDay is used, because the request covers a
                        // single day.
                        ArrayList<ScheduleDay> list = (ArrayList<ScheduleDay>) request.extras.get("RESP_MAP_KEY_LIST");

                        ArrayList<ScheduleItem> onlineTaskList = null;
                        if (list != null && list.size() > 0) {
                            onlineTaskList = list.get(0).getTaskList();
                        }
                        // A null or empty task list, or a missing day entry, all lead to the empty
                        // state. setTasks would ignore such a list anyway.
                        if (onlineTaskList != null && onlineTaskList.size() != 0) {
                            adapter.setTasks(onlineTaskList);

                            binding.cvfEmpty.setVisibility(View.GONE);
                            binding.rvSchedule.setVisibility(View.VISIBLE);
                        } else {
                            // 无数据
                            showEmptyState();
                        }
                    } else {
                        DialogUtil.showHintDialog(ListenTimerActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, task);
        // The same date is passed as both range ends, so the request covers exactly the selected
        // day.
        AppManager.getInstance().getCwController().requestTaskList(request, dateStr, dateStr);
    }
    /**
     * Past days show a different hint, hide the add icon and make the empty view unclickable.
     * Today and future days invite adding through openColumnInfo.
     */
    private void showEmptyState() {
        binding.cvfEmpty.setVisibility(View.VISIBLE);
        binding.rvSchedule.setVisibility(View.GONE);

        int dayRelation = getDayRelation();
        if (dayRelation >= DAY_RELATION_TODAY) {
            binding.tvEmpty.setText(R.string.no_listen_timer_today_hint);
            binding.ivAdd.setVisibility(View.VISIBLE);
            binding.cvfEmpty.setClickable(true);
        } else {
            binding.tvEmpty.setText(R.string.no_listen_timer_today_hint_before_today);
            binding.ivAdd.setVisibility(View.GONE);
            binding.cvfEmpty.setClickable(false);
        }
    }

    /**
     * Does nothing until loadThemeInfo has set selectedColumn. Unlike openDateColumn, no
     * start_time extra is sent.
     */
    private void openColumnInfo(View v) {
        if (selectedColumn == null) {
            return;
        }
        Context context = v.getContext();
        Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
        intent.putExtra("start_activity", ListenTimerActivity.class);
        // The target screen receives the column id together with a fixed title string and this
        // activity's class.
        intent.putExtra("column_id", selectedColumn.getColumnId());
        intent.putExtra("column_title", context.getString(R.string.select_broadcast_content));
        context.startActivity(intent);
    }

    /**
     * 删除定时任务
     */
    private void deleteTask(long taskId) {
        // Mirrors loadTasksForDate: the loader is shown while Getting, and the finished branch
        // updates the list locally instead of refetching.
        AuthenticatedRequest request = new AuthenticatedRequest();
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // The row is removed locally whenever the delete succeeds. When the current
                    // device reports offline, a notice about the disconnected device is also shown.
                    if (request.retryCount == 0) {
                        // 成功
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            // 设备未连接
                            DialogUtil.showTextDialog(ListenTimerActivity.this, request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                        // This is the adapter's own items list, so removing from it changes what
                        // the adapter shows. The result is displayed only after
                        // notifyDataSetChanged.
                        ArrayList<Object> list = adapter.getItems();
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        int targetIndex = -1;
                        // Only ScheduleItem entries are compared, so the Integer add marker is
                        // skipped. The loop does not break, so the last matching schedule id wins.
                        for (int i = 0; i < list.size(); i++) {
                            if (!(list.get(i) instanceof ScheduleItem)) {
                                continue;
                            }
                            ScheduleItem item = (ScheduleItem) list.get(i);
                            if (item.getScheduleId() == taskId) {
                                targetIndex = i;
                            }
                        }
                        // When no row matches, for example because the list was reloaded in the
                        // meantime, nothing is removed.
                        if (targetIndex >= 0) {
                            list.remove(targetIndex);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (request.retryCount != 0) {
                        // 失败
                        DialogUtil.showHintDialog(ListenTimerActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, task);
        // The schedule id comes from ScheduleItem.getScheduleId, passed through onDeleteConfirmed.
        AppManager.getInstance().getCwController().deleteSchedule(request, taskId);
    }

    /**
     * Adapter over a mixed list. ScheduleItem entries render as task rows, and an optional
     * trailing Integer TYPE_ADD renders as the "add task" row.
     */
    private class TaskAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * TYPE_ADD is also the Integer value stored in the item list, and getItemViewType returns
         * it as is.
         */
        private static final int TYPE_TASK = 1;
        private static final int TYPE_ADD = 2;

        /**
         * Null until the first setTasks or setItems call. getItemCount reports 0 in that case.
         */
        private ArrayList<Object> items;

        public TaskAdapter() {
        }

        public ArrayList<Object> getItems() {
            return items;
        }

        public void setItems(ArrayList<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * An empty or null list returns early and leaves the previous items in place.
         * loadTasksForDate avoids this by calling showEmptyState instead, which hides the list.
         */
        public void setTasks(ArrayList<ScheduleItem> onlineTaskList) {
            if (onlineTaskList == null || onlineTaskList.isEmpty()) {
                return;
            }
            this.items = new ArrayList<>();
            this.items.addAll(onlineTaskList);

            // 是否可以修改
            if (getDayRelation() >= DAY_RELATION_TODAY &&
                    onlineTaskList.size() != 17) {
                // 添加"添加任务"格子
                this.items.add(TYPE_ADD);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_TASK, which in practice is TYPE_ADD, gets the add row
            // layout.
            if (viewType != TYPE_TASK) {
                return new AddViewHolder(parent);
            } else {
                return new TaskViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            if (holder instanceof TaskViewHolder) {
                TaskViewHolder vh = (TaskViewHolder) holder;
                // Entries reaching a TaskViewHolder are not Integers, because getItemViewType maps
                // only Integer entries to another type.
                ScheduleItem item = (ScheduleItem) items.get(position);

                vh.binding.tvItemTime.setText(item.getStartTime());
                vh.binding.tvItemName.setText(item.getAlbumName());

                // Order numbers are shown 1-based. One resource with orderNum 0 gives "1", and
                // resources with orderNum 0 to 4 give the range "1-5", which goes into the
                // course_num format. A null resource list leaves the description null, and an
                // empty one does the same.
                String courseDescription = null;
                ArrayList<AlbumResource> resources = item.getResources();
                if (resources != null) {
                    int resCnt = resources.size();
                    String format = vh.itemView.getContext().getString(R.string.course_num);
                    if (resCnt == 1) {
                        courseDescription = String.format(format, String.valueOf(resources.get(0).getOrderNum() + 1));
                    } else if (resCnt > 1) {
                        courseDescription = String.format(
                                format,
                                String.format("%1$s-%2$s",
                                        resources.get(0).getOrderNum() + 1,
                                        resources.get(resCnt - 1).getOrderNum() + 1
                                )
                        );
                    }
                }
                vh.binding.tvItemDescription.setText(courseDescription);
                vh.binding.tvItemCategory.setVisibility(View.GONE);

                // The album picture loads as a bitmap, with a placeholder drawable looked up by
                // name through the data manager.
                Glide.with(vh.itemView.getContext())
                        .asBitmap()
                        .load(item.getAlbumPic())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .fitCenter()
                        .into(vh.binding.ivItemIcon);

                // Past days get no click listener and no "more" icon. The listener is cleared
                // explicitly because RecyclerView reuses holders between rows.
                if (getDayRelation() >= DAY_RELATION_TODAY) {
                    vh.itemView.setOnClickListener(v -> showItemMenu(item, v));
                    vh.binding.ivItemMore.setVisibility(View.VISIBLE);
                } else {
                    vh.itemView.setOnClickListener(null);
                    vh.binding.ivItemMore.setVisibility(View.GONE);
                }
            } else if (holder instanceof AddViewHolder) {
                AddViewHolder vh = (AddViewHolder) holder;
                vh.itemView.setOnClickListener(this::openDateColumn);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the add row when it is present, so it can exceed the number of tasks by one.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Integer entries return their stored value, which is TYPE_ADD. Task instances and any
            // other object fall back to TYPE_TASK.
            Object type = items.get(position);
            if (type instanceof Task) {
                return TYPE_TASK;
            } else if(type instanceof Integer) {
                return (int) type;
            }
            return TYPE_TASK;
        }

        /**
         * Forwards to the activity, which checks the day relation again before showing the menu.
         */
        private void showItemMenu(ScheduleItem task, View v) {
            ListenTimerActivity.this.showTaskMenu(v.getContext(), task);
        }

        private void openDateColumn(View v) {
            // Returns silently while theme info is still loading or has no app-plus column.
            if (selectedColumn == null) {
                return;
            }

            String dateStr = String.format("%04d-%02d-%02d", selectedYear, selectedMonth, selectedDay);
            // The selected day is parsed back into a Date at the start of the day in yyyy-MM-dd
            // form. This lets the target screen receive it as start_time.
            Date startTime = DateUtils.parseDate(dateStr, "yyyy-MM-dd");

            Context context = v.getContext();
            Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("start_time", startTime);
            intent.putExtra("start_activity", ListenTimerActivity.class);
            intent.putExtra("column_id", selectedColumn.getColumnId());
            intent.putExtra("column_title", context.getString(R.string.select_broadcast_content));
            context.startActivity(intent);
        }

        private class TaskViewHolder extends RecyclerViewSkinViewHolder {
            private ItemListenTimerListTaskBinding binding;

            @Override
            protected void onSkinChanged(Context context) {
                // Background, text colours and icons are looked up by style names, so a skin
                // change only needs this method to run again.
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");

                ViewStyles.setTextColorStyle(binding.tvItemTime, "text_color_10");
                ViewStyles.setTextColorStyle(binding.tvItemName, "text_color_3");
                ViewStyles.setTextColorStyle(binding.tvItemDescription, "text_color_5");

                ViewStyles.setImageFromResource(context, binding.ivItemMore, "ic_btn_voice_character_more");
                ViewStyles.setImageFromResource(context, binding.ivItemDot, "ic_task_spot");
            }

            private TaskViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_listen_timer_list_task);
                binding = ItemListenTimerListTaskBinding.bind(itemView);

                // The completed marker from the shared row layout is always hidden for these rows.
                binding.ivItemCompleted.setVisibility(View.GONE);
            }
        }

        private class AddViewHolder extends RecyclerViewSkinViewHolder {
            private ItemTaskListAddBinding binding;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");

                ViewStyles.setTextColorStyle(binding.title, "text_color_3");

                ViewStyles.setBackgroundByName(context, binding.icon, "ic_task_plus");
            }

            private AddViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_task_list_add);
                binding = ItemTaskListAddBinding.bind(itemView);

                // The add row has a fixed title. Only its styling changes with the skin.
                binding.title.setText(R.string.add_task);
            }
        }
    }

    private void loadThemeInfo() {
        // The device id is captured before the request so that the response can be discarded if
        // the current device changes in the meantime.
        String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The cached theme id is looked up for the fixed value 6 and this device. If no id is
        // found, checkThemeList fetches the list first.
        String themeInfoId = AppManager.getInstance().getContentController().findThemeTitle(
                6,
                accountId);
        if (TextUtils.isEmpty(themeInfoId)) {
            checkThemeList();
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        PendingTask pendingTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    if (binding.swipeRefreshLayout.isRefreshing()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();

                    // A response for a device that is no longer current is dropped after the
                    // loader is hidden, so the UI never shows another device's columns.
                    if (!Objects.equals(accountId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }

                    if (request.retryCount == 0) {
                        // Cleared first so that a missing theme or an empty column list leaves the
                        // add actions disabled rather than pointing at an old column.
                        selectedColumn = null;
                        Theme theme = (Theme) request.extras.get("RESP_MAP_KEY_THEME_INFO");
                        if (theme == null) {
                            return;
                        }

                        ArrayList<Column> appPlusColumns = theme.getAppPlusColumns();
                        if (appPlusColumns == null || appPlusColumns.isEmpty()) {
                            return;
                        }
                        selectedColumn = appPlusColumns.get(0);
                        ArrayList<Column> textList = new ArrayList<>();
                        // The child count is checked so that a column with no children does not
                        // trigger a sub-list request. Only then does loadTaskList start with
                        // detail loading on.
                        if (selectedColumn.getChildCount() > 0) {
                            textList.add(selectedColumn);
                        }
                        if (!textList.isEmpty()) {
                            loadTaskList(textList, true);
                        }
                    } else {
                        DialogUtil.showHintDialog(ListenTimerActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, pendingTask);
        AppManager.getInstance().getContentController().getThemeInfo(
                request,
                accountId,
                themeInfoId
        );
    }

    /**
     * Fetches the theme list silently, with no loader. It retries loadThemeInfo only on success,
     * for the same account, and when the stored list is non-empty and holds a type 6 theme.
     */
    private void checkThemeList() {
        // Like loadThemeInfo, this captures the device id up front for the staleness check.
        String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest request = new BaseApiRequest();
        PendingTask pendingTask = new PendingTask() {
            @Override
            public void doWork() {
                // Only the finished state is handled, so no loader is shown and the Getting state
                // is ignored.
                if (request.isFinished()) {
                    if (request.retryCount != 0 ||
                            !Objects.equals(accountId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }
                    List<Theme> controlThemeList = AppManager.getInstance().getContentController().getThemes(accountId);
                    if (controlThemeList == null || controlThemeList.isEmpty()) {
                        return;
                    }
                    // loadThemeInfo is called again only when a theme id can now be found. This
                    // prevents loadThemeInfo and checkThemeList from calling each other in an
                    // endless loop.
                    if (TextUtils.isEmpty(AppManager.getInstance().getContentController().findThemeTitle(6, accountId))) {
                        return;
                    }
                    loadThemeInfo();
                }
            }
        };
        request.bindToActivity(this, pendingTask);
        AppManager.getInstance().getContentController().getThemeList(
                request,
                accountId
        );
    }

    /**
     * Fetches the sub-columns of the given groups and attaches each to its parent's getSubColumns
     * list. When loadDetail is true, it recurses once for the sub-columns that have children,
     * passing false, so at most two levels are loaded.
     */
    private void loadTaskList(ArrayList<Column> groups, boolean loadDetail) {
        String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest request = new BaseApiRequest();
        PendingTask pendingTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    if (binding.swipeRefreshLayout.isRefreshing()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();

                    if (!Objects.equals(accountId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }

                    if (request.retryCount == 0) {
                        ArrayList<Column> data = (ArrayList<Column>) request.extras.get("RESP_MAP_KEY_LIST");
                        if (data == null) {
                            return;
                        }

                        ArrayList<Column> list = new ArrayList<>();
                        // Each returned column is attached to the first group whose id equals its
                        // parent id. For example, with groups [A] and data [B with parent A and 2
                        // children, C with parent A and 0 children], A gains B and C, and only B
                        // is queued for the next level.
                        for (Column x : data) {
                            for (Column y : groups) {
                                if (!Objects.equals(y.getColumnId(), x.getParentId())) {
                                    continue;
                                }
                                // The parent group's list is changed in place. Columns that match
                                // no group are dropped.
                                y.getSubColumns().add(x);
                                if (x.getChildCount() > 0) {
                                    list.add(x);
                                }
                                break;
                            }
                        }

                        // Recursion depends on loadDetail, and the recursive call always passes
                        // false, so the chain stops after the second level.
                        if (!list.isEmpty() && loadDetail) {
                            loadTaskList(list, false);
                        }
                    } else {
                        DialogUtil.showHintDialog(ListenTimerActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, pendingTask);

        // The request takes the group ids as a String array, in the same order as groups.
        ArrayList<String> tmpList = new ArrayList<>();
        for (Column v : groups) {
            tmpList.add(v.getColumnId());
        }
        AppManager.getInstance().getContentController().getColumnSubList(
                request,
                accountId,
                true,
                tmpList.toArray(new String[0])
        );
    }

    private void showTaskMenu(Context context, ScheduleItem task) {
        // Checked again at tap time, because getDayRelation reads the current clock and the day
        // may have passed since the row was bound.
        if (getDayRelation() < DAY_RELATION_TODAY) {
            return;
        }

        ArrayList<SimpleAdapter.ActionItem> list = new ArrayList<>();
        // The menu always offers the same two actions, delete and reset, each receiving the tapped
        // task.
        SimpleAdapter.ActionItem mDelete = new SimpleAdapter.ActionItem(
                getString(R.string.delete_task),
                (v) -> showDeleteConfirm(context, task, v));
        list.add(mDelete);
        SimpleAdapter.ActionItem mReset = new SimpleAdapter.ActionItem(
                getString(R.string.reset),
                (v) -> openResetEditor(context, task, v));
        list.add(mReset);

        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new SimpleAdapter(list))
                .show();
    }

    private void showDeleteConfirm(Context context, ScheduleItem task, View v) {
        // The dialog is built on the tapped view's context, while the message comes from the
        // context passed in.
        new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                .setMessage(context.getString(R.string.confirm_delete_task))
                .setPositiveButton(R.string.confirm, (dialog, which) -> onDeleteConfirmed(task, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    private void onDeleteConfirmed(ScheduleItem task, DialogInterface dialog, int which) {
        // Deleting starts an asynchronous request, and the dialog is dismissed right away without
        // waiting for the result.
        deleteTask(task.getScheduleId());
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openResetEditor(Context context, ScheduleItem task, View v) {
        // The task goes to the edit screen under the "parcelable" key. The list updates when
        // onResume reloads after returning.
        Intent intent = new Intent(context, CreateOrEditListenTimerActivity.class);
        intent.putExtra("parcelable", task);
        startActivity(intent);
    }

}
