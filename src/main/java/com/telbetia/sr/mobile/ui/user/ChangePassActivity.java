/*
 * Screen that lets the user replace an old password with a new one. onCreate caches the two input
 * fields and then styles the screen through onSkinChanged, which reads theme keys through
 * ViewStyles and the app's data manager. Two eye-icon handlers switch each field between masked
 * and visible text, using the clicked view's selected flag as their only state. The submit handler
 * checks the old password and then the new one, and only when both pass does it hand them to the
 * user controller through a RequestTask. That task's listener shows a loading indicator, then
 * closes the screen or reports an error.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.PasswordValidator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;

public class ChangePassActivity extends BaseActivity {
    // Sub Views
    private EditText oldPassInput;
    /**
     * Both inputs are set in onCreate and must be non-null before onSkinChanged or either click
     * handler uses them.
     */
    private EditText newPassInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(2130968607);

        // Views
        oldPassInput = (EditText) findViewById(R.id.activity_change_pass_et_old_password);
        // Both lookups happen before the onSkinChanged call below, which styles these fields
        // directly and would get null otherwise.
        newPassInput = (EditText) findViewById(R.id.activity_change_pass_et_new_password);

        // Apply Theme
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // Called from onCreate; each call re-applies every style from named theme keys, so it can
        // run more than once.
        super.onSkinChanged();
        setToolbarTitleRes(2131296640);

        ViewStyles.setSolidBackground(findViewById(R.id.activity_change_pass_fl_root), "color_bg_2");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.activity_change_pass_mbtn_change), "text_size_button_2", "text_color_button_1");
        ViewStyles.setBackgroundWithBorder(findViewById(R.id.activity_change_pass_mbtn_change), "", "radius_line_1", "color_line_1");

        // Unlike the other calls, the colour is first resolved through the data manager and passed
        // as a value, while the radius is still passed as a key.
        ViewStyles.setColorRadiusBackground(findViewById(R.id.activity_change_pass_ll_old_password_container), AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
        ViewStyles.setColorRadiusBackground(findViewById(R.id.activity_change_pass_ll_new_password_container), AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
        ViewStyles.setTextAppearance(oldPassInput, "text_size_input_1", "text_color_input_1", "text_color_input_2","", "", "");
        ViewStyles.setTextAppearance(newPassInput, "text_size_input_1", "text_color_input_1", "text_color_input_2","", "", "");
        ViewStyles.setSolidBackground(findViewById(R.id.activity_change_pass_view_old_password_separator), "color_line_1");
        ViewStyles.setSolidBackground(findViewById(R.id.activity_change_pass_view_new_password_separator), "color_line_1");

        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.activity_change_pass_tv_old_password), "text_size_cell_1", "text_color_cell_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.activity_change_pass_tv_new_password), "text_size_cell_1", "text_color_cell_1");

        // Each eye icon gets one image per selected state, so the icon follows the flag that the
        // click handlers below toggle.
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.activity_change_pass_iv_old_password_visible)).setSelectedStateImage("icon_password_invisible", "icon_password_visible");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.activity_change_pass_iv_new_password_visible)).setSelectedStateImage("icon_password_invisible", "icon_password_visible");
    }

    public void onClickIvOldPassVisible(View view) {
        // A selected view means the text is currently shown in clear, so a click while selected
        // masks it again and clears the flag.
        if (view.isSelected()) {
            oldPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Moves the cursor to after the last character once the input type has changed.
            oldPassInput.setSelection(oldPassInput.length());
            view.setSelected(false);
        } else {
            oldPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            oldPassInput.setSelection(oldPassInput.length());
            view.setSelected(true);
        }
    }

    /**
     * Same toggle as the old-password handler, applied to the new-password field and its own icon.
     */
    public void onClickIvNewPassVisible(View view) {
        if (view.isSelected()) {
            newPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPassInput.setSelection(newPassInput.length());
            view.setSelected(false);
        } else {
            newPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            newPassInput.setSelection(newPassInput.length());
            view.setSelected(true);
        }
    }

    public void onClickMbtnChangePass(View v) {
        String oldPass = oldPassInput.getText().toString();
        String newPass = newPassInput.getText().toString();

        // Check password
        if (!PasswordValidator.isValid(oldPass)) {
            // The old password is checked first, and a failure there stops before the new one is
            // looked at. Messages split three ways: empty, shorter than 6 characters, or any other
            // rejection. For example, a rejected 4-character entry gets the short message because
            // 4 < 6.
            if (TextUtils.isEmpty(oldPass)) { // Empty
                showToast(getString(2131296461));
            } else if (oldPass.length() < 6) { // Too short
                showToast(getString(2131296496));
            } else {
                showToast(getString(2131296488));
            }
            // Focus returns to the field that failed so the user can correct it directly.
            oldPassInput.requestFocus();
        } else if (!PasswordValidator.isValid(newPass)) {
            if (TextUtils.isEmpty(newPass)) { // Empty
                // The short and other-rejection messages are shared with the old-password branch;
                // only the empty message differs.
                showToast(getString(2131296444));
            } else if (newPass.length() < 6) { // Too short
                showToast(getString(2131296496));
            } else {
                showToast(getString(2131296488));
            }
            newPassInput.requestFocus();
        } else { // Request
            requestChangePass(oldPass, newPass);
        }
    }

    private void requestChangePass(String oldPass, String newPass) {
        // A new task is created for each submission, and the listener captures it, so state and
        // results are read from the same instance handed to the controller.
        RequestTask task = new RequestTask();
        task.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                // The Getting state shows the loading indicator; any other state is acted on only
                // when isSuccess reports true.
                if (task.state == OurRequest.ResRequestState.Getting) { // Doing
                    showLoading(2131296388);
                }

                // Done
                else if (task.isSuccess()) {
                    hideLoading();

                    // Success
                    if (task.retryCount == 0) {
                        // A retryCount of 0 counts as success: the confirmation is shown and the
                        // screen is closed.
                        showToast(getString(2131296387));
                        finish();
                    }

                    // Error
                    else {
                        // Any non-zero retryCount is passed to showError as the value to report.
                        showError(task.retryCount);
                    }
                }
            }
        });
        // The listener is registered before this call hands the task to the controller, along with
        // both entered strings.
        AppManager.getInstance().getUserController().requestModifyParentPassword(task, oldPass, newPass);
    }
}
