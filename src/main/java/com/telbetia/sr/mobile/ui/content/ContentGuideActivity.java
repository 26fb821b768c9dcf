/*
 * Shows a device guide screen with a toolbar title, a device picture loaded through Glide with a
 * placeholder drawable, and an intro line whose trailing part is tinted. onCreate sets the layout
 * and looks up the views before it applies the theme through onSkinChanged and starts the picture
 * load, because both of those later steps use the fields that initViews sets.
 */
package com.telbetia.sr.mobile.ui.content;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ContentGuideActivity extends BaseActivity {

    private ImageView ivDevice;
    private TextView tvIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_guide);
        initViews();
        onSkinChanged();
        loadDeviceFigure();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.device_guide);
        ivDevice = findViewById(R.id.iv_device);
        tvIntro = findViewById(R.id.tv_no_content_intro);
    }

    private void loadDeviceFigure() {
        String figureUrl = "";
        Glide.with(this).asBitmap().load(figureUrl).placeholder(R.drawable.common_ic_device_figure_placeholder)
                .into(ivDevice);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Background and decoration images are looked up by name, so calling this again after a
        // theme switch swaps them.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_home");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_light), "ic_play_guide_bg");
        String content = getString(R.string.long_press_device_voice_button);
        SpannableString spannableString = new SpannableString(content);
        // The tint runs from the first occurrence of the R.string.you text to the end of the
        // string; e.g. a 20-character text with that word at index 12 colours characters 12 to 19.
        int start = content.indexOf(getString(R.string.you));
        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor
                ("text_color_label_1")), start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewStyles.setTextColorAndSize(tvIntro, "text_size_label_3", "text_color_label_2");
        tvIntro.setText(spannableString);
    }
}
