/*
 * Binds the fragment_start_version_guide layout: a ConstraintLayout root whose ten required
 * children are a card, a guideline, a banner image, four Space views and three text views. inflate
 * expands the layout and passes the root to bind. bind finds every child by ID and builds the
 * binding only when none is missing; otherwise it throws, naming the first absent ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentStartVersionGuideBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot, while each child is a public final field
     * set once in the constructor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardViewFixed cvStart;

    /**
     * Guideline and Space draw nothing, yet bind still treats them as required, so removing one
     * from the layout makes bind throw.
     */
    @NonNull
    public final Guideline glMiddleHorizontal;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final Space spaceBottom;

    @NonNull
    public final Space spaceSubtitleTop;

    @NonNull
    public final Space spaceTitleTop;

    @NonNull
    public final Space spaceTop;

    @NonNull
    public final TextView tvStart;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    private FragmentStartVersionGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardViewFixed cvStart, @NonNull Guideline glMiddleHorizontal,
            @NonNull ImageView ivBanner, @NonNull Space spaceBottom,
            @NonNull Space spaceSubtitleTop, @NonNull Space spaceTitleTop, @NonNull Space spaceTop,
            @NonNull TextView tvStart, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cvStart = cvStart;
        this.glMiddleHorizontal = glMiddleHorizontal;
        this.ivBanner = ivBanner;
        this.spaceBottom = spaceBottom;
        this.spaceSubtitleTop = spaceSubtitleTop;
        this.spaceTitleTop = spaceTitleTop;
        this.spaceTop = spaceTop;
        this.tvStart = tvStart;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStartVersionGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null or addView throws NullPointerException.
     * The inflater is told not to attach, so the root is added only once, here.
     */
    @NonNull
    public static FragmentStartVersionGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_start_version_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs rootView to be a ConstraintLayout for the final cast; any other root type throws
     * ClassCastException after all lookups succeed.
     */
    @NonNull
    public static FragmentStartVersionGuideBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID before looking it up, so a break leaves id set to the missing
        // view. Checks run from cv_start to tv_title: if space_top and tv_title are both missing,
        // the error names space_top.
        missingId: {
            id = R.id.cv_start;
            CardViewFixed cvStart = ViewBindings.findChildViewById(rootView, id);
            if (cvStart == null) {
                break missingId;
            }

            id = R.id.gl_middle_horizontal;
            Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (glMiddleHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_banner;
            ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.space_bottom;
            Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = R.id.space_subtitle_top;
            Space spaceSubtitleTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceSubtitleTop == null) {
                break missingId;
            }

            id = R.id.space_title_top;
            Space spaceTitleTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceTitleTop == null) {
                break missingId;
            }

            id = R.id.space_top;
            Space spaceTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceTop == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters. Several share the type Space
            // or TextView, so a swap would still compile but bind the wrong view.
            return new FragmentStartVersionGuideBinding((ConstraintLayout) rootView, cvStart,
                    glMiddleHorizontal, ivBanner, spaceBottom, spaceSubtitleTop, spaceTitleTop,
                    spaceTop, tvStart, tvSubtitle, tvTitle);
        }
        // getResourceName returns a package:type/entry string, so the message shows the ID's name
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
