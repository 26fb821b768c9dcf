/*
 * Lets the user set a device's location by walking a region tree one level at a time, then saves
 * the chosen path to the device. Each loadAddressList call asks for the children of the node
 * selected at the current level; the answer replaces that node, level goes up by one, and its
 * children are listed stamped with the new level. Tapping a row stores it as the current level's
 * selection and either loads the next level or, at level 5, submits. On a successful save the
 * address is returned in the result intent and the screen finishes; the back key walks up one
 * level.
 */
package com.telbetia.sr.mobile.ui.device.warning;

import android.content.Context;
import android.content.Intent;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.RegionAddress;
import com.telbetia.sr.mobile.controller.shared.Region;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceAddressActivity extends BaseActivity {
    /**
     * Lists the regions of one level; a tap reads and writes the activity's level and selection
     * fields.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        /**
         * Null until the first list arrives; getItemCount treats that as empty.
         */
        private ArrayList<Region> items;

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_2_4, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            Region region = items.get(position);
            holder.titleView.setText(region.getName());
            holder.itemView.setOnClickListener(v -> {
                // Rows whose stamped level differs from the current one are ignored, so a tap on a
                // list that no longer matches the walk does nothing.
                if (region.getLevel() != level) {
                    return;
                }
                // The tapped row becomes the selection at this level, and loadAddressList then
                // uses it as the parent of the next request.
                switch (level) {
                    case 2:
                        cityItem = region;
                        break;
                    case 3:
                        districtItem = region;
                        break;
                    case 4:
                        streetItem = region;
                        break;
                    case 5:
                        communityItem = region;
                        break;
                }
                // Level 5 is the deepest level listed, so a pick there is saved at once with no
                // further request.
                if (level == 5) {
                    submitAddress();
                } else {
                    loadAddressList();
                }
            });
            holder.updateSkin();
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        private void setItems(ArrayList<Region> data) {
            items = data;
            notifyDataSetChanged();
        }

        final class AddressViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public AddressViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setImageFromResource(context, itemView.findViewById(R.id.iv_item_arrow), "ic_right_arrow");
            }
        }
    }

    // Current depth in the region hierarchy; 1 is the root list
    private int level = 1;
    /**
     * Node returned by the first request; its children are the level 2 rows, and the back key at
     * level 3 lists them again.
     */
    private Region provinceItem;
    /**
     * Selections for levels 2 to 5; each starts as the tapped row and is then replaced by the node
     * returned for the request made with it.
     */
    private Region cityItem;
    private Region districtItem;
    private Region streetItem;
    private Region communityItem;
    private String deviceId;
    private RecyclerView addressList;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Level 1 and any value outside 2 to 5 map to provinceItem, which is null before the first
     * response, so the first request goes out with a null parent.
     */
    private Region currentLevelItem() {
        switch (level) {
            case 2:
                return cityItem;
            case 3:
                return districtItem;
            case 4:
                return streetItem;
            case 5:
                return communityItem;
            default:
                return provinceItem;
        }
    }

    /**
     * The extra is used when present and non-empty; otherwise the controller's current device id
     * is used.
     */
    private void loadDeviceId() {
        deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.location_management);
        addressList = findViewById(R.id.recycler_view);
        addressList.setHasFixedSize(true);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this).drawAfterLast().build());
        addressList.setAdapter(new AddressAdapter());

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull reloads the current level through the same parent lookup as a normal step.
        refreshLayout.setOnRefreshListener(() -> loadAddressList());
    }

    private void loadAddressList() {
        // The parent is captured before sending so the callback can compare it with the selection
        // when the answer arrives.
        Region parentItem = currentLevelItem();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // Ignore responses that no longer match the current selection
                    if (null == parentItem && level != 1) {
                        return;
                    }
                    // Compared by reference: a back press or another tap clears or replaces the
                    // selection, so an older answer for it is dropped.
                    if (null != parentItem && parentItem != currentLevelItem()) {
                        return;
                    }
                    if (apiRequest.retryCount == 0) {
                        // A missing region in the response ends the walk here, and the path chosen
                        // so far is saved without changing level.
                        Region region = (Region) apiRequest.extras.get("RESP_MAP_KEY_DISTRICT");
                        if (region == null) {
                            submitAddress();
                            return;
                        }
                        // The returned node takes the current level and replaces the selection it
                        // was requested for; at level 1 it becomes provinceItem.
                        region.setLevel(level);
                        switch (level) {
                            case 2:
                                cityItem = region;
                                break;
                            case 3:
                                districtItem = region;
                                break;
                            case 4:
                                streetItem = region;
                                break;
                            case 5:
                                communityItem = region;
                                break;
                            default:
                                provinceItem = region;
                                break;
                        }
                        // For example, at level 2 with a row tapped, the returned node is stored
                        // as cityItem, level becomes 3 and its children are shown as level 3 rows.
                        level++;
                        ArrayList<Region> items = region.getDistricts();
                        // A node with no children ends the walk, and the path chosen so far is
                        // submitted; level goes back to the rows still shown, so they can be picked
                        // again if the save fails.
                        if (null == items || items.isEmpty()) {
                            level--;
                            submitAddress();
                        } else {
                            for (Region item : items) {
                                // Children are stamped with the new level so the row click check
                                // accepts them.
                                item.setLevel(level);
                            }
                            ((AddressAdapter) addressList.getAdapter()).setItems(items);
                            addressList.scrollToPosition(0);
                        }
                    } else {
                        // On failure level and list stay as they were, so a pull or another tap
                        // repeats the step.
                        DialogUtil.showHintDialog(DeviceAddressActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getSharedPrefsController().requestDistricts(apiRequest, parentItem);
    }

    /**
     * Builds the address from the level 2 to 5 selections, in that order, into province, city,
     * county and town; unset levels become empty strings, and provinceItem is not used.
     */
    private void submitAddress() {
        RegionAddress address = new RegionAddress();
        address.setProvince(null != cityItem ? cityItem.getName() : "");
        address.setCity(null != districtItem ? districtItem.getName() : "");
        address.setCounty(null != streetItem ? streetItem.getName() : "");
        address.setTown(null != communityItem ? communityItem.getName() : "");
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        Intent intent = new Intent();
                        // The caller receives the saved address from the result under this key.
                        intent.putExtra("device_address", address);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Drop the deepest selection so it can be chosen again
                        if (communityItem != null) {
                            communityItem = null;
                        } else if (streetItem != null) {
                            streetItem = null;
                        } else if (districtItem != null) {
                            districtItem = null;
                        } else if (cityItem != null) {
                            cityItem = null;
                        }
                        DialogUtil.showHintDialog(DeviceAddressActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // deviceId comes from loadDeviceId, which onCreate runs before any submit can happen.
        AppManager.getInstance().getDeviceController().setDeviceAddress(apiRequest, deviceId, address);
    }

    /**
     * Steps up one level and lists the parent's children again; at level 5 both deepest selections
     * are cleared, at level 4 districtItem is cleared and cityItem's children return, and at level
     * 2 or below the screen closes.
     */
    @Override
    public void onBackPressed() {
        // The spinner is stopped because an answer still in flight for a cleared selection is
        // dropped by the check in loadAddressList.
        refreshLayout.setRefreshing(false);
        switch (level) {
            case 5:
                communityItem = null;
                streetItem = null;
                ((AddressAdapter) addressList.getAdapter()).setItems(districtItem.getDistricts());
                break;
            case 4:
                districtItem = null;
                ((AddressAdapter) addressList.getAdapter()).setItems(cityItem.getDistricts());
                break;
            case 3:
                cityItem = null;
                ((AddressAdapter) addressList.getAdapter()).setItems(provinceItem.getDistricts());
                break;
            default:
                super.onBackPressed();
                break;
        }
        // Runs for every branch; the rows shown again above already carry the level reached here,
        // so they stay tappable.
        level--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_address);
        // deviceId is read before anything can submit, and loadAddressList runs last because its
        // callback uses the list and refresh layout set up in initViews.
        loadDeviceId();
        initViews();
        onSkinChanged();
        loadAddressList();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // Only the window background and refresh colors are styled here; rows style themselves
        // through their holders' onSkinChanged.
        ViewStyles.refreshSwipeColors(refreshLayout);
    }
}
