/*
 * Binds the activity_obsalin_column_all layout, whose root is a ConstraintLayout, to typed
 * references for its list, refresh container and player control. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up three views by ID, then either constructs the
 * binding or throws a NullPointerException naming the first ID it could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityObsalinColumnAllBinding implements ViewBinding {
    /**
     * Root of activity_obsalin_column_all. bind casts the inflated root to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.rv_column_all.
     */
    @NonNull
    public final RecyclerView columnList;

    /**
     * Found under R.id.srl_column_all.
     */
    @NonNull
    public final SwipeRefreshLayout columnRefresh;

    /**
     * Found under R.id.play_view.
     */
    @NonNull
    public final PlaySimpleControllerView playView;

    /**
     * Parameter order (list, refresh, player) differs from bind's lookup order, which starts with
     * play_view, so both must be kept in step when views change.
     */
    private ActivityObsalinColumnAllBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull RecyclerView columnList,
                                             @NonNull SwipeRefreshLayout columnRefresh,
                                             @NonNull PlaySimpleControllerView playView) {
        this.rootView = rootView;
        this.columnList = columnList;
        this.columnRefresh = columnRefresh;
        this.playView = playView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityObsalinColumnAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObsalinColumnAllBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root, not parent, is returned and bound; parent only
        // supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_obsalin_column_all, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityObsalinColumnAllBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Lookups run in alphabetical ID order; a break leaves id at the first ID not found, and
        // the constructor is reached only when all three exist.
        missingId: {
            id = R.id.play_view;
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            id = R.id.rv_column_all;
            RecyclerView columnList = ViewBindings.findChildViewById(rootView, id);
            if (columnList == null) {
                break missingId;
            }

            id = R.id.srl_column_all;
            SwipeRefreshLayout columnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (columnRefresh == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityObsalinColumnAllBinding((ConstraintLayout) rootView, columnList,
                    columnRefresh, playView);
        }
        // Resolves the failing ID to its resource entry name, e.g. one ending in
        // ":id/srl_column_all", for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
