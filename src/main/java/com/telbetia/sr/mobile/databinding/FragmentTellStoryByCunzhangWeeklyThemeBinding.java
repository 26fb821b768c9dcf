/*
 * Binds the view tree of layout fragment_tell_story_by_cunzhang_weekly_theme to thirty typed child
 * fields. inflate creates the tree and hands its root to bind, which looks up each child by ID in
 * a fixed order: six ConstraintLayouts, four ImageViews, the scroll, list, refresh and tab views,
 * fifteen TextViews and finally the CustomViewPager. It then casts the root to ConstraintLayout
 * and calls the private constructor. The first lookup that returns null ends bind with a
 * NullPointerException naming that ID, so any binding that is returned has every field non-null.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

public final class FragmentTellStoryByCunzhangWeeklyThemeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the cast argument view here, not a looked-up child.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The cl fields come from IDs cl_push_all, cl_step_1, cl_step_2, cl_weekday, cl_weekend and
     * cl_weekly_theme, which are the first lookups bind makes.
     */
    @NonNull
    public final ConstraintLayout clPushAll;
    @NonNull
    public final ConstraintLayout clStep1;
    @NonNull
    public final ConstraintLayout clStep2;
    @NonNull
    public final ConstraintLayout clWeekday;
    @NonNull
    public final ConstraintLayout clWeekend;
    @NonNull
    public final ConstraintLayout clWeeklyTheme;
    /**
     * The iv fields map to iv_calendar, iv_left, iv_right and iv_week_bg and are searched right
     * after the cl views.
     */
    @NonNull
    public final ImageView ivCalendar;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final ImageView ivWeekBg;
    /**
     * These four are found after the image views, by nsv_content, rv_content, srl_content and
     * tab_layout.
     */
    @NonNull
    public final NestedScrollView nsvContent;
    @NonNull
    public final RecyclerView rvContent;
    @NonNull
    public final SwipeRefreshLayout srlContent;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * The tv fields follow their snake_case IDs, with digits as separate segments in the ID:
     * tvStep1 is tv_step_1 and tvStep1Desc is tv_step_1_desc.
     */
    @NonNull
    public final TextView tvCurrentWeek;
    @NonNull
    public final TextView tvGoShare;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvPictureContent;
    @NonNull
    public final TextView tvPictureTitle;
    @NonNull
    public final TextView tvPushAll;
    @NonNull
    public final TextView tvRuleAndProtocol;
    @NonNull
    public final TextView tvStageState;
    @NonNull
    public final TextView tvStep1;
    @NonNull
    public final TextView tvStep1Desc;
    @NonNull
    public final TextView tvStep2;
    @NonNull
    public final TextView tvStep2Desc;
    @NonNull
    public final TextView tvTodayCheckInTask;
    @NonNull
    public final TextView tvTotalLength;
    @NonNull
    public final TextView tvWeeklyIndex;
    /**
     * Last lookup in bind, so it is only searched once every other child has been found.
     */
    @NonNull
    public final CustomViewPager vpWeeklyTheme;

    /**
     * Parameter order matches the field order and the argument list in bind; because many
     * parameters share a type, swapping two same-typed arguments would still compile and bind the
     * wrong views.
     */
    private FragmentTellStoryByCunzhangWeeklyThemeBinding(@NonNull ConstraintLayout rootView,
                                                          @NonNull ConstraintLayout clPushAll, @NonNull ConstraintLayout clStep1,
                                                          @NonNull ConstraintLayout clStep2, @NonNull ConstraintLayout clWeekday,
                                                          @NonNull ConstraintLayout clWeekend, @NonNull ConstraintLayout clWeeklyTheme,
                                                          @NonNull ImageView ivCalendar, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
                                                          @NonNull ImageView ivWeekBg, @NonNull NestedScrollView nsvContent,
                                                          @NonNull RecyclerView rvContent, @NonNull SwipeRefreshLayout srlContent,
                                                          @NonNull TabLayout tabLayout, @NonNull TextView tvCurrentWeek,
                                                          @NonNull TextView tvGoShare, @NonNull TextView tvHint,
                                                          @NonNull TextView tvPictureContent, @NonNull TextView tvPictureTitle,
                                                          @NonNull TextView tvPushAll, @NonNull TextView tvRuleAndProtocol,
                                                          @NonNull TextView tvStageState, @NonNull TextView tvStep1,
                                                          @NonNull TextView tvStep1Desc, @NonNull TextView tvStep2,
                                                          @NonNull TextView tvStep2Desc, @NonNull TextView tvTodayCheckInTask,
                                                          @NonNull TextView tvTotalLength, @NonNull TextView tvWeeklyIndex,
                                                          @NonNull CustomViewPager vpWeeklyTheme) {
        // Plain assignments; no view is configured here, so the binding only holds references.
        this.rootView = rootView;
        this.clPushAll = clPushAll;
        this.clStep1 = clStep1;
        this.clStep2 = clStep2;
        this.clWeekday = clWeekday;
        this.clWeekend = clWeekend;
        this.clWeeklyTheme = clWeeklyTheme;
        this.ivCalendar = ivCalendar;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.ivWeekBg = ivWeekBg;
        this.nsvContent = nsvContent;
        this.rvContent = rvContent;
        this.srlContent = srlContent;
        this.tabLayout = tabLayout;
        this.tvCurrentWeek = tvCurrentWeek;
        this.tvGoShare = tvGoShare;
        this.tvHint = tvHint;
        this.tvPictureContent = tvPictureContent;
        this.tvPictureTitle = tvPictureTitle;
        this.tvPushAll = tvPushAll;
        this.tvRuleAndProtocol = tvRuleAndProtocol;
        this.tvStageState = tvStageState;
        this.tvStep1 = tvStep1;
        this.tvStep1Desc = tvStep1Desc;
        this.tvStep2 = tvStep2;
        this.tvStep2Desc = tvStep2Desc;
        this.tvTodayCheckInTask = tvTodayCheckInTask;
        this.tvTotalLength = tvTotalLength;
        this.tvWeeklyIndex = tvWeeklyIndex;
        this.vpWeeklyTheme = vpWeeklyTheme;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view bind received, whether it came from inflate or from a caller.
        return rootView;
    }

    @NonNull
    public static FragmentTellStoryByCunzhangWeeklyThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving the root detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTellStoryByCunzhangWeeklyThemeBinding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root comes back rather than the parent;
        // attachToParent then adds it manually and requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_tell_story_by_cunzhang_weekly_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTellStoryByCunzhangWeeklyThemeBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being searched; after a break it names the missing view.
        int id;
        // Every null check breaks out of this labeled block, which skips the return and falls
        // through to the throw. Example: if all cl and iv views exist but nsv_content is absent,
        // id holds R.id.nsv_content at the break and rv_content through vp_weekly_theme are never
        // looked up.
        missingId:
        {
            // A missing cl_push_all is reported even if later views are also missing, since only
            // the first failure reaches the message.
            id = R.id.cl_push_all;
            ConstraintLayout clPushAll = ViewBindings.findChildViewById(rootView, id);
            if (clPushAll == null) {
                break missingId;
            }

            id = R.id.cl_step_1;
            ConstraintLayout clStep1 = ViewBindings.findChildViewById(rootView, id);
            if (clStep1 == null) {
                break missingId;
            }

            id = R.id.cl_step_2;
            ConstraintLayout clStep2 = ViewBindings.findChildViewById(rootView, id);
            if (clStep2 == null) {
                break missingId;
            }

            id = R.id.cl_weekday;
            ConstraintLayout clWeekday = ViewBindings.findChildViewById(rootView, id);
            if (clWeekday == null) {
                break missingId;
            }

            id = R.id.cl_weekend;
            ConstraintLayout clWeekend = ViewBindings.findChildViewById(rootView, id);
            if (clWeekend == null) {
                break missingId;
            }

            id = R.id.cl_weekly_theme;
            ConstraintLayout clWeeklyTheme = ViewBindings.findChildViewById(rootView, id);
            if (clWeeklyTheme == null) {
                break missingId;
            }

            id = R.id.iv_calendar;
            ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
            if (ivCalendar == null) {
                break missingId;
            }

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.iv_week_bg;
            ImageView ivWeekBg = ViewBindings.findChildViewById(rootView, id);
            if (ivWeekBg == null) {
                break missingId;
            }

            // Containers are located the same way as leaf views; findChildViewById searches the
            // subtrees of the root's children, so nesting depth in the layout does not matter, but
            // the root itself is never matched.
            id = R.id.nsv_content;
            NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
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

            // Lookups continue in declaration order; only the first missing view is reported, so
            // restoring one may reveal the next on a later run.
            id = R.id.tv_current_week;
            TextView tvCurrentWeek = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentWeek == null) {
                break missingId;
            }

            id = R.id.tv_go_share;
            TextView tvGoShare = ViewBindings.findChildViewById(rootView, id);
            if (tvGoShare == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_picture_content;
            TextView tvPictureContent = ViewBindings.findChildViewById(rootView, id);
            if (tvPictureContent == null) {
                break missingId;
            }

            id = R.id.tv_picture_title;
            TextView tvPictureTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPictureTitle == null) {
                break missingId;
            }

            // tv_push_all is searched separately from cl_push_all; both must exist, and where one
            // sits relative to the other is not checked here.
            id = R.id.tv_push_all;
            TextView tvPushAll = ViewBindings.findChildViewById(rootView, id);
            if (tvPushAll == null) {
                break missingId;
            }

            id = R.id.tv_rule_and_protocol;
            TextView tvRuleAndProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvRuleAndProtocol == null) {
                break missingId;
            }

            id = R.id.tv_stage_state;
            TextView tvStageState = ViewBindings.findChildViewById(rootView, id);
            if (tvStageState == null) {
                break missingId;
            }

            id = R.id.tv_step_1;
            TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
            if (tvStep1 == null) {
                break missingId;
            }

            id = R.id.tv_step_1_desc;
            TextView tvStep1Desc = ViewBindings.findChildViewById(rootView, id);
            if (tvStep1Desc == null) {
                break missingId;
            }

            id = R.id.tv_step_2;
            TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
            if (tvStep2 == null) {
                break missingId;
            }

            id = R.id.tv_step_2_desc;
            TextView tvStep2Desc = ViewBindings.findChildViewById(rootView, id);
            if (tvStep2Desc == null) {
                break missingId;
            }

            id = R.id.tv_today_check_in_task;
            TextView tvTodayCheckInTask = ViewBindings.findChildViewById(rootView, id);
            if (tvTodayCheckInTask == null) {
                break missingId;
            }

            id = R.id.tv_total_length;
            TextView tvTotalLength = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalLength == null) {
                break missingId;
            }

            id = R.id.tv_weekly_index;
            TextView tvWeeklyIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvWeeklyIndex == null) {
                break missingId;
            }

            id = R.id.vp_weekly_theme;
            CustomViewPager vpWeeklyTheme = ViewBindings.findChildViewById(rootView, id);
            if (vpWeeklyTheme == null) {
                break missingId;
            }

            // Reached only after all thirty lookups succeed; the root cast happens here, so a root
            // of another type raises ClassCastException only when every child was present.
            return new FragmentTellStoryByCunzhangWeeklyThemeBinding((ConstraintLayout) rootView, clPushAll,
                    clStep1, clStep2, clWeekday, clWeekend, clWeeklyTheme, ivCalendar, ivLeft,
                    ivRight, ivWeekBg, nsvContent, rvContent, srlContent, tabLayout, tvCurrentWeek,
                    tvGoShare, tvHint, tvPictureContent, tvPictureTitle, tvPushAll, tvRuleAndProtocol,
                    tvStageState, tvStep1, tvStep1Desc, tvStep2, tvStep2Desc, tvTodayCheckInTask,
                    tvTotalLength, tvWeeklyIndex, vpWeeklyTheme);
        }
        // getResourceName yields package:id/entry, so the message shows a name such as id/tv_hint
        // instead of an integer; callers see a NullPointerException, not a custom exception type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
