/*
 * Static helpers that show a LoadingDialog, creating one only when the caller passes none, and
 * that dismiss it or clear its input-method flag. Callers keep the returned dialog and pass it
 * back for reuse and for dismissal.
 */
package com.telbetia.sr.mobile.ui.shared.loading_dialog;

import android.app.Activity;
import android.view.WindowManager;

/** 加载框辅助类，用于显示、关闭加载框 */
public class LoadingDialogHelper {

    /** 关闭加载框 */
    public static void dismissLoading(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void clearWindowFlag(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /** 显示加载框 */
    public static LoadingDialog showLoading(Activity activity, LoadingDialog loadingDialog) {
        // Passes a null message, which LoadingDialog.setMessage ignores, so a reused dialog keeps
        // its text.
        return LoadingDialogHelper.showLoadingWithMessage(activity, loadingDialog, null);
    }

    /** 显示加载框加载消息 */
    public static LoadingDialog showLoadingWithMessage(Activity activity, LoadingDialog loadingDialog, String message) {
        return LoadingDialogHelper.showLoadingDialog(activity, loadingDialog, message, true);
    }

    public static LoadingDialog showLoadingDialog(final Activity activity, LoadingDialog loadingDialog, String message, boolean cancelable) {
        LoadingDialog dialog = loadingDialog;
        // A newly built dialog is always non-cancelable, whatever the cancelable argument says;
        // that argument only decides the window flag below.
        if (dialog == null) {
            dialog = new LoadingDialog(activity, message);
            dialog.setCancelable(false);
        }

        if (!cancelable && dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // Nothing is shown for a finishing activity, but the dialog is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }
}
