/*
 * Binds the activity_growth_plan_set_time layout. inflate builds the tree and passes its root to
 * bind. bind looks up fifteen required children by id and hands them, with the root, to the
 * private constructor. The root is stored twice, as rootView behind getRoot and as the public
 * vContainer, so both refer to one ConstraintLayout. A missing id stops bind with an exception
 * naming that id, so an instance exists only when every field is filled.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class ActivityGrowthPlanSetTimeBinding implements ViewBinding {
    /**
     * The inflated root; it is the same object as vContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivWarn;

    @NonNull
    public final LinearLayout llWarn;

    @NonNull
    public final RecyclerView rvWeeks;

    @NonNull
    public final View space;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvDurationMinute;

    @NonNull
    public final TextView tvHour;

    @NonNull
    public final TextView tvMinute;

    @NonNull
    public final TextView tvReadDuration;

    @NonNull
    public final TextView tvRepeatTitle;

    @NonNull
    public final TextView tvStartTime;

    @NonNull
    public final TextView tvWarn;

    /**
     * Not found by id: bind fills it with the root view itself, so it is identical to what getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout vContainer;

    @NonNull
    public final WheelView wvDuration;

    @NonNull
    public final WheelView wvHour;

    @NonNull
    public final WheelView wvMinute;

    /**
     * Private so that only bind, after its null checks, can construct the binding.
     */
    private ActivityGrowthPlanSetTimeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWarn,
            @NonNull LinearLayout llWarn, @NonNull RecyclerView rvWeeks, @NonNull View space,
            @NonNull TextView tvConfirm, @NonNull TextView tvDurationMinute, @NonNull TextView tvHour,
            @NonNull TextView tvMinute, @NonNull TextView tvReadDuration, @NonNull TextView tvRepeatTitle,
            @NonNull TextView tvStartTime, @NonNull TextView tvWarn, @NonNull ConstraintLayout vContainer,
            @NonNull WheelView wvDuration, @NonNull WheelView wvHour, @NonNull WheelView wvMinute) {
        this.rootView = rootView;
        this.ivWarn = ivWarn;
        this.llWarn = llWarn;
        this.rvWeeks = rvWeeks;
        this.space = space;
        this.tvConfirm = tvConfirm;
        this.tvDurationMinute = tvDurationMinute;
        this.tvHour = tvHour;
        this.tvMinute = tvMinute;
        this.tvReadDuration = tvReadDuration;
        this.tvRepeatTitle = tvRepeatTitle;
        this.tvStartTime = tvStartTime;
        this.tvWarn = tvWarn;
        this.vContainer = vContainer;
        this.wvDuration = wvDuration;
        this.wvHour = wvHour;
        this.wvMinute = wvMinute;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGrowthPlanSetTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root's layout_* attributes are dropped at
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrowthPlanSetTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only supplies layout parameters; attachToParent set to
        // true with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.activity_growth_plan_set_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already attached when bind runs, so a failed lookup leaves it inside parent.
        return bind(root);
    }

    @NonNull
    public static ActivityGrowthPlanSetTimeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out of this block skips the return and leaves id holding the lookup that
        // failed, which the code after the block turns into the error message.
        missingId: {
            id = R.id.iv_warn;
            // The declared variable type fixes the cast, so a view with this id but a different
            // class throws a ClassCastException here instead of reaching the missing-view path.
            ImageView ivWarn = ViewBindings.findChildViewById(rootView, id);
            if (ivWarn == null) {
                break missingId;
            }

            id = R.id.ll_warn;
            LinearLayout llWarn = ViewBindings.findChildViewById(rootView, id);
            if (llWarn == null) {
                break missingId;
            }

            id = R.id.rv_weeks;
            RecyclerView rvWeeks = ViewBindings.findChildViewById(rootView, id);
            if (rvWeeks == null) {
                break missingId;
            }

            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_duration_minute;
            TextView tvDurationMinute = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationMinute == null) {
                break missingId;
            }

            id = R.id.tv_hour;
            TextView tvHour = ViewBindings.findChildViewById(rootView, id);
            if (tvHour == null) {
                break missingId;
            }

            id = R.id.tv_minute;
            TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
            if (tvMinute == null) {
                break missingId;
            }

            id = R.id.tv_read_duration;
            TextView tvReadDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvReadDuration == null) {
                break missingId;
            }

            id = R.id.tv_repeat_title;
            TextView tvRepeatTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatTitle == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = R.id.tv_warn;
            TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
            if (tvWarn == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it can never be missing. The cast runs
            // before the wheel lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException even if a wheel id is also absent.
            ConstraintLayout vContainer = (ConstraintLayout) rootView;

            // The three wheel lookups come last, so a missing wheel is reported only when every
            // earlier id was found.
            id = R.id.wv_duration;
            WheelView wvDuration = ViewBindings.findChildViewById(rootView, id);
            if (wvDuration == null) {
                break missingId;
            }

            id = R.id.wv_hour;
            WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
            if (wvHour == null) {
                break missingId;
            }

            id = R.id.wv_minute;
            WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
            if (wvMinute == null) {
                break missingId;
            }

            // rootView is cast again for the rootView field, which yields the same object already
            // held in vContainer.
            return new ActivityGrowthPlanSetTimeBinding((ConstraintLayout) rootView, ivWarn, llWarn,
                    rvWeeks, space, tvConfirm, tvDurationMinute, tvHour, tvMinute, tvReadDuration,
                    tvRepeatTitle, tvStartTime, tvWarn, vContainer, wvDuration, wvHour, wvMinute);
        }
        // For example, if wv_hour is the first missing view, id still equals R.id.wv_hour and the
        // message ends with its resource name, such as package:id/wv_hour.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
