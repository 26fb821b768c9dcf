/*
 * Runs the discovery home tab: a pager of category pages with a tab strip above it, an age-range
 * button, a search bar, and lazily inflated no-device and load-failed panels. A device id change
 * drives the main flow. It reloads content, requests categories for a valid id, resets the age
 * text, and rebuilds the pages through `reloadTabs` from the categories the content controller
 * holds for that id. The age area, search bar and tab colours depend on which page is selected:
 * record-story and wake-up pages get lighter styles. A local broadcast receiver is registered in
 * `onViewCreated` and unregistered in `onDestroyView`, so it lives as long as the view. Most
 * methods return early when `getView()` is null, because they touch views bound in `onCreateView`.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ContentData;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.search.ContentSearchActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinRecommendToDeviceContentFragment;
import com.iflytek.hi_panda_parent.ui.device.DeviceInterestV2Activity;
import com.iflytek.hi_panda_parent.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.iflytek.hi_panda_parent.ui.device.schedule.WakeUpSleepContentFragment;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.voice.RecordStoryContentFragment;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DiscoveryFragment extends HomeFragment {
    /**
     * Pages implementing this are reloaded in pager order by `reloadChildFragments`.
     */
    public interface Reloadable {
        void reload();
    }

    /**
     * The selected page's answer chooses the status bar style in `updateToolbarState`.
     */
    public interface Refreshable {
        boolean isRefreshable();
    }

    ViewPager                     contentPager;
    private TabLayout             tabLayout;
    private DefaultFragmentPagerAdapter pagerAdapter;
    private TextView              ageAreaView;
    private ConstraintLayout      searchBar;
    private TextView              searchHintView;
    private ImageView             searchIconView;
    private ViewGroup             noDeviceView;
    private ViewGroup             loadFailedView;
    private ImageView             loadFailedIcon;
    private TextView              loadFailedText;
    private TextView              reloadView;

    /**
     * An empty `ageText` makes `updateAgeArea` show the default zero-to-six label. Both fields are
     * reset on every device id change, and `showAll` is pushed to the mode-0 content page by
     * `updateCurrentContent`.
     */
    String       ageText = "";
    boolean      showAll = false;

    /**
     * Created once per fragment but registered once per view lifetime.
     */
    private BroadcastReceiver ageTagReceiver = new AgeTagReceiver(this);

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    protected void onDeviceChanged(DeviceInfo deviceInfo) {
        // do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in `onViewCreated`, so a recreated view
        // does not register the same receiver twice.
        unregisterAgeTagReceiver();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views already exist here because `bindViews` ran in `onCreateView`, so `onSkinReloaded`
        // passes its `getView` check and themes them.
        registerAgeTagReceiver();
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateToolbarState() {
        // The `getView` check runs first, so `pagerAdapter` is only read once the view, and so the
        // adapter, has been built. An empty pager falls back to the light status bar.
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            applyLightStatusBar(true);
            return;
        }
        Fragment fragment = pagerAdapter.getItem(contentPager.getCurrentItem());
        if (fragment instanceof Refreshable) {
            applyLightStatusBar(((Refreshable) fragment).isRefreshable());
        } else {
            applyLightStatusBar(true);
        }
    }

    public void reloadContent() {
        // Uses a fresh task with the pull flag set.
        requestContent(new RequestTask(), true);
    }

    public void reloadChildFragments() {
        if (getView() == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment item = pagerAdapter.getItem(i);
            if (!(item instanceof Reloadable)) {
                continue;
            }
            Reloadable fragment = (Reloadable) item;
            fragment.reload();
        }
    }

    /**
     * Selects the first wake-up page and does nothing if there is none.
     */
    public void selectWakeUpPage() {
        if (getView() == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof WakeUpSleepContentFragment) {
                contentPager.setCurrentItem(i);
                break;
            }
        }
    }

    private void bindViews(View view) {
        ConstraintLayout toolbar =  view.findViewById(R.id.cl_toolbar);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar, plus a size_12 gap.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight() +
                getResources().getDimensionPixelOffset(R.dimen.size_12);
        toolbar.setLayoutParams(layoutParams);
        ageAreaView = view.findViewById(R.id.tv_age_area);
        ageAreaView.setOnClickListener(v -> {
            ScreenUtils.logEvent("click_interest");
            Intent intent = new Intent(v.getContext(), DeviceInterestV2Activity.class);
            startActivity(intent);
        });
        searchHintView = view.findViewById(R.id.tv_search_hint);
        searchHintView.setText(AppContext.getInstance().getDeviceController().getSearchHint());
        searchIconView = view.findViewById(R.id.iv_search_icon);
        searchBar = view.findViewById(R.id.cl_search);
        searchBar.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ContentSearchActivity.class);
            v.getContext().startActivity(intent);
        });
        tabLayout = view.findViewById(R.id.tl_discovery);
        contentPager = view.findViewById(R.id.vp_discovery);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(pagerAdapter);
        // The listener here moves the tab strip along with swipes, and the tab listener below
        // carries tab taps back into this fragment.
        contentPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        if (getView() == null) {
            return;
        }
        applyAgeAreaTheme();
        applySearchTheme();
        applyTabTheme();
        applyNoDeviceTheme();
        applyLoadFailedTheme();
    }

    /**
     * The stub is inflated only the first time the panel is shown, because a `ViewStub` inflates
     * once. Later calls just toggle visibility. Hiding it before it was ever shown does nothing.
     */
    private void setNoDeviceVisible(boolean visible) {
        if (visible) {
            if (noDeviceView == null) {
                if (getView() == null) {
                    return;
                }
                ViewStub viewStub = getView().findViewById(R.id.vs_no_device);
                noDeviceView = (ViewGroup) viewStub.inflate();
                noDeviceView.setOnClickListener(v -> {
                    ScreenUtils.logEvent("click_add_device_from_content");
                    Intent intent = new Intent(v.getContext(), DeviceConnectSelectTypeActivity.class);
                    v.getContext().startActivity(intent);
                });
                // Themed right after inflation because `onSkinReloaded` skips the panel while it
                // is null.
                applyNoDeviceTheme();
            }
            noDeviceView.setVisibility(View.VISIBLE);
        } else {
            if (noDeviceView != null) {
                noDeviceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // Content is reloaded for any id, but categories are only requested for a valid id. The
        // tabs are rebuilt at the end from whatever categories are already held for the new id.
        reloadContent();
        if (DeviceUtil.isDeviceIdValid(deviceId)) {
            requestCategories(new RequestTask());
            setNoDeviceVisible(false);
        } else {
            setNoDeviceVisible(true);
        }
        ageText = "";
        showAll = false;
        updateAgeArea();
        reloadTabs();
    }

    /**
     * Uses the same lazy stub pattern as the no-device panel. Its top margin is the status bar
     * height, and its reload button calls `reloadContent`.
     */
    final void setLoadFailedVisible(boolean visible) {
        if (visible) {
            if (loadFailedView == null) {
                if (getView() == null) {
                    return;
                }
                ViewStub viewStub = getView().findViewById(R.id.vs_load_failed);
                loadFailedView = (ViewGroup) viewStub.inflate();
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) loadFailedView.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
                loadFailedView.setLayoutParams(layoutParams);
                loadFailedIcon = loadFailedView.findViewById(R.id.iv_load_failed);
                loadFailedText = loadFailedView.findViewById(R.id.tv_load_failed);
                reloadView = loadFailedView.findViewById(R.id.tv_reload);
                reloadView.setOnClickListener(v -> reloadContent());
                applyLoadFailedTheme();
            }
            loadFailedView.setVisibility(View.VISIBLE);
        } else {
            if (loadFailedView != null) {
                loadFailedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Three cases apply. With no device the default label is shown but not clickable. A device
     * without age tag support hides the area. Otherwise it is clickable and shows `ageText`, or
     * the default label when `ageText` is empty.
     */
    final void updateAgeArea() {
        if (getView() == null) {
            return;
        }
        if (AppContext.getInstance().getDeviceController().hasCurrentDevice()) {
            if (AppContext.getInstance().getDeviceController().getCurrentDeviceInfo().isAgeTagUnsupported()) {
                ageAreaView.setVisibility(View.GONE);
            } else {
                ageAreaView.setVisibility(View.VISIBLE);
                ageAreaView.setClickable(true);
                if (TextUtils.isEmpty(ageText)) {
                    ageAreaView.setText(R.string.zero_to_six_age);
                } else {
                    ageAreaView.setText(ageText);
                }
            }
        } else {
            ageAreaView.setVisibility(View.VISIBLE);
            ageAreaView.setClickable(false);
            ageAreaView.setText(R.string.zero_to_six_age);
        }

        applyAgeAreaTheme();
    }

    /**
     * Every `ContentFragmentV2` page gets the same offset, computed from the current panel and tab
     * strip visibility.
     */
    private void updateContentOffsets() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (!(fragment instanceof ContentFragmentV2)) {
                continue;
            }
            ContentFragmentV2 contentFragment = (ContentFragmentV2) fragment;
            contentFragment.setTopOffset(getContentTopOffset());
        }
    }

    final void updateCurrentContent() {
        ContentFragmentV2 fragment = getCurrentContentFragment();
        if (fragment == null) {
            return;
        }
        fragment.setShowAll(showAll);
    }

    /**
     * Old pages and tabs are cleared first. If there are no categories, or none map to a page, the
     * method returns early with an empty pager and leaves the load-failed panel as it was.
     */
    final void reloadTabs() {
        if (getView() == null) {
            return;
        }
        pagerAdapter.clear();
        pagerAdapter.notifyDataSetChanged();
        tabLayout.removeAllTabs();
        ArrayList<ContentData> categories = AppContext.getInstance().getContentController().getCategories(
                AppContext.getInstance().getDeviceController().getCurrentDeviceId());
        if (categories == null || categories.isEmpty()) {
            return;
        }
        for (ContentData data : categories) {
            BaseFragment fragment = null;
            switch (data.getType()) {
                // Types 1 and 5 both make a `ContentFragmentV2`, with mode 0 and mode 1. Mode 0 is
                // the page the helper methods look for. Unknown types add no page, so types [1, 5,
                // 9] yield two pages and two tabs.
                case 1:
                    fragment = ContentFragmentV2.newInstance(data.getId(), 0);
                    break;
                case 3: {
                    fragment = ObsaLinRecommendToDeviceContentFragment.newInstance();
                    break;
                }
                case 5:
                    fragment = ContentFragmentV2.newInstance(data.getId(), 1);
                    break;
                case 2:
                    fragment = WakeUpSleepContentFragment.newInstance(data.getId());
                    break;
                case 4:
                    fragment = RecordStoryContentFragment.newInstance(data.getId());
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                pagerAdapter.addFragment(data.getTitle(), fragment);
            }
        }
        if (pagerAdapter.getCount() <= 0) {
            return;
        }

        pagerAdapter.notifyDataSetChanged();
        // Raising the offscreen limit to the page count keeps every page alive while swiping.
        contentPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // A single page hides the tab strip entirely, and no tabs are added for it.
        if (pagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                View view = LayoutInflater.from(getContext()).inflate(
                        R.layout.tab_item_simple_text, tabLayout, false);
                TextView textView = view.findViewById(R.id.tv_item_title);

                textView.setText(pagerAdapter.getPageTitle(i));
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            }
            applyTabTheme();
        }
        // Must follow the tab strip visibility change, because `getContentTopOffset` reads that
        // visibility.
        updateContentOffsets();
        updateCurrentContent();
        setLoadFailedVisible(false);
    }

    private void registerAgeTagReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the ones the senders broadcast, or the receiver never
        // fires.
        intentFilter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).registerReceiver(
                ageTagReceiver, intentFilter);
    }

    /**
     * Selects the first mode-0 content page and does nothing if there is none.
     */
    final void selectCurrentPage() {
        if (getView() == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof ContentFragmentV2) {
                if (((ContentFragmentV2) fragment).getMode() == 0) {
                    contentPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Only refreshes the search hint text from the device controller.
     */
    @Override
    protected void registerSkinReceiver() {
        if (getView() == null) {
            return;
        }
        searchHintView.setText(AppContext.getInstance().getDeviceController().getSearchHint());
    }

    @Override
    protected void unregisterSkinReceiver() {
        // do nothing
    }

    @Override
    protected void onDeviceInfoChanged() {
        // Acts on the first mode-0 content page, even when another page is selected.
        ContentFragmentV2 fragment = getCurrentContentFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    private void unregisterAgeTagReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).unregisterReceiver(ageTagReceiver);
    }

    /**
     * With a device, record-story and wake-up pages get the light arrow and other pages the heavy
     * one. With no device the unclickable style is used. All three use the same drawable
     * dimensions.
     */
    final void applyAgeAreaTheme() {
        if (AppContext.getInstance().getDeviceController().hasCurrentDevice()) {
            if (isRecordStoryPage() || isWakeUpPage()) {
                SkinUtils.with(ageAreaView).setTextColor("text_color_6").setRightDrawable(
                        "ic_down_arrow_light",
                        R.dimen.size_15,
                        R.dimen.size_8,
                        R.dimen.size_13
                        );

            } else {
                SkinUtils.with(ageAreaView).setTextColor("text_color_10").setRightDrawable(
                        "ic_down_arrow_heavy",
                        R.dimen.size_15,
                        R.dimen.size_8,
                        R.dimen.size_13
                );
            }
        } else {
            SkinUtils.with(ageAreaView).setTextColor("text_color_11").setRightDrawable(
                    "ic_down_arrow_unclickable",
                    R.dimen.size_15,
                    R.dimen.size_8,
                    R.dimen.size_13
            );

        }
    }

    /**
     * Wake-up pages get a light icon and a 20% white rounded background. Other pages use the
     * normal icon, with a color_5 background on record-story pages and color_8 elsewhere.
     */
    final void applySearchTheme() {
        if (isWakeUpPage()) {
            SkinUtils.with(searchHintView).setTextColor("text_color_4");
            SkinUtils.with(searchIconView).setImage("ic_bar_search_light");
            SkinUtils.withBackground(searchBar).setRoundedColor(
                    getResources().getColor(R.color.white_alpha_20p), R.dimen.size_15);
        } else {
            SkinUtils.with(searchHintView).setTextColor("text_color_11");
            SkinUtils.with(searchIconView).setImage("ic_bar_search");
            if (isRecordStoryPage()) {
                SkinUtils.withBackground(searchBar).setRoundedBackground("color_5", R.dimen.size_15);
            } else {
                SkinUtils.withBackground(searchBar).setRoundedBackground("color_8", R.dimen.size_15);
            }
        }
    }

    /**
     * The selected tab gets text_size_20 and fake bold, and the others get text_size_16. On
     * record-story and wake-up pages every tab uses text_color_6, so only size and weight mark the
     * selection there.
     */
    final void applyTabTheme() {
        boolean recordStoryPage = isRecordStoryPage();
        boolean wakeUpPage = isWakeUpPage();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView titleView = tab.getCustomView().findViewById(R.id.tv_item_title);
            if (i == tabLayout.getSelectedTabPosition()) {
                if (recordStoryPage || wakeUpPage) {
                    SkinUtils.with(titleView).setTextColor("text_color_6");
                } else {
                    SkinUtils.with(titleView).setTextColor("text_color_3");
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_20));
                titleView.getPaint().setFakeBoldText(true);

                // When the last of several tabs is selected, the strip is scrolled a full screen
                // width to the right so that tab is fully shown. The scroll is posted so it runs
                // after the current message has finished.
                if (i > 0 && i == tabLayout.getTabCount() - 1) {
                    new Handler().post(() -> tabLayout.scrollBy(ScreenUtils.getScreenWidth(), 0));
                }
            } else {
                if (recordStoryPage || wakeUpPage) {
                    SkinUtils.with(titleView).setTextColor("text_color_6");
                } else {
                    SkinUtils.with(titleView).setTextColor("text_color_10");
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_16));
                titleView.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void applyNoDeviceTheme() {
        if (noDeviceView == null || getView() == null) {
            return;
        }
        ImageView imageView = noDeviceView.findViewById(R.id.iv_no_device);
        SkinUtils.with(imageView).setImage("ic_warn");
        TextView textView = noDeviceView.findViewById(R.id.tv_no_device);
        SkinUtils.with(textView).setTextColor("text_color_3");
        ImageView arrowView = noDeviceView.findViewById(R.id.iv_no_device_right_arrow);
        SkinUtils.with(arrowView).setImage("ic_right_arrow");
    }

    private void applyLoadFailedTheme() {
        if (loadFailedView == null || getView() == null) {
            return;
        }
        SkinUtils.with(loadFailedIcon).setImage("ic_discover_loading_fail");
        SkinUtils.with(loadFailedText).setTextColor("text_color_3");
        SkinUtils.with(reloadView)
                .setTextColor("text_color_7")
                .setRoundedBackground("color_2", R.dimen.size_40);
        SkinUtils.with(reloadView).applyPressEffect();
    }

    final void refreshObsaLinContent() {
        if (getView() == null
                || pagerAdapter.getCount() <= 0) {
            return;
        }
        Fragment fragment = pagerAdapter.getItem(contentPager.getCurrentItem());
        // Calls the ObsaLin page's `registerSkinReceiver` only when that page is the selected one.
        if (fragment instanceof ObsaLinRecommendToDeviceContentFragment) {
            ((ObsaLinRecommendToDeviceContentFragment) fragment).registerSkinReceiver();
        }
    }

    /**
     * Returns the first mode-0 `ContentFragmentV2` in pager order whatever page is selected, or
     * null when there is no view or no such page.
     */
    private ContentFragmentV2 getCurrentContentFragment() {
        if (getView() == null || pagerAdapter == null) {
            return null;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (!(fragment instanceof ContentFragmentV2)) {
                continue;
            }
            ContentFragmentV2 contentFragment = (ContentFragmentV2) fragment;
            if (contentFragment.getMode() == 0) {
                return contentFragment;
            }
        }
        return null;
    }

    /**
     * The offset is the status bar height plus size_54, plus size_47 when the no-device panel is
     * visible, or else plus size_56 when the tab strip is visible. The no-device panel takes
     * precedence over the tab strip.
     */
    private int getContentTopOffset() {
        int result = ScreenUtils.getStatusBarHeight()
                + getResources().getDimensionPixelOffset(R.dimen.size_54);
        if (noDeviceView != null && noDeviceView.getVisibility() == View.VISIBLE) {
            result += getResources().getDimensionPixelOffset(R.dimen.size_47);
        } else if (tabLayout.getVisibility() == View.VISIBLE) {
            result += getResources().getDimensionPixelOffset(R.dimen.size_56);
        }
        return result;
    }

    /**
     * Returns false with no view or no pages. Otherwise it checks only the selected page.
     */
    private boolean isRecordStoryPage() {
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return false;
        }
        Fragment fragment = pagerAdapter.getItem(contentPager.getCurrentItem());
        return fragment instanceof RecordStoryContentFragment;
    }

    private boolean isWakeUpPage() {
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            return false;
        }
        Fragment fragment = pagerAdapter.getItem(contentPager.getCurrentItem());
        return fragment instanceof WakeUpSleepContentFragment;
    }

    public void requestCategories(RequestTask task) {
        // The device id is read when the request is made and handed to the callback together with
        // this fragment and the task.
        final String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        task.callbacks.add(new CategoryLoadCallback(this, task, deviceId));
        AppContext.getInstance().getContentController().requestCategories(task, deviceId);
    }

    public void requestContent(RequestTask task, boolean isPull) {
        // As with categories, the callback gets the device id current at request time, plus the
        // pull flag.
        final String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        task.callbacks.add(new ContentLoadCallback(this, task, isPull, deviceId));
        AppContext.getInstance().getContentController().requestContent(task, deviceId);
    }

}
