/*
 * Shows the morning or evening alarm screen for the current device and lets the user start or stop
 * that scene's playback, open the day's audio list in a bottom dialog, and open the content
 * columns. The mode comes from the arguments in onCreate and does not change afterwards.
 * refreshPlayingState reads the device controller into isPlaying, and updatePlayIcon draws that
 * state on the centre icon and on the dialog header icon. While the view exists, a runnable posted
 * on playIcon re-queries device state every 15 seconds and a local broadcast receiver stays
 * registered. onAttachFragment wires the dialog's listener, header and adapter, so a dialog that
 * the fragment manager restores is wired as well.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.content.AudioItem;
import com.iflytek.hi_panda_parent.data.content.ColumnInfo;
import com.iflytek.hi_panda_parent.data.content.DayRecords;
import com.iflytek.hi_panda_parent.controller.device.DeviceScene;
import com.iflytek.hi_panda_parent.controller.device.model.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 早晚安闹钟Fragment(早晚安，Wake up/sleep)
 */
public class WakeUpSleepScheduleFragment extends BaseFragment {

    /**
     * WAKE_UP_KEY is written by newInstance and read in onCreate. COLUMN_ID_KEY is only read in
     * onCreate, since newInstance never writes it, so columnId otherwise arrives through
     * setColumnId.
     */
    private static final String WAKE_UP_KEY = "WAKE_UP";
    private static final String COLUMN_ID_KEY = "column_id";
    /**
     * Tag given to the content dialog; onAttachFragment checks it before installing the header,
     * adapter and decoration.
     */
    private static final String CONTENT_DIALOG_KEY = "content_dialog";

    // 是否为早安模式
    private boolean isWakeUp;

    // 闹钟View
    private TextView alarmText;
    private ImageView helpIcon;
    private ImageView playIcon;
    /**
     * Play icon in the dialog header; it stays null until createBottomHeader runs, which is why
     * updatePlayIcon checks it before animating.
     */
    private ImageView playIconHeader;

    // 动画Helper
    private FrameAnimator playAnimator;
    /**
     * On each playing refresh a new animator is built with the previous one passed in. When
     * playback stops, the animator is stopped and set back to null.
     */
    private FrameAnimator headerAnimator;

    // Dialog
    private BottomListDialog contentDialog;

    // adapter
    RightAdapter rightAdapter;
    /**
     * contentDialogAdapter is created in onCreate and rightAdapter in bindViews, so rightAdapter
     * does not exist before the view is created.
     */
    BottomListDialogAdapter contentDialogAdapter;

    // 当前播放
    boolean isPlaying;

    // column id
    private String columnId;

    // 定时刷新设备状态
    private PeriodicRefreshTask refreshTask = new PeriodicRefreshTask();

    // 设备状态刷新的广播
    private BroadcastReceiver stateReceiver = new StateReceiver(this);

    /**
     * 当前是否是播放状态
     *
     * @return true/false
     */
    private boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 刷新播放按钮
     */
    final void updatePlayIcon() {
        // When playing, a frame animation starts on the centre icon and, if the header has been
        // built, on the header icon too. Otherwise both animators are stopped and dropped, and
        // both icons get the static image.
        if (isPlaying()) {
            playAnimator = new FrameAnimator(playIcon, "ic_playing_audition", null, playAnimator);
            playAnimator.start();

            if (playIconHeader != null) {
                headerAnimator = new FrameAnimator(playIconHeader, "ic_playing_audition", null, headerAnimator);
                headerAnimator.start();
            }
        } else {
            if (playAnimator != null) {
                playAnimator.stop();
                playAnimator = null;
            }
            SkinUtils.setImage(getContext(), playIcon, "ic_night_audition");

            if (headerAnimator != null) {
                headerAnimator.stop();
                headerAnimator = null;
            }
            SkinUtils.setImage(getContext(), playIconHeader, "ic_night_audition");
        }
    }

    /**
     * 注册设备状态监听
     */
    private void registerStateReceiver() {
        if (getContext() == null) {
            return;
        }
        // Registered in onViewCreated and unregistered in onDestroyView, so the receiver lives
        // only as long as the view.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, intentFilter);
    }

    private void requestColumns() {
        // With no column id nothing is sent; setColumnId calls this again once an id is known.
        if (TextUtils.isEmpty(columnId)) {
            return;
        }
        RequestTask task = new RequestTask();
        task.callbacks.add(new ColumnsCallback(this, task));
        AppContext.getInstance().getContentController().requestColumns(task, false, new String[]{columnId});
    }

    /**
     * 开始/结束 播放闹钟内容
     */
    private void togglePlayback() {
        // The direction of the toggle comes from the cached isPlaying, so refreshPlayingState must
        // have run recently for it to match the device.
        boolean isStartPlaying = !isPlaying;
        DeviceScene deviceScene = isWakeUp ? DeviceScene.Wake_Up_Call : DeviceScene.Sleep_Call;

        // 需要切换到对应场景
        boolean needSwitchScene = isStartPlaying
                && AppContext.getInstance().getDeviceController().getCurrentDevice().getScene() != deviceScene
                || !AppContext.getInstance().getDeviceController().getCurrentDevice().isScenePlaying();
        // Because && binds tighter than ||, needSwitchScene is (starting and scene differs) or
        // (device not playing the scene). For example, stopping while the device is idle still
        // gives true.
        RequestTask task = new RequestTask();
        task.callbacks.add(new ToggleCallback(this, task, needSwitchScene, isStartPlaying));
        // When starting, a device already in this scene is simply resumed; otherwise the scene is
        // set with the on flag. Stopping first asks the user to confirm.
        if (isStartPlaying) {
            if (AppContext.getInstance().getDeviceController().getCurrentDevice().getScene() == deviceScene) {
                AppContext.getInstance().getDeviceController().resumePlay(task, true);
            } else {
                AppContext.getInstance().getDeviceController().setWakeUpSleepScene(task, isWakeUp, true);
            }
        } else {
            new PopDialog2.Builder(getContext())
                    .setTitle(R.StringRes2.hint).setMessage(
                    getString(
                            R.StringRes2.confirm_stop_wake_up_sleep,
                            getString(isWakeUp ? R.StringRes2.egg_wake_up_call_content : R.StringRes2.egg_sleep_call_content)
                    )
            )
                    .setNegativeButton(R.StringRes2.cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.StringRes2.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        // The task and its ToggleCallback were built before the dialog. Cancelling
                        // leaves them unused, and only confirming sends the stop request.
                        AppContext.getInstance().getDeviceController().setWakeUpSleepScene(task, isWakeUp, false);
                    })
                    .show();
        }
    }

    /**
     * 读取设备状态
     */
    final void refreshPlayingState() {
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
        DeviceScene targetScene = isWakeUp ? DeviceScene.Wake_Up_Call : DeviceScene.Sleep_Call;
        // Counts as playing only if the device is online, is in this mode's scene and reports that
        // scene playing. An online device playing the other scene is therefore not playing here.
        isPlaying = deviceInfo.isOnline() && deviceInfo.getScene() == targetScene && deviceInfo.isScenePlaying();
    }

    /**
     * 显示播放内容对话框
     */
    final void showContentDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Nothing is shown when there is no host activity, when the activity reports itself
        // stopped, or when the dialog is already visible, which avoids a second show.
        if (activity != null && !activity.isActivityStopped() && !contentDialog.isVisible()) {
            contentDialog.show(getChildFragmentManager());
        }
    }

    private void startRefresh() {
        // run reposts itself, so removing any pending run first keeps only one loop alive. The
        // first query is queued on the view right away.
        stopRefresh();
        playIcon.post(refreshTask);
    }

    private void stopRefresh() {
        playIcon.removeCallbacks(refreshTask);
    }

    private void unregisterStateReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Called for every attached child, including one restored from saved state. That is why
        // the dialog is wired here and not where it is built.
        if (childFragment instanceof BottomListDialog) {
            // 初始化内容对话框
            BottomListDialog dialog = (BottomListDialog) childFragment;
            // Selections are resolved against the audio list of whatever schedule the adapter
            // holds at the moment of the selection.
            dialog.setSelectListener((position, selectItems) ->
                    ContentNavigator.handleSelection(
                            getContext(),
                            contentDialogAdapter.scheduleData.getAudioList(),
                            position,
                            selectItems
                    )
            );

            // init dialog
            if (dialog.isDialogTag(CONTENT_DIALOG_KEY)) {
                // The header is created on demand through createBottomHeader, which also captures
                // playIconHeader.
                dialog.setHeaderProvider((BottomListDialog.HeaderProvider) this::createBottomHeader);
                dialog.setAdapter(contentDialogAdapter);
                dialog.setItemDecoration(new BottomFillDecoration());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWakeUp = getArguments().getBoolean(WAKE_UP_KEY);
        // A columnId already set through setColumnId before onCreate is kept; otherwise it is read
        // from the arguments.
        if (TextUtils.isEmpty(columnId)) {
            if (getArguments() != null) {
                columnId = getArguments().getString(COLUMN_ID_KEY);
            }
        }

        // The dialog is built once per fragment instance, with no dimmed backdrop and a fixed
        // height, and is shown only through showContentDialog.
        contentDialog = new BottomListDialog.Builder()
                .setBackgroundDimEnabled(false)
                .setDialogTag(CONTENT_DIALOG_KEY)
                .setDialogHeight(getResources().getDimensionPixelOffset(R.DimenRes2.size_285))
                .build();
        contentDialogAdapter = new BottomListDialogAdapter();
        // The first fetch passes isShowWait false. The click handlers retry with true while
        // isScheduleMissing reports no schedule.
        requestSchedule(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The layout depends on the mode, and both layouts must contain the ids that bindViews and
        // onSkinReloaded look up.
        if (isWakeUp) {
            view = inflater.inflate(R.LayoutRes2.fragment_wake_up_alarms, container, false);
        } else {
            view = inflater.inflate(R.LayoutRes2.fragment_sleep_alarms, container, false);
        }

        // 检查当前状态
        refreshPlayingState();

        // State is read before binding so that onSkinReloaded, run from onViewCreated, draws the
        // correct icon on first display.
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both the receiver and the refresh loop end here, mirroring their start in onViewCreated.
        unregisterStateReceiver();

        stopRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after bindViews has assigned the views; it also calls updatePlayIcon and refreshes
        // the right-hand list.
        onSkinReloaded();

        registerStateReceiver();

        startRefresh();

        // Sent each time a view is created, so a recreated view requests its columns again.
        requestColumns();
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Device state is re-read and redrawn on every visibility change.
        refreshPlayingState();
        updatePlayIcon();
    }

    /**
     * 绑定控件
     *
     * @param view 根布局
     */
    private void bindViews(View view) {

        // 定时闹钟
        alarmText = view.findViewById(R.IdRes.tv_alarm);
        // Opens the alarm list for this mode, passing the mode under the "boolean" extra.
        alarmText.setOnClickListener(v -> {
            ScreenUtils.logEvent(isWakeUp ? "click_wake_up_alarm" : "click_sleep_alarm");
            Intent intent = new Intent(v.getContext(), WakeUpSleepScheduleListActivity.class);
            intent.putExtra("boolean", isWakeUp);
            v.getContext().startActivity(intent);
        });

        // 帮助
        helpIcon = view.findViewById(R.IdRes.iv_help);
        helpIcon.setOnClickListener(v -> {
            ScreenUtils.logEvent("click_wake_up_sleep_help");
            startActivity(new Intent(v.getContext(), WakeUpSleepScheduleHelpActivity.class));
        });

        // 播放音频按钮
        playIcon = view.findViewById(R.IdRes.iv_play);
        // When not playing, the dialog is shown (or the schedule fetched first) and then playback
        // is toggled on. When playing, the click only toggles, which means asking to confirm the
        // stop.
        playIcon.setOnClickListener(v -> {
            ScreenUtils.logEvent(isWakeUp ? "click_egg_wake_up_content_from_center" : "click_egg_sleep_content_from_center");
            if (!isPlaying()) {
                // 内容未加载时先请求，否则显示内容对话框
                if (contentDialogAdapter.isScheduleMissing()) {
                    requestSchedule(true);
                } else {
                    showContentDialog();
                }
            }

            togglePlayback();
        });

        // 右侧栏目列表
        RecyclerView rightRecyclerView = view.findViewById(R.IdRes.rv_right);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(
                view.getContext(),
                LinearLayoutManager.VERTICAL,
                false)
        );
        // The adapter starts with no columns, so getItemCount gives 0 and no rows appear until
        // setColumns supplies a list.
        rightAdapter = new RightAdapter();
        rightRecyclerView.setAdapter(rightAdapter);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        // Without a view there is nothing to style; onViewCreated calls this again once the view
        // exists.
        if (getView() == null) {
            return;
        }

        // 闹钟
        SkinUtils.setTextColor(getView().findViewById(R.IdRes.tv_alarms_name), "text_color_4");
        // 帮助
        SkinUtils.setImage(getView().getContext(),
                helpIcon, isWakeUp ? "ic_morning_help" : "ic_night_help");
        // 编辑
        SkinUtils.styleText(alarmText)
                .textColor(isWakeUp ? "text_color_10" : "text_color_4")
                .roundBackground(Color.parseColor("#66ffffff"), R.DimenRes2.size_15);

        // Re-applies the icon state and rebinds the rows, so both pick up the new skin.
        updatePlayIcon();

        rightAdapter.notifyDataSetChanged();
    }


    /**
     * 创建Fragment
     *
     * @param isWakeUp 是否为早安模式
     * @return WakeUpSleepScheduleFragment
     */
    static WakeUpSleepScheduleFragment newInstance(boolean isWakeUp) {
        // Only the mode goes into the arguments; the column id comes later through setColumnId.
        Bundle bundle = new Bundle();
        bundle.putBoolean(WAKE_UP_KEY, isWakeUp);

        WakeUpSleepScheduleFragment fragment = new WakeUpSleepScheduleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each call uses a new task whose ScheduleCallback receives this fragment and isShowWait.
     */
    private void requestSchedule(boolean isShowWait) {
        RequestTask task = new RequestTask();
        task.callbacks.add(new ScheduleCallback(this, task, isShowWait));
        AppContext.getInstance().getContentController().requestWakeUpSleepContent(task, isWakeUp);
    }

    /**
     * Stores the id and requests its columns at once; an empty id requests nothing.
     */
    void setColumnId(String columnId) {
        this.columnId = columnId;
        requestColumns();
    }


    /**
     * 底部内容列表头
     * @param parent 父布局
     * @return header info
     */
    public View createBottomHeader(ViewGroup parent)
    {
        // Builds the header each time the dialog asks for one. The top row closes the dialog, and
        // its play icon toggles playback. The sub-header shows the schedule date and links to the
        // content history.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.LayoutRes2.item_wake_up_sleep_bottom_list_header,
                parent,
                false
        );

        ViewGroup containerView = view.findViewById(R.IdRes.layout_header_top);
        TextView nameView = containerView.findViewById(R.IdRes.tv_item_name);
        // Assigning this field here lets updatePlayIcon animate the header as well.
        playIconHeader = containerView.findViewById(R.IdRes.iv_item_play);
        if (isWakeUp) {
            nameView.setText(R.StringRes2.egg_wake_up_call_content);
        } else {
            nameView.setText(R.StringRes2.egg_sleep_call_content);
        }
        containerView.setOnClickListener(v -> contentDialog.dismiss());
        playIconHeader.setOnClickListener(v -> togglePlayback());
        SkinUtils.setTextColor(nameView, "text_color_6");
        updatePlayIcon();


        ViewGroup subHeaderView = view.findViewById(R.IdRes.layout_header);
        TextView titleView = subHeaderView.findViewById(R.IdRes.tv_item_title);
        ViewGroup moreContainer = subHeaderView.findViewById(R.IdRes.layout_item_more);
        TextView moreNameView = subHeaderView.findViewById(R.IdRes.tv_item_more);
        ImageView moreIconView = subHeaderView.findViewById(R.IdRes.iv_item_more);

        SkinUtils.setClickableBackground(moreContainer);

        // A restored dialog can be rebound before the schedule has loaded, so the title is then left empty.
        DayRecords dayRecords = contentDialogAdapter.scheduleData;
        if (dayRecords != null) {
            // The month is shown as getMonth() + 1, so a stored value of 2 appears as 3.
            titleView.setText(getString(
                    R.StringRes2.some_day_update,
                    dayRecords.getDate().getMonth() + 1,
                    dayRecords.getDate().getDate()
            ));
        }

        // The dialog is closed before the history for this mode is opened.
        moreContainer.setOnClickListener(view1 -> {
            contentDialog.dismiss();
            Intent intent = new Intent(view1.getContext(), WakeUpSleepContentHistoryActivity.class);
            intent.putExtra("boolean", isWakeUp);
            view1.getContext().startActivity(intent);
        });


        SkinUtils.styleBackground(subHeaderView)
                .roundRect(
                        -1,
                        R.DimenRes2.size_15,
                        true, true, false, false, R.DimenRes2.size_0, 0
                );

        SkinUtils.setTextColor(titleView, "text_color_5");
        SkinUtils.setTextColor(moreNameView, "text_color_5");
        SkinUtils.setImage(moreIconView.getContext(), moreIconView, "ic_right_arrow");

        return view;
    }


    /**
     * Row 0 is a fixed entry for the mode's own content, followed by one row per column. Three
     * columns give 4 rows, but a null list gives 0 rows, with not even the fixed entry.
     */
    public class RightAdapter extends RecyclerView.Adapter<RightAdapter.ViewHolder> {
        private ArrayList<ColumnInfo> columns;

        void setColumns(ArrayList<ColumnInfo> columns) {
            this.columns = columns;
        }

        @Override
        public int getItemCount() {
            return columns == null ? 0 : columns.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The skin is refreshed on every bind so that recycled rows take the current colors.
            holder.refreshSkin();

            if (position == 0) {
                if (isWakeUp) {
                    holder.title.setText(R.StringRes2.egg_wake_up_call_content);
                    Glide.with(holder.itemView.getContext())
                            .asBitmap()
                            .load(AppContext.getInstance().getSkinController().getDrawableId("ic_morning_calling"))
                            .into(holder.icon);
                } else {
                    holder.title.setText(R.StringRes2.egg_sleep_call_content);
                    Glide.with(holder.itemView.getContext())
                            .asBitmap()
                            .load(AppContext.getInstance().getSkinController().getDrawableId("ic_night_sleep"))
                            .into(holder.icon);
                }

                holder.itemView.setOnClickListener(v -> {
                    ScreenUtils.logEvent(isWakeUp ? "click_egg_wake_up_content_from_bottom" : "click_egg_sleep_content_from_bottom");
                    // Same rule as the centre play icon: fetch the schedule if it is missing,
                    // otherwise show the dialog.
                    if (contentDialogAdapter.isScheduleMissing()) {
                        requestSchedule(true);
                    } else {
                        showContentDialog();
                    }
                });
            } else {
                // Positions are shifted by one for the fixed row, so position 1 reads
                // columns.get(0).
                ColumnInfo columnInfo = columns.get(position - 1);

                holder.title.setText(columnInfo.getName());
                Glide.with(holder.itemView.getContext())
                        .asBitmap()
                        .load(
                                columnInfo.getImageUrl())
                        .into(holder.icon);
                // Opens the column's album and single list with its id and name as extras.
                holder.itemView.setOnClickListener(v -> {
                    ScreenUtils.logEvent(columnInfo.getName());
                    Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                    intent.putExtra("column_id", columnInfo.getId());
                    intent.putExtra("column_title", columnInfo.getName());
                    v.getContext().startActivity(intent);
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        public class ViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView icon;
            private TextView title;

            public ViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.LayoutRes2.item_wake_up_sleep_alarm_bottom);
                icon = itemView.findViewById(R.IdRes.iv_item_icon);
                title = itemView.findViewById(R.IdRes.tv_item_name);

            }

            @Override
            protected void applySkin(Context context) {
                // The text color depends on the mode, matching the alarm text in onSkinReloaded.
                SkinUtils.setTextColor(title, isWakeUp ? "text_color_10" : "text_color_4");
            }
        }
    }

    /**
     * Each run queries two device states with a new task, then schedules itself again. The loop
     * continues until stopRefresh removes it.
     */
    private class PeriodicRefreshTask implements Runnable {
        @Override
        public void run() {
            // 查询设备状态
            ArrayList<String> states = new ArrayList<>();
            states.add("105");
            states.add("2301");
            AppContext.getInstance().getDeviceController().queryDeviceStates(new RequestTask(), states);
            // The delay is 1000 * 15 = 15000 ms.
            playIcon.postDelayed(refreshTask, 1000 * 15);
        }
    }

    /**
     * Holds the day's schedule. A null schedule or a null audio list gives zero rows, while
     * isScheduleMissing is true only for a null schedule.
     */
    public class BottomListDialogAdapter extends RecyclerView.Adapter<ObsaLinSingleViewHolder> {
        private DayRecords scheduleData;

        @Override
        public int getItemCount() {
            return scheduleData == null || scheduleData.getAudioList() == null ? 0 : scheduleData.getAudioList().size();
        }

        void setScheduleData(DayRecords scheduleData) {
            this.scheduleData = scheduleData;
        }

        @NonNull
        @Override
        public ObsaLinSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinSingleViewHolder(parent);
        }

        private boolean isScheduleMissing() {
            return scheduleData == null;
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinSingleViewHolder holder, int position) {
            holder.refreshSkin();

            // The click handler below finds the index with indexOf, so if an item is repeated it
            // reports the first occurrence.
            AudioItem audioItem = (AudioItem) scheduleData.getAudioList().get(position);
            holder.bind(audioItem, true, null, this, true);
            // 点击跳转播放
            holder.itemView.setOnClickListener(
                    v -> ContentNavigator.playSingle(
                            getChildFragmentManager(),
                            audioItem,
                            scheduleData.getAudioList().indexOf(audioItem),
                            scheduleData.toString(),
                            false,
                            false
                    )
            );
        }
    }

    /**
     * Paints white from the bottom of the last laid-out child down to the bottom of the list,
     * filling the empty area under short content, and adds no item offsets.
     */
    private static class BottomFillDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private BottomFillDecoration() {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            // The last child is the lowest row in this vertical list. When there are no children
            // it is null and nothing is drawn.
            View child = parent.getChildAt(parent.getChildCount() - 1);
            if (child == null) {
                return;
            }

            c.drawRect(
                    parent.getLeft(),
                    layoutManager.getDecoratedBottom(child),
                    parent.getRight(),
                    parent.getBottom(),
                    paint
            );
        }
    }
}
