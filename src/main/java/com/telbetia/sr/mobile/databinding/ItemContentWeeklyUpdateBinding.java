/*
 * Gives typed access to the item_content_weekly_update layout: a CardViewFixed root and
 * twenty-three child views. inflate and inflateAttached inflate the layout and hand its root to
 * bind; bind can also be called directly on a view inflated elsewhere. bind looks up the children
 * in a fixed order and returns a new instance only when all twenty-three are present. The first
 * absent ID stops the search and is reported in a NullPointerException. Every field is final and
 * set once by the private constructor; the root is read through getRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.ViewSwitcher;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemContentWeeklyUpdateBinding implements ViewBinding {
    @NonNull
    private final CardViewFixed rootCard;

    @NonNull
    public final EnhancedImageView ivBackground;

    @NonNull
    public final EnhancedImageView ivItemCover1;

    @NonNull
    public final EnhancedImageView ivItemCover2;

    @NonNull
    public final EnhancedImageView ivItemCover3;

    /**
     * Bound from iv_item_more, a different ID from tvItemMore's tv_item_more, so the two fields
     * refer to separate views.
     */
    @NonNull
    public final ImageView ivItemMore;

    @NonNull
    public final ImageView ivItemPlay1;

    @NonNull
    public final ImageView ivItemPlay2;

    @NonNull
    public final ImageView ivItemPlay3;

    /**
     * Comes from iv_item_play_count, distinct from tvItemPlayCount's tv_item_play_count.
     * ivItemTimeLength and tvItemTimeLength are likewise separate IDs.
     */
    @NonNull
    public final ImageView ivItemPlayCount;

    @NonNull
    public final ImageView ivItemTimeLength;

    @NonNull
    public final TextView tvItemCustomVoice1;

    @NonNull
    public final TextView tvItemCustomVoice2;

    @NonNull
    public final TextView tvItemCustomVoice3;

    @NonNull
    public final TextView tvItemDescription;

    @NonNull
    public final TextView tvItemMore;

    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final TextView tvItemPlayCount;

    @NonNull
    public final TextView tvItemTag1;

    @NonNull
    public final TextView tvItemTag2;

    @NonNull
    public final TextView tvItemTag3;

    @NonNull
    public final TextView tvItemTimeLength;

    @NonNull
    public final TextView tvItemVoiceManagement;

    @NonNull
    public final ViewSwitcher viewSwitcher;

    /**
     * Called only from bind after every lookup has succeeded, so the non-null annotations hold for
     * each instance. Twelve TextView, six ImageView and four EnhancedImageView arguments share
     * types. Swapping two of the same type would still compile, so the argument order must match
     * the fields.
     */
    private ItemContentWeeklyUpdateBinding(@NonNull CardViewFixed rootCard,
            @NonNull EnhancedImageView ivBackground, @NonNull EnhancedImageView ivItemCover1,
            @NonNull EnhancedImageView ivItemCover2, @NonNull EnhancedImageView ivItemCover3,
            @NonNull ImageView ivItemMore, @NonNull ImageView ivItemPlay1,
            @NonNull ImageView ivItemPlay2, @NonNull ImageView ivItemPlay3,
            @NonNull ImageView ivItemPlayCount, @NonNull ImageView ivItemTimeLength,
            @NonNull TextView tvItemCustomVoice1, @NonNull TextView tvItemCustomVoice2,
            @NonNull TextView tvItemCustomVoice3, @NonNull TextView tvItemDescription,
            @NonNull TextView tvItemMore, @NonNull TextView tvItemName,
            @NonNull TextView tvItemPlayCount, @NonNull TextView tvItemTag1,
            @NonNull TextView tvItemTag2, @NonNull TextView tvItemTag3,
            @NonNull TextView tvItemTimeLength, @NonNull TextView tvItemVoiceManagement,
            @NonNull ViewSwitcher viewSwitcher) {
        this.rootCard = rootCard;
        this.ivBackground = ivBackground;
        this.ivItemCover1 = ivItemCover1;
        this.ivItemCover2 = ivItemCover2;
        this.ivItemCover3 = ivItemCover3;
        this.ivItemMore = ivItemMore;
        this.ivItemPlay1 = ivItemPlay1;
        this.ivItemPlay2 = ivItemPlay2;
        this.ivItemPlay3 = ivItemPlay3;
        this.ivItemPlayCount = ivItemPlayCount;
        this.ivItemTimeLength = ivItemTimeLength;
        this.tvItemCustomVoice1 = tvItemCustomVoice1;
        this.tvItemCustomVoice2 = tvItemCustomVoice2;
        this.tvItemCustomVoice3 = tvItemCustomVoice3;
        this.tvItemDescription = tvItemDescription;
        this.tvItemMore = tvItemMore;
        this.tvItemName = tvItemName;
        this.tvItemPlayCount = tvItemPlayCount;
        this.tvItemTag1 = tvItemTag1;
        this.tvItemTag2 = tvItemTag2;
        this.tvItemTag3 = tvItemTag3;
        this.tvItemTimeLength = tvItemTimeLength;
        this.tvItemVoiceManagement = tvItemVoiceManagement;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public CardViewFixed getRoot() {
        return rootCard;
    }

    @NonNull
    public static ItemContentWeeklyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attachment mean the root receives no layout params from a parent at
        // inflate time.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemContentWeeklyUpdateBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Handing the parent to the inflater with attachToRoot false gives the root layout params
        // based on that parent without adding it yet.
        final View root = inflater.inflate(R.layout.item_content_weekly_update, parent, false);
        // The view is added only after inflation. Attaching needs a non-null parent, since addView
        // is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContentWeeklyUpdateBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that its last assigned ID is still readable after
        // a break.
        int id;
        missingId: {
            id = R.id.iv_background;
            // The result type is inferred from the variable. A view of another class under this ID
            // therefore throws ClassCastException here instead of reaching the null check.
            EnhancedImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.iv_item_cover1;
            EnhancedImageView ivItemCover1 = ViewBindings.findChildViewById(rootView, id);
            if (ivItemCover1 == null) {
                break missingId;
            }

            id = R.id.iv_item_cover2;
            EnhancedImageView ivItemCover2 = ViewBindings.findChildViewById(rootView, id);
            if (ivItemCover2 == null) {
                break missingId;
            }

            id = R.id.iv_item_cover3;
            EnhancedImageView ivItemCover3 = ViewBindings.findChildViewById(rootView, id);
            if (ivItemCover3 == null) {
                break missingId;
            }

            id = R.id.iv_item_more;
            ImageView ivItemMore = ViewBindings.findChildViewById(rootView, id);
            if (ivItemMore == null) {
                break missingId;
            }

            id = R.id.iv_item_play1;
            ImageView ivItemPlay1 = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPlay1 == null) {
                break missingId;
            }

            id = R.id.iv_item_play2;
            ImageView ivItemPlay2 = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPlay2 == null) {
                break missingId;
            }

            id = R.id.iv_item_play3;
            ImageView ivItemPlay3 = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPlay3 == null) {
                break missingId;
            }

            id = R.id.iv_item_play_count;
            ImageView ivItemPlayCount = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPlayCount == null) {
                break missingId;
            }

            id = R.id.iv_item_time_length;
            ImageView ivItemTimeLength = ViewBindings.findChildViewById(rootView, id);
            if (ivItemTimeLength == null) {
                break missingId;
            }

            id = R.id.tv_item_custom_voice1;
            TextView tvItemCustomVoice1 = ViewBindings.findChildViewById(rootView, id);
            if (tvItemCustomVoice1 == null) {
                break missingId;
            }

            id = R.id.tv_item_custom_voice2;
            TextView tvItemCustomVoice2 = ViewBindings.findChildViewById(rootView, id);
            if (tvItemCustomVoice2 == null) {
                break missingId;
            }

            id = R.id.tv_item_custom_voice3;
            TextView tvItemCustomVoice3 = ViewBindings.findChildViewById(rootView, id);
            if (tvItemCustomVoice3 == null) {
                break missingId;
            }

            id = R.id.tv_item_description;
            TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDescription == null) {
                break missingId;
            }

            id = R.id.tv_item_more;
            TextView tvItemMore = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMore == null) {
                break missingId;
            }

            id = R.id.tv_item_name;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            id = R.id.tv_item_play_count;
            TextView tvItemPlayCount = ViewBindings.findChildViewById(rootView, id);
            if (tvItemPlayCount == null) {
                break missingId;
            }

            id = R.id.tv_item_tag1;
            TextView tvItemTag1 = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTag1 == null) {
                break missingId;
            }

            id = R.id.tv_item_tag2;
            TextView tvItemTag2 = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTag2 == null) {
                break missingId;
            }

            id = R.id.tv_item_tag3;
            TextView tvItemTag3 = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTag3 == null) {
                break missingId;
            }

            id = R.id.tv_item_time_length;
            TextView tvItemTimeLength = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTimeLength == null) {
                break missingId;
            }

            id = R.id.tv_item_voice_management;
            TextView tvItemVoiceManagement = ViewBindings.findChildViewById(rootView, id);
            if (tvItemVoiceManagement == null) {
                break missingId;
            }

            id = R.id.view_switcher;
            ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // The root is cast only after all twenty-three children are found. A layout missing a
            // child reports that ID even if its root is not a CardViewFixed.
            return new ItemContentWeeklyUpdateBinding((CardViewFixed) rootView, ivBackground,
                    ivItemCover1, ivItemCover2, ivItemCover3, ivItemMore, ivItemPlay1, ivItemPlay2,
                    ivItemPlay3, ivItemPlayCount, ivItemTimeLength, tvItemCustomVoice1,
                    tvItemCustomVoice2, tvItemCustomVoice3, tvItemDescription, tvItemMore,
                    tvItemName, tvItemPlayCount, tvItemTag1, tvItemTag2, tvItemTag3,
                    tvItemTimeLength, tvItemVoiceManagement, viewSwitcher);
        }
        // Only a break reaches this line. For example, if the first twenty lookups succeed and
        // tv_item_time_length is absent, id holds R.id.tv_item_time_length and its resource name
        // ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
