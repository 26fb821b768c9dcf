/*
 * Collects a receiver and a query command from two text fields and returns them to the calling
 * activity as a result. Tapping send runs validation: an empty field shows a prompt and keeps the
 * screen open; otherwise both strings go into a result intent and the activity finishes. onCreate
 * builds the views before calling onSkinChanged, because the styling works on the input fields and
 * button that initView looks up.
 */
package com.telbetia.sr.mobile.ui.device.short_agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceBalanceQueryCustomCommandActivity extends BaseActivity {

    private EditText receiverInput;
    private EditText commandInput;
    private TextView sendButton;

    /**
     * The checks run receiver first, so with both fields empty only the receiver prompt appears.
     * Text made only of spaces is not empty to TextUtils.isEmpty, so it passes and is returned
     * unchanged.
     */
    private void submitQuery() {
        String receiver = receiverInput.getText().toString();
        String command = commandInput.getText().toString();

        if (TextUtils.isEmpty(receiver)) {
            DialogUtil.showMessage(this, getString(R.string.plz_input_something, getString(R.string.receiver)));
            return;
        }

        if (TextUtils.isEmpty(command)) {
            DialogUtil.showMessage(this, getString(R.string.plz_input_something, getString(R.string.query_command)));
            return;
        }

        // The result carries both strings under these two extra keys, so whoever reads the result
        // must use the same key strings.
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_RECEIVER", receiver);
        intent.putExtra("INTENT_KEY_COMMAND", command);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        setToolbarTitleRes(R.string.custom_query);

        receiverInput = findViewById(R.id.et_receiver);
        commandInput = findViewById(R.id.et_command);
        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQuery();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views by id. initView must run
        // before onSkinChanged, which styles receiverInput, commandInput and sendButton and would
        // otherwise get null views.
        setContentView(R.layout.activity_device_check_balance_custom_command);
        initView();
        onSkinChanged();
    }

    /**
     * Applies named skin entries to the background, both input cells, both inputs, the intro label
     * and the send button. It sets no listeners or state, so calling it again only reapplies
     * styles.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_receiver), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_command), "color_cell_1");
        ViewStyles.setTextAppearance(receiverInput,
                "text_size_input_1", "text_color_input_2", "text_color_input_1",
                "color_input_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextAppearance(commandInput,
                "text_size_input_1", "text_color_input_2", "text_color_input_1",
                "color_input_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_intro), "text_size_label_5", "text_color_label_3");
        ViewStyles.setTextButtonStyle(this, sendButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
    }
}
