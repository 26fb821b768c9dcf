package com.telbetia.sr.mobile.ui.cw.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.MessageItem;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.ActivityCwRobotMultiDeviceBinding;
import com.telbetia.sr.mobile.databinding.ItemCwRobotDeviceMessageBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists one row per device, each showing its first message and an unread mark, and opens that
 * device's message list on tap.
 */
public class CwRobotMultiDeviceActivity extends BaseActivity {

    private ActivityCwRobotMultiDeviceBinding binding;

    private Map<Device, ArrayList<MessageItem>> messagesByDevice;

    /**
     * Reloads all devices on the same unread broadcast that the per-device screen listens for.
     */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD".equals(action)) {
                refreshDevices();
            }
        }
    };

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

        private class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemCwRobotDeviceMessageBinding binding;

            public DeviceViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_cw_robot_device_message);
                binding = ItemCwRobotDeviceMessageBinding.bind(itemView);
            }

            /**
             * The device id is passed under the key CwRobotMessageCenterActivity reads; without it
             * that screen finishes immediately.
             */
            private static void openDeviceMessages(Device device, View view) {
                Intent intent = new Intent(view.getContext(), CwRobotMessageCenterActivity.class);
                intent.putExtra("INTENT_KEY_DEVICE_ID", device.getDeviceId());
                view.getContext().startActivity(intent);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(binding.unreadDot)
                        .setRoundedColor(Color.parseColor("#FF3341"), R.dimen.size_3);
                ViewStyles.imageBuilder(binding.ivIcon)
                        .loadImage("ic_message_cw_normal");
                ViewStyles.textBuilder(binding.tvTitle)
                        .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.tvContent)
                        .setTextColorByName("text_color_10");
                ViewStyles.textBuilder(binding.tvDeviceId)
                        .setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.tvTime)
                        .setTextColorByName("text_color_5");
            }

            /**
             * A null first message leaves the content and time views untouched, so a recycled
             * holder may still show the previous device's text.
             */
            public void bind(Device device, MessageItem first, boolean unread) {
                itemView.setOnClickListener((view) -> openDeviceMessages(device, view));

                binding.unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);
                binding.tvTitle.setText(getString(R.string.x_message, device.getDeviceName()));
                binding.tvDeviceId.setText(device.getDeviceId());

                // Only the first message of the list is shown, whatever its date.
                if (first != null) {
                    binding.tvContent.setText(first.getContent());
                    binding.tvTime.setText(DateUtils.format(first.getCreateTime(), "yyyy-MM-dd HH:mm"));
                }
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

            // Rows follow the map's key iteration order, which must stay the same between
            // getItemCount and every bind for positions to match. The key array is rebuilt on
            // every bind.
            Device device = messagesByDevice.keySet().toArray(new Device[0])[position];
            ArrayList<MessageItem> messages = messagesByDevice.get(device);
            // A device with no messages still gets a row, with the unread mark hidden.
            if (messages == null || messages.isEmpty()) {
                holder.bind(device, null, false);
                return;
            }

            // The device shows the unread mark when any of its messages is unread
            boolean unread = false;
            for (MessageItem message : messages) {
                if (!message.isRead()) {
                    unread = true;
                    break;
                }
            }

            // Shows messages.get(0) as the preview; this is the newest only if the controller
            // returns each list sorted.
            holder.bind(device, messages.get(0), unread);
        }

        @Override
        public int getItemCount() {
            // A null map gives an empty list instead of a crash.
            return messagesByDevice == null ? 0 : messagesByDevice.keySet().size();
        }
    }

    private void setupList() {
        setToolbarTitleRes(R.string.cw_robot_message);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new DeviceAdapter());

        refreshDevices();
    }

    private void refreshDevices() {
        messagesByDevice = AppManager.getInstance().getCwController().groupMessagesByDevice();
        // The adapter is read back from the view so refreshes before setAdapter are skipped.
        if (binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cw_robot_multi_device);

        // This second setContentView replaces the layout set just above; the binding's views are
        // the ones on screen.
        binding = ActivityCwRobotMultiDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupList();

        onSkinChanged();

        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }
}
