/*
 * Shows a fixed function-introduction screen for voice training, with three titled sections of
 * text lines, each line marked by a dot. onCreate sets the layout, fills the one line whose
 * wording depends on configured custom strings, and then applies skin colours through
 * refreshStyle.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class VoiceUseHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_use_help);
        initView();
        refreshStyle();
    }

    private void initView() {
        setToolbarTitleRes(R.string.function_intro);
        TextView mSubLine31 = findViewById(R.id.tv_line_3_1);
        // The format resource gets three arguments: the configured voice-training name and then
        // the chat-group tab name, which is passed twice.
        mSubLine31.setText(getString(R.string.voice_train_intro_3_1, AppContext.getInstance().getConfigManager().getCustomString("voice_train"),
                AppContext.getInstance().getConfigManager().getCustomString("home_tab_chat_group"), AppContext.getInstance().getConfigManager().getCustomString("home_tab_chat_group")));
    }

    /**
     * Looks every view up by ID and applies skin keys each time it runs. Titles get text_color_6
     * on a color_2 background sized by size_5, body lines get text_color_3, and dots get color_2.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        TextView titleTextView1 = findViewById(R.id.tv_title_1);
        SkinUtils.with(titleTextView1).setTextColor("text_color_6").setBackground("color_2", R.dimen.size_5);
        TextView titleTextView2 = findViewById(R.id.tv_title_2);
        SkinUtils.with(titleTextView2).setTextColor("text_color_6").setBackground("color_2", R.dimen.size_5);
        TextView titleTextView3 = findViewById(R.id.tv_title_3);
        SkinUtils.with(titleTextView3).setTextColor("text_color_6").setBackground("color_2", R.dimen.size_5);

        TextView textView11 = findViewById(R.id.tv_line_1_1);
        SkinUtils.with(textView11).setTextColor("text_color_3");

        TextView textView12 = findViewById(R.id.tv_line_1_2);
        SkinUtils.with(textView12).setTextColor("text_color_3");

        TextView textView13 = findViewById(R.id.tv_line_1_3);
        SkinUtils.with(textView13).setTextColor("text_color_3");

        TextView textView21 = findViewById(R.id.tv_line_2_1);
        SkinUtils.with(textView21).setTextColor("text_color_3");

        TextView textView22 = findViewById(R.id.tv_line_2_2);
        SkinUtils.with(textView22).setTextColor("text_color_3");

        TextView textView31 = findViewById(R.id.tv_line_3_1);
        SkinUtils.with(textView31).setTextColor("text_color_3");

        TextView textView32 = findViewById(R.id.tv_line_3_2);
        SkinUtils.with(textView32).setTextColor("text_color_3");

        TextView textView33 = findViewById(R.id.tv_line_3_3);
        SkinUtils.with(textView33).setTextColor("text_color_3");

        // Each section has one dot per text line: three in the first, two in the second and three
        // in the third.
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_1_1), "color_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_1_2), "color_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_1_3), "color_2");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_2_1), "color_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_2_2), "color_2");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_3_1), "color_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_3_2), "color_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_point_3_3), "color_2");
    }
}
