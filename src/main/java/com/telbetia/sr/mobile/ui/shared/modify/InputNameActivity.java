/*
 * Lets the user edit a nickname passed in through the intent and returns the trimmed new name if
 * it changed and InputValidator.validateAccountName accepts it. Both the toolbar action and the
 * keyboard's done or Enter key lead to submitName, which compares against originalName as set by
 * initViews, so initViews must run first.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 输入昵称
 */
public class InputNameActivity extends BaseActivity {
    private String originalName;
    private EditText nameInput;

    private void initViews() {
        String title = getIntent().getStringExtra("modify_key_title");
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle2(title);
        } else {
            setToolbarTitleRes(R.string.modify_nickname);
        }

        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitName();
            }
        });
        nameInput = findViewById(R.id.et_nickname);
        originalName = getIntent().getStringExtra("modify_key_default_content");
        // The incoming name is cut to its first 16 characters before it is shown, and that cut
        // text becomes the comparison base. For example, a 20-character name appears as its first
        // 16 characters, and submitting it unchanged finishes with no result.
        if (originalName != null) {
            if (originalName.length() > 16) {
                originalName = originalName.substring(0, 16);
            }
            nameInput.setText(originalName);
            nameInput.setSelection(nameInput.length());
        }

        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or a hardware Enter key submits and consumes the event; other actions get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitName();
                    return true;
                }
                return false;
            }
        });
    }

    private void submitName() {
        final String name = nameInput.getText().toString().trim();
        // An unchanged trimmed name closes the screen without a result and skips validation. Only
        // a return of 0 from validateAccountName counts as valid; any other value shows a toast
        // and keeps the screen open. The new name goes back under a different key from the one it
        // arrived in.
        if (name.equals(originalName)) {
            finish();
        } else {
            if (InputValidator.validateAccountName(name) == 0) {
                Intent intent = new Intent();
                intent.putExtra("modify_key_new_name", name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                new ToastDialog.ToastDialogBuilder(this).setMessageRes(R.string.check_nickname_error).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_name);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_content), "color_cell_1");
        ViewStyles.setTextAppearance(nameInput,
                "text_size_input_1",
                "text_color_input_2",
                "text_color_input_1",
                "color_input_1",
                "radius_input_1",
                "color_line_4");
    }
}
