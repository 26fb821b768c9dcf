/*
 * Lets the user view and change a debug URL kept in preferences under "DEBUG_URL_FOR_R01".
 * onCreate fills the text field with the stored value, the save button writes the field back and
 * closes the screen, and onSkinChanged reapplies theme colors to both views.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;

public class TempSetUrlActivity extends BaseActivity {

    private EditText inputEdittext;
    private TextView saveButton;

    private void saveUrl(View view) {
        // The text is stored exactly as typed, so clearing the field saves an empty string.
        PreferenceUtils.putString("DEBUG_URL_FOR_R01",  inputEdittext.getText().toString());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_set_url);
        setToolbarTitle2("设置调试URL");
        inputEdittext = findViewById(R.id.et_input);
        saveButton = findViewById(R.id.tv_save);
        // Defaults to "" so a first visit shows an empty field.
        String inputContent = PreferenceUtils.getString("DEBUG_URL_FOR_R01", "");
        inputEdittext.setText(inputContent);
        saveButton.setOnClickListener(v -> {
            saveUrl(v);
        });
        // Called only after both views are found, since onSkinChanged styles inputEdittext and
        // saveButton directly.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setEditTextStyle(inputEdittext, "text_color_3", "text_color_5", "color_8", R.dimen.size_20, R.dimen.size_0, null);
        ViewStyles.textBuilder(saveButton).setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_25).apply();
    }
}
