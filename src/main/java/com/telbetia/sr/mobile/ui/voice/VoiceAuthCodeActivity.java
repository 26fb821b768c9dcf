/*
 * Shows a screen for redeeming a voice authorization code passed in by the launching intent, and
 * chooses between an auth card and a failure card. onCreate reads the code and an earlier check
 * result from the intent. initViews then picks which card to show from the current device and that
 * result, and onSkinChanged applies themed images and colours. Tapping confirm sends the code
 * through the voice controller: a result of 0 returns to VoiceManageActivity, and any other result
 * shows a hint dialog.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

public class VoiceAuthCodeActivity extends BaseActivity {

    /**
     * Read from the intent extra in onCreate and sent unchanged when confirm is tapped; it is null
     * if the extra is absent.
     */
    private String authCode;
    /**
     * Result of an earlier code check, defaulting to 0 when the extra is missing; initViews reads
     * it only when the current device has the voice feature.
     */
    private int checkResult;
    private TextView confirmButton;
    private TextView titleView;
    private TextView descriptionView;
    private TextView failHintView;
    private TextView failDescriptionView;

    /**
     * Must run after setContentView and after checkResult is read, because it looks up views and
     * branches on that field. The outer branches are: no bound device, a device with the voice
     * feature, and a device without it.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.confirm_occupy);
        ConstraintLayout authCardView = findViewById(R.id.cl_auth_code);

        confirmButton = findViewById(R.id.tv_confirm_get);
        confirmButton.setOnClickListener(this::onGetClick);

        titleView = findViewById(R.id.tv_auth_code_title);
        // The "voice_train" config value is formatted into the string, so the title and hints name
        // whatever the device config returns.
        titleView.setText(getString(R.string.voice_train_auth_card, AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));

        descriptionView = findViewById(R.id.tv_auth_code_description);
        descriptionView.setText(getString(R.string.voice_auth_card_get_hint, AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));

        CardViewFixed failCardView = findViewById(R.id.cvf_fail);
        failHintView = findViewById(R.id.tv_fail_hint);
        failDescriptionView = findViewById(R.id.tv_fail_card_description);

        // An empty or null device id is checked before the feature flag, so a user with no bound
        // device always sees the bind-a-device message.
        if (TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            authCardView.setVisibility(View.GONE);
            failCardView.setVisibility(View.VISIBLE);
            failHintView.setText(getString(R.string.card_is_voice_auth_code, AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));
            failDescriptionView.setText(getString(R.string.please_bind_a_device_with_voice_function, AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));

        } else if (AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            // Only 0 and 30001 are handled here; any other value leaves both cards at whatever
            // visibility the layout gives them.
            switch (checkResult) {
                case 0:
                    failCardView.setVisibility(View.GONE);
                    authCardView.setVisibility(View.VISIBLE);
                    break;
                // The privilege card is already occupied.
                case 30001: {
                    authCardView.setVisibility(View.GONE);
                    failCardView.setVisibility(View.VISIBLE);
                    failHintView.setText(R.string.voice_card_occupied_hint);
                    failDescriptionView.setText(R.string.voice_auth_card_description);
                    break;
                }
            }
        } else {
            authCardView.setVisibility(View.GONE);
            failCardView.setVisibility(View.VISIBLE);
            failHintView.setText(getString(R.string.card_is_voice_auth_code, AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));
            failDescriptionView.setText(getString(R.string.current_device_can_not_train_voice, AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));
        }
    }

    private void onGetClick(View view) {
        // Sends the code taken from the intent, not anything entered on this screen.
        requestAuthCode(authCode);
    }

    private void requestAuthCode(String cardCode) {
        // A fresh request is created on each tap; its bound PendingTask is run as the request
        // changes state, so the loading indicator follows the request from start to finish.
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();

                } else if (tokenRequest.isFinished()) {
                    hideLoading();
                    // retryCount carries the result code here: 0 is success, and any other value
                    // is passed to the hint dialog to choose its message.
                    int result = tokenRequest.retryCount;
                    if (result == 0) {
                        Intent intent = new Intent(VoiceAuthCodeActivity.this, VoiceManageActivity.class);
                        // With CLEAR_TOP, an existing VoiceManageActivity in the back stack is
                        // brought forward and the activities above it are removed; this screen
                        // then finishes itself.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VoiceAuthCodeActivity.this.startActivity(intent);
                        VoiceAuthCodeActivity.this.finish();

                    } else {
                        DialogUtil.showHintDialog(VoiceAuthCodeActivity.this, result);
                    }
                }
            }
        });

        AppManager.getInstance().getVoiceController().useVoiceCode(tokenRequest, cardCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_auth_code);

        authCode = getIntent().getStringExtra("INTENT_KEY_VOICE_AUTH_CODE");
        checkResult = getIntent().getIntExtra("INTENT_KEY_CHECK_VOICE_AUTH_CODE_RESULT", 0);

        initViews();

        // Must follow initViews, because it styles the text view fields that initViews assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Both cards are styled here whichever one initViews left visible, so switching between
        // them needs no restyling.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_home");

        ImageView bannerView = findViewById(R.id.iv_banner);
        ViewStyles.setImageFromResource(this, bannerView, "ic_story_bg1");

        ImageView iconView = findViewById(R.id.iv_icon);
        ViewStyles.setImageFromResource(this, iconView, "ic_image_privilege_card");

        ViewStyles.setTextColorStyle(titleView, "text_color_2");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_auth_code_subtitle), "text_color_5");
        ViewStyles.setTextColorStyle(descriptionView, "text_color_3");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_card_description), "text_color_5");
        ViewStyles.setTextGradientStyle(confirmButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);

        ImageView failIconView = findViewById(R.id.iv_get_fail);
        ViewStyles.setImageFromResource(this, failIconView, "ic_image_privilege_card_fail");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_get_fail), "text_color_8");
        ViewStyles.setTextColorStyle(failHintView, "text_color_3");
        ViewStyles.setTextColorStyle(failDescriptionView, "text_color_5");
    }
}
