/*
 * Binds the view tree of layout fragment_toy_cloud_recommend_to_device_content: inflate builds it
 * and passes the root to bind, which looks up seven required child views by ID in a fixed order
 * and then casts the root to ConstraintLayout. The first lookup that returns null ends bind with a
 * NullPointerException naming that ID, so a returned binding has every field set. rootView and
 * rootLayout refer to the same object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentObsaLinRecommendToDeviceContentBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the same cast view here and in rootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final EnhancedImageView ivBlank;
    @NonNull
    public final NestedScrollView nsvContent;
    @NonNull
    public final SwipeRefreshLayout srlContent;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView tvBackToToday;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final CustomViewPager viewPager;

    private FragmentObsaLinRecommendToDeviceContentBinding(@NonNull ConstraintLayout rootView,
                                                            @NonNull EnhancedImageView ivBlank,
                                                            @NonNull NestedScrollView nsvContent,
                                                            @NonNull SwipeRefreshLayout srlContent,
                                                            @NonNull TabLayout tabLayout,
                                                            @NonNull TextView tvBackToToday,
                                                            @NonNull TextView tvMonth,
                                                            @NonNull CustomViewPager viewPager,
                                                            @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.ivBlank = ivBlank;
        this.nsvContent = nsvContent;
        this.srlContent = srlContent;
        this.tabLayout = tabLayout;
        this.tvBackToToday = tvBackToToday;
        this.tvMonth = tvMonth;
        this.viewPager = viewPager;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentObsaLinRecommendToDeviceContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentObsaLinRecommendToDeviceContentBinding inflate(@NonNull LayoutInflater inflater,
                                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the content root itself; when attachToParent is
        // true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_toy_cloud_recommend_to_device_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentObsaLinRecommendToDeviceContentBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it is exactly the view that was
        // missing.
        int id;
        // Each null check leaves this labeled block, skipping the constructor and reaching the
        // throw below. Example: if iv_blank and nsv_content are found but srl_content is not, id
        // equals R.id.srl_content at the break and tab_layout onward are never searched.
        missingId:
        {
            id = R.id.iv_blank;
            EnhancedImageView ivBlank = ViewBindings.findChildViewById(rootView, id);
            if (ivBlank == null) {
                break missingId;
            }

            id = R.id.nsv_content;
            NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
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

            id = R.id.tv_back_to_today;
            TextView tvBackToToday = ViewBindings.findChildViewById(rootView, id);
            if (tvBackToToday == null) {
                break missingId;
            }

            id = R.id.tv_month;
            TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }

            id = R.id.view_pager;
            CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Cast only after every lookup succeeds, so a missing child is reported before a wrong
            // root type would raise ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new FragmentObsaLinRecommendToDeviceContentBinding((ConstraintLayout) rootView, ivBlank, nsvContent, srlContent, tabLayout, tvBackToToday, tvMonth, viewPager, rootLayout);
        }
        // getResourceName turns the numeric ID into a name of the form package:id/entry for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Declared after bind but assigned in the constructor like the other fields; it is the same
     * ConstraintLayout as rootView.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
}
