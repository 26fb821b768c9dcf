/*
 * Binds the item_growth_plan_schedule_preview_detail layout, a ConstraintLayout root with nine
 * required children. These are three image views, one of them an EnhancedImageView, and six
 * TextViews. Both inflate overloads end in bind. bind checks the nine ids one after another and
 * throws a NullPointerException naming the first absent one. Otherwise it passes every found view
 * to the private constructor, so each public field of a returned binding is non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemGrowthPlanSchedulePreviewDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivItemDuration;

    /**
     * Found under iv_item_icon and assigned as EnhancedImageView, so the view with that id must be
     * of that class or bind throws ClassCastException; the habit layout uses the same id for a
     * plain ImageView.
     */
    @NonNull
    public final EnhancedImageView ivItemIcon;

    @NonNull
    public final ImageView ivItemPlayCount;

    @NonNull
    public final TextView tvItemDuration;

    @NonNull
    public final TextView tvItemIndex;

    @NonNull
    public final TextView tvItemPlayCount;

    @NonNull
    public final TextView tvItemPlayTimes;

    @NonNull
    public final TextView tvItemRoundNumber;

    @NonNull
    public final TextView tvItemTitle;

    /**
     * Private, so bind is the only way to get an instance, and it calls this only after every
     * lookup has succeeded.
     */
    private ItemGrowthPlanSchedulePreviewDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivItemDuration, @NonNull EnhancedImageView ivItemIcon,
            @NonNull ImageView ivItemPlayCount, @NonNull TextView tvItemDuration, @NonNull TextView tvItemIndex,
            @NonNull TextView tvItemPlayCount, @NonNull TextView tvItemPlayTimes, @NonNull TextView tvItemRoundNumber,
            @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.ivItemDuration = ivItemDuration;
        this.ivItemIcon = ivItemIcon;
        this.ivItemPlayCount = ivItemPlayCount;
        this.tvItemDuration = tvItemDuration;
        this.tvItemIndex = tvItemIndex;
        this.tvItemPlayCount = tvItemPlayCount;
        this.tvItemPlayTimes = tvItemPlayTimes;
        this.tvItemRoundNumber = tvItemRoundNumber;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller adds getRoot to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; when attachToParent is true it must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.item_growth_plan_schedule_preview_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewDetailBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups follow a fixed order: the three image views first, then the six text views.
            // If, say, tv_item_index and tv_item_title are both missing, bind stops at
            // tv_item_index and never reaches the later ids.
            id = R.id.iv_item_duration;
            ImageView ivItemDuration = ViewBindings.findChildViewById(rootView, id);
            if (ivItemDuration == null) {
                break missingId;
            }

            id = R.id.iv_item_icon;
            // The generic lookup returns the view typed to fit this variable, so a wrong view
            // class under iv_item_icon throws here, not as a missing-view error.
            EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_play_count;
            ImageView ivItemPlayCount = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPlayCount == null) {
                break missingId;
            }

            id = R.id.tv_item_duration;
            TextView tvItemDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDuration == null) {
                break missingId;
            }

            id = R.id.tv_item_index;
            TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvItemIndex == null) {
                break missingId;
            }

            id = R.id.tv_item_play_count;
            TextView tvItemPlayCount = ViewBindings.findChildViewById(rootView, id);
            if (tvItemPlayCount == null) {
                break missingId;
            }

            id = R.id.tv_item_play_times;
            TextView tvItemPlayTimes = ViewBindings.findChildViewById(rootView, id);
            if (tvItemPlayTimes == null) {
                break missingId;
            }

            id = R.id.tv_item_round_number;
            TextView tvItemRoundNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvItemRoundNumber == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            // All nine children were found, so only the root cast remains; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new ItemGrowthPlanSchedulePreviewDetailBinding((ConstraintLayout) rootView, ivItemDuration,
                    ivItemIcon, ivItemPlayCount, tvItemDuration, tvItemIndex, tvItemPlayCount, tvItemPlayTimes,
                    tvItemRoundNumber, tvItemTitle);
        }
        // id holds the first id that failed, and getResourceName renders it as package:id/entry
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
