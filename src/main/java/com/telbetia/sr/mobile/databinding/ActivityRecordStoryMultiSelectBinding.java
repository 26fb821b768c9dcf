/*
 * Holds typed references to the views of the activity_record_story_multi_select layout so callers
 * can reach them without repeated lookups. Either inflate overload builds the view tree and passes
 * it to bind. bind looks up each of the four required children by id and builds the binding only
 * when all of them are found; otherwise it throws, naming the first id it could not find. Fields
 * are set once in the private constructor and never reassigned.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityRecordStoryMultiSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final CardViewFixed layoutBottom;
    @NonNull
    public final RecyclerView rvBottom;
    @NonNull
    public final LoadMoreRecyclerView rvList;
    @NonNull
    public final VerticalSwipeRefreshLayout srlList;

    /**
     * Private, so instances come only from bind, after every required view has been checked to be
     * non-null.
     */
    private ActivityRecordStoryMultiSelectBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CardViewFixed layoutBottom, @NonNull RecyclerView rvBottom, @NonNull LoadMoreRecyclerView rvList,
            @NonNull VerticalSwipeRefreshLayout srlList) {
        this.rootLayout = rootLayout;
        this.layoutBottom = layoutBottom;
        this.rvBottom = rvBottom;
        this.rvList = rvList;
        this.srlList = srlList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRecordStoryMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecordStoryMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attachToParent is fixed at false here: the inflater uses parent
        // only to build the root's layout params, and attaching, if asked for, is done separately
        // below.
        View root = inflater.inflate(R.layout.activity_record_story_multi_select, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecordStoryMultiSelectBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, and a break skips the return below. The code
        // after the block therefore sees the id of the first view not found. For example, if
        // rv_bottom and srl_list are both absent, the break happens at rv_bottom, so only
        // rv_bottom is reported.
        missingId: {
            id = R.id.layout_bottom;
            CardViewFixed layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.rv_bottom;
            RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
            if (rvBottom == null) {
                break missingId;
            }

            id = R.id.rv_list;
            LoadMoreRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.srl_list;
            VerticalSwipeRefreshLayout srlList = ViewBindings.findChildViewById(rootView, id);
            if (srlList == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new ActivityRecordStoryMultiSelectBinding((ConstraintLayout) rootView, layoutBottom, rvBottom,
                    rvList, srlList);
        }
        // Reached only through a break; turns the numeric id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
