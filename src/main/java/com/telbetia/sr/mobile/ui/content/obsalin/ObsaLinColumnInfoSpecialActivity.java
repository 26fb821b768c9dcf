/*
 * Shows one content column either as a set of tabbed child pages or, when it has no children,
 * hands off to the album and single list screen. onCreate reads the intent extras and builds the
 * views. It then calls requestColumnInfo, which sets the title and search icon from the first
 * returned Column. If that column has children, it calls loadTabs, which fills the TabLayout and
 * pagerAdapter with one entry each per child. The tab strip, the ViewPager and an expandable
 * three-column grid of titles all drive the same current page. Entries from a growth plan keep a
 * general search icon, and with fromGrowthPlan they may gain task tabs.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.task.CustomTaskFragment;
import com.telbetia.sr.mobile.ui.task.ServerTaskFragment;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class ObsaLinColumnInfoSpecialActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewGroup extendLayout;
    private ImageView extendIcon;
    private DefaultFragmentPagerAdapter pagerAdapter;
    private RecyclerView tabRecyclerView;
    private RecyclerView.Adapter tabAdapter;
    private ImageView maskView;
    private TextView tabSelectView;
    private String columnId;
    private String columnTitle;
    /**
     * Holds the child column to open first. loadTabs sets it to null once matched, so later tab
     * reloads keep the default page.
     */
    private String selectedColumnId;
    private boolean fromGrowthPlan = false;
    private boolean fromGrowthPlanR2 = false;
    /**
     * This comes from a device feature, not from the intent. Like the two flags above, it blocks
     * the column search icon in requestColumnInfo.
     */
    private boolean growthPlanEnabled = false;

    /**
     * The grid of tab titles. Its item count comes from tabLayout while its titles come from
     * pagerAdapter, so both must hold the same entries in the same order; loadTabs adds them in
     * pairs.
     */
    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            holder.updateSkin();
            holder.titleView.setText(pagerAdapter.getPageTitle(position));
            // Highlighting follows the pager's current item, not the tab strip, so a rebind always
            // reflects the visible page.
            holder.setSelectedState(position == viewPager.getCurrentItem());
            holder.titleView.setOnClickListener(v -> selectTabAndCollapse(position, v));
        }

        /**
         * Titles are only clickable while the grid is open, so the simulated click on extendLayout
         * closes it. notifyDataSetChanged rebinds every title so the highlight moves to the new
         * position.
         */
        private void selectTabAndCollapse(int position, View v) {
            viewPager.setCurrentItem(position);
            extendLayout.performClick();
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return tabLayout.getTabCount();
        }

        private class TabViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            private TabViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_column_title);

                titleView = itemView.findViewById(R.id.tv_item_title);
                ViewStyles.applyBackgroundTint(titleView);
            }

            private void setSelectedState(boolean selected) {
                titleView.setSelected(selected);
                // setSelected alone changes no colours here; onSkinChanged is what swaps between
                // the gradient and the rounded fill styles.
                onSkinChanged(itemView.getContext());
            }

            @Override
            protected void onSkinChanged(Context context) {
                if (titleView.isSelected()) {
                    ViewStyles.textBuilder(titleView)
                            .setTextColorByName("text_color_7")
                            .setGradientByName("color_6", "color_7", R.dimen.size_14);
                } else {
                    ViewStyles.textBuilder(titleView)
                            .setTextColorByName("text_color_3")
                            .setRoundedFillColor("color_8", R.dimen.size_14);
                }
            }
        }
    }

    /**
     * Loads the current column's own info. The PendingTask callback runs as the request changes
     * state: while Getting, the refresh spinner shows. Once finished, a retryCount of zero is
     * handled as success and any other value goes to DialogUtil.showHintDialog.
     */
    private void requestColumnInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        ArrayList<Column> columns = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // The first entry of the response list is taken as this column.
                        Column column = columns.get(0);
                        // A title passed in the intent wins; the server name is only used when
                        // none was given.
                        if (TextUtils.isEmpty(columnTitle)) {
                            setToolbarTitle2(column.getColumnName());
                        }
                        // In growth plan mode, initViews has already set the general search icon,
                        // so it is left unchanged here.
                        if (fromGrowthPlan || fromGrowthPlanR2 || growthPlanEnabled) {
                            //do nothing
                        } else if (column.isCanSearch()) {
                            // Search type 1 limits the search to this column, passing its id and
                            // search text.
                            setRightIconAction(v -> openColumnSearch(column, v), "ic_title_search");
                            ViewStyles.setImageFromResource(ObsaLinColumnInfoSpecialActivity.this, rightSquareIcon, "ic_title_search");
                        } else {
                            setRightIconAction(null, "");
                        }

                        // The child count decides the layout: with children, loadTabs builds the
                        // tabs; with none, this screen is replaced by the album and single list
                        // screen.
                        if (column.getChildCount() > 0) {
                            //有子栏目，加载子栏目标签
                            loadTabs();
                        } else {
                            //没有子栏目，进入列表UI
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            tabLayout.setVisibility(View.GONE);
                            findViewById(R.id.iv_divider).setVisibility(View.GONE);

                            Intent intent = new Intent(ObsaLinColumnInfoSpecialActivity.this, ObsaLinAlbumAndSingleListActivity.class);
                            intent.putExtra("column_id", columnId);
                            intent.putExtra("column_title", columnTitle);
                            startActivity(intent);
                            // Empty animations make the swap look like one screen. finish removes
                            // this activity so Back does not return to an empty tab page.
                            overridePendingTransition(R.anim.empty, R.anim.empty);
                            finish();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        DialogUtil.showHintDialog(ObsaLinColumnInfoSpecialActivity.this, apiRequest.retryCount);
                    }
                }
            }

            private void openColumnSearch(Column column, View view) {
                Intent intent = new Intent(view.getContext(), ContentSearchActivity.class);
                intent.putExtra("INTENT_KEY_SEARCH_TYPE", 1);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("INTENT_KEY_SEARCH_KEY", column.getSearchText());
                view.getContext().startActivity(intent);
            }
        });
        AppManager.getInstance().getContentController().getColumnInfoForCurrent(apiRequest, columnId);
    }

    /**
     * Makes the selected tab 20-size bold text_color_3 and the rest 14-size regular text_color_5.
     * Only tabs with a custom view, as inflated in loadTabs, are touched.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null && tab.getCustomView() != null) {
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tv_item_title);
                if (i == tabLayout.getSelectedTabPosition()) {
                    ViewStyles.textBuilder(tabTextView).setTextColorByName("text_color_3");
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_20));
                    tabTextView.getPaint().setFakeBoldText(true);
                } else {
                    ViewStyles.textBuilder(tabTextView).setTextColorByName("text_color_5");
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    tabTextView.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    private void initViews() {
        setToolbarTitle2(columnTitle);
        // Entries from a growth plan get search type 3 without a column id, set before any
        // response arrives.
        if (fromGrowthPlan || fromGrowthPlanR2 || growthPlanEnabled) {
            setRightIconAction(v -> openSearch(v) , "ic_title_search");
        }
        toolbarDivider.setVisibility(View.GONE);

        swipeRefreshLayout = findViewById(R.id.srl_column_list);
        // A pull reruns the whole info request, which may rebuild every tab through loadTabs.
        swipeRefreshLayout.setOnRefreshListener(() -> requestColumnInfo());

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_child);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumping without the scroll animation keeps the pager in step with a tab tap;
                // updateTabStyles then moves the bold styling.
                viewPager.setCurrentItem(tab.getPosition(), false);
                updateTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This feeds pager swipes back into the tab strip, so the two stay in sync in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        extendIcon = findViewById(R.id.iv_extend);
        extendLayout = findViewById(R.id.layout_extend);
        extendLayout.setOnClickListener(v -> toggleTabExpand(v));

        tabRecyclerView = findViewById(R.id.rv_tab);
        tabRecyclerView.setHasFixedSize(true);
        tabRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Sets the grid spacing, using the size_15 and size_19 dimensions, for the three-column
        // title grid.
        tabRecyclerView.addItemDecoration(new GridDecoration(3, 1, getResources().getDimensionPixelOffset(R.dimen.size_15), getResources().getDimensionPixelOffset(R.dimen.size_19), true, true, true, true));

        tabAdapter = new TabAdapter();
        tabRecyclerView.setAdapter(tabAdapter);

        maskView = findViewById(R.id.iv_mask);
        tabSelectView = findViewById(R.id.tv_tab_select);
        maskView.setOnClickListener(v -> onMaskClick(v));
    }

    private static void openSearch(View view) {
        Intent intent = new Intent(view.getContext(), ContentSearchActivity.class);
        intent.putExtra("INTENT_KEY_SEARCH_TYPE", 3);
        view.getContext().startActivity(intent);
    }

    /**
     * The selected flag of the clicked extendLayout records whether the grid is open; each call
     * flips it. When opening, the strip becomes INVISIBLE rather than GONE, so it keeps its height
     * under the grid. The adapter is refreshed first so the highlighted title matches the current
     * page.
     */
    private void toggleTabExpand(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            if (tabRecyclerView.getVisibility() != View.VISIBLE) {
                tabRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_top_in));
                maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fragment_fade_in));

                tabAdapter.notifyDataSetChanged();
                tabRecyclerView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                tabSelectView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tabRecyclerView.getVisibility() != View.INVISIBLE) {
                tabRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_top_out));
                maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fragment_fade_out));

                tabRecyclerView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                tabSelectView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The mask only shows while the grid is open. Routing through extendLayout keeps its selected
     * flag consistent with what is shown.
     */
    private void onMaskClick(View view) {
        extendLayout.performClick();
    }

    /**
     * Fetches the child columns and rebuilds the tabs and pages from scratch, so a repeat call
     * does not duplicate entries. A child with its own children gets a column list page; a leaf
     * gets an album and single list page.
     */
    private void loadTabs() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    // The spinner stops on both success and failure.
                    swipeRefreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        swipeRefreshLayout.setEnabled(false);
                        ArrayList<Column> columns = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        tabLayout.removeAllTabs();
                        pagerAdapter.clearFragments();
                        // -1 means no child matched selectedColumnId, so the pager stays on page
                        // 0.
                        int selectIndex = -1;
                        for (Column column : columns) {
                            TabLayout.Tab newTab = tabLayout.newTab();
                            View view = LayoutInflater.from(ObsaLinColumnInfoSpecialActivity.this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
                            TextView textView = view.findViewById(R.id.tv_item_title);
                            textView.setText(column.getColumnName());
                            newTab.setCustomView(view);
                            tabLayout.addTab(newTab);
                            if (column.getChildCount() > 0) {
                                pagerAdapter.addTitledFragment(column.getColumnName(), ObsaLinColumnListFragment.newInstance(column.getColumnId(), column.getShowColumn(), column.getShowMode(), false));
                            } else {
                                pagerAdapter.addTitledFragment(column.getColumnName(), ObsaLinAlbumAndSingleListFragment.newInstance(column.getColumnId(), false, fromGrowthPlanR2));
                            }
                            // Example: if selectedColumnId equals the third child's id,
                            // selectIndex becomes 2 and the pager opens on that page.
                            if (!TextUtils.isEmpty(selectedColumnId) && Objects.equals(column.getColumnId(), selectedColumnId)) {
                                selectIndex = columns.indexOf(column);
                                selectedColumnId = null;
                            }
                        }
                        // Task tabs go after all column tabs and each depends on its own device
                        // feature. The grid still lists them, because it counts tabs and reads
                        // titles from pagerAdapter.
                        if (fromGrowthPlan) {
                            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("system_task")) {
                                TabLayout.Tab newTab = tabLayout.newTab();
                                View view = LayoutInflater.from(ObsaLinColumnInfoSpecialActivity.this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
                                TextView textView = view.findViewById(R.id.tv_item_title);
                                textView.setText(R.string.system_task);
                                newTab.setCustomView(view);
                                tabLayout.addTab(newTab);
                                pagerAdapter.addTitledFragment(getResources().getString(R.string.system_task), ServerTaskFragment.newInstance());
                            }
                            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("custom_task")) {
                                TabLayout.Tab newTab = tabLayout.newTab();
                                View view = LayoutInflater.from(ObsaLinColumnInfoSpecialActivity.this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
                                TextView textView = view.findViewById(R.id.tv_item_title);
                                textView.setText(R.string.custom_task);
                                newTab.setCustomView(view);
                                tabLayout.addTab(newTab);
                                pagerAdapter.addTitledFragment(getResources().getString(R.string.custom_task), CustomTaskFragment.newInstance());
                            }
                        }

                        swipeRefreshLayout.setEnabled(false);
                        pagerAdapter.notifyDataSetChanged();
                        // Keeping every page offscreen-alive means switching tabs never recreates
                        // a fragment or reloads its list.
                        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                        if (selectIndex != -1) {
                            viewPager.setCurrentItem(selectIndex);
                        }
                        //检测屏幕宽度是否能容下所有tab
                        tabLayout.post(() -> updateScrollArrow());

                        updateTabStyles();
                    } else {
                        DialogUtil.showHintDialog(ObsaLinColumnInfoSpecialActivity.this, apiRequest.retryCount);
                    }
                }
            }

            // Runs after a post, once the tab strip is laid out and measured.
            // canScrollHorizontally(1) is true only when tabs overflow to the right, and only then
            // is the expand button shown.
            private void updateScrollArrow() {
                if (tabLayout.canScrollHorizontally(1)) {
                    extendLayout.setVisibility(View.VISIBLE);
                } else {
                    extendLayout.setVisibility(View.GONE);
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(apiRequest, false, columnId);
    }

    @Override
    public void onItemSelected(int itemId, Parcelable itemData) {
        Fragment columnDetailFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (columnDetailFragment instanceof ObsaLinAlbumAndSingleListFragment) {
            ((ObsaLinAlbumAndSingleListFragment) columnDetailFragment).refreshItem(itemId, itemData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_column_info_special);

        columnId = getIntent().getStringExtra("column_id");
        columnTitle = getIntent().getStringExtra("column_title");
        selectedColumnId = getIntent().getStringExtra("selected_column_id");
        fromGrowthPlan = getIntent().getBooleanExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", false);
        fromGrowthPlanR2 = getIntent().getBooleanExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", false);
        growthPlanEnabled = AppManager.getInstance().getDeviceController().isFeatureEnabled("study_plan");

        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }

        initViews();
        // Runs after initViews because it styles views that are only found there.
        onSkinChanged();

        requestColumnInfo();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.tabBuilder(tabLayout)
                .setIndicatorColor("color_2");
        ViewStyles.setSelectedBackground(this,extendIcon,"ic_sort_unfolder","ic_sort_folder");
        ViewStyles.setTextColorStyle(tabSelectView,"text_color_3");
        updateTabStyles();
    }

}
