/*
 * Shows a modal dialog that plays a frame-by-frame loading animation above an optional hint text.
 * The Activity constructor collects 17 drawable ids by name and a frame duration of 55. onCreate
 * finds the views and styles them, then builds the FrameAnimator and sets the text from the stored
 * values. Before that, setFrames and setMessage only store their arguments. The animator starts
 * when the dialog is attached to a window and stops when it is detached.
 */
package com.telbetia.sr.mobile.ui.shared.loading_dialog;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/** 加载框 */
public class LoadingDialog extends Dialog {

    /** 加载动画 */
    private FrameAnimator animator;

    /** 初始动画帧ID */
    private ArrayList<Integer> frames;
    /** 初始动画帧率 */
    private int frameDuration;

    /** 初始提示文字 */
    private String message;

    /** 加载图片 */
    private ImageView loadingIcon;
    /** 加载提示 */
    private TextView hintView;

    /**
     * With this constructor, frames stays null and frameDuration 0 unless setFrames is called
     * before onCreate runs.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    /** 更新皮肤的风格样式 */
    public void applyThemeStyle() {
        ViewStyles.setTextColorAndSize(hintView, "text_size_label_5", "text_color_label_7");
        ViewStyles.setBackgroundWithStroke(findViewById(R.id.fl_content), "color_pop_view_2", "radius_pop_view_1");
    }

    /** 设置动画帧ID */
    public LoadingDialog setFrames(ArrayList<Integer> frames, int frameDuration) {
        this.frames = frames;
        this.frameDuration = frameDuration;
        // 更新动画
        if (loadingIcon != null) {
            // The animator is built only once loadingIcon exists; called earlier, this just stores
            // the values, and onCreate calls it again to build it. The previous animator is handed
            // to the new one.
            animator = new FrameAnimator(loadingIcon, frames, frameDuration, null, animator);
        }
        return this;
    }

    /** 设置加载提示 */
    public LoadingDialog setMessage(String message) {
        // A null message is skipped, so the null that the helper's showLoading passes keeps the
        // text given at construction.
        if (message != null) {
            this.message = message;
            if (hintView != null) {
                hintView.setText(message);
            }
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (animator == null) {
            // 使用初始参数初始化动画
            setFrames(frames, frameDuration);
        }

        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be found before the styling, setFrames and setMessage calls below,
        // because those calls only touch views that are non-null.
        setContentView(R.layout.dialog_loading);

        loadingIcon = findViewById(R.id.iv_loading);
        hintView = findViewById(R.id.tv_loading_hint);

        // 应用皮肤风格样式
        applyThemeStyle();

        // 初始化动画
        setFrames(frames, frameDuration);
        // 初始化文案
        setMessage(message);

        // 调整状态栏覆盖
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator == null) {
            // 使用初始参数初始化动画
            setFrames(frames, frameDuration);
        }

        animator.stop();
    }

    public LoadingDialog(Activity activity, String message) {
        super(activity, R.style.dialog);
        this.message = message;

        // 获取loading动画帧ID列表
        frames = new ArrayList<>();
        // Collects ids for common_loading_1 through common_loading_17 in order; getIdentifier
        // returns 0 for a name with no drawable, and that 0 is stored like any other id.
        for (int i = 1; i <= 17; i++) {
            Resources resources = activity.getResources();
            int drawableId = resources.getIdentifier(
                    "common_loading_" + i,
                    "drawable",
                    activity.getPackageName()
            );
            frames.add(drawableId);
        }
        // With 17 frames at 55 each, one pass of the animation spans 935 in FrameAnimator's time
        // unit.
        frameDuration = 55;
    }
}
