/*
 * Shows one column's content as swipeable pages. If the Column in the arguments has child columns,
 * their list is requested, and each child gets a tab and an ObsaLinAlbumAndSingleListFragment
 * page. Otherwise a single page for the column itself is shown and the tab strip is hidden.
 * TabLayout and ViewPager drive each other. An expandable three-per-row grid of titles
 * (TabTitleAdapter) offers a second way to pick a page; it reads titles from the pager adapter and
 * its count from the tab layout. initViews must run before refreshContent, which writes into those
 * views, and onDestroyView drops every view reference.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 每周上新总列表
 */
public class WeeklyUpdateTotalFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_COLUMN = "column";

    /**
     * Null when the fragment has no arguments, in which case refreshContent does nothing.
     */
    private Column column;
    private SwipeRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;
    private ViewGroup extendLayout;
    private ImageView extendIcon;
    private RecyclerView tabList;
    private TabTitleAdapter tabAdapter;
    private ImageView maskView;
    private TextView selectedTabText;

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.srl_column_list);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.vp_child);

        // A tab selection jumps the pager straight to the page with the same index, with no smooth
        // scroll.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Uses this fragment's child fragment manager, so the child pages belong to this fragment;
        // clearFragments empties the list before each reload.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Completes the two-way link, so swiping pages moves the tab selection too.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        extendIcon = (ImageView) root.findViewById(R.id.iv_extend);
        extendLayout = root.findViewById(R.id.layout_extend);
        // The selected state of this layout records whether the grid picker is open; toggleTabList
        // flips it on each click.
        extendLayout.setOnClickListener(v -> {
            toggleTabList(v);
        });
        tabList = root.findViewById(R.id.rv_tab);
        tabList.setHasFixedSize(true);
        // Three titles per row in the picker grid.
        tabList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tabList.addItemDecoration(
                new GridDecoration(3, 1, getResources().getDimensionPixelOffset(R.dimen.size_15),
                        getResources().getDimensionPixelOffset(R.dimen.size_19), true, true, true, true));
        tabAdapter = new TabTitleAdapter();
        tabList.setAdapter(tabAdapter);
        maskView = root.findViewById(R.id.iv_mask);
        selectedTabText = root.findViewById(R.id.tv_tab_select);
        
        // Tapping the dimmed mask closes the picker by going through the same click path as the
        // expand button.
        maskView.setOnClickListener(v -> {
            onMaskClick(v);
        });
    }

    /**
     * Flips the selected flag of the clicked view and uses the new value to choose between opening
     * and closing the picker. Each branch first checks visibility, so a second call in the same
     * state does not replay the animations.
     */
    private void toggleTabList(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            if (tabList.getVisibility() != View.VISIBLE) {
                tabList.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.self_top_in));
                maskView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
                // Rebinds the grid so the highlighted title matches the current page, which may
                // have changed by swiping while the picker was closed.
                tabAdapter.notifyDataSetChanged();
                tabList.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                selectedTabText.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the tab strip's layout space while the grid and its label are
                // shown.
                tabLayout.setVisibility(View.INVISIBLE);
            }
        }
        else {
            if (tabList.getVisibility() != View.INVISIBLE) {
                tabList.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.self_top_out));
                maskView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
                tabList.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                selectedTabText.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onMaskClick(View v) {
        // Routing through performClick keeps the expand layout's selected flag and the picker
        // visibility in step.
        extendLayout.performClick();
    }

    /**
     * The column goes into the arguments bundle, so onCreate can read it back when the fragment is
     * recreated.
     */
    public static WeeklyUpdateTotalFragment newInstance(Column column) {
        WeeklyUpdateTotalFragment fragment = new WeeklyUpdateTotalFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COLUMN, column);
        
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshContent() {
        if (column == null) {
            return;
        }
        // 当存在二级栏目时进入二级栏目
        if (column.getChildCount() > 0) {
            loadColumnTabs();
            return;
        }
        // Single-column path: stop the spinner, disable pull-to-refresh, hide the tabs and show
        // exactly one page titled with the column name.
        refreshLayout.setRefreshing(false);
        // 单个栏目不启动SwipeRefreshLayout
        refreshLayout.setEnabled(false);
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.GONE);
        // Emptying the adapter first stops a repeated refresh from appending duplicate pages.
        pagerAdapter.clearFragments();
        pagerAdapter.addTitledFragment(column.getColumnName(), ObsaLinAlbumAndSingleListFragment.newInstance(column.getColumnId(),
                false, false));
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The callback is bound to this fragment before the request is sent with the column id, so it
     * is in place when the child column list comes back.
     */
    private void loadColumnTabs() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Nothing happens until the request reports it has finished.
                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A retryCount of zero is treated as success; any other value is passed to the
                    // hint dialog instead.
                    if (request.retryCount == 0) {
                        refreshLayout.setEnabled(false);
                        // The child columns arrive in the request extras under this key.
                        ArrayList<Column> columns = (ArrayList<Column>) request.extras.get(
                                "RESP_MAP_KEY_LIST");
                        tabLayout.removeAllTabs();
                        pagerAdapter.clearFragments();
                        // Tabs and pages are added in the same order, so tab index equals page
                        // index; both the tab listener and the grid picker rely on this.
                        for (Column col : columns) {
                            TabLayout.Tab tab = tabLayout.newTab().setText(col.getColumnName());
                            tabLayout.addTab(tab);
                            pagerAdapter.addTitledFragment(col.getColumnName(), ObsaLinAlbumAndSingleListFragment.newInstance(col.getColumnId(), false, false));
                        }
                        refreshLayout.setEnabled(false);
                        pagerAdapter.notifyDataSetChanged();
                        // Keeps every page alive. For example, with 5 children all 5 pages stay
                        // created, instead of only the neighbours of the current one.
                        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                        // Posted so that it runs after the new tabs are laid out, because
                        // canScrollHorizontally depends on their measured width.
                        tabLayout.post(this::updateExtendVisibility);
                    }
                    else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(),
                                request.retryCount);
                    }
                }
            }

            private void updateExtendVisibility() {
                // The expand button shows only when the tabs overflow to the right, that is, when
                // not all titles fit in the strip.
                if (tabLayout.canScrollHorizontally(1)) {
                    extendLayout.setVisibility(View.VISIBLE);
                }
                else {
                    extendLayout.setVisibility(View.GONE);
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(request, false, column.getColumnId());
    }

    /**
     * Drops every view reference so the destroyed view hierarchy is not held while the fragment
     * lives on; column is kept for the next onCreateView.
     */
    private void clearViews() {
        refreshLayout = null;
        tabLayout = null;
        viewPager = null;
        pagerAdapter = null;
        extendLayout = null;
        extendIcon = null;
        tabList = null;
        tabAdapter = null;
        maskView = null;
        selectedTabText = null;
    }

    /**
     * Reapplies the skin colours. The expand icon gets one image per selected state, so it shows
     * whether the picker is open.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setTabColorsAndIndicator(tabLayout, "text_color_3", "text_color_3", "color_2");
        ViewStyles.imageBuilder(extendIcon).setSelectedStateImage("ic_sort_unfolder", "ic_sort_folder");
        ViewStyles.setTextColorStyle(selectedTabText, "text_color_3");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            column = getArguments().getParcelable(ARG_COLUMN);
        }
    }

    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_update_total, container,
                false);
        initViews(view);
        // Must follow initViews, since both loading paths write into the views it found.
        refreshContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        // References are cleared before the base class finishes tearing down the view.
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Applies the current skin once all view fields are set.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Grid of page titles. The count comes from tabLayout and the titles from pagerAdapter;
     * loadColumnTabs fills both together, and the single-column path removes all tabs, which
     * leaves this grid empty.
     */
    private class TabTitleAdapter extends RecyclerView.Adapter<TabTitleAdapter.TabTitleViewHolder> {
        /**
         * Switches page, closes the picker through the expand button's click path, then rebinds so
         * the highlight moves to the chosen title.
         */
        private void onTabClick(int pos, View v) {
            viewPager.setCurrentItem(pos);
            extendLayout.performClick();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull TabTitleViewHolder holder, int position) {
            holder.updateSkin();
            holder.titleView.setText(pagerAdapter.getPageTitle(position));
            // Only the title of the page currently in the pager is drawn as selected.
            holder.setSelectedState(position == viewPager.getCurrentItem());
            TabTitleAdapter self = this;
            // The listener captures the position at bind time; notifyDataSetChanged after every
            // pick rebinds all rows.
            holder.titleView.setOnClickListener(v -> {
                self.onTabClick(position, v);
            });
        }

        @NonNull
        @Override
        public TabTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabTitleViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return tabLayout.getTabCount();
        }

        private class TabTitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            private TabTitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_column_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
                ViewStyles.textBuilder(titleView);
            }

            /**
             * The style depends on the selected flag, so the skin is reapplied right after the
             * flag changes.
             */
            private void setSelectedState(boolean selected) {
                titleView.setSelected(selected);
                onSkinChanged(itemView.getContext());
            }

            @Override
            protected void onSkinChanged(Context context) {
                // A selected title gets a gradient background; the others get a plain rounded
                // fill.
                if (titleView.isSelected()) {
                    ViewStyles.textBuilder(titleView).setTextColorByName("text_color_7")
                            .setGradientByName("color_6", "color_7", R.dimen.size_14);
                }
                else {
                    ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3")
                            .setRoundedFillColor("color_8", R.dimen.size_14);
                }
            }
        }
    }
}
