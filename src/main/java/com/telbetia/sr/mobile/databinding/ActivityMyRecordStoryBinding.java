/*
 * Gives typed access to six views of the activity_my_record_story layout. inflate builds the tree
 * from that layout and hands its root to bind, which resolves each child by id in field order and
 * only then calls the private constructor, so no instance exists with a null field; the first id
 * not found is reported in a NullPointerException.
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
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityMyRecordStoryBinding implements ViewBinding {
    /**
     * The root that bind received, cast to ConstraintLayout, which is what getRoot returns.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EnhancedImageView ivDivider;

    @NonNull
    public final ImageView ivMultiSelect;

    @NonNull
    public final PlaySimpleControllerView playView;

    @NonNull
    public final TextView tvSaved;

    @NonNull
    public final TextView tvUploaded;

    /**
     * Declared as androidx ViewPager, so any view under view_pager in this layout must be a
     * ViewPager or subclass for bind's assignment to succeed.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * Private; reached only from bind, which passes arguments in this order after all six lookups
     * succeed.
     */
    private ActivityMyRecordStoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull EnhancedImageView ivDivider, @NonNull ImageView ivMultiSelect,
            @NonNull PlaySimpleControllerView playView, @NonNull TextView tvSaved,
            @NonNull TextView tvUploaded, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.ivDivider = ivDivider;
        this.ivMultiSelect = ivMultiSelect;
        this.playView = playView;
        this.tvSaved = tvSaved;
        this.tvUploaded = tvUploaded;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyRecordStoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached root: null parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyRecordStoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the new root rather than parent, while a
        // non-null parent still supplies its layout parameters.
        View root = inflater.inflate(R.layout.activity_my_record_story, parent, false);
        // Requires a non-null parent when attachToParent is true; the root is attached before bind
        // runs, so it stays attached even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyRecordStoryBinding bind(@NonNull View rootView) {
        // Resolves each required child in order; the first missing one breaks out with its id.
        int id;
        // Example: if iv_divider and iv_multi_select are present but play_view is not, id holds
        // R.id.play_view at the break, and tv_saved onward are never checked.
        missingId: {
            id = R.id.iv_divider;
            EnhancedImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
            if (ivDivider == null) {
                break missingId;
            }

            id = R.id.iv_multi_select;
            ImageView ivMultiSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivMultiSelect == null) {
                break missingId;
            }

            id = R.id.play_view;
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            id = R.id.tv_saved;
            TextView tvSaved = ViewBindings.findChildViewById(rootView, id);
            if (tvSaved == null) {
                break missingId;
            }

            id = R.id.tv_uploaded;
            TextView tvUploaded = ViewBindings.findChildViewById(rootView, id);
            if (tvUploaded == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityMyRecordStoryBinding((ConstraintLayout) rootView, ivDivider,
                    ivMultiSelect, playView, tvSaved, tvUploaded, viewPager);
        }
        // Only reached via a break; id still holds the failing lookup's id, resolved to its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
