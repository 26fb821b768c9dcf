/*
 * Shows one weekly update: a collapsing header with icon, name, tags, description and update date,
 * and below it a list of the update's albums and singles held by WeeklyUpdateContentAdapter. The
 * data comes from one of two sources. Either a WeeklyUpdateColumn is passed in the intent and its
 * first history entry is shown at once, or only a week id is passed and the update is fetched.
 * Pull-to-refresh repeats whichever request fits that source. The app bar's scroll offset drives
 * the toolbar fade and whether refresh is allowed. The album and single count tabs collapse the
 * header and scroll the list.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.iflytek.hi_panda_parent.data.content.Album;
import com.iflytek.hi_panda_parent.data.content.AudioItem;
import com.iflytek.hi_panda_parent.data.content.ColumnInfo;
import com.iflytek.hi_panda_parent.data.content.WeeklyUpdate;
import com.iflytek.hi_panda_parent.data.content.WeeklyUpdateColumn;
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

/**
 * Implements the bottom list dialog callback so that items chosen in a dialog are routed to the
 * content adapter.
 */
public class WeeklyUpdateDetailActivity extends TransparentStatusActivity
        implements BottomListDialog.OnItemSelectedListener {

    /**
     * 上一级传过来的信息，若为null，则需要请求
     */
    WeeklyUpdateColumn weeklyUpdateInfo;

    /**
     * Week identifier from the intent; it is only used to fetch the update when no column info was
     * passed.
     */
    private String weekId;

    /**
     * The update shown in the header and list: the first entry of the passed column's history, or
     * null until a fetch supplies it.
     */
    WeeklyUpdate weeklyUpdate;

    WeeklyUpdateContentAdapter contentAdapter;

    SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;

    private ViewGroup columnTitleLayout;
    private ImageView columnIconView;
    private ViewGroup updateLayout;
    private ImageView textBackgroundView;
    private TextView updateDateText;
    private TextView updateDescriptionText;
    private TextView columnNameText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView tag3Text;
    private TextView columnDescriptionText;

    private ViewGroup albumAndSingleCountLayout;
    TextView albumCountText;
    TextView singleCountText;

    RecyclerView columnRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_update_detail);

        weeklyUpdateInfo = getIntent().getParcelableExtra("INTENT_KEY_WEEKLY_UPDATE_INFO");
        weekId = getIntent().getStringExtra("INTENT_KEY_WEEK_ID");
        // With neither source there is nothing to show or fetch, so the screen closes; the return
        // skips all view setup.
        if (weeklyUpdateInfo == null && TextUtils.isEmpty(weekId)) {
            finish();
            return;
        }

        if (weeklyUpdateInfo != null) {
            ArrayList<WeeklyUpdate> historyList = weeklyUpdateInfo.getWeeklyUpdates();
            // Only the first history entry is displayed; a null or empty list leaves weeklyUpdate
            // null, so the header and counts stay unfilled.
            if (historyList != null && historyList.size() > 0) {
                weeklyUpdate = historyList.get(0);
            }
        }

        // initView must run before refreshStyle, which uses the views and the adapter it creates.
        initView();
        refreshStyle();
        // When column info was passed, initView has already filled the screen from it, so a
        // request is made only in the week-id case.
        if (this.weeklyUpdateInfo == null) {
            fetchWeeklyUpdate();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Called here so the back icon is re-picked from the current skin as well as from the
        // current offset.
        updateHeaderAlpha();

        SkinUtils.setSwipeRefreshColors(swipeRefreshLayout);
        SkinUtils.setTextColor(columnNameText, "text_color_3");
        SkinUtils.setTextColor(tag1Text, "text_color_2");
        SkinUtils.setTextColor(tag2Text, "text_color_2");
        SkinUtils.setTextColor(tag3Text, "text_color_2");
        SkinUtils.setTextColor(columnDescriptionText, "text_color_3");
        SkinUtils.setSelectableTextColor(albumCountText, "text_color_3", "text_color_2");
        SkinUtils.setSelectableTextColor(singleCountText, "text_color_3", "text_color_2");

        // Vertical gradient from fully transparent to dark, behind the header text, so light text
        // stays readable over the banner image.
        int[] colors = new int[]{
                Color.parseColor("#00000000"),
                Color.parseColor("#8f000000"),
        };
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // 设置背景
        textBackgroundView.setBackground(drawable);

        contentAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the weekly update info again with a RefreshWeeklyUpdateCallback attached;
     * pull-to-refresh uses it when the screen was opened with column info.
     */
    public void applyToolbarTheme() {
        RequestTask task = new RequestTask();
        task.listeners.add(new RefreshWeeklyUpdateCallback(this, task));
        AppContext.getInstance()
                .getContentController()
                .requestWeeklyUpdateInfo(task);
    }

    /**
     * Requests one weekly update by weekId with a FetchWeeklyUpdateCallback attached; used when
     * only a week id was given.
     */
    private void fetchWeeklyUpdate() {
        RequestTask task = new RequestTask();
        task.listeners.add(new FetchWeeklyUpdateCallback(this, task));
        AppContext.getInstance()
                .getContentController()
                .requestWeeklyUpdate(task, weekId);
    }

    private void initView() {
        setSavingFlag(true);
        setToolbarTitle2(null);
        getIntentExtraFile();

        swipeRefreshLayout = findViewById(R.id.srl_album_and_single_list);
        // Refresh takes the same branch as onCreate: re-request the column info if it was passed,
        // otherwise re-fetch by week id.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (this.weeklyUpdateInfo != null) {
                applyToolbarTheme();
            } else {
                fetchWeeklyUpdate();
            }
        });
        setSwipeRefreshOffset(swipeRefreshLayout);
        appBarLayout = findViewById(R.id.abl_column);
        // Every app bar offset change re-runs the toolbar fade and the pull-to-refresh toggle.
        appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> updateHeaderAlpha());

        ViewGroup bannerLayout = findViewById(R.id.layout_banner);
        // Both the banner's minimum height and the spacer reserve the status bar height plus the
        // size_44 dimension, so the header collapses to a strip that still clears the status bar
        // and toolbar.
        bannerLayout.setMinimumHeight(ScreenUtils.getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.size_44));

        Space space = findViewById(R.id.space);
        ConstraintLayout.LayoutParams spaceLayoutParams = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        spaceLayoutParams.height = ScreenUtils.getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.size_44);
        space.setLayoutParams(spaceLayoutParams);

        columnTitleLayout = findViewById(R.id.cv_column_title);
        columnIconView = findViewById(R.id.iv_column_icon);
        updateLayout = findViewById(R.id.vg_update);
        textBackgroundView = findViewById(R.id.iv_text_background);
        updateDateText = findViewById(R.id.tv_update_date);
        updateDescriptionText = findViewById(R.id.tv_update_description);
        columnNameText = findViewById(R.id.tv_column_name);
        tag1Text = findViewById(R.id.tv_tag_1);
        tag2Text = findViewById(R.id.tv_tag_2);
        tag3Text = findViewById(R.id.tv_tag_3);
        columnDescriptionText = findViewById(R.id.tv_column_description);

        albumAndSingleCountLayout = findViewById(R.id.layout_album_and_single_count);
        albumCountText = findViewById(R.id.tv_album_count);
        singleCountText = findViewById(R.id.tv_single_count);
        // The album tab starts selected; the two tabs act as a pair, and selecting one deselects
        // the other.
        albumCountText.setSelected(true);
        albumCountText.setOnClickListener(v -> {
            if (!albumCountText.isSelected()) {
                albumCountText.setSelected(true);
                singleCountText.setSelected(false);
            }
            // Collapses the app bar with animation, then scrolls the list to its top.
            appBarLayout.setExpanded(false, true);
            LinearSmoothScrollerFixed.smoothScrollToPosition(columnRecyclerView, 0);
        });
        singleCountText.setOnClickListener(v -> {
            if (!singleCountText.isSelected()) {
                singleCountText.setSelected(true);
                albumCountText.setSelected(false);
            }
            appBarLayout.setExpanded(false, true);
            // getFirstSingleIndex returns -1 when there is no single row, and the scroll is
            // skipped in that case.
            int singleIndex = contentAdapter.getFirstSingleIndex();
            if (singleIndex != -1) {
                LinearSmoothScrollerFixed.smoothScrollToPosition(columnRecyclerView, singleIndex);
            }
        });

        columnRecyclerView = findViewById(R.id.rv_column);
        columnRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        columnRecyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        // Without passed info the adapter starts empty. With it, the adapter gets the column and,
        // if a first update exists, that update's albums and singles.
        if (weeklyUpdateInfo == null) {
            contentAdapter = new WeeklyUpdateContentAdapter();
        } else {
            contentAdapter = new WeeklyUpdateContentAdapter(weeklyUpdateInfo);
            if (weeklyUpdate != null) {
                contentAdapter.setColumnInfo(new ColumnInfo(weeklyUpdate.getAlbums(), weeklyUpdate.getSingles()));
            }
        }

        contentAdapter.setHeaderEnabled(false);
        // The app bar can only be dragged while the adapter reports a count above zero, so an
        // empty list cannot collapse the header.
        contentAdapter.setOnItemCountChangedListener(
                pos -> AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, pos > 0));

        columnRecyclerView.setAdapter(contentAdapter);

        columnRecyclerView.addOnScrollListener(new ColumnScrollListener(this));

        // Passed info is already available, so the title, header and counts are filled right away
        // instead of after a request.
        if (weeklyUpdateInfo != null) {
            refreshAll();
        }
    }

    /**
     * Maps how far the app bar has collapsed to ratio = sqrt(|offset| / totalScrollRange), which
     * runs from 0 when expanded to 1 when fully collapsed. For offset -25 and range 100, ratio is
     * 0.5. The dark back icon is then used, divider and title get alpha 0.5, and the white toolbar
     * background gets alpha (int)(0.5 × 255 + 0.5) = 128.
     */
    private void updateHeaderAlpha() {
        int offset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        // Pull-to-refresh is enabled only at offset 0, so a downward drag on a partly collapsed
        // header scrolls it instead of triggering a refresh.
        swipeRefreshLayout.setEnabled(offset >= 0);
        double ratio = Math.sqrt((double) Math.abs(offset) / appBarLayout.getTotalScrollRange());

        // Below 0.3, meaning under 9% of the scroll range collapsed, the toolbar is still nearly
        // transparent over the banner, so the light back icon is shown.
        if (ratio < 0.3) {
            SkinUtils.setImageDrawable(this, toolbarBackIcon, "ic_back_light");
        } else {
            SkinUtils.setImageDrawable(this, toolbarBackIcon, "ic_back");
        }
        toolbarDivider.setAlpha((float) ratio);
        toolbarTitle.setAlpha((float) ratio);
        toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(
                Color.WHITE, (int) (ratio * 255D + 0.5D)));
    }

    /**
     * Fills the screen from current data. The title comes from the passed column, or from the
     * update's own name when only a week id was given. Then come the header, the toolbar fade, the
     * list content and the counts.
     */
    final void refreshAll() {
        String title = weeklyUpdateInfo == null ? weeklyUpdate.getName() : weeklyUpdateInfo.getTitle();
        setToolbarTitle2(title);

        refreshColumnInfo();
        updateHeaderAlpha();

        if (weeklyUpdate != null) {
            contentAdapter.setColumnInfo(new ColumnInfo(weeklyUpdate.getAlbums(), weeklyUpdate.getSingles()));
        }
        refreshCounts();
    }

    /**
     * The header has three states. With no icon URL, the icon, the title block and the update
     * block are all hidden. Otherwise icon, name, tags and description are shown, and the update
     * block appears only when column info was passed.
     */
    private void refreshColumnInfo() {
        if (weeklyUpdate == null) {
            return;
        }
        if (TextUtils.isEmpty(weeklyUpdate.getIconUrl())) {
            columnIconView.setVisibility(View.GONE);
            columnTitleLayout.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
        } else {
            columnIconView.setVisibility(View.VISIBLE);
            columnTitleLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asBitmap()
                    .load(weeklyUpdate.getIconUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                    .centerCrop()
                    .into(columnIconView);
            columnNameText.setText(weeklyUpdate.getName());
            setTagViews(weeklyUpdate.getTags());
            if (TextUtils.isEmpty(weeklyUpdate.getDescription())) {
                columnDescriptionText.setVisibility(View.GONE);
            } else {
                columnDescriptionText.setVisibility(View.VISIBLE);
                columnDescriptionText.setText(weeklyUpdate.getDescription());
            }
            if (weeklyUpdateInfo == null) {
                updateLayout.setVisibility(View.GONE);
            } else {
                updateLayout.setVisibility(View.VISIBLE);
                // The update's date text is formatted into the x_day_update string; the
                // description line comes from the column info, not from the update.
                updateDateText.setText(getString(R.string.x_day_update, weeklyUpdate.getDateText()));
                updateDescriptionText.setText(weeklyUpdateInfo.getUpdateDescription());
            }
        }
    }

    private void refreshCounts() {
        if (weeklyUpdate == null) {
            return;
        }
        ArrayList<Album> albums = weeklyUpdate.getAlbums();
        ArrayList<AudioItem> singles = weeklyUpdate.getSingles();
        // The album and single switcher is shown only when both lists have entries; it is hidden
        // if either is null or empty.
        if (albums == null || albums.isEmpty() || singles == null || singles.isEmpty()) {
            albumAndSingleCountLayout.setVisibility(View.GONE);
        } else {
            albumAndSingleCountLayout.setVisibility(View.VISIBLE);
            // Each label is the localized word, a space and the count; five albums gives the album
            // string followed by " 5".
            albumCountText.setText(String.format(
                    Locale.getDefault(), "%1$s %2$d", getString(R.string.album), albums.size()));
            singleCountText.setText(String.format(
                    Locale.getDefault(), "%1$s %2$d", getString(R.string.single), singles.size()));
        }
    }

    /**
     * Fills up to three tag slots from the first three list entries and ignores any further tags.
     * Each slot hides on its own when its entry is missing or empty, so tags ["a", "", "c"] show
     * slots one and three.
     */
    private void setTagViews(ArrayList<String> tags) {
        if (tags == null || tags.isEmpty()) {
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
            tag3Text.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(tags.get(0))) {
                tag1Text.setVisibility(View.GONE);
            } else {
                tag1Text.setVisibility(View.VISIBLE);
                tag1Text.setText(tags.get(0));
            }
            if (tags.size() <= 1 || TextUtils.isEmpty(tags.get(1))) {
                tag2Text.setVisibility(View.GONE);
            } else {
                tag2Text.setVisibility(View.VISIBLE);
                tag2Text.setText(tags.get(1));
            }
            if (tags.size() <= 2 || TextUtils.isEmpty(tags.get(2))) {
                tag3Text.setVisibility(View.GONE);
            } else {
                tag3Text.setVisibility(View.VISIBLE);
                tag3Text.setText(tags.get(2));
            }
        }
    }

    /**
     * Dialog selections are handed to the adapter, with this activity passed as the context it
     * works in.
     */
    @Override
    public void onItemSelected(int mediaIndex, Parcelable itemData) {
        contentAdapter.handleItemSelected(this, mediaIndex, itemData);
    }

}
