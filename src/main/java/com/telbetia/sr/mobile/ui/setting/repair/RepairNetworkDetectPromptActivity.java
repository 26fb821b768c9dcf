/*
 * Prompts for a network check before a repair. The loading button starts
 * SettingNetworkDetectActivity with auto_start set, and until a check returns, the next text only
 * shows a detect-first message. On a RESULT_OK reply that carries data, the result text shows ok
 * or wrong from the boolean extra and the button's progress is set to 100. The next text is then
 * rebound to open SelectCustomServiceOrRepairActivity with the device from this screen's intent.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingNetworkDetectActivity;
import com.telbetia.sr.mobile.ui.view.LoadingButton;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 维修网络检测提示
 */
public class RepairNetworkDetectPromptActivity extends BaseActivity {
    private static final int REQUEST_DETECT_NETWORK = 1000;

    private LoadingButton loadingButton;
    private TextView resultText;
    private TextView nextText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_network_detect_prompt);
        initViews();
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.after_sales_repair);
        loadingButton = findViewById(R.id.loading_button);
        loadingButton.setOnClickListener(this::startNetworkDetect);

        resultText = findViewById(R.id.tv_result);
        nextText = findViewById(R.id.tv_next);
        // Until a detection result arrives, the next text only shows this hint; onActivityResult
        // replaces the listener.
        nextText.setOnClickListener(RepairNetworkDetectPromptActivity::showDetectFirstHint);
    }

    private void startNetworkDetect(View v) {
        Intent intent = new Intent(v.getContext(), SettingNetworkDetectActivity.class);
        intent.putExtra("auto_start", true);
        startActivityForResult(intent, REQUEST_DETECT_NETWORK);
    }

    private static void showDetectFirstHint(View v) {
        DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_detect_network_first));
    }

    /**
     * Starts the next screen from the clicked view's context and forwards the device parcelable
     * this activity received, under the same key.
     */
    private void openCustomServiceSelect(View v) {
        Intent intent = new Intent(v.getContext(), SelectCustomServiceOrRepairActivity.class);
        Device device = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
        intent.putExtra("INTENT_KEY_DEVICE_INFO", device);
        v.getContext().startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled detection or a null data intent leaves the screen as it was, with the hint
        // listener still on the next text.
        if (resultCode == RESULT_OK && requestCode == REQUEST_DETECT_NETWORK) {
            if (data != null) {
                boolean result = data.getBooleanExtra("boolean", false);
                // Either outcome, ok or wrong, unlocks the next step. The flag only picks the
                // result message, and a missing extra counts as wrong.
                if (result) {
                    resultText.setText(R.string.detect_network_result_ok);
                } else {
                    resultText.setText(R.string.detect_network_result_wrong);
                }

                loadingButton.setProgress(100);

                nextText.setOnClickListener(this::openCustomServiceSelect);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_prompt), "text_color_3");
        ViewStyles.setTextColorStyle(resultText, "text_color_3");
        ViewStyles.setTextGradientStyle(nextText, "text_color_4",
                "color_6", "color_7", R.dimen.size_20);
        loadingButton.refreshTheme();
    }
}
