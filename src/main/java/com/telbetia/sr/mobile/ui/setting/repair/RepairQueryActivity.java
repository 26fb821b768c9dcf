/*
 * Lets the user enter a phone number to look up repair orders. The query button stays disabled
 * while the field is empty, and a click sends a verification request for the trimmed number. When
 * that request finishes with code 0, a number equal to the signed-in user's parent phone is saved
 * and opens RepairRecordListActivity directly, replacing this screen. Any other number goes to
 * RepairVerifyCodeActivity first. The button's style follows its enabled state and is reapplied on
 * every skin change.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 维修服务 - 订单查询
 */
public class RepairQueryActivity extends BaseActivity {
    private EditText phoneInput;
    private TextView queryButton;

    private void initViews() {
        setToolbarTitleRes(R.string.after_sales_query);
        phoneInput = findViewById(R.id.et_phone);
        // The watcher reads queryButton, which is only assigned a few lines below, so it relies on
        // no text change arriving before initViews finishes.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check uses the untrimmed text, so a field holding only spaces enables the
                // button. onQueryClick then trims it to empty and shows the empty-phone message
                // instead of sending a request.
                if (phoneInput.getText().toString().isEmpty()) {
                    queryButton.setEnabled(false);
                } else {
                    queryButton.setEnabled(true);
                }
                // Restyle after every edit because updateButtonStyle picks its look from
                // isEnabled.
                updateButtonStyle(queryButton);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        queryButton = findViewById(R.id.tv_query);
        // Starts disabled to match the empty field, since the watcher only runs on later edits.
        queryButton.setEnabled(false);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQueryClick();
            }
        });
    }

    private void onQueryClick() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogUtil.showMessage(this, getString(R.string.error_empty_phone));
            return;
        }
        checkPhone(phone);
    }

    /**
     * Enabled buttons get the color_6 to color_7 gradient and disabled ones a flat color_3 fill,
     * both with text_color_4 and R.dimen.size_23.
     */
    private void updateButtonStyle(TextView button) {
        if (button.isEnabled()) {
            ViewStyles.textBuilder(button)
                    .setTextColorByName("text_color_4")
                    .setGradientByName("color_6", "color_7", R.dimen.size_23)
                    .apply();
        } else {
            ViewStyles.textBuilder(button)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_3", R.dimen.size_23)
                    .apply();
        }

    }

    private void checkPhone(final String phone) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The task is bound before the request is sent at the end of this method, and doWork
        // checks the request state each time it runs: Getting shows the loader, and a finished
        // request hides it and branches on the result.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) { //请求中
                    showLoading();
                } else if (apiRequest.isFinished()) { //已完成
                    hideLoading();
                    // retryCount is read as the result code: 0 takes the navigation path, 2022
                    // gets its own string, and any other code goes to DialogUtil.showHintDialog.
                    int resultCode = apiRequest.retryCount;
                    if (resultCode == 0) {
                        // Compared against a copy of the user info, so entering the parent phone
                        // already on file skips the verification screen.
                        if (TextUtils.equals(phone, AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone())) {
                            // 输入的手机号跟已绑定的手机号相同，保存手机号直接查询订单列表
                            AppManager.getInstance().getUserController().saveRepairPhone(phone);
                            Intent intent = new Intent(RepairQueryActivity.this, RepairRecordListActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            // finish() removes the query screen so back skips it, while the
                            // verification branch below leaves this screen on the stack.
                            finish();
                        } else {
                            //校验验证码
                            Intent intent = new Intent(RepairQueryActivity.this, RepairVerifyCodeActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        }
                    } else if (resultCode == 2022) {
                        //请求过于频繁
                        DialogUtil.showMessage(RepairQueryActivity.this, getString(R.string.get_foms_verify_code_frequency_exceed_hint));
                    } else {
                        DialogUtil.showHintDialog(RepairQueryActivity.this, resultCode);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestFomsOrderQuerySms(apiRequest, phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_query);
        initViews();
        // Runs once after initViews so the first styling, including the disabled button look, is
        // applied before any edit fires the watcher.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(phoneInput)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);

        updateButtonStyle(queryButton);
    }
}
