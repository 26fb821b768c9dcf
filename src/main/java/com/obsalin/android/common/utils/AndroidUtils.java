/*
 * Static helpers for Android context and view queries. They find the Activity behind a Context,
 * convert dp to pixels and read screen, status bar and window sizes. They also check process,
 * activity, foreground and text-ellipsis state. getWindowTop falls back through getActivity and
 * dpToPx, getStatusBarHeight also falls back to dpToPx, and isMainProcess builds on
 * getProcessName. Several lookups return a fallback (24dp, 0, false or an empty string) when they
 * fail.
 */
package com.obsalin.android.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
  * Android相关包方法
 *
 */

public class AndroidUtils {

    /**
     * 根据上下文获取所在的 Activity
     * @param context 上下文对象
     * @return 所在的 Activity
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Wrappers such as ContextThemeWrapper are unwrapped recursively through getBaseContext
        // until an Activity is found; a context that is neither, or null, yields null.
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * dp转px 方法
     * @param context 上下文
     * @param dpValue dp 值
     * @return dp转换后px
     */
    public static int dpToPx(@NonNull final Context context, float dpValue) {
        // The float result is truncated toward zero: 10dp at density 2.75 is 27.5px and returns
        // 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取进程名称
     * @return 进程名称
     */
    public static String getProcessName() {
        // From API 28 the public Application.getProcessName is used; older releases fall back to
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // On API 18 and later currentProcessName is looked up, before that currentPackageName,
            // and it is invoked with a null receiver as a static method.
            Method method = activityThread.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName");
            return (String) method.invoke(null);
        } catch (Exception e) {
            // Any reflection failure yields an empty string, which isMainProcess treats as not the
            // main process.
            return "";
        }
    }

    /**
     * 获取屏幕高度的方法
     * @param context 上下文 获取到屏幕高度
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns 0 when the window service is unavailable.
        if (windowManager == null) return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars, so this can exceed the
        // app's usable area.
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度的方法
     * @param context 上下文 获取到屏幕宽度
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取窗口可见区域的顶部位置，获取失败时返回 24dp 对应的像素
     * @param context 上下文
     * @return 高度像素
     */
    public static int getWindowTop(Context context) {
        try {
            Activity activity = getActivity(context);
            Rect rc = new Rect();
            // When getActivity finds no Activity this throws NullPointerException, which is caught
            // so the 24dp fallback is used.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rc);
            return rc.top;
        } catch (Exception e) {
        }
        // Example fallback: at density 3.0, 24dp gives 72px.
        return dpToPx(context, 24);
    }

    /**
     * 获取状态栏高度，获取失败时返回 24dp 对应的像素
     * @param context 上下文
     * @return 高度像素
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource is missing; getDimensionPixelSize then
            // throws Resources.NotFoundException and the 24dp fallback is used.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
        }
        return dpToPx(context, 24);
    }

    /**
     * 判断Activity是否正在结束或已销毁
     * @param activity 活动
     * @return  true   false
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isActivityDestroyed(@NonNull final Activity activity) {
        // The SDK check comes first, so isDestroyed, added in API 17, is never called on older
        // releases.
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * 判断App是否在前台的方法
     * @param context 上下文
     * @return true 表示在前台
     */
    public static boolean isAppInForeground(@NonNull Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Only the process named after the package is checked, and the loop returns on the
            // first match.
            if (Objects.equals(info.processName, context.getPackageName())) {
                // On API 23 and later a process at IMPORTANCE_TOP_SLEEPING also counts as
                // foreground.
                return (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING);
            }
        }
        return false;
    }

    /**
     * 是主进程
     * @param context 上下文
     * @return  true   false
     */
    public static boolean isMainProcess(Context context) {
        final String processName = getProcessName();
        if (TextUtils.isEmpty(processName)) return false;

        final String packageName = context.getApplicationContext().getPackageName();
        // Compares against the application context's package name, so a secondary process such as
        // "pkg:remote" returns false.
        return processName.equals(packageName);
    }

    /**
     * 文字是否省略判断
     * @param textView 文本控件
     * @return  true   false
     */
    public static boolean isTextEllipsized(TextView textView) {
        // Marquee scrolls instead of truncating, so it is reported as not ellipsized, as is a view
        // with no ellipsize set.
        if ((textView == null) || (textView.getEllipsize() == null) || TextUtils.TruncateAt.MARQUEE.equals(textView.getEllipsize())) {
            return false;
        }

        Layout layout = textView.getLayout();
        // getLayout is null until the view has been laid out, so calling this earlier returns
        // false.
        if (layout == null) return false;

        boolean ellipsized = false;
        // The loop stops at the first line with a non-zero ellipsis count, so true means at least
        // one line was cut.
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getEllipsisCount(line) > 0) {
                ellipsized = true;
            } else {
                ellipsized = false;
            }
            if (ellipsized) break;
        }
        return ellipsized;
    }
}
