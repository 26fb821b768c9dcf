/*
 * Lets the user edit one string passed in through the intent, checks the trimmed text against a
 * list of regex rules on submit, and returns it to the caller. initViews reads every intent extra,
 * sets up the text box and stores the rules, which come either from the intent or from buildRules.
 * submitContent runs from the toolbar action or from the keyboard's done or Enter key, and walks
 * the rules in order. onCreate must call initViews before onSkinChanged, because onSkinChanged
 * styles the views that initViews looks up.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
 * 通用的输入文本界面
 */
public class InputContentActivity extends BaseActivity {
    private static final int DEFAULT_LINES = 1;
    private static final int DEFAULT_MAX_LENGTH = 16;
    /**
     * Marks that no input-type extra was given; any other value, including 0, replaces the type
     * chosen from the line count.
     */
    private static final int NO_INPUT_TYPE = -99;

    private String originalContent;
    private ArrayList<InputRule> rules;
    private EditText contentInput;
    private TextView hintBelowView;

    /**
     * Default rules, used only when the caller passes no rule list. The first rule, "(?s).+",
     * rejects the empty string, and since submitContent trims first, text made only of spaces
     * fails it too.
     */
    @SuppressLint("DefaultLocale")
    private ArrayList<InputRule> buildRules() {
        ArrayList<InputRule> newRules = new ArrayList<>();
        // 是否为空
        newRules.add(new InputRule("(?s).+", getString(R.string.content_empty_hint)));
        // 最大长度
        final int maxLength = getIntent().getIntExtra("modify_key_content_length", DEFAULT_MAX_LENGTH);
        // A zero or negative limit adds no length rule.
        if (maxLength > 0) {
            // With maxLength 16 the pattern is "(?s).{0,16}". DOTALL lets the dot match line
            // terminators, so multi-line text is checked by its length only.
            newRules.add(new InputRule(String.format("(?s).{0,%1$d}", maxLength),
                    String.format(getString(R.string.content_over_length_limit), maxLength)));
        }
        return newRules;
    }

    @SuppressLint("DefaultLocale")
    private void initViews() {
        String title = getIntent().getStringExtra("modify_key_title");
        // The title falls back to the default on null or empty, while the hint falls back only on
        // null, so an empty hint extra leaves the box without a hint.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.content);
        }
        setToolbarTitle2(title);
        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContent();
            }
        });
        contentInput = findViewById(R.id.et_content);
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

        int lines = getIntent().getIntExtra("modify_key_content_lines", DEFAULT_LINES);
        contentInput.setLines(lines);

        // One line gives single-line text; more lines add the multi-line flag so the keyboard can
        // insert line breaks.
        if (lines == 1) {
            contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            contentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        // This is applied after the line-based type so that a caller's type overrides it.
        final int inputType = getIntent().getIntExtra("modify_key_content_input_type", NO_INPUT_TYPE);
        if (inputType != NO_INPUT_TYPE) {
            contentInput.setInputType(inputType);
        }

        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME done action or a hardware Enter key submits; returning true
                // consumes the event, and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitContent();
                    return true;
                }
                return false;
            }
        });

        hintBelowView = findViewById(R.id.tv_hint_below);
        String belowHint = getIntent().getStringExtra("modify_key_below_hint");
        if (!TextUtils.isEmpty(belowHint)) {
            hintBelowView.setText(belowHint);
        } else {
            hintBelowView.setVisibility(View.GONE);
        }

        // 输入规则
        rules = getIntent().getParcelableArrayListExtra("modify_key_rule_list");
        // A caller's list replaces the defaults entirely, so it has no empty or length check
        // unless it includes them.
        if (rules == null) {
            rules = buildRules();
        }

        // 最大长度
        final int maxLength = getIntent().getIntExtra("modify_key_content_length", DEFAULT_MAX_LENGTH);
        // The filter is installed after the original text is set, and setFilters does not
        // re-filter existing text, so longer incoming text stays in the box and is rejected only
        // at submit by the length rule.
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            contentInput.setFilters(filters);
        }
    }

    /**
     * The first failing rule shows its message and stops the submission. Text equal to the
     * original finishes without setting a result; otherwise the trimmed text is returned with
     * RESULT_OK under the same key it arrived in. With a null original, every valid text counts as
     * changed.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_content);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_content), "color_cell_1");
        ViewStyles.setTextAppearance(contentInput,
                "text_size_input_1",
                "text_color_input_2",
                "text_color_input_1",
                "color_input_1",
                "radius_input_1",
                "color_line_4");
        ViewStyles.setTextColorAndSize(hintBelowView,
                "text_size_label_5",
                "text_color_label_3");
    }

    /**
     * Pairs a regex with the message shown when the whole trimmed text fails to match it. Only
     * regex and message are parcelled, and both constructors compile the pattern, so an invalid
     * regex throws PatternSyntaxException wherever the rule is built or unparcelled.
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

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one side alone
         * would swap regex and message.
         */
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
