/*
 * Binds the fifteen required child views of the item_picture_book layout, under a ConstraintLayout
 * root, to public final fields. Either inflate overload inflates that layout and hands its root to
 * bind. bind finds each child by id in a fixed order, then either builds the object through the
 * private constructor or throws naming the first id it could not find. After construction the
 * fields never change, and getRoot hands back the root view that was bound.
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

public final class ItemPictureBookBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is the same view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView childCountBackground;

    @NonNull
    public final ImageView childCountImage;

    @NonNull
    public final TextView childCountText;

    @NonNull
    public final TextView customVoiceText;

    @NonNull
    public final TextView descriptionText;

    /**
     * Typed as EnhancedImageView, as are the two tags below and itemIcon; if the view under its id
     * is of another class, the assignment in bind fails with ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public final EnhancedImageView followReadSecondTag;

    @NonNull
    public final EnhancedImageView followReadTag;

    @NonNull
    public final EnhancedImageView intensiveReadTag;

    @NonNull
    public final EnhancedImageView itemIcon;

    @NonNull
    public final ImageView itemIconBackground;

    @NonNull
    public final ImageView itemIconForeground;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView tag1Text;

    @NonNull
    public final TextView tag2Text;

    @NonNull
    public final TextView tag3Text;

    /**
     * Only bind calls this constructor. Its parameter order differs from the field order, and most
     * parameters share the types ImageView, EnhancedImageView or TextView, so a swapped argument
     * in bind would still compile and bind a view to the wrong field.
     */
    private ItemPictureBookBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView childCountImage,
            @NonNull ImageView childCountBackground, @NonNull EnhancedImageView itemIcon,
            @NonNull ImageView itemIconBackground, @NonNull ImageView itemIconForeground,
            @NonNull EnhancedImageView followReadTag, @NonNull EnhancedImageView followReadSecondTag,
            @NonNull EnhancedImageView intensiveReadTag, @NonNull TextView childCountText,
            @NonNull TextView customVoiceText, @NonNull TextView descriptionText, @NonNull TextView nameText,
            @NonNull TextView tag1Text, @NonNull TextView tag2Text, @NonNull TextView tag3Text) {
        this.rootLayout = rootView;
        this.childCountImage = childCountImage;
        this.childCountBackground = childCountBackground;
        this.itemIcon = itemIcon;
        this.itemIconBackground = itemIconBackground;
        this.itemIconForeground = itemIconForeground;
        this.followReadTag = followReadTag;
        this.followReadSecondTag = followReadSecondTag;
        this.intensiveReadTag = intensiveReadTag;
        this.childCountText = childCountText;
        this.customVoiceText = customVoiceText;
        this.descriptionText = descriptionText;
        this.nameText = nameText;
        this.tag1Text = tag1Text;
        this.tag2Text = tag2Text;
        this.tag3Text = tag3Text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the inflater has nothing to build the root's layout params from, and the
     * root is left unattached for the caller to add.
     */
    @NonNull
    public static ItemPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPictureBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params that fit it.
        // Attaching is done by hand below so that the root, not the parent, reaches bind, since
        // inflating with attach set would return the parent.
        View root = inflater.inflate(R.layout.item_picture_book, parent, false);
        // When attachToParent is true the parent must be non-null, as the root is added to it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureBookBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // Every break leaves this block past the return, so control reaches the throw with id
        // still holding the id whose lookup just failed.
        missingId: {
            id = R.id.iv_item_child_count;
            ImageView childCountImage = ViewBindings.findChildViewById(rootView, id);
            if (childCountImage == null) {
                break missingId;
            }

            id = R.id.iv_item_child_count_background;
            ImageView childCountBackground = ViewBindings.findChildViewById(rootView, id);
            if (childCountBackground == null) {
                break missingId;
            }

            // For example, if both child-count images exist but iv_item_icon does not, id is set
            // here, the null check breaks, and the message ends with that id's resource name.
            id = R.id.iv_item_icon;
            EnhancedImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_icon_background;
            ImageView itemIconBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemIconBackground == null) {
                break missingId;
            }

            id = R.id.iv_item_icon_foreground;
            ImageView itemIconForeground = ViewBindings.findChildViewById(rootView, id);
            if (itemIconForeground == null) {
                break missingId;
            }

            id = R.id.iv_tag_follow_read;
            EnhancedImageView followReadTag = ViewBindings.findChildViewById(rootView, id);
            if (followReadTag == null) {
                break missingId;
            }

            id = R.id.iv_tag_follow_read_second;
            EnhancedImageView followReadSecondTag = ViewBindings.findChildViewById(rootView, id);
            if (followReadSecondTag == null) {
                break missingId;
            }

            id = R.id.iv_tag_intensive_read;
            EnhancedImageView intensiveReadTag = ViewBindings.findChildViewById(rootView, id);
            if (intensiveReadTag == null) {
                break missingId;
            }

            id = R.id.tv_item_child_count;
            TextView childCountText = ViewBindings.findChildViewById(rootView, id);
            if (childCountText == null) {
                break missingId;
            }

            id = R.id.tv_item_custom_voice;
            TextView customVoiceText = ViewBindings.findChildViewById(rootView, id);
            if (customVoiceText == null) {
                break missingId;
            }

            id = R.id.tv_item_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tv_item_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_item_tag1;
            TextView tag1Text = ViewBindings.findChildViewById(rootView, id);
            if (tag1Text == null) {
                break missingId;
            }

            id = R.id.tv_item_tag2;
            TextView tag2Text = ViewBindings.findChildViewById(rootView, id);
            if (tag2Text == null) {
                break missingId;
            }

            id = R.id.tv_item_tag3;
            TextView tag3Text = ViewBindings.findChildViewById(rootView, id);
            if (tag3Text == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ItemPictureBookBinding((ConstraintLayout) rootView, childCountImage, childCountBackground,
                    itemIcon, itemIconBackground, itemIconForeground, followReadTag, followReadSecondTag,
                    intensiveReadTag, childCountText, customVoiceText, descriptionText, nameText, tag1Text, tag2Text,
                    tag3Text);
        }
        // Resources.getResourceName returns the full name in package:type/entry form, so the
        // message shows which layout id was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
