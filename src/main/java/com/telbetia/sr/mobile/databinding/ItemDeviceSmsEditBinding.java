/*
 * Binds the item_device_sms_edit layout, a LinearLayout row with the same four children as the
 * plain SMS row plus a selection indicator, ivItemSelected. The inflate overloads create the view
 * tree, and bind resolves all five children by id. bind returns a binding only when every child is
 * present. Otherwise it throws an exception naming the first missing id. The fields are final, so
 * one binding always refers to the same views for its whole life.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceSmsEditBinding implements ViewBinding {
    /**
     * The cast in bind requires the root to be a LinearLayout, unlike the ConstraintLayout root of
     * the plain SMS row.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first in bind, so its id is the one reported when this view and any later one are
     * both absent.
     */
    @NonNull
    public final ImageView ivItemSelected;

    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvTime;

    private ItemDeviceSmsEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemSelected,
                                     @NonNull ImageView ivNotification, @NonNull TextView tvContent, @NonNull TextView tvPhone,
                                     @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivItemSelected = ivItemSelected;
        this.ivNotification = ivNotification;
        this.tvContent = tvContent;
        this.tvPhone = tvPhone;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSmsEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attaching. The row's root then has no
        // layout params until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSmsEditBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not forwarded to the inflater. If it were, the inflater
        // would return the parent and bind would search the wrong tree. Attaching needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_device_sms_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSmsEditBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets all five lookups share one failure path. Each break leaves id
        // equal to the child that was not found.
        missingId:
        {
            id = R.id.iv_item_selected;
            ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivItemSelected == null) {
                break missingId;
            }

            id = R.id.iv_notification;
            ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
            if (ivNotification == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. Each lookup assigns straight into an
            // ImageView or TextView variable, so a child of another type would have failed earlier
            // with a ClassCastException.
            return new ItemDeviceSmsEditBinding((LinearLayout) rootView, ivItemSelected, ivNotification,
                    tvContent, tvPhone, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
