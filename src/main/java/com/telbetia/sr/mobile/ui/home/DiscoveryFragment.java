/*
 * Shows the content-discovery screen: a toolbar with an age label and a search bar, above a tab
 * strip and ViewPager that hold one child page for each theme of the current device. When the
 * device id changes, the fragment asks the content controller for the theme list and the age tags.
 * Each completion task acts only if the device is still the one captured when the request was
 * sent. Local broadcasts for age-tag and theme-list changes re-request data, rebuild the pages and
 * pick a tab, and the selected page decides the colours of the status bar, age label, search bar
 * and tab titles. Views are bound in onCreateView, the receiver lives from onViewCreated to
 * onDestroyView, and clearViews nulls the fields, so most helpers first return when getView() is
 * null.
 */
package com.telbetia.sr.mobile.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRecommendToDeviceContentFragment;
import com.telbetia.sr.mobile.ui.device.DeviceInterestV2Activity;
import com.telbetia.sr.mobile.ui.device.check_in.TellStoryByCunzhangContentFragment;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.telbetia.sr.mobile.ui.device.schedule.WakeUpSleepContentFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.voice.RecordStoryContentFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DiscoveryFragment extends HomeFragment {
    private ImageView backIcon;
    private TextView ageArea;
    private TextView searchHint;
    private ImageView searchIcon;
    private ConstraintLayout searchBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private DefaultFragmentPagerAdapter pagerAdapter;
    private ViewGroup noDeviceView;
    private ViewGroup loadFailedView;
    private ImageView loadFailedIcon;
    private TextView loadFailedText;
    private TextView reloadView;

    /**
     * Age label text from the last successful age-tag response for the current device; an empty
     * value makes updateAgeArea show the fixed zero-to-six string instead.
     */
    private String ageTag = "";
    /**
     * Taken from the age-tag response and passed to the page-type-0 content page as
     * setAgeTagHidden, so true hides that page's age tag.
     */
    private boolean selectOtherTags = false;
    /**
     * Set when an age-tag broadcast arrives, so the next theme-list broadcast selects a tab again
     * after it rebuilds the pages; it is cleared when used.
     */
    private boolean selectSpecialTabAfterRebuild = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews binds every field that the later lifecycle callbacks and the broadcast
        // receiver use.
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before clearViews nulls the fields, so broadcast handling stops
        // before the view references are released.
        unregisterAgeTagsReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The receiver is registered only once views exist, and onSkinChanged styles the freshly
        // inflated views with the current skin.
        registerAgeTagsReceiver();
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onConfigStateChanged() {
        // do nothing
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {
        // do nothing
    }

    @Override
    protected void onDeviceConfigChanged() {
        // The search hint text comes from the device controller, so a device config change can
        // change it.
        updateSearchHint();
    }

    @Override
    protected void onOperationConfigChanged() {
        // Only the page-type-0 content page is refreshed; other pages are left alone.
        ContentFragmentV2 fragment = findDefaultContentFragment();
        if (fragment != null) {
            fragment.refreshList();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        // Returns while no view exists, because the restyle below dereferences view fields that
        // are null before onCreateView and after clearViews.
        if (view == null) {
            return;
        }
        ViewStyles.imageBuilder(backIcon).loadImage("ic_back");
        updateAgeAreaStyle();
        updateSearchBarStyle();
        updateTabStyles();
        updateNoDeviceView();
        updateLoadFailedView();
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // A theme-list fetch starts for every new id, but age tags are requested only when the id
        // has text; with no id the no-device banner is shown instead.
        reloadTabs();
        if (DeviceController.hasText(deviceId)) {
            requestAgeTags(new BaseApiRequest());
            setNoDeviceVisible(false);
        } else {
            setNoDeviceVisible(true);
        }
        // reset age
        ageTag = "";
        selectOtherTags = false;

        // After the reset the label falls back to the zero-to-six string until a new age-tag
        // response arrives for this device.
        updateAgeArea();
        updateSearchHint();

        // Builds pages from the themes already cached for the new id; if none are cached, the
        // pager and tab strip are simply left empty.
        rebuildTabs();
    }

    /**
     * Fetches the age tags for the current device. The device id is captured when the request is
     * sent, and the completion task ignores a result that is unfinished or that arrives after the
     * device has changed. A retryCount of 0 counts as success: the label and the hide flag are
     * read from the request extras and applied. Any other retryCount shows a hint dialog with that
     * count, but only when hosted in a BaseActivity.
     */
    public void requestAgeTags(BaseApiRequest request) {
        final String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        PendingTask onFinishTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && Objects.equals(accountId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    if (request.retryCount == 0) {
                        ageTag = (String) request.extras.get("RESP_MAP_KEY_AGE_TAG");
                        selectOtherTags = (Boolean) request.extras.get("RESP_MAP_KEY_SELECT_OTHER_TAGS");
                        updateAgeArea();
                        pushAgeTagsToContent();
                    } else if (getActivity() instanceof BaseActivity) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        };
        // The completion task is bound to this fragment before the request is sent to the content
        // controller.
        request.bindToFragment(this, onFinishTask);
        AppManager.getInstance().getContentController().getAgeTags(request, accountId);
    }

    /**
     * Chooses one of three states. Without a valid device, the label is visible, unclickable and
     * shows zero-to-six. With a valid device that is not bind type one and has no picture book, it
     * is clickable and shows ageTag or zero-to-six. In every other case it is hidden.
     */
    private void updateAgeArea() {
        View view = getView();
        if (view == null) {
            return;
        }

        if (!AppManager.getInstance().getDeviceController().isCurrentDeviceValid()) {
            // without a valid device the age label is fixed and not clickable
            ageArea.setVisibility(View.VISIBLE);
            ageArea.setClickable(false);
            ageArea.setText(R.string.zero_to_six_age);
        } else if (!AppManager.getInstance().getDeviceController().getCurrentDevice().isBindTypeOne()
                &&           !AppManager.getInstance().getDeviceController().hasPictureBook()) {
            ageArea.setVisibility(View.VISIBLE);
            ageArea.setClickable(true);
            if (TextUtils.isEmpty(ageTag)) {
                ageArea.setText(R.string.zero_to_six_age);
            } else {
                ageArea.setText(ageTag);
            }
        } else {
            ageArea.setVisibility(View.GONE);
        }

        // Colours depend on device validity as well as on the current page, so they are reapplied
        // after any state change.
        updateAgeAreaStyle();
    }

    // 内容的顶部偏移
    private int getContentTopOffset() {
        int topMargin = CommonUtils.getStatusBarHeight();
        topMargin += getResources().getDimensionPixelOffset(R.dimen.size_54);
        if (noDeviceView != null && noDeviceView.getVisibility() == View.VISIBLE) {
            topMargin += getResources().getDimensionPixelOffset(R.dimen.size_47);
        } else if (tabLayout.getVisibility() == View.VISIBLE) {
            topMargin += getResources().getDimensionPixelOffset(R.dimen.size_56);
        }
        return topMargin;
    }

    /**
     * Every ContentFragmentV2 page gets the same offset, and other page classes are skipped.
     * rebuildTabs calls this after setting the tab strip's visibility, so the offset accounts for
     * whether the strip is shown.
     */
    private void updateContentTopOffsets() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (!(fragment instanceof ContentFragmentV2)) {
                continue;
            }
            ContentFragmentV2 contentFragment = (ContentFragmentV2) fragment;
            contentFragment.setTopMargin(getContentTopOffset());
        }
    }

    /**
     * Only the page-type-0 content page receives the hide flag; nothing happens if that page does
     * not exist.
     */
    private void pushAgeTagsToContent() {
        ContentFragmentV2 fragment = findDefaultContentFragment();
        if (fragment != null) {
            fragment.setAgeTagHidden(selectOtherTags);
        }
    }

    private void updateSearchHint() {
        View view = getView();
        if (view == null) {
            return;
        }

        searchHint.setText(AppManager.getInstance().getDeviceController().getSearchHint());
    }

    private void initViews(View view) {
        // The toolbar is pushed down by the status bar height plus a size_12 gap.
        ConstraintLayout toolbar = view.findViewById(R.id.cl_toolbar);
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        lp.topMargin = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.size_12);
        toolbar.setLayoutParams(lp);

        backIcon = view.findViewById(R.id.iv_toolbar_back);
        backIcon.setOnClickListener(v -> onBackClicked(v));
        // The back icon only appears when hosted by DiscoveryActivity, the only host for which
        // onBackClicked does anything.
        backIcon.setVisibility(getActivity() instanceof DiscoveryActivity ? View.VISIBLE : View.GONE);

        ageArea = view.findViewById(R.id.tv_age_area);
        ageArea.setOnClickListener(v -> onAgeAreaClicked(v));

        searchHint = view.findViewById(R.id.tv_search_hint);
        searchHint.setText(AppManager.getInstance().getDeviceController().getSearchHint());
        searchIcon = view.findViewById(R.id.iv_search_icon);
        searchBar = view.findViewById(R.id.cl_search);
        searchBar.setOnClickListener(v -> onSearchClicked(v));

        tabLayout = view.findViewById(R.id.tl_discovery);
        viewPager = view.findViewById(R.id.vp_discovery);

        // The child fragment manager makes the pages children of this fragment.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swipes on the pager move the tab selection, and the tab listener below moves the pager,
        // which keeps the two in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager jumps to the page without animation. The styles are then recomputed
                // because each of them depends on which page is now current.
                viewPager.setCurrentItem(tab.getPosition(), false);
                applyStatusBarStyle();
                updateAgeAreaStyle();
                updateSearchBarStyle();
                updateTabStyles();

                // Only acts when the newly selected page is the recommend page, which is then
                // scrolled to its latest day.
                refreshRecommendFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void registerAgeTagsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
        filter.addAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
        // The application context from AppManager is used here and in unregisterAgeTagsReceiver,
        // so both calls reach the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(ageTagsReceiver, filter);
    }

    private void unregisterAgeTagsReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(ageTagsReceiver);
    }

    /**
     * Listens for theme-list and age-tag broadcasts. It is registered in onViewCreated and removed
     * in onDestroyView, so it only fires while the views exist.
     */
    private final BroadcastReceiver ageTagsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored entirely while no user is logged in.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }

            if (intent.getAction() == null) {
                return;
            }

            switch (intent.getAction()) {
                // Re-requests the age tags and the theme list, and selects a tab among the current
                // pages right away. The flag makes the selection run again once a later theme-list
                // broadcast has rebuilt the pages. For example, the age-tag broadcast sets the
                // flag, the next theme-list broadcast rebuilds the pages, clears the flag and
                // selects the first page-type-2 page, or the first page-type-0 page if there is
                // none.
                case "BROADCAST_ACTION_AGE_TAGS_CHANGED":
                    requestAgeTags(new BaseApiRequest());
                    selectSpecialTabAfterRebuild = true;
                    reloadTabs();
                    selectSpecialOrDefaultTab();
                    break;
                case "BROADCAST_ACTION_THEME_INFO_LIST_CHANGED":
                    // A theme-list broadcast always rebuilds the pages, but it selects a tab only
                    // when an age-tag change is pending.
                    rebuildTabs();
                    if (selectSpecialTabAfterRebuild) {
                        selectSpecialTabAfterRebuild = false;
                        selectSpecialOrDefaultTab();
                    }
                    break;
            }
        }
    };

    @Override
    protected void applyStatusBarStyle() {
        boolean lightBar = true;

        View view = getView();
        if (view != null && pagerAdapter.getCount() > 0) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ScrollProvider) {
                lightBar = ((ScrollProvider) fragment).isScrollable();
            }
        }
        setLightStatusBar(lightBar);
    }

    /**
     * Returns the first ContentFragmentV2 whose page type is 0. It returns null when there is no
     * view, when the adapter has been released, or when no page matches.
     */
    private ContentFragmentV2 findDefaultContentFragment() {
        View view = getView();
        if (view != null && pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (!(fragment instanceof ContentFragmentV2)) {
                    continue;
                } else if (((ContentFragmentV2) fragment).getPageType() != 0) {
                    continue;
                }
                return (ContentFragmentV2) fragment;
            }
        }
        return null;
    }

    /**
     * Clears the old pages and tabs, then creates one page for each cached theme of the current
     * device. Theme type 1 becomes content page type 0, type 5 becomes page type 1 and type 9
     * becomes page type 2. Type 4 becomes the record-story page, type 2 the wake-up/sleep page and
     * type 3 the recommend page, and any other type is skipped. For example, themes of types 1, 4
     * and 7 give two pages and two tabs.
     */
    private void rebuildTabs() {
        View view = getView();
        if (view == null) {
            return;
        }

        // clear fragments
        pagerAdapter.clearFragments();
        // The adapter is notified right after clearing, so the pager stops showing the removed
        // pages before the new ones are added.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.removeAllTabs();

        // generate fragments and tabs
        ArrayList<Theme> themes = AppManager.getInstance().getContentController().getThemes(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // With no cached themes the method returns with an empty pager. The load-failed view is
        // left unchanged here; fetchTabList's completion is what shows it.
        if (themes == null || themes.isEmpty()) {
            return;
        }

        for (Theme theme : themes) {
            BaseFragment fragment = null;
            switch (theme.getThemeType()) {
                case 1:
                    fragment = ContentFragmentV2.newInstance(theme.getThemeId(), 0);
                    break;
                case 5:
                    fragment = ContentFragmentV2.newInstance(theme.getThemeId(), 1);
                    break;
                case 4:
                    fragment = RecordStoryContentFragment.newInstance(theme.getThemeId());
                    break;
                case 2:
                    fragment = WakeUpSleepContentFragment.newInstance(theme.getThemeId());
                    break;
                case 3:
                    fragment = ObsaLinRecommendToDeviceContentFragment.newInstance();
                    break;
                case 9:
                    fragment = ContentFragmentV2.newInstance(theme.getThemeId(), 2);
                    break;
            }
            if (fragment != null) {
                pagerAdapter.addTitledFragment(theme.getThemeName(), fragment);
            }
        }

        if (pagerAdapter.getCount() > 0) {
            pagerAdapter.notifyDataSetChanged();
            // cache all tabs
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            // A single page needs no tab strip, so it is hidden and no tabs are created;
            // getContentTopOffset then leaves out the tab band.
            if (pagerAdapter.getCount() == 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                // Each tab uses a custom title view, which updateTabStyles later finds by
                // tv_item_title to colour and size it.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    View tabView = LayoutInflater.from(getContext())
                            .inflate(R.layout.tab_item_simple_text, tabLayout, false);
                    TextView itemTitle = tabView.findViewById(R.id.tv_item_title);
                    itemTitle.setText(pagerAdapter.getPageTitle(i));
                    tab.setCustomView(tabView);
                    tabLayout.addTab(tab);
                }
                updateTabStyles();
            }

            updateContentTopOffsets();

            pushAgeTagsToContent();

            // Once at least one page exists, the load-failed view is hidden if it was ever shown.
            setLoadFailedVisible(false);
        }
    }

    /**
     * Requests the theme list for the current device. On completion for the same device, the
     * load-failed view is shown if the cache still holds no themes, and a non-zero retryCount
     * shows a hint dialog when hosted in a BaseActivity. The pages themselves are built only by
     * rebuildTabs, which runs on a device id change and on the theme-list broadcast.
     */
    public void fetchTabList(BaseApiRequest request) {
        final String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        PendingTask onFinishTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && Objects.equals(accountId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    List<Theme> themeList = AppManager.getInstance().getContentController().getThemes(accountId);
                    if (themeList == null || themeList.isEmpty()) {
                        setLoadFailedVisible(true);
                    }
                    if (request.retryCount != 0 && getActivity() instanceof BaseActivity) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        };
        request.bindToFragment(this, onFinishTask);
        AppManager.getInstance().getContentController().getThemeList(request, accountId);
    }

    private void reloadTabs() {
        fetchTabList(new BaseApiRequest());
    }

    private void onBackClicked(View view) {
        Activity activity = getActivity();
        if (activity instanceof DiscoveryActivity) {
            activity.onBackPressed();
        }
    }

    /**
     * The click is reported before the interest screen opens. When there is no valid device,
     * updateAgeArea makes the label unclickable, which blocks this listener.
     */
    private void onAgeAreaClicked(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_interest");
        startActivity(new Intent(view.getContext(), DeviceInterestV2Activity.class));
    }

    /**
     * The activity starts from the clicked view's context, so this needs no fragment state and can
     * be static.
     */
    private static void onSearchClicked(View view) {
        Intent intent = new Intent(view.getContext(), ContentSearchActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Only refetches the list; the load-failed view stays until rebuildTabs produces at least one
     * page.
     */
    private void onReloadClicked(View view) {
        reloadTabs();
    }

    private static void onAddDeviceClicked(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_add_device_from_content");
        Intent intent = new Intent(view.getContext(), DeviceConnectSelectTypeActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Calls refresh on each page that implements Refreshable and skips the rest; it does nothing
     * once the view is gone.
     */
    public void refreshAllFragments() {
        if (getView() == null) {
            return;
        }

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    private void scrollTabsToEnd() {
        // Scrolls right by a full screen width, which brings the last tab into view;
        // updateTabStyles posts this call so it runs after the current pass finishes.
        tabLayout.scrollBy(CommonUtils.getScreenWidth(), 0);
    }

    private void refreshRecommendFragment() {
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return;
        }

        Fragment curr = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (curr instanceof ObsaLinRecommendToDeviceContentFragment) {
            ObsaLinRecommendToDeviceContentFragment fragment = (ObsaLinRecommendToDeviceContentFragment) curr;
            fragment.scrollToLatestDay();
        }
    }

    /**
     * Releases the view references when the view is destroyed. The adapter is emptied and notified
     * before it is dropped, and the later checks of getView() or pagerAdapter keep the helpers
     * from using these nulled fields.
     */
    private void clearViews() {
        ageArea = null;
        searchHint = null;
        searchIcon = null;
        searchBar = null;
        viewPager = null;
        tabLayout = null;

        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter = null;

        noDeviceView = null;
        loadFailedView = null;
        loadFailedIcon = null;
        loadFailedText = null;
        reloadView = null;
    }

    /**
     * Selects the first ContentFragmentV2 with page type 2 and returns true, or returns false when
     * there is no such page, no view or no adapter.
     */
    private boolean selectSpecialContentTab() {
        if (getView() == null || pagerAdapter == null) {
            return false;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (!(fragment instanceof ContentFragmentV2)) {
                continue;
            } else if (((ContentFragmentV2) fragment).getPageType() != 2) {
                continue;
            }
            viewPager.setCurrentItem(i);
            return true;
        }
        return false;
    }

    /**
     * Selects the first ContentFragmentV2 with page type 0; if none exists, the current page stays
     * as it is.
     */
    private void selectDefaultContentTab() {
        if (getView() == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (!(fragment instanceof ContentFragmentV2)) {
                continue;
            } else if (((ContentFragmentV2) fragment).getPageType() != 0) {
                continue;
            }
            viewPager.setCurrentItem(i);
            return;
        }
    }

    /**
     * The page-type-2 tab is preferred, and the default page-type-0 tab is chosen only when no
     * page-type-2 tab exists.
     */
    private void selectSpecialOrDefaultTab() {
        if (!selectSpecialContentTab()) {
            selectDefaultContentTab();
        }
    }

    /**
     * The banner is inflated from its ViewStub the first time it is shown, and the result is kept
     * because a stub can be inflated only once. Hiding it before it was ever inflated does
     * nothing, and showing it without a view returns early.
     */
    private void setNoDeviceVisible(boolean visible) {
        if (visible) {
            if (noDeviceView == null) {
                View view = getView();
                if (view == null) {
                    return;
                }
                ViewStub root = view.findViewById(R.id.vs_no_device);
                noDeviceView = (ViewGroup) root.inflate();
                noDeviceView.setOnClickListener(v -> onAddDeviceClicked(v));
                updateNoDeviceView();
            }

            noDeviceView.setVisibility(View.VISIBLE);
        } else if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the stub lazily, like the no-device banner. It offsets the view by the status bar
     * height, binds its icon, text and reload button, and styles them once.
     */
    private void setLoadFailedVisible(boolean visible) {
        if (visible) {
            if (loadFailedView == null) {
                View view = getView();
                if (view == null) {
                    return;
                }
                ViewStub root = view.findViewById(R.id.vs_load_failed);
                loadFailedView = (ViewGroup) root.inflate();
                ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) loadFailedView.getLayoutParams();
                lp.topMargin = CommonUtils.getStatusBarHeight();
                loadFailedView.setLayoutParams(lp);
                loadFailedIcon = loadFailedView.findViewById(R.id.iv_load_failed);
                loadFailedText = loadFailedView.findViewById(R.id.tv_load_failed);
                reloadView = loadFailedView.findViewById(R.id.tv_reload);
                reloadView.setOnClickListener(v -> onReloadClicked(v));
                updateLoadFailedView();
            }

            loadFailedView.setVisibility(View.VISIBLE);
        } else if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * An invalid device gets the unclickable colour and arrow. Otherwise the record-story,
     * wake-up/sleep, tell-story and page-type-2 pages get the light colour and arrow, and all
     * other pages get the heavy ones.
     */
    private void updateAgeAreaStyle() {
        if (AppManager.getInstance().getDeviceController().isCurrentDeviceValid()) {
            if (isCurrentRecordStory() || isCurrentWakeUpSleep() || isCurrentTellStory() || isCurrentSpecialContent()) {
                ViewStyles.textBuilder(ageArea).setTextColorByName("text_color_6")
                        .setRightDrawable("ic_down_arrow_light", R.dimen.size_15, R.dimen.size_8, R.dimen.size_13);
            } else {
                ViewStyles.textBuilder(ageArea).setTextColorByName("text_color_10")
                        .setRightDrawable("ic_down_arrow_heavy", R.dimen.size_15, R.dimen.size_8, R.dimen.size_13);
            }
        } else {
            ViewStyles.textBuilder(ageArea).setTextColorByName("text_color_11")
                    .setRightDrawable("ic_down_arrow_unclickable", R.dimen.size_15, R.dimen.size_8, R.dimen.size_13);
        }
    }

    /**
     * Wake-up/sleep, tell-story and page-type-2 pages get the light hint and icon on a 20 percent
     * white rounded background. Every other page gets the dark hint and icon, with fill color_5 on
     * the record-story page and color_8 elsewhere.
     */
    private void updateSearchBarStyle() {
        if (isCurrentWakeUpSleep() || isCurrentTellStory() || isCurrentSpecialContent()) {
            ViewStyles.textBuilder(searchHint).setTextColorByName("text_color_4");
            ViewStyles.imageBuilder(searchIcon).loadImage("ic_bar_search_light");
            int color = getResources().getColor(R.color.white_alpha_20p);
            ViewStyles.viewBuilder(searchBar).setRoundedColor(color, R.dimen.size_15);
        } else {
            ViewStyles.textBuilder(searchHint).setTextColorByName("text_color_11");
            ViewStyles.imageBuilder(searchIcon).loadImage("ic_bar_search");
            if (isCurrentRecordStory()) {
                ViewStyles.viewBuilder(searchBar).setRoundedFillColor("color_5", R.dimen.size_15);
            } else {
                ViewStyles.viewBuilder(searchBar).setRoundedFillColor("color_8", R.dimen.size_15);
            }

        }
    }

    /**
     * The selected tab gets the text_size_20 bold title and the others get text_size_16. On the
     * four special page kinds every title uses text_color_6; otherwise the selected title uses
     * text_color_3 and the others text_color_10. Tabs without a custom view are skipped.
     */
    private void updateTabStyles() {
        boolean isRecordStory = isCurrentRecordStory();
        boolean isWakeUpSleep = isCurrentWakeUpSleep();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView itemTitle = tab.getCustomView().findViewById(R.id.tv_item_title);
            if (i == tabLayout.getSelectedTabPosition()) {
                if (isRecordStory || isWakeUpSleep || isCurrentTellStory() || isCurrentSpecialContent()) {
                    ViewStyles.textBuilder(itemTitle).setTextColorByName("text_color_6");
                } else {
                    ViewStyles.textBuilder(itemTitle).setTextColorByName("text_color_3");
                }
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_20));
                itemTitle.getPaint().setFakeBoldText(true);
                // Selecting the last of several tabs posts a scroll to the end; for example, with
                // four tabs this happens for index 3, but never for index 0.
                if (i > 0 && i == tabLayout.getTabCount() - 1) { // last tab
                    new Handler().post(() -> scrollTabsToEnd());
                }
            } else {
                if (isRecordStory || isWakeUpSleep || isCurrentTellStory() || isCurrentSpecialContent()) {
                    ViewStyles.textBuilder(itemTitle).setTextColorByName("text_color_6");
                } else {
                    ViewStyles.textBuilder(itemTitle).setTextColorByName("text_color_10");
                }
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
                itemTitle.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void updateNoDeviceView() {
        // Does nothing until setNoDeviceVisible has inflated the banner, which then styles itself
        // once during inflation.
        if (noDeviceView == null || getView() == null) {
            return;
        }
        ImageView noDeviceBg = noDeviceView.findViewById(R.id.iv_no_device);
        ViewStyles.imageBuilder(noDeviceBg).loadImage("ic_warn");
        TextView noDevice = noDeviceView.findViewById(R.id.tv_no_device);
        ViewStyles.textBuilder(noDevice).setTextColorByName("text_color_3");
        ImageView noDeviceArrow = noDeviceView.findViewById(R.id.iv_no_device_right_arrow);
        ViewStyles.imageBuilder(noDeviceArrow).loadImage("ic_right_arrow");
    }

    private void updateLoadFailedView() {
        if (loadFailedView == null || getView() == null) {
            return;
        }
        ViewStyles.imageBuilder(loadFailedIcon).loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder(loadFailedText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadView).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_40);
        ViewStyles.textBuilder(reloadView).apply();
    }

    /**
     * 当前是否是录音故事
     */
    private boolean isCurrentRecordStory() {
        // This check and the three that follow all inspect the pager's current page, and they
        // return false when there is no view or no page.
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return false;
        }

        Fragment currentFrag = pagerAdapter.getItem(viewPager.getCurrentItem());
        return (currentFrag instanceof RecordStoryContentFragment);
    }

    /**
     * 当前是否是闹铃
     */
    private boolean isCurrentWakeUpSleep() {
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return false;
        }

        Fragment currentFrag = pagerAdapter.getItem(viewPager.getCurrentItem());
        return (currentFrag instanceof WakeUpSleepContentFragment);
    }

    /**
     * 当前是否是村长说故事
     */
    private boolean isCurrentTellStory() {
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return false;
        }

        Fragment currentFrag = pagerAdapter.getItem(viewPager.getCurrentItem());
        return (currentFrag instanceof TellStoryByCunzhangContentFragment);
    }

    /**
     * 是否是专有播放器
     */
    private boolean isCurrentSpecialContent() {
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return false;
        }

        Fragment currentFrag = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Unlike the other checks, this one also needs the page type, because ContentFragmentV2 is
        // used for page types 0, 1 and 2.
        return (currentFrag instanceof ContentFragmentV2 && ((ContentFragmentV2) currentFrag).getPageType() == 2);
    }

    /**
     * Moves the pager to the first wake-up/sleep page; nothing changes if there is no such page or
     * no view.
     */
    public void selectWakeUpSleepTab() {
        if (getView() == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (!(fragment instanceof WakeUpSleepContentFragment)) {
                continue;
            }
            viewPager.setCurrentItem(i);
            return;
        }
    }

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    /**
     * Implemented by pages that choose the status bar style: isScrollable returning true keeps the
     * status bar light, and false makes it dark.
     */
    public interface ScrollProvider {
        boolean isScrollable();
    }

    /**
     * Implemented by pages that refreshAllFragments can reload.
     */
    public interface Refreshable {
        void refresh();
    }

}
