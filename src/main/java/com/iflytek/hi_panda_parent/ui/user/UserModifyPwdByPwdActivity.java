/*
 * Lets a user change the password by typing the old one and a new one. The toolbar confirm button
 * runs submitChange, which checks both fields locally and, only if they pass, hands them to the
 * user manager together with a RequestTask that carries the result callback. Each eye icon
 * switches its own field between masked and plain text, and the icon's selected state records
 * which mode is active. A forget-password row replaces this screen with the phone-based flow, and
 * refreshStyle styles the views that initView has already looked up.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.InputCharFilter;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserModifyPwdByPwdActivity extends BaseActivity {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private ImageView oldPasswordToggle;
    private ImageView newPasswordToggle;

    /**
     * The checks form a chain in which each later check runs only while errorCode is still 0. The
     * first failure is the one shown in the toast, and no request is sent.
     */
    private void submitChange() {
        String oldpassword = oldPasswordInput.getText().toString();
        String newpassword = newPasswordInput.getText().toString();
        int errorCode = InputValidator.checkPassword(oldpassword);
        // A code of -91006 from the old-password check is treated as a pass, so that one result
        // does not block the change, while any other nonzero code stops here. For example, old
        // check gives -91006, errorCode becomes 0, and the new password is checked next.
        if (errorCode == -91006) {
            errorCode = 0;
        }
        if (errorCode == 0) {
            errorCode = InputValidator.checkPassword(newpassword);
        }
        if (errorCode == 0) {
            // Old and new are compared together only after each has passed on its own.
            errorCode = InputValidator.checkPasswordChange(oldpassword, newpassword);
        }
        if (errorCode != 0) {
            ToastUtil.showError(this, errorCode);
            return;
        }

        RequestTask task = new RequestTask();
        // The callback is attached before modifyPassword receives the task, so it is in place when
        // the request is issued.
        task.callbacks.add(new ChangePasswordCallback(this, task));
        AppContext.getInstance().getUserManager().modifyPassword(task, oldpassword, newpassword);
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.modify_password);
        setToolbarConfirmButton(v -> {
            submitChange();
        });

        oldPasswordInput = (EditText) findViewById(R.IdRes.et_old_password);
        newPasswordInput = (EditText) findViewById(R.IdRes.et_new_password);

        oldPasswordToggle = (ImageView) findViewById((R.IdRes.iv_old_password_visibility_change));
        newPasswordToggle = (ImageView) findViewById((R.IdRes.iv_new_password_visibility_change));
        // Selected means the old password is shown as plain text. Each click changes the
        // transformation and the selected flag together, so the icon and the field stay in step.
        oldPasswordToggle.setOnClickListener(v -> {
            if (v.isSelected()) {
                oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so the cursor of both
                // fields is put back at the end of its text.
                oldPasswordInput.setSelection(oldPasswordInput.length());
                newPasswordInput.setSelection(newPasswordInput.length());
                oldPasswordToggle.setSelected(false);
            } else {
                oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldPasswordInput.setSelection(oldPasswordInput.length());
                newPasswordInput.setSelection(newPasswordInput.length());
                oldPasswordToggle.setSelected(true);
            }
        });

        // Same toggle for the new password with its own selected flag, so the two fields are shown
        // or hidden independently.
        newPasswordToggle.setOnClickListener(v -> {
            if (v.isSelected()) {
                newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldPasswordInput.setSelection(oldPasswordInput.length());
                newPasswordInput.setSelection(newPasswordInput.length());
                newPasswordToggle.setSelected(false);
            } else {
                newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldPasswordInput.setSelection(oldPasswordInput.length());
                newPasswordInput.setSelection(newPasswordInput.length());
                newPasswordToggle.setSelected(true);
            }
        });

        ViewGroup forgetView = (ViewGroup)this.findViewById(R.IdRes.layout_forget_password);
        forgetView.setOnClickListener(v -> {
            Intent intent = new Intent(UserModifyPwdByPwdActivity.this, UserModifyPwdByPhoneActivity.class);
            startActivity(intent);
            // finish() closes this screen, so the phone flow replaces it rather than stacking on
            // top of it.
            this.finish();
        });

        // setFilters replaces the whole array, so any filters already on the new-password field
        // are copied first and InputCharFilter is appended. Only the new password gets this
        // filter.
        List<InputFilter> filters = new ArrayList<>();
        Collections.addAll(filters, newPasswordInput.getFilters());
        filters.add(new InputCharFilter(this));
        newPasswordInput.setFilters(filters.toArray(new InputFilter[0]));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_user_modify_pwd_by_pwd);
        // initView must run before refreshStyle, because refreshStyle styles the fields that
        // initView assigns.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.styleText(oldPasswordInput)
                .textColor("text_color_3")
                .hintColor("text_color_5")
                .background("color_8", R.DimenRes2.size_23);
        SkinUtils.styleText(newPasswordInput)
                .textColor("text_color_3")
                .hintColor("text_color_5")
                .background("color_8", R.DimenRes2.size_23);
        // The off and on drawables follow the selected state that the click listeners set, so the
        // icon shows whether its field is visible.
        SkinUtils.styleImage(oldPasswordToggle)
                .stateDrawables("ic_button_secure_text_off", "ic_button_secure_text_on");
        SkinUtils.styleImage(newPasswordToggle)
                .stateDrawables("ic_button_secure_text_off", "ic_button_secure_text_on");
        SkinUtils.styleText((TextView) findViewById(R.IdRes.tv_forget_password))
                .textColor("text_color_2");
        SkinUtils.styleImage((ImageView) findViewById(R.IdRes.iv_right_arrow))
                .drawable("ic_right_arrow_large_color");
    }
}
