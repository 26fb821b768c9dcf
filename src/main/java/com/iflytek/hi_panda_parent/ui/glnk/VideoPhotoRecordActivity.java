/*
 * Shows a video tab and a photo tab in a pager, plus an edit bar for deleting and sharing selected
 * videos. The video tab exists only when the current device's family role is creator or admin, or
 * when the device has call records. With only the photo page left, the tab bar is hidden. The
 * video fragment drives edit mode through OnVideoSelectListener. Entering select mode shows the
 * edit bar and a close icon, selection changes retitle the toolbar, and back leaves select mode
 * instead of closing the screen.
 */
package com.iflytek.hi_panda_parent.ui.glnk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.call.CallRecord;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.call.VideoRecordFragment;
import com.iflytek.hi_panda_parent.ui.photo.PhotoFragment;
import com.iflytek.hi_panda_parent.ui.view.CustomViewPager;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoPhotoRecordActivity extends BaseActivity implements VideoRecordFragment.OnVideoSelectListener {

	CustomViewPager viewPager;
	private TabLayout tabLayout;
	private LinearLayout editVideoLayout;
	private ImageView deleteButton;
	private ImageView shareButton;
	/**
	 * True while the video fragment is in select mode. It is set only in onSelectModeChanged.
	 */
	boolean editMode = false;

	/**
	 * Returns the fragment on the current page, or null before the pager exists.
	 */
	final Fragment getCurrentFragment() {
		if (viewPager == null) {
			return null;
		}
		return getFragmentAt(viewPager.getCurrentItem());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_photo_record);
		initView();
		refreshStyle();
	}

	private boolean hasVideoRecords() {
		List<CallRecord> videoList = AppContext.getInstance().getCallController()
				.getCallRecords(AppContext.getInstance().getDeviceController().getCurrentDeviceId());
		// Records are for the currently selected device, and null or empty both count as none.
		return videoList != null && !videoList.isEmpty();
	}

	private boolean canShowVideoTab() {
		return isFamilyAdmin() || hasVideoRecords();
	}

	private boolean isFamilyAdmin() {
		// The role is looked up for the family that the current device belongs to.
		String faimilyId = AppContext.getInstance().getDeviceController().getCurrentDevice().getFamilyId();
		FamilyRole role = AppContext.getInstance().getFamilyController().getFamilyRole(faimilyId);
		return role == FamilyRole.Creator || role == FamilyRole.Admin;
	}

	private void initView() {
		setToolbarTitleRes(R.string.title_photo);
		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.vp_record);
		// Tab clicks go to RecordTabSelectedListener while page swipes update the tab strip,
		// keeping the two in step.
		tabLayout.addOnTabSelectedListener(new RecordTabSelectedListener(this));
		RecordPagerAdapter adapter = new RecordPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// Tabs are added in adapter order, so tab i matches page i.
		for (int index = 0; index < adapter.getCount(); index++) {
			TabLayout.Tab tab = tabLayout.newTab().setText(adapter.getTabTitle(index));
			tabLayout.addTab(tab);
		}
		// canShowVideoTab is also checked in the adapter constructor. Both checks decide whether
		// page 0 is the video list.
		if (!canShowVideoTab()) {
			tabLayout.setVisibility(View.GONE);

		}
		editVideoLayout = findViewById(R.id.ll_edit_video);
		deleteButton = findViewById(R.id.iv_delete);
		shareButton = findViewById(R.id.iv_share);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
	}

	final Fragment getFragmentAt(int index) {
		if (viewPager != null && viewPager.getAdapter() instanceof RecordPagerAdapter) {
			RecordPagerAdapter adapter = (RecordPagerAdapter) viewPager.getAdapter();
			if (index >= 0 && index < adapter.getCount()) {
				// FragmentPagerAdapter tags each fragment it adds with this
				// "android:switcher:<pager id>:<item id>" name. After recreation the fragment
				// manager still holds those instances, so they are preferred over the adapter's
				// newly built ones.
				Fragment restored = getSupportFragmentManager().findFragmentByTag(
						"android:switcher:" + viewPager.getId() + ":" + adapter.getItemId(index));
				return restored != null ? restored : adapter.getItem(index);
			}
		}
		return null;
	}

	@Override
	public void onSelectedCountChanged(int currentCount) {
		// Fills the selected count into the select-mode title.
		String title = String.format(getString(R.string.video_select_mode_title), currentCount);
		toolbarTitle.setText(title);
	}

	@Override
	public void onBackPressed() {
		// In select mode, back only switches the video fragment out of select mode. Otherwise the
		// activity handles back normally.
		if (editMode) {
			Fragment fragment = getCurrentFragment();
			if (fragment instanceof VideoRecordFragment) {
				VideoRecordFragment videoRecordFragment = (VideoRecordFragment) fragment;
				videoRecordFragment.setSelectMode(false);
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void refreshStyle() {
		super.refreshStyle();
		SkinUtils.applyBackground(this, findViewById(R.id.window_bg), "bg_main");
		SkinUtils.applyTabLayoutSkin(tabLayout,
				"color_cell_1", "text_size_section_1", "text_color_section_2", "text_color_section_1", "color_line_3");
		SkinUtils.applyImageDrawable(this, deleteButton, "ic_toolbar_delete");
		SkinUtils.applyImageDrawable(this, shareButton, "ic_toolbar_share");
	}

	@Override
	public void onSelectModeChanged(boolean isInSelectMode) {
		editMode = isInSelectMode;
		if (editMode) {
			editVideoLayout.setVisibility(View.VISIBLE);
			SkinUtils.applyImageDrawable(this, toolbarBackIcon, "ic_toolbar_close");
		} else {
			editVideoLayout.setVisibility(View.GONE);
			SkinUtils.applyImageDrawable(this, toolbarBackIcon, "ic_back");
			// Leaving select mode restores the back icon and the normal title.
			toolbarTitle.setText(R.string.video_monitor);
		}
	}

	private class RecordPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Page order is video first when allowed, then photo.
		 */
		private ArrayList<Fragment> fragments = new ArrayList<>();

		private RecordPagerAdapter(FragmentManager fm) {
			super(fm);
			if (canShowVideoTab()) {
				fragments.add(VideoRecordFragment.newInstance());
			}
			fragments.add(PhotoFragment.newInstance());
		}

		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
		}

		public void clearFragments() {
			fragments.clear();
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the data set changes.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		private String getTabTitle(int position) {
			// The title is chosen by fragment type, and any other type gets an empty title.
			if (getItem(position) instanceof VideoRecordFragment) {
				return getString(R.string.video);
			} else if (getItem(position) instanceof PhotoFragment) {
				return getString(R.string.photo);
			}
			return "";
		}
	}
}
