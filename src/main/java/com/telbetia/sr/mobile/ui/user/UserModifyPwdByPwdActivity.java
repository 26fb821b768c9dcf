/*
 * Changes the password by entering the old and the new one, with an eye toggle for each field and
 * a row that hands off to the SMS-based reset screen. Confirming runs three local checks in order:
 * old password length with empty allowed, new password format, then validateConfirmation on the
 * pair. requestModifyParentPassword is sent only when all three return 0. The bound PendingTask
 * shows loading while the request is Getting, and once it is finished it always shows the result
 * hint and closes the screen on 0.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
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

public class UserModifyPwdByPwdActivity extends BaseActivity {
    private EditText oldPasswordEdit;
    private ImageView oldPasswordToggle;
    private EditText newPasswordEdit;
    private ImageView newPasswordToggle;

    private void initViews() {
        setToolbarTitleRes(R.string.modify_password);
        setToolbarEndDefault((v) -> onConfirmClick(v));

        oldPasswordEdit = findViewById(R.id.et_old_password);
        newPasswordEdit = findViewById(R.id.et_new_password);

        oldPasswordToggle = findViewById(R.id.iv_old_password_visibility_change);
        newPasswordToggle = findViewById(R.id.iv_new_password_visibility_change);
        oldPasswordToggle.setOnClickListener((v) -> onOldPasswordVisibilityClick(v));
        newPasswordToggle.setOnClickListener((v) -> onNewPasswordVisibilityClick(v));

        ViewGroup forgetPasswordLayout = findViewById(R.id.layout_forget_password);
        forgetPasswordLayout.setOnClickListener((v) -> onForgetPasswordClick(v));

        // setFilters replaces the whole array, so the field's existing filters are kept and
        // PasswordCharInputFilter is appended last.
        List<InputFilter> filters = new ArrayList<>();
        Collections.addAll(filters, newPasswordEdit.getFilters());
        filters.add(new PasswordCharInputFilter(this));
        newPasswordEdit.setFilters(filters.toArray(new InputFilter[0]));
    }

    private void onConfirmClick(View v) {
        submitModifyPassword();
    }

    private void onOldPasswordVisibilityClick(View v) {
        // The toggle's current selected flag decides the switch: selected means plain text, so a
        // click masks it and clears the flag; otherwise it unmasks and sets the flag.
        if (v.isSelected()) {
            oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Both fields get their cursor moved to the end, not only the one being toggled.
            oldPasswordEdit.setSelection(oldPasswordEdit.length());
            newPasswordEdit.setSelection(newPasswordEdit.length());
            oldPasswordToggle.setSelected(false);
        } else {
            oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.length());
            newPasswordEdit.setSelection(newPasswordEdit.length());
            oldPasswordToggle.setSelected(true);
        }
    }

    private void onNewPasswordVisibilityClick(View v) {
        // Same pattern as the old-password toggle, applied to the new-password field and its own
        // toggle.
        if (v.isSelected()) {
            newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.length());
            newPasswordEdit.setSelection(newPasswordEdit.length());
            newPasswordToggle.setSelected(false);
        } else {
            newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.length());
            newPasswordEdit.setSelection(newPasswordEdit.length());
            newPasswordToggle.setSelected(true);
        }
    }

    /**
     * Opens the SMS reset screen and finishes this one, so going back from there does not return
     * here.
     */
    private void onForgetPasswordClick(View v) {
        Intent i = new Intent(this, UserModifyPwdByPhoneActivity.class);
        startActivity(i);
        finish();
    }

    private void submitModifyPassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        // An empty old password passes this step: CODE_EMPTY_PASSWORD becomes 0, while any other
        // length error still stops the flow.
        int result = InputValidator.validatePasswordLength(oldPassword);
        if (result == ErrorMessages.CODE_EMPTY_PASSWORD) {
            result = 0;
        }
        if (result == 0) {
            result = InputValidator.validatePasswordFormat(newPassword);
            // Weak-password codes show a 4000 ms timed dialog with their own text and return here
            // without reaching the generic hint dialog.
            if (result == ErrorMessages.CODE_WEAK_PASSWORD || result == ErrorMessages.CODE_WEAK_PASSWORD_ALT) {
                DialogUtil.showTimedDialog(this, getString(R.string.error_weak_password_format), 4000);
                return;
            }
        }
        if (result == 0) {
            // Runs only when both earlier checks returned 0; any nonzero result goes to the hint
            // dialog and no request is sent.
            result = InputValidator.validateConfirmation(oldPassword, newPassword);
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
                    // The hint is shown for every finished result, 0 included, and only 0 also
                    // closes the screen.
                    DialogUtil.showHintDialog(UserModifyPwdByPwdActivity.this, request.retryCount);
                    if (request.retryCount == 0) {
                        finish();
                    }
                }
            }
        });

        AppManager.getInstance().getUserController()
                .requestModifyParentPassword(request, oldPassword, newPassword);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_pwd_by_pwd);

        // initViews assigns the fields that onSkinChanged styles, so it has to come first.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(oldPasswordEdit)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.textBuilder(newPasswordEdit)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        // Each toggle's image follows its selected flag, which the visibility click handlers set.
        ViewStyles.imageBuilder(oldPasswordToggle)
                .setSelectedStateImage("ic_button_secure_text_off", "ic_button_secure_text_on");
        ViewStyles.imageBuilder(newPasswordToggle)
                .setSelectedStateImage("ic_button_secure_text_off", "ic_button_secure_text_on");

        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_forget_password))
                .setTextColorByName("text_color_2");
        // The forget-password label and arrow are looked up here; only their color and image are
        // set.
        ViewStyles.imageBuilder((ImageView)findViewById(R.id.iv_right_arrow))
                .loadImage("ic_right_arrow_large_color");
        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_password_desc))
                .setTextColorByName("text_color_5");
    }
}
