/*
 * Wraps the inflated activity_habit_set layout, whose root is a LinearLayout, and holds typed
 * references to fifteen of its views. Both inflate overloads end in bind. bind looks each view up
 * by ID beneath the root in a fixed order, stops and throws at the first one that is absent, and
 * otherwise passes all fifteen to the private constructor. Each field then points into the tree
 * returned by getRoot and stays fixed for the life of the instance.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityHabitSetBinding implements ViewBinding {
    /**
     * Root of the tree, typed as LinearLayout to match the cast in bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clHabitDesc;

    /**
     * Typed as the library CardViewFixed, so callers get that class directly without casting.
     */
    @NonNull
    public final CardViewFixed cvDateTime;

    @NonNull
    public final ImageView ivAddDateTime;

    @NonNull
    public final ImageView ivBottomCover;

    @NonNull
    public final ImageView ivHabitDescArrow;

    @NonNull
    public final ImageView ivHabitNameArrow;

    @NonNull
    public final LinearLayout llDateTime;

    @NonNull
    public final LinearLayout llHabitName;

    @NonNull
    public final RecyclerView rvDateTime;

    @NonNull
    public final TextView tvConfirmAdd;

    @NonNull
    public final TextView tvDateTime;

    @NonNull
    public final TextView tvHabitDesc;

    @NonNull
    public final TextView tvHabitDescTitle;

    @NonNull
    public final TextView tvHabitName;

    @NonNull
    public final TextView tvHabitNameTitle;

    /**
     * Private; only bind calls it, once all fifteen lookups have succeeded, so no field of an
     * instance is null.
     */
    private ActivityHabitSetBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clHabitDesc, @NonNull CardViewFixed cvDateTime,
            @NonNull ImageView ivAddDateTime, @NonNull ImageView ivBottomCover,
            @NonNull ImageView ivHabitDescArrow, @NonNull ImageView ivHabitNameArrow,
            @NonNull LinearLayout llDateTime, @NonNull LinearLayout llHabitName,
            @NonNull RecyclerView rvDateTime, @NonNull TextView tvConfirmAdd,
            @NonNull TextView tvDateTime, @NonNull TextView tvHabitDesc,
            @NonNull TextView tvHabitDescTitle, @NonNull TextView tvHabitName,
            @NonNull TextView tvHabitNameTitle) {
        this.rootView = rootView;
        this.clHabitDesc = clHabitDesc;
        this.cvDateTime = cvDateTime;
        this.ivAddDateTime = ivAddDateTime;
        this.ivBottomCover = ivBottomCover;
        this.ivHabitDescArrow = ivHabitDescArrow;
        this.ivHabitNameArrow = ivHabitNameArrow;
        this.llDateTime = llDateTime;
        this.llHabitName = llHabitName;
        this.rvDateTime = rvDateTime;
        this.tvConfirmAdd = tvConfirmAdd;
        this.tvDateTime = tvDateTime;
        this.tvHabitDesc = tvHabitDesc;
        this.tvHabitDescTitle = tvHabitDescTitle;
        this.tvHabitName = tvHabitName;
        this.tvHabitNameTitle = tvHabitNameTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHabitSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is neither attached nor given layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHabitSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is used only to build layout params because attachToRoot is false
        // here.
        View root = inflater.inflate(R.layout.activity_habit_set, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException at this call.
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing view throws with the root already
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityHabitSetBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; the first missing view breaks out to the error below.
        int id;
        // Order matters only for which ID is reported; for example, if both ll_date_time and
        // tv_habit_name are absent, ll_date_time is named because it is looked up first.
        missingId: {
            id = R.id.cl_habit_desc;
            // The assignment casts the result to ConstraintLayout, so a view of another class with
            // this ID throws ClassCastException instead of breaking out.
            ConstraintLayout clHabitDesc = ViewBindings.findChildViewById(rootView, id);
            if (clHabitDesc == null) {
                break missingId;
            }

            id = R.id.cv_date_time;
            // cv_date_time must be a CardViewFixed from the obsalin views library; a plain
            // CardView with this ID fails with ClassCastException.
            CardViewFixed cvDateTime = ViewBindings.findChildViewById(rootView, id);
            if (cvDateTime == null) {
                break missingId;
            }

            id = R.id.iv_add_date_time;
            // ImageView accepts subclasses such as AppCompatImageView, so any image view class
            // under iv_add_date_time passes.
            ImageView ivAddDateTime = ViewBindings.findChildViewById(rootView, id);
            if (ivAddDateTime == null) {
                break missingId;
            }

            id = R.id.iv_bottom_cover;
            ImageView ivBottomCover = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomCover == null) {
                break missingId;
            }

            id = R.id.iv_habit_desc_arrow;
            ImageView ivHabitDescArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivHabitDescArrow == null) {
                break missingId;
            }

            id = R.id.iv_habit_name_arrow;
            ImageView ivHabitNameArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivHabitNameArrow == null) {
                break missingId;
            }

            id = R.id.ll_date_time;
            // ll_date_time, rv_date_time and tv_date_time are three separate IDs, each checked on
            // its own.
            LinearLayout llDateTime = ViewBindings.findChildViewById(rootView, id);
            if (llDateTime == null) {
                break missingId;
            }

            id = R.id.ll_habit_name;
            LinearLayout llHabitName = ViewBindings.findChildViewById(rootView, id);
            if (llHabitName == null) {
                break missingId;
            }

            id = R.id.rv_date_time;
            RecyclerView rvDateTime = ViewBindings.findChildViewById(rootView, id);
            if (rvDateTime == null) {
                break missingId;
            }

            id = R.id.tv_confirm_add;
            // TextView also accepts its subclasses, so a Button under tv_confirm_add would still
            // bind.
            TextView tvConfirmAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmAdd == null) {
                break missingId;
            }

            id = R.id.tv_date_time;
            TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTime == null) {
                break missingId;
            }

            id = R.id.tv_habit_desc;
            TextView tvHabitDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHabitDesc == null) {
                break missingId;
            }

            id = R.id.tv_habit_desc_title;
            TextView tvHabitDescTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHabitDescTitle == null) {
                break missingId;
            }

            id = R.id.tv_habit_name;
            TextView tvHabitName = ViewBindings.findChildViewById(rootView, id);
            if (tvHabitName == null) {
                break missingId;
            }

            id = R.id.tv_habit_name_title;
            TextView tvHabitNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHabitNameTitle == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; any other root throws ClassCastException here,
            // after all fifteen lookups have succeeded.
            return new ActivityHabitSetBinding((LinearLayout) rootView, clHabitDesc, cvDateTime,
                    ivAddDateTime, ivBottomCover, ivHabitDescArrow, ivHabitNameArrow, llDateTime,
                    llHabitName, rvDateTime, tvConfirmAdd, tvDateTime, tvHabitDesc, tvHabitDescTitle,
                    tvHabitName, tvHabitNameTitle);
        }
        // id keeps the value assigned before the failing lookup, so the resource name identifies
        // exactly the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
