/*
 * Edits one string through a StringHandler chosen from the modify_string_type extra. The handler
 * is set before the views are found, then started, and it receives the trimmed text when the
 * toolbar button is pressed. It drives the screen through the public setters and showError.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 修改字符串
 */

public class ModifyStringActivity extends BaseActivity {

    /**
     * Values for modify_string_type; TYPE_PLAIN is also the default when the extra is absent and
     * selects the phone number handler.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_SPECIAL = 1;

    private StringHandler callback;
    private EditText inputView;

    private void initCallback() {
        int type = getIntent().getIntExtra("modify_string_type", TYPE_PLAIN);
        // Any value other than TYPE_PLAIN, not only TYPE_SPECIAL, selects the device id handler.
        if (type != TYPE_PLAIN) {
            setCallback(new DeviceIdCallback(this));
        } else {
            setCallback(new PhoneNumberCallback(this));
        }
    }

    private void initViews() {
        // inputView is assigned before callback.start, so the handler can call setText or
        // setHintRes from start.
        inputView = (EditText) findViewById(R.id.et_postscript);
        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString().trim();
                // The text is trimmed before the handler sees it, so a blank field arrives as an
                // empty string.
                callback.onSubmit(text);
            }
        });
        callback.start();
    }

    public void setText(String text) {
        inputView.setText(text);
        inputView.setSelection(inputView.length());
    }

    public void setHintRes(@StringRes int hint) {
        inputView.setHint(hint);
    }

    public void setInputTypeValue(int type) {
        inputView.setInputType(3);
        inputView.setInputType(type);
    }

    public void setCallback(StringHandler callback) {
        this.callback = callback;
    }

    /**
     * start runs once from initViews during onCreate; onSubmit runs on each toolbar press.
     */
    public interface StringHandler {
        void start();

        void onSubmit(String value);
    }

    public void onHandled(int requestId) {

    }

    public void showError(int error) {
        DialogUtil.showHintDialog(this, error);
    }

    public void setTitleRes(@StringRes int title) {
        setToolbarTitleRes(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_string);
        // Must come before initViews, which calls callback.start and uses callback in the submit
        // listener.
        initCallback();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_content), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
        ViewStyles.setTextAppearance(inputView, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
    }
}
