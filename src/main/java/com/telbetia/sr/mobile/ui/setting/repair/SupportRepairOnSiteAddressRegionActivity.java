/*
 * Shows a fixed list of province and city pairs and, when a row is tapped, hands that pair back to
 * the calling activity as its result and closes. onCreate builds the views and attaches an empty
 * AddressAdapter, fills it, then applies skin styling. The adapter's click handler writes the
 * chosen pair into the activity's fields, and finishWithResult packs all four address fields into
 * the result Intent. Only province and city are set by a tap, so county and street go back as
 * empty strings.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * 省市区选择
 */
public class SupportRepairOnSiteAddressRegionActivity extends BaseActivity {
    /**
     * Header text, styled in onSkinChanged, so it has to be looked up in initViews first.
     */
    private TextView hintView;
    private RecyclerView recyclerView;

    /**
     * Chosen address parts read by finishWithResult; a part still null at that point is sent as an
     * empty string.
     */
    private String province;
    private String city;
    private String county;
    private String street;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_repair_on_site_address_region);
        // initViews must come first: loadRegions casts and fills the adapter installed there, and
        // onSkinChanged styles hintView, which initViews looks up.
        initViews();
        loadRegions();
        onSkinChanged();
    }

    private void loadRegions() {
        // Each pair is (province, city), and list order is display order; nothing removes
        // duplicates.
        ArrayList<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>("广东省", "佛山市"));
        list.add(new Pair<>("广东省", "珠海市"));
        list.add(new Pair<>("广东省", "惠州市"));
        list.add(new Pair<>("广东省", "深圳市"));
        list.add(new Pair<>("广东省", "东莞市"));
        list.add(new Pair<>("广东省", "广州市"));
        list.add(new Pair<>("广东省", "中山市"));
        list.add(new Pair<>("河南省", "郑州市"));
        list.add(new Pair<>("湖北省", "宜昌市"));
        list.add(new Pair<>("湖北省", "孝感市"));
        list.add(new Pair<>("湖北省", "武汉市"));
        list.add(new Pair<>("辽宁省", "沈阳市"));
        list.add(new Pair<>("山东省", "青岛市"));
        list.add(new Pair<>("山东省", "济南市"));
        list.add(new Pair<>("陕西省", "西安市"));
        list.add(new Pair<>("上海市", "上海城区"));
        list.add(new Pair<>("贵州省", "贵阳市"));
        list.add(new Pair<>("重庆市", "重庆城区"));
        list.add(new Pair<>("安徽省", "合肥市"));
        list.add(new Pair<>("福建省", "福州市"));
        list.add(new Pair<>("福建省", "厦门市"));
        list.add(new Pair<>("湖南省", "长沙市"));
        list.add(new Pair<>("江苏省", "南京市"));
        list.add(new Pair<>("江苏省", "无锡市"));
        list.add(new Pair<>("江苏省", "苏州市"));
        list.add(new Pair<>("广西壮族自治区", "南宁市"));
        list.add(new Pair<>("江西省", "南昌市"));
        list.add(new Pair<>("浙江省", "宁波市"));
        list.add(new Pair<>("浙江省", "温州市"));
        list.add(new Pair<>("浙江省", "杭州市"));
        list.add(new Pair<>("河北省", "石家庄市"));
        list.add(new Pair<>("山西省", "太原市"));
        list.add(new Pair<>("四川省", "成都市"));
        list.add(new Pair<>("北京市", "北京城区"));
        list.add(new Pair<>("天津市", "天津城区"));

        // The cast relies on initViews having installed an AddressAdapter. setItems keeps this
        // list by reference and redraws every row.
        AddressAdapter adapter = (AddressAdapter) recyclerView.getAdapter();
        adapter.setItems(list);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.select_region);
        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider decoration is also drawn after the last row.
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this).drawAfterLast().build());
        recyclerView.setAdapter(new AddressAdapter());
    }

    private void finishWithResult() {
        // 返回结果
        Intent intent = new Intent();
        // The caller reads these extras by key. Null fields become empty strings, so every extra
        // is present and non-null.
        intent.putExtra("modify_key_address_province", province == null ? "" : province);
        intent.putExtra("modify_key_address_city", city == null ? "" : city);
        intent.putExtra("modify_key_address_county", county == null ? "" : county);
        intent.putExtra("modify_key_address_street", street == null ? "" : street);
        // RESULT_OK is only set through a row tap. Leaving by back keeps the default canceled
        // result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin values are looked up by resource name. This also runs once from onCreate, after the
        // views exist.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(hintView, "color_cell_1");
        ViewStyles.setTextColorAndSize(hintView, "text_size_section_2", "text_color_section_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
    }

    /**
     * Inner (non-static) class, so the click handler can write the activity's province and city
     * fields and call finishWithResult.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        private ArrayList<Pair<String, String>> items;

        /**
         * Replaces the whole list and redraws all rows. The list is held, not copied.
         */
        private void setItems(ArrayList<Pair<String, String>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_2_4, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            // Province and city are joined with no separator: the pair ("广东省", "佛山市") is shown as
            // 广东省佛山市.
            Pair<String, String> pair = items.get(position);
            holder.titleView.setText(String.format("%s%s", pair.first, pair.second));
            // The listener is set again on every bind because holders are recycled. It captures
            // this position's pair, so a tap returns the row currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    province = pair.first;
                    city = pair.second;
                    finishWithResult();
                }
            });
            // Restyling on every bind keeps recycled rows in line with the current skin.
            holder.updateSkin();
        }

        @Override
        public int getItemCount() {
            // Zero rows until setItems has been called.
            return items == null ? 0 : items.size();
        }

        final class AddressViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public AddressViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context themedContext) {
                // Row background, title style and arrow image are all resolved by skin resource
                // name through the themed context.
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setImageFromResource(themedContext, (ImageView) itemView.findViewById(R.id.iv_item_arrow), "ic_right_arrow");
            }
        }
    }
}
