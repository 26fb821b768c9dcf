/*
 * Holds the views of the item_grammar layout: a LinearLayout root with three image views and a
 * title text view. The inflate overloads build the tree and delegate to bind. bind looks up the
 * four children by id and passes them, with the root, to the private constructor. If any child is
 * absent, bind throws a NullPointerException naming the first missing id instead of returning a
 * binding with a null field.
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

/**
 * 语法列表itemView的子项布局
 */
public final class ItemGrammarBinding implements ViewBinding {
    /**
     * This root is a LinearLayout, and the cast in bind requires the layout's root element to
     * match.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivNew;

    @NonNull
    public final ImageView ivRightArrow;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final TextView tvTitle;

    private ItemGrammarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNew,
            @NonNull ImageView ivRightArrow, @NonNull ImageView ivVideo, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNew = ivNew;
        this.ivRightArrow = ivRightArrow;
        this.ivVideo = ivVideo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrammarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrammarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; a non-null parent still supplies layout
        // parameters, and attaching happens below only when requested.
        View root = inflater.inflate(R.layout.item_grammar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is iv_new, iv_right_arrow, iv_video, tv_title. If iv_video and tv_title were
     * both absent, the message would name iv_video.
     */
    @NonNull
    public static ItemGrammarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_new;
            ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
            if (ivNew == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow;
            ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.iv_video;
            ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All four children were found at this point, but a root that is not a LinearLayout
            // would still fail here with ClassCastException.
            return new ItemGrammarBinding((LinearLayout) rootView, ivNew, ivRightArrow, ivVideo,
                    tvTitle);
        }
        // Reached only after a break, so id holds the id of the lookup that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
