/*
 * Hosts a two-page ViewPager with the wake-up schedule at index 0 and the sleep schedule at index
 * 1. A shared background image, two page-indicator dots and the host status bar style switch with
 * the page. The theme id comes from the arguments (see newInstance). onCreateView binds the views,
 * builds the pager and picks the starting page from the hour. onViewCreated then requests the
 * theme's columns and, for each column, its details, and each successful detail fetch tells both
 * schedule fragments to refresh. applyTheme runs on every page change and when the fragment
 * becomes visible.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.home.DiscoveryFragment;
import com.iflytek.hi_panda_parent.ui.home.MainActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WakeUpSleepContentFragment extends BaseFragment implements DiscoveryFragment.Refreshable {
    private static final String KEY_THEME_ID = "theme_id";
    private String themeId;
    /**
     * Both indices must match the order in which bindViews adds the pages: wake-up first, sleep
     * second.
     */
    private final int wakeUpPageIndex = 0;
    private final int sleepPageIndex = 1;
    ViewPager viewPager;
    ImageView backgroundImage;
    ImageView leftPoint;
    ImageView rightPoint;

    WakeUpSleepScheduleFragment firstScheduleFragment;
    WakeUpSleepScheduleFragment secondScheduleFragment;

    /**
     * This is a two-step chain: the column list request succeeds first, then one detail request is
     * sent per column.
     */
    private void loadThemeSchedule() {
        String userId = AppContext.getInstance().getDeviceController().getCurrentUserId();
        RequestTask task = new RequestTask();
        task.callbacks.add(() -> {
            if (task.isSuccess()) {
                List<ColumnInfo> columns = task.getResult();
                // Each column triggers its own detail request and its own refresh of both
                // fragments. For example, three columns lead to three requests and six
                // refreshScheduleTheme calls.
                for (ColumnInfo column : columns) {
                    requestThemeUpdate(column);
                }
            }
        });
        AppContext.getInstance().getContentController().requestWakeUpSleepColumns(task, userId, themeId);

    }

    /**
     * Both schedule fragments are created in bindViews during onCreateView, which runs before
     * onViewCreated starts this chain, so they are set when the callback fires.
     */
    private void requestThemeUpdate(ColumnInfo columnInfo) {
        RequestTask task = new RequestTask();
        task.callbacks.add(() -> {
            if (task.isSuccess()) {
                firstScheduleFragment.refreshScheduleTheme();
                secondScheduleFragment.refreshScheduleTheme();
            }
        });
        AppContext.getInstance().getContentController().requestColumnDetails(task, true,
                new String[]{columnInfo.getId()});
    }

    private void selectCurrentPage() {
        // viewPager is null until bindViews runs, and setUserVisibleHint can call this before
        // that.
        if (viewPager == null) {
            return;
        }

        // 7pm
        int selectedPage = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
                .get(Calendar.HOUR_OF_DAY) < 19 ? wakeUpPageIndex : sleepPageIndex;
        viewPager.setCurrentItem(selectedPage, false);
    }

    @Override
    public boolean isRefreshable() {
        if (viewPager == null) {
            return false;
        }
        return viewPager.getCurrentItem() != sleepPageIndex;
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            themeId = getArguments().getString(KEY_THEME_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wake_up_sleep_content, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinReloaded();
        loadThemeSchedule();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            selectCurrentPage();
        } else {
            if (viewPager != null) {
                applyTheme(viewPager.getCurrentItem() == sleepPageIndex);
            }
        }
    }

    /**
     * Dereferences the bound views, so it requires bindViews to have run. The active page's dot is
     * drawn at full alpha and the other at 0.3. The horizontal padding is mirrored: the sleep page
     * gets size_22_dot_5 on the left and size_15 on the right, and the wake-up page the reverse.
     */
    final void applyTheme(boolean isSleepPage) {
        if (isSleepPage) {
            setStatusBarStyle(false);
            backgroundImage.setImageResource(R.drawable.common_ic_night_bg);
            leftPoint.setAlpha(0.3f);
            rightPoint.setAlpha(1f);
            viewPager.setPadding(getResources().getDimensionPixelSize(R.dimen.size_22_dot_5), 0,
                    getResources().getDimensionPixelSize(R.dimen.size_15), 0);
        } else {
            setStatusBarStyle(true);
            backgroundImage.setImageResource(R.drawable.common_bg_morning_bg);
            leftPoint.setAlpha(1f);
            rightPoint.setAlpha(0.3f);
            viewPager.setPadding(getResources().getDimensionPixelSize(R.dimen.size_15), 0,
                    getResources().getDimensionPixelSize(R.dimen.size_22_dot_5), 0);
        }
    }

    public static WakeUpSleepContentFragment newInstance(String themeId) {
        WakeUpSleepContentFragment f = new WakeUpSleepContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THEME_ID, themeId);
        f.setArguments(bundle);
        return f;
    }

    private void bindViews(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        backgroundImage = rootView.findViewById(R.id.iv_background);
        leftPoint = rootView.findViewById(R.id.iv_left_point);
        rightPoint = rootView.findViewById(R.id.iv_right_point);


        // The spacer height is size_124 plus the status bar height.
        Space toolbarSpace = rootView.findViewById(R.id.space_toolbar);
        ViewGroup.LayoutParams layoutParams = toolbarSpace.getLayoutParams();
        layoutParams.height = getResources().
                getDimensionPixelSize(R.dimen.size_124) + ScreenUtils.getStatusBarHeight();
        toolbarSpace.setLayoutParams(layoutParams);

        DefaultFragmentPagerAdapter adapter
                = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        // newInstance(true) is added first so it lands at wakeUpPageIndex, and false lands at
        // sleepPageIndex.
        firstScheduleFragment = WakeUpSleepScheduleFragment.newInstance(true);
        adapter.addPage(firstScheduleFragment);
        secondScheduleFragment = WakeUpSleepScheduleFragment.newInstance(false);
        adapter.addPage(secondScheduleFragment);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyTheme(position == sleepPageIndex);
            }
        });
        // Runs after the adapter is set, so setCurrentItem has pages to select. The listener is
        // registered first, so a move to the sleep page applies its theme.
        selectCurrentPage();
    }

    protected void setStatusBarStyle(boolean isLightStyle) {
        // Only a live MainActivity host gets the style change. true is passed for the wake-up
        // (light) page and false for the sleep page.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (!mainActivity.isActivityDestroyed()) {
                mainActivity.setSavingFlag(isLightStyle);
            }
        }
    }

}
