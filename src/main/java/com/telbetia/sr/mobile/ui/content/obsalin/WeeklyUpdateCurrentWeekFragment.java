/*
 * Shows one week of a weekly-update column: a collapsible header with cover, name, up to three
 * tags and a description, and a list where album rows come before single rows. onCreate reads the
 * column from the fragment arguments and keeps the first entry of its base-info list. onCreateView
 * then binds the header, the list and the counts from that entry. Pull-to-refresh loads a new
 * column through the content controller, filters it to recent weeks and repeats the same three
 * binding steps. The album and single count labels act as tabs that jump to their section, and
 * list scrolling moves the tab selection to match.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ColumnInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.WeekInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * [功能描述] 展示每周上架的专辑+单曲
 */
public class WeeklyUpdateCurrentWeekFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes and onCreate reads.
     */
    private static final String ARG_WEEKLY_UPDATE_INFO = "weeklyUpdateInfo";
    private ColumnInfo weeklyUpdate;        // 每周上新数据
    /**
     * Always element 0 of weeklyUpdate's base-info list when set. It stays null when that list is
     * missing or empty, and then bindColumnInfo and updateCountTexts return without touching any
     * view.
     */
    private WeekInfo currentWeekInfo;                // 本周每周上新

    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private ImageView columnIcon;
    private ImageView textBackground;
    private TextView updateDateText;
    private TextView columnNameText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView tag3Text;
    private TextView descriptionText;
    private TextView albumCountText;         // 专辑个数
    private TextView singleCountText;        // 单曲个数
    private ViewGroup columnTitleLayout;
    private ViewGroup countLayout;

    private RecyclerView recyclerView;      // 每周上新内容列表
    /**
     * Built in initViews from the weeklyUpdate that onCreate read, and dropped again in clearViews
     * along with the views.
     */
    private WeeklyUpdateContentAdapter contentAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_update, container, false);
        // initViews binds data at once, so it relies on onCreate having already set weeklyUpdate
        // and currentWeekInfo.
        initViews(view);
        return view;
    }

    /**
     * Nulls every view reference and the adapter once the view is destroyed, so the fragment keeps
     * none of the old hierarchy while it has no view. The next onCreateView rebuilds all of them
     * through initViews.
     */
    private void clearViews() {
        refreshLayout = null;
        appBarLayout = null;
        columnIcon = null;
        textBackground = null;
        updateDateText = null;
        columnNameText = null;
        tag1Text = null;
        tag2Text = null;
        tag3Text = null;
        descriptionText = null;
        albumCountText = null;
        singleCountText = null;
        columnTitleLayout = null;
        countLayout = null;

        recyclerView = null;
        contentAdapter = null;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_album_and_single_list);
        // A pull starts a fresh network load instead of rebinding the argument data.
        refreshLayout.setOnRefreshListener(this::requestWeeklyUpdate);

        appBarLayout = view.findViewById(R.id.abl_column);
        // The cast picks the OnOffsetChangedListener overload for the method reference. Every
        // offset change re-checks whether pull-to-refresh may start.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        columnTitleLayout = view.findViewById(R.id.cv_column_title);
        columnIcon = view.findViewById(R.id.iv_column_icon);
        columnNameText = view.findViewById(R.id.tv_column_name);
        textBackground = view.findViewById(R.id.iv_text_background);
        updateDateText = view.findViewById(R.id.tv_update_date);
        tag1Text = view.findViewById(R.id.tv_tag_1);
        tag2Text = view.findViewById(R.id.tv_tag_2);
        tag3Text = view.findViewById(R.id.tv_tag_3);
        descriptionText = view.findViewById(R.id.tv_column_description);
        countLayout = view.findViewById(R.id.layout_album_and_single_count);
        albumCountText = view.findViewById(R.id.tv_album_count);
        singleCountText = view.findViewById(R.id.tv_single_count);
        // The list opens at position 0, where albums begin, so the album tab starts out selected.
        albumCountText.setSelected(true);
        albumCountText.setOnClickListener(this::onAlbumTabClick);
        singleCountText.setOnClickListener(this::onSingleTabClick);

        recyclerView = view.findViewById(R.id.rv_column);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        contentAdapter = new WeeklyUpdateContentAdapter(weeklyUpdate);
        contentAdapter.setShowHeader(false);
        // The adapter reports an int through this listener. A value above zero makes the app bar
        // draggable, and zero or less locks it.
        contentAdapter.setItemCountListener(this::updateAppBarDraggable);
        recyclerView.setAdapter(contentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = WeeklyUpdateCurrentWeekFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                    // Adapter positions before findFirstSingleIndex() belong to albums and the
                    // rest to singles. The tab highlight follows the first visible row, and each
                    // branch only flips the selection when it actually changes.
                    if (firstVisibleItemPosition < contentAdapter.findFirstSingleIndex()) {
                        if (!albumCountText.isSelected()) {
                            albumCountText.setSelected(true);
                            singleCountText.setSelected(false);
                        }
                    } else {
                        if (!singleCountText.isSelected()) {
                            singleCountText.setSelected(true);
                            albumCountText.setSelected(false);
                        }
                    }
                }
            }
        });

        // These three binding steps use the argument data here, and requestWeeklyUpdate repeats
        // them after a successful refresh.
        bindColumnInfo();
        // With no week entry, the adapter keeps whatever its constructor built from weeklyUpdate.
        if (currentWeekInfo != null) {
            contentAdapter.setColumn(new Column(currentWeekInfo.getAlbumList(), currentWeekInfo.getContentList()));
        }
        updateCountTexts();
    }

    /**
     * Ignores the offset it is passed, because updateRefreshEnabled reads the current offset from
     * the app bar itself.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateRefreshEnabled();
    }

    /**
     * Selects the album tab and collapses the app bar with animation. It then smooth-scrolls to
     * position 0, where album rows start.
     */
    private void onAlbumTabClick(View view) {
        if (!albumCountText.isSelected()) {
            albumCountText.setSelected(true);
            singleCountText.setSelected(false);
        }
        appBarLayout.setExpanded(false, true);
        LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, 0);
    }

    /**
     * Same as the album tab, but the target is the first single row. A result of -1 means there is
     * no single row: the tab and app bar still change but the list does not scroll.
     */
    private void onSingleTabClick(View view) {
        if (!singleCountText.isSelected()) {
            singleCountText.setSelected(true);
            albumCountText.setSelected(false);
        }
        appBarLayout.setExpanded(false, true);
        int singleIndex = contentAdapter.findFirstSingleIndex();
        if (singleIndex != -1) {
            LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, singleIndex);
        }
    }

    private void updateAppBarDraggable(int totalScrollRange) {
        AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, totalScrollRange > 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after initViews has filled every view field that onSkinChanged styles.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The column goes into the fragment arguments, not into a field, so onCreate can read it back
     * whenever the fragment is created from those arguments.
     */
    public static WeeklyUpdateCurrentWeekFragment newInstance(ColumnInfo weeklyUpdate) {
        WeeklyUpdateCurrentWeekFragment fragment = new WeeklyUpdateCurrentWeekFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_WEEKLY_UPDATE_INFO, weeklyUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weeklyUpdate = getArguments().getParcelable(ARG_WEEKLY_UPDATE_INFO);
            // A null column or an empty base-info list leaves currentWeekInfo null, so the header,
            // list and counts stay unbound.
            if (weeklyUpdate != null && weeklyUpdate.getBaseInfoList() != null
                && weeklyUpdate.getBaseInfoList().size() > 0) {
                currentWeekInfo = weeklyUpdate.getBaseInfoList().get(0);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Each view gets a named theme color. The count labels get one color per selection state,
        // so a selected tab is shown differently.
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setTextColorStyle(columnNameText, "text_color_3");
        ViewStyles.setTextColorStyle(tag1Text, "text_color_2");
        ViewStyles.setTextColorStyle(tag2Text, "text_color_2");
        ViewStyles.setTextColorStyle(tag3Text, "text_color_2");
        ViewStyles.setTextColorStyle(descriptionText, "text_color_3");
        ViewStyles.setTextStateColorsByName(
            albumCountText,
            "text_color_3",
            "text_color_2");
        ViewStyles.setTextStateColorsByName(
            singleCountText,
            "text_color_3",
            "text_color_2");
        // 封面图下半部分背景渐变
        int colors[] = {Color.parseColor("#00000000"), Color.parseColor("#8f000000")};
        // Vertical gradient between the two colors behind the header text. A new drawable is made
        // on every skin change.
        GradientDrawable backgroundDrawable =
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        textBackground.setBackground(backgroundDrawable);
        // Rebinds all rows so they pick up the new skin.
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the count bar only when both lists have entries. For example, 5 albums and 0 singles
     * hides the bar, so the tabs appear only when there are two sections to switch between. Each
     * label reads as the localized word followed by the size, such as "<album> 5".
     */
    private void updateCountTexts() {
        if (currentWeekInfo == null) {
            return;
        }
        ArrayList<AlbumInfo> albumList = currentWeekInfo.getAlbumList();
        ArrayList<ContentItem2> contentList = currentWeekInfo.getContentList();
        if (albumList == null
            || albumList.isEmpty()
            || contentList == null
            || contentList.isEmpty()) {
            countLayout.setVisibility(View.GONE);
            return;
        }
        countLayout.setVisibility(View.VISIBLE);
        albumCountText.setText(String.format(
            Locale.getDefault(), "%1$s %2$d", getString(R.string.album), albumList.size()));
        singleCountText.setText(String.format(
            Locale.getDefault(), "%1$s %2$d", getString(R.string.single), contentList.size()));
    }

    /**
     * An empty picture hides the icon and the title block and returns, leaving date, name, tags
     * and description unchanged. Otherwise the cover is center-cropped into the icon by Glide,
     * with a placeholder drawable looked up by name, and the rest of the header is filled.
     */
    private void bindColumnInfo() {
        if (currentWeekInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(currentWeekInfo.getPicture())) {
            columnIcon.setVisibility(View.GONE);
            columnTitleLayout.setVisibility(View.GONE);
        } else {
            updateDateText.setText(getString(R.string.x_day_update, currentWeekInfo.getFormattedDate()));
            columnIcon.setVisibility(View.VISIBLE);
            columnTitleLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                .asBitmap()
                .load(currentWeekInfo.getPicture())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(columnIcon);
            columnNameText.setText(currentWeekInfo.getWeekName());
            bindTags(currentWeekInfo.getKeyWords());
            // The description view is hidden when there is no text, so it takes no space.
            if (TextUtils.isEmpty(currentWeekInfo.getDescription())) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(currentWeekInfo.getDescription());
            }
        }
    }

    /**
     * Refresh is enabled only at an offset of 0 or more. AppBarLayout offsets go negative as the
     * bar collapses, so an offset such as -120 turns refresh off until the bar is fully expanded
     * again.
     */
    private void updateRefreshEnabled() {
        int verticalOffset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        refreshLayout.setEnabled(verticalOffset >= 0);
    }

    /**
     * The request is bound to this fragment with a PendingTask and then started through the
     * content controller. doWork does nothing until the request reports that it has finished.
     */
    private void requestWeeklyUpdate() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Until the request finishes, the spinner keeps running and nothing is rebound.
                if (!apiRequest.isFinished()) return;
                refreshLayout.setRefreshing(false);

                // A retryCount of zero counts as success. Any other value is handed to the hint
                // dialog, and the current data stays as it is.
                if (apiRequest.retryCount == 0) {
                    ColumnInfo info = (ColumnInfo) apiRequest.extras
                        .get("RESP_MAP_KEY_WEEKLY_UPDATE_INFO");
                    // A missing result, or one whose base-info list is empty after filterRecent,
                    // returns early. The previous column and views are kept.
                    if (info == null) return;
                    info.filterRecent();
                    if (info.getBaseInfoList() == null || info.getBaseInfoList().isEmpty()) return;
                    weeklyUpdate = info;

                    // Uses the same rule as onCreate: the first entry of the base-info list is the
                    // current week.
                    currentWeekInfo = weeklyUpdate.getBaseInfoList().get(0);
                    bindColumnInfo();
                    contentAdapter.setColumn(new Column(currentWeekInfo.getAlbumList(), currentWeekInfo.getContentList()));
                    updateCountTexts();
                } else {
                    DialogUtil.showHintDialog((BaseActivity)getActivity(), apiRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getContentController().getWeekInfo(apiRequest);
    }

    /**
     * Places up to three keywords by position and ignores any after the third. A null or empty
     * keyword hides only its own slot, so ["a", "", "c"] shows the first and third tags. A null or
     * empty list hides all three.
     */
    private void bindTags(ArrayList<String> keyWords) {
        if (keyWords == null || keyWords.isEmpty()) {
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
            tag3Text.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(keyWords.get(0))) {
                tag1Text.setVisibility(View.VISIBLE);
                tag1Text.setText(keyWords.get(0));
            } else {
                tag1Text.setVisibility(View.GONE);
            }
            if (keyWords.size() > 1 && !TextUtils.isEmpty(keyWords.get(1))) {
                tag2Text.setVisibility(View.VISIBLE);
                tag2Text.setText(keyWords.get(1));
            } else {
                tag2Text.setVisibility(View.GONE);
            }
            if (keyWords.size() > 2 && !TextUtils.isEmpty(keyWords.get(2))) {
                tag3Text.setVisibility(View.VISIBLE);
                tag3Text.setText(keyWords.get(2));
            } else {
                tag3Text.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the references before the base class tears down the view.
        clearViews();
        super.onDestroyView();
    }
}
