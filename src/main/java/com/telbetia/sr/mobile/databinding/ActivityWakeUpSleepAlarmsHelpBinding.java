/*
 * Binds the wake-up and sleep alarm help layout, R.layout.activity_wake_up_sleep_alarms_help.
 * inflate creates the view tree, bind finds one image view and four text views by ID, and the
 * private constructor stores them together with the ConstraintLayout root that getRoot returns. A
 * missing child makes bind throw with that view's resource name instead of returning a binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * [活动] 起床&睡觉闹钟帮助 Binding
 * 
 */
public final class ActivityWakeUpSleepAlarmsHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final TextView tvSleepAlarms;

    @NonNull
    public final TextView tvSleepAlarmsHelp;

    @NonNull
    public final TextView tvWakeUpAlarms;

    @NonNull
    public final TextView tvWakeUpAlarmsHelp;

    private ActivityWakeUpSleepAlarmsHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackground,
            @NonNull TextView tvSleepAlarms, @NonNull TextView tvSleepAlarmsHelp, @NonNull TextView tvWakeUpAlarms,
            @NonNull TextView tvWakeUpAlarmsHelp) {
        this.rootView = rootView;
        this.ivBackground = ivBackground;
        this.tvSleepAlarms = tvSleepAlarms;
        this.tvSleepAlarmsHelp = tvSleepAlarmsHelp;
        this.tvWakeUpAlarms = tvWakeUpAlarms;
        this.tvWakeUpAlarmsHelp = tvWakeUpAlarmsHelp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWakeUpSleepAlarmsHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root and the root gets
        // no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWakeUpSleepAlarmsHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root; parent only supplies
        // layout params. Attaching happens below and needs a non-null parent when the flag is
        // true.
        View root = inflater.inflate(R.layout.activity_wake_up_sleep_alarms_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWakeUpSleepAlarmsHelpBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out to the throw after the block, while success returns from
        // inside, so the throw runs only when a view is missing.
        missingId: {
            // Lookups run in this order and stop at the first missing ID. That ID is the one
            // reported, even if later views are missing too.
            id = R.id.iv_background;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.tv_sleep_alarms;
            TextView tvSleepAlarms = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepAlarms == null) {
                break missingId;
            }

            id = R.id.tv_sleep_alarms_help;
            TextView tvSleepAlarmsHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepAlarmsHelp == null) {
                break missingId;
            }

            id = R.id.tv_wake_up_alarms;
            TextView tvWakeUpAlarms = ViewBindings.findChildViewById(rootView, id);
            if (tvWakeUpAlarms == null) {
                break missingId;
            }

            id = R.id.tv_wake_up_alarms_help;
            TextView tvWakeUpAlarmsHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvWakeUpAlarmsHelp == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new ActivityWakeUpSleepAlarmsHelpBinding((ConstraintLayout) rootView, ivBackground, tvSleepAlarms,
                    tvSleepAlarmsHelp, tvWakeUpAlarms, tvWakeUpAlarmsHelp);
        }
        // id still holds the ID whose lookup returned null; for example, R.id.tv_sleep_alarms_help
        // if only that text view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
