/*
 * Lets a parent reset a forgotten password by phone number: it requests an SMS verification code,
 * resets the password with that code, then logs in with the new password and opens the main
 * screen. Each server call uses its own RequestTask, whose listener reacts to the Getting state
 * and to completion. A retryCount of zero counts as success, and any other value goes to
 * showError. The calls run in a chain, and a successful reset starts the login. initViews must run
 * before onSkinChanged, because the styling uses the views it binds.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestStateListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.CountdownButtonTimer;
import com.telbetia.sr.mobile.utility.PasswordValidator;

/**
 * Forget Password Page
 */
public class ForgetPassActivity extends BaseActivity {

  // 控件
  private TextView phoneInput;
  private EditText codeInput;
  private EditText passwordInput;
  private Button getCodeButton;

  /**
   * Bound to getCodeButton in initViews; it starts when the code request enters Getting and is
   * reset when that request fails.
   */
  private CountdownButtonTimer countdown;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_password);
    initViews();
    onSkinChanged();
  }

  /**
   * 加载View控件
   */
  private void initViews() {
    phoneInput = (TextView) findViewById(R.id.tv_phone_input);
    codeInput = (EditText) findViewById(R.id.et_code_input);
    passwordInput = (EditText) findViewById(R.id.et_password_input);
    getCodeButton = (Button) findViewById(R.id.mbtn_get_code_forget_password_activity);
    countdown = new CountdownButtonTimer(getCodeButton);
  }

  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    /* Background */
    ViewStyles.setBackgroundByName(this, findViewById(R.id.rl_container), "login_background");

    /* Top navigation bar */
    ImageView ivBack = (ImageView)findViewById(R.id.iv_back_forget_password_activity);
    ViewStyles.setImageFromResource(this, ivBack, "ic_toolbar_back_black");
    // ivBack is checked for null before a listener is set, and each skin change sets a fresh
    // listener that replaces the earlier one.
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_title_forget_password_activity), "text_size_title_1", "text_color_title_2");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_phone_forget_password_activity), "icon_phone");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_code_forget_password_activity), "icon_verification_code");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_password_forget_password_activity), "icon_password");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_clear_phone_forget_password_activity), "icon_clear_input");
    ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_password_visible_forget_password_activity)).setSelectedStateImage("icon_password_invisible", "icon_password_visible");

    /* Middle */
    ViewStyles.setSolidBackground(findViewById(R.id.line_phone_register), "color_line_6");
    ViewStyles.setSolidBackground(findViewById(R.id.line_code_register), "color_line_6");
    ViewStyles.setSolidBackground(findViewById(R.id.line_password_register), "color_line_6");

    ViewStyles.setTextAppearance(phoneInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");
    ViewStyles.setTextAppearance(codeInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");
    ViewStyles.setTextAppearance(passwordInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");

    ViewStyles.setTextButtonStyle(this, (TextView) findViewById(R.id.btn_reset_pass), "text_size_button_1", "text_color_button_3", "login_button_background");
    ViewStyles.setTextButtonStyle(this, getCodeButton, "text_size_button_2", "text_color_button_3", "get_verification_code_bg");
  }

  /**
   * 点击事件-->清空手机输入框
   */
  public void onClickIvClearPhoneInput(View view){
    phoneInput.setText("");
    phoneInput.requestFocus();
  }

  /**
   * 点击事件-->密码是否可见
   */
  public void onClickIvPasswordVisible(View view){
    // The view's selected state records whether the password is shown, and also picks the icon
    // through the selected-state images set in onSkinChanged.
    if(view.isSelected()){
      passwordInput.setInputType(129);//0x81表示密码不可见
      // Changing the input type can move the cursor, so both branches put it back at the end of
      // the text.
      passwordInput.setSelection(passwordInput.length());
      view.setSelected(false);
    }else{
      passwordInput.setInputType(145);//0x0091表示密码可见
      passwordInput.setSelection(passwordInput.length());
      view.setSelected(true);
    }
  }

  /**
   * 点击事件-->获取验证码
   */
  public void onClickMbtnGetSnCode(View view){
    // Spaces are removed before the empty check, so an input of only spaces, such as "  ", counts
    // as empty and no request is sent.
    String phoneStr = phoneInput.getText().toString().replace(" ", "");

    if (TextUtils.isEmpty(phoneStr)) {
      showToast(getString(R.string.login_tips_empty_phone));
      phoneInput.requestFocus();
    } else {
      requestVerificationCode(phoneStr);
    }
  }

  /**
   * 点击事件-->重置密码
   */
  public void onClickMbtnResetPass(View view){
    // As in the code request, spaces are removed so the number sent for reset and login matches
    // the one that got the code.
    final String phone = phoneInput.getText().toString().replace(" ", "");
    final String code = codeInput.getText().toString().trim();
    // Unlike the code, the password is not trimmed, so leading or trailing spaces are validated
    // and sent as part of it.
    final String password = passwordInput.getText().toString();

    // The checks run in the order phone, code, password; only the first failure is reported and
    // focused, and the reset is sent only when all three pass.
    if (TextUtils.isEmpty(phone)) {
      showToast(getString(R.string.login_tips_empty_phone));
      phoneInput.requestFocus();
    } else if (TextUtils.isEmpty(code)) {
      showToast(getString(R.string.forget_password_tips_error_verification_code));
      codeInput.requestFocus();
    } else if (!PasswordValidator.isValid(password)) {
      if(TextUtils.isEmpty(password)){
        showToast(getString(R.string.login_tips_empty_password));
      }else if(password.length() < 6){
        showToast(getString(R.string.toast_password_length_error));
      }else{
        showToast(getString(R.string.forget_password_tips_error_password_format));
      }
      passwordInput.requestFocus();
    } else {
      submitPasswordReset(phone, code, password);
    }
  }

  /**
   * 获取短信验证码
   * @param phoneNumber 电话号码
   */
  private void requestVerificationCode(String phoneNumber) {
    final RequestTask task = new RequestTask();
    task.listeners.add(new RequestStateListener() {
      @Override
      public void onStateChanged() {
        if (task.state == OurRequest.ResRequestState.Getting) {
          // The countdown starts as soon as the request enters Getting, before its outcome is
          // known.
          countdown.startCountdown();
        } else if (task.isFinished()) {
          if(task.retryCount == 0){
            showToast(getString(R.string.forget_password_hint_verification_code));
          }else{
            showError(task.retryCount);
            // On failure the timer is cancelled and onFinish is called directly, so the button
            // goes through its end-of-countdown handling now instead of when the time runs out.
            countdown.cancel();
            countdown.onFinish();
          }
        }
      }
    });
    AppManager.getInstance().getUserController().requestParentRegisterQuerySms(task, phoneNumber);
  }


  /**
   * 重置密码
   * @param phone 电话号码
   * @param verificationCode 验证码
   * @param password 新密码
   */
  private void submitPasswordReset(final String phone, String verificationCode, final String password) {
    final RequestTask task = new RequestTask();
    task.listeners.add(new RequestStateListener() {
      @Override
      public void onStateChanged() {
        if (task.state == OurRequest.ResRequestState.Getting) {
          showLoading(R.string.forget_password_requesting);
        } else if (task.isFinished()) {
          hideLoading();
          // On success this starts loginAndEnterMain with the same phone and password, so the
          // loading indicator is hidden and then shown again for the login request.
          if(task.retryCount == 0){
            showToast(getString(R.string.toast_reset_success));
            loginAndEnterMain(phone, password);
          }else{
            showError(task.retryCount);
          }
        }
      }
    });
    // The argument order differs from this method's parameters, with the password passed before
    // the verification code.
    AppManager.getInstance().getUserController().requestResetParentPassword(task, phone, password, verificationCode);
  }

  /**
   * 直接登录，并跳转到首页
   * @param phone 电话号码
   * @param password 密码
   */
  private void loginAndEnterMain(final String phone, final String password) {
    final RequestTask task = new RequestTask();
    task.listeners.add(new RequestStateListener() {
      @Override
      public void onStateChanged() {
        if (task.state == OurRequest.ResRequestState.Getting) {
          showLoading(R.string.login_requesting);
        } else if (task.isFinished()) {
          hideLoading();
          if(task.retryCount == 0){
            // 跳转至首页
            Intent intent = new Intent(ForgetPassActivity.this, MainActivity.class);
            // With these flags, an existing MainActivity in the back stack is brought forward and
            // the activities above it are cleared instead of a new copy being created, and finish
            // also closes this page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
          }else{
            showError(task.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getUserController().requestParentLogin(task, phone, password);
  }


}
