/*
 * Decides what happens after the pre-send device-state request. It acts only once the request has
 * finished with retryCount 0 and app info is present; otherwise it does nothing. From the
 * DisturbSetting it shows a please-set-later message, asks for confirmation in a dialog, or calls
 * SendHintActivity.doSendHint directly.
 */
package com.telbetia.sr.mobile.ui.device.state;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.PendingTask;

class SendHintRequestCallback extends PendingTask {
    final BaseApiRequest apiRequest;
    final View view;
    final String hint;
    final SendHintActivity activity;

    SendHintRequestCallback(SendHintActivity activity, BaseApiRequest apiRequest, View view, String hint) {
        this.activity = activity;
        this.apiRequest = apiRequest;
        this.view = view;
        this.hint = hint;
    }

    @Override
    public void doWork() {
        // Ignores unfinished requests and failures (nonzero retryCount); the loading task bound in
        // sendRequest shows those.
        if (!apiRequest.isFinished()) {
            return;
        }
        if (apiRequest.retryCount != 0) {
            return;
        }
        DisturbSetting appInfo = AppManager.getInstance().getDeviceController().getDeviceState().getStateAppInfo();
        // Without app info, no message is shown and nothing is sent.
        if (appInfo == null) {
            return;
        }
        String describe = appInfo.getDescribe();
        if (!TextUtils.isEmpty(describe)) {
            // Strips curly double quotes from the description before it is placed in the messages
            // below.
            describe = describe.replaceAll("“", "")
                    .replaceAll("”", "");
        }

        // The blocking check comes first: when disturbing is not allowed, the hint is never sent.
        if (!appInfo.isCanDisturb()) {
            DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.please_set_later, describe));
            return;
        }
        // When disturbing is allowed but a warning is needed, sending waits for the positive
        // button; cancel only dismisses the dialog.
        if (appInfo.isNeedDisturbHint()) {
            String message = String.format(view.getContext().getString(R.string.device_send_hint_disturb_hint), describe);

            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, SendHintRequestCallback::dismissDialog)
                    .setPositiveButton(R.string.confirm, (dialogInterface, i) -> confirmSend(hint, dialogInterface, i))
                    .show();
        } else {
            activity.doSendHint(hint);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    private void confirmSend(String hint, DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.doSendHint(hint);
    }
}
