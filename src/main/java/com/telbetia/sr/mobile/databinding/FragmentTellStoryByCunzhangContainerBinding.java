/*
 * Binds the fragment_tell_story_by_cunzhang_container layout, which must have a ConstraintLayout
 * root containing a FrameLayout with ID container and an ImageView with ID iv_blank. inflate
 * expands the layout and passes the root to bind. bind finds both children and reuses the root as
 * layoutContent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentTellStoryByCunzhangContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView ivBlank;

    /**
     * The same object as rootView and getRoot(), not a separate child view.
     */
    @NonNull
    public final ConstraintLayout layoutContent;

    private FragmentTellStoryByCunzhangContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container, @NonNull ImageView ivBlank,
            @NonNull ConstraintLayout layoutContent) {
        this.rootView = rootView;
        this.container = container;
        this.ivBlank = ivBlank;
        this.layoutContent = layoutContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTellStoryByCunzhangContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null because addView is called on it. The
     * inflater uses parent only for the root's layout params.
     */
    @NonNull
    public static FragmentTellStoryByCunzhangContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tell_story_by_cunzhang_container, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTellStoryByCunzhangContainerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the missing child. If container
        // and iv_blank are both absent, only container is reported.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_blank;
            ImageView ivBlank = ViewBindings.findChildViewById(rootView, id);
            if (ivBlank == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after both
            // lookups have succeeded.
            ConstraintLayout layoutContent = (ConstraintLayout) rootView;

            return new FragmentTellStoryByCunzhangContainerBinding((ConstraintLayout) rootView,
                    container, ivBlank, layoutContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
