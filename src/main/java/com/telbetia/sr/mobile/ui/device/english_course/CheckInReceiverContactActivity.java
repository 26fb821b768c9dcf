/*
 * Edits and saves the delivery contact used to receive a check-in reward. The form starts from a
 * ReceiverInfo passed under "parcelable" and is then refreshed from the contact fetched through
 * the device state controller. Name and phone are edited in InputContentActivity and the region in
 * InputAddressRegionActivity, each returning through onActivityResult by request code; the detail
 * address is typed inline. Confirm is enabled only while all four fields are non-empty. Saving
 * copies the form into a ReceiverInfo, sends addUserMessage and, on success, returns the saved
 * contact with RESULT_OK.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.ReceiverInfo;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputAddressRegionActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;

public class CheckInReceiverContactActivity extends BaseActivity {

    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private EditText detailAddressEdit;
    private TextView confirmView;
    /**
     * Contact being edited. It starts as the intent extra, may be replaced or cleared by
     * loadContactInfo, and is filled from the form on save and returned to the caller.
     */
    private ReceiverInfo contactInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_receiver_contact);
        contactInfo = getIntent().getParcelableExtra("parcelable");
        // initViews fills the form from the intent contact before the server load, so prior data
        // shows at once; the later load may overwrite it.
        initViews();
        onSkinChanged();
        loadContactInfo();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.receiver_address);
        LinearLayout nameLayout = findViewById(R.id.ll_name);
        LinearLayout phoneLayout = findViewById(R.id.ll_phone);
        LinearLayout regionLayout = findViewById(R.id.ll_region);
        nameView = findViewById(R.id.tv_name_content);
        phoneView = findViewById(R.id.tv_phone_content);
        addressView = findViewById(R.id.tv_address_content);
        detailAddressEdit = findViewById(R.id.et_address);
        confirmView = findViewById(R.id.tv_confirm);

        nameLayout.setOnClickListener(this::onNameClick);
        phoneLayout.setOnClickListener(this::onPhoneClick);
        regionLayout.setOnClickListener(this::onRegionClick);
        // Only afterTextChanged acts: each edit of the detail address re-checks whether confirm
        // can be enabled.
        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
        confirmView.setOnClickListener(this::onSaveClick);
        //refresh form's info
        refreshForm();
    }

    //edit name's click events
    private void onNameClick(View v) {
        Intent intent = new Intent(v.getContext(), InputContentActivity.class);
        // Passes the current name so the editor opens pre-filled; request code 10015 routes the
        // reply back to the name field.
        String content = TextUtils.isEmpty(nameView.getText().toString()) ? "" : nameView.getText().toString();
        intent.putExtra("modify_key_title", v.getContext().getString(R.string.cargo_receiver))
                .putExtra("modify_key_content", content)
                .putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input_receiver_name));
        startActivityForResult(intent, 10015);
    }

    //edit phone's click events
    private void onPhoneClick(View v) {
        ArrayList<InputContentActivity.InputRule> rules = new ArrayList<>();
        // The phone must pass three rules: at least 2 characters, at most 16, and digits with an
        // optional leading plus. The format calls build ".{2,}" and ".{0,16}". For example, "+12"
        // passes all three, "1" fails the first and "12a" fails the last. The 16 passed as the
        // content length below matches the upper bound.
        rules.add(new InputContentActivity.InputRule(
                String.format(Locale.getDefault(), ".{%1$d,}", 2),
                getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.telephone), 2)));

        rules.add(new InputContentActivity.InputRule(
                String.format(Locale.getDefault(), ".{0,%1$d}", 16),
                getString(R.string.error_something_cannot_more_than_some_words,
                        getString(R.string.telephone), 16)));

        rules.add(new InputContentActivity.InputRule(
                "^(\\+)?[0-9]+$",
                getString(R.string.error_something_can_only_contain_something,
                        getString(R.string.telephone), getString(R.string.plus_and_number))));

        String content = TextUtils.isEmpty(phoneView.getText().toString()) ? "" : phoneView.getText().toString();
        Intent intent = new Intent(v.getContext(), InputContentActivity.class);
        intent.putExtra("modify_key_title", v.getContext().getString(R.string.telephone_number))
                .putExtra("modify_key_content", content)
                .putExtra("modify_key_hint", v.getContext().getString(R.string.input_telephone_plz))
                .putExtra("modify_key_content_length", 16)
                .putExtra("modify_key_rule_list", rules);
        startActivityForResult(intent, 10016);
    }

    //edit region's click events
    private void onRegionClick(View v) {
        Intent intent = new Intent(v.getContext(), InputAddressRegionActivity.class);
        // No current region is passed, so the picker opens without a preset value; its result
        // comes back with request code 10017.
        startActivityForResult(intent, 10017);
    }

    //save function
    private void onSaveClick(View v) {
        // Creates a ReceiverInfo only when none was passed or loaded; otherwise the existing
        // object is overwritten field by field with the current view text.
        if (contactInfo == null) {
            contactInfo = new ReceiverInfo();
        }
        contactInfo.setName(nameView.getText().toString());
        contactInfo.setPhone(phoneView.getText().toString());
        contactInfo.setRegion(addressView.getText().toString());
        contactInfo.setAddress(detailAddressEdit.getText().toString());
        submitContact();
    }

    //refresh form
    private void refreshForm() {
        // Only non-empty values are written, so a null contact or an empty field leaves whatever
        // text the view already holds. The confirm state is re-evaluated either way.
        if (contactInfo != null) {
            if (!TextUtils.isEmpty(contactInfo.getName())) {
                nameView.setText(contactInfo.getName());
            }
            if (!TextUtils.isEmpty(contactInfo.getPhone())) {
                phoneView.setText(contactInfo.getPhone());
            }
            if (!TextUtils.isEmpty(contactInfo.getRegion())) {
                addressView.setText(contactInfo.getRegion());
            }
            if (!TextUtils.isEmpty(contactInfo.getAddress())) {
                detailAddressEdit.setText(contactInfo.getAddress());
                // Moves the cursor to the end of the pre-filled text.
                detailAddressEdit.setSelection(contactInfo.getAddress().length());
            }
        }
        updateConfirmState();
    }

    //Enable the confirm button only when all fields are filled in
    private void updateConfirmState() {
        // For example, a name, phone and region with an empty detail address keeps the button
        // disabled.
        boolean enable = !TextUtils.isEmpty(nameView.getText().toString())
                && !TextUtils.isEmpty(phoneView.getText().toString())
                && !TextUtils.isEmpty(addressView.getText())
                && !TextUtils.isEmpty(detailAddressEdit.getText().toString());
        if (enable) {
            ViewStyles.textBuilder(confirmView)
                    .setTextColorByName("text_color_7")
                    .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5);
            confirmView.setEnabled(true);
            confirmView.setClickable(true);
        } else {
            ViewStyles.textBuilder(confirmView)
                    .setTextColorByName("text_color_7")
                    .setRoundedFillColor("color_20", R.dimen.size_22_dot_5);
            confirmView.setEnabled(false);
            confirmView.setClickable(false);
        }
    }

    /**
     * Get the contact information of the prize receipt
     */
    private void loadContactInfo() {
        final GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        // Unlike the other requests in these screens, this one is registered with addCallback
        // rather than bindToActivity.
        growthRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (growthRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of zero is success, and the fetched contact replaces the
                    // current one. On failure it is set to null, but refreshForm skips a null
                    // contact, so the fields keep the intent data and a later save creates a new
                    // ReceiverInfo.
                    if (growthRequest.retryCount == 0) {
                        contactInfo = (ReceiverInfo) growthRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    } else {
                        contactInfo = null;
                    }
                    refreshForm();
                }
            }
        });
        AppManager.getInstance().getDeviceStateController()
                .getUserMessage(growthRequest);
    }

    /**
     * Save the prize receipt contact information
     */
    private void submitContact() {
        final GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (growthRequest.isFinished()) {
                    hideLoading();
                    // On success the saved contact goes back under "parcelable", the key
                    // CheckInReceiveRewardsActivity reads. A nonzero retryCount shows the hint
                    // dialog and keeps the form open.
                    if (growthRequest.retryCount == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("parcelable", contactInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(CheckInReceiverContactActivity.this, growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController()
                .addUserMessage(growthRequest, contactInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, and each case writes only non-empty replies, so an empty
        // reply keeps the old value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10015:
                    String newName = data.getStringExtra("modify_key_content");
                    if (!TextUtils.isEmpty(newName)) {
                        nameView.setText(newName);
                    }
                    break;
                case 10016:
                    String newPhone = data.getStringExtra("modify_key_content");
                    if (!TextUtils.isEmpty(newPhone)) {
                        phoneView.setText(newPhone);
                    }
                    break;
                case 10017:
                    String province = data.getStringExtra("modify_key_address_province");
                    String city = data.getStringExtra("modify_key_address_city");
                    String county = data.getStringExtra("modify_key_address_county");
                    String detailAddress = data.getStringExtra("modify_key_address_street");
                    // The region is the joined province, city and county, with missing parts as
                    // empty strings. For example, province "P", no city and county "C" give "PC";
                    // if all three are missing, the region view is left as it is.
                    String address = (province == null ? "" : province)
                            + (city == null ? "" : city)
                            + (county == null ? "" : county);
                    if (!TextUtils.isEmpty(address)) {
                        addressView.setText(address);
                    }
                    if (!TextUtils.isEmpty(detailAddress)) {
                        // A street from the picker replaces the typed detail address, and the
                        // cursor is placed after it.
                        detailAddressEdit.setText(detailAddress);
                        detailAddressEdit.setSelection(detailAddress.length());
                    }
                    break;
                default:
                    break;
            }
            // Re-checked after any accepted result, since name, phone or region may have just
            // become non-empty.
            updateConfirmState();
        }
    }

    @Override
    protected void onSkinChanged() {
        // Restyles each labelled view from the current skin and finally re-applies the confirm
        // state, because the button's fill depends on whether the form is complete.
        super.onSkinChanged();
        //left title text
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_name_title)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_phone_title)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_address_title)).setTextColorByName("text_color_3");
        //value data
        ViewStyles.textBuilder(nameView).setTextColorByName("text_color_10").setHintColor("text_color_5");
        ViewStyles.textBuilder(phoneView).setTextColorByName("text_color_10").setHintColor("text_color_5");
        ViewStyles.textBuilder(addressView).setTextColorByName("text_color_10").setHintColor("text_color_5");
        ViewStyles.textBuilder(detailAddressEdit).setTextColorByName("text_color_10").setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);
        //arrow
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_address_arrow))
                .loadImage("ic_right_arrow");
        //Update submit button
        updateConfirmState();
    }
}
