/*
 * Gives typed access to the views of the activity_operation_start_ad layout through the same path
 * of inflate, bind and private constructor. inflate builds the tree, bind looks up each child by
 * ID and stops at the first one that is absent, and the constructor stores the results in final
 * fields. The root LinearLayout is also one of the public fields, adContainerLayout, so the same
 * object is reached both through that field and through getRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityOperationStartAdBinding implements ViewBinding {
    @NonNull
    public final LinearLayout adContainerLayout;
    @NonNull
    public final ImageView ivAdLabel;
    @NonNull
    public final ImageView ivLogoLarge;
    @NonNull
    public final ImageView ivRightArrow;
    @NonNull
    public final ImageView ivStartAd;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout rlStartAdContainer;
    @NonNull
    public final TextView tvCloseAd;
    @NonNull
    public final TextView tvDetails;

    /**
     * The parameter order differs from the field order. The root comes first and again in sixth
     * place as adContainerLayout, so both fields hold the same view.
     */
    private ActivityOperationStartAdBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdLabel, @NonNull ImageView ivLogoLarge, @NonNull ImageView ivRightArrow, @NonNull ImageView ivStartAd, @NonNull LinearLayout adContainerLayout, @NonNull RelativeLayout rlStartAdContainer, @NonNull TextView tvCloseAd, @NonNull TextView tvDetails) {
        this.rootView = rootView;
        this.ivAdLabel = ivAdLabel;
        this.ivLogoLarge = ivLogoLarge;
        this.ivRightArrow = ivRightArrow;
        this.ivStartAd = ivStartAd;
        this.adContainerLayout = adContainerLayout;
        this.rlStartAdContainer = rlStartAdContainer;
        this.tvCloseAd = tvCloseAd;
        this.tvDetails = tvDetails;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityOperationStartAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOperationStartAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than
        // parent, and bind gets the LinearLayout it needs. parent only supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_operation_start_ad, parent, false);
        if (attachToParent) {
            // parent must not be null here whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOperationStartAdBinding bind(@NonNull View rootView) {
        // i tracks the ID being looked up, so the exception below names the first absent view. For
        // example, a layout that has every view except tv_close_ad leaves i at R.id.tv_close_ad.
        int i = R.id.iv_ad_label;
        ImageView ivAdLabel = (ImageView) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.iv_ad_label);
        if (ivAdLabel != null) {
            i = R.id.iv_logo_large;
            ImageView ivLogoLarge = (ImageView) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.iv_logo_large);
            if (ivLogoLarge != null) {
                i = R.id.iv_right_arrow;
                ImageView ivRightArrow = (ImageView) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.iv_right_arrow);
                if (ivRightArrow != null) {
                    i = R.id.iv_start_ad;
                    ImageView ivStartAd = (ImageView) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.iv_start_ad);
                    if (ivStartAd != null) {
                        // No lookup and no change to i: this is the root itself, cast to
                        // LinearLayout, so it cannot be missing. A root of another class throws
                        // ClassCastException here, partway through the chain, before
                        // rl_start_ad_container is looked up.
                        LinearLayout adContainerLayout = (LinearLayout) rootView;
                        i = R.id.rl_start_ad_container;
                        RelativeLayout rlStartAdContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.rl_start_ad_container);
                        if (rlStartAdContainer != null) {
                            i = R.id.tv_close_ad;
                            TextView tvCloseAd = (TextView) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.tv_close_ad);
                            if (tvCloseAd != null) {
                                i = R.id.tv_details;
                                TextView tvDetails = (TextView) ViewBindings.findChildViewById(rootView, com.telbetia.sr.mobile.R.id.tv_details);
                                if (tvDetails != null) {
                                    return new ActivityOperationStartAdBinding(adContainerLayout, ivAdLabel, ivLogoLarge, ivRightArrow, ivStartAd, adContainerLayout, rlStartAdContainer, tvCloseAd, tvDetails);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Control arrives here only by falling out of a failed null check, so a half-filled
        // binding is never returned. getResourceName gives the readable name of the ID held in i.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
