/*
 * Shows one content column: a collapsible header with the column's icon, name and description, two
 * tabs with album and single counts, and a list driven by ObsaLinAlbumAndSingleListAdapter.
 * onCreate reads the column id, builds the views, applies the skin and then requests the column.
 * The request goes out with a ColumnRequestCallback, and pull-to-refresh sends the same request
 * again. Collapsing the app bar fades in the toolbar and switches the back icon. Tapping a tab
 * collapses the bar and scrolls the list to the first album or single row.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutHelper;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ObsaLinAlbumAndSingleListActivity extends TransparentStatusActivity implements BottomListDialog.OnItemSelectedListener {
    private AppBarLayout appBarLayout;
    SwipeRefreshLayout refreshLayout;
    private ImageView columnIcon;
    private TextView columnName;
    private TextView columnDescription;
    private ViewGroup countLayout;
    TextView albumCountView;
    TextView singleCountView;
    RecyclerView recyclerView;
    ObsaLinAlbumAndSingleListAdapter adapter;
    private String columnId;
    ColumnInfo column;
	private ViewGroup columnTitleContainer;
	private boolean isModelStoryAlbum;
	private boolean isModelStory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_album_and_single_list);
        // Both values come from the starting Intent; a missing model-story flag reads as false.
        columnId = getIntent().getStringExtra("column_id");
        isModelStory = getIntent().getBooleanExtra("INTENT_KEY_IS_MODEL_STORY",false);
        // Without a column id there is nothing to request. The activity closes and skips all view
        // setup below.
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }
        // initView must come first. refreshStyle touches refreshLayout, appBarLayout and the
        // adapter, and initView is what assigns them.
        initView();
        refreshStyle();
        loadColumn();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        onAppBarOffsetChanged();
        SkinUtils.applySwipeRefreshSkin(refreshLayout);
        SkinUtils.setTextColor(columnName, "text_color_3");
        SkinUtils.setTextColor(columnDescription, "text_color_3");
        SkinUtils.setSelectableTextColor(albumCountView, "text_color_3", "text_color_2");
        SkinUtils.setSelectableTextColor(singleCountView, "text_color_3", "text_color_2");
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        setSavingFlag(true);
        setToolbarTitle2(null);
        getIntentExtraFile();
        refreshLayout = findViewById(R.id.srl_album_and_single_list);
        // Pulling to refresh simply sends the column request again.
        refreshLayout.setOnRefreshListener(this::loadColumn);
        setSwipeRefreshOffset(refreshLayout);

	    appBarLayout = findViewById(R.id.abl_column);
        // Every offset change, whether from dragging or from setExpanded, reruns the toolbar fade.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged());
        ViewGroup bannerLayout = findViewById(R.id.layout_banner);
        // The banner's minimum height and the spacer both use the status bar height plus the
        // size_44 dimension, so both reserve the same band at the top of the header.
        bannerLayout.setMinimumHeight(ScreenUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44));
        Space space = findViewById(R.id.space);
        ConstraintLayout.LayoutParams spaceLayoutParams = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        spaceLayoutParams.height = ScreenUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44);
        space.setLayoutParams(spaceLayoutParams);

        columnTitleContainer=findViewById(R.id.cv_column_title);
        columnIcon = findViewById(R.id.iv_column_icon);
        columnName = findViewById(R.id.tv_column_name);
        columnDescription = findViewById(R.id.tv_column_description);
        countLayout = findViewById(R.id.layout_album_and_single_count);
        albumCountView = findViewById(R.id.tv_album_count);
        singleCountView = findViewById(R.id.tv_single_count);
        // The album tab starts selected. Each tab's click selects it and deselects the other, so
        // exactly one stays selected.
        albumCountView.setSelected(true);
        albumCountView.setOnClickListener(v -> {
            if (!albumCountView.isSelected()) {
                albumCountView.setSelected(true);
                singleCountView.setSelected(false);
            }
            // Both tabs collapse the app bar with animation before scrolling. When the column has
            // both albums and singles, rebuildRows puts the albums first, so row 0 is the first
            // album.
            appBarLayout.setExpanded(false, true);
            LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, 0);
        });
        singleCountView.setOnClickListener(v -> {
            if (!singleCountView.isSelected()) {
                singleCountView.setSelected(true);
                albumCountView.setSelected(false);
            }
            appBarLayout.setExpanded(false, true);
            // A result of -1 means there are no AudioItem rows, so no scroll happens. Example: 10
            // shown albums, a more row and a header put the first single at row 12.
            int pos = adapter.findFirstSingleIndex();
            if (pos != -1) {
                LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, pos);
            }
        });

        recyclerView = findViewById(R.id.rv_column);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        // The one-argument constructor leaves the adapter's header rows enabled.
        adapter = new ObsaLinAlbumAndSingleListAdapter(isModelStory);
        // The app bar can be dragged only while the adapter reports at least one row.
        adapter.setCountListener(count -> AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, count > 0));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AlbumAndSingleScrollListener(this));
    }


    /**
     * Does nothing until a column has been set. A missing icon URL hides both the icon and the
     * whole title container, and the name and description are then left untouched.
     */
    final void updateColumnHeader() {
        if (column == null) {
            return;
        }
        if (TextUtils.isEmpty(column.getIconUrl())) {
            columnIcon.setVisibility(View.GONE);
            columnTitleContainer.setVisibility(View.GONE);
        } else {
            columnIcon.setVisibility(View.VISIBLE);
            columnTitleContainer.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap()
		            .load(column.getIconUrl()).placeholder(AppContext.getInstance().getSkinManager().getDrawable(
		            		"ic_content_placeholder")).centerCrop().into(columnIcon);
            columnName.setText(column.getName());
            // The description view is hidden rather than shown empty when the column has no
            // description.
            if (TextUtils.isEmpty(column.getDescription())) {
                columnDescription.setVisibility(View.GONE);
            } else {
                columnDescription.setVisibility(View.VISIBLE);
                columnDescription.setText(column.getDescription());
            }
        }
    }

    /**
     * The count tabs appear only when both albums and singles are non-empty; with only one kind
     * there is nothing to switch between. Each label is the localized word followed by the list
     * size, for example the album string and 25.
     */
    final void updateCounts() {
        if (column == null) {
            return;
        }
        ArrayList<Album> albums = column.getAlbums();
        ArrayList<AudioItem> singles = column.getSingles();
        if (albums == null || albums.isEmpty() || singles == null || singles.isEmpty()) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            albumCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d", getString(R.string.album), albums.size()));
            singleCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d", getString(R.string.single), singles.size()));
        }
    }

    // Fades the toolbar in as the app bar collapses.
    private void onAppBarOffsetChanged() {
        // Refresh is allowed only while the offset is zero or above. The collapsed fraction is the
        // offset's absolute value divided by the total scroll range.
        int verticalOffset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        refreshLayout.setEnabled(verticalOffset >= 0);
        double quantity = Math.abs(verticalOffset) / ((double) appBarLayout.getTotalScrollRange());
        // The square root makes the fade move fastest at the start. Example: with a range of 400
        // and an offset of -64, 0.16 becomes 0.4. That picks the dark back icon, gives the divider
        // and title alpha 0.4, and gives the white toolbar background alpha (int)(102 + 0.5) =
        // 102.
        quantity = Math.sqrt(quantity);
        // A value of 0.3 after the root equals 0.09 of the scroll range before it. Below that
        // point the light back icon is kept.
        if (quantity < 0.3) {
            SkinUtils.setImageDrawable(this, toolbarBackIcon, "ic_back_light");
        } else {
            SkinUtils.setImageDrawable(this, toolbarBackIcon, "ic_back");
        }
        toolbarDivider.setAlpha((float) quantity);
        toolbarTitle.setAlpha((float) quantity);
        // Adding 0.5 before the cast rounds to the nearest alpha, so a fully collapsed bar gets
        // (int)(255.5) = 255.
        toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255d * quantity + 0.5d)));
    }

    private void loadColumn() {
        // Each load makes a new task. The callback added to it receives both this activity and the
        // task.
        RequestTask task = new RequestTask();
        task.callbacks.add(new ColumnRequestCallback(this, task));
        AppContext.getInstance().getContentController().requestColumns(task, columnId);
    }

    @Override
    public void onItemSelected(int id, Parcelable data) {
        adapter.openAlbumDetail(this, id, data);
    }

}
