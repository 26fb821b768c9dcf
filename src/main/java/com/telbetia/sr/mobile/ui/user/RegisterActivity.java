/*
 * Runs the registration screen: it collects a nickname, phone number, SMS code and password,
 * checks them locally, then chains requests so that sending the code, registering, logging in and
 * opening the main screen happen in order. Each request owns a fresh RequestTask whose listener
 * reacts to its state changes. The savedUsers list is loaded from preferences in onCreate and
 * written back after a successful login. initViews must run before onSkinChanged, because styling
 * uses the input and button fields it assigns.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.OnRequestStateListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.CountdownButtonTimer;
import com.telbetia.sr.mobile.ui.shared.transform.CircleTransform;
import com.telbetia.sr.mobile.utility.PasswordValidator;

import java.io.File;
import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {

    private ImageView headImage;
    private EditText nicknameInput;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button codeButton;

    /**
     * Bound to codeButton in initViews; started when the code request begins and reset when that
     * request fails.
     */
    private CountdownButtonTimer countdown;
    /**
     * Phone numbers stored under APP_SP_KET_USERS. doLogin checks contains before adding, so a
     * number appears at most once.
     */
    private ArrayList<String> savedUsers = new ArrayList<>();
    private File headImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968630);

        // initViews assigns the fields that onSkinChanged styles. Reversing these two calls would
        // hand null fields such as codeButton to ViewStyles.
        initViews();
        onSkinChanged();

        // If no list is stored, parsing is skipped. A stored value such as ["111","222"] yields
        // two entries. A value that is not a JSON array makes getAsJsonArray throw.
        String users = PreferenceUtils.getString("APP_SP_KET_USERS", "");
        if (!TextUtils.isEmpty(users)) {
            JsonArray array = new JsonParser().parse(users).getAsJsonArray();
            if (array != null && array.size() > 0) {
                for (JsonElement e : array) {
                    savedUsers.add(e.getAsString());
                }
            }
        }
    }

    private void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_head_image);
        nicknameInput = (EditText) findViewById(R.id.et_nickname_input);
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The index of the character just before the cursor is the character that was just
                // typed. For example, typing into "ab" at the end puts the cursor at 3, so flag is
                // 2. Only that one character is checked, so pasted text is tested at its last
                // character only.
                int flag = nicknameInput.getSelectionStart() - 1;
                if (flag >= 0 && PasswordValidator.isIllegalChar(s.charAt(flag))) {
                    // Deleting the character fires afterTextChanged again. The cursor is now one
                    // step back, so the check looks at an earlier character that was already
                    // accepted, and the loop stops.
                    nicknameInput.getText().delete(flag, flag + 1);
                    showToast(getString(2131296521));
                }
            }
        });
        codeInput = (EditText) findViewById(R.id.et_code_input);
        passwordInput = (EditText) findViewById(R.id.et_password_input);
        phoneInput = (EditText) findViewById(R.id.et_phone_input);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 2131689777 is the custom IME action id set on the password field
                if (actionId == 2131689777 || actionId == EditorInfo.IME_NULL) {
                    // IME_NULL is also what a hardware Enter key reports. Returning true consumes
                    // the event so the field does not handle it further.
                    onClickBtnRegister(v);
                    return true;
                }

                return false;
            }
        });
        codeButton = (Button) findViewById(R.id.btn_code_register);
        // The timer holds codeButton, so codeButton must already be looked up by the line above.
        countdown = new CountdownButtonTimer(codeButton);
    }

    @Override
    protected void onSkinChanged() {
        // Every themed resource is looked up by name and applied to the views found here. Running
        // it again restyles the screen in place.
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this, findViewById(R.id.ll_container), "login_background");

        ImageView ivBack = (ImageView) findViewById(R.id.tv_title_back);
        ViewStyles.setImageFromResource(this, ivBack, "ic_toolbar_back_black");
        // Only the back arrow is null-checked. The other views are passed to ViewStyles as found.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ViewStyles.setTextColorAndSize(tvTitle, "text_size_title_1", "text_color_title_2");

        TextView tvText = (TextView) findViewById(R.id.tv_text);
        ViewStyles.setTextColorAndSize(tvText, "text_size_label_6", "text_color_label_2");

        ImageView ivNickname = (ImageView) findViewById(R.id.iv_nickname);
        ViewStyles.setImageFromResource(this, ivNickname, "icon_nickname");

        ImageView ivPhone = (ImageView) findViewById(R.id.iv_phone);
        ViewStyles.setImageFromResource(this, ivPhone, "icon_phone");

        ImageView ivCode = (ImageView) findViewById(R.id.iv_code);
        ViewStyles.setImageFromResource(this, ivCode, "icon_verification_code");

        ImageView ivPassword = (ImageView) findViewById(R.id.iv_password);
        ViewStyles.setImageFromResource(this, ivPassword, "icon_password");

        ImageView ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone_input);
        ViewStyles.setImageFromResource(this, ivClearPhone, "icon_clear_input");

        ImageView ivClearNickname = (ImageView) findViewById(R.id.iv_clear_nickname_input);
        ViewStyles.setImageFromResource(this, ivClearNickname, "icon_clear_input");

        ImageView ivPasswordVisible = (ImageView) findViewById(R.id.iv_password_visible);
        // The selected state is toggled by onClickIvPasswordVisible. The first name is the
        // unselected image and the second the selected one.
        ViewStyles.imageBuilder(ivPasswordVisible).setSelectedStateImage("icon_password_invisible", "icon_password_visible");

        View lineNickname = findViewById(R.id.bottom_line_nickname);
        ViewStyles.setSolidBackground(lineNickname, "color_line_6");
        View linePhone = findViewById(R.id.bottom_line_phone);
        ViewStyles.setSolidBackground(linePhone, "color_line_6");
        View lineCode = findViewById(R.id.bottom_line_code);
        ViewStyles.setSolidBackground(lineCode, "color_line_6");
        View linePassword = findViewById(R.id.bottom_line_password);
        ViewStyles.setSolidBackground(linePassword, "color_line_6");

        ViewStyles.setTextAppearance(nicknameInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");
        ViewStyles.setTextAppearance(phoneInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");
        ViewStyles.setTextAppearance(codeInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");
        ViewStyles.setTextAppearance(passwordInput, "text_size_input_1", "text_color_input_1", "text_color_input_3", "", "", "");

        TextView btnRegister = (TextView) findViewById(R.id.btn_register);
        ViewStyles.setTextButtonStyle(this, btnRegister, "text_size_button_1", "text_color_button_3", "login_button_background");
        ViewStyles.setTextButtonStyle(this, codeButton, "text_size_button_2", "text_color_button_3", "get_verification_code_bg");
    }

    public void onClickIvClearNicknameInput(View v) {
        nicknameInput.setText("");
        nicknameInput.requestFocus();
    }

    public void onClickIvClearPhoneInput(View v) {
        phoneInput.setText("");
        phoneInput.requestFocus();
    }

    /**
     * A selected icon means the password is currently shown. Changing the input type can move the
     * cursor, so setSelection puts it back at the end of the text.
     */
    public void onClickIvPasswordVisible(View v) {
        if (v.isSelected()) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setSelection(passwordInput.length());
            v.setSelected(false);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInput.setSelection(passwordInput.length());
            v.setSelected(true);
        }
    }

    public void onClickIvHeadImage(View v) {
        Intent intent = new Intent(this, EditHeadImageActivity.class);
        // Request code 1 is the value onActivityResult matches to read the returned image file.
        intent.putExtra("INTENT_KEY_EDIT_HEAD_IMAGE_TYPE", 2001);
        startActivityForResult(intent, 1);
    }

    public void onClickMbtnGetRegisterCode(View v) {
        String phoneStr = phoneInput.getText().toString();
        // Only emptiness is checked here; the phone format is left to the server, whose error is
        // shown through showError.
        if (TextUtils.isEmpty(phoneStr)) {
            showToast(getString(2131296445));
            phoneInput.requestFocus();
            return;
        }

        sendRegisterCode(phoneStr);
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. All spaces are removed
     * from nickname and phone, so "a b c" becomes "abc" with length 3 and passes the limit of 8.
     * The code is only trimmed at its ends. The password is used exactly as typed.
     */
    public void onClickBtnRegister(View v) {
        String phoneStr = phoneInput.getText().toString();
        String nicknameStr = nicknameInput.getText().toString();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();

        nicknameStr = nicknameStr.replace(" ", "");
        phoneStr = phoneStr.replace(" ", "");
        if (TextUtils.isEmpty(nicknameStr)) {
            showToast(getString(2131296441));
            nicknameInput.requestFocus();
        } else if (nicknameStr.length() > 8) {
            // Unlike the other failures, this branch does not move focus.
            showToast(getString(2131296495));
        } else if (TextUtils.isEmpty(phoneStr)) {
            showToast(getString(2131296445));
            phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(2131296486));
            codeInput.requestFocus();
        } else if (!PasswordValidator.isValid(password)) {
            // These branches only choose the message once PasswordValidator has already rejected
            // the password. For example, "abc" is not empty and is shorter than 6, so the second
            // message is shown. A password of 6 or more characters that is still rejected gets the
            // third message.
            if (TextUtils.isEmpty(password)) {
                showToast(getString(2131296447));
            } else if (password.length() < 6) {
                showToast(getString(2131296496));
            } else {
                showToast(getString(2131296488));
            }
            passwordInput.requestFocus();
        } else {
            doRegister(nicknameStr, phoneStr, code, password);
        }
    }

    /**
     * Getting starts the countdown. When the request finishes, a retryCount of 0 is treated as
     * success. Any other value goes to showError, and the countdown is stopped.
     */
    private void sendRegisterCode(final String phone) {
        final RequestTask task = new RequestTask();
        task.listeners.add(new OnRequestStateListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    countdown.startCountdown();
                } else if (task.isFinished()) {
                    if (task.retryCount == 0) {
                        showToast(getString(2131296564));
                    } else {
                        showError(task.retryCount);
                        countdown.cancel();
                        // onFinish is called right after cancel so the button takes its finished
                        // state at once instead of staying in countdown.
                        countdown.onFinish();
                    }
                }
            }
        });

        // The listener is added before the request is issued, so the Getting state is seen by the
        // code above.
        AppManager.getInstance().getUserController().requestParentRegisterQuerySms(task, phone);
    }

    private void doRegister(final String nickname, final String phone, final String code, final String password) {
        final RequestTask task = new RequestTask();
        task.listeners.add(new OnRequestStateListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    // The loading view stays up until the task finishes, when hideLoading runs
                    // before either outcome is handled.
                    showLoading(2131296670);
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        showToast(getString(2131296671));
                        // Login reuses the phone and the untrimmed password that were just
                        // registered, chaining straight into doLogin.
                        doLogin(phone, password);
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestParentRegister(task, phone, password, code, nickname);
    }

    private void doLogin(final String phone, final String password) {
        final RequestTask task = new RequestTask();
        task.listeners.add(new OnRequestStateListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(2131296429);
                } else if (task.isFinished() && task.retryCount == 0) {
                    hideLoading();
                    // This keeps the saved list free of duplicates. saveUsers writes only when the
                    // list actually changes.
                    if (!savedUsers.contains(phone)) {
                        savedUsers.add(phone);
                        saveUsers();
                    }

                    // The token comes from the user info that the login request has just
                    // populated. The boolean result is only logged, and navigation to MainActivity
                    // goes ahead either way.
                    boolean hasIm = AppManager.getInstance().getCallController().loginCyvabex(phone, AppManager.getInstance().getUserController().getUserInfoCopy().getToken());
                    if (hasIm) {
                        AppLog.debug("Myjustalk", "loginSendSuccess");
                    } else {
                        AppLog.debug("Myjustalk", "loginSendFail");
                    }

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the
                    // screens above it. finish then removes this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if (task.isFinished()) {
                    hideLoading();
                    showError(task.retryCount);
                }
            }
        });

        AppManager.getInstance().getUserController().requestParentLogin(task, phone, password);
    }

    /**
     * The whole list is rebuilt and stored each time, keeping insertion order, in the same JSON
     * array format that onCreate parses.
     */
    private void saveUsers() {
        JsonArray result = new JsonArray();
        for (String s : savedUsers) {
            result.add(s);
        }

        PreferenceUtils.putString("APP_SP_KET_USERS", result.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. For request code 1, data is read without a null
        // check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    headImageFile = (File) data.getSerializableExtra("INTENT_KEY_HEAD_IMAGE_FILE");
                    // Disk and memory caching are both off, so an edited image saved to the same
                    // file path is read again instead of being served stale from cache.
                    Glide.with(this)
                            .load(headImageFile)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(2130837610)
                            .transform(new CircleTransform(RegisterActivity.this))
                            .into(headImage);
                    break;
                }
            }
        }
    }
}
