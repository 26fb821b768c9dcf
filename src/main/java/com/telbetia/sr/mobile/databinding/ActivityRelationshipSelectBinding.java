/*
 * Binds the views of the activity_relationship_select layout to typed fields on a ConstraintLayout
 * root. inflate builds the tree and delegates to bind, which finds the EditText, the RecyclerView
 * and the select-icon TextView by id. If any of them is absent, bind throws with the name of the
 * first missing id. The container field is not looked up: it is the root view itself, so container
 * and getRoot return the same object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityRelationshipSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final EditText etRelationship;
    /**
     * Same instance as rootLayout; bind takes it from the root rather than searching for it.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final RecyclerView rvRelationship;
    @NonNull
    public final TextView tvSelectIcon;

    private ActivityRelationshipSelectBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull EditText etRelationship, @NonNull ConstraintLayout container,
            @NonNull RecyclerView rvRelationship, @NonNull TextView tvSelectIcon) {
        this.rootLayout = rootLayout;
        this.etRelationship = etRelationship;
        this.container = container;
        this.rvRelationship = rvRelationship;
        this.tvSelectIcon = tvSelectIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRelationshipSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRelationshipSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is handled by the addView call below.
        View root = inflater.inflate(R.layout.activity_relationship_select, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRelationshipSelectBinding bind(@NonNull View rootView) {
        int id;
        // If et_relationship is found but rv_relationship is not, id holds rv_relationship when
        // the break occurs, so that name goes into the message and tv_select_icon is never looked
        // up.
        missingId: {
            id = R.id.et_relationship;
            EditText etRelationship = ViewBindings.findChildViewById(rootView, id);
            if (etRelationship == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, so it can never be the missing view;
            // this cast throws ClassCastException if the root is another type.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.rv_relationship;
            RecyclerView rvRelationship = ViewBindings.findChildViewById(rootView, id);
            if (rvRelationship == null) {
                break missingId;
            }

            id = R.id.tv_select_icon;
            TextView tvSelectIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectIcon == null) {
                break missingId;
            }

            return new ActivityRelationshipSelectBinding((ConstraintLayout) rootView, etRelationship, container,
                    rvRelationship, tvSelectIcon);
        }
        // Only reached via break, with id naming the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
