/*
 * Binds the voiceprint registration layout. inflate builds the tree from
 * R.layout.activity_voiceprint_register and hands it to bind, which finds each required child by
 * ID and passes them to the private constructor. rootLayout is the one field not looked up by ID:
 * it is the root view itself, cast to ConstraintLayout, so rootLayout and getRoot return the same
 * object. A missing child makes bind throw rather than return a partial binding.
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
 * [活动] 声纹注册 Binding
 * 
 */
public final class ActivityVoiceprintRegisterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clRecordContent;

    /**
     * Always the same object as rootView, since bind fills both from the one root view passed in.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivBottomBg;

    @NonNull
    public final ImageView ivDevice;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final ImageView ivRecordAnim;

    @NonNull
    public final ImageView ivTopBg;

    @NonNull
    public final TextView tvAttention;

    @NonNull
    public final TextView tvAttentionContent;

    @NonNull
    public final TextView tvRecordContent;

    @NonNull
    public final TextView tvRecordHint;

    @NonNull
    public final TextView tvRecordState;

    @NonNull
    public final TextView tvVoiceprintRegisterHint;

    /**
     * The constructor is private, so each instance comes from bind after all of its lookups have
     * succeeded.
     */
    private ActivityVoiceprintRegisterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRecordContent, @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView ivBottomBg, @NonNull ImageView ivDevice, @NonNull ImageView ivRecord,
            @NonNull ImageView ivRecordAnim, @NonNull ImageView ivTopBg, @NonNull TextView tvAttention,
            @NonNull TextView tvAttentionContent, @NonNull TextView tvRecordContent, @NonNull TextView tvRecordHint,
            @NonNull TextView tvRecordState, @NonNull TextView tvVoiceprintRegisterHint) {
        this.rootView = rootView;
        this.clRecordContent = clRecordContent;
        this.rootLayout = rootLayout;
        this.ivBottomBg = ivBottomBg;
        this.ivDevice = ivDevice;
        this.ivRecord = ivRecord;
        this.ivRecordAnim = ivRecordAnim;
        this.ivTopBg = ivTopBg;
        this.tvAttention = tvAttention;
        this.tvAttentionContent = tvAttentionContent;
        this.tvRecordContent = tvRecordContent;
        this.tvRecordHint = tvRecordHint;
        this.tvRecordState = tvRecordState;
        this.tvVoiceprintRegisterHint = tvVoiceprintRegisterHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVoiceprintRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root has no parent-derived layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoiceprintRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the call returns the layout
        // root and not the parent; parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_voiceprint_register, parent, false);
        // Attaches by hand. A true flag with a null parent ends in a NullPointerException from
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVoiceprintRegisterBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so the failure path can name the missing view.
        int id;
        missingId: {
            id = R.id.cl_record_content;
            ConstraintLayout clRecordContent = ViewBindings.findChildViewById(rootView, id);
            if (clRecordContent == null) {
                break missingId;
            }

            // The root is cast directly instead of searched for, because findChildViewById only
            // looks below rootView. A root of another type throws ClassCastException here, after
            // cl_record_content has already been found.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.iv_bottom_bg;
            ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomBg == null) {
                break missingId;
            }

            id = R.id.iv_device;
            ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivDevice == null) {
                break missingId;
            }

            id = R.id.iv_record;
            ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = R.id.iv_record_anim;
            ImageView ivRecordAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordAnim == null) {
                break missingId;
            }

            id = R.id.iv_top_bg;
            ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
            if (ivTopBg == null) {
                break missingId;
            }

            id = R.id.tv_attention;
            TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
            if (tvAttention == null) {
                break missingId;
            }

            id = R.id.tv_attention_content;
            TextView tvAttentionContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAttentionContent == null) {
                break missingId;
            }

            id = R.id.tv_record_content;
            TextView tvRecordContent = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordContent == null) {
                break missingId;
            }

            id = R.id.tv_record_hint;
            TextView tvRecordHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordHint == null) {
                break missingId;
            }

            id = R.id.tv_record_state;
            TextView tvRecordState = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordState == null) {
                break missingId;
            }

            id = R.id.tv_voiceprint_register_hint;
            TextView tvVoiceprintRegisterHint = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceprintRegisterHint == null) {
                break missingId;
            }

            // Casts rootView again for the private field; both casts yield the object already
            // stored in rootLayout.
            return new ActivityVoiceprintRegisterBinding((ConstraintLayout) rootView, clRecordContent, rootLayout,
                    ivBottomBg, ivDevice, ivRecord, ivRecordAnim, ivTopBg, tvAttention, tvAttentionContent,
                    tvRecordContent, tvRecordHint, tvRecordState, tvVoiceprintRegisterHint);
        }
        // Reached only by a break, so id still holds the ID of the failed lookup. For example, it
        // is R.id.iv_record when ivRecord is missing, and getResourceName turns it into the
        // readable name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
