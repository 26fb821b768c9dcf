/*
 * Binds the item_device_warning_info layout, a LinearLayout row whose children show a device icon
 * and its decoration, a download-state icon, a voice icon, the device name, a message and a time.
 * The inflate overloads create the view tree, and bind resolves all seven children in a fixed
 * order. bind stops at the first lookup that returns null. It then throws a NullPointerException
 * carrying that id's resource name. A binding exists only when every child was found, so its
 * public fields are never null.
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
public final class ItemDeviceWarningInfoBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the incoming root to LinearLayout, so a root of another type
     * fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivItemDeviceIcon;

    /**
     * The second of four ImageView fields. Since the lookups are typed only as ImageView, the ids
     * alone keep these four apart.
     */
    @NonNull
    public final ImageView ivItemDeviceIconDecoration;

    @NonNull
    public final ImageView ivItemDownloadState;

    @NonNull
    public final ImageView ivItemVoice;

    @NonNull
    public final TextView tvItemDeviceName;

    @NonNull
    public final TextView tvItemMessage;

    @NonNull
    public final TextView tvItemTime;

    private ItemDeviceWarningInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemDeviceIcon,
                                         @NonNull ImageView ivItemDeviceIconDecoration, @NonNull ImageView ivItemDownloadState,
                                         @NonNull ImageView ivItemVoice, @NonNull TextView tvItemDeviceName,
                                         @NonNull TextView tvItemMessage, @NonNull TextView tvItemTime) {
        this.rootView = rootView;
        this.ivItemDeviceIcon = ivItemDeviceIcon;
        this.ivItemDeviceIconDecoration = ivItemDeviceIconDecoration;
        this.ivItemDownloadState = ivItemDownloadState;
        this.ivItemVoice = ivItemVoice;
        this.tvItemDeviceName = tvItemDeviceName;
        this.tvItemMessage = tvItemMessage;
        this.tvItemTime = tvItemTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceWarningInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root has no layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceWarningInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated row. The manual addView then
        // attaches it when asked. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_device_warning_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceWarningInfoBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups share one failure path. Each sets id first, so a break leaves id naming
        // the child that was missing.
        missingId:
        {
            // First in the order. With several children missing, the earliest one here is the one
            // reported, for example iv_item_device_icon ahead of tv_item_time.
            id = R.id.iv_item_device_icon;
            ImageView ivItemDeviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemDeviceIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_device_icon_decoration;
            ImageView ivItemDeviceIconDecoration = ViewBindings.findChildViewById(rootView, id);
            if (ivItemDeviceIconDecoration == null) {
                break missingId;
            }

            id = R.id.iv_item_download_state;
            ImageView ivItemDownloadState = ViewBindings.findChildViewById(rootView, id);
            if (ivItemDownloadState == null) {
                break missingId;
            }

            id = R.id.iv_item_voice;
            ImageView ivItemVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivItemVoice == null) {
                break missingId;
            }

            // Assigned to a TextView variable, so a view with this id of another type throws a
            // ClassCastException rather than a NullPointerException.
            id = R.id.tv_item_device_name;
            TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_item_message;
            TextView tvItemMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMessage == null) {
                break missingId;
            }

            id = R.id.tv_item_time;
            TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTime == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed. Arguments follow the constructor's
            // order, and a swap among the four ImageViews or three TextViews would still compile.
            return new ItemDeviceWarningInfoBinding((LinearLayout) rootView, ivItemDeviceIcon,
                    ivItemDeviceIconDecoration, ivItemDownloadState, ivItemVoice, tvItemDeviceName,
                    tvItemMessage, tvItemTime);
        }
        // The id is turned into a name such as package:id/tv_item_time for the message. An id the
        // resources do not know makes getResourceName throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
