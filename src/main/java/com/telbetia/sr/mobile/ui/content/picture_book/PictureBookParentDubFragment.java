/*
 * Shows a picture-book theme as a pull-to-refresh list: a fixed header row that opens voice
 * management, followed by the theme's book columns. onViewCreated draws the list with only the
 * header, then loadThemeInfo fetches the theme. If some columns have children, loadColumnContents
 * fetches their sub-columns and attaches them to the matching parent columns; only then does
 * refreshItems rebuild the shared items list and redraw. ContentAdapter turns each item into a
 * view type, and SpacingItemDecoration reads those same types to pick the gap above each row. View
 * fields are nulled in onDestroyView, so methods that touch them first check getView().
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookTheme;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ColumnListViewHolder;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class PictureBookParentDubFragment extends BaseFragment implements ReadPictureBookFragment.ScrollToTopListener, ReadPictureBookFragment.TopOffsetAware {

    /**
     * Bundle key under which newInstance stores the theme id and onCreate reads it back.
     */
    private static final String THEME_ID_KEY = "THEME_ID";

    /**
     * Adapter rows. An Integer entry is returned as its own view type, and only 0 (the header) is
     * ever added. A BookColumn entry is a column row. getItemViewType throws on any other object.
     * Only refreshItems rebuilds this list.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContentAdapter adapter;

    private String themeId;
    private BookTheme themeInfo;
    /**
     * Last offset passed to onTopOffsetChanged, kept so it can be applied once a view exists.
     */
    private int topMargin;

    /**
     * Writes topMargin into the refresh layout's ConstraintLayout params, so that layout's parent
     * must be a ConstraintLayout. With no view it does nothing, and onViewCreated applies the
     * stored value later.
     */
    private void applyTopMargin() {
        if (getView() == null) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)refreshLayout.getLayoutParams();
        params.topMargin = topMargin;
        refreshLayout.setLayoutParams(params);
    }

    @Override
    public void onTopOffsetChanged(int topMargin) {
        // Stored before applying, so an offset that arrives before the view exists is not lost.
        this.topMargin = topMargin;
        applyTopMargin();
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.srl_content);
        // Pull-to-refresh refetches the whole theme; the current rows stay on screen until a new
        // result calls refreshItems.
        refreshLayout.setOnRefreshListener(this::loadThemeInfo);

        recyclerView = root.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // The adapter field is assigned here and nulled again in clearViews.
        recyclerView.setAdapter(adapter = new ContentAdapter());
    }

    /**
     * Builds the fragment with the theme id in its arguments, so it survives recreation and is
     * read in onCreate.
     */
    public static PictureBookParentDubFragment newInstance(String themeId) {
        PictureBookParentDubFragment fragment = new PictureBookParentDubFragment();
        Bundle args = new Bundle();
        args.putString(THEME_ID_KEY, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds items from scratch: an Integer 0 (VIEW_TYPE_HEADER) first, then every column of
     * themeInfo in order. Before any theme has loaded, the list holds only the header. Returns
     * early without a view because adapter is null then.
     */
    private void refreshItems() {
        if (getView() == null) {
            return;
        }

        items.clear();

        // 首行占位位
        items.add(0);

        // 图书列表
        if (themeInfo != null && themeInfo.getAppBookColumns() != null) {
            items.addAll(themeInfo.getAppBookColumns());
        }

        // Full redraw, since the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches sub-columns for all given parent columns in one request and appends each one to the
     * first column whose id equals its parent id. Sub-columns with no matching parent are dropped.
     * Child lists are appended to, never cleared here.
     */
    private void loadColumnContents(ArrayList<BookColumn> columns) {
        // Device id is captured when the request starts, so the callback can tell whether the
        // device changed in the meantime.
        String currentDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest request = new BaseApiRequest();
        // Runs as the request changes state: while it is Getting, the spinner shows; once
        // finished, the spinner hides and the result is handled.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                }
                else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    // If the current device changed while loading, the response belongs to the old
                    // device and is ignored.
                    if (!Objects.equals(
                            currentDeviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) { // ignore the old
                        return;
                    }

                    // A nonzero retryCount counts as failure: a hint dialog is shown and the list
                    // is not rebuilt.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        return;
                    }

                    // The controller returns the sub-columns in extras under this key; the cast is
                    // unchecked.
                    @SuppressWarnings("unchecked")
                    ArrayList<BookColumn> subColumns = (ArrayList<BookColumn>) request.extras.get("RESP_MAP_KEY_LIST");
                    if (subColumns == null) {
                        return;
                    }

                    // Example: parents A and B with returned sub-columns whose parent ids are B,
                    // A, B. B gains two children and A one, in response order.
                    for (BookColumn subColumn : subColumns) {
                        for (BookColumn column : columns) {
                            if (Objects.equals(column.getColumnId(), subColumn.getParentId())) {
                                column.getChildColumns().add(subColumn);
                                break;
                            }
                        }
                    }

                    // Redraw happens only after sub-columns are attached, so parent columns and
                    // their children appear together.
                    refreshItems();
                }
            }
        });

        // Ids are sent in the same order as columns.
        ArrayList<String> columnIds = new ArrayList<>();
        for (BookColumn column : columns) {
            columnIds.add(column.getColumnId());
        }

        // The controller drives the request's state and fills its extras, and each state change
        // triggers doWork above.
        AppManager.getInstance().getContentController().getPictureBookSubColumnList(
                request, currentDeviceId, false, columnIds.toArray(new String[0]));
    }

    /**
     * Fetches the theme for themeId and the current device. On success it replaces themeInfo, then
     * either loads sub-columns or redraws directly. The device check and retry handling work the
     * same way as in loadColumnContents.
     */
    private void loadThemeInfo() {
        String currentDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                }
                else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    if (!Objects.equals(
                            currentDeviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) { // ignore the old
                        return;
                    }

                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        return;
                    }

                    BookTheme theme = (BookTheme) request.extras.get("RESP_MAP_KEY_PICTURE_BOOK_THEME_INFO");
                    if (theme == null) {
                        return;
                    }

                    // A theme without a column list is ignored, and the previous themeInfo stays.
                    ArrayList<BookColumn> columns = theme.getAppBookColumns();
                    if (columns == null) {
                        return;
                    }

                    // themeInfo is replaced before any sub-columns arrive; the list is redrawn
                    // later, by loadColumnContents or by the else branch below.
                    themeInfo = theme;
                    // 只取有子列表的
                    ArrayList<BookColumn> validColumns = new ArrayList<>();
                    // Only columns reporting children need a sub-column fetch. Example: child
                    // counts 3, 0, 2 fetch for the first and third; the second still shows,
                    // because refreshItems lists every column of themeInfo.
                    for (BookColumn column : columns) {
                        if (column.getChildCount() > 0) {
                            validColumns.add(column);
                        }
                    }

                    if (!validColumns.isEmpty()) {
                        loadColumnContents(validColumns);
                    }
                    else {
                        refreshItems();
                    }
                }
            }
        });

        // themeId is null when the fragment was created without arguments.
        AppManager.getInstance().getContentController().getPictureBookThemeInfo(request, currentDeviceId, themeId);
    }

    /**
     * Drops view references once the view is destroyed. The getView() checks elsewhere stop later
     * callbacks from reaching these nulls.
     */
    private void clearViews() {
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
    }

    /**
     * Recolors the spinner and rebinds every row; onBindViewHolder updates each holder's skin
     * before binding its data.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null) {
            return;
        }

        // SwipeRefreshLayout
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToTop() {
        if (getView() == null) {
            return;
        }

        // Position 0 is always the header row.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            themeId = args.getString(THEME_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_picture_book_parent_dub, container, false);

        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // References are cleared before the superclass tears down the view.
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view is already attached to the fragment here, so the getView() guards pass. The
        // header is drawn at once, and loadThemeInfo fills in columns later.
        onSkinChanged();
        applyTopMargin();
        refreshItems();
        loadThemeInfo();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Maps items to rows. Integers are their own view type; each BookColumn gets a type chosen
     * from its show type and its style number.
     */
    public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Header type 0 matches the Integer placeholder that refreshItems puts first in items.
         */
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_ALL_COLUMN_ENTRANCES = 1;
        /**
         * Column types start at 1000 so they cannot clash with the header or the entrance type.
         * Each suffix is the style number onCreateViewHolder passes to ColumnListViewHolder.
         */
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
            Object item = items.get(position);

            if (item instanceof Integer) {
                return (int) item;
            }

            if (item instanceof BookColumn) {
                BookColumn column = (BookColumn)item;

                // The list show type takes precedence over the column's style number.
                if (column.isListShowType()) {
                    return VIEW_TYPE_ALL_COLUMN_ENTRANCES;
                }

                // Each listed style number maps to its own type; any other number falls to the
                // default. Example: style 18 or 20 both give VIEW_TYPE_COLUMN_18, which is built
                // as ColumnListViewHolder(parent, 18).
                switch (ContentActions.getItemViewType(column)) {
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

                    case 22: // 绘本封面
                        return VIEW_TYPE_PICTURE_TITLE;

                    default:
                        return VIEW_TYPE_COLUMN_18;
                }
            }

            // Reached for any item that is neither an Integer nor a BookColumn.
            throw new AssertionError("unsupported content list object");
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Builds the holder for each type returned by getItemViewType; any other type throws.
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    return new ParentDubViewHolder(parent);

                case VIEW_TYPE_ALL_COLUMN_ENTRANCES:
                    return new PictureBookAllColumnEntrancesViewHolder(parent, 4);

                case VIEW_TYPE_COLUMN_8:
                    return new ColumnListViewHolder(parent, 8);
                case VIEW_TYPE_COLUMN_9:
                    return new ColumnListViewHolder(parent, 9);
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

                case VIEW_TYPE_PICTURE_TITLE:
                    return new PictureBookPictureTitleViewHolder(parent);

                default:
                    throw new AssertionError("unsupported content list object");
            }
        }

        /**
         * The header holder has no data to bind, so only its skin is updated.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Update skin first
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).updateSkin();
            }

            // Then bind data
            if (holder instanceof PictureBookAllColumnEntrancesViewHolder) {
                Object item = items.get(position);
                if (item instanceof BookColumn) { // 图书列表全部绘本页展示项
                    PictureBookAllColumnEntrancesViewHolder viewHolder = (PictureBookAllColumnEntrancesViewHolder)holder;
                    viewHolder.bindColumn((BookColumn)item);
                }
            }
            else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder viewHolder = (ColumnListViewHolder)holder;

                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    // Binds the column's books with the same count of 4 that the entrance holder
                    // is built with.
                    viewHolder.bindPictureBookContent((BookColumn)item, 4);
                }
            }
            else if (holder instanceof PictureBookPictureTitleViewHolder) {
                PictureBookPictureTitleViewHolder viewHolder = (PictureBookPictureTitleViewHolder)holder;

                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    viewHolder.bindCover((BookColumn)item);
                }
            }
        }

        /**
         * Header row: an icon, a title and a parent-dub label. Tapping anywhere on the row opens
         * VoiceManageActivity.
         */
        class ParentDubViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            private final TextView titleView;
            private final TextView parentDubView;

            public ParentDubViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_parent_dub);
                iconView = itemView.findViewById(R.id.iv_icon);
                titleView = itemView.findViewById(R.id.tv_title);
                parentDubView = itemView.findViewById(R.id.tv_parent_dub);

                itemView.setOnClickListener(this::onItemClick);
            }

            /**
             * Starts the activity from the row's own context, so no fragment reference is needed.
             */
            private void onItemClick(View v) {
                Intent intent = new Intent(v.getContext(), VoiceManageActivity.class);
                v.getContext().startActivity(intent);
            }

            /**
             * Icon, text colors and the label's diagonal gradient are looked up by resource name,
             * so they follow the current skin.
             */
            @Override
            protected void onSkinChanged(Context context) {
                // iconView
                ViewStyles.imageBuilder(iconView).loadImage("ic_alphaegg_voicemake_book");

                // titleView
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_3");

                // parentDubView
                ViewStyles.textBuilder(parentDubView)
                        .setTextColorByName("text_color_7")
                        .setOrientedGradientByName("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_30);
            }
        }
    }

    /**
     * Picks the top gap of each row from its own view type and the type of the row above, and adds
     * a bottom gap under the last row. It is an inner class because it reads the fragment's
     * resources while being constructed in initViews.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int wideTypeTopSpacing = getResources().getDimensionPixelSize(R.dimen.size_33);
        private final int firstItemTopSpacing = getResources().getDimensionPixelSize(R.dimen.size_38);
        private final int narrowTypeTopSpacing = getResources().getDimensionPixelSize(R.dimen.size_40);
        private final int wideTypeBottomSpacing = getResources().getDimensionPixelSize(R.dimen.size_43);
        private final int pictureTitleTopSpacing = getResources().getDimensionPixelSize(R.dimen.size_45);
        private final int defaultTopSpacing = getResources().getDimensionPixelSize(R.dimen.size_50);
        private final int lastItemBottomSpacing = getResources().getDimensionPixelSize(
                R.dimen.play_simple_controller_view_margin_bottom);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Views that are being removed have no adapter position and get no offsets.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }

            // 底部间隔
            int bottomSpacing = 0;
            // The last row gets bottom space, which is combined with whatever top gap is chosen
            // below.
            if (pos == adapter.getItemCount() - 1) {
                bottomSpacing = lastItemBottomSpacing;
            }

            // The header row gets no top gap.
            if (pos == 0) {
                outRect.set(0, 0, 0, bottomSpacing);
                return;
            }

            // Types are read from the adapter, so they match exactly what getItemViewType returns.
            int prevViewType = adapter.getItemViewType(pos - 1);
            int viewType = adapter.getItemViewType(pos);

            // Entrance rows get a smaller or larger top gap depending on whether the row above is
            // wide.
            if (viewType == ContentAdapter.VIEW_TYPE_ALL_COLUMN_ENTRANCES) {
                if (isWideViewType(prevViewType)) {
                    outRect.set(0, wideTypeTopSpacing, 0, bottomSpacing);
                }
                else {
                    outRect.set(0, narrowTypeTopSpacing, 0, bottomSpacing);
                }
                return;
            }

            if (viewType == ContentAdapter.VIEW_TYPE_PICTURE_TITLE) {
                outRect.set(0, pictureTitleTopSpacing, 0, bottomSpacing);
            }

            // The first row after the header gets its own top gap.
            if (prevViewType == ContentAdapter.VIEW_TYPE_HEADER) {
                outRect.set(0, firstItemTopSpacing, 0, bottomSpacing);
                return;
            }

            if (isWideViewType(prevViewType)) {
                outRect.set(0, wideTypeBottomSpacing, 0, bottomSpacing);
                return;
            }

            outRect.set(0, defaultTopSpacing, 0, bottomSpacing);
        }

        /**
         * Column styles 9, 12, 13, 16 and 19 count as wide when choosing gaps.
         */
        private boolean isWideViewType(int viewType) {
            return viewType == ContentAdapter.VIEW_TYPE_COLUMN_13
                    || viewType == ContentAdapter.VIEW_TYPE_COLUMN_9
                    || viewType == ContentAdapter.VIEW_TYPE_COLUMN_12
                    || viewType == ContentAdapter.VIEW_TYPE_COLUMN_16
                    || viewType == ContentAdapter.VIEW_TYPE_COLUMN_19;
        }
    };
}
