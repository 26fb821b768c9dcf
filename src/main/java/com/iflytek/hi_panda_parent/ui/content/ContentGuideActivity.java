/*
 * Shows the device guide screen. onCreate inflates the layout and binds the views, then applies
 * skin styling and the highlighted instruction text. It then loads the device figure and registers
 * a local receiver for the device-config selection action, which onDestroy unregisters.
 */
package com.iflytek.hi_panda_parent.ui.content;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 内容教程界面
 */
public class ContentGuideActivity extends BaseActivity {

    private ImageView deviceImage;
    private TextView introText;
    /**
     * Created with a reference to this activity; it is only registered between onCreate and
     * onDestroy, so broadcasts reach it only while the activity exists.
     */
    private BroadcastReceiver guideReceiver = new GuideReceiver(this);

    final void loadDeviceFigure() {
        // The target is deviceImage, so initView must have run first; the placeholder drawable is
        // the only image this request names.
        Glide.with(this).asBitmap().load("")
                .placeholder(R.drawable.common_ic_device_figure_placeholder)
                .into(deviceImage);
    }

    private void registerDeviceReceiver() {
        // The action string must match the sender's exactly, and LocalBroadcastManager only
        // delivers broadcasts sent inside this process.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
        LocalBroadcastManager.getInstance(this).registerReceiver(guideReceiver, filter);
    }

    private void unregisterDeviceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(guideReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.string.device_guide);
        deviceImage = findViewById(R.id.iv_device);
        introText = findViewById(R.id.tv_no_content_intro);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_guide);
        initView();
        // refreshStyle writes to introText, so it has to come after initView binds the views.
        refreshStyle();
        loadDeviceFigure();
        registerDeviceReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDeviceReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // 窗口背景图片
        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_home");
        SkinUtils.setImage(this, findViewById(R.id.iv_light), "ic_play_guide_bg");
        String string = getString(R.string.long_press_device_voice_button);
        SpannableString spannableString = new SpannableString(string);
        // The colored span begins at the first occurrence of the "you" text and runs to the end;
        // for a 20-character string with that text at index 12, characters 12 to 19 get the label
        // color.
        int start = string.indexOf(getString(R.string.you));
        spannableString.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_label_1")), start, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Size and base color apply to the whole view; the span set above overrides the color only
        // for its tail.
        SkinUtils.setTextSizeAndColor(introText, "text_size_label_3", "text_color_label_2");
        introText.setText(spannableString);
    }
}
