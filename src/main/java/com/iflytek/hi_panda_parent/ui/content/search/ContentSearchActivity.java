/*
 * Hosts the content search screen, which has a text field, a grid of recent search words and a tab
 * pager of result pages. The integer search type from the launching intent selects the toolbar
 * title, the hint source, which history list is read and written, and which result pages exist.
 * Pressing search or picking a word goes through doSearch. doSearch swaps the word grid for the
 * result area, hands the query to the page currently shown, stores the word in history and reloads
 * the word grid. Bottom list dialog selections are also forwarded to the page currently shown.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class ContentSearchActivity extends BaseActivity implements
        BottomListDialog.OnItemSelectedListener {

    private EditText searchInput;
    TextView searchButton;
    RecyclerView wordsRecycler;
    SearchWordAdapter wordAdapter;
    private TabLayout tabLayout;
    ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    ImageView clearButton;
    /**
     * 0 is the default search, 1 and 2 are scoped to column_id, and 3 is study plan search; 2 also
     * changes the title and sets the flag given to the first result page.
     */
    private int searchType;
    LinearLayout resultContainer;
    /**
     * Column the search is limited to; it keys the column history for types 1 and 2 and is passed
     * to every page's search call.
     */
    private String column_id;

    /**
     * Must run after initView, because loadSearchWords writes into the word adapter created there.
     */
    private void loadData() {
        if (searchType == 0) {
            fetchSourceData();
        }
        loadSearchWords();
    }

    private void fetchSourceData() {
        RequestTask task = new RequestTask();
        task.listeners.add(new SourceDataListener(this, task));
        AppContext.getInstance().getContentController().requestSourceData(task);
    }

    /**
     * Reads the same history list that doSearch writes for this type, capped at 12 words; types 1
     * and 2 share the per-column history.
     */
    private void loadSearchWords() {
        ArrayList<String> words;
        if (searchType == 1 || searchType == 2) {
            words = AppContext.getInstance().getSearchHistory().getColumnSearchWords(column_id, 12);
        } else if (searchType == 3) {
            words = AppContext.getInstance().getSearchHistory().getStudyPlanSearchWords(12);
        } else {
            words = AppContext.getInstance().getSearchHistory().getSearchWords(12);
        }
        wordAdapter.setHistoryWords(words);
    }

    private void initView() {
        if (searchType == 2) {
            this.setToolbarTitleRes(R.string.search_form_story);
        } else if (searchType == 3) {
            this.setToolbarTitleRes(R.string.search_study_plan);
        } else {
            this.setToolbarTitleRes(R.string.search);
        }
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new SearchInputWatcher(this));

        // The hint doubles as the default query, because pressing search on an empty field
        // searches with the hint text.
        String defaultWords;
        if (searchType == 1 || searchType == 2) {
            defaultWords = getIntent().getStringExtra("INTENT_KEY_SEARCH_KEY");
        } else if (searchType == 3) {
            defaultWords = AppContext.getInstance().getConfig().getStudyPlanSearchHint();
        } else {
            defaultWords = AppContext.getInstance().getConfig().getSearchHint();
        }
        searchInput.setHint(defaultWords);

        searchButton = (TextView) findViewById(R.id.tv_search);
        // Trimmed input wins; when it is blank, the trimmed hint is used and copied into the field
        // with the cursor at the end, so the field shows what was searched. When both are blank,
        // key stays null and nothing happens; for example, input "  " with no hint runs no search.
        searchButton.setOnClickListener(view -> {
            ScreenUtils.logEvent("click_search");
            String key;
            if (searchInput.getText() != null && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                key = searchInput.getText().toString().trim();
            } else {
                if (searchInput.getHint() != null && !TextUtils.isEmpty(searchInput.getHint().toString().trim())) {
                    key = searchInput.getHint().toString().trim();
                    searchInput.setText(key);
                    searchInput.setSelection(searchInput.length());
                } else {
                    key = null;
                }
            }
            if (!TextUtils.isEmpty(key)) {
                doSearch(key);
            }
        });

        wordsRecycler = (RecyclerView) findViewById(R.id.rv_search_words);
        // Three columns, matching the span count given to GridSpacingDecoration so its per-column
        // offsets line up with the grid.
        wordsRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        GridSpacingDecoration decoration = new GridSpacingDecoration(3,
                this.getResources().getDimensionPixelSize(R.dimen.size_15));
        wordsRecycler.addItemDecoration(decoration);
        // Tapping a history word behaves like typing it and pressing search.
        wordAdapter = new SearchWordAdapter(word -> {
            searchInput.setText(word);
            searchInput.setSelection(searchInput.length());
            doSearch(word);
        }, searchType, column_id);
        wordsRecycler.setAdapter(wordAdapter);

        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(view -> searchInput.setText(null));

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout.addOnTabSelectedListener(new SearchTabSelectedListener(this));
        pagerAdapter = new SearchPagerAdapter(this.getSupportFragmentManager());
        // The pager holds one or two pages; with a single page the tab strip is hidden and no tabs
        // are added to it.
        if (pagerAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.newTab().setText(pagerAdapter.getPageTitle(i));
                tabLayout.addTab(tab);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps the selected tab in step with swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
        // Asks the pager to keep every page besides the current one alive, so switching tabs does
        // not tear down the other result page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        resultContainer = (LinearLayout) findViewById(R.id.ll_search_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search);
        // Both extras must be read before initView, whose views, hints and pager adapter all
        // branch on them.
        searchType = this.getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 0);
        column_id = getIntent().getStringExtra("column_id");
        initView();
        loadData();
        // Runs last because it styles views that initView created.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applyEditTextStyle(searchInput, "text_color_3", "text_color_5", "color_5", R.dimen.size_20, R.dimen.size_0, null
                , "ic_search", R.dimen.size_20, R.dimen.size_8, R.dimen.size_7);
        SkinUtils.setTextColor(searchButton, "text_color_2");
        SkinUtils.setBackgroundDrawable((View) searchButton, null);
        wordAdapter.notifyDataSetChanged();
        SkinUtils.setImageDrawable(this, clearButton, "ic_fork");
        SkinUtils.styleTabLayout(tabLayout).setTabTextColors("text_color_3", "text_color_2").setIndicatorColor("color_2");
        SkinUtils.setBackgroundColor(this.findViewById(R.id.iv_divider), "color_line_1");
    }

    /**
     * Only the page the pager currently shows runs the query.
     */
    private void doSearch(String key) {
        wordsRecycler.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        pagerAdapter.getItem(viewPager.getCurrentItem()).search(searchType, key, column_id);
        // Stores the word in the history list that loadSearchWords reads for this type, then
        // reloads the list so the new word appears in the grid.
        if (searchType == 1 || searchType == 2) {
            AppContext.getInstance().getSearchHistory().addColumnSearchWord(column_id, key);
        } else if (searchType == 3) {
            AppContext.getInstance().getSearchHistory().addStudyPlanSearchWord(key);
        } else {
            AppContext.getInstance().getSearchHistory().addSearchWord(key);
        }
        loadSearchWords();
    }

    @Override
    public void onItemSelected(int position, Parcelable data) {
        // Dialog selections arrive at the activity and are routed to the page currently in front.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onItemSelected(position, data);
    }

    /**
     * Holds the result pages: always a ContentSearchObsaLinFragment flagged for type 2, plus a
     * third-party page with source "kaola" only for type 0 when the config enables it. getItem
     * returns the stored instance instead of creating one, so the activity can call search on it
     * directly.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<BaseSearchFragment> fragments = new ArrayList<>();

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getItem(position).getTabTitle(ContentSearchActivity.this);
        }

        private SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ContentSearchObsaLinFragment.newInstance(searchType == 2));
            if (searchType == 0 &&
                    AppContext.getInstance().getConfig().isKaolaEnabled()) {
                fragments.add(ContentSearchThirdPartyFragment.newInstance(getString(R.string.kaola_fm), "kaola"));
            }
        }

        @Override
        public BaseSearchFragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After the activity is recreated, the fragment manager can return a restored fragment
            // instead of the one built in the constructor. Replacing the list entry makes getItem,
            // and so doSearch and onItemSelected, reach the attached instance.
            BaseSearchFragment fragment = (BaseSearchFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }

    /**
     * Spaces the word grid so that every gap between columns and both outer edges equal spacing,
     * while header rows get no offset. For example, with 3 spans and spacing 30, rightSpacing is
     * 4*30/3 = 40. The left offsets are 30, 20 and 10 for columns 0 to 2, and the right offsets
     * are 10, 20 and 30. That gives gaps of 30 between columns and 30 at each edge.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private int rightSpacing;
        private int bottomSpacing;

        private GridSpacingDecoration(int spanCount, int spacing) {
            this(spanCount, spacing, spacing);
        }

        /**
         * bottomSpacing is added below each word item; the two-argument constructor reuses spacing
         * for it.
         */
        private GridSpacingDecoration(int spanCount, int spacing, int bottomSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.bottomSpacing = bottomSpacing;
            // Total horizontal offset per item, which getItemOffsets splits between left and right
            // by column; integer division can drop a remainder pixel.
            rightSpacing = (spanCount + 1) * spacing / spanCount;
        }

        /**
         * View types 0 and 2 are treated as section headers; a position outside the adapter, such
         * as that of a view being removed, counts as not a header.
         */
        private boolean isHeaderOrFooter(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            return adapter != null && position >= 0 && position < adapter.getItemCount()
                    && (adapter.getItemViewType(position) == 0
                    || adapter.getItemViewType(position) == 2);
        }

        // column of a word item, counted from the header of its section
        private int getColumn(RecyclerView parent, View view) {
            // Item types 1 and 3 belong to headers of types 0 and 2. The scan walks back to the
            // nearest header of the matching type and takes the 1-based distance to it. For
            // example, with a header at 4, an item at 9 gives pos 5 and 5 % 3 = 2, so column 1,
            // and an item at 7 gives pos 3, so column 2. Returns -1 when there is no adapter, the
            // type is not a word type, or no header precedes the item.
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() != null) {
                int type = parent.getAdapter().getItemViewType(position);
                if (type == 1 || type == 3) {
                    for (int i = position - 1; i >= 0; i--) {
                        if (parent.getAdapter().getItemViewType(i) == type - 1) {
                            int pos = position - i;
                            if (pos % spanCount != 0) {
                                return pos % spanCount - 1;
                            } else if (pos % spanCount == 0) {
                                return spanCount - 1;
                            }
                        }
                    }
                    return -1;
                } else {
                    return -1;
                }
            }
            return -1;
        }


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Headers get zero offsets. A word item whose column is -1 leaves outRect as
            // RecyclerView passed it in.
            if (isHeaderOrFooter(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else {
                int column = getColumn(parent, view);
                if (column >= 0) {
                    // The left offset shrinks by spacing/spanCount per column while the right
                    // offset grows by the same amount, so each item always takes rightSpacing in
                    // total.
                    int left = spacing - column * spacing / spanCount;
                    outRect.set(left, 0, rightSpacing - left, bottomSpacing);
                }
            }
        }
    }
}
