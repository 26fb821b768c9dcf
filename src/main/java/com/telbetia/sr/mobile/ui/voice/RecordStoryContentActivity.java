/*
 * Runs the record-story landing screen. It looks up a theme id, loads that theme, takes its first
 * column, and loads that column's sub-columns into a horizontal RecordStoryColumnAdapter. A
 * separate token fetch only shows and hides the loading overlay. Pull-to-refresh repeats both
 * loads, and buttons open the user's works or start a free recording unless the limit is reached.
 * Each request is bound to the activity with a PendingTask, whose doWork reacts to the request's
 * state.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

//录制
public class RecordStoryContentActivity extends TransparentStatusActivity {
    /**
     * Looked up once in onCreate; when it is empty, loadThemes does nothing, so no columns are
     * ever loaded.
     */
    private String themeId;
    private RecordStoryColumnAdapter columnAdapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView formStoryText;
    private TextView myWorkText;
    private ImageView freeStoryIcon;
    private TextView freeRecordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_story_content);
        themeId = AppManager.getInstance().getContentController().findThemeTitle(4, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        initViews();
        // Must run after initViews, because it styles the views found there and calls the column
        // adapter created there.
        onSkinChanged();
        loadThemes();
        loadWorkCount();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.record_sound_story);
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();
        refreshLayout = findViewById(R.id.srl_story);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        formStoryText = findViewById(R.id.tv_form_story);
        myWorkText = findViewById(R.id.tv_my_work);
        freeStoryIcon = findViewById(R.id.iv_free_story);
        freeRecordText = findViewById(R.id.tv_free_record_story);
        myWorkText.setOnClickListener(this::onMyWorkClick);
        freeRecordText.setOnClickListener(this::onFreeRecordClick);
        RecyclerView recyclerView = findViewById(R.id.rv_story);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each column card is the screen width less the size_58 dimension.
        columnAdapter = new RecordStoryColumnAdapter(CommonUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_58));
        recyclerView.setAdapter(columnAdapter);

        // Spacing only: size_11 before the first and after the last card, size_4 between cards,
        // with color 0.
        RecyclerViewListDecoration itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setBeforeRes(R.dimen.size_11)
                .setBetweenRes(R.dimen.size_4)
                .setAfterRes(R.dimen.size_11)
                .drawBeforeFirst()
                .drawAfterLast()
                .setColor(0)
                .setAllSizes(0)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Refresh repeats both loads; the theme and column callbacks turn the refresh indicator off
     * when they finish.
     */
    private void onRefresh() {
        loadThemes();
        loadWorkCount();
    }

    private void onMyWorkClick(View v) {
        CommonUtils.reportDeviceHomeFunctionClick("click_my_record_story");
        startActivity(new Intent(v.getContext(), MyRecordStoryActivity.class));
    }

    private void onFreeRecordClick(View v) {
        CommonUtils.reportDeviceHomeFunctionClick("click_start_free_record_story");
        // The argument 1 is the same story type value passed as INTENT_KEY_RECORD_STORY_TYPE
        // below.
        if (AppManager.getInstance().getVoiceController().isStoryLimitReached(1)) {
            new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.record_free_story_num_over_limit)
                    .setPositiveButton(R.string.i_got_it, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            Intent intent = new Intent(v.getContext(), RecordStoryActivity.class);
            // Type 1 with no story info sends RecordStoryActivity down its new free-story path,
            // which starts with the volume check.
            intent.putExtra("INTENT_KEY_RECORD_STORY_TYPE", 1);
            startActivity(intent);
        }
    }

    //加载栏目
    private void loadColumnStories(Column column) {
        // retryCount is read as the result code: 0 means success, and any other value is shown
        // through DialogUtil.showHintDialog. The list from the response replaces the adapter's
        // columns.
        BaseApiRequest tokenRequest = new BaseApiRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (tokenRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    int ret = tokenRequest.retryCount;

                    if (ret == 0) {
                        // Unchecked cast; the list is stored under RESP_MAP_KEY_LIST in the
                        // request's extras and may be null, which the adapter shows as zero cards.
                        List<Column> list = (List<Column>) tokenRequest.extras.get("RESP_MAP_KEY_LIST");

                        columnAdapter.setColumns(list);
                        columnAdapter.notifyDataSetChanged();

                    } else {
                        DialogUtil.showHintDialog(RecordStoryContentActivity.this, ret);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getColumnSubListForCurrent(tokenRequest, true, column.getColumnId());
    }

    private void loadWorkCount() {
        // The callback only shows and hides the loading overlay; it reads nothing from the
        // request.
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (tokenRequest.isFinished()) {
                    hideLoading();
                }
            }
        });

        AppManager.getInstance().getVoiceController().fetchLsToken(tokenRequest);
    }

    /**
     * Loads the theme, selects its first app-plus column for the adapter's search flags, and then
     * loads that column's sub-columns. A missing theme or an empty column list stops here.
     */
    public void loadThemes() {
        if (TextUtils.isEmpty(themeId)) {
            return;
        }

        String appId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    int ret = apiRequest.retryCount;
                    if (ret == 0) {
                        Theme response = (Theme)apiRequest.extras.get("RESP_MAP_KEY_THEME_INFO");
                        // The refresh indicator is already off at this point, so an early return
                        // just leaves the current cards unchanged.
                        if (response == null) { return; }

                        ArrayList<Column> appPlusColumns = response.getAppPlusColumns();
                        if (appPlusColumns == null || appPlusColumns.isEmpty()) {
                            return;
                        }

                        // The first column is both the selected item, which supplies search extras
                        // to the complete page, and the parent whose sub-columns fill the list.
                        columnAdapter.setSelectedItem(appPlusColumns.get(0));
                        loadColumnStories(appPlusColumns.get(0));

                    } else {
                        DialogUtil.showHintDialog(RecordStoryContentActivity.this, ret);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getThemeInfo(apiRequest, appId, themeId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.textBuilder(formStoryText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(myWorkText)
                .setTextColorByName("text_color_5")
                .setBorderedFill(null, R.dimen.size_10, true, true, true, true, R.dimen.size_1, "color_3");
        ViewStyles.imageBuilder(freeStoryIcon).loadImage("ic_story_img_alphaegg_free_record");
        ViewStyles.textBuilder(freeRecordText)
                .setTextColorByName("text_color_7")
                .setOrientedGradientByName("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_14);
        // Rebinding the columns makes each holder call updateSkin, so visible cards pick up the
        // new skin.
        columnAdapter.notifyDataSetChanged();
    }
}
