/*
 * Shows a three-page swipeable guide once per guide version, with three dots marking the current
 * page. launchIfFirstTime compares a stored version with guideVersion and starts the activity only
 * when the stored one is lower. onCreate inflates the layout, builds the pages, and then styles
 * the dots, whose selected state selectDot sets.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.SharedPrefs;

public class StartVersionGuideActivity extends TransparentStatusActivity {
    /**
     * Raising this number makes every user see the guide once more, because launchIfFirstTime
     * compares it with the stored value.
     */
    private final static int guideVersion = 1;

    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;

    public static void launchIfFirstTime(Context context) {
        // A missing key reads as 0, so a fresh install (0 < 1) sees the guide.
        int shownVersion = SharedPrefs.getInt("APP_SP_KEY_SHOWN_GUIDE_VERSION", 0);
        if (shownVersion < guideVersion) {
            // The version is saved before the activity starts, so the guide counts as shown even
            // if the user leaves it at once; a later call with the same version does nothing.
            SharedPrefs.putInt("APP_SP_KEY_SHOWN_GUIDE_VERSION", guideVersion);

            Intent intent = new Intent(context, StartVersionGuideActivity.class);
            // SINGLE_TOP avoids stacking a second copy when the guide is already on top, and
            // NO_ANIMATION opens it without a transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    private void initView() {
        dot1 = findViewById(R.id.iv_dot_1);
        dot2 = findViewById(R.id.iv_dot_2);
        dot3 = findViewById(R.id.iv_dot_3);

        ViewPager viewPager = findViewById(R.id.view_pager);
        DefaultFragmentPagerAdapter mViewPagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());

        mViewPagerAdapter.addPage(StartVersionGuideFragment.newInstance("ic_launchscreen_p1",
                getString(R.string.guide_title_1),
                getString(R.string.guide_subtitle_1),
                false));
        mViewPagerAdapter.addPage(StartVersionGuideFragment.newInstance("ic_launchscreen_p2",
                getString(R.string.guide_title_2),
                getString(R.string.guide_subtitle_2),
                false));
        // Only this third page gets true for the start flag, so only it shows the button that
        // closes the guide.
        mViewPagerAdapter.addPage(StartVersionGuideFragment.newInstance("ic_launchscreen_p3",
                getString(R.string.guide_title_3),
                getString(R.string.guide_subtitle_3),
                true));
        viewPager.setAdapter(mViewPagerAdapter);
        // With the limit set to the page count (three), every fragment stays alive while swiping,
        // so none is rebuilt.
        viewPager.setOffscreenPageLimit(mViewPagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // The first dot is selected to match page 0, which the pager shows first.
        selectDot(0);
    }

    final void selectDot(int position) {
        // For positions 0 to 2 exactly one dot is marked selected; any other position leaves the
        // dots as they were.
        switch (position) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_version_guide);
        // initView must run before refreshStyle, which reads the dot fields it sets.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        // The grey and the skin's color_2 are passed as the two state colors of each dot, whose
        // selected flag selectDot sets.
        int defaultColor = getResources().getColor(R.color.grey_e5e5e5);
        int lightThemeColor = AppContext.getInstance().getSkinController().getColor("color_2");
        SkinUtils.of(dot1).setStateColors(defaultColor, lightThemeColor);
        SkinUtils.of(dot2).setStateColors(defaultColor, lightThemeColor);
        SkinUtils.of(dot3).setStateColors(defaultColor, lightThemeColor);
    }
}
