/*
 * Binds the item_device_wifi_list_check_setting layout, a ConstraintLayout item with a not-found
 * image, a not-found message and a refresh hint. The inflate overloads produce the views and pass
 * the root to bind. bind resolves the three children in order and stops at the first one missing.
 * It then throws with that id's resource name, and otherwise it returns a binding whose fields are
 * all non-null.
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
public final class ItemDeviceWifiListCheckSettingBinding implements ViewBinding {
    /**
     * The cast in bind requires a ConstraintLayout root. The field is final, so getRoot always
     * returns this same view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivWifiNotFound;

    @NonNull
    public final TextView tvRefreshHint;

    @NonNull
    public final TextView tvWifiNotFound;

    private ItemDeviceWifiListCheckSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWifiNotFound,
                                                  @NonNull TextView tvRefreshHint, @NonNull TextView tvWifiNotFound) {
        this.rootView = rootView;
        this.ivWifiNotFound = ivWifiNotFound;
        this.tvRefreshHint = tvRefreshHint;
        this.tvWifiNotFound = tvWifiNotFound;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceWifiListCheckSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceWifiListCheckSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that root is this item's view. If attachToParent were
        // forwarded to the inflater, it would return the parent instead. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_device_wifi_list_check_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceWifiListCheckSettingBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor call and jumps to the error path, with
        // id holding the failed lookup.
        missingId:
        {
            // Resolved first, so when every child is missing the message names iv_wifi_not_found.
            id = R.id.iv_wifi_not_found;
            ImageView ivWifiNotFound = ViewBindings.findChildViewById(rootView, id);
            if (ivWifiNotFound == null) {
                break missingId;
            }

            id = R.id.tv_refresh_hint;
            TextView tvRefreshHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshHint == null) {
                break missingId;
            }

            id = R.id.tv_wifi_not_found;
            TextView tvWifiNotFound = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiNotFound == null) {
                break missingId;
            }

            // Built only after all three lookups succeed. tvRefreshHint and tvWifiNotFound share a
            // type, so their argument order must match the constructor's.
            return new ItemDeviceWifiListCheckSettingBinding((ConstraintLayout) rootView, ivWifiNotFound,
                    tvRefreshHint, tvWifiNotFound);
        }
        // getResourceName converts the int id into a readable name for the message. An id unknown
        // to the resources would make this call throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
