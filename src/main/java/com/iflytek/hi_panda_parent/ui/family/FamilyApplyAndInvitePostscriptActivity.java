/*
 * Lets the user write the postscript sent with a request to join a family group, either as an
 * application or as an invitation, chosen by the boolean extra "INTENT_KEY_IS_APPLY". onCreate
 * inflates the layout, then initView picks the toolbar title and confirm listener for the mode and
 * pre-fills the input, and only then refreshStyle skins the views. submitApply and submitInvite
 * both trim the text and validate it with InputValidator.checkPostscript. A nonzero result stops
 * the send; otherwise each builds a RequestTask carrying its own listener and hands it to the
 * FamilyController.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.os.Bundle;
import android.widget.EditText;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyMember;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

/**
 * 对申请/邀请的附言
 */
public class FamilyApplyAndInvitePostscriptActivity extends BaseActivity {

    // 附言输入框
    private EditText postscriptInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because initView looks up the toolbar and
        // input views by id.
        setContentView(R.layout.activity_family_apply_and_invite_postscript);

        initView();
        // Must follow initView: refreshStyle styles postscriptInput, which is still null until
        // initView assigns it.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundDrawable(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setBackgroundColor(findViewById(R.id.ll_content), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider), "color_line_1");
        SkinUtils.setInputStyle(postscriptInput, "text_size_input_1", "text_color_input_2", "text_color_input_1",
                "color_input_1", "radius_input_1", "color_line_4");
    }

    private void initView() {
        // A missing extra reads as false, so the page falls back to invite mode.
        if (getIntent().getBooleanExtra("INTENT_KEY_IS_APPLY", false)) {
            // The title format receives the configurable group name from "home_tab_chat_group", so
            // the wording follows the configuration.
            setToolbarTitle2(String.format(getString(R.string.apply_join_family),
                    AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));
            setToolbarConfirmButton(new ApplyConfirmListener(this));
        } else {
            setToolbarTitle2(String.format(getString(R.string.invite_join_family),
                    AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));
            setToolbarConfirmButton(new InviteConfirmListener(this));
        }

        postscriptInput = findViewById(R.id.et_postscript);
        // 默认显示当前用户的昵称
        postscriptInput.setText(String.format(getString(R.string.im_someone),
                AppContext.getInstance().getUserController().getUserInfo().getNickname()));
        // 光标默认建立在文字最后
        postscriptInput.setSelection(postscriptInput.length());
    }

    /**
     * 根据输入框的内容，发起申请请求
     */
    final void submitApply() {

        // Trimming first means a postscript of only spaces is validated as an empty string.
        final String postscript = postscriptInput.getText().toString().trim();

        // 校验附言
        int checkResult = InputValidator.checkPostscript(postscript);
        // Any nonzero check result is handed straight to ToastUtil.show as the message, and the
        // method returns without sending anything.
        if (checkResult != 0) {
            ToastUtil.show(this, checkResult);
            return;
        }

        // 家庭id
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        // The applicant comes from a serialized FamilyMember extra, and only its user id is sent
        // with the application.
        FamilyMember familyMember = (FamilyMember) getIntent().getSerializableExtra("INTENT_KEY_PARENT_INFO");

        RequestTask task = new RequestTask();
        // The listener is attached before the task goes to the controller, so it is in place
        // whatever the controller does with the task.
        task.listeners.add(new ApplyRequestListener(this, task));
        AppContext.getInstance().getFamilyController().applyToFamily(task, familyId, familyMember.getUserId(), postscript);
    }

    /**
     * 根据输入框的内容，发起邀请请求
     */
    final void submitInvite() {
        final String postscript = postscriptInput.getText().toString().trim();

        // 校验附言
        int checkResult = InputValidator.checkPostscript(postscript);
        if (checkResult != 0) {
            ToastUtil.show(this, checkResult);
            return;
        }

        // 家庭id
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");

        RequestTask task = new RequestTask();
        task.listeners.add(new InviteRequestListener(this, task));
        // An invitation carries only the family id and the postscript, with no member id, unlike
        // applyToFamily.
        AppContext.getInstance().getFamilyController().inviteToFamily(task, familyId, postscript);
    }
}
