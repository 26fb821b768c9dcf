/*
 * Turns the voice-use help layout into a typed holder of its views. inflate builds the view tree
 * from R.layout.activity_voice_use_help and passes it to bind. bind looks up every required child
 * by ID and hands the results to the private constructor, which stores them in final fields. The
 * IDs form three numbered groups (layout_1..3, tv_title_1..3), each with three indexed image and
 * text views. Callers can use either inflate overload, or call bind on a tree that is already
 * inflated; getRoot then returns that tree's root. Nothing is cached, so each call returns a new,
 * independent holder.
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

import com.telbetia.sr.mobile.R;

/**
 * [活动] 语音使用帮助 Binding
 * 
 */
public final class ActivityVoiceUseHelpBinding implements ViewBinding {
    /**
     * Holds the same view object that was passed to bind, typed as ConstraintLayout; getRoot is
     * its only reader.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Field names match the IDs with the underscores removed; for example, ivPoint12 comes from
     * R.id.iv_point_1_2, and the same pattern holds for every image, text and layout field below.
     */
    @NonNull
    public final ImageView ivPoint11;

    @NonNull
    public final ImageView ivPoint12;

    @NonNull
    public final ImageView ivPoint13;

    @NonNull
    public final ImageView ivPoint21;

    @NonNull
    public final ImageView ivPoint22;

    @NonNull
    public final ImageView ivPoint23;

    @NonNull
    public final ImageView ivPoint31;

    @NonNull
    public final ImageView ivPoint32;

    @NonNull
    public final ImageView ivPoint33;

    @NonNull
    public final ConstraintLayout layout1;

    @NonNull
    public final ConstraintLayout layout2;

    @NonNull
    public final ConstraintLayout layout3;

    @NonNull
    public final TextView tvLine11;

    @NonNull
    public final TextView tvLine12;

    @NonNull
    public final TextView tvLine13;

    @NonNull
    public final TextView tvLine21;

    @NonNull
    public final TextView tvLine22;

    @NonNull
    public final TextView tvLine23;

    @NonNull
    public final TextView tvLine31;

    @NonNull
    public final TextView tvLine32;

    @NonNull
    public final TextView tvLine33;

    @NonNull
    public final TextView tvTitle1;

    @NonNull
    public final TextView tvTitle2;

    @NonNull
    public final TextView tvTitle3;

    /**
     * The constructor is private, so instances only come from bind, and every argument has been
     * found non-null before construction.
     */
    private ActivityVoiceUseHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPoint11,
            @NonNull ImageView ivPoint12, @NonNull ImageView ivPoint13, @NonNull ImageView ivPoint21,
            @NonNull ImageView ivPoint22, @NonNull ImageView ivPoint23, @NonNull ImageView ivPoint31,
            @NonNull ImageView ivPoint32, @NonNull ImageView ivPoint33, @NonNull ConstraintLayout layout1,
            @NonNull ConstraintLayout layout2, @NonNull ConstraintLayout layout3, @NonNull TextView tvLine11,
            @NonNull TextView tvLine12, @NonNull TextView tvLine13, @NonNull TextView tvLine21,
            @NonNull TextView tvLine22, @NonNull TextView tvLine23, @NonNull TextView tvLine31,
            @NonNull TextView tvLine32, @NonNull TextView tvLine33, @NonNull TextView tvTitle1,
            @NonNull TextView tvTitle2, @NonNull TextView tvTitle3) {
        this.rootView = rootView;
        this.ivPoint11 = ivPoint11;
        this.ivPoint12 = ivPoint12;
        this.ivPoint13 = ivPoint13;
        this.ivPoint21 = ivPoint21;
        this.ivPoint22 = ivPoint22;
        this.ivPoint23 = ivPoint23;
        this.ivPoint31 = ivPoint31;
        this.ivPoint32 = ivPoint32;
        this.ivPoint33 = ivPoint33;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.tvLine11 = tvLine11;
        this.tvLine12 = tvLine12;
        this.tvLine13 = tvLine13;
        this.tvLine21 = tvLine21;
        this.tvLine22 = tvLine22;
        this.tvLine23 = tvLine23;
        this.tvLine31 = tvLine31;
        this.tvLine32 = tvLine32;
        this.tvLine33 = tvLine33;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitle3 = tvTitle3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the whole inflated layout that this binding was built from, not one of its
        // children.
        return rootView;
    }

    @NonNull
    public static ActivityVoiceUseHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params; this suits
        // callers that attach the root themselves, as with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoiceUseHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed so the root's layout params are generated from it, but attachToRoot is
        // always false. That way inflate returns the layout root itself rather than the parent,
        // which is the view bind must receive.
        View root = inflater.inflate(R.layout.activity_voice_use_help, parent, false);
        // Attaching is done here by hand instead. When attachToParent is true, parent must be
        // non-null, or addView fails with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVoiceUseHelpBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so when a view is missing, the code after the
        // block knows which one to report.
        int id;
        // Labeled block: each failed lookup breaks out to the error path, while success returns
        // from inside. Control therefore reaches the lines after the block only when a view is
        // missing.
        missingId: {
            id = R.id.iv_point_1_1;
            // findChildViewById searches the views below rootView and returns null when none has
            // the ID. Lookups run in this fixed order, and the first missing ID stops the rest.
            ImageView ivPoint11 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint11 == null) {
                break missingId;
            }

            id = R.id.iv_point_1_2;
            ImageView ivPoint12 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint12 == null) {
                break missingId;
            }

            id = R.id.iv_point_1_3;
            ImageView ivPoint13 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint13 == null) {
                break missingId;
            }

            id = R.id.iv_point_2_1;
            ImageView ivPoint21 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint21 == null) {
                break missingId;
            }

            id = R.id.iv_point_2_2;
            ImageView ivPoint22 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint22 == null) {
                break missingId;
            }

            id = R.id.iv_point_2_3;
            ImageView ivPoint23 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint23 == null) {
                break missingId;
            }

            id = R.id.iv_point_3_1;
            ImageView ivPoint31 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint31 == null) {
                break missingId;
            }

            id = R.id.iv_point_3_2;
            ImageView ivPoint32 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint32 == null) {
                break missingId;
            }

            id = R.id.iv_point_3_3;
            ImageView ivPoint33 = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint33 == null) {
                break missingId;
            }

            // The three group containers are looked up only after all nine image views. For
            // example, a layout lacking both iv_point_3_3 and layout_1 reports only iv_point_3_3.
            id = R.id.layout_1;
            ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout_2;
            ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout_3;
            ConstraintLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = R.id.tv_line_1_1;
            TextView tvLine11 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine11 == null) {
                break missingId;
            }

            id = R.id.tv_line_1_2;
            TextView tvLine12 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine12 == null) {
                break missingId;
            }

            id = R.id.tv_line_1_3;
            TextView tvLine13 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine13 == null) {
                break missingId;
            }

            id = R.id.tv_line_2_1;
            TextView tvLine21 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine21 == null) {
                break missingId;
            }

            id = R.id.tv_line_2_2;
            TextView tvLine22 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine22 == null) {
                break missingId;
            }

            id = R.id.tv_line_2_3;
            TextView tvLine23 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine23 == null) {
                break missingId;
            }

            id = R.id.tv_line_3_1;
            TextView tvLine31 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine31 == null) {
                break missingId;
            }

            id = R.id.tv_line_3_2;
            TextView tvLine32 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine32 == null) {
                break missingId;
            }

            id = R.id.tv_line_3_3;
            TextView tvLine33 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine33 == null) {
                break missingId;
            }

            id = R.id.tv_title_1;
            TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title_2;
            TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_title_3;
            TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle3 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout, and that check happens only after all 24 children have been found.
            return new ActivityVoiceUseHelpBinding((ConstraintLayout) rootView, ivPoint11, ivPoint12, ivPoint13,
                    ivPoint21, ivPoint22, ivPoint23, ivPoint31, ivPoint32, ivPoint33, layout1, layout2, layout3,
                    tvLine11, tvLine12, tvLine13, tvLine21, tvLine22, tvLine23, tvLine31, tvLine32, tvLine33, tvTitle1,
                    tvTitle2, tvTitle3);
        }
        // For example, if tv_title_2 is absent, id still equals R.id.tv_title_2, and
        // getResourceName turns it into a full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
