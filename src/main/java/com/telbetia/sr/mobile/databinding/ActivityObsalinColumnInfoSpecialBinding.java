/*
 * Binds the activity_obsalin_column_info_special layout to typed references for its extend image
 * area, tabs, tab list, child pager, refresh container and player control. inflate creates the
 * layout and hands the new root to bind, and bind can also be called directly on a root inflated
 * elsewhere. bind resolves ten IDs in alphabetical order and constructs the binding only if every
 * one is present. Otherwise it throws a NullPointerException naming the first one missing. The
 * binding holds no state beyond the view references fixed at construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * 栏目详情（特别栏目）
 */
public final class ActivityObsalinColumnInfoSpecialBinding implements ViewBinding {
    /**
     * Root of activity_obsalin_column_info_special. bind casts the inflated root to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.iv_divider.
     */
    @NonNull
    public final ImageView dividerImage;

    /**
     * Found under R.id.iv_extend; must be an EnhancedImageView, not just any ImageView.
     */
    @NonNull
    public final EnhancedImageView extendImage;

    /**
     * Found under R.id.iv_mask.
     */
    @NonNull
    public final ImageView maskImage;

    /**
     * Found under R.id.layout_extend.
     */
    @NonNull
    public final FrameLayout extendLayout;

    /**
     * Found under R.id.play_view.
     */
    @NonNull
    public final PlaySimpleControllerView playView;

    /**
     * Found under R.id.rv_tab; a RecyclerView, separate from the TabLayout field.
     */
    @NonNull
    public final RecyclerView tabList;

    /**
     * Found under R.id.srl_column_list.
     */
    @NonNull
    public final SwipeRefreshLayout columnListRefresh;

    /**
     * Found under R.id.tab_layout; a Material TabLayout.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Found under R.id.tv_tab_select.
     */
    @NonNull
    public final TextView tabSelectText;

    /**
     * Found under R.id.vp_child; typed as the androidx ViewPager class, so a ViewPager2 under this
     * ID would fail the cast in bind.
     */
    @NonNull
    public final ViewPager childPager;

    /**
     * Private, so only bind creates instances; parameter order follows the fields and happens to
     * match bind's lookup order here.
     */
    private ActivityObsalinColumnInfoSpecialBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull ImageView dividerImage,
                                                     @NonNull EnhancedImageView extendImage,
                                                     @NonNull ImageView maskImage,
                                                     @NonNull FrameLayout extendLayout,
                                                     @NonNull PlaySimpleControllerView playView,
                                                     @NonNull RecyclerView tabList,
                                                     @NonNull SwipeRefreshLayout columnListRefresh,
                                                     @NonNull TabLayout tabLayout,
                                                     @NonNull TextView tabSelectText,
                                                     @NonNull ViewPager childPager) {
        this.rootView = rootView;
        this.dividerImage = dividerImage;
        this.extendImage = extendImage;
        this.maskImage = maskImage;
        this.extendLayout = extendLayout;
        this.playView = playView;
        this.tabList = tabList;
        this.columnListRefresh = columnListRefresh;
        this.tabLayout = tabLayout;
        this.tabSelectText = tabSelectText;
        this.childPager = childPager;
    }

    /**
     * Returns the same ConstraintLayout that bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root's layout_ attributes produce no LayoutParams at inflation time.
     */
    @NonNull
    public static ActivityObsalinColumnInfoSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObsalinColumnInfoSpecialBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind expects; with
        // true, LayoutInflater would return parent.
        View root = inflater.inflate(R.layout.activity_obsalin_column_info_special, parent, false);
        // parent must be non-null when attachToParent is true; the root is attached before bind,
        // so it stays attached even if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // Propagates bind's NullPointerException when an ID is absent.
        return bind(root);
    }

    /**
     * The view passed in must be the layout's root ConstraintLayout; IDs are searched among its
     * descendants.
     */
    @NonNull
    public static ActivityObsalinColumnInfoSpecialBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A failed lookup breaks here with id still set to the ID that was not found; only the
        // full success path returns from inside.
        missingId: {
            id = R.id.iv_divider;
            ImageView dividerImage = ViewBindings.findChildViewById(rootView, id);
            if (dividerImage == null) {
                break missingId;
            }

            id = R.id.iv_extend;
            // The assignment type drives the cast, so a view of another class under iv_extend
            // throws ClassCastException rather than breaking out.
            EnhancedImageView extendImage = ViewBindings.findChildViewById(rootView, id);
            if (extendImage == null) {
                break missingId;
            }

            id = R.id.iv_mask;
            ImageView maskImage = ViewBindings.findChildViewById(rootView, id);
            if (maskImage == null) {
                break missingId;
            }

            id = R.id.layout_extend;
            FrameLayout extendLayout = ViewBindings.findChildViewById(rootView, id);
            if (extendLayout == null) {
                break missingId;
            }

            id = R.id.play_view;
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            id = R.id.rv_tab;
            RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
            if (tabList == null) {
                break missingId;
            }

            id = R.id.srl_column_list;
            SwipeRefreshLayout columnListRefresh = ViewBindings.findChildViewById(rootView, id);
            if (columnListRefresh == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_tab_select;
            TextView tabSelectText = ViewBindings.findChildViewById(rootView, id);
            if (tabSelectText == null) {
                break missingId;
            }

            id = R.id.vp_child;
            ViewPager childPager = ViewBindings.findChildViewById(rootView, id);
            if (childPager == null) {
                break missingId;
            }

            // Reached once all ten views are found; the cast fails if the root is not a
            // ConstraintLayout.
            return new ActivityObsalinColumnInfoSpecialBinding((ConstraintLayout) rootView,
                    dividerImage, extendImage, maskImage, extendLayout, playView, tabList,
                    columnListRefresh, tabLayout, tabSelectText, childPager);
        }
        // Converts the failing ID into its resource entry name, e.g. a name ending in
        // ":id/vp_child", so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
