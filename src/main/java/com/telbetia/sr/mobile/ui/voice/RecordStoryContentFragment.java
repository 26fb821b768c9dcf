/*
 * Home-tab page for recording stories: a header background, a link to my recordings, a free-record
 * entry and a horizontal list of columns that snaps page by page. Once the view exists, it applies
 * skin styles and starts two requests, theme info and record quota; pull-to-refresh starts both
 * again. When the theme request finishes for the same device, it selects the theme's first column
 * and chains a request for that column's sub-list, which replaces the adapter's data. All three
 * requests drive one shared refresh spinner from their pending tasks. View fields are cleared in
 * onDestroyView, so skin and request callbacks depend on the view still existing.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as a discovery page: refresh() scrolls the content back to the top, and isScrollable()
 * always reports false.
 */
public class RecordStoryContentFragment extends BaseFragment implements DiscoveryFragment.Refreshable, DiscoveryFragment.ScrollProvider {

    /**
     * Argument key that newInstance writes and onCreate reads.
     */
    private static final String THEME_ID_KEY = "theme_id";

    private SwipeRefreshLayout swipeRefresh;
    private NestedScrollView scrollView;
    private ImageView topBgView;

    private ImageView freeStoryView;
    private TextView formStoryView;
    private TextView myWorkView;
    private TextView freeRecordView;

    private RecordStoryColumnAdapter columnAdapter;

    /**
     * Stays null when the fragment was built without arguments; it is passed unchanged to
     * getThemeInfo.
     */
    private String themeId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance or had them set elsewhere.
        if (getArguments() != null) {
            themeId = getArguments().getString(THEME_ID_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_story_content, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // 刷新器
        swipeRefresh = view.findViewById(R.id.srl_story);
        // A pull reloads theme and quota, and the theme request in turn reloads the column list.
        swipeRefresh.setOnRefreshListener(this::refreshAll);

        // 内容页
        scrollView = view.findViewById(R.id.nsv_story);

        // 顶部背景
        topBgView = view.findViewById(R.id.iv_top_bg);
        ViewGroup.LayoutParams layoutParams = topBgView.getLayoutParams();
        // The height adds the status bar to size_116 so the background also covers the area under
        // the status bar; e.g. 63 px + 348 px gives 411 px.
        layoutParams.height = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.size_116);
        topBgView.setLayoutParams(layoutParams);

        formStoryView = view.findViewById(R.id.tv_form_story);
        // 我的录音
        myWorkView = view.findViewById(R.id.tv_my_work);
        myWorkView.setOnClickListener(this::onMyWorkClick);
        // 自由录音
        freeStoryView = view.findViewById(R.id.iv_free_story);
        freeRecordView = view.findViewById(R.id.tv_free_record_story);
        freeRecordView.setOnClickListener(this::onFreeRecordClick);

        // 栏目列表
        RecyclerView rvColumns = view.findViewById(R.id.rv_story);
        rvColumns.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter receives the screen width minus size_58 as its item width; e.g. 1080 px −
        // 174 px = 906 px.
        columnAdapter = new RecordStoryColumnAdapter(
                CommonUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_58));
        rvColumns.setAdapter(columnAdapter);
        // Horizontal spacing: size_11 before the first item, size_4 between items, size_47 after
        // the last, and no inset.
        rvColumns.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setBeforeRes(R.dimen.size_11)
                .setAllSizesRes(R.dimen.size_4)
                .setAfterRes(R.dimen.size_47)
                .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                .drawBeforeFirst().drawAfterLast()
                .setInsetRes(R.dimen.size_0)
                .build());
        // Makes the horizontal list settle on one item at a time, with size_18 passed as the snap
        // offset.
        OffsetPagerSnapHelper snapHelper = new OffsetPagerSnapHelper(getResources().getDimensionPixelSize(R.dimen.size_18));
        snapHelper.attachToRecyclerView(rvColumns);
    }

    /**
     * Two independent requests share the spinner, so each one sets it on start and clears it on
     * finish.
     */
    private void refreshAll() {
        loadThemeInfo();
        loadRecordQuota();
    }

    private void onMyWorkClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_my_record_story");
        Intent intent = new Intent(view.getContext(), MyRecordStoryActivity.class);
        startActivity(intent);
    }

    /**
     * Static so that it can be passed as a method reference for the dialog button; it only closes
     * the dialog.
     */
    private static void onLimitDialogConfirm(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }

    private void onFreeRecordClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_start_free_record_story");

        // If the voice controller reports the limit for argument 1, only a hint dialog is shown
        // and the recorder is not opened.
        if (AppManager.getInstance().getVoiceController().isStoryLimitReached(1)) {
            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.record_free_story_num_over_limit)
                    .setPositiveButton(R.string.i_got_it, RecordStoryContentFragment::onLimitDialogConfirm)
                    .show();
        } else {
            Intent intent = new Intent(view.getContext(), RecordStoryActivity.class);
            // Record story type 1 travels as an intent extra, matching the value checked against
            // the limit above.
            intent.putExtra("INTENT_KEY_RECORD_STORY_TYPE", 1);
            startActivity(intent);
        }
    }

    /**
     * Storing themeId in arguments lets it survive fragment recreation, because the fragment
     * manager restores arguments, not fields.
     */
    public static RecordStoryContentFragment newInstance(String themeId) {
        RecordStoryContentFragment fragment = new RecordStoryContentFragment();
        Bundle args = new Bundle();
        args.putString(THEME_ID_KEY, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the sub-list of one column for the current device. The pending task runs as the
     * request changes state: while Getting it shows the spinner, and when finished it hides the
     * spinner and replaces the adapter's columns with the RESP_MAP_KEY_LIST list.
     */
    private void loadStories(Column column) {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToFragment(this, new PendingTask() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    swipeRefresh.setRefreshing(true);
                } else if (req.isFinished()) {
                    swipeRefresh.setRefreshing(false);
                    // A nonzero retryCount shows the hint dialog and leaves the current list in
                    // place.
                    if (req.retryCount != 0) {
                        // The cast requires the host activity to be a BaseActivity.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                        return;
                    }
                    // The list is used raw, which is why the unchecked warning is suppressed.
                    columnAdapter.setColumns((List) req.extras.get("RESP_MAP_KEY_LIST"));
                    columnAdapter.notifyDataSetChanged();
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(req, true, column.getColumnId());
    }

    /**
     * Only the spinner is updated here; this fragment reads nothing from the response.
     */
    private void loadRecordQuota() {
        VoiceTokenRequest req = new VoiceTokenRequest();
        req.bindToFragment(this, new PendingTask() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    swipeRefresh.setRefreshing(true);
                } else if (req.isFinished()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        AppManager.getInstance().getVoiceController().getDeviceStatus(req);
    }

    private void loadThemeInfo() {
        // The device id is captured before sending so that the result can be matched to the device
        // it was requested for.
        final String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest req = new BaseApiRequest();
        req.bindToFragment(this, new PendingTask() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    swipeRefresh.setRefreshing(true);
                } else if (req.isFinished()) {
                    swipeRefresh.setRefreshing(false);
                    // If the user switched device while the request was in flight, the result is
                    // dropped, so columns from the old device are never shown.
                    if (!Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }
                    if (req.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                        return;
                    }
                    Theme theme = (Theme) req.extras.get("RESP_MAP_KEY_THEME_INFO");
                    // A missing theme or an empty column list leaves the page unchanged and loads
                    // no stories.
                    if (theme == null) {
                        return;
                    }
                    ArrayList<Column> columns = theme.getAppPlusColumns();
                    if (columns == null || columns.isEmpty()) {
                        return;
                    }
                    // The first column is both highlighted and loaded; for columns [A, B, C], A is
                    // selected and its sub-list is requested.
                    columnAdapter.setSelectedItem(columns.get(0));
                    loadStories(columns.get(0));
                }
            }
        });
        AppManager.getInstance().getContentController().getThemeInfo(req, deviceId, themeId);
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    public void refresh() {
        // The field is null before the view is created and after releaseViews, so a refresh then
        // does nothing.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Called from onDestroyView; after it runs, any method that touches these fields needs the
     * view to be recreated first.
     */
    private void releaseViews() {
        swipeRefresh = null;
        scrollView = null;
        topBgView = null;
        freeStoryView = null;
        formStoryView = null;
        myWorkView = null;
        freeRecordView = null;
        columnAdapter = null;
    }

    /**
     * Restyles every view by named colors and images so they follow the current skin; this needs
     * the view fields, which is why it runs from onViewCreated.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(topBgView)
                .setBorderedFill("color_1", R.dimen.size_15, false, false, true, true, R.dimen.size_0, null);

        ViewStyles.refreshSwipeColors(swipeRefresh);

        ViewStyles.textBuilder(formStoryView)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(myWorkView)
                .setTextColorByName("text_color_5")
                .setBorderedFill(null, R.dimen.size_10, true, true, true, true, R.dimen.size_1, "color_3");
        ViewStyles.imageBuilder(freeStoryView)
                .loadImage("ic_story_img_alphaegg_free_record");
        ViewStyles.textBuilder(freeRecordView)
                .setTextColorByName("text_color_7")
                .setOrientedGradientByName("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_14);

        // columns
        columnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styles are applied before the requests start, and the base class runs last.
        onSkinChanged();
        loadThemeInfo();
        loadRecordQuota();
        super.onViewCreated(view, savedInstanceState);
    }
}
