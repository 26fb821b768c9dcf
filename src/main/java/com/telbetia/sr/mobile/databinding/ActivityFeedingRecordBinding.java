/*
 * Binds the activity_feeding_record layout, whose ConstraintLayout root is exposed both through
 * getRoot and as the public layout field. Its one required child is the imported SDK WebView with
 * id web_view. inflate builds the tree and hands its root to bind, which fails with a
 * NullPointerException naming web_view if that child is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityFeedingRecordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final WebView webView;

    private ActivityFeedingRecordBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout layout, @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.layout = layout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityFeedingRecordBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedingRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent-derived layout params
        // yet returns the root itself. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_feeding_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedingRecordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before any lookup, so a non-ConstraintLayout root fails with
            // ClassCastException even when web_view is present. layout and rootLayout end up as
            // the same object.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityFeedingRecordBinding((ConstraintLayout) rootView, layout, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
