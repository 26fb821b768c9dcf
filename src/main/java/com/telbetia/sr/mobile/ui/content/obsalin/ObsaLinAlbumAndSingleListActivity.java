/*
 * Shows one content column: a collapsible header with the column's picture, name and description,
 * album and single count tabs, and a list driven by ObsaLinAlbumAndSingleListAdapter. onCreate
 * reads the column id, builds the views, applies the skin and then calls loadColumn. The request
 * callback in loadColumn stores the single returned Column and pushes it into the header, the
 * count tabs and the adapter. App bar offset changes drive the toolbar fade and the icon variants,
 * while list scrolling and tab clicks keep the two tabs' selected states matched to the list
 * position. The column field stays null until the first successful load, so methods that read it
 * check for null first.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutHelper;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Also receives selections from a BottomListDialog and forwards them to the adapter by position.
 */
public class ObsaLinAlbumAndSingleListActivity extends TransparentStatusActivity
        implements BottomListDialog.ItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private ViewGroup columnTitleContainer;
    private ImageView columnIcon;
    private TextView columnName;
    private TextView columnDescription;
    private ViewGroup countContainer;
    private TextView albumCountView;
    private TextView singleCountView;
    private RecyclerView recyclerView;

    private String columnId;
    /**
     * Read from the intent in onCreate before initViews, because the adapter is constructed with
     * this value; changing it afterwards does not reach the adapter.
     */
    private boolean isModelStory;
    /**
     * Null until loadColumn gets exactly one column back; replaced on every successful refresh.
     */
    private Column column;

    private boolean hasLoaded;
    private ObsaLinAlbumAndSingleListAdapter adapter;

    /**
     * Passes true only when the adapter reports at least one row; called through the adapter's
     * item count listener after every rebuild.
     */
    private void updateAppBarDraggable(int size) {
        AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, size > 0);
    }

    /**
     * The tab row is shown only when the column has both albums and singles; if either list is
     * null or empty there is nothing to switch between, so the row is hidden. Each label is the
     * localized word followed by the list size, for example the album string and 12.
     */
    private void updateAlbumAndSingleCounts() {
        if (column == null) {
            return;
        }

        ArrayList<AlbumInfo> albums = column.getAlbums();
        ArrayList<ContentItem2> contentItem2s = column.getContents();
        if (albums == null || albums.isEmpty() || contentItem2s == null || contentItem2s.isEmpty()) {
            countContainer.setVisibility(View.GONE);
        } else {
            countContainer.setVisibility(View.VISIBLE);
            albumCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                    getString(R.string.album), albums.size()));
            singleCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                    getString(R.string.single), contentItem2s.size()));
        }
    }

    /**
     * Without a flat picture URL the icon and the whole title card are hidden, so the name and
     * description appear only alongside a picture; the description line is hidden again on its own
     * when empty.
     */
    private void bindColumnHeader() {
        if (column == null) {
            return;
        }
        if (TextUtils.isEmpty(column.getFlatPicUrl())) {
            columnIcon.setVisibility(View.GONE);
            columnTitleContainer.setVisibility(View.GONE);
        } else {
            columnIcon.setVisibility(View.VISIBLE);
            columnTitleContainer.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap()
                    .load(column.getFlatPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(columnIcon);
            columnName.setText(column.getColumnName());
            if (TextUtils.isEmpty(column.getColumnOneDesc())) {
                columnDescription.setVisibility(View.GONE);
            } else {
                columnDescription.setVisibility(View.VISIBLE);
                columnDescription.setText(column.getColumnOneDesc());
            }
        }
    }

    private void updateHeaderAlpha() {
        // The offset is 0 when the bar is fully expanded and becomes negative as it collapses, so
        // pull-to-refresh is allowed only at full expansion.
        int offset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        swipeRefreshLayout.setEnabled(offset >= 0);

        // Square root of the collapsed fraction, so the toolbar fades in quickly at first. A 100
        // px offset over a 400 px range gives sqrt(0.25) = 0.5. A zero scroll range is treated as
        // a ratio of 0.
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        double ratio = totalScrollRange > 0 ? Math.sqrt((double) Math.abs(offset) / totalScrollRange) : 0.0;
        // Below 0.3 the light round icons are used; 0.3 is reached at 9% collapse, for example 36
        // px of a 400 px range, since sqrt(0.09) = 0.3.
        if (ratio < 0.3) {
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light_round");
            // The search icon is swapped only when the column allows search, because otherwise
            // loadColumn has cleared the right icon.
            if (column != null && column.isCanSearch()) {
                ViewStyles.setImageFromResource(this, rightSquareIcon, "ic_title_search_light_round");
            }
        } else {
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            if (column != null && column.isCanSearch()) {
                ViewStyles.setImageFromResource(this, rightSquareIcon, "ic_title_search");
            }
        }

        // Clamped to 0..1 before use as alpha; the toolbar background gets alpha (int)(255 * ratio
        // + 0.5), so a ratio of 0.5 gives 128.
        double alphaRatio = Math.max(0.0, ratio);
        alphaRatio = Math.min(1.0, alphaRatio);
        toolbarDivider.setAlpha((float) alphaRatio);
        titleView.setAlpha((float) alphaRatio);
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * alphaRatio + 0.5)));
    }

    /**
     * Each call creates a new request bound to this activity. The PendingTask's doWork shows the
     * refresh spinner while the request state is Getting and handles the outcome once it is
     * finished. Also used as the swipe-to-refresh action.
     */
    private void loadColumn() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);

                    // A retry count of zero is treated as success; any other value goes to the
                    // hint dialog without touching column, so a failed refresh keeps the data
                    // already shown.
                    if (apiRequest.retryCount == 0) {
                        ArrayList<Column> columns = (ArrayList<Column>)
                                apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // The response list is used only when it holds exactly one column; an
                        // empty or longer list leaves the screen unchanged.
                        if (columns != null && columns.size() == 1) {
                            column = columns.get(0);

                            setToolbarTitle2(column.getColumnName());
                            if (column.isCanSearch()) {
                                setRightIconAction(v -> openSearch(v), "ic_title_search");
                                // Re-run so the newly installed search icon takes the light or
                                // dark variant for the current collapse state.
                                updateHeaderAlpha();
                            } else {
                                setRightIconAction(null, "");
                            }
                            bindColumnHeader();
                            // setColumn rebuilds the adapter rows, which also fires the item count
                            // listener and updates app bar dragging.
                            adapter.setColumn(column);

                            updateAlbumAndSingleCounts();
                        }
                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumAndSingleListActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }

            // Reads column at click time; this action is installed only after column has been set.
            private void openSearch(View v) {
                Intent searchIntent = new Intent(v.getContext(),
                        ContentSearchActivity.class);
                searchIntent.putExtra("INTENT_KEY_SEARCH_TYPE", 1);
                searchIntent.putExtra("column_id", column.getColumnId());
                searchIntent.putExtra("INTENT_KEY_SEARCH_KEY", column.getSearchText());
                v.getContext().startActivity(searchIntent);
            }
        });
        // Starts the load for columnId; the result comes back through the PendingTask above.
        AppManager.getInstance().getContentController().getColumnInfoForCurrent(apiRequest, columnId);
    }

    private void initViews() {
        setLightStatusBar(true);
        setToolbarTitle2(null);
        setToolbarPadding();

        swipeRefreshLayout = findViewById(R.id.srl_album_and_single_list);
        swipeRefreshLayout.setOnRefreshListener(() -> loadColumn());
        setSwipeRefreshOffset(swipeRefreshLayout);

        appBarLayout = findViewById(R.id.abl_column);
        // Every offset change recomputes the toolbar fade and the icon variants.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));

        ViewGroup toolbarLayout = findViewById(R.id.layout_banner);
        // The collapsed toolbar height and the header spacer both equal the status bar height plus
        // the 44 dimension. The collapsed bar therefore clears the transparent status bar, and the
        // header content starts below the toolbar.
        toolbarLayout.setMinimumHeight(CommonUtils.getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.size_44));
        Space headerSpace = findViewById(R.id.space);
        ViewGroup.MarginLayoutParams headerSpaceParams = (ConstraintLayout.LayoutParams) headerSpace.getLayoutParams();
        headerSpaceParams.height = CommonUtils.getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.size_44);
        headerSpace.setLayoutParams(headerSpaceParams);

        columnTitleContainer = findViewById(R.id.cv_column_title);
        columnIcon = findViewById(R.id.iv_column_icon);
        columnName = findViewById(R.id.tv_column_name);
        columnDescription = findViewById(R.id.tv_column_description);

        countContainer = findViewById(R.id.layout_album_and_single_count);
        albumCountView = findViewById(R.id.tv_album_count);
        singleCountView = findViewById(R.id.tv_single_count);
        // The album tab starts selected, matching a list that begins at position 0.
        albumCountView.setSelected(true);
        albumCountView.setOnClickListener(v -> onAlbumTabClick(v));
        singleCountView.setOnClickListener(v -> onSingleTabClick(v));
        recyclerView = findViewById(R.id.rv_column);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        // isModelStory must already have been read from the intent here, because the adapter uses
        // it to choose the single row holder.
        adapter = new ObsaLinAlbumAndSingleListAdapter(isModelStory);
        adapter.setItemCountListener(itemCount -> updateAppBarDraggable(itemCount));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager =
                        ObsaLinAlbumAndSingleListActivity.this.recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Selects the album tab while the first visible row is above the first single, and
                // the single tab otherwise. The isSelected checks skip repeated state changes on
                // every scroll event.
                if (firstVisiblePosition < adapter.findFirstSingleIndex()) {
                    if (!albumCountView.isSelected()) {
                        albumCountView.setSelected(true);
                        singleCountView.setSelected(false);
                    }
                } else {
                    if (!singleCountView.isSelected()) {
                        singleCountView.setSelected(true);
                        albumCountView.setSelected(false);
                    }
                }
            }
        });
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateHeaderAlpha();
    }

    private void onAlbumTabClick(View v) {
        if (!albumCountView.isSelected()) {
            albumCountView.setSelected(true);
            singleCountView.setSelected(false);
        }
        // Collapses the header with animation so the list has full height, then scrolls to the top
        // row.
        appBarLayout.setExpanded(false, true);
        LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, 0);
    }

    private void onSingleTabClick(View v) {
        if (!singleCountView.isSelected()) {
            singleCountView.setSelected(true);
            albumCountView.setSelected(false);
        }
        appBarLayout.setExpanded(false, true);

        int singleIndex = adapter.findFirstSingleIndex();
        // findFirstSingleIndex returns -1 when no single row is listed; then the header only
        // collapses.
        if (singleIndex != -1) {
            LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, singleIndex);
        }
    }

    /**
     * Forwards a bottom list dialog selection to the adapter.
     */
    @Override
    public void onItemSelected(int position, Parcelable extra) {
        adapter.openSinglePlayer(this, position, extra);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_obsalin_album_and_single_list);
        columnId = getIntent().getStringExtra("column_id");
        isModelStory = getIntent().getBooleanExtra("INTENT_KEY_IS_MODEL_STORY", false);
        // Without a column id nothing can be loaded, so the activity closes before any views are
        // set up.
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }

        initViews();
        // Must follow initViews, because onSkinChanged styles views and notifies the adapter that
        // initViews creates.
        onSkinChanged();

        loadColumn();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // The icon variants are skin resources, so they are chosen again along with the colors.
        updateHeaderAlpha();
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);

        ViewStyles.setTextColorStyle(columnName, "text_color_3");
        ViewStyles.setTextColorStyle(columnDescription, "text_color_3");
        // Each tab gets two colors, switched by its selected state.
        ViewStyles.setTextStateColorsByName(albumCountView, "text_color_3", "text_color_2");
        ViewStyles.setTextStateColorsByName(singleCountView, "text_color_3", "text_color_2");

        // Rebinding every row lets each holder's updateSkin pick up the new skin.
        adapter.notifyDataSetChanged();
    }
}
