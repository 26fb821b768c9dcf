/*
 * Lets the user replace the account's phone number in two steps: request an SMS code for the typed
 * number, then submit the number and the code together. Each step validates its input first. On a
 * nonzero code it shows a hint dialog and stops; otherwise it builds a BaseApiRequest whose
 * PendingTask shows loading while the request is Getting and reacts once it is finished. A
 * successful code request disables the SMS button and starts a 60-second countdown that re-enables
 * it, and the button's colors follow its enabled flag through updateSmsButtonState.
 */
package com.telbetia.sr.mobile.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class UserModifyPhoneActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText smsEdit;
    private TextView smsButton;

    private CountDownTimer countDownTimer;

    private void initViews() {
        setToolbarTitleRes(R.string.modify_phone_number);
        setToolbarEndDefault((v) -> onConfirmClick(v));

        accountEdit = findViewById(R.id.et_account);
        smsEdit = findViewById(R.id.et_sms);
        smsButton = findViewById(R.id.tv_sms);

        // Counts down 60000 ms in 1000 ms steps; onTick shows whole seconds left, truncated by
        // integer division, so 42750 ms reads "42".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick (long millisUntilFinished) {
                smsButton.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The flags are restored before updateSmsButtonState because that method picks its
                // colors from isEnabled.
                smsButton.setClickable(true);
                smsButton.setEnabled(true);
                smsButton.setFocusable(true);
                smsButton.setText(R.string.get);
                updateSmsButtonState();
            }
        };

        smsButton.setOnClickListener((v) -> onSendSmsClick(v));
    }

    private void onConfirmClick(View v) {
        submitPhoneModify();
    }

    private void onSendSmsClick(View v) {
        requestSmsCode();
    }

    /**
     * Enabled uses text_color_7 on color_2, disabled uses text_color_4 on color_3, so callers must
     * set the enabled flag before calling this.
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

        // A nonzero validator result is an error code passed straight to the hint dialog, and no
        // request is sent then.
        int result = InputValidator.validatePhoneNumber(account);
        if (result != 0) {
            DialogUtil.showHintDialog(this, result);
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        // The task is bound before the request is handed to the controller below, so it is already
        // attached when the request changes state.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 is taken as success: the button is locked and restyled,
                    // then the countdown starts; any other value is shown as a hint.
                    if (request.retryCount == 0) {
                        smsButton.setClickable(false);
                        smsButton.setEnabled(false);
                        smsButton.setFocusable(false);
                        updateSmsButtonState();
                        countDownTimer.start();
                    } else {
                        DialogUtil.showHintDialog(UserModifyPhoneActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController()
                .requestUpdateParentPhoneQuerySms(request, account);
    }

    private void submitPhoneModify() {
        String account = accountEdit.getText().toString();
        String sms = smsEdit.getText().toString();

        // Checks stop at the first nonzero code: a bad number skips the code check, and a valid
        // number with a bad code reports the code's error.
        int result = InputValidator.validatePhoneNumber(account);
        if (result == 0) {
            result = InputValidator.validateShortCode(sms);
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
                    // The hint dialog is shown for every finished result, 0 included, and only a
                    // result of 0 also closes the screen.
                    DialogUtil.showHintDialog(UserModifyPhoneActivity.this, request.retryCount);
                    if (request.retryCount == 0) {
                        finish();
                    }
                }
            }
        });

        AppManager.getInstance().getUserController()
                .updateParentPhone(request, account, sms);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_phone);

        // initViews assigns the view fields that onSkinChanged styles, so it has to run first.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep updating smsButton after the
        // activity is destroyed.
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

        updateSmsButtonState();
    }
}
