/*
 * Shows one picture-book theme as a pull-to-refresh list built from a mixed item list, where
 * Integer markers stand for fixed header rows and BookColumn objects for content columns. Loading
 * starts with loadThemeInfo; if any column reports children, loadChildItems fetches them and
 * merges each child into its parent before rebuildItems turns the collected data into list items.
 * The theme page type adds an operation carousel and an entrances row at the top, while other page
 * types show the theme's own rotation pictures. Every request drives the shared refresh spinner,
 * shows a hint dialog when its retryCount is non-zero, and discards its result if the current user
 * changed while it was running.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookColumnEntry;
import com.telbetia.sr.mobile.controller.content.BookTheme;
import com.telbetia.sr.mobile.controller.device.OperationContent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ColumnListViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.ContentEntrancesViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.RotationViewHolder;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Works as a child of ReadPictureBookFragment, which can ask it to scroll to the top and can push
 * a top offset for the list; view references are built in onCreateView and cleared in
 * onDestroyView, while loaded data fields outlive the view.
 */
public class PictureBookRecommendFragment extends BaseFragment implements ReadPictureBookFragment.ScrollToTopListener, ReadPictureBookFragment.TopOffsetAware {
    /**
     * View references are valid only between initViews and clearViews; the request callbacks and
     * the broadcast receiver depend on them.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContentAdapter adapter;

    /**
     * Called from onDestroyView so that later callbacks see a null adapter or a null view and skip
     * their work.
     */
    private void clearViews() {
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
    }

    /**
     * Only reacts while a user is logged in and the view exists, since adapter is null outside
     * that window.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }

            String action = intent.getAction();
            if (action == null || adapter == null) {
                return;
            }
            switch (action) {
                // Device data changed: only a redraw, because holders read that data when they are
                // bound.
                case "BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED":
                    adapter.notifyDataSetChanged();
                    break;
                // Age tags changed: theme info and entrances are loaded again on any page type,
                // and each reply rebuilds the list.
                case "BROADCAST_ACTION_AGE_TAGS_CHANGED":
                    loadThemeInfo();
                    loadEntrances();
                    break;
            }
        }
    };

    /**
     * Registered in onViewCreated and removed in onDestroyView, so the receiver is active only
     * while views exist; without a context nothing is registered.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        filter.addAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Kept in a field so that an offset received before the view exists is applied later by
     * onViewCreated.
     */
    private int topMargin;

    @Override
    public void onTopOffsetChanged(int margin) {
        // Stores the margin first, because applyTopMargin does nothing until a view exists.
        topMargin = margin;
        applyTopMargin();
    }

    private void applyTopMargin() {
        if (getView() == null) {
            return;
        }

        // The cast assumes the refresh layout sits in a ConstraintLayout in the inflated layout;
        // any other parent would make it throw ClassCastException.
        ConstraintLayout.LayoutParams sliderLayoutParams = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        sliderLayoutParams.topMargin = topMargin;
        refreshLayout.setLayoutParams(sliderLayoutParams);
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.srl_content);
        // A pull gesture runs refreshAll.
        refreshLayout.setOnRefreshListener(this::refreshAll);
        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The decoration reads dimensions through getResources, so it must be built while the
        // fragment is attached, which holds inside onCreateView.
        recyclerView.addItemDecoration(new ContentItemDecoration());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // The adapter reads items, themeInfo and entrances from the fragment directly, so
        // rebuildItems is what brings its content up to date.
        recyclerView.setAdapter(adapter = new ContentAdapter());
    }

    /**
     * On the theme page, a pull also reloads entrances, new, ranked and popular books and the
     * parent's theme list; theme info is reloaded on every page type.
     */
    private void refreshAll() {
        if (pageType == PAGE_TYPE_THEME) {
            loadEntrances();
            loadNewBooks();
            loadRankedBooks();
            loadPopularBooks();
            notifyParentOfLoading();
        }
        loadThemeInfo();
    }

    /**
     * Page type 0 is also what onCreate leaves in place when no arguments are set.
     */
    public static final int PAGE_TYPE_THEME = 0;
    public static final int PAGE_TYPE_OTHER = 1;

    private static final String THEME_ID_KEY = "THEME_ID";
    private static final String PAGE_TYPE_KEY = "PAGE_TYPE";

    /**
     * Arguments are read back in onCreate, so they survive the fragment being recreated by the
     * system.
     */
    public static PictureBookRecommendFragment newInstance(String themeId, int pageType) {
        PictureBookRecommendFragment PictureBookIndexFragment = new PictureBookRecommendFragment();
        Bundle args = new Bundle();
        args.putString(THEME_ID_KEY, themeId);
        args.putInt(PAGE_TYPE_KEY, pageType);
        PictureBookIndexFragment.setArguments(args);
        return PictureBookIndexFragment;
    }

    private int pageType;
    private String themeId;

    /**
     * Replaced only by a successful theme response that carries a non-null column list.
     */
    private BookTheme themeInfo;
    /**
     * Filled by loadEntrances from the response list; it may stay null, and then no entrances row
     * is added.
     */
    private ArrayList<BookColumnEntry> entrances;

    /**
     * Rebuilds items from scratch. Example: a theme page whose operation content has visible
     * entries, with two entrances and three columns, gives [2, 1, col, col, col]; another page
     * type with rotation pictures and the same columns gives [0, col, col, col].
     */
    private void rebuildItems() {
        if (getView() == null) {
            return;
        }

        // Clearing first keeps markers and columns from piling up across repeated rebuilds.
        items.clear();
        if (pageType == PAGE_TYPE_THEME) {
            // The carousel row is added only when the operation content has at least one visible
            // entry, so an empty carousel never takes up space.
            OperationContent opc = AppManager.getInstance().getDeviceController().getOperationContent("1009");
            if (opc != null && opc.getVisibleContents() != null && !opc.getVisibleContents().isEmpty()) {
                items.add(ContentAdapter.VIEW_TYPE_ROTATION_ALT);
            }
            if (entrances != null && !entrances.isEmpty()) {
                items.add(ContentAdapter.VIEW_TYPE_ENTRANCES);
            }
        } else {
            if (themeInfo != null && themeInfo.getRotationPictures() != null && !themeInfo.getRotationPictures().isEmpty()) {
                items.add(ContentAdapter.VIEW_TYPE_ROTATION);
            }
        }

        // Columns go in as BookColumn objects after the markers; their row types are worked out
        // later by the adapter.
        if (themeInfo != null && themeInfo.getAppBookColumns() != null) {
            items.addAll(themeInfo.getAppBookColumns());
        }

        // A full refresh, because the list can change in length and in order.
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds only Integer markers and BookColumn objects; any other type makes getItemViewType
     * throw.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    /**
     * Maps each item to a row type and a view holder; marker rows read their data from fragment
     * fields, while column rows carry their BookColumn.
     */
    public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Marker types 0 to 2 are stored as Integer items; column types start at 1000 so the two
         * ranges never overlap.
         */
        private static final int VIEW_TYPE_ROTATION = 0;
        private static final int VIEW_TYPE_ENTRANCES = 1;
        private static final int VIEW_TYPE_ROTATION_ALT = 2;

        private static final int VIEW_TYPE_COLUMN_8 = 1000;
        private static final int VIEW_TYPE_COLUMN_9 = 1001;
        private static final int VIEW_TYPE_COLUMN_10 = 1002;
        private static final int VIEW_TYPE_COLUMN_11 = 1003;
        private static final int VIEW_TYPE_COLUMN_12 = 1004;
        private static final int VIEW_TYPE_COLUMN_13 = 1005;
        private static final int VIEW_TYPE_COLUMN_14 = 1006;
        private static final int VIEW_TYPE_COLUMN_15 = 1007;
        private static final int VIEW_TYPE_COLUMN_16 = 1008;
        private static final int VIEW_TYPE_COLUMN_17 = 1009;
        private static final int VIEW_TYPE_COLUMN_18 = 1010;
        private static final int VIEW_TYPE_COLUMN_19 = 1011;
        private static final int VIEW_TYPE_PICTURE_TITLE = 1012;


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Markers are returned as they are, so an Integer item equal to 1 becomes the
            // entrances row.
            Object item = items.get(position);
            if (item instanceof Integer) {
                return (int) item;
            } else if (item instanceof BookColumn) {
                // Example: a column whose content type is 12 gives 1004; type 22 gives the picture
                // title row; 18 or any unlisted type such as 20 falls to VIEW_TYPE_COLUMN_18.
                int viewType = ContentActions.getItemViewType((BookColumn) item);
                switch (viewType) {
                    case 8:
                        return VIEW_TYPE_COLUMN_8;
                    case 9:
                        return VIEW_TYPE_COLUMN_9;
                    case 10:
                        return VIEW_TYPE_COLUMN_10;
                    case 11:
                        return VIEW_TYPE_COLUMN_11;
                    case 12:
                        return VIEW_TYPE_COLUMN_12;
                    case 13:
                        return VIEW_TYPE_COLUMN_13;
                    case 14:
                        return VIEW_TYPE_COLUMN_14;
                    case 15:
                        return VIEW_TYPE_COLUMN_15;
                    case 16:
                        return VIEW_TYPE_COLUMN_16;
                    case 17:
                        return VIEW_TYPE_COLUMN_17;
                    case 19:
                        return VIEW_TYPE_COLUMN_19;
                    case 22:
                        return VIEW_TYPE_PICTURE_TITLE;
                    default:
                        return VIEW_TYPE_COLUMN_18;
                }
            } else {
                // Thrown for any item that is neither a marker nor a column.
                throw new AssertionError("unsupported content list object");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Skin is applied before the data for every holder that supports it, so a skin change
            // redraws rows in the current colours.
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).updateSkin();
            }
            if (holder instanceof RotationViewHolder) {
                RotationViewHolder typedHolder = (RotationViewHolder) holder;
                // Both rotation row types share one holder class, so the view type chooses the
                // data source.
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case VIEW_TYPE_ROTATION:
                        // The theme's pictures are read at bind time; if they are gone the holder
                        // is left with whatever it showed before.
                        if (themeInfo != null && themeInfo.getRotationPictures() != null) {
                            typedHolder.bindRecommend(themeInfo.getRotationPictures());
                        }
                        break;
                    case VIEW_TYPE_ROTATION_ALT:
                        // Binds from operation content, looked up by the same key that
                        // rebuildItems checks.
                        typedHolder.bindOperation("1009");
                        break;
                }
            } else if (holder instanceof ContentEntrancesViewHolder) {
                ContentEntrancesViewHolder typedHolder = (ContentEntrancesViewHolder) holder;
                // Entrances come from the fragment field, not from items, because their item is
                // only a marker.
                typedHolder.bind(entrances);
            } else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder typedHolder = (ColumnListViewHolder) holder;
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    // Each row type is bound only when its item is really a BookColumn, guarding
                    // against a holder reused on a marker.
                    typedHolder.bindPictureBookContent((BookColumn) item, 1);
                }
            } else if (holder instanceof PictureBookPictureTitleViewHolder) {
                PictureBookPictureTitleViewHolder typedHolder = (PictureBookPictureTitleViewHolder) holder;
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    typedHolder.bindCover((BookColumn) item);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The number passed to ColumnListViewHolder is the content type from getItemViewType,
            // so every column type listed there must have a case here.
            switch (viewType) {
                case VIEW_TYPE_COLUMN_8:
                    return new ColumnListViewHolder(parent, 8);
                case VIEW_TYPE_COLUMN_10:
                    return new ColumnListViewHolder(parent, 10);
                case VIEW_TYPE_COLUMN_11:
                    return new ColumnListViewHolder(parent, 11);
                case VIEW_TYPE_COLUMN_12:
                    return new ColumnListViewHolder(parent, 12);
                case VIEW_TYPE_COLUMN_13:
                    return new ColumnListViewHolder(parent, 13);
                case VIEW_TYPE_COLUMN_14:
                    return new ColumnListViewHolder(parent, 14);
                case VIEW_TYPE_COLUMN_15:
                    return new ColumnListViewHolder(parent, 15);
                case VIEW_TYPE_COLUMN_16:
                    return new ColumnListViewHolder(parent, 16);
                case VIEW_TYPE_COLUMN_17:
                    return new ColumnListViewHolder(parent, 17);
                case VIEW_TYPE_COLUMN_18:
                    return new ColumnListViewHolder(parent, 18);
                case VIEW_TYPE_COLUMN_19:
                    return new ColumnListViewHolder(parent, 19);
                case VIEW_TYPE_COLUMN_9:
                    return new ColumnListViewHolder(parent, 9);
                case VIEW_TYPE_ROTATION:
                case VIEW_TYPE_ROTATION_ALT:
                    return new RotationViewHolder(parent);
                case VIEW_TYPE_PICTURE_TITLE:
                    return new PictureBookPictureTitleViewHolder(parent);
                case VIEW_TYPE_ENTRANCES:
                    return new ContentEntrancesViewHolder(parent);
                default:
                    // Reached only by a view type that getItemViewType never returns.
                    throw new AssertionError("unsupported content list object");
            }
        }
    }

    /**
     * Sets the vertical gaps between rows from the row type and the type of the row above it, and
     * adds room under the last row.
     */
    private class ContentItemDecoration extends RecyclerView.ItemDecoration {
        private final int smallGap = getResources().getDimensionPixelSize(R.dimen.size_22);
        private final int mediumGap = getResources().getDimensionPixelSize(R.dimen.size_33);
        private final int largeGap = getResources().getDimensionPixelSize(R.dimen.size_38);
        private final int extraGap = getResources().getDimensionPixelSize(R.dimen.size_45);
        private final int defaultGap = getResources().getDimensionPixelSize(R.dimen.size_45);
        private final int bottomGap = getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view that is being removed has no adapter position, so it gets no offset.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }

            // Only the last row gets the bottom gap; with a single item, position 0 is also the
            // last one.
            int bottomValue = (position == adapter.getItemCount() - 1 ? bottomGap : 0);
            // The first row never has a top gap.
            if (position == 0) {
                outRect.set(0, 0, 0, bottomValue);
                return;
            }

            // Example: for [2, 1012, 1001, 1000], the title row follows the carousel and gets
            // mediumGap, the column 9 row follows the title and gets defaultGap, and the last row
            // follows column 9 and gets largeGap plus bottomGap.
            int prevViewType = adapter.getItemViewType(position - 1);
            int viewType = adapter.getItemViewType(position);
            switch (viewType) {
                // The entrances row uses smallGap whatever sits above it.
                case ContentAdapter.VIEW_TYPE_ENTRANCES:
                    outRect.set(0, smallGap, 0, bottomValue);
                    return;
                case ContentAdapter.VIEW_TYPE_PICTURE_TITLE:
                    if (prevViewType == ContentAdapter.VIEW_TYPE_ROTATION_ALT) {
                        outRect.set(0, mediumGap, 0, bottomValue);
                    } else {
                        outRect.set(0, extraGap, 0, bottomValue);
                    }
                    return;
            }

            // Any other row takes its gap from the row above: largeGap after the listed column
            // types, defaultGap after all the rest.
            switch (prevViewType) {
                case ContentAdapter.VIEW_TYPE_COLUMN_13:
                case ContentAdapter.VIEW_TYPE_COLUMN_9:
                case ContentAdapter.VIEW_TYPE_COLUMN_12:
                case ContentAdapter.VIEW_TYPE_COLUMN_16:
                case ContentAdapter.VIEW_TYPE_COLUMN_19:
                    outRect.set(0, largeGap, 0, bottomValue);
                    break;
                default:
                    outRect.set(0, defaultGap, 0, bottomValue);
                    break;
            }
        }
    }

    /**
     * Issues the request only when the device controller reports the popular-books feature as
     * enabled; a success then starts a new-books request as well.
     */
    private void loadPopularBooks() {
        boolean featureEnabled = AppManager.getInstance().getDeviceController().isFeatureEnabled("popular_books");
        if (featureEnabled) {
            BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Each request shows the spinner while in flight and hides it when finished;
                    // requests that run side by side share one spinner, so whichever changes state
                    // last decides what it shows.
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        refreshLayout.setRefreshing(true);
                    } else if (apiRequest.isFinished()) {
                        refreshLayout.setRefreshing(false);
                        if (apiRequest.retryCount == 0) {
                            loadNewBooks();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().requestPopularBooks(apiRequest);
        }
    }

    /**
     * The result is not read here; this callback handles only the spinner and the error hint.
     */
    private void loadNewBooks() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getFamilyController().requestNewBooks(apiRequest);
    }


    /**
     * Like loadNewBooks, only the spinner and the error hint are handled here.
     */
    private void loadRankedBooks() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestRankedBooks(apiRequest);
    }


    /**
     * Takes the user id when the request starts so that a reply for a user who has since changed
     * is dropped.
     */
    private void loadEntrances() {
        final String userKey = AppManager.getInstance().getDeviceController().getCurrentUserId();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // The spinner is stopped before this check so that a dropped reply does not
                    // leave it spinning.
                    if (!Objects.equals(userKey, AppManager.getInstance().getDeviceController().getCurrentUserId())) {
                        return;
                    }

                    if (apiRequest.retryCount == 0) {
                        // Replaces the entrances with the response list, which may be null, and
                        // then rebuilds; a null list simply leaves out the entrances row.
                        entrances = (ArrayList<BookColumnEntry>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        rebuildItems();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookShowColumn(apiRequest, userKey);
    }

    /**
     * 获取子频道信息(目前只有1层)
     *
     * @param themeInfoColumns 已经成功获取到的主频道
     */
    private void loadChildItems(ArrayList<BookColumn> themeInfoColumns) {
        // Receives the parent columns that themeInfo already holds, so merged children show up in
        // themeInfo itself.
        final String userKey = AppManager.getInstance().getDeviceController().getCurrentUserId();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (!Objects.equals(userKey, AppManager.getInstance().getDeviceController().getCurrentUserId())) {
                        return;
                    }

                    if (apiRequest.retryCount == 0) {
                        ArrayList<BookColumn> childColumns = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // With no child list the rows are not rebuilt here.
                        if (childColumns == null) {
                            return;
                        }
                        // merge
                        for (BookColumn childColumn : childColumns) {
                            // Each child goes to the first column whose id equals its parent id; a
                            // child with no matching parent is dropped, and children are appended,
                            // so a second fetch for the same columns adds them again.
                            for (BookColumn column : themeInfoColumns) {
                                if (Objects.equals(column.getColumnId(), childColumn.getParentId())) {
                                    column.getChildColumns().add(childColumn);
                                    break;
                                }
                            }
                        }
                        rebuildItems();
                    } else {
                        // On failure the hint is shown, and the rows are not rebuilt by this call.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });

        // 请求父频道的子频
        ArrayList<String> columnIds = new ArrayList<>();
        // One request covers every parent column, with ids sent in the order of themeInfoColumns.
        for (BookColumn column : themeInfoColumns) {
            columnIds.add(column.getColumnId());
        }
        AppManager.getInstance().getContentController().getColumnSubList(apiRequest, userKey, false, columnIds.toArray(new String[0]));
    }

    /**
     * Entry point for theme content: the reply either goes on to loadChildItems or rebuilds right
     * away.
     */
    private void loadThemeInfo() {
        final String userKey = AppManager.getInstance().getDeviceController().getCurrentUserId();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A reply for an earlier user is dropped and themeInfo keeps its old value.
                    if (!Objects.equals(userKey, AppManager.getInstance().getDeviceController().getCurrentUserId())) {
                        return;
                    }

                    if (apiRequest.retryCount == 0) {
                        BookTheme targetBookTheme = (BookTheme) apiRequest.extras.get("RESP_MAP_KEY_PICTURE_BOOK_THEME_INFO");
                        if (targetBookTheme == null) {
                            return;
                        }
                        // A theme with no column list is ignored as a whole, so the earlier theme
                        // stays on screen.
                        ArrayList<BookColumn> themeInfoColumns = targetBookTheme.getAppBookColumns();
                        if (themeInfoColumns == null) {
                            return;
                        }

                        // Stored before the child load, so a rebuild from any other source in the
                        // meantime shows the columns without their children.
                        themeInfo = targetBookTheme;
                        // 拉子频道的信息
                        ArrayList<BookColumn> parentColumns = new ArrayList<>();
                        // Only columns that report a positive child count are asked for children;
                        // for example, counts of 0, 3 and 0 send one column id.
                        for (BookColumn column : themeInfoColumns) {
                            int childCount = column.getChildCount();
                            if (childCount <= 0) {
                                continue;
                            }
                            parentColumns.add(column);
                        }
                        // With no parent columns there is nothing to merge, so the rows are
                        // rebuilt at once.
                        if (!parentColumns.isEmpty()) {
                            loadChildItems(parentColumns);
                        } else {
                            rebuildItems();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getPictureBookThemeInfo(apiRequest, userKey, themeId);
    }

    /**
     * Lets the parent's theme request drive this fragment's spinner; if the parent is not a
     * ReadPictureBookFragment, the request is bound but never sent.
     */
    private void notifyParentOfLoading() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ReadPictureBookFragment) {
            ((ReadPictureBookFragment) parentFragment).requestThemes(apiRequest);
        }
    }

    /**
     * Runs after the parent's skin handling; without a view there is nothing to restyle.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        if (getView() == null) {
            return;
        }

        // Restyles the spinner and then redraws every row, so each skin-aware holder calls
        // updateSkin again during binding.
        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before the view exists or after it is destroyed.
     */
    @Override
    public void scrollToTop() {
        if (getView() == null) {
            return;
        }

        recyclerView.scrollToPosition(0);
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Lets the parent rebuild the rows from the data already held, for example after operation
     * content changes, without a network request.
     */
    public void refreshItems() {
        rebuildItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, themeId stays null and the page type stays at the theme value.
        if (getArguments() != null) {
            themeId = getArguments().getString(THEME_ID_KEY);
            pageType = getArguments().getInt(PAGE_TYPE_KEY);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the adapter are created here, before onViewCreated uses them.
        View rootView = inflater.inflate(R.layout.fragment_recommend_picture_book, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the views are cleared, so no broadcast can arrive in
        // between.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: skin and margin need the views, the receiver is registered before
        // loading, and rebuildItems first shows data kept from an earlier view, such as after
        // returning from the back stack, before the fresh requests finish.
        onSkinChanged();
        applyTopMargin();
        registerSkinReceiver();
        rebuildItems();
        loadThemeInfo();
        // Entrances are loaded only on the theme page, matching the only case in which
        // rebuildItems shows them.
        if (pageType == PAGE_TYPE_THEME) {
            loadEntrances();
        }
        super.onViewCreated(view, savedInstanceState);
    }

}
