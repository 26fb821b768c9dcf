/*
 * Binds the item_device_tts_speed layout, a RelativeLayout row with a title, a selection icon and
 * a nested ConstraintLayout listen area holding a voice icon and listen text. The inflate
 * overloads produce the views, and bind resolves all five children by id in one pass. It returns a
 * binding only when each lookup succeeds. Otherwise it throws an exception with the resource name
 * of the first id not found. The fields are final and non-null, so callers can use them without
 * null checks.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceTtsSpeedBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout, so this binding cannot wrap a root of another layout
     * type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A layout container that is itself a required child. The lookup assigns it to a
     * ConstraintLayout variable, so a view with this id of another type throws a
     * ClassCastException during bind.
     */
    @NonNull
    public final ConstraintLayout clItemListen;

    @NonNull
    public final ImageView ivItemSelected;

    @NonNull
    public final ImageView ivItemVoice;

    @NonNull
    public final TextView tvItemListen;

    @NonNull
    public final TextView tvItemTitle;

    private ItemDeviceTtsSpeedBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clItemListen,
                                      @NonNull ImageView ivItemSelected, @NonNull ImageView ivItemVoice,
                                      @NonNull TextView tvItemListen, @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.clItemListen = clItemListen;
        this.ivItemSelected = ivItemSelected;
        this.ivItemVoice = ivItemVoice;
        this.tvItemListen = tvItemListen;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceTtsSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. The caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceTtsSpeedBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from returning the parent, so bind searches the new row. The
        // parent still provides layout params, and attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.item_device_tts_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceTtsSpeedBinding bind(@NonNull View rootView) {
        int id;
        // All five lookups break to the same error path. id is updated right before each lookup,
        // so it names the failing child on exit.
        missingId:
        {
            // Looked up first. If the listen area and later children are all missing, the error
            // names cl_item_listen.
            id = R.id.cl_item_listen;
            ConstraintLayout clItemListen = ViewBindings.findChildViewById(rootView, id);
            if (clItemListen == null) {
                break missingId;
            }

            id = R.id.iv_item_selected;
            ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivItemSelected == null) {
                break missingId;
            }

            id = R.id.iv_item_voice;
            ImageView ivItemVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivItemVoice == null) {
                break missingId;
            }

            id = R.id.tv_item_listen;
            TextView tvItemListen = ViewBindings.findChildViewById(rootView, id);
            if (tvItemListen == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's order. This order matters because ivItemSelected
            // and ivItemVoice share a type and would compile if swapped.
            return new ItemDeviceTtsSpeedBinding((RelativeLayout) rootView, clItemListen, ivItemSelected,
                    ivItemVoice, tvItemListen, tvItemTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
