/*
 * Binds the activity_grammar_explanation layout: a ConstraintLayout root holding a search area
 * (cl_search with its icon and hint text), plus a SwipeRefreshLayout srl_content and a
 * RecyclerView rv_grammar_category. inflate builds the tree and passes its root to bind. bind
 * looks up those five children in order and either constructs the binding or throws a
 * NullPointerException naming the first missing id. The root is kept both as the private
 * rootLayout behind getRoot and as the public contentLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGrammarExplanationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout searchLayout;

    @NonNull
    public final ImageView searchIcon;

    /**
     * categoryList and contentRefresh are looked up independently by id. bind therefore does not
     * require the RecyclerView to sit inside the SwipeRefreshLayout; any position under the root
     * satisfies it.
     */
    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final SwipeRefreshLayout contentRefresh;

    @NonNull
    public final TextView searchHintText;

    /**
     * Same instance as rootLayout. No lookup is made for it, so it adds no id requirement.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    private ActivityGrammarExplanationBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout searchLayout, @NonNull ImageView searchIcon,
            @NonNull RecyclerView categoryList, @NonNull SwipeRefreshLayout contentRefresh,
            @NonNull TextView searchHintText, @NonNull ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.searchLayout = searchLayout;
        this.searchIcon = searchIcon;
        this.categoryList = categoryList;
        this.contentRefresh = contentRefresh;
        this.searchHintText = searchHintText;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityGrammarExplanationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrammarExplanationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view equal to the layout root, which bind needs. A
        // true attachToParent then adds it to parent, which must be non-null.
        View root = inflater.inflate(R.layout.activity_grammar_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGrammarExplanationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_search;
            ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.iv_search_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.rv_grammar_category;
            RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
            if (categoryList == null) {
                break missingId;
            }

            id = R.id.srl_content;
            SwipeRefreshLayout contentRefresh = ViewBindings.findChildViewById(rootView, id);
            if (contentRefresh == null) {
                break missingId;
            }

            id = R.id.tv_search_hint;
            TextView searchHintText = ViewBindings.findChildViewById(rootView, id);
            if (searchHintText == null) {
                break missingId;
            }

            // Cast after all five lookups, so a root of another type passes the lookups and then
            // fails here with ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new ActivityGrammarExplanationBinding((ConstraintLayout) rootView, searchLayout,
                    searchIcon, categoryList, contentRefresh, searchHintText, contentLayout);
        }
        // The break leaves id at the failing lookup. For example, it holds rv_grammar_category
        // when cl_search and iv_search_icon were found but that one was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
