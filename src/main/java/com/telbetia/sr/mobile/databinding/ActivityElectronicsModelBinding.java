/*
 * Binds the views of the electronics model screen, including three divider sections that are
 * themselves wrapped in LayoutDividerBinding objects. inflate builds the layout and hands the root
 * to bind. bind resolves each ID in order, builds a nested binding for each divider as soon as its
 * view is found, and constructs the instance only if every lookup succeeds; otherwise it throws,
 * naming the first missing ID. The root LinearLayout is exposed both through getRoot and through
 * the rootContainer field.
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

public final class ActivityElectronicsModelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivArrow1;

    @NonNull
    public final ImageView ivArrow2;

    /**
     * Holds a nested binding rather than a view; the view it wraps was found under the
     * iv_divider_1 ID, not under a divider1 ID.
     */
    @NonNull
    public final LayoutDividerBinding divider1;

    @NonNull
    public final LayoutDividerBinding divider2;

    @NonNull
    public final LayoutDividerBinding divider3;

    @NonNull
    public final LinearLayout llBrand;

    @NonNull
    public final LinearLayout llModel;

    @NonNull
    public final TextView tvBrand;

    @NonNull
    public final TextView tvBrandValue;

    @NonNull
    public final TextView tvClear;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvIntro;

    @NonNull
    public final TextView tvModel;

    @NonNull
    public final TextView tvModelValue;

    @NonNull
    public final TextView tvSearch;

    /**
     * The same LinearLayout as rootView, exposed as a public field; it is set from a cast and not
     * from a lookup.
     */
    @NonNull
    public final LinearLayout rootContainer;

    /**
     * Only bind calls this, after every check has passed; the three divider parameters share a
     * type, so their order must match the call in bind.
     */
    private ActivityElectronicsModelBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow2, @NonNull LayoutDividerBinding divider1,
            @NonNull LayoutDividerBinding divider2, @NonNull LayoutDividerBinding divider3,
            @NonNull LinearLayout llBrand, @NonNull LinearLayout llModel, @NonNull TextView tvBrand,
            @NonNull TextView tvBrandValue, @NonNull TextView tvClear, @NonNull TextView tvConfirm,
            @NonNull TextView tvIntro, @NonNull TextView tvModel, @NonNull TextView tvModelValue,
            @NonNull TextView tvSearch, @NonNull LinearLayout rootContainer) {
        this.rootView = rootView;
        this.ivArrow1 = ivArrow1;
        this.ivArrow2 = ivArrow2;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.llBrand = llBrand;
        this.llModel = llModel;
        this.tvBrand = tvBrand;
        this.tvBrandValue = tvBrandValue;
        this.tvClear = tvClear;
        this.tvConfirm = tvConfirm;
        this.tvIntro = tvIntro;
        this.tvModel = tvModel;
        this.tvModelValue = tvModelValue;
        this.tvSearch = tvSearch;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityElectronicsModelBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The parent is null and attach is false, so the root is returned detached, and its XML
        // layout_ attributes are not turned into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityElectronicsModelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is only used to produce layout parameters here; attaching happens below
        // through addView, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_electronics_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityElectronicsModelBinding bind(@NonNull View rootView) {
        int id;
        // Every null result breaks to the error path after this block, and id always holds the ID
        // of the lookup that failed.
        missingId: {
            id = R.id.iv_arrow_1;
            ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow1 == null) {
                break missingId;
            }

            id = R.id.iv_arrow_2;
            ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow2 == null) {
                break missingId;
            }

            // The lookup uses the ID of the included divider section. The view found is checked
            // for null before it is handed to LayoutDividerBinding.bind, so a missing divider is
            // reported under this screen's ID.
            id = R.id.iv_divider_1;
            View iv_divider_1 = ViewBindings.findChildViewById(rootView, id);
            if (iv_divider_1 == null) {
                break missingId;
            }
            // Wraps the found divider view in its own binding; this happens inside the block, so a
            // later failed lookup discards it.
            LayoutDividerBinding divider1 = LayoutDividerBinding.bind(iv_divider_1);

            id = R.id.iv_divider_2;
            View iv_divider_2 = ViewBindings.findChildViewById(rootView, id);
            if (iv_divider_2 == null) {
                break missingId;
            }
            // Same pattern as the first divider: null check under iv_divider_2, then a nested bind
            // of the view that was found.
            LayoutDividerBinding divider2 = LayoutDividerBinding.bind(iv_divider_2);

            id = R.id.iv_divider_3;
            View iv_divider_3 = ViewBindings.findChildViewById(rootView, id);
            if (iv_divider_3 == null) {
                break missingId;
            }
            // The third divider follows the same steps; all three must exist before any of the
            // brand and model views are checked.
            LayoutDividerBinding divider3 = LayoutDividerBinding.bind(iv_divider_3);

            // The lookup order continues with the brand and model rows, so the order of the IDs
            // here sets which missing view is reported first.
            id = R.id.ll_brand;
            LinearLayout llBrand = ViewBindings.findChildViewById(rootView, id);
            if (llBrand == null) {
                break missingId;
            }

            id = R.id.ll_model;
            LinearLayout llModel = ViewBindings.findChildViewById(rootView, id);
            if (llModel == null) {
                break missingId;
            }

            id = R.id.tv_brand;
            TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
            if (tvBrand == null) {
                break missingId;
            }

            id = R.id.tv_brand_value;
            TextView tvBrandValue = ViewBindings.findChildViewById(rootView, id);
            if (tvBrandValue == null) {
                break missingId;
            }

            id = R.id.tv_clear;
            TextView tvClear = ViewBindings.findChildViewById(rootView, id);
            if (tvClear == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvIntro == null) {
                break missingId;
            }

            id = R.id.tv_model;
            TextView tvModel = ViewBindings.findChildViewById(rootView, id);
            if (tvModel == null) {
                break missingId;
            }

            id = R.id.tv_model_value;
            TextView tvModelValue = ViewBindings.findChildViewById(rootView, id);
            if (tvModelValue == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            // Cast directly from rootView without a lookup; if the root is not a LinearLayout,
            // this fails with a cast error after every child check has succeeded.
            LinearLayout rootContainer = (LinearLayout) rootView;

            // rootView and rootContainer receive the same object, so later code can use either
            // name for the root.
            return new ActivityElectronicsModelBinding((LinearLayout) rootView, ivArrow1, ivArrow2,
                    divider1, divider2, divider3, llBrand, llModel, tvBrand, tvBrandValue, tvClear,
                    tvConfirm, tvIntro, tvModel, tvModelValue, tvSearch, rootContainer);
        }
        // Resolves the failing numeric ID to its full resource name in package:type/entry form for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, because the lookups after the failing one are
        // never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
