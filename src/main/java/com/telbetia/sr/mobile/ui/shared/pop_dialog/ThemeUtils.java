/*
 * Finds the Activity behind a dialog's context and colours the dialog window's status bar to match
 * it. Both tint methods copy the activity's system UI flags onto the dialog. On Lollipop and later
 * they either reuse the activity's status bar colour or blend a tint over it. They differ only in
 * whether the tint is given directly or read from the theme by key.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.telbetia.sr.mobile.framework.AppManager;

/**
 * @作用 页面样式工具类
 */
public class ThemeUtils {

    /**
     * Recursively unwraps ContextWrapper layers until an Activity appears; a chain that ends in a
     * base context that is neither yields null.
     */
    @SuppressWarnings("JavadocReference")
    /**
     * @作用 遍历 Context 结构直至找到真正的Activity
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity)/* 如果正是 Activity */ {
            return (Activity) context;
        } else if (context instanceof ContextWrapper)/* 判断为装饰Context */ {
            // 获取其内部被装饰的原Context并再次遍历
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else/* 返回空 */ {
            return null;
        }
    }

    @SuppressWarnings("JavadocReference")
    /**
     * @作用 自定义 对指定对话框渲染状态栏颜色
     * @参数 第二个参数应该是有透明度的 (即alpha通道不能全为 FF)
     */
    public static void tintStatusBar(Dialog dialog, @ColorInt int tintColor) {
        if (dialog == null) return;
        Window dialogWin = dialog.getWindow();
        // The activity is found from the dialog's own context, so a dialog built on an application
        // context unwraps to null and gets no tint.
        final Activity activity = ThemeUtils.getActivity(dialog.getContext());
        // Nothing happens unless both windows and both decor views exist and the context leads to
        // an Activity.
        if (dialogWin != null && dialogWin.getDecorView() != null
                && activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            // 以 Activity 的全屏模式 渲染 Dialog 窗口
            dialogWin.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置窗口使用 SystemBar/StatusBar/NavigationBar 的背景进行渲染
                dialogWin.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 获取 Activity 初始设置的系统 SystemBar 颜色
                int initColor = activity.getWindow().getStatusBarColor();
                // compositeColors alpha-blends tintColor over initColor: a half-transparent black
                // over opaque white gives an opaque mid grey, while a tint with alpha FF replaces
                // initColor entirely.
                @ColorInt int color;// 最终要显示的渲染色
                if ((dialogWin.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0
                        && (dialogWin.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0)
                /* 检测 Dialog 布局是否延伸到状态栏下 如果是就直接使用初始颜色 */ {
                    // 直接使用 Activity 的初始颜色
                    color = initColor;
                } else {
                    // 两层颜色合成 (初始颜色作为底层 参数一为上层)
                    color = ColorUtils.compositeColors(tintColor, initColor);
                }
                // 为Dialog窗口直接设置 StatusBar 的颜色
                dialogWin.setStatusBarColor(color);
            }
        }
    }

    /**
     * Same steps as tintStatusBar, except that the top colour is read from the data manager by
     * key, such as color_pop_view_2 as used by both dialogs. That colour needs some transparency
     * for initColor to show through.
     */
    @SuppressWarnings("JavadocReference")
    /**
     * @作用 自定义 对指定对话框渲染状态栏颜色
     * @参数 第二个参数为主题中的颜色键名
     */
    public static void tintStatusBarFromTheme(Dialog dialog, String tintColorKey) {
        if (dialog == null) return;
        Window dialogWin = dialog.getWindow();
        final Activity activity = ThemeUtils.getActivity(dialog.getContext());
        if (dialogWin != null && dialogWin.getDecorView() != null
                && activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            // 以 Activity 的全屏模式 渲染 Dialog 窗口
            dialogWin.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置窗口使用 SystemBar/StatusBar/NavigationBar 的背景进行渲染
                dialogWin.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 获取 Activity 初始设置的系统 SystemBar 颜色
                int initColor = activity.getWindow().getStatusBarColor();
                @ColorInt int color;// 最终要显示的渲染色
                if ((dialogWin.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0
                        && (dialogWin.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0)
                /* 检测 Dialog 布局是否延伸到状态栏下 如果是就直接使用初始颜色 */ {
                    // 直接使用 Activity 的初始颜色
                    color = initColor;
                } else {
                    // 两层颜色合成 (初始颜色作为底层 主题颜色为上层)
                    color = ColorUtils.compositeColors(
                            AppManager.getInstance().getDataManager().getColor(tintColorKey), initColor);
                }
                // 为Dialog窗口直接设置 StatusBar 的颜色
                dialogWin.setStatusBarColor(color);
            }
        }
    }

}
