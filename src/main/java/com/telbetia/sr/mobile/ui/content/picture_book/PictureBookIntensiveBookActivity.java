/*
 * Shows the intensive-reading detail page of one picture book, identified by an id taken from the
 * launching intent. The flow is onCreate, then initViews, then loadData, which fetches the book
 * detail and its collect status. A successful detail fetch stores the first returned item in book,
 * redraws the header and rebuilds the four tab pages in bindBook, and then fetches the
 * voice-version list. The fields book, collected, voiceList and selectedVoice hold the screen's
 * state; book stays null until the first detail response, and several click handlers return early
 * while it is null. Scrolling the app bar fades the toolbar in through applyHeaderAlpha, and a
 * local broadcast makes the page reload its collect status.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.IntensiveBookDetail;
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
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Activity that owns every view of the page and runs the requests that fill them; each request
 * callback runs through a PendingTask bound to this activity.
 */
public class PictureBookIntensiveBookActivity extends TransparentStatusActivity {

    // Header views
    private MultiRequestVerticalSwipeRefreshLayout refreshLayout;
    private ImageView headerBgImage;
    // Book cover
    private ImageView iconImage;
    private ImageView iconBlurImage;
    private ImageView previewImage;
    // Book info
    private TextView customVoiceText; // 自建语音
    private ImageView intensiveReadTag; // 精读
    private ImageView followReadTag; // 跟读
    private ImageView followReadSecondTag; // 跟读 second variant when intensiveRead is present
    private TextView authorText;
    private TextView seriesText;
    private TextView publisherText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView tag3Text;
    // Intensive book content
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;
    // Bottom bar
    private TextView collectText;
    private TextView recordText;
    private TextView buyText;
    // Version
    private TextView voiceNameText;
    private ViewGroup voiceVersionLayout;

    /**
     * Taken from the intent in onCreate and passed to every request; the activity finishes before
     * any request is made if it is empty.
     */
    private String bookId;
    /**
     * Null until fetchBookDetail succeeds; bindBook, onReportClick, onRecordClick and
     * computeContentHeight each check it before use.
     */
    private IntensiveBookDetail book;
    /**
     * The voice entry marked as the current version in the last list received; it stays null until
     * such an entry arrives, and the voice label then shows the original-effect string.
     */
    private PictureBookRecord selectedVoice;
    /**
     * Read once from the intent, default true; bindBook combines it with the book flag and a
     * device feature check before showing the custom-voice label.
     */
    private boolean showCustomVoice;
    /**
     * Replaced wholesale by setVoiceList, so after a response without a list it can be null;
     * showAudioVersionDialog hands it to the dialog as it stands.
     */
    private ArrayList<PictureBookRecord> voiceList = new ArrayList<>();
    /**
     * Local mirror of the server collect state; it decides whether a tap collects or uncollects,
     * and only successful request callbacks change it.
     */
    private boolean collected = false;

    /**
     * Any broadcast that matches the filter in registerCollectStatusReceiver makes the page ask
     * the server again rather than reading a value from the intent.
     */
    private BroadcastReceiver collectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchCollectStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_intensive_book);

        // The id may come under either of two extra keys; the second is read only when the first
        // is empty.
        bookId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
        if (TextUtils.isEmpty(bookId)) {
            bookId = getIntent().getStringExtra("book_id");
        }

        showCustomVoice = getIntent().getBooleanExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);

        // With no id at all, no request could be built, so the activity closes before any view is
        // set up or any receiver registered.
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }

        initViews();
        loadData();
        // Runs after initViews because it styles the views found there, and it also sets the first
        // header alpha from the toolbar background.
        onSkinChanged();
        // Registered last, so a broadcast cannot reach fetchCollectStatus before refreshLayout
        // exists.
        registerCollectStatusReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays balanced with registerCollectStatusReceiver only because onCreate returns before
        // registering when there is no id.
        unregisterCollectStatusReceiver();
    }

    private void loadData() {
        fetchBookDetail();
        fetchCollectStatus();
    }

    private void initViews() {
        // The title starts empty and is filled by bindBook; the light back and report icons are
        // later swapped by applyHeaderAlpha as the header scrolls.
        setToolbarTitle2(null);
        setBackButton(this::onBackClick, "ic_back_light");
        setRightIconAction(this::onReportClick, "ic_topbar_report");
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();

        refreshLayout = findViewById(R.id.srl_picture_book);
        // Pull-to-refresh reloads both the detail and the collect status through loadData.
        refreshLayout.setOnRefreshListener(this::onRefresh);

        AppBarLayout appBarLayout = findViewById(R.id.abl_picture_book);
        // Every app-bar scroll step recomputes the toolbar fade and turns refresh on or off.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (v, verticalOffset) -> onHeaderOffsetChanged(v, verticalOffset));

        // Header views
        headerBgImage = findViewById(R.id.iv_header_bg);
        iconImage = findViewById(R.id.iv_picture_book_icon);
        iconBlurImage = findViewById(R.id.iv_picture_book_icon_blur);
        previewImage = findViewById(R.id.iv_picture_book_preview);
        customVoiceText = findViewById(R.id.tv_item_custom_voice);
        intensiveReadTag = findViewById(R.id.iv_tag_intensive_read);
        followReadTag = findViewById(R.id.iv_tag_follow_read);
        followReadSecondTag = findViewById(R.id.iv_tag_follow_read_second);
        authorText = findViewById(R.id.tv_picture_book_author);
        seriesText = findViewById(R.id.tv_picture_book_series);
        publisherText = findViewById(R.id.tv_picture_book_publisher);
        tag1Text = findViewById(R.id.tv_tag_1);
        tag2Text = findViewById(R.id.tv_tag_2);
        tag3Text = findViewById(R.id.tv_tag_3);

        // Preview image visibility and click
        if (book != null && book.getVersionInfo() != null && !book.getVersionInfo().isEmpty()) {
            previewImage.setVisibility(View.VISIBLE);
            iconImage.setOnClickListener(this::onIconPreviewClick);
        } else {
            // On the call from onCreate the book has not been fetched yet, so this branch runs and
            // hides the preview; bindBook sets the real visibility and listener once data arrives.
            previewImage.setVisibility(View.GONE);
            iconImage.setOnClickListener(null);
        }

        // ViewPager and TabLayout
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // A tab tap switches pages without animation and restyles every tab label, so the selected
        // label grows and turns bold.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
                updateTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Page swipes select the matching tab, which in turn fires the tab listener above, keeping
        // both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        // Bottom bar views
        collectText = findViewById(R.id.tv_collect);
        recordText = findViewById(R.id.tv_record);
        buyText = findViewById(R.id.tv_buy);
        voiceNameText = findViewById(R.id.tv_voice_name);
        voiceVersionLayout = findViewById(R.id.layout_voice_version);

        // Bottom bar clicks
        collectText.setOnClickListener(this::onCollectClick);
        recordText.setOnClickListener(this::onRecordClick);
        buyText.setOnClickListener(this::onBuyClick);
        voiceVersionLayout.setOnClickListener(this::onVersionClick);

        // Does nothing here while book is null; it is called again from fetchBookDetail with real
        // data.
        bindBook();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onReportClick(View v) {
        // book is only set after the detail request succeeds, so a tap before that does nothing.
        if (book == null) {
            return;
        }
        // Passes the book id and name to the shared report menu; a successful report result comes
        // back through onActivityResult.
        ContentActions.showReportMenu(v.getContext(), "", bookId, book.getBookName(), true, false);
    }

    private void onVersionClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_change_version");
        // Fetches a fresh version list before opening the picker, so the dialog reflects the
        // server state at tap time.
        showVoiceVersionDialogAfterFetch();
    }

    private void onRefresh() {
        // The swipe spinner is cleared at once; the requests started by loadData turn it back on
        // while they are in the Getting state.
        refreshLayout.setRefreshing(false);
        loadData();
    }

    private void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Refresh is allowed only when the header is fully expanded (offset 0); any upward scroll
        // makes the offset negative and disables it.
        refreshLayout.setEnabled(verticalOffset >= 0);
        // The square root makes the toolbar fade in faster at the start of a scroll; for example,
        // offset -25 with a scroll range of 100 gives sqrt(0.25) = 0.5, while offset -4 gives
        // sqrt(0.04) = 0.2.
        double alpha = Math.sqrt((double) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
        applyHeaderAlpha(alpha);
    }

    private void onIconPreviewClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_preview");
        Intent intent = new Intent(v.getContext(), PictureBookPreviewActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", bookId);
        // Opens the preview screen for the same id as this page, along with a boolean extra set to
        // true.
        intent.putExtra("boolean", true);
        v.getContext().startActivity(intent);
    }

    private void onCollectClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_collect");
        // The choice between collect and uncollect depends only on the local flag; the flag flips
        // only when the request succeeds.
        if (collected) {
            uncollectBook();
        } else {
            collectBook();
        }
    }

    private void onRecordClick(View v) {
        // Dubbing needs at least one version, and the first version's audio-picture page list must
        // be non-empty, otherwise the tap is ignored.
        if (book == null || book.getVersionInfo() == null || book.getVersionInfo().isEmpty()) {
            return;
        }
        ArrayList<BookInfo.VersionInfo> versions = book.getVersionInfo();
        ArrayList<BookInfo.PageInfo> pages = versions.get(0).getAudioPicture();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        // User audio books are searched before shared picture books, and the first record whose
        // picture-book id, as a string, equals this book's id is the one used.
        ArrayList<ReadingRecord> allRecords = new ArrayList<>();
        allRecords.addAll(AppManager.getInstance().getRecordController().getUserAudioBooks());
        allRecords.addAll(AppManager.getInstance().getSharedDataController().getPictureBooks());
        boolean isRecorded = false;
        ReadingRecord record = null;
        for (ReadingRecord r : allRecords) {
            if (CommonUtils.isEqualSafe(String.valueOf(r.getResPictureBookId()), book.getBookId())) {
                isRecorded = true;
                record = r;
                break;
            }
        }
        if (isRecorded) {
            // An existing record opens the recording screen directly, with that record and type 4.
            Intent intent = new Intent(v.getContext(), RecordPicBookActivity.class);
            intent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO", record);
            intent.putExtra("INTENT_KEY_TYPE", 4);
            startActivity(intent);
        } else {
            // With no record yet, a new dub is started only if the account has not hit its book
            // limit; otherwise a message is shown instead of the tutorial.
            if (AppManager.getInstance().getRecordController().isBookLimitReached()) {
                DialogUtil.showMessage(v.getContext(), getString(R.string.every_account_can_dub_most_x_pic_books));
            } else {
                Intent intent = new Intent(v.getContext(), RecordPicBookDubTutorialActivity.class);
                intent.putExtra("INTENT_KEY_PICTURE_BOOK", book);
                startActivity(intent);
            }
        }
    }

    private void onBuyClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_buy");
        // Both URLs present opens a choice dialog, with the series purchase as the positive button
        // and the single-book purchase as the highlighted negative button; with only one URL, that
        // page opens straight away.
        boolean hasBookUrl = !TextUtils.isEmpty(book.getPurchaseUrl());
        boolean hasSeriesUrl = !TextUtils.isEmpty(book.getSeriesPurchaseUrl());
        if (hasBookUrl && hasSeriesUrl) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.buy_picture_book_and_enjoy)
                    .setPositiveButton(R.string.buy_picture_book_series, (dialog, which) -> onBuySeriesClick(v, dialog, which))
                    .setNegativeButton(R.string.buy_picture_book, (dialog, which) -> onBuyBookClick(v, dialog, which))
                    .highlightNegativeButton()
                    .setCancelable(true)
                    .show();
            return;
        }
        // The title is always the book name, even when the series URL is the one opened.
        if (hasBookUrl) {
            Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
            intent.putExtra("title", book.getBookName());
            intent.putExtra("url", book.getPurchaseUrl());
            v.getContext().startActivity(intent);
        } else if (hasSeriesUrl) {
            Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
            intent.putExtra("title", book.getBookName());
            intent.putExtra("url", book.getSeriesPurchaseUrl());
            v.getContext().startActivity(intent);
        }
    }

    private void onBuySeriesClick(View v, DialogInterface dialog, int which) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", book.getBookName());
        intent.putExtra("url", book.getSeriesPurchaseUrl());
        v.getContext().startActivity(intent);
        dialog.dismiss();
    }

    private void onBuyBookClick(View v, DialogInterface dialog, int which) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", book.getBookName());
        intent.putExtra("url", book.getPurchaseUrl());
        v.getContext().startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Does the same as onIconPreviewClick; bindBook attaches this handler to the cover once the
     * book has versions.
     */
    private void onCoverPreviewClick(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_preview");
        Intent intent = new Intent(v.getContext(), PictureBookPreviewActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", bookId);
        intent.putExtra("boolean", true);
        v.getContext().startActivity(intent);
    }

    // ====== Data binding ======

    private void updateCollectButton() {
        // The two branches differ only in the left icon, which shows the selected or unselected
        // collect state.
        if (collected) {
            ViewStyles.textBuilder(collectText)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_edit_bar_collect_selected",
                            R.dimen.size_30,
                            R.dimen.size_30,
                            R.dimen.size_0);
        } else {
            ViewStyles.textBuilder(collectText)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_edit_bar_collect",
                            R.dimen.size_30,
                            R.dimen.size_30,
                            R.dimen.size_0);
        }
    }

    /**
     * Redraws every view from book and rebuilds the tab pages, so it can be called again after a
     * refresh or a version change; it does nothing while book is null.
     */
    private void bindBook() {
        if (book == null) {
            return;
        }

        titleView.setText(book.getBookName());

        // Loads the cover twice, once sharp into the icon and once center-cropped and blurred into
        // the view behind it, each with its own placeholder.
        Glide.with(this)
                .asBitmap()
                .load(book.getBookPic())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(iconImage);
        Glide.with(this)
                .asBitmap()
                .load(book.getBookPic())
                .placeholder(R.drawable.common_gaussian_blur_placeholder)
                .transform(new CenterCrop(), new BlurTransformation(this))
                .into(iconBlurImage);

        // Preview image
        ArrayList<BookInfo.VersionInfo> versions = book.getVersionInfo();
        // The preview badge and cover tap are enabled only when the book has at least one version;
        // an empty list hides both.
        if (versions == null || book.getVersionInfo().isEmpty()) {
            previewImage.setVisibility(View.GONE);
            iconImage.setOnClickListener(null);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            iconImage.setOnClickListener(this::onCoverPreviewClick);
        }

        // The custom-voice label needs all three conditions: the intent flag, a variable-source
        // book, and the device feature enabled.
        if (showCustomVoice && book.isVariableSource() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            customVoiceText.setVisibility(View.VISIBLE);
        } else {
            customVoiceText.setVisibility(View.GONE);
        }

        // An intensive-read book shows its own tag, and follow-read then uses the second tag
        // image; a book without intensive read uses the plain follow-read tag, so at most one
        // follow-read tag is ever visible.
        if (book.isIntensiveRead()) {
            intensiveReadTag.setVisibility(View.VISIBLE);
            followReadTag.setVisibility(View.GONE);
            if (book.isFollowRead()) {
                followReadSecondTag.setVisibility(View.VISIBLE);
            } else {
                followReadSecondTag.setVisibility(View.GONE);
            }
        } else {
            intensiveReadTag.setVisibility(View.GONE);
            followReadSecondTag.setVisibility(View.GONE);
            if (book.isFollowRead()) {
                followReadTag.setVisibility(View.VISIBLE);
            } else {
                followReadTag.setVisibility(View.GONE);
            }
        }

        // Each metadata row is hidden when its text is empty; the text is set either way.
        if (TextUtils.isEmpty(book.getBookAuthor())) {
            authorText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
        }
        authorText.setText(book.getBookAuthor());

        if (TextUtils.isEmpty(book.getSeriesName())) {
            seriesText.setVisibility(View.GONE);
        } else {
            seriesText.setVisibility(View.VISIBLE);
        }
        seriesText.setText(book.getSeriesName());

        if (TextUtils.isEmpty(book.getBookPublish())) {
            publisherText.setVisibility(View.GONE);
        } else {
            publisherText.setVisibility(View.VISIBLE);
        }
        publisherText.setText(book.getBookPublish());

        // Up to three tags are shown, each hidden when it is missing or empty; for example, the
        // list ["a", ""] shows only the first tag, hides the second because it is empty, and hides
        // the third because the list has only two items.
        if (book.getTagList() == null || book.getTagList().isEmpty()) {
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
            tag3Text.setVisibility(View.GONE);
        } else {
            if (book.getTagList().size() > 0 && !TextUtils.isEmpty(book.getTagList().get(0))) {
                tag1Text.setVisibility(View.VISIBLE);
                tag1Text.setText(book.getTagList().get(0));
            } else {
                tag1Text.setVisibility(View.GONE);
            }
            if (book.getTagList().size() > 1 && !TextUtils.isEmpty(book.getTagList().get(1))) {
                tag2Text.setVisibility(View.VISIBLE);
                tag2Text.setText(book.getTagList().get(1));
            } else {
                tag2Text.setVisibility(View.GONE);
            }
            if (book.getTagList().size() > 2 && !TextUtils.isEmpty(book.getTagList().get(2))) {
                tag3Text.setVisibility(View.VISIBLE);
                tag3Text.setText(book.getTagList().get(2));
            } else {
                tag3Text.setVisibility(View.GONE);
            }
        }

        updateCollectButton();

        // The buy button appears when either the book or the series has a purchase URL, which
        // matches the cases onBuyClick handles.
        if (TextUtils.isEmpty(book.getPurchaseUrl()) && TextUtils.isEmpty(book.getSeriesPurchaseUrl())) {
            buyText.setVisibility(View.GONE);
        } else {
            buyText.setVisibility(View.VISIBLE);
        }

        updateVoiceName();

        // Build TabLayout
        CharSequence currentTitle = null;
        // The current page title is saved before the adapter is cleared, so the same tab can be
        // selected again after the rebuild.
        if (pagerAdapter.getCount() > 0) {
            int currentIndex = viewPager.getCurrentItem();
            currentTitle = pagerAdapter.getPageTitle(currentIndex);
        }
        // Fragments and tabs are both removed because the tabs are added by hand below rather than
        // generated from the adapter.
        pagerAdapter.clearFragments();
        tabLayout.removeAllTabs();

        // Guidance tab
        ArrayList<IntensiveBookDetail.GuidanceItem> guidance = book.getGuidance();
        // Each branch below adds exactly one page, so the rebuilt pager always has four pages; a
        // section with no data gets the empty placeholder fragment instead of being left out.
        if (guidance == null || guidance.isEmpty()) {
            pagerAdapter.addTitledFragment(getString(R.string.guidance), IntensiveBookEmptyFragment.newInstance());
        } else {
            pagerAdapter.addTitledFragment(getString(R.string.guidance), IntensiveBookParagraphFragment.newInstance(guidance));
        }

        // Read suggestion tab or Words and sentence tab
        if (book.getIntensiveType() == 0) {
            ArrayList<IntensiveBookDetail.GuidanceItem> readSuggestion = book.getReadSuggestion();
            if (readSuggestion == null || readSuggestion.isEmpty()) {
                pagerAdapter.addTitledFragment(getString(R.string.read_suggestion), IntensiveBookEmptyFragment.newInstance());
            } else {
                pagerAdapter.addTitledFragment(getString(R.string.read_suggestion), IntensiveBookParagraphFragment.newInstance(readSuggestion));
            }
        } else {
            ArrayList<IntensiveBookDetail.WordSentenceGroup> wordAndSentence = book.getWordAndSentence();
            if (wordAndSentence == null || wordAndSentence.isEmpty()) {
                pagerAdapter.addTitledFragment(getString(R.string.words_and_sentence), IntensiveBookEmptyFragment.newInstance());
            } else {
                pagerAdapter.addTitledFragment(getString(R.string.words_and_sentence), IntensiveBookWordsFragment.newInstance(wordAndSentence));
            }
        }

        // Interaction suggestion tab
        ArrayList<IntensiveBookDetail.GuidanceItem> interaction = book.getInteraction();
        if (interaction == null || interaction.isEmpty()) {
            pagerAdapter.addTitledFragment(getString(R.string.interaction_suggestion), IntensiveBookEmptyFragment.newInstance());
        } else {
            pagerAdapter.addTitledFragment(getString(R.string.interaction_suggestion), IntensiveBookParagraphFragment.newInstance(interaction));
        }

        // Extension study tab
        ArrayList<BookInfo> extPictureBooks = book.getExtendPictureBooks();
        ArrayList<ContentItem2> extAudioRes = book.getExtendAudioRes();
        // The extension page is empty only when both the extra picture books and the extra audio
        // resources are missing or empty; either one alone is enough to show the extension
        // fragment.
        if ((extPictureBooks == null || extPictureBooks.isEmpty()) && (extAudioRes == null || extAudioRes.isEmpty())) {
            pagerAdapter.addTitledFragment(getString(R.string.extension_study), IntensiveBookEmptyFragment.newInstance());
        } else {
            pagerAdapter.addTitledFragment(getString(R.string.extension_study), IntensiveBookExtensionFragment.newInstance(extPictureBooks, extAudioRes));
        }

        pagerAdapter.notifyDataSetChanged();
        // Setting the limit to the page count keeps all four pages alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // Restore selected tab
        int selectedPosition = 0;
        // Picks the first page whose title equals the saved one and falls back to 0 otherwise; for
        // example, a page that was showing the interaction tab (index 2) before a refresh gets
        // index 2 again.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (CommonUtils.isEqualSafe(currentTitle, pagerAdapter.getPageTitle(i))) {
                selectedPosition = i;
                break;
            }
        }
        // Each tab gets an inflated text view instead of a plain tab, so updateTabStyles can
        // resize and bold its label; only the saved position is added as selected.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
            TextView titleText = customView.findViewById(R.id.tv_item_title);
            titleText.setText(pagerAdapter.getPageTitle(i));
            tab.setCustomView(customView);
            tabLayout.addTab(tab, i == selectedPosition);
        }
        updateTabStyles();
    }

    /**
     * Takes a fade level from 0 (header fully shown) to 1 (toolbar fully opaque) and sets the
     * toolbar background, icon set, status bar mode and header background from it.
     */
    private void applyHeaderAlpha(double alpha) {
        // Clamping keeps out-of-range input from producing a negative or over-255 alpha below.
        alpha = Math.min(1, Math.max(0, alpha));

        // Toolbar background
        int toolbarAlpha = (int) (alpha * 255 + 0.5);
        // Rounds to the nearest 0–255 step; for example, 0.5 gives (int)(127.5 + 0.5) = 128.
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, toolbarAlpha));

        // Toolbar icon/title color
        if (alpha < 0.3) {
            // Below 0.3 the toolbar is still mostly clear over the header image, so light icons
            // and a dark status bar are used; from 0.3 upward it switches to the dark icons and a
            // light status bar.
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

        // Header background
        if (alpha > 0.95) {
            // Near full collapse the rounded-top header background is swapped for a flat white
            // one.
            headerBgImage.setBackgroundColor(Color.WHITE);
        } else {
            headerBgImage.setBackgroundResource(R.drawable.bg_white_top_radius_15);
        }
    }

    /**
     * Falls back to the original-effect string whenever no current version has been found.
     */
    private void updateVoiceName() {
        if (selectedVoice != null) {
            voiceNameText.setText(selectedVoice.getName());
        } else {
            voiceNameText.setText(R.string.original_effect);
        }
    }

    /**
     * Sends the chosen voice to the server for this book; on success it reloads the voice list,
     * redraws the page from the stored book and shows a confirmation message.
     */
    private void changeVoiceVersion(PictureBookRecord voice) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Each request callback in this class follows the same pattern: the Getting state
                // shows progress, and any other state hides it and treats retryCount 0 as success,
                // with any other value shown through a dialog.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    hideLoading();
                    switch (request.retryCount) {
                        case 0:
                            fetchVoiceList();
                            // bindBook reuses the book already in memory; the book detail is not
                            // fetched again here.
                            bindBook();
                            DialogUtil.showMessage(PictureBookIntensiveBookActivity.this,
                                    getString(R.string.picture_book_version_changed_hint));
                            break;
                        default:
                            DialogUtil.showHintDialog(PictureBookIntensiveBookActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().changePictureBookVersion(request, bookId, voice);
    }

    /**
     * Marks the book as collected on the server, and only on success sets the local flag and icon.
     */
    private void collectBook() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    hideLoading();
                    switch (request.retryCount) {
                        case 0:
                            collected = true;
                            updateCollectButton();
                            break;
                        default:
                            DialogUtil.showHintDialog(PictureBookIntensiveBookActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestUploadCollectRecord(request, bookId);
    }

    /**
     * Mirror of collectBook that clears the collect state on the server and, on success, in the
     * local flag.
     */
    private void uncollectBook() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    hideLoading();
                    switch (request.retryCount) {
                        case 0:
                            collected = false;
                            updateCollectButton();
                            break;
                        default:
                            DialogUtil.showHintDialog(PictureBookIntensiveBookActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().cancelCollectPictureBook(request, bookId);
    }

    private void unregisterCollectStatusReceiver() {
        // Uses the same LocalBroadcastManager instance type as registration, so it removes the
        // receiver added in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(collectStatusReceiver);
    }

    /**
     * Drives the pull-to-refresh spinner rather than the loading dialog, so a refresh shows only
     * the swipe indicator.
     */
    private void fetchBookDetail() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else {
                    refreshLayout.setRefreshing(false);
                    switch (request.retryCount) {
                        case 0:
                            ArrayList<IntensiveBookDetail> list = (ArrayList<IntensiveBookDetail>) request.extras.get("RESP_MAP_KEY_LIST");
                            // Only the first item of the returned list is used; an empty or
                            // missing list leaves the screen as it is.
                            if (list == null || list.isEmpty()) break;
                            book = list.get(0);
                            bindBook();
                            // The voice list is fetched only after the book is bound, so the voice
                            // label is updated on top of a drawn page.
                            fetchVoiceList();
                            break;
                        default:
                            DialogUtil.showTextDialog(PictureBookIntensiveBookActivity.this, request.retryCount,
                                    getString(R.string.get_picture_book_detail_failed));
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getBookIntensiveInfo(request, bookId);
    }

    /**
     * Also drives the refresh spinner, so the spinner follows whichever of the two loadData
     * requests last changed state.
     */
    private void fetchCollectStatus() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else {
                    refreshLayout.setRefreshing(false);
                    switch (request.retryCount) {
                        case 0:
                            // The response value is unboxed straight into the flag and then drawn
                            // on the collect button.
                            collected = (Boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                            updateCollectButton();
                            break;
                        default:
                            DialogUtil.showHintDialog(PictureBookIntensiveBookActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestCollectStatus(request, bookId);
    }

    /**
     * Fetches the voice versions quietly for the label; unlike showVoiceVersionDialogAfterFetch,
     * it opens no dialog.
     */
    private void fetchVoiceList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    hideLoading();
                    switch (request.retryCount) {
                        case 0:
                            ArrayList<PictureBookRecord> list = (ArrayList<PictureBookRecord>) request.extras.get("RESP_MAP_KEY_LIST");
                            setVoiceList(list);
                            break;
                        default:
                            DialogUtil.showHintDialog(PictureBookIntensiveBookActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getResVersionRecords(request, bookId);
    }

    /**
     * Uses the same server call as fetchVoiceList, but opens the picker only after the list has
     * been stored, so the dialog shows fresh data.
     */
    private void showVoiceVersionDialogAfterFetch() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    hideLoading();
                    switch (request.retryCount) {
                        case 0:
                            ArrayList<PictureBookRecord> list = (ArrayList<PictureBookRecord>) request.extras.get("RESP_MAP_KEY_LIST");
                            setVoiceList(list);
                            showAudioVersionDialog();
                            break;
                        default:
                            DialogUtil.showHintDialog(PictureBookIntensiveBookActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getResVersionRecords(request, bookId);
    }

    /**
     * Stores the list and selects the first entry flagged as the current version; if none is
     * flagged, the earlier selectedVoice and label stay as they were.
     */
    private void setVoiceList(ArrayList<PictureBookRecord> voiceList) {
        this.voiceList = voiceList;
        if (voiceList != null && voiceList.size() > 0) {
            for (PictureBookRecord voice : voiceList) {
                if (voice.isCurrentVersion()) {
                    selectedVoice = voice;
                    updateVoiceName();
                    break;
                }
            }
        }
    }

    /**
     * A selected version goes to changeVoiceVersion; the activity's toString serves as the
     * fragment tag.
     */
    private void showAudioVersionDialog() {
        PictureBookAudioVersionDialog dialog = PictureBookAudioVersionDialog.newInstance();
        dialog.setVersions(voiceList);
        dialog.setOnVersionSelectedListener(voice -> changeVoiceVersion(voice));
        dialog.show(getSupportFragmentManager(), toString());
    }

    /**
     * Selected tab labels use the larger size, bold text and text_color_3; all others use the
     * smaller size, normal weight and text_color_5. It runs on tab selection, after bindBook and
     * on skin change.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                // This local variable is the tab's label view; it hides the toolbar title field of
                // the same name inside this loop.
                TextView titleView = tab.getCustomView().findViewById(R.id.tv_item_title);
                if (i == tabLayout.getSelectedTabPosition()) {
                    ViewStyles.textBuilder(titleView)
                            .setTextColorByName("text_color_3");
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_20));
                    titleView.getPaint().setFakeBoldText(true);
                } else {
                    ViewStyles.textBuilder(titleView)
                            .setTextColorByName("text_color_5");
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    titleView.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Registers the collect-status receiver, which calls fetchCollectStatus on each broadcast.
     */
    private void registerCollectStatusReceiver() {
        // Listens only on the app-local bus, so only broadcasts sent within this app with this
        // action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_PICTURE_BOOK_COLLECT_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(collectStatusReceiver, intentFilter);
    }

    // Height left for a tab page below the book header
    public int computeContentHeight() {
        // Adds up the fixed header parts, then each metadata row that bindBook shows; a row with
        // empty text adds size_0, matching its hidden view.
        int contentHeight = getResources().getDimensionPixelSize(R.dimen.size_19);
        contentHeight += getResources().getDimensionPixelSize(R.dimen.size_122);
        contentHeight += getResources().getDimensionPixelSize(R.dimen.size_20);
        if (book != null) {
            // author row
            contentHeight += TextUtils.isEmpty(book.getBookAuthor()) ? getResources().getDimensionPixelSize(R.dimen.size_0) : getResources().getDimensionPixelSize(R.dimen.size_32);
            // series row
            contentHeight += TextUtils.isEmpty(book.getSeriesName()) ? getResources().getDimensionPixelSize(R.dimen.size_0) : getResources().getDimensionPixelSize(R.dimen.size_24);
            // publisher row
            contentHeight += TextUtils.isEmpty(book.getBookPublish()) ? getResources().getDimensionPixelSize(R.dimen.size_0) : getResources().getDimensionPixelSize(R.dimen.size_24);
            // tag row
            contentHeight += book.getTagList() == null || book.getTagList().isEmpty() ? getResources().getDimensionPixelSize(R.dimen.size_0) : getResources().getDimensionPixelSize(R.dimen.size_29);
        }
        // The page height is the screen height minus the status bar, navigation bar, three fixed
        // bars and the header total above, so a taller header leaves less room for the tab page.
        int pageHeight = CommonUtils.getScreenHeight() - CommonUtils.getStatusBarHeight() - CommonUtils.getNavigationBarHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.size_44)
                - getResources().getDimensionPixelSize(R.dimen.size_60)
                - getResources().getDimensionPixelSize(R.dimen.size_57)
                - contentHeight;
        return pageHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows a three-second toast only for request code 10033 returning RESULT_OK; any other
        // result is ignored here.
        if (requestCode == 10033 && resultCode == RESULT_OK) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessage(getString(R.string.report_picture_book_error_success))
                    .setDuration(3000L)
                    .show();
        }
    }

    @Override
    protected void onSkinChanged() {
        // Restyles every themed view with the current skin's colors and icons; it is also called
        // once from onCreate to give the first styling.
        super.onSkinChanged();

        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();

        // The toolbar starts with no fill and light title text, which fits the unscrolled header
        // state.
        ViewStyles.viewBuilder(toolbarView)
                .setFillColor(null);
        ViewStyles.textBuilder(titleView)
                .setTextColorByName("text_color_4");

        ViewStyles.textBuilder(customVoiceText)
                .setTextColorByName("text_color_6")
                .setGradientCornerRadii("color_6", "color_7",
                        GradientDrawable.Orientation.TL_BR,
                        R.dimen.size_0,
                        R.dimen.size_10,
                        R.dimen.size_5,
                        R.dimen.size_0);

        ViewStyles.imageBuilder(intensiveReadTag)
                .loadImage("ic_tag_fine_read");

        ViewStyles.imageBuilder(followReadTag)
                .loadImage("ic_tag_shadowing");

        ViewStyles.imageBuilder(followReadSecondTag)
                .loadImage("ic_tag_shadowing_covered");

        ViewStyles.imageBuilder(previewImage)
                .loadImage("ic_preview");
        ViewStyles.textBuilder(authorText)
                .setTextColorByName("text_color_4");
        ViewStyles.textBuilder(seriesText)
                .setTextColorByName("text_color_4");
        ViewStyles.textBuilder(publisherText)
                .setTextColorByName("text_color_4");
        ViewStyles.textBuilder(tag1Text)
                .setTextColorByName("text_color_4");
        ViewStyles.textBuilder(tag2Text)
                .setTextColorByName("text_color_4");
        ViewStyles.textBuilder(tag3Text)
                .setTextColorByName("text_color_4");

        ViewStyles.tabBuilder(tabLayout)
                .setIndicatorColor("color_2");
        updateTabStyles();

        ViewStyles.textBuilder(recordText)
                .setTextColorByName("text_color_3")
                .setLeftDrawable("ic_edit_bar_record",
                        R.dimen.size_30,
                        R.dimen.size_30,
                        R.dimen.size_0);
        ViewStyles.textBuilder(buyText)
                .setTextColorByName("text_color_3")
                .setLeftDrawable("ic_edit_bar_buy",
                        R.dimen.size_30,
                        R.dimen.size_30,
                        R.dimen.size_0);

        ViewStyles.textBuilder(voiceNameText)
                .setTextColorByName("text_color_7");

        ViewStyles.viewGroupBuilder(voiceVersionLayout)
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .apply();

        // When the toolbar background is a ColorDrawable, its 0–255 alpha is turned back into a
        // 0–1 level and reapplied, so the title and icons match the current scroll rather than the
        // light colors set above; for example, alpha 128 gives about 0.50 and the dark set.
        Drawable toolbarBackground = toolbarView.getBackground();
        if (toolbarBackground instanceof ColorDrawable) {
            applyHeaderAlpha(((ColorDrawable) toolbarBackground).getAlpha() / 255.0);
        }

        // Redrawn last so the collect icon uses the new skin's drawable for the current flag.
        updateCollectButton();
    }
}
