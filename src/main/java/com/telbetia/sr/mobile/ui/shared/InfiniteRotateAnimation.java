/*
 * Rotates a view about its centre from 0 to 359 degrees every 10 seconds at constant speed,
 * repeating forever.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class InfiniteRotateAnimation extends RotateAnimation {
    private float angle;

    public InfiniteRotateAnimation() {
        super(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        setDuration(10 * 1000);        // 10s
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.RESTART);
        setInterpolator(new LinearInterpolator());
    }

    public float getAngle() {
        return angle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // Records the current angle for getAngle on each frame, scaled to a full 360 degrees;
        // interpolatedTime 0.25 gives 90.
        angle = interpolatedTime * 360;
    }
}
