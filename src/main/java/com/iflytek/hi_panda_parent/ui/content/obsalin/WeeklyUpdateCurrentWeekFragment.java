/*
 * Shows the first weekly update of a column as a collapsible header, with a list of its albums and
 * singles below. The column is read from the fragment arguments in onCreate, where the first
 * update becomes currentWeek. onCreateView then builds the views, the adapter, the header and the
 * count row from these two fields. The album and single counters collapse the header and scroll
 * the list to the first album or first single. Pull-to-refresh is allowed only while the header is
 * not scrolled up. A refresh sends a new weekly-update request to CurrentWeekCallback.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutHelper;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.model.content.WeeklyUpdate;
import com.iflytek.hi_panda_parent.model.content.WeeklyUpdateColumn;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Locale;

public class WeeklyUpdateCurrentWeekFragment extends BaseFragment{

    private static final String ARG_WEEKLY_UPDATE_INFO  = "weeklyUpdateInfo";

    /**
     * Filled in onCreate from the arguments. currentWeek is set only when the column has at least
     * one update; otherwise it stays null and the header and counts are left unbound.
     */
    WeeklyUpdateColumn updateInfo;
    WeeklyUpdate currentWeek;

    SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private ViewGroup columnTitleLayout;
    private ImageView columnIcon;
    private TextView columnNameView;
    private ImageView textBackground;
    private TextView updateDateView;
    private TextView updateDescView;
    private TextView tag1View;
    private TextView tag2View;
    private TextView tag3View;
    private TextView columnDescView;
    private ViewGroup countLayout;
    TextView albumCountView;
    TextView singleCountView;
    RecyclerView recyclerView;
    WeeklyUpdateContentAdapter contentAdapter;

    /**
     * The counter row appears only when the week has both albums and singles. If either list is
     * missing or empty, the whole row is hidden, because the two counters serve as jump targets
     * between those two sections.
     */
    final void updateCountTexts() {
        if (currentWeek == null) {
            return;
        }
        ArrayList<Album> albums = currentWeek.getAlbums();
        ArrayList<AudioItem> singles = currentWeek.getSingles();
        if (albums == null || albums.isEmpty() || singles == null || singles.isEmpty()) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            // Shows the localized album label followed by the count, for example the label and
            // then 4 when there are four albums.
            albumCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                    getString(R.string.album), albums.size()));
            singleCountView.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                    getString(R.string.single), singles.size()));
        }
    }

    /**
     * With no cover URL, the entire header block (icon and title layout) is hidden and nothing
     * else is bound, so the tags and description keep whatever they held before.
     */
    final void bindColumn() {
        if (currentWeek == null) {
            return;
        }

        if (TextUtils.isEmpty(currentWeek.getCoverUrl())){
            columnIcon.setVisibility(View.GONE);
            columnTitleLayout.setVisibility(View.GONE);
        }else {
            // The date line comes from the current week. The description under it comes from the
            // column as a whole, not from the week.
            updateDateView.setText(getString(R.string.x_day_update, currentWeek.getDate()));
            updateDescView.setText(updateInfo.getDescription());
            columnIcon.setVisibility(View.VISIBLE);
            columnTitleLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asBitmap()
                    .load(currentWeek.getCoverUrl())
                    .placeholder(AppContext.getInstance().getResourceProvider().getDrawable("ic_content_placeholder"))
                    .centerCrop()
                    .into(columnIcon);
            // 分期标题
            columnNameView.setText(currentWeek.getTitle());
            // 栏目标签
            bindTags(currentWeek.getTags());
            // 栏目描述
            if (TextUtils.isEmpty(currentWeek.getDescription())) {
                columnDescView.setVisibility(View.GONE);
            } else {
                columnDescView.setVisibility(View.VISIBLE);
                columnDescView.setText(currentWeek.getDescription());
            }
        }
    }

    /**
     * Shows up to three tags, and any tags beyond the third are ignored. Each slot is shown only
     * when that index exists and is non-empty. Example: ["a", "", "c"] shows slot 1 and slot 3 and
     * hides slot 2.
     */
    private void bindTags(ArrayList<String> tagNames) {
        if (tagNames == null || tagNames.isEmpty()) {
            tag1View.setVisibility(View.GONE);
            tag2View.setVisibility(View.GONE);
            tag3View.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(tagNames.get(0))) {
            tag1View.setVisibility(View.VISIBLE);
            tag1View.setText(tagNames.get(0));
        } else {
            tag1View.setVisibility(View.GONE);
        }

        if (tagNames.size() > 1 && !TextUtils.isEmpty(tagNames.get(1))) {
            tag2View.setVisibility(View.VISIBLE);
            tag2View.setText(tagNames.get(1));
        } else {
            tag2View.setVisibility(View.GONE);
        }

        if (tagNames.size() > 2 && !TextUtils.isEmpty(tagNames.get(2))) {
            tag3View.setVisibility(View.VISIBLE);
            tag3View.setText(tagNames.get(2));
        } else {
            tag3View.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every app-bar offset change. Refresh is enabled only when the reported offset is
     * zero or more, so a pull-down while the header is partly collapsed expands the header instead
     * of starting a refresh.
     */
    private void updateRefreshEnabled() {
        int offset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        refreshLayout.setEnabled(offset >= 0);
    }

    /**
     * Runs from onViewCreated as well as on skin reloads, so every view here, including
     * contentAdapter, must already be created by initViews.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.applySkin(refreshLayout);
        SkinUtils.applyTextColor(columnNameView, "text_color_3");
        SkinUtils.applyTextColor(tag1View, "text_color_2");
        SkinUtils.applyTextColor(tag2View, "text_color_2");
        SkinUtils.applyTextColor(tag3View, "text_color_2");
        SkinUtils.applyTextColor(columnDescView, "text_color_3");
        SkinUtils.applyTextColors(albumCountView, "text_color_3", "text_color_2");
        SkinUtils.applyTextColors(singleCountView, "text_color_3", "text_color_2");

        // The gradient runs from the first colour at the top to the second at the bottom and is
        // placed behind the header text.
        int[] colors = { Color.parseColor("#00000000") , Color.parseColor("#8f000000") }; //分别为开始颜色，和结束颜色

        //创建drawable
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        textBackground.setBackground(gd);

        // Rebinds every row so that the adapter's holders pick up the new skin.
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Despite its name, this sends a weekly-update request handled by CurrentWeekCallback. It is
     * the pull-to-refresh action, and each call creates a new RequestTask.
     */
    public void registerSkinReceiver() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new CurrentWeekCallback(this, requestTask));
        AppContext.getInstance().getRequestManager().requestWeeklyUpdates(requestTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here rather than in onCreateView, so that updateInfo and currentWeek
        // are ready before initViews uses them.
        if (getArguments() != null) {
            updateInfo = getArguments().getParcelable(ARG_WEEKLY_UPDATE_INFO);
            if (updateInfo != null && updateInfo.getWeeklyUpdates() != null && updateInfo.getWeeklyUpdates().size()>0){
                currentWeek  = (WeeklyUpdate) updateInfo.getWeeklyUpdates().get(0);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view setup and data binding happen inside initViews, before the view is returned.
        View view = inflater.inflate(R.layout.fragment_weekly_update, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skin is applied before super.onViewCreated, and only after onCreateView has created
        // contentAdapter, which onSkinReloaded needs.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        // 下拉刷新
        refreshLayout = view.findViewById(R.id.srl_album_and_single_list);
        refreshLayout.setOnRefreshListener(this::registerSkinReceiver);
        // 标题栏容器
        appBarLayout = view.findViewById(R.id.abl_column);
        // Every offset change re-checks whether pull-to-refresh is allowed.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (AppBarLayout layout, int verticalOffset) -> updateRefreshEnabled());
        // 分期标题
        columnTitleLayout = view.findViewById(R.id.cv_column_title);
        columnIcon = view.findViewById(R.id.iv_column_icon);
        columnNameView = view.findViewById(R.id.tv_column_name);
        textBackground = view.findViewById(R.id.iv_text_background);
        updateDateView = view.findViewById(R.id.tv_update_date);
        updateDescView = view.findViewById(R.id.tv_update_description);
        // 周期标签
        tag1View = view.findViewById(R.id.tv_tag_1);
        tag2View = view.findViewById(R.id.tv_tag_2);
        tag3View = view.findViewById(R.id.tv_tag_3);
        // 周期描述
        columnDescView = view.findViewById(R.id.tv_column_description);
        // 专辑和单曲数量
        countLayout = view.findViewById(R.id.layout_album_and_single_count);
        albumCountView = view.findViewById(R.id.tv_album_count);
        singleCountView = view.findViewById(R.id.tv_single_count);
        // 专辑数量文字点击事件（滚动到列表顶部）
        albumCountView.setSelected(true);
        // The album counter starts selected. A tap makes it the only selected counter, collapses
        // the header with animation, and scrolls to the top of the list, where the albums are.
        albumCountView.setOnClickListener((View v) -> {
            if (!albumCountView.isSelected()) {
                albumCountView.setSelected(true);
                singleCountView.setSelected(false);
            }
            appBarLayout.setExpanded(false, true);
            LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, 0);
        });
        // 单曲数量文字点击事件（跳转到单曲开始位置）
        singleCountView.setOnClickListener((View v) -> {
            if (!singleCountView.isSelected()) {
                singleCountView.setSelected(true);
                albumCountView.setSelected(false);
            }
            appBarLayout.setExpanded(false, true);
            // findFirstSingleIndex returning -1 means there is no single row, so the header still
            // collapses but the list does not scroll.
            int position = contentAdapter.findFirstSingleIndex();
            if (position != -1) {
                LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, position);
            }
        });
        // 分期列表
        recyclerView = view.findViewById(R.id.rv_column);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        // The adapter gets the column so that it can add the earlier-updates strip. Singles are
        // shown expanded because the singles counter scrolls to them.
        contentAdapter = new WeeklyUpdateContentAdapter(updateInfo);
        contentAdapter.setSinglesCollapsed(false);
        // The header can be dragged only while the list has rows; with a count of 0 it stays
        // fixed.
        contentAdapter.setCountListener(count -> {
            // 有内容时才允许拖动头部
            AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, count > 0);
        });
        recyclerView.setAdapter(contentAdapter);

        // 设置RecyclerView的滑动事件
        recyclerView.addOnScrollListener(new ContentScrollListener(this));
        // 栏目
        bindColumn();
        // 数据生成
        if (currentWeek != null) {
            // Album and single lists are passed only when a current week exists. Otherwise the
            // adapter shows no album or single rows.
            contentAdapter.setColumn(new ColumnInfo(currentWeek.getAlbums(), currentWeek.getSingles()));
        }
        // Runs after bindColumn and setColumn, and hides the count row whenever currentWeek is
        // null.
        updateCountTexts();
    }

    /**
     * The column travels in the fragment arguments, which the platform restores when it recreates
     * the fragment, so onCreate can always read it from there.
     */
    public static WeeklyUpdateCurrentWeekFragment newInstance(WeeklyUpdateColumn weeklyUpdateInfo) {
        WeeklyUpdateCurrentWeekFragment fragment = new WeeklyUpdateCurrentWeekFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_WEEKLY_UPDATE_INFO, weeklyUpdateInfo);
        fragment.setArguments(args);
        return fragment;
    }
}
