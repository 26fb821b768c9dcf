/*
 * Binds the nine required child views of the activity_repair_by_self_confirm layout to final
 * fields on a ConstraintLayout root: two card views, an image, a space and five text views.
 * inflate builds the view tree, attaches it if asked, and passes it to bind. bind checks each id
 * in a fixed order and either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find. No field is null on a returned instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityRepairBySelfConfirmBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final CardViewFixed cvfCancel;
    @NonNull
    public final CardViewFixed cvfConfirm;
    @NonNull
    public final ImageView ivSign;
    @NonNull
    public final Space space;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvLine1;
    @NonNull
    public final TextView tvLine2;
    @NonNull
    public final TextView tvLine3;

    /**
     * Takes the views in the same order that bind looks them up; only bind calls it.
     */
    private ActivityRepairBySelfConfirmBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CardViewFixed cvfCancel, @NonNull CardViewFixed cvfConfirm, @NonNull ImageView ivSign,
            @NonNull Space space, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
            @NonNull TextView tvLine1, @NonNull TextView tvLine2, @NonNull TextView tvLine3) {
        this.rootLayout = rootLayout;
        this.cvfCancel = cvfCancel;
        this.cvfConfirm = cvfConfirm;
        this.ivSign = ivSign;
        this.space = space;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvLine1 = tvLine1;
        this.tvLine2 = tvLine2;
        this.tvLine3 = tvLine3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRepairBySelfConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRepairBySelfConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for the root's layout params only; attachment is done explicitly
        // afterwards.
        View root = inflater.inflate(R.layout.activity_repair_by_self_confirm, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView cannot be called.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRepairBySelfConfirmBinding bind(@NonNull View rootView) {
        int id;
        // The nine lookups run strictly in order. A layout lacking both iv_sign and tv_line_3
        // fails at iv_sign, the third check, and the later ids are never looked up. id always
        // holds the id of the lookup that just ran, which lets the code after the block name it.
        missingId: {
            id = R.id.cvf_cancel;
            CardViewFixed cvfCancel = ViewBindings.findChildViewById(rootView, id);
            if (cvfCancel == null) {
                break missingId;
            }

            id = R.id.cvf_confirm;
            CardViewFixed cvfConfirm = ViewBindings.findChildViewById(rootView, id);
            if (cvfConfirm == null) {
                break missingId;
            }

            id = R.id.iv_sign;
            ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
            if (ivSign == null) {
                break missingId;
            }

            // space is required like every other view, so a layout without it fails even though a
            // Space draws nothing.
            id = R.id.space;
            // findChildViewById is generic, so a view with this id but of the wrong class fails
            // with ClassCastException at this assignment, not with the missing-view exception.
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_line_1;
            TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine1 == null) {
                break missingId;
            }

            id = R.id.tv_line_2;
            TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine2 == null) {
                break missingId;
            }

            id = R.id.tv_line_3;
            TextView tvLine3 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine3 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityRepairBySelfConfirmBinding((ConstraintLayout) rootView, cvfCancel, cvfConfirm, ivSign,
                    space, tvCancel, tvConfirm, tvLine1, tvLine2, tvLine3);
        }
        // Converts the numeric id of the failed lookup into its resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
