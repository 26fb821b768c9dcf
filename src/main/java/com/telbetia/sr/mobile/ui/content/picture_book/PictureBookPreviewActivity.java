/*
 * Shows a picture book one page at a time in a pager and plays each page's audio through the bound
 * MediaPlayService, moving to the next page when audio finishes. onCreate builds the views,
 * applies the skin, then loadIntentData picks one of four intent sources, either applying book
 * data directly or fetching it first. applyBookData fills pictureList and versionList, and
 * refreshAfterDataLoad starts at page 0. goToPage is the single navigation path used by the
 * arrows, the player callbacks and the auto-advance handler. Player state arrives as local
 * broadcasts that drive the play button, the progress bar and page advance. Stepping past the last
 * page stops playback and may show a buy dialog.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.PictureBook;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import msg.stream.StrippedCacheUrl;

import java.util.ArrayList;

public class PictureBookPreviewActivity extends BaseActivity {

    /**
     * The "what" code of the delayed auto-advance message. The handler callback ignores what, so
     * any message it receives turns one page.
     */
    private static final int MSG_NEXT_PAGE = 0;

    private ImageView backButton;
    private CustomViewPager pageViewPager;
    private ImageView pageDeco;
    private ImageView prevPageView;
    private ImageView nextPageView;
    private ViewGroup bottomBarLayout;
    private ImageView playView;
    private SeekBar progressSeekBar;
    private TextView progressView;
    private TextView voiceVersionView;
    private ViewGroup rightBarLayout;

    private PictureAdapter pictureAdapter;
    private VersionAdapter versionAdapter;

    private String bookId;
    private String bookName;
    private String seriesName;
    /**
     * Page images taken from a single version. The pager count and the end-of-book check in
     * goToPage both use this list's size.
     */
    private ArrayList<String> pictureList = new ArrayList<>();
    /**
     * One entry per version: the display name and a per-page audio list indexed like pictureList.
     * An empty string marks a page with no audio.
     */
    private ArrayList<Pair<String, ArrayList<String>>> versionList = new ArrayList<>();
    /**
     * Index into versionList for the version being played. It stays 0 until the user picks another
     * version in the right panel.
     */
    private int selectVersionIndex;

    private PictureBookBuyDialog pictureBookBuyDialog;

    /**
     * Delayed MSG_NEXT_PAGE messages land here on the main thread and advance one page.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            goToNextPage();
            return true;
        }
    });
    /**
     * Set by onPause when an auto-advance was pending, so onResume can reschedule it.
     */
    private boolean needGoNextPage;

    private MediaPlayService.MediaPlayBinder playerBinder;

    /**
     * Binding is asynchronous, so goToPage may run before the binder exists. It then leaves the
     * playback step in pendingAction, which runs once here and is cleared.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (MediaPlayService.MediaPlayBinder) service;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBinder = null;
        }
    };
    /**
     * Each broadcast carries the player's tag and state. The tag tells whether this screen started
     * the playback.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            curPlayerTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            curPlayerState = (MediaPlayService.MediaPlayerState)
                    intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            updatePlayerState();
        }
    };
    private String curPlayerTag = "";
    private MediaPlayService.MediaPlayerState curPlayerState = MediaPlayService.MediaPlayerState.Idle;
    private Runnable pendingAction = null;

    /**
     * Re-posted every 10 ms by updateProgress. It does nothing unless playback is Started, which
     * ends the polling loop once playback stops.
     */
    private Runnable progressUpdater = () -> updateProgressIfPlaying();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_preview);

        // Views must exist before onSkinChanged styles them and before loadIntentData can trigger
        // goToPage.
        initViews();

        onSkinChanged();

        loadIntentData();

        bindPlayService();
    }

    private void updateProgressIfPlaying() {
        if (curPlayerState != MediaPlayService.MediaPlayerState.Started) return;

        updateProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A pending auto-advance is cancelled while in the background and remembered so it does
        // not turn the page off screen.
        if (handler.hasMessages(MSG_NEXT_PAGE)) {
            needGoNextPage = true;
            handler.removeMessages(MSG_NEXT_PAGE);
        }

        // When isActivityAlive() is true, unbindPlayService stops playback and unregisters the
        // receiver. Otherwise the binding is kept and only the service playlist is reset.
        if (isActivityAlive()) {
            unbindPlayService();
        } else {
            if (playerBinder != null) {
                playerBinder.resetPlaylist();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needGoNextPage) {
            needGoNextPage = false;
            // The full 3000 ms delay restarts; the time already waited before the pause is not
            // counted.
            handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 3000L);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder(backButton).loadImage("ic_back_trans");

        ViewStyles.seekBarBuilder(progressSeekBar)
                .setThumbColor("color_2")
                .setTrackColorsWithHeight(AppManager.getInstance().getDataManager().getColor("color_2"),
                        getResources().getColor(R.color.black_alpha_50p),
                        R.dimen.size_4);

        // The play view swaps images by its selected state, which updatePlayerState sets while
        // this screen's audio is Started.
        ViewStyles.imageBuilder(playView).setSelectedStateImage("ic_device_player_start",
                "ic_device_player_stop");

        pageDeco.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_book_read_bg"));

        ViewStyles.imageBuilder(prevPageView).loadImage("ic_book_read_back");
        ViewStyles.imageBuilder(nextPageView).loadImage("ic_book_read_next");
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_toolbar_back);

        backButton.setOnClickListener(v -> onBackClick(v));

        //Hide navigation bar
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 19) {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().setAttributes(params);

        pageViewPager =
                (CustomViewPager) findViewById(R.id.vp_picture_book);
        pageDeco = (ImageView) findViewById(R.id.iv_picture_book_decoration);
        // Swiping is turned off, so pages change only through goToPage.
        pageViewPager.setScrollEnabled(false);
        pictureAdapter = new PictureAdapter();
        pageViewPager.setAdapter(pictureAdapter);

        bottomBarLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        playView = (ImageView) findViewById(R.id.iv_play_pause);
        progressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        progressView = (TextView) findViewById(R.id.tv_progress);
        voiceVersionView = (TextView) findViewById(R.id.tv_audio_version);

        playView.setOnClickListener(v -> onPlayPauseClick(v));

        progressSeekBar.setEnabled(false);

        voiceVersionView.setOnClickListener(v -> onAudioVersionClick(v));

        rightBarLayout = (ViewGroup) findViewById(R.id.layout_right);
        RecyclerView rightBarRecyclerView = (RecyclerView) findViewById(R.id.rv_right);
        rightBarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        versionAdapter = new VersionAdapter();
        rightBarRecyclerView.setAdapter(versionAdapter);

        View prevPageArea = findViewById(R.id.iv_left);
        View nextPageArea = findViewById(R.id.iv_right);
        prevPageView = (ImageView) findViewById(R.id.iv_left_arrow);
        nextPageView = (ImageView) findViewById(R.id.iv_right_arrow);

        prevPageArea.setOnClickListener(v -> onLeftArrowClick(v));
        nextPageArea.setOnClickListener(v -> onRightArrowClick(v));

        // The "boolean" extra hides only the arrow images. The iv_left and iv_right tap areas keep
        // their listeners and still turn pages. The same extra also allows the buy dialog and
        // stops goToPage from changing arrow visibility.
        if(getIntent().getBooleanExtra("boolean",false)){
            prevPageView.setVisibility(View.GONE);
            nextPageView.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Toggles the current page's audio from the selected version. Nothing happens before the
     * service is bound or when the page has no audio entry.
     */
    private void onPlayPauseClick(View view) {
        if (playerBinder == null) return;
        int pageIndex = pageViewPager.getCurrentItem();
        ArrayList<String> pageAudio = versionList.get(selectVersionIndex).second;
        if (pageIndex >= pageAudio.size()) return;
        String uri = pageAudio.get(pageIndex);
        // The simple class name is the tag the broadcast receiver compares against to recognise
        // this screen's playback.
        playerBinder.togglePlay(uri, PictureBookPreviewActivity.class.getSimpleName());
    }

    /**
     * Sets the seek bar, the time label and the label's offset from the player state. While
     * Started it polls itself through progressUpdater.
     */
    private void updateProgress() {
        if (playerBinder == null) return;

        int position;
        int duration;

        if (curPlayerState == MediaPlayService.MediaPlayerState.Started) {
            position = playerBinder.getPosition();
            duration = playerBinder.getDuration();
            // A duration the player cannot yet report falls back to the bar's current maximum, so
            // the bar keeps its scale.
            if (duration <= 0) {
                duration = progressSeekBar.getMax();
            }
        } else {
            // When not playing, the bar keeps its maximum. PlaybackCompleted fills it completely
            // (position = max), while any other state such as Paused freezes it at its current
            // progress.
            duration = position = progressSeekBar.getMax();
            if (curPlayerState != MediaPlayService.MediaPlayerState.PlaybackCompleted) {
                position = progressSeekBar.getProgress();
            }
        }
        if (duration > 0) {
            progressSeekBar.setMax(duration);
            progressSeekBar.setProgress(position);
            progressSeekBar.removeCallbacks(progressUpdater);
            progressSeekBar.postDelayed(progressUpdater, 10);
        } else {
            progressSeekBar.setMax(0);
            progressSeekBar.setProgress(0);
        }
        // Milliseconds are shown as whole seconds: position 65000 of 120000 gives
        // formatSeconds(65) and formatSeconds(120).
        progressView.setText(String.format("%s/%s", DateUtils.formatSeconds(position / 1000),
                DateUtils.formatSeconds(duration / 1000)));
        int marginSize = 0;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                progressView.getLayoutParams();
        // The label slides with the thumb across the width left after the label itself. For
        // example, progress 30000 of 120000 on a 600 px bar with a 100 px label gives 0.25 × 500 =
        // 125 px. The float cast keeps the ratio from truncating to zero.
        if (duration > 0) {
            marginSize = (int) ((float) progressSeekBar.getProgress() /
                    progressSeekBar.getMax() *
                    (progressSeekBar.getWidth() - progressView.getWidth()));
        }
        lp.setMarginStart(marginSize);
        progressView.setLayoutParams(lp);
    }

    private void updatePlayerState() {
        boolean enabled = curPlayerState == MediaPlayService.MediaPlayerState.Started &&
                curPlayerTag.equals(PictureBookPreviewActivity.class.getSimpleName());
        playView.setSelected(enabled);
        updateProgress();
        // Any PlaybackCompleted broadcast advances one page, which is how audio pages chain into
        // each other.
        if (curPlayerState == MediaPlayService.MediaPlayerState.PlaybackCompleted) {
            goToPage(pageViewPager.getCurrentItem() + 1);
        }
    }

    private void onAudioVersionClick(View view) {
        showRightPanel();
    }

    private void showBuyDialog() {
        // The dialog is shown only when the "boolean" extra is true. It is created once with the
        // fields from applyBookData and reused afterwards.
        if (!getIntent().getBooleanExtra("boolean",false))return;

        if (pictureBookBuyDialog == null) {
            pictureBookBuyDialog = PictureBookBuyDialog.newInstance(bookId, bookName, seriesName);
        }
        pictureBookBuyDialog.show(getSupportFragmentManager(), "buy");
    }

    private void showBottomBar() {
        // Each visibility guard in the show/hide methods stops the animation from replaying on a
        // bar that is already in the requested state.
        if (bottomBarLayout.getVisibility() != View.VISIBLE) {
            bottomBarLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.self_bottom_in));
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        if (bottomBarLayout.getVisibility() != View.GONE) {
            bottomBarLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.self_bottom_out));
            bottomBarLayout.setVisibility(View.GONE);
        }
    }

    private void showRightPanel() {
        if (rightBarLayout.getVisibility() != View.VISIBLE) {
            rightBarLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.self_right_in));
            rightBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideRightPanel() {
        if (rightBarLayout.getVisibility() != View.GONE) {
            rightBarLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.self_right_out));
            rightBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the audio for the page the pager shows, using the selected version. An index outside
     * that version's audio list does nothing.
     */
    private void playCurrentPage() {
        int pageIndex = pageViewPager.getCurrentItem();
        if (pageIndex < 0) return;
        ArrayList<String> pageList = versionList.get(selectVersionIndex).second;
        if (pageIndex >= pageList.size()) return;

        // A pending auto-advance from an earlier page is dropped, so it cannot skip the page just
        // shown.
        handler.removeMessages(MSG_NEXT_PAGE);
        String uri = pageList.get(pageIndex);
        if (TextUtils.isEmpty(uri)) {
            // Page without audio: advance automatically after a pause
            hideBottomBar();
            handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 3000L);
            if (playerBinder != null) {
                playerBinder.stopPlayback();
            }
            return;
        }

        // Pages with audio show the controls and start playback under this screen's tag. Without a
        // binder the page is shown silently.
        showBottomBar();
        if (playerBinder != null) {
            playerBinder.playPath(uri, PictureBookPreviewActivity.class.getSimpleName());
        }
    }

    private void goToNextPage() {
        goToPage(pageViewPager.getCurrentItem() + 1);
    }

    /**
     * Sources are tried in a fixed order: a full BookInfo, a resource id, a reading record, then a
     * public picture book. If none is present the activity finishes.
     */
    private void loadIntentData() {
        BookInfo bookInfo = getIntent().getParcelableExtra
                ("INTENT_KEY_PICTURE_BOOK");
        if (bookInfo != null) {
            applyBookData(bookInfo);
            return;
        }

        String bookId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
        if (!TextUtils.isEmpty(bookId)) {
            loadBookById(bookId);
            return;
        }

        ReadingRecord readingRecord = getIntent().getParcelableExtra
                ("INTENT_KEY_RECORD_PICTURE_BOOK_INFO");
        if (readingRecord != null) {
            // An unfinished record is built from content held by the shared data controller
            // without a request. A finished record fetches its play info from the server.
            if (!readingRecord.isFinished()) {
                ArrayList<BookContentPayload> bookContentPayloads = AppManager.getInstance().getSharedDataController().getPictureBookContent(readingRecord.getId());
                BookInfo contentInfo = new BookInfo(readingRecord, null, bookContentPayloads);
                applyBookData(contentInfo);
            } else {
                loadRecordBook(readingRecord);
            }
            return;
        }

        PictureBook pictureBook = getIntent().getParcelableExtra("INTENT_KEY_PUBLIC_RECORD_PICTURE_BOOK");
        if (pictureBook != null) {
            loadPublicRecordBook(pictureBook);
            return;
        }

        finish();
    }

    private void loadBookById(final String pictureBookId) {
        final BaseApiRequest bookReq = new BaseApiRequest();
        // doWork runs on request state changes. While Getting it only shows the loading view;
        // after that, retryCount is read as the result code, where zero means success and any
        // other value goes to the hint dialog.
        bookReq.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (bookReq.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                hideLoading();
                int retCode = bookReq.retryCount;
                if (retCode == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<BookInfo> infoList = (ArrayList<BookInfo>)
                            bookReq.extras.get("RESP_MAP_KEY_LIST");
                    // Only the first BookInfo in the returned list is used.
                    applyBookData(infoList.get(0));
                } else {
                    DialogUtil.showHintDialog(PictureBookPreviewActivity.this, retCode);
                }
            }
        });
        AppManager.getInstance().getContentController().
                getPictureBookBookInfoWithPictures(bookReq, pictureBookId);
    }

    /**
     * Fetches the detail for the book's id and pairs the returned play info list with the
     * PictureBook to build the BookInfo. Loading and error handling follow loadBookById.
     */
    private void loadPublicRecordBook(PictureBook pictureBook) {
        final VoiceTokenRequest getVoiceTokenRequest = new VoiceTokenRequest();
        getVoiceTokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (getVoiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                hideLoading();
                int retCode = getVoiceTokenRequest.retryCount;
                if (retCode == 0) {
                    ArrayList playInfoList = (ArrayList)
                            getVoiceTokenRequest.extras.get("RESP_MAP_KEY_LIST");
                    BookInfo bookInfo = new BookInfo(pictureBook, playInfoList);
                    applyBookData(bookInfo);
                } else {
                    DialogUtil.showHintDialog(PictureBookPreviewActivity.this, retCode);
                }
            }
        });
        AppManager.getInstance().getRecordController().fetchBookDetail(getVoiceTokenRequest, pictureBook.getPictureBookId());
    }

    /**
     * Like loadPublicRecordBook, but builds the BookInfo from the reading record and the fetched
     * play info, passing null for content.
     */
    private void loadRecordBook(ReadingRecord readingRecord) {
        final VoiceTokenRequest getVoiceTokenRequest = new VoiceTokenRequest();
        getVoiceTokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (getVoiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                hideLoading();

                int retCode = getVoiceTokenRequest.retryCount;
                if (retCode == 0) {
                    ArrayList playInfoList = (ArrayList)
                            getVoiceTokenRequest.extras.get("RESP_MAP_KEY_LIST");
                    BookInfo bookInfo = new BookInfo(readingRecord, playInfoList, null);
                    applyBookData(bookInfo);
                } else {
                    DialogUtil.showHintDialog(PictureBookPreviewActivity.this, retCode);
                }
            }
        });
        AppManager.getInstance().getRecordController().fetchBookDetail(getVoiceTokenRequest, readingRecord.getId());
    }

    /**
     * Ignores null data and books with no versions. The three name fields set here are read only
     * by showBuyDialog.
     */
    private void applyBookData(BookInfo bookInfo) {

        if (bookInfo == null || bookInfo.getVersionInfo() == null || bookInfo.getVersionInfo().size() <= 0)
            return;
        bookId = bookInfo.getBookName();
        bookName = bookInfo.getPurchaseUrl();
        seriesName = bookInfo.getSeriesPurchaseUrl();

        // Pictures are taken from the first version only; every version contributes its audio list
        for(BookInfo.VersionInfo versionInfo:bookInfo.getVersionInfo()) {
            // first is true until some version has added pages, so a version with a null or empty
            // page list does not supply the pictures. Two versions of 3 pages each give 3 pictures
            // and 2 audio lists of 3.
            boolean first = pictureList.isEmpty();
            // A version with no page list is skipped entirely, so versionList indices can differ
            // from getVersionInfo indices.
            if (versionInfo.getAudioPicture() != null) {
                ArrayList<String> audioList = new ArrayList<>();
                for (BookInfo.PageInfo pageInfo : versionInfo.getAudioPicture()) {
                    if (first)
                        pictureList.add(pageInfo.getPicture());
                    audioList.add(pageInfo.getAudio());
                }
                versionList.add(new Pair<>(versionInfo.getVersionName(), audioList));
            }
        }
        refreshAfterDataLoad();
    }

    private void refreshAfterDataLoad() {
        pictureAdapter.notifyDataSetChanged();

        // The version picker is offered only when there are at least two versions to choose from.
        if (versionList != null && versionList.size() > 1) {
            voiceVersionView.setVisibility(View.VISIBLE);
        } else {
            voiceVersionView.setVisibility(View.GONE);
        }
        versionAdapter.notifyDataSetChanged();

        // Always restarts at the first page, which also starts its audio or its auto-advance.
        goToPage(0);
    }

    /**
     * Negative positions are ignored. A position past the last page ends the book instead of
     * moving the pager.
     */
    private void goToPage(int position) {
        if (position < 0) return;
        if (position >= pictureList.size()) {
            showBuyDialog();
            // Started playback resets the playlist; any state other than Paused stops playback,
            // and Paused is left as is. Either way no auto-advance remains queued.
            if (playerBinder != null && curPlayerState == MediaPlayService.MediaPlayerState.Started) {
                playerBinder.resetPlaylist();
            } else if (playerBinder != null && curPlayerState != MediaPlayService.MediaPlayerState.Paused) {
                playerBinder.stopPlayback();
            }
            handler.removeMessages(MSG_NEXT_PAGE);
            return;
        }
        pageViewPager.setCurrentItem(position);
        // Without the "boolean" extra, the back arrow is hidden on the first page and the next
        // arrow on the last. With 1 page both are hidden.
        if(!getIntent().getBooleanExtra("boolean",false)){
            if (position == 0) {
                prevPageView.setVisibility(View.GONE);
            } else {
                prevPageView.setVisibility(View.VISIBLE);
            }
            if (position == pictureList.size() - 1) {
                nextPageView.setVisibility(View.GONE);
            } else {
                nextPageView.setVisibility(View.VISIBLE);
            }
        }
        if (playerBinder != null) {
            playCurrentPage();
        } else {
            // Only the latest request is kept. The service connection runs it once the binder
            // arrives.
            pendingAction = () -> playCurrentPage();
        }
    }

    private void onLeftArrowClick(View view) {
        goToPage(pageViewPager.getCurrentItem() - 1);
    }

    private void onRightArrowClick(View view) {
        goToPage(pageViewPager.getCurrentItem() + 1);
    }

    private void bindPlayService() {
        // The receiver is registered before binding so state broadcasts sent right after
        // connection are not missed.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        bindService(new Intent(this, MediaPlayService.class), conn,
                Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        if (playerBinder != null) {
            // Playback is stopped while the binder is still valid, before the connection is
            // released.
            playerBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unbindService(conn);
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictureList == null ? 0 : pictureList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so newly
         * loaded pictures replace any placeholder pages.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            ImageView pictureView = new EnhancedImageView(container.getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with adjustViewBounds the height
            // follows the image's aspect ratio.
            pictureView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            pictureView.setAdjustViewBounds(true);

            String uri = pictureList.get(position);
            Object model = uri;
            // An empty uri loads "", http(s) uris are wrapped in StrippedCacheUrl, and any other
            // uri is loaded as the plain string.
            if(TextUtils.isEmpty(uri)){
                model="";
            } else if(uri.startsWith("http")){
                model=new StrippedCacheUrl(uri);
            }

            Glide.with(container.getContext())
                    .asBitmap()
                    .load(model)
                    .fitCenter()
                    .into(pictureView);

            container.addView(pictureView);

            pictureView.setOnClickListener((view)->{

                // A tap closes the right panel first, then the bottom bar. Only when both are
                // hidden does it open the bottom bar, and then only if the current page has audio
                // in the selected version.
                if (rightBarLayout.getVisibility() == View.VISIBLE) {
                    hideRightPanel();
                }else if(bottomBarLayout.getVisibility() == View.VISIBLE){
                    hideBottomBar();
                } else {
                    ArrayList<String> pageAudio = versionList.get(selectVersionIndex).second;
                    int page = pageViewPager.getCurrentItem();
                    if(page < pageAudio.size() && !TextUtils.isEmpty(pageAudio.get(page))) {
                        showBottomBar();
                    }
                }

            });

            return pictureView;
        }
    }

    private class VersionAdapter extends
            RecyclerView.Adapter<VersionAdapter.VersionViewHolder> {

        /**
         * Switching versions restarts the current page with the new version's audio by running
         * goToPage on the same position.
         */
        private void onVersionClick(VersionViewHolder holder, View view) {
            selectVersionIndex = holder.getAdapterPosition();
            // The whole list is rebound so the previous selection loses its highlight.
            notifyDataSetChanged();
            hideRightPanel();
            goToPage(pageViewPager.getCurrentItem());
        }

        @NonNull
        @Override
        public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VersionViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
            // Items are re-skinned on every bind, since a recycled holder may carry another skin's
            // colours.
            holder.updateSkin();
            String versionName = versionList.get(position).first;
            holder.titleView.setText(versionName);
            // The selection mark uses INVISIBLE rather than GONE, so every row keeps the same
            // layout.
            boolean selectVersion = position == selectVersionIndex;
            holder.titleView.setSelected(selectVersion);
            holder.selectedMark.setVisibility(selectVersion ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener((view)->onVersionClick(holder,view));
        }

        @Override
        public int getItemCount() {
            return versionList == null ? 0 : versionList.size();
        }

        private class VersionViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleView;
            private ImageView selectedMark;

            private VersionViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_voice_version);

                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                selectedMark = (ImageView) itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The title has one colour for its selected state and one for normal, tied to the
                // setSelected call in onBindViewHolder.
                ViewStyles.textBuilder(titleView).setTextStateColors(context.getResources().getColor(R.color.white_ffffff),AppManager.getInstance().getDataManager().getTextColor("text_color_2"));
                ViewStyles.imageBuilder(selectedMark).loadImage("ic_select");
            }
        }
    }
}
