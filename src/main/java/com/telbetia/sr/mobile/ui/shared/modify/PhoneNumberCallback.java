/*
 * Handles editing of the device's phone number on the shared string screen. start seeds the field
 * from the device state held by the app-wide device controller. onSubmit checks length and format,
 * and closes without a request when the number is unchanged. Otherwise it sends the new number
 * through that controller, and a request bound to the activity reports progress and outcome back
 * to it.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.telephony.PhoneNumberUtils;
import android.text.InputType;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class PhoneNumberCallback implements ModifyStringActivity.StringHandler {
    private ModifyStringActivity activity;

    public PhoneNumberCallback(ModifyStringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String phone) {
        // Bounds are inclusive: 2 to 20 characters pass, so "1" or a 21-character string shows a
        // message and keeps the screen open.
        if (phone.length() < 2) {
            DialogUtil.showMessage(this.activity,
                    this.activity.getString(R.string.error_something_cannot_less_than_some_words,
                            this.activity.getString(R.string.contact_phone), 2));
            return;
        }

        if (phone.length() > 20) {
            DialogUtil.showMessage(this.activity,
                    this.activity.getString(R.string.error_something_cannot_more_than_some_words,
                            this.activity.getString(R.string.contact_phone), 20));
            return;
        }

        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            this.activity.showError(2009);
            return;
        }

        String oldPhone = AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber();
        // An unchanged number closes the screen without contacting the server.
        if (phone.equals(oldPhone)) {
            this.activity.finish();
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        // The task is registered before setDevicePhoneNumber is called below, so the activity is
        // already bound when the request changes state; doWork shows loading while state is
        // Getting and, once finished, treats retryCount as the result code.
        apiRequest.bindToActivity(this.activity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();

                    // 0 means the request succeeded
                    if(apiRequest.retryCount == 0) {
                        activity.finish();
                    } else {
                        activity.showError(apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().setDevicePhoneNumber(apiRequest, phone);
    }

    @Override
    public void start() {
        this.activity.setTitleRes(R.string.device_phone_number);
        this.activity.setInputTypeValue(InputType.TYPE_CLASS_PHONE);
        this.activity.setText(AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber());
        this.activity.setHintRes(R.string.please_input_device_phone_number);
    }
}
