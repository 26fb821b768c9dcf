/*
 * Validates the text typed into the hint box, checks that the current device is online, and only
 * then starts a request whose task carries two callbacks: a retry callback holding the button and
 * hint text, and a submit callback added just before the device manager is asked to submit.
 * onCreate inflates the layout, finds the views and applies the skin, in that order.
 */
package com.iflytek.hi_panda_parent.ui.device.state;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

public class SendHintActivity extends BaseActivity {
    EditText hintEdit;
    private Button sendButton;

    private void initView() {
        setToolbarTitleRes(R.StringRes2.send_hint);
        hintEdit = (EditText) findViewById(R.IdRes.et_hint);
        sendButton = (Button) findViewById(R.IdRes.btn_send);
        sendButton.setOnClickListener(v-> {
            final String hint = String.valueOf(hintEdit.getText());
            // validate returns 0 for acceptable text; any other value goes straight to the toast
            // as the message to show, and nothing is sent.
            int error = InputValidator.validate(hint);
            if (error != 0) {
                ToastUtil.show(this, error);
                return;
            }
            // An offline device stops the send here, before any request task is created.
            if (!AppContext.getInstance().getDeviceManager().getCurrentDevice().isOnline()) {
                ToastUtil.show(this, AppContext.getInstance().getContext().getString(R.StringRes2.egg_offline_please_set_later));
                return;
            }
            RequestTask requestTask = new RequestTask();
            // The retry callback is registered first, so it sits ahead of the submit callback that
            // submitRequest appends to the same list.
            requestTask.callbacks.add(new HintSendRetryCallback(this, requestTask, v, hint));
            submitRequest(requestTask);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_send_hint);
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundSkin(findViewById(R.IdRes.window_bg), "color_bg_1");
        SkinUtils.setEditTextSkin(hintEdit, "text_size_input_1", "text_color_3", "text_color_5", "", "radius_input_1", "");
        // Runs after the skin call, so this fixed grey replaces whatever background the skin put
        // on the field.
        hintEdit.setBackgroundColor(getResources().getColor(R.ColorRes.grey_f6f6f6));
        SkinUtils.setButtonSkin(sendButton, "text_color_7", "color_6", "color_7", R.DimenRes2.size_20);
    }

    private void sendHint(String hint) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new HintSendCallback(this, requestTask));
        AppContext.getInstance().getDeviceManager().sendHint(requestTask, hint);
    }

    private void submitRequest(RequestTask requestTask) {
        // Appends to the caller's task instead of creating a new one, so callbacks already added
        // stay on it.
        requestTask.callbacks.add(new HintSubmitCallback(this, requestTask));
        AppContext.getInstance().getDeviceManager().submitHint(requestTask, 2);
    }
}
