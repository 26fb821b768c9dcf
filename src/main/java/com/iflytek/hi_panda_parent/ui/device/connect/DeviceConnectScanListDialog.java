/*
 * Shows the phone's Wi-Fi scan results in a full-screen dialog so the user can pick a network, and
 * hands the chosen ScanResult to a ScanResultListener before dismissing itself. Results are split
 * into selectable rows and greyed, non-clickable rows for frequencies that
 * ScreenUtils.is5GFrequency flags; each group gets a header row, and a single placeholder row
 * appears when nothing usable is found. Pull-to-refresh turns Wi-Fi on or starts a scan, and a
 * broadcast receiver, registered in onCreateView and unregistered in onDestroyView, stops the
 * spinner and rebuilds the adapter when results arrive. Each adapter adds up its row heights, and
 * updateListHeight sizes the refresh layout to that total, capped at a fixed maximum.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceWifiController;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectScanListDialog extends DialogFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View windowBg;
    /**
     * One receiver instance lives as long as the fragment, so the object passed to
     * unregisterReceiver in onDestroyView is the same one registered in onCreateView.
     */
    private ScanReceiver scanReceiver = new ScanReceiver();
    /**
     * Stays null until setScanResultListener is called, and is invoked only when an available row
     * is tapped, so it must be set before the user can tap.
     */
    private ScanResultListener listener;

    private void applyRefreshSkin() {
        SkinUtils.applySwipeRefreshSkin(refreshLayout);
    }

    /**
     * Fits the list to its content instead of using a fixed height. For example, two available
     * networks and one unavailable network give size_40 + 2×size_50 + size_46 + size_50, taken
     * from the adapter's running total. Any total above size_552 is clamped to size_552, and the
     * list then scrolls.
     */
    private void updateListHeight() {
        // The cast assumes the current adapter is this file's Adapter, so this must only run after
        // setAdapter has installed one.
        int totalHeight = ((Adapter) recyclerView.getAdapter()).getTotalHeight();
        int maxHeight = (int) getContext().getResources().getDimension(R.dimen.size_552);
        ViewGroup.LayoutParams layoutParams = refreshLayout.getLayoutParams();
        if (totalHeight > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = totalHeight;
        }
        refreshLayout.setLayoutParams(layoutParams);
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver is registered on the hosting activity, so onDestroyView must unregister it
        // there. Otherwise the activity would keep delivering broadcasts to a fragment whose views
        // are gone.
        getActivity().registerReceiver(scanReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        getActivity().unregisterReceiver(scanReceiver);
    }

    /**
     * Both broadcasts stop the refresh spinner. Only a scan-results broadcast rebuilds the rows; a
     * Wi-Fi on/off change keeps the current adapter and only re-applies its height.
     */
    public class ScanReceiver extends BroadcastReceiver {
        public ScanReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) { // wifi开关状态变化时刷新
                refreshLayout.setRefreshing(false);
                updateListHeight();
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) { // 扫描结束后刷新
                refreshLayout.setRefreshing(false);

                // Installs a fresh Adapter instead of notifying the old one, because the
                // constructor is the only place rows are built from getScanResults.
                recyclerView.setAdapter(new Adapter());
                updateListHeight();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog); // 全屏dialog
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_device_wifi_scan_list, container, false);
        initViews(contentView);
        applyRefreshSkin();
        // Registration comes after initViews because onReceive dereferences refreshLayout and
        // recyclerView, which initViews assigns.
        registerWifiReceiver();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterWifiReceiver();
    }

    /**
     * Builds the whole row list and its pixel height once in the constructor and never changes
     * them afterwards; new results mean a new Adapter. Rows are: an available header followed by
     * available networks, then an unavailable header followed by unavailable networks, each group
     * present only if it has entries.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * These constants serve both as ScanItem.type and as the RecyclerView view type, so
         * getItemViewType can return the stored type directly.
         */
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_AVAILABLE = 1;
        private static final int TYPE_UNAVAILABLE = 2;
        private static final int TYPE_EMPTY = 3;

        private ArrayList<ScanItem> scanItems = new ArrayList<>();
        /**
         * Resolved from the application context when the adapter is constructed, so each rebuild
         * queries the system service again.
         */
        private WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        private int totalHeight = 0;

        public Adapter() {
            List<ScanResult> allScanResults;

            try {
                // A SecurityException (for example, missing location permission) or an NPE from a
                // null manager is treated the same as no results, which leads to the empty
                // placeholder row.
                allScanResults = wifiManager.getScanResults();

            } catch (SecurityException | NullPointerException ignore) {
                allScanResults = null;
            }

            if (allScanResults != null) {
                ArrayList<ScanResult> availableScanResults = new ArrayList<>();
                ArrayList<ScanResult> unavailableScanResults = new ArrayList<>();

                // wifi 过滤 5g wifi
                for (ScanResult result : allScanResults) {
                    // Entries with a blank SSID or BSSID are dropped entirely; they appear in
                    // neither group and add nothing to the height.
                    if (TextUtils.isEmpty(result.SSID) || TextUtils.isEmpty(result.BSSID)) {
                        continue;
                    }
                    if (ScreenUtils.is5GFrequency(result.frequency)) {
                        unavailableScanResults.add(result);
                    } else {
                        availableScanResults.add(result);
                    }
                }

                // Every row added here also adds its fixed height to totalHeight, so row order and
                // height accounting stay in step. The available header uses size_40 and the
                // unavailable header size_46.
                if (!availableScanResults.isEmpty()) {
                    scanItems.add(new ScanItem(getString(R.string.available_network)));
                    totalHeight += getResources().getDimensionPixelOffset(R.dimen.size_40);
                    for (ScanResult result : availableScanResults) {
                        scanItems.add(new ScanItem(result, true));
                        totalHeight += getResources().getDimensionPixelOffset(R.dimen.size_50); // item高度
                    }
                }

                if (!unavailableScanResults.isEmpty()) {
                    scanItems.add(new ScanItem(getString(R.string.unavailable_network)));
                    totalHeight += getResources().getDimensionPixelOffset(R.dimen.size_46);
                    for (ScanResult result : unavailableScanResults) {
                        scanItems.add(new ScanItem(result, false));
                        totalHeight += getResources().getDimensionPixelOffset(R.dimen.size_50); // item高度
                    }
                }
            }

            // Reached when results were null, empty, or all filtered out. The single placeholder
            // row alone sets the height to size_240.
            if (scanItems.size() == 0) {
                scanItems.add(new ScanItem());
                totalHeight += getResources().getDimensionPixelOffset(R.dimen.size_240);
            }
        }

        @Override
        public int getItemCount() {
            return scanItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return scanItems.get(position).type;
        }

        private int getTotalHeight() {
            return totalHeight;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Available and unavailable rows inflate the same layout; only their holder classes
            // differ, and those classes decide the text colours and whether a click listener is
            // attached.
            switch (viewType) {
                case TYPE_AVAILABLE:
                    return new AvailableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_list_dialog, parent, false));
                case TYPE_UNAVAILABLE:
                    return new UnavailableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_list_dialog, parent, false));

                case TYPE_EMPTY:
                    return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_list_check_setting, parent, false));

                case TYPE_TITLE:
                default:
                    return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_list_header, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            // Skin is refreshed on every bind so recycled holders pick up the current colours
            // before their text is set.
            holder.refreshSkin();

            // ViewHolder is the shared parent of AvailableViewHolder and UnavailableViewHolder, so
            // this branch covers both network row types, and scanResult is non-null for them.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;

                ScanResult scanResult = scanItems.get(position).scanResult;
                viewHolder.titleView.setText(DeviceWifiController.trimQuotes(scanResult.SSID));

                // Builds a protection label from the capabilities string. For example,
                // "[WPA2-PSK-CCMP][ESS]" contains both "WPA" (as part of WPA2) and "WPA2", giving
                // "WPA/WPA2/", which is trimmed to "WPA/WPA2". An open network yields an empty
                // label.
                StringBuilder encryptInfo = new StringBuilder();
                if (scanResult.capabilities.contains("WPA")) {
                    encryptInfo.append("WPA/");
                }
                if (scanResult.capabilities.contains("WPA2")) {
                    encryptInfo.append("WPA2/");
                }
                if (scanResult.capabilities.contains("WEP")) {
                    encryptInfo.append("WEP");
                }
                String result = encryptInfo.toString();
                if (result.endsWith("/")) {
                    result = result.substring(0, result.length() - 1);
                }
                viewHolder.subtitleView.setText(String.format(context.getString(R.string.protect_by), result));

                // With 4 levels the result is 0–3, which selects one of the image names
                // ic_connect_wifi_signal0 to ic_connect_wifi_signal3.
                int rssiLevel = WifiManager.calculateSignalLevel(scanResult.level, 4);
                SkinUtils.setImage(context, viewHolder.rssiView, "ic_connect_wifi_signal" + rssiLevel);

                if (holder instanceof AvailableViewHolder) {
                    // The lambda captures this row's scanResult, so each bound row reports its own
                    // network even after holders are recycled.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 选择wifi后回调并关闭自己
                            listener.onScanResultSelected(scanResult);
                            dismiss();
                        }
                    });
                } else {
                    // Unavailable rows get their click listener cleared, so tapping a greyed
                    // network does nothing.
                    viewHolder.itemView.setOnClickListener(null);
                }
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                headerViewHolder.titleView.setText(scanItems.get(position).title);
            }
        }

        /**
         * A row model whose type decides which field is meaningful: title for headers, scanResult
         * for network rows, and neither for the empty placeholder.
         */
        private class ScanItem {
            private int type;

            private ScanResult scanResult;

            private String title;

            private ScanItem() {
                type = TYPE_EMPTY;
            }

            private ScanItem(String title) {
                type = TYPE_TITLE;
                this.title = title;
            }

            private ScanItem(ScanResult scanResult, boolean isAvailable) {
                if (isAvailable) {
                    type = TYPE_AVAILABLE;
                } else {
                    type = TYPE_UNAVAILABLE;
                }
                this.scanResult = scanResult;
            }
        }

        /**
         * Looks up the title, subtitle and signal views shared by both network row kinds. Its
         * applySkin is empty, and the subclasses layer their colours on top.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            protected final TextView titleView;
            protected final TextView subtitleView;
            private final ImageView rssiView;

            public ViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_title);
                subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                rssiView = itemView.findViewById(R.id.iv_item_rssi);
            }

            @Override
            protected void applySkin(Context context) {

            }
        }

        private class HeaderViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;

            private HeaderViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextSizeAndColor(titleView, "text_size_section_2", "text_color_section_3");
            }
        }

        private class AvailableViewHolder extends ViewHolder {

            private AvailableViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);

                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setTextColor(subtitleView, "text_color_5");
            }
        }

        private class UnavailableViewHolder extends ViewHolder {

            private UnavailableViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);

                // Unavailable rows use one fixed colour for both lines instead of skin keys, so
                // they stay greyed whatever the skin.
                titleView.setTextColor(Color.parseColor("#dddddd"));
                subtitleView.setTextColor(Color.parseColor("#dddddd"));
            }

        }

        /**
         * The placeholder row gets no per-position data in onBindViewHolder; only its skin is
         * applied here.
         */
        private class EmptyViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;
            private final TextView hintView;
            private final ImageView iconView;

            private EmptyViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_wifi_not_found);
                hintView = itemView.findViewById(R.id.tv_refresh_hint);
                iconView = itemView.findViewById(R.id.iv_wifi_not_found);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_2");
                SkinUtils.setTextColor(hintView, "text_color_5");
                SkinUtils.setImage(context, iconView, "ic_scan_wifi_fail");
            }
        }

    }

    private void initViews(View contentView) {
        // Sets the hosting activity's window to match-parent in both directions and turns off its
        // window animations.
        Window dialogWindow = getActivity().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(0);

        windowBg = contentView.findViewById(R.id.window_bg);
        // Tapping the area outside the list closes the dialog without calling the listener.
        windowBg.setOnClickListener(v -> dismiss());

        refreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        // If Wi-Fi is off, it tries to enable it. On success it returns with the spinner still
        // running, and the WIFI_STATE_CHANGED broadcast later stops it. If enabling fails or the
        // manager is null, it shows a toast and stops the spinner. If Wi-Fi is on, a rejected
        // startScan stops the spinner at once, while an accepted scan waits for
        // SCAN_RESULTS_AVAILABLE.
        refreshLayout.setOnRefreshListener(() -> {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && !wifiManager.isWifiEnabled()) { // 尝试打开wifi
                if (!wifiManager.setWifiEnabled(true)) { // 打开失败
                    ToastUtil.show(getActivity(), getString(R.string.open_phone_wifi_first));
                    refreshLayout.setRefreshing(false);
                }
                return;
            } else if (wifiManager == null) {
                ToastUtil.show(getActivity(), getString(R.string.open_phone_wifi_first));
                refreshLayout.setRefreshing(false);
                return;
            }

            if (!wifiManager.startScan()) { // 请求扫描失败
                refreshLayout.setRefreshing(false);
                return;
            }
        });


        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(
                getContext(),
                1,
                false,
                false));
        // The first adapter shows whatever results the system already holds, so the list is filled
        // before any refresh; the height is applied right after it is set.
        recyclerView.setAdapter(new Adapter());
        updateListHeight();

        // Applies the dialog's skin background only after getDialog() returns a dialog; initViews
        // runs from onCreateView, after that dialog is created.
        PopDialogSkin.applySkin(getDialog(), "color_pop_view_2");
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.listener = listener;
    }

    public interface ScanResultListener {
        void onScanResultSelected(ScanResult scanResult);
    }
}
