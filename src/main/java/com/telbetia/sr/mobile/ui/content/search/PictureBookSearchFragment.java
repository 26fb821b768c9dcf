/*
 * Runs a text search for picture books and shows the results as one mixed list with sections.
 * onSearch checks its input and stores the keyword. loadResults then sends a BaseApiRequest
 * through the content controller and attaches a PendingTask that handles each state change of the
 * request. When a response matches the current keyword, each BookInfo goes into collections if it
 * has children and into pictureBooks if not. refreshItems then rebuilds the shared items list,
 * which ResultAdapter reads directly: an optional request-add row, a header per non-empty section,
 * a preview of each section, and a more row that opens the full list. Search type 5 needs a column
 * id and uses the column search call. The view fields are valid only between onCreateView and
 * onDestroyView.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookCollectionViewHolder;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookRequestAddScanActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class PictureBookSearchFragment extends BaseSearchFragment implements BottomListDialog.ItemClickListener {
    private static final String SEARCH_TYPE_KEY = "SEARCH_TYPE";

    /**
     * Set to true once a response for the current keyword has been handled, whether it succeeded
     * or not. onSearch resets it to false for each accepted search and uses it to skip a keyword
     * whose results are already loaded.
     */
    private boolean loaded = false;
    /**
     * Read from the fragment arguments in onCreate and left at 0 when there are none. This field,
     * not the onSearch parameter, decides whether the request-add button and row appear.
     */
    private int searchType;
    /**
     * The last search text accepted by onSearch. Each response is checked against it so that a
     * reply to an older search is dropped.
     */
    private String keyword;
    private RecyclerView recyclerView;
    private ResultAdapter adapter;
    private ViewGroup emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView requestAddButton;

    /**
     * Hold the full last result, split by BookInfo.hasChildren(). Each handled response clears and
     * refills them, and they are passed whole to the full-list activities, while items holds only
     * a preview.
     */
    private final ArrayList<BookInfo> pictureBooks = new ArrayList<>();
    private final ArrayList<BookInfo> collections = new ArrayList<>();
    /**
     * ResultAdapter keeps this same list object, so clearing or refilling it must be followed by
     * notifyDataSetChanged. It mixes the Integer TYPE_REQUEST_ADD, SectionHeader, BookInfo and
     * MoreItem entries, and getItemViewType tells them apart by class.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setAllSizesRes(R.dimen.size_0)
                .setCornerRadius(recyclerView, view.getContext().getResources().getDimensionPixelSize(R.dimen.size_15))
                .build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        adapter = new ResultAdapter(items);
        recyclerView.setAdapter(adapter);
        emptyLayout = view.findViewById(R.id.layout_empty);
        emptyImage = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        requestAddButton = view.findViewById(R.id.tv_request_add);
        // A static method reference works here because openRequestAdd only needs the clicked
        // view's context.
        requestAddButton.setOnClickListener(PictureBookSearchFragment::openRequestAdd);
        // search type 5 searches inside a column, where requesting a new book is not offered
        if (searchType == 5) {
            requestAddButton.setVisibility(View.GONE);
        } else {
            requestAddButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the Class object of PictureBookSearchActivity as a Serializable extra under
     * start_activity.
     */
    private static void openRequestAdd(View view) {
        Intent intent =
                new Intent(view.getContext(),
                        PictureBookRequestAddScanActivity.class);
        intent.putExtra("start_activity", PictureBookSearchActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Sends the whole collections list under INTENT_KEY_LIST, including the entries not shown in
     * the preview. It takes a View only to fit View.OnClickListener, so the section header and the
     * more row can share it.
     */
    private void openCollectionList(View view) {
        Intent intent =
                new Intent(getActivity(),
                        PictureBookCollectionSearchListActivity.class);
        intent.putParcelableArrayListExtra("INTENT_KEY_LIST", collections);
        startActivity(intent);
    }

    /**
     * Same as openCollectionList but for single books. PictureBookSearchListActivity reads
     * INTENT_KEY_LIST and finishes itself when the list is missing or empty.
     */
    private void openPictureBookList(View view) {
        Intent intent =
                new Intent(getActivity(),
                        PictureBookSearchListActivity.class);
        intent.putParcelableArrayListExtra("INTENT_KEY_LIST", pictureBooks);
        startActivity(intent);
    }
    /**
     * The search type is kept in the arguments Bundle so it survives the fragment being recreated;
     * onCreate reads it back.
     */
    public static PictureBookSearchFragment newInstance(int searchType) {
        PictureBookSearchFragment fragment = new PictureBookSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_TYPE_KEY, searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return context.getString(R.string.obsalin);
    }

    /**
     * Rebuilds items from the two result lists, collections first. For example, with 12
     * collections, 3 books and a search type other than 5, it adds the request-add marker, a
     * header, 10 collections, a more row, a header and 3 books: 18 entries.
     */
    private void refreshItems() {
        items.clear();
        // items has just been cleared, so when there are no results the adapter shows nothing and
        // only the empty layout is visible.
        if (pictureBooks.isEmpty() && collections.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (searchType != 5)
        items.add(ResultAdapter.TYPE_REQUEST_ADD);
        if (!collections.isEmpty()) {
            final View.OnClickListener listener = this::openCollectionList;
            final SectionHeader header = new SectionHeader();
            header.setTitle(getString(R.string.album));
            header.setClickListener(listener);
            items.add(header);
            // The check uses >=, so exactly 10 entries still get a more row. With 9 entries all of
            // them are added and there is no more row.
            if (collections.size() >= MAX_PREVIEW_COUNT) {
                for(int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                    items.add(collections.get(i));
                }
                final MoreItem moreItem = new MoreItem();
                moreItem.setClickListener(listener);
                items.add(moreItem);
            } else {
                items.addAll(collections);
            }
        }
        if (!pictureBooks.isEmpty()) {
            final View.OnClickListener listener = this::openPictureBookList;
            final SectionHeader header = new SectionHeader();
            header.setTitle(getString(R.string.picture_book));
            header.setClickListener(listener);
            items.add(header);
            if (pictureBooks.size() >= MAX_PREVIEW_COUNT) {
                for(int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                    items.add(pictureBooks.get(i));
                }
                final MoreItem moreItem = new MoreItem();
                moreItem.setClickListener(listener);
                items.add(moreItem);
            } else {
                items.addAll(pictureBooks);
            }
        }
        // After the new data is shown, the list scrolls back to the top so a new result starts at
        // its first row.
        adapter.notifyDataSetChanged();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * The outcome arrives through the PendingTask, which the request runs as its state changes.
     * The controller call at the end is what starts the request.
     */
    private void loadResults(int searchType, String columnId) {
        // Keeps the keyword this request was made for, so a later onSearch that changes the
        // keyword makes this response stale.
        final String requestKey = keyword;
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // Loading is hidden before this check, so a stale response still clears the
                    // spinner but leaves the lists and loaded untouched.
                    if (!TextUtils.equals(requestKey, keyword)) {
                        return;
                    }
                    pictureBooks.clear();
                    collections.clear();
                    // A zero retryCount is treated as success. Any other value is passed to the
                    // hint dialog, and the lists stay empty after the clear above.
                    if (apiRequest.retryCount == 0) {
                        ArrayList<BookInfo> bookInfos = (ArrayList<BookInfo>) apiRequest.extras.get(
                                "RESP_MAP_KEY_LIST");
                        // Uses the same hasChildren() test as getItemViewType, so each entry in
                        // collections binds as a collection and each entry in pictureBooks binds
                        // as a book.
                        for (BookInfo bookInfo : bookInfos) {
                            if (bookInfo.hasChildren()) {
                                collections.add(bookInfo);
                            } else {
                                pictureBooks.add(bookInfo);
                            }
                        }
                        refreshItems();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                    // This runs on both success and failure. After a failure the lists are empty,
                    // so refreshItems shows the empty layout.
                    loaded = true;
                    refreshItems();
                }
            }
        });
        // Uses the searchType argument to choose the controller call; type 5 sends the column id
        // with the keyword.
        if (searchType != 5)
        AppManager.getInstance().getContentController().getResByText(apiRequest, keyword, false);
        else
            AppManager.getInstance().getContentController().getPictureBookColumnResByText(apiRequest, keyword, false, columnId);
    }

    /// region: lifecycles

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchType = getArguments().getInt(SEARCH_TYPE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_search, container, false);
        initViews(view);
        // This must come after initViews, because onSkinChanged uses the adapter and the
        // empty-state views that initViews assigns.
        onSkinChanged();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the view references are cleared here. onSearch
        // checks getView() before touching any of them.
        releaseViews();
        super.onDestroyView();
    }

    private void releaseViews() {
        recyclerView = null;
        adapter = null;
        emptyLayout = null;
        emptyImage = null;
        emptyText = null;
        requestAddButton = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Tells the adapter to rebind every row; onBindViewHolder calls updateSkin on each holder
        // first.
        adapter.notifyDataSetChanged();
        ViewStyles.imageBuilder(emptyImage).loadImage("list_default");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(requestAddButton).setTextColorByName("text_color_2")
                .setRightDrawable("ic_right_arrow_large_color", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
    }

    /// endregion

    /// region: BaseSearchFragment methods

    @Override
    protected void onSearch(int searchType, String keyword, String columnId) {
        // Ignores empty text. It also ignores a repeat of a keyword that is already loaded, but
        // repeats one whose request is still pending.
        if (TextUtils.isEmpty(keyword) || (keyword.equals(this.keyword) && loaded)) {
            return;
        }
        if (searchType == 5 && TextUtils.isEmpty(columnId)) {
            return;
        }
        // Without a view, adapter and recyclerView are null, so the search is dropped instead of
        // stored.
        if (getView() == null) {
            return;
        }
        this.keyword = keyword;
        // Clearing the list before the request removes the old results while the new ones load.
        loaded = false;
        items.clear();
        adapter.notifyDataSetChanged();
        loadResults(searchType, columnId);
    }

    /// endregion

    @Override
    public void onItemSelected(int id, Parcelable item) {

    }

    /**
     * Shows the fragment's items list as five kinds of rows. It keeps the list it was given, so it
     * reads the fragment's changes without copying them.
     */
    public static class ResultAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        static final int TYPE_TITLE = 0;
        static final int TYPE_BOOK = 1;
        static final int TYPE_COLLECTION = 2;
        static final int TYPE_MORE = 3;
        /**
         * This value is also the marker stored in items. getItemViewType maps any Integer to this
         * type.
         */
        static final int TYPE_REQUEST_ADD = 4;
        private final ArrayList<Object> items;

        private ResultAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return new TitleViewHolder(parent);
                case TYPE_BOOK:
                    return new PictureBookViewHolder(parent, false);
                case TYPE_COLLECTION:
                    return new PictureBookCollectionViewHolder(parent);
                case TYPE_MORE:
                    return new MoreViewHolder(parent);
                case TYPE_REQUEST_ADD:
                    return new RequestAddViewHolder(parent);
                default:
                    // Only the five constants above can come from getItemViewType, which throws
                    // for any other object.
                    throw new AssertionError();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin colours are applied before any data is bound, because a holder may have been
            // made under an older skin.
            holder.updateSkin();
            if (holder instanceof TitleViewHolder && items.get(position) instanceof SectionHeader) {
                final SectionHeader header = (SectionHeader) items.get(position);
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleText.setText(header.getTitle());
                titleViewHolder.moreLayout.setOnClickListener(header.getClickListener());
            } else if (holder instanceof MoreViewHolder) {
                // The cast is direct because only MoreItem entries get the TYPE_MORE view type.
                final MoreItem moreItem = (MoreItem) items.get(position);
                ((MoreViewHolder) holder).itemView.setOnClickListener(moreItem.getClickListener());
            } else if (holder instanceof PictureBookViewHolder && items.get(position) instanceof BookInfo) {
                ((PictureBookViewHolder) holder).bind((BookInfo) items.get(position));
            } else if (holder instanceof PictureBookCollectionViewHolder && items.get(position) instanceof BookInfo) {
                ((PictureBookCollectionViewHolder) holder).bind((BookInfo) items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            final Object object = items.get(position);
            if (object instanceof SectionHeader) {
                return TYPE_TITLE;
            }
            // Collections must be tested before plain books, because both are BookInfo.
            if (object instanceof BookInfo && ((BookInfo) object).hasChildren()) {
                return TYPE_COLLECTION;
            }
            if (object instanceof BookInfo) {
                return TYPE_BOOK;
            }
            if (object instanceof MoreItem) {
                return TYPE_MORE;
            }
            if (object instanceof Integer) {
                return TYPE_REQUEST_ADD;
            }
            throw new AssertionError("unexpected object : " + (object == null ? "null" : object.toString()));
        }

        private static class TitleViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * Field initializers run after the superclass constructor returns, so itemView is
             * already inflated when these lookups run.
             */
            private final TextView titleText = itemView.findViewById(R.id.tv_item_title);
            private final TextView moreText = itemView.findViewById(R.id.tv_item_more);
            private final ViewGroup moreLayout = itemView.findViewById(R.id.layout_item_more);


            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.textBuilder(moreText).setTextColorByName("text_color_5")
                        .setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5);
            }

            private TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_title);
            }
        }

        private static class MoreViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView moreText = itemView.findViewById(R.id.tv_more);

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(moreText).setTextColorByName("text_color_5")
                        .setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_6);
            }

            private MoreViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_more_result);
            }
        }

        private static class RequestAddViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView requestAddText = itemView.findViewById(R.id.tv_item_request_add);

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(requestAddText).setTextColorByName("text_color_2")
                        .setRightDrawable("ic_right_arrow_large_color", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
            }

            private RequestAddViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_request_add);
                // The request-add row needs no bound data, so its click listener is set once when
                // the holder is made.
                requestAddText.setOnClickListener(RequestAddViewHolder::openRequestAdd);
            }

            private static void openRequestAdd(View view) {
                Intent intent =
                        new Intent(view.getContext(),
                                PictureBookRequestAddScanActivity.class);
                intent.putExtra("start_activity", PictureBookSearchActivity.class);
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * A plain holder for a section's title and the click handler for its more link. The fragment
     * creates it and onBindViewHolder reads it.
     */
    private static class SectionHeader {
        private String title;
        private View.OnClickListener clickListener;

        private View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private static class MoreItem {
        private View.OnClickListener clickListener;

        private View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    private static final int MAX_PREVIEW_SIZE = 10;
    /**
     * The number of entries each section previews before a more row is added.
     */
    private static final int MAX_PREVIEW_COUNT = 10;
}
