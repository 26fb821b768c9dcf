/*
 * Search screen whose behaviour is chosen by an integer search type from the launching intent. The
 * type picks the toolbar title, the input hint, which result pages exist, and which history store
 * is read and written. Typed text, the hint, or a tapped suggestion word is sent to the page now
 * shown in the pager, then saved to history, and the suggestion list is refreshed. Emptying the
 * input brings back the suggestion grid, and a search swaps it for the result area. Only type 0
 * also fetches hot words from the server.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.grammar.GrammarSearchFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ContentSearchActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    private SearchWordAdapter wordAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout resultContainer;
    private EditText searchInput;
    private TextView searchButton;
    private ImageView clearButton;
    private SearchPagerAdapter pagerAdapter;
    private RecyclerView wordsRecycler;
    /**
     * Read from the intent in onCreate, default 0; values 1, 2, 3 and 6 get their own branches
     * below, and every other value takes the default branches.
     */
    private int searchType;
    /**
     * Used for types 1 and 2, where history is kept per column; also passed to the word adapter
     * and to each page's onSearch.
     */
    private String columnId;

    /**
     * Runs after initViews, because refreshSearchHistory writes into wordAdapter, which initViews
     * creates.
     */
    private void initData() {
        if (searchType == 0) {
            fetchSearchWords();
        }
        refreshSearchHistory();
    }

    private void initViews() {
        switch (searchType) {
            case 2:
                setToolbarTitleRes(R.string.search_form_story);
                break;
            case 3:
                setToolbarTitleRes(R.string.search_study_plan);
                // For type 3 the study-plan title is set first and then replaced by the generic
                // title when the device flag is on.
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("generic_search_title")) {
                    setToolbarTitleRes(R.string.search);
                }
                break;
            case 6:
                setToolbarTitleRes(R.string.search);
                findViewById(R.id.play_view).setVisibility(View.GONE);
                break;
            default:
                setToolbarTitleRes(R.string.search);
                break;
        }

        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input, by typing or by the clear button, brings back the suggestion
                // grid and hides results; the views used here are looked up further down in
                // initViews, which completes before the user can type.
                if (s == null || s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    wordsRecycler.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the result area's space in the layout.
                    resultContainer.setVisibility(View.INVISIBLE);
                } else {
                    // Non-empty text only reveals the clear button; the switch to results happens
                    // in doSearch, not while typing.
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        String hintText;
        switch (searchType) {
            case 1:
            case 2:
                // Types 1 and 2 show the key passed by the caller as the hint, so pressing search
                // on an empty input searches that key.
                hintText = getIntent().getStringExtra("INTENT_KEY_SEARCH_KEY");
                break;
            case 3:
                hintText = AppManager.getInstance().getDeviceController().getSearchHint();
                break;
            case 6:
                hintText = AppManager.getInstance().getDeviceController().getSearchHint();
                break;
            default:
                hintText = AppManager.getInstance().getDeviceController().getSearchHint();
        }
        searchInput.setHint(hintText);

        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this::onSearchClick);

        wordsRecycler = (RecyclerView) findViewById(R.id.rv_search_words);
        // Three columns; the decoration below is built with the same span count so its column
        // arithmetic matches the grid.
        wordsRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        // One size_15 value serves as both the horizontal spacing and the bottom gap, through the
        // two-argument constructor.
        wordsRecycler.addItemDecoration(
                new GridSpacingDecoration(3, getResources().getDimensionPixelSize(R.dimen.size_15)));
        wordAdapter = new SearchWordAdapter(this::onWordSelected, searchType, columnId);
        wordsRecycler.setAdapter(wordAdapter);

        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this::onClearClick);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps jump straight to the page without animation; the other direction, page
                // swipe to tab, is handled by the TabLayoutOnPageChangeListener added below.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // With a single page there is nothing to switch, so the tab strip is hidden and no tabs
        // are added.
        if (pagerAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.newTab()
                        .setText(pagerAdapter.getPageTitle(i));
                tabLayout.addTab(tab);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page re-runs the search there by going through onSearchClick, so the
                // new page shows results for the current input or the hint, and the key is
                // recorded in history again.
                searchButton.performClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps every page alive so results on the other page survive switching; with one page
        // this asks for 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        resultContainer = (LinearLayout) findViewById(R.id.ll_search_result);
    }

    private void onSearchClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_search");
        // Example: input "  " with hint "jazz" trims to empty text, so the key becomes "jazz",
        // which is also copied into the input with the cursor at its end. If both text and hint
        // are blank, key stays null and nothing is searched.
        String key = null;
        if (searchInput.getText() != null && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            key = searchInput.getText().toString().trim();
        } else if (searchInput.getHint() != null && !TextUtils.isEmpty(searchInput.getHint().toString().trim())) {
            key = searchInput.getHint().toString().trim();
            searchInput.setText(key);
            searchInput.setSelection(searchInput.length());
        }
        if (!TextUtils.isEmpty(key)) {
            doSearch(key);
        }
    }

    private void onWordSelected(String word) {
        // The word is shown in the input as if typed, which also reveals the clear button through
        // the text watcher, and is searched untrimmed.
        searchInput.setText(word);
        searchInput.setSelection(searchInput.length());
        doSearch(word);
    }

    private void onClearClick(View view) {
        // Clearing fires the text watcher's empty branch, which restores the suggestion grid;
        // results already on the pages are left as they are.
        searchInput.setText(null);
    }

    private void doSearch(String key) {
        wordsRecycler.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);

        // Only the page currently shown receives the key; getItem returns the fragment recorded by
        // instantiateItem, so this reaches the attached fragment even after the activity is
        // recreated.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onSearch(searchType, key, columnId);
        // The type-to-store mapping here must match refreshSearchHistory, otherwise saved keys
        // would never show in the suggestion grid.
        switch (searchType) {
            case 1:
            case 2:
                AppManager.getInstance().getSharedDataController().insertSearchColumnHistory(columnId, key);
                break;
            case 3:
                AppManager.getInstance().getSharedDataController().insertStudyPlanHistory(key);
                break;
            case 6:
                AppManager.getInstance().getSharedDataController().insertGrammarSearchHistory(key);
                break;
            default:
                AppManager.getInstance().getSharedDataController().insertSearchHistory(key);
                break;
        }
        // Re-reads history so the key just saved shows up at once.
        refreshSearchHistory();
    }

    private void fetchSearchWords() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The task checks the request state each time it runs: a loading indicator while the state
        // is Getting, and once finished, retryCount 0 counts as success and any other count is
        // shown in a hint dialog.
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // Hot words arrive under the RESP_MAP_KEY_LIST extra and are handed to the
                        // adapter next to the history words.
                        ArrayList<String> words = (ArrayList<String>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        wordAdapter.addHotWords(words, false);
                    } else {
                        DialogUtil.showHintDialog(ContentSearchActivity.this, apiRequest.retryCount);
                    }
                }
            }
        };
        // The task is bound before the controller starts the request, so it is in place for the
        // first state change.
        apiRequest.bindToActivity(this, task);
        AppManager.getInstance().getContentController().getQueryKeywords(apiRequest);
    }

    private void refreshSearchHistory() {
        ArrayList<String> historyWords;
        switch (searchType) {
            case 1:
            case 2:
                // Each branch passes 12 to its getter; the result replaces the adapter's history
                // words.
                historyWords = AppManager.getInstance().getSharedDataController().getSearchColumnHistory(columnId, 12);
                break;
            case 3:
                historyWords = AppManager.getInstance().getSharedDataController().getStudyPlanSearchHistory(12);
                break;
            case 6:
                historyWords = AppManager.getInstance().getSharedDataController().getGrammarSearchHistory(12);
                break;
            default:
                historyWords = AppManager.getInstance().getSharedDataController().getSearchHistory(12);
                break;
        }
        wordAdapter.setHistoryWords(historyWords);
    }

    @Override
    public void onItemSelected(int clickId, Parcelable data) {
        // Bottom-list dialog clicks arrive at the activity and are forwarded to the page now
        // shown, since each page is itself a BottomListDialog.ItemClickListener.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onItemSelected(clickId, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search);
        // Missing extras give type 0 and a null column id.
        searchType = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 0);
        columnId = getIntent().getStringExtra("column_id");
        // Order matters: initViews creates the adapter and views that initData and onSkinChanged
        // use.
        initViews();
        initData();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setEditTextFull(searchInput, "text_color_3", "text_color_5",
                "color_5", R.dimen.size_20, R.dimen.size_0, null,
                "ic_search", R.dimen.size_20, R.dimen.size_8, R.dimen.size_7);
        ViewStyles.setTextColorStyle(searchButton, "text_color_2");
        ViewStyles.setSolidBackground(searchButton, null);
        // Rebinding all suggestion items applies the new skin to them.
        wordAdapter.notifyDataSetChanged();
        ViewStyles.setImageFromResource(this, clearButton, "ic_fork");

        ViewStyles.tabBuilder(tabLayout)
                .setTabTextColors("text_color_3", "text_color_2")
                .setIndicatorColor("color_2");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
    }

    /**
     * Builds one or two pages: grammar search alone for type 6; otherwise the general content
     * page, plus the third-party page only for type 0 with the device flag enabled.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseSearchFragment> fragments = new ArrayList<>();

        private SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            if (searchType == 6) {
                fragments.add(GrammarSearchFragment.newInstance());
            } else {
                // The flag passed is true only for type 2.
                fragments.add(ContentSearchObsaLinFragment.newInstance(searchType == 2));
                if (searchType == 0 && AppManager.getInstance().getDeviceController().isFeatureEnabled("third_party_content")) {
                    fragments.add(ContentSearchThirdPartyFragment.newInstance(getString(R.string.kaola_fm), "kaola"));
                }
            }
        }

        @Override
        public BaseSearchFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getItem(position).getTitle(ContentSearchActivity.this);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseSearchFragment fragment = (BaseSearchFragment) super.instantiateItem(container, position);
            // FragmentPagerAdapter can hand back a fragment already held by the FragmentManager,
            // for example after recreation, instead of the one built in the constructor; storing
            // it keeps getItem, and so doSearch and onItemSelected, pointed at the fragment
            // actually on screen.
            fragments.set(position, fragment);
            return fragment;
        }
    }

    /**
     * Spacing for the suggestion grid: section headers get no offsets, and other items get
     * horizontal offsets by column so all cells end up the same width with equal gaps.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;
        private int bottomSpacing;
        private int endSpacing;

        private GridSpacingDecoration(int spanCount, int spacing, int bottomSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.bottomSpacing = bottomSpacing;
            // Total horizontal inset per cell, the same for every column so cells stay equal
            // width. Example: spanCount 3, spacing 30 gives 4*30/3 = 40.
            this.endSpacing = (spanCount + 1) * spacing / spanCount;
        }

        private GridSpacingDecoration(int spanCount, int spacing) {
            this(spanCount, spacing, spacing);
        }

        // Column of the item, counted from the header that precedes its section
        private int getColumnIndex(RecyclerView parent, View view) {
            // Only types 1 and 3 are placed in columns; the scan walks back to the nearest item of
            // the type one lower (0 or 2), and offset counts from 1. Example with 3 spans: header
            // at 4, item at 5 has offset 1, column 0; item at 7, offset 3, column 2; item at 8,
            // offset 4, column 0. No such header, or any other type, gives -1.
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() != null) {
                int viewType = parent.getAdapter().getItemViewType(position);
                if (viewType == 1 || viewType == 3) {
                    for (int i = position - 1; i >= 0; i--) {
                        if (parent.getAdapter().getItemViewType(i) == viewType - 1) {
                            int offset = position - i;
                            if (offset % spanCount != 0) {
                                return offset % spanCount - 1;
                            } else if (offset % spanCount == 0) {
                                return spanCount - 1;
                            }
                        }
                    }
                }
            }
            return -1;
        }

        private boolean isSpecialItem(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // View types 0 and 2 are the headers that start a section; positions outside the
            // adapter range are not treated as headers.
            return adapter != null
                    && position >= 0
                    && position < adapter.getItemCount()
                    && (adapter.getItemViewType(position) == 0
                    || adapter.getItemViewType(position) == 2);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Headers span the full width with no gaps.
            if (isSpecialItem(parent, view)) {
                outRect.set(0, 0, 0, 0);
                return;
            }

            int column = getColumnIndex(parent, view);
            if (column >= 0) {
                // Example, spacing 30, spanCount 3, endSpacing 40: column 0 gets 30 left and 10
                // right, column 1 20 and 20, column 2 10 and 30, so outer edges are 30 and each
                // gap between cells is 10 + 20 = 30. Column -1 sets no offsets.
                int left = spacing - column * spacing / spanCount;
                outRect.set(left, 0, endSpacing - left, bottomSpacing);
            }
        }
    }
}
