/*
 * Binds the activity_content_search layout to typed fields for its ten child views. inflate builds
 * the tree and hands its root to bind. bind looks up each ID in a fixed order and, when all are
 * found, passes them to the private constructor. At the first missing ID it throws a
 * NullPointerException naming that resource. A returned binding therefore never holds a null
 * field, and its root is always a ConstraintLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityContentSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as CardViewFixed from the com.obsalin views library; bind assigns whatever view
     * carries cv_search_words to this class, so a view of another type there fails with a
     * ClassCastException.
     */
    @NonNull
    public final CardViewFixed cvSearchWords;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final FrameLayout layoutSearch;

    @NonNull
    public final LinearLayout llSearchResult;

    /**
     * A project view class. The layout must declare it under play_view, or the assignment in bind
     * fails with a ClassCastException.
     */
    @NonNull
    public final PlaySimpleControllerView playView;

    @NonNull
    public final RecyclerView rvSearchWords;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatTextView tvSearch;

    @NonNull
    public final ViewPager viewPager;

    private ActivityContentSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardViewFixed cvSearchWords, @NonNull EditText etSearch,
            @NonNull ImageView ivDelete, @NonNull FrameLayout layoutSearch,
            @NonNull LinearLayout llSearchResult, @NonNull PlaySimpleControllerView playView,
            @NonNull RecyclerView rvSearchWords, @NonNull TabLayout tabLayout,
            @NonNull AppCompatTextView tvSearch, @NonNull ViewPager viewPager) {
        // Only bind reaches this constructor, and only after all ten lookups have returned
        // non-null views.
        this.rootView = rootView;
        this.cvSearchWords = cvSearchWords;
        this.etSearch = etSearch;
        this.ivDelete = ivDelete;
        this.layoutSearch = layoutSearch;
        this.llSearchResult = llSearchResult;
        this.playView = playView;
        this.rvSearchWords = rvSearchWords;
        this.tabLayout = tabLayout;
        this.tvSearch = tvSearch;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since the view is added with parent.addView.
     * With false, parent only shapes the root's layout parameters during inflation.
     */
    @NonNull
    public static ActivityContentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_content_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContentSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step writes id before the lookup, so a break leaves id pointing at the missing
            // view. For example, if only tab_layout is absent, the first seven lookups succeed, id
            // becomes R.id.tab_layout, and the error names that resource.
            id = R.id.cv_search_words;
            CardViewFixed cvSearchWords = ViewBindings.findChildViewById(rootView, id);
            if (cvSearchWords == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            // This layout's delete icon uses iv_delete in lower case, a separate resource from the
            // iv_Delete looked up by the reported-content binding.
            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.layout_search;
            FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.ll_search_result;
            LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (llSearchResult == null) {
                break missingId;
            }

            id = R.id.play_view;
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            id = R.id.rv_search_words;
            RecyclerView rvSearchWords = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchWords == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_search;
            AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs after every lookup, so a wrong root type shows up as
            // a ClassCastException rather than as a missing-view error.
            return new ActivityContentSearchBinding((ConstraintLayout) rootView, cvSearchWords,
                    etSearch, ivDelete, layoutSearch, llSearchResult, playView, rvSearchWords,
                    tabLayout, tvSearch, viewPager);
        }
        // Shared failure path, reached only through break; getResourceName turns the numeric id
        // into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
