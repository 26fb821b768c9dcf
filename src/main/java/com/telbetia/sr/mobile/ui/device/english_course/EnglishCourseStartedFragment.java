/*
 * Hosts the started English course as four tabbed pages in a ViewPager, under a top bar with
 * share, settings and an unlock entry. The locked flag is passed in through newInstance arguments
 * and read in onCreate, and it decides whether the unlock entry shows. onUnlockChanged later
 * updates the flag and forwards the change to the child pages. Selecting a tab moves the pager and
 * then runs updateTopBar and updateTabStyles, which also run on every skin change. Child pages
 * join in through the Shareable, Refreshable and Selectable interfaces. onDestroyView drops every
 * view reference and empties the adapter, so later callbacks check getView or pagerAdapter first.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class EnglishCourseStartedFragment extends BaseFragment
        implements EnglishCourseContainerFragment.ReloadCallback, EnglishCourseContainerFragment.CourseUnlockListener
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;

    private ImageView backgroundView;
    private ImageView shareView;
    private ImageView settingView;
    private TextView unlockView;

    /**
     * True while the picture book content is locked. It starts from the arguments and afterwards
     * changes only through onUnlockChanged.
     */
    private boolean locked;

    private static final String IS_LOCKED_KEY = "is_locked";

    private void initViews(View view)
    {
        // Pushes the toolbar down by the status bar height so it sits below the status bar.
        ConstraintLayout topBarLayout = view.findViewById(R.id.cl_toolbar);
        ConstraintLayout.LayoutParams clParams =
                (ConstraintLayout.LayoutParams) topBarLayout.getLayoutParams();
        clParams.topMargin = CommonUtils.getStatusBarHeight();
        topBarLayout.setLayoutParams(clParams);

        backgroundView = view.findViewById(R.id.iv_bg);
        settingView = view.findViewById(R.id.iv_setting);
        shareView = view.findViewById(R.id.iv_share);
        unlockView = view.findViewById(R.id.tv_unlock_picture_book);

        shareView.setOnClickListener(v -> onShareClicked(v));
        settingView.setOnClickListener(v -> openSettings(v));
        unlockView.setOnClickListener(v -> openUnlockGuide(v));

        tabLayout = view.findViewById(R.id.tl_english);
        viewPager = view.findViewById(R.id.vp_english);

        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Only page selection is handled: a statistic is reported each time the ability statistics
        // page becomes current.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                if (pagerAdapter != null && (pagerAdapter.getItem(position) instanceof AbilityStatisticsContentFragment))
                {
                    CommonUtils.reportHomeFunctionStatistic("enter_ability_statistics");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Swiping the pager moves the tab indicator through this listener, and the tab listener
        // below moves the pager, so the two stay in step whichever one the user touches.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Passing false switches pages with no scroll animation. The top bar and tab
                // styles are then refreshed for the new page.
                viewPager.setCurrentItem(tab.getPosition(), false);
                updateTopBar();
                updateTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // The order of these calls sets the tab order: weekly course at position 0 through ability
        // statistics at position 3.
        pagerAdapter.addTitledFragment(getString(R.string.current_week_course),
                WeeklyCourseContentFragment.newInstance());
        pagerAdapter.addTitledFragment(getString(R.string.ai_teacher),
                AiTeacherContentFragment.newInstance());
        pagerAdapter.addTitledFragment(getString(R.string.study_progress),
                LearningProgressContentFragment.newInstance());
        pagerAdapter.addTitledFragment(getString(R.string.ability_statistics),
                AbilityStatisticsContentFragment.newInstance());
        pagerAdapter.notifyDataSetChanged();

        // The limit equals the page count, so the ViewPager keeps all four pages created instead
        // of destroying distant ones.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // Each tab is built by hand with a custom title view, because updateTabStyles later finds
        // the title inside each tab's custom view.
        for (int i = 0; i < pagerAdapter.getCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.newTab();
            View itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.tab_item_simple_text, tabLayout, false);
            TextView titleView = itemView.findViewById(R.id.tv_item_title);

            titleView.setText(pagerAdapter.getPageTitle(i));
            tab.setCustomView(itemView);
            tabLayout.addTab(tab);
        }
        updateTabStyles();

        if (locked)
        {
            unlockView.setVisibility(View.VISIBLE);
        }
        else
        {
            unlockView.setVisibility(View.GONE);
        }
    }

    /**
     * Both checks return false when the view is gone or the adapter is empty, so they never index
     * into a released pager.
     */
    private boolean isAbilityStatisticsSelected()
    {
        if (getView() != null && pagerAdapter.getCount() > 0)
        {
            return pagerAdapter.getItem(viewPager.getCurrentItem())
                    instanceof AbilityStatisticsContentFragment;
        }
        else
        {
            return false;
        }
    }

    private boolean isLearningProgressSelected()
    {
        if (getView() != null && pagerAdapter.getCount() > 0)
        {
            return pagerAdapter.getItem(viewPager.getCurrentItem())
                    instanceof LearningProgressContentFragment;
        }
        else
        {
            return false;
        }
    }

    /**
     * The click is passed on only when the current page implements Shareable; other pages ignore
     * it.
     */
    private void onShareClicked(View view)
    {
        if (getView() != null && pagerAdapter.getCount() > 0)
        {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof Shareable)
            {
                ((Shareable) fragment).onShare();
            }
        }
    }

    private static void openSettings(View view)
    {
        Intent intent = new Intent(view.getContext(), EnglishCourseSettingActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openUnlockGuide(View view)
    {
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_unlocking");
        Intent intent = new Intent(view.getContext(), EnglishCourseUnlockBooksGuideActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Scrolls by a full screen width; TabLayout is a HorizontalScrollView, which clamps the
     * scroll, so the strip stops at its end.
     */
    private void scrollTabsToEnd()
    {
        tabLayout.scrollBy(CommonUtils.getScreenWidth(), 0);
    }

    public static EnglishCourseStartedFragment newInstance(boolean locked)
    {
        EnglishCourseStartedFragment fragment = new EnglishCourseStartedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_LOCKED_KEY, locked);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from onDestroyView. The fields are nulled and the adapter's fragments cleared, and
     * setUserVisibleHint checks for the null adapter.
     */
    private void releaseViews()
    {
        settingView = null;
        shareView = null;
        backgroundView = null;
        unlockView = null;
        viewPager = null;
        tabLayout = null;

        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter = null;
    }

    /**
     * Every title is white. The selected title gets text_size_20 in fake bold, and the others get
     * text_size_14 at normal weight.
     */
    private void updateTabStyles()
    {
        for (int cnt = 0; cnt < tabLayout.getTabCount(); cnt++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(cnt);
            if (tab != null && tab.getCustomView() != null)
            {
                TextView titleView = tab.getCustomView().findViewById(R.id.tv_item_title);

                ViewStyles.textBuilder(titleView)
                        .setTextColor(getResources().getColor(R.color.white_ffffff));

                if (cnt == tabLayout.getSelectedTabPosition())
                {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_20));
                    titleView.getPaint().setFakeBoldText(true);

                    // When the last tab is selected, the strip scroll is posted to a later turn of
                    // the main loop rather than run inside the callback. The cnt > 0 check skips
                    // this when there is only one tab.
                    if (cnt > 0 && cnt == tabLayout.getTabCount() - 1)
                    {
                        new Handler().post(() -> scrollTabsToEnd());
                    }
                }
                else
                {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    titleView.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Selectable pages set up the top bar themselves through onSelected; for any other page the
     * share button is hidden. The progress and statistics pages get blue_56b9fa behind them, and
     * all other pages get blue_64c7fa.
     */
    private void updateTopBar()
    {
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

        if (fragment instanceof Selectable)
        {
            ((Selectable) fragment).onSelected();
        }
        else
        {
            shareView.setVisibility(View.GONE);
        }

        if (isAbilityStatisticsSelected() || isLearningProgressSelected())
        {
            backgroundView.setBackgroundColor(
                    getResources().getColor(R.color.blue_56b9fa));
        }
        else
        {
            backgroundView.setBackgroundColor(
                    getResources().getColor(R.color.blue_64c7fa));
        }
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();

        // The skin can change after the view is destroyed, when the fields are null, so styling is
        // skipped then.
        if (getView() == null)
        {
            return;
        }

        ViewStyles.imageBuilder(settingView)
                .loadImage("ic_topbar_setting_white");
        ViewStyles.imageBuilder(shareView)
                .loadImage("ic_topbar_share_white");
        // Gives the unlock text a white bordered background.
        ViewStyles.textBuilder(unlockView)
                .setBorderBackground(0, R.dimen.size_10, true, true,
                        true, true, R.dimen.size_1, Color.WHITE);

        updateTopBar();
        updateTabStyles();
    }

    /**
     * Retry reaches every page that implements Refreshable, not just the current one.
     */
    @Override
    public void onRetry()
    {
        if (getView() == null)
        {
            return;
        }

        for (int cnt = 0; cnt < pagerAdapter.getCount(); cnt++)
        {
            Fragment fragment = pagerAdapter.getItem(cnt);
            if (fragment instanceof Refreshable)
            {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    /**
     * Call only while the view exists, because releaseViews clears shareView.
     */
    public void setShareVisibility(int visibility)
    {
        shareView.setVisibility(visibility);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments, locked stays false.
        if (getArguments() != null)
        {
            locked = getArguments().getBoolean(IS_LOCKED_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_english_course_started, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Styling runs here because onCreateView has already built and assigned every view.
        onSkinChanged();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before initViews or after releaseViews, and pagerAdapter is null in
        // both cases.
        if (pagerAdapter == null)
        {
            return;
        }

        // The visibility is passed to the current child page only while this fragment is resumed.
        if (isResumed())
        {
            pagerAdapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onUnlockChanged(boolean locked)
    {
        if (getView() == null)
        {
            return;
        }

        // A repeated value is ignored, so child pages are notified only when the state actually
        // flips.
        if (this.locked == locked)
        {
            return;
        }

        this.locked = (locked);
        unlockView.setVisibility(locked ? View.VISIBLE : View.GONE);

        // The new state is forwarded to every page that implements CourseUnlockListener.
        for (int cnt = 0; cnt < pagerAdapter.getCount(); cnt++)
        {
            Fragment fragment = pagerAdapter.getItem(cnt);
            if (fragment instanceof EnglishCourseContainerFragment.CourseUnlockListener)
            {
                ((EnglishCourseContainerFragment.CourseUnlockListener) fragment).onUnlockChanged(locked);
            }
        }
    }

    /**
     * Implemented by pages whose content the top bar share button can share.
     */
    public interface Shareable
    {
        void onShare();
    }

    /**
     * Implemented by pages that reload when onRetry is called.
     */
    public interface Refreshable
    {
        void refresh();
    }

    /**
     * Implemented by pages that set up the top bar themselves when they become the current page.
     */
    public interface Selectable
    {
        void onSelected();
    }
}
