/*
 * Shows one column's sub-columns as tabs over a ViewPager, with a three-column grid of the same
 * tabs that can be folded out as another way to pick a page. onCreate reads the intent extras and
 * closes the screen when there is no column id. Otherwise it builds the views, applies the skin
 * and requests the column info. The grid adapter takes its item count from the tab strip, its
 * titles from the pager adapter and its highlight from the pager's current item, so those three
 * must stay in step. Selections from the bottom list dialog are passed on to the fragment of the
 * page now showing.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.search.ContentSearchActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ObsaLinColumnInfoSpecialActivity
    extends BaseActivity
    implements BottomListDialog.OnItemSelectedListener {
  // 是否从成长计划进入
  boolean isEnterFromGrowthPlan = false;

  String columnId;
  String columnTitle;
  /**
   * Read from the selected_column_id extra and null when that extra is absent; it is
   * package-visible like columnId and is not read anywhere in this class.
   */
  String selectedColumnId;
  SwipeRefreshLayout refreshLayout;
  TabLayout tabLayout;
  ViewPager viewPager;
  DefaultFragmentPagerAdapter pagerAdapter;
  ViewGroup extendLayout;
  private ImageView extendIcon;
  private RecyclerView tabRecyclerView;
  private RecyclerView.Adapter tabAdapter;
  private ImageView maskView;
  private TextView tabSelectText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_obsalin_column_info_special);
    columnId = getIntent().getStringExtra("column_id");
    columnTitle = getIntent().getStringExtra("column_title");
    selectedColumnId = getIntent().getStringExtra("selected_column_id");
    // The flag only decides whether initView adds the search icon to the toolbar.
    isEnterFromGrowthPlan = getIntent().getBooleanExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN",false);
    // Both a missing extra (null) and an empty id end the screen. The return keeps initView and
    // loadColumnInfo from running on a finishing activity, which would otherwise send a request
    // for a null id.
    if (TextUtils.isEmpty(columnId)) {
      finish();
      return;
    }
    // initView must come before refreshStyle, because refreshStyle skins refreshLayout, tabLayout,
    // extendIcon and tabSelectText, which are only assigned in initView.
    initView();
    refreshStyle();
    loadColumnInfo();
  }

  @Override
  protected void refreshStyle() {
    super.refreshStyle();
    SkinUtils.applyRefreshLayout(refreshLayout);
    SkinUtils.viewSkin(tabLayout).background("color_2");
    SkinUtils.setToggleImage(this, extendIcon, "ic_sort_unfolder", "ic_sort_folder");
    SkinUtils.setTextColor(tabSelectText, "text_color_3");
    // Re-skinning resets the colours, so the selected tab's larger, bold title has to be applied
    // again afterwards.
    updateTabStyles();
  }

  private void initView() {
    setToolbarTitle2(columnTitle);
    if (isEnterFromGrowthPlan) {
      //添加搜索按钮
      setToolbarRightIcon(
              v -> {
                // 启动搜索界面
                Intent intent = new Intent(v.getContext(), ContentSearchActivity.class);
                intent.putExtra("INTENT_KEY_SEARCH_TYPE", 3);
                v.getContext().startActivity(intent);
              },
              "ic_title_search"
      );
    }
    toolbarDivider.setVisibility(View.GONE);

    refreshLayout = findViewById(R.id.srl_column_list);
    // A pull-to-refresh repeats the same column-info request that onCreate sends.
    refreshLayout.setOnRefreshListener(this::loadColumnInfo);
    tabLayout = findViewById(R.id.tab_layout);
    viewPager = findViewById(R.id.vp_child);
    tabLayout.addOnTabSelectedListener(new SpecialColumnTabSelectedListener(this));
    pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // Swiping pages moves the tab strip's selection, so the strip follows the pager as well as
    // driving it.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    extendIcon = findViewById(R.id.iv_extend);
    extendLayout = findViewById(R.id.layout_extend);
    // The layout's selected flag holds the fold state: selected means the grid is open. The click
    // code reads tabRecyclerView, maskView and tabSelectText, which are assigned further down, but
    // it only runs on a click, after initView has finished.
    extendLayout.setOnClickListener(
        v -> {
          v.setSelected(!v.isSelected());
          if (v.isSelected()) {
            // This guard stops the slide-in animation from replaying when the grid is already
            // visible.
            if (tabRecyclerView.getVisibility() != View.VISIBLE) {
              tabRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_top_in));
              maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fragment_fade_in));
              // Rebinding before the grid is shown picks up the current tab count and moves the
              // highlight to the page now showing.
              tabAdapter.notifyDataSetChanged();
              tabRecyclerView.setVisibility(View.VISIBLE);
              maskView.setVisibility(View.VISIBLE);
              tabSelectText.setVisibility(View.VISIBLE);
              // INVISIBLE rather than GONE keeps the tab strip's space in the layout while the
              // grid covers it.
              tabLayout.setVisibility(View.INVISIBLE);
            }
          } else { // 折叠
            if (tabRecyclerView.getVisibility() != View.INVISIBLE) {
              tabRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.self_top_out));
              maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_fragment_fade_out));
              // Folding hides the grid, the mask and the hint text with GONE and brings the tab
              // strip back.
              tabRecyclerView.setVisibility(View.GONE);
              maskView.setVisibility(View.GONE);
              tabSelectText.setVisibility(View.GONE);
              tabLayout.setVisibility(View.VISIBLE);
            }
          }
        });
    tabRecyclerView = findViewById(R.id.rv_tab);
    tabRecyclerView.setHasFixedSize(true);
    // The grid has three columns per row, and the decoration below is given the same 3.
    tabRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    tabRecyclerView.addItemDecoration(
        new GridDecoration(
            3,
            1,
            getResources().getDimensionPixelOffset(R.dimen.size_15),
            getResources().getDimensionPixelOffset(R.dimen.size_19),
            true,
            true,
            true,
            true));
    tabAdapter = new TabAdapter();
    tabRecyclerView.setAdapter(tabAdapter);
    maskView = findViewById(R.id.iv_mask);
    tabSelectText = findViewById(R.id.tv_tab_select);
    // A tap on the dim mask goes through the same click code as the fold button, so it folds the
    // grid and clears the selected flag.
    maskView.setOnClickListener(v -> extendLayout.performClick());
  }

  /**
   * Each tab that has a custom view gets its title styled. The selected tab gets text_color_3,
   * text_size_20 and fake bold; all others get text_color_5, text_size_14 and normal weight. Tabs
   * without a custom view are skipped.
   */
  final void updateTabStyles() {
    for (int i = 0; i < tabLayout.getTabCount(); ++i) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null && tab.getCustomView() != null) {
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_item_title);
        if (i == tabLayout.getSelectedTabPosition()) {
          SkinUtils.textSkin(titleView).textColor("text_color_3");
          // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
          // avoid scaling it a second time.
          titleView.setTextSize(
              TypedValue.COMPLEX_UNIT_PX,
              getResources().getDimensionPixelSize(R.dimen.text_size_20));
          titleView.getPaint().setFakeBoldText(true);
        } else {
          SkinUtils.textSkin(titleView).textColor("text_color_5");
          titleView.setTextSize(
              TypedValue.COMPLEX_UNIT_PX,
              getResources().getDimensionPixelSize(R.dimen.text_size_14));
          titleView.getPaint().setFakeBoldText(false);
        }
      }
    }
  }

  /**
   * Requests the column list for this column id. The result goes to SpecialColumnListCallback,
   * which gets both this activity and the task.
   */
  final void loadColumnList() {
    RequestTask requestTask = new RequestTask();
    requestTask.listeners.add(new SpecialColumnListCallback(this, requestTask));
    AppContext.getInstance().getContentController().requestColumnList(requestTask, false, new String[]{columnId});
  }

  /**
   * Each call makes a new RequestTask whose listener gets this activity and the task. This runs
   * from onCreate and from pull-to-refresh.
   */
  private void loadColumnInfo() {
    RequestTask requestTask = new RequestTask();
    requestTask.listeners.add(new SpecialColumnInfoCallback(this, requestTask));
    AppContext.getInstance().getContentController().requestColumnInfo(requestTask, new String[]{columnId});
  }

  /**
   * Passes a selection from the bottom list dialog on to the current page's fragment, but only
   * when that page is a ObsaLinAlbumAndSingleListFragment.
   */
  @Override
  public void onItemSelected(int position, Parcelable adapterState) {
    // The fragment is found by the pager's current position, so a selection goes to whichever page
    // is showing when the dialog reports it.
    Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
    if (fragment instanceof ObsaLinAlbumAndSingleListFragment) {
      ((ObsaLinAlbumAndSingleListFragment) fragment)
          .restoreAdapterState(position, adapterState);
    }
  }

  /**
   * Mirrors the tab strip as a grid: one item per tab, titled from the pager adapter, with the
   * current page highlighted.
   */
  private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new TabViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
      // refreshSkin first styles the item from the selected flag the recycled holder still
      // carries; setSelectedState then sets the right flag and styles it again.
      holder.refreshSkin();
      boolean isSelected = (position == viewPager.getCurrentItem());
      holder.titleView.setText(pagerAdapter.getPageTitle(position));
      holder.setSelectedState(isSelected);
      holder.titleView.setOnClickListener(
          v -> {
            // Changing the page also moves the tab strip through the page-change listener.
            // performClick folds the grid, because extendLayout is selected while the grid is
            // open. The full rebind moves the highlight to the new page.
            viewPager.setCurrentItem(position);
            extendLayout.performClick();
            TabAdapter.this.notifyDataSetChanged();
          });
    }

    @Override
    public int getItemCount() {
      // The count comes from the tab strip while the titles come from pagerAdapter, so both must
      // hold the same number of entries.
      return tabLayout.getTabCount();
    }

    private class TabViewHolder extends RecyclerViewSkinViewHolder {
      private TextView titleView;

      private TabViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_column_title);
        titleView = itemView.findViewById(R.id.tv_item_title);
        SkinUtils.viewSkin(titleView);
      }

      @Override
      protected void applySkin(Context context) {
        // The style depends on the view's selected flag, so that flag has to be set before
        // applySkin runs; setSelectedState does both steps in that order.
        if (titleView.isSelected()) {
          SkinUtils.textSkin(titleView)
              .textColor("text_color_7")
              .strokedRoundBackground("color_6", "color_7", R.dimen.size_14);
        } else {
          SkinUtils.textSkin(titleView).textColor("text_color_3").roundBackground("color_8", R.dimen.size_14);
        }

      }

      private void setSelectedState(boolean select) {
        titleView.setSelected(select);
        applySkin(itemView.getContext());
      }
    }
  }
}
