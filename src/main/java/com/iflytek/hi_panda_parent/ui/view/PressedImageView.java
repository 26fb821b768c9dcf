/*
 * Calls a listener only when the pressed state actually changes, not on every setPressed call.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @Description 按下状态变化时通知监听器的ImageView
 */

public class PressedImageView extends AppCompatImageView {

    private OnPressListener pressListener;

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPressListener(OnPressListener listener) {
        this.pressListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {

        // The change is checked before super runs, because afterwards isPressed would already
        // equal the new value; the listener is called after super, so it sees the updated state.
        boolean changed = pressListener != null && pressed != isPressed();

        super.setPressed(pressed);

        if (changed) {
            pressListener.onPressChanged(pressed);
        }
    }

    public interface OnPressListener {
        void onPressChanged(boolean pressed);
    }

}
