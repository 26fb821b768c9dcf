/*
 * Binds the item_picture_book_in_rank_list layout, a ConstraintLayout root with nine required
 * children: an item icon, an index image and index text, three tag images, and title, description
 * and custom voice text. The inflate overloads inflate the layout and hand the root to bind. bind
 * looks up each child by id in order and either builds the binding through the private constructor
 * or throws naming the first id not found. It reads the title from tv_item_title into titleText
 * rather than from tv_item_name.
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

public final class ItemPictureBookInRankListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView customVoiceText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final EnhancedImageView followReadSecondTag;

    @NonNull
    public final EnhancedImageView followReadTag;

    @NonNull
    public final EnhancedImageView intensiveReadTag;

    @NonNull
    public final EnhancedImageView itemIcon;

    /**
     * Plain ImageView, unlike itemIcon and the three tag fields, which bind assigns as
     * EnhancedImageView; a view of the wrong class under either kind of id throws
     * ClassCastException there.
     */
    @NonNull
    public final ImageView indexImage;

    @NonNull
    public final TextView indexText;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this constructor, passing views in its lookup order, which matches this
     * parameter list; several parameters share a type, so a reordering would compile unnoticed.
     */
    private ItemPictureBookInRankListBinding(@NonNull ConstraintLayout rootView, @NonNull EnhancedImageView itemIcon,
            @NonNull ImageView indexImage, @NonNull EnhancedImageView followReadTag,
            @NonNull EnhancedImageView followReadSecondTag, @NonNull EnhancedImageView intensiveReadTag,
            @NonNull TextView customVoiceText, @NonNull TextView descriptionText, @NonNull TextView indexText,
            @NonNull TextView titleText) {
        this.rootLayout = rootView;
        this.itemIcon = itemIcon;
        this.indexImage = indexImage;
        this.followReadTag = followReadTag;
        this.followReadSecondTag = followReadSecondTag;
        this.intensiveReadTag = intensiveReadTag;
        this.customVoiceText = customVoiceText;
        this.descriptionText = descriptionText;
        this.indexText = indexText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * No parent means no layout params are built for the root and it is not attached anywhere.
     */
    @NonNull
    public static ItemPictureBookInRankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPictureBookInRankListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false yields the inflated root with params fitted to that
        // parent; attaching by hand afterwards keeps bind working on the root. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_picture_book_in_rank_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureBookInRankListBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // A break from this block skips the return, leaving id at the id whose lookup failed for
        // the throw below.
        missingId: {
            id = R.id.iv_item_icon;
            EnhancedImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_index;
            ImageView indexImage = ViewBindings.findChildViewById(rootView, id);
            if (indexImage == null) {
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

            // For example, if every view but tv_item_index exists, seven lookups pass, id becomes
            // this value, and the exception message names it.
            id = R.id.tv_item_index;
            TextView indexText = ViewBindings.findChildViewById(rootView, id);
            if (indexText == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Runs only when all nine lookups succeed; the root cast throws ClassCastException if
            // the layout root is not a ConstraintLayout.
            return new ItemPictureBookInRankListBinding((ConstraintLayout) rootView, itemIcon, indexImage,
                    followReadTag, followReadSecondTag, intensiveReadTag, customVoiceText, descriptionText,
                    indexText, titleText);
        }
        // The name is in package:type/entry form and is appended to the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
