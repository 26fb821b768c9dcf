/*
 * Shows the account's devices as a list from which a repair request can be started for one device.
 * refreshDeviceList reads the device controller and builds the list in three parts: first the
 * devices whose isDeviceOffline check is true, as clickable rows; then an intro row; then the
 * remaining devices, as dimmed rows. DeviceListAdapter maps each item shape to a view type. A
 * local broadcast rebuilds the list whenever the device info list changes. Tapping a clickable row
 * opens RepairNetworkDetectPromptActivity for that device, and the chosen device id is kept across
 * state saves.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.IntroViewHolderV2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class SelectRepairDeviceActivity extends BaseActivity {

    /**
     * Mixed list backing the adapter: each device is a Pair of DeviceInfo and a Boolean clickable
     * flag, and the intro row is a plain empty String.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private DeviceListAdapter adapter;
    private RecyclerViewListDecoration listDecoration;
    /**
     * Starts as the saved id or, on a fresh launch, the controller's current device. It then
     * becomes the id of the last device whose repair prompt was opened, and is written into the
     * saved state.
     */
    private String deviceId;
    /**
     * Rebuilds the list on each device-list broadcast; it is registered in onCreate and
     * unregistered in onDestroy, so it only fires while the activity exists.
     */
    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDeviceList();
        }
    };

    private class DeviceListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int VIEW_TYPE_ENABLED = 0;
        private static final int VIEW_TYPE_DISABLED = 1;
        private static final int VIEW_TYPE_INTRO = 2;

        @Override
        public int getItemViewType(int position) {
            // Any item that is not a Pair of DeviceInfo and Boolean, such as the empty-String
            // intro entry, falls through to the intro view type.
            Object o = items.get(position);
            if (o instanceof Pair) {
                Pair pair = (Pair) o;
                if (pair.first instanceof DeviceInfo && pair.second instanceof Boolean) {
                    // A true flag selects the clickable row holder, false the dimmed one.
                    return ((Boolean) pair.second) ? VIEW_TYPE_ENABLED : VIEW_TYPE_DISABLED;
                }
            }
            return VIEW_TYPE_INTRO;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerViewSkinViewHolder viewHolder;
            switch (viewType) {
                case VIEW_TYPE_ENABLED:
                    viewHolder = new EnabledDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_device, parent, false));
                    break;
                case VIEW_TYPE_INTRO:
                    IntroViewHolderV2 introViewHolder = new IntroViewHolderV2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intro_v2, parent, false));
                    // The intro text is set once at creation because intro rows carry no
                    // per-position data to bind.
                    introViewHolder.introText.setText(R.string.devices_below_cannot_request_repair_online);
                    viewHolder = introViewHolder;
                    break;
                // Dimmed rows inflate the same row layout as clickable ones; only the holder
                // class, and with it the text colours and bind behaviour, differs.
                default:
                    viewHolder = new DisabledDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_device, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.getDialog2();
            // Intro holders need no binding; only device rows read the Pair at this position,
            // which getItemViewType has already shown to hold a DeviceInfo.
            if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
                Pair pair = (Pair) items.get(position);
                DeviceInfo deviceInfo = (DeviceInfo) pair.first;
                // Loads the avatar as a circle-cropped bitmap, showing the placeholder image while
                // it loads.
                Glide.with(viewHolder.itemView.getContext()).asBitmap().load(deviceInfo.getAvatarUrl()).placeholder(R.drawable.common_ic_headimage_alphaegg).transform(new CircleCrop()).into(viewHolder.iconView);
                viewHolder.nameView.setText(deviceInfo.getName());
                viewHolder.contentView.setText(deviceInfo.getId());
                if (viewHolder instanceof EnabledDeviceViewHolder) {
                    viewHolder.iconView.setAlpha(1.0f);
                    viewHolder.itemView.setOnClickListener(v -> {
                        // A device with no active time cannot proceed: the user gets a toast whose
                        // text includes the display name looked up for the given key, and no
                        // prompt opens.
                        if (TextUtils.isEmpty(deviceInfo.getActiveTime())) {
                            ToastUtil.show(SelectRepairDeviceActivity.this, getString(R.string.fail_device_get_active_time, AppContext.getInstance().getDeviceController().getDisplayName("home_tab_chat_group")));
                        } else {
                            openRepairPrompt(deviceInfo);
                        }

                    });
                } else {
                    // Dimmed rows show the icon at 30% opacity and have any click listener
                    // removed, so tapping them does nothing.
                    viewHolder.iconView.setAlpha(0.3f);
                    viewHolder.itemView.setOnClickListener(null);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the RecyclerView sees zero rows instead of failing.
            return items == null ? 0 : items.size();
        }

        /**
         * Shared row holder that finds the icon, name, id and arrow views once. Subclasses add
         * their own text colours on top of the common background and arrow skin.
         */
        private class DeviceViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            protected final TextView nameView;
            protected final TextView contentView;
            private final ImageView arrowView;

            DeviceViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                contentView = (TextView) itemView.findViewById(R.id.tv_item_content);
                arrowView = itemView.findViewById(R.id.iv_item_right_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setSelectorBackground(itemView, "color_cell_1");
                SkinUtils.setImageDrawable(context, arrowView, "ic_right_arrow");
            }
        }

        private class EnabledDeviceViewHolder extends DeviceViewHolder {

            private EnabledDeviceViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);
                SkinUtils.setTextColor(nameView, "text_color_3");
                SkinUtils.setTextColor(contentView, "text_color_5");
            }
        }

        private class DisabledDeviceViewHolder extends DeviceViewHolder {

            private DisabledDeviceViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);
                SkinUtils.setTextColor(nameView, "text_color_5");
                SkinUtils.setTextColor(contentView, "text_color_5");
            }
        }
    }

    /**
     * Worked example: devices A, B and C, where only A and C pass isDeviceOffline. A goes to index
     * 0, B is appended, then C is inserted at index 1, giving [A, C, B] with disabledIndex 2.
     * Since 2 differs from the size 3, the intro "" is inserted at index 2, yielding [A, C, intro,
     * B].
     */
    final void refreshDeviceList() {
        items.clear();
        int disabledIndex = 0; // 不可报修设备在列表中的起始索引
        for (DeviceInfo deviceInfo : AppContext.getInstance().getDeviceController().getDeviceInfoList()) {
            if (isDeviceOffline(deviceInfo.getId())) {
                items.add(disabledIndex, new Pair<>(deviceInfo, true));
                disabledIndex++;
            } else {
                items.add(new Pair<>(deviceInfo, false));
            }
        }
        if (disabledIndex != items.size()) { // 有不可报修的设备才显示说明
            items.add(disabledIndex, "");
        }
        // Uses a full refresh because the list is rebuilt from scratch and any position may have
        // changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts the prompt screen with the DeviceInfo as an extra, then records that device's id and
     * redraws the list.
     */
    private void openRepairPrompt(DeviceInfo deviceInfo) {
        Intent intent = new Intent(this, RepairNetworkDetectPromptActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
        startActivity(intent);
        this.deviceId = deviceInfo.getId();
        adapter.notifyDataSetChanged();
    }

    private void initView(){
        setToolbarTitleRes(R.string.select_device);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so refreshStyle can refresh its divider after a skin change.
        listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);
        adapter = new DeviceListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private static final String INTENT_KEY_DEVICE_ID = "INTENT_KEY_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_repair_device);
        // Order matters here: the device id is restored first, and initView must create adapter
        // and listDecoration before refreshStyle and refreshDeviceList use them.
        restoreDeviceId(savedInstanceState);
        initView();
        refreshStyle();
        registerDeviceReceiver();
        refreshDeviceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDeviceReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current id so that, after recreation, restoreDeviceId uses it instead of the
        // controller's current device.
        outState.putString(INTENT_KEY_DEVICE_ID, deviceId);
    }

    private void registerDeviceReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver, intentFilter);
    }

    private void unregisterDeviceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);
    }

    /**
     * Compares the controller's state value for this id with 2; the result becomes the clickable
     * flag in refreshDeviceList.
     */
    private boolean isDeviceOffline(String deviceId) {
        return AppContext.getInstance().getDeviceController().getDeviceState(deviceId) == 2;
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Re-applies the divider and rebinds every row so the list picks up the new skin.
        listDecoration.refreshDivider();
        adapter.notifyDataSetChanged();
    }

    private void restoreDeviceId(Bundle bundle) {
        // A saved state takes precedence; only a fresh launch falls back to the controller's
        // current device id.
        if (bundle != null) {
            deviceId = bundle.getString(INTENT_KEY_DEVICE_ID);
        } else {
            deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        }
    }
}
