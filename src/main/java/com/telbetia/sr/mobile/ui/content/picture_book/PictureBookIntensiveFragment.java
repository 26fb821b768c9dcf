/*
 * Shows one picture-book theme as a pull-to-refresh vertical list: a fixed help row first, then
 * the theme's top-level columns. When the view is created it applies the skin and top margin,
 * shows the help-only list, and requests the theme info. If any columns report children, a second
 * request fetches those sub-columns and attaches them to their parents before the list is rebuilt;
 * otherwise the list is rebuilt at once. Both requests capture the current device id and ignore
 * results if the device has since changed. View fields are nulled in onDestroyView, so every
 * method that touches them first checks getView().
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.telbetia.sr.mobile.ui.shared.LongPicturePreviewActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 精读
 */
public class PictureBookIntensiveFragment extends BaseFragment implements ReadPictureBookFragment.ScrollToTopListener, ReadPictureBookFragment.TopOffsetAware {
    /**
     * Bundle key under which newInstance stores the theme id and onCreate reads it back.
     */
    private static final String themeIdKey = "THEME_ID";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Backing list for the adapter, mixing one Integer marker (TYPE_HELP) with BookColumn objects,
     * so getItemViewType dispatches by instanceof; after refreshList the marker is always at index
     * 0.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private ContentAdapter adapter;

    /**
     * Pixel offset received through onTopOffsetChanged, kept so it can be applied once the view
     * exists.
     */
    private int topOffset;

    private String themeId;
    /**
     * Stays null until a theme response arrives with a non-null column list; while null the list
     * shows only the help row and the help preview gets an empty title.
     */
    @Nullable
    private BookTheme themeInfo;

    /**
     * Pushes the refresh layout down by topOffset; skipped without a view because refreshLayout is
     * nulled then, and onViewCreated calls it again so an earlier offset still takes effect. The
     * cast assumes the layout's parent is a ConstraintLayout.
     */
    private void applyTopMargin() {
        if (getView() == null)
            return;

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        lp.topMargin = topOffset;
        refreshLayout.setLayoutParams(lp);
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.srl_content);
        // Pull-to-refresh reruns the whole two-step load, starting from the theme request.
        refreshLayout.setOnRefreshListener(this::loadThemeInfo);

        recyclerView = root.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());

        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the theme id through fragment arguments rather than a field, so it is still available
     * when the system recreates the fragment.
     */
    public static PictureBookIntensiveFragment newInstance(String themeId) {
        PictureBookIntensiveFragment fragment = new PictureBookIntensiveFragment();
        Bundle args = new Bundle();
        args.putString(PictureBookIntensiveFragment.themeIdKey, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the list from scratch on each call and redraws every row; only top-level columns
     * are added, and child columns live inside their parents rather than as separate rows.
     */
    private void refreshList() {
        if (getView() == null)
            return;

        items.clear();
        items.add(ContentAdapter.TYPE_HELP);
        if (themeInfo != null && themeInfo.getAppBookColumns() != null)
            items.addAll(themeInfo.getAppBookColumns());

        adapter.notifyDataSetChanged();
    }

    /**
     * Second load step: fetches sub-columns for all given parents in one request and attaches each
     * returned column to its parent; the caller only passes a non-empty list of parents that
     * report children.
     */
    private void loadColumns(ArrayList<BookColumn> columns) {
        // Captured before the request so the callback can compare it with the device current at
        // response time.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId(); // 避免请求后设备变了
        BaseApiRequest req = new BaseApiRequest();
        // doWork runs as the request changes state: while Getting the spinner shows, and once
        // finished it is hidden whatever the outcome.
        req.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting)
                    refreshLayout.setRefreshing(true);
                else if (req.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    if (Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        // A retryCount of zero is treated as success; any other value is handed to
                        // the hint dialog instead of touching the list.
                        if (req.retryCount == 0) {
                            ArrayList<BookColumn> acs = (ArrayList<BookColumn>) req.extras.get("RESP_MAP_KEY_LIST");
                            if (acs == null)
                                return;

                            // 按照层级关系搭起来
                            for (BookColumn ac : acs) {
                                // Linear search per returned column, so the cost is returned count
                                // times parent count; a column whose parent id matches no parent
                                // is dropped, and the break gives it only to the first match.
                                for (BookColumn column : columns) {
                                    if (Objects.equals(column.getColumnId(), ac.getParentId())) {
                                        column.getChildColumns().add(ac);
                                        break;
                                    }
                                }
                            }

                            // Called once after all children are attached, so the list redraws a
                            // single time per load.
                            refreshList();
                        } else
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                    }
                }
            }
        });

        // Parent ids are sent in the same order as the columns list.
        ArrayList<String> ids = new ArrayList<>();
        for (BookColumn column : columns) {
            ids.add(column.getColumnId());
        }

        AppManager.getInstance().getContentController().getColumnSubList(req, deviceId, false, ids.toArray(new String[0]));
    }

    /**
     * First load step: fetches the theme and its top-level columns, then decides whether a
     * sub-column request is needed before the list is redrawn.
     */
    private void loadThemeInfo() {
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId(); // 避免请求后设备变了
        BaseApiRequest req = new BaseApiRequest();
        req.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting)
                    refreshLayout.setRefreshing(true);
                else if (req.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    if (Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (req.retryCount == 0) {
                            BookTheme theme = (BookTheme) req.extras.get("RESP_MAP_KEY_PICTURE_BOOK_THEME_INFO");
                            // A null theme or null column list leaves the old themeInfo and list
                            // untouched; the spinner has already been stopped above.
                            if (theme == null)
                                return;

                            ArrayList<BookColumn> ascs = theme.getAppBookColumns();
                            if (ascs == null)
                                return;

                            // Replaced only after both null checks pass, so a partial response
                            // never clears what is shown.
                            themeInfo = theme;

                            // 只加载有子栏目的父栏目
                            ArrayList<BookColumn> acs = new ArrayList<>();
                            // For example, three columns with child counts 0, 2 and 5 send two
                            // parents to loadColumns and the list waits for that reply; if every
                            // count is 0 the list is rebuilt right away.
                            for (BookColumn column : ascs) {
                                if (column.getChildCount() > 0)
                                    acs.add(column);
                            }

                            if (!acs.isEmpty())
                                loadColumns(acs);
                            else
                                refreshList();
                        } else
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                    }
                }
            }
        });

        // Started only after the callback is bound, so the Getting state is seen by doWork.
        AppManager.getInstance().getContentController().getPictureBookThemeInfo(req, deviceId, themeId);
    }

    /**
     * Drops view references so the fragment does not hold the destroyed hierarchy; from here on
     * the getView() guards keep other methods from using these null fields.
     */
    private void releaseViews() {
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
    }

    /**
     * Recolours the spinner and rebinds every row, because onBindViewHolder refreshes skin-aware
     * holders on each bind.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null)
            return;

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from the parent screen; guarded because it can arrive while no view exists.
     */
    @Override
    public void scrollToTop() {
        if (getView() == null)
            return;

        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments themeId stays null and is still sent in the theme request.
        if (getArguments() != null) {
            themeId = getArguments().getString(PictureBookIntensiveFragment.themeIdKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_picture_book_intensive, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        releaseViews();

        super.onDestroyView();
    }

    /**
     * Order matters: skin and margin first, then the help-only list so something shows before the
     * network reply, then the fetch.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        applyTopMargin();
        refreshList();
        loadThemeInfo();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * May arrive before the view exists; the value is kept and applyTopMargin applies it when
     * possible.
     */
    @Override
    public void onTopOffsetChanged(int topOffset) {
        this.topOffset = topOffset;
        applyTopMargin();
    }

    /**
     * Maps list items to view types and holders; the help marker's Integer value doubles as its
     * own view type.
     */
    public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HELP = 0;
        private static final int TYPE_ENTRANCES = 1;
        /**
         * Column types start at 1000 so they cannot collide with TYPE_HELP or TYPE_ENTRANCES; each
         * maps to a ColumnListViewHolder style number from 8 to 19.
         */
        private static final int TYPE_COLUMN_8 = 1000;
        private static final int TYPE_COLUMN_9 = 1001;
        private static final int TYPE_COLUMN_10 = 1002;
        private static final int TYPE_COLUMN_11 = 1003;
        private static final int TYPE_COLUMN_12 = 1004;
        private static final int TYPE_COLUMN_13 = 1005;
        private static final int TYPE_COLUMN_14 = 1006;
        private static final int TYPE_COLUMN_15 = 1007;
        private static final int TYPE_COLUMN_16 = 1008;
        private static final int TYPE_COLUMN_17 = 1009;
        private static final int TYPE_COLUMN_18 = 1010;
        private static final int TYPE_COLUMN_19 = 1011;
        private static final int TYPE_PICTURE_TITLE= 1012;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            // Returned as is; refreshList only ever stores TYPE_HELP as an Integer.
            if (item instanceof Integer)
                return (int) item;
            else if (item instanceof BookColumn) {
                BookColumn column = (BookColumn) item;

                // List-style columns become entrance rows whatever their ContentActions type.
                if (column.isListShowType()) // 栏目列表
                    return ContentAdapter.TYPE_ENTRANCES;

                int itemViewType = ContentActions.getItemViewType(column);

                // For example, a ContentActions type of 22 becomes TYPE_PICTURE_TITLE, while 18
                // and any value not listed, such as 20, fall to TYPE_COLUMN_18.
                switch (itemViewType) {
                    case 8:
                        return ContentAdapter.TYPE_COLUMN_8;
                    case 9:
                        return ContentAdapter.TYPE_COLUMN_9;
                    case 10:
                        return ContentAdapter.TYPE_COLUMN_10;
                    case 11:
                        return ContentAdapter.TYPE_COLUMN_11;
                    case 12:
                        return ContentAdapter.TYPE_COLUMN_12;
                    case 13:
                        return ContentAdapter.TYPE_COLUMN_13;
                    case 14:
                        return ContentAdapter.TYPE_COLUMN_14;
                    case 15:
                        return ContentAdapter.TYPE_COLUMN_15;
                    case 16:
                        return ContentAdapter.TYPE_COLUMN_16;
                    case 17:
                        return ContentAdapter.TYPE_COLUMN_17;
                    case 19:
                        return ContentAdapter.TYPE_COLUMN_19;
                    case 22:
                        return ContentAdapter.TYPE_PICTURE_TITLE;
                    default:
                        return ContentAdapter.TYPE_COLUMN_18;
                }
            } else
                throw new AssertionError("unsupported content list object");
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Must stay in step with getItemViewType; a type returned there but missing here
            // throws.
            switch (viewType) {
                case TYPE_HELP:
                    return new HelpViewHolder(parent);
                case TYPE_ENTRANCES:
                    return new PictureBookAllColumnEntrancesViewHolder(parent, 2);
                case TYPE_PICTURE_TITLE:
                    return new PictureBookPictureTitleViewHolder(parent);
                case TYPE_COLUMN_8:
                    return new ColumnListViewHolder(parent, 8);
                case TYPE_COLUMN_9:
                    return new ColumnListViewHolder(parent, 9);
                case TYPE_COLUMN_10:
                    return new ColumnListViewHolder(parent, 10);
                case TYPE_COLUMN_11:
                    return new ColumnListViewHolder(parent, 11);
                case TYPE_COLUMN_12:
                    return new ColumnListViewHolder(parent, 12);
                case TYPE_COLUMN_13:
                    return new ColumnListViewHolder(parent, 13);
                case TYPE_COLUMN_14:
                    return new ColumnListViewHolder(parent, 14);
                case TYPE_COLUMN_15:
                    return new ColumnListViewHolder(parent, 15);
                case TYPE_COLUMN_16:
                    return new ColumnListViewHolder(parent, 16);
                case TYPE_COLUMN_17:
                    return new ColumnListViewHolder(parent, 17);
                case TYPE_COLUMN_18:
                    return new ColumnListViewHolder(parent, 18);
                case TYPE_COLUMN_19:
                    return new ColumnListViewHolder(parent, 19);
                default:
                    throw new AssertionError("unsupported content list object");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Skin is refreshed before binding so a rebind after a skin change picks up current
            // colours.
            if (holder instanceof RecyclerViewSkinViewHolder)
                ((RecyclerViewSkinViewHolder) holder).updateSkin();

            if (holder instanceof PictureBookAllColumnEntrancesViewHolder) {
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    ((PictureBookAllColumnEntrancesViewHolder) holder).bindColumn((BookColumn) item);
                }
            } else if (holder instanceof HelpViewHolder) {
                // The listener is set on every bind, so it reads themeInfo at click time rather
                // than bind time.
                holder.itemView.setOnClickListener(this::openHelpPreview);
            } else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder columnListViewHolder = (ColumnListViewHolder) holder;
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    columnListViewHolder.bindPictureBookContent((BookColumn) item, 2);
                }
            } else if (holder instanceof PictureBookPictureTitleViewHolder) {
                PictureBookPictureTitleViewHolder pictureTitleViewHolder = (PictureBookPictureTitleViewHolder) holder;
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    pictureTitleViewHolder.bindCover((BookColumn) item);
                }
            }
        }

        /**
         * Opens a full-screen preview of a fixed drawable, titled with the theme name, or an empty
         * title before the theme has loaded.
         */
        private void openHelpPreview(View v) {
            Intent pageItent = new Intent(v.getContext(), LongPicturePreviewActivity.class);
            pageItent.putExtra("title", themeInfo == null ? "" : themeInfo.getThemeName());
            pageItent.putExtra("INTENT_KEY_RES_ID", R.drawable.common_ic_fine_read_introduce);
            v.getContext().startActivity(pageItent);
        }

        /**
         * Text, text colour and background are fixed in the constructor; only the two icons follow
         * the skin through onSkinChanged.
         */
        class HelpViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView = itemView.findViewById(R.id.iv_icon);
            private final ImageView helpIconView = itemView.findViewById(R.id.iv_help);
            private final TextView contentText = itemView.findViewById(R.id.tv_content);

            public HelpViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_picture_book_help_view);
                contentText.setText(R.string.picture_book_intensive_read_help);
                contentText.setTextColor(getResources().getColor(R.color.green_38b800));
                itemView.setBackground(getResources().getDrawable(R.drawable.bg_green_e7f7d3_radius_8));
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(iconView).loadImage("ic_fine_read");
                ViewStyles.imageBuilder(helpIconView).loadImage("ic_btn_help_green");
            }
        }
    }

    /**
     * Sets each row's top gap from its own type and the previous row's type, and gives the last
     * row a bottom margin.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * These initializers call the fragment's getResources(), so the decoration can only be
         * built while the fragment is attached, as it is in initViews.
         */
        private final int space24 = getResources().getDimensionPixelSize(R.dimen.size_24);
        private final int space33 = getResources().getDimensionPixelSize(R.dimen.size_33);
        private final int space40 = getResources().getDimensionPixelSize(R.dimen.size_40);
        private final int space43 = getResources().getDimensionPixelSize(R.dimen.size_43);
        private final int space45 = getResources().getDimensionPixelSize(R.dimen.size_45);
        private final int space50 = getResources().getDimensionPixelSize(R.dimen.size_50);
        private final int bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION)
                return;

            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null)
                return;

            int margin = 0;
            // With only the help row present, position 0 is also the last row and gets this bottom
            // margin.
            if (position == adapter.getItemCount() - 1) {
                margin = bottomMargin;
            }

            // 首项（帮助）不留顶部间距
            if (position == 0) {
                outRect.set(0, 0, 0, margin);
                return;
            }

            // For example, an entrance row after a type-13 column gets space33 and after the help
            // row space40; a picture-title row always gets space45; other rows get space24 after
            // help, space43 after a wide type, else space50.
            int prevType = adapter.getItemViewType(position - 1);
            int currType = adapter.getItemViewType(position);

            if (currType == ContentAdapter.TYPE_ENTRANCES) {
                int space;
                if (isWideType(prevType))
                    space = space33;
                else
                    space = space40;
                outRect.set(0, space, 0, margin);
            } else if(currType == ContentAdapter.TYPE_PICTURE_TITLE) {
                int space;
                space = space45;
                outRect.set(0, space, 0, margin);
            }else {
                int space;

                if (prevType == ContentAdapter.TYPE_HELP)
                    space = space24;
                else if (isWideType(prevType))
                    space = space43;
                else
                    space = space50;
                outRect.set(0, space, 0, margin);
            }
        }

        /**
         * The five column types that get a smaller gap below them.
         */
        private boolean isWideType(int type) {
            return type == ContentAdapter.TYPE_COLUMN_13
                    || type == ContentAdapter.TYPE_COLUMN_9
                    || type == ContentAdapter.TYPE_COLUMN_12
                    || type == ContentAdapter.TYPE_COLUMN_16
                    || type == ContentAdapter.TYPE_COLUMN_19;
        }
    }
}
