/*
 * Walks the user down a region hierarchy one depth at a time and returns the chosen province,
 * city, county and street names as result extras. level selects the current selection field.
 * loadRegions requests the children of that selection, stores the returned region at the current
 * level, increments level and lists its sub-districts. Tapping a row stores it and loads again,
 * until level 5 or a region without children ends the screen. Back moves up by relisting the
 * parent's districts.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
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

public class InputAddressRegionActivity extends BaseActivity {

    /**
     * Depth in the tree, 1 to 5; it picks both the field that currentSelection returns and where
     * the next loaded region is stored.
     */
    private int level = 1;
    private Region topSelection;
    private Region provinceSelection;
    private Region citySelection;
    private Region countySelection;
    private Region streetSelection;

    /**
     * Maps level to its field, e.g. level 3 gives citySelection; any value outside 2 to 5 falls
     * back to topSelection.
     */
    private Region currentSelection() {
        switch (level) {
            case 2:
                return provinceSelection;
            case 3:
                return citySelection;
            case 4:
                return countySelection;
            case 5:
                return streetSelection;
            default:
                return topSelection;
        }
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private void initViews() {
        setToolbarTitleRes(R.string.select_region);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .drawAfterLast()
                .build());
        recyclerView.setAdapter(new AddressRegionAdapter());

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reloads the children of whatever currentSelection returns at that
        // moment.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRegions();
            }
        });
    }

    /**
     * Each unset level becomes an empty string, so finishing after the county level yields an
     * empty street extra.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("modify_key_address_province", provinceSelection != null ? provinceSelection.getName() : "");
        resultIntent.putExtra("modify_key_address_city", citySelection != null ? citySelection.getName() : "");
        resultIntent.putExtra("modify_key_address_county", countySelection != null ? countySelection.getName() : "");
        resultIntent.putExtra("modify_key_address_street", streetSelection != null ? streetSelection.getName() : "");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void loadRegions() {
        // Captured once, so the callback can tell whether the selection it asked about is still
        // current when the answer arrives.
        final Region selected = currentSelection();
        BaseApiRequest request = new BaseApiRequest();

        final BaseApiRequest apiRequest = request;
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    // Drops stale answers. For example, the user taps province A, then province B
                    // before A's children arrive; provinceSelection is now B, so A's reply no
                    // longer matches. A request with no selection is only accepted at level 1.
                    if ((selected == null && level != 1) || (selected != null && selected != currentSelection())) {
                        // 结果已不属于当前选择，忽略
                        return;
                    }

                    // A zero retryCount counts as success; any other value goes to
                    // DialogUtil.showHintDialog.
                    if (apiRequest.retryCount == 0) {
                        Region region = (Region)apiRequest.extras.get("RESP_MAP_KEY_DISTRICT");
                        // A reply without a district object ends the screen with whatever has been
                        // selected so far.
                        if (region == null) {
                            finishWithResult();
                        } else {
                            // The returned region replaces the tapped row in the field for the
                            // current level and is tagged with that level.
                            region.setLevel(level);

                            // 保存本次选择的行政区
                            switch (level) {
                                case 2:
                                    provinceSelection = region;
                                    break;
                                case 3:
                                    citySelection = region;
                                    break;
                                case 4:
                                    countySelection = region;
                                    break;
                                case 5:
                                    streetSelection = region;
                                    break;
                                default:
                                    topSelection = region;
                                    break;
                            }

                            // After this step, level names the depth of the children being listed,
                            // e.g. the top region is stored at 1 and its provinces are shown at 2.
                            level++;
                            // 获取会使level+1

                            // 提取该地区下的行政区
                            ArrayList<Region> regions = region.getDistricts();
                            if (regions != null && !regions.isEmpty()) {
                                // 设置下一层地区的地理等级用于区分行政区级别
                                for (Region subRegion : regions) {
                                    // Tagging the children with the new level lets the row click
                                    // handler reject rows that belong to another depth.
                                    subRegion.setLevel(level);
                                }
                                AddressRegionAdapter adapter = (AddressRegionAdapter)recyclerView.getAdapter();
                                adapter.setItems(regions);
                                recyclerView.scrollToPosition(0);
                            } else {
                                // 没有下级行政区，直接关闭当前页面
                                finishWithResult();
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(InputAddressRegionActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // The request is sent after the callback is bound; on the first load the selected region
        // is null.
        AppManager.getInstance().getSharedPrefsController().requestDistricts(request, selected);
    }

    @Override
    public void onBackPressed() {
        refreshLayout.setRefreshing(false);

        // Going back relists the parent's children. At 5 the street and county are cleared and the
        // city's districts are shown again, at 4 the province's, and at 3 the top region's. At 1
        // or 2 the activity closes normally.
        switch (level) {
            case 5:
                streetSelection = null;
                countySelection = null;
                ((AddressRegionAdapter)(recyclerView.getAdapter())).setItems(citySelection.getDistricts());
                break;
            case 4:
                citySelection = null;
                ((AddressRegionAdapter)(recyclerView.getAdapter())).setItems(provinceSelection.getDistricts());
                break;
            case 3:
                provinceSelection = null;
                ((AddressRegionAdapter)(recyclerView.getAdapter())).setItems(topSelection.getDistricts());
                break;
            default:
                super.onBackPressed();
                break;
        }

        // Decremented in every branch, including the one that closes the activity.
        level--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address_region);

        initViews();
        onSkinChanged();

        // The first load runs at level 1 with no selection, fetching the top region.
        loadRegions();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    final class AddressRegionViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleView;

        /**
         * 创建表项持有者
         *
         * @param view 布局View
         */
        public AddressRegionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setImageFromResource(context, itemView.findViewById(R.id.iv_item_arrow), "ic_right_arrow");
        }
    }

    private class AddressRegionAdapter extends RecyclerView.Adapter<AddressRegionViewHolder> {

        private ArrayList<Region> items;

        /**
         * Swaps in the whole list and redraws every row; the list is held by reference, not
         * copied.
         */
        private void setItems(ArrayList<Region> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull AddressRegionViewHolder holder, int position) {
            final Region region = items.get(position);
            holder.titleView.setText(region.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row whose level differs from the current one is ignored, e.g. a row bound
                    // before the list moved to a new depth.
                    if (region.getLevel() != level) {
                        // 地理等级不同不属于当前级别的行政区
                        return;
                    }

                    // 保存本次选择的行政区
                    switch (level) {
                        case 2:
                            provinceSelection = region;
                            break;
                        case 3:
                            citySelection = region;
                            break;
                        case 4:
                            countySelection = region;
                            break;
                        case 5:
                            streetSelection = region;
                            break;
                    }

                    // At level 5 the tapped street is final and no further request is made; at
                    // lower levels the tapped region's children are loaded.
                    if (level == 5) {
                        // 已经是最后一级，直接用户关闭页面并传递结果
                        finishWithResult();
                    } else {
                        // 获取下一级子行政区并深入访问
                        loadRegions();
                    }
                }
            });
            // Reapplies the skin styles each time a row is bound.
            holder.updateSkin();
        }

        @NonNull
        @Override
        public AddressRegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressRegionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_2_4, parent, false));
        }

        @Override
        public int getItemCount() {
            // No list yet counts as an empty list.
            return items == null ? 0 : items.size();
        }
    }
}
