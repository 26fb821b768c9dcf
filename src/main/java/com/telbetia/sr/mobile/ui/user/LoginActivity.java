/*
 * Signs a parent user in with a phone number and password, and keeps a list of numbers that have
 * signed in before to offer as suggestions in the phone field. initViews reads that list from
 * preferences as a JSON array, and saveUserHistory writes it back after a successful login adds a
 * new number. A tap on the login button or Enter in the password field goes through attemptLogin,
 * which checks the input and then calls requestLogin. requestLogin drives the loading indicator
 * from the task's state changes. On success it saves the history, logs into the call service, and
 * opens the home screen in place of this one.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestStateListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.PasswordValidator;

import java.util.ArrayList;

/**
 * Login Page
 */
public class LoginActivity extends BaseActivity {

  // 控件
  private AutoCompleteTextView phoneInput;
  /**
   * userHistory is the one list shared by the adapter and saveUserHistory, so suggestions and
   * stored history always hold the same entries.
   */
  private EditText passwordInput;
  private ArrayAdapter userAdapter;
  private ArrayList<String> userHistory = new ArrayList<String>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_login);
    initViews();
    onSkinChanged();
    // logout call
    if (AppManager.getInstance().getCallController().isLoggedIn()) {
      AppManager.getInstance().getCallController().logoutCyvabex();
    }
  }

  /**
   * 加载View控件
   */
  private void initViews() {
    phoneInput = (AutoCompleteTextView) findViewById(R.id.act_phone_input);

    // The dimension is in pixels and cast to int, as setDropDownVerticalOffset takes whole pixels.
    phoneInput.setDropDownVerticalOffset((int)getResources().getDimension(R.dimen.auto_complete_vertical_offset));

    passwordInput = (EditText) findViewById(R.id.et_password_input);
    passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Enter on the password field submits: either the field's custom IME action id or
        // IME_NULL, which comes from a hardware Enter key.
        if (id == R.id.act_login || id == EditorInfo.IME_NULL) {
          attemptLogin();
          return true;
        }
        return false;
      }
    });

    //登录账号下拉框
    String userHistoryString = PreferenceUtils.getString("APP_SP_KET_USERS", "");
    // An empty or absent value leaves the history list empty, and the adapter still binds to that
    // list.
    if (!TextUtils.isEmpty(userHistoryString)) {
      // The stored value must be a JSON array of strings, the shape that saveUserHistory writes
      // under the same key.
      JsonElement element = new JsonParser().parse(userHistoryString);
      JsonArray userHistoryArray = element.getAsJsonArray();
      // An empty array skips the loop and leaves the list empty, the same result as an absent
      // value.
      if (userHistoryArray != null && userHistoryArray.size() > 0) {
        for (JsonElement item: userHistoryArray) {
          userHistory.add(item.getAsString());
        }
      }
    }
    // The adapter wraps the userHistory list itself, so entries added after login belong to the
    // same list.
    userAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, userHistory);
    phoneInput.setAdapter(userAdapter);
  }

  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    /* Background */
    ViewStyles.setBackgroundByName(this, findViewById(R.id.rl_container), "login_background");

    /* Top */
    ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_login_welcome_top), "icon_login_welcome");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_phone_forget_password_activity), "icon_phone");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_password_forget_password_activity), "icon_password");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_clear_phone_forget_password_activity), "icon_clear_input");
    ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_password_visible_forget_password_activity)).setSelectedStateImage("icon_password_invisible", "icon_password_visible");

    /* Middle */
    ViewStyles.setSolidBackground(findViewById(R.id.line_phone_register), "color_line_6");
    ViewStyles.setSolidBackground(findViewById(R.id.line_password_register), "color_line_6");

    ViewStyles.setTextAppearance(phoneInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");
    ViewStyles.setTextAppearance(passwordInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");

    /* Bottom */
    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_register_main_login_activity), "text_size_label_5", "text_color_label_1");
    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_forget_password_main_login_activity), "text_size_label_5", "text_color_label_1");
    ViewStyles.setTextButtonStyle(this, (TextView) findViewById(R.id.btn_login), "text_size_button_1", "text_color_button_3", "login_button_background");
  }

  /**
   * 点击事件-->注册页面跳转
   */
  public void onClickTvRegister(View view){
    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
    startActivity(intent);
  }

  /**
   * 点击事件-->忘记密码页面跳转
   */
  public void onClickTvForgetPass(View view){
    Intent intent = new Intent(LoginActivity.this, ForgetPassActivity.class);
    startActivity(intent);
  }

  /**
   * 点击事件-->登录
   */
  public void onClickBtnLogin(View view){
    attemptLogin();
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
    // This is the same visibility toggle as on the reset screen: 129 masks the text, 145 shows it,
    // and the view's selected flag records which one is active.
    if(view.isSelected()){
      passwordInput.setInputType(129);//0x81表示密码不可见
      passwordInput.setSelection(passwordInput.length());
      view.setSelected(false);
    }else{
      passwordInput.setInputType(145);//0x91表示密码可见
      passwordInput.setSelection(passwordInput.length());
      view.setSelected(true);
    }
  }

  /**
   * 尝试登录
   */
  private void attemptLogin() {
    // The password is taken exactly as typed, without trimming, so leading or trailing spaces are
    // sent as part of it.
    String phone = phoneInput.getText().toString();
    String password = passwordInput.getText().toString();

    // Spaces are removed before both validation and the request, so the number stored in history
    // has no spaces.
    phone = phone.replace(" ", "");

    // The checks run in order and stop at the first failure, so only one toast is shown at a time.
    // For example, "138 0013 8000" with an empty password becomes "13800138000", passes the phone
    // check, then stops at the password check.
    if (TextUtils.isEmpty(phone)) {
      showToast(getString(R.string.login_tips_empty_phone));
      phoneInput.requestFocus();
    } else if (TextUtils.isEmpty(password)) {
      showToast(getString(R.string.login_tips_empty_password));
      passwordInput.requestFocus();
    } else if (!PasswordValidator.isValid(password)) {
      showToast(getString(R.string.login_tips_password_format));
      passwordInput.requestFocus();
    } else {
      requestLogin(phone, password);
    }
  }

  /**
   * Only phone is final, because the listener uses it for history and the call-service login; the
   * password is needed only for the request.
   */
  private void requestLogin(final String phone, String password) {
    final RequestTask task = new RequestTask();
    task.listeners.add(new RequestStateListener() {
      @Override
      public void onStateChanged() {
        if (task.state == OurRequest.ResRequestState.Getting) {
          showLoading(R.string.login_requesting);
        } else if (task.isFinished()) {
          hideLoading();
          // A retryCount of 0 is taken as success. Any other value is passed to showError, and the
          // user stays on this screen to try again.
          if(task.retryCount == 0){
            // Save commonly used users to history
            if (!userHistory.contains(phone)) {
              userHistory.add(phone);
              saveUserHistory();
            }
            // The call-service login needs the token that the user login has just stored; its
            // result is only logged and never blocks going to the home page.
            if (AppManager.getInstance().getCallController().loginCyvabex(phone, AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) { //login
              // login success
              AppLog.debug("Myjustalk", "loginSendSuccess");
            } else {
              AppLog.debug("Myjustalk", "loginSendFail");
            }
            // Directed to home page
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing home screen and removes the screens
            // above it, and finish() removes this screen as well.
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
    // The listener is attached before the request starts, so it is already in place when the task
    // first changes state.
    AppManager.getInstance().getUserController().requestParentLogin(task, phone, password);
  }

  /**
   * Save user history
   */
  private void saveUserHistory() {
    // The whole list is written again each time, replacing the earlier stored array.
    JsonArray userHistoryArray = new JsonArray();
    // Entries are written in list order, so suggestions keep the order in which numbers first
    // signed in.
    for (String item: userHistory) {
      userHistoryArray.add(item);
    }
    PreferenceUtils.putString("APP_SP_KET_USERS", userHistoryArray.toString());
  }
}
