/*
 * Runs a picture-book search screen: a text field, a three-column grid of history and hot words,
 * and a pager of result fragments that is shown in place of the grid. Each search, whether typed,
 * taken from the hint or picked from the grid, goes through doSearch, which hands the text to the
 * current page's fragment, stores it in history and refreshes the grid. The search type read from
 * the launching intent (default 4, with 5 also carrying a column id and title) decides the hint,
 * whether hot words are fetched and which history list is read and written. Emptying the field
 * switches back from results to the grid.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;
import android.content.Intent;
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
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookRequestAddScanActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Receives item picks from a BottomListDialog and passes them on to the visible result fragment.
 */
public class PictureBookSearchActivity extends BaseActivity implements BottomListDialog.ItemClickListener{

    private RecyclerView searchWordList;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EditText searchInput;
    private TextView searchButton;
    private ImageView clearButton;
    private ViewGroup resultContainer;
    private SearchPagerAdapter pagerAdapter;
    private HeaderSearchWordAdapter searchWordAdapter;
    /**
     * Read once in onCreate; 4 and 5 are the only values the code branches on, and any value other
     * than 4 follows the column-history path.
     */
    private int searchType;
    /**
     * Only set when searchType is 5; otherwise it stays null and is still passed to the adapter,
     * the fragment and the column-history calls.
     */
    private String columnId;
    private String searchTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_search);
        // The extras must be read before initViews, which uses searchType, columnId and
        // searchTitle to pick the title, the hint and the adapter setup.
        searchType = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 4);
        if (searchType == 5) {
            columnId = getIntent().getStringExtra("column_id");
            searchTitle = getIntent().getStringExtra("INTENT_KEY_SEARCH_TITLE");
        }
        initViews();
        // Runs after initViews because it fills searchWordAdapter, which initViews creates.
        loadInitialData();
        // Called last so every view and the adapter it restyles already exist; calling it earlier
        // would dereference null fields.
        onSkinChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a relaunch that delivers a message show it without recreating the screen.
        showIntentMessage(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(searchInput)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_5", R.dimen.size_20)
                .setLeftDrawable("ic_search", R.dimen.size_20, R.dimen.size_20, R.dimen.size_7)
                .setPaddingLeft(R.dimen.size_8).setPaddingRight(R.dimen.size_8);
        ViewStyles.textBuilder(searchButton)
                .setTextColorByName("text_color_2")
                .setFillColor(null);
        // Rebinds the word items so they pick up the new skin colours.
        searchWordAdapter.notifyDataSetChanged();
        ViewStyles.imageBuilder(clearButton).loadImage("ic_fork");
        ViewStyles.tabBuilder(tabLayout).setTabTextColors("text_color_3", "text_color_2").setIndicatorColor("color_2");
        ViewStyles.viewBuilder(findViewById(R.id.iv_divider)).setFillColor("color_line_1");
    }

    private void initViews() {
        // A custom title is used only for search type 5 with a non-empty title; every other case
        // falls back to the generic search string.
        if (!TextUtils.isEmpty(searchTitle) && searchType == 5) {
            setToolbarTitle2(searchTitle);
        }else {
            setToolbarTitleRes(R.string.search);
        }
        setRightIconAction(v -> openScan(v),"ic_connect_scan");

        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns to the word grid; the results are made INVISIBLE rather
                // than GONE, while a non-empty field only reveals the clear button.
                if (s == null || s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    searchWordList.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only type 4 shows the device's suggested hint; an empty hint for other types also
        // disables the hint fallback in onSearchClick.
        if (searchType == 4) {
            String hint = AppManager.getInstance().getDeviceController().getSearchHint();
            searchInput.setHint(hint);
        } else {
            searchInput.setHint("");
        }
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this::onSearchClick);
        searchWordList = findViewById(R.id.rv_search_words);
        searchWordList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The spacing is a dimension resource converted to pixels, so gaps scale with screen
        // density.
        searchWordList.addItemDecoration(new GridSpacingDecoration(3, getResources().getDimensionPixelSize(R.dimen.size_15)));
        searchWordAdapter = new HeaderSearchWordAdapter(this::onWordSelected, searchType, columnId);
        searchWordList.setAdapter(searchWordAdapter);

        clearButton = findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this::onClearClick);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // With the single fragment the constructor adds, getCount is 1, so the tab bar is hidden
        // and the loop below adds no tabs.
        if (pagerAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            for(int i = 0; i < pagerAdapter.getCount(); i ++) {
                TabLayout.Tab tab = tabLayout.newTab().setText(pagerAdapter.getPageTitle(i));
                tabLayout.addTab(tab);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab selection in step with swipes, while the tab listener above moves the
        // pager without animation.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int index) {
                // Re-runs the search whenever the page changes so the newly shown fragment gets
                // results for the current text.
                searchButton.performClick();
            }
            @Override public void onPageScrollStateChanged(int i) {}
        });
        // Sized so every page except the visible one can stay alive off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        resultContainer = findViewById(R.id.ll_search_result);
    }

    private void loadInitialData() {
        if (searchType == 4) {
            // Hot words are fetched only for type 4; history is loaded for every type.
            requestHotWords();
        }
        refreshWordList();
        // Shows any message carried by the launching intent, the same path onNewIntent uses.
        showIntentMessage(getIntent());
    }

    private void openScan(View v) {
        Intent intent = new Intent(v.getContext(), PictureBookSearchScanActivity.class);
        intent.putExtra("INTENT_KEY_SEARCH_TYPE", searchType);
        // Passes this class along with the search type; for type 5 the column and title are passed
        // too, so the scan screen has the same context as this one.
        intent.putExtra("start_activity", PictureBookSearchActivity.class);
        if (searchType == 5) {
            intent.putExtra("column_id", columnId);
            intent.putExtra("INTENT_KEY_SEARCH_TITLE", searchTitle);
        }
        startActivity(intent);
    }

    @Override
    public void onItemSelected(int flag, Parcelable data) {
        pagerAdapter.getItem(viewPager.getCurrentItem()).onItemSelected(flag, data);
    }

    private void onSearchClick(View v) {
        CommonUtils.reportDeviceHomeFunctionClick("click_picture_book_search");
        String text;
        // Uses the trimmed typed text first; if that is blank, the trimmed hint is used and
        // written into the field so the clear button appears and the cursor sits at its end. If
        // both are blank, nothing is searched.
        if (searchInput.getText() != null && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            text = searchInput.getText().toString().trim();
        } else if (searchInput.getHint() != null && !TextUtils.isEmpty(searchInput.getHint().toString().trim())) {
            text = searchInput.getHint().toString().trim();
            searchInput.setText(text);
            searchInput.setSelection(searchInput.length());
        } else {
            text = null;
        }
        if (!TextUtils.isEmpty(text)) {
            doSearch(text);
        }
    }

    /**
     * A grid word behaves as if it had been typed: it fills the field, moves the cursor to the end
     * and searches at once.
     */
    private void onWordSelected(String text) {
        searchInput.setText(text);
        searchInput.setSelection(searchInput.length());
        doSearch(text);
    }

    private void onClearClick(View v) {
        // Setting null empties the field, which fires afterTextChanged with an empty text and
        // switches back to the grid.
        searchInput.setText(null);
    }

    /**
     * Hides the grid and shows the pager, forwards the query to the visible fragment, then writes
     * history to the store refreshWordList reads, so the new term appears in the grid next time it
     * is shown.
     */
    private void doSearch(String text) {
        searchWordList.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        pagerAdapter.getItem(viewPager.getCurrentItem()).onSearch(searchType, text, columnId);
        // 保存历史记录
        if (searchType == 4) {
            AppManager.getInstance().getSharedDataController().insertSearchHistory(text);
        } else {
            AppManager.getInstance().getSharedDataController().insertSearchColumnHistory(columnId, text);
        }
        refreshWordList();
    }

    private void requestHotWords() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // The task is bound before getQueryKeywords is called, so the loading state and the result
        // both reach doWork.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 is treated as success and the list under RESP_MAP_KEY_LIST
                    // is added to the grid; any other count is handed to a hint dialog instead.
                    if (apiRequest.retryCount == 0) {
                        ArrayList<String> list = (ArrayList<String>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        searchWordAdapter.addHotWords(list, false);
                    } else {
                        DialogUtil.showHintDialog(PictureBookSearchActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getQueryKeywords(apiRequest);
    }

    private void refreshWordList() {
        ArrayList<String> list;
        // Reads the same store doSearch writes: the shared history for type 4, otherwise the
        // history kept for columnId, requesting 12 entries either way.
        if (searchType == 4) {
            list = AppManager.getInstance().getSharedDataController().getSearchHistory(12);
        }else {
            list = AppManager.getInstance().getSharedDataController().getSearchColumnHistory(columnId,12);
        }
        searchWordAdapter.setHistoryWords(list);
    }

    private void showIntentMessage(Intent intent) {
        // A null intent or a missing or empty message shows nothing.
        if (intent == null) return;
        String message = intent.getStringExtra("INTENT_KEY_MESSAGE");
        if (TextUtils.isEmpty(message)) return;
        DialogUtil.showMessage(this, message);
    }

    /**
     * Keeps its own fragment list so getItem and getPageTitle can reach fragments directly rather
     * than only through the fragment manager.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<BaseSearchFragment> fragments = new ArrayList<>();

        private SearchPagerAdapter(FragmentManager fm) {
            // Only the visible page reaches RESUMED. The list is built once and instantiateItem
            // swaps in any restored instance, so getItem returns the fragments that are shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments.add(PictureBookSearchFragment.newInstance(searchType));
        }

        @NonNull
        @Override
        public BaseSearchFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseSearchFragment fragment = (BaseSearchFragment) super.instantiateItem(container, position);
            // Stores the instance the fragment manager actually attached, so later calls to
            // getItem reach the fragment on screen.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab title comes from its fragment, resolved with the activity as context.
            return getItem(position).getTitle(PictureBookSearchActivity.this);
        }

    }

    /**
     * Gives word items equal gaps in a fixed-column grid: outer edges get the full spacing and
     * each inner gap is split between its two neighbours.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration{

        private int spanCount;
        private int spacing;
        private int bottomSpacing;
        private int rightEdge;

        private GridSpacingDecoration(int spanCount, int spacing) {
            this(spanCount, spacing, spacing);
        }

        private GridSpacingDecoration(int spanCount, int spacing, int bottomSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.bottomSpacing = bottomSpacing;
            // The horizontal space every item gets, left plus right; for 3 columns and a spacing
            // of 30 px it is 4 * 30 / 3 = 40.
            rightEdge = ((spanCount + 1) * spacing / spanCount);
        }

        // Column of a word item, counted from the nearest title item above it
        private int getColumnIndex(RecyclerView recyclerView, View view) {
            // For an item at position 5 under a title at 4 the distance is 1, giving column 0; at
            // position 7 the distance is 3, which divides by 3, giving the last column, 2.
            int position = recyclerView.getChildAdapterPosition(view);
            if (recyclerView.getAdapter() != null) {
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                if (viewType == 1 || viewType == 3) {
                    // Scans upward and stops at the first item whose type is one less than this
                    // item's type, so columns restart under each title.
                    for(int prePos = position - 1; prePos >= 0; prePos --) {
                        if (recyclerView.getAdapter().getItemViewType(prePos) == viewType - 1) {
                            if ((position - prePos) % spanCount != 0) {
                                return (position - prePos) % spanCount - 1;
                            }else if ((position - prePos) % spanCount == 0){
                                return spanCount - 1;
                            }
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * Types 0 and 2 take no spacing; positions outside the adapter range are not treated as
         * full-span.
         */
        private boolean isFullSpanItem(RecyclerView recyclerView, View view) {
            int position = recyclerView.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            return adapter != null && position >= 0 && position < adapter.getItemCount() &&
                    (adapter.getItemViewType(position) == 0 ||
                    adapter.getItemViewType(position) == 2);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (isFullSpanItem(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else {
                int column = getColumnIndex(parent, view);
                // Items whose column can't be found, including the header of type -1, get no
                // offsets written here.
                if (column >= 0) {
                    // With spacing 30 and 3 columns: column 0 gets 30 left and 10 right, column 1
                    // gets 20 and 20, column 2 gets 10 and 30, so every gap between items is 30.
                    int left = spacing - column * spacing / spanCount;
                    int right = rightEdge - left;
                    outRect.set(left, 0, right , bottomSpacing);
                }
            }
        }
    }

    /**
     * When the inherited mode is 4, puts an add-request header at position 0 and shifts every
     * other position down by one before delegating to the base adapter.
     */
    private class HeaderSearchWordAdapter extends SearchWordAdapter {

        /**
         * Negative so it cannot collide with the types 0 to 3 the grid decoration checks.
         */
        static final int TYPE_HEADER = -1;

        HeaderSearchWordAdapter(OnWordClickListener listener, int searchType, String columnId) {
            super(listener, searchType, columnId);
        }

        @Override
        public int getItemCount() {
            if (mode == 4) {
                // One extra slot for the header; the base count is unchanged.
                return super.getItemCount() + 1;
            }
            return super.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (mode == 4) {
                // Subtracting one maps grid positions back to the base adapter's own positions.
                return position == 0 ? TYPE_HEADER : super.getItemViewType(position - 1);
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            if (mode == 4) {
                super.onBindViewHolder(holder, position - 1);
            } else {
                super.onBindViewHolder(holder, position);
            }
            // The header is forced to span every column of the staggered grid, since the
            // decoration gives its type no offsets.
            if (holder instanceof AddRequestViewHolder) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new AddRequestViewHolder(parent);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        private class AddRequestViewHolder extends RecyclerViewSkinViewHolder {

            private TextView addRequestText;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(addRequestText).setTextColorByName("text_color_2")
                        .setRightDrawable("ic_right_arrow_large_color", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
            }

            private AddRequestViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_request_add);
                addRequestText = itemView.findViewById(R.id.tv_item_request_add);
                addRequestText.setOnClickListener(this::onAddClick);
            }

            private void onAddClick(View v) {
                Intent intent = new Intent(v.getContext(), PictureBookRequestAddScanActivity.class);
                intent.putExtra("start_activity", PictureBookSearchActivity.class);
                // Opens the add-request scan screen, passing this class under start_activity, with
                // request code 0.
                startActivityForResult(intent, 0);
            }
        }
    }
}
