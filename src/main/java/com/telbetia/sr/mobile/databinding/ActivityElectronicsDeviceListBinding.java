/*
 * Binds the electronics device list screen, whose LinearLayout root holds a RecyclerView and a
 * SwipeRefreshLayout. inflate builds the layout and passes its root to bind; bind checks both
 * child IDs in order and throws, naming the first that is absent, before it constructs the object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityElectronicsDeviceListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final SwipeRefreshLayout srlContent;

    /**
     * The same object as rootView, made public under a second name; it is not a separate view.
     */
    @NonNull
    public final LinearLayout rootContainer;

    private ActivityElectronicsDeviceListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvContent, @NonNull SwipeRefreshLayout srlContent,
            @NonNull LinearLayout rootContainer) {
        this.rootView = rootView;
        this.rvContent = rvContent;
        this.srlContent = srlContent;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityElectronicsDeviceListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityElectronicsDeviceListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is handled by addView below rather than by the inflater, so the parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_electronics_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityElectronicsDeviceListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.srl_content;
            SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
            if (srlContent == null) {
                break missingId;
            }

            // Taken from the root itself rather than looked up by ID, so it can never be missing;
            // the root must be a LinearLayout or this cast fails.
            LinearLayout rootContainer = (LinearLayout) rootView;

            return new ActivityElectronicsDeviceListBinding((LinearLayout) rootView, rvContent,
                    srlContent, rootContainer);
        }
        // Reached only when one of the two child lookups returned null; id still holds that
        // child's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
