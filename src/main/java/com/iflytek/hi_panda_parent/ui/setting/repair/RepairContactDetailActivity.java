/*
 * Edits one repair contact (name, phone, region and street) and returns it to the caller. The
 * launching intent supplies the toolbar title, the starting values and the region type. Name and
 * phone are edited in InputContentActivity, the region in SelectDoorRegionActivity or
 * SelectRegionActivity depending on the region type, and the street directly in an edit box.
 * onActivityResult stores each result in the fields and refreshes the matching text. The toolbar
 * confirm button runs submit, which checks the fields and returns them with RESULT_OK under the
 * same extra keys they arrived with.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.errors.AppConstants;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.InputContentActivity;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Locale;

public class RepairContactDetailActivity extends BaseActivity {

    private LinearLayout nameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout regionLayout;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private EditText addressEdit;

    private TextView hintText;

    /**
     * Last values from the intent or the input screens. They are null until set and shown as a
     * prompt while empty.
     */
    String name;
    String phone;
    /**
     * Region parts taken from the picker result. Any of them may be null, and updateAddressText
     * joins them without separators.
     */
    private String province;
    private String city;
    private String county;
    /**
     * The street lives both here and in addressEdit. submit and region results copy it back from
     * the edit box.
     */
    private String street;

    /**
     * Passed to InputContentActivity for the phone field only.
     */
    ArrayList<InputContentActivity.InputRule> inputRules;

    private void initRules() {
        inputRules = new ArrayList<>();

        // The format builds the pattern .{2,}, paired with the message that the phone cannot be
        // shorter than 2 characters.
        inputRules.add(new InputContentActivity.InputRule(String.format(Locale.getDefault(), ".{%1$d,}", 2),
                getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.telephone), 2)));
        // Builds .{0,20} for the 20-character upper bound.
        inputRules.add(new InputContentActivity.InputRule(String.format(Locale.getDefault(), ".{0,%1$d}", 20),
                getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.telephone), 20)));
        // Allows an optional leading plus followed by one or more digits, anchored at both ends:
        // +8612 matches, while 12-34 or a lone + does not.
        inputRules.add(new InputContentActivity.InputRule("^(\\+)?[0-9]+$",
                getString(R.string.error_something_can_only_contain_something,
                        getString(R.string.telephone), getString(R.string.plus_and_number))));

        // Set here, not in initView, because initView branches on it when it picks the region
        // picker. An absent extra gives REGION_TYPE_NORMAL.
        regionType = getIntent().getIntExtra("INTENT_KEY_REGION_TYPE", REGION_TYPE_NORMAL);
    }

    /**
     * Checks name, phone, region and street in that order. It stops at the first failure with a
     * toast and leaves the screen open.
     */
    final void submit() {

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(R.string.input_name_plz));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, getString(R.string.input_telephone_plz));
            return;
        }
        // Fails only when all three region parts are empty, so a province alone passes.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(county)) {
            ToastUtil.show(this, getString(R.string.plz_select_region_info));
            return;
        }
        // Read from the edit box at submit time and trimmed, so input made only of spaces counts
        // as empty.
        street = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            ToastUtil.show(this, getString(R.string.plz_input_address_detail));
            return;
        }

        Intent data = new Intent();
        data.putExtra("INTENT_KEY_NAME", name);
        data.putExtra("phone", phone);
        data.putExtra("modify_key_address_province", province);
        data.putExtra("modify_key_address_city", city);
        data.putExtra("modify_key_address_county", county);
        data.putExtra("modify_key_address_street", street);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Treats nulls as empty strings: province A, a null city and county C give AC. When all three
     * are empty, the placeholder text depends on the region type.
     */
    private void updateAddressText() {
        String text = ((province == null ? "" : province))
                + ((city == null ? "" : city))
                + ((county == null ? "" : county));
        if (TextUtils.isEmpty(text)) {
            int cannotUseText = regionType == REGION_TYPE_ON_SITE ?
                    R.string.repair_on_site_support_some_city_area : R.string.plz_select_region_info;
            addressText.setText(cannotUseText);
        } else {
            addressText.setText(text);
        }

        // Also rewrites the edit box from street and moves the cursor to the end, so street must
        // already hold the box's current text when this runs.
        addressEdit.setText(street);
        addressEdit.setSelection(addressEdit.length());
    }

    private void updateNameText() {
        if (TextUtils.isEmpty(name)) {
            nameText.setText(R.string.plz_input);
        } else {
            nameText.setText(name);
        }
    }

    private void updatePhoneText() {
        if (TextUtils.isEmpty(phone)) {
            phoneText.setText(R.string.plz_input);
        } else {
            phoneText.setText(phone);
        }
    }

    /**
     * Region types read from the launching intent. ON_SITE switches the picker, the street hint
     * and the empty-region placeholder.
     */
    public static final int REGION_TYPE_NORMAL = 0;
    public static final int REGION_TYPE_ON_SITE = 1;

    /**
     * Source-retained annotation so lint checks that only these two constants are assigned to
     * regionType.
     */
    @IntDef({
            REGION_TYPE_NORMAL,
            REGION_TYPE_ON_SITE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegionType {
    }

    @RegionType
    private int regionType = REGION_TYPE_NORMAL;

    private void initView() {
        String title = getIntent().getStringExtra("modify_key_title");
        setToolbarTitle2(title);
        // The confirm button is the only path to submit.
        setToolbarConfirmButton(v -> submit());

        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        regionLayout = (LinearLayout) findViewById(R.id.ll_region);
        nameText = (TextView) findViewById(R.id.tv_name_content);
        phoneText = (TextView) findViewById(R.id.tv_phone_content);
        addressText = (TextView) findViewById(R.id.tv_address_content);
        addressEdit = (EditText) findViewById(R.id.et_address);
        hintText = (TextView) findViewById(R.id.tv_hint);

        nameLayout.setOnClickListener((v) -> {
            Intent intent = new Intent(this, InputContentActivity.class);
            intent.putExtra("modify_key_title", getString(R.string.input_name));
            intent.putExtra("modify_key_content", name);
            // Request code 10015 marks a name result in onActivityResult.
            startActivityForResult(intent, 10015);
        });

        phoneLayout.setOnClickListener((v) -> {
            Intent intent = new Intent(this, InputContentActivity.class);
            intent.putExtra("modify_key_title", getString(R.string.input_phone));
            intent.putExtra("modify_key_content", phone);
            intent.putExtra(AppConstants.INTENT_KEY_INPUT_RULES, inputRules);
            // 10016 marks a phone result, and only this request carries the input rules.
            startActivityForResult(intent, 10016);
        });

        // Both branches use REQUEST_SELECT_REGION and pass the current parts so the picker can
        // start from them. Result handling does not depend on which picker ran.
        if (regionType == REGION_TYPE_ON_SITE) {
            regionLayout.setOnClickListener((l) -> {
                Intent intent = new Intent(this, SelectDoorRegionActivity.class);
                intent.putExtra("modify_key_address_province", province);
                intent.putExtra("modify_key_address_city", city);
                intent.putExtra("modify_key_address_county", county);
                startActivityForResult(intent, AppConstants.REQUEST_SELECT_REGION);
            });
            addressEdit.setHint(R.string.plz_input_address_detail_and_support_hint);
        } else {
            regionLayout.setOnClickListener((l) -> {
                Intent intent = new Intent(this, SelectRegionActivity.class);
                intent.putExtra("modify_key_address_province", province);
                intent.putExtra("modify_key_address_city", city);
                intent.putExtra("modify_key_address_county", county);
                startActivityForResult(intent, AppConstants.REQUEST_SELECT_REGION);
            });
        }


        // Each update call shows the plz_input prompt when the loaded value is empty.
        name = getIntent().getStringExtra("INTENT_KEY_NAME");
        updateNameText();
        phone = getIntent().getStringExtra("phone");
        updatePhoneText();
        province = getIntent().getStringExtra("modify_key_address_province");
        city = getIntent().getStringExtra("modify_key_address_city");
        county = getIntent().getStringExtra("modify_key_address_county");
        street = getIntent().getStringExtra("modify_key_address_street");
        updateAddressText();

        // The hint is chosen by comparing the passed title with three string resources. A caller
        // must pass exactly one of those texts to get a hint, and any other title clears it.
        if (getString(R.string.repair_sender).equals(title)) {
            hintText.setText(R.string.postman_will_get_device_in_this_address);
        } else if (getString(R.string.contact).equals(title)) {
            hintText.setText(R.string.postman_will_repair_device_in_this_address);
        } else if (getString(R.string.repair_receiver).equals(title)) {
            hintText.setText(R.string.postman_will_return_device_to_this_address);
        } else {
            hintText.setText(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result changes nothing, so the earlier values stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10015:
                    name = data.getStringExtra("modify_key_content");
                    updateNameText();
                    break;
                case 10016:
                    phone = data.getStringExtra("modify_key_content");
                    updatePhoneText();
                    break;
                // Any other request code is treated as a region result. The street typed in the
                // edit box before opening the picker is kept.
                default:
                    province = data.getStringExtra("modify_key_address_province");
                    city = data.getStringExtra("modify_key_address_city");
                    county = data.getStringExtra("modify_key_address_county");
                    street = addressEdit.getText().toString();
                    updateAddressText();

                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_contact_detail);

        // Order matters: initRules sets regionType before initView reads it, and refreshStyle
        // needs the views that initView finds.
        initRules();
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        // Styles come from skin keys, applied to the fields assigned in initView and to views
        // found by id here.
        super.refreshStyle();

        SkinUtils.setBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        SkinUtils.setCellBackgroundColor(nameLayout, "color_cell_1");
        SkinUtils.setCellBackgroundColor(phoneLayout, "color_cell_1");
        SkinUtils.setCellBackgroundColor(regionLayout, "color_cell_1");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_0), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_2), "color_line_1");

        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_name_title), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_phone_title), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_address_title), "text_size_cell_3", "text_color_cell_1");

        SkinUtils.setTextStyle(nameText, "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setTextStyle(phoneText, "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setTextStyle(addressText, "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setTextStyle(hintText, "text_size_cell_5", "text_color_cell_2");

        SkinUtils.setImage(this, (ImageView)findViewById(R.id.iv_name_arrow), "ic_right_arrow");
        SkinUtils.setImage(this, (ImageView)findViewById(R.id.iv_phone_arrow), "ic_right_arrow");
        SkinUtils.setImage(this, (ImageView)findViewById(R.id.iv_address_arrow), "ic_right_arrow");

        SkinUtils.setEditTextStyle(addressEdit, "text_size_input_1", "text_color_input_2", "text_color_input_1", "color_input_1",
                "radius_input_1", "color_line_4");

        SkinUtils.setBackgroundColor(findViewById(R.id.fl_address_detail), "color_bg_1");
    }
}
