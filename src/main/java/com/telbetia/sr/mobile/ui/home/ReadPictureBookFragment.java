/*
 * Runs the picture-book home tab: a top bar with an age-range label, a search box and a scan
 * button, above a ViewPager of theme pages kept in step with a TabLayout. Themes are requested
 * from the content controller for the current device id. When that request finishes for the same
 * device and the cached list is empty, a lazily inflated failure view appears. reloadTabs rebuilds
 * the pages from the cached list when a local broadcast arrives or the device changes. Tab
 * selection and skin changes restyle the status bar, search bar, age arrow and tab titles. Views
 * are bound in onCreateView, the receiver and observer are attached in onViewCreated, and
 * everything is released in onDestroyView, so most helpers return early while getView() is null.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.telbetia.sr.mobile.controller.content.BookTheme;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.child.ChildInfoActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookFollowReadFragment;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveFragment;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookRecommendFragment;
import com.telbetia.sr.mobile.ui.content.picture_book.interest.EditChildAndInterestActivity;
import com.telbetia.sr.mobile.ui.content.search.PictureBookSearchActivity;
import com.telbetia.sr.mobile.ui.content.search.PictureBookSearchScanActivity;
import com.telbetia.sr.mobile.ui.device.check_in.EnglishCardContentFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ReadPictureBookFragment extends HomeFragment {
    private TextView tvAgeArea;
    private TextView tvSearchHint;
    private ImageView ivSearchIcon;
    private ImageView ivScan;
    private ConstraintLayout clSearch;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DefaultFragmentPagerAdapter pagerAdapter;

    /**
     * Stays null until showLoadFailed(true) first inflates the view stub; bindLoadFailedView
     * relies on that null to skip styling.
     */
    private ViewGroup loadFailedView;
    private ImageView ivLoadFailed;
    private TextView tvLoadFailed;
    private TextView tvReload;

    // 年龄段
    private String ageRange = "";

    /**
     * 主题数据变化监听器
     */
    private void onThemeListChanged(List<?> themeTitles) {
        // Bound in observeThemes to the family controller's child-accounts LiveData, so any change
        // to the child list recomputes the age label; the list contents are ignored.
        refreshAgeArea();
    }

    private void onAgeAreaClick(View view) {
        // Whether child info exists is judged here by a non-empty group name of the current child.
        // When it is empty, the user is sent to enter child info (and the statistic is reported);
        // otherwise to the edit screen. Both screens receive INTENT_KEY_TYPE 0. refreshAgeArea
        // leaves the label unclickable when the device has no child info at all.
        boolean hasChildInfo = !TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentChild().getGroupName());
        if (!hasChildInfo) {
            CommonUtils.reportHomeFunctionStatistic("enter_child_info");
            Intent intent = new Intent(view.getContext(), ChildInfoActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", 0);
            startActivity(intent);
        } else {
            Intent intent = new Intent(view.getContext(), EditChildAndInterestActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", 0);
            startActivity(intent);
        }
    }

    /**
     * Static because it uses no fragment state; it starts the activity through the clicked view's
     * context instead of the fragment.
     */
    private static void onSearchClick(View view) {
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_search");
        Intent intent = new Intent(view.getContext(), PictureBookSearchActivity.class);
        view.getContext().startActivity(intent);
    }

    private void onScanClick(View view) {
        Intent intent = new Intent(view.getContext(), PictureBookSearchScanActivity.class);
        // MainActivity's Class object is passed as a Serializable extra, for the scan screen to
        // use as its "start_activity" value.
        intent.putExtra("start_activity", MainActivity.class);
        startActivity(intent);
    }

    /**
     * 重新加载
     */
    private void onReloadClick(View view) {
        reload();
    }

    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onDeviceInfoChanged(Device newDevice) {
    }

    @Override
    protected void onDeviceConfigChanged() {
        // 搜索框提示语
        refreshSearchHint();
    }

    /**
     * Sends a fresh request; results reach the UI through the PendingTask bound in requestThemes.
     */
    @SuppressWarnings("WeakerAccess")
    public void reload() {
        BaseApiRequest request = new BaseApiRequest();
        requestThemes(request);
    }

    public void requestThemes(BaseApiRequest request) {
        // The device id is captured before the request is sent, so a response that arrives after
        // the user has switched devices is ignored by the check inside doWork.
        final String currentDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // 完成结果
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // On a finished request for the same device, an empty or missing cache shows the
                // failure view. A non-empty cache does not hide it here; reloadTabs hides it once
                // pages are built. A non-zero retryCount also shows a hint dialog, cast to
                // BaseActivity from getActivity().
                if (request.isFinished()
                        && Objects.equals(currentDeviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    List<BookTheme> themes = AppManager.getInstance().getContentController().getPictureBookThemes(currentDeviceId);
                    if (themes == null || themes.isEmpty()) {
                        showLoadFailed(true);
                    }
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // Sent after the task is bound, so the fragment is already listening when the request
        // starts.
        AppManager.getInstance().getContentController().getPictureBookThemeList(request, currentDeviceId);
    }

    @Override
    protected void onDeviceIdChanged(String currentDeviceId) {
        // Order matters here: the theme request for the new device starts first, ageRange is
        // cleared so refreshAgeArea recomputes it instead of reusing the old value, and reloadTabs
        // then rebuilds from whatever is cached for the new id. That cache may be empty until the
        // request completes, in which case reloadTabs leaves the pager empty.
        reload();
        AppManager.getInstance().getRecordController().initRecordBook(new VoiceTokenRequest());
        ageRange = "";
        refreshAgeArea();
        //刷新搜索bar
        refreshSearchHint();
        reloadTabs();
    }

    @Override
    protected void onOperationConfigChanged() {
        // Only the recommend page with page type 0 is refreshed; other pages ignore operation
        // config changes.
        PictureBookRecommendFragment fragment = findDefaultRecommendFragment();
        if (fragment != null) {
            fragment.refreshItems();
        }
    }

    /**
     * Implemented by pages that need to pad their content below the top bar and tab strip;
     * applyTopOffset passes them the value from computeTopOffset.
     */
    public interface TopOffsetAware {
        void onTopOffsetChanged(int topOffset);
    }

    public interface ScrollToTopListener {
        void scrollToTop();
    }

    public static ReadPictureBookFragment newInstance() {
        return new ReadPictureBookFragment();
    }

    @Override
    protected void applyStatusBarStyle() {
        // With no view or no pages, the status bar defaults to setLightStatusBar(true); otherwise
        // the current page decides, through DarkStatusProvider, whose isDarkStatus value is passed
        // straight to setLightStatusBar.
        if (getView() == null || pagerAdapter.getCount() <= 0) {
            setLightStatusBar(true);
            return;
        }
        final Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof DarkStatusProvider) {
            setLightStatusBar(((DarkStatusProvider) fragment).isDarkStatus());
        } else {
            setLightStatusBar(true);
        }
    }

    @SuppressWarnings("unused")
    public interface DarkStatusProvider {
        /**
         * 当前页面要求的状态栏样式
         */
        boolean isDarkStatus();
    }

    /**
     * Pages implementing this are refreshed, one after another, by refreshPages.
     */
    public interface Refreshable {
        void refresh();
    }

    /**
     * 刷新所有可刷新的页面
     */
    public void refreshPages() {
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

    private void bindLoadFailedView() {
        if (loadFailedView == null || getView() == null) {
            return;
        }
        // Styles come from the skin by name, so onSkinChanged calls this again to restyle an
        // already shown failure view.
        ViewStyles.imageBuilder(ivLoadFailed).loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder(tvLoadFailed).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tvReload).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40);
        ViewStyles.textBuilder(tvReload).apply();
    }

    /**
     * 加载失败视图
     */
    private void showLoadFailed(boolean show) {
        if (show) {
            if (loadFailedView == null) {
                if (getView() == null) {
                    return;
                }
                // 第一次显示 初始化
                ViewStub stub = getView().findViewById(R.id.vs_load_failed);
                // A ViewStub can inflate only once, which is why the inflated group is cached in
                // loadFailedView and later calls only toggle its visibility. The cast of its
                // layout params assumes the stub sits in a ConstraintLayout, and the top margin
                // keeps the view below the status bar.
                loadFailedView = (ViewGroup) stub.inflate();
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadFailedView
                        .getLayoutParams();
                layoutParams.topMargin = CommonUtils.getStatusBarHeight();
                loadFailedView.setLayoutParams(layoutParams);
                ivLoadFailed = loadFailedView.findViewById(R.id.iv_load_failed);
                tvLoadFailed = loadFailedView.findViewById(R.id.tv_load_failed);
                tvReload = loadFailedView.findViewById(R.id.tv_reload);
                tvReload.setOnClickListener(this::onReloadClick);
                // The click listener and styles are attached once, right after inflation.
                bindLoadFailedView();
            }
            loadFailedView.setVisibility(View.VISIBLE);
        } else if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
    }

    // 清除视图引用
    private void clearViews() {
        tvAgeArea = null;
        tvSearchHint = null;
        ivSearchIcon = null;
        ivScan = null;
        clSearch = null;
        viewPager = null;
        tabLayout = null;
        // The adapter's fragments are cleared and the change is announced before the adapter is
        // dropped, so the pager no longer holds the old pages. onDestroyView unregisters the
        // receiver before this runs, so no broadcast reaches the nulled views.
        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter = null;
        // 加载失败视图
        loadFailedView = null;
        ivLoadFailed = null;
        tvLoadFailed = null;
        tvReload = null;
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while logged out, and also when they carry no action.
            if (!AppManager.getInstance().getUserController().isLoggedIn() || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                // The theme list in the content cache has changed, so the tabs are rebuilt from
                // it.
                case "BROADCAST_ACTION_PICTURE_BOOK_THEME_INFO_LIST_CHANGED":
                    reloadTabs();
                    break;
                // 年龄修改后刷新数据并切回推荐Tab
                case "BROADCAST_ACTION_AGE_TAGS_CHANGED":
                    refreshAgeArea();
                    reload();
                    // The recommend tab is searched among the tabs present now, before the reload
                    // just started has finished.
                    selectRecommendTab();
                    break;
            }
        }
    };

    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_PICTURE_BOOK_THEME_INFO_LIST_CHANGED");
        filter.addAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
        // Registered on the application context from AppManager, and removed in onDestroyView, so
        // the receiver lives only while the view exists.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(broadcastReceiver,
                filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(broadcastReceiver);
    }

    private void refreshSearchHint() {
        if (getView() == null) {
            return;
        }
        String searchHint = AppManager.getInstance().getDeviceController().getSearchHint();
        tvSearchHint.setText(searchHint);
    }

    /**
     * 重新加载Tabs
     */
    private void reloadTabs() {
        if (getView() == null) {
            return;
        }
        // Existing pages and tabs are removed before the cache is read, so an empty or missing
        // theme list leaves an empty pager and tab strip.
        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();
        tabLayout.removeAllTabs();

        List<BookTheme> themes = AppManager.getInstance().getContentController()
                .getPictureBookThemes(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (themes == null || themes.isEmpty()) {
            return;
        }

        for (BookTheme theme : themes) {
            BaseFragment fragment = null;
            switch (theme.getThemeType()) {
                // Theme type 0 builds a recommend page with page type 1, and theme type 1 builds
                // one with page type 0. selectRecommendTab and findDefaultRecommendFragment look
                // for page type 0, which therefore comes from theme type 1. Type 2 gives the
                // intensive page, type 3 the follow-read page, and other types are skipped with no
                // tab.
                case 0:
                    fragment = PictureBookRecommendFragment.newInstance(theme.getThemeId(), 1);
                    break;
                case 1:
                    fragment = PictureBookRecommendFragment.newInstance(theme.getThemeId(), 0);
                    break;
                case 2:
                    fragment = PictureBookIntensiveFragment.newInstance(theme.getThemeId());
                    break;
                case 3:
                    fragment = PictureBookFollowReadFragment.newInstance(theme.getThemeId());
                    break;
                default:
                    break;
            }

            if (fragment != null) {
                pagerAdapter.addTitledFragment(theme.getThemeName(), fragment);
            }
        }


        if (pagerAdapter.getCount() > 0) {
            pagerAdapter.notifyDataSetChanged();
            // The offscreen limit equals the page count, so every theme page stays alive once
            // created.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            // With one page the strip is hidden. computeTopOffset reads that visibility, so
            // applyTopOffset must run after this branch; otherwise pages would be padded for a tab
            // strip that is not shown.
            if (pagerAdapter.getCount() == 1) {
                // tabs全部隐藏
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    // Each tab gets a custom view inflated from tab_item_simple_text, whose
                    // tv_item_title is what refreshTabStyles restyles.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_simple_text, tabLayout,
                            false);
                    TextView title = view.findViewById(R.id.tv_item_title);
                    title.setText(pagerAdapter.getPageTitle(i));
                    tab.setCustomView(view);
                    tabLayout.addTab(tab);
                }
                refreshTabStyles();
            }
            applyTopOffset();
            showLoadFailed(false);
        }
    }

    /**
     * 应用 Tabs 的顶边距
     */
    private void applyTopOffset() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof TopOffsetAware) {
                ((TopOffsetAware) fragment).onTopOffsetChanged(computeTopOffset());
            }
        }
    }

    /**
     * 默认选中推荐Tab（页面类型 0）
     */
    private void selectRecommendTab() {
        // Selects the first page that is a recommend page with page type 0; if none exists, the
        // current page is left unchanged.
        if (getView() == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof PictureBookRecommendFragment
                    && ((PictureBookRecommendFragment) fragment).getPageType() == 0) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null) {
            return;
        }
        // The whole chrome is restyled from the current skin; the failure view is included only if
        // it has already been inflated.
        refreshAgeArrow();
        refreshSearchBar();
        refreshTabStyles();
        bindLoadFailedView();
    }

    private void observeThemes() {
        AppManager.getInstance()
                .getFamilyController()
                .getChildAccountsLiveData()
                .observe(getViewLifecycleOwner(), this::onThemeListChanged);
    }

    private PictureBookRecommendFragment findDefaultRecommendFragment() {
        if (getView() == null || pagerAdapter == null) {
            return null;
        }
        PictureBookRecommendFragment recommendFragment;
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof PictureBookRecommendFragment) {
                recommendFragment = (PictureBookRecommendFragment) fragment;
                // The first recommend page of page type 0 wins; null is returned if the view is
                // gone, the adapter was cleared, or no page matches.
                if (recommendFragment.getPageType() == 0) {
                    return recommendFragment;
                }
            }
        }
        return null;
    }

    /**
     * 刷新Tab选中样式
     */
    private void refreshTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView title = tab.getCustomView().findViewById(R.id.tv_item_title);
                // The selected tab gets text_color_3, the text_size_20 dimension and fake bold;
                // the others get text_color_10 and text_size_16 without bold. The selected index
                // comes from the TabLayout, so this must run after a selection changes.
                if (i == tabLayout.getSelectedTabPosition()) {
                    ViewStyles.textBuilder(title).setTextColorByName("text_color_3");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_20));
                    title.getPaint().setFakeBoldText(true);
                    // 选中最后一个Tab时滚动到末尾
                    if (i > 0 && i == tabLayout.getTabCount() - 1) {
                        new Handler().post(this::scrollTabsToEnd);
                    }
                } else {
                    ViewStyles.textBuilder(title).setTextColorByName("text_color_10");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_16));
                    title.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    private void scrollTabsToEnd() {
        // 向右滚动到最后
        tabLayout.scrollBy(CommonUtils.getScreenWidth(), 0);
    }

    /**
     * 计算页面内容的顶部偏移
     */
    private int computeTopOffset() {
        // Status bar height plus the top bar's size_54 height, plus size_56 when the tab strip is
        // visible. For example, with a 60 px status bar, size_54 at 150 px and size_56 at 160 px,
        // the result is 210 px with one page and 370 px with tabs.
        int offset = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.size_54);
        if (tabLayout.getVisibility() == View.VISIBLE) {
            offset += getResources().getDimensionPixelOffset(R.dimen.size_56);
        }
        return offset;
    }

    private void refreshAgeArea() {
        if (getView() == null) {
            return;
        }
        // Without child info, the label shows the fixed zero_to_six_age text and cannot be
        // clicked. With child info but an empty group name, the range is "0-2".
        if (AppManager.getInstance().getDeviceController().hasChildInfo()) {
            tvAgeArea.setClickable(true);
            FamilyChild childInfo = AppManager.getInstance().getDeviceController().getCurrentChild();
            if (TextUtils.isEmpty(childInfo.getGroupName())) {
                ageRange = "0-2";
            } else {
                if (childInfo.getBirthday() != null) {
                    Calendar birthdayDate = Calendar.getInstance();
                    birthdayDate.setTime(childInfo.getBirthday());
                    Calendar nowDate = Calendar.getInstance();

                    // The age is the year difference minus one, plus one once this year's birthday
                    // month and day have been reached. For example, born on day 10 of month 5 in
                    // year Y and checked on day 1 of month 3 in year Y+6: (Y+6) − 1 − Y + 0 = 5,
                    // which gives "3-6". On day 10 of month 5 it becomes 6 and the range is still
                    // "3-6".
                    int age = nowDate.get(Calendar.YEAR) - 1 - birthdayDate.get(Calendar.YEAR)
                            + ((nowDate.get(Calendar.MONTH) > birthdayDate.get(Calendar.MONTH))
                            || (nowDate.get(Calendar.MONTH) == birthdayDate.get(Calendar.MONTH)
                            && nowDate.get(Calendar.DAY_OF_MONTH) >= birthdayDate.get(Calendar.DAY_OF_MONTH)) ? 1 : 0);
                    if (age <= 2) {
                        ageRange = "0-2";
                    } else if (age <= 6) {
                        ageRange = "3-6";
                    } else if (age <= 10) {
                        ageRange = "7-10";
                    } else {
                        ageRange = "10+";
                    }
                }
                // A null birthday leaves ageRange at its previous value; only an empty value falls
                // back to "0-2".
                if (TextUtils.isEmpty(ageRange)) {
                    ageRange = "0-2";
                }
            }
            // The year suffix is added only to the displayed label, so ageRange keeps the bare
            // range.
            tvAgeArea.setText(ageRange + getString(R.string.age_year));
        } else {
            tvAgeArea.setClickable(false);
            tvAgeArea.setText(R.string.zero_to_six_age);
        }
        refreshAgeArrow();
    }

    // 年龄段 下拉样式
    private void refreshAgeArrow() {
        // Uses the same hasChildInfo test as refreshAgeArea, so the arrow icon and colour match
        // whether the label is clickable.
        if (AppManager.getInstance().getDeviceController().hasChildInfo()) {
            ViewStyles.textBuilder(tvAgeArea)
                    .setTextColorByName("text_color_10")
                    .setLeftDrawable("ic_down_arrow_heavy",
                            R.dimen.size_15, R.dimen.size_8, R.dimen.size_13);
        } else {
            ViewStyles.textBuilder(tvAgeArea)
                    .setTextColorByName("text_color_11")
                    .setLeftDrawable("ic_down_arrow_unclickable",
                            R.dimen.size_15, R.dimen.size_8, R.dimen.size_13);
        }
    }

    // 刷新搜索栏样式
    private void refreshSearchBar() {
        // While an English-card page is current, the search bar switches to a fixed translucent
        // ARGB background and medium icon; otherwise it uses the skin's color_8 fill. The scan
        // icon is the same in both cases.
        if (isEnglishCardSelected()) {
            ViewStyles.textBuilder(tvSearchHint)
                    .setTextColorByName("text_color_5");
            ViewStyles.imageBuilder(ivSearchIcon)
                    .loadImage("ic_bar_search_medium");
            ViewStyles.viewGroupBuilder(clSearch)
                    .setRoundedColor(Color.parseColor("#33C9CACA"), R.dimen.size_15);
        } else {
            ViewStyles.textBuilder(tvSearchHint)
                    .setTextColorByName("text_color_11");
            ViewStyles.imageBuilder(ivSearchIcon)
                    .loadImage("ic_bar_search");
            ViewStyles.viewGroupBuilder(clSearch)
                    .setRoundedFillColor("color_8", R.dimen.size_15);
        }
        ViewStyles.imageBuilder(ivScan)
                .loadImage("ic_topbar_scan_heavy");
    }

    // 是否选中了英语卡片
    private boolean isEnglishCardSelected() {
        if (getView() == null) {
            return false;
        }
        boolean englishCardSelected = false;
        // The pager's current item is read only when pages exist, since getItem on an empty
        // adapter has no page to return.
        if (pagerAdapter.getCount() > 0) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            englishCardSelected = fragment instanceof EnglishCardContentFragment;
        }
        return englishCardSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_read_picture_book, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before views are cleared, so a late broadcast cannot call
        // reloadTabs on a null adapter.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    /**
     * 初始化 Views
     */
    private void initViews(View root) {
        ConstraintLayout topBar = root.findViewById(R.id.cl_toolbar);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) topBar.getLayoutParams();
        // Pushes the toolbar below the status bar, plus a size_12 gap.
        layoutParams.topMargin = CommonUtils.getStatusBarHeight() + getResources()
                .getDimensionPixelOffset(R.dimen.size_12);
        topBar.setLayoutParams(layoutParams);

        tvAgeArea = root.findViewById(R.id.tv_age_area);
        tvAgeArea.setOnClickListener(this::onAgeAreaClick);

        tvSearchHint = root.findViewById(R.id.tv_search_hint);
        tvSearchHint.setText(AppManager.getInstance().getDeviceController().getSearchHint());

        ivSearchIcon = root.findViewById(R.id.iv_search_icon);
        clSearch = root.findViewById(R.id.cl_search);
        clSearch.setOnClickListener(ReadPictureBookFragment::onSearchClick);

        ivScan = root.findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(this::onScanClick);

        tabLayout = root.findViewById(R.id.tl_discovery);
        viewPager = root.findViewById(R.id.vp_discovery);
        // The child fragment manager owns the theme pages, so they follow this fragment's
        // lifecycle.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against callbacks after detach or after clearViews has dropped the
                // adapter; statistics are reported only for the intensive and follow-read pages.
                if (getContext() == null || pagerAdapter == null) {
                    return;
                }
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof PictureBookIntensiveFragment) { // 强化
                    CommonUtils.reportHomeFunctionStatistic("enter_picture_book_Intensive");
                } else if (fragment instanceof PictureBookFollowReadFragment) { // 跟读
                    CommonUtils.reportHomeFunctionStatistic("enter_picture_book_follow_read");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Swiping the pager moves the tab indicator through this listener, and tab taps move the
        // pager through the tab listener below, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches pages without animation, then restyles everything that depends on the
                // current page.
                viewPager.setCurrentItem(tab.getPosition(), false);
                applyStatusBarStyle();
                refreshAgeArrow();
                refreshSearchBar();
                refreshTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The receiver is registered and the observer attached before onSkinChanged, which applies
        // the initial styles to the freshly bound views.
        registerSkinReceiver();
        observeThemes();
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
