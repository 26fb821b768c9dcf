/*
 * Shows a set of story columns as two linked, endlessly looping pagers: a narrow title strip on
 * top and a pager of per-column content fragments below. Both pagers use the same padded page
 * list, where the last two and first two columns are copied onto the ends, so column i sits at
 * page i + 2. When either pager comes to rest on a padded copy, both jump without animation to the
 * real page. Taps on the title strip's side zones move both pagers by one or two pages. The column
 * ids, titles and start index come from the launching intent.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class RecordStoryContentCompleteActivity extends TransparentStatusActivity {
    private ViewPager titlePager;
    private ViewPager contentPager;
    private DefaultFragmentPagerAdapter contentAdapter;
    private TitleAdapter titleAdapter;


    /**
     * Column ids and titles from the intent; setupViews reads indices 0, 1, size-2 and size-1, so
     * each list needs at least two entries, and titles and ids are taken to line up.
     */
    private ArrayList<String> columnIds;
    private ArrayList<String> columnTitles;
    /**
     * Index into the real column list; it is shifted by two to reach the matching padded page.
     */
    private int startIndex;

    // Maps a position in the padded (circular) page list onto its real counterpart
    private int mapIndex(int index) {
        // Uses the content adapter's count, so it is only valid after setupViews has built the
        // content pages and while both pagers hold the same number of pages.
        int size = contentAdapter.getCount();
        if (size == 0) {
            return 0;
        }

        // With 5 columns the count is 9 (c3, c4, c0..c4, c0, c1), so page 0 maps to 5 (c3), page 1
        // to 6 (c4), page 7 to 2 (c0) and page 8 to 3 (c1).
        if (index == 0) {
            return size - 4;
        } else if (index == 1) {
            return size - 3;
        } else if (index == size - 2) {
            return 2;
        } else if (index == size - 1) {
            return 3;
        } else {
            return index;
        }
    }

    private void readIntentExtras() {
        columnIds = getIntent().getStringArrayListExtra("column_id");
        columnTitles = getIntent().getStringArrayListExtra("column_title");
        startIndex = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        setToolbarTitle2("");
        if (getIntent().getBooleanExtra("INTENT_KEY_SUPPORT_SEARCH", false)) {
            setRightIconAction(v -> {
                openSearch(v);
            }, "ic_title_search_light");
        }
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();
        titlePager = findViewById(R.id.vp_title);
        // Padding of 37.5% on each side leaves the current title in the middle quarter of the
        // screen, with neighbouring titles visible on both sides.
        final int padding = (int) (0.375f * CommonUtils.getScreenWidth());
        titlePager.setPadding(padding, 0, padding, 0);
        titleAdapter = new TitleAdapter();
        titleAdapter.setTitles(columnTitles);
        titlePager.setAdapter(titleAdapter);
        // Keeping every title page alive means each one is a child of the pager, so the loop in
        // onPageSelected can resize all of them.
        titlePager.setOffscreenPageLimit(titleAdapter.getCount());
        titlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int largeTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_21);
            int smallTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Matches titles by text rather than by position, so a padded copy and its real
                // page get the same large size, as do any columns sharing a title.
                final int itemCount = titleAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    if (!(titlePager.getChildAt(i) instanceof TextView)) {
                        continue;
                    }
                    TextView item = (TextView) titlePager.getChildAt(i);

                    if (CommonUtils.isEqualSafe(titleAdapter.getTitle(position), item.getText().toString())) {
                        ((TextView) titlePager.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
                    } else {
                        ((TextView) titlePager.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling stops, the content pager follows the title pager; page 1 and page
                // count-2 are padded copies, so both pagers jump to the real page holding the same
                // column.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int index = titlePager.getCurrentItem();
                    contentPager.setCurrentItem(index, false);
                    if (index == 1) {
                        int target = titleAdapter.getCount() - 3;
                        titlePager.setCurrentItem(target, false);
                        contentPager.setCurrentItem(target, false);
                    } else if (index == titleAdapter.getCount() - 2) {
                        int target = 2;
                        titlePager.setCurrentItem(target, false);
                        contentPager.setCurrentItem(target, false);
                    }
                }
            }

        });

        // Padded page of the requested start column.
        titlePager.setCurrentItem(startIndex + 2, false);
        titlePager.setNestedScrollingEnabled(false);
        titlePager.setOnTouchListener(new View.OnTouchListener() {

            private int viewWidth = CommonUtils.getScreenWidth();

            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // 按下
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                }
                // 抬起
                else if (action == MotionEvent.ACTION_UP) {
                    float curX = event.getX();
                    // Only a release within a tenth of the screen width of the press counts as a
                    // tap; longer moves are left to the pager as swipes.
                    if (Math.abs(curX - downX) < viewWidth / 10f) {
                        int current = titlePager.getCurrentItem();
                        int target;
                        // The width is split into zones: below one eighth moves two pages left,
                        // below three eighths one left, above seven eighths two right, above five
                        // eighths one right, and the middle is ignored.
                        if (curX < viewWidth / 8f) {
                            // Near the left end the strip first jumps forward by the column count
                            // to the same column's other copy. With 5 columns and current 2 (c0)
                            // it moves to 7, then mapIndex(0) gives 5 (c3), so it animates from 7
                            // back to 5.
                            if (current <= 3) {
                                titlePager.setCurrentItem(current + columnIds.size(), false);
                            }
                            target = mapIndex(current - 2);
                        } else if (curX < viewWidth * 3 / 8f) {
                            if (current <= 2) {
                                titlePager.setCurrentItem(current + columnIds.size(), false);
                            }
                            target = mapIndex(current - 1);
                        } else if (curX > viewWidth * 7 / 8f) {
                            // Near the right end it jumps back by the column count. With 5 columns
                            // and current 5 (c3) it moves to 0, and mapIndex(7) gives 2 (c0).
                            if (current >= contentAdapter.getCount() - 4) {
                                titlePager.setCurrentItem(current - columnIds.size(), false);
                            }
                            target = mapIndex(current + 2);
                        } else if (curX > viewWidth * 5 / 8f) {
                            if (current >= contentAdapter.getCount() - 3) {
                                titlePager.setCurrentItem(current - columnIds.size(), false);
                            }
                            target = mapIndex(current + 1);
                        } else {
                            // Taps in the centre zone are not consumed.
                            return false;
                        }

                        // The title strip animates to the new page while the content pager
                        // switches at once.
                        titlePager.setCurrentItem(target, true);
                        contentPager.setCurrentItem(target, false);
                        return true;
                    }
                }

                return false;
            }
        });

        contentPager = findViewById(R.id.vp_content);
        contentAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        // Fragments are added in the same padded order as TitleAdapter.setTitles, so page numbers
        // mean the same thing in both pagers.
        contentAdapter.addFragment(
                RecordStoryContentCompleteFragment.newInstance(columnIds.get(columnIds.size() - 2)));
        contentAdapter.addFragment(
                RecordStoryContentCompleteFragment.newInstance(columnIds.get(columnIds.size() - 1)));
        for (String columnId : columnIds) {
            contentAdapter.addFragment(RecordStoryContentCompleteFragment.newInstance(columnId));
        }
        contentAdapter.addFragment(RecordStoryContentCompleteFragment.newInstance(columnIds.get(0)));
        contentAdapter.addFragment(RecordStoryContentCompleteFragment.newInstance(columnIds.get(1)));


        contentPager.setAdapter(contentAdapter);
        contentPager.clearOnPageChangeListeners();
        // All content fragments stay alive, so switching pages never recreates a column or reloads
        // its data.
        contentPager.setOffscreenPageLimit(contentAdapter.getCount());
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Mirrors the title listener: it syncs the title strip to the content page, then
                // moves both pagers off a padded copy onto the real page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int index = contentPager.getCurrentItem();
                    titlePager.setCurrentItem(index, false);

                    if (index == 1) {
                        int target = contentAdapter.getCount() - 3;
                        contentPager.setCurrentItem(target, false);
                        titlePager.setCurrentItem(target, false);
                    } else if (index == contentAdapter.getCount() - 2) {
                        int target = 2;
                        contentPager.setCurrentItem(target, false);
                        titlePager.setCurrentItem(target, false);
                    }
                }
            }
        });
        contentPager.setCurrentItem(startIndex + 2);
        contentPager.setNestedScrollingEnabled(false);
    }

    private void openSearch(View view) {
        Intent intent = new Intent(view.getContext(), ContentSearchActivity.class);
        // Forwards the current theme name as the column id and passes on any search key this
        // activity was started with.
        intent.putExtra("INTENT_KEY_SEARCH_TYPE", 2);
        intent.putExtra("column_id", AppManager.getInstance().getContentController().getThemeName());
        intent.putExtra("INTENT_KEY_SEARCH_KEY", getIntent().getStringExtra("INTENT_KEY_SEARCH_KEY"));
        view.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_story_content_complete);
        // Extras must be read before setupViews, which builds both adapters from them.
        readIntentExtras();
        setupViews();
        onSkinChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(toolbarView, null);
        ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
        ImageView toolBarBackgroundView = findViewById(R.id.iv_toolbar_background);
        ViewStyles.setImageFromResource(this, toolBarBackgroundView, "ic_story_sort_bg");
    }

    /**
     * Builds plain bold white TextViews for the title strip from a padded copy of the title list.
     */
    private class TitleAdapter extends PagerAdapter {
        private int whiteColor = getResources().getColor(R.color.white_ffffff);
        private int smallTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);
        private int largeTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_21);
        private ArrayList<String> titles = new ArrayList<>();

        private String getTitle(int position) {
            return titles.get(position);
        }

        // Pads the list with the last two and first two titles so it can scroll in a loop
        void setTitles(ArrayList<String> t) {
            // Needs at least two titles; with n titles the list grows to n + 4 entries.
            titles.clear();
            titles.add(t.get(t.size() - 2));
            titles.add(t.get(t.size() - 1));
            titles.addAll(t);
            titles.add(t.get(0));
            titles.add(t.get(1));
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every view as changed makes notifyDataSetChanged rebuild all title views.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView textView = new TextView(container.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(whiteColor);
            // Only the page under the current item starts large; later size changes come from the
            // title pager's onPageSelected.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    position == titlePager.getCurrentItem() ? largeTextSize :
                    smallTextSize);
            textView.setText(titles.get(position));
            textView.getPaint().setFakeBoldText(true);

            container.addView(textView);
            return textView;
        }
    }
}
