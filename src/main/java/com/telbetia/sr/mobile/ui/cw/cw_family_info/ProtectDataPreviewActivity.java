/*
 * Shows that a face or voiceprint is registered for one sub-user and offers to replace or delete
 * it. The caller passes the user and a type; without a user or with an empty sub-user id, the
 * screen closes at once. Replace starts the matching register activity for a result, and delete
 * asks for confirmation and then calls deleteUserProtectData through a BaseApiRequest. Either
 * outcome ends with RESULT_OK and a "boolean" extra: true after a new registration, false after a
 * deletion.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivityProtectDataPreviewBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class ProtectDataPreviewActivity extends BaseActivity {
    private ActivityProtectDataPreviewBinding binding;
    public static final int TYPE_FACE = 1;
    public static final int TYPE_VOICEPRINT = 2;

    /**
     * TYPE_FACE or TYPE_VOICEPRINT; titles and the delete call treat any value other than
     * TYPE_FACE as voiceprint, but onRegisterClick acts only on these two values.
     */
    private int dataType = 0;//照片或声纹
    private UserProfile2 subUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityProtectDataPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        subUserInfo = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        // When the type extra is missing, the screen defaults to face.
        dataType = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_FACE);
        if (subUserInfo == null || TextUtils.isEmpty(subUserInfo.getSubUserId())) {
            finish();
            return;
        }

        initViews();
        // Skin colours are applied once here after the views exist; later skin changes reach
        // onSkinChanged again.
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(dataType == TYPE_FACE ? R.string.face_info : R.string.voiceprint_info);
        toolbarDivider.setVisibility(View.GONE);

        binding.tvRegistered.setText(dataType == TYPE_FACE ? R.string.face_registered : R.string.voiceprint_registered);
        binding.tvReplace.setOnClickListener(this::onRegisterClick);
        binding.tvDelete.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Request codes 1 (face) and 2 (voiceprint) are matched in onActivityResult; the user object
     * is passed on unchanged.
     */
    private void onRegisterClick(View view) {
        if (dataType == TYPE_FACE) {
            Intent intent = new Intent(view.getContext(), FaceRegisterActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            startActivityForResult(intent, 1);
        } else if (dataType == TYPE_VOICEPRINT) {
            Intent intent = new Intent(view.getContext(), VoiceprintRegisterActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Deletion happens only through the positive button; cancel just closes the dialog.
     */
    private void onDeleteClick(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setGravity(Gravity.CENTER)
                .setMessageRes(dataType == TYPE_FACE ? R.string.confirm_delete_face_info : R.string.confirm_delete_voiceprint_info)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmDelete(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelDelete(dialog, which))
                .show();
    }

    private void onConfirmDelete(DialogInterface dialog, int which) {
        dialog.dismiss();

        deleteInfo();
    }

    private static void onCancelDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void deleteInfo() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The task shows loading while the request is in the Getting state and hides it once
        // finished. A nonzero retryCount shows a hint dialog and keeps the screen open; otherwise
        // the screen returns false and closes. It is bound before the controller receives the
        // request.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(ProtectDataPreviewActivity.this, apiRequest.retryCount);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("boolean", false);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }
            }
        });
        // The controller's type argument is 0 for face and 1 for anything else.
        AppManager.getInstance().getCwController().deleteUserProtectData(apiRequest, subUserInfo.getSubUserId(), dataType == TYPE_FACE ? 0 : 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from either register screen closes this one, returning true; a
        // cancelled registration leaves the preview open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("boolean", true);
            setResult(RESULT_OK, intent);

            finish();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("boolean", true);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(binding.tvRegistered).setTextColorByName("text_color_3");

        // The replace and delete buttons share the same rounded fill and radius and differ only in
        // text colour.
        ViewStyles.textBuilder(binding.tvReplace).setTextColorByName("text_color_10").setRoundedFillColor("color_19", R.dimen.size_22_dot_5).apply();

        ViewStyles.textBuilder(binding.tvDelete).setTextColorByName("text_color_8").setRoundedFillColor("color_19", R.dimen.size_22_dot_5).apply();
    }
}
