/*
 * Builds the list of ways to connect or bind a device of the type given in the "device_type"
 * extra, and opens the next screen for whichever option the user taps. buildServiceList asks the
 * device controller for the type's connect type and, for Wi-Fi types, its connect methods. From
 * these it fills one mixed list in which String entries are section headers and ServiceItem
 * entries are tappable rows, each holding a title, an icon key and a click listener.
 * ServiceAdapter picks a row layout from each entry's class, and ServiceItemDecoration reads the
 * same view types to space rows around headers. Every screen launched from here receives the
 * "INTENT_KEY_FAMILY_ID" extra this activity was started with.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * Expects its starting intent to carry "device_type", and the layout to contain rv_content and
 * window_bg.
 */
public class DeviceConnectSelectServiceActivity extends BaseActivity {
    private RecyclerView recyclerView;

    /**
     * Must run after setContentView, because it looks up rv_content. A "bind" type gives two rows
     * with no headers: scan a device QR code, or type a device code. "pen_bind" and "bind_child"
     * give a single scan row. Any other type gives a connect section with at most one row, then a
     * bind section with one row. For example, a type whose first recognised method is "ap" yields
     * [connect header, Wi-Fi row, bind header, enter-code row].
     */
    private void buildServiceList() {
        setToolbarTitleRes(R.string.select_service);
        ArrayList<Object> serviceList = new ArrayList<>();
        String deviceType = getIntent().getStringExtra("device_type");
        // The result is dereferenced by equals straight away, so the controller must return a
        // non-null string for this device type.
        String connectType = AppManager.getInstance().getDeviceController().getConnectType(deviceType);
        if (connectType.equals("bind")) {
            serviceList.add(new ServiceItem(getString(R.string.scan_device_qrcode_and_bind_device), "device_ic_connect_method_device_qr_code", (view) -> {
                openBindQrScanner(view);
            }));
            serviceList.add(new ServiceItem(getString(R.string.input_device_code_and_bind_device), "device_ic_connect_method_bind", (view) -> {
                openBindInfo(view);
            }));
        } else if (connectType.equals("pen_bind") || connectType.equals("bind_child")) {
            serviceList.add(new ServiceItem(getString(R.string.scan_device_qrcode_and_bind_device), "device_ic_connect_method_device_qr_code", (view) -> {
                openBindQrScannerForPenBind(view);
            }));
        } else {
            // At most one flag can end up true, because the loop stops at the first method it
            // recognises.
            boolean useBle = false, useAp = false, useQrCode = false,
                    useV2QrCode = false;
            Iterable<DeviceInfo2.WifiConnectMethod> wifiConnectMethods = AppManager.getInstance().getDeviceController().getWifiConnectMethods(deviceType);
            // the first recognized connect method decides which connect entry is shown
            for (DeviceInfo2.WifiConnectMethod wifiConnectMethod : wifiConnectMethods) {
                // Null entries, and methods whose type is none of the four known ones, are
                // skipped, so a later recognised method can still be chosen.
                if (wifiConnectMethod == null) {
                    continue;
                }
                if ("ble".equals(wifiConnectMethod.getType2())) {
                    useBle = true;
                    break;
                } else if ("ap".equals(wifiConnectMethod.getType2())) {
                    useAp = true;
                    break;
                } else if ("qr_code".equals(wifiConnectMethod.getType2())) {
                    useQrCode = true;
                    break;
                } else if ("qr_code_v2".equals(wifiConnectMethod.getType2())) {
                    useV2QrCode = true;
                    break;
                }
            }

            // The BLE and AP options share the connect_wifi title and open the same Wi-Fi screen
            // with different method codes; the two QR code options differ in title and target
            // screen.
            if (useBle) {
                serviceList.add(new ServiceItem(getString(R.string.connect_wifi), "device_ic_connect_method_wifi", (view) -> {
                    openWifiConnectViaBle(deviceType, view);
                }));
            } else if (useAp) {
                serviceList.add(new ServiceItem(getString(R.string.connect_wifi), "device_ic_connect_method_wifi", (view -> {
                    openWifiConnectViaAp(deviceType, view);
                })));
            } else if (useQrCode) {
                serviceList.add(new ServiceItem(getString(R.string.device_phone_qr_code_connect), "device_ic_connect_method_qr_code", (view -> {
                    openQrCodeConnect(deviceType, view);
                })));
            } else if (useV2QrCode) {
                serviceList.add(new ServiceItem(getString(R.string.device_scan_qr_code_connect), "device_ic_connect_method_qr_code", (view -> {
                    openWifiConnectViaQrCode(deviceType, view);
                })));
            }

            // The connect header is added only when a connect row exists, so a type with no
            // recognised method gets only the bind section.
            if (!serviceList.isEmpty()) {
                serviceList.add(0, getString(R.string.device_connect));
            }

            if (serviceList.size() > 2) {
                ((ServiceItem) serviceList.get(1)).setTitle(((ServiceItem) serviceList.get(1)).getTitle() + getString(R.string.recommend_with_brackets));
            }

            // This branch always ends with the bind section, whatever the connect methods were.
            serviceList.add(getString(R.string.device_bind));

            // A "cw_wifi" type binds by scanning the device's QR code; every other type reaching
            // this branch binds by entering a device code.
            if ("cw_wifi".equals(connectType)) {
                serviceList.add(new ServiceItem(getString(R.string.scan_device_qrcode_and_bind_device), "device_ic_connect_method_device_qr_code", (view) -> {
                    openBindQrScannerForCwWifi(view);
                }));
            } else {
                serviceList.add(new ServiceItem(getString(R.string.input_device_code_and_bind_device), "device_ic_connect_method_bind", (view) -> {
                    openBindInfoFromAddFlow(view);
                }));
            }
        }
        recyclerView = findViewById(R.id.rv_content);
        // The adapter keeps this same list object instead of copying it, so the list must not be
        // changed afterwards without notifying the adapter.
        ServiceAdapter adapter = new ServiceAdapter(serviceList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // All vertical spacing comes from this decoration, based on the view types of neighbouring
        // rows.
        recyclerView.addItemDecoration(new ServiceItemDecoration());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Like the other bind launchers, this forwards only the family id and not the device type.
     */
    private void openBindQrScanner(View view) {
        Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindScanQrCodeActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        startActivity(intent);
    }

    private void openBindInfo(View view) {
        Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindInfoActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        startActivity(intent);
    }

    private void openBindQrScannerForPenBind(View view) {
        Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindScanQrCodeActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        startActivity(intent);
    }

    /**
     * Method code 0 in INTENT_KEY_CONNECT_METHOD tells DeviceConnectSelectWifiActivity that BLE
     * was chosen; the AP launcher sends 1 and the QR code v2 launcher sends 2.
     */
    private void openWifiConnectViaBle(String deviceType, View view) {
        Intent intent = new Intent(view.getContext(), DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
        startActivity(intent);
    }

    private void openWifiConnectViaAp(String deviceType, View view) {
        Intent intent = new Intent(view.getContext(), DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
        startActivity(intent);
    }

    /**
     * The plain "qr_code" method opens its own screen and sends no connect-method code, unlike the
     * three launchers that open the Wi-Fi screen.
     */
    private void openQrCodeConnect(String deviceType, View view) {
        Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceConnectQrCodeActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        startActivity(intent);
    }

    private void openWifiConnectViaQrCode(String deviceType, View view) {
        Intent intent = new Intent(view.getContext(), DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 2);
        startActivity(intent);
    }

    private void openBindQrScannerForCwWifi(View view) {
        Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindScanQrCodeActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        startActivity(intent);
    }

    private void openBindInfoFromAddFlow(View view) {
        Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindInfoActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before buildServiceList looks up rv_content, and onSkinChanged runs
        // last, once window_bg exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_select_service);
        buildServiceList();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // The base class applies its skin changes first, then the bg_main background is reapplied
        // to window_bg; list rows are reskinned separately as they are bound.
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
    }

    /**
     * String entries become header rows and ServiceItem entries become tappable rows.
     * getItemViewType and onCreateViewHolder together make sure the holder class matches the cast
     * in onBindViewHolder.
     */
    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_OPERATION = 1;
        private static final int TYPE_OPERATION_BIND = 2;

        private ArrayList<Object> items;

        public ServiceAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed on every bind, including for recycled holders, before the
            // content is set.
            holder.updateSkin();
            Object item = items.get(position);
            // The cast matches because getItemViewType maps String entries to TYPE_TITLE, which
            // onCreateViewHolder builds as a TitleViewHolder. Entries of any other class also get
            // a title holder but are left unbound.
            if (item instanceof String) {
                ((TitleViewHolder) holder).titleView.setText((String) item);
            } else if (item instanceof ServiceItem) {
                OperationViewHolder operationHolder = (OperationViewHolder) holder;
                ServiceItem serviceItem = ((ServiceItem) item);
                ViewStyles.setImageFromResource(operationHolder.itemView.getContext(), operationHolder.iconView, serviceItem.getIconKey());
                operationHolder.titleView.setText(serviceItem.getTitle());
                // The listener is reattached on every bind, so a recycled row always runs the
                // action of the entry now at its position.
                operationHolder.itemView.setOnClickListener(serviceItem.getClickListener());
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than the two operation codes, TYPE_TITLE included, gets the
            // title layout.
            if (viewType == TYPE_OPERATION) {
                return new OperationViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_service_operation, parent, false));
            } else if (viewType == TYPE_OPERATION_BIND) {
                return new OperationViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_service_operation_bind, parent, false));
            } else {
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_service_title, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof String) {
                return TYPE_TITLE;
            } else if (item instanceof ServiceItem) {
                // A row whose current title equals the bind_device string gets the separate bind
                // layout. The check reads the title each time, so a title changed through setTitle
                // decides the layout.
                if (CommonUtils.isEqualSafe(getString(R.string.bind_device), ((ServiceItem) item).getTitle())) {
                    return TYPE_OPERATION_BIND;
                }
                return TYPE_OPERATION;
            } else {
                return TYPE_TITLE;
            }
        }

        /**
         * Header row whose text colour follows the skin's text_color_3 style.
         */
        class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }

        class OperationViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView titleView;
            private ImageView arrowView;

            public OperationViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            }

            /**
             * Recolours the title and reloads the arrow image for the current skin; the per-entry
             * icon is set in onBindViewHolder instead.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
            }
        }
    }

    /**
     * Adds only top and bottom gaps, never horizontal ones, based on a row's own view type and the
     * types of its neighbours.
     */
    private class ServiceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap on each side between two adjacent operation rows, so neighbours end up twice this
         * far apart. With example dimensions of size_10 = 40px and size_13 = 12px, it is (40 - 24)
         * / 2 = 8px, giving 16px between the rows.
         */
        private int itemSpacing = (getResources().getDimensionPixelOffset(R.dimen.size_10)
                - getResources().getDimensionPixelOffset(R.dimen.size_13) * 2) / 2;
        /**
         * Gap between a header and the operation row just under it. spacingAboveTitle has the same
         * value and is used below an operation row that is followed by a header; in the example
         * above both are 40 - 12 = 28px.
         */
        private int spacingBelowTitle = getResources().getDimensionPixelOffset(R.dimen.size_10)
                - getResources().getDimensionPixelOffset(R.dimen.size_13);
        private int spacingAboveTitle = getResources().getDimensionPixelOffset(R.dimen.size_10)
                - getResources().getDimensionPixelOffset(R.dimen.size_13);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            int spacingTop = 0, spacingBottom = 0;
            // Header rows get only a top gap: size_19 when first in the list, size_15 otherwise.
            if (adapter.getItemViewType(position) == ServiceAdapter.TYPE_TITLE) {
                if (position == 0) {
                    spacingTop = getResources().getDimensionPixelOffset(R.dimen.size_19);
                } else {
                    spacingTop = getResources().getDimensionPixelOffset(R.dimen.size_15);
                }
            } else {
                // Operation rows take their top gap from the row above and their bottom gap from
                // the row below, and the last row gets no bottom gap. For [connect header, Wi-Fi
                // row, bind header, bind row], the Wi-Fi row gets spacingBelowTitle on top and
                // spacingAboveTitle below, while the bind row gets spacingBelowTitle on top and
                // nothing below.
                if (position == 0) {
                    // 第一个操作项，不包含顶部分组标题
                    spacingTop = getResources().getDimensionPixelOffset(R.dimen.size_19) -
                            getResources().getDimensionPixelOffset(R.dimen.size_13);
                    // Checks that a next row exists before reading its type, so a list with a
                    // single row keeps a zero bottom gap. In the two-row "bind" list, the first
                    // row gets itemSpacing below and the second gets itemSpacing on top.
                    if (position + 1 <= adapter.getItemCount() - 1) {
                        spacingBottom = adapter.getItemViewType(position + 1) == ServiceAdapter.TYPE_TITLE
                                ? spacingAboveTitle : itemSpacing;
                    }
                } else if (position != adapter.getItemCount() - 1) {
                    spacingTop = adapter.getItemViewType(position - 1) == ServiceAdapter.TYPE_TITLE
                            ? spacingBelowTitle : itemSpacing;
                    spacingBottom = adapter.getItemViewType(position + 1) == ServiceAdapter.TYPE_TITLE
                            ? spacingAboveTitle : itemSpacing;
                } else {
                    spacingTop = adapter.getItemViewType(position - 1) == ServiceAdapter.TYPE_TITLE
                            ? spacingBelowTitle : itemSpacing;
                }
            }
            outRect.set(0, spacingTop, 0, spacingBottom);
        }
    }


    /**
     * One tappable row. Its icon is looked up by name through ViewStyles, and its listener is
     * attached to the whole row view. The title can change after creation, which can also change
     * the layout chosen by getItemViewType.
     */
    private class ServiceItem {
        private String title;
        private String iconKey;
        private View.OnClickListener clickListener;

        public ServiceItem(String title, String iconKey, View.OnClickListener clickListener) {
            this.title = title;
            this.iconKey = iconKey;
            this.clickListener = clickListener;
        }

        public String getIconKey() {
            return iconKey;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setIconKey(String iconKey) {
            this.iconKey = iconKey;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Changing the title after the adapter has bound this row does not redraw it until the
         * adapter is notified.
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
