/*
 * Shows one content column as a set of swipeable pages, or as a single page when the column has no
 * child columns. onCreate reads the column from the fragment arguments. onCreateView builds the
 * views and then calls registerSkinReceiver, which either requests the child columns or fills the
 * pager with one list page. The TabLayout and ViewPager follow each other in both directions. A
 * toggle on the extend area swaps the tab strip for a three-column grid of page titles with a
 * dimming mask. The grid reads its titles from the pager adapter and its row count from the tab
 * layout, so these two must stay in step.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

// 每周更新
public class WeeklyUpdateTotalFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes the column under and onCreate reads it back from.
     */
    private static final String KEY_COLUMN = "column";
    SwipeRefreshLayout refreshLayout;
    /**
     * Stays null when the fragment is created without arguments, and registerSkinReceiver then
     * does nothing.
     */
    private ColumnInfo column;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewGroup extendLayout;

    private ImageView extendIcon;
    private RecyclerView tabRecyclerView;
    /**
     * Has no data of its own: it reads its titles from pagerAdapter and its size from tabLayout.
     */
    private RecyclerView.Adapter tabAdapter;
    private ImageView maskView;
    private TextView selectedTabView;

    DefaultFragmentPagerAdapter pagerAdapter;

    /**
     * Builds a new RequestTask for each call and attaches a listener that holds this fragment and
     * the task. It then asks the content controller for the children of just this one column id,
     * so column must be non-null here.
     */
    private void requestColumnData() {
        RequestTask task = new RequestTask();
        task.listeners.add(
                new ColumnRequestListener(this,task));

        AppContext.getInstance().getContentController().requestChildColumns(task,false, new String[]{column.getId()});
    }

    /**
     * Uses refreshLayout, tabLayout, extendIcon and selectedTabView, so it may only run after
     * initViews has found them; onViewCreated is the first place that calls it.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.skinSwipeRefreshLayout(refreshLayout);
        SkinUtils.skinTabLayout(tabLayout, "text_color_3", "text_color_3", "color_2");
        SkinUtils.skinSelectableImage(getContext(), extendIcon, "ic_sort_unfolder", "ic_sort_folder");
        SkinUtils.skinTextColor(selectedTabView, "text_color_3");
    }


    /**
     * Loads the column's content rather than touching the skin. A column with children goes
     * through the network request. A column without children gets pull-to-refresh disabled, the
     * tab strip hidden and emptied, and exactly one page listing the column's own items.
     */
    public void registerSkinReceiver() {
        if (column == null) {
            return;
        }

        if (column.getChildColumnCount() > 0) {
            requestColumnData();
        } else {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            tabLayout.removeAllTabs();
            tabLayout.setVisibility(View.GONE);
            // Clearing first means repeated calls still leave a single page and no duplicates.
            pagerAdapter.clear();
            pagerAdapter.addFragment(column.getTitle(), ObsaLinAlbumAndSingleListFragment.newInstance(column.getId(), false));
            // Without this notify, the ViewPager would not pick up the replaced page.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, column stays null and no content is ever loaded.
        if(getArguments() != null){
            column = getArguments().getParcelable(KEY_COLUMN);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_customize_total, container, false);
        initViews(view);
        // Must come after initViews, because it writes to refreshLayout, tabLayout and
        // pagerAdapter.
        registerSkinReceiver();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skins the views before the base class's onViewCreated runs.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Passes the column through the arguments Bundle, so it is restored with the fragment; the
     * column must be Parcelable.
     */
    public static WeeklyUpdateTotalFragment newInstance(ColumnInfo columnInfo){
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_COLUMN, columnInfo);
        WeeklyUpdateTotalFragment fragment = new WeeklyUpdateTotalFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initViews(View view){
        refreshLayout = view.findViewById(R.id.srl_column_list);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.vp_child);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page listener added below also selects tabs. This guard keeps a tab
                // selection that came from a swipe from setting the same page again.
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter is built on this fragment's child fragment manager, so the page fragments
        // belong to this fragment and not to the activity.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Covers the pager-to-tab direction; the tab listener above covers tab-to-pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        extendIcon = view.findViewById(R.id.iv_extend);
        extendLayout = view.findViewById(R.id.layout_extend);
        // Each click flips the selected state of the extend area. Selected shows the title grid,
        // the mask and the selected-tab label, and hides the tab strip as INVISIBLE so its space
        // is kept. Unselected hides the grid, the mask and the label, and shows the strip again.
        // The visibility checks keep a matching state from replaying the animation.
        extendLayout.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                if (tabRecyclerView.getVisibility() != View.VISIBLE) {
                    tabRecyclerView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.self_top_in));
                    maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
                    // Rebinds the grid before it appears, so its highlight matches the pager's
                    // current page.
                    tabAdapter.notifyDataSetChanged();
                    tabRecyclerView.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.VISIBLE);
                    selectedTabView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                if (tabRecyclerView.getVisibility() != View.INVISIBLE) {
                    tabRecyclerView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.self_top_out));
                    maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
                    tabRecyclerView.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                    selectedTabView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        tabRecyclerView = view.findViewById(R.id.rv_tab);
        tabRecyclerView.setHasFixedSize(true);
        // Lays out three titles per row; the GridDecoration below is given the same span count, 3.
        tabRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tabRecyclerView.addItemDecoration(new GridDecoration(3,
                1,
                getResources().getDimensionPixelOffset(R.dimen.size_15),
                getResources().getDimensionPixelOffset(R.dimen.size_19),
                true,
                true,
                true,
                true));
        tabAdapter = new ColumnAdapter();
        tabRecyclerView.setAdapter(tabAdapter);

        maskView = view.findViewById(R.id.iv_mask);
        selectedTabView = view.findViewById(R.id.tv_tab_select);

        // A tap on the mask runs the same toggle as the extend area, so it always closes an open
        // grid.
        maskView.setOnClickListener(v -> {
            extendLayout.performClick();
        });
    }

    /**
     * Builds the expanded grid of page titles. Position i shows the title of pager page i and is
     * highlighted when it is the current page.
     */
    private class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.TitleViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
            holder.refreshSkin();
            holder.titleView.setText(pagerAdapter.getPageTitle(position));
            holder.setSelectedState(position == viewPager.getCurrentItem());
            // Jumps to the tapped page, closes the grid through the extend toggle, then rebinds
            // all items so the highlight moves.
            holder.titleView.setOnClickListener(v -> {
                viewPager.setCurrentItem(position);
                extendLayout.performClick();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // Follows the tab count, not the pager's page count, so the grid is empty in the
            // no-children case, where every tab is removed.
            return tabLayout.getTabCount();
        }

        @NonNull
        @Override
        public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new TitleViewHolder(parent);
        }

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            private TitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_column_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
                SkinUtils.skinView(titleView);
            }


            @Override
            protected void applySkin(Context context) {
                // Picks its colours from titleView's selected flag, so the flag must be set before
                // this runs; setSelectedState below does that.
                if (titleView.isSelected()) {
                    SkinUtils.textSkin(titleView)
                            .textColor("text_color_7")
                            .stateBackground("color_6", "color_7", R.dimen.size_14);
                } else {
                    SkinUtils.textSkin(titleView)
                            .textColor("text_color_3")
                            .background("color_8", R.dimen.size_14);
                }
            }

            /**
             * Sets the flag first and then reapplies the skin, so a recycled holder never keeps
             * the previous item's colours.
             */
            private void setSelectedState(boolean selected) {
                titleView.setSelected(selected);
                applySkin(itemView.getContext());
            }
        }
    }
}
