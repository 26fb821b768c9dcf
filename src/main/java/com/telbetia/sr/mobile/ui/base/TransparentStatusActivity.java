/*
 * Lets an activity draw under the status bar. onCreate applies MainActivityTheme and layout flags
 * that extend the content behind the bar, and the helpers move the toolbar and the swipe-refresh
 * spinner down by the status bar height. The status bar icon style is switched between dark and
 * light from a colour's luminance or from an explicit flag. This works only on API 23 and later;
 * below that these calls do nothing and isLightStatusBar reports false.
 */
package com.telbetia.sr.mobile.ui.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.CommonUtils;

@SuppressLint("Registered")
public class TransparentStatusActivity extends BaseActivity {

    public boolean isLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    public void setStatusBarColor2(int color) {
        // Only the icon style changes, not the bar colour. Luminance above 0.5, as for white at
        // 1.0, asks for dark icons; black at 0.0 gives light ones.
        setLightStatusBar(ColorUtils.calculateLuminance(color) > 0.5);
    }

    /**
     * flag 決定狀態列文字呈現深色或淺色
     */
    public void setLightStatusBar(boolean flag) {
        // setSystemUiVisibility replaces the whole flag set, so either branch clears any other
        // flags set earlier on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (flag) {
                // 淺色狀態列 (深色文字), 並延伸佈局在狀態列之後
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                // 延伸佈局在狀態列之後
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    protected void setSwipeRefreshOffset(SwipeRefreshLayout swipeRefreshLayout) {
        // 因為是讓整個畫面延展到 StatusBar 後面, 所以顯示開始位置與結束位置, 都需要加上狀態列高度與 Toolbar 高度
        int start = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44);
        // Example: with a 24 px status bar and size_44 at 132 px, the spinner starts at 156 px and
        // rests 64 dp lower; false turns off spinner scaling.
        swipeRefreshLayout.setProgressViewOffset(false, start,
                start + CommonUtils.dp2px(this, 64.0F));
    }

    protected void setToolbarPadding() {
        // When the inherited field is not already set, the layout must contain
        // R.id.layout_toolbar.
        if (toolbarView == null) toolbarView = findViewById(R.id.layout_toolbar);
        int size = CommonUtils.getStatusBarHeight();
        toolbarView.setPadding(0, size, 0, 0);
        ViewGroup.LayoutParams params = toolbarView.getLayoutParams();
        // 版面高度也多了 statusBarHeight 這麼高的 padding
        params.height = getResources().getDimensionPixelSize(R.dimen.size_44) + size;
        // Example: a 24 px status bar with size_44 at 132 px gives 24 px top padding and a height
        // of 156 px, so 132 px remain for the toolbar content.
        toolbarView.setLayoutParams(params);
    }

    @Override
    protected boolean shouldApplyStatusColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.MainActivityTheme);

        // 延伸佈局在狀態列之後
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
