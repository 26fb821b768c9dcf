/*
 * Shows what the current device is playing, taking everything from the device state held by
 * AppManager, and offers collect, dub, buy, report and audio-version actions for picture books.
 * onCreateView inflates the layout, and bindViews wires the listeners and runs a first
 * refreshViews. refreshViews calls syncPlayerState to copy the device state into fields, then sets
 * views for one of three cases: offline, a picture-book content type, or any other type. For
 * picture-book types, syncPlayerState also starts async requests for audio versions and collect
 * status, whose PendingTask callbacks update views later. A local broadcast receiver, registered
 * in onViewCreated and unregistered in onDestroyView before the view fields are nulled, triggers
 * refreshes.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.PictureBookRecord;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.record.RecordPicBookActivity;
import com.telbetia.sr.mobile.ui.record.RecordPicBookDubTutorialActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the collect, record, buy and audio-version views, while the
 * report icon uses a method reference to openReport.
 */
public class DeviceMusicPictureBookPlayerFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * The arguments bundle is empty, and nothing in this class reads arguments; all displayed data
     * comes from the device state when the view is built.
     */
    public static DeviceMusicPictureBookPlayerFragment newInstance()
    {
        DeviceMusicPictureBookPlayerFragment fragment = new DeviceMusicPictureBookPlayerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * View references are assigned in bindViews and set to null in clearViews, so they are only
     * usable between onCreateView and onDestroyView.
     */
    private TextView nameView;
    private TextView collectView;
    private TextView recordView;
    private TextView buyView;
    private ImageView coverImage;
    private TextView customVoiceView;
    private ImageView intensiveReadTag;
    private ImageView followReadTag;
    private ImageView followReadSecondTag;
    private TextView audioVersionView;
    private TextView authorView;
    private TextView playingRecordView;
    private ImageView reportImage;
    private ImageView arrowImage;

    /**
     * These three fields and the next two are a snapshot of the device state, overwritten on every
     * syncPlayerState call.
     */
    private String playingName;
    private BookInfo pictureBook;
    private ContentItem playingBook;

    /**
     * Taken from the device state's current URL and used as the book id for the collect, report
     * and version requests; when it is empty, loadAudioVersions returns early and the collect and
     * report views are hidden in the no-book-info case.
     */
    private String bookId;
    /**
     * Taken from getPictureBookSrc; the values 7, 4, 3 and 6 select the picture-book layout in
     * refreshViews and allow audio-version loading.
     */
    private int contentType;

    /**
     * Set only by setAudioVersions, to the first entry flagged as current; a later list with no
     * flagged entry leaves the earlier value in place.
     */
    private PictureBookRecord currentAudioVersion;
    /**
     * Replaced by each successful version response (possibly with null) and handed as-is to the
     * version picker dialog.
     */
    private ArrayList<PictureBookRecord> audioVersions = new ArrayList<>();

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        // The collect view's selected flag mirrors the server collect status, so it decides
        // whether a tap adds or removes the book.
        if (viewId == R.id.tv_collect)
        {
            if (collectView.isSelected())
            {
                cancelCollect();
            }
            else
            {
                collectBook();
            }
        }
        else if (viewId == R.id.tv_record)
        {
            // Searches the user's own audio books first, then the shared picture books, because
            // they are added to the list in that order; the first record whose picture-book id, as
            // a string, equals the current book id wins.
            boolean isRecorded = false;
            ArrayList<ReadingRecord> records = new ArrayList<>();
            records.addAll(AppManager.getInstance().getRecordController().getUserAudioBooks());
            records.addAll(AppManager.getInstance().getSharedDataController().getPictureBooks());

            ReadingRecord record = null;
            for (ReadingRecord r : records)
            {
                if (CommonUtils.isEqualSafe(String.valueOf(r.getResPictureBookId()),
                    pictureBook.getBookId()))
                {
                    isRecorded = true;
                    record = r;
                    break;
                }
            }

            // An existing recording opens the record screen with type 4; otherwise the per-account
            // dub limit is checked before the tutorial screen is opened for the book.
            if (isRecorded)
            {
                Intent recordIntent = new Intent(view.getContext(), RecordPicBookActivity.class);
                recordIntent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO",
                    record);
                recordIntent.putExtra("INTENT_KEY_TYPE",
                    4);
                startActivity(recordIntent);
            }
            else
            {
                if (AppManager.getInstance().getRecordController().isBookLimitReached())
                {
                    DialogUtil.showMessage(view.getContext(),
                        getString(R.string.every_account_can_dub_most_x_pic_books));
                }
                else
                {
                    Intent recordIntent = new Intent(view.getContext(), RecordPicBookDubTutorialActivity.class);
                    recordIntent.putExtra("INTENT_KEY_PICTURE_BOOK",
                        pictureBook);
                    startActivity(recordIntent);
                }
            }
        }
        else if (viewId == R.id.tv_buy)
        {
            // Buying needs book info; with none, the tap does nothing.
            if (pictureBook == null)
            {
                return;
            }

            // Four cases come from the two URL flags: both set opens a choice dialog, exactly one
            // set opens that URL directly, and neither does nothing (refreshViews hides the button
            // in that case).
            boolean hasBook = !TextUtils.isEmpty(pictureBook.getPurchaseUrl());
            boolean hasFullSet = !TextUtils.isEmpty(pictureBook.getSeriesPurchaseUrl());
            if (hasBook && hasFullSet)
            {
                // 如果绘本和套装都需要购买，那么弹出对话框让用户选择是购买绘本还是套装
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.buy_picture_book_and_enjoy)
                    .setPositiveButton(R.string.buy_picture_book_series, (dialog, which) -> {
                        // The positive button opens the series purchase URL in the help web
                        // screen, titled with the book name.
                        Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
                        intent.putExtra("title",
                            pictureBook.getBookName());
                        intent.putExtra("url",
                            pictureBook.getSeriesPurchaseUrl());
                        view.getContext().startActivity(intent);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.buy_picture_book, (dialog, which) -> {
                        // The negative button, which is highlighted, opens the single-book
                        // purchase URL.
                        Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
                        intent.putExtra("title",
                            pictureBook.getBookName());
                        intent.putExtra("url",
                            pictureBook.getPurchaseUrl());
                        view.getContext().startActivity(intent);
                        dialog.dismiss();
                    })
                    .highlightNegativeButton()
                    .setCancelable(true)
                    .show();
            }
            else if (hasBook)
            {
                // Only the single-book URL exists, so it opens directly without asking.
                Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
                intent.putExtra("title",
                    pictureBook.getBookName());
                intent.putExtra("url",
                    pictureBook.getPurchaseUrl());
                view.getContext().startActivity(intent);
            }
            else if (hasFullSet)
            {
                // Only the series URL exists, so it opens directly.
                Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
                intent.putExtra("title",
                    pictureBook.getBookName());
                intent.putExtra("url",
                    pictureBook.getSeriesPurchaseUrl());
                view.getContext().startActivity(intent);
            }
        }
        else if (viewId == R.id.tv_audio_version)
        {
            // The dialog lists whatever audioVersions holds from the latest successful response.
            showAudioVersionDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_device_music_picture_book_player,
            container, false);
        // bindViews ends with refreshViews, so device state is read and requests start before
        // onViewCreated runs.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Skin styling needs getView(), which is only non-null once onCreateView has returned, so
        // it runs here rather than in bindViews.
        onSkinChanged();

        registerSkinReceiver();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering first means no broadcast can call refreshViews after the view fields are
        // set to null below.
        unregisterSkinReceiver();

        clearViews();

        super.onDestroyView();
    }

    /**
     * Casts assume the layout defines each id with the matching widget type; a missing id would
     * make the listener calls below fail.
     */
    private void bindViews(View view)
    {
        nameView = (TextView) view.findViewById(R.id.tv_picture_book_name);
        collectView = (TextView) view.findViewById(R.id.tv_collect);
        recordView = (TextView) view.findViewById(R.id.tv_record);
        buyView = (TextView) view.findViewById(R.id.tv_buy);
        coverImage = (ImageView) view.findViewById(R.id.iv_book_cover);
        customVoiceView = (TextView) view.findViewById(R.id.tv_item_custom_voice);
        intensiveReadTag = (ImageView) view.findViewById(R.id.iv_tag_intensive_read);
        followReadTag = (ImageView) view.findViewById(R.id.iv_tag_follow_read);
        followReadSecondTag = (ImageView) view.findViewById(R.id.iv_tag_follow_read_second);
        arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);
        audioVersionView = (TextView) view.findViewById(R.id.tv_audio_version);
        authorView = (TextView) view.findViewById(R.id.tv_record_book_author);
        playingRecordView = (TextView) view.findViewById(R.id.tv_playing_record_book);

        collectView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        buyView.setOnClickListener(this);
        audioVersionView.setOnClickListener(this);
        // The report icon goes through openReport instead of onClick, so it is not part of the id
        // dispatch there.
        reportImage = (ImageView) view.findViewById(R.id.iv_report);
        reportImage.setOnClickListener(this::openReport);

        // Runs last because refreshViews touches every bound view.
        refreshViews();
    }

    private void clearViews()
    {
        nameView = null;
        collectView = null;
        recordView = null;
        buyView = null;
        customVoiceView = null;
        coverImage = null;
        arrowImage = null;
        intensiveReadTag = null;
        followReadTag = null;
        followReadSecondTag = null;
        audioVersionView = null;
        authorView = null;
        playingRecordView = null;
        reportImage = null;
    }

    /**
     * Reapplies themed colors and drawables looked up by resource name, both on first display and
     * whenever the base class reports a skin change; with no view yet it does nothing.
     */
    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();

        View view = getView();
        if (view == null)
        {
            return;
        }

        ViewStyles.viewBuilder(view.findViewById(R.id.window_bg))
            .setFillColor("color_bg_1");

        ViewStyles.textBuilder(nameView)
            .setTextColorByName("text_color_3");

        // The collect icon is reset to the not-collected image here; the collected image is only
        // chosen by the collect status response or by a successful collect.
        ViewStyles.textBuilder(collectView)
            .setTextColorByName("text_color_5")
            .setTopDrawable("ic_content_not_collect", R.dimen.size_30, R.dimen.size_30,
                R.dimen.size_3)
            .apply();

        ViewStyles.textBuilder(recordView)
            .setTextColorByName("text_color_5")
            .setTopDrawable("ic_player_record", R.dimen.size_30, R.dimen.size_30, R.dimen.size_3)
            .apply();

        ViewStyles.textBuilder(buyView)
            .setTextColorByName("text_color_5")
            .setTopDrawable("ic_player_buy", R.dimen.size_30, R.dimen.size_30, R.dimen.size_3)
            .apply();

        ViewStyles.textBuilder(audioVersionView)
            .setTextColorByName("text_color_2")
            .setRoundedFillColor("color_13", R.dimen.size_8)
            .apply();

        ViewStyles.imageBuilder(arrowImage)
            .loadImage("ic_right_arrow_color");

        ViewStyles.viewBuilder(view.findViewById(R.id.iv_img_player))
            .setBackgroundRes(R.drawable.common_img_player_bg);

        ViewStyles.textBuilder(playingRecordView)
            .setTextColorByName("text_color_2")
            .setRoundedFillColor("color_13", R.dimen.size_8);

        ViewStyles.textBuilder(authorView)
            .setTextColorByName("text_color_5");

        // The four dimension arguments give the corner radii of the gradient fill, with two
        // corners at size_0.
        ViewStyles.textBuilder(customVoiceView)
            .setTextColorByName("text_color_6")
            .setGradientCornerRadii("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_0,
                R.dimen.size_10, R.dimen.size_5, R.dimen.size_0);
        ViewStyles.imageBuilder(intensiveReadTag).loadImage("ic_tag_fine_read");
        ViewStyles.imageBuilder(followReadTag).loadImage("ic_tag_shadowing");
        ViewStyles.imageBuilder(followReadSecondTag).loadImage("ic_tag_shadowing_covered");

        ViewStyles.imageBuilder(reportImage)
            .loadImage("ic_report");
    }

    /**
     * Rebuilds all visible state from the device: when offline only the name and report icon
     * change, and other views keep their last visibility.
     */
    private void refreshViews()
    {
        // Must run first, since every branch below reads the fields it refreshes.
        syncPlayerState();

        DeviceStateController currentState = AppManager.getInstance().getDeviceController()
            .getDeviceState();

        if (currentState.isOnline())
        {
            // content types 7, 4, 3 and 6 are picture books
            if (contentType == 7
                || contentType == 4
                || contentType == 3
                || contentType == 6)
            {
                authorView.setVisibility(View.GONE);
                playingRecordView.setVisibility(View.GONE);
                if (pictureBook != null) // 当前绘本信息不为空
                {
                    // Glide shows the placeholder drawable until the cover image loads and crops
                    // it to fill the view.
                    Glide
                        .with(coverImage)
                        .load(pictureBook.getBookPic())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId(
                            "ic_content_placeholder"))
                        .centerCrop()
                        .into(coverImage);

                    nameView.setText(pictureBook.getBookName());

                    collectView.setVisibility(View.VISIBLE);
                    // The record button appears only for books that support dubbing.
                    recordView.setVisibility(pictureBook.isDubbing() ? View.VISIBLE : View.GONE);
                    // The buy button is hidden only when both purchase URLs are empty, matching
                    // the cases handled in onClick.
                    buyView.setVisibility((TextUtils.isEmpty(
                        pictureBook.getPurchaseUrl()) && TextUtils
                        .isEmpty(pictureBook.getSeriesPurchaseUrl()))
                        ? View.GONE : View.VISIBLE);
                    // Custom voice needs both a variable-source book and the device's voice_train
                    // feature.
                    if (pictureBook.isVariableSource()
                        && AppManager.getInstance().getDeviceController()
                        .isFeatureEnabled("voice_train"))
                    {
                        customVoiceView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        customVoiceView.setVisibility(View.GONE);
                    }

                    // Intensive reading hides the plain follow tag and uses the second follow tag
                    // for books that are also follow-read; for example, intensive plus follow
                    // shows the intensive tag and followReadSecondTag, while follow alone shows
                    // only followReadTag.
                    if (pictureBook.isIntensiveRead())
                    {
                        intensiveReadTag.setVisibility(View.VISIBLE);
                        followReadTag.setVisibility(View.GONE);
                        if (pictureBook.isFollowRead())
                        {
                            followReadSecondTag.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            followReadSecondTag.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        intensiveReadTag.setVisibility(View.GONE);
                        followReadSecondTag.setVisibility(View.GONE);
                        if (pictureBook.isFollowRead())
                        {
                            followReadTag.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            followReadTag.setVisibility(View.GONE);
                        }
                    }
                    reportImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Without book info the placeholder drawable id is loaded directly as the
                    // cover image.
                    Glide
                        .with(coverImage)
                        .load(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .centerCrop()
                        .into(coverImage);

                    // Name fallback order: the media name, then the generic playing text when the
                    // device is playing, then the no-content text.
                    if (!TextUtils.isEmpty(playingName)) // 正在播放有名字
                    {
                        nameView.setText(playingName);
                    }
                    else if (currentState.isPlaying()) // 正在播放
                    {
                        nameView.setText(R.string.is_playing);
                    }
                    else
                    {
                        nameView.setText(R.string.no_play_content);
                    }

                    // Collecting and reporting still work from bookId alone, so they stay visible
                    // when the book id is known but the details are missing.
                    collectView.setVisibility(!TextUtils
                        .isEmpty(bookId) ? View.VISIBLE : View.GONE);
                    recordView.setVisibility(View.GONE);
                    buyView.setVisibility(View.GONE);
                    customVoiceView.setVisibility(View.GONE);
                    intensiveReadTag.setVisibility(View.GONE);
                    followReadTag.setVisibility(View.GONE);
                    followReadSecondTag.setVisibility(View.GONE);
                    reportImage.setVisibility(!TextUtils.isEmpty(bookId) ? View.VISIBLE : View.GONE);
                }

                // This reads the version from an earlier response, because the request started in
                // syncPlayerState has not returned yet; refreshAudioVersion updates the view when
                // it does.
                if (currentAudioVersion != null)
                {
                    audioVersionView.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    audioVersionView.setText(String
                        .format(getString(R.string.picture_book_audio_version),
                            currentAudioVersion.getName()));
                }
                else
                {
                    audioVersionView.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.GONE);
                }
            }
            else
            {
                // Non-picture-book content uses the author and playing-record views instead of the
                // picture-book actions and tags.
                customVoiceView.setVisibility(View.GONE);
                intensiveReadTag.setVisibility(View.GONE);
                followReadTag.setVisibility(View.GONE);
                followReadSecondTag.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);
                recordView.setVisibility(View.GONE);
                buyView.setVisibility(View.GONE);
                authorView.setVisibility(View.VISIBLE);
                playingRecordView.setVisibility(View.VISIBLE);
                if (playingBook != null)
                {
                    Glide
                        .with(coverImage)
                        .load(playingBook.getCoverUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId(
                            "ic_content_placeholder"))
                        .centerCrop()
                        .into(coverImage);

                    nameView.setText(playingBook.getName());
                    // The author is inserted into the author_is format string.
                    authorView.setText(getString(R.string.author_is, playingBook.getAuthor()));
                }
                else
                {
                    Glide
                        .with(coverImage)
                        .load(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .centerCrop()
                        .into(coverImage);

                    if (!TextUtils.isEmpty(playingName)) // 正在播放有名字
                    {
                        nameView.setText(playingName);
                    }
                    else if (currentState.isPlaying()) // 正在播放
                    {
                        nameView.setText(R.string.is_playing);
                    }
                    else
                    {
                        nameView.setText(R.string.no_play_content);
                    }
                    // Without book details there is no author, so the author view that was made
                    // visible above is hidden again.
                    authorView.setVisibility(View.GONE);
                }
                reportImage.setVisibility(View.GONE);
            }
        }
        else
        {
            // Offline: only the name and report icon are reset, so the other views keep whatever
            // the last refresh set.
            nameView.setText(R.string.no_play_content);
            reportImage.setVisibility(View.GONE);
        }
    }

    private void syncPlayerState()
    {
        // Fetched again here rather than passed in, so the values match the state at call time.
        DeviceStateController currentState = AppManager.getInstance().getDeviceController().getDeviceState();

        // The name comes from the media name and the book id from the current URL, so the id can
        // be set even when no book info is present.
        playingName = currentState.getMediaName();
        bookId = currentState.getCurrentUrl();
        pictureBook = currentState.getBookInfo();
        contentType = currentState.getPictureBookSrc();
        playingBook = currentState.getPictureBookInfo();

        // The type check reads contentType after it is reassigned above, so audio versions and
        // collect status are requested for the current book id and type.
        if (contentType == 7
            || contentType == 4
            || contentType == 3
            || contentType == 6)
        {
            // 刷新当前资源的音频版本信息
            loadAudioVersions(false);

            // 刷新收藏状态
            refreshCollectStatus();
        }
    }

    /**
     * Same audio-version display as the block at the end of the picture-book branch of
     * refreshViews, called from setAudioVersions once a list arrives.
     */
    private void refreshAudioVersion()
    {
        if (currentAudioVersion != null)
        {
            audioVersionView.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            audioVersionView.setText(String.format(getString(R.string.picture_book_audio_version),
                currentAudioVersion.getName()));
        }
        else
        {
            audioVersionView.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reporting needs either a book id or a media name; the empty first argument and the two false
     * flags are passed unchanged to the shared report menu.
     */
    private void openReport(View view)
    {
        if (!TextUtils.isEmpty(bookId) || !TextUtils.isEmpty(playingName))
        {
            ContentActions.showReportMenu(view.getContext(), "", bookId, playingName, false,
                false);
        }
    }

    /**
     * Changes the book's audio version on the server; a retryCount of 0 on a finished request
     * counts as success here, as in the other callbacks.
     */
    private void changeAudioVersion(PictureBookRecord audioVersion)
    {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                // The Getting state shows the loading indicator, and the finished state hides it
                // before the result is handled.
                if (request.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (request.isFinished())
                {
                    hideLoading();
                    if (request.retryCount == 0)
                    {
                        // On success, the version list is reloaded with loading shown, so the
                        // current-version flag and label follow the change; the hint is shown
                        // right away, before that reload returns.
                        loadAudioVersions(true);

                        DialogUtil.showMessage(getActivity(),
                            getString(R.string.picture_book_version_changed_hint));
                    }
                    else
                    {
                        // Any nonzero retryCount is passed to the shared hint dialog, which picks
                        // the message.
                        DialogUtil
                            .showHintDialog((BaseActivity) getActivity(),
                                request.retryCount);
                    }
                }
            }
        });

        // The callback is bound before the request is sent, so a response cannot arrive with no
        // handler attached.
        AppManager.getInstance().getContentController()
            .changePictureBookVersion(request, bookId, audioVersion);
    }

    /**
     * Fetches whether the current book is collected, with no loading indicator; a failed response
     * leaves the collect view unchanged.
     */
    private void refreshCollectStatus()
    {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (request.isFinished())
                {
                    if (request.retryCount == 0)
                    {
                        // The response's Boolean is unboxed here, and it drives both the selected
                        // flag used by onClick and the icon.
                        boolean isCollected = (Boolean) request.extras.get(
                            "RESP_MAP_KEY_BOOLEAN");
                        collectView.setSelected(isCollected);
                        ViewStyles.textBuilder(collectView)
                            .setTopDrawable(
                                isCollected ? "ic_content_collect" : "ic_content_not_collect",
                                R.dimen.size_30, R.dimen.size_30, R.dimen.size_3);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController()
            .requestCollectStatus(request, bookId);
    }

    /**
     * The guards repeat the type check in syncPlayerState, because changeAudioVersion also calls
     * this; showLoading is true only for that user-triggered reload, so background refreshes
     * neither show loading nor report errors.
     */
    private void loadAudioVersions(boolean showLoading)
    {
        if (TextUtils.isEmpty(bookId))
        {
            return;
        }
        if (contentType != 7
            && contentType != 4
            && contentType != 3
            && contentType != 6)
        {
            return;
        }
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (request.state == OurRequest.ResRequestState.Getting)
                {
                    if (showLoading)
                    {
                        showLoading();
                    }
                }
                else if (request.isFinished())
                {
                    if (showLoading)
                    {
                        hideLoading();
                    }
                    if (request.retryCount == 0)
                    {
                        // The list is read unchecked from the response extras and passed on
                        // without copying.
                        ArrayList<PictureBookRecord> audioVersionList
                            = (ArrayList<PictureBookRecord>) request.extras
                            .get("RESP_MAP_KEY_LIST");
                        setAudioVersions(audioVersionList);
                    }
                    else
                    {
                        if (showLoading)
                        {
                            DialogUtil
                                .showHintDialog((BaseActivity) getActivity(),
                                    request.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getResVersionRecords(request,
            bookId);
    }

    /**
     * A null or empty list still replaces audioVersions but leaves currentAudioVersion and its
     * label untouched.
     */
    private void setAudioVersions(ArrayList<PictureBookRecord> audioVersionList)
    {
        audioVersions = audioVersionList;
        if (audioVersions != null && audioVersions.size() > 0)
        {
            for (PictureBookRecord audioVersion : audioVersions)
            {
                // Only the first entry flagged as current is used; later flagged entries are
                // ignored because of the break.
                if (audioVersion.isCurrentVersion())
                {
                    currentAudioVersion = audioVersion;
                    refreshAudioVersion();
                    break;
                }
            }
        }
    }

    /**
     * Marks the book as collected on the server; any state other than Getting is treated as
     * finished, unlike the version callbacks, which check isFinished.
     */
    private void collectBook()
    {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (request.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else
                {
                    hideLoading();
                    if (request.retryCount == 0)
                    {
                        // Setting selected to true makes the next tap on the collect view call
                        // cancelCollect.
                        collectView.setSelected(true);
                        ViewStyles.textBuilder(collectView)
                            .setTopDrawable("ic_content_collect", R.dimen.size_30,
                                R.dimen.size_30, R.dimen.size_3);
                    }
                    else
                    {
                        DialogUtil
                            .showHintDialog((BaseActivity) getActivity(),
                                request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestUploadCollectRecord(request,
            bookId);
    }

    /**
     * Reverses collectBook with the same state handling; on success the view's selected flag is
     * cleared so the next tap collects again.
     */
    private void cancelCollect()
    {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (request.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else
                {
                    hideLoading();
                    if (request.retryCount == 0)
                    {
                        collectView.setSelected(false);
                        ViewStyles.textBuilder(collectView)
                            .setTopDrawable("ic_content_not_collect", R.dimen.size_30,
                                R.dimen.size_30, R.dimen.size_3);
                    }
                    else
                    {
                        DialogUtil
                            .showHintDialog((BaseActivity) getActivity(),
                                request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().cancelCollectPictureBook(request,
            bookId);
    }

    /**
     * The selected version goes straight to changeAudioVersion; the fragment's toString is used as
     * the dialog tag in the child fragment manager.
     */
    private void showAudioVersionDialog()
    {
        PictureBookAudioVersionDialog dlg = PictureBookAudioVersionDialog.newInstance();
        dlg.setVersions(audioVersions);
        dlg.setOnVersionSelectedListener(version ->
        {
            changeAudioVersion(version);
        });
        dlg.show(getChildFragmentManager(), toString());
    }

    /**
     * Listens on the app-local broadcast bus for play-state, device-voice and collect-status
     * changes; without a context it registers nothing.
     */
    private void registerSkinReceiver()
    {
        if (getContext() == null)
        {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
        filter.addAction("BROADCAST_ACTION_CURRENT_DEVICE_VOICE_CHANGED");
        filter.addAction("BROADCAST_ACTION_PICTURE_BOOK_COLLECT_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, filter);
    }

    /**
     * Uses the same receiver instance that was registered; without a context it does nothing.
     */
    private void unregisterSkinReceiver()
    {
        if (getContext() == null)
        {
            return;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
    }

    /**
     * Created once with the fragment, so registering and unregistering refer to the same object.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null action would make the string switch throw, so it is dropped here first.
            if (intent.getAction() == null)
            {
                return;
            }
            switch (intent.getAction())
            {
                // Voice and play-state changes can change the book, so they run a full refresh,
                // which also reloads the versions and collect status.
                case "BROADCAST_ACTION_CURRENT_DEVICE_VOICE_CHANGED":
                case "BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED":
                    refreshViews();
                    break;
                // A collect change from elsewhere only needs the collect icon and selected flag
                // updated.
                case "BROADCAST_ACTION_PICTURE_BOOK_COLLECT_STATUS_CHANGED":
                    refreshCollectStatus();
                    break;
            }
        }
    };
}
