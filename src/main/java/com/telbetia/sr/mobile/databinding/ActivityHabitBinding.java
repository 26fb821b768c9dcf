/*
 * Wraps the inflated activity_habit layout and holds typed references to a LinearLayout, two
 * RecyclerViews, a MultiRequestVerticalSwipeRefreshLayout and a TextView. Both inflate overloads
 * end in bind. bind looks up the five views in a fixed order and throws, naming the first absent
 * ID, or builds an instance whose fields are all non-null. The root must be a ConstraintLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

public final class ActivityHabitBinding implements ViewBinding {
    /**
     * The layout's root, kept private; getRoot hands it out so it can be attached to a window or a
     * parent.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llMyHabits;

    @NonNull
    public final RecyclerView rvHabitTemplates;

    @NonNull
    public final RecyclerView rvMyHabits;

    /**
     * Must be the app's MultiRequestVerticalSwipeRefreshLayout or a subclass; any other class
     * under swipe_refresh_layout throws ClassCastException in bind.
     */
    @NonNull
    public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView tvMyHabit;

    /**
     * Called only from bind, after each of the five lookups has returned a view.
     */
    private ActivityHabitBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llMyHabits, @NonNull RecyclerView rvHabitTemplates,
            @NonNull RecyclerView rvMyHabits,
            @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextView tvMyHabit) {
        this.rootView = rootView;
        this.llMyHabits = llMyHabits;
        this.rvHabitTemplates = rvHabitTemplates;
        this.rvMyHabits = rvMyHabits;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvMyHabit = tvMyHabit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHabitBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root has no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHabitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root; the optional attach happens on the
        // next lines.
        View root = inflater.inflate(R.layout.activity_habit, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHabitBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; the first missing view breaks out to the error below.
        int id;
        // If both rv_my_habits and tv_my_habit are absent, only rv_my_habits is named, because the
        // lookups stop at the first miss.
        missingId: {
            id = R.id.ll_my_habits;
            LinearLayout llMyHabits = ViewBindings.findChildViewById(rootView, id);
            if (llMyHabits == null) {
                break missingId;
            }

            id = R.id.rv_habit_templates;
            RecyclerView rvHabitTemplates = ViewBindings.findChildViewById(rootView, id);
            if (rvHabitTemplates == null) {
                break missingId;
            }

            id = R.id.rv_my_habits;
            RecyclerView rvMyHabits = ViewBindings.findChildViewById(rootView, id);
            if (rvMyHabits == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            // The returned view is cast to the declared type on assignment, so a view with a
            // matching ID but a different class throws instead of being reported as missing.
            MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_my_habit;
            TextView tvMyHabit = ViewBindings.findChildViewById(rootView, id);
            if (tvMyHabit == null) {
                break missingId;
            }

            // The cast requires the root view to be a ConstraintLayout.
            return new ActivityHabitBinding((ConstraintLayout) rootView, llMyHabits,
                    rvHabitTemplates, rvMyHabits, swipeRefreshLayout, tvMyHabit);
        }
        // Resolves the failed ID to its full resource name for the message; the method ends by
        // throwing and returns nothing on this path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
