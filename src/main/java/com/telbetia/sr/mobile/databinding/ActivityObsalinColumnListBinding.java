/*
 * Binds the activity_obsalin_column_list layout, a ConstraintLayout holding a FrameLayout
 * container and the player control, to typed fields. inflate creates the layout and passes its
 * root to bind. bind checks for both IDs and throws a NullPointerException naming the first absent
 * one.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

/**
 * 栏目列表界面
 */
public final class ActivityObsalinColumnListBinding implements ViewBinding {
    /**
     * Root of activity_obsalin_column_list. bind casts the inflated root to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.container.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * Found under R.id.play_view.
     */
    @NonNull
    public final PlaySimpleControllerView playView;

    private ActivityObsalinColumnListBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull FrameLayout container,
                                              @NonNull PlaySimpleControllerView playView) {
        this.rootView = rootView;
        this.container = container;
        this.playView = playView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityObsalinColumnListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObsalinColumnListBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root, not parent, is returned and then bound.
        View root = inflater.inflate(R.layout.activity_obsalin_column_list, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityObsalinColumnListBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // container is checked before play_view, so if both are absent the message names
        // container.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.play_view;
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ActivityObsalinColumnListBinding((ConstraintLayout) rootView, container,
                    playView);
        }
        // Resolves the failing numeric ID to its resource entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
