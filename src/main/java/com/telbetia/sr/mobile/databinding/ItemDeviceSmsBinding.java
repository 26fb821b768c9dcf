/*
 * Inflates the item_device_sms layout, or wraps a view already inflated from it, and keeps typed
 * references to its root ConstraintLayout and four child views. Both inflate overloads end in
 * bind, which looks up each child by id. It then either builds the binding or throws an exception
 * naming the first id it could not find. Callers fill a row by writing to the public fields for
 * the notification icon, content, phone and time.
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

@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceSmsBinding implements ViewBinding {
    /**
     * Set only by bind, which casts the view it receives to ConstraintLayout. A root of any other
     * type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvTime;

    private ItemDeviceSmsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNotification,
                                 @NonNull TextView tvContent, @NonNull TextView tvPhone, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivNotification = ivNotification;
        this.tvContent = tvContent;
        this.tvPhone = tvPhone;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSmsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent. The inflater then has no parent to build layout params
        // from, so the root's own layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it. Attaching is done by
        // hand below, so that bind receives the inflated root rather than the parent. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.item_device_sms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSmsBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it still holds the id that failed.
        // If several views are missing, the one reported is the first in this order:
        // iv_notification, tv_content, tv_phone, tv_time.
        missingId:
        {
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

            return new ItemDeviceSmsBinding((ConstraintLayout) rootView, ivNotification, tvContent,
                    tvPhone, tvTime);
        }
        // Turns the failing int id into a resource name of the form package:id/tv_phone for the
        // exception message. An id unknown to the resources would make getResourceName itself
        // throw.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
