/*
 * Shows one of three login states for a client whose login QR code was scanned, and sends the
 * request that moves between them. onCreate reads the state, login code and client info from the
 * intent, wires the four buttons, then calls showState and onSkinChanged. Confirming sends the
 * allow-login request with the code, and logging out sends the client's device model and app type.
 * Only a successful request changes loginState, and then showState redraws the screen. Rescanning
 * opens the scanner and closes this screen.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.DeviceInfo2;
import com.telbetia.sr.mobile.databinding.ActivityEducationCabinLoginBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 扫码登录 - 教育舱: the client whose login QR code was scanned waits for the user to allow the
 * login; once allowed it can be logged out again, or another code scanned.
 */
public class EducationCabinLoginActivity extends BaseActivity {

    /**
     * Values of INTENT_KEY_REQUEST_LOGIN_STATE: waiting for the user to allow the login, logged
     * in, logged out.
     */
    private static final int STATE_WAIT_CONFIRM = 0;
    private static final int STATE_LOGGED_IN = 1;
    private static final int STATE_LOGGED_OUT = 2;

    private ActivityEducationCabinLoginBinding binding;

    private int loginState;
    private String loginCode;
    private DeviceInfo2 clientInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEducationCabinLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no state extra the screen starts in STATE_WAIT_CONFIRM; the code and client info
        // are null when their extras are missing.
        loginState = getIntent().getIntExtra("INTENT_KEY_REQUEST_LOGIN_STATE", STATE_WAIT_CONFIRM);
        loginCode = getIntent().getStringExtra("INTENT_KEY_REQUEST_LOGIN_CODE");
        clientInfo = getIntent().getParcelableExtra("INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO");

        binding.tvConfirmLogin.setText(R.string.confirm);
        binding.tvCancelLogin.setText(R.string.cancel);
        binding.tvLogout.setText(R.string.logout);
        binding.tvRescan.setText(R.string.re_scan);
        binding.tvConfirmLogin.setOnClickListener(v -> allowLogin());
        binding.tvCancelLogin.setOnClickListener(v -> finish());
        binding.tvLogout.setOnClickListener(v -> logoutClient());
        binding.tvRescan.setOnClickListener(v -> rescan());

        // This is the only place the screen is drawn before a request succeeds.
        showState();
        onSkinChanged();
    }

    private void showState() {
        // Visible buttons per state: waiting shows confirm and cancel; logged in shows logout and
        // rescan; logged out shows rescan only.
        boolean waiting = loginState == STATE_WAIT_CONFIRM;
        binding.tvConfirmLogin.setVisibility(waiting ? View.VISIBLE : View.GONE);
        binding.tvCancelLogin.setVisibility(waiting ? View.VISIBLE : View.GONE);
        binding.tvLogout.setVisibility(loginState == STATE_LOGGED_IN ? View.VISIBLE : View.GONE);
        binding.tvRescan.setVisibility(waiting ? View.GONE : View.VISIBLE);
        switch (loginState) {
            case STATE_LOGGED_IN:
                binding.tvLoginState.setText(R.string.education_cabin_login_success);
                ViewStyles.imageBuilder(binding.ivLoginState).loadImage("common_connect_success");
                break;
            case STATE_LOGGED_OUT:
                binding.tvLoginState.setText(R.string.education_cabin_logout_success);
                ViewStyles.imageBuilder(binding.ivLoginState).loadImage("common_connect_failed");
                break;
            // An unknown state value from the intent gets the waiting text and icon here, but
            // since waiting is false above, only the rescan button is visible.
            case STATE_WAIT_CONFIRM:
            default:
                binding.tvLoginState.setText(R.string.education_cabin_login_confirm_hint);
                ViewStyles.imageBuilder(binding.ivLoginState).loadImage("common_connect_success");
                break;
        }
    }

    private void allowLogin() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Getting shows the loading dialog; once finished it is hidden, and a retryCount
                // of zero counts as success, while any other value goes to showError.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading(R.string.login_requesting);
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        loginState = STATE_LOGGED_IN;
                        showState();
                    } else {
                        showError(request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestAllowLoginQrCode(request, loginCode);
    }

    private void logoutClient() {
        // Without client info there is nothing to name the client, so the tap does nothing, with
        // no loading or message.
        if (clientInfo == null) {
            return;
        }
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading(R.string.logout_requesting);
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        loginState = STATE_LOGGED_OUT;
                        showState();
                    } else {
                        showError(request.retryCount);
                    }
                }
            }
        });
        // The client is named by device model and app type, not by the login code.
        AppManager.getInstance().getUserController().requestLogoutLoggedClient(request,
                clientInfo.getDeviceModel(), clientInfo.getDeviceAppType());
    }

    private void rescan() {
        startActivity(new Intent(this, DeviceBindScanQrCodeActivity.class));
        // Finishing here keeps this screen from sitting under the scanner in the back stack.
        finish();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Called at the end of onCreate and again on each skin change to recolour the texts.
        ViewStyles.textBuilder(binding.tvLoginState).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvConfirmLogin).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvCancelLogin).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvLogout).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvRescan).setTextColorByName("text_color_5");
    }
}
