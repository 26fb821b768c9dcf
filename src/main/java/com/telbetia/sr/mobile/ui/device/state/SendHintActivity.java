/*
 * Lets the user type a hint and send it to the current device. A tap validates the text and checks
 * that the device is online, then starts a device-state request bound to SendHintRequestCallback
 * and to a loading task. The callback uses the returned disturb settings to decide whether to
 * warn, ask for confirmation or send. doSendHint makes the actual send request and clears the
 * input on success.
 */
package com.telbetia.sr.mobile.ui.device.state;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class SendHintActivity extends BaseActivity {

    private EditText inputEditText;
    private Button sendButton;

    private void initViews() {
        setToolbarTitleRes(R.string.send_hint);

        inputEditText = findViewById(R.id.et_hint);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener((view) -> {
            sendHint(view);
        });
    }

    /**
     * Stops early with a dialog when validateName returns a nonzero error code or the device is
     * reported offline; in either case no request is made.
     */
    private void sendHint(View view) {
        String hint = String.valueOf(inputEditText.getText());
        int errorCode = InputValidator.validateName(hint);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            DialogUtil.showMessage(this, AppManager.getInstance().getContext().getString(R.string.egg_offline_please_set_later));
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        // The same apiRequest is also bound to a loading task in sendRequest before the state
        // request starts.
        apiRequest.bindToActivity(this, new SendHintRequestCallback(this, apiRequest, view, hint));
        sendRequest(apiRequest);
    }

    /**
     * Refreshes the device state before sending, so the disturb checks in
     * SendHintRequestCallback use current data. This callback only handles loading and shows any
     * error code.
     */
    private void sendRequest(BaseApiRequest apiRequest) {
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(SendHintActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
    }

    /**
     * Package-private so SendHintRequestCallback can call it after its checks pass. On success it
     * clears the input and shows a confirmation; otherwise it shows the retryCount code through
     * showHintDialog.
     */
    final void doSendHint(String hint) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        inputEditText.setText("");
                        DialogUtil.showMessage(SendHintActivity.this, getString(R.string.send_hint_success));
                    } else {
                        DialogUtil.showHintDialog(SendHintActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendHint(apiRequest, hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_hint);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
        ViewStyles.setTextAppearance(inputEditText, "text_size_input_1", "text_color_3", "text_color_5", "", "radius_input_1", "");
        // The grey fill is set after setTextAppearance, so it is the last background applied to
        // the input.
        inputEditText.setBackgroundColor(getResources().getColor(R.color.grey_f6f6f6));
        ViewStyles.setTextGradientStyle(sendButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }
}
