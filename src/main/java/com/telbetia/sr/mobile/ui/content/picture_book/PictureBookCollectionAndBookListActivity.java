/*
 * Shows one picture-book column: a collapsing app bar with the column's cover, name, description
 * and two count tabs, above a three-span grid of collections and books. onCreate reads the column
 * id, builds the views, applies the skin and calls requestColumnInfo. When the request finishes
 * with exactly one column, it fills the header, hands the column to
 * PictureBookCollectionAndBookListAdapter and fills the counts. App bar offset changes drive the
 * toolbar fade and whether pull-to-refresh is enabled, while list scrolling and tab clicks keep
 * the two tabs' selected state in step.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutHelper;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.search.PictureBookSearchActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 绘本合集
 */
public class PictureBookCollectionAndBookListActivity extends TransparentStatusActivity {

    /**
     * Created in initViews and filled by setColumn once a request succeeds; onSkinChanged needs it
     * to be non-null.
     */
    private PictureBookCollectionAndBookListAdapter adapter;
    /**
     * Null until a response holding exactly one column arrives; fillTitleInfo, fillCount and
     * openSearch read it.
     */
    private BookColumn column;
    private String columnId;
    private SwipeRefreshLayout refreshLayout;
    /**
     * When true, the toolbar gets a search icon after the column loads, and
     * invalidateContentTransparency swaps its light and plain variants.
     */
    private boolean showSearch;

    private AppBarLayout appBarLayout;
    private ImageView columnIvIcon;
    private TextView columnTvName;
    private TextView columnTvDes;
    private ViewGroup columnTitleParent;
    private ViewGroup collectionAndBookCountLayout;
    private RecyclerView columnList;
    private TextView collectionCountTv;
    private TextView bookCountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_collection_and_book_list);

        // A missing or empty column id leaves nothing to request, so the screen closes before any
        // view is set up.
        columnId = getIntent().getStringExtra("column_id");
        if (TextUtils.isEmpty(columnId)) {
            // 内部错误
            finish();
            return;
        }

        showSearch = getIntent().getBooleanExtra("INTENT_KEY_SHOW_SEARCH", false);

        // initViews must run first: onSkinChanged uses refreshLayout, the text views and the
        // adapter, which are all assigned there, and it would throw on nulls otherwise.
        initViews();
        onSkinChanged();
        requestColumnInfo();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Recomputes the toolbar icons and alpha for the current app bar offset, so a skin change
        // keeps the same fade state.
        invalidateContentTransparency();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setTextColorStyle(columnTvName, "text_color_3");
        ViewStyles.setTextColorStyle(columnTvDes, "text_color_3");
        ViewStyles.setTextStateColorsByName(collectionCountTv, "text_color_3", "text_color_2");
        ViewStyles.setTextStateColorsByName(bookCountTv, "text_color_3", "text_color_2");
        // Rebinds every row so that each view holder's updateSkin runs with the new skin.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化 view
     */
    private void initViews() {
        // 沉侵式状态栏
        setLightStatusBar(true);

        setToolbarTitle2(null);
        setToolbarPadding();

        // app bar layout
        refreshLayout = findViewById(R.id.srl_collection_and_book_list);
        // Pull-to-refresh reruns the same request, which replaces the column and rebuilds the
        // adapter's items.
        refreshLayout.setOnRefreshListener(() -> requestColumnInfo());
        setSwipeRefreshOffset(refreshLayout);

        appBarLayout = findViewById(R.id.abl_column);
        // Every change in the app bar offset reapplies the toolbar fade and the refresh-enabled
        // state.
        appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> invalidateContentTransparency());

        // 沉浸式状态栏
        ViewGroup banner = findViewById(R.id.layout_banner);
        // The minimum height is the status bar height plus the 44 size dimension, so the collapsed
        // banner keeps at least that height.
        banner.setMinimumHeight(CommonUtils.getStatusBarHeight() +
                getResources().getDimensionPixelSize(R.dimen.size_44));

        Space ivSpace = findViewById(R.id.space);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivSpace.getLayoutParams();
        // The space gets the same height, which pushes the header content below the status bar and
        // toolbar area.
        params.height = CommonUtils.getStatusBarHeight() +
                getResources().getDimensionPixelSize(R.dimen.size_44);
        ivSpace.setLayoutParams(params);

        columnTitleParent = findViewById(R.id.cv_column_title);
        // 合集图标
        columnIvIcon = findViewById(R.id.iv_column_icon);

        // 合集名称
        columnTvName = findViewById(R.id.tv_column_name);

        // 合集描述
        columnTvDes = findViewById(R.id.tv_column_description);

        collectionAndBookCountLayout = findViewById(R.id.layout_collection_and_book_count);
        // 合集数量
        collectionCountTv = findViewById(R.id.tv_collection_count);

        // 绘本数量
        bookCountTv = findViewById(R.id.tv_book_count);

        // 默认点击合集是选中状态
        collectionCountTv.setSelected(true);

        // The two tabs act as a pair: each click handler and the scroll listener select one tab
        // and deselect the other.
        collectionCountTv.setOnClickListener(this::onCollectionCountClick);
        bookCountTv.setOnClickListener(this::onBookCountClick);

        columnList = findViewById(R.id.rv_column);
        // 绘本合集
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        // Every position before the first plain book, including collections and the header, spans
        // all 3 columns, and plain books take 1 span each, so three fit per row. When books are
        // collapsed, the last position spans 3; rebuildItems puts TYPE_BOOK_MORE there when it
        // truncates books. With no plain book the index is -1, so every item spans 3. Example:
        // [collection, header, book, book, more] with books collapsed gives spans 3, 3, 1, 1, 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Guards against calls made before the adapter field is assigned a few lines
                // below.
                if (adapter == null) {
                    return 1;
                }
                int firstBookPosition = adapter.findFirstBookIndex();
                if (firstBookPosition >= 0 && position >= firstBookPosition) {
                    if (adapter.isBooksCollapsed() && (position + 1 == adapter.getItemCount())) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
                return 3;
            }
        });

        columnList.setLayoutManager(layoutManager);
        columnList.addItemDecoration(new PictureBookCollectionAndBookListDecoration());

        adapter = new PictureBookCollectionAndBookListAdapter();
        // The adapter reports its item count after each rebuild, and that count decides whether
        // the app bar may be dragged.
        adapter.setItemCountListener(count -> changeAppBarDraggable(count));
        columnList.setAdapter(adapter);

        columnList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = columnList.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this check passes for the grid
                // set above.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // The collections tab is chosen while the first visible row comes before the
                    // first plain book and the last item is off screen; otherwise the books tab is
                    // chosen. Reaching the bottom therefore selects books. With no plain book,
                    // findFirstBookIndex gives -1, so books is selected.
                    if (firstVisiblePosition < adapter.findFirstBookIndex() &&
                            linearLayoutManager.findLastVisibleItemPosition() != adapter.getItemCount() - 1) {  // "查看更多" 也算 item
                        // State is toggled only when it differs, so repeated scroll callbacks do
                        // not reset it.
                        if (!collectionCountTv.isSelected()) {
                            collectionCountTv.setSelected(true);
                            bookCountTv.setSelected(false);
                        }
                    } else {
                        if (!bookCountTv.isSelected()) {
                            bookCountTv.setSelected(true);
                            collectionCountTv.setSelected(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 改变 app bar 是否可拖动
     * @param itemCount 数量
     */
    private void changeAppBarDraggable(int itemCount) {
        // Only a positive count makes the app bar draggable; a count of zero turns dragging off.
        if (itemCount > 0) {
            AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, true);
        } else {
            AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, false);
        }
    }

    /**
     * 改变标题栏透明度
     */
    private void invalidateContentTransparency() {
        // AppBarLayout offsets are 0 when fully expanded and negative as the bar collapses, so
        // refresh is enabled only when the header is fully shown.
        int verticalOffset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);

        // 刷新可滚动
        refreshLayout.setEnabled(verticalOffset >= 0.0f);

        // The square root makes the toolbar fade in quickly at first. Example: a quarter of the
        // scroll range gives sqrt(0.25) = 0.5. A scroll range of 0 is treated as a ratio of 0.
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        double ratio = totalScrollRange > 0 ? Math.sqrt((double) Math.abs(verticalOffset) /
                (double) totalScrollRange) : 0.0;
        // Below 0.3 the light round icons are used; from 0.3 upward the plain ones are. Example:
        // an offset of -9 in a range of 100 gives sqrt(0.09) = 0.3, which switches to the plain
        // icons.
        if (ratio < 0.3) {
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light_round");
            if (showSearch) {
                ViewStyles.setImageFromResource(this, rightSquareIcon, "ic_title_search_light_round");
            }
        } else {
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            if (showSearch) {
                ViewStyles.setImageFromResource(this, rightSquareIcon, "ic_title_search");
            }
        }

        // The ratio is clamped to 0..1 before it is used as the alpha for the views and for the
        // color.
        double clampedRatio = Math.min(1.0, Math.max(0.0, ratio));
        float alphaFloat = (float) clampedRatio;
        toolbarDivider.setAlpha(alphaFloat);
        titleView.setAlpha(alphaFloat);
        // Rounds to 0..255; for example, a ratio of 0.5 gives 0.5 * 255 + 0.5 = 128.0, so the
        // alpha is 128.
        int alpha = (int) (clampedRatio * 255 + 0.5);

        // The toolbar background fades from transparent to opaque white in step with the title and
        // the divider.
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha));
    }

    /**
     * 合集点击
     */
    private void onCollectionCountClick(View view) {
        if (!collectionCountTv.isSelected()) {
            collectionCountTv.setSelected(true);
            bookCountTv.setSelected(false);
        }
        // Collapses the app bar with animation, then smooth-scrolls to position 0, where the
        // collections start when both kinds exist.
        appBarLayout.setExpanded(false, true);
        LinearSmoothScrollerFixed.smoothScrollToPosition(columnList, 0);
    }

    /**
     * 绘本点击
     */
    private void onBookCountClick(View view) {
        if (!bookCountTv.isSelected()) {
            bookCountTv.setSelected(true);
            collectionCountTv.setSelected(false);
        }
        appBarLayout.setExpanded(false, true);
        int firstBookIndex = adapter.findFirstBookIndex();
        // A value of -1 means the list has no plain book, so the app bar still collapses but the
        // list stays where it is.
        if (firstBookIndex != -1) {
            LinearSmoothScrollerFixed.smoothScrollToPosition(columnList, firstBookIndex);
        }
    }

    /**
     * 请求数据
     */
    private void requestColumnInfo() {
        BaseApiRequest request = new BaseApiRequest();
        // The task is bound before the controller call at the end of this method starts the
        // request.
        request.bindToActivity(this, new PendingTask() {
            @SuppressWarnings("unchecked")
            @Override
            public void doWork() {
                // While the request is getting, the refresh spinner shows; once it is finished,
                // the spinner stops and the result is either applied or reported through a hint.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);

                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A retryCount of 0 is handled as success; any other value goes to
                    // DialogUtil.showHintDialog.
                    if (request.retryCount == 0) {
                        ArrayList<BookColumn> columnList = (ArrayList<BookColumn>) request.extras.get("RESP_MAP_KEY_LIST");
                        // Only a list with exactly one column is applied; a null, empty or longer
                        // list leaves the screen unchanged.
                        if (columnList != null && columnList.size() == 1) {
                            column = columnList.get(0);
                            setToolbarTitle2(column.getName());
                            if (showSearch) {
                                // The search action is attached only once column is set, since
                                // openSearch reads it; invalidateContentTransparency then picks
                                // the light or plain icon for the current offset.
                                setRightIconAction(view -> openSearch(view), "ic_title_search");
                                invalidateContentTransparency();
                            } else {
                                setRightIconAction(null, "");
                            }
                            // Header first, then the adapter (which rebuilds its items and reports
                            // the count), then the count tabs; all three read the same column.
                            fillTitleInfo();
                            adapter.setColumn(column);
                            fillCount();
                        }
                    } else {
                        DialogUtil.showHintDialog(PictureBookCollectionAndBookListActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookColumnInfoForCurrent(request, columnId);
    }

    /**
     * 启动搜索
     */
    private void openSearch(View view) {
        // Passes a search type of 5, this column's id, and the search title from this activity's
        // own intent, which is null when that extra is absent.
        Intent intent = new Intent(view.getContext(), PictureBookSearchActivity.class);
        intent.putExtra("INTENT_KEY_SEARCH_TYPE", 5);
        intent.putExtra("column_id", column.getColumnId());
        intent.putExtra("INTENT_KEY_SEARCH_TITLE", getIntent().getStringExtra("INTENT_KEY_SEARCH_TITLE"));
        view.getContext().startActivity(intent);
    }

    /**
     * 填充标签信息
     */
    private void fillTitleInfo() {
        if (column == null) {
            return;
        }

        // The whole header block is hidden when either the cover URL or the one-line description
        // is empty.
        if (TextUtils.isEmpty(column.getFlatPic())
                || TextUtils.isEmpty(column.getOneDesc())) {
            // 没有封面不还是没有合集标题
            columnIvIcon.setVisibility(View.GONE);
            columnTitleParent.setVisibility(View.GONE);
            return;
        }

        columnIvIcon.setVisibility(View.VISIBLE);
        columnTitleParent.setVisibility(View.VISIBLE);

        // Loads the cover as a bitmap, center-cropped, with a placeholder drawable that the data
        // manager resolves by name.
        Glide.with(this)
                .asBitmap()
                .load(column.getFlatPic())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(columnIvIcon);

        columnTvName.setText(column.getName());

        if (TextUtils.isEmpty(column.getOneDesc())) {
            columnTvDes.setVisibility(View.GONE);
        } else {
            columnTvDes.setVisibility(View.VISIBLE);
            columnTvDes.setText(column.getOneDesc());
        }
    }

    /**
     * 填充数量统计
     */
    private void fillCount() {
        if (column == null) {
            return;
        }

        ArrayList<BookInfo> bookInfos1 = column.getBooksWithChildren();
        ArrayList<BookInfo> bookInfos2 = column.getBooksWithoutChildren();
        // The tab row is shown only when both collections and plain books exist; if either list is
        // empty, the whole row is hidden.
        if (bookInfos1.isEmpty() || bookInfos2.isEmpty()) {
            collectionAndBookCountLayout.setVisibility(View.GONE);
            return;
        }

        collectionAndBookCountLayout.setVisibility(View.VISIBLE);
        // Each tab reads as its label followed by its count; for example, 4 collections show the
        // album string and then 4.
        collectionCountTv.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                getString(R.string.album), bookInfos1.size()));
        bookCountTv.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                getString(R.string.picture_book), bookInfos2.size()));
    }
}
