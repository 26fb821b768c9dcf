/*
 * Binds the item_electronics_no_device layout, a LinearLayout root holding two required TextViews
 * found by id. Both inflate paths inflate without attaching, may add the view to the parent, then
 * hand it to bind. bind looks up tv_hint and then tv_match, and stops at the first id that is
 * absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * @see R.layout#item_electronics_no_device
 */
public final class ItemElectronicsNoDeviceBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView hint;
    @NonNull
    public final TextView match;

    private ItemElectronicsNoDeviceBinding(@NonNull LinearLayout root, @NonNull TextView hint, @NonNull TextView match) {
        this.root = root;
        this.hint = hint;
        this.match = match;
    }

    @NonNull
    public static ItemElectronicsNoDeviceBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the missing
        // id, so the code after the block can name that view. Success returns from inside the
        // block and never reaches the throw.
        missingId: {
            id = R.id.tv_hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.tv_match;
            TextView match = ViewBindings.findChildViewById(rootView, id);
            if (match == null) {
                break missingId;
            }

            return new ItemElectronicsNoDeviceBinding((LinearLayout) rootView, hint, match);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the int id into its full package:type/name form, so the message
        // names the missing view and not a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemElectronicsNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemElectronicsNoDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding by hand lets the parent supply layout params while bind
        // still gets the item root and not the parent. parent must be non-null whenever
        // attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.item_electronics_no_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

}
