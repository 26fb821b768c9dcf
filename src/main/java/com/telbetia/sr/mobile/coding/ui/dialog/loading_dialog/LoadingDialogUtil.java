/*
 * Helpers that show, hide and re-enable a LoadingDialog. They create one when the caller passes
 * null and return it, so the caller can keep it for later dismissal and reuse.
 */
package com.telbetia.sr.mobile.coding.ui.dialog.loading_dialog;

import android.app.Activity;
import android.view.WindowManager;

public class LoadingDialogUtil {

    /**
     * 显示Loading
     */
    public static LoadingDialog showLoading(Activity dialogActivity, LoadingDialog dialog) {
        return showLoadingWithText(dialogActivity, dialog, null);
    }

    /**
     *显示Loading
     * @param loadingText 加载文字
     */
    public static LoadingDialog showLoadingWithText(Activity dialogActivity,
                                                    LoadingDialog dialog, String loadingText) {
        return showLoadingWithText(dialogActivity, dialog, loadingText, true);
    }

    /**
     * 显示Loading，对话框为空时创建
     * @param loadingText 加载文字
     */
    public static LoadingDialog showLoadingWithText(Activity dialogActivity,
                                                    LoadingDialog dialog, String loadingText, boolean cancelable) {
        if (dialog == null) {
            // Only a dialog made here is set non-cancelable; a dialog passed in keeps its own
            // setting.
            dialog = new LoadingDialog(dialogActivity, loadingText);
            dialog.setCancelable(false);
        }

        // The cancelable argument only controls FLAG_ALT_FOCUSABLE_IM on the window; enableTouch
        // clears that flag again.
        if (!cancelable && dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The dialog is not shown if the activity is finishing, but it is still returned.
        if (!dialogActivity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    public static void dismissLoading(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void enableTouch(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
}
