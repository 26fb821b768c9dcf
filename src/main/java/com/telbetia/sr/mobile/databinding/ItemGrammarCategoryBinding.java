/*
 * Holds the views of the item_grammar_category layout, whose root is a CardViewFixed containing
 * two image views, a LinearLayout, a RecyclerView and two text views. The inflate overloads build
 * the tree and call bind, which casts the root once and then looks up six children by id. The root
 * reference is stored twice, as rootView and as cardView, so both names refer to the same object.
 * A missing child stops binding with a NullPointerException naming its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * 语法分类列表itemView的最外层布局
 */
public final class ItemGrammarCategoryBinding implements ViewBinding {
    /**
     * Returned by getRoot and cast in bind, so the layout's root element must be a CardViewFixed.
     */
    @NonNull
    private final CardViewFixed rootView;

    /**
     * Same object as the root: bind assigns it from the root view rather than from a child lookup,
     * so it gives public access to what getRoot also returns.
     */
    @NonNull
    public final CardViewFixed cardView;

    @NonNull
    public final ImageView ivCategoryTitle;

    @NonNull
    public final ImageView ivRightArrow;

    @NonNull
    public final LinearLayout llCheckAll;

    @NonNull
    public final RecyclerView rvGrammars;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvCategoryTitle;

    private ItemGrammarCategoryBinding(@NonNull CardViewFixed rootView,
            @NonNull CardViewFixed cardView, @NonNull ImageView ivCategoryTitle,
            @NonNull ImageView ivRightArrow, @NonNull LinearLayout llCheckAll,
            @NonNull RecyclerView rvGrammars, @NonNull TextView tvAll,
            @NonNull TextView tvCategoryTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivCategoryTitle = ivCategoryTitle;
        this.ivRightArrow = ivRightArrow;
        this.llCheckAll = llCheckAll;
        this.rvGrammars = rvGrammars;
        this.tvAll = tvAll;
        this.tvCategoryTitle = tvCategoryTitle;
    }

    @Override
    @NonNull
    public CardViewFixed getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrammarCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrammarCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_grammar_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast comes before any lookup, so a root of the wrong type fails with ClassCastException
     * before any child is checked, unlike the bindings that cast only at construction.
     */
    @NonNull
    public static ItemGrammarCategoryBinding bind(@NonNull View rootView) {
        // The root view is itself the card view; missing children leave the block with their id.
        CardViewFixed cardView = (CardViewFixed) rootView;
        int id;
        missingId: {
            id = R.id.iv_category_title;
            ImageView ivCategoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivCategoryTitle == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow;
            ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.ll_check_all;
            LinearLayout llCheckAll = ViewBindings.findChildViewById(rootView, id);
            if (llCheckAll == null) {
                break missingId;
            }

            // The RecyclerView is bound like any other child; no adapter or layout manager is set
            // here, so callers configure it after binding.
            id = R.id.rv_grammars;
            RecyclerView rvGrammars = ViewBindings.findChildViewById(rootView, id);
            if (rvGrammars == null) {
                break missingId;
            }

            id = R.id.tv_all;
            TextView tvAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_category_title;
            TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryTitle == null) {
                break missingId;
            }

            // The root is cast again here, which cannot fail, since the same cast already
            // succeeded at the top of the method.
            return new ItemGrammarCategoryBinding((CardViewFixed) rootView, cardView, ivCategoryTitle,
                    ivRightArrow, llCheckAll, rvGrammars, tvAll, tvCategoryTitle);
        }
        // Reached only through a break, so id holds the last id assigned, which is the missing
        // one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
