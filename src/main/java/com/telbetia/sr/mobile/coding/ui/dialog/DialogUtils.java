/*
 * Finds the Activity behind a dialog's context, then gives the dialog's window that activity's
 * system UI flags and a status bar colour derived from the activity's own. applyStatusBarColor
 * relies on getActivity, and when the dialog, either window or either decor view is missing it
 * changes nothing.
 */
package com.telbetia.sr.mobile.coding.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.graphics.ColorUtils;

import com.telbetia.sr.mobile.framework.AppManager;

public class DialogUtils {
    /**
     * 递归获取Activity
     */
    public static Activity getActivity(Context ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        if (ctx instanceof ContextWrapper) {
            // Each ContextWrapper layer is peeled through getBaseContext until an Activity or a
            // plain context is reached; for example, a ContextThemeWrapper around an Activity
            // yields the Activity on the second call.
            return getActivity(((ContextWrapper) ctx).getBaseContext());
        }
        // A context with no Activity beneath it, such as one whose innermost base is not a
        // wrapper, ends as null, and callers must handle that.
        return null;
    }

    /**
     * 设置Dialog的状态栏颜色为半透明显示
     */
    @SuppressWarnings("TargetApi")
    public static void applyStatusBarColor(Dialog dialog, @ColorRes int color) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        Activity activity = getActivity(dialog.getContext());

        if (window != null && window.getDecorView() != null
                && activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {

            View decorView = window.getDecorView();
            // The activity's system UI flags are copied, so that a fullscreen activity stays
            // fullscreen under the dialog.
            decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

            // The status bar colour calls exist only from Lollipop on, so older versions get just
            // the copied flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The activity's colour is read once and serves both branches below.
                int statusBarColor = activity.getWindow().getStatusBarColor();

                //布局延伸到状态栏时沿用Activity的状态栏颜色，否则在其上叠加遮罩色
                if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0
                        && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
                    window.setStatusBarColor(statusBarColor);
                } else {
                    // The mask colour is composited over the activity's status bar colour, so the
                    // bar darkens to match the dimmed backdrop.
                    window.setStatusBarColor(
                            ColorUtils.compositeColors(
                                    AppManager.getInstance().getContext().getResources().getColor(color), statusBarColor
                            ));
                }

            }
        }
    }
}
