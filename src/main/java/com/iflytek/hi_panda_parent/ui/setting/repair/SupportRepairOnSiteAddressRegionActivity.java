/*
 * Lets the user pick a province-and-city pair for on-site repair from a fixed in-code list, and
 * returns it to the caller. initView builds the RecyclerView with an empty RegionListAdapter, and
 * loadRegions then fills it. A tap on a row stores the pair in province and city and calls
 * returnResult. returnResult packs the four address fields into a result Intent with RESULT_OK and
 * finishes, so the screen closes on the first selection.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 支持上门维护的地址省市选择
 */
public class SupportRepairOnSiteAddressRegionActivity extends BaseActivity {

    /**
     * Extra keys for the result Intent; a caller reads the chosen values back under these same
     * strings.
     */
    private static final String INTENT_KEY_ADDRESS_PROVINCE = "modify_key_address_province";
    private static final String INTENT_KEY_ADDRESS_CITY = "modify_key_address_city";
    private static final String INTENT_KEY_ADDRESS_COUNTY = "modify_key_address_county";
    private static final String INTENT_KEY_ADDRESS_STREET = "modify_key_address_street";
    // 省
    String province;

    //  市
    String city;
    // 县
    private String county;
    // 街道、路
    private String street;

    private RecyclerView recyclerView;
    /**
     * Hint text at the top of the screen; it is only touched again in refreshStyle for styling.
     */
    private TextView hintView;

    /**
     * Single-type adapter over province-city pairs; it shows nothing until setRegions is called.
     */
    class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionViewHolder> {

        private ArrayList<Pair<String, String>> regions;

        private RegionListAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setRegions has supplied a list.
            return regions == null ? 0 : regions.size();
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        private void setRegions(ArrayList<Pair<String, String>> regions) {
            this.regions = regions;
            notifyDataSetChanged();
        }


        final class RegionViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;

            public RegionViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setSelectorBackground(itemView, "color_cell_1");
                SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
                // The arrow is looked up here rather than in the constructor because only the skin
                // code uses it.
                ImageView arrowView = itemView.findViewById(R.id.iv_item_arrow);
                SkinUtils.setImageDrawable(context, arrowView, "ic_right_arrow");
            }
        }

        @NonNull
        @Override
        public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RegionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_2_4, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
            Pair<String, String> pair = regions.get(position);
            // The title joins the two names with nothing between them, so 广东省 and 佛山市 show as
            // 广东省佛山市.
            holder.titleView.setText(String.format("%s%s", pair.first, pair.second));
            // Writes the activity's own fields rather than adapter state, so returnResult sends
            // the picked pair.
            holder.itemView.setOnClickListener(v -> {
                province = pair.first;
                city = pair.second;
                returnResult();
            });
            holder.getDialog2();
        }

    }

    /**
     * Builds 35 fixed pairs in display order. For directly governed cities, the city slot holds
     * the urban-area name.
     */
    private void loadRegions() {
        ArrayList<Pair<String, String>> regions = new ArrayList<>();
        regions.add(new Pair<>("广东省", "佛山市"));
        regions.add(new Pair<>("广东省", "珠海市"));
        regions.add(new Pair<>("广东省", "惠州市"));
        regions.add(new Pair<>("广东省", "深圳市"));
        regions.add(new Pair<>("广东省", "东莞市"));
        regions.add(new Pair<>("广东省", "广州市"));
        regions.add(new Pair<>("广东省", "中山市"));
        regions.add(new Pair<>("河南省", "郑州市"));
        regions.add(new Pair<>("湖北省", "宜昌市"));
        regions.add(new Pair<>("湖北省", "孝感市"));
        regions.add(new Pair<>("湖北省", "武汉市"));
        regions.add(new Pair<>("辽宁省", "沈阳市"));
        regions.add(new Pair<>("山东省", "青岛市"));
        regions.add(new Pair<>("山东省", "济南市"));
        regions.add(new Pair<>("陕西省", "西安市"));
        regions.add(new Pair<>("上海市", "上海城区"));
        regions.add(new Pair<>("贵州省", "贵阳市"));
        regions.add(new Pair<>("重庆市", "重庆城区"));
        regions.add(new Pair<>("安徽省", "合肥市"));
        regions.add(new Pair<>("福建省", "福州市"));
        regions.add(new Pair<>("福建省", "厦门市"));
        regions.add(new Pair<>("湖南省", "长沙市"));
        regions.add(new Pair<>("江苏省", "南京市"));
        regions.add(new Pair<>("江苏省", "无锡市"));
        regions.add(new Pair<>("江苏省", "苏州市"));
        regions.add(new Pair<>("广西壮族自治区", "南宁市"));
        regions.add(new Pair<>("江西省", "南昌市"));
        regions.add(new Pair<>("浙江省", "宁波市"));
        regions.add(new Pair<>("浙江省", "温州市"));
        regions.add(new Pair<>("浙江省", "杭州市"));
        regions.add(new Pair<>("河北省", "石家庄市"));
        regions.add(new Pair<>("山西省", "太原市"));
        regions.add(new Pair<>("四川省", "成都市"));
        regions.add(new Pair<>("北京市", "北京城区"));
        regions.add(new Pair<>("天津市", "天津城区"));
        // Relies on initView having already set a RegionListAdapter; called earlier, there would
        // be no adapter to fill.
        RegionListAdapter adapter = (RegionListAdapter) recyclerView.getAdapter();
        adapter.setRegions(regions);
    }

    /**
     * Each field that is still null is sent as an empty string, so the caller always receives four
     * non-null extras. finish() right after setResult closes the picker with that result.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_ADDRESS_PROVINCE, province == null ? "" : province);
        intent.putExtra(INTENT_KEY_ADDRESS_CITY, city == null ? "" : city);
        intent.putExtra(INTENT_KEY_ADDRESS_COUNTY, county == null ? "" : county);
        intent.putExtra(INTENT_KEY_ADDRESS_STREET, street == null ? "" : street);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        setToolbarTitleRes(R.string.select_region);
        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewListDecoration listDecoration = new RecyclerViewListDecoration.Builder(this).showLast().build();
        recyclerView.addItemDecoration(listDecoration);
        RegionListAdapter regionListAdapter = new RegionListAdapter();
        recyclerView.setAdapter(regionListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_repair_on_site_address_region);
        // initView must run before loadRegions, which reads the adapter from recyclerView, and
        // before refreshStyle, which styles hintView.
        initView();
        loadRegions();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // The window background, hint and divider are skinned here, while each row's skin comes
        // from RegionViewHolder.applySkin.
        SkinUtils.setBackgroundDrawable(this, (View) findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setBackgroundColor(hintView, "color_cell_1");
        SkinUtils.setTextStyle(hintView, "text_size_section_2", "text_color_section_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider), "color_line_1");
    }
}
