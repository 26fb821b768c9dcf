/*
 * Resets the account password with an SMS code. The user first requests a code for the typed
 * account, then submits the account, the code and a new password. Each step validates input
 * locally and either shows a hint for the first nonzero code or builds a BaseApiRequest whose
 * PendingTask shows loading while Getting and branches on retryCount once finished. A successful
 * code request locks the SMS button for a 60-second countdown, and a successful reset closes the
 * screen. An eye toggle switches the new-password field between masked and plain text.
 */
package com.telbetia.sr.mobile.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.ui.shared.PasswordCharInputFilter;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants2.ErrorMessages;

public class UserModifyPwdByPhoneActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText smsEdit;
    private EditText newPasswordEdit;
    private ImageView passwordVisibilityButton;
    private TextView smsButton;

    private CountDownTimer countDownTimer;

    private void initViews() {
        setToolbarTitleRes(R.string.reset_password);
        setToolbarEndDefault((v) -> onConfirmClick(v));

        accountEdit = findViewById(R.id.et_account);
        smsEdit = findViewById(R.id.et_sms);
        newPasswordEdit = findViewById(R.id.et_new_password);

        passwordVisibilityButton = findViewById(R.id.iv_password_visibility_change);
        passwordVisibilityButton.setOnClickListener((v) -> onPasswordVisibilityClick(v));

        smsButton = findViewById(R.id.tv_sms);
        // Counts down 60000 ms in 1000 ms steps; each tick shows the whole seconds left, so 42750
        // ms reads "42".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick (long millisUntilFinished) {
                smsButton.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The flags are restored before restyling because updateSmsButtonState chooses
                // colors from isEnabled.
                smsButton.setClickable(true);
                smsButton.setEnabled(true);
                smsButton.setFocusable(true);
                smsButton.setText(R.string.get);
                updateSmsButtonState();
            }
        };
        smsButton.setOnClickListener((v) -> onSendSmsClick(v));

        // setFilters replaces the whole array, so any filters already on the field are copied
        // first and PasswordCharInputFilter is appended after them.
        List<InputFilter> filters = new ArrayList<>();
        Collections.addAll(filters, newPasswordEdit.getFilters());
        filters.add(new PasswordCharInputFilter(this));
        newPasswordEdit.setFilters(filters.toArray(new InputFilter[0]));
    }

    private void onConfirmClick(View v) {
        submitResetPassword();
    }

    private void onPasswordVisibilityClick(View v) {
        // The selected flag is flipped first and then read, so selected means the password is
        // shown as plain text and unselected means masked.
        v.setSelected(!v.isSelected());

        if (v.isSelected()) {
            newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character so typing continues at the end after the
        // switch.
        newPasswordEdit.setSelection(newPasswordEdit.length());
    }

    private void onSendSmsClick(View v) {
        requestSmsCode();
    }

    /**
     * Enabled uses text_color_7 on color_2 and disabled uses text_color_4 on color_3; the enabled
     * flag must already be set.
     */
    private void updateSmsButtonState() {
        if (smsButton.isEnabled()) {
            ViewStyles.textBuilder(smsButton)
                    .setTextColorByName("text_color_7")
                    .setRoundedFillColor("color_2", R.dimen.size_23);
        } else {
            ViewStyles.textBuilder(smsButton)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_3", R.dimen.size_23);
        }
    }

    private void requestSmsCode() {
        String account = accountEdit.getText().toString();

        // The account is checked with validateAddress; a nonzero result is shown and no code is
        // requested.
        int result = InputValidator.validateAddress(account);
        if (result != 0) {
            DialogUtil.showHintDialog(this, result);
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // 0 counts as success and starts the lockout countdown; 2009 is shown as the
                    // CODE_PHONE_EMAIL_FORMAT message instead of its own code; any other value is
                    // shown as it is.
                    if (request.retryCount == 0) {
                        smsButton.setClickable(false);
                        smsButton.setEnabled(false);
                        smsButton.setFocusable(false);
                        updateSmsButtonState();
                        countDownTimer.start();
                    } else if (request.retryCount == 2009) {
                        DialogUtil.showHintDialog(UserModifyPwdByPhoneActivity.this, ErrorMessages.CODE_PHONE_EMAIL_FORMAT);
                    } else {
                        DialogUtil.showHintDialog(UserModifyPwdByPhoneActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController()
                .requestResetPasswordQuerySms(request, account);
    }

    private void submitResetPassword() {
        String account = accountEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String sms = smsEdit.getText().toString();

        // Validation stops at the first failure, in the order account, SMS code, password format.
        // For example, a valid account with a bad code shows the code error, and the password is
        // never checked.
        int result = InputValidator.validateAddress(account);
        if (result == 0) {
            result = InputValidator.validateShortCode(sms);
        }
        if (result == 0) {
            result = InputValidator.validatePasswordFormat(newPassword);
            // The two weak-password codes get a timed dialog of 4000 ms with their own text and
            // return here, skipping the generic hint dialog below.
            if (result == ErrorMessages.CODE_WEAK_PASSWORD || result == ErrorMessages.CODE_WEAK_PASSWORD_ALT) {
                DialogUtil.showTimedDialog(this, getString(R.string.error_weak_password_format), 4000);
                return;
            }
        }
        if (result != 0) {
            DialogUtil.showHintDialog(this, result);
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // On success the screen closes with no dialog; any other retryCount is shown
                    // as a hint.
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(UserModifyPwdByPhoneActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController()
                .requestResetParentPassword(request, account, newPassword, sms);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_pwd_by_phone);

        // initViews must run first because onSkinChanged styles the fields it assigns.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer touch smsButton once the activity is destroyed.
        countDownTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(accountEdit)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.textBuilder(smsEdit)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.textBuilder(newPasswordEdit)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        // The toggle's image follows its selected state, which onPasswordVisibilityClick flips.
        ViewStyles.imageBuilder(passwordVisibilityButton)
                .setSelectedStateImage("ic_button_secure_text_off", "ic_button_secure_text_on");
        // The description is looked up each time the skin changes, and only its text color is set.
        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_password_desc))
                .setTextColorByName("text_color_5");

        updateSmsButtonState();
    }
}
