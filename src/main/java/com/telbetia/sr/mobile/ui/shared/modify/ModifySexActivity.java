/*
 * Picks a sex for the user type passed in the Intent. initViews reads the type and the current
 * sex, checks the matching row and wires both rows. A tap moves the check mark at once and calls
 * onSexSelected. Choosing the current value just closes the screen. For the Child type the choice
 * is handed back to the caller as a result, and for every other type submitSex sends it through
 * the user controller and closes on success.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 选择用户性别
 */

public class ModifySexActivity extends BaseActivity {
    /**
     * Check marks for the two rows, toggled between VISIBLE and INVISIBLE.
     */
    private ImageView manIcon, womanIcon;
    private UserType userType;
    /**
     * Read from the Intent and may be null; initViews then sets neither check, and any tap counts
     * as a change.
     */
    private Sex defaultSex;

    //选择用户性别
    private void onSexSelected(Sex sex) {
        // An unchanged pick closes without setting a result.
        if (sex == defaultSex) {
            finish();
        } else {
            switch (userType) {
                // Child makes no request here; the caller receives the chosen sex under
                // modify_key_default_sex.
                case Child: {
                    Intent intent = new Intent();
                    intent.putExtra("modify_key_default_sex", sex);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

                default: {
                    submitSex(sex);
                }
                break;
            }
        }
    }

    private void submitSex(Sex sex) {
        // The current nickname and birthday are sent again unchanged, so only the sex differs in
        // updateParentInfo.
        ParentAccount parentAccount = AppManager.getInstance().getUserController().getUserInfoCopy();

        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // retryCount is read as the outcome code: 0 closes and other values go to
                    // showHintDialog. After a failure the check mark stays on the new choice.
                    int result = request.retryCount;
                    if (result == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifySexActivity.this, result);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().updateParentInfo(request, parentAccount.getParentNickname(), sex, parentAccount.getParentBirthday());
    }

    protected void initViews() {
        userType = (UserType) getIntent().getSerializableExtra("modify_key_user_type");
        defaultSex = (Sex) getIntent().getSerializableExtra("modify_key_default_sex");
        setToolbarTitleRes(R.string.sex);
        manIcon = (ImageView) findViewById(R.id.iv_man_selected);
        womanIcon = (ImageView) findViewById(R.id.iv_woman_selected);
        findViewById(R.id.ll_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon moves before any request is made, so it shows the pick while the
                // request runs.
                manIcon.setVisibility(View.VISIBLE);
                womanIcon.setVisibility(View.INVISIBLE);
                onSexSelected(Sex.Man);
            }
        });
        findViewById(R.id.ll_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manIcon.setVisibility(View.INVISIBLE);
                womanIcon.setVisibility(View.VISIBLE);
                onSexSelected(Sex.Woman);
            }
        });
        if (defaultSex == Sex.Woman) {
            womanIcon.setVisibility(View.VISIBLE);
        } else if (defaultSex == Sex.Man) {
            manIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        initViews();
        // Runs after initViews because the skin pass styles manIcon and womanIcon.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSolidTintBackground(findViewById(R.id.ll_man), "color_cell_1");
        ViewStyles.setSolidTintBackground(findViewById(R.id.ll_woman), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_man), "ic_man");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_woman), "ic_woman");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_man), "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_woman), "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setImageFromResource(this, manIcon, "ic_select");
        ViewStyles.setImageFromResource(this, womanIcon, "ic_select");
    }
}
