/*
 * Shows a fixed help screen for voice training. Its texts depend on whether the device has picture
 * books and on configured labels, and its colours come from the current skin. onCreate fills the
 * texts and then applies the skin styling once.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class VoiceUseHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_use_help);
        bindIntroTexts();
        onSkinChanged();
    }

    private void bindIntroTexts() {
        setToolbarTitleRes(R.string.function_intro);
        TextView line21 = findViewById(R.id.tv_line_2_1);
        TextView line22 = findViewById(R.id.tv_line_2_2);
        if (AppManager.getInstance().getDeviceController().hasPictureBook()) {
            line21.setText(R.string.voice_train_intro_2_1_picture_book);
            line22.setVisibility(View.VISIBLE);
        } else {
            line21.setText(R.string.voice_train_intro_2_1);
            line22.setVisibility(View.GONE);
        }
        TextView line31 = findViewById(R.id.tv_line_3_1);
        // The format string gets three arguments: the voice training label, then the chat group
        // label twice, so the template must use three placeholders in that order.
        line31.setText(getString(R.string.voice_train_intro_3_1,
                AppManager.getInstance().getDeviceController().getConfigValue("voice_train"),
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"),
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
    }

    /**
     * Applies colours by name so they follow the current skin. Each section title gets a text
     * colour and an accent line of size_5 in color_2, and each body line gets text_color_3.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_title_1))
                .setTextColorByName("text_color_6")
                .accentLine("color_2", R.dimen.size_5);
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_title_2))
                .setTextColorByName("text_color_6")
                .accentLine("color_2", R.dimen.size_5);
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_title_3))
                .setTextColorByName("text_color_6")
                .accentLine("color_2", R.dimen.size_5);

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_1_1))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_1_2))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_1_3))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_2_1))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_2_2))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_2_3))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_3_1))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_3_2))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_line_3_3))
                .setTextColorByName("text_color_3");

        // Each bullet dot next to a body line gets an oval background in the accent colour
        // color_2.
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_1_1), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_1_2), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_1_3), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_2_1), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_2_2), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_2_3), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_3_1), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_3_2), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_3_3), "color_2");
    }
}
