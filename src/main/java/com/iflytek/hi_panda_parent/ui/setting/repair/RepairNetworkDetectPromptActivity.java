/*
 * Makes the user run a network check before the repair flow continues. The loading button starts
 * SettingNetworkDetectActivity for a result with auto_start set, and until a result arrives,
 * tapping next only shows a toast. An OK result that carries data shows the pass or fail text and
 * fills the button to 100. It also swaps the next listener for one that opens
 * SelectCustomServiceOrRepairActivity with the device info taken from this screen's own intent.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingNetworkDetectActivity;
import com.iflytek.hi_panda_parent.ui.view.LoadingButton;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class RepairNetworkDetectPromptActivity extends BaseActivity {

    /**
     * Identifies the detection result in onActivityResult. Other request codes are ignored.
     */
    private static final int REQUEST_CODE_DETECT = 1000;

    private LoadingButton loadingButton;

    private TextView resultText;
    private TextView nextText;

    private void initView() {
        setToolbarTitleRes(R.string.after_sales_repair);

        loadingButton = (LoadingButton) findViewById(R.id.loading_button);
        loadingButton.setOnClickListener((v) -> {
            Intent intent = new Intent(v.getContext(), SettingNetworkDetectActivity.class);
            intent.putExtra("auto_start", true);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        });

        resultText = (TextView) findViewById(R.id.tv_result);
        nextText = (TextView) findViewById(R.id.tv_next);
        // Placeholder listener that onActivityResult replaces once a detection reports back.
        nextText.setOnClickListener((v) -> {
            ToastUtil.show(v.getContext(), v.getContext().getString(R.string.plz_detect_network_first));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode
                && REQUEST_CODE_DETECT == requestCode
                && data != null) {
            // A missing flag counts as a failure. Either outcome unlocks next, so a failed check
            // still lets the user continue.
            boolean networkOk = data.getBooleanExtra("boolean", false);
            if (networkOk) {
                resultText.setText(R.string.detect_network_result_ok);
            } else {
                resultText.setText(R.string.detect_network_result_wrong);
            }

            // Progress 100 shows the detection as finished.
            loadingButton.setProgress(100);
            nextText.setOnClickListener((v) -> {
                Intent intent = new Intent(v.getContext(), SelectCustomServiceOrRepairActivity.class);
                // Device info is forwarded unchanged from the intent that opened this screen.
                intent.putExtra("INTENT_KEY_DEVICE_INFO",
                        getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO"));
                v.getContext().startActivity(intent);
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_network_detect_prompt);

        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundColor(findViewById(R.id.window_bg), "color_bg_1");
        SkinUtils.setTextColor((TextView)findViewById(R.id.tv_prompt), "text_color_3");
        SkinUtils.setTextColor(resultText, "text_color_3");
        SkinUtils.setTextButtonStyle(nextText, "text_color_4", "color_6", "color_7", R.dimen.size_20);

        // Must run after initView, which assigns loadingButton and resultText.
        loadingButton.refreshColors();
    }
}
