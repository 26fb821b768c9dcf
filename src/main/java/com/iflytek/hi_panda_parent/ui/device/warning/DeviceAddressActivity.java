/*
 * Lets the user pick a device's location by drilling through up to five levels of address items
 * shown in one list. level tracks the depth, and addressLevel1 to addressLevel5 hold the item
 * chosen at each depth. getCurrentAddress picks the one matching level, and loadAddressList asks
 * the address manager to load it, with a callback that gets the same item. The back key walks up
 * by clearing deeper choices and reshowing a parent's children, and submitAddress sends the chosen
 * names for levels 2 to 5 to the device manager for the device id read in onCreate.
 */
package com.iflytek.hi_panda_parent.ui.device.warning;

import android.content.Context;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceAddress;
import com.iflytek.hi_panda_parent.controller.shared.AddressItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 设备地址位置
 */
public class DeviceAddressActivity extends BaseActivity {
    /**
     * Starts at 1; onBackPressed lowers it on every call, including when it falls through to the
     * default back handling.
     */
    int level = 1;
    AddressItem addressLevel1;
    AddressItem addressLevel2;
    AddressItem addressLevel3;
    AddressItem addressLevel4;
    AddressItem addressLevel5;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private String deviceId;

    @Override
    public void onBackPressed() {
        // Stops any running refresh spinner before the list is swapped.
        refreshLayout.setRefreshing(false);
        switch (level) {
            case 5:
                // For example, at level 5 this clears the choices for levels 4 and 5, shows
                // addressLevel3's children, and the decrement below leaves level at 4.
                addressLevel4 = addressLevel5 = null;
                ((AddressAdapter) recyclerView.getAdapter()).setItems(addressLevel3.getChildren());
                break;
            case 4:
                // From level 4 the level-3 choice is cleared, addressLevel2's children come back
                // and level ends at 3.
                addressLevel3 = null;
                ((AddressAdapter) recyclerView.getAdapter()).setItems(addressLevel2.getChildren());
                break;
            case 3:
                addressLevel2 = null;
                ((AddressAdapter) recyclerView.getAdapter()).setItems(addressLevel1.getChildren());
                break;
            // Level 2 and below have no parent list here, so the normal back behaviour runs.
            default:
                super.onBackPressed();
        }
        level--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_address);
        loadDeviceId();
        initView();
        refreshStyle();
        // Runs last, once the adapter and refresh layout exist and the device id is known.
        loadAddressList();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setViewBackgroundSkin(this, findViewById(R.IdRes.window_bg), "bg_main");
        SkinUtils.setRefreshLayoutSkin(refreshLayout);
    }

    final AddressItem getCurrentAddress() {
        AddressItem address = null;
        switch (level) {
            // Covers level 1 and any value outside 2 to 5; it returns null while nothing has been
            // chosen at the first level.
            default:
                address = addressLevel1;
                break;
            case 2:
                address = addressLevel2;
                break;
            case 3:
                address = addressLevel3;
                break;
            case 4:
                address = addressLevel4;
                break;
            case 5:
                address = addressLevel5;
                break;
        }
        return address;
    }

    private void loadDeviceId() {
        // Falls back to the device manager's current device when the intent gives no id or an
        // empty one.
        deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppContext.getInstance().getDeviceManager().getCurrentDeviceId();
        }
    }

    final void loadAddressList() {
        AddressItem address = getCurrentAddress();
        RequestTask requestTask = new RequestTask();
        // The callback gets the same item the manager is asked to load, which may be null at the
        // first level.
        requestTask.callbacks.add(new AddressSyncCallback(this, requestTask, address));
        AppContext.getInstance().getAddressManager().loadAddresses(requestTask, address);
    }

    final void submitAddress() {
        DeviceAddress deviceAddress = new DeviceAddress();
        // Level 1 is never sent and each unchosen level goes as an empty string; with only levels
        // 2 and 3 chosen, levels 4 and 5 are sent as "".
        deviceAddress.setLevel2(addressLevel2 != null ? addressLevel2.getName() : "");
        deviceAddress.setLevel3(addressLevel3 != null ? addressLevel3.getName() : "");
        deviceAddress.setLevel4(addressLevel4 != null ? addressLevel4.getName() : "");
        deviceAddress.setLevel5(addressLevel5 != null ? addressLevel5.getName() : "");
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new AddressUpdateCallback(this, requestTask, deviceAddress));
        AppContext.getInstance().getDeviceManager().updateAddress(requestTask, deviceId, deviceAddress);
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.location_management);
        recyclerView = (RecyclerView) findViewById(R.IdRes.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new RecyclerViewListDecoration.Builder(this)
                        .showLast()
                        .build());
        recyclerView.setAdapter(new AddressAdapter());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.IdRes.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new AddressRefreshListener(this));
    }

    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        private ArrayList<AddressItem> items;

        private AddressAdapter() {}

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before any data arrives.
            return items == null ? 0 : items.size();
        }

        final void setItems(ArrayList<AddressItem> items) {
            // Keeps the caller's list itself, not a copy, and redraws every row rather than only
            // the changed ones.
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_single_line_2_4, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            AddressItem item = items.get(position);
            holder.titleView.setText(item.getName());
            // Holders are reused, so a fresh listener on each bind ties the click to the item now
            // at this position.
            holder.itemView.setOnClickListener(new AddressItemClickListener(this, item));
            // Reapplies the skin on every bind through applySkin.
            holder.refreshSkin();
        }

        final class AddressViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public AddressViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                // The arrow image is looked up on each skin pass, while the title view is found
                // once in the constructor.
                SkinUtils.setCellBackgroundSkin(itemView, "color_cell_1");
                SkinUtils.setTextSkin(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setImageSkin(context, (ImageView) itemView.findViewById(R.IdRes.iv_item_arrow), "ic_right_arrow");
            }
        }
    }
}
