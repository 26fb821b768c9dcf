/*
 * Drives the screen that binds a phone number or email to a WeChat login: the user enters an
 * account, requests an SMS code, then submits both along with the "udid" extra from the launching
 * intent. onCreate must call initView before refreshStyle, because the styling code dereferences
 * the views and the countdown helper that initView creates. Both network actions follow the same
 * pattern: validate locally, toast the first error resource id, otherwise build a RequestTask,
 * attach a listener and hand it to the user controller. The confirm button starts disabled, and
 * its look is chosen from its enabled state.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

public class UserWeChatRegisterOrBindActivity extends BaseActivity {
    private TextView introText;
    EditText accountInput;
    EditText smsCodeInput;
    TextView confirmButton;
    SmsCountdownHelper smsCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_we_chat_register_or_bind);
        this.initView();
        this.refreshStyle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is cancelled only when the activity is really closing, so a countdown
        // keeps running while the screen is merely in the background.
        if (this.isFinishing()) {
            this.smsCountdown.cancel();
        }

    }

    private void initView() {
        this.setToolbarTitleRes(R.string.bind_phone_or_email);
        this.introText = (TextView) this.findViewById(R.id.tv_intro);
        this.accountInput = (EditText) this.findViewById(R.id.et_account);
        this.smsCodeInput = (EditText) this.findViewById(R.id.et_sms);
        TextView smsButton = (TextView) this.findViewById(R.id.tv_sms);
        this.confirmButton = (TextView) this.findViewById(R.id.tv_confirm);
        this.smsCountdown = new SmsCountdownHelper(smsButton);
        smsButton.setOnClickListener(s -> this.requestSmsCode());
        this.confirmButton.setOnClickListener(s -> this.submitBinding());
        // Starts disabled, so refreshConfirmButtonStyle initially takes the disabled branch.
        this.confirmButton.setEnabled(false);
        // Re-evaluates the confirm button whenever either input changes
        InputTextWatcher c = new InputTextWatcher(this);
        this.accountInput.addTextChangedListener(c);
        this.smsCodeInput.addTextChangedListener(c);
    }

    final void refreshConfirmButtonStyle() {
        // Both branches keep text_color_4 and differ only in the background colour key; the
        // disabled branch also applies the disabled look.
        if (this.confirmButton.isEnabled()) {
            SkinUtils.skin(this.confirmButton)
                    .setTextColor("text_color_4")
                    .setRoundedBackground("color_2", R.dimen.size_23);
        } else {
            SkinUtils.skin(this.confirmButton)
                    .setTextColor("text_color_4")
                    .setRoundedBackground("color_3", R.dimen.size_23)
                    .applyDisabledStyle();
        }

    }

    private void requestSmsCode() {
        String account = this.accountInput.getText().toString();
        // A result of 0 means the account is valid; any other value is a string resource id that
        // is shown as the toast.
        int errorId = InputValidator.validateAccount(account);
        if (errorId != 0) {
            ToastUtil.show(this, errorId);
        } else {
            RequestTask task = new RequestTask();
            // The listener is attached before the controller receives the task.
            task.listeners.add(new SmsCodeRequestListener(this, task));
            AppContext.getInstance().getUserController().requestBindSmsCode(task, account);
        }

    }

    private void submitBinding() {
        String account = this.accountInput.getText().toString();
        String smsCode = this.smsCodeInput.getText().toString();
        // getStringExtra returns null when the intent carries no "udid".
        String udid = this.getIntent().getStringExtra("udid");
        int errorId = InputValidator.validateAccount(account);
        // The SMS code is checked only after the account passes, so the user sees one error at a
        // time, account errors first.
        if (errorId == 0) {
            errorId = InputValidator.validateSmsCode(smsCode);
        }

        if (errorId != 0) {
            ToastUtil.show(this, errorId);
        } else {
            RequestTask task = new RequestTask();
            task.listeners.add(new BindRequestListener(this, task));
            AppContext.getInstance().getUserController().weChatRegisterOrBind(task, udid, account, smsCode);
        }

    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.skin(this.introText).setTextColor("text_color_5");
        SkinUtils.styleEditText(this.accountInput, "ic_user_numbers");
        // A null icon name leaves the SMS field without a leading icon, unlike the account field.
        SkinUtils.styleEditText(this.smsCodeInput, (String)null);
        this.smsCountdown.applySkin();
        // This runs last so the confirm button is restyled from its current enabled state.
        this.refreshConfirmButtonStyle();
    }
}
