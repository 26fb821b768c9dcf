/*
 * Edits a repair contact: name, phone, a region made of province, city, county and street, and a
 * detail address, all prefilled from the intent. Name and phone are edited in
 * InputContentActivity, and the region in one of two picker screens chosen by the region type
 * extra. Each reply reaches onActivityResult, which updates the field and its text. The toolbar
 * end button runs submit, which validates the fields and returns them with RESULT_OK under the
 * keys they were read from. initPhoneRules must run before initViews, because it also reads the
 * region type that initViews and refreshAddress branch on.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputAddressRegionActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 展示、输入维修联系人信息。包括姓名、手机、地址信息
 */
public class RepairContactDetailActivity extends BaseActivity {
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegionType {
    }

    /**
     * These are the values read from INTENT_KEY_REGION_TYPE. On-site switches to the on-site
     * region picker, its detail hint and its empty-region text; any other value behaves as
     * address.
     */
    public static final int REGION_TYPE_ADDRESS = 0;
    public static final int REGION_TYPE_ON_SITE = 1;

    private LinearLayout nameLayout;
    private TextView nameContent;
    private LinearLayout phoneLayout;
    private TextView phoneContent;
    private LinearLayout regionLayout;
    private TextView addressContent;
    private EditText addressDetailEdit;
    private TextView hintText;

    /**
     * submit reads name, phone and the region parts from these fields, but re-reads the detail
     * address from the edit box.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String street;
    private String address;
    private ArrayList<InputContentActivity.InputRule> phoneRules;
    private int regionType = REGION_TYPE_ADDRESS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_contact_detail);
        initPhoneRules();
        initViews();
        // Styling comes last because it uses the view fields that initViews assigns.
        onSkinChanged();
    }

    private void initPhoneRules() {
        phoneRules = new ArrayList<>();
        // This list goes to the phone editor as its rule list. Its one rule requires exactly 11
        // digits: 11 digits match, while 10 digits or any non-digit character do not.
        phoneRules.add(new InputContentActivity.InputRule("^[0-9]{11}$",
                getString(R.string.plz_input_11_number_telephone_number)));
        regionType = getIntent().getIntExtra("INTENT_KEY_REGION_TYPE", REGION_TYPE_ADDRESS);
    }

    private void initViews() {
        setToolbarTitle2(getIntent().getStringExtra("modify_key_title"));
        setToolbarEndDefault(this::onSubmitClick);

        nameLayout = findViewById(R.id.ll_name);
        phoneLayout = findViewById(R.id.ll_phone);
        regionLayout = findViewById(R.id.ll_region);
        nameContent = findViewById(R.id.tv_name_content);
        phoneContent = findViewById(R.id.tv_phone_content);
        addressContent = findViewById(R.id.tv_address_content);
        addressDetailEdit = findViewById(R.id.et_address);
        hintText = findViewById(R.id.tv_hint);

        // Request codes: 10015 is for the name and 10016 for the phone, and both are answered by
        // InputContentActivity with the text under modify_key_content. 10017 is for the region.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), InputContentActivity.class);
                intent.putExtra("modify_key_title",
                        v.getContext().getString(R.string.name_without_space));
                intent.putExtra("modify_key_content", name);
                intent.putExtra("modify_key_hint",
                        v.getContext().getString(R.string.input_name_plz));
                RepairContactDetailActivity.this.startActivityForResult(intent, 10015);
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), InputContentActivity.class);
                intent.putExtra("modify_key_title",
                        v.getContext().getString(R.string.telephone_number));
                intent.putExtra("modify_key_content", phone);
                intent.putExtra("modify_key_hint",
                        v.getContext().getString(R.string.plz_input_phone_number));
                // The editor's length limit is 20 characters; the 11-digit check comes separately
                // from phoneRules.
                intent.putExtra("modify_key_content_length", 20);
                intent.putExtra("modify_key_rule_list", phoneRules);
                RepairContactDetailActivity.this.startActivityForResult(intent, 10016);
            }
        });
        // Both pickers use request code 10017, and onActivityResult reads the same address extras
        // from either of them. Only the on-site type also changes the detail address hint.
        if (regionType == REGION_TYPE_ON_SITE) {
            regionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SupportRepairOnSiteAddressRegionActivity.class);
                    RepairContactDetailActivity.this.startActivityForResult(intent, 10017);
                }
            });
            addressDetailEdit.setHint(R.string.plz_input_address_detail_and_support_hint);
        } else {
            regionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), InputAddressRegionActivity.class);
                    RepairContactDetailActivity.this.startActivityForResult(intent, 10017);
                }
            });
        }

        // Prefill comes from the intent. Name and phone use different key styles, and submit
        // writes the result back under these same keys.
        name = getIntent().getStringExtra("INTENT_KEY_NAME");
        refreshName();
        phone = getIntent().getStringExtra("phone");
        refreshPhone();
        province = getIntent().getStringExtra("modify_key_address_province");
        city = getIntent().getStringExtra("modify_key_address_city");
        county = getIntent().getStringExtra("modify_key_address_county");
        street = getIntent().getStringExtra("modify_key_address_street");
        address = getIntent().getStringExtra("modify_key_address_address");
        // refreshAddress runs only once all five parts are loaded, because it builds the region
        // line from four of them and fills the edit box with the fifth.
        refreshAddress();

        hintText.setText(R.string.plz_input_correct_phone_number_and_address);
    }

    private void onSubmitClick(View view) {
        submit();
    }

    private void submit() {
        // The checks run in order and stop at the first failure with a message: name, then phone,
        // then region, then detail address.
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showMessage(this, getString(R.string.input_name_plz));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            DialogUtil.showMessage(this, getString(R.string.input_telephone_plz));
            return;
        }

        // The region fails only when province, city and county are all empty, so any one of them
        // is enough and a province alone passes. Street is never checked.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(county)) {
            DialogUtil.showMessage(this, getString(R.string.plz_select_region_info));
            return;
        }

        // The detail address is read from the edit box and trimmed each time, so input that is
        // only whitespace counts as empty.
        address = addressDetailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            DialogUtil.showMessage(this, getString(R.string.plz_input_address_detail));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_NAME", name);
        intent.putExtra("phone", phone);
        intent.putExtra("modify_key_address_province", province);
        intent.putExtra("modify_key_address_city", city);
        intent.putExtra("modify_key_address_county", county);
        intent.putExtra("modify_key_address_street", street);
        intent.putExtra("modify_key_address_address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Joins the region parts in the order province, city, county, street and treats null as empty;
     * for example, province A, city null and county C give "AC". An empty join shows a placeholder
     * that depends on the region type.
     */
    private void refreshAddress() {
        String fullRegion = (province == null ? "" : province) +
                (city == null ? "" : city) +
                (county == null ? "" : county) +
                (street == null ? "" : street);
        if (TextUtils.isEmpty(fullRegion)) {
            if (regionType == REGION_TYPE_ON_SITE) {
                addressContent.setText(R.string.repair_on_site_support_some_city_area);
            } else {
                addressContent.setText(R.string.plz_select_region_info);
            }
        } else {
            addressContent.setText(fullRegion);
        }
        // The edit box is overwritten with the address field and the cursor is moved to its end,
        // so any unsaved typing must be copied into address first.
        addressDetailEdit.setText(address);
        addressDetailEdit.setSelection(addressDetailEdit.length());
    }

    /**
     * Shows the name, or a generic input prompt when it is null or empty; refreshPhone does the
     * same for the phone.
     */
    private void refreshName() {
        if (TextUtils.isEmpty(name)) {
            nameContent.setText(R.string.plz_input);
        } else {
            nameContent.setText(name);
        }
    }

    private void refreshPhone() {
        if (TextUtils.isEmpty(phone)) {
            phoneContent.setText(R.string.plz_input);
        } else {
            phoneContent.setText(phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; data is read only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10015:
                    name = data.getStringExtra("modify_key_content");
                    refreshName();
                    break;
                case 10016:
                    phone = data.getStringExtra("modify_key_content");
                    refreshPhone();
                    break;
                // Every other request code, including 10017 from either region picker, is treated
                // as a region result; the detail address typed so far is kept.
                default:
                    province = data.getStringExtra("modify_key_address_province");
                    city = data.getStringExtra("modify_key_address_city");
                    county = data.getStringExtra("modify_key_address_county");
                    street = data.getStringExtra("modify_key_address_street");
                    // This copy is needed because refreshAddress rewrites the edit box from this
                    // field. It is not trimmed here; trimming happens in submit.
                    address = addressDetailEdit.getText().toString();
                    refreshAddress();
                    break;
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setSolidTintBackground(nameLayout, "color_cell_1");
        ViewStyles.setSolidTintBackground(phoneLayout, "color_cell_1");
        ViewStyles.setSolidTintBackground(regionLayout, "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");
        ViewStyles.setTextColorAndSize(findViewById(R.id.tv_name_title), "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(findViewById(R.id.tv_phone_title), "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(findViewById(R.id.tv_address_title), "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(nameContent, "text_size_cell_5", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(phoneContent, "text_size_cell_5", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(addressContent, "text_size_cell_5", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(hintText, "text_size_cell_5", "text_color_cell_2");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_name_arrow), "ic_right_arrow");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_phone_arrow), "ic_right_arrow");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_address_arrow), "ic_right_arrow");
        ViewStyles.setTextAppearance(addressDetailEdit, "text_size_input_1",
                "text_color_input_2", "text_color_input_1",
                "color_input_1", "radius_input_1",
                "color_line_4");
        ViewStyles.setSimpleBackground(findViewById(R.id.fl_address_detail), "color_bg_1");
    }
}
