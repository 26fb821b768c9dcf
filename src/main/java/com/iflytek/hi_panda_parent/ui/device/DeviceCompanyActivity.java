/*
 * Shows a device's manufacturer details as a fixed four-row list: name, service phone, email and
 * address. The device comes from the intent extra INTENT_KEY_DEVICE_INFO, or from the current
 * device when that extra is absent. Its company id selects the CompanyInfo that the adapter reads.
 * onCreate must load the device before building the view, because the adapter looks up the company
 * as it is constructed. refreshStyle redraws the rows and the divider after a skin change.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.CompanyInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceCompanyActivity extends BaseActivity {
    private DeviceInfo deviceInfo;
    private RecyclerView listView;
    private RecyclerViewListDecoration listDecoration;

    /**
     * Falls back to the device controller's current device when the intent carries none.
     */
    private void loadDeviceInfo() {
        this.deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO");
        if (this.deviceInfo == null) {
            this.deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
        }
    }

    private void initView() {
        setToolbarTitle(R.string.manufacturer_info);
        this.listView = (RecyclerView) findViewById(R.id.rv_company);
        this.listView.setLayoutManager(new LinearLayoutManager(this));
        this.listView.setHasFixedSize(true);
        this.listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        this.listView.addItemDecoration(this.listDecoration);
        // The adapter reads deviceInfo in its field initializer, so loadDeviceInfo has to run
        // first.
        this.listView.setAdapter(new Adapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_company);
        loadDeviceInfo();
        initView();
        // Called after initView because it uses the list adapter and the decoration created there.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground((Context) this, (View) findViewById(R.id.window_bg), "bg_main");
        // Rebinding every row makes each holder call refreshSkin, which picks up the new skin
        // colours.
        this.listView.getAdapter().notifyDataSetChanged();
        this.listDecoration.refreshDivider();
    }

    protected class Adapter extends androidx.recyclerview.widget.RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * Looked up once when the adapter is created and reused for every row.
         */
        private CompanyInfo companyInfo = AppContext.getInstance().getDeviceController().getCompanyInfo(DeviceCompanyActivity.this.deviceInfo.getCompanyId());

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView subtitleView;
            private final TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                this.subtitleView = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(this.itemView, "color_cell_1");
                SkinUtils.setTextSizeAndColor(this.titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setTextSizeAndColor(this.subtitleView, "text_size_cell_5", "text_color_cell_2");
            }
        }

        public Adapter() {
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            viewHolder.refreshSkin();
            switch (position) {
                case 0:
                    viewHolder.titleView.setText(R.string.manufacturer);
                    viewHolder.subtitleView.setText(this.companyInfo.getName());
                    return;
                case 1:
                    viewHolder.titleView.setText(R.string.service_phone_number);
                    viewHolder.subtitleView.setText(this.companyInfo.getServicePhone());
                    return;
                case 2:
                    viewHolder.titleView.setText(R.string.email);
                    viewHolder.subtitleView.setText(this.companyInfo.getEmail());
                    return;
                case 3:
                    viewHolder.titleView.setText(R.string.manufacturer_address);
                    viewHolder.subtitleView.setText(this.companyInfo.getAddress());
                    return;
                default:
                    return;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_company, parent, false));
        }

        @Override
        public int getItemCount() {
            // Fixed row count that matches the four cases in onBindViewHolder.
            return 4;
        }
    }
}
