/*
 * Shows a one-time, three-page introduction in a ViewPager with three dot indicators.
 * showIfFirstLaunch starts it only when the stored guide version is below 1, and it records 1
 * before starting, so later calls do nothing. Page changes set which dot is selected.
 * onSkinChanged tints the dots grey when unselected and with the skin's color_2 when selected.
 * Only the last page's fragment shows the start button that closes the screen.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;

public class StartVersionGuideActivity extends TransparentStatusActivity {

    private static final int INITIAL_PAGE_INDEX = 1;

    private ImageView dot1, dot2, dot3;

    private void initPager() {
        dot1 = findViewById(R.id.iv_dot_1);
        dot2 = findViewById(R.id.iv_dot_2);
        dot3 = findViewById(R.id.iv_dot_3);
        ViewPager viewPager = findViewById(R.id.view_pager);
        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(StartVersionGuideFragment.newInstance("ic_launchscreen_p1",
                getString(R.string.guide_title_1), getString(R.string.guide_subtitle_1), false));
        adapter.addFragment(StartVersionGuideFragment.newInstance("ic_launchscreen_p2",
                getString(R.string.guide_title_2), getString(R.string.guide_subtitle_2), false));
        adapter.addFragment(StartVersionGuideFragment.newInstance("ic_launchscreen_p3",
                getString(R.string.guide_title_3), getString(R.string.guide_subtitle_3), true));
        viewPager.setAdapter(adapter);
        // Keeps all three pages in memory, so swiping never destroys and recreates a page's view.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        // The pager starts on page 0, so the first dot is selected before any page change event
        // arrives.
        updateDots(0);
    }

    /**
     * Exactly one dot is selected for indices 0 to 2; any other index leaves the dots unchanged.
     */
    private void updateDots(int index) {
        switch (index) {
            case 0:
                dot1.setSelected(true);
                dot2.setSelected(false);
                dot3.setSelected(false);
                break;
            case 1:
                dot1.setSelected(false);
                dot2.setSelected(true);
                dot3.setSelected(false);
                break;
            case 2:
                dot1.setSelected(false);
                dot2.setSelected(false);
                dot3.setSelected(true);
                break;
        }
    }

    public static void showIfFirstLaunch(Context context) {
        // The flag is written before the activity starts, so a second call sees 1 and skips.
        if (PreferenceUtils.getInt("APP_SP_KEY_SHOWN_GUIDE_VERSION", 0) < 1) {
            PreferenceUtils.putInt("APP_SP_KEY_SHOWN_GUIDE_VERSION", 1);
            Intent intent = new Intent(context, StartVersionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_version_guide);
        initPager();
        // Runs after initPager because the tint calls need the dot views that initPager looks up.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        int defaultColor = getResources().getColor(R.color.grey_e5e5e5);
        int color2 = AppManager.getInstance().getDataManager().getColor("color_2");
        ViewStyles.imageBuilder(dot1)
                .selectedTint(defaultColor, color2);
        ViewStyles.imageBuilder(dot2)
                .selectedTint(defaultColor, color2);
        ViewStyles.imageBuilder(dot3)
                .selectedTint(defaultColor, color2);
    }
}
