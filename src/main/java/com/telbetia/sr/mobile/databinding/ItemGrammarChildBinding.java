/*
 * Holds the views of the item_grammar_child layout: a LinearLayout root with two image views and a
 * title text view, the same ids as item_grammar minus iv_video. The inflate overloads build the
 * tree and pass it to bind, which finds the three children by id and gives them to the private
 * constructor. A missing child produces a NullPointerException naming the first absent id.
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
 * 语法列表itemView中子项的布局
 */
public final class ItemGrammarChildBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind requires the layout's root to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivNew;

    @NonNull
    public final ImageView ivRightArrow;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, after each lookup returned non-null.
     */
    private ItemGrammarChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNew,
            @NonNull ImageView ivRightArrow, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNew = ivNew;
        this.ivRightArrow = ivRightArrow;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrammarChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrammarChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; a non-null parent only shapes the layout parameters, and
        // attaching, if asked for, needs that parent to be non-null.
        View root = inflater.inflate(R.layout.item_grammar_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks iv_new, then iv_right_arrow, then tv_title; the first null result ends the block and
     * is the one reported.
     */
    @NonNull
    public static ItemGrammarChildBinding bind(@NonNull View rootView) {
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

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast runs only once all three children were found.
            return new ItemGrammarChildBinding((LinearLayout) rootView, ivNew, ivRightArrow,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
