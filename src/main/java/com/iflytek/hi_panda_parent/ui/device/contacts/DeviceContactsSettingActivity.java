/*
 * Shows a settings list with one switch row for each supported contact feature, intercepting
 * unfamiliar numbers and VoLTE, and has two methods that send those switch values to the device.
 * SettingListAdapter builds its rows once, in its constructor, from the device controller's
 * feature flags and cached state, so a device supporting neither feature gets an empty list. Each
 * row is drawn by SwitchViewHolder2, which keeps its own checked flag and chooses the skin icon
 * from it, and clicks on the switch image go to SwitchClickListener together with the row's
 * SettingItem. A local broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceContactsSettingActivity extends BaseActivity {
    /**
     * Used as SettingItem ids to tell the two kinds of row apart.
     */
    private static final int TYPE_INTERCEPT = 0;
    private static final int TYPE_VOLTE = 1;
    /**
     * Kept as a field so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver deviceStateReceiver = new SettingStateReceiver(this);
    RecyclerView recyclerView;

    private void registerDeviceStateReceiver() {
        IntentFilter deviceStateFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver,
                deviceStateFilter);
    }

    private void unregisterDeviceStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }

    /**
     * 设置是否开启VOLTE功能
     */
    private void setVolteEnabled(boolean isChecked) {
        // The callback is given the task it is attached to; handling the device's reply is left to
        // VolteSwitchCallback, not done here.
        RequestTask requestTask = new RequestTask();
        VolteSwitchCallback volteSwitchCallback = new VolteSwitchCallback(this, requestTask);
        requestTask.callbacks.add(volteSwitchCallback);
        AppContext.getInstance().getDeviceController().setVolteSwitch(requestTask, isChecked);
    }

    /**
     * 设置是否开启拦截陌生号码功能
     */
    private void setInterceptEnabled(boolean isChecked) {
        // Same pattern as setVolteEnabled, with InterceptSwitchCallback receiving the outcome.
        RequestTask requestTask = new RequestTask();
        InterceptSwitchCallback interceptSwitchCallback = new InterceptSwitchCallback(this, requestTask);
        requestTask.callbacks.add(interceptSwitchCallback);
        AppContext.getInstance().getDeviceController().setInterceptUnfamiliarPhone(requestTask, isChecked);
    }


    private void initView(){
        setToolbarTitleRes(R.string.contacts_setting);
        // Unlike the contacts page, this page sends no state query; the rows show whatever the
        // device state already holds when the adapter is built.
        this.recyclerView = findViewById(R.id.rv_content);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerViewListDecoration dividerItemDecoration = new RecyclerViewListDecoration.Builder(this).showLast().setColorName("color_line_2").build();
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The constructor runs loadItems immediately, reading feature flags and state, and when
        // interception is supported also the current device's name for the subtitle.
        SettingListAdapter settingListAdapter = new SettingListAdapter();
        this.recyclerView.setAdapter(settingListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contacts_setting);
        initView();
        refreshStyle();

        registerDeviceStateReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps LocalBroadcastManager from holding this
        // activity after it is destroyed.
        unregisterDeviceStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        // Only the window background is skinned here; each row is styled by its holder's
        // applySkin.
        super.refreshStyle();
        SkinUtils.setBackgroundDrawable(this, findViewById(R.id.window_bg), "bg_main");
    }

    class SettingListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Null only until loadItems runs; afterwards it is an empty list when neither feature is
         * supported.
         */
        private ArrayList<SettingItem> items;

        public SettingListAdapter() {
            loadItems();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            if (holder instanceof SwitchViewHolder2) {
                SettingItem item = items.get(position);
                SwitchViewHolder2 switchViewHolder = (SwitchViewHolder2) holder;
                switchViewHolder.titleView.setText(item.getTitle());
                switchViewHolder.subtitleView.setText(item.getSubtitle());

                // setChecked redraws the icon only when the value differs from what this holder
                // last held, so a recycled holder keeps its old state until here. Example: a
                // holder last bound to an on row and now bound to an off row compares true with
                // false and switches to the off icon.
                switchViewHolder.setChecked(item.isEnabled());

                // The listener gets the adapter and the bound item, so it can read that item's id
                // and enabled value.
                switchViewHolder.switchView.setOnClickListener(new SwitchClickListener(this,item));
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same switch layout, so viewType is not consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(SwitchViewHolder2.ITEM_LAYOUT, parent, false);
            return new SwitchViewHolder2(view);
        }

        /**
         * 加载开关项
         */
        public void loadItems() {
            // Rows are added in a fixed order, intercept first and VoLTE second: with both
            // supported intercept is at position 0 and VoLTE at 1, and with only one supported
            // that row is at position 0.
            items = new ArrayList<>();
            boolean interceptEnabled = AppContext.getInstance().getDeviceController().isFeatureSupported("intercept_unfamiliar_phone");
            if (interceptEnabled) {
                // The subtitle is formatted with the current device's name, and the enabled value
                // is the intercept state read from the device state at this moment.
                SettingItem interceptItem = new SettingItem(TYPE_INTERCEPT, getString(R.string.intercept_unfamiliar_number),
                        getString(R.string.intercept_unfamiliar_number_subtitle, AppContext.getInstance().getDeviceController().getCurrentDevice().getName()),
                        AppContext.getInstance().getDeviceController().getDeviceState().isInterceptUnfamiliarPhoneOn());
                items.add(interceptItem);
            }

            boolean volteEnabled = AppContext.getInstance().getDeviceController().isFeatureSupported("volte_switch");

            if (volteEnabled) {
                SettingItem volteItem = new SettingItem(TYPE_VOLTE, getString(R.string.volte_switch),
                        getString(R.string.volte_switch_subtitle),
                        AppContext.getInstance().getDeviceController().getDeviceState().isVolteOn());
                items.add(volteItem);
            }
        }

        /**
         * 显示项的数据模型
         */
        class SettingItem {
            /**
             * Either TYPE_INTERCEPT or TYPE_VOLTE, as set by loadItems.
             */
            private int id;
            private String title;
            private String subtitle;
            /**
             * Switch state copied from the device state when the item was built.
             */
            private boolean enabled;

            private SettingItem(int id, String title,
                                String subtitle,
                                boolean enabled) {
                this.id = id;
                this.title = title;
                this.subtitle = subtitle;
                this.enabled = enabled;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }
        }

        /**
         *  开关项viewholder
         */
        private class SwitchViewHolder2 extends RecyclerViewSkinViewHolder {
            public static final int ITEM_LAYOUT = R.layout.item_contact_setting_switch;

            private static final String ON_ICON_KEY = "ic_switch_on";
            private static final String OFF_ICON_KEY = "ic_switch_off";


            private TextView titleView;
            private ImageView switchView;
            private TextView subtitleView;
            /**
             * Skin keys for the two icons; the constructor sets them to ON_ICON_KEY and
             * OFF_ICON_KEY through setIconKeys, the only method that changes them.
             */
            private String onIconKey;
            private String offIconKey;
            /**
             * Starts false, so a first setChecked(false) on a new holder returns early without
             * drawing; the icon then comes from applySkin.
             */
            private boolean checked = false;

            private SwitchViewHolder2(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_item_title);
                this.switchView = itemView.findViewById(R.id.iv_item_switch);
                this.subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                setIconKeys(ON_ICON_KEY, OFF_ICON_KEY);
            }

            /**
             * Chooses the on or off key from checked and loads it into the switch image through
             * SkinUtils, so after this call the icon matches the flag.
             */
            private void updateSwitchIcon(Context context) {
                if (checked) {
                    SkinUtils.setImageResource(context, switchView, onIconKey);
                } else {
                    SkinUtils.setImageResource(context, switchView, offIconKey);
                }
            }

            private void setIconKeys(String onIconKey, String offIconKey) {
                this.onIconKey = onIconKey;
                this.offIconKey = offIconKey;
            }

            private void setChecked(boolean isChecked) {
                if (checked == isChecked) {
                    return;
                }
                this.checked = isChecked;
                updateSwitchIcon(itemView.getContext());
            }

            @Override
            protected void applySkin(Context context) {
                // Drawing the icon here as well means a skin change also updates the switch, not
                // only a change of checked.
                updateSwitchIcon(context);
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setTextStyle(subtitleView, "text_size_cell_5", "text_color_cell_2");

            }
        }
    }

}
