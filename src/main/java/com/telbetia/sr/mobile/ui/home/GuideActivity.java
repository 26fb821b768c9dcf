/*
 * Runs a three-page onboarding pager with page indicators, a parallax page transform and an enter
 * button that appears only on the last page. onPageSelected keeps the indicators and the button in
 * step with the current page, while the transformer moves and fades the layer views inside each
 * page as the user swipes. A click stores a false first-start flag, which the launch screen reads
 * to skip this guide next time, then opens login and finishes.
 */
package com.telbetia.sr.mobile.ui.home;

import com.obsalin.android.common.utils.PreferenceUtils;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.cloud.juslogin.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.user.LoginActivity;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private View contentLayout;
    private ImageView[] pageIndicators;
    private TextView enterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and 20 only the translucent flag applies; from API 21 the next block clears it
        // again and instead draws the layout under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend beneath the status bar
            // while the insets stay the same whether the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
        }

        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        contentLayout = findViewById(R.id.layout_content);
        enterButton = (TextView)findViewById(R.id.textview_enter);

        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        viewPager.setPageTransformer(true, new ParallaxPageTransformer());
        viewPager.setOnPageChangeListener(this);

        // The array size, the loop bound in updateIndicators and getCount are all 3 and must
        // change together if a page is added or removed.
        pageIndicators = new ImageView[3];
        pageIndicators[0] = (ImageView)findViewById(R.id.imageview_indicator_1);
        pageIndicators[1] = (ImageView)findViewById(R.id.imageview_indicator_2);
        pageIndicators[2] = (ImageView)findViewById(R.id.imageview_indicator_3);

        // Marks the first page as selected before any selection callback has fired.
        updateIndicators(0);

        showContent();
    }

    @Override
    public void onClick(View v) {
        // Written before starting login so that the next launch finds the flag false and goes to
        // login rather than back to this guide.
        PreferenceUtils.putBoolean("APP_SP_KEY_IS_FIRST_START", false);

        Intent destIntent = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(destIntent);

        finish();
    }

    private void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void updateIndicators(int position) {
        for (int index = 0; index < 3; index++)
        {
            pageIndicators[index].setImageResource(position == index ?
                    R.drawable.ic_guide_indicator_selected :
                    R.drawable.ic_guide_indicator_default);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 is the last page, so the button fades in there; the visibility checks keep
        // the fade from replaying when the same state is reached twice.
        if (position == 2) {
            if (enterButton.getVisibility() == View.GONE) {
                enterButton.setVisibility(View.VISIBLE);

                Animation enterAnimation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.alpha_in);
                enterButton.startAnimation(enterAnimation);
            }
        }
        else if (position == 1) {
            // Leaving the last page lands on position 1, which fades the button out; position 0
            // leaves it as it is.
            if (enterButton.getVisibility() == View.VISIBLE) {
                Animation exitAnimation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.alpha_out);
                enterButton.startAnimation(exitAnimation);

                enterButton.setVisibility(View.GONE);
            }
        }

        updateIndicators(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class GuidePagerAdapter extends FragmentStatePagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 would return null; getCount's fixed 3 keeps the pager from
            // asking for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The second argument is the 1-based page number passed along with each page
                    // layout.
                    fragment = GuideFragment.newInstance(R.layout.fragment_guide_1, 1);
                    break;
                case 1:
                    fragment = GuideFragment.newInstance(R.layout.fragment_guide_2, 2);
                    break;
                case 2:
                    fragment = GuideFragment.newInstance(R.layout.fragment_guide_3, 3);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    public class ParallaxPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            View layer1 = page.findViewById(R.id.layer_1);
            View layer2 = page.findViewById(R.id.layer_2);
            View layer3 = page.findViewById(R.id.layer_3);
            View layer4 = page.findViewById(R.id.layer_4);

            // Position is the page's offset in page widths from the center, 0 when centered and ±1
            // one page away; inside (-1, 1) the page is shifted by -position widths, cancelling
            // the pager's own slide so the page stays put while only its layers move.
            if (0 <= position && position < 1) {
                page.setTranslationX(pageWidth * -position);
            }
            if (-1 < position && position < 0) {
                page.setTranslationX(pageWidth * -position);
            }
            // The empty branches leave pages one width or more away, and the centered page, with
            // whatever transforms they last received.
            if (position <= -1 || position >= 1) {
            } else if (position == 0) {
            } else {
                // Example on a 1080 by 1920 page at position 0.5: layer2 alpha becomes 0.5, layer1
                // rises by 960, and layers 3 and 4 shift left by 540 at alpha 0.5.
                if (layer2 != null) {
                    layer2.setAlpha(1.0f - Math.abs(position));
                }

                // A page leaving to the left, between -1 and 0, slides layer1 sideways instead; at
                // -0.5 on a 1080-wide page it moves 540 to the left.
                if (position < 0 && position > -1) {
                    layer1.setTranslationX(pageWidth * position);
                }
                else { // 向右
                    layer1.setTranslationY(-pageHeight * position);
                }
                if (layer3 != null) {
                    layer3.setTranslationX(-pageWidth * position);
                    layer3.setAlpha(1.0f - Math.abs(position));
                }
                if (layer4 != null) {
                    layer4.setTranslationX(-pageWidth * position);
                    layer4.setAlpha(1.0f - Math.abs(position));
                }
            }
        }
    }
}
