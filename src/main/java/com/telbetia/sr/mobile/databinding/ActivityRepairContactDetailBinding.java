/*
 * Binds the views of the activity_repair_contact_detail layout, whose root is a LinearLayout, to
 * final fields. inflate creates the tree and hands it to bind, which searches for eighteen child
 * views by id in a fixed order. If any is absent, bind throws a NullPointerException naming the
 * first one missing. The container field is not searched for but set to the root itself, so
 * container and getRoot refer to the same LinearLayout. Callers read the public fields directly,
 * and none is null on a returned binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityRepairContactDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same object as container.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText etAddress;
    @NonNull
    public final FrameLayout flAddressDetail;
    @NonNull
    public final ImageView ivAddressArrow;
    @NonNull
    public final ImageView ivDivider0;
    @NonNull
    public final ImageView ivDivider1;
    @NonNull
    public final ImageView ivDivider2;
    @NonNull
    public final ImageView ivNameArrow;
    @NonNull
    public final ImageView ivPhoneArrow;
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final LinearLayout llPhone;
    @NonNull
    public final LinearLayout llRegion;
    @NonNull
    public final TextView tvAddressContent;
    @NonNull
    public final TextView tvAddressTitle;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvNameContent;
    @NonNull
    public final TextView tvNameTitle;
    @NonNull
    public final TextView tvPhoneContent;
    @NonNull
    public final TextView tvPhoneTitle;
    /**
     * Holds the root view, not a child; it is never looked up by id.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Takes twenty parameters: the root first, then the eighteen looked-up views in lookup order,
     * and last container, which is the root again.
     */
    private ActivityRepairContactDetailBinding(@NonNull LinearLayout rootLayout, @NonNull EditText etAddress,
            @NonNull FrameLayout flAddressDetail, @NonNull ImageView ivAddressArrow, @NonNull ImageView ivDivider0,
            @NonNull ImageView ivDivider1, @NonNull ImageView ivDivider2, @NonNull ImageView ivNameArrow,
            @NonNull ImageView ivPhoneArrow, @NonNull LinearLayout llName, @NonNull LinearLayout llPhone,
            @NonNull LinearLayout llRegion, @NonNull TextView tvAddressContent, @NonNull TextView tvAddressTitle,
            @NonNull TextView tvHint, @NonNull TextView tvNameContent, @NonNull TextView tvNameTitle,
            @NonNull TextView tvPhoneContent, @NonNull TextView tvPhoneTitle, @NonNull LinearLayout container) {
        this.rootLayout = rootLayout;
        this.etAddress = etAddress;
        this.flAddressDetail = flAddressDetail;
        this.ivAddressArrow = ivAddressArrow;
        this.ivDivider0 = ivDivider0;
        this.ivDivider1 = ivDivider1;
        this.ivDivider2 = ivDivider2;
        this.ivNameArrow = ivNameArrow;
        this.ivPhoneArrow = ivPhoneArrow;
        this.llName = llName;
        this.llPhone = llPhone;
        this.llRegion = llRegion;
        this.tvAddressContent = tvAddressContent;
        this.tvAddressTitle = tvAddressTitle;
        this.tvHint = tvHint;
        this.tvNameContent = tvNameContent;
        this.tvNameTitle = tvNameTitle;
        this.tvPhoneContent = tvPhoneContent;
        this.tvPhoneTitle = tvPhoneTitle;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRepairContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRepairContactDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params to the inflated root; the false flag keeps the
        // inflater from attaching it.
        View root = inflater.inflate(R.layout.activity_repair_contact_detail, parent, false);
        // Attaching requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRepairContactDetailBinding bind(@NonNull View rootView) {
        int id;
        // Eighteen lookups run in order, each first recording its id. If tv_hint (the fourteenth)
        // and tv_phone_title are both missing, the break at tv_hint leaves id set to it, and the
        // remaining four ids are never examined. Only one missing view is ever reported per call.
        missingId: {
            id = R.id.et_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }

            id = R.id.fl_address_detail;
            FrameLayout flAddressDetail = ViewBindings.findChildViewById(rootView, id);
            if (flAddressDetail == null) {
                break missingId;
            }

            id = R.id.iv_address_arrow;
            ImageView ivAddressArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivAddressArrow == null) {
                break missingId;
            }

            // The three divider images are separate required views; a layout missing any one of
            // them fails here rather than yielding a binding with a null divider.
            id = R.id.iv_divider_0;
            ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
            if (ivDivider0 == null) {
                break missingId;
            }

            id = R.id.iv_divider_1;
            ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (ivDivider1 == null) {
                break missingId;
            }

            id = R.id.iv_divider_2;
            ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (ivDivider2 == null) {
                break missingId;
            }

            id = R.id.iv_name_arrow;
            ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivNameArrow == null) {
                break missingId;
            }

            id = R.id.iv_phone_arrow;
            ImageView ivPhoneArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoneArrow == null) {
                break missingId;
            }

            id = R.id.ll_name;
            // A view with this id that is not a LinearLayout fails with ClassCastException at this
            // generic assignment rather than taking the missing-view path.
            LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
            if (llName == null) {
                break missingId;
            }

            id = R.id.ll_phone;
            LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
            if (llPhone == null) {
                break missingId;
            }

            id = R.id.ll_region;
            LinearLayout llRegion = ViewBindings.findChildViewById(rootView, id);
            if (llRegion == null) {
                break missingId;
            }

            id = R.id.tv_address_content;
            TextView tvAddressContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressContent == null) {
                break missingId;
            }

            id = R.id.tv_address_title;
            TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressTitle == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_name_content;
            TextView tvNameContent = ViewBindings.findChildViewById(rootView, id);
            if (tvNameContent == null) {
                break missingId;
            }

            id = R.id.tv_name_title;
            TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNameTitle == null) {
                break missingId;
            }

            id = R.id.tv_phone_content;
            TextView tvPhoneContent = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneContent == null) {
                break missingId;
            }

            id = R.id.tv_phone_title;
            TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneTitle == null) {
                break missingId;
            }

            // Set only after every lookup succeeds. A root that is not a LinearLayout fails this
            // cast with ClassCastException instead of reaching the NullPointerException below.
            LinearLayout container = (LinearLayout) rootView;

            // Passes the root twice, as rootLayout and as container.
            return new ActivityRepairContactDetailBinding((LinearLayout) rootView, etAddress, flAddressDetail,
                    ivAddressArrow, ivDivider0, ivDivider1, ivDivider2, ivNameArrow, ivPhoneArrow, llName, llPhone,
                    llRegion, tvAddressContent, tvAddressTitle, tvHint, tvNameContent, tvNameTitle, tvPhoneContent,
                    tvPhoneTitle, container);
        }
        // Reached only after a break; id names the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
