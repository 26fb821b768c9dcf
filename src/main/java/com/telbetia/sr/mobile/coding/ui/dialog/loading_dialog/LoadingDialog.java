/*
 * Shows a loading dialog with a hint line and a frame animation. The constructors collect the
 * drawable ids common_loading_1 to common_loading_17 and a delay of 55. onCreate binds the views,
 * builds a FrameAnimator over the image and applies the hint. Attaching to and detaching from the
 * window start and stop that animator. The views exist only after onCreate.
 */
package com.telbetia.sr.mobile.coding.ui.dialog.loading_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.ui.dialog.DialogUtils;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;

import java.util.ArrayList;

public class LoadingDialog extends Dialog {

    private TextView hintText;

    private ImageView loadingImage;

    private String hint;
    private ArrayList<Integer> frameIds;
    private int frameDelay;
    private FrameAnimator animator;

    public LoadingDialog(Activity activity, String hint) {
        super(activity, R.style.coding_dialog);
        this.hint = hint;
        frameIds = new ArrayList<>();

        // getIdentifier returns 0 for a name with no drawable, so a missing frame becomes a 0 in
        // the list rather than an error.
        for (int i = 1; i <= 17; i++) {
            frameIds.add(
                    activity.getResources().getIdentifier(
                            "common_loading_" + i, "drawable", activity.getPackageName()));
        }

        frameDelay = 55;
    }

    /**
     * This constructor leaves hint null, so no hint text is set until setHint is called.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.coding_dialog);
        frameIds = new ArrayList<>();
        for (int i = 1; i <= 17; i++) {
            frameIds.add(
                    context.getResources().getIdentifier(
                            "common_loading_" + i, "drawable", context.getPackageName()));
        }
        frameDelay = 55;
    }

    public LoadingDialog initAnimation(ArrayList<Integer> frameIds, int delay) {

        // loadingImage is null until onCreate runs, so an animator built earlier has no view; the
        // previous animator is passed in as the last argument.
        animator = new FrameAnimator(loadingImage, frameIds, delay, null, animator);

        return LoadingDialog.this;
    }

    public LoadingDialog setHint(String hint) {
        // A null hint leaves the text unchanged; a non-null hint needs hintText, which is set only
        // in onCreate.
        if (hint != null) {
            this.hint = hint;
            hintText.setText(hint);
        }
        return LoadingDialog.this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            initAnimation(frameIds, frameDelay);
        }
        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coding_dialog_loading);
        View content = findViewById(R.id.fl_content);
        content.setBackgroundResource(R.drawable.coding_bg_color_black_radius);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        hintText = (TextView) findViewById(R.id.tv_loading_hint);
        hintText.setTextColor(Color.WHITE);
        initAnimation(frameIds, frameDelay);
        setHint(hint);

        DialogUtils.applyStatusBarColor(this, R.color.coding_black_0_3);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Builds the animator if none exists yet, so stop always has one to act on.
        if (animator == null) {
            initAnimation(frameIds, frameDelay);
        }
        animator.stop();
    }
}
