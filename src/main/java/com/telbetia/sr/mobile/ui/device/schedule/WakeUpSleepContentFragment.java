/*
 * Shows a two-page pager for the theme id passed in the arguments: a wake-up schedule page and a
 * sleep schedule page. It restyles the background, page dots, pager padding and status bar
 * whenever the page changes. After the view is created it loads the theme for the current device
 * and takes the theme's first column. It then loads that column's sub-columns and hands the
 * wake-up and sleep column ids to the two child schedule fragments. While the view exists, and
 * only if the device was online when it started, a handler task repeats a device-state request;
 * onDestroyView stops that task and drops every view reference, so view-dependent methods check
 * viewPager for null.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import app.constants2.ErrorMessages;

//叫早/哄睡内容界面
public class WakeUpSleepContentFragment extends BaseFragment implements DiscoveryFragment.ScrollProvider {

    /**
     * Argument key: newInstance stores the theme id under it and onCreate reads it back.
     */
    private static final String THEME_ID_KEY = "theme_id";

    private ImageView backgroundImage;
    private ImageView leftPoint;
    private ImageView rightPoint;

    private ViewPager viewPager;

    /**
     * Both child pages are created in initViews; the response handled in loadScheduleTexts writes
     * column ids into them, and releaseViews nulls them.
     */
    private WakeUpSleepScheduleFragment wakeUpFragment;
    private WakeUpSleepScheduleFragment sleepFragment;

    /**
     * These indexes follow the order in which initViews adds fragments to the adapter: wake-up
     * first, sleep second.
     */
    private final int morningPageIndex = 0;
    private final int nightPageIndex = 1;

    private String themeId;
    /**
     * One shared runnable instance, so stopAutoRefresh can remove it by identity and each run can
     * repost that same object.
     */
    private final RefreshTask refreshTask = new RefreshTask();
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and the
     * refresh task runs on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    private void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        backgroundImage = rootView.findViewById(R.id.iv_background);
        leftPoint = rootView.findViewById(R.id.iv_left_point);
        rightPoint = rootView.findViewById(R.id.iv_right_point);

        // 工具栏占位高度 = 固定高度 + 状态栏高度
        Space spaceToolbar = rootView.findViewById(R.id.space_toolbar);
        // The layout params are changed in place and then set back on the view, so the new height
        // takes effect.
        ViewGroup.LayoutParams lp = spaceToolbar.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.size_124) + CommonUtils.getStatusBarHeight();
        spaceToolbar.setLayoutParams(lp);

        DefaultFragmentPagerAdapter pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        wakeUpFragment = WakeUpSleepScheduleFragment.newInstance(true);
        sleepFragment = WakeUpSleepScheduleFragment.newInstance(false);
        pagerAdapter.addFragment(wakeUpFragment);
        pagerAdapter.addFragment(sleepFragment);
        viewPager.setAdapter(pagerAdapter);

        // Only onPageSelected reacts. ViewPager calls it for swipes and for setCurrentItem calls
        // that actually change the page, so styling follows both.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                applyNightMode(i == nightPageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // 按当前时段选中页面
        selectCurrentPage();
    }

    /**
     * Storing themeId in the arguments Bundle lets it survive when the system re-creates the
     * fragment; onCreate reads it back.
     */
    public static WakeUpSleepContentFragment newInstance(String themeId) {
        WakeUpSleepContentFragment fragment = new WakeUpSleepContentFragment();
        Bundle args = new Bundle();
        args.putString(THEME_ID_KEY, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two modes mirror each other. Night dims the left dot to 0.3 alpha and puts the larger
     * size_22_dot_5 padding on the left; morning does the reverse. Either way the status bar gets
     * dayMode = !isNight.
     */
    private void applyNightMode(boolean isNight) {
        if (isNight) {
            syncMainActivityStatus(false);
            backgroundImage.setImageResource(R.drawable.common_ic_night_bg);
            leftPoint.setAlpha(0.3f);
            rightPoint.setAlpha(1f);
            viewPager.setPadding(getResources().getDimensionPixelSize(R.dimen.size_22_dot_5), 0, getResources().getDimensionPixelSize(R.dimen.size_15), 0);
        } else {
            syncMainActivityStatus(true);
            backgroundImage.setImageResource(R.drawable.common_bg_morning_bg);
            leftPoint.setAlpha(1f);
            rightPoint.setAlpha(0.3f);
            viewPager.setPadding(getResources().getDimensionPixelSize(R.dimen.size_15), 0, getResources().getDimensionPixelSize(R.dimen.size_22_dot_5), 0);
        }
    }

    /**
     * Matches the returned sub-columns by name: the one named 叫早 supplies the wake-up id and 哄睡
     * the sleep id, and a later duplicate overwrites an earlier one. A null or empty list returns
     * silently. If either id is missing it shows a response-data error and leaves both children
     * untouched. A retryCount other than 0 is shown as the error code.
     */
    private void loadScheduleTexts(Column colInfo) {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.isFinished()) {
                    if (req.retryCount == 0) {
                        List<Column> list = (List<Column>) req.extras.get("RESP_MAP_KEY_LIST");
                        if (list == null || list.isEmpty()) {
                            return;
                        }

                        String wakeUpId = null;
                        String sleepId = null;
                        for (Column colInfo : list) {
                            if ("叫早".equals(colInfo.getColumnName())) {
                                wakeUpId = colInfo.getColumnId();
                            } else if ("哄睡".equals(colInfo.getColumnName())) {
                                sleepId = colInfo.getColumnId();
                            }
                        }
                        if (TextUtils.isEmpty(wakeUpId) || TextUtils.isEmpty(sleepId)) {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), ErrorMessages.CODE_RESPONSE_DATA);
                            return;
                        }
                        wakeUpFragment.setColumnId(wakeUpId);
                        sleepFragment.setColumnId(sleepId);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                    }
                }
            }
        });
        // The callback is bound above before the request is issued; the result reaches doWork
        // through req.
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(req, true, colInfo.getColumnId());
    }

    /**
     * The device id is captured when the request is sent, so the callback can tell whether the
     * user switched devices before the reply arrived.
     */
    private void loadThemeInfo() {
        String currentDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest req = new BaseApiRequest();
        req.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // A reply for a device that is no longer current is dropped entirely, and no error
                // dialog is shown either.
                if (req.isFinished() && Objects.equals(currentDeviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    if (req.retryCount == 0) {
                        Theme themeInfo = (Theme) req.extras.get("RESP_MAP_KEY_THEME_INFO");
                        if (themeInfo == null) {
                            return;
                        }

                        ArrayList<Column> list = themeInfo.getAppPlusColumns();
                        if (list == null || list.isEmpty()) {
                            return;
                        }

                        // Only the first app-plus column of the theme is used as the parent for
                        // the schedule lookup.
                        loadScheduleTexts(list.get(0));
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getThemeInfo(req, currentDeviceId, themeId);
    }

    /**
     * 19:00（GMT+8）之前显示起床页，之后显示睡觉页
     */
    private void selectCurrentPage() {
        // viewPager is null after releaseViews, and setUserVisibleHint can call this method when
        // no view exists.
        if (viewPager == null) return;

        int currentPageIndex;
        // Uses fixed GMT+8 whatever the device's zone is. For example, 18:59 gives the morning
        // page, 19:00 the night page and 00:30 the morning page.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        if (calendar.get(Calendar.HOUR_OF_DAY) < 19) {
            currentPageIndex = morningPageIndex;
        } else {
            currentPageIndex = nightPageIndex;
        }

        // 瞬间切换
        viewPager.setCurrentItem(currentPageIndex, false);
    }

    /**
     * The online check happens only here, so a device that comes online later does not start the
     * loop. Stopping first keeps at most one post of refreshTask pending.
     */
    private void startAutoRefresh() {
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) return;
        stopAutoRefresh();
        handler.post(refreshTask);
    }

    private void stopAutoRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * The fragment instance can outlive its view, so these references are cleared to stop it
     * holding destroyed views.
     */
    private void releaseViews() {
        backgroundImage = null;
        leftPoint = null;
        rightPoint = null;
        wakeUpFragment = null;
        sleepFragment = null;
        viewPager = null;
    }

    @Override
    public boolean isScrollable() {
        // Without a view it reports false; otherwise only the morning page reports true.
        if (viewPager == null) return false;
        //睡眠界面不吸顶
        return viewPager.getCurrentItem() != nightPageIndex;
    }

    protected void syncMainActivityStatus(boolean dayMode) {
        // Does nothing unless the fragment is hosted in MainActivity.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) (getActivity());
            if (!activity.isActivityAlive()) {
                activity.setLightStatusBar(dayMode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, themeId stays null and is passed to getThemeInfo as null.
        if (getArguments() != null) {
            themeId = getArguments().getString(THEME_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wake_up_sleep_content, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The refresh loop is stopped before the views are released, so no queued run remains for
        // a view that is gone.
        stopAutoRefresh();
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        // Runs after onCreateView has built both child fragments, which the response handlers
        // write into.
        loadThemeInfo();
        startAutoRefresh();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists, hence the null check. On becoming visible
        // the current page's styling is reapplied to the status bar; on hiding, the pager resets
        // to the time-based page for the next show.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewPager != null)
                //同步当前页对应的状态栏颜色
                applyNightMode(viewPager.getCurrentItem() == nightPageIndex);
        } else {
            // 切换出去时重置到当前时段对应的页
            selectCurrentPage();
        }
    }

    // 每15秒刷新一次设备属性
    private class RefreshTask implements Runnable {

        /**
         * The first run is immediate through handler.post. Each run requests the two listed
         * attribute ids, does not read the reply here, and reposts itself 15000 ms later until
         * stopAutoRefresh removes it.
         */
        @Override
        public void run() {
            ArrayList<String> attrIdList = new ArrayList<>();
            attrIdList.add("105");
            attrIdList.add("2301");
            BaseApiRequest req = new BaseApiRequest();
            AppManager.getInstance().getDeviceController().requestDeviceState(req, attrIdList);
            handler.postDelayed(refreshTask, 15000);
        }
    }
}
