/*
 * Lets the user pick a nearby Wi-Fi network from a full-screen dialog for a given device type.
 * onCreateView reads the device type argument, builds the list, and registers a receiver for Wi-Fi
 * state and scan-result broadcasts that onDestroyView unregisters. Each Adapter reads the system's
 * latest scan results in its constructor, groups them into available and unavailable sections, and
 * sums its row heights; updateListHeight sizes the list from that sum. Pull-to-refresh starts a
 * scan, and a scan-results broadcast replaces the adapter with a fresh one. Tapping an available
 * network passes it to the OnScanResultListener and dismisses the dialog.
 */
package com.telbetia.sr.mobile.ui.device.connect;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceWifiController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectScanListDialog extends DialogFragment
{
    /**
     * Receives the network the user picked; only rows in the available section call it.
     */
    public interface OnScanResultListener
    {
        void onScanResultSelected(ScanResult result);
    }

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String DEVICE_TYPE_KEY = "device_type";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String deviceType;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two calls must stay
     * paired, because unregistering a receiver that is not registered throws.
     */
    private WifiStateReceiver wifiReceiver = new WifiStateReceiver();
    /**
     * Full-screen backdrop behind the list; a tap on it dismisses the dialog.
     */
    private View windowBackground;
    /**
     * Must be set through setScanListener before a row is tapped, because onItemClicked calls it
     * without a null check.
     */
    private OnScanResultListener scanListener;

    /**
     * Stretches the host activity's window to match its parent in both directions, with no window
     * animations. It then wires the backdrop and pull-to-refresh, creates the first Adapter from
     * the current scan results and sizes the list to it.
     */
    private void initViews(View view)
    {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
        window.setWindowAnimations(0);
        DeviceConnectScanListDialog dialog = this;
        (windowBackground = view.findViewById(R.id.window_bg))
                .setOnClickListener(dialog::onBackgroundClick);
        (swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(dialog::startWifiScan);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(getContext(), 1, false, false));
        recyclerView.setAdapter(new Adapter());
        // Must follow setAdapter, since the height comes from the adapter's totalHeight.
        updateListHeight();
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    private void onBackgroundClick(View v)
    {
        dismiss();
    }

    /**
     * Starts a refresh. The spinner is stopped here only when no broadcast will follow: there is
     * no Wi-Fi service, the scan request is rejected, or Wi-Fi could not be turned on. If a scan
     * starts, SCAN_RESULTS stops the spinner; if Wi-Fi is switched on, WIFI_STATE_CHANGED stops
     * it.
     */
    private void startWifiScan()
    {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService("wifi");
        if (wifiManager == null)
        {
            DialogUtil.showMessage(getActivity(), getString(R.string.open_phone_wifi_first));
            swipeRefreshLayout.setRefreshing(false);
        }
        else if (wifiManager.isWifiEnabled())
        {
            // startScan returns false when the system refuses the request, and then no results
            // broadcast will arrive to clear the spinner.
            if (!wifiManager.startScan())
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        else if (wifiManager.setWifiEnabled(true))
        {
        }
        else
        {
            DialogUtil.showMessage(getActivity(), getString(R.string.open_phone_wifi_first));
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the device type in the fragment arguments, which the framework restores if the dialog
     * is recreated.
     */
    public static DeviceConnectScanListDialog newInstance(String deviceType)
    {
        Bundle args = new Bundle();
        args.putString(DEVICE_TYPE_KEY, deviceType);
        DeviceConnectScanListDialog dialog = new DeviceConnectScanListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void setupRefreshStyle()
    {
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
    }

    /**
     * Sizes the swipe container to the adapter's summed row height, capped at size_552. Rows
     * adding up to more than that cap get exactly the cap, and the list scrolls inside it; shorter
     * content gets its exact height.
     */
    private void updateListHeight()
    {
        int totalHeight = ((Adapter) recyclerView.getAdapter()).getTotalHeight();
        int maxHeight = (int) getContext().getResources().getDimension(
                R.dimen.size_552);
        ViewGroup.LayoutParams params = swipeRefreshLayout.getLayoutParams();
        params.height = totalHeight > maxHeight ? maxHeight
                : totalHeight;
        swipeRefreshLayout.setLayoutParams(params);
    }

    /**
     * Listens for Wi-Fi being switched on or off and for finished scans; these are the action
     * strings of WifiManager's state-change and scan-results broadcasts.
     */
    private void registerWifiReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        // Registered on the activity, so onDestroyView must unregister it on the same activity.
        getActivity().registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver()
    {
        getActivity().unregisterReceiver(wifiReceiver);
    }

    public void setScanListener(OnScanResultListener listener)
    {
        scanListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full-screen style with no title bar; setStyle must run in onCreate, before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_device_wifi_scan_list, container, false);
        // Without arguments, deviceType stays null and is passed as null to supports5GWifi.
        if (getArguments() != null)
        {
            deviceType = getArguments().getString(DEVICE_TYPE_KEY);
        }
        initViews(view);
        setupRefreshStyle();
        // Registered after initViews, so any broadcast that arrives finds the list views already
        // set.
        registerWifiReceiver();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unregisterWifiReceiver();
    }

    /**
     * Both actions stop the spinner. A state change only re-measures the current list, whose rows
     * stay the same. New scan results rebuild the list by installing a new Adapter, whose
     * constructor reads them, and then re-measure.
     */
    public class WifiStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action))
            {
                swipeRefreshLayout.setRefreshing(false);
                updateListHeight();
            }
            else if ("android.net.wifi.SCAN_RESULTS".equals(action))
            {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setAdapter(new Adapter());
                updateListHeight();
            }
        }
    }

    /**
     * Builds a flat list of rows from one snapshot of scan results taken in the constructor and
     * never updates it later, so a refresh means replacing the adapter. Rows are section headers,
     * available networks, unavailable networks or a single empty-state row, and totalHeight adds
     * each row's fixed height as the row is added.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder>
    {
        private WifiManager wifiManager;
        /**
         * These values must match the plain numbers 0 to 3 that the ScanItem constructors assign.
         */
        private static final int TYPE_SECTION = 0;
        private static final int TYPE_AVAILABLE = 1;
        private static final int TYPE_UNAVAILABLE = 2;
        private static final int TYPE_EMPTY = 3;
        /**
         * Sum in pixels of the heights of all rows, read by updateListHeight.
         */
        private int totalHeight;
        private ArrayList<ScanItem> items;

        public Adapter()
        {
            this.totalHeight = 0;
            this.items = new ArrayList();
            this.wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService("wifi");
            List<ScanResult> scanResults = null;
            try
            {
                // Scan results can be refused without location permission or come back null from
                // the system service; either way the list ends empty and shows the empty-state row.
                scanResults = wifiManager.getScanResults();
            }
            catch (SecurityException | NullPointerException e)
            {
                scanResults = null;
            }
            if (scanResults != null)
            {
                ArrayList<ScanResult> availableList = new ArrayList();
                ArrayList<ScanResult> unavailableList = new ArrayList();
                for (ScanResult result : scanResults)
                {
                    // Entries with an empty SSID or an empty BSSID are dropped before grouping.
                    if (TextUtils.isEmpty(result.SSID)
                            || TextUtils.isEmpty(result.BSSID))
                    {
                        continue;
                    }
                    // A network goes to the unavailable section when CommonUtils.isInValidRange
                    // accepts its frequency and the controller says this device type lacks 5G
                    // support; every other network is available.
                    if (CommonUtils.isInValidRange(result.frequency)
                            && !AppManager.getInstance().getDeviceController()
                            .supports5GWifi(deviceType))
                    {
                        unavailableList.add(result);
                    }
                    else
                    {
                        availableList.add(result);
                    }
                }
                // Each section gets a header only when it has rows. For example, two available
                // networks and one unavailable one give a totalHeight of size_40 + 2 × size_50 +
                // size_46 + size_50.
                if (!availableList.isEmpty())
                {
                    items.add(new ScanItem(getString(R.string.available_network)));
                    this.totalHeight += getResources().getDimensionPixelOffset(
                            R.dimen.size_40);
                    for (ScanResult r : availableList)
                    {
                        items.add(new ScanItem(r, true));
                        this.totalHeight += getResources().getDimensionPixelOffset(
                                R.dimen.size_50);
                    }
                }
                if (!unavailableList.isEmpty())
                {
                    items.add(new ScanItem(getString(R.string.unavailable_network)));
                    this.totalHeight += getResources().getDimensionPixelOffset(
                            R.dimen.size_46);
                    for (ScanResult r : unavailableList)
                    {
                        items.add(new ScanItem(r, false));
                        this.totalHeight += getResources().getDimensionPixelOffset(
                                R.dimen.size_50);
                    }
                }
            }
            // Also reached when the results are null, refused or all filtered out; one empty-state
            // row of height size_240 takes their place, so the list never has zero rows.
            if (items.size() == 0)
            {
                items.add(new ScanItem());
                this.totalHeight += getResources().getDimensionPixelOffset(
                        R.dimen.size_240);
            }
        }

        private int getTotalHeight()
        {
            return this.totalHeight;
        }

        private void onItemClicked(ScanResult result, View v)
        {
            scanListener.onScanResultSelected(result);
            dismiss();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position)
        {
            Context context = holder.itemView.getContext();
            // The skin is applied on every bind, before the row content is set.
            holder.updateSkin();
            if (holder instanceof ViewHolder)
            {
                ViewHolder vh = (ViewHolder) holder;
                // Only network rows use ViewHolder, so scanResult is set for this position.
                ScanResult result = items.get(position).scanResult;
                vh.titleView.setText(DeviceWifiController.stripQuotes(result.SSID));
                StringBuilder builder = new StringBuilder();
                // The label is built from substrings of capabilities. "WPA2" also contains "WPA",
                // so a capabilities string like [WPA2-PSK-CCMP][ESS] appends "WPA/" and then
                // "WPA2/", and trimming the trailing slash gives "WPA/WPA2". An open network
                // matches none of the markers and formats protect_by with an empty string.
                if (result.capabilities.contains("WPA"))
                {
                    builder.append("WPA/");
                }
                if (result.capabilities.contains("WPA2"))
                {
                    builder.append("WPA2/");
                }
                if (result.capabilities.contains("WEP"))
                {
                    builder.append("WEP");
                }
                String protocol = builder.toString();
                if (protocol.endsWith("/"))
                {
                    protocol = protocol.substring(0, protocol.length() - 1);
                }
                vh.subtitleView.setText(
                        String.format(context.getString(R.string.protect_by), protocol));
                // Buckets the dBm level into 0 to 3, which picks an icon from
                // ic_connect_wifi_signal0 to ic_connect_wifi_signal3.
                int rssi = WifiManager.calculateSignalLevel(result.level, 4);
                ViewStyles.setImageFromResource(context, vh.signalView,
                        "ic_connect_wifi_signal" + rssi);
                // Only available rows respond to taps; unavailable rows get their listener
                // cleared.
                if (holder instanceof AvailableViewHolder)
                {
                    vh.itemView.setOnClickListener(v -> onItemClicked(result, v));
                }
                else
                {
                    vh.itemView.setOnClickListener(null);
                }
            }
            else if (holder instanceof HeaderViewHolder)
            {
                HeaderViewHolder hvh = (HeaderViewHolder) holder;
                hvh.titleView.setText(items.get(position).title);
            }
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // TYPE_SECTION falls through to the default header case. Available and unavailable
            // rows share one layout and differ only in the skin colours set by their holders.
            switch (viewType)
            {
                case TYPE_AVAILABLE:
                    return new AvailableViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_device_wifi_scan_list_dialog, parent, false));

                case TYPE_UNAVAILABLE:
                    return new UnavailableViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_device_wifi_scan_list_dialog, parent, false));

                case TYPE_EMPTY:
                    return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_device_wifi_list_check_setting, parent, false));

                default:
                    return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_device_wifi_scan_list_header, parent, false));
            }
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return items.get(position).type;
        }

        /**
         * One list row. The no-argument form is the empty-state row, a title makes a section
         * header, and a scan result makes an available or unavailable network row; fields a row
         * type does not need stay null.
         */
        private class ScanItem
        {
            private String title;
            private ScanResult scanResult;
            private int type;

            private ScanItem()
            {
                this.type = 3;
            }

            private ScanItem(String title)
            {
                this.type = 0;
                this.title = title;
            }

            private ScanItem(ScanResult result, boolean available)
            {
                if (available)
                {
                    this.type = 1;
                }
                else
                {
                    this.type = 2;
                }
                this.scanResult = result;
            }
        }

        private class AvailableViewHolder extends ViewHolder
        {
            private AvailableViewHolder(View view)
            {
                super(view);
            }

            @Override
            protected void onSkinChanged(Context context)
            {
                super.onSkinChanged(context);
                ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
                ViewStyles.setTextColorStyle(this.subtitleView, "text_color_5");
            }
        }

        private class UnavailableViewHolder extends ViewHolder
        {
            private UnavailableViewHolder(View view)
            {
                super(view);
            }

            @Override
            protected void onSkinChanged(Context context)
            {
                super.onSkinChanged(context);
                // Unavailable rows use a fixed colour rather than a skin style, which sets them
                // apart from available rows.
                this.titleView.setTextColor(Color.parseColor("#dddddd"));
                this.subtitleView.setTextColor(Color.parseColor("#dddddd"));
            }
        }

        private class EmptyViewHolder extends RecyclerViewSkinViewHolder
        {
            private final TextView titleView;
            private final TextView hintView;
            private final ImageView iconView;

            private EmptyViewHolder(View view)
            {
                super(view);
                titleView = view.findViewById(R.id.tv_wifi_not_found);
                hintView = view.findViewById(R.id.tv_refresh_hint);
                iconView = view.findViewById(R.id.iv_wifi_not_found);
            }

            /**
             * Sets the text colours from the skin and reloads the icon by name on each skin
             * change.
             */
            @Override
            protected void onSkinChanged(Context context)
            {
                ViewStyles.setTextColorStyle(titleView, "text_color_2");
                ViewStyles.setTextColorStyle(hintView, "text_color_5");
                ViewStyles.setImageFromResource(context, iconView, "ic_scan_wifi_fail");
            }
        }

        private class HeaderViewHolder extends RecyclerViewSkinViewHolder
        {
            private final TextView titleView;

            private HeaderViewHolder(View view)
            {
                super(view);
                this.titleView = view.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context)
            {
                ViewStyles.setTextColorAndSize(this.titleView, "text_size_section_2",
                        "text_color_section_3");
            }
        }

        /**
         * Shared holder for network rows; its own skin hook does nothing, so the row colours come
         * from the two subclasses, which call super first.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder
        {
            protected final TextView titleView;
            protected final TextView subtitleView;
            private final ImageView signalView;

            public ViewHolder(View view)
            {
                super(view);
                titleView = view.findViewById(R.id.tv_item_title);
                subtitleView = view.findViewById(R.id.tv_item_subtitle);
                signalView = view.findViewById(R.id.iv_item_rssi);
            }

            @Override
            protected void onSkinChanged(Context context)
            {
            }
        }
    }
}
