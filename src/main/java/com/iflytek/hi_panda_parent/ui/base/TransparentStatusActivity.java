/*
 * Activity base that draws content behind a transparent status bar and makes room for it. onCreate
 * sets the layout-stable and layout-fullscreen flags so the layout extends under the status bar,
 * and the shouldApplyStatusBarColor override returns false. Subclasses then move content down with
 * adjustToolbarForStatusBar or setSwipeRefreshOffset. They switch status bar icons with
 * setLightStatusBar, either directly or derived from a background color through
 * applyStatusBarTextColor.
 */
package com.iflytek.hi_panda_parent.ui.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

/**
 * 状态栏透明的Activity
 */
@SuppressLint("Registered")
public class TransparentStatusActivity extends BaseActivity {

    protected void setSwipeRefreshOffset(SwipeRefreshLayout swipeRefresh) {
        // The spinner starts just below the status bar plus the toolbar and travels 64dp further;
        // e.g. a 72px status bar, size_44 at 132px and 64dp at 3x density give a start of 204px
        // and an end of 396px.
        swipeRefresh.setProgressViewOffset(false
                , ScreenUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44)
                , ScreenUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44)
                        + ScreenUtils.dpToPx(this, 64.0F)
        );
    }

    public void setLightStatusBar(boolean light) {
        // The light-status-bar flag exists only from API 23, so on older devices this call changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                // Each branch replaces the whole flag set rather than toggling one bit, so the
                // onCreate layout flags are kept and any other visibility flags are cleared.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void applyStatusBarTextColor(int color) {
        // Luminance runs from 0 for black to 1 for white; above 0.5 the color counts as light and
        // dark icons are requested, e.g. white gives 1.0, so light is true.
        boolean light = ColorUtils.calculateLuminance(color) > 0.5;
        setLightStatusBar(light);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MainActivityTheme);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    protected boolean shouldApplyStatusBarColor() {
        return false;
    }

    public boolean isLightStatusBar() {
        // Reads the flag back from the decor view, so it reflects the last setter, and is always
        // false below API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    protected void adjustToolbarForStatusBar() {
        // The layout_toolbar lookup runs only while the inherited field is still null.
        if (toolbarLayout == null) {
            toolbarLayout = findViewById(R.id.layout_toolbar);
        }
        int sh = ScreenUtils.getStatusBarHeight();
        // Top padding of one status bar height pushes the toolbar contents below the status bar.
        // The height grows by the same amount so the visible bar stays size_44 tall; e.g. 132px
        // plus a 72px status bar gives 204px.
        toolbarLayout.setPadding(0, sh, 0, 0);
        ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.size_44) + sh;
        toolbarLayout.setLayoutParams(params);
    }


}
