/*
 * Shows a static help screen for device schedules: five help texts with icons, a note with its
 * mark icon, and a banner image. initViews looks up the views and highlights a fixed character
 * range of the first help string. onSkinChanged then tints all six icons with color_2, loads the
 * banner, and sets every text colour to text_color_3, so it must run after initViews.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceScheduleHelpActivity extends BaseActivity {
    private ImageView bannerImage;
    private ImageView helpImage1, helpImage2, helpImage3, helpImage4, helpImage5;
    private ImageView markImage;
    private TextView helpText1, helpText2, helpText3, helpText4, helpText5;
    private TextView markText;

    private void initViews() {
        setToolbarTitleRes(R.string.speech_set_schedule_help);
        helpText1 = findViewById(R.id.tv_help_1);
        helpText2 = findViewById(R.id.tv_help_2);
        helpText3 = findViewById(R.id.tv_help_3);
        helpText4 = findViewById(R.id.tv_help_4);
        helpText5 = findViewById(R.id.tv_help_5);
        markText = findViewById(R.id.tv_mark);

        helpImage1 = findViewById(R.id.iv_help_1);
        helpImage2 = findViewById(R.id.iv_help_2);
        helpImage3 = findViewById(R.id.iv_help_3);
        helpImage4 = findViewById(R.id.iv_help_4);
        helpImage5 = findViewById(R.id.iv_help_5);
        markImage = findViewById(R.id.iv_mark);

        bannerImage = findViewById(R.id.iv_help_banner);

        // Colours and bolds the characters at indices 10 and 11 of the first help string, since
        // the end index 12 is exclusive. The string must be at least 12 characters long or setSpan
        // throws. The range does not follow the words, so it covers whatever characters a given
        // translation has at those positions.
        String tag = getString(R.string.device_schedule_help_1);
        SpannableString  colorSsb = new SpannableString(tag);
        // The span colour is read once here. onSkinChanged recolours the rest of the text but
        // leaves this span with the colour from initialisation.
        colorSsb.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSsb.setSpan(new StyleSpan(Typeface.BOLD), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpText1.setText(colorSsb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_schedule_help);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Every icon is tinted with the same skin colour, so they change together on a skin
        // switch.
        ViewStyles.imageBuilder(helpImage1).tintColor("color_2");
        ViewStyles.imageBuilder(helpImage2).tintColor("color_2");
        ViewStyles.imageBuilder(helpImage3).tintColor("color_2");
        ViewStyles.imageBuilder(helpImage4).tintColor("color_2");
        ViewStyles.imageBuilder(helpImage5).tintColor("color_2");
        ViewStyles.imageBuilder(markImage).tintColor("color_2");
        // The banner is loaded by resource name, so each skin can supply its own image.
        ViewStyles.imageBuilder(bannerImage).loadImage("ic_clock_etc_bg");

        ViewStyles.textBuilder(helpText1).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(helpText2).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(helpText3).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(helpText4).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(helpText5).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(markText).setTextColorByName("text_color_3");
    }
}
