/*
 * Gives typed access to the item_contract_info_item_title layout: a ConstraintLayout root with two
 * TextViews. inflate and inflateAttached inflate the layout and hand the root to bind. bind finds
 * both TextViews by ID and returns an instance only if both exist; otherwise it throws naming the
 * first one missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemContractInfoItemTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvItemSubtitle;

    @NonNull
    public final TextView tvItemTitle;

    private ItemContractInfoItemTitleBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
        this.rootLayout = rootLayout;
        this.tvItemSubtitle = tvItemSubtitle;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemContractInfoItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemContractInfoItemTitleBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added afterwards, and only when
        // attachToParent is true, which needs a non-null parent.
        final View root = inflater.inflate(R.layout.item_contract_info_item_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContractInfoItemTitleBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block, with id left at the ID that failed.
        missingId: {
            // Checked before tv_item_title, so if both are missing the subtitle ID is reported.
            id = R.id.tv_item_subtitle;
            TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            return new ItemContractInfoItemTitleBinding((ConstraintLayout) rootView, tvItemSubtitle,
                    tvItemTitle);
        }
        // For example, if only tv_item_title is missing, the message ends with its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
