/*
 * Shows a confirm screen for claiming a voice-training auth code passed in the intent, or a fail
 * card explaining why the code cannot be claimed. onCreate reads the code and a check result from
 * the intent, initView picks which card is visible from the current device and that result, and
 * refreshStyle skins both cards. Pressing confirm sends the code through the voice controller with
 * a VoiceAuthCodeOccupyListener.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.views.cardview.CardViewFixed;

public class VoiceAuthCodeActivity extends BaseActivity {
    private String authCode;
    private int authResult;
    private TextView confirmButton, titleView, descriptionView, failHintView, failDescriptionView;

    /**
     * Builds a new VoiceRequest for each press and adds the listener before requestOccupyAuthCode
     * is called, so pressing again sends a second request.
     */
    private void submitAuthCode(String authCode) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new VoiceAuthCodeOccupyListener(this, request));
        AppContext.getInstance().getVoiceController().requestOccupyAuthCode(request, authCode);
    }

    private void initView() {
        setToolbarTitleRes(R.string.confirm_occupy);
        ConstraintLayout contentView = findViewById(R.id.cl_auth_code);
        confirmButton = findViewById(R.id.tv_confirm_get);
        // The lambda reads the authCode field when clicked; onCreate sets that field before
        // initView runs, and a missing extra leaves it null.
        confirmButton.setOnClickListener(v -> submitAuthCode(authCode));
        titleView = findViewById(R.id.tv_auth_code_title);
        titleView.setText(getString(R.string.voice_train_auth_card, AppContext.getInstance().getDeviceController().getFunctionName("voice_train")));
        descriptionView = findViewById(R.id.tv_auth_code_description);
        descriptionView.setText(getString(R.string.voice_auth_card_get_hint, AppContext.getInstance().getDeviceController().getFunctionName("voice_train")));

        CardViewFixed failView = findViewById(R.id.cvf_fail);
        failHintView = findViewById(R.id.tv_fail_hint);
        failDescriptionView = findViewById(R.id.tv_fail_card_description);

        // Cards are chosen in this order: a null or empty current device id shows the
        // bind-a-device text; a device without voice_train shows the cannot-train text; otherwise
        // authResult 0 shows the confirm content and 30001 shows the occupied text. Any other
        // authResult leaves both cards at their layout visibility.
        if (TextUtils.isEmpty(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
            contentView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            failHintView.setText(getString(R.string.card_is_voice_auth_code, AppContext.getInstance().getDeviceController().getFunctionName("voice_train")));
            failDescriptionView.setText(getString(R.string.please_bind_a_device_with_voice_function, AppContext.getInstance().getDeviceController().getFunctionName("voice_train")));
        } else {
            if (AppContext.getInstance().getDeviceController().isFunctionSupported("voice_train")) {
                if (authResult == 0) {
                    failView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                } else if (authResult == 30001) {
                    contentView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                    failHintView.setText(R.string.voice_card_occupied_hint);
                    failDescriptionView.setText(R.string.voice_auth_card_description);
                }
            } else {
                contentView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                failHintView.setText(getString(R.string.card_is_voice_auth_code, AppContext.getInstance().getDeviceController().getFunctionName("voice_train")));
                failDescriptionView.setText(getString(R.string.current_device_can_not_train_voice, AppContext.getInstance().getDeviceController().getFunctionName("voice_train")));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_auth_code);
        authCode = getIntent().getStringExtra("INTENT_KEY_VOICE_AUTH_CODE");
        // A missing result extra defaults to 0, which with a supporting device shows the confirm
        // content.
        authResult = getIntent().getIntExtra("INTENT_KEY_CHECK_VOICE_AUTH_CODE_RESULT", 0);
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Both the content card and the fail card are skinned on every call, whichever one
        // initView made visible, so nothing needs restyling when visibility changes; views kept in
        // no field are looked up by id each time.
        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_home");
        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_banner), "ic_story_bg1");
        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_icon),"ic_image_privilege_card");
        SkinUtils.setTextColor(titleView, "text_color_2");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_auth_code_subtitle), "text_color_5");
        SkinUtils.setTextColor(descriptionView, "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_card_description), "text_color_5");
        SkinUtils.setButtonStyle(confirmButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_get_fail), "ic_image_privilege_card_fail");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_get_fail), "text_color_8");
        SkinUtils.setTextColor(failHintView, "text_color_3");
        SkinUtils.setTextColor(failDescriptionView, "text_color_5");
    }
}
