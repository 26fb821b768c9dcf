/*
 * Wraps the inflated activity_h5_recite_words layout and exposes the WebView with ID wv_report
 * plus a binding for the included load-failure layout. inflate hands the new root to bind, which
 * either returns a binding whose fields are all non-null or throws naming the first missing ID.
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

public final class ActivityH5ReciteWordsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LayoutWebviewNetworkErrorLoadFailedBinding layoutLoadFailed;

    /**
     * Bound from the ID wv_report; the element must be a com.tencent.smtt.sdk.WebView or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final WebView wvReport;

    private ActivityH5ReciteWordsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutWebviewNetworkErrorLoadFailedBinding layoutLoadFailed,
            @NonNull WebView wvReport) {
        this.rootView = rootView;
        this.layoutLoadFailed = layoutLoadFailed;
        this.wvReport = wvReport;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityH5ReciteWordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityH5ReciteWordsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and then adds the root to parent itself, so a null
        // parent together with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_h5_recite_words, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityH5ReciteWordsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; the first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.layout_load_failed;
            View layoutLoadFailed = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadFailed == null) {
                break missingId;
            }
            // Binding the included root happens before wv_report is checked, so errors from inside
            // the included layout are raised first.
            LayoutWebviewNetworkErrorLoadFailedBinding binding_layoutLoadFailed = LayoutWebviewNetworkErrorLoadFailedBinding.bind(layoutLoadFailed);

            id = R.id.wv_report;
            WebView wvReport = ViewBindings.findChildViewById(rootView, id);
            if (wvReport == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast fails after both lookups have
            // succeeded.
            return new ActivityH5ReciteWordsBinding((ConstraintLayout) rootView,
                    binding_layoutLoadFailed, wvReport);
        }
        // The name comes from the last ID assigned before the break, so the message names the
        // lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
