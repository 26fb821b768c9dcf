/*
 * Gates face capture behind a privacy-policy checkbox, then starts FaceDetectActivity for the
 * member passed in the intent. The policy sentence is a SpannableString whose second part is a
 * clickable link to a help page. The start button checks only the checkbox's selected state. A
 * RESULT_OK from detection is returned with "boolean" true, plus the captured "url" when the
 * member has no sub-user id yet.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivityFaceRegisterBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.growth_plan.TimeRangeFullDialog;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class FaceRegisterActivity extends BaseActivity {
    private UserProfile2 subUserInfo;
    private ActivityFaceRegisterBinding viewBinding;
    private static final int REQUEST_FACE_DETECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityFaceRegisterBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // Finishing and returning here keeps initPolicyAgreement and onSkinChanged from running
        // with a null record.
        subUserInfo = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if (subUserInfo == null) {
            finish();
            return;
        }
        initPolicyAgreement();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(viewBinding.ivFaceRegister).loadImage("ic_cw_face_recognition_example");
        ViewStyles.imageBuilder(viewBinding.ivTip1).loadImage("ic_cw_face_recognition_tip1");
        ViewStyles.textBuilder(viewBinding.tvTip1).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(viewBinding.ivTip2).loadImage("ic_cw_face_recognition_tip2");
        ViewStyles.textBuilder(viewBinding.tvTip2).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(viewBinding.ivTip3).loadImage("ic_cw_face_recognition_tip3");
        ViewStyles.textBuilder(viewBinding.tvTip3).setTextColorByName("text_color_5");

        // The checkbox image follows the view's selected state, and that selected flag is the only
        // record of agreement.
        ViewStyles.imageBuilder(viewBinding.ivSelected).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");

        ViewStyles.textBuilder(viewBinding.tvStart).setTextColorByName("text_color_7").setStateBackground("color_6", "color_7", R.dimen.size_22_dot_5).apply();
        ViewStyles.textBuilder(viewBinding.tvBottomHint).setTextColorByName("text_color_12");

    }

    private void initPolicyAgreement() {
        // 标题
        setToolbarTitleRes(R.string.face_register);
        toolbarDivider.setVisibility(View.GONE);
        // 政策协议
        viewBinding.ivSelected.setOnClickListener(this::toggleAgreement);
        String part1 = getString(R.string.i_have_read_and_agree);
        String part2 = getString(R.string.face_register_privacy_policy);
        // The span starts one past part1 to skip the joining space and covers exactly part2; for
        // example, a 10-character part1 gives a span from 11 to 11 plus the length of part2.
        SpannableString psString = new SpannableString(String.format("%s %s",
                part1, part2));
        int color = AppManager.getInstance().getDataManager().getColor("text_color_2");
        psString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(FaceRegisterActivity.this, SettingHelpActivity.class);
                intent.putExtra("title", part2);
                intent.putExtra("url", "https://privacy.example/policy/index.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, part1.length() + 1, part1.length() + 1 + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewBinding.tvAgreeProtocolPolicy.setText(psString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        viewBinding.tvAgreeProtocolPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        viewBinding.tvStart.setOnClickListener(this::onStartFaceDetectClicked);
    }

    private void toggleAgreement(View view) {
        viewBinding.ivSelected.setSelected(!viewBinding.ivSelected.isSelected());
    }

    private void onStartFaceDetectClicked(View view) {
        // Without agreement, a timed message dialog (timeout 2000) asks the user to accept, and
        // detection is not started.
        if (!viewBinding.ivSelected.isSelected()) {
            new TimeRangeFullDialog.Builder(this).setMessage(getString(R.string.plz_read_and_agree_flowing_protocol))
                    .setTimeout(2000L).show();
            return;
        }

        Intent intent = new Intent(this, FaceDetectActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
        startActivityForResult(intent, REQUEST_FACE_DETECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result code is ignored and the screen stays open.
        if (requestCode == REQUEST_FACE_DETECT) {
            if (resultCode == RESULT_OK) {
                Intent resultIntent = new Intent();
                // The captured URL is forwarded only for a member without a sub-user id; members
                // with an id get just the flag.
                if (TextUtils.isEmpty(subUserInfo.getSubUserId())) {
                    if (data != null) {
                        String faceImageUrl = data.getStringExtra("url");
                        resultIntent.putExtra("url", faceImageUrl);
                    }
                }
                resultIntent.putExtra("boolean", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }
}
