/*
 * Shows the final mail-in repair reminder and submits the repair order gathered on earlier
 * screens. All order data arrives as intent extras. initViews reads them once and hands them, with
 * the activity, to a RepairSubmitListener on the confirm button. handleConfirmClick is the public
 * way into onConfirmClick, which calls submitRepairRequest to send every value, in the same order,
 * through the user controller. On code 0 the result screen opens; otherwise the error text from
 * the response is shown, and cancel acts as back.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 申请维修 - 提交确认
 */
public class RepairRequestConfirmActivity extends BaseActivity {
    /**
     * Package-private views, set in initViews and styled in onSkinChanged, so initViews must run
     * first.
     */
    TextView hintText;
    TextView confirmButton;
    TextView cancelButton;

    private void initViews() {
        setToolbarTitleRes(R.string.mail_repair_remind);
        hintText = findViewById(R.id.tv_hint);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);

        // The spans use fixed character offsets into the string resource. The text must be at
        // least 416 characters long, or setSpan throws IndexOutOfBoundsException. Any wording
        // change moves which characters are bold.
        SpannableString string = new SpannableString(getString(R.string.mail_repair_remind_detail));
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), 73, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), 303, 307, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), 412, 416, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(string);

        // Extras are read once here. inWarrantyPeriod defaults to false and businessType to 1 when
        // absent. Missing strings and repairDevice stay null and are passed on unchanged.
        Intent intent = getIntent();
        String senderName = intent.getStringExtra("senderName");
        String senderPhone = intent.getStringExtra("senderPhone");
        String senderProvince = intent.getStringExtra("senderProvince");
        String senderCity = intent.getStringExtra("senderCity");
        String senderCounty = intent.getStringExtra("senderCounty");
        String senderStreet = intent.getStringExtra("senderStreet");
        String receiverName = intent.getStringExtra("receiverName");
        String receiverPhone = intent.getStringExtra("receiverPhone");
        String receiverProvince = intent.getStringExtra("receiverProvince");
        String receiverCity = intent.getStringExtra("receiverCity");
        String receiverCounty = intent.getStringExtra("receiverCounty");
        String receiverStreet = intent.getStringExtra("receiverStreet");
        Device repairDevice = intent.getParcelableExtra("repairDevice");
        String deviceColor = intent.getStringExtra("deviceColor");
        boolean inWarrantyPeriod = intent.getBooleanExtra("inWarrantyPeriod", false);
        int businessType = intent.getIntExtra("businessType", 1);
        String problemTypeBigRange = intent.getStringExtra("problemTypeBigRange");
        String problemTypeSmallRange = intent.getStringExtra("problemTypeSmallRange");
        String problemDescription = intent.getStringExtra("problemDescription");
        String selectedChannel = intent.getStringExtra("selectedChannel");
        String purchaseOrderId = intent.getStringExtra("purchaseOrderId");
        String pickUpTime = intent.getStringExtra("pickUpTime");

        // The listener receives every value up front, so nothing is read from the intent again at
        // click time.
        confirmButton.setOnClickListener(new RepairSubmitListener(this, senderName, senderPhone, senderProvince, senderCity, senderCounty,
                senderStreet, receiverName, receiverPhone, receiverProvince, receiverCity, receiverCounty, receiverStreet, repairDevice,
                deviceColor, inWarrantyPeriod, businessType, problemTypeBigRange, problemTypeSmallRange,
                problemDescription, selectedChannel, purchaseOrderId, pickUpTime));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * The view argument is accepted but not forwarded; only the order values reach
     * submitRepairRequest.
     */
    private void onConfirmClick(String senderName, String senderPhone, String senderProvince, String senderCity,
                                String senderCounty, String senderStreet, String receiverName, String receiverPhone,
                                String receiverProvince, String receiverCity, String receiverCounty, String receiverStreet,
                                Device repairDevice, String deviceColor, boolean inWarrantyPeriod, int businessType,
                                String problemTypeBigRange, String problemTypeSmallRange, String problemDescription,
                                String selectedChannel, String purchaseOrderId, String pickUpTime, View v) {
        submitRepairRequest(senderName, senderPhone, senderProvince, senderCity, senderCounty, senderStreet,
                receiverName, receiverPhone, receiverProvince, receiverCity, receiverCounty, receiverStreet,
                repairDevice, deviceColor, inWarrantyPeriod, businessType,
                problemTypeBigRange, problemTypeSmallRange, problemDescription,
                selectedChannel, purchaseOrderId, pickUpTime);
    }

    private void onCancelClick(View v) {
        // Cancel behaves like the back button and leaves without sending anything.
        onBackPressed();
    }

    private void submitRepairRequest(String senderName, String senderPhone, String senderProvince, String senderCity,
                                     String senderCounty, String senderStreet, String receiverName, String receiverPhone,
                                     String receiverProvince, String receiverCity, String receiverCounty, String receiverStreet,
                                     Device repairDevice, String deviceColor, boolean inWarrantyPeriod, int businessType,
                                     String problemTypeBigRange, String problemTypeSmallRange, String problemDescription,
                                     String selectedChannel, String purchaseOrderId, String pickUpTime) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // Bound before the request is sent at the end of this method, so the task sees the Getting
        // state and shows the loader, then hides it once the request finishes.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) { //请求中
                    showLoading();
                } else if (apiRequest.isFinished()) { //已完成
                    hideLoading();
                    // retryCount is read as the result code. Code 0 opens
                    // RepairRequestResultActivity and leaves this screen on the stack.
                    if (apiRequest.retryCount == 0) {
                        Intent intent = new Intent(RepairRequestConfirmActivity.this, RepairRequestResultActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other code reads the message under RESP_MAP_KEY_STRING and shows it
                        // with the code; a missing entry passes null.
                        String errorMsg = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        DialogUtil.showTextDialog(RepairRequestConfirmActivity.this, apiRequest.retryCount, errorMsg);
                    }
                }
            }
        });
        // Arguments must follow requestFixOrderWithAddress's parameter order. Most neighbors are
        // Strings, so swapping two of them would still compile and send wrong fields.
        AppManager.getInstance().getUserController().requestFixOrderWithAddress(apiRequest, senderName, senderPhone, senderProvince, senderCity,
                senderCounty, senderStreet, receiverName, receiverPhone,
                receiverProvince, receiverCity, receiverCounty, receiverStreet,
                repairDevice, deviceColor, inWarrantyPeriod, businessType,
                problemTypeBigRange, problemTypeSmallRange, problemDescription,
                selectedChannel, purchaseOrderId, pickUpTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_request_confirm);
        initViews();
        // Runs after initViews so every view it styles is already found.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(hintText)
                .setTextColorByName("text_color_3");
        // Cancel gets a white background with a size_1 border in color_19 on all four sides;
        // confirm gets white text on the color_6 to color_7 gradient.
        ViewStyles.textBuilder(cancelButton)
                .setTextColorByName("text_color_10")
                .setBorderBackground(Color.WHITE, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                .apply();
        ViewStyles.textBuilder(confirmButton)
                .setTextColor(Color.WHITE)
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
    }

    // Entry point used by the confirm button's click listener
    public static void handleConfirmClick(RepairRequestConfirmActivity activity, String senderName, String senderPhone,
                                          String senderProvince, String senderCity, String senderCounty, String senderStreet,
                                          String receiverName, String receiverPhone, String receiverProvince, String receiverCity,
                                          String receiverCounty, String receiverStreet, Device repairDevice, String deviceColor,
                                          boolean inWarrantyPeriod, int businessType, String problemTypeBigRange,
                                          String problemTypeSmallRange, String problemDescription, String selectedChannel,
                                          String purchaseOrderId, String pickUpTime, View v) {
        // Static forwarder that lets code outside the activity reach the private onConfirmClick
        // for a given instance. The activity argument must be non-null.
        activity.onConfirmClick(senderName, senderPhone, senderProvince, senderCity, senderCounty, senderStreet,
                receiverName, receiverPhone, receiverProvince, receiverCity, receiverCounty, receiverStreet,
                repairDevice, deviceColor, inWarrantyPeriod, businessType,
                problemTypeBigRange, problemTypeSmallRange, problemDescription,
                selectedChannel, purchaseOrderId, pickUpTime, v);
    }
}
