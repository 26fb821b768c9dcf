/*
 * Holds typed references to the eight views that the fragment_sleep_alarms layout must contain,
 * plus its ConstraintLayout root. Both inflate overloads expand the layout and pass the root to
 * bind. bind finds each view by ID and calls the private constructor only when every view is
 * present. The references are final, so the object never changes after construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.schedule.SleepBackgroundView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentSleepAlarmsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
     * instead of plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SleepBackgroundView animView;

    @NonNull
    public final ImageView ivAlarm;

    @NonNull
    public final EnhancedImageView ivCardBg;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final AppCompatImageView ivPlay;

    @NonNull
    public final RecyclerView rvRight;

    @NonNull
    public final TextView tvAlarm;

    @NonNull
    public final TextView tvAlarmsName;

    private FragmentSleepAlarmsBinding(@NonNull ConstraintLayout rootView,
            @NonNull SleepBackgroundView animView, @NonNull ImageView ivAlarm,
            @NonNull EnhancedImageView ivCardBg, @NonNull ImageView ivHelp,
            @NonNull AppCompatImageView ivPlay, @NonNull RecyclerView rvRight,
            @NonNull TextView tvAlarm, @NonNull TextView tvAlarmsName) {
        this.rootView = rootView;
        this.animView = animView;
        this.ivAlarm = ivAlarm;
        this.ivCardBg = ivCardBg;
        this.ivHelp = ivHelp;
        this.ivPlay = ivPlay;
        this.rvRight = rvRight;
        this.tvAlarm = tvAlarm;
        this.tvAlarmsName = tvAlarmsName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root stays detached and the caller must add it to a
     * hierarchy.
     */
    @NonNull
    public static FragmentSleepAlarmsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only to build the root's layout params, and attach is false; the
     * root is then added by hand when asked. attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static FragmentSleepAlarmsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sleep_alarms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns either a full binding or an exception, never a partial one. Every view below is
     * required, and the final cast needs rootView to be a ConstraintLayout, else
     * ClassCastException.
     */
    @NonNull
    public static FragmentSleepAlarmsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block works as a jump to the error path. id is set before each lookup, so
        // after a break it still names the view that was not found. Lookups run in the order
        // listed, so only the first missing view is reported: if both iv_alarm and tv_alarm are
        // absent, the message names iv_alarm.
        missingId: {
            id = R.id.anim_view;
            SleepBackgroundView animView = ViewBindings.findChildViewById(rootView, id);
            if (animView == null) {
                break missingId;
            }

            id = R.id.iv_alarm;
            ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarm == null) {
                break missingId;
            }

            id = R.id.iv_card_bg;
            EnhancedImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
            if (ivCardBg == null) {
                break missingId;
            }

            id = R.id.iv_help;
            ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.iv_play;
            AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.rv_right;
            RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
            if (rvRight == null) {
                break missingId;
            }

            id = R.id.tv_alarm;
            TextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarm == null) {
                break missingId;
            }

            id = R.id.tv_alarms_name;
            TextView tvAlarmsName = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmsName == null) {
                break missingId;
            }

            return new FragmentSleepAlarmsBinding((ConstraintLayout) rootView, animView, ivAlarm,
                    ivCardBg, ivHelp, ivPlay, rvRight, tvAlarm, tvAlarmsName);
        }
        // Turns the numeric ID into its resource name, in package:type/entry form, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
