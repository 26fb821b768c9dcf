/*
 * Wraps the inflated activity_growth_report layout, exposing its WebView and a nested binding for
 * the included load-failure layout. Both inflate overloads lead to bind, which resolves both
 * children or throws naming the first ID it could not find.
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

public final class ActivityGrowthReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LayoutWebviewNetworkErrorLoadFailedBinding layoutLoadFailed;

    /**
     * Typed as the Tencent SDK WebView (com.tencent.smtt.sdk), so a plain android.webkit.WebView
     * under wv_report fails the cast in bind.
     */
    @NonNull
    public final WebView wvReport;

    private ActivityGrowthReportBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityGrowthReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrowthReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens below, and attachToParent
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_growth_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGrowthReportBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; the first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.layout_load_failed;
            View layoutLoadFailed = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadFailed == null) {
                break missingId;
            }
            // The included layout's root is bound here, before wv_report is looked up. A view
            // missing inside the included layout therefore throws from this nested bind and is
            // reported ahead of a missing wv_report.
            LayoutWebviewNetworkErrorLoadFailedBinding binding_layoutLoadFailed = LayoutWebviewNetworkErrorLoadFailedBinding.bind(layoutLoadFailed);

            id = R.id.wv_report;
            WebView wvReport = ViewBindings.findChildViewById(rootView, id);
            if (wvReport == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout.
            return new ActivityGrowthReportBinding((ConstraintLayout) rootView,
                    binding_layoutLoadFailed, wvReport);
        }
        // id still holds the ID whose lookup failed, and its resource name becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
