/*
 * Lets the user pick a source device and a target device from the current account, then starts the
 * data migration. Two DeviceListAdapter instances show the same device list, each keeping its own
 * selected position. A tap on Transfer reads both selections, checks them, and opens a
 * confirmation dialog. Confirming calls migrate, which sends migrateRobotData and finishes the
 * screen on success. SelectTransferOrAddDeviceActivity also uses the same adapter to list devices.
 */
package com.telbetia.sr.mobile.ui.cw.device_transfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.ActivityDeviceTransferOperationBinding;
import com.telbetia.sr.mobile.databinding.DialogDeviceTransferBinding;
import com.telbetia.sr.mobile.databinding.ItemDeviceBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device whose data is handed over and the device that receives it, among the devices of
 * the account, and asks for confirmation in a dialog that names both; confirmed, the data moves.
 */
public class DeviceTransferOperationActivity extends BaseActivity {

    private ActivityDeviceTransferOperationBinding binding;
    private DeviceListAdapter fromAdapter;
    /**
     * Both adapters wrap the very same list object, but selecting a row in one leaves the other
     * unchanged.
     */
    private DeviceListAdapter toAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceTransferOperationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A null list from the controller becomes an empty list inside the adapter, so both lists
        // just show no rows.
        ArrayList<Device> devices = AppManager.getInstance().getDeviceController().getDevicesOfCurrentAccount();
        fromAdapter = new DeviceListAdapter(devices);
        toAdapter = new DeviceListAdapter(devices);
        binding.rvFromDevice.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFromDevice.setAdapter(fromAdapter);
        binding.rvToDevice.setLayoutManager(new LinearLayoutManager(this));
        binding.rvToDevice.setAdapter(toAdapter);
        binding.tvTransfer.setOnClickListener(this::onTransferClick);
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(binding.ivTransfer).loadImage("ic_device_transfer_assistant");
        ViewStyles.textBuilder(binding.tvSelectFromDevice).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSelectToDevice).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTransferHint).setTextColorByName("text_color_5");
    }

    /**
     * Both devices must be chosen and differ before the confirmation is shown.
     */
    private void onTransferClick(View view) {
        Device from = fromAdapter.getSelected();
        Device to = toAdapter.getSelected();
        // Nothing happens, with no message, when either list has no selection or both point at the
        // same device id. Devices are compared by id, not by object.
        if (from == null || to == null || from.getDeviceId().equals(to.getDeviceId())) {
            return;
        }
        // A new dialog with a freshly inflated layout is built on each valid tap, showing the two
        // nicknames.
        Dialog dialog = new Dialog(this);
        DialogDeviceTransferBinding dialogBinding = DialogDeviceTransferBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.tvFromDeviceName.setText(from.getBindNickname());
        dialogBinding.tvToDeviceName.setText(to.getBindNickname());
        dialogBinding.ivClose.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.tvConfirm.setOnClickListener(v -> {
            // The dialog closes before the request starts, so only the loading view shows while
            // the migration runs.
            dialog.dismiss();
            migrate(from, to);
        });
        dialog.show();
    }

    /**
     * Hands the first device's data over to the second; on success the app has switched to the
     * second device and the screen closes.
     */
    private void migrate(Device from, Device to) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // Only a retryCount of 0 closes the screen; otherwise the hint dialog appears
                    // and both selections stay as they were.
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(DeviceTransferOperationActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().migrateRobotData(request, from.getDeviceId(), to.getDeviceId());
    }

    /**
     * One row per device; a tap selects it, and one row at most is selected.
     */
    static class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
        private final List<Device> devices;
        /**
         * -1 means no row is selected, and getSelected then returns null.
         */
        private int selectedPosition = -1;

        DeviceListAdapter(List<Device> devices) {
            // A null list is replaced by an empty one, so getItemCount never has to deal with
            // null.
            this.devices = devices == null ? new ArrayList<>() : devices;
        }

        Device getSelected() {
            // Looks up the device by the stored position, which assumes the list has not changed
            // since the row was tapped.
            return selectedPosition < 0 ? null : devices.get(selectedPosition);
        }

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemDeviceBinding binding;

            DeviceViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_device);
                binding = ItemDeviceBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.tvName).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(binding.ivSelected).loadImage("ic_select");
            }
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            holder.updateSkin();
            Device device = devices.get(position);
            holder.binding.tvName.setText(device.getBindNickname());
            Glide.with(holder.itemView).load(device.getDisplayName()).into(holder.binding.ivIcon);
            // INVISIBLE rather than GONE keeps the check mark's space reserved, so a row has the
            // same layout whether it is selected or not.
            holder.binding.ivSelected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, not when the row was bound.
                // notifyDataSetChanged then rebinds every row, which clears the old check mark.
                // For example, after row 2, tapping row 0 sets selectedPosition to 0 and row 2
                // rebinds without its mark. A holder with no position gives -1, which clears the
                // selection.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
