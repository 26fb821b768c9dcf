/*
 * Activity shown as a bottom sheet that inflates the layout given in the "resId" extra into its
 * container. It hands the inflated view to the static contentCallback so the caller can fill it
 * in. The caller must set contentCallback before starting it; if it is missing the activity
 * finishes at once. A touch outside the content, or pausing, finishes the activity. onPause also
 * clears the callback so a stale one is not used by the next popup. finish() plays the theme's
 * close animations.
 */
package com.telbetia.sr.mobile.ui.group;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.PopupContentListener;

public class BottomPopupWindow extends BaseActivity {
    /**
     * Set in onCreate and never cleared here, so it may still point to a finished instance.
     */
    public static BottomPopupWindow instance;
    public static PopupContentListener contentCallback;
    protected int enterAnimation;
    protected int exitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the theme's window animation style, then looks up the activity-close enter and
        // exit animations inside that style; either falls back to 0 when it is not defined.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        a.recycle();
        a = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        enterAnimation = a.getResourceId(0, 0); //得到进入的动画
        exitAnimation = a.getResourceId(1, 0);  //得到退出的动画
        a.recycle();

        setContentView(2130968639);

        instance = this;

        if(contentCallback == null) {
            finish();
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        // Stretches the window to the full display width.
        lp.width= display.getWidth();
        getWindow().setAttributes(lp);

        LinearLayout container = (LinearLayout)findViewById(2131689818);
        Intent intent = getIntent();
        // -1 marks a missing extra, in which case the container stays empty and the callback is
        // not called.
        if(intent != null && intent.getIntExtra("resId", -1) != -1) {
            View view = View.inflate(this, intent.getIntExtra("resId", -1), null);
            container.addView(view);
            if(contentCallback != null) {
                contentCallback.onContentViewCreated(view);
            }
        }

        // consumes clicks on the content so they don't reach the outside-touch handler
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        contentCallback = null;
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // Must come after super.finish() for the close animation to apply to this transition.
        overridePendingTransition(enterAnimation, exitAnimation);
    }
}
