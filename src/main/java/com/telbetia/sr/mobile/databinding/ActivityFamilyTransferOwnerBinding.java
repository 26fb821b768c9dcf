/*
 * Binds the activity_family_transfer_owner layout to typed fields. inflate builds the view tree
 * and hands its root to bind. bind looks up nine required children by id in a fixed order and
 * passes them, with the root, to the private constructor. The references are final and set once. A
 * layout missing any of the nine ids fails in bind with a NullPointerException that names the
 * first absent one.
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
import com.obsalin.views.cardview.CardViewFixed;

/**
 * 家庭-->移交家庭owner信息
 */
public final class ActivityFamilyTransferOwnerBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns the same object that bind
     * received.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CardViewFixed negativeCard;

    @NonNull
    public final CardViewFixed positiveCard;

    @NonNull
    public final ImageView hint1Icon;

    @NonNull
    public final ImageView hint2Icon;

    @NonNull
    public final TextView hint1Text;

    @NonNull
    public final TextView hint2Text;

    @NonNull
    public final TextView negativeText;

    @NonNull
    public final TextView positiveText;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each stored argument is
     * non-null.
     */
    private ActivityFamilyTransferOwnerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CardViewFixed negativeCard, @NonNull CardViewFixed positiveCard,
            @NonNull ImageView hint1Icon, @NonNull ImageView hint2Icon,
            @NonNull TextView hint1Text, @NonNull TextView hint2Text,
            @NonNull TextView negativeText, @NonNull TextView positiveText,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.negativeCard = negativeCard;
        this.positiveCard = positiveCard;
        this.hint1Icon = hint1Icon;
        this.hint2Icon = hint2Icon;
        this.hint1Text = hint1Text;
        this.hint2Text = hint2Text;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityFamilyTransferOwnerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params derived from a parent
        // ViewGroup and comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFamilyTransferOwnerBinding inflate(@NonNull LayoutInflater inflater,
             @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent while still returning the root itself, which is what bind needs. A true
        // attachToParent requires a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_family_transfer_owner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFamilyTransferOwnerBinding bind(@NonNull View rootView) {
        // id always holds the id of the current lookup, so after a break it names the first
        // required view that was not found. For example, if both iv_hint_2 and tv_title are
        // absent, lookups stop at iv_hint_2 and that name is reported.
        int id;
        missingId: {
            id = R.id.cvf_negative;
            CardViewFixed negativeCard = ViewBindings.findChildViewById(rootView, id);
            if (negativeCard == null) {
                break missingId;
            }

            id = R.id.cvf_positive;
            CardViewFixed positiveCard = ViewBindings.findChildViewById(rootView, id);
            if (positiveCard == null) {
                break missingId;
            }

            id = R.id.iv_hint_1;
            ImageView hint1Icon = ViewBindings.findChildViewById(rootView, id);
            if (hint1Icon == null) {
                break missingId;
            }

            id = R.id.iv_hint_2;
            ImageView hint2Icon = ViewBindings.findChildViewById(rootView, id);
            if (hint2Icon == null) {
                break missingId;
            }

            id = R.id.tv_hint_1;
            TextView hint1Text = ViewBindings.findChildViewById(rootView, id);
            if (hint1Text == null) {
                break missingId;
            }

            id = R.id.tv_hint_2;
            TextView hint2Text = ViewBindings.findChildViewById(rootView, id);
            if (hint2Text == null) {
                break missingId;
            }

            id = R.id.tv_negative;
            TextView negativeText = ViewBindings.findChildViewById(rootView, id);
            if (negativeText == null) {
                break missingId;
            }

            id = R.id.tv_positive;
            TextView positiveText = ViewBindings.findChildViewById(rootView, id);
            if (positiveText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast runs only after all nine lookups succeed. A root that is not a
            // ConstraintLayout therefore fails here with ClassCastException rather than with the
            // missing-view error.
            return new ActivityFamilyTransferOwnerBinding((ConstraintLayout) rootView,
                    negativeCard, positiveCard, hint1Icon, hint2Icon, hint1Text, hint2Text,
                    negativeText, positiveText, titleText);
        }
        // Reached only through a break above. getResourceName turns the numeric id into a full
        // name of the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
