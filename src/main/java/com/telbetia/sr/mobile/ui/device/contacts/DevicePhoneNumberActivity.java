/*
 * Edits the phone number stored for the current device, either typed in and sent through the
 * device controller or fetched automatically by the device itself. On open it requests device
 * state and fills the field from the cached state. Tapping the auto row passes online and SIM
 * checks and a confirm dialog, then starts an auto-get and locks the field and buttons. The result
 * arrives as a local broadcast: a reset broadcast triggers a fresh state query whose number fills
 * the field, and a timeout broadcast reports failure. The gettingPhoneNumber flag links these
 * steps.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DevicePhoneNumberActivity extends BaseActivity {

    private EditText phoneInput;

    private LinearLayout autoLayout;

    private TextView autoTextView;

    /**
     * Set to true only by showGettingState and cleared only by the receiver; while true,
     * submission is refused and reset broadcasts are acted on.
     */
    private boolean gettingPhoneNumber = false;

    /**
     * Receives the auto-get outcome; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET":
                    // A reset broadcast counts only while an auto-get is pending, so one arriving
                    // after a timeout or with no request outstanding is ignored.
                    if (gettingPhoneNumber) {
                        gettingPhoneNumber = false;
                        // The broadcast carries no number, so the new value is read by querying
                        // device state again.
                        queryPhoneNumberResult();
                    }
                    break;
                case "BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET_OVERTIME":
                    // A timeout clears the flag whatever its value and unlocks the views through
                    // showAutoGetFailure.
                    gettingPhoneNumber = false;
                    showAutoGetFailure();
                    break;
            }
        }
    };

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetReceiver);
    }

    private void initRequests() {
        queryStatus();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.device_phone_number);
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While auto-get is pending the field holds the getting-phone-number placeholder
                // text, so submitting then would send that text as the number.
                if (gettingPhoneNumber) {
                    DialogUtil.showMessage(DevicePhoneNumberActivity.this, getString(R.string.getting_phone_number));
                } else {
                    submitPhoneNumber();
                }
            }
        }, R.string.confirm);

        phoneInput = findViewById(R.id.et_phone);
        // An empty cached number leaves the field blank so the hint below is shown.
        String phone = AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        phoneInput.setHint(R.string.please_input_device_phone_number);

        autoLayout = findViewById(R.id.ll_auto);
        autoTextView = findViewById(R.id.tv_auto);
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Online is checked before the SIM card, so an offline device reports offline even
                // if it also lacks a SIM.
                if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    DialogUtil.showMessage(DevicePhoneNumberActivity.this, getString(R.string.device_off_line_auto_get_phone_number_not_work_hint));
                    return;
                }
                if (!AppManager.getInstance().getDeviceController().getDeviceState().hasSimCard()) {
                    DialogUtil.showMessage(DevicePhoneNumberActivity.this, getString(R.string.no_phonecard));
                    return;
                }
                confirmAutoGet();
            }
        });

        // The auto row exists only when the device controller reports the auto_get_phone_number
        // feature.
        if(AppManager.getInstance().getDeviceController().isFeatureEnabled("auto_get_phone_number")) {
            autoLayout.setVisibility(View.VISIBLE);
        } else {
            autoLayout.setVisibility(View.GONE);
        }

        // If the controller already has an auto-get running, for example when the screen is
        // reopened, the locked state and flag are restored so a later reset broadcast is still
        // handled.
        if (AppManager.getInstance().getDeviceController().isGettingPhoneNumber()) {
            showGettingState();
        }
    }

    /**
     * Asks the device controller to start an auto-get; the views lock only after the request
     * finishes with a zero retryCount, and any other retryCount is passed to showHintDialog
     * instead.
     */
    private void requestPhoneNumber() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        showGettingState();
                        AppManager.getInstance().getDeviceController().startGettingPhoneNumber();
                    } else {
                        DialogUtil.showHintDialog(DevicePhoneNumberActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestAutoGetPhoneNumber(request);
    }

    /**
     * The request is not bound to the activity, so its outcome is seen only through device
     * controller state.
     */
    private void queryStatus() {
        sendRequest(new BaseApiRequest());
    }

    private void sendRequest(BaseApiRequest request) {
        ArrayList<String> funcKeys = new ArrayList<>();
        // Asks for device state limited to the single key 1603.
        funcKeys.add("1603");
        AppManager.getInstance().getDeviceController().requestDeviceState(request, funcKeys);
    }

    /**
     * Runs after a reset broadcast: success unlocks the views with the refreshed number via
     * showAutoGetSuccess, failure unlocks them with whatever number the cached state holds and
     * shows the hint for the retryCount.
     */
    private void queryPhoneNumberResult() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        showAutoGetSuccess();
                    } else {
                        phoneInput.setFocusable(true);
                        phoneInput.setFocusableInTouchMode(true);
                        phoneInput.setText(AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber());
                        autoLayout.setClickable(true);
                        endTextView.setClickable(true);
                        DialogUtil.showHintDialog(DevicePhoneNumberActivity.this, request.retryCount);
                    }
                }
            }
        });
        sendRequest(request);
    }

    /**
     * Validates the typed number, then sends it and closes the screen once the request succeeds.
     */
    private void submitPhoneNumber() {
        final String phone = phoneInput.getText().toString();
        // Length must be 2 to 20 characters: "1" fails here, a 21-character entry fails the next
        // check.
        if (phone.length() < 2) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone), 2));
            return;
        }
        if (phone.length() > 20) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone), 20));
            return;
        }
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            DialogUtil.showHintDialog(this, 2009);
            return;
        }
        // An unchanged number closes the screen without sending any request.
        if (phone.equals(AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber())) {
            finish();
            return;
        }
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task runs as the request changes state: loading shows while Getting and
                // hides once finished, before success or error handling.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(DevicePhoneNumberActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setDevicePhoneNumber(apiRequest, phone);
    }

    /**
     * Undoes showGettingState's locks and restores the cached number before the failure message.
     */
    private void showAutoGetFailure() {
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.setText(AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber());
        autoLayout.setClickable(true);
        endTextView.setClickable(true);

        DialogUtil.showMessage(this, getString(R.string.cannot_auto_get_device_phone_number));
    }

    /**
     * Same unlock steps as showAutoGetFailure, followed by a success dialog that stays 3000 ms.
     */
    private void showAutoGetSuccess() {
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.setText(AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber());
        autoLayout.setClickable(true);
        endTextView.setClickable(true);

        DialogUtil.showTimedDialog(this, getString(R.string.success_get_phone_number), 3000L);
    }

    /**
     * Locks editing and both actions and puts placeholder text in the field; the flag set here
     * lets the receiver accept the next reset broadcast.
     */
    private void showGettingState() {
        gettingPhoneNumber = true;
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);
        phoneInput.setText(R.string.getting_phone_number);
        autoLayout.setClickable(false);
        endTextView.setClickable(false);
    }

    /**
     * Only the positive button starts requestPhoneNumber; the negative button just dismisses.
     */
    private void confirmAutoGet() {
        new ConfirmDialog2.Builder(this)
                .setMessageRes(R.string.confirm_get_phone_number)
                .setPositiveButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPhoneNumber();
                    }
                })
                .setNegativeButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent in this app process reach the receiver.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET_OVERTIME");
        LocalBroadcastManager.getInstance(this).registerReceiver(resetReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before onSkinChanged, which styles phoneInput and autoTextView, and
        // before registerSkinReceiver, since a broadcast handler touches those views.
        setContentView(R.layout.activity_device_phone_number);

        initRequests();
        initViews();
        onSkinChanged();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Styles are looked up by key names from ViewStyles rather than fixed in the layout, so
        // this runs on creation and again when the skin changes.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_phone), "color_cell_1");
        ViewStyles.setTextAppearance(phoneInput, "text_size_input_1", "text_color_input_2", "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(autoTextView, "text_size_button_3", "text_color_button_12");
        ViewStyles.setSolidTintBackground(autoTextView, "color_cell_1");
    }
}
