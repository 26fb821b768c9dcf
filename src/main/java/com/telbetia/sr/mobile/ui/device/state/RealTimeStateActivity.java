/*
 * Shows a device's live-state screen: a header row with the device's status text and icon, then
 * feature rows that open other screens or a power-off timer dialog. loadEntries builds the row
 * list from the controller's feature flags, and StateAdapter maps each row object's type to a view
 * holder. onCreate builds the list at once and builds it again after a config request succeeds.
 * onResume and pull-to-refresh request device state and settings again. A local broadcast with
 * action BROADCAST_ACTION_DEVICE_STATE rebinds every row from the controller's current state, and
 * the timer row runs its own CountDownTimer from the controller's remaining countdown.
 */
package com.telbetia.sr.mobile.ui.device.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.DeviceTimerDialogAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class RealTimeStateActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewListDecoration listDecoration;
    private RecyclerView recyclerView;
    /**
     * Rows in display order: a HeaderEntry at index 0, then EntryItem or TimerEntryItem objects.
     * The adapter reads this list directly, and loadEntries replaces it with a new list on each
     * rebuild instead of changing it in place.
     */
    private ArrayList<Object> entries;

    /**
     * Rebinds all rows on each device-state broadcast. Nothing is read from the intent, because
     * binding reads state from the controller.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    /**
     * Rebuilds entries from scratch: the header first, then up to four rows in a fixed order
     * (operation record, lock screen, power off, send hint), each added only if its feature flag
     * is on. With no flags on, the list holds the header alone. Callers after the first layout
     * must notify the adapter themselves.
     */
    private void loadEntries() {
        entries = new ArrayList<>();
        entries.add(new HeaderEntry());
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("operation_record_v2")) {
            EntryItem entryItem = new EntryItem();
            entryItem.setIcon("ic_device_status_more_report");
            entryItem.setTitle(getString(R.string.operation_record));
            entryItem.setSubtitle(getString(R.string.operation_record_description));
            entryItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RealTimeStateActivity.this, DeviceOperationRecordActivity.class);
                    startActivity(intent);
                }
            });
            entries.add(entryItem);
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("life_scene_lock_screen_v2")) {
            EntryItem entryItem = new EntryItem();
            entryItem.setIcon("ic_device_status_lock_live");
            entryItem.setTitle(getString(R.string.life_scene_lock_screen));
            entryItem.setSubtitle(getString(R.string.life_scene_lock_screen_description));
            entryItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RealTimeStateActivity.this, LifeSceneLockScreenActivity.class);
                    startActivity(intent);
                }
            });
            entries.add(entryItem);
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("poweroff_v2")) {
            // Created as a TimerEntryItem so the adapter gives this row the timer view type and
            // shows the live countdown.
            EntryItem entryItem = new TimerEntryItem();
            entryItem.setIcon("ic_close_timer_on");
            entryItem.setTitle(getString(R.string.power_off));
            entryItem.setSubtitle(getString(R.string.power_off_description));
            entryItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the remaining countdown at click time, so the dialog adapter is told
                    // whether a timer is already running (remainTime > 0).
                    long remainTime = AppManager.getInstance().getDeviceController().getDeviceState().getCountdownRemaining();
                    new ListDialog.Builder(v.getContext())
                            .setCancelable(true)
                            .setLayoutManager(new LinearLayoutManager(v.getContext()))
                            .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                            .setAdapter(new DeviceTimerDialogAdapter(RealTimeStateActivity.this, remainTime > 0, 0))
                            .show();
                }
            });
            entries.add(entryItem);
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("send_hint_v2")) {
            EntryItem entryItem = new EntryItem();
            entryItem.setIcon("ic_device_status_send_tip");
            entryItem.setTitle(getString(R.string.send_hint));
            entryItem.setSubtitle(getString(R.string.send_hint_description));
            entryItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RealTimeStateActivity.this, SendHintActivity.class);
                    startActivity(intent);
                }
            });
            entries.add(entryItem);
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.real_time_atate);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the swipe spinner at once; progress is shown instead through showLoading
                // in each request callback.
                swipeRefreshLayout.setRefreshing(false);
                refreshState();
            }
        });
        toolbarDivider.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        recyclerView.addItemDecoration(listDecoration);
        // Returning true lets change animations rebind the same holder instead of creating a
        // second one. Each timer row therefore keeps one holder, and the cancel in
        // onBindViewHolder reaches its running CountDownTimer.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }

            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
                return true;
            }
        });
        recyclerView.setAdapter(new StateAdapter());
    }

    /**
     * Sends two independent requests, each with its own callback that shows and hides loading and
     * reports a nonzero retryCount through showHintDialog. The order in which they complete is not
     * fixed.
     */
    private void refreshState() {
        // 请求设备状态
        requestDeviceInfo();

        // 请求最新配置
        requestDeviceSettings();
    }

    /**
     * A successful state request only hides loading; no rows are rebound here.
     */
    private void requestDeviceInfo() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(RealTimeStateActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
    }

    /**
     * Same state request as requestDeviceInfo, but limited to the single setting key "202". On
     * success it only hides loading.
     */
    private void requestDeviceSettings() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        ArrayList<String> settingKeys = new ArrayList<>();
        settingKeys.add("202");
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(RealTimeStateActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, settingKeys);
    }

    /**
     * Loads the device config. Only on success (retryCount 0) does it rebuild entries from the
     * feature flags and redraw the list, so a failed request leaves the rows built in onCreate.
     */
    private void fetchEntryStatus() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        loadEntries();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(RealTimeStateActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceConfig(apiRequest);
    }

    private void registerSkinReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // that manager reach stateReceiver.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_state);
        // Order matters: initViews creates listDecoration and swipeRefreshLayout, and
        // onSkinChanged uses both, so skin styling must come after it.
        initViews();
        onSkinChanged();
        fetchEntryStatus();
        // Fills entries synchronously with the flags already known, so the adapter has a list
        // before the first layout; getItemCount reads entries without a null check.
        // fetchEntryStatus replaces this list once its request succeeds.
        loadEntries();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSkinReceiver in onCreate so the receiver does not outlive the
        // activity.
        unregisterSkinReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so state is
        // fetched again each time the screen becomes visible.
        refreshState();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_hint), "text_size_label_6", "text_color_label_3");
        listDecoration.updateStyle();
    }

    /**
     * Marker object for the header row. It carries no data because the header binds from the
     * controller's current state.
     */
    private static class HeaderEntry {

    }

    /**
     * Data for one tappable row: an icon resource name, title, subtitle and the click action the
     * adapter attaches to the whole row.
     */
    private static class EntryItem {
        private String icon;
        private String title;
        private String subtitle;
        private View.OnClickListener clickListener;

        public EntryItem(String icon, String title, String subtitle, View.OnClickListener clickListener) {
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = clickListener;
        }

        private EntryItem() {

        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIcon() {
            return icon;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Adds no fields; its type alone selects TYPE_TIMER in the adapter.
     */
    private static class TimerEntryItem extends EntryItem {
        public TimerEntryItem(String icon, String title, String subtitle, View.OnClickListener clickListener) {
            setIcon(icon);
            setTitle(title);
            setSubtitle(subtitle);
            setClickListener(clickListener);
        }

        private TimerEntryItem() {
            super();
        }
    }

    /**
     * Binds the entries list to three holder types. Header and timer rows read live data from the
     * device controller at bind time, so notifyDataSetChanged is enough to show new state.
     */
    private class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ENTRY = 1;
        private static final int TYPE_TIMER = 2;


        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public int getItemViewType(int position) {
            // TimerEntryItem is checked before the fallback because it is also an EntryItem; the
            // else branch covers plain EntryItem rows.
            Object o = entries.get(position);
            if (o instanceof HeaderEntry) {
                return TYPE_HEADER;
            } else if (o instanceof TimerEntryItem) {
                return TYPE_TIMER;
            } else {
                return TYPE_ENTRY;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // All three holder types extend RecyclerViewSkinViewHolder, so each bind applies the
            // skin again.
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).updateSkin();
            }

            if (holder instanceof DeviceStateViewHolder) {
                // Shows the app info's describe text, or the default state string when there is no
                // app info or its text is empty.
                DisturbSetting appInfo = AppManager.getInstance().getDeviceController().getDeviceState().getStateAppInfo();
                if (appInfo != null) {
                    if (TextUtils.isEmpty(appInfo.getDescribe())) {
                        ((DeviceStateViewHolder) holder).stateTextView.setText(holder.itemView.getContext().getString(R.string.device_default_state));
                    } else {
                        ((DeviceStateViewHolder) holder).stateTextView.setText(appInfo.getDescribe());
                    }
                } else {
                    ((DeviceStateViewHolder) holder).stateTextView.setText(holder.itemView.getContext().getString(R.string.device_default_state));
                }

                Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
                // With no current device, the icon load is skipped.
                if (device != null) {
                    Glide.with(holder.itemView.getContext())
                            .load(device.getDisplayName())
                            .placeholder(R.drawable.common_ic_headimage_alphaegg)
                            .transform(new CircleCrop())
                            .into(((DeviceStateViewHolder) holder).deviceIconView);
                }
            } else if (holder instanceof EntryViewHolder) {
                // The cast holds because getItemViewType gave this position TYPE_ENTRY, which only
                // non-timer EntryItem objects receive.
                EntryItem item = (EntryItem) entries.get(position);
                Context context = holder.itemView.getContext();
                ViewStyles.setImageFromResource(context, ((EntryViewHolder) holder).iconView, item.getIcon());
                ((EntryViewHolder) holder).titleView.setText(item.getTitle());
                ((EntryViewHolder) holder).subtitleView.setText(item.getSubtitle());
                holder.itemView.setOnClickListener(item.getClickListener());
            } else if (holder instanceof TimerEntryViewHolder) {
                TimerEntryViewHolder timerEntryViewHolder = (TimerEntryViewHolder) holder;
                TimerEntryItem item = (TimerEntryItem) entries.get(position);
                ViewStyles.setImageFromResource(holder.itemView.getContext(), ((TimerEntryViewHolder) holder).iconView, item.getIcon());
                timerEntryViewHolder.titleView.setText(item.getTitle());
                timerEntryViewHolder.subtitleView.setText(item.getSubtitle());
                timerEntryViewHolder.itemView.setOnClickListener(item.getClickListener());
                // Cancels any timer left from an earlier bind, so a recycled or rebound holder
                // never runs two timers writing to the same timerView.
                if (timerEntryViewHolder.countDownTimer != null) {
                    timerEntryViewHolder.countDownTimer.cancel();
                    timerEntryViewHolder.countDownTimer = null;
                }

                // Remaining time in milliseconds, used as the CountDownTimer length. At zero or
                // below, the timer text is hidden.
                long remainTime = AppManager.getInstance().getDeviceController().getDeviceState().getCountdownRemaining();
                if (remainTime > 0) {
                    timerEntryViewHolder.timerView.setVisibility(View.VISIBLE);

                    // Ticks once per second. Example: 125,000 ms gives 125 s, so 2 min 5 s.
                    // 7,385,000 ms gives 7385 s, which is 123 min; that reaches the 120-minute cap
                    // and is formatted with 120, 0 and a "+" suffix.
                    timerEntryViewHolder.countDownTimer = new CountDownTimer(remainTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long secsUntilFinished = millisUntilFinished / 1000;
                            int mins = (int) (secsUntilFinished / 60);
                            int secs = (int) (secsUntilFinished % 60);
                            String text;
                            if (mins >= 120) {
                                text = String.format(timerEntryViewHolder.itemView.getContext().getString(R.string.format_mm_ss), 120, 0, "+");
                            } else {
                                text = String.format(timerEntryViewHolder.itemView.getContext().getString(R.string.format_mm_ss), mins, secs, "");
                            }
                            timerEntryViewHolder.timerView.setText(text);
                        }

                        @Override
                        public void onFinish() {
                            // Hides the countdown when it reaches zero; the row stays and keeps
                            // its click listener.
                            timerEntryViewHolder.timerView.setVisibility(View.GONE);
                        }
                    }.start();
                } else {
                    timerEntryViewHolder.timerView.setVisibility(View.GONE);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Timer and plain rows inflate the same layout; only TimerEntryViewHolder also looks
            // up tv_timer. Unknown types fall back to EntryViewHolder.
            switch (viewType) {
                case TYPE_HEADER:
                    viewHolder = new DeviceStateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_state, parent, false));
                    break;
                case TYPE_TIMER:
                    viewHolder = new TimerEntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_state_entrance, parent, false));
                    break;
                case TYPE_ENTRY:
                default:
                    viewHolder = new EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_state_entrance, parent, false));
                    break;
            }
            return viewHolder;
        }
    }

    private class DeviceStateViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView deviceIconView;
        private ImageView deviceIconDecorationView;
        private TextView stateTextView;

        private DeviceStateViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIconView = itemView.findViewById(R.id.iv_device_icon);
            deviceIconDecorationView = itemView.findViewById(R.id.iv_device_icon_decoration);
            stateTextView = itemView.findViewById(R.id.tv_real_time_state);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.loadBackgroundImage(context, itemView, "video_call_bg_landscape");
            ViewStyles.setImageFromResource(context, deviceIconDecorationView, "ic_icon_decoration");
            ViewStyles.loadBackgroundImage(context, stateTextView, "ic_device_status_dialog_box");
            ViewStyles.setTextColorAndSize(stateTextView, "text_size_label_6", "text_color_label_1");
        }
    }

    private class EntryViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private ImageView arrowView;

        private EntryViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
            ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
        }
    }

    private class TimerEntryViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView timerView;
        private ImageView arrowView;
        /**
         * Running countdown for this row, set and cancelled in onBindViewHolder; null when no
         * countdown is shown.
         */
        private CountDownTimer countDownTimer;

        private TimerEntryViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            timerView = itemView.findViewById(R.id.tv_timer);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
            ViewStyles.setTextColorAndSize(timerView, "text_size_cell_5", "text_color_cell_2");
            ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
        }
    }
}
