/*
 * Once the API request has finished, passes its retry count to the web page through JavaScript
 * and, if that count is nonzero, shows a hint dialog.
 */
package com.telbetia.sr.mobile.ui.shared;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.PendingTask;

class VerificationCodeCallback extends PendingTask {
    final JsBridge bridge;
    final BaseApiRequest request;

    VerificationCodeCallback(JsBridge jsBridge, BaseApiRequest baseApiRequest) {
        bridge = jsBridge;
        request = baseApiRequest;
    }

    @Override
    public void doWork() {
        // Does nothing until the request has finished.
        if (request.isFinished()) {
            // 验证码通知h5请求结束
            if (bridge.webView != null) {
                bridge.webView.evaluateJavascript("javascript:setVerificationCodeFinishCode(" + request.retryCount + ")", null);
            }

            // Zero skips the dialog; a count of 3 calls setVerificationCodeFinishCode(3) and also
            // shows the dialog.
            if (request.retryCount != 0) {
                // Other activity types get only the JavaScript call.
                if (bridge.activity instanceof BaseActivity) {
                    DialogUtil.showHintDialog((BaseActivity) bridge.activity, request.retryCount);
                }
            }
        }
    }
}
