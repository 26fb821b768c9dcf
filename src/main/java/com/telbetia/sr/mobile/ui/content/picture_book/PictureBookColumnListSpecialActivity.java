/*
 * Shows one picture-book column as a row of tabs, one pager page per sub-column, with a
 * three-column grid overlay for choosing a tab. onCreate reads the column ids from the intent,
 * builds the views, applies the skin and calls loadColumns. If the first returned column has
 * children, loadTabs fetches the sub-columns and fills the TabLayout and the pager adapter in the
 * same order; otherwise the activity opens the book list screen and finishes. The tabs, the pager
 * pages and the grid items all share one index per sub-column, and tab title styling is reapplied
 * after selection, loading and skin changes.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class PictureBookColumnListSpecialActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;
    private ViewGroup extendLayout;
    private ImageView extendIcon;

    private RecyclerView tabRecycler;
    private RecyclerView.Adapter tabAdapter;
    private ImageView maskView;
    private TextView selectedTabTitle;

    private String columnId;
    private String columnTitle;
    /**
     * Sub-column to preselect once the tabs are built; it is cleared when matched, so the
     * preselection applies to a single tab build.
     */
    private String selectedColumnId;

    private void initViews() {
        setToolbarTitle2(columnTitle);
        toolbarDivider.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.srl_column_list);
        // Pull-to-refresh reruns the column request; the gesture is disabled once tabs load or the
        // screen hands off to the book list.
        refreshLayout.setOnRefreshListener(this::loadColumns);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_child);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps straight to the page without smooth scrolling, then restyles the titles so
                // the newly selected tab is emphasised.
                viewPager.setCurrentItem(tab.getPosition(), false);
                refreshTabStyles();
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
        // Keeps the tab selection in step with swipes on the pager, which in turn fires
        // onTabSelected above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        extendIcon = findViewById(R.id.iv_extend);
        extendLayout = findViewById(R.id.layout_extend);
        extendLayout.setOnClickListener(this::toggleExtend);

        tabRecycler = findViewById(R.id.rv_tab);
        tabRecycler.setHasFixedSize(true);
        // Three spans; the decoration is given the same span count so its spacing matches the
        // grid.
        tabRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        tabRecycler.addItemDecoration(new GridDecoration(3, 1, getResources().getDimensionPixelOffset(R.dimen.size_15), getResources().getDimensionPixelOffset(R.dimen.size_19), true, true, true, true));
        tabAdapter = new TabAdapter();
        tabRecycler.setAdapter(tabAdapter);
        maskView = findViewById(R.id.iv_mask);
        selectedTabTitle = findViewById(R.id.tv_tab_select);
        maskView.setOnClickListener(this::onMaskClick);
    }

    /**
     * Uses the clicked layout's selected flag as the open or closed state of the overlay;
     * Android's ViewGroup.setSelected also passes the flag to its children.
     */
    private void toggleExtend(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            // The visibility guard keeps the open animation from replaying when the grid is
            // already showing.
            if (tabRecycler.getVisibility() != View.VISIBLE) {
                tabRecycler.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_top_in));
                maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fragment_fade_in));
                // Rebinds before showing so the grid highlights the page that is current now,
                // which may have changed by swiping.
                tabAdapter.notifyDataSetChanged();
                tabRecycler.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                selectedTabTitle.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the tab row's space in the layout while the
                // overlay is open.
                tabLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tabRecycler.getVisibility() != View.INVISIBLE) {
                tabRecycler.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_top_out));
                maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fragment_fade_out));
                tabRecycler.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                selectedTabTitle.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onMaskClick(View view) {
        // Routes through the extend layout's click so the open or closed flag is flipped in one
        // place only.
        extendLayout.performClick();
    }

    /**
     * Requests the sub-columns of columnId; doWork runs as the request changes state and acts only
     * once the request has finished.
     */
    private void loadTabs() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            // The expand button is only needed when the tabs do not fit horizontally
            private void updateExtendVisibility() {
                // True when the tab row's content runs past its right edge.
                if (tabLayout.canScrollHorizontally(1)) {
                    extendLayout.setVisibility(View.VISIBLE);
                } else {
                    extendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A retryCount of zero is treated as success; any other value goes to the hint
                    // dialog.
                    if (apiRequest.retryCount == 0) {
                        refreshLayout.setEnabled(false);
                        ArrayList<BookColumn> columns = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Tabs and pages are cleared together and then added in the same loop, so
                        // tab i always matches page i.
                        tabLayout.removeAllTabs();
                        pagerAdapter.clearFragments();
                        int selectedIndex = -1;
                        for (BookColumn column : columns) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            View view = LayoutInflater.from(PictureBookColumnListSpecialActivity.this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
                            TextView title = view.findViewById(R.id.tv_item_title);
                            title.setText(column.getName());
                            tab.setCustomView(view);
                            tabLayout.addTab(tab);
                            // A sub-column with children gets another column-list page carrying
                            // its show mode; a leaf gets the collection and book list page.
                            if (column.getChildCount() > 0) {
                                pagerAdapter.addTitledFragment(column.getName(), PictureBookColumnListFragment.newInstance(column.getColumnId(), column.getShowMode()));
                            } else {
                                pagerAdapter.addTitledFragment(column.getName(), PictureBookCollectionAndBookListFragment.newInstance(column.getColumnId()));
                            }
                            // For example, if the third column's id equals selectedColumnId,
                            // selectedIndex becomes 2 and that page opens after the loop.
                            if (!TextUtils.isEmpty(selectedColumnId) && Objects.equals(column.getColumnId(), selectedColumnId)) {
                                selectedIndex = columns.indexOf(column);
                                selectedColumnId = null;
                            }
                        }
                        refreshLayout.setEnabled(false);
                        pagerAdapter.notifyDataSetChanged();
                        // Keeps every page alive, so switching tabs never recreates a page.
                        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                        if (selectedIndex != -1) {
                            // Moving the pager also selects the matching tab through the
                            // page-change listener.
                            viewPager.setCurrentItem(selectedIndex);
                        }
                        // Posted so the check runs after the new tabs are laid out and their width
                        // is known.
                        tabLayout.post(this::updateExtendVisibility);
                        refreshTabStyles();
                    } else {
                        DialogUtil.showHintDialog(PictureBookColumnListSpecialActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookSubColumnListForCurrent(apiRequest, false, columnId);
    }

    /**
     * Fetches the column's own info first, showing the refresh spinner while the request is in the
     * Getting state.
     */
    private void loadColumns() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        ArrayList<BookColumn> columns = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Only the first returned column is read.
                        BookColumn column = columns.get(0);
                        // A title passed in the intent takes priority; the column name is the
                        // fallback.
                        if (TextUtils.isEmpty(columnTitle)) {
                            setToolbarTitle2(column.getName());
                        }
                        if (column.getChildCount() > 0) {
                            loadTabs();
                        } else {
                            // A column without children opens its book list directly
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(false);
                            tabLayout.setVisibility(View.GONE);
                            findViewById(R.id.iv_divider).setVisibility(View.GONE);
                            Intent intent = new Intent(PictureBookColumnListSpecialActivity.this, PictureBookCollectionAndBookListActivity.class);
                            intent.putExtra("column_id", columnId);
                            intent.putExtra("column_title", columnTitle);
                            startActivity(intent);
                            // Empty transitions make the hand-off look seamless, and finish keeps
                            // this screen out of the back stack.
                            overridePendingTransition(R.anim.empty, R.anim.empty);
                            finish();
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                        DialogUtil.showHintDialog(PictureBookColumnListSpecialActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookColumnInfoForCurrent(apiRequest, columnId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_column_special);
        columnId = getIntent().getStringExtra("column_id");
        columnTitle = getIntent().getStringExtra("column_title");
        selectedColumnId = getIntent().getStringExtra("selected_column_id");
        // Without a column id the screen closes before any view is set up, so the return is needed
        // to skip initViews and the request.
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }
        initViews();
        // Must run after initViews, because it styles views that initViews looks up.
        onSkinChanged();
        loadColumns();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.tabBuilder(tabLayout).setIndicatorColor("color_2");
        ViewStyles.setSelectedBackground(this, extendIcon, "ic_sort_unfolder", "ic_sort_folder");
        ViewStyles.setTextColorStyle(selectedTabTitle, "text_color_3");
        refreshTabStyles();
    }

    /**
     * The selected tab gets text_color_3 at text_size_20 in fake bold; every other tab gets
     * text_color_5 at text_size_14 without bold.
     */
    private void refreshTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView title = tab.getCustomView().findViewById(R.id.tv_item_title);
                if (i == tabLayout.getSelectedTabPosition()) {
                    ViewStyles.textBuilder(title).setTextColorByName("text_color_3");
                    // Pixel units are used because getDimensionPixelSize already returns pixels,
                    // so the size is not scaled a second time.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_size_20));
                    title.getPaint().setFakeBoldText(true);
                } else {
                    ViewStyles.textBuilder(title).setTextColorByName("text_color_5");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    title.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Lists the same sub-columns as the tab row in the overlay grid; the count comes from the
     * TabLayout and the titles from the pager adapter, which loadTabs fills together.
     */
    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        /**
         * Switches the page, closes the overlay through the extend layout's click, then rebinds so
         * the highlight moves to the new page.
         */
        private void selectPage(int position, View view) {
            viewPager.setCurrentItem(position);
            extendLayout.performClick();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            holder.updateSkin();
            holder.titleView.setText(pagerAdapter.getPageTitle(position));
            holder.setSelectedState(position == viewPager.getCurrentItem());
            // The listener keeps the position this holder was bound at; the full rebinds in
            // selectPage and toggleExtend refresh it.
            holder.titleView.setOnClickListener(view -> selectPage(position, view));
        }

        @Override
        public int getItemCount() {
            return tabLayout.getTabCount();
        }

        private class TabViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            private void setSelectedState(boolean selected) {
                // The selected flag is set before the skin is reapplied, because onSkinChanged
                // picks its colors from that flag.
                titleView.setSelected(selected);
                onSkinChanged(itemView.getContext());
            }

            private TabViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_column_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
                ViewStyles.applyBackgroundTint(titleView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // A selected title gets a gradient fill with text_color_7; an unselected one gets
                // a rounded color_8 fill with text_color_3.
                if (titleView.isSelected()) {
                    ViewStyles.textBuilder(titleView).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_14);
                } else {
                    ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3").setRoundedFillColor("color_8", R.dimen.size_14);
                }
            }
        }
    }
}
