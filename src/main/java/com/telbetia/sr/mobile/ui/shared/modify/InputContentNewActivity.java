/*
 * Edits one string passed in through the intent, showing a character counter and a confirm button
 * whose enabled state follows the text. initViews reads the extras and installs the rules, a
 * length filter and a TextWatcher that refreshes the counter and the button on each change.
 * submitContent runs from the button or from the keyboard's done or Enter key; it trims the text,
 * checks it against the rules in order and returns it if it changed. The maxLength field links the
 * filter, the watcher's checks and the total shown. onCreate calls onSkinChanged after initViews,
 * which leaves the button disabled until the text changes.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 通用的输入文本界面（新版）
 */
public class InputContentNewActivity extends BaseActivity {
    private static final int DEFAULT_LINES = 1;
    private static final int DEFAULT_MAX_LENGTH = 16;
    /**
     * Marks that no input-type extra was given, so the layout's own input type is kept.
     */
    private static final int NO_INPUT_TYPE = -99;

    /**
     * Set in initViews; the watcher compares every text length against it.
     */
    private int maxLength;
    private String originalContent;
    private ArrayList<InputRule> rules;
    private EditText contentInput;
    private TextView currentCountView;
    private TextView totalCountView;
    private TextView confirmButton;

    /**
     * Default rules, used only when the caller passes no rule list: "(?s).+" rejects empty or
     * all-space text, since submit trims first, and a zero or negative limit adds no length rule.
     */
    @SuppressLint("DefaultLocale")
    private ArrayList<InputRule> buildRules() {
        ArrayList<InputRule> newRules = new ArrayList<>();
        // 是否为空
        newRules.add(new InputRule("(?s).+", getString(R.string.content_empty_hint)));
        // 最大长度
        final int maxLength = getIntent().getIntExtra("modify_key_content_length", DEFAULT_MAX_LENGTH);
        if (maxLength > 0) {
            newRules.add(new InputRule(String.format("(?s).{0,%1$d}", maxLength),
                    String.format(getString(R.string.content_over_length_limit), maxLength)));
        }
        return newRules;
    }

    private void initViews() {
        String title = getIntent().getStringExtra("modify_key_title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.content);
        }
        setToolbarTitle2(title);
        contentInput = findViewById(R.id.et_input);
        currentCountView = findViewById(R.id.tv_current_count);
        totalCountView = findViewById(R.id.tv_total_count);
        confirmButton = findViewById(R.id.tv_confirm);
        String hint = getIntent().getStringExtra("modify_key_hint");
        if (hint == null) {
            hint = getString(R.string.please_input_content);
        }
        contentInput.setHint(hint);

        originalContent = getIntent().getStringExtra("modify_key_content");
        if (originalContent != null) {
            contentInput.setText(originalContent);
            contentInput.setSelection(contentInput.length());
        }

        // 输入规则
        rules = getIntent().getParcelableArrayListExtra("modify_key_rule_list");
        if (rules == null) {
            rules = buildRules();
        }

        final int inputType = getIntent().getIntExtra("modify_key_content_input_type", NO_INPUT_TYPE);
        if (inputType != NO_INPUT_TYPE) {
            contentInput.setInputType(inputType);
        }

        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on done or Enter whatever the confirm button's state, so the rules in
                // submitContent are the real gate.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitContent();
                    return true;
                }
                return false;
            }
        });

        // 最大长度
        maxLength = getIntent().getIntExtra("modify_key_content_length", DEFAULT_MAX_LENGTH);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        contentInput.setFilters(filters);
        totalCountView.setText(String.valueOf(maxLength));
        // The counter starts at the incoming text's length, or 0 when there is none.
        currentCountView.setText( originalContent != null ? String.valueOf(originalContent.length()) : "0");
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only for non-empty, changed text within the limit, judged
                // on the raw text while submit trims. For example, with the original "abc", typing
                // "abc " enables the button, but submit trims the text to "abc", finds it
                // unchanged and finishes with no result.
                if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, originalContent) && s.length() <= maxLength) {
                    updateConfirmState(true);
                } else {
                    updateConfirmState(false);
                }
                currentCountView.setText(String.valueOf(s.length()));

                // Past the limit the count turns text_color_8; otherwise it stays text_color_5.
                if (s.length() > maxLength) {
                    ViewStyles.setTextColorStyle(currentCountView, "text_color_8");
                } else {
                    ViewStyles.setTextColorStyle(currentCountView, "text_color_5");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        submitContent();
    }

    /**
     * Rules run in list order, and the first failure shows its message and keeps the screen open.
     * Unchanged text finishes without a result; changed text is returned with RESULT_OK under the
     * key it arrived in.
     */
    private void submitContent() {
        String content = contentInput.getText().toString().trim();
        // 检测输入内容是否合法
        for (InputRule rule : rules) {
            if (!rule.compiled.matcher(content).matches()) {
                DialogUtil.showMessage(this, rule.message);
                return;
            }
        }

        if (content.equals(originalContent)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("modify_key_content", content);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * setEnabled(false) blocks clicks; the enabled look is a gradient and the disabled look is a
     * flat rounded fill, with the same text colour in both.
     */
    private void updateConfirmState(boolean isEnable) {
        if (isEnable) {
            confirmButton.setEnabled(true);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setGradientByName("color_6", "color_7", R.dimen.size_25)
                    .apply();
        } else {
            confirmButton.setEnabled(false);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_25)
                    .apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_content_new);
        initViews();
        onSkinChanged();
    }

    /**
     * Ends by disabling the button whatever the current text. The initial text is set before the
     * watcher is added, so no watcher call re-enables it until the user edits.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setEditTextStyle(contentInput,
                "text_color_3",
                "text_color_5",
                "color_8",
                R.dimen.size_8,
                R.dimen.size_0,
                "");
        ViewStyles.setTextColorStyle(currentCountView, "text_color_5");
        ViewStyles.setTextColorStyle(totalCountView, "text_color_5");
        updateConfirmState(false);
    }

    /**
     * Pairs a regex with the message shown when the trimmed text fails to match it whole. Only
     * regex and message are parcelled, in a fixed order, and both constructors recompile the
     * pattern, so a bad regex throws PatternSyntaxException there.
     */
    public static class InputRule implements Parcelable {
        public String regex;
        public String message; // 如果验证失败，显示此提示
        private Pattern compiled; // regex的编译结果

        public InputRule(String _regex, String _message) {
            regex = _regex;
            message = _message;
            compiled = Pattern.compile(regex);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.regex);
            dest.writeString(this.message);
        }

        protected InputRule(Parcel in) {
            this.regex = in.readString();
            this.message = in.readString();
            compiled = Pattern.compile(regex);
        }

        public static final Parcelable.Creator<InputRule> CREATOR = new Parcelable.Creator<InputRule>() {
            @Override
            public InputRule createFromParcel(Parcel source) {
                return new InputRule(source);
            }

            @Override
            public InputRule[] newArray(int size) {
                return new InputRule[size];
            }
        };
    }
}
