/*
 * Passes pressed-state changes to an optional listener, once per real change and after the view
 * has taken the new state.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PressedImageView extends AppCompatImageView {

    private OnPressListener listener;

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
        this.listener = listener;
    }

    public interface OnPressListener {

        void onPressChanged(boolean pressed);
    }

    @Override
    public void setPressed(boolean pressed) {
        boolean change = false;
        // The change is judged before super runs, since afterwards isPressed already equals
        // pressed; repeated calls with the same state stay silent.
        if (listener != null && pressed != isPressed()) {
            change = true;
        }
        super.setPressed(pressed);
        if (change) {
            listener.onPressChanged(pressed);
        }
    }
}
