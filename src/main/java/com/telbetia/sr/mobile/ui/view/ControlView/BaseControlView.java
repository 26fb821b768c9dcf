/*
 * Base view for the control views, which must report their current angle value through getAngle.
 */
package com.telbetia.sr.mobile.ui.view.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseControlView extends View {
    public BaseControlView(Context context) {
        super(context);
    }

    public BaseControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getAngle();
}
