/*
 * Lists one switch row for each device feature that is enabled, out of intercepting unfamiliar
 * numbers and the VoLTE switch, with each on/off value read from the device controller's state.
 * Tapping a switch sends a request for the opposite of the row's stored value and shows a loading
 * overlay until the request finishes; the row is never toggled locally. Rows are rebuilt from the
 * controller only in the adapter constructor and when a device-state local broadcast arrives, so a
 * switch changes only after the state it mirrors changes.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceContactsSettingActivity extends BaseActivity {

    /**
     * Row type codes, stored in SettingItem and switched on in the click handler. They are not
     * RecyclerView view types, since the adapter has only one.
     */
    private static final int ITEM_INTERCEPT = 0;
    private static final int ITEM_VOLTE = 1;

    private RecyclerView recyclerView;



    /**
     * Rebuilds the rows from the latest device config after a device-state broadcast. That is how
     * a switch shows its new state once a request changes the config.
     */
    private BroadcastReceiver mDeviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppManager.getInstance().getUserController().isLoggedIn() && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        // The cast holds because initViews always installs a SettingsAdapter.
                        SettingsAdapter settingsAdapter = ((SettingsAdapter) recyclerView.getAdapter());
                        // loadItems must run before notifyDataSetChanged, because binding reads
                        // items by position.
                        settingsAdapter.loadItems();
                        settingsAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void unregisterDeviceStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDeviceStateReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contacts_setting);
        // initViews runs before registering the receiver, so recyclerView and its adapter exist by
        // the time the receiver can fire.
        initViews();
        onSkinChanged();
        registerDeviceStateReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerDeviceStateReceiver in onCreate. Without it, the local broadcast
        // manager keeps the receiver, and through it this activity, alive.
        unregisterDeviceStateReceiver();
        super.onDestroy();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.contacts_setting);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setOrientation(RecyclerViewListDecoration.VERTICAL).setColorKey("color_line_2").build());
        recyclerView.setAdapter(new SettingsAdapter());
    }

    private class SettingsAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * Replaced by a new list on every loadItems, so positions shift when a feature turns on or
         * off.
         */
        private ArrayList<SettingItem> items;

        public SettingsAdapter() {
            loadItems();
        }

        public void loadItems() {
            // Rows go intercept first, then VoLTE. For example, with only VoLTE enabled, the list
            // has one item and the VoLTE row sits at position 0.
            items = new ArrayList<>();
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("intercept_unfamiliar_phone")) {
                SettingItem item1 = new SettingItem(ITEM_INTERCEPT,
                        getString(R.string.intercept_unfamiliar_number),
                        getString(R.string.intercept_unfamiliar_number_subtitle,
                                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname()),
                        AppManager.getInstance().getDeviceController().getDeviceState().isWhitelistEnabled());
                items.add(item1);
            }
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("volte_switch")) {
                SettingItem item2 = new SettingItem(ITEM_VOLTE,
                        getString(R.string.volte_switch),
                        getString(R.string.volte_switch_subtitle),
                        AppManager.getInstance().getDeviceController().getDeviceState().isVolteEnabled());
                items.add(item2);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One row layout serves every position, so getItemViewType is left at its default.
            return new SwitchViewHolder2(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact_setting_switch, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            if (holder instanceof SwitchViewHolder2) {
                final SettingItem item = items.get(position);
                SwitchViewHolder2 switchViewHolder = (SwitchViewHolder2) holder;
                switchViewHolder.titleView.setText(item.getTitle());
                switchViewHolder.subtitleView.setText(item.getSubtitle());
                // Binding the stored value resets a recycled holder, but setChecked redraws the
                // icon only when the value actually changes.
                switchViewHolder.setChecked(item.isEnabled());
                // The listener captures the item from this bind, so it sends the inverse of the
                // value from the last loadItems. A row loaded as enabled sends false, and tapping
                // again before a rebuild sends false again.
                switchViewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getType()) {
                            case ITEM_INTERCEPT:
                                setInterceptEnabled(!item.isEnabled());
                                break;
                            case ITEM_VOLTE:
                                setVolteEnabled(!item.isEnabled());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while items is unset.
            return items == null ? 0 : items.size();
        }

        private class SwitchViewHolder2 extends RecyclerViewSkinViewHolder{

            public static final int LAYOUT = R.layout.item_contact_setting_switch;

            private static final String ICON_ON = "ic_switch_on";
            private static final String ICON_OFF = "ic_switch_off";
            private String iconOnName;
            private String iconOffName;
            /**
             * A fresh holder starts unchecked, so binding it to an off item returns early in
             * setChecked. Its off icon then comes from onSkinChanged, which draws the icon for the
             * current state.
             */
            private boolean checked = false;

            private TextView titleView;
            private ImageView switchView;
            private TextView subtitleView;

            private SwitchViewHolder2(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                switchView = itemView.findViewById(R.id.iv_item_switch);
                subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                bindIcons(ICON_ON, ICON_OFF);
            }

            private void bindIcons(String iconOnName, String iconOffName) {
                this.iconOnName = iconOnName;
                this.iconOffName = iconOffName;
            }

            /**
             * Picks the stored on or off resource name from checked and applies it as the switch's
             * background.
             */
            private void updateSwitchIcon(Context context) {
                if (checked) {
                    ViewStyles.setBackgroundByName(context, switchView, iconOnName);
                } else {
                    ViewStyles.setBackgroundByName(context, switchView, iconOffName);
                }
            }

            private void setChecked(boolean checked) {
                // Skipping equal values avoids reloading the same background on every rebind.
                if (this.checked == checked) {
                    return;
                }
                this.checked = checked;
                updateSwitchIcon(itemView.getContext());
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The icon is redrawn here so the switch follows a skin change along with the text
                // and background.
                updateSwitchIcon(context);
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
            }
        }

        /**
         * Value for one row: its type code, texts and the enabled state read when loadItems ran.
         */
        private class SettingItem {
            private int type;
            private String title;
            private String subtitle;
            private boolean enabled;

            private SettingItem(int type, String title, String subtitle, boolean enabled) {
                this.type = type;
                this.title = title;
                this.subtitle = subtitle;
                this.enabled = enabled;
            }

            public int getType() {
                return type;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

    }

    /**
     * Sends the desired intercept state. The overlay shows while Getting and hides once the
     * request finishes, whatever the outcome. The row changes only when the receiver rebuilds
     * items.
     */
    private void setInterceptEnabled(boolean enabled) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceContactsSettingActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setInterceptUnfamiliarPhone(apiRequest, enabled);
    }

    /**
     * Same flow as setInterceptEnabled, applied to the VoLTE switch.
     */
    private void setVolteEnabled(boolean enabled) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceContactsSettingActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setVolteSwitch(apiRequest, enabled);
    }

    private void registerDeviceStateReceiver() {
        // Uses the same action string as the contacts list screen, so one broadcast refreshes both
        // screens.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDeviceStateReceiver, intentFilter);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
    }

}
