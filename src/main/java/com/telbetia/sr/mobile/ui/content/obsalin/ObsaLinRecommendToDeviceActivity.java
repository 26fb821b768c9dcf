/*
 * Shows a week of daily recommendations, where picking a tab moves the pager, moves the selected
 * marker, updates the month label and resizes the pager to the chosen day's content. Swiping the
 * pager selects tabs in turn through a TabLayoutOnPageChangeListener. Pull-to-refresh builds a
 * request bound to the activity and hands it to the current page. RefreshRequestCallback then
 * copies that request's state onto the spinner. initViews has to run before onSkinChanged, because
 * restyling reads the views that initViews looks up.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Date;

/**
 * Activity version of the daily recommendation screen: a row of TAB_COUNT day tabs over a pager
 * holding one ObsaLinRecommendToDeviceFragment per day, the last page being day offset 0.
 */
public class ObsaLinRecommendToDeviceActivity extends BaseActivity {

	/**
	 * Sets the number of pages and tabs, and through the page loop the offset range too: 7 gives
	 * offsets -6 to 0 and an offscreen limit of 6.
	 */
	private static final int TAB_COUNT = 7;

	/**
	 * RefreshRequestCallback reads this field to turn the spinner on and off.
	 */
	SwipeRefreshLayout refreshLayout;

	private TextView monthText;

	private TextView backToTodayView;

	private TabLayout tabLayout;

	private CustomViewPager viewPager;

	private DefaultFragmentPagerAdapter pagerAdapter;

	private void initViews() {
		setToolbarTitleRes(R.string.daily_recommend);

		refreshLayout = findViewById(R.id.srl_content);
		refreshLayout.setOnRefreshListener(this::loadRecommendData);
		monthText = findViewById(R.id.tv_month);
		backToTodayView = findViewById(R.id.tv_back_to_today);
		backToTodayView.setOnClickListener(this::onBackToTodayClick);
		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.view_pager);
		viewPager.setNestedScrollingEnabled(false);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Passing false jumps straight to the page with no scroll animation.
				viewPager.setCurrentItem(tab.getPosition(), false);
				updateTabIndicators();
				// The cast holds because the adapter is filled only with
				// ObsaLinRecommendToDeviceFragment pages.
				ObsaLinRecommendToDeviceFragment fragment =
						(ObsaLinRecommendToDeviceFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
				monthText.setText(DateUtils.format(fragment.getDate(), "yyyy.MM"));
				// The pager's height follows the selected page's own content height, so each day
				// gets its own height.
				setPagerHeight(fragment.getContentHeight());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// A colour int of 0 is transparent, which hides the built-in indicator; each tab's
		// iv_item_selected image marks the selection instead.
		tabLayout.setSelectedTabIndicatorColor(0);
		pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
		// One page per day offset, from -(TAB_COUNT - 1) up to 0
		for (int i = 0; i < TAB_COUNT; i++) {
			pagerAdapter.addFragment(ObsaLinRecommendToDeviceFragment.newInstance(i - TAB_COUNT + 1));
		}
		// Creates one tab per page, before the adapter is set, so tab index i always matches page
		// i.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			// Passing tabLayout with false gives the item layout params from its parent without
			// attaching it; tab.setCustomView attaches it.
			View view = LayoutInflater.from(this).inflate(R.layout.tab_item_recommend, tabLayout, false);
			TextView weekDayView = view.findViewById(R.id.tv_item_weekday);
			TextView dayView = view.findViewById(R.id.tv_item_day);
			ImageView selector = view.findViewById(R.id.iv_item_selected);
			ViewStyles.setTextColorStyle(weekDayView, "text_color_6");
			ViewStyles.setTextColorStyle(dayView, "text_color_6");
			ViewStyles.setSolidBackground(selector, "color_2");
			tab.setCustomView(view);
			tabLayout.addTab(tab);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// Keeps every other page alive, so no day's fragment is destroyed when the user moves away
		// from it.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
		// Opens on the last page, offset 0.
		viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
	}

	private void loadRecommendData() {
		// viewPager is still null until initViews has run.
		if (viewPager != null) {
			BaseApiRequest apiRequest = new BaseApiRequest();
			// The callback is bound before the current page is given the request, so it watches
			// that request's state from the start.
			apiRequest.bindToActivity(this, new RefreshRequestCallback(this, apiRequest));
			((ObsaLinRecommendToDeviceFragment) pagerAdapter.getItem(viewPager.getCurrentItem()))
					.requestData(apiRequest);
		}
	}

	private void onBackToTodayClick(View view) {
		// Compares against the pager's child view count minus one, not the adapter count, and does
		// nothing if already there.
		if (viewPager.getCurrentItem() == viewPager.getChildCount() - 1) {
			return;
		}
		viewPager.setCurrentItem(viewPager.getChildCount() - 1, false);
		updateTabIndicators();
	}

	private void updateTabIndicators() {
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null && tab.getCustomView() != null) {
				tab.getCustomView().findViewById(R.id.iv_item_selected).setVisibility(
						i == tabLayout.getSelectedTabPosition() ?
								View.VISIBLE : View.GONE);
			}
		}
	}

	public void setPagerHeight(int height) {
		if (viewPager != null) {
			ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
			lp.height = height;
			viewPager.setLayoutParams(lp);
		}
	}

	protected void updateTabDate(Date date, int position) {
		// Maps a day offset to a tab index: with 7 pages, position -6 gives 6 + (-6) = 0 and
		// position 0 gives 6.
		int index = pagerAdapter.getCount() - 1 + position;
		View view = tabLayout.getTabAt(index).getCustomView();
		TextView weekdayText = view.findViewById(R.id.tv_item_weekday);
		TextView dayText = view.findViewById(R.id.tv_item_day);
		weekdayText.setText(DateUtils.getWeekday(date));
		dayText.setText(DateUtils.format(date, "dd"));
		// Scrolls the strip back to the selected tab after this tab's text changes.
		tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_toy_cloud_device_daily_recommend);

		initViews();
		onSkinChanged();
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();

		ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "color_1");
		ViewStyles.setTextColorStyle(monthText, "text_color_6");
		ViewStyles.textBuilder(backToTodayView).setRoundedFillColor("color_5", R.dimen.size_9).
				setTextColorByName("text_color_1");
		ViewStyles.refreshSwipeColors(refreshLayout);
		updateTabIndicators();
	}

	/**
	 * Mirrors the bound request onto the spinner: it is on while the state is Getting and off in
	 * every other state.
	 */
	static class RefreshRequestCallback extends PendingTask {

		final ObsaLinRecommendToDeviceActivity activity;

		final BaseApiRequest apiRequest;

		RefreshRequestCallback(ObsaLinRecommendToDeviceActivity activity, BaseApiRequest apiRequest) {
			this.activity = activity;
			this.apiRequest = apiRequest;
		}

		@Override
		public void doWork() {
			// Returns early if the views were never set up.
			if (activity.refreshLayout == null) {
				return;
			}
			if (apiRequest.state == OurRequest.ResRequestState.Getting) {
				activity.refreshLayout.setRefreshing(true);
			} else {
				activity.refreshLayout.setRefreshing(false);
			}
		}


	}

}
