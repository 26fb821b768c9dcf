/*
 * Lists the user's devices for a repair request: devices that can request repair online come
 * first, then an intro row, then the remaining devices dimmed and without taps. Each change from
 * the observed device and family LiveData calls refreshDeviceLists, which rebuilds both lists from
 * the device controller and rebinds the adapter, so the emitted values themselves are never used.
 * Tapping a supported device either shows a message, when it has no active time, or opens
 * SelectCustomServiceOrRepairActivity with that device. The current device id is carried across
 * recreation in the saved-instance bundle.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.IntroViewHolderV2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectRepairDeviceActivity extends BaseActivity {

    /**
     * Starts as the saved or current device id and is replaced by the device passed to each
     * startRepair call.
     */
    private String deviceId;
    /**
     * Both lists are filled only by classifyDevice after being cleared, and their sizes define the
     * adapter's row positions.
     */
    private final List<Device> supportedDevices = new ArrayList<>();
    private final List<Device> unsupportedDevices = new ArrayList<>();

    private DeviceAdapter deviceAdapter;
    private RecyclerViewListDecoration listDecoration;

    /**
     * The device type is derived from the id and looked up in the server config.
     */
    private boolean isRepairOnline(String deviceId) {
        // Status 2 means the device can request a repair online
        return AppManager.getInstance().getDeviceController().getServerConfig().getSuspendType(DeviceController.extractDeviceType(deviceId)) == 2;
    }

    /**
     * A saved bundle wins over the controller's current device; the key matches the one written in
     * onSaveInstanceState.
     */
    private void restoreDeviceId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("INTENT_KEY_DEVICE_ID");
        } else {
            deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        }
    }

    /**
     * Each observer is tied to this activity's lifecycle and ignores its argument, so any emission
     * leads to a full rebuild.
     */
    private void observeData() {
        AppManager.getInstance().getDeviceController().getDevicesLiveData().observe(this, this::onDeviceListChanged);
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onSupportListChanged);
        AppManager.getInstance().getDeviceController().getDevicesLiveData().observe(this, this::onRepairListChanged);
    }

    private void setupRecyclerView() {
        setToolbarTitleRes(R.string.select_device);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so onSkinChanged can restyle the decoration.
        recyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this, 1, false, true));
        recyclerView.setAdapter(deviceAdapter = new DeviceAdapter());
    }

    private void onDeviceListChanged(List<?> list) {
        refreshDeviceLists();
    }

    private void onSupportListChanged(List<?> list) {
        refreshDeviceLists();
    }

    private void onRepairListChanged(List<?> list) {
        refreshDeviceLists();
    }

    /**
     * Sorts one device into one of the two lists by isRepairOnline; it returns false for every
     * device.
     */
    private boolean classifyDevice(Device device) {
        if (isRepairOnline(device.getDeviceId())) {
            supportedDevices.add(device);
        } else {
            unsupportedDevices.add(device);
        }
        return false;
    }

    private void refreshDeviceLists() {
        // Cleared first so repeated emissions do not add the same devices twice.
        supportedDevices.clear();
        unsupportedDevices.clear();
        AppManager.getInstance().getDeviceController().forEachDevice(this::classifyDevice);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the next screen first, then records the chosen device id and rebinds the list.
     */
    private void startRepair(Device device) {
        Intent intent = new Intent(this, SelectCustomServiceOrRepairActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_INFO", device);
        startActivity(intent);
        deviceId = device.getDeviceId();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_repair_device);
        restoreDeviceId(savedInstanceState);
        // Must run before onSkinChanged and observeData, because both paths use listDecoration or
        // deviceAdapter, which only this call creates.
        setupRecyclerView();
        onSkinChanged();
        observeData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("INTENT_KEY_DEVICE_ID", deviceId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        listDecoration.updateStyle();
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * With S supported and U unsupported devices, rows 0 to S-1 are supported, row S is the intro
     * and rows S+1 to S+U are unsupported; when U is zero there is no intro and only S rows.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_DEVICE = 0;
        private static final int TYPE_UNSUPPORTED = 1;
        private static final int TYPE_INTRO = 2;

        /**
         * Shared by both device row types, which inflate the same layout and differ only in text
         * colours, icon alpha and whether they take taps.
         */
        private class BaseDeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            protected final TextView nameView;
            protected final TextView contentView;
            private final ImageView arrowView;

            BaseDeviceViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                contentView = itemView.findViewById(R.id.tv_item_content);
                arrowView = itemView.findViewById(R.id.iv_item_right_arrow);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
            }
        }

        private class DeviceViewHolder extends BaseDeviceViewHolder {
            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.textBuilder(nameView)
                        .setFillColor("text_color_3");
                ViewStyles.textBuilder(contentView)
                        .setFillColor("text_color_5");
            }

            private DeviceViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class UnsupportedDeviceViewHolder extends BaseDeviceViewHolder {
            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.textBuilder(nameView)
                        .setFillColor("text_color_5");
                ViewStyles.textBuilder(contentView)
                        .setFillColor("text_color_5");
            }

            private UnsupportedDeviceViewHolder(View itemView) {
                super(itemView);
            }
        }

        private void onDeviceClicked(Device device, View v) {
            // TextUtils.isEmpty treats null and "" alike, so a device without an active time gets
            // a message built with a configured value instead of opening the repair flow.
            if (TextUtils.isEmpty(device.getActiveTime())) {
                DialogUtil.showMessage(SelectRepairDeviceActivity.this, getString(R.string.fail_device_get_active_time,
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
            } else {
                startRepair(device);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Runs for every holder, the intro row included, before any device data is bound.
            holder.updateSkin();
            if (holder instanceof BaseDeviceViewHolder) {
                BaseDeviceViewHolder baseHolder = (BaseDeviceViewHolder) holder;
                Device device;
                // With 2 supported devices, position 3 maps to unsupported index 0 and position 4
                // to index 1.
                if (position < supportedDevices.size()) {
                    device = supportedDevices.get(position);
                } else {
                    // Skip the intro row between both groups
                    device = unsupportedDevices.get(position - supportedDevices.size() - 1);
                }
                // Glide loads the avatar as a bitmap, shows the placeholder until it arrives and
                // centre-crops it into the icon.
                Glide.with(baseHolder.itemView.getContext())
                        .asBitmap()
                        .load(device.getAvatarUrl())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .centerCrop()
                        .into(baseHolder.iconView);
                baseHolder.nameView.setText(device.getBindNickname());
                baseHolder.contentView.setText(device.getDeviceId());

                // Supported rows are fully opaque and open the repair flow on tap; unsupported
                // rows are dimmed to 0.3 alpha and have no listener.
                if (baseHolder instanceof DeviceViewHolder) {
                    baseHolder.iconView.setAlpha(1f);
                    baseHolder.itemView.setOnClickListener(v -> onDeviceClicked(device, v));
                } else {
                    baseHolder.iconView.setAlpha(0.3f);
                    baseHolder.itemView.setOnClickListener(null);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {
            // TYPE_UNSUPPORTED and any unknown type fall through to the unsupported holder; both
            // device types inflate item_repair_device.
            switch (viewtype) {
                case TYPE_DEVICE:
                    return new DeviceViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_repair_device, parent, false));
                case TYPE_INTRO:
                    IntroViewHolderV2 introViewHolder = new IntroViewHolderV2(
                            LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_intro_v2, parent, false));
                    // The intro text never changes, so it is set once when the holder is created
                    // rather than on each bind.
                    introViewHolder.introText.setText(R.string.devices_below_cannot_request_repair_online);
                    return introViewHolder;
                case TYPE_UNSUPPORTED:
                default:
                    return new UnsupportedDeviceViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_repair_device, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // No intro row when nothing is unsupported: 3 supported and 0 unsupported give 3 rows,
            // while 3 and 2 give 6.
            if (unsupportedDevices.isEmpty()) {
                return supportedDevices.size();
            }
            return supportedDevices.size() + 1 + unsupportedDevices.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getItemCount: position S is the intro only while unsupported devices exist,
            // and otherwise getItemCount stops before that position.
            if (position < supportedDevices.size()) {
                return TYPE_DEVICE;
            } else if (position == supportedDevices.size()) {
                return TYPE_INTRO;
            } else {
                return TYPE_UNSUPPORTED;
            }
        }
    }
}
