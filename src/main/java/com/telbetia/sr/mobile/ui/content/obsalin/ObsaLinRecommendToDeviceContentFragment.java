/*
 * Hosts the same week-of-recommendations pager as a fragment, with its pages held by the child
 * fragment manager. A spacer sized from the status bar sits above a scroll view. Tab selection,
 * pager swipes, pull-to-refresh and restyling work together the same way as in the activity. View
 * fields are live only between onCreateView and onDestroyView, where clearViews nulls them. For
 * that reason loadRecommendData, setPagerHeight, refresh and scrollToLatestDay check their view
 * for null before using it.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.CommonUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Date;
import java.util.Objects;

/**
 * Here refresh() for Refreshable only scrolls the content back to the top; reloading is done by
 * pull-to-refresh.
 */
public class ObsaLinRecommendToDeviceContentFragment extends BaseFragment
		implements DiscoveryFragment.Refreshable {

	private static final int TAB_COUNT = 7;

	SwipeRefreshLayout refreshLayout;

	private NestedScrollView scrollView;

	private TextView monthText;

	private TextView backToTodayView;

	private TabLayout tabLayout;

	private CustomViewPager viewPager;

	private DefaultFragmentPagerAdapter pagerAdapter;

	private void initViews(View view) {
		EnhancedImageView blankView = view.findViewById(R.id.iv_blank);
		ViewGroup.LayoutParams lp = blankView.getLayoutParams();
		// The spacer height is the size_115 dimension plus the status bar height, so it covers
		// both.
		lp.height = getResources().getDimensionPixelSize(R.dimen.size_115) +
				CommonUtils.getStatusBarHeight();
		blankView.setLayoutParams(lp);

		refreshLayout = view.findViewById(R.id.srl_content);
		refreshLayout.setOnRefreshListener(this::loadRecommendData);
		scrollView = view.findViewById(R.id.nsv_content);
		monthText = view.findViewById(R.id.tv_month);
		backToTodayView = view.findViewById(R.id.tv_back_to_today);
		backToTodayView.setOnClickListener(this::onBackToTodayClick);
		tabLayout = view.findViewById(R.id.tab_layout);
		viewPager = view.findViewById(R.id.view_pager);
		viewPager.setNestedScrollingEnabled(false);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition(), false);
				updateTabIndicators();
				ObsaLinRecommendToDeviceFragment fragment =
						(ObsaLinRecommendToDeviceFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
				monthText.setText(DateUtils.format(fragment.getDate(), "yyyy.MM"));
				setPagerHeight(fragment.getContentHeight());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		tabLayout.setSelectedTabIndicatorColor(0);
		// Uses the child fragment manager so the day pages are nested in this fragment rather than
		// in the activity.
		pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
		// One page per day offset, from -(TAB_COUNT - 1) up to 0
		for (int i = 0; i < TAB_COUNT; i++) {
			// Page i gets offset i - 6, so with 7 tabs the first page is -6 and the last is 0.
			pagerAdapter.addFragment(ObsaLinRecommendToDeviceFragment.newInstance(i - TAB_COUNT + 1));
		}
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			// Inflating with tabLayout as the parent and false gives the item layout params
			// without attaching it; tab.setCustomView attaches it.
			View tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_recommend,
					tabLayout, false);
			TextView weekDayView = tabItemView.findViewById(R.id.tv_item_weekday);
			TextView dayView = tabItemView.findViewById(R.id.tv_item_day);
			ImageView selector = tabItemView.findViewById(R.id.iv_item_selected);
			ViewStyles.setTextColorStyle(weekDayView, "text_color_6");
			ViewStyles.setTextColorStyle(dayView, "text_color_6");
			ViewStyles.setSolidBackground(selector, "color_2");
			tab.setCustomView(tabItemView);
			tabLayout.addTab(tab);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// With a limit of count - 1, all seven pages stay alive while the user pages through the
		// week.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
		viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
	}

	private void loadRecommendData() {
		if (viewPager != null) {
			BaseApiRequest apiRequest = new BaseApiRequest();
			// Binds to the fragment rather than the activity, and does so before the current page
			// is given the request.
			apiRequest.bindToFragment(this, new RefreshRequestCallback(this, apiRequest));
			((ObsaLinRecommendToDeviceFragment) pagerAdapter.getItem(viewPager.getCurrentItem()))
					.requestData(apiRequest);
		}
	}

	private void onBackToTodayClick(View view) {
		scrollToLatestDay();
	}

	public static ObsaLinRecommendToDeviceContentFragment newInstance() {
		return new ObsaLinRecommendToDeviceContentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_toy_cloud_recommend_to_device_content, container,
				false);

		initViews(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Clears the fields before super so no method is left holding the views being torn down.
		clearViews();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// Restyling needs getView(), which returns the view only after onCreateView has returned,
		// so it runs here and not in initViews.
		onSkinChanged();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		View view = this.getView();
		// Throws if called while no view exists, for example after onDestroyView.
		Objects.requireNonNull(view);

		ViewStyles.setSolidBackground(view.findViewById(R.id.window_bg), "color_1");
		ViewStyles.setTextColorStyle(monthText, "text_color_6");
		ViewStyles.textBuilder(backToTodayView).setRoundedFillColor("color_5", R.dimen.size_9).
				setTextColorByName("text_color_1");
		ViewStyles.refreshSwipeColors(refreshLayout);
		updateTabIndicators();
	}

	/**
	 * Nulling these fields is what makes the null checks elsewhere return early once the view is
	 * gone.
	 */
	private void clearViews() {
		refreshLayout = null;
		scrollView = null;
		monthText = null;
		backToTodayView = null;
		tabLayout = null;
		viewPager = null;
		pagerAdapter = null;
	}

	/**
	 * tabLayout is not checked for null, so this may run only while the view exists.
	 */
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

	@Override
	public void refresh() {
		// Only moves the scroll position; the pages and their data are left as they are.
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}

	public void scrollToLatestDay() {
		// Treats the pager's child view count minus one as the latest day and does nothing when
		// that page is already current.
		if (viewPager != null &&
				viewPager.getCurrentItem() != viewPager.getChildCount() - 1) {
			viewPager.setCurrentItem(viewPager.getChildCount() - 1, false);
			updateTabIndicators();
		}
	}

	void updateTabDate(Date date, int position) {
		// Maps a day offset to a tab index: with 7 pages, offset -3 gives 6 + (-3) = 3.
		int index = pagerAdapter.getCount() - 1 + position;
		View view = tabLayout.getTabAt(index).getCustomView();
		TextView weekdayText = view.findViewById(R.id.tv_item_weekday);
		TextView dayText = view.findViewById(R.id.tv_item_day);
		weekdayText.setText(DateUtils.getWeekday(date));
		dayText.setText(DateUtils.format(date, "dd"));
		// Scrolls the strip back to the selected tab after this tab's text changes.
		tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0, false);
	}

	/**
	 * Drives the spinner from the bound request: it is on while the state is Getting and off once
	 * isFinished() is true.
	 */
	static class RefreshRequestCallback extends PendingTask {

		final ObsaLinRecommendToDeviceContentFragment fragment;

		final BaseApiRequest apiRequest;

		RefreshRequestCallback(ObsaLinRecommendToDeviceContentFragment fragment, BaseApiRequest apiRequest) {
			this.fragment = fragment;
			this.apiRequest = apiRequest;
		}

		@Override
		public void doWork() {
			if (apiRequest.state == OurRequest.ResRequestState.Getting) {
				fragment.refreshLayout.setRefreshing(true);
			} else if (apiRequest.isFinished()) {
				fragment.refreshLayout.setRefreshing(false);
			}
		}


	}

}
