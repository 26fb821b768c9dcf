/*
 * Drives the shared string-editing screen for a device ID: start fills the title, input type, hint
 * and current text from the launching intent, and onSubmit accepts only a 16-character string,
 * returning it to the caller under the same extra key it was read from.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.DialogUtil;

public class DeviceIdCallback implements ModifyStringActivity.StringHandler {

    public static final int DEFAULT_ID_VALUE = 9999;
    private ModifyStringActivity activity;
    DeviceIdCallback(ModifyStringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String deviceID) {
        // Length is checked exactly, so both 15 and 17 characters are rejected and the screen
        // stays open.
        if(deviceID.length() != 16) {
            DialogUtil.showMessage(activity, activity.getString(R.string.error_device_id_length, 16));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_DEVICE_ID", deviceID);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void start() {
        activity.setTitleRes(R.string.device_id);
        activity.setInputTypeValue(InputType.TYPE_CLASS_TEXT);
        activity.setText(activity.getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
        activity.setHintRes(R.string.please_input_device_id);
    }
}
