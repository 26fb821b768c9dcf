/*
 * Shows a bookshelf screen: a banner in a collapsing app bar above two tab pages, "want read" and
 * "already read", in a pager. Pull-to-refresh goes to the fragment of the currently selected page
 * through the Refreshable interface, so both page fragments must implement it or the casts fail.
 * The app bar's scroll offset sets the toolbar's white background alpha, the status bar style, the
 * tab strip background and the selected state of the title and back button. onSkinChanged loads
 * the skin-dependent banner, colours and state images, and it runs after initViews because it
 * styles the views that initViews finds.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.TabTextStyler;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AndroidUtils;

public class MyBookshelfActivity extends TransparentStatusActivity {
    private ImageView bannerView;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts as page 0's fragment and is replaced on each page selection; pull-to-refresh is sent
     * here.
     */
    private Refreshable refreshable;

    private void initViews() {
        setToolbarTitleRes(R.string.my_bookshelf);
        setBackButton((view) -> onBackClicked(view), null);
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();

        bannerView = findViewById(R.id.iv_banner);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setScrollEnabled(false);

        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addTitledFragment(getString(R.string.want_read), MyBookshelfWantReadFragment.newInstance());
        pagerAdapter.addTitledFragment(getString(R.string.already_read), MyBookshelfAlreadyReadFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // empty
            }

            @Override
            public void onPageSelected(int position) {
                // Throws ClassCastException if the selected page's fragment does not implement
                // Refreshable.
                refreshable = (Refreshable) pagerAdapter.getItem(position);

                if (position == 1) {
                    // The statistic is reported only when switching to the second, "already read"
                    // page.
                    CommonUtils.reportHomeFunctionStatistic("click_change_my_picture_book_shelf");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // empty
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        TabTextStyler.applyStyle(tabLayout,
                R.dimen.text_size_20, R.dimen.text_size_14);

        refreshable = (Refreshable) pagerAdapter.getItem(0);

        swipeRefreshLayout = findViewById(R.id.srl_content);
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequested);

        AppBarLayout appBarLayout = findViewById(R.id.abl_book_shelf);
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        // Multiplying before dividing keeps integer precision. Example: a 1080 px wide screen
        // gives 1080 * 207 / 375 = 596, minus the size_68 dimension in pixels.
        layoutParams.height = AndroidUtils.getScreenWidth(this) * 207 / 375 - getResources().getDimensionPixelSize(R.dimen.size_68);
        appBarLayout.setLayoutParams(layoutParams);
        // The cast picks the OnOffsetChangedListener overload, because a bare method reference
        // would fit both listener overloads of this method.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onRefreshRequested() {
        // The spinner is dismissed at once instead of waiting for the fragment's refresh to
        // finish.
        swipeRefreshLayout.setRefreshing(false);
        if (refreshable != null) {
            refreshable.onRefresh();
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // refresh is only allowed from the fully expanded state.
        swipeRefreshLayout.setEnabled(offset >= 0);

        // The value is the square root of the collapsed fraction: 0 when expanded and 1 when fully
        // collapsed. Example: a quarter collapsed gives 0.5, so the toolbar fades in quickly at
        // first.
        double expandFactor = Math.sqrt(((double) Math.abs(offset)) / appBarLayout.getTotalScrollRange());
        updateHeaderAlpha(expandFactor);
    }

    private void updateHeaderAlpha(double expandFactor) {
        expandFactor = Math.min(1.0, Math.max(0.0, expandFactor));

        // Rounds to the nearest 0–255 alpha; for example, 0.5 gives 128.
        int alpha = (int) (expandFactor * 255 + 0.5);
        int color = Color.WHITE;
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(color, alpha));

        // The status bar style flips at 0.3, well before the tab strip and button states flip at
        // 0.95.
        if (expandFactor < 0.3) {
            setLightStatusBar(false);
        } else {
            setLightStatusBar(true);
        }

        // When nearly collapsed, the tab strip loses its rounded-top background. Setting the back
        // button and title to selected switches them to the alternate image and colour that
        // onSkinChanged registers.
        if (expandFactor > 0.95) {
            tabLayout.setBackgroundColor(Color.WHITE);
            backButton.setSelected(true);
            titleView.setSelected(true);
        } else {
            tabLayout.setBackgroundResource(R.drawable.bg_white_top_radius_15);
            backButton.setSelected(false);
            titleView.setSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_book_shelf);
        initViews();
        // Must follow initViews, since every view styled in onSkinChanged is assigned there.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder(bannerView)
                .loadImage("ic_bg_bookshelf");

        ViewStyles.tabBuilder(tabLayout)
                .setTabTextColors("text_color_3", "text_color_2")
                .setIndicatorColor("color_2");

        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout)
                .applyColorScheme();

        TabTextStyler.refreshTabStyles(tabLayout);

        ViewStyles.viewGroupBuilder(viewPager)
                .setFillColor("color_2");

        ViewStyles.textBuilder(titleView)
                .setTextStateColorsByName("text_color_6", "text_color_3");

        ViewStyles.imageBuilder(backButton)
                .setSelectedStateImage("ic_back_light", "ic_back");
    }

    /**
     * Implemented by each page fragment; onRefresh is called for the selected page when the user
     * pulls to refresh.
     */
    public interface Refreshable {
        void onRefresh();
    }
}
