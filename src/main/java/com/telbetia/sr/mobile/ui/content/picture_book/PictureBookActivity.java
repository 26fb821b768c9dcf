/*
 * Shows the detail screen for one picture book, identified by a resource id from the launching
 * intent, and closes at once when no id is given. onCreate binds the views, then refreshData
 * starts the detail request and the collect-status request. Each request callback runs on every
 * state change: it shows a spinner or a loading dialog while Getting, and on a zero result it
 * writes activity fields (bookInfo, isCollected, audioVersions, selectedVersion) and redraws
 * through updateViews, updateCollectView or updateVoiceName. A successful detail load then starts
 * the audio version request, so on load the version row follows the book itself. Scrolling the app
 * bar fades the toolbar from transparent to white and swaps its icon set, and a local broadcast
 * re-queries the collect state while the screen is alive.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.PictureBookRecord;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.device.music.PictureBookAudioVersionDialog;
import com.telbetia.sr.mobile.ui.record.RecordPicBookActivity;
import com.telbetia.sr.mobile.ui.record.RecordPicBookDubTutorialActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 绘本详情页面。
 */
public class PictureBookActivity extends TransparentStatusActivity {
    /**
     * Resource id from the intent, which onCreate requires to be non-empty. Every request is keyed
     * by it, as are the preview, report and version-change calls.
     */
    private String resId;
    /**
     * Null until the first successful detail response. updateViews and onReportClick return early
     * while it is null, and onRecordClick checks it too.
     */
    private BookInfo bookInfo;
    /**
     * The record flagged isCurrentVersion in the latest version list, shown by updateVoiceName. A
     * list with no flagged record leaves the previous value in place.
     */
    private PictureBookRecord selectedVersion;
    /**
     * The last version list handed to the version dialog. setAudioVersions replaces it outright,
     * so it becomes null when a response carries no list.
     */
    private ArrayList<PictureBookRecord> audioVersions = new ArrayList();
    /**
     * Read from the intent with a default of true. The custom voice label also needs a
     * variable-source book and the voice_train device feature.
     */
    private boolean showCustomVoice;
    /**
     * Local copy of the server's collect state. It changes only on a successful collect, cancel or
     * status response, and it decides which request onCollectClick sends.
     */
    private boolean isCollected = false;
    private MultiRequestVerticalSwipeRefreshLayout refreshLayout;
    private ImageView ivIcon;
    private ImageView ivIconBlur;
    private ImageView ivPreview;
    private ImageView ivTagIntensiveRead, ivTagFollowRead, ivTagFollowReadSecond; // 绘本标签
    private TextView tvCustomVoice;       // 自定义配音标签
    private TextView tvAuthor, tvSeries, tvPublisher; // 作者，套装，出版社
    private TextView tvTag1, tvTag2, tvTag3; // 类型标签
    private ImageView ivHeaderBg;
    private ImageView ivRecommendReasonMark;
    private TextView tvRecommendReasonTitle, tvRecommendReason, tvRecommendReasonExpand;
    private ImageView ivAbstractMark;
    private TextView tvAbstractTitle, tvAbstract, tvAbstractExpand;
    private ImageView ivAuthorIntroMark;
    private TextView tvAuthorIntroTitle, tvAuthorIntro, tvAuthorIntroExpand;
    /**
     * Expansion flags for the three text sections. They persist across updateViews calls, so a
     * reload does not fold a section the user opened.
     */
    private boolean recommendReasonExpanded;
    private boolean abstractExpanded;
    private boolean authorIntroExpanded;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    private TextView tvCollect; // 收藏
    private TextView tvRecord; // 录制
    private TextView tvBuy; // 购买
    private TextView tvVoiceName; // 配音版本
    private ViewGroup layoutVoiceVersion; // 配音版本布局
    /**
     * Re-queries the collect state whenever a local broadcast says it changed elsewhere. It is
     * registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver collectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PictureBookActivity.this.requestCollectStatus();
        }
    };

    /**
     * Detail and collect status are fetched independently and in parallel. Audio versions are
     * requested from the detail callback, not from here.
     */
    private void refreshData() {
        this.requestBookDetail();
        this.requestCollectStatus();
    }

    /**
     * Binds every view and click handler. It must run before refreshData, because the request
     * callbacks write to refreshLayout and to the views bound here.
     */
    private void initViews() {
        this.setToolbarTitle2(null);
        this.setBackButton((view) -> {
            this.onBackClick(view);
        }, "ic_back_light");
        this.setRightIconAction((view) -> {
            this.onReportClick(view);
        }, "ic_topbar_report");
        this.toolbarDivider.setVisibility(View.GONE);
        this.setToolbarPadding();
        this.refreshLayout = (MultiRequestVerticalSwipeRefreshLayout) this.findViewById(R.id.srl_picture_book);
        // Pull-to-refresh goes through onRefresh, which reloads both the detail and the collect
        // state.
        this.refreshLayout.setOnRefreshListener(() -> {
            this.onRefresh();
        });
        AppBarLayout appbar = (AppBarLayout) this.findViewById(R.id.abl_picture_book);
        // The vertical offset drives both the pull-to-refresh gate and the toolbar fade; see
        // onAppBarOffsetChanged.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            this.onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
        this.ivHeaderBg = (ImageView) this.findViewById(R.id.iv_header_bg);
        this.ivIcon = (ImageView) this.findViewById(R.id.iv_picture_book_icon);
        this.ivIconBlur = (ImageView) this.findViewById(R.id.iv_picture_book_icon_blur);
        this.ivPreview = (ImageView) this.findViewById(R.id.iv_picture_book_preview);
        this.tvCustomVoice = (TextView) this.findViewById(R.id.tv_item_custom_voice);
        this.ivTagIntensiveRead = (ImageView) this.findViewById(R.id.iv_tag_intensive_read);
        this.ivTagFollowRead = (ImageView) this.findViewById(R.id.iv_tag_follow_read);
        this.ivTagFollowReadSecond = (ImageView) this.findViewById(R.id.iv_tag_follow_read_second);
        this.tvAuthor = (TextView) this.findViewById(R.id.tv_picture_book_author);
        this.tvSeries = (TextView) this.findViewById(R.id.tv_picture_book_series);
        this.tvPublisher = (TextView) this.findViewById(R.id.tv_picture_book_publisher);
        this.tvTag1 = (TextView) this.findViewById(R.id.tv_tag_1);
        this.tvTag2 = (TextView) this.findViewById(R.id.tv_tag_2);
        this.tvTag3 = (TextView) this.findViewById(R.id.tv_tag_3);
        this.ivRecommendReasonMark = (ImageView) this.findViewById(R.id.iv_book_recommend_reason_mark);
        this.tvRecommendReasonTitle = (TextView) this.findViewById(R.id.tv_book_recommend_reason_title);
        this.tvRecommendReason = (TextView) this.findViewById(R.id.tv_book_recommend_reason);
        this.tvRecommendReasonExpand = (TextView) this.findViewById(R.id.tv_book_recommend_reason_expand);
        this.tvRecommendReasonExpand.setOnClickListener((view) -> {
            this.onRecommendReasonExpandClick(view);
        });
        this.ivAbstractMark = (ImageView) this.findViewById(R.id.iv_book_abstract_mark);
        this.tvAbstractTitle = (TextView) this.findViewById(R.id.tv_book_abstract_title);
        this.tvAbstract = (TextView) this.findViewById(R.id.tv_book_abstract);
        this.tvAbstractExpand = (TextView) this.findViewById(R.id.tv_book_abstract_expand);
        this.tvAbstractExpand.setOnClickListener((view) -> {
            this.onAbstractExpandClick(view);
        });
        this.ivAuthorIntroMark = (ImageView) this.findViewById(R.id.iv_book_author_mark);
        this.tvAuthorIntroTitle = (TextView) this.findViewById(R.id.tv_book_author_title);
        this.tvAuthorIntro = (TextView) this.findViewById(R.id.tv_book_author);
        this.tvAuthorIntroExpand = (TextView) this.findViewById(R.id.tv_book_author_expand);
        this.tvAuthorIntroExpand.setOnClickListener((view) -> {
            this.onAuthorIntroExpandClick(view);
        });
        this.ivEmpty = (ImageView) this.findViewById(R.id.iv_empty);
        this.tvEmpty = (TextView) this.findViewById(R.id.tv_empty);
        this.tvCollect = (TextView) this.findViewById(R.id.tv_collect);
        this.tvRecord = (TextView) this.findViewById(R.id.tv_record);
        this.tvBuy = (TextView) this.findViewById(R.id.tv_buy);
        this.tvVoiceName = (TextView) this.findViewById(R.id.tv_voice_name);
        this.layoutVoiceVersion = (ViewGroup) this.findViewById(R.id.layout_voice_version);
        this.tvCollect.setOnClickListener((view) -> {
            this.onCollectClick(view);
        });
        this.tvRecord.setOnClickListener((view) -> {
            this.onRecordClick(view);
        });
        this.tvBuy.setOnClickListener((view) -> {
            this.onBuyClick(view);
        });
        this.layoutVoiceVersion.setOnClickListener((view) -> {
            this.onVoiceVersionClick(view);
        });
        // When called from onCreate, bookInfo is still null, so this returns at once. The real
        // fill happens after requestBookDetail succeeds.
        this.updateViews();
    }

    private void onBackClick(View v) {
        this.onBackPressed();
    }

    private void onReportClick(View v) {
        // The report menu needs the book name, so it does nothing until the detail has loaded.
        if (this.bookInfo == null) {
            return;
        }
        ContentActions.showReportMenu(v.getContext(), "", this.resId, this.bookInfo.getBookName(), true, false);
    }

    /**
     * Negative-button handler of the buy dialog. It opens the single-book purchase page in
     * SettingHelpActivity, titled with the book name, then dismisses the dialog.
     */
    private void onBuySingleClick(View v, DialogInterface dialog, int which) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", this.bookInfo.getBookName());
        intent.putExtra("url", this.bookInfo.getPurchaseUrl());
        v.getContext().startActivity(intent);
        dialog.dismiss();
    }

    /**
     * There are three cases from the two purchase URLs. Both present asks which to open, only one
     * present opens it directly, and neither does nothing; updateViews hides the button in that
     * last case.
     */
    private void onBuyClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_buy");
        boolean hasBuyUrl = !TextUtils.isEmpty(this.bookInfo.getPurchaseUrl());
        boolean hasSeriesBuyUrl = !TextUtils.isEmpty(this.bookInfo.getSeriesPurchaseUrl());
        // With both URLs, series purchase is the positive button and single-book purchase the
        // negative one. The dialog is cancelable, so backing out opens nothing.
        if (hasBuyUrl && hasSeriesBuyUrl) {
            (new ConfirmDialog.ConfirmDialogBuilder(this)).setTitleRes(R.string.hint).setMessageRes(R.string.buy_picture_book_and_enjoy).setPositiveButton(R.string.buy_picture_book_series, (dialog, which) -> {
                this.onBuySeriesClick(v, dialog, which);
            }).setNegativeButton(R.string.buy_picture_book, (dialog, which) -> {
                this.onBuySingleClick(v, dialog, which);
            }).setCancelable(true).create().show();
        } else {
            Intent intent;
            if (hasBuyUrl) {
                intent = new Intent(v.getContext(), SettingHelpActivity.class);
                // The page title is the book name for both single and series purchases.
                intent.putExtra("title", this.bookInfo.getBookName());
                intent.putExtra("url", this.bookInfo.getPurchaseUrl());
                v.getContext().startActivity(intent);
            } else if (hasSeriesBuyUrl) {
                intent = new Intent(v.getContext(), SettingHelpActivity.class);
                intent.putExtra("title", this.bookInfo.getBookName());
                intent.putExtra("url", this.bookInfo.getSeriesPurchaseUrl());
                v.getContext().startActivity(intent);
            }

        }
    }

    /**
     * The version list is fetched afresh on each tap instead of reusing audioVersions, so the
     * dialog shows the server's current state.
     */
    private void onVoiceVersionClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_change_version");
        this.requestAudioVersionsAndShowDialog();
    }

    /**
     * This first clears the pull gesture's own spinner. The requests started by refreshData turn
     * it back on while Getting and off again when they finish.
     */
    private void onRefresh() {
        this.refreshLayout.setRefreshing(false);
        this.refreshData();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset events that arrive while the activity is finishing are ignored.
        if (!this.isFinishingOrDestroyed()) {
            // The offset is 0 when the header is fully expanded and negative as it collapses, so
            // pull-to-refresh is enabled only at the very top.
            this.refreshLayout.setEnabled(verticalOffset >= 0);
            // The fraction collapsed is square-rooted so the fade starts quickly. With a total
            // scroll range of 400 and an offset of -100, the fraction is 0.25 and the alpha is
            // 0.5.
            this.updateTopBarAlpha(Math.sqrt((double) Math.abs(verticalOffset) / (double) appBarLayout.getTotalScrollRange()));
        }
    }

    /**
     * The toggle only flips the flag. updateViews then redraws the whole screen, including this
     * section's max line count and button text.
     */
    private void onRecommendReasonExpandClick(View v) {
        this.recommendReasonExpanded = !this.recommendReasonExpanded;
        this.updateViews();
    }

    private void onAbstractExpandClick(View v) {
        this.abstractExpanded = !this.abstractExpanded;
        this.updateViews();
    }

    private void onAuthorIntroExpandClick(View v) {
        this.authorIntroExpanded = !this.authorIntroExpanded;
        this.updateViews();
    }

    /**
     * The request is chosen from the cached isCollected. The icon flips only after the server
     * confirms.
     */
    private void onCollectClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_collect");
        if (this.isCollected) {
            this.cancelCollect();
        } else {
            this.collect();
        }
    }

    private void onRecordClick(View v) {
        // Does nothing unless the book has at least one version and the first version has pages.
        if (this.bookInfo != null && this.bookInfo.getVersionInfo() != null && !this.bookInfo.getVersionInfo().isEmpty()) {
            ArrayList<BookInfo.VersionInfo> versions = this.bookInfo.getVersionInfo();
            ArrayList<BookInfo.PageInfo> pages = versions.get(0).getAudioPicture();
            if (pages != null && !pages.isEmpty()) {
                boolean found = false;
                ReadingRecord readingRecord = null;
                // Audio-book records and free-book records are searched together, audio first, and
                // the first match wins.
                ArrayList<ReadingRecord> list = new ArrayList();
                list.addAll(AppManager.getInstance().getRecordController().getUserAudioBooks());
                list.addAll(AppManager.getInstance().getRecordController().getUserFreeBooks());
                Iterator iterator = list.iterator();

                // 已有该绘本的录制记录时直接进入录制页面
                while (iterator.hasNext()) {
                    ReadingRecord record = (ReadingRecord) iterator.next();
                    // String.valueOf turns the record's id into a string before isEqualSafe
                    // compares it with the book id.
                    if (CommonUtils.isEqualSafe(String.valueOf(record.getResPictureBookId()), this.bookInfo.getBookId())) {
                        found = true;
                        readingRecord = record;
                        break;
                    }
                }

                Intent intent;
                // An existing record is checked before the book limit, so a book already being
                // dubbed can be reopened even when the limit is reached.
                if (found) {
                    intent = new Intent(v.getContext(), RecordPicBookActivity.class);
                    intent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO", readingRecord);
                    // The found record is passed along with the type value 4 to
                    // RecordPicBookActivity.
                    intent.putExtra("INTENT_KEY_TYPE", 4);
                    this.startActivity(intent);
                } else if (AppManager.getInstance().getRecordController().isBookLimitReached()) {
                    DialogUtil.showMessage(v.getContext(), this.getString(R.string.every_account_can_dub_most_x_pic_books));
                } else {
                    // A new book starts with the dubbing tutorial, which receives the whole
                    // BookInfo.
                    intent = new Intent(v.getContext(), RecordPicBookDubTutorialActivity.class);
                    intent.putExtra("INTENT_KEY_PICTURE_BOOK", this.bookInfo);
                    this.startActivity(intent);
                }
            }
        }

    }

    /**
     * Positive-button handler of the buy dialog. It works like the single-book handler but uses
     * the series purchase URL.
     */
    private void onBuySeriesClick(View v, DialogInterface dialog, int which) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", this.bookInfo.getBookName());
        intent.putExtra("url", this.bookInfo.getSeriesPurchaseUrl());
        v.getContext().startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Reached only through the cover icon, whose listener updateViews sets only when the book has
     * version data.
     */
    private void onPreviewClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_preview");
        Intent intent = new Intent(v.getContext(), PictureBookPreviewActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", this.resId);
        intent.putExtra("boolean", true);
        v.getContext().startActivity(intent);
    }

    /**
     * Runs after layout via post. It shows the see-full toggle, unselected, only when the six-line
     * text is cut off, and hides the toggle when the text fits.
     */
    private void updateRecommendReasonExpand() {
        if (AndroidUtils.isTextEllipsized(this.tvRecommendReason)) {
            this.tvRecommendReasonExpand.setVisibility(View.VISIBLE);
            this.tvRecommendReasonExpand.setSelected(false);
            this.tvRecommendReasonExpand.setText(R.string.see_full);
        } else {
            this.tvRecommendReasonExpand.setVisibility(View.GONE);
        }

    }

    /**
     * Same after-layout check as updateRecommendReasonExpand, applied to the abstract.
     */
    private void updateAbstractExpand() {
        if (AndroidUtils.isTextEllipsized(this.tvAbstract)) {
            this.tvAbstractExpand.setVisibility(View.VISIBLE);
            this.tvAbstractExpand.setSelected(false);
            this.tvAbstractExpand.setText(R.string.see_full);
        } else {
            this.tvAbstractExpand.setVisibility(View.GONE);
        }

    }

    /**
     * Same after-layout check, applied to the author introduction.
     */
    private void updateAuthorIntroExpand() {
        if (AndroidUtils.isTextEllipsized(this.tvAuthorIntro)) {
            this.tvAuthorIntroExpand.setVisibility(View.VISIBLE);
            this.tvAuthorIntroExpand.setSelected(false);
            this.tvAuthorIntroExpand.setText(R.string.see_full);
        } else {
            this.tvAuthorIntroExpand.setVisibility(View.GONE);
        }

    }

    /**
     * Only the top icon differs between the two states; the text color is the same in both.
     */
    private void updateCollectView() {
        if (this.isCollected) {
            ViewStyles.textBuilder(this.tvCollect).setTextColorByName("text_color_3").setTopDrawable("ic_edit_bar_collect_selected", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        } else {
            ViewStyles.textBuilder(this.tvCollect).setTextColorByName("text_color_3").setTopDrawable("ic_edit_bar_collect", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        }
    }

    /**
     * Redraws every book-dependent view from bookInfo and the expansion flags. Each view's
     * visibility is set on every branch, so calling it again fully replaces the previous look.
     */
    private void updateViews() {
        if (this.bookInfo == null) {
            return;
        }
        this.titleView.setText(this.bookInfo.getBookName());
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap().load(this.bookInfo.getBookPic()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))).centerCrop()).into(this.ivIcon);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap().load(this.bookInfo.getBookPic()).placeholder(R.drawable.common_gaussian_blur_placeholder)).transform(new CenterCrop(), new BlurTransformation(this))).into(this.ivIconBlur);
        // The preview badge and the cover click exist only when the book has version data, which
        // matches the first check in onRecordClick.
        if (this.bookInfo.getVersionInfo() != null && !this.bookInfo.getVersionInfo().isEmpty()) {
            this.ivPreview.setVisibility(View.VISIBLE);
            this.ivIcon.setOnClickListener((view) -> {
                this.onPreviewClick(view);
            });
        } else {
            this.ivPreview.setVisibility(View.GONE);
            this.ivIcon.setOnClickListener(null);
        }

        // All three conditions must hold: the intent flag, a variable-source book, and the
        // voice_train device feature.
        if (this.showCustomVoice && this.bookInfo.isVariableSource() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            this.tvCustomVoice.setVisibility(View.VISIBLE);
        } else {
            this.tvCustomVoice.setVisibility(View.GONE);
        }

        // Intensive plus follow shows the intensive tag and the second follow-read image.
        // Intensive alone shows only the intensive tag. Follow alone shows the first follow-read
        // image, and neither shows no tag.
        if (this.bookInfo.isIntensiveRead()) {
            this.ivTagIntensiveRead.setVisibility(View.VISIBLE);
            this.ivTagFollowRead.setVisibility(View.GONE);
            if (this.bookInfo.isFollowRead()) {
                this.ivTagFollowReadSecond.setVisibility(View.VISIBLE);
            } else {
                this.ivTagFollowReadSecond.setVisibility(View.GONE);
            }
        } else {
            this.ivTagIntensiveRead.setVisibility(View.GONE);
            this.ivTagFollowReadSecond.setVisibility(View.GONE);
            if (this.bookInfo.isFollowRead()) {
                this.ivTagFollowRead.setVisibility(View.VISIBLE);
            } else {
                this.ivTagFollowRead.setVisibility(View.GONE);
            }
        }

        // Each meta line is hidden when empty, but its text is still set, so a hidden view never
        // keeps an older value.
        if (TextUtils.isEmpty(this.bookInfo.getBookAuthor())) {
            this.tvAuthor.setVisibility(View.GONE);
        } else {
            this.tvAuthor.setVisibility(View.VISIBLE);
        }

        this.tvAuthor.setText(this.bookInfo.getBookAuthor());
        if (TextUtils.isEmpty(this.bookInfo.getSeriesName())) {
            this.tvSeries.setVisibility(View.GONE);
        } else {
            this.tvSeries.setVisibility(View.VISIBLE);
        }

        this.tvSeries.setText(this.bookInfo.getSeriesName());
        if (TextUtils.isEmpty(this.bookInfo.getBookPublish())) {
            this.tvPublisher.setVisibility(View.GONE);
        } else {
            this.tvPublisher.setVisibility(View.VISIBLE);
        }

        this.tvPublisher.setText(this.bookInfo.getBookPublish());
        // Up to three tags fill the slots by index, and any beyond the third are ignored. An empty
        // string hides its slot; for example, a list of "A" and "" shows only tvTag1.
        if (this.bookInfo.getTagList() != null && !this.bookInfo.getTagList().isEmpty()) {
            if (this.bookInfo.getTagList().size() > 0 && !TextUtils.isEmpty((CharSequence) this.bookInfo.getTagList().get(0))) {
                this.tvTag1.setVisibility(View.VISIBLE);
                this.tvTag1.setText((CharSequence) this.bookInfo.getTagList().get(0));
            } else {
                this.tvTag1.setVisibility(View.GONE);
            }

            if (this.bookInfo.getTagList().size() > 1 && !TextUtils.isEmpty((CharSequence) this.bookInfo.getTagList().get(1))) {
                this.tvTag2.setVisibility(View.VISIBLE);
                this.tvTag2.setText((CharSequence) this.bookInfo.getTagList().get(1));
            } else {
                this.tvTag2.setVisibility(View.GONE);
            }

            if (this.bookInfo.getTagList().size() > 2 && !TextUtils.isEmpty((CharSequence) this.bookInfo.getTagList().get(2))) {
                this.tvTag3.setVisibility(View.VISIBLE);
                this.tvTag3.setText((CharSequence) this.bookInfo.getTagList().get(2));
            } else {
                this.tvTag3.setVisibility(View.GONE);
            }
        } else {
            this.tvTag1.setVisibility(View.GONE);
            this.tvTag2.setVisibility(View.GONE);
            this.tvTag3.setVisibility(View.GONE);
        }

        // Each text section has a mark, a title and a body, shown together only when its text is
        // non-empty.
        boolean hasRecommendReason = !TextUtils.isEmpty(this.bookInfo.getRecommendReason());
        this.ivRecommendReasonMark.setVisibility(hasRecommendReason ? View.VISIBLE : View.GONE);
        this.tvRecommendReasonTitle.setVisibility(hasRecommendReason ? View.VISIBLE : View.GONE);
        this.tvRecommendReason.setVisibility(hasRecommendReason ? View.VISIBLE : View.GONE);
        this.tvRecommendReason.setText(this.bookInfo.getRecommendReason());
        // When expanded, up to 100 lines are shown and the toggle becomes a selected collapse
        // button.
        if (this.recommendReasonExpanded) {
            this.tvRecommendReason.setMaxLines(100);
            this.tvRecommendReasonExpand.setVisibility(View.VISIBLE);
            this.tvRecommendReasonExpand.setSelected(true);
            this.tvRecommendReasonExpand.setText(R.string.collapse);
        } else {
            // Six lines is the collapsed height. updateRecommendReasonExpand later decides whether
            // the toggle is needed and resets it from its collapse look.
            this.tvRecommendReason.setMaxLines(6);
            // 布局完成后才能判断文本是否被截断
            this.tvRecommendReason.post(() -> {
                this.updateRecommendReasonExpand();
            });
        }

        boolean hasAbstract = !TextUtils.isEmpty(this.bookInfo.getBookDescription());
        this.ivAbstractMark.setVisibility(hasAbstract ? View.VISIBLE : View.GONE);
        this.tvAbstractTitle.setVisibility(hasAbstract ? View.VISIBLE : View.GONE);
        this.tvAbstract.setVisibility(hasAbstract ? View.VISIBLE : View.GONE);
        this.tvAbstract.setText(this.bookInfo.getBookDescription());
        // Same expand and collapse handling as the recommend reason, applied to the abstract.
        if (this.abstractExpanded) {
            this.tvAbstract.setMaxLines(100);
            this.tvAbstractExpand.setVisibility(View.VISIBLE);
            this.tvAbstractExpand.setSelected(true);
            this.tvAbstractExpand.setText(R.string.collapse);
        } else {
            this.tvAbstract.setMaxLines(6);
            this.tvAbstract.post(() -> {
                this.updateAbstractExpand();
            });
        }

        boolean hasAuthorIntro = !TextUtils.isEmpty(this.bookInfo.getBookAuthorIntroduction());
        this.ivAuthorIntroMark.setVisibility(hasAuthorIntro ? View.VISIBLE : View.GONE);
        this.tvAuthorIntroTitle.setVisibility(hasAuthorIntro ? View.VISIBLE : View.GONE);
        this.tvAuthorIntro.setVisibility(hasAuthorIntro ? View.VISIBLE : View.GONE);
        this.tvAuthorIntro.setText(this.bookInfo.getBookAuthorIntroduction());
        // Same handling again, for the author introduction.
        if (this.authorIntroExpanded) {
            this.tvAuthorIntro.setMaxLines(100);
            this.tvAuthorIntroExpand.setVisibility(View.VISIBLE);
            this.tvAuthorIntroExpand.setSelected(true);
            this.tvAuthorIntroExpand.setText(R.string.collapse);
        } else {
            this.tvAuthorIntro.setMaxLines(6);
            this.tvAuthorIntro.post(() -> {
                this.updateAuthorIntroExpand();
            });
        }

        // The empty placeholder appears only when all three text sections are missing.
        if (!hasRecommendReason && !hasAbstract && !hasAuthorIntro) {
            this.ivEmpty.setVisibility(View.VISIBLE);
            this.tvEmpty.setVisibility(View.VISIBLE);
        } else {
            this.ivEmpty.setVisibility(View.GONE);
            this.tvEmpty.setVisibility(View.GONE);
        }

        this.updateCollectView();
        // Record is offered only for dubbing-enabled books, and Buy only when at least one
        // purchase URL exists.
        if (this.bookInfo.isDubbing()) {
            this.tvRecord.setVisibility(View.VISIBLE);
        } else {
            this.tvRecord.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.bookInfo.getPurchaseUrl()) || !TextUtils.isEmpty(this.bookInfo.getSeriesPurchaseUrl())) {
            this.tvBuy.setVisibility(View.VISIBLE);
        } else {
            this.tvBuy.setVisibility(View.GONE);
        }

        // Keeps the version label in step with selectedVersion after a detail reload.
        this.updateVoiceName();
    }

    private void updateTopBarAlpha(double alpha) {
        // Clamps the input to the range 0 to 1 before it is used for color and thresholds.
        alpha = Math.min(1.0, Math.max(0.0, alpha));
        // -1 is 0xFFFFFFFF, opaque white, whose alpha byte is replaced with a rounded value; for
        // example, alpha 0.5 gives 255 * 0.5 + 0.5, truncated to 128.
        this.toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(-1, (int) (255.0D * alpha + 0.5D)));
        // Below 0.3 the bar is mostly transparent over the cover, so the light title and icon
        // variants are used and light status bar mode is off. From 0.3 up, the dark set is used
        // and light status bar mode is on.
        if (alpha < 0.3D) {
            ViewStyles.textBuilder(this.titleView).setTextColorByName("text_color_4");
            ViewStyles.imageBuilder(this.backButton).loadImage("ic_back_light");
            ViewStyles.imageBuilder(this.rightSquareIcon).loadImage("ic_topbar_report_white");
            this.setLightStatusBar(false);
        } else {
            ViewStyles.textBuilder(this.titleView).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(this.backButton).loadImage("ic_back");
            ViewStyles.imageBuilder(this.rightSquareIcon).loadImage("ic_topbar_report");
            this.setLightStatusBar(true);
        }

        // Near full collapse, above 0.95, the header background becomes flat white instead of the
        // top-rounded drawable.
        if (alpha > 0.95D) {
            this.ivHeaderBg.setBackgroundColor(-1);
        } else {
            this.ivHeaderBg.setBackgroundResource(R.drawable.bg_white_top_radius_15);
        }

    }

    /**
     * Shows the selected version's name, or no text while nothing has been selected.
     */
    private void updateVoiceName() {
        if (this.selectedVersion != null) {
            this.tvVoiceName.setText(this.selectedVersion.getName());
        } else {
            this.tvVoiceName.setText(null);
        }

    }

    /**
     * Sends the chosen version to the server. On success it re-fetches the version list so
     * selectedVersion follows the server's new current flag, then shows a confirmation message.
     */
    private void changeAudioVersion(PictureBookRecord pictureBookRecord) {
        VoiceTokenRequest rgRequest = new VoiceTokenRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // This callback runs on each state change of the request: Getting shows the
                // loading dialog, and any other state hides it.
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.showLoading();
                } else {
                    PictureBookActivity.this.hideLoading();
                    // The request's retryCount is read as the result code. 0 takes the success
                    // branch, and any other value goes to the hint dialog.
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        PictureBookActivity.this.requestAudioVersions();
                        DialogUtil.showMessage(PictureBookActivity.this, PictureBookActivity.this.getString(R.string.picture_book_version_changed_hint));
                    } else {
                        DialogUtil.showHintDialog(PictureBookActivity.this, errorCode);
                    }
                }

            }
        });
        AppManager.getInstance().getContentController().changePictureBookVersion(rgRequest, this.resId, pictureBookRecord);
    }

    /**
     * Marks the book as collected on the server. isCollected and the icon change only after a zero
     * result, so a failed call leaves the previous state.
     */
    private void collect() {
        VoiceTokenRequest rgRequest = new VoiceTokenRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.showLoading();
                } else {
                    PictureBookActivity.this.hideLoading();
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        PictureBookActivity.this.isCollected = true;
                        PictureBookActivity.this.updateCollectView();
                    } else {
                        DialogUtil.showHintDialog(PictureBookActivity.this, errorCode);
                    }
                }

            }
        });
        AppManager.getInstance().getUserController().requestUploadCollectRecord(rgRequest, this.resId);
    }

    /**
     * Counterpart of collect: it clears the server mark and sets isCollected to false only on
     * success.
     */
    private void cancelCollect() {
        VoiceTokenRequest rgRequest = new VoiceTokenRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.showLoading();
                } else {
                    PictureBookActivity.this.hideLoading();
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        PictureBookActivity.this.isCollected = false;
                        PictureBookActivity.this.updateCollectView();
                    } else {
                        DialogUtil.showHintDialog(PictureBookActivity.this, errorCode);
                    }
                }

            }
        });
        AppManager.getInstance().getUserController().cancelCollectPictureBook(rgRequest, this.resId);
    }

    /**
     * Uses the pull-to-refresh spinner rather than the loading dialog. It is called from
     * refreshData and from the broadcast receiver.
     */
    private void requestCollectStatus() {
        VoiceTokenRequest rgRequest = new VoiceTokenRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.refreshLayout.setRefreshing(true);
                } else {
                    PictureBookActivity.this.refreshLayout.setRefreshing(false);
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        // The response map holds the state under RESP_MAP_KEY_BOOLEAN, which is
                        // unboxed straight into isCollected.
                        PictureBookActivity.this.isCollected = (Boolean) rgRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        PictureBookActivity.this.updateCollectView();
                    } else {
                        DialogUtil.showHintDialog(PictureBookActivity.this, errorCode);
                    }
                }

            }
        });
        AppManager.getInstance().getUserController().requestCollectStatus(rgRequest, this.resId);
    }

    /**
     * Loads the book detail. On success it stores the first list entry, redraws the screen, then
     * starts requestAudioVersions.
     */
    private void requestBookDetail() {
        BaseApiRequest rgRequest = new BaseApiRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.refreshLayout.setRefreshing(true);
                } else {
                    PictureBookActivity.this.refreshLayout.setRefreshing(false);
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        ArrayList list = (ArrayList) rgRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Takes the first element of the response list as this book's detail;
                        // an empty or missing list leaves the screen as it is.
                        if (list == null || list.isEmpty()) return;
                        PictureBookActivity.this.bookInfo = (BookInfo) list.get(0);
                        PictureBookActivity.this.updateViews();
                        // Versions are requested only after the detail succeeds, so this path
                        // never shows a voice row for a book that failed to load.
                        PictureBookActivity.this.requestAudioVersions();
                    } else {
                        // On failure an error dialog shows the detail-failed text, and any book
                        // already on screen stays as it was.
                        DialogUtil.showErrorDialog(PictureBookActivity.this, errorCode, PictureBookActivity.this.getString(R.string.get_picture_book_detail_failed));
                    }
                }

            }
        });
        AppManager.getInstance().getContentController().getPictureBookBookInfo(rgRequest, this.resId);
    }

    /**
     * Refreshes audioVersions and the version label without opening the dialog. It is used after a
     * detail load and after a version change.
     */
    private void requestAudioVersions() {
        VoiceTokenRequest rgRequest = new VoiceTokenRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.showLoading();
                } else {
                    PictureBookActivity.this.hideLoading();
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        ArrayList<PictureBookRecord> list = (ArrayList) rgRequest.extras.get("RESP_MAP_KEY_LIST");
                        PictureBookActivity.this.setAudioVersions(list);
                    } else {
                        DialogUtil.showHintDialog(PictureBookActivity.this, errorCode);
                    }
                }

            }
        });
        AppManager.getInstance().getContentController().getResVersionRecords(rgRequest, this.resId);
    }

    /**
     * Same request as requestAudioVersions, but once the list is stored it opens the version
     * dialog, so the dialog always works on the newest list.
     */
    private void requestAudioVersionsAndShowDialog() {
        VoiceTokenRequest rgRequest = new VoiceTokenRequest();
        rgRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (rgRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookActivity.this.showLoading();
                } else {
                    PictureBookActivity.this.hideLoading();
                    int errorCode = rgRequest.retryCount;
                    if (errorCode == 0) {
                        ArrayList<PictureBookRecord> list = (ArrayList) rgRequest.extras.get("RESP_MAP_KEY_LIST");
                        PictureBookActivity.this.setAudioVersions(list);
                        PictureBookActivity.this.showAudioVersionDialog();
                    } else {
                        DialogUtil.showHintDialog(PictureBookActivity.this, errorCode);
                    }
                }

            }
        });
        AppManager.getInstance().getContentController().getResVersionRecords(rgRequest, this.resId);
    }

    /**
     * Stores the list, shows the version row only for a non-empty list, and picks the first record
     * flagged current. For example, with three records where the second is flagged, the second is
     * selected.
     */
    private void setAudioVersions(ArrayList<PictureBookRecord> list) {
        this.audioVersions = list;
        if (list != null && list.size() > 0) {
            this.layoutVoiceVersion.setVisibility(View.VISIBLE);
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                PictureBookRecord record = (PictureBookRecord) iterator.next();
                if (record.isCurrentVersion()) {
                    this.selectedVersion = record;
                    break;
                }
            }
        } else {
            this.layoutVoiceVersion.setVisibility(View.GONE);
        }

        this.updateVoiceName();
    }

    /**
     * The dialog receives the list stored by the latest setAudioVersions call, and picking an
     * entry triggers changeAudioVersion. The activity's toString serves as the fragment tag.
     */
    private void showAudioVersionDialog() {
        PictureBookAudioVersionDialog audioVersionDialog = PictureBookAudioVersionDialog.newInstance();
        audioVersionDialog.setVersions(this.audioVersions);
        audioVersionDialog.setOnVersionSelectedListener((version) -> {
            this.changeAudioVersion(version);
        });
        audioVersionDialog.show(this.getSupportFragmentManager(), this.toString());
    }

    /**
     * Only in-process broadcasts with this action reach the receiver, through
     * LocalBroadcastManager.
     */
    private void registerCollectReceiver() {
        IntentFilter jumpActionFilter = new IntentFilter("BROADCAST_ACTION_PICTURE_BOOK_COLLECT_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.collectStatusReceiver, jumpActionFilter);
    }

    private void unregisterCollectReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.collectStatusReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 equals Activity.RESULT_OK. Only that result for request code 10033 shows a
        // three-second toast with the report success text.
        if (requestCode == 10033 && resultCode == -1) {
            (new ToastDialog.ToastDialogBuilder(this)).setTitle(this.getString(R.string.hint)).setMessage(this.getString(R.string.report_picture_book_error_success)).setDuration(3000L).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_picture_book);
        // The id may arrive under either of two extra keys. INTENT_KEY_RES_ID takes priority, and
        // book_id is read only when the first is empty.
        this.resId = this.getIntent().getStringExtra("INTENT_KEY_RES_ID");
        if (TextUtils.isEmpty(this.resId)) {
            this.resId = this.getIntent().getStringExtra("book_id");
        }

        this.showCustomVoice = this.getIntent().getBooleanExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);
        // Without an id nothing can be requested, so the screen closes before any view is bound or
        // the receiver is registered.
        if (TextUtils.isEmpty(this.resId)) {
            this.finish();
        } else {
            // The order matters: views must exist before refreshData's callbacks touch them and
            // before onSkinChanged styles them.
            this.initViews();
            this.refreshData();
            this.onSkinChanged();
            this.registerCollectReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerCollectReceiver in onCreate, so the receiver stops triggering
        // requestCollectStatus once the activity is gone.
        this.unregisterCollectReceiver();
    }

    @Override
    protected void onSkinChanged() {
        // Reapplies every skin-dependent color and image by name. The scroll-dependent toolbar
        // look and the collect icon are restored at the end, because the fixed styles above would
        // otherwise override them.
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(this.refreshLayout).applyColorScheme();
        ViewStyles.viewBuilder(this.toolbarView).setFillColor(null);
        ViewStyles.textBuilder(this.titleView).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(this.tvCustomVoice).setTextColorByName("text_color_6").setGradientCornerRadii("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_0, R.dimen.size_10, R.dimen.size_5, R.dimen.size_0);
        ViewStyles.imageBuilder(this.ivTagIntensiveRead).loadImage("ic_tag_fine_read");
        ViewStyles.imageBuilder(this.ivTagFollowRead).loadImage("ic_tag_shadowing");
        ViewStyles.imageBuilder(this.ivTagFollowReadSecond).loadImage("ic_tag_shadowing_covered");
        ViewStyles.imageBuilder(this.ivPreview).loadImage("ic_preview");
        ViewStyles.textBuilder(this.tvAuthor).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(this.tvSeries).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(this.tvPublisher).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(this.tvTag1).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(this.tvTag2).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(this.tvTag3).setTextColorByName("text_color_4");
        ViewStyles.imageBuilder(this.ivRecommendReasonMark).setFillColor("color_2");
        ViewStyles.textBuilder(this.tvRecommendReasonTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(this.tvRecommendReason).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(this.ivAbstractMark).setFillColor("color_2");
        ViewStyles.textBuilder(this.tvAbstractTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(this.tvAbstract).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(this.ivAuthorIntroMark).setFillColor("color_2");
        ViewStyles.textBuilder(this.tvAuthorIntroTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(this.tvAuthorIntro).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(this.ivEmpty).loadImage("list_empty");
        ViewStyles.textBuilder(this.tvEmpty).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(this.tvRecommendReasonExpand).setTextColorByName("text_color_5").setRightStateDrawable("ic_unfolder", "ic_folder", R.dimen.size_10, R.dimen.size_10, R.dimen.size_9);
        ViewStyles.textBuilder(this.tvAbstractExpand).setTextColorByName("text_color_5").setRightStateDrawable("ic_unfolder", "ic_folder", R.dimen.size_10, R.dimen.size_10, R.dimen.size_9);
        ViewStyles.textBuilder(this.tvAuthorIntroExpand).setTextColorByName("text_color_5").setRightStateDrawable("ic_unfolder", "ic_folder", R.dimen.size_10, R.dimen.size_10, R.dimen.size_9);
        ViewStyles.textBuilder(this.tvRecord).setTextColorByName("text_color_3").setTopDrawable("ic_edit_bar_record", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        ViewStyles.textBuilder(this.tvBuy).setTextColorByName("text_color_3").setTopDrawable("ic_edit_bar_buy", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        ViewStyles.textBuilder(this.tvVoiceName).setTextColorByName("text_color_7");
        ViewStyles.viewGroupBuilder(this.layoutVoiceVersion).setGradientByName("color_6", "color_7", R.dimen.size_20).apply();
        // The toolbar background's alpha, 0 to 255, is turned back into a 0 to 1 fraction so
        // updateTopBarAlpha picks the matching title and icon set. For example, alpha 128 gives
        // about 0.5.
        Drawable bg = this.toolbarView.getBackground();
        if (bg instanceof ColorDrawable) {
            this.updateTopBarAlpha((double) ((ColorDrawable) bg).getAlpha() / 255.0D);
        }

        // The collect icon depends on isCollected, so it is redrawn after the generic styling.
        this.updateCollectView();
    }
}
