/*
 * Shows one picture-book column as a three-column grid of collections followed by single books,
 * with two count tabs above it and pull-to-refresh. onCreate reads the column id, onCreateView
 * builds the views and adapter, and onViewCreated applies the skin and starts loadData. When a
 * load succeeds, the single returned column goes to the adapter and the tab labels are updated
 * from it. The scroll listener keeps the tab selection in step with the scroll position, and
 * tapping a tab scrolls to the start of its section.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;

public class PictureBookCollectionAndBookListFragment extends BaseFragment {
    private static final String ARG_COLUMN_ID = "column_id";

    /**
     * newInstance stores this with putSerializable and onCreate reads it back with getString,
     * which works because the value is a String.
     */
    private String columnId;
    /**
     * Set only after a successful load that returns exactly one column. It is null until then,
     * which makes updateCountViews return early, and releaseViews leaves it in place.
     */
    private BookColumn column;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewGroup countLayout;
    private TextView collectionCountView;
    private TextView bookCountView;
    private RecyclerView bookListView;
    private PictureBookCollectionAndBookListAdapter adapter;

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> loadData());

        countLayout = view.findViewById(R.id.layout_collection_and_book_count);
        collectionCountView = view.findViewById(R.id.tv_collection_count);
        bookCountView = view.findViewById(R.id.tv_book_count);
        collectionCountView.setSelected(true);
        collectionCountView.setOnClickListener(this::onCollectionCountClick);
        bookCountView.setOnClickListener(this::onBookCountClick);

        bookListView = view.findViewById(R.id.rv_collection_and_book_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    // With no adapter every item takes one span. Otherwise a book position takes
                    // one span unless the books are collapsed and it is the last item. For
                    // example, with the first book at 4 and 10 items collapsed, positions 4–8 take
                    // 1 span and positions 0–3 and 9 take 3. A negative index means every item
                    // spans the full width.
                    int index = adapter.findFirstBookIndex();
                    // Books share a row three at a time; everything else spans the full width
                    if (index >= 0 && position >= index
                            && (!adapter.isBooksCollapsed() || position + 1 != adapter.getItemCount())) {
                        return 1;
                    }
                    return 3;
                }
                return 1;
            }
        });
        bookListView.setLayoutManager(gridLayoutManager);
        PictureBookCollectionAndBookListDecoration decoration = new PictureBookCollectionAndBookListDecoration();
        bookListView.addItemDecoration(decoration);
        adapter = new PictureBookCollectionAndBookListAdapter();
        bookListView.setAdapter(adapter);
        bookListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = bookListView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this check passes for the grid
                // set up above.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // The collections tab is selected only while an item before the first book is
                    // visible and the last item is not. Once the end of the list is visible, the
                    // books tab wins even if collections are still on screen. With no books the
                    // index is -1, so the books tab is chosen.
                    if (firstVisibleItemPosition < adapter.findFirstBookIndex()
                            && lastVisibleItemPosition != adapter.getItemCount() - 1) {
                        if (!collectionCountView.isSelected()) {
                            collectionCountView.setSelected(true);
                            bookCountView.setSelected(false);
                        }
                    } else {
                        if (!bookCountView.isSelected()) {
                            bookCountView.setSelected(true);
                            collectionCountView.setSelected(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Selects the tab at once, before the smooth scroll starts. The scroll then fires the scroll
     * listener, which re-evaluates the selection at each step.
     */
    private void onCollectionCountClick(View v) {
        if (!collectionCountView.isSelected()) {
            collectionCountView.setSelected(true);
            bookCountView.setSelected(false);
        }
        LinearSmoothScrollerFixed.smoothScrollToPosition(bookListView, 0);
    }

    /**
     * Scrolls to the first book position that the adapter reports, after selecting the books tab.
     */
    private void onBookCountClick(View v) {
        if (!bookCountView.isSelected()) {
            bookCountView.setSelected(true);
            collectionCountView.setSelected(false);
        }
        LinearSmoothScrollerFixed.smoothScrollToPosition(bookListView, adapter.findFirstBookIndex());
    }

    public static PictureBookCollectionAndBookListFragment newInstance(String columnId) {
        PictureBookCollectionAndBookListFragment fragment = new PictureBookCollectionAndBookListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the tab row unless the column has at least one collection and at least one book. Each
     * label is the localized section name, a space, and the count. For example, 2 collections give
     * the album string followed by " 2".
     */
    private void updateCountViews() {
        if (column == null) {
            return;
        }
        ArrayList<BookInfo> collections = column.getBooksWithChildren();
        ArrayList<BookInfo> books = column.getBooksWithoutChildren();
        if (collections.isEmpty() || books.isEmpty()) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            collectionCountView.setText(String.format(Locale.getDefault(),"%1$s %2$d", getString(R.string.album), collections.size()));
            bookCountView.setText(String.format(Locale.getDefault(),"%1$s %2$d", getString(R.string.picture_book), books.size()));
        }
    }

    /**
     * Each call issues a new request. The PendingTask is bound before the controller is asked to
     * fetch. The Getting state shows the spinner, and any finished state hides it. A retryCount of
     * 0 counts as success, and the column list is read from the extras. Anything other than
     * exactly one column leaves the current data unchanged. A nonzero retryCount goes to the hint
     * dialog instead.
     */
    private void loadData() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        ArrayList<BookColumn> columns = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        if (columns != null && columns.size() == 1) {
                            column = columns.get(0);
                            adapter.setColumn(column);
                            updateCountViews();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookColumnInfoForCurrent(apiRequest, columnId);
    }

    /**
     * Called from onDestroyView. The fragment can outlive its view, and initView recreates every
     * reference cleared here.
     */
    private void releaseViews() {
        swipeRefreshLayout = null;
        countLayout = null;
        collectionCountView = null;
        bookCountView = null;
        bookListView = null;
        adapter = null;
    }

    /**
     * Reapplies skin colours to the spinner and both tabs, then rebinds every item so the holders
     * pick up the new skin. It needs the views from initView, so it must not run after
     * releaseViews.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.setTextStateColorsByName(collectionCountView, "text_color_3", "text_color_2");
        ViewStyles.setTextStateColorsByName(bookCountView, "text_color_3", "text_color_2");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_collection_and_book_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Runs before loadData so the spinner and tabs are coloured before the first refresh
        // shows.
        onSkinChanged();
        loadData();
        super.onViewCreated(view, savedInstanceState);
    }
}
