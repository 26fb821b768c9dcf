/*
 * Static helpers for finding the host activity, the full display size, a view's window rect and
 * the alpha conversion.
 */
package com.obsalin.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class GuideUtils {

    /**
     * Recurses through ContextWrapper base contexts, and returns null for a context that is
     * neither an Activity nor a wrapper.
     */
    static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            // Returns 0 when no window manager is available, and the layout would then measure
            // zero on this axis.
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(dm);

        return dm.heightPixels;
    }

    static int getScreenWidth(Context context) {

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Uses window coordinates with the measured size, which matches the decor-view coordinates in
     * which GuideLayout draws.
     */
    static Rect getViewRect(View view) {
        int[] point = new int[2];
        view.getLocationInWindow(point);
        return new Rect(
                point[0],
                point[1],
                point[0] + view.getMeasuredWidth(),
                point[1] + view.getMeasuredHeight());
    }

    /**
     * Adding 0.5 rounds to the nearest value, so 1.0 gives 255 and 0.6 gives 153.
     */
    static int toAlpha(float alpha) {
        return (int) (alpha * 255f + 0.5f);
    }
}
