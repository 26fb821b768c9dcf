/*
 * Shows a full-screen modal that asks for one line of text, with optional title, message, hint,
 * length counter, character filtering and confirm/cancel buttons. Callers fill a Params through
 * Builder, and create() passes that same Params object to the dialog. onCreate then finds and
 * styles the views, installs the text watcher, and applies each Params value through the dialog's
 * own setters. The watcher strips disallowed characters from newly entered text and turns the
 * confirm button on or off as the trimmed length crosses the minimum. Confirming and the
 * keyboard's done action both hand the current text to an OnInputListener without dismissing; the
 * close icon dismisses.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class InputDialog
        extends Dialog {
    /**
     * Shared with the Builder that made it and read again by the listeners at event time, so
     * minLength and the filter flags are looked up live.
     */
    private Params params;
    /**
     * These view references stay null until onCreate runs setContentView, so the public setters
     * that null-check do nothing before then.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;
    private EditText inputView;
    private TextView lengthView;
    private ImageView closeView;

    /**
     * Uses a full-screen dialog style. Params must carry a non-null context, because super reads
     * it here.
     */
    public InputDialog(Params params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    public interface OnInputListener {
        void onInput(DialogInterface dialog, String input);
    }

    /**
     * Picks the style from the view's current enabled state, so setEnabled has to be changed
     * before this is called.
     */
    private void updateButtonStyle(TextView textView) {
        if (textView.isEnabled()) {
            ViewStyles.textBuilder(textView)
                    .setTextColorByName("text_color_4")
                    .setStateBackground("color_6", "color_7", R.dimen.size_20)
                    .apply();
        } else {
            ViewStyles.textBuilder(textView)
                    .setTextColorByName("text_color_4")
                    .setNormalColorByName("color_3", R.dimen.size_20)
                    .apply();
        }
    }

    /**
     * Runs before setInputText in onCreate, so the initial text also passes through the filters
     * and sets the confirm button state.
     */
    private void setupTextWatcher() {
        // The watcher, and with it the character filters, is always installed. The length counter
        // is shown only when a min or max length is set.
        final boolean lengthShown = params.maxLength > 0 || params.minLength > 0;
        {
            TextWatcher textWatcher = new TextWatcher() {
                // These hold the span and the filtered text from onTextChanged until
                // afterTextChanged, because the Editable may not be changed inside onTextChanged.
                private int pendingStart, pendingEnd;
                private String pendingMatch;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Filters only the span just inserted, [start, start+count), so earlier text is
                // never re-checked. The replace is made in afterTextChanged and re-enters this
                // watcher with the filtered span, which then matches itself and stops. Only one filter applies, in this priority:
                // chineseOnly, then alphanumericOnly, then symbolsAllowed. With none set, input
                // passes through unchanged.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int end = start + count;
                    String match, input = s.subSequence(start, end).toString();
                    // Example: with alphanumericOnly, pasting "ab#1" at position 0 gives input
                    // "ab#1" and match "ab1", so span [0,4) is queued for replacement.
                    if (params.chineseOnly) {
                        match = input.replaceAll("[^\u4e00-\u9fa5]", "");
                    } else if (params.alphanumericOnly) {
                        match = input.replaceAll("[^\u4e00-\u9fa50-9a-zA-Z]", "");
                    } else if (params.symbolsAllowed) {
                        match = input.replaceAll("[^\u4e00-\u9fa50-9a-zA-Z`~!@#$%^&*()-_=+\\|[{]};:'\",<.>/?\u3000-\u303f\uff00-\uffef]", "");
                    } else {
                        match = input;
                    }
                    // The span is recorded only when something was removed; otherwise pendingMatch
                    // stays null and afterTextChanged goes on to the length checks.
                    if (!input.equals(match)) {
                        pendingStart = start;
                        pendingEnd = end;
                        pendingMatch = match;
                    }
                }

                public void afterTextChanged(Editable s) {
                    // pendingMatch is cleared before replace because replace re-enters this
                    // watcher. The nested afterTextChanged must see null so it runs the button and
                    // counter updates for the filtered text, and the outer call then returns
                    // without repeating them. In the example, the nested pass sees "ab1", length
                    // 3.
                    if (pendingMatch != null) {
                        String match = pendingMatch;
                        pendingMatch = null;
                        s.replace(pendingStart, pendingEnd, match);
                        return;
                    }
                    boolean enabled = false;
                    // Leading and trailing spaces don't count, and the length must also be above
                    // zero. So input made only of spaces keeps confirm disabled even when
                    // minLength is 0.
                    int length = s.toString().trim().length();
                    if (length >= params.minLength && length > 0) {
                        enabled = true;
                    }
                    // The button is touched only when its state flips, so it is not restyled on
                    // every keystroke.
                    if (positiveView.isEnabled() != enabled) {
                        positiveView.setClickable(enabled);
                        positiveView.setEnabled(enabled);
                        positiveView.setFocusable(enabled);
                        updateButtonStyle(positiveView);
                    }
                    if (lengthShown) {
                        // The counter shows trimmed length over maxLength, e.g. "3/10".
                        lengthView.setText(length + "/" + params.maxLength);
                    }
                }
            };
            inputView.addTextChangedListener(textWatcher);
            if (lengthShown) {
                // The counter starts at zero; setInputText later updates it through the watcher.
                lengthView.setText("0/" + params.maxLength);
            }
        }
    }

    /**
     * Does nothing unless onCreate has run and both a label and a listener are given. Replaces any
     * earlier editor action listener on the field.
     */
    public void setImeAction(CharSequence label, final OnInputListener listener) {
        if (inputView != null && !TextUtils.isEmpty(label) && listener != null) {
            inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputView.setImeActionLabel(label, EditorInfo.IME_ACTION_DONE);
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // This check uses the untrimmed length, unlike the enable check in the
                        // watcher. The dialog stays open after the listener is called unless the
                        // listener dismisses it.
                        if (params.minLength == 0 || inputView.getText().toString().length() >= params.minLength) {
                            listener.onInput(InputDialog.this, inputView.getText().toString());
                        }
                    }
                    // Returns true for every action id, so the field consumes all editor actions,
                    // not only done.
                    return true;
                }
            });
        }
    }

    public void setHint(CharSequence text) {
        if (!TextUtils.isEmpty(text) && inputView != null) {
            inputView.setHint(text);
        }
    }

    /**
     * Replaces the whole filter array; zero or a negative length leaves the field unlimited.
     * Character filtering lives in the watcher, not in InputFilter, so it is kept.
     */
    public void setMaxLength(int length) {
        if (inputView != null && length > 0) {
            //设置最大长度
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    public void setInputType(int type) {
        if (inputView != null) {
            inputView.setInputType(type);
        }
    }

    /**
     * An empty or null message hides the view, so no blank line is left in the layout.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other setters, this does not null-check negativeView, so it needs onCreate to
     * have run. The button is hidden when either text or listener is missing.
     */
    public void setNegativeButton(CharSequence text, final OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            negativeView.setVisibility(View.GONE);
        } else {
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setText(text);
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes BUTTON_NEGATIVE as a standard dialog button would; the dialog is not
                    // dismissed here.
                    listener.onClick(InputDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
    }

    /**
     * Empty content is ignored, so the field keeps what it had. The cursor is moved to the end of
     * the new text.
     */
    public void setInputText(CharSequence content) {
        if (!TextUtils.isEmpty(content) && inputView != null) {
            inputView.setText(content);
            inputView.setSelection(inputView.length());
        }
    }

    /**
     * Follows the same visibility rule as setNegativeButton. On click, text shorter than minLength
     * is ignored and the listener is not called.
     */
    public void setPositiveButton(CharSequence text, final OnInputListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            positiveView.setVisibility(View.GONE);
        } else {
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setText(text);
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.minLength == 0 || inputView.getText().toString().length() >= params.minLength) {
                        listener.onInput(InputDialog.this, inputView.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * The order matters: views are found and styled, confirm is disabled, the watcher is
     * installed, and only then is Params applied through the setters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_input);
        // Stretches the window to fill the screen and turns off its enter/exit animation.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);
        }
        // 设置状态栏颜色
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");
        // 设置背景颜色
        View contentLayout = findViewById(R.id.fl_content);
        ViewStyles.setSimpleBackground((FrameLayout) contentLayout, "color_pop_view_2");
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        positiveView = (TextView) findViewById(R.id.tv_positive);
        negativeView = (TextView) findViewById(R.id.tv_negative);
        inputView = (EditText) findViewById(R.id.et_input);
        lengthView = (TextView) findViewById(R.id.tv_length);
        closeView = (ImageView) findViewById(R.id.iv_close);
        //=============设置控件样式===============
        // 标题
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        // 输入框
        ViewStyles.setEditTextStyle(inputView, "text_color_3", "text_color_5", "color_8", R.dimen.size_20, R.dimen.size_0, null);
        // 文本长度信息
        ViewStyles.setTextColorStyle(lengthView, "text_color_5");
        // 确认按钮：不可点击样式
        positiveView.setClickable(false);
        // Confirm starts disabled; the watcher enables it once the text is long enough.
        positiveView.setEnabled(false);
        positiveView.setFocusable(false);
        updateButtonStyle(positiveView);
        // 取消按钮
        ViewStyles.textBuilder(negativeView).setTextColorByName("text_color_5")
                .setStateBackground("color_5", "color_5", R.dimen.size_20).apply();
        // 文本信息
        ViewStyles.setTextColorStyle(messageView, "text_color_5");
        // 关闭按钮
        ViewStyles.setImageFromResource(params.context, closeView, "ic_popupwindow_close");
        // 输入框长度统计
        setupTextWatcher();
        // setInputText runs before setMaxLength, so no LengthFilter from setMaxLength is installed
        // yet and initial text longer than maxLength is not cut.
        setTitle(params.title);
        setMessage(params.message);
        setHint(params.hint);
        setInputText(params.inputText);
        setInputType(params.inputType);
        setMaxLength(params.maxLength);
        setImeAction(params.imeActionLabel, params.imeActionListener);
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
        // 关闭按钮
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The short delay gives the window time to attach and focus the field before the keyboard
        // is requested. Handler() binds to the calling thread's looper, here the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputView, 0);
            }
        }, 100);
    }

    /**
     * Overrides Dialog.setTitle without calling super, so only the title view changes, not the
     * window title; before onCreate it does nothing.
     */
    @Override
    public void setTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text) && titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Plain holder. Its defaults mean no length limits, no filtering, hidden buttons and not
     * cancelable.
     */
    public static class Params {
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence hint = null;
        private CharSequence inputText = null;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private int minLength = 0;
        /**
         * A value of 0 means no counter limit and no LengthFilter.
         */
        private int maxLength = 0;
        /**
         * When several filter flags are set, chineseOnly wins, then alphanumericOnly, then
         * symbolsAllowed.
         */
        private boolean chineseOnly = false;
        private boolean alphanumericOnly = false;
        private boolean symbolsAllowed = false;
        private CharSequence imeActionLabel = null;
        private OnInputListener imeActionListener = null;
        private CharSequence positiveText = null;
        private OnInputListener positiveListener = null;
        private CharSequence negativeText = null;
        private OnClickListener negativeListener = null;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
    }

    public static class Builder {
        /**
         * One Params per Builder, and the dialog keeps this same object. Builder calls made after
         * create still change what onCreate applies, except the cancel flags, which create copies
         * at once.
         */
        private Params params = new Params();

        public Builder(Context context) {
            params.context = context;
        }

        /**
         * The cancel flags are applied here because they act on the dialog directly; everything
         * else waits for onCreate.
         */
        public InputDialog create() {
            InputDialog dialog = new InputDialog(params);
            dialog.setCancelable(params.cancelable);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

            return dialog;
        }

        public Builder setSymbolsAllowed(boolean symbolsAllowed) {
            params.symbolsAllowed = symbolsAllowed;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setAlphanumericOnly(boolean alphanumericOnly) {
            params.alphanumericOnly = alphanumericOnly;
            return this;
        }

        public Builder setChineseOnly(boolean chineseOnly) {
            params.chineseOnly = chineseOnly;
            return this;
        }

        /**
         * getString drops text styling, whereas the other resource overloads use getText and keep
         * it.
         */
        public Builder setImeActionLabel(int resId, OnInputListener listener) {
            params.imeActionLabel = params.context.getString(resId);
            params.imeActionListener = listener;
            return this;
        }

        public Builder setImeActionLabel(CharSequence label, OnInputListener listener) {
            params.imeActionLabel = label;
            params.imeActionListener = listener;
            return this;
        }

        public Builder setHint(int resid) {
            params.hint = params.context.getText(resid);
            return this;
        }

        public Builder setHint(String hint) {
            params.hint = hint;
            return this;
        }

        public Builder setMaxLength(int length) {
            params.maxLength = length;
            return this;
        }

        public Builder setMinLength(int length) {
            params.minLength = length;
            return this;
        }

        public Builder setInputType(int inputType) {
            params.inputType = inputType;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setInputText(String inputText) {
            params.inputText = inputText;
            return this;
        }

        public Builder setPositiveButton(int textId, OnInputListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnInputListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * Calls create and then show; show triggers onCreate the first time the dialog appears.
         */
        public InputDialog show() {
            InputDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
