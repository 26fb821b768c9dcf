/*
 * Lets the current user confirm that a family passes to another parent as owner. onCreate reads
 * the family id and the new owner's id from the intent. It fills the hint with two names from
 * nicknameOf, one for the signed-in user's parent id and one for the new owner. The confirm card
 * calls transfer, which binds a request to this activity and hands it to the family controller.
 * The bound task then shows a loading message while the request is in progress, and closes the
 * screen with RESULT_OK when the request ends with retryCount 0.
 */
package com.telbetia.sr.mobile.ui.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.databinding.ActivityFamilyTransferOwnerBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Confirms handing the family over to another parent. Needs the extras INTENT_KEY_FAMILY_ID and
 * INTENT_KEY_PARENT_ID (the new owner); on success the screen returns OK.
 */
public class FamilyTransferOwnerActivity extends BaseActivity {

    private ActivityFamilyTransferOwnerBinding binding;
    private String familyId;
    private String newOwnerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFamilyTransferOwnerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Either id is null when its extra is missing; nicknameOf then finds no match and returns
        // an empty name.
        familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        newOwnerId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");

        binding.titleText.setText(R.string.transfer_group_owner);
        binding.hint1Text.setText(getString(R.string.group_transfer_admin_confirm,
                nicknameOf(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId()),
                nicknameOf(newOwnerId)));
        binding.hint2Icon.setVisibility(View.GONE);
        binding.hint2Text.setVisibility(View.GONE);
        binding.positiveText.setText(R.string.confirm);
        binding.negativeText.setText(R.string.cancel);
        binding.negativeCard.setOnClickListener(v -> finish());
        binding.positiveCard.setOnClickListener(v -> transfer());
        // Runs last, after binding exists, because onSkinChanged reads the binding's text views.
        onSkinChanged();
    }

    /**
     * The parent's name in this family, falling back to the account nickname.
     */
    private String nicknameOf(String parentId) {
        // The family is looked up again on each call; if it is not found, or no parent has this
        // id, the result is an empty string.
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (family != null) {
            for (FamilyParent parent : family.getParents()) {
                if (TextUtils.equals(parentId, parent.getParentId())) {
                    // A blank in-family name falls back to the account nickname: with an empty
                    // in-family name and an account nickname of A, the result is A.
                    return TextUtils.isEmpty(parent.getNicknameInFamily()) ? parent.getNickname() : parent.getNicknameInFamily();
                }
            }
        }
        return "";
    }

    private void transfer() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task runs on each state change: the Getting state shows the loading text,
                // and any finished state hides it before the outcome is checked.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading(R.string.group_transferring_admin);
                } else if (request.isFinished()) {
                    hideLoading();
                    // A finished request with retryCount 0 counts as success; any other value goes
                    // to DialogUtil.showHintDialog, and the screen stays open with the confirm
                    // card still active.
                    if (request.retryCount == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(FamilyTransferOwnerActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().transferFamilyOwnerWithLogin(request, familyId, newOwnerId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.titleText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.hint1Text).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.positiveText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.negativeText).setTextColorByName("text_color_5");
    }
}
