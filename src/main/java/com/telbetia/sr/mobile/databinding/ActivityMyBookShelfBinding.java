/*
 * Gives typed access to the five views of the activity_my_book_shelf layout whose ids it resolves.
 * The inflate overloads build the tree from that layout and pass its root to bind, which looks up
 * each required child by id and only then calls the private constructor; a missing id ends in a
 * NullPointerException naming it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityMyBookShelfBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout ablBookShelf;

    /**
     * Declared as EnhancedImageView, so the view under iv_banner must be that class or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final EnhancedImageView ivBanner;

    @NonNull
    public final SwipeRefreshLayout srlContent;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CustomViewPager viewPager;

    private ActivityMyBookShelfBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout ablBookShelf, @NonNull EnhancedImageView ivBanner,
            @NonNull SwipeRefreshLayout srlContent, @NonNull TabLayout tabLayout,
            @NonNull CustomViewPager viewPager) {
        this.rootView = rootView;
        this.ablBookShelf = ablBookShelf;
        this.ivBanner = ivBanner;
        this.srlContent = srlContent;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyBookShelfBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: a detached root with no parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyBookShelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the new root; parent, if given, only shapes
        // its layout parameters.
        View root = inflater.inflate(R.layout.activity_my_book_shelf, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyBookShelfBinding bind(@NonNull View rootView) {
        // Resolves each required child in order; the first missing one breaks out with its id.
        int id;
        // Lookups run in field order and stop at the first failure; for example, with both
        // srl_content and view_pager absent, id is R.id.srl_content at the break and only that id
        // is reported.
        missingId: {
            id = R.id.abl_book_shelf;
            AppBarLayout ablBookShelf = ViewBindings.findChildViewById(rootView, id);
            if (ablBookShelf == null) {
                break missingId;
            }

            id = R.id.iv_banner;
            EnhancedImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.srl_content;
            SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
            if (srlContent == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityMyBookShelfBinding((ConstraintLayout) rootView, ablBookShelf,
                    ivBanner, srlContent, tabLayout, viewPager);
        }
        // Reached only by a break; the numeric id is turned into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
