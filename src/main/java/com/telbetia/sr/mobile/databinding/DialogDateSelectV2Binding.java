/*
 * Wraps the dialog_date_select_v2 layout so callers get its widgets as typed, non-null fields.
 * inflate builds the view tree and hands its root to bind. bind finds nine required children by
 * ID, in a fixed order, before calling the private constructor, so a built instance never holds a
 * null view. The root must be a FrameLayout, and it is kept both as rootView, which getRoot
 * returns, and as container. A missing child stops the lookups and is reported by resource name in
 * a NullPointerException.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class DialogDateSelectV2Binding implements ViewBinding {
    /**
     * Returned by getRoot; it refers to the same view as container.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnPositive;

    /**
     * Set from the root view itself by a cast, not by a child lookup.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout llDialog;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvMonth;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvYear;

    @NonNull
    public final WheelView wvDay;

    @NonNull
    public final WheelView wvMonth;

    @NonNull
    public final WheelView wvYear;

    private DialogDateSelectV2Binding(@NonNull FrameLayout rootView, @NonNull Button btnPositive,
                                      @NonNull FrameLayout container, @NonNull LinearLayout llDialog,
                                      @NonNull TextView tvDay, @NonNull TextView tvMonth,
                                      @NonNull TextView tvTitle, @NonNull TextView tvYear,
                                      @NonNull WheelView wvDay, @NonNull WheelView wvMonth,
                                      @NonNull WheelView wvYear) {
        this.rootView = rootView;
        this.btnPositive = btnPositive;
        this.container = container;
        this.llDialog = llDialog;
        this.tvDay = tvDay;
        this.tvMonth = tvMonth;
        this.tvTitle = tvTitle;
        this.tvYear = tvYear;
        this.wvDay = wvDay;
        this.wvMonth = wvMonth;
        this.wvYear = wvYear;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDateSelectV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so layout_* attributes on the root are not turned
        // into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDateSelectV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned View is the layout root, which is
        // what bind needs. If it were true, inflate would return parent instead. parent is still
        // used to build the root's LayoutParams, and it must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_date_select_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDateSelectV2Binding bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup, so that after a break it names the view that was
        // not found.
        int id;
        missingId: {
            id = R.id.btn_positive;
            Button btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) {
                break missingId;
            }

            // The cast throws ClassCastException for a non-FrameLayout root, but only after
            // btn_positive has been found.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.ll_dialog;
            LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
            if (llDialog == null) {
                break missingId;
            }

            id = R.id.tv_day;
            TextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tv_month;
            TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_year;
            TextView tvYear = ViewBindings.findChildViewById(rootView, id);
            if (tvYear == null) {
                break missingId;
            }

            id = R.id.wv_day;
            WheelView wvDay = ViewBindings.findChildViewById(rootView, id);
            if (wvDay == null) {
                break missingId;
            }

            id = R.id.wv_month;
            WheelView wvMonth = ViewBindings.findChildViewById(rootView, id);
            if (wvMonth == null) {
                break missingId;
            }

            id = R.id.wv_year;
            WheelView wvYear = ViewBindings.findChildViewById(rootView, id);
            if (wvYear == null) {
                break missingId;
            }

            // Built only after all nine lookups have succeeded.
            return new DialogDateSelectV2Binding((FrameLayout) rootView, btnPositive, container,
                    llDialog, tvDay, tvMonth, tvTitle, tvYear, wvDay, wvMonth, wvYear);
        }
        // For example, a layout without wv_month breaks with id equal to R.id.wv_month, and the
        // message ends with a name of the form package:id/wv_month. wv_year is then never checked,
        // so only the first missing ID appears.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
