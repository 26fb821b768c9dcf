/*
 * Shows and edits the password stored for the current device. On creation it binds the input and
 * the visibility toggle, applies skin styling, then fetches the device password. When the fetch
 * finishes, the value held in the device controller's state is copied into the input. The toolbar
 * Save action checks the typed text locally and, only if it passes, sends an update request.
 * Success closes the screen, and any non-zero code is shown as a hint dialog.
 */
package com.telbetia.sr.mobile.ui.device.setting;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class DeviceSettingPasswordActivity extends BaseActivity {

    private EditText passwordInput;
    private ImageView passwordVisibilityToggle;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_device_setting_password );
        // Views must be bound before onSkinChanged, which styles passwordInput and
        // passwordVisibilityToggle through these fields; calling it first would pass fields that
        // are still null.
        initViews();
        onSkinChanged();
        // Started only after the input exists, since the finished callback writes into
        // passwordInput.
        requestDevicePassword();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSolidBackground( findViewById( R.id.cl_content ), "color_bg_1" );
        ViewStyles.textBuilder( passwordInput ).setTextColorByName( "text_color_3" ).setHintColor( "text_color_5" ).setRoundedFillColor( "color_8", R.dimen.size_23 );
        // The toggle's selected state chooses between the two images; the click handler below
        // flips that state.
        ViewStyles.imageBuilder( passwordVisibilityToggle )
                .setSelectedStateImage( "ic_button_secure_text_off", "ic_button_secure_text_on" );
        ViewStyles.setTextColorAndSize( ( TextView ) findViewById( R.id.tv_hint ), "text_size_label_8", "text_color_label_8" );
    }

    private void initViews() {
        setToolbarTitleRes( R.string.device_passowrd );

        // Save passes whatever the input holds, including empty text; savePassword stops on a
        // failed format check before any request is made.
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword(String.valueOf(passwordInput.getText()));
            }
        }, R.string.save);

        passwordInput = findViewById( R.id.et_password );
        passwordVisibilityToggle = findViewById( R.id.iv_password_visibility_change );
        passwordVisibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the password is currently shown as plain text, so a click masks
                // it again and clears the flag; unselected reveals it and sets the flag.
                if (v.isSelected()) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // The caret goes back to the end of the text after each swap, so further
                    // typing appends.
                    passwordInput.setSelection(passwordInput.length());
                    passwordVisibilityToggle.setSelected(false);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.length());
                    passwordVisibilityToggle.setSelected(true);
                }
            }
        });
    }

    private void requestDevicePassword() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The bound task follows the request: while it is Getting, the loading indicator shows.
        // Once it is finished, the indicator hides and retryCount is read as the error code, zero
        // meaning success.
        apiRequest.bindToActivity( this, new PendingTask() {
            @Override
            public void doWork() {
                if ( apiRequest.state == OurRequest.ResRequestState.Getting ) {
                    showLoading();
                } else if ( apiRequest.isFinished() ) {
                    hideLoading();

                    int error = apiRequest.retryCount;
                    if ( error == 0 ) {
                        // On success the password is read from the device controller's state, not
                        // from the request itself.
                        String devicePassword = AppManager.getInstance().getDeviceController().getDeviceState().getPassword();
                        // An empty stored password only adds a prompt to set one;
                        // loadSavedPassword still runs and fills the input with that empty value.
                        if ( TextUtils.isEmpty( devicePassword ) ) {
                            DialogUtil.showMessage( DeviceSettingPasswordActivity.this, getString( R.string.please_set_device_password ) );
                        }
                        loadSavedPassword();
                    } else {
                        DialogUtil.showHintDialog( DeviceSettingPasswordActivity.this, error );
                    }
                }
            }
        } );
        AppManager.getInstance().getDeviceController().fetchDevicePassword( apiRequest );
    }

    private void loadSavedPassword() {
        String devicePassword = AppManager.getInstance().getDeviceController().getDeviceState().getPassword();
        passwordInput.setText( devicePassword );
        passwordInput.setSelection( passwordInput.length() );
    }

    private void savePassword( String password ) {
        // A non-zero code from the local format check is shown as a hint and returns before any
        // update request is created.
        int code = InputValidator.validatePasswordFormat( password );
        if ( code != 0 ) {
            DialogUtil.showHintDialog( this, code );
            return;
        }
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity( this, new PendingTask() {
            @Override
            public void doWork() {
                if ( apiRequest.state == OurRequest.ResRequestState.Getting ) {
                    showLoading();
                } else if ( apiRequest.isFinished() ) {
                    hideLoading();

                    int error = apiRequest.retryCount;
                    if ( error == 0 ) {
                        // A successful update closes the screen; on failure the screen stays open
                        // with the typed text kept for another try.
                        finish();
                    } else {
                        DialogUtil.showHintDialog( DeviceSettingPasswordActivity.this, error );
                    }
                }
            }
        } );
        AppManager.getInstance().getDeviceController().updateDevicePassword( apiRequest, password );
    }
}
