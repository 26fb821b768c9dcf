/*
 * Shows a device's manufacturer details as a fixed four-row list: manufacturer name, service
 * phone, email and address. onCreate picks the device before the list is built, because the
 * adapter looks up the company contact by that device's id in its constructor. Skin changes reload
 * the window background, rebind every row so each holder restyles, and restyle the divider
 * decoration.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.ServiceContact;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceCompanyActivity extends BaseActivity {
    private Device deviceInfo;
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration decoration;

    /**
     * Uses the INTENT_KEY_DEVICE_INFO parcel when present and otherwise the controller's current
     * device; it must run before initRecyclerView creates the adapter.
     */
    private void loadDeviceInfo() {
        deviceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
        if (deviceInfo == null) {
            deviceInfo = AppManager.getInstance().getDeviceController().getCurrentDevice();
        }

    }
    private void initRecyclerView() {
        setToolbarTitleRes(R.string.manufacturer_info);

        recyclerView = findViewById(R.id.rv_company);

        LinearLayoutManager layoutLM = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutLM);

        // getItemCount is always 4, so the list's size never depends on its contents.
        recyclerView.setHasFixedSize(true);
        // Kept in a field so onSkinChanged can call updateStyle on it later.
        decoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(new Adapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_company);

        loadDeviceInfo();

        initRecyclerView();

        // Applies the skin once at start-up; it uses recyclerView and decoration, so it has to
        // come after initRecyclerView.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        // Rebinding runs holder.updateSkin in onBindViewHolder for every visible row.
        recyclerView.getAdapter().notifyDataSetChanged();

        decoration.updateStyle();
    }

    /**
     * companyInfo is fetched once when the adapter is built and is read on every bind. Rows map by
     * position: 0 name, 1 phone, 2 email, 3 address.
     */
    protected class Adapter extends RecyclerView.Adapter<DeviceCompanyActivity.Adapter.ViewHolder> {

        private ServiceContact companyInfo;

        public Adapter() {
            // deviceInfo must already be set here; loadDeviceInfo guarantees that by running first
            // in onCreate.
            companyInfo = AppManager.getInstance().getDeviceController().getCompanyInfo(deviceInfo.getDeviceId());
        }

        @Override
        public void onBindViewHolder(DeviceCompanyActivity.Adapter.ViewHolder holder, int position) {
            holder.updateSkin();

            switch (position) {
                case 0:
                    holder.titleView.setText(R.string.manufacturer);
                    holder.subtitleView.setText(companyInfo.getName());
                    break;
                case 1:
                    holder.titleView.setText(R.string.service_phone_number);
                    holder.subtitleView.setText(companyInfo.getPhone());
                    break;
                case 2:
                    holder.titleView.setText(R.string.email);
                    holder.subtitleView.setText(companyInfo.getEmail());
                    break;
                case 3:
                    holder.titleView.setText(R.string.manufacturer_address);
                    holder.subtitleView.setText(companyInfo.getAddress());
                    break;
                // Positions past 3 never arrive, because getItemCount caps the list at 4.
                default:
                    break;
            }

        }

        @Override
        public DeviceCompanyActivity.Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_device_company, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;
            private final TextView subtitleView;

            public ViewHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.tv_item_title);
                subtitleView = v.findViewById(R.id.tv_item_subtitle);
            }

            /**
             * Cell background, title and subtitle styles are resolved by key from the active skin,
             * with the title on the cell_3 size and cell_1 colour and the subtitle on the cell_5
             * size and cell_2 colour.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
            }
        }

    }
}
