/*
 * Shows a full-screen check-in result dialog, configured through a Builder into Params in the same
 * way as the other check-in dialog. Three styles each pick a background and a title image; only
 * SubmitPhone shows a text field, capped at 11 characters. getInputText lets the confirm listener
 * read what was typed. A soft-keyboard request is posted 100 ms after creation.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnglishCardCheckInDialog extends Dialog {

    /**
     * Picks the background, the title image and whether the input field is shown.
     */
    public enum Style {
        EnrollSuccess,//签到成功
        EventFail,//宝藏获取失败
        SubmitPhone//提交手机号
    }

    private static class Params {

        private CharSequence title = null;

        private OnClickListener listener = null;

        private boolean cancelable = false;

        private Context context = null;

        private CharSequence message = null;

        private Style style;

    }

    public static class Builder {

        private Params config = new Params();

        public Builder(Context context) {
            config.context = context;
        }

        public EnglishCardCheckInDialog build() {
            EnglishCardCheckInDialog dialog = new EnglishCardCheckInDialog(config);
            dialog.setCancelable(config.cancelable);
            if (config.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            config.cancelable = cancelable;
            return this;
        }

        public Builder setConfirm(CharSequence title, OnClickListener listener) {
            config.title = title;
            config.listener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            config.message = message;
            return this;
        }

        public Builder setStyle(EnglishCardCheckInDialog.Style style) {
            config.style = style;
            return this;
        }

        public EnglishCardCheckInDialog show() {
            EnglishCardCheckInDialog dialog = build();
            dialog.show();
            return dialog;
        }

    }

    private Params config;

    protected EnglishCardCheckInDialog(Params config) {
        super(config.context, R.style.fullscreen_dialog);
        this.config = config;
    }

    private void onBackgroundClick(View v) {
        if (config.cancelable) {
            dismiss();
        }
    }

    private void onConfirmClick(View v) {
        config.listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Assigned in onCreate, so it is null before the dialog has been created.
     */
    private EditText inputField;

    /**
     * Runs on a delayed post, after the input field exists.
     */
    private void showKeyboard() {
        // 显示键盘
        ((InputMethodManager)inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputField, 16);
    }

    /**
     * 获取输入的字符窜
     */
    public String getInputText() {
        // Returns null when called before onCreate has bound the field.
        if (inputField == null) {
            return null;
        }
        return inputField.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_english_card_check_in);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);
        }

        // 调整状态栏颜色
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_3");

        // Init views
        final FrameLayout fl_content = findViewById(R.id.fl_content);
        ViewStyles.setSimpleBackground(fl_content, "color_pop_view_3");

        final ConstraintLayout cl_content = findViewById(R.id.cl_content);
        final ImageView iv_dialog_title = findViewById(R.id.iv_dialog_title);
        final TextView tv_desc = findViewById(R.id.tv_desc);
        final TextView tv_confirm = findViewById(R.id.tv_confirm);
        this.inputField = findViewById(R.id.et_input);

        ViewStyles.textBuilder(tv_desc).setTextColorByName("text_color_3");
        // The input gets its text color, hint color and a fixed-color shadow from theme names.
        ViewStyles.textBuilder(inputField).setTextColorByName("text_color_3").setHintColor("text_color_5").shadow(Color.parseColor("#f6ecd2"), R.dimen.size_18);


        fl_content.setOnClickListener(this::onBackgroundClick);

        if (!TextUtils.isEmpty(config.message)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(config.message);
        } else {
            tv_desc.setVisibility(View.GONE);
        }


        // Confirm visibility set here is overridden by every style case below, which makes the
        // button visible.
        if (!TextUtils.isEmpty(config.title)) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(config.title);
            if (config.listener != null) {
                tv_confirm.setOnClickListener(this::onConfirmClick);
            }
        } else {
            tv_confirm.setVisibility(View.GONE);
        }

        switch (config.style) {
            case EnrollSuccess://签到成功
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_success);
                iv_dialog_title.setImageResource(R.drawable.common_ic_abc_clock_in_popup_text_success);
                // The input is hidden for every style except SubmitPhone.
                inputField.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            case EventFail://宝藏获取失败
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_fail);
                iv_dialog_title.setImageResource(R.drawable.common_ic_abc_clock_in_popup_text_fail);
                inputField.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            case SubmitPhone://提交手机号
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_contact);
                iv_dialog_title.setImageResource(R.drawable.common_ic_abc_clock_in_popup_text_contact);
                inputField.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.VISIBLE);

                // Existing filters are copied and the 11-character limit is appended, so filters
                // from the layout are kept. With no prior filters the result holds just this one.
                InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(11);
                List<InputFilter> filters = new ArrayList<>();
                Collections.addAll(filters, inputField.getFilters());
                filters.add(maxLengthFilter);
                inputField.setFilters(filters.toArray(new InputFilter[0]));
                break;
        }

        // Posted for every style, including those that hide the input; new Handler() binds to the
        // looper of the thread running onCreate.
        new Handler().postDelayed(this::showKeyboard, 100);
    }

}
