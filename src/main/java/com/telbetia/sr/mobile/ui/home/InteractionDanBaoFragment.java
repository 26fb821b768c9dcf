/*
 * A two-page home screen that pairs a TabLayout with a ViewPager: a parent company page and a
 * parent class page showing InteractionFragment without functions. Tabs and the pager are built in
 * onCreateView and released in onDestroyView. Swipes and tab taps keep each other in sync. The
 * selected tab gets a larger, bold, differently coloured title, and the status bar is always set
 * light. The device and config callbacks are left empty.
 */
package com.telbetia.sr.mobile.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.ui.device.danbao.DanBaoParentCompanyFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class InteractionDanBaoFragment extends HomeFragment {

  private TabLayout tabLayout;
  private ViewPager viewPager;

  private DefaultFragmentPagerAdapter pagerAdapter;

  private void initTabs(View view) {
    tabLayout = view.findViewById(R.id.tl_interaction);
    // The cast requires the tab bar to sit in a ConstraintLayout. Its top margin is the status bar
    // height plus size_12, so the tabs sit below the status bar.
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
    layoutParams.topMargin =
        CommonUtils.getStatusBarHeight()
            + getResources().getDimensionPixelOffset(R.dimen.size_12);
    tabLayout.setLayoutParams(layoutParams);
    viewPager = view.findViewById(R.id.vp_interaction);
    // Using the child fragment manager makes the pages belong to this fragment.
    pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
    pagerAdapter.addTitledFragment(
        getString(R.string.parent_company), DanBaoParentCompanyFragment.newInstance());
    pagerAdapter.addTitledFragment(
        getString(R.string.parent_class), InteractionFragment.newInstanceWithFunctions(false));
    // Builds one custom tab per page, titled from the adapter, in the same order as the pages.
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      TabLayout.Tab tab = tabLayout.newTab();
      View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_simple_text, tabLayout, false);
      ((TextView) tabItem.findViewById(R.id.tv_item_title)).setText(pagerAdapter.getPageTitle(i));
      tab.setCustomView(tabItem);
      tabLayout.addTab(tab);
    }
    viewPager.setAdapter(pagerAdapter);
    // Page swipes move the selected tab, and the listener below handles the other direction.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // false makes the pager jump to the page without a scroll animation.
        viewPager.setCurrentItem(tab.getPosition(), false);
        applyStatusBarStyle();
        updateTabStyles();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  private void scrollTabLayout() {
    // Asks to scroll a full screen width to the right, which the horizontal scroll view clamps to
    // its end, showing the last tab.
    tabLayout.scrollBy(CommonUtils.getScreenWidth(), 0);
  }

  public static InteractionDanBaoFragment newInstance() {
    return new InteractionDanBaoFragment();
  }

  @Override
  protected void onConfigStateChanged() {

  }

  @Override
  protected void onOperationConfigChanged() {

  }

  @Override
  protected void onDeviceInfoChanged(Device device) {

  }

  /**
   * Requires initTabs to have run, since pagerAdapter is dereferenced. Fragments are cleared and
   * the pager notified before the adapter reference is dropped.
   */
  private void releaseViews() {
    tabLayout = null;
    viewPager = null;
    pagerAdapter.clearFragments();
    pagerAdapter.notifyDataSetChanged();
    pagerAdapter = null;
  }

  @Override
  protected void onDeviceConfigChanged() {

  }

  private void updateTabStyles() {
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab == null || tab.getCustomView() == null) {
        continue;
      }
      TextView tabItemTitle = tab.getCustomView().findViewById(R.id.tv_item_title);
      // Selected tab uses colour text_color_3, text_size_20 and bold. The others use
      // text_color_10, text_size_16 and regular weight.
      if (i == tabLayout.getSelectedTabPosition()) {
        ViewStyles.textBuilder(tabItemTitle)
            .setTextColorByName("text_color_3");
        tabItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_20));
        tabItemTitle.getPaint().setFakeBoldText(true);
        // Keep the last tab fully visible when it gets selected.
        if (i > 0 && i == tabLayout.getTabCount() - 1) {
          // With a single tab there is nothing to scroll. The scroll is posted to the current
          // thread's looper, so it runs after the current work rather than during tab selection.
          new Handler().post(this::scrollTabLayout);
        }
      } else {
        ViewStyles.textBuilder(tabItemTitle)
            .setTextColorByName("text_color_10");
        tabItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
        tabItemTitle.getPaint().setFakeBoldText(false);
      }
    }
  }

  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    // getView is null before the view exists or after it is destroyed, when there are no tabs to
    // restyle.
    if (getView() == null) {
      return;
    }
    setLightStatusBar(true);
    updateTabStyles();
  }

  @Override
  protected void onDeviceIdChanged(String deviceEId) {

  }

  @Override
  protected void applyStatusBarStyle() {
    setLightStatusBar(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_interaction_danbao, container, false);
    initTabs(view);
    return view;
  }

  @Override
  public void onDestroyView() {
    releaseViews();
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // By now the view returned from onCreateView is attached to the fragment, so onSkinChanged
    // passes its null check and styles the tabs before super runs.
    onSkinChanged();
    super.onViewCreated(view, savedInstanceState);
  }
}
