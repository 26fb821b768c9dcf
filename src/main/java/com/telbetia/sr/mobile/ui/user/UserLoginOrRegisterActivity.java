/*
 * Runs the sign-in screen: two panels, login and registration, are switched by tabs and share one
 * policy checkbox whose agreed state is kept separately for each panel. Text watchers enable each
 * confirm button only while its required fields are non-empty. Each action checks input locally
 * and requires the matching agreement flag. It then sends a BaseApiRequest through the user
 * controller, whose PendingTask shows a loading indicator while the request is Getting; when it
 * finishes, the task opens MainActivity or shows an error hint. WeChat sign-in starts with an SDK
 * authorization request, and a code passed in the "we_chat_code" intent extra is exchanged by
 * bindWeChatCode. A global layout listener lifts the banner card above the soft keyboard and puts
 * it back once the keyboard hides, and a local broadcast re-runs the privacy prompt when policies
 * update.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.growth_plan.TimeRangeFullDialog;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.StartVersionGuideActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.ui.shared.PasswordCharInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.constants2.ErrorMessages;

public class UserLoginOrRegisterActivity extends TransparentStatusActivity {


    private TextView loginTab;
    private TextView registerTab;
    private EditText loginAccountInput, loginPasswordInput;
    private EditText registerAccountInput, registerPasswordInput, registerSmsInput, registerNickNameInput;
    private TextView registerConfirmView;
    private TextView loginConfirmView, forgetPasswordView;
    private TextView protocolText;
    private SmsCodeTimer smsCountdown;
    private ConstraintLayout loginLayout, registerLayout;
    private ImageView policyCheckbox;
    private ImageView loginPasswordToggle, registerPasswordToggle;
    private View bannerCardView;
    /**
     * Separate agreement flags sit behind the single policyCheckbox image, and the visible panel
     * decides which flag a tap toggles and which one is shown. Agreeing on the login tab therefore
     * does not count for registration. Both start false, so each new instance of this screen needs
     * a fresh tap.
     */
    private boolean loginAgreed = false, registerAgreed = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Delayed layout resets therefore run where view changes are allowed.
     */
    private final Handler uiHandler = new Handler();
    /**
     * A single fixed Runnable instance lets removeCallbacks cancel a queued reset by identity. A
     * fresh method reference on each call would not match the queued one.
     */
    private final Runnable layoutAdjuster = this::resetCardLayout;

    @Override
    protected boolean shouldUseSkin() {
        return true;
    }

    /**
     * Called from onCreate and onNewIntent. A missing or empty "we_chat_code" extra is ignored, so
     * an ordinary launch sends no request here.
     */
    private void handleWeChatCodeIntent(Intent intent) {
        String weChatCode = intent.getStringExtra("we_chat_code");
        if (!TextUtils.isEmpty(weChatCode)) {
            bindWeChatCode(weChatCode);
        }
    }

    private void initViews() {
        loginTab = findViewById(R.id.tv_login);
        loginTab.setOnClickListener(this::onLoginTabClick);
        registerTab = findViewById(R.id.tv_register);
        registerTab.setOnClickListener(this::onRegisterTabClick);
        loginLayout = findViewById(R.id.cl_login);
        loginAccountInput = findViewById(R.id.et_login_account);
        loginPasswordInput = findViewById(R.id.et_login_password);
        loginPasswordToggle = findViewById(R.id.iv_login_password_visibility_change);
        forgetPasswordView = findViewById(R.id.tv_login_forget_password);
        loginConfirmView = findViewById(R.id.tv_login_confirm);
        ImageView weChatLogin = findViewById(R.id.iv_login_we_chat);
        // One watcher serves both login fields. It reads both fields on each change instead of
        // using the edited text, so the button reflects the pair. Enabled, clickable and focusable
        // change together, and the isEnabled checks limit restyling to real transitions rather
        // than every keystroke.
        TextWatcher loginTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with the account filled and the password cleared to empty, the first
                // branch runs once and disables the button. Typing one password character then
                // takes the else-if branch and enables it again.
                if (loginAccountInput.getText().toString().isEmpty() || loginPasswordInput.getText().toString().isEmpty()) {
                    if (loginConfirmView.isEnabled()) {
                        loginConfirmView.setClickable(false);
                        loginConfirmView.setEnabled(false);
                        loginConfirmView.setFocusable(false);
                        updateConfirmButtonStyle(loginConfirmView);
                    }
                } else if (!loginConfirmView.isEnabled()) {
                    loginConfirmView.setClickable(true);
                    loginConfirmView.setEnabled(true);
                    loginConfirmView.setFocusable(true);
                    updateConfirmButtonStyle(loginConfirmView);
                }
            }
        };
        loginAccountInput.addTextChangedListener(loginTextWatcher);
        loginPasswordInput.addTextChangedListener(loginTextWatcher);
        //填充用户名
        String userName = AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone();
        // The stored parent phone is filled in only when it is at most 50 characters, and the
        // cursor is placed after it. The setText call fires the watcher above; with the password
        // still empty, the button stays disabled.
        if (userName.length() <= 50) {
            loginAccountInput.setText(userName);
            loginAccountInput.setSelection(loginAccountInput.length());
        }
        // When an account is already present, focus goes straight to the password field.
        if (!loginAccountInput.getText().toString().isEmpty()) {
            loginPasswordInput.requestFocus();
        }
        loginPasswordInput.setOnEditorActionListener(this::onPasswordEditorAction);
        loginPasswordToggle.setOnClickListener(this::onLoginPasswordToggle);
        forgetPasswordView.setOnClickListener(this::onForgetPasswordClick);
        loginConfirmView.setOnClickListener(this::onLoginConfirmClick);
        weChatLogin.setOnClickListener(this::onWeChatLoginClick);
        registerLayout = findViewById(R.id.cl_register);
        registerNickNameInput = findViewById(R.id.et_register_nick_name);
        registerAccountInput = findViewById(R.id.et_register_account);
        registerSmsInput = findViewById(R.id.et_register_sms);
        TextView getSmsButton = findViewById(R.id.tv_register_sms);
        registerPasswordInput = findViewById(R.id.et_register_password);
        registerConfirmView = findViewById(R.id.tv_register_confirm);
        protocolText = findViewById(R.id.tv_agree_protocol_policy);
        TextWatcher registerConfirmButtonValid = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButtonState();
            }
        };
        registerNickNameInput.addTextChangedListener(registerConfirmButtonValid);
        // Filters already on the nickname field are kept, and AlphanumericInputFilter is appended
        // after them, so it sees their output.
        List<InputFilter> list = new ArrayList<>();

        Collections.addAll(list, registerNickNameInput.getFilters());
        list.add(new AlphanumericInputFilter());
        registerNickNameInput.setFilters(list.toArray(new InputFilter[0]));
        registerAccountInput.addTextChangedListener(registerConfirmButtonValid);
        registerSmsInput.addTextChangedListener(registerConfirmButtonValid);
        registerPasswordInput.addTextChangedListener(registerConfirmButtonValid);
        // The countdown wraps the get-code button. It starts only after a successful SMS request,
        // is restyled in onSkinChanged and is cancelled in onDestroy.
        smsCountdown = new SmsCodeTimer(getSmsButton);
        getSmsButton.setOnClickListener(this::onSendSmsClick);
        registerConfirmView.setOnClickListener(this::onRegisterConfirmClick);
        List<InputFilter> filters = new ArrayList<>();
        // Here PasswordCharInputFilter goes first and the field's existing filters follow. Android
        // applies filters in array order, so this one sees the raw input before the others.
        filters.add(new PasswordCharInputFilter(this));
        Collections.addAll(filters, registerPasswordInput.getFilters());
        registerPasswordInput.setFilters(filters.toArray(new InputFilter[0]));
        registerPasswordToggle = findViewById(R.id.iv_register_password_visibility_change);
        registerPasswordToggle.setOnClickListener(this::onRegisterPasswordToggle);

        // Both buttons start disabled so the first watcher transition to non-empty enables them.
        // Only enabled is set here; clickable and focusable are left as they were until a watcher
        // changes all three.
        loginConfirmView.setEnabled(false);
        registerConfirmView.setEnabled(false);

        policyCheckbox = findViewById(R.id.iv_selected);
        policyCheckbox.setOnClickListener(this::onPolicyCheckClick);
        //协议文本点击处理
        String userServiceProtocol = getString(R.string.user_service_protocol);
        String privacyPolicy = getString(R.string.privacy_policy);
        String childPrivacyPolicy = getString(R.string.child_privacy_policy);
        // The clickable spans below use fixed offsets 7 to 15, 15 to 21 and 21 to 29 of this
        // concatenated text. They line up with the three document names only when the lead-in
        // string has 7 characters and the names have 8, 6 and 8.
        String text = getString(R.string.agree_and_observe) + userServiceProtocol + privacyPolicy + childPrivacyPolicy + " ";
        SpannableString spannableString = new SpannableString(text);
        int color = AppManager.getInstance().getDataManager().getColor("text_color_2");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(UserLoginOrRegisterActivity.this, SettingHelpActivity.class);
                // The title drops the first and last character of the resource string, so a value
                // such as "<Terms>" is passed as "Terms".
                intent.putExtra("title", userServiceProtocol.substring(1, userServiceProtocol.length() - 1));
                intent.putExtra("url", "https://www.vendor.example/app/agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in the skin color read once above and without underline, so they
                // look like inline colored text.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(UserLoginOrRegisterActivity.this, SettingHelpActivity.class);
                intent.putExtra("title", privacyPolicy.substring(1, privacyPolicy.length() - 1));
                intent.putExtra("url", "https://policy.vendor.example/privacy_policy/index.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(UserLoginOrRegisterActivity.this, SettingHelpActivity.class);
                intent.putExtra("title", childPrivacyPolicy.substring(1, childPrivacyPolicy.length() - 1));
                intent.putExtra("url", "https://policy.vendor.example/child_privacy_policy/index.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, 21, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);
        // Link taps are resolved by onProtocolTextTouch, which finds the span under the finger
        // itself.
        protocolText.setOnTouchListener(UserLoginOrRegisterActivity::onProtocolTextTouch);
        bannerCardView = findViewById(R.id.iv_card);
        View content = getWindow().getDecorView();
        // The decor view's global layout listener fires on every layout pass, including when the
        // soft keyboard opens or closes, and each pass re-measures the keyboard.
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            adjustForKeyboard(content);
        });
    }

    private void onRegisterConfirmClick(View view) {
        registerAccount();
    }

    /**
     * Selected means the password is shown: HideReturnsTransformationMethod displays plain text
     * and PasswordTransformationMethod masks it. The cursor is put back at the end after the swap.
     */
    private void onRegisterPasswordToggle(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            registerPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            registerPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        registerPasswordInput.setSelection(registerPasswordInput.length());
    }

    /**
     * The visible panel chooses which agreement flag flips, and the checkbox image is updated to
     * match.
     */
    private void onPolicyCheckClick(View view) {
        if (loginLayout.getVisibility() == View.VISIBLE) {
            loginAgreed = !loginAgreed;
            policyCheckbox.setSelected(loginAgreed);
        } else {
            registerAgreed = !registerAgreed;
            policyCheckbox.setSelected(registerAgreed);
        }
    }

    /**
     * Turns a touch into a character offset. Total padding is subtracted and scroll is added so x
     * and y are in layout coordinates, then the line and the offset within it are looked up.
     * Example: a tap at x=100 with 20 px left padding and no scroll gives layout x=80. DOWN and UP
     * over a link both return true so the view keeps the gesture, but only UP triggers the link's
     * onClick. Touches away from any span return false.
     */
    private static boolean onProtocolTextTouch(View view, MotionEvent event) {
        TextView widget = (TextView) view;
        CharSequence text = widget.getText();
        // The factory copies the text with its spans into a Spannable, so getSpans works even if
        // getText returned a read-only Spanned.
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
        boolean ret = false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length query at the offset returns every ClickableSpan covering that
            // character, and only the first match is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Keyboard height is the decor view height minus the bottom of the visible frame, and anything
     * over 150 px counts as an open keyboard. Example: a 2400 px decor height and a visible bottom
     * of 1500 give 900, so the keyboard is treated as shown.
     */
    private void adjustForKeyboard(View content) {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int screenHeight = content.getHeight();
        int keyboardHeight = screenHeight - r.bottom;
        if (keyboardHeight > 150) {
            //键盘弹出
            uiHandler.removeCallbacks(layoutAdjuster);
            int avaliableHeight = screenHeight - bannerCardView.getBottom();
            // When the keyboard is shorter than size_167 plus the space below the card plus the
            // navigation bar, the card already stays clear and nothing moves.
            if (keyboardHeight < getResources().getDimensionPixelOffset(R.dimen.size_167) + avaliableHeight + CommonUtils.getNavigationBarHeight(this)) {
                return;
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerCardView.getLayoutParams();
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // The card is pinned to the parent bottom and raised by the keyboard height less
            // size_167 and the navigation bar. Example: a 900 px keyboard, size_167 resolving to
            // 500 px and a 100 px bar give a 300 px bottom margin.
            layoutParams.bottomMargin = keyboardHeight - getResources().getDimensionPixelOffset(R.dimen.size_167) - CommonUtils.getNavigationBarHeight(this);
            bannerCardView.setLayoutParams(layoutParams);
        } else {
            // The reset is delayed 200 ms; a later no-keyboard layout pass replaces a queued run,
            // since each run lays the card out again and so queues the next one.
            uiHandler.removeCallbacks(layoutAdjuster);
            uiHandler.postDelayed(layoutAdjuster, 200);
        }
    }

    /**
     * Tapping the tab that is already active returns early and skips a needless restyle. Otherwise
     * the panels swap and the tab colors and checkbox follow.
     */
    private void onLoginTabClick(View view) {
        if (loginLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        loginLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        updateTabState();
    }

    private void onRegisterTabClick(View view) {
        if (registerLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        loginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);
        updateTabState();
    }

    /**
     * An editor action of IME_ACTION_NEXT, or IME_NULL as sent for the Enter key, submits the
     * login through performClick. True is returned for every action, so the keyboard's default
     * handling never runs from this field.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            loginConfirmView.performClick();
        }
        return true;
    }

    private void onLoginPasswordToggle(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            loginPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            loginPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        loginPasswordInput.setSelection(loginPasswordInput.length());
    }

    private void onForgetPasswordClick(View view) {
        startActivity(new Intent(this, UserModifyPwdByPhoneActivity.class));
    }

    /**
     * Reads both fields as typed, untrimmed, and passes false so the login agreement check
     * applies.
     */
    private void onLoginConfirmClick(View view) {
        String account = loginAccountInput.getText().toString();
        String password = loginPasswordInput.getText().toString();
        loginWithAccount(account, password, false);
    }

    private void onWeChatLoginClick(View view) {
        startWeChatAuth();
    }

    private void onSendSmsClick(View view) {
        requestSmsCode(registerAccountInput.getText().toString());
    }

    /**
     * A positive answer closes the screen; a negative one only dismisses the dialog.
     */
    private void onQuitConfirmed(DialogInterface d, int which) {
        finish();
    }

    private static void onQuitCancelled(DialogInterface d, int which) {
        d.dismiss();
    }

    /**
     * Back is intercepted by a confirmation dialog, and super.onBackPressed is never called, so
     * leaving happens only through onQuitConfirmed.
     */
    @Override
    public void onBackPressed() {
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint).setMessage(getString(R.string.confirm_quit_app))
                .setPositiveButton(R.string.confirm, this::onQuitConfirmed)
                .setNegativeButton(R.string.cancel, UserLoginOrRegisterActivity::onQuitCancelled)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews must fill the fields and smsCountdown before onSkinChanged
        // styles them. The WeChat extra is handled once views exist, and the policy-update
        // receiver is registered last.
        super.onCreate(savedInstanceState);
        StartVersionGuideActivity.showIfFirstLaunch(this);
        setContentView(R.layout.activity_user_login_or_register);
        initViews();
        onSkinChanged();
        handleWeChatCodeIntent(getIntent());
        this.showPrivacyIfNeeded();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
        // The countdown is cancelled so it stops touching the button after the activity is gone.
        smsCountdown.cancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent before its WeChat code is
        // processed.
        setIntent(intent);
        handleWeChatCodeIntent(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(policyCheckbox).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");

        ViewStyles.imageBuilder(findViewById(R.id.iv_banner)).setBackgroundByName("ic_login_register_bg");
        updateTabState();
        ViewStyles.setEditTextDefault(loginAccountInput, "ic_user_numbers");
        ViewStyles.setEditTextDefault(loginPasswordInput, "ic_password");
        ViewStyles.imageBuilder(loginPasswordToggle).setSelectedStateImage("ic_button_secure_text_off", "ic_button_secure_text_on");
        ViewStyles.textBuilder(forgetPasswordView).setTextColorByName("text_color_5");
        ViewStyles.viewBuilder(findViewById(R.id.iv_login_line_left)).setFillColor("color_3");
        ViewStyles.viewBuilder(findViewById(R.id.iv_login_line_right)).setFillColor("color_3");
        ViewStyles.textBuilder(findViewById(R.id.tv_login_third_party)).setTextColorByName("text_color_5");
        updateConfirmButtonStyle(loginConfirmView);
        ViewStyles.setEditTextDefault(registerNickNameInput, "ic_register_nickname");
        ViewStyles.setEditTextDefault(registerAccountInput, "ic_user_numbers");
        smsCountdown.refreshStyle();
        ViewStyles.setEditTextDefault(registerSmsInput, null);
        ViewStyles.setEditTextDefault(registerPasswordInput, "ic_password");
        ViewStyles.imageBuilder(registerPasswordToggle).setSelectedStateImage("ic_button_secure_text_off", "ic_button_secure_text_on");
        updateConfirmButtonStyle(registerConfirmView);
        ViewStyles.textBuilder(protocolText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(findViewById(R.id.tv_password_desc)).setTextColorByName("text_color_5");

    }

    /**
     * Restores the card's top anchor to space_top and drops the parent-bottom anchor set for the
     * keyboard. The null guard covers a queued run before initViews has set the field.
     */
    private void resetCardLayout() {
        if (bannerCardView == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerCardView.getLayoutParams();
        layoutParams.topToBottom = R.id.space_top;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        bannerCardView.setLayoutParams(layoutParams);
    }

    /**
     * The first tab is drawn as active, with text_color_4 on a rounded color_2 fill. The second is
     * drawn inactive, with text_color_3 and no fill.
     */
    private void setTabTextColors(TextView tab1, TextView tab2) {
        ViewStyles.textBuilder(tab1).setTextColorByName("text_color_4").setRoundedFillColor("color_2", R.dimen.size_20);
        ViewStyles.textBuilder(tab2).setTextColorByName("text_color_3").setRoundedFillColor(null, R.dimen.size_20);
    }

    /**
     * The style depends on the current enabled state, so call it after changing that state.
     * Enabled buttons get the color_6/color_7 state background; disabled ones get a flat color_3
     * fill.
     */
    private void updateConfirmButtonStyle(TextView confirmButton) {
        if (confirmButton.isEnabled()) {
            ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_4").setStateBackground("color_6", "color_7", R.dimen.size_23).apply();
        } else {
            ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_4").setRoundedFillColor("color_3", R.dimen.size_23).apply();
        }
    }

    /**
     * Besides the tab colors, the checkbox is synced to the agreement flag of the visible panel,
     * since the two panels share one checkbox view.
     */
    private void updateTabState() {
        if (loginLayout.getVisibility() == View.VISIBLE) {
            setTabTextColors(loginTab, registerTab);
            policyCheckbox.setSelected(loginAgreed);
        } else {
            setTabTextColors(registerTab, loginTab);
            policyCheckbox.setSelected(registerAgreed);
        }
    }

    private void updateRegisterButtonState() {
        // Only the nickname is trimmed here, so a nickname of spaces alone keeps the button
        // disabled. The other three fields count any character, including a space.
        if (registerNickNameInput.getText().toString().trim().isEmpty() || registerAccountInput.getText().toString().isEmpty()
                || registerSmsInput.getText().toString().isEmpty() || registerPasswordInput.getText().toString().isEmpty()) {
            if (registerConfirmView.isEnabled()) {
                registerConfirmView.setClickable(false);
                registerConfirmView.setEnabled(false);
                registerConfirmView.setFocusable(false);
                updateConfirmButtonStyle(registerConfirmView);
            }
        } else if (!registerConfirmView.isEnabled()) {
            registerConfirmView.setClickable(true);
            registerConfirmView.setEnabled(true);
            registerConfirmView.setFocusable(true);
            updateConfirmButtonStyle(registerConfirmView);
        }
    }

    /**
     * Reacts only to the policy-update action; intents with a null or empty action are ignored. It
     * is registered in onCreate and removed in onDestroy.
     */
    private final BroadcastReceiver protocolUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("BROADCAST_ACTION_PROTOCOL_AND_POLICY_UPDATE".equals(action)) {
                showPrivacyIfNeeded();
            }
        }
    };

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(protocolUpdateReceiver);
    }

    private void loginWithWeChat() {
        // Two family names come from the family controller and are passed to
        // createFamilyWithLogin. This runs only after the automatic login that follows a
        // successful registration.
        String udid = AppManager.getInstance().getFamilyController().getDefaultFamilyName(this);
        String sessionId = AppManager.getInstance().getFamilyController().buildFamilyName(this);
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task runs on each request state change. Getting shows the loading indicator;
                // once finished, loading is hidden and MainActivity opens with the device-found
                // dialog flag.
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();
                    Intent intent = new Intent(UserLoginOrRegisterActivity.this, MainActivity.class);
                    //判断用户当前正在搜索的设备
                    intent.putExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", true);
                    startActivity(intent);
                }
            }
        });
        AppManager.getInstance().getFamilyController().createFamilyWithLogin(req, udid, sessionId);
    }

    /**
     * Validation runs in order, address and then password length, and the first non-zero message
     * stops the flow. The agreement check is skipped when isWeChatLogin is true, which happens
     * only on the post-registration path where registerAgreed was already required.
     */
    private void loginWithAccount(String account, String password, boolean isWeChatLogin) {
        int errorMsg = InputValidator.validateAddress(account);
        if (errorMsg == 0) {
            errorMsg = InputValidator.validatePasswordLength(password);
        }
        if (errorMsg != 0) {
            DialogUtil.showHintDialog(this, errorMsg);
            return;
        }
        if (!isWeChatLogin && !loginAgreed) {
            new TimeRangeFullDialog.Builder(this).setMessage(getString(R.string.plz_read_and_agree_flowing_protocol)).setTimeout(2000).show();
            return;
        }
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();
                    // A retryCount of zero is treated as success. Any other value is passed to
                    // showHintDialog as the message to show.
                    if (req.retryCount == 0) {
                        if (isWeChatLogin) {
                            loginWithWeChat();
                        } else {
                            Intent intent = new Intent(UserLoginOrRegisterActivity.this, MainActivity.class);
                            //判断用户当前正在搜索的设备
                            intent.putExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", true);
                            startActivity(intent);
                        }
                    } else {
                        DialogUtil.showHintDialog(UserLoginOrRegisterActivity.this, req.retryCount);
                    }

                }
            }
        });
        AppManager.getInstance().getUserController().requestParentLogin(req, account, password);
    }

    /**
     * Checks run in order: nickname, phone number, SMS code, then password format, and the first
     * failure is reported. Both weak-password codes get a 4-second timed message instead of the
     * generic hint. The agreement flag is checked only after all fields pass.
     */
    private void registerAccount() {
        String account = registerAccountInput.getText().toString();
        String password = registerPasswordInput.getText().toString();
        String sms = registerSmsInput.getText().toString();
        String nickName = registerNickNameInput.getText().toString().trim();
        int errorMsg;
        errorMsg = InputValidator.validateAccount(nickName);
        if (errorMsg == 0) {
            errorMsg = InputValidator.validatePhoneNumber(account);
        }
        if (errorMsg == 0) {
            errorMsg = InputValidator.validateShortCode(sms);
        }
        if (errorMsg == 0) {
            errorMsg = InputValidator.validatePasswordFormat(password);
            if (errorMsg == ErrorMessages.CODE_WEAK_PASSWORD || errorMsg == ErrorMessages.CODE_WEAK_PASSWORD_ALT) {
                DialogUtil.showTimedDialog(this, getString(R.string.error_weak_password_format), 4000);
                return;
            }
        }
        if (errorMsg != 0) {
            DialogUtil.showHintDialog(this, errorMsg);
            return;
        }
        if (!registerAgreed) {
            new TimeRangeFullDialog.Builder(this).setMessage(getString(R.string.plz_read_and_agree_flowing_protocol)).setTimeout(2000).show();
            return;
        }

        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();
                    if (req.retryCount == 0) {
                        // The success dialog's listener logs in with the same account and
                        // password, passing true so the login agreement check is skipped.
                        DialogUtil.showResourceDialogWithListener(UserLoginOrRegisterActivity.this, req.retryCount, R.string.register_success, listener -> {
                            // 注册成功后自动登录
                            loginAfterRegister(account, password, listener);
                        });
                    } else {
                        DialogUtil.showHintDialog(UserLoginOrRegisterActivity.this, req.retryCount);
                    }
                }
            }

            // Only account and password are used; the dialog argument is not read.
            private void loginAfterRegister(String account, String password, DialogInterface dialog) {
                loginWithAccount(account, password, true);
            }
        });
        AppManager.getInstance().getUserController().requestParentRegister(req, account, password, sms, nickName);
    }


    private void requestSmsCode(String account) {
        // Here the agreement is checked before the phone number, unlike registerAccount, so a user
        // who has not agreed gets no format errors.
        if (!registerAgreed) {
            new TimeRangeFullDialog.Builder(this).setMessage(getString(R.string.plz_read_and_agree_flowing_protocol)).setTimeout(2000).show();
            return;
        }
        int errorMsg = InputValidator.validatePhoneNumber(account);
        if (errorMsg != 0) {
            DialogUtil.showHintDialog(this, errorMsg);
            return;
        }
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();
                    // The countdown starts only on success, so a failed request leaves the button
                    // usable for another try.
                    if (req.retryCount == 0) {
                        smsCountdown.startCountdown();
                    } else {
                        DialogUtil.showHintDialog(UserLoginOrRegisterActivity.this, req.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestParentRegisterQuerySms(req, account);
    }


    /**
     * Exchanges the code with the backend. Zero opens MainActivity. A result of 2020 opens
     * UserWeChatRegisterOrBindActivity with the string stored in the extras under
     * RESP_MAP_KEY_STRING as "udid". Any other value is shown as a hint.
     */
    private void bindWeChatCode(String weChatCode) {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();
                    if (req.retryCount == 0) {
                        Intent intent = new Intent(UserLoginOrRegisterActivity.this, MainActivity.class);
                        //判断用户当前正在搜索的设备
                        intent.putExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", true);
                        startActivity(intent);
                    } else if (req.retryCount == 2020) {
                        String udid = (String) req.extras.get("RESP_MAP_KEY_STRING");
                        Intent intent = new Intent(UserLoginOrRegisterActivity.this, UserWeChatRegisterOrBindActivity.class);
                        intent.putExtra("udid", udid);
                        startActivity(intent);
                    } else {
                        DialogUtil.showHintDialog(UserLoginOrRegisterActivity.this, req.retryCount);
                    }
                }

            }
        });
        AppManager.getInstance().getUserController().requestWechatLogin(req, weChatCode);
    }

    private void startWeChatAuth() {
        // The login-side flag is required, since this starts from the login panel.
        if (!loginAgreed) {
            new TimeRangeFullDialog.Builder(this).setMessage(getString(R.string.plz_read_and_agree_flowing_protocol)).setTimeout(2000).show();
            return;
        }
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // When WeChat is not installed, a message is shown and no request is sent.
        boolean isInstalled = wxapi.isWXAppInstalled();
        if (!isInstalled) {
            DialogUtil.showMessage(this, getString(R.string.plz_download_wechat));
            return;
        }

        // 发送授权
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh random UUID is stored under APP_SP_KEY_WE_CHAT_LOGIN_STATE and sent as the
        // request state, replacing any earlier value. The scope asks for user-info access.
        String state = UUID.randomUUID().toString();
        PreferenceUtils.putString("APP_SP_KEY_WE_CHAT_LOGIN_STATE", state);
        req.state = state;
        wxapi.sendReq(req);
    }


    /**
     * Listens only for the policy-update action through LocalBroadcastManager, so only broadcasts
     * sent within this app reach protocolUpdateReceiver.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_PROTOCOL_AND_POLICY_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(protocolUpdateReceiver, intentFilter);
    }
}
