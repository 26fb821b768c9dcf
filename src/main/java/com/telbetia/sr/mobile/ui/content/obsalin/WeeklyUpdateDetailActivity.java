/*
 * Shows one week of content: a header with picture, name, up to three tags, description and update
 * day, then a list of albums and singles under a collapsing app bar whose scroll fades the toolbar
 * in. It runs in one of two modes: given a ColumnInfo extra it shows the first week of that column
 * and a refresh reloads the column through loadWeeklyUpdateInfo, while given only a week id it
 * fetches that week through loadWeekInfo. The activity finishes at once when neither extra is
 * supplied. Both loaders store weekInfo and then call refreshAll, which binds the title, header,
 * toolbar alpha, list and counts. The album and single counts act as tabs: tapping one scrolls the
 * list to its section, and scrolling the list moves the selection.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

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
import com.telbetia.sr.mobile.controller.content.ColumnInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.WeekInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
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
 * 本周更新栏目详情
 */
public class WeeklyUpdateDetailActivity extends TransparentStatusActivity implements
                                                                          BottomListDialog.ItemClickListener {

    private ImageView columnIcon;// 通用内容头像
    private ViewGroup columnTitleLayout;// 通用内容头部文字
    private ViewGroup updateLayout;
    private ImageView textBackground;
    private TextView updateDateView; // 星期几更新
    private TextView columnNameView;// 通用内容名
    private TextView tag1View;// 标签
    private TextView tag2View;
    private TextView tag3View;
    private TextView descriptionView;// 栏目描述
    private ViewGroup albumAndSingleCountLayout;

    private TextView albumCountView;// 专辑数
    private TextView singleCountView;// 单曲数
    private RecyclerView columnRecyclerView;
    private WeeklyUpdateContentAdapter contentAdapter;

    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;

    /**
     * Non-null means current-week mode, null means a single past week opened by id; onRefresh,
     * refreshAll, bindWeekInfo and initViews branch on this.
     */
    private ColumnInfo weeklyUpdateInfo;// 本周更新栏目信息
    /**
     * Week shown on screen; in current-week mode it is the first entry of the column's base info
     * list, and it stays null until data arrives when opened by id.
     */
    private WeekInfo weekInfo;
    /**
     * Only read by loadWeekInfo, so it matters only when weeklyUpdateInfo is null.
     */
    private String weekId;

    /**
     * Fills the header from weekInfo and does nothing while weekInfo is null, so calling it before
     * data arrives is harmless.
     */
    private void bindWeekInfo() {
        if (null == weekInfo) {
            return;
        }
        // Without a picture the whole header block is hidden, and tags and description are not
        // rebound, so they keep any earlier values.
        if (TextUtils.isEmpty(weekInfo.getPicture())) {
            columnIcon.setVisibility(View.GONE);
            columnTitleLayout.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
        } else {
            columnIcon.setVisibility(View.VISIBLE);
            columnTitleLayout.setVisibility(View.VISIBLE);
            // 栏目头像
            Glide.with(this)
                .asBitmap()
                .load(weekInfo.getPicture())
                .placeholder( AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(columnIcon);
            // 栏目名
            columnNameView.setText(weekInfo.getWeekName());
            bindTags(weekInfo.getKeyWords());
            if (TextUtils.isEmpty(weekInfo.getDescription())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(weekInfo.getDescription());
            }
            // The "updates on day X" row exists only in current-week mode.
            if (weeklyUpdateInfo == null) {
                // 历史更新页
                updateLayout.setVisibility(View.GONE);
            } else {
                updateLayout.setVisibility(View.VISIBLE);
                updateDateView.setText(getString(R.string.x_day_update, weekInfo.getFormattedDate()));
            }
        }
    }

    /**
     * Shared by both modes after data changes; the title is the column's sub name in current-week
     * mode and the week's own name otherwise.
     */
    private void refreshAll() {
        String title = (weeklyUpdateInfo == null) ? weekInfo.getWeekName() : weeklyUpdateInfo.getSubName();
        setToolbarTitle2(title);

        bindWeekInfo();
        // 更新toolbar透明度
        updateToolbarAlpha();
        // When no week is available the adapter keeps its previous column rather than being
        // cleared.
        if (weekInfo != null) {
            contentAdapter.setColumn(new Column(weekInfo.getAlbumList(), weekInfo.getContentList()));
        }
        bindCounts();
    }

    /**
     * Runs on every app bar offset change and on skin changes, so back icon, divider, title and
     * toolbar background always follow the current collapse state.
     */
    private void updateToolbarAlpha() {
        int scrollY = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        // Pull-to-refresh works only when the offset is 0 or more, i.e. the app bar is fully
        // expanded.
        refreshLayout.setEnabled(scrollY >= 0);
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The square root makes the fade start fast: with a range of 400, an offset of -36 gives
        // sqrt(0.09) = 0.3 and an offset of -100 gives 0.5.
        double percent = totalScrollRange > 0 ? Math.sqrt(Math.abs((double) scrollY) / totalScrollRange) : 0.0;
        // Below 0.3, i.e. less than 9% of the range collapsed, the header still covers the
        // toolbar.
        if (percent < 0.3) {
            // 头部基本展开时使用浅色圆形返回图标
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light_round");
        } else {
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
        }
        // Clamped because the offset can go past the scroll range; a range of 0 gave 0 above.
        percent = Math.min(1, Math.max(0, percent));
        toolbarDivider.setAlpha((float) percent);
        titleView.setAlpha((float) percent);
        // 白色background
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (percent * 255 + 0.5)));
    }

    /**
     * Fetches one week by weekId. The PendingTask is bound before the request is issued, so it
     * sees the Getting state and turns the spinner on.
     */
    private void loadWeekInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A retryCount of 0 is treated as success; any other value is passed to the
                    // hint dialog and the screen keeps its old data.
                    if (apiRequest.retryCount == 0) {
                        weekInfo = (WeekInfo) apiRequest.extras.get("RESP_MAP_KEY_WEEK_INFO");
                        refreshAll();
                    } else {
                        DialogUtil.showHintDialog(WeeklyUpdateDetailActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getWeekBaseInfoDetail(apiRequest, weekId);
    }

    /**
     * Shows at most three tags, each slot hidden on its own when its entry is missing or empty;
     * for ["a", "", "c", "d"] tag1 and tag3 show, tag2 is hidden and "d" is ignored.
     */
    private void bindTags(ArrayList<String> tagList) {
        if (tagList == null || tagList.isEmpty()) {
            tag1View.setVisibility(View.GONE);
            tag2View.setVisibility(View.GONE);
            tag3View.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(tagList.get(0))) {
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagList.get(0));
            } else {
                tag1View.setVisibility(View.GONE);
            }

            if (tagList.size() > 1 && !TextUtils.isEmpty((tagList.get(1)))) {
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagList.get(1));
            } else {
                tag2View.setVisibility(View.GONE);
            }

            if (tagList.size() > 2 && !TextUtils.isEmpty((tagList.get(2)))) {
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagList.get(2));
            } else {
                tag3View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs weekInfo and weeklyUpdateInfo already set from the intent, because the adapter choice
     * and the initial bind depend on them, and it must run before onSkinChanged, which uses the
     * views it finds.
     */
    private void initViews() {
        setLightStatusBar(true);
        setToolbarTitle2(null);
        setToolbarPadding();
        refreshLayout = findViewById(R.id.srl_album_and_single_list);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        setSwipeRefreshOffset(refreshLayout);
        appBarLayout = findViewById(R.id.abl_column);
        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        ViewGroup bannerLayout = findViewById(R.id.layout_banner);
        // Status bar height plus size_44 is the toolbar area, so the collapsed banner stops just
        // below the toolbar.
        bannerLayout.setMinimumHeight(CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44));
        // 设置CollapsingToolbarLayout的空白矩形高度
        Space space = findViewById(R.id.space);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        layoutParams.height = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44);
        space.setLayoutParams(layoutParams);
        columnTitleLayout = findViewById(R.id.cv_column_title);
        columnIcon = findViewById(R.id.iv_column_icon);
        updateLayout = findViewById(R.id.vg_update);
        textBackground = findViewById(R.id.iv_text_background);
        updateDateView = findViewById(R.id.tv_update_date);
        columnNameView = findViewById(R.id.tv_column_name);
        tag1View = findViewById(R.id.tv_tag_1);
        tag2View = findViewById(R.id.tv_tag_2);
        tag3View = findViewById(R.id.tv_tag_3);
        descriptionView = findViewById(R.id.tv_column_description);

        // 单曲数与专辑数
        albumAndSingleCountLayout = findViewById(R.id.layout_album_and_single_count);
        albumCountView = findViewById(R.id.tv_album_count);
        singleCountView = findViewById(R.id.tv_single_count);
        // 专辑数默认为选中状态
        albumCountView.setSelected(true);
        albumCountView.setOnClickListener(this::onAlbumCountClick);
        singleCountView.setOnClickListener(this::onSingleCountClick);

        // 通用内容列表
        columnRecyclerView = findViewById(R.id.rv_column);
        columnRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        columnRecyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        // Current-week mode builds the adapter with the column and preloads the week; when opened
        // by id the adapter starts empty and is filled by refreshAll.
        if (weeklyUpdateInfo == null) {
            contentAdapter = new WeeklyUpdateContentAdapter();
        } else {
            contentAdapter = new WeeklyUpdateContentAdapter(weeklyUpdateInfo);
            if (weekInfo != null) {
                contentAdapter.setColumn(new Column(weekInfo.getAlbumList(), weekInfo.getContentList()));
            }
        }
        // 默认收起单曲
        contentAdapter.setSinglesExpanded(false);
        // The adapter reports its item count so the app bar can only be dragged when there is
        // content.
        contentAdapter.setItemCountListener(this::updateAppBarDraggable);
        columnRecyclerView.setAdapter(contentAdapter);
        // Keeps the tabs in step with the list: while the first visible row lies before the first
        // single, albums is selected, otherwise singles.
        columnRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = columnRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstPosition < contentAdapter.findFirstSingleIndex()) {
                        // Each selection check skips the write when the state is already right,
                        // since this runs on every scroll frame.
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
            }
        });

        // Data is already present in current-week mode; otherwise binding waits for loadWeekInfo.
        if (weeklyUpdateInfo != null) {
            refreshAll();
        }
    }

    /**
     * The reload follows the mode: the whole column in current-week mode, or the single week by id
     * otherwise.
     */
    private void onRefresh() {
        if (weeklyUpdateInfo != null) {
            loadWeeklyUpdateInfo();
        } else {
            loadWeekInfo();
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 更新toolbar透明度
        updateToolbarAlpha();
    }

    /**
     * Albums come first in the list, so the album tab scrolls to position 0 after collapsing the
     * app bar with animation.
     */
    private void onAlbumCountClick(View view) {
        // 单曲数与专辑数切换滚动效果
        if (!albumCountView.isSelected()) {
            albumCountView.setSelected(true);
            singleCountView.setSelected(false);
        }
        appBarLayout.setExpanded(false, true);
        LinearSmoothScrollerFixed.smoothScrollToPosition(columnRecyclerView, 0);
    }

    private void onSingleCountClick(View view) {
        if (!singleCountView.isSelected()) {
            singleCountView.setSelected(true);
            albumCountView.setSelected(false);
        }
        appBarLayout.setExpanded(false, true);
        // -1 means there are no singles; then the app bar collapses but the list does not scroll.
        int firstSingleIndex = contentAdapter.findFirstSingleIndex();
        if (firstSingleIndex != -1) {
            LinearSmoothScrollerFixed.smoothScrollToPosition(columnRecyclerView, firstSingleIndex);
        }
    }

    private void updateAppBarDraggable(int itemCount) {
        // 有内容时才允许拖拽appbar
        AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, itemCount > 0);
    }

    /**
     * Shows the count row only when both albums and singles exist; with 3 albums and 12 singles it
     * reads "<album> 3" and "<single> 12".
     */
    private void bindCounts() {
        if (weekInfo == null) {
            return;
        }
        ArrayList<AlbumInfo> albumInfoList = weekInfo.getAlbumList();
        ArrayList<ContentItem2> contentItem2List = weekInfo.getContentList();
        if (albumInfoList == null || albumInfoList.isEmpty() || contentItem2List == null || contentItem2List.isEmpty()) {
            albumAndSingleCountLayout.setVisibility(View.GONE);
        } else {
            albumAndSingleCountLayout.setVisibility(View.VISIBLE);
            albumCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d", getString(R.string.album),
                    albumInfoList.size()));
            singleCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d", getString(R.string.single),
                    contentItem2List.size()));
        }
    }

    /**
     * Reloads the whole column on pull-to-refresh. The Getting state is not handled here because
     * SwipeRefreshLayout already shows its indicator when pulled.
     */
    public void loadWeeklyUpdateInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        // Replaces the stored column, so later refreshes and the title use the
                        // reloaded data.
                        weeklyUpdateInfo = (ColumnInfo) apiRequest.extras.get(
                            "RESP_MAP_KEY_WEEKLY_UPDATE_INFO");
                        // The first recent week is shown; if filterRecent leaves none, weekInfo
                        // is null and the header is left unbound.
                        weeklyUpdateInfo.filterRecent();
                        weekInfo = (weeklyUpdateInfo.getBaseInfoList() == null || weeklyUpdateInfo.getBaseInfoList().isEmpty())
                            ? null : weeklyUpdateInfo.getBaseInfoList().get(0);
                        refreshAll();
                    } else {
                        DialogUtil.showHintDialog(WeeklyUpdateDetailActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getWeekInfo(apiRequest);
    }

    /**
     * Callback from BottomListDialog; the chosen index and object go to the adapter, which opens
     * the single player.
     */
    @Override
    public void onItemSelected(int index, Parcelable object) {
        contentAdapter.openSinglePlayer(this, index, object);
    }

    /**
     * Reads both extras, leaves if neither is usable, picks the first week in current-week mode,
     * then builds views, applies skin colors and toolbar state, and starts a fetch only when
     * opened by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_update_detail);
        weeklyUpdateInfo = this.getIntent().getParcelableExtra("INTENT_KEY_WEEKLY_UPDATE_INFO");
        weekId = getIntent().getStringExtra("INTENT_KEY_WEEK_ID");
        if (weeklyUpdateInfo == null && TextUtils.isEmpty(weekId)) {
            finish();
            return;
        }
        if (weeklyUpdateInfo != null && weeklyUpdateInfo.getBaseInfoList() != null && weeklyUpdateInfo.getBaseInfoList().size() > 0) {
            // 单周
            weekInfo = weeklyUpdateInfo.getBaseInfoList().get(0);
        }
        initViews();
        onSkinChanged();
        if (weeklyUpdateInfo == null) {
            loadWeekInfo();
        }
    }

    /**
     * Reapplies skin colors to the header, tags, description and count tabs, and rebinds the list
     * so its rows pick up the new skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        updateToolbarAlpha();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setTextColorStyle(columnNameView, "text_color_3");
        ViewStyles.setTextColorStyle(tag1View, "text_color_2");
        ViewStyles.setTextColorStyle(tag2View, "text_color_2");
        ViewStyles.setTextColorStyle(tag3View, "text_color_2");
        ViewStyles.setTextColorStyle(descriptionView, "text_color_3");
        // The count tabs get separate colors for their selected and unselected states, matching
        // the tab selection above.
        ViewStyles.setTextStateColorsByName(albumCountView, "text_color_3", "text_color_2");
        ViewStyles.setTextStateColorsByName(singleCountView, "text_color_3", "text_color_2");
        // 黑色渐变text背景
        int[] colors = {Color.parseColor("#00000000"), Color.parseColor("#8f000000")};
        GradientDrawable gradientDrawable =
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        textBackground.setBackground(gradientDrawable);
        contentAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }
}
