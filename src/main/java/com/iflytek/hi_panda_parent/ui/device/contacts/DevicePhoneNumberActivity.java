/*
 * Shows and edits the current device's phone number, and can ask the device controller to get the
 * number automatically. Confirm validates the typed number and sends it with setDevicePhoneNumber,
 * closing on success or at once when the number is unchanged. The auto path first queries device
 * messages of type "1603", then calls requestDevicePhoneNumber. While a request runs,
 * showGettingState locks the screen until one of two local broadcasts reaches the receiver
 * registered in onCreate and removed in onDestroy. Error code 5207 from either step opens a
 * confirmation dialog whose Yes repeats the phone number request.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.IObserver;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

public class DevicePhoneNumberActivity extends BaseActivity {

    //////////////////////////       View       ////////////////////////////////

    private EditText etPhone;
    private TextView tvAuto;
    private LinearLayout autoLayout;

    ///////////////////////////     Get Phone Number       //////////////////////////////////

    boolean gettingPhone = false;

    //////////////////////////       Broadcast       ////////////////////////////////

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The reset broadcast ends the auto path with the stored number, and the overtime
            // broadcast ends it as a failure; any other action is ignored.
            if ("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET".equals(action)) {
                onAutoSucceeded();
            } else if ("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET_OVERTIME".equals(action)) {
                onAutoFailed();
            }
        }
    };

    //////////////////////////       Logic       ////////////////////////////////

    private void initView() {

        setToolbarTitleRes(R.string.device_phone_number);

        setToolbarEndButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
            }
        }, R.string.confirm);

        etPhone = findViewById(R.id.et_phone);

        // Prefills the stored number when there is one; otherwise the hint shows.
        String phoneNumber = AppContext.getInstance().getDeviceController().getCurrentDevice().getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhone.setText(phoneNumber);
        }
        etPhone.setHint(R.string.please_input_device_phone_number);

        autoLayout = findViewById(R.id.ll_auto);
        tvAuto = findViewById(R.id.tv_auto);

        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAutoNumber();
            }
        });
        // The auto row is shown only when the controller reports that the device supports getting
        // the number automatically.
        if (AppContext.getInstance().getDeviceController().isAutoGetPhoneNumberSupported()) {
            autoLayout.setVisibility(View.VISIBLE);
        } else {
            autoLayout.setVisibility(View.GONE);
        }
        // If the controller still reports a request in progress, the locked state is restored so
        // the user cannot edit or resubmit until a broadcast arrives.
        if (AppContext.getInstance().getDeviceController().isGettingPhoneNumber()) { // 正在获取号码
            showGettingState();
        }
    }

    private void startup() {
        fetchNumber();
    }

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET");
        filter.addAction("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET_OVERTIME");
        LocalBroadcastManager.getInstance(DevicePhoneNumberActivity.this).registerReceiver(receiver, filter);
    }

    /**
     * Sends the same message query as the auto path but with no observer, so its result is not
     * handled on this screen.
     */
    private void fetchNumber() {
        RequestTask requestTask = new RequestTask();
        sendNumberRequest(requestTask);
    }

    /**
     * First step of the auto path: success goes on to requestPhoneNumber, code 5207 asks the user
     * to confirm first, and any other code is shown as an error.
     */
    final void requestAutoNumber() {
        final RequestTask requestTask = new RequestTask();
        requestTask.observers.add(new IObserver() {
            @Override
            public void onRequestDone(int errorCode, Object message) {
                if (errorCode == 0) {
                    requestPhoneNumber();
                } else if (errorCode == 5207) {
                    confirmGetNumber();
                } else {
                    ToastUtil.showError(DevicePhoneNumberActivity.this, errorCode);
                }
            }
        });
        sendNumberRequest(requestTask);
    }

    /**
     * Success only means the request was accepted: the screen enters the getting state, and the
     * number arrives later through the broadcast receiver.
     */
    final void requestPhoneNumber() {
        final RequestTask requestTask = new RequestTask();
        requestTask.observers.add(new IObserver() {
            @Override
            public void onRequestDone(int errorCode, Object message) {
                if (errorCode == 0) {
                    showGettingState();
                } else if (errorCode == 5207) {
                    confirmGetNumber();
                } else {
                    ToastUtil.showError(DevicePhoneNumberActivity.this, errorCode);
                }
            }
        });
        AppContext.getInstance().getDeviceController().requestDevicePhoneNumber(requestTask);
    }

    /**
     * Needs 2 to 20 characters and a number accepted by PhoneNumberUtils.isGlobalPhoneNumber, e.g.
     * "1" fails on length and "+8613800000000" passes. Error 2009 is shown for a rejected format,
     * and an unchanged number closes the screen without a request.
     */
    final void submitPhone() {
        String phone = etPhone.getText().toString();
        if (phone.length() < 2) {
            ToastUtil.show(DevicePhoneNumberActivity.this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone),
                    2));
            return;
        }
        if (phone.length() > 20) {
            ToastUtil.show(DevicePhoneNumberActivity.this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone),
                    20));
            return;
        }

        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            ToastUtil.showError(DevicePhoneNumberActivity.this, 2009);
        } else {
            String oldPhone = AppContext.getInstance().getDeviceController().getCurrentDevice().getPhoneNumber();
            if (phone.equals(oldPhone)) {
                DevicePhoneNumberActivity.this.finish();
            } else {
                final RequestTask requestTask = new RequestTask();
                requestTask.observers.add(new IObserver() {
                    @Override
                    public void onRequestDone(int errorCode, Object message) {
                        if (errorCode == 0) {
                            DevicePhoneNumberActivity.this.finish();
                        } else {
                            ToastUtil.showError(DevicePhoneNumberActivity.this, errorCode);
                        }
                    }
                });
                AppContext.getInstance().getDeviceController().setDevicePhoneNumber(requestTask, phone);
            }
        }
    }

    /**
     * Undoes showGettingState and reloads the stored number, replacing the placeholder text, then
     * reports the failure.
     */
    final void onAutoFailed() {
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.setText(AppContext.getInstance().getDeviceController().getCurrentDevice().getPhoneNumber());
        autoLayout.setClickable(true);
        toolbarEndButton.setClickable(true);
        ToastUtil.show(DevicePhoneNumberActivity.this, getString(R.string.cannot_auto_get_device_phone_number));
    }

    /**
     * Same unlock and reload as onAutoFailed; the success message stays up for 3000 ms.
     */
    final void onAutoSucceeded() {
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.setText(AppContext.getInstance().getDeviceController().getCurrentDevice().getPhoneNumber());
        autoLayout.setClickable(true);
        toolbarEndButton.setClickable(true);
        ToastUtil.showWithDuration(DevicePhoneNumberActivity.this, getString(R.string.success_get_phone_number), 3000l);
    }

    /**
     * Locks the field and both buttons and puts placeholder text in the field. The confirm button
     * is disabled because that placeholder is not a number the user should submit; only the two
     * broadcast handlers unlock the screen.
     */
    final void showGettingState() {
        gettingPhone = true;
        etPhone.setFocusable(false); // 不可输入
        etPhone.setFocusableInTouchMode(false);
        etPhone.setText(R.string.getting_phone_number);
        autoLayout.setClickable(false); // 不可点击
        toolbarEndButton.setClickable(false);
    }

    /**
     * Yes repeats requestPhoneNumber, so it can lead to the same dialog again; No has no action of
     * its own.
     */
    final void confirmGetNumber() {
        new PopDialog.PopDialogBuilder(DevicePhoneNumberActivity.this)
                .setMessage(R.string.confirm_get_phone_number)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPhoneNumber();
                    }
                })
                .setNegativeButton(R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Pairs with registerReceiver2 so no broadcast reaches this activity after it is destroyed.
     */
    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(DevicePhoneNumberActivity.this).unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchNumber runs before initView, and the receiver is registered last, after the views
        // the handlers use exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_phone_number);
        startup();
        initView();
        refreshStyle();
        registerReceiver2();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver2();
        super.onDestroy();
    }

    //////////////////////////       Style       ////////////////////////////////

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Reapplies skin resources to the background, phone row, input field and the auto button.
        SkinUtils.setBackgroundImage((Context) this, (View) findViewById(R.id.window_bg), "bg_main");


        SkinUtils.setBackgroundColor(findViewById(R.id.ll_phone), "color_cell_1");

        SkinUtils.setInputStyle(etPhone, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1",
                "radius_input_1", "color_line_4");


        SkinUtils.setTextStyle(tvAuto, "text_size_button_3", "text_color_button_12");
        SkinUtils.setButtonBackground(tvAuto, "color_cell_1");
    }

    //////////////////////////       Data       ////////////////////////////////

    private void sendNumberRequest(RequestTask requestTask) {
        // Queries device messages of the single type "1603" through the controller; the outcome
        // reaches the caller only through the task's observers.
        ArrayList<String> types = new ArrayList<>();
        types.add("1603");
        AppContext.getInstance().getDeviceController().queryDeviceMessages(requestTask, types);
    }
}
