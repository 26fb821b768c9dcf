/*
 * Binds a phone number: the user enters a phone number, requests an SMS code, types the code and
 * confirms. A single TextWatcher keeps the confirm button disabled until both fields are
 * non-empty. Both requests validate input first, then create a BaseApiRequest bound to the
 * activity with a PendingTask and issue it through the user controller. The task shows loading
 * while the request is Getting, hides it once finished, and treats a retryCount of 0 as success. A
 * successful SMS request starts the countdown; a successful binding opens MainActivity. The "udid"
 * sent with the binding comes from the launching intent.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 用户 - 用户微信登陆
 */
public class UserWeChatRegisterOrBindActivity extends BaseActivity {

    private TextView introText;

    private EditText accountInput;

    private EditText smsCodeInput;

    private TextView confirmButton;    // 确定按钮

    /**
     * Created in initViews. onSkinChanged and onStop both use it, so initViews must run before
     * either.
     */
    private SmsCodeTimer smsTimer;

    @Override
    protected boolean shouldUseSkin() {
        return true;
    }

    private void initViews() {
        setToolbarTitleRes(R.string.bind_phone);

        introText = findViewById(R.id.tv_intro);
        accountInput = findViewById(R.id.et_account);
        smsCodeInput = findViewById(R.id.et_sms);
        TextView smsButton = findViewById(R.id.tv_sms);
        confirmButton = findViewById(R.id.tv_confirm);

        // Building the timer immediately enables the SMS button with its idle text.
        smsTimer = new SmsCodeTimer(smsButton);

        smsButton.setOnClickListener(v -> onSmsButtonClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        // Starts disabled because both fields start empty; the watcher enables it later.
        confirmButton.setEnabled(false);

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新确定按钮状态
                if (accountInput.getText().toString().isEmpty() || smsCodeInput.getText().toString().isEmpty()) {
                    // The button only toggles on a transition. For example, typing a second digit
                    // while both fields are already filled leaves it enabled and skips the
                    // restyle.
                    if (confirmButton.isEnabled()) {
                        confirmButton.setClickable(false);
                        confirmButton.setEnabled(false);
                        confirmButton.setFocusable(false);
                        updateConfirmButton();
                    }
                } else {
                    if (!confirmButton.isEnabled()) {
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        confirmButton.setFocusable(true);
                        updateConfirmButton();
                    }
                }
            }
        };
        // One watcher on both fields, so editing either field re-evaluates both.
        accountInput.addTextChangedListener(textWatcher);
        smsCodeInput.addTextChangedListener(textWatcher);
    }

    /**
     * 短信验证码按钮被点击。请求发送验证码短信。
     */
    private void onSmsButtonClick(View v) {
        sendSmsCode();
    }

    /**
     * 点击了确定按钮，请求完成注册、绑定。
     */
    private void onConfirmClick(View v) {
        submitBinding();
    }

    private void updateConfirmButton() {
        // An enabled button gets a pressed-state background; a disabled one gets a flat rounded
        // fill.
        if (confirmButton.isEnabled()) {
            ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_4").setStateBackground("color_6", "color_7", R.dimen.size_23);
        } else {
            ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_4").setRoundedFillColor("color_3", R.dimen.size_23).apply();
        }
    }

    // 发送验证码短信
    private void sendSmsCode() {
        final String phone = accountInput.getText().toString();

        // Returns 0 for a valid number. Any other value is passed to the hint dialog as the
        // message code.
        int errorCode = InputValidator.validatePhoneNumber(phone);

        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        final BaseApiRequest apiRequest = new BaseApiRequest();
        // Each time doWork runs it checks the request state: Getting shows loading, and a finished
        // request hides it and branches on retryCount.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // 等待中
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }
                // 请求完成
                else if (apiRequest.isFinished()) {
                    hideLoading();

                    // 成功：开始倒计时
                    if (apiRequest.retryCount == 0) {
                        // Starts the 60-second countdown, which disables the SMS button until it
                        // ends.
                        smsTimer.startCountdown();
                    }
                    // 失败：显示错误提示
                    else {
                        // A nonzero retryCount is shown through the hint dialog as the error code.
                        DialogUtil.showHintDialog(UserWeChatRegisterOrBindActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestBindWeChatQuerySms(apiRequest, phone);
    }

    // 请求完成注册、绑定
    private void submitBinding() {
        final String phone = accountInput.getText().toString();
        String verificationCode = smsCodeInput.getText().toString();
        // Taken from the launching intent. getStringExtra returns null if the extra is absent, and
        // this value is not validated.
        final String udid = getIntent().getStringExtra("udid");

        int errorCode = InputValidator.validatePhoneNumber(phone);

        if (errorCode == 0) {
            // The code is checked only if the phone number passed, so only the first error is
            // shown.
            errorCode = InputValidator.validateShortCode(verificationCode);
        }

        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // 等待中
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }
                // 请求完成
                else if (apiRequest.isFinished()) {
                    hideLoading();

                    // 成功
                    if (apiRequest.retryCount == 0) {
                        Intent intent = new Intent(UserWeChatRegisterOrBindActivity.this, MainActivity.class);
                        // Tells MainActivity to show its device-found dialog.
                        intent.putExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", true);
                        UserWeChatRegisterOrBindActivity.this.startActivity(intent);
                    }
                    // 错误：显示错误提示
                    else {
                        DialogUtil.showHintDialog(UserWeChatRegisterOrBindActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // Sends the udid, phone number and SMS code together.
        AppManager.getInstance().getUserController().requestBindWeChat(apiRequest, udid, phone, verificationCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_we_chat_register_or_bind);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is cancelled only when the activity is finishing, so a countdown keeps running
        // through a temporary stop.
        if (isFinishing()) {
            smsTimer.cancel();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // 刷新 layout 样式
        ViewStyles.textBuilder(introText).setTextColorByName("text_color_5");
        ViewStyles.setEditTextDefault(accountInput, "ic_user_numbers");
        ViewStyles.setEditTextDefault(smsCodeInput, null);
        // Restyles both buttons so their colours match their current enabled state under the new
        // skin.
        smsTimer.refreshStyle();
        updateConfirmButton();
    }

}
