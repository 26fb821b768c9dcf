/*
 * Lets the user set a name for a device that has just been bound, then saves that name. The device
 * is found from the id in the launching intent, and the input is prefilled with the device's
 * current display name. Confirming does one of three things: it closes the page when the name is
 * unchanged, it shows a prompt when the name is empty or fails validation, or it sends an update
 * request whose result either closes the page or shows a hint. The toolbar back button is hidden
 * and system back is ignored, so the page is left by finishing it.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.ActivityDeviceBindChildInputNicknameBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class DeviceBindChildInputNicknameActivity extends BaseActivity {
    private ActivityDeviceBindChildInputNicknameBinding binding;

    /**
     * Set by loadDevice before setupViews runs. The later steps read its device id and its bind
     * nickname.
     */
    private Device deviceInfo;

    private void loadDevice() {
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("INTENT_KEY_DEVICE_ID");
        // The device is looked up by the id passed in the intent. If it is not a valid device the
        // page finishes, and onCreate stops there.
        deviceInfo = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceId);
        if (!DeviceController.isValidDevice(deviceInfo)) {
            closePage();
        }
    }

    private void setupViews() {
        setToolbarTitleRes(R.string.bind_success);
        // Hidden to match the empty onBackPressed, so the toolbar offers no way back.
        backButton.setVisibility(View.GONE);

        String deviceNickname = AppManager.getInstance().getDeviceController().getDisplayName(deviceInfo.getDeviceId());
        binding.nicknameInput.setText(deviceNickname);

        // Puts the cursor after the prefilled name, for example at index 5 for a five-character
        // name, so that typing adds to the end.
        binding.nicknameInput.setSelection(binding.nicknameInput.length());

        binding.confirmText.setOnClickListener(this::submitNickname);
    }

    private void submitNickname(View view) {
        String nickname = binding.nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            new ToastDialog.ToastDialogBuilder(view.getContext())
                    .setMessage(getString(R.string.plz_input_device_nickname))
                    .show();
            return;

        } else if (nickname.equals(deviceInfo.getBindNickname())) {
            closePage();
            return;

        } else {
            bindNickname(nickname);
        }
    }

    private void closePage() {
        finish();
    }

    private void bindNickname(final String nickname) {
        // A nonzero result is an error code that showHintDialog turns into a message, and the name
        // is not sent.
        int errorCode = InputValidator.validateAccountName(nickname);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The task runs as the request changes state. It shows loading while the state is Getting.
        // Once the request is finished, a retryCount of 0 closes the page and any other value is
        // shown as a hint.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(apiRequest.state == OurRequest.ResRequestState.Getting){
                    showLoading();

                }else if (apiRequest.isFinished()){
                    hideLoading();
                    if (apiRequest.retryCount == 0){
                        closePage();

                    } else {
                        DialogUtil.showHintDialog(DeviceBindChildInputNicknameActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // The request reaches the controller only after the task is bound to it, together with the
        // device id and the new name.
        AppManager.getInstance().getDeviceController().updateDeviceItem(apiRequest, deviceInfo.getDeviceId(), nickname);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDeviceBindChildInputNicknameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadDevice();
        // setupViews dereferences deviceInfo, so it must not run once loadDevice has finished the
        // page.
        if (isFinishing()) {
            return;
        }
        setupViews();

        onSkinChanged();
    }


    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Recolours the hint, the input and the confirm button from named style entries. onCreate
        // calls this after setupViews.
        ViewStyles.textBuilder(binding.hintText)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.nicknameInput)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_22_dot_5);
        ViewStyles.textBuilder(binding.confirmText)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this page.
    }
}
