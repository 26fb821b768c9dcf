/*
 * Shows the ways to connect or bind a device of the type passed in the "device_type" extra, with
 * each entry opening the matching next screen. When the config manager's connect mode is "bind",
 * only two bind entries appear: scan the device's QR code, or enter its code. In any other mode, a
 * Wi-Fi entry preferring ble over ap is placed under a "device connect" header, followed by a
 * "device bind" header and the enter-code entry. The list mixes String headers and ServiceItem
 * rows; ServiceAdapter turns these into view types, and ItemSpacingDecoration uses those types to
 * space the rows. Every entry forwards the INTENT_KEY_FAMILY_ID extra it received.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceConfigManager;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.device.bind.DeviceBindInfoActivity;
import com.iflytek.hi_panda_parent.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectSelectServiceActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private void initView() {
        setToolbarTitleRes(R.string.select_service);

        ArrayList<Object> list = new ArrayList<>();
        String deviceTypeId = getIntent().getStringExtra("device_type");

        if (AppContext.getInstance().getDeviceConfigManager().getConnectMode(deviceTypeId).equals("bind")) {
            // In bind mode there are no header rows, so position 0 is an operation row;
            // ItemSpacingDecoration has its own branch for that.
            list.add(new ServiceItem(getString(R.string.scan_device_qrcode_and_bind_device), "device_ic_connect_method_device_qr_code", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindScanQrCodeActivity.class);
                    intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                    startActivity(intent);
                }
            }));
            list.add(new ServiceItem(getString(R.string.input_device_code_and_bind_device), "device_ic_connect_method_bind", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindInfoActivity.class);
                    intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                    startActivity(intent);
                }
            }));
        } else {

            // wifi连接方式优先级处理
            boolean ble = false;
            boolean ap = false;

            List<DeviceConfigManager.ConnectMethod> connectMethodList = AppContext.getInstance().getDeviceConfigManager().getConnectMethods(deviceTypeId);
            for (DeviceConfigManager.ConnectMethod connectMethod : connectMethodList) {
                if (connectMethod == null) continue;
                if ("ble".equals(connectMethod.getType())) {
                    ble = true;
                } else if (("ap".equals(connectMethod.getType()))) {
                    ap = true;
                }
            }

            if (ble) {
                list.add(new ServiceItem(getString(R.string.connect_wifi), "device_ic_connect_method_wifi", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
                        intent.putExtra("device_type", deviceTypeId);
                        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                        // The connect method is passed as an int: 0 when a ble method is
                        // configured, and 1 in the ap branch below.
                        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                        startActivity(intent);
                    }
                }));
            } else if (ap) {
                list.add(new ServiceItem(getString(R.string.connect_wifi), "device_ic_connect_method_wifi", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
                        intent.putExtra("device_type", deviceTypeId);
                        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                        startActivity(intent);
                    }
                }));
            }

            // The connect header is inserted at index 0 only when a Wi-Fi entry was added, so a
            // type with neither ble nor ap shows just the bind section.
            if (list.size() > 0) {
                list.add(0, getString(R.string.device_connect));  // 连接设备
            }

            if (list.size() > 2) {
                ServiceItem item = (ServiceItem) list.get(1);
                item.setTitle(item.getTitle() + getString(R.string.recommend_with_brackets));

            }

            // The bind header and enter-code entry are always appended. For example, a ble-capable
            // type produces [connect header, Wi-Fi entry, bind header, enter-code entry], and a
            // type with no methods produces [bind header, enter-code entry].
            list.add(getString(R.string.device_bind)); // 绑定设备

            list.add(new ServiceItem(getString(R.string.input_device_code_and_bind_device), "device_ic_connect_method_bind", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceConnectSelectServiceActivity.this, DeviceBindInfoActivity.class);
                    intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                    startActivity(intent);
                }
            }));
        }

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setAdapter(new ServiceAdapter(list));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * A clickable row model. Its title is mutable, and ServiceAdapter reads that title to choose
     * between the two operation view types.
     */
    private class ServiceItem {
        private String title;
        private String iconName;
        private View.OnClickListener clickListener;

        public ServiceItem(String title, String iconName, View.OnClickListener l) {
            this.title = title;
            this.iconName = iconName;
            clickListener = l;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getIconName() {
            return iconName;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Keeps the list passed in by reference and renders String elements as section titles and
     * ServiceItem elements as clickable rows.
     */
    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_OPERATION = 1;
        /**
         * Chosen when a ServiceItem's title matches the bind_device string according to
         * ScreenUtils.textMatches. It inflates its own layout but reuses OperationViewHolder.
         */
        private static final int TYPE_OPERATION_BIND = 2;

        private ArrayList<Object> items;

        public ServiceAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            public TitleViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
            }
        }

        class OperationViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView titleView;
            private ImageView arrowView;

            public OperationViewHolder(View view) {
                super(view);

                iconView = view.findViewById(R.id.iv_icon);
                titleView = view.findViewById(R.id.tv_title);
                arrowView = view.findViewById(R.id.iv_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setImage(context, arrowView, "ic_right_arrow");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();

            Object item = items.get(position);
            // The casts rely on getItemViewType: String elements map to TitleViewHolder, and
            // ServiceItem elements map to OperationViewHolder for both operation types.
            if (item instanceof String) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                String title = (String) item;
                titleViewHolder.titleView.setText(title);
            } else if (item instanceof ServiceItem) {
                OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
                ServiceItem serviceItem = (ServiceItem) item;
                SkinUtils.setImage(operationViewHolder.itemView.getContext(), operationViewHolder.iconView, serviceItem.getIconName());
                operationViewHolder.titleView.setText(serviceItem.getTitle());
                // The click listener comes from the item, so navigation is defined where the list
                // is built, not in the adapter.
                operationViewHolder.itemView.setOnClickListener(serviceItem.getClickListener());
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof String) {
                return TYPE_TITLE;
            } else if (item instanceof ServiceItem) {
                if (ScreenUtils.textMatches(getString(R.string.bind_device), ((ServiceItem) item).getTitle())) {
                    return TYPE_OPERATION_BIND;
                } else {
                    return TYPE_OPERATION;
                }
            } else {
                // Any other element type falls back to the title type; onBindViewHolder then sets
                // nothing on it.
                return TYPE_TITLE;
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_OPERATION:
                    return new OperationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_operation, parent, false));
                case TYPE_OPERATION_BIND:
                    return new OperationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_operation_bind, parent, false));
                case TYPE_TITLE:
                default:
                    return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_title, parent, false));
            }
        }
    }

    /**
     * Adds vertical space based on each row's view type and its neighbours. The literal 0 it
     * compares against equals TYPE_TITLE, so changing that constant would break this spacing.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * The inter-item gap is split in half, with each of two adjacent operation rows
         * contributing one half as its top or bottom offset. Integer division rounds toward zero.
         */
        private int itemGap = (getResources().getDimensionPixelOffset(R.dimen.size_10) - (getResources().getDimensionPixelOffset(R.dimen.size_13) * 2)) / 2;//上下item之间的的间距
        /**
         * Added as the top offset of an operation row that directly follows a title.
         */
        private int gapBelowTitle = getResources().getDimensionPixelOffset(R.dimen.size_10) - (getResources().getDimensionPixelOffset(R.dimen.size_13));//标题下面item和标题的间距
        /**
         * Added as the bottom offset of an operation row that directly precedes a title; it
         * currently has the same value as gapBelowTitle.
         */
        private int gapAboveTitle = getResources().getDimensionPixelOffset(R.dimen.size_10) - (getResources().getDimensionPixelOffset(R.dimen.size_13));//标题上面item和标题的间距

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                int top = 0;
                int bottom = 0;
                int type = adapter.getItemViewType(position);

                //position当前view在数据中的位置
                if (type == 0) {//TYPE_TITLE
                    // Titles only ever get a top offset: size_19 for the first row and size_15
                    // elsewhere. For [header, Wi-Fi, header, code], the title at 0 gets size_19
                    // and the title at 2 gets size_15.
                    if (position == 0) {//第一个标题要特殊处理
                        top = getResources().getDimensionPixelOffset(R.dimen.size_19);
                    } else {
                        top = getResources().getDimensionPixelOffset(R.dimen.size_15);
                    }
                } else {//TYPE_OPERATION,TYPE_OPERATION_BIND
                    // This case only arises in bind mode, where the list starts with an operation
                    // row. Its top is size_19 minus size_13, and its bottom depends on whether the
                    // next row is a title.
                    if (position == 0) {//当前的第一个元素
                        top = getResources().getDimensionPixelOffset(R.dimen.size_19) - (getResources().getDimensionPixelOffset(R.dimen.size_13));
                        if (position + 1 <= adapter.getItemCount() - 1) {//确定当前不是唯一的元素，后续还有更多
                            int nextTye = adapter.getItemViewType(position + 1);
                            if (nextTye == 0) {//下一个是标题
                                bottom = gapAboveTitle;
                            } else {
                                bottom = itemGap;
                            }
                        } else {//当前一个元素
                            // A lone operation row keeps the same top offset and no bottom offset.
                            top = getResources().getDimensionPixelOffset(R.dimen.size_19) - (getResources().getDimensionPixelOffset(R.dimen.size_13));
                        }
                    } else if (position == adapter.getItemCount() - 1) {//当前的位置是最后一个元素
                        int preType = adapter.getItemViewType(position - 1);
                        if (preType == 0) {//上一个元素是标题
                            top = gapBelowTitle;
                        } else {
                            top = itemGap;
                        }
                    } else {
                        int preType = adapter.getItemViewType(position - 1);
                        if (preType == 0) {
                            top = gapBelowTitle;
                        } else {
                            top = itemGap;
                        }
                        int nextType = adapter.getItemViewType(position + 1);
                        if (nextType == 0) {
                            bottom = gapAboveTitle;
                        } else {
                            bottom = itemGap;
                        }
                    }
                }
                outRect.set(0, top, 0, bottom);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_connect_select_service);

        // initView needs the content view set first so that findViewById can find rv_content.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_main");
    }
}
