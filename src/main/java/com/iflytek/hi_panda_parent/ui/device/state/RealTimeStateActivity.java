/*
 * Shows the current device's live state as a list: a fixed header row with the device avatar and a
 * state sentence, followed by entry rows that each open their own screen. Entry rows appear only
 * for features the device controller reports as supported. buildItems fills the shared items list,
 * which StateAdapter maps to three row types, and the power-off row runs a countdown from the
 * remaining power-off time. onCreate builds the list and rebuilds it once settings load. onResume
 * and pull-to-refresh request device info and states, while device-state broadcasts redraw only
 * the header row.
 */
package com.iflytek.hi_panda_parent.ui.device.state;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceBean;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestListener;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 实时状态
 */

public class RealTimeStateActivity extends BaseActivity {
    /**
     * Kept as a field so refreshStyle can reapply the divider skin.
     */
    private RecyclerViewListDecoration listDecoration;

    /**
     * Row models in display order: buildItems puts a HeaderItem at index 0, then EntryItem or
     * PowerOffEntry rows. The adapter chooses the row type from each object's class.
     */
    private ArrayList<Object> items;

    RecyclerView stateList;


    SwipeRefreshLayout refreshLayout;

    /**
     * Model for an entry row: iconName is a skin drawable key resolved by SkinUtils at bind time,
     * and the click listener is attached to the whole row.
     */
    private static class EntryItem {
        private String iconName;
        private String title;
        private String subtitle;

        public String getSubtitle() {
            return subtitle;
        }

        public String getIconName() {
            return iconName;
        }

        public void setTitle(String title) {
            this.title = title;

        }

        public String getTitle() {
            return title;
        }
        private EntryItem(){}
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        private View.OnClickListener clickListener;
        public EntryItem(String iconName, String title, String subtitle, View.OnClickListener clickListener) {
            this.iconName = iconName;
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
    /**
     * Holds the same data as EntryItem; its class alone routes the row to TYPE_TIMER_ITEM and
     * TimerEntryViewHolder, which adds the countdown.
     */
    private static class PowerOffEntry extends EntryItem{

        public PowerOffEntry(String iconName, String title, String subtitle, View.OnClickListener clickListener) {
            super();
            setIconName(iconName);
            setTitle(title);
            setSubtitle(subtitle);
            setClickListener(clickListener);
        }
        private PowerOffEntry(){

        }
    }

    /**
     * Marker with no data; the header's contents are read from the controller each time it is
     * bound.
     */
    private static class HeaderItem {
    }


    class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public StateAdapter() {
        }

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_TIMER_ITEM = 2;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // PowerOffEntry is tested before the fallback, so it gets the timer type even though
            // it is also an EntryItem; every other non-header object, including a plain EntryItem,
            // becomes TYPE_ITEM.
            Object object = items.get(position);
            if (object instanceof HeaderItem) {
                return TYPE_HEADER;
            } else if(object instanceof  PowerOffEntry){
                return TYPE_TIMER_ITEM;
            }else {
                return TYPE_ITEM;
            }

        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The skin is reapplied on every bind because holders are recycled between rows and
            // across refreshes.
            if (viewHolder instanceof RecyclerViewSkinViewHolder)
                ((RecyclerViewSkinViewHolder) viewHolder).refreshSkin();

            if (viewHolder instanceof DeviceStateViewHolder) {
                //更新实时状态
                DeviceBean mCurrentState = AppContext.getInstance().getDeviceController().getDeviceState().getRealTimeState();
                // Falls back to the default state string when there is no state or its text is
                // null or empty.
                if (mCurrentState != null && !TextUtils.isEmpty(mCurrentState.getStateText())) {
                    ((DeviceStateViewHolder) viewHolder).stateText.setText(mCurrentState.getStateText());
                } else {
                    ((DeviceStateViewHolder) viewHolder).stateText.setText(viewHolder.itemView.getContext().getString(R.string.device_default_state));
                }

                //更新设备图标

                DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
                // The avatar loads only when a current device exists; otherwise the holder keeps
                // whatever image it already shows.
                if (deviceInfo != null) {
                    Glide.with(viewHolder.itemView.getContext())
                            .load(deviceInfo.getAvatarUrl())
                            .placeholder(R.drawable.common_ic_headimage_alphaegg)
                            .transform(new CircleCrop())
                            .into(((DeviceStateViewHolder) viewHolder).deviceIcon);
                }


            } else if (viewHolder instanceof EntryViewHolder) {
                //刷新入口

                EntryItem entryItem = (EntryItem) items.get(position);
                Context context = viewHolder.itemView.getContext();
                SkinUtils.setImageDrawable(context, ((EntryViewHolder) viewHolder).icon, entryItem.getIconName());
                ((EntryViewHolder) viewHolder).title.setText(entryItem.getTitle());
                ((EntryViewHolder) viewHolder).subtitle.setText(entryItem.getSubtitle());
                // The row's listener comes from the model, so a recycled holder always takes the
                // click action of the row it now shows.
                viewHolder.itemView.setOnClickListener(entryItem.getClickListener());

            } else if (viewHolder instanceof TimerEntryViewHolder) {
                final TimerEntryViewHolder powerOffViewHolder = (TimerEntryViewHolder)viewHolder;
                PowerOffEntry entryItem = (PowerOffEntry) items.get(position);
                Context context = viewHolder.itemView.getContext();
                SkinUtils.setImageDrawable(context,  powerOffViewHolder.icon, entryItem.getIconName());
                powerOffViewHolder.title.setText(entryItem.getTitle());
                powerOffViewHolder.subtitle.setText(entryItem.getSubtitle());
                viewHolder.itemView.setOnClickListener(entryItem.getClickListener());
                // A recycled holder may still run a timer from its previous bind; cancelling it
                // first keeps one timer per holder, so stale ticks do not overwrite the text.
                if (powerOffViewHolder.countDownTimer != null) {
                    powerOffViewHolder.countDownTimer.cancel();
                    powerOffViewHolder.countDownTimer = null;
                }
                // The remaining power-off time is used as milliseconds. For example, 125000 gives
                // a first tick showing formatElapsedTime(125) = 02:05. The timer text is hidden
                // when the countdown finishes or when the value is zero or less.
                long endTime = AppContext.getInstance().getDeviceController().getDeviceState().getPowerOffRemainingTime();

                if (endTime > 0) {
                    powerOffViewHolder.timerText.setVisibility(View.VISIBLE);
                    powerOffViewHolder.countDownTimer = new CountDownTimer(endTime,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            powerOffViewHolder.timerText.setText(
                                    DateUtils.formatElapsedTime(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            powerOffViewHolder.timerText.setVisibility(View.GONE);
                        }
                    };
                    powerOffViewHolder.countDownTimer.start();
                }else{
                    powerOffViewHolder.timerText.setVisibility(View.GONE);
                }
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The header uses its own layout, and both entry types share the entrance layout, with
            // the timer holder also looking up tv_timer in it; unknown types fall through to
            // EntryViewHolder.
            switch (viewType) {
                case TYPE_HEADER:
                    View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_state,
                            parent, false);

                    return new DeviceStateViewHolder(header);
                case TYPE_TIMER_ITEM:
                    return new TimerEntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_state_entrance,
                            parent, false));

                case TYPE_ITEM:
                default:
                    return new RealTimeStateActivity.EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_state_entrance,
                            parent, false));


            }

        }


    }

    /**
     * Replaces items with a fresh list on every call, so rows never duplicate across rebuilds. The
     * header goes first because the broadcast receiver refreshes position 0. Entries follow in a
     * fixed order, each added only when isFunctionSupported returns true for its key.
     */
    final void buildItems() {
        items = new ArrayList<>();
        items.add(new HeaderItem());
        if (AppContext.getInstance().getDeviceController().isFunctionSupported("operation_record")) {
            EntryItem eventReport = new EntryItem();
            eventReport.setIconName("ic_device_status_more_report");
            eventReport.setTitle(getString(R.string.operation_record));
            eventReport.setSubtitle(getString(R.string.operation_record_description));
            eventReport.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RealTimeStateActivity.this, OperationRecordActivity.class));

                }
            });
            items.add(eventReport);
        }
        if (AppContext.getInstance().getDeviceController().isFunctionSupported("life_scene_lock_screen")) {
            EntryItem lockScreen = new EntryItem();
            lockScreen.setIconName("ic_device_status_lock_live");
            lockScreen.setTitle(getString(R.string.life_scene_lock_screen));
            lockScreen.setSubtitle(getString(R.string.life_scene_lock_screen_description));
            lockScreen.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RealTimeStateActivity.this, LifeSceneLockScreenActivity.class));

                }
            });
            items.add(lockScreen);
        }
        if (AppContext.getInstance().getDeviceController().isFunctionSupported("poweroff")) {
            // Built as a PowerOffEntry rather than an EntryItem so the adapter binds it with the
            // countdown holder.
            PowerOffEntry powerOff = new PowerOffEntry();
            powerOff.setIconName("ic_close_timer_on");
            powerOff.setTitle(getString(R.string.power_off));
            powerOff.setSubtitle(getString(R.string.power_off_description));
            powerOff.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RealTimeStateActivity.this, PowerOffTimerActivity.class));
                }

            });
            items.add(powerOff);
        }

        if (AppContext.getInstance().getDeviceController().isFunctionSupported("send_hint")) {
            EntryItem sendHint = new EntryItem();
            sendHint.setIconName("ic_device_status_send_tip");
            sendHint.setTitle(getString(R.string.send_hint));
            sendHint.setSubtitle(getString(R.string.send_hint_description));
            sendHint.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The send-hint entry opens VolumeAndLightActivity.
                    startActivity(new Intent(RealTimeStateActivity.this, VolumeAndLightActivity.class));

                }
            });
            items.add(sendHint);
        }

    }

    /**
     * Header holder; the avatar and state text are filled in by onBindViewHolder, while applySkin
     * only sets skin backgrounds, the decoration image and the text style.
     */
    private class DeviceStateViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView deviceIcon;
        private ImageView deviceIconDecoration;
        private TextView stateText;

        private DeviceStateViewHolder(View itemView) {
            super(itemView);
            deviceIcon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            deviceIconDecoration = (ImageView) itemView.findViewById(R.id.iv_device_icon_decoration);
            stateText = (TextView) itemView.findViewById(R.id.tv_real_time_state);

        }

        @Override
        protected void applySkin(Context context) {

            SkinUtils.setBackgroundDrawable(context, itemView, "video_call_bg_landscape");
            SkinUtils.setImageDrawable(context,deviceIconDecoration, "ic_icon_decoration");
            SkinUtils.setBackgroundDrawable(context,stateText, "ic_device_status_dialog_box");
            SkinUtils.setTextStyle(stateText, "text_size_label_6", "text_color_label_1");

        }
    }

    private class EntryViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;

        private ImageView arrow;

        private EntryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setCellBackground(itemView, "color_cell_1");
            SkinUtils.setTextStyle(title, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextStyle(subtitle, "text_size_cell_5", "text_color_cell_2");
            SkinUtils.setImageDrawable(context,arrow, "ic_right_arrow");
        }
    }
    /**
     * Same views as EntryViewHolder plus timerText and the countdown it owns; keeping the
     * countdown on the holder lets the next bind of that holder cancel it.
     */
    class TimerEntryViewHolder extends RecyclerViewSkinViewHolder{
        private ImageView icon;
        private TextView title;
        private TextView subtitle;

        private ImageView arrow;

        private CountDownTimer countDownTimer;

        TextView timerText;

        private TimerEntryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            timerText = itemView.findViewById(R.id.tv_timer);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }
        @Override
        protected void applySkin(Context context) {
            SkinUtils.setCellBackground(itemView, "color_cell_1");
            SkinUtils.setTextStyle(title, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextStyle(subtitle, "text_size_cell_5", "text_color_cell_2");
            SkinUtils.setTextStyle(timerText, "text_size_cell_5", "text_color_cell_2");
            SkinUtils.setImageDrawable(context,arrow, "ic_right_arrow");
        }

    }

    /**
     * Starts two requests that finish independently: device info redraws every row when done, and
     * the state request ends the pull-to-refresh spinner.
     */
    final void refreshAll() {

        requestDeviceInfo();
        requestDeviceStates();

    }

    /**
     * Ignores the broadcast when there are no rows or the list's item animator reports it is
     * running. Otherwise it posts to the UI thread and notifies only row 0, the header, which
     * rereads the real-time state when bound.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
                if(items.size()==0||stateList.getItemAnimator().isRunning()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(stateList!=null) {
                            ((RecyclerView.Adapter) stateList.getAdapter()).notifyItemChanged(0);
                        }
                    }
                });

            }

        }
    };

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(RealTimeStateActivity.this).registerReceiver(
                stateReceiver, filter);
    }

    /**
     * Redraws every row once the request finishes, whether it succeeded or not, so the header
     * rebinds with whatever device info the controller now holds.
     */
    private void requestDeviceInfo() {

        final RequestTask requestTask = new RequestTask();

        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.isFinished()) {
                    stateList.getAdapter().notifyDataSetChanged();
                }
            }
        });

        AppContext.getInstance().getDeviceController().requestDeviceInfo(requestTask, 0);

    }


    private void requestDeviceStates() {

        final RequestTask requestTask = new RequestTask();

        ArrayList<String> ids = new ArrayList<>();
        // A single state id is requested.
        ids.add("202");

        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                // The spinner stops on any finish, and only a failure shows the error code as a
                // toast.
                if (requestTask.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (!requestTask.isSuccess()) {
                        showToastHint(requestTask.getErrorCode());
                    }
                }
            }
        });

        AppContext.getInstance().getDeviceController().requestStates(requestTask, ids);
    }

    /**
     * On success, rebuilds the entry list, because the rows depend on isFunctionSupported, and
     * then redraws all rows; a failure keeps the list built in onCreate.
     */
    private void requestDeviceSettings() {
        final RequestTask requestTask = new RequestTask();

        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.isFinished() && requestTask.isSuccess()) {
                    buildItems();
                    stateList.getAdapter().notifyDataSetChanged();
                }
            }
        });

        AppContext.getInstance().getSettingController().requestSettings(requestTask);

    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.string.real_time_atate);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });
        toolbarDivider.setVisibility(View.GONE);
        stateList = (RecyclerView) findViewById(R.id.recycler_view);
        stateList.setLayoutManager(new LinearLayoutManager(RealTimeStateActivity.this));
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        stateList.addItemDecoration(listDecoration);
        // Custom change animation in which the new row starts transparent and fades in over 500
        // ms.
        stateList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, final RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
                newHolder.itemView.setAlpha(0);
                newHolder.itemView.animate().setDuration(500).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        newHolder.itemView.setAlpha(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end the view is back at full alpha and the listener is cleared,
                        // so later animate() calls on the same view do not run it again. Both
                        // holders are then reported as finished so RecyclerView can release the
                        // old one.
                        newHolder.itemView.setAlpha(1);
                        newHolder.itemView.animate().setListener(null);
                        dispatchChangeFinished(oldHolder, true);
                        dispatchChangeFinished(newHolder, false);
                    }
                });
                // Returning false tells the animator that this change leaves no pending work for
                // runPendingAnimations.
                return false;
            }
        });
        stateList.setAdapter(new StateAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_state);
        // initView runs before refreshStyle, which uses refreshLayout and listDecoration created
        // there. buildItems fills the list before settings arrive, and the receiver is registered
        // afterwards because it reads items.
        initView();
        refreshStyle();
        requestDeviceSettings();
        buildItems();
        registerStateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStateReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an entry screen reloads device info and states.
        refreshAll();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundDrawable(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setRefreshLayoutStyle(refreshLayout);
        SkinUtils.setTextStyle(((TextView) findViewById(R.id.tv_hint)), "text_size_label_6", "text_color_label_3");

        // Reapplies the divider skin through the decoration kept from initView.
        listDecoration.refreshDivider();
    }
}
