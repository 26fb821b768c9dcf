/*
 * Collects a postscript for either a join application or an invitation and submits it through the
 * family controller. The INTENT_KEY_IS_APPLY extra is read once in setupViews. It picks the
 * toolbar title, the instruction and hint text, and which sender the toolbar end button calls, so
 * the screen stays in one mode for its whole life. Both senders trim and validate the text, then
 * bind a BaseApiRequest to this activity whose PendingTask shows or hides loading as the request
 * state changes. Only after that binding do they hand the request to the controller. On success
 * the activity returns RESULT_OK to its caller and closes; on failure it stays open and shows a
 * hint dialog.
 */
package com.telbetia.sr.mobile.ui.family;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 申请加入/邀请加入——备注界面
 */
public class FamilyApplyAndInvitePostscriptActivity extends BaseActivity {

    /**
     * Instruction label above the input; its text is set in setupViews and its colour in
     * onSkinChanged.
     */
    private TextView titleView8;
    /**
     * Postscript input; its trimmed text is what both senders validate and submit.
     */
    private EditText postscriptEdit;

    /**
     * 初始化界面组件
     */
    private void setupViews() {
        titleView8 = findViewById(R.id.tv_title);
        postscriptEdit = findViewById(R.id.et_postscript);

        String familyName;
        // A missing extra yields -1, which falls to the else branch like any type other than 2, so
        // the home_tab_chat_group config label is used.
        int familyType = getIntent().getIntExtra("INTENT_KEY_FAMILY_TYPE", -1);
        if (familyType == 2) {
            // The family label comes from device configuration and is interpolated into both the
            // toolbar title and the instruction text below.
            familyName = AppManager.getInstance().getDeviceController().getConfigValue("1196");
        } else {
            familyName = AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group");
        }
        // The default is false, so a caller that omits the extra gets invite mode.
        if (getIntent().getBooleanExtra("INTENT_KEY_IS_APPLY", false)) {
            // 申请加入
            setToolbarTitle2(String.format(getString(R.string.apply_join_family), familyName));
            // The end button is bound to the apply sender here and to the invite sender in the
            // else branch, never to both.
            setToolbarEndDefault(this::onApplyClick);
            titleView8.setText(getString(R.string.apply_join_need_admin_check, familyName));
            postscriptEdit.setHint(R.string.please_input_apply_text);
        } else {
            // 邀请加入
            setToolbarTitle2(String.format(getString(R.string.invite_join_family), familyName));
            setToolbarEndDefault(this::onInviteClick);
            titleView8.setText(getString(R.string.invite_join_need_user_check));
            postscriptEdit.setHint(R.string.please_input_invite_text);
        }
        findViewById(R.id.iv_toolbar_divider).setVisibility(View.GONE);
    }

    private void onApplyClick(View v) {
        sendApply();
    }

    private void onInviteClick(View v) {
        sendInvite();
    }

    /**
     * 邀请加入
     */
    private void sendInvite() {
        // Trimming means whitespace-only input is validated as an empty string.
        String text = postscriptEdit.getText().toString().trim();
        // A non-zero result is treated as an error code and passed straight to the hint dialog;
        // zero means the text is accepted and nothing is sent otherwise.
        int errorCode = InputValidator.validateText(text);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(FamilyApplyAndInvitePostscriptActivity.this, errorCode);
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        // The task is bound before the controller call at the end of the method, so the request's
        // state changes reach doWork; doWork branches on the current state because it may run for
        // each change.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Loading is shown while the request is Getting and hidden once it is finished,
                // before the outcome is handled, so it does not linger over the dialog or the
                // closing screen.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of zero counts as success; any other value goes to the hint
                    // dialog, and the screen stays open so the user can edit and send again.
                    if (apiRequest.retryCount == 0) {
                        // 邀请发送成功，返回并关闭界面
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(FamilyApplyAndInvitePostscriptActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        // Invite mode needs the caller to supply the parent info parcelable; its phone number
        // identifies who is invited.
        String userPhone = ((FamilyParent)getIntent().getParcelableExtra("INTENT_KEY_PARENT_INFO")).getPhone();
        AppManager.getInstance().getFamilyController().inviteJoinFamily(apiRequest, familyId, userPhone, text);
    }

    /**
     * 申请加入
     */
    private void sendApply() {
        // Same validation and request handling as sendInvite; the apply call needs only the family
        // id and the text, with no target user.
        String text = postscriptEdit.getText().toString().trim();
        int errorCode = InputValidator.validateText(text);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(FamilyApplyAndInvitePostscriptActivity.this, errorCode);
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // 申请发送成功，返回并关闭界面
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(FamilyApplyAndInvitePostscriptActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        AppManager.getInstance().getFamilyController().applyJoinFamily(apiRequest, familyId, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_apply_and_invite_postscript);

        setupViews();
        // Runs after setupViews so the views it styles are already looked up.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(titleView8).setTextColorByName("text_color_3");
        // Styles the postscript box with text, hint and fill colours by skin name plus size
        // resources for its shape.
        ViewStyles.setEditTextStyle(postscriptEdit, "text_color_3", "text_color_5", "color_8", R.dimen.size_8, R.dimen.size_0, "");
    }
}
