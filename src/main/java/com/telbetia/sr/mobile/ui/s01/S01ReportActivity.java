/*
 * Shows a study report as two swipeable pages, English at position 0 and Chinese at 1, under a
 * toolbar with a back arrow and two tab labels. Tapping a label or swiping changes the page. The
 * page-change listener then moves the tab highlight and sets the toolbar's opacity from the new
 * page's scroll progress. The adapter records each fragment it attaches in pages, and that array
 * is how the activity reads a page's progress.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.databinding.ActivityS01ReportBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Study report with an English page and a Chinese page. The toolbar over the pages turns opaque
 * as the current page scrolls its header away.
 */
public class S01ReportActivity extends BaseActivity {

    private ActivityS01ReportBinding binding;
    /**
     * Each entry stays null until the adapter attaches that position. The array length is also the
     * page count returned by getCount, so adding a page means growing this array and extending
     * getItem.
     */
    private final S01ReportBaseFragment[] pages = new S01ReportBaseFragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityS01ReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivToolbarBack.setOnClickListener(v -> finish());
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the Chinese page.
                return position == 0 ? S01ReportEnglishFragment.newInstance() : S01ReportChineseFragment.newInstance();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
                // Also called for fragments the manager restored, so the array always holds the
                // pages in use.
                Object item = super.instantiateItem(container, position);
                // The cast requires every fragment this adapter hands out to extend
                // S01ReportBaseFragment.
                pages[position] = (S01ReportBaseFragment) item;
                return item;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // A page not yet attached leaves the toolbar opacity as it was.
                if (pages[position] != null) {
                    updateToolbarAlpha(pages[position].getScrollProgress());
                }
            }
        });
        binding.tvEnglish.setOnClickListener(v -> binding.viewPager.setCurrentItem(0));
        binding.tvChinese.setOnClickListener(v -> binding.viewPager.setCurrentItem(1));
        selectTab(0);
        // Starts fully transparent, matching page 0 with its header fully shown.
        updateToolbarAlpha(0);
        onSkinChanged();
    }

    private void selectTab(int position) {
        binding.tvEnglish.setSelected(position == 0);
        binding.tvChinese.setSelected(position == 1);
        binding.ivEnglishIndicator.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.ivChineseIndicator.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called by the pages as they scroll; only the current page's progress is shown.
     */
    public void updateToolbarAlpha(float progress) {
        if (binding.layoutToolbar.getBackground() != null) {
            // mutate() keeps the alpha change on this toolbar's background only. For example,
            // progress 0.5 gives round(127.5) = 128, and progress 1 gives 255.
            binding.layoutToolbar.getBackground().mutate().setAlpha(Math.round(progress * 255));
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // This installs a fresh background, which is why the opacity is applied again below.
        ViewStyles.setSimpleBackground(binding.layoutToolbar, "color_4");
        ViewStyles.setImageFromResource(this, binding.ivToolbarBack, "ic_back");
        // These state colours let setSelected in selectTab switch the label colour.
        ViewStyles.setTextStateColorsByName(binding.tvEnglish, "text_color_5", "text_color_3");
        ViewStyles.setTextStateColorsByName(binding.tvChinese, "text_color_5", "text_color_3");
        int current = binding.viewPager.getCurrentItem();
        updateToolbarAlpha(pages[current] == null ? 0 : pages[current].getScrollProgress());
    }
}
