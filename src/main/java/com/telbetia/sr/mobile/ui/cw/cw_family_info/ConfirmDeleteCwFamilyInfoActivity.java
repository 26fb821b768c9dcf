/*
 * Asks the user to confirm deleting the sub-user profile passed in the intent, then sends the
 * delete request through the childwatch controller. A pending task bound to the activity tracks
 * the request: it shows a loading indicator while the request is in the Getting state. When the
 * request finishes, a retryCount of zero closes the screen with RESULT_OK. Any other value is
 * shown in a hint dialog. Skin colours and images are applied once in onCreate and again on each
 * skin change.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivityConfirDeleteCwFamilyInfoBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class ConfirmDeleteCwFamilyInfoActivity extends BaseActivity {
    private ActivityConfirDeleteCwFamilyInfoBinding binding;
    private UserProfile2 subUserInfo;

    /**
     * The profile to delete comes only from this extra, so the screen finishes when it is absent.
     */
    private void readIntentExtras() {
        this.subUserInfo = this.getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if(this.subUserInfo == null) {
            finish();
        }
    }

    private void initViews() {
        this.setToolbarTitleRes(R.string.delete_family_info);
        this.binding.tvConfirm.setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteClick(View v) {
        this.deleteFamilyInfo();
    }

    /**
     * The pending task is bound to the activity before the controller is asked to delete, and
     * doWork reacts to each state the request reports.
     */
    private void deleteFamilyInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A zero retryCount counts as success, so the caller gets RESULT_OK; any other
                    // value is handed to the hint dialog and the screen stays open.
                    if (request.retryCount == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ConfirmDeleteCwFamilyInfoActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().deleteSubAccount(request, this.subUserInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityConfirDeleteCwFamilyInfoBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // Extras are read before the confirm button gets its listener, so subUserInfo is set
        // before a delete can start.
        this.readIntentExtras();

        // init views
        this.initViews();

        // apply skin
        this.onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // attention icon
        ViewStyles.imageBuilder(this.binding.ivAttention)
                .loadImage("ic_attention");

        // attention text
        ViewStyles.textBuilder(this.binding.tvAttention)
                .setTextColorByName("text_color_3");

        // content text
        ViewStyles.textBuilder(this.binding.tvContent)
                .setTextColorByName("text_color_3");

        // confirm text bg
        ViewStyles.textBuilder(this.binding.tvConfirm)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_11", "color_12", R.dimen.size_22_dot_5);
    }
}
