/*
 * Full-screen dialog fragment that lists nearby Bluetooth devices and lets the user start Wi-Fi
 * setup for one of them. Callers create it with newInstance and feed it devices through addDevice,
 * which may run before the view exists: the list is created lazily, repeats of the same device are
 * skipped, and the adapter is notified only once onCreateView has built it. Each row takes a
 * product id and a short address from the end of the advertised name, looks up a configured device
 * for a title and icon, and its connect button opens the Wi-Fi selection screen. The list's height
 * grows per device up to a share of the screen.
 */
package com.iflytek.hi_panda_parent.ui.home;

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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.device.connect.DeviceConnectSelectWifiActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class BleDeviceFoundDialog extends DialogFragment {

    /**
     * newInstance stores the requested top margin in the arguments under this key.
     */
    private static final String ARG_KEY_MARGIN_TOP = "ARG_MARGIN_TOP";

    private RecyclerView recyclerView;
    private DeviceAdapter adapter;
    /**
     * Stays null until the first addDevice; the adapter counts a null list as empty.
     */
    private ArrayList<DeviceItem> devices;

    /**
     * Equality and hash use only the Bluetooth device, so the same device seen again with a
     * different name still counts as a duplicate.
     */
    private static class DeviceItem {
        private BluetoothDevice device;
        private String name;

        public DeviceItem(BluetoothDevice device, String name) {
            this.device = device;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceItem that = (DeviceItem) o;
            return ScreenUtils.equal(
                    device, that.device
            );
        }

        @Override
        public int hashCode() {

            return ScreenUtils.hashValues(
                    device
            );
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        @Override
        public int getItemCount() {
            return devices == null ? 0 : devices.size();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.LayoutRes2.item_ble_device_found, parent, false);
            return new DeviceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            final DeviceItem item = devices.get(position);
            String name = item.name;
            // The name's last eight characters are split into a four-character product id and a
            // four-character short address; for "ABCD1234EF56", productId is "1234" and mac is
            // "EF56". Names shorter than eight characters make substring throw.
            String productId = name.substring(name.length() - 8, name.length() - 4);
            String mac = name.substring(name.length() - 4);

            DeviceInfo device = AppContext.getInstance().getConfig()
                    .getDevice(productId, mac);
            String title;

            // Without a valid configured device the title falls back to the brand plus the short
            // address, such as "Brand - EF56".
            if (DeviceUtil.isValid(device)) {
                title = device.getName();
            } else {
                title = AppContext.getInstance().getConfig()
                        .getDeviceBrand(productId) + " - " + mac;
            }

            // The icon is cropped to a circle, with a placeholder shown until it loads.
            Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(AppContext.getInstance().getConfig().getDeviceIcon(productId))
                    .transform(new CircleCrop())
                    .placeholder(R.DrawableRes2.common_ic_headimage_alphaegg)
                    .into(viewHolder.iconView);

            viewHolder.nameView.setText(title);
            // Closes this dialog first, then passes the device's hardware address and parsed
            // product id to the Wi-Fi selection screen.
            viewHolder.connectView.setOnClickListener(v -> {
                dismiss();
                Intent intent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
                intent.putExtra("device_address", item.device.getAddress());
                intent.putExtra("device_type", productId);
                intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                v.getContext().startActivity(intent);
            });
        }

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            private final TextView nameView;
            private final TextView connectView;

            public DeviceViewHolder(View v) {
                super(v);
                iconView = v.findViewById(R.IdRes.iv_item_device_icon);
                nameView = v.findViewById(R.IdRes.tv_item_name);
                connectView = v.findViewById(R.IdRes.tv_item_connect);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(nameView, "text_color_3");

                SkinUtils.text(connectView).color("text_color_7")
                        .background("color_6", "color_7", R.DimenRes2.size_14);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.StyleRes.fullscreen_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.LayoutRes2.dialog_ble_device_found, container, false);

        // Changes the host activity's window, not the dialog's, to fill the screen with no window
        // animations.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(0);

        ImageView closeView = view.findViewById(R.IdRes.iv_close);
        SkinUtils.setIcon(view.getContext(), closeView, "ic_popupwindow_close");

        TextView titleView = view.findViewById(R.IdRes.tv_title);
        SkinUtils.setTextColor(titleView, "text_color_3");

        ConstraintLayout clContent = view.findViewById(R.IdRes.cl_content);
        SkinUtils.background(clContent)
                .rounded(
                        -1, R.DimenRes2.size_15,
                        true, true, false, false, R.DimenRes2.size_0,
                        AppContext.getInstance().getAppContext().getResources().getColor(R.ColorRes.transparent));

        recyclerView = view.findViewById(R.IdRes.rv_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(
                new RecyclerViewListDecoration(getContext(),
                        1,
                        false, true));
        // Devices added before the view existed appear here, since the adapter reads the shared
        // list directly.
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        final ViewGroup clBackground = view.findViewById(R.IdRes.cl_background);
        PopDialogSkin.setDialogColor(
                getDialog(), "color_pop_view_2");
        // Tapping the area around the content dismisses the dialog.
        clBackground.setOnClickListener(v -> {
            dismiss();
        });

        // Must follow adapter creation, because the height depends on the adapter's item count.
        adjustHeight();

        return view;
    }

    /**
     * Computes a header plus footer plus one row height per device, caps that total at 61.8% of
     * the screen height, then gives the list the capped total minus header and footer. With 52, 62
     * and 90 pixel dimensions on a 1000-pixel screen, 3 devices give 384, under the 618 cap, so
     * the list is 270; 8 devices give 834, capped to 618, so the list is 504.
     */
    private void adjustHeight() {
        // Returns without change once the fragment has no context, for example after it is
        // detached.
        if (getContext() == null) {
            return;
        }

        final int height =
                getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_52)
                        + getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_62)
                        + getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_90) * adapter.getItemCount();
        final int max = (int) (ScreenUtils.getScreenHeight() * 0.618);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView
                .getLayoutParams();
        params.height =
                Math.min(height, max)
                        - (getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_52)
                        + getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_62));
        recyclerView.setLayoutParams(params);
    }

    /**
     * Adds the fragment with no container and commits allowing state loss, so showing it after the
     * host has saved its state does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public static BleDeviceFoundDialog newInstance(int marginTop) {
        Bundle args = new Bundle();
        args.putInt(ARG_KEY_MARGIN_TOP, marginTop);

        BleDeviceFoundDialog fragment = new BleDeviceFoundDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callable before or after the view is built; a device already listed leaves the list and
     * height unchanged.
     */
    public void addDevice(BluetoothDevice device) {
        if (devices == null) {
            devices = new ArrayList<>();
        }

        DeviceItem item = new DeviceItem(device, device.getName());
        if (!devices.contains(item)) {
            devices.add(item);
            // The adapter is null before onCreateView, so early devices are only stored and get
            // shown when the view is built.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adjustHeight();
            }
        }
    }
}
