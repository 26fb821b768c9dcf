/*
 * Shrinks the density an Activity and its Application use, so dp and sp values draw smaller than
 * the system default. adaptDensity records the system density and scaledDensity on its first call
 * and registers FontScaleListener to keep the scaled value current after font-size changes. It
 * then writes a reduced density into the application metrics and the metrics of the Activity
 * passed in.
 */
package com.obsalin.android.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 功能描述：安卓设备屏幕密度适配
 *
 */

public class DensityAdapter {

    private static float baseDensity;
    private static float baseScaledDensity;

    /**
     * 设置density尺寸
     * @param activity 活动
     */
    public static void adaptDensity(@NonNull final Activity activity) {
        Application application = activity.getApplication();
        DisplayMetrics applicationDpi = application.getResources().getDisplayMetrics();
        // baseDensity is 0 only before the first call, so the system values are captured and the
        // listener registered once, before any overwrite.
        if (baseDensity == 0.f) {
            baseDensity = applicationDpi.density;
            baseScaledDensity = applicationDpi.scaledDensity;
            application.registerComponentCallbacks(new FontScaleListener(application));
        }
        // Example: a base density of 3.0 gives 3.0 / 1.15 ≈ 2.609, and densityDpi becomes
        // (int)(160 × 2.609) = 417.
        float targetDensity = baseDensity / 1.150f;
        // Keeps the system font-scale ratio: a base scaledDensity of 3.3 over a density of 3.0 is
        // 1.1, so the target scaledDensity is ≈ 2.870.
        float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);// 按系统基准实际对应关系确定目标屏幕density
        int targetDensityDpi = (int) (160.f * targetDensity);

        applicationDpi.density = targetDensity;
        applicationDpi.scaledDensity = targetScaledDensity;
        applicationDpi.densityDpi = targetDensityDpi;
        DisplayMetrics activityDpi = activity.getResources().getDisplayMetrics();
        activityDpi.density = targetDensity;
        activityDpi.scaledDensity = targetScaledDensity;
        activityDpi.densityDpi = targetDensityDpi;
    }

    // 系统字体缩放变化时更新基准 scaledDensity
    private static class FontScaleListener implements ComponentCallbacks {
        private final Application application;

        private FontScaleListener(Application application) {
            this.application = application;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig != null && newConfig.fontScale > 0.f) {
                DisplayMetrics metrics = application.getResources().getDisplayMetrics();
                // Copies the application's current scaledDensity as the new base, and the next
                // adaptDensity call uses it for the ratio.
                baseScaledDensity = metrics.scaledDensity;
            }
        }

        @Override
        public void onLowMemory() { }
    }
}
