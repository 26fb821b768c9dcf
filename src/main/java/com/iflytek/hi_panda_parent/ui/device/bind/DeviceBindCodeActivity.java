/*
 * Bind-device step where the user types a bind code for a device passed in the intent. Tapping
 * next reads the DeviceInfo extra, stores the trimmed code in it and checks the code and device id
 * with InputValidator. Only when both checks pass does it send the bind request through the family
 * controller with a BindCodeListener. A focus listener changes the next button's bottom margin
 * while the input has focus. isSaving overrides the base class hook by finishing every activity on
 * ActivityStack.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.device.BaseDeviceBindFinishActivity;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

/**
 * 绑定设备-输入绑定码
 */
public class DeviceBindCodeActivity extends BaseDeviceBindFinishActivity {
    private EditText codeInput;
    private TextView nextButton;

    private void initView() {
        setToolbarTitle2("");

        codeInput = (EditText) findViewById(R.IdRes.et_bind_code);

        nextButton = (TextView) findViewById(R.IdRes.tv_next);
        nextButton.setOnClickListener(v -> {
            // The DeviceInfo extra is read on every tap and must be present, or the next line
            // throws.
            DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO");
            deviceInfo.setBindCode(codeInput.getText().toString().trim());

            // InputValidator returns 0 for valid input and otherwise a message id for the toast.
            // The device id is checked only after the code passes, so only the first error is
            // shown.
            int errorId = InputValidator.checkBindCode(deviceInfo.getBindCode());
            if(0 == errorId) {
                errorId = InputValidator.checkDeviceId(deviceInfo.getDeviceId());
            }
            if (0 != errorId) {
                ToastUtil.show(this, errorId);
                return;
            }

            bindWithRequest(deviceInfo);
        });

        codeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                // The cast requires the button's parent to be a FrameLayout; the bottom margin is
                // the size_20 dimension while the input has focus and size_80 otherwise.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
                params.bottomMargin = getResources().getDimensionPixelOffset(R.DimenRes2.size_20);
                nextButton.setLayoutParams(params);
            }
            else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
                params.bottomMargin = getResources().getDimensionPixelOffset(R.DimenRes2.size_80);
                nextButton.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_bind_code);
        initView();
        // refreshStyle runs after initView because it styles codeInput and nextButton, which
        // initView looks up.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setTextColor((TextView) findViewById(R.IdRes.tv_title), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.IdRes.tv_intro), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.IdRes.tv_hint), "text_color_5");
        SkinUtils.setEditTextStyle(codeInput, "text_color_3", "text_color_5", "color_8", R.DimenRes2.size_20, R.DimenRes2.size_0, null);
        SkinUtils.setRoundButtonStyle(nextButton, "text_color_7", "color_6", "color_7", R.DimenRes2.size_20);
    }

    @Override
    protected void isSaving() {
        ActivityStack.finishAll();
    }

    private void bindWithRequest(DeviceInfo deviceInfo) {
        RequestTask requestTask = new RequestTask();
        // Besides this activity and the task, the listener receives the device info holding the
        // code that was entered.
        requestTask.listeners.add(new BindCodeListener(this, requestTask, deviceInfo));
        AppContext.getInstance().getFamilyController().bindDeviceByCode(requestTask, deviceInfo.getBindCode());
    }
}
