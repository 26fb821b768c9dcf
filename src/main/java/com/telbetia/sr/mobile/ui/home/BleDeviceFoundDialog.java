/*
 * Shows a full-screen, untitled dialog listing Bluetooth devices found during a scan, and lets the
 * user pick one to connect. Callers push devices in through addDevice, which removes duplicates
 * and stores them in the devices list; the inner adapter reads that list, and each change resizes
 * the RecyclerView through updateListHeight. addDevice may be called before the view exists, in
 * which case devices are only stored and appear once onCreateView builds the adapter. Each row
 * builds a display name and icon from the end of the advertised name, and tapping its connect text
 * dismisses the dialog and opens the Wi-Fi selection screen for that device.
 */
package com.telbetia.sr.mobile.ui.home;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectWifiActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class BleDeviceFoundDialog extends DialogFragment {
    private static final String ARG_MARGIN_TOP = "ARG_MARGIN_TOP";

    private RecyclerView recyclerView;
    private DeviceListAdapter adapter;

    /**
     * Created lazily by addDevice and read directly by the adapter; null means nothing has been
     * found yet, which getItemCount reports as zero rows.
     */
    private ArrayList<FoundDevice> devices;

    /**
     * Sizes the list so the whole dialog (two fixed heights plus one row height per device) fits
     * within 61.8% of the screen height, then gives the list whatever remains after the two fixed
     * parts. For example, on a 2000 px tall screen the cap is 1236 px, so once the rows would pass
     * it the list stops growing and scrolls instead. It returns early when detached because every
     * size comes from the context, and it needs recyclerView and adapter, which exist only after
     * onCreateView.
     */
    private void updateListHeight() {
        if (getContext() == null) {
            return;
        }

        int fullHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_52) + getContext().getResources().getDimensionPixelSize(R.dimen.size_62) + adapter.getItemCount() * getContext().getResources().getDimensionPixelSize(R.dimen.size_90);
        int maxHeight = (int) (CommonUtils.getScreenHeight() * 0.618);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = (Math.min(fullHeight, maxHeight) - (getContext().getResources().getDimensionPixelSize(R.dimen.size_52) + getContext().getResources().getDimensionPixelSize(R.dimen.size_62)));
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Puts marginTop in the fragment arguments rather than a field, so the value is restored when
     * the system re-creates the fragment.
     */
    public static BleDeviceFoundDialog newInstance(int marginTop) {
        Bundle args = new Bundle();
        args.putInt(ARG_MARGIN_TOP, marginTop);
        BleDeviceFoundDialog fragment = new BleDeviceFoundDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the scan result with its advertised name and appends it only if no entry with an equal
     * BluetoothDevice is present, so repeated scan callbacks for one device are ignored even if
     * its name changed. The list is refreshed and resized only once the adapter exists; before
     * onCreateView the device is only kept.
     */
    public void addDevice(BluetoothDevice device) {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        FoundDevice foundDevice = new FoundDevice(device, device.getName());
        if (!devices.contains(foundDevice)) {
            devices.add(foundDevice);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                updateListHeight();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ble_device_found, container, false);

        // The -1 values are MATCH_PARENT and are applied to the host activity's window, not the
        // dialog's own, together with turning off its window animations.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = -1; // 窗口宽，这里是占满全屏，也可以根据需求去换算尺寸
        windowLayoutParams.height = -1;
        window.setAttributes(windowLayoutParams);
        window.setWindowAnimations(0);

        // 关闭 x
        ImageView closeView = view.findViewById(R.id.iv_close);
        ViewStyles.setImageFromResource(view.getContext(), closeView, "ic_popupwindow_close");

        // title
        TextView titleView = view.findViewById(R.id.tv_title);
        ViewStyles.setTextColorStyle(titleView, "text_color_3");

        // content
        ConstraintLayout contentLayout = view.findViewById(R.id.cl_content);
        ViewStyles.viewGroupBuilder(contentLayout)
                .setBorderBackground(-1, R.dimen.size_15, true, true, false, false, R.dimen.size_0, AppManager.getInstance().getContext().getResources().getColor(R.color.transparent));

        recyclerView = view.findViewById(R.id.rv_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(getContext(), RecyclerView.VERTICAL, false, true));
        // The adapter is created and stored in the field in the same step, so devices collected by
        // addDevice before the view existed show at once; the updateListHeight call below relies
        // on this field being set.
        recyclerView.setAdapter(adapter = new DeviceListAdapter());
        adapter.notifyDataSetChanged();

        ViewGroup backgroundLayout = view.findViewById(R.id.cl_background);
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
        // Tapping anywhere on the background layout closes the dialog.
        backgroundLayout.setOnClickListener(this::onBackgroundClick);

        updateListHeight();

        return view;
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    /**
     * @param manager 由于需要调用 FragmentTransaction.commitAllowingStateLoss 所以自定义为 show，供外部使用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Because the commit is allowed after the host has saved its state, the transaction can be
        // lost if the activity is later restored, and the dialog then does not reappear.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Non-static, so it reads the enclosing devices list directly; anyone changing that list must
     * notify the adapter afterwards, as addDevice does.
     */
    private class DeviceListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView icon;
            private final TextView nameText;
            private final TextView connectText;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.iv_item_device_icon);
                this.nameText = itemView.findViewById(R.id.tv_item_name);
                this.connectText = itemView.findViewById(R.id.tv_item_connect);
            }

            /**
             * Reapplies theme colors by name to the name text and to the connect button's state
             * background, so rows follow the current skin.
             */
            @Override
            protected void onSkinChanged(Context newContext) {
                ViewStyles.setTextColorStyle(nameText, "text_color_3");
                ViewStyles.textBuilder(connectText)
                        .setTextColorByName("text_color_7")
                        .setStateBackground("color_6", "color_7", R.dimen.size_14);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            FoundDevice foundDevice = devices.get(position);
            // Splits the advertised name from its end: the four characters before the last four
            // become macAddress, used as the key for lookup, icon and default name, and the last
            // four become deviceIdentifier. For a name ending in AB12CD34 this gives AB12 and
            // CD34; the name must be non-null and at least eight characters long here.
            String macAddress = foundDevice.name.substring(foundDevice.name.length() - 8, foundDevice.name.length() - 4);
            String deviceIdentifier = foundDevice.name.substring(foundDevice.name.length() - 4);
            Device device = AppManager.getInstance().getDeviceController().findDevice(macAddress, deviceIdentifier);// 判断设备是否已绑定，绑定了则显示昵称
            String deviceName;
            if (DeviceController.isValidDevice(device)) {
                deviceName = device.getBindNickname();
            } else {
                // Unbound or unknown devices show the default name for that key followed by the
                // identifier, for example the default name then " - CD34".
                deviceName = AppManager.getInstance().getDeviceController().getDefaultDeviceName(macAddress) + " - " + deviceIdentifier;
            }

            // Loads the icon for this key as a circle-cropped bitmap and shows the placeholder
            // until it arrives.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(AppManager.getInstance().getDeviceController().getDeviceIcon(macAddress))
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(deviceViewHolder.icon);
            deviceViewHolder.nameText.setText(deviceName);
            // The listener captures this row's device and key, and each bind sets it again, so a
            // recycled holder never connects to an earlier row's device.
            deviceViewHolder.connectText.setOnClickListener(v -> connectDevice(foundDevice, macAddress, v));
        }

        /**
         * Dismisses the dialog first, then starts DeviceConnectSelectWifiActivity from the clicked
         * view's context, passing the hardware address, the four-character key as device_type and
         * connect method 0.
         */
        private void connectDevice(FoundDevice device, String macAddress, View v) {
            dismiss();
            Intent intent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
            intent.putExtra("device_address", device.device.getAddress());
            intent.putExtra("device_type", macAddress);
            intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
            v.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_device_found, parent, false));
        }

        @Override
        public int getItemCount() {
            return devices == null ? 0 : devices.size();
        }
    }

    /**
     * Pairs a scanned BluetoothDevice with the name captured at scan time. Equality and hash use
     * only the device, so two entries for the same device match whatever their names, which is
     * what the contains check in addDevice relies on.
     */
    private static class FoundDevice {
        private BluetoothDevice device;
        private String name;

        public FoundDevice(BluetoothDevice device, String name) {
            this.device = device;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FoundDevice foundDevice = (FoundDevice) o;

            return CommonUtils.isEqualSafe(device, foundDevice.device);
        }

        @Override
        public int hashCode() {
            return CommonUtils.hashAll(device);
        }
    }
}
