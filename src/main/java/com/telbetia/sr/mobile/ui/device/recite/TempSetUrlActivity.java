/*
 * Lets the user view and change one text value kept in preferences under
 * DEBUG_URL_FOR_REPORT_CENTER. The field is filled with the stored value, or an empty string if
 * none is stored, and the save button writes the field back and closes the screen.
 */
package com.telbetia.sr.mobile.ui.device.recite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;

public class TempSetUrlActivity extends BaseActivity {
    private EditText inputUrl;
    private TextView saveButton;

    private void saveUrl(View v) {
        String url = inputUrl.getText().toString();
        // The text is stored as typed, with no trimming or checks, so an empty field stores an
        // empty string.
        PreferenceUtils.putString("DEBUG_URL_FOR_REPORT_CENTER", url);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_temp_set_url);
        setToolbarTitle2("设置调试URL");

        inputUrl = findViewById(R.id.et_input);
        saveButton = findViewById(R.id.tv_save);

        String url = PreferenceUtils.getString("DEBUG_URL_FOR_REPORT_CENTER", "");
        inputUrl.setText(url);

        saveButton.setOnClickListener((v) -> saveUrl(v));

        // Styling runs last because it needs the views found above.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setEditTextStyle(inputUrl, "text_color_3", "text_color_5", "color_8", R.dimen.size_20, R.dimen.size_0, null);

        ViewStyles.textBuilder(saveButton).setTextColorByName("text_color_4")
                .setStateBackground("color_6", "color_7", R.dimen.size_25).apply();
    }
}
