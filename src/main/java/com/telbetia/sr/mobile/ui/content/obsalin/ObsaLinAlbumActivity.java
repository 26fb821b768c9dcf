/*
 * Shows one album's detail page: a header with the sharp and blurred cover, label, up to three
 * tags, author, a description that folds, and buttons to collect the album, add it to a plan, play
 * all, sort and multi-select, above a list of its singles. The page starts from the "album_id" or
 * "INTENT_KEY_RES_ID" extra. When the album id is empty, it first looks the album up by res id and
 * then loads the detail. Each network call binds a PendingTask that shows loading while the
 * request is Getting. When the request finishes, a retryCount of 0 counts as success: the result
 * is merged into the shared albumInfo and singleList and the page is redrawn through refreshViews.
 * Any other retryCount is shown in a hint dialog. The AppBar scroll offset drives the toolbar
 * opacity, the icons and pull-to-refresh.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.user.Album;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.cw.CreateOrEditListenTimerActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanSetActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.task.TaskAddOrModifyStudyActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import app.constants2.ErrorMessages;

/**
 * Implements BottomListDialog.ItemClickListener so that choices made in list dialogs opened from
 * this page come back through onItemSelected.
 */
public class ObsaLinAlbumActivity extends TransparentStatusActivity implements BottomListDialog.ItemClickListener {

    /**
     * Created once in initViews with singleList, so later changes to that list need only a notify
     * call on this adapter.
     */
    private ObsaLinAlbumAdapter adapter;

    /**
     * Built in onCreate from the intent's id and type, then filled in place by loadAlbumDetail. It
     * is never replaced, so every method reads the same object.
     */
    private AlbumInfo albumInfo; // 当前专辑信息

    private SwipeRefreshLayout refreshLayout;
    private ImageView headerBg;
    private ImageView albumIcon;
    private ImageView albumIconBlur;
    private TextView customVoiceText;
    private TextView authorText;
    private TextView albumLabelText;
    private ImageView albumLabelIcon;
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private TextView abstractText;
    private ImageView foldButton;
    /**
     * False at start, so the description first shows in its two-line collapsed form. onFoldClick
     * flips it.
     */
    private boolean abstractExpanded;
    private TextView collectText;
    private TextView addStudyPlanText;
    private TextView playAllText;
    private ImageView sortButton;
    private ImageView multiSelectButton;

    /**
     * The same list instance for the whole page life: it is cleared and refilled on load and
     * reversed in place by sort, never reassigned.
     */
    private ArrayList<ContentItem2> singleList = new ArrayList<>();

    /**
     * Read from the intent (default true). refreshViews combines it with the album's custom-voice
     * flag for the badge, and the adapter gets it as its details flag.
     */
    private boolean showCustomVoice = true;

    private String resId; // 通过 res id 启动本页面时使用
    /**
     * Set only by loadGrowthPlanStatus and read only in the "task_r2_v2" branch of refreshViews.
     */
    private boolean inGrowthPlan = false;

    /**
     * Snapshot of five albumInfo fields, with the source fixed at 1. The collection add and remove
     * calls, unsubscribeAlbum and syncAlbumState each take this snapshot.
     */
    private Album buildAlbumRequest() {
        Album albumRequest = new Album();
        albumRequest.setAlbumId(albumInfo.getAlbumId());
        albumRequest.setCoverUrl(albumInfo.getCoverUrl());
        albumRequest.setAlbumName(albumInfo.getAlbumName());
        albumRequest.setAlbumSource(1);
        albumRequest.setTags(albumInfo.getTags());
        return albumRequest;
    }

    /**
     * An empty album id means the page was opened by res id. In that case loadAlbumInfoByResId
     * fills the id and then calls loadAlbumDetail itself.
     */
    private void loadAlbumData() {
        if (TextUtils.isEmpty(albumInfo.getAlbumId())) {
            loadAlbumInfoByResId();
        } else {
            loadAlbumDetail();
        }
    }

    /**
     * Must run before any request completes, because every success path ends in refreshViews,
     * which writes to these views. albumInfo must already exist.
     */
    private void initViews() {
        setToolbarTitle2(null);
        setBackButton(this::onBackClick, "ic_back_light");
        setRightIconAction(this::onReportClick, "ic_topbar_report_white");
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();

        refreshLayout = findViewById(R.id.srl_album);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        AppBarLayout appBarLayout = findViewById(R.id.abl_album);
        // addOnOffsetChangedListener is overloaded, so the cast picks which listener interface the
        // method reference implements.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        headerBg = findViewById(R.id.iv_header_bg);
        albumIcon = findViewById(R.id.iv_album_icon);
        albumIconBlur = findViewById(R.id.iv_album_icon_blur);
        customVoiceText = findViewById(R.id.tv_album_custom_voice);
        albumLabelText = findViewById(R.id.tv_album_label);
        albumLabelIcon = findViewById(R.id.iv_album_label);
        tag1 = findViewById(R.id.tv_tag_1);
        tag2 = findViewById(R.id.tv_tag_2);
        tag3 = findViewById(R.id.tv_tag_3);
        authorText = findViewById(R.id.tv_album_author);
        abstractText = findViewById(R.id.tv_album_abstract);
        foldButton = findViewById(R.id.iv_fold);
        collectText = findViewById(R.id.tv_collect);
        addStudyPlanText = findViewById(R.id.tv_add_study_plan);
        playAllText = findViewById(R.id.tv_device_play_all);
        sortButton = findViewById(R.id.iv_single_sort);
        multiSelectButton = findViewById(R.id.iv_single_multi_select);
        // The play-all listener is chosen only here, from the type that came in the intent
        // (default 1).
        if (albumInfo.getType() == 3) {
            // 类型 3 不支持播放全部
            playAllText.setOnClickListener(null);
        } else {
            playAllText.setOnClickListener(this::onPlayAllClick);
        }
        collectText.setOnClickListener(this::onCollectClick);
        foldButton.setOnClickListener(this::onFoldClick);
        sortButton.setOnClickListener(this::onSortClick);
        multiSelectButton.setOnClickListener(this::onMultiSelectClick);

        RecyclerView recyclerView = findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                    .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                    .build());
        // Turning off change animations stops rows from cross-fading each time
        // notifyDataSetChanged redraws them.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Details are shown only when the intent allows custom voice and the album is not a
        // custom-voice one. loadAlbumDetail recomputes this once the real album flags arrive.
        adapter = new ObsaLinAlbumAdapter(albumInfo, singleList, this::onSingleItemClick,
                showCustomVoice && !albumInfo.isCustomVoice());
        recyclerView.setAdapter(adapter);

        // First render uses only the intent's id and type, so the name, cover and counts stay
        // empty until a load succeeds.
        refreshViews();
    }

    /**
     * Returns true as soon as any laid-out line reports ellipsized characters. For example, a long
     * description with maxLines 2 gives counts 0 then greater than 0, so the result is true. It
     * returns false for a null view, no ellipsize mode, MARQUEE, or a view that has no Layout yet.
     */
    private boolean isTextEllipsized(TextView textView) {
        if (textView == null) {
            return false;
        }
        if (textView.getEllipsize() == null) {
            return false;
        }
        if (TextUtils.TruncateAt.MARQUEE.equals(textView.getEllipsize())) {
            // Do not handle MARQUEE.
            return false;
        }
        // getLayout is null before the first layout pass, which is why refreshViews posts the
        // check instead of calling it at once.
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        boolean isEllipsized = false;
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getEllipsisCount(i) > 0) {
                isEllipsized = true;
            } else {
                isEllipsized = false;
            }
            if (isEllipsized) {
                break;
            }
        }
        return isEllipsized;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }
    /**
     * The report menu opens only once singles have loaded. With an empty list, the tap does
     * nothing.
     */
    private void onReportClick(View v) {
        if(singleList != null && singleList.size() > 0){
            ContentActions.showReportMenu(v.getContext(), albumInfo.getAlbumId(), "", "", false, false);
        }
    }

    /**
     * The spinner is stopped at once, because the request's own loading dialog shows progress.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        loadAlbumData();
    }

    /**
     * verticalOffset is 0 when the AppBar is fully expanded and grows negative as it collapses,
     * down to minus the total scroll range.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (isActivityAlive()) return;
        // Only enable pull-to-refresh when the AppBar is fully expanded.
        refreshLayout.setEnabled(verticalOffset >= 0);
        // Square root of the collapsed fraction, so the bar turns opaque quickly early on. For
        // example, with a range of 400 and an offset of -100: 100/400 = 0.25, and its square root
        // is 0.5.
        updateTopBarAlpha(Math.sqrt((double) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange()));
    }

    /**
     * Four cases in order. With no bound device, the no-device dialog shows. If the phone can
     * play, the content menu opens for the first single (nothing happens when the list is empty).
     * If the device is online, the whole list plays on it from index 0. Otherwise the content
     * guide opens.
     */
    private void onPlayAllClick(View v) {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
        } else if (AppManager.getInstance().getDeviceController().getCurrentDevice().supportsPhonePlay()) {
            // 手机支持播放，播放第一个单曲
            if (!singleList.isEmpty()) {
                ContentActions.showContentMenu(this, singleList.get(0), 0);
            }
        } else if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            // 设备在线，发送请求给设备播放
            ContentActions.playContentOnDeviceAt(this, singleList, 0);
        } else {
            startActivity(new Intent(this, ContentGuideActivity.class));
        }
    }

    /**
     * Chooses remove or add from the user controller's collected state, the same check
     * refreshViews uses for the button label.
     */
    private void onCollectClick(View v) {
        if (AppManager.getInstance().getUserController().hasCollectedAlbum(albumInfo.getAlbumId())) {
            removeFromCollection();
        } else {
            addToCollection();
        }
    }

    /**
     * Only flips the flag. refreshViews then applies the line limit and fold-button state.
     */
    private void onFoldClick(View v) {
        abstractExpanded = !abstractExpanded;
        refreshViews();
    }

    /**
     * Reverses the list in place, so play-all index 0 and the indexes used by item clicks follow
     * the new order. The button's selected state picks between the two sort icons styled in
     * onSkinChanged.
     */
    private void onSortClick(View v) {
        Collections.reverse(singleList);
        adapter.notifyDataSetChanged();
        sortButton.setSelected(!sortButton.isSelected());
    }

    /**
     * The list is handed over through saveInBackground, not through intent extras, before the
     * multi-select screen starts.
     */
    private void onMultiSelectClick(View v) {
        Intent intent = new Intent(v.getContext(), ObsaLinSingleMultiSelectActivity.class);
        saveInBackground(singleList);
        v.getContext().startActivity(intent);
    }

    /**
     * The position comes from indexOf, which is the first equal element in the current order.
     * Types other than 1 and 3 do nothing on tap.
     */
    private void onSingleItemClick(ContentItem2 singleInfo) {
        if (albumInfo.getType() == 1) {
            ContentActions.showContentMenu(this, singleInfo, singleList.indexOf(singleInfo));
        } else if (albumInfo.getType() == 3) {
            ContentActions.showPlaylistOptions(this, singleInfo, singleList.indexOf(singleInfo));
        }
    }

    /**
     * Passes on the start-time extras from this page's own launch intent unchanged, and null when
     * they are absent. "start_activity" falls back to MainActivity's class.
     */
    private void onAddStudyPlanClick(View v) {
        Intent intent = new Intent(this, TaskAddOrModifyStudyActivity.class);
        intent.putExtra("album_id", albumInfo.getAlbumId());
        intent.putExtra("start_time", getIntent().getSerializableExtra("start_time"));
        intent.putExtra("start_time_lower_limit",
                getIntent().getSerializableExtra("start_time_lower_limit"));
        intent.putExtra("start_time_upper_limit",
                getIntent().getSerializableExtra("start_time_upper_limit"));
        Serializable startActivity = getIntent().getSerializableExtra("start_activity");
        intent.putExtra("start_activity", startActivity != null ? startActivity : MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the growth plan screen with plan type 1 and the whole current albumInfo.
     */
    private void openGrowthPlan(View view) {
        // 跳转到成长计划
        Intent intent = new Intent(this, GrowthPlanSetActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TYPE", 1);
        intent.putExtra("INTENT_KEY_ALBUM_INFO", albumInfo);
        startActivity(intent);

    }
    /**
     * Builds a ScheduleItem from the current albumInfo and passes it under the "parcelable" key,
     * so the timer screen sees whatever data has loaded so far.
     */
    private void openListenTimer(View v) {
        Intent intent = new Intent(this, CreateOrEditListenTimerActivity.class);
        ScheduleItem scheduleItem = new ScheduleItem();
        scheduleItem.setAlbumId(albumInfo.getAlbumId());
        scheduleItem.setAlbumName(albumInfo.getAlbumName());
        scheduleItem.setAudioNum(albumInfo.getSingleCount());
        scheduleItem.setAlbumAuthor(albumInfo.getAuthor());
        scheduleItem.setAlbumPic(albumInfo.getCoverUrl());
        intent.putExtra("parcelable", scheduleItem);
        startActivity(intent);
    }
    /**
     * Runs after layout with maxLines 2. The fold button is shown in its selected, collapsed look
     * only when the text is really cut. Otherwise it is hidden.
     */
    private void updateFoldVisibility() {
        if (isTextEllipsized(abstractText)) {
            foldButton.setVisibility(View.VISIBLE);
            foldButton.setSelected(true);
        } else {
            foldButton.setVisibility(View.GONE);
        }
    }

    /**
     * The only place that writes albumInfo and the user and device state onto the views. It is
     * called after each successful load or collection change, on fold toggle, and from
     * onNewIntent.
     */
    private void refreshViews() {
        if (isActivityAlive()) return;
        titleView.setText(albumInfo.getAlbumName());
        // The same cover URL is loaded twice: sharp into the icon and blurred into the view behind
        // it.
        Glide.with(this).asBitmap().load(albumInfo.getCoverUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(albumIcon);

        Glide.with(this).asBitmap().load(albumInfo.getCoverUrl())
                .placeholder(R.drawable.common_gaussian_blur_placeholder)
                .transform(new CenterCrop(), new BlurTransformation(this))
                .into(albumIconBlur);

        // The badge needs all three: the intent allows it, the album is custom-voice, and the
        // device has "voice_train" on. INVISIBLE keeps its space in the layout.
        if (showCustomVoice && albumInfo.isCustomVoice()
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            customVoiceText.setVisibility(View.VISIBLE);
        } else {
            customVoiceText.setVisibility(View.INVISIBLE);
        }

        ContentActions.setTagView(albumInfo.getLabelType(), albumInfo.getLabelText(), albumLabelIcon, albumLabelText);

        // Up to three tags show. Each slot is shown only if that index exists and is non-empty,
        // and extra tags are ignored. For example, ["a", "", "c"] shows tag1 "a", hides tag2 and
        // shows tag3 "c".
        if (!(albumInfo.getTags() == null || albumInfo.getTags().isEmpty())) {
            if (albumInfo.getTags().size() > 0 && !TextUtils.isEmpty(albumInfo.getTags().get(0))) {
                tag1.setVisibility(View.VISIBLE);
                tag1.setText(albumInfo.getTags().get(0));
            } else {
                tag1.setVisibility(View.GONE);
            }
            if (albumInfo.getTags().size() > 1 && !TextUtils.isEmpty(albumInfo.getTags().get(1))) {
                tag2.setVisibility(View.VISIBLE);
                tag2.setText(albumInfo.getTags().get(1));
            } else {
                tag2.setVisibility(View.GONE);
            }
            if (albumInfo.getTags().size() > 2 && !TextUtils.isEmpty(albumInfo.getTags().get(2))) {
                tag3.setVisibility(View.VISIBLE);
                tag3.setText(albumInfo.getTags().get(2));
            } else {
                tag3.setVisibility(View.GONE);
            }
        } else {
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
        }

        // The label, colour and top icon follow the collected state, so a successful add or remove
        // only needs this redraw.
        if (AppManager.getInstance().getUserController().hasCollectedAlbum(albumInfo.getAlbumId())) {
            collectText.setText(R.string.already_in_collection);
            ViewStyles.textBuilder(collectText).setTextColorByName("text_color_4").
                    setTopDrawable("ic_album_collect_selected"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
        } else {
            collectText.setText(R.string.collect_album);
            ViewStyles.textBuilder(collectText).setTextColorByName("text_color_7").
                    setTopDrawable("ic_album_collect"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
        }

        // 判断是否存在学习计划
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("study_plan") && albumInfo.isPlanSupported()) {
            // The first matching feature wins: "study_plan", then "task_r2_v2", then
            // "listen_timer". Each also requires isPlanSupported, and if none matches the button
            // is hidden.
            addStudyPlanText.setVisibility(View.VISIBLE);
            if (albumInfo.isInStudyPlan()) {
                addStudyPlanText.setText(R.string.study_plan_already_added);
                ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                        setTopDrawable("ic_join_plan_selected"
                                ,R.dimen.size_30,R.dimen.size_30
                                ,R.dimen.size_1);
                // When the album is already in the plan, the listener is cleared so the "added"
                // label cannot be tapped.
                addStudyPlanText.setOnClickListener(null);
            } else {
                addStudyPlanText.setText(R.string.add_growth_plan);
                ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                        setTopDrawable("ic_join_plan"
                                ,R.dimen.size_30,R.dimen.size_30
                                ,R.dimen.size_1);
                addStudyPlanText.setOnClickListener(this::onAddStudyPlanClick);
            }
        }else if (AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_v2") && albumInfo.isPlanSupported()) {
            addStudyPlanText.setVisibility(View.VISIBLE);
            // The growth-plan state comes from the separate status request, not from albumInfo.
            if (inGrowthPlan) {
                addStudyPlanText.setText(R.string.study_plan_already_added);
                ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                        setTopDrawable("ic_join_plan_selected"
                                ,R.dimen.size_30,R.dimen.size_30
                                ,R.dimen.size_1);
                addStudyPlanText.setOnClickListener(null);
            } else {
                addStudyPlanText.setText(R.string.add_growth_plan);
                ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                        setTopDrawable("ic_join_plan"
                                ,R.dimen.size_30,R.dimen.size_30
                                ,R.dimen.size_1);
                addStudyPlanText.setOnClickListener(this::openGrowthPlan);
            }
        } else if (AppManager.getInstance().getDeviceController().isFeatureEnabled("listen_timer") && albumInfo.isPlanSupported()) {
            // The listen-timer branch has no "already added" state: it always shows the same label
            // and opens a new timer.
            addStudyPlanText.setVisibility(View.VISIBLE);
            addStudyPlanText.setText(R.string.add_listen_timer);
            ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                    setTopDrawable("ic_join_plan"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
            addStudyPlanText.setOnClickListener(this::openListenTimer);
        } else {
            addStudyPlanText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(albumInfo.getAuthor())) {
            authorText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            // The author is inserted into the author_is format string. An empty author hides the
            // line.
            authorText.setText(String.format(getString(R.string.author_is), albumInfo.getAuthor()));
        }

        if (TextUtils.isEmpty(albumInfo.getDescription())) {
            abstractText.setVisibility(View.GONE);
            foldButton.setVisibility(View.GONE);
        } else {
            abstractText.setVisibility(View.VISIBLE);
            abstractText.setText(albumInfo.getDescription());
            // Expanded allows up to 100 lines and shows the fold button unselected. Collapsed uses
            // 2 lines and leaves the button for updateFoldVisibility.
            if (abstractExpanded) {
                abstractText.setMaxLines(100);
                foldButton.setVisibility(View.VISIBLE);
                foldButton.setSelected(false);
            } else {
                abstractText.setMaxLines(2);
                // 等布局完成后再判断简介是否被截断
                abstractText.post(this::updateFoldVisibility);
            }
        }

        // Type 3 shows a plain label, single name plus count in full-width parentheses, for
        // example "…（12）" for 12 singles. It also hides multi-select and collect.
        if (albumInfo.getType() == 3) {
            playAllText.setText(String.format(Locale.getDefault(), "%1$s（%2$d）",
                    getString(R.string.single), albumInfo.getSingleCount()));
            multiSelectButton.setVisibility(View.GONE);
            collectText.setVisibility(View.GONE);
        } else {
            // Other types pick the label from whether the current device supports phone play,
            // matching the branch onPlayAllClick takes.
            if (AppManager.getInstance().getDeviceController().getCurrentDevice().supportsPhonePlay()) {
                // 支持播放所有
                playAllText.setText(getString(R.string.play_all_count, albumInfo.getSingleCount()));
            } else {
                // 设备播放所有
                playAllText.setText(getString(R.string.device_play_all_count, albumInfo.getSingleCount()));
            }
            multiSelectButton.setVisibility(View.VISIBLE);
            collectText.setVisibility(View.VISIBLE);
        }
        // Rows are refreshed on every render so they reflect the latest albumInfo and list.
        adapter.updateImageFlag();
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives a 0–1 fraction from the scroll offset or from onSkinChanged. The value is clamped
     * first.
     */
    private void updateTopBarAlpha(double alpha) {
        // Limit the alpha from 0.0 to 1.0.
        alpha = Math.min(1.0, Math.max(0.0, alpha));
        // Rounds to a 0–255 channel. For example, 0.5 × 255 + 0.5 = 128.
        int a = (int) (alpha * 255 + 0.5);
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, a));
        // Below 0.3 the bar is still mostly see-through over the cover, so light icons and a dark
        // status bar are used. From 0.3 up, dark icons on a light status bar are used.
        if (alpha < 0.3) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_4");
            ViewStyles.imageBuilder(backButton).loadImage("ic_back_light");
            ViewStyles.imageBuilder(rightSquareIcon).loadImage("ic_topbar_report_white");
            setLightStatusBar(false);
        } else {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(backButton).loadImage("ic_back");
            ViewStyles.imageBuilder(rightSquareIcon).loadImage("ic_topbar_report");
            setLightStatusBar(true);
        }
        // Near full collapse the header becomes plain white, otherwise it keeps the rounded-top
        // white background.
        if (alpha > 0.95) {
            headerBg.setBackgroundColor(Color.WHITE);
        } else {
            headerBg.setBackgroundResource(R.drawable.bg_white_top_radius_15);
        }
    }

    /**
     * Needs a bound device, otherwise only the no-device dialog shows. On success only a redraw
     * follows, because the collected label is read from the user controller.
     */
    private void addToCollection() {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // retryCount 0 is success. Any other value is passed to the hint dialog as the
                    // error code.
                    if (apiRequest.retryCount == 0) {
                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().addAlbumCollection(apiRequest, buildAlbumRequest());
    }


    /**
     * Skips when there is no album id yet. When opened by res id, the call from onCreate returns
     * here, and the call made after the detail loads does the work.
     */
    private void loadGrowthPlanStatus() {
        if (TextUtils.isEmpty(albumInfo.getAlbumId())) {
            return;
        }
        GrowthPlanRequest growthPlanRequest =
                new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    hideLoading();
                    if (growthPlanRequest.retryCount == 0) {
                        // Unboxes the Boolean stored under this key in the request's extras.
                        inGrowthPlan =
                                (Boolean) growthPlanRequest.extras.get("RESP_MAP_KEY_CONTENT_IS_IN_GROWTH_PLAN");
                        refreshViews();

                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        // Plan type 1 is passed with the album id, matching the type used in openGrowthPlan.
        AppManager.getInstance().getGrowthPlanController().checkResInGrowthPlan(growthPlanRequest,
                albumInfo.getAlbumId(), 1);
    }

    /**
     * Mirror of addToCollection, with the same device check and callback, calling the cancel
     * request instead.
     */
    private void removeFromCollection() {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestCancelAlbumCollectionOf(apiRequest, buildAlbumRequest());
    }

    /**
     * Only asks the user controller to drop this album snapshot. No request is bound and nothing
     * is redrawn here.
     */
    private void unsubscribeAlbum() {
        AppManager.getInstance().getUserController().removeAlbumIfPresent(buildAlbumRequest());
    }

    /**
     * On success, replaces the singles, copies the returned album fields into the existing
     * albumInfo, and may chain the plan-type and growth-plan loads.
     */
    private void loadAlbumDetail() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount == 0) {
                        // Clear then addAll keeps the same list instance.
                        singleList.clear();
                        singleList.addAll((Collection<ContentItem2>) apiRequest.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST"));
                        if (albumInfo != null && !TextUtils.isEmpty(albumInfo.getAlbumId())) {
                            // 为每个单曲设置所属专辑ID
                            for (ContentItem2 contentItem: singleList) {
                                // Each single gets the album id as its extra info, but only when
                                // the album id is non-empty.
                                contentItem.setExtraInfo(albumInfo.getAlbumId());
                            }
                        }
                        AlbumInfo info = (AlbumInfo)apiRequest.extras.get("RESP_MAP_KEY_ALBUM_INFO");
                        // 用返回的专辑信息更新当前专辑
                        albumInfo.setAlbumName(info.getAlbumName());
                        albumInfo.setType(info.getType());
                        albumInfo.setCoverUrl(info.getCoverUrl());
                        albumInfo.setAuthor(info.getAuthor());
                        albumInfo.setDescription(info.getDescription());
                        albumInfo.setTags(info.getTags());
                        albumInfo.setPlanSupport(info.getPlanSupport());
                        albumInfo.setSingleCount(info.getSingleCount());
                        albumInfo.setPublisher(info.getPublisher());

                        albumInfo.setPlanState(info.getPlanState());
                        albumInfo.setCategoryId(info.getCategoryId());
                        albumInfo.setCustomVoice(info.isCustomVoice());
                        albumInfo.setLabelIcon(info.getLabelIcon());
                        albumInfo.setLabelText(info.getLabelText());
                        albumInfo.setCategoryName(info.getCategoryName());
                        // Pushes the updated snapshot to the user controller before the page is
                        // redrawn.
                        syncAlbumState();
                        refreshViews();
                        // Recomputed because the response may change isCustomVoice.
                        if (adapter != null) {
                            adapter.setShowDetails(showCustomVoice && !albumInfo.isCustomVoice());
                            adapter.notifyDataSetChanged();
                        }
                        // Plan state 1 triggers loadAlbumType, which sets it to 1 or 2 from the
                        // server's answer.
                        if (albumInfo.getPlanState() == 1) {
                            loadAlbumType();
                        }
                        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_v2")) {
                            loadGrowthPlanStatus();
                        }
                    } else if (apiRequest.retryCount == 12006) {
                        DialogUtil.showDialogWithButtons(ObsaLinAlbumActivity.this, apiRequest.retryCount,
                                getString(R.string.hint), null, null, dialog -> unsubscribeAlbum());
                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getAlbumInfo(apiRequest, albumInfo.getAlbumId());
    }

    /**
     * Looks the album up by resId and uses only the first result. It copies that result's id and
     * type, then chains to loadAlbumDetail. A null or empty list shows the CODE_RESPONSE_DATA hint
     * instead.
     */
    private void loadAlbumInfoByResId() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount == 0) {
                        ArrayList<AlbumInfo> albumInfoList =
                                (ArrayList<AlbumInfo>) apiRequest.extras.get("RESP_MAP_KEY_ALBUM_INFO_LIST");
                        if (albumInfoList != null && albumInfoList.size() > 0) {
                            AlbumInfo albumInfo2 = albumInfoList.get(0);
                            albumInfo.setAlbumId(albumInfo2.getAlbumId());
                            albumInfo.setType(albumInfo2.getType());
                            loadAlbumDetail();
                        } else {
                            // 并没有找到 albumInfo
                            DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, ErrorMessages.CODE_RESPONSE_DATA);
                        }
                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // The lookup sends a one-element array holding resId, with an empty string as the second
        // argument.
        AppManager.getInstance().getContentController().getEncContentList(apiRequest, new String[] { resId }, "");
    }

    /**
     * Asks whether the album is ongoing and stores the answer as plan state: true gives 2, false
     * gives 1.
     */
    private void loadAlbumType() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount == 0) {
                        int type = (Boolean)apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN") ? 2 : 1;
                        albumInfo.setPlanState(type);
                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog(ObsaLinAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().isAlbumOnGoing(apiRequest, albumInfo.getAlbumId());
    }

    /**
     * Keeps the user controller's copy of this album in step with the freshly loaded name, cover
     * and tags.
     */
    private void syncAlbumState() {
        AppManager.getInstance().getUserController().updateAlbumInfo(buildAlbumRequest());
    }

    /**
     * Dispatches the chosen dialog item against the list in its current order, which may be
     * reversed.
     */
    @Override
    public void onItemSelected(int item, Parcelable p) {
        ContentActions.handleListActionFromParcel(this, singleList, item, p);
    }

    /**
     * The order matters. Extras are read and albumInfo is built before initViews, which reads its
     * type. Views exist before loadAlbumData, whose callbacks redraw them. onSkinChanged runs last
     * because it styles those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_album);

        String albumId = getIntent().getStringExtra("album_id");
        // With no "album_type" extra, type 1 is assumed until the detail load replaces it.
        int albumType = getIntent().getIntExtra("album_type", 1);
        resId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
        showCustomVoice = getIntent().getBooleanExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);

        albumInfo = new AlbumInfo();
        albumInfo.setAlbumId(albumId);
        albumInfo.setType(albumType);
        // With neither a res id nor an album id, there is nothing to load, so the page closes
        // before any view is set up.
        if (TextUtils.isEmpty(resId) && TextUtils.isEmpty(albumId)) {
            // 当 Intent 中既没有提供 res id，也没有提供 album id 时，关闭页面
            finish();
            return;
        }

        initViews();
        loadAlbumData();
        onSkinChanged();
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_v2")) {
            loadGrowthPlanStatus();
        }
    }

    /**
     * Only an "add_task" flag set to true is handled. It marks plan state 2 and redraws. Other
     * extras in the new intent are ignored, and getIntent still returns the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("add_task", false)) {
            // 已添加到学习计划
            albumInfo.setPlanState(2);
            refreshViews();
        }
    }

    /**
     * Redraws every row each time the page returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Restyles every view for the current skin. Here the collect text uses text_color_4 in both
     * states, while refreshViews uses text_color_7 for "not collected".
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setSimpleBackground(toolbarView, null);
        ViewStyles.setTextColorStyle(titleView , "text_color_4");
        ViewStyles.textBuilder(customVoiceText)
                .setTextColorByName("text_color_6")
                .setGradientCorners("color_6",
                        "color_7",GradientDrawable.Orientation.TL_BR
                        ,R.dimen.size_10,true,false,false,true);
        ViewStyles.setTextColorStyle(tag1 , "text_color_7");
        ViewStyles.setTextColorStyle(tag2 , "text_color_7");
        ViewStyles.setTextColorStyle(tag3 , "text_color_7");
        if (AppManager.getInstance().getUserController().hasCollectedAlbum(albumInfo.getAlbumId())) {
            ViewStyles.textBuilder(collectText).setTextColorByName("text_color_4").
                    setTopDrawable("ic_album_collect_selected"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
        } else {
            ViewStyles.textBuilder(collectText).setTextColorByName("text_color_4").
                    setTopDrawable("ic_album_collect"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
        }
        if (albumInfo.isInStudyPlan()) {
            ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                    setTopDrawable("ic_join_plan_selected"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
        } else {
            ViewStyles.textBuilder(addStudyPlanText).setTextColorByName("text_color_4").
                    setTopDrawable("ic_join_plan"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_1);
        }
        ViewStyles.setTextColorStyle(authorText, "text_color_4");
        ViewStyles.setTextColorStyle(abstractText, "text_color_4");
        ViewStyles.setSelectedBackground(this,
                foldButton, "ic_album_folder", "ic_album_unfolder");
        if (albumInfo.getType() == 3) {
            ViewStyles.textBuilder(playAllText).setTextColorByName("text_color_3");
        } else {
            ViewStyles.textBuilder(playAllText).setTextColorByName("text_color_3").
                    setLeftDrawable("ic_push_play"
                            ,R.dimen.size_30,R.dimen.size_30
                            ,R.dimen.size_10);
        }
        ViewStyles.setSelectedBackground(this, sortButton,
                "ic_rank", "ic_rank_inverse");
        ViewStyles.setImageFromResource(this, multiSelectButton, "ic_list");
        adapter.notifyDataSetChanged();
        // Reads back the bar's current alpha so the scroll-dependent look survives a skin change.
        // For example, 128 / 255.0 is about 0.50, which keeps dark icons and a light status bar.
        Drawable background = toolbarView.getBackground();
        if (background instanceof ColorDrawable) {
            updateTopBarAlpha(((ColorDrawable) background).getAlpha() / 255.0);
        }
    }
}
