/*
 * Lets the user finish a recorded story: set its name, role and background music, audition the
 * recorded pages over the looping background track, and then either save it locally or publish it.
 * Publishing is a chain of steps. First come checks on name, role, duplicates and a required theme
 * name. Then an optional background-music download runs on a worker thread, and a mixing service
 * reports its progress through local broadcasts. Next the code fetches an upload URL, uploads the
 * mixed file, re-reads the duration from the uploaded audio and saves the story record on the
 * server. The recordStory parcel from the launching intent is the state every step reads and
 * updates, and it is handed back to the caller on back press.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryPage;
import com.telbetia.sr.mobile.controller.voice.VoiceCategory;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.InputDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.views.cardview.CardViewFixed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.obsalin.android.common.request.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import app.constants2.ErrorMessages;

public class SaveRecordStoryActivity extends BaseActivity {

    /**
     * Interval of the play-time ticker, and also the first delay before the ticker runs after an
     * audition page starts.
     */
    private static final int ONE_SECOND_MS = 1000;
    private static final int MAX_RECORD_MS = 3 * 60 * 1000;
    /**
     * Index of the segment the story player is on during audition. stopAudition resets it to 0, so
     * the page indicator falls back to "1/N" whenever playback ends.
     */
    private int pageIndex = 0;
    private int counter = 0;
    /**
     * True while an audition runs. onClickIvPlay uses it to choose between stopping and starting,
     * and refreshPageInfo uses it to pick the stop or play icon.
     */
    private boolean playing = false;
    /**
     * Output file of the most recent mix. startMixService assigns it, and checkMixedFile reads it
     * when the mix-finished broadcast arrives.
     */
    private String mixedPath = "";
    /**
     * Builds the cached background-track path <external files dir
     * "story">/bgSound/<categoryName>.wav, for example .../story/bgSound/Rain.wav for a category
     * named Rain. The same path serves as the cache check in onClickTvPublish, the download target
     * and the mixer input, so categories with equal names share one file.
     */
    private String getBgSoundPath(VoiceCategory voiceCategory)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppManager.getInstance().getContext().getExternalFilesDir("story"));
        stringBuilder.append(File.separator);
        stringBuilder.append("bgSound");
        stringBuilder.append(File.separator);
        File dir = new File(stringBuilder.toString());
        // The directory must exist before the download thread opens a FileOutputStream on the
        // ".temp" sibling of this path.
        if(!dir.exists())
        {
            dir.mkdirs();
        }

        stringBuilder = new StringBuilder(dir.toString());
        stringBuilder.append(File.separator);
        stringBuilder.append(voiceCategory.getCategoryName());
        stringBuilder.append(".wav");
        return stringBuilder.toString();
    }


    /**
     * Same directory layout as getBgSoundPath, but the name ends in ".pcm" instead of ".wav".
     */
    private String getBgPcmPath(VoiceCategory voiceCategory)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppManager.getInstance().getContext().getExternalFilesDir("story"));
        stringBuilder.append(File.separator);
        stringBuilder.append("bgSound");
        stringBuilder.append(File.separator);
        File dir = new File(stringBuilder.toString());
        if(!dir.exists())
        {
            dir.mkdirs();
        }

        stringBuilder = new StringBuilder(dir.toString());
        stringBuilder.append(File.separator);
        stringBuilder.append(voiceCategory.getCategoryName());
        stringBuilder.append(".pcm");
        return stringBuilder.toString();
    }

    /**
     * Created while the activity is constructed on the main thread, so everything posted to it
     * runs on the UI thread. That covers the ticker and the download thread's rename-and-mix step.
     */
    private Handler handler = new Handler();
    /**
     * A single runnable instance that reposts itself, so removing the handler's callbacks ends the
     * whole chain.
     */
    private ProgressTicker progressTicker = new ProgressTicker();
    //region View
    private TextView nameTitle;
    private TextView nameText;
    private TextView roleTitle;
    private TextView roleText;
    private TextView bgMusicTitle;
    private TextView bgMusicText;
    private ImageView nameArrow;
    private ImageView roleArrow;
    private ImageView bgMusicArrow;
    private TextView pageNumberText;
    private TextView playTimeText;
    private ImageView playAnimView;
    private ImageView playButton;
    private TextView saveText;
    private TextView publishText;
    private TextView completeToPublishText;
    private View divider1;
    private View divider2;
    private LinearLayout nameLayout;
    private LinearLayout roleLayout;
    private LinearLayout bgMusicLayout;

    //endregion
    private ArrayList<Integer> flowIconIds;
    /**
     * Cycles flowIconIds on playAnimView. It is recreated in onSkinChanged and receives the
     * previous instance as its last argument.
     */
    private FrameAnimator flowAnimator;
    /**
     * Loops the background music quietly under the story. It is created lazily on the first play
     * and only stopped and reset afterwards, never recreated.
     */
    private MediaPlayer auditionPlayer;
    /**
     * Plays the recorded segments one after another. Each segment's completion or error starts the
     * next one.
     */
    private MediaPlayer storyPlayer;
    /**
     * Wall-clock time when play was pressed. The ticker shows the time elapsed since then, across
     * all pages.
     */
    private long startTime;
    private CardViewFixed publishCard;
    /**
     * Built only once, so the "story not finished" hint appears at most once per activity
     * instance, even though refreshView runs after every edit.
     */
    private ConfirmDialog hintDialog;
    /**
     * Read from the intent in onCreate. Name, role, category, duration and the final audio URL are
     * all written back into this object.
     */
    private VoiceWork recordStory;

    /**
     * Positive-button handler that closes the theme-name hint raised by publish.
     */
    private static void dismissHint(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive-button handler that closes the theme-name hint raised by save.
     */
    private static void dismissSpecificNameHint(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Binds the view fields. It must run after setContentView and before onSkinChanged and
     * refreshView, which dereference these fields. The toolbar's edit action simply calls
     * onBackPressed, so the edited story is returned to the caller.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.save_story);
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.edit);

        divider1 = findViewById(R.id.divider_1);
        divider2 = findViewById(R.id.divider_2);
        nameLayout = findViewById(R.id.ll_name);
        roleLayout = findViewById(R.id.ll_role);
        bgMusicLayout = findViewById(R.id.ll_bg_music);

        nameTitle = findViewById(R.id.tv_name_title);
        nameText = findViewById(R.id.tv_name);
        roleTitle = findViewById(R.id.tv_role_title);
        roleText = findViewById(R.id.tv_role);
        bgMusicTitle = findViewById(R.id.tv_bg_music_title);
        bgMusicText = findViewById(R.id.tv_bg_music);

        nameArrow = findViewById(R.id.iv_name_arrow);
        roleArrow = findViewById(R.id.iv_role_arrow);
        bgMusicArrow = findViewById(R.id.iv_bg_music_arrow);

        pageNumberText = findViewById(R.id.tv_page_number);
        playTimeText = findViewById(R.id.tv_play_time);
        playAnimView = findViewById(R.id.iv_play_anim);
        playButton = findViewById(R.id.iv_play);
        saveText = findViewById(R.id.tv_save);
        publishText = findViewById(R.id.tv_publish);
        publishCard = findViewById(R.id.cvf_publish);
        completeToPublishText = findViewById(R.id.tv_complete_story_to_publish);
    }

    /**
     * Toggles the audition. Stopping halts both players and calls stopAudition, which also resets
     * pageIndex. Starting prepares the background track asynchronously and then plays the segment
     * at pageIndex. If background setup throws, for example when no category is set, the exception
     * is only printed and the story segments still play.
     */
    public void onClickIvPlay(View view) {
        if (playing) {
            if (storyPlayer != null && storyPlayer.isPlaying()) {
                storyPlayer.stop();
            }
            if (auditionPlayer != null) {
                auditionPlayer.stop();
                auditionPlayer.reset();
            }
            playing = false;
            stopAudition();
        } else {
            // create auditionPlayer to play
            if (auditionPlayer == null) {
                auditionPlayer = new MediaPlayer();
            }
            // Stop and reset return the reused player to the idle state, where setDataSource is
            // allowed again.
            auditionPlayer.stop();
            auditionPlayer.reset();
            try {
                // The background track streams from the category's URL here. Publishing, by
                // contrast, mixes the locally cached copy.
                auditionPlayer.setDataSource(recordStory.getCategory().getBackgroundSoundUrl());
                auditionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        auditionPlayer.start();
                    }
                });
                auditionPlayer.setLooping(true);
                auditionPlayer.prepareAsync();
                // Volume 0.1 matches audio_weight_2 passed to the mixer, and 1.90 in playStoryPart
                // matches audio_weight_1, so the audition approximates the mixed result.
                auditionPlayer.setVolume(0.1f, 0.1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before the first segment is prepared, so the displayed time counts from the
            // button press and not from any one player's position.
            startTime = System.currentTimeMillis();
            playStoryPart(recordStory.getSegments().get(pageIndex).getAudioPath());
        }
    }

    /**
     * Runs from each segment's onPrepared, so once per page. It marks playback active, starts the
     * frame animation, shows page pageIndex+1 and schedules the ticker one second out.
     */
    private void startAudition() {
        playing = true;
        // start animation
        flowAnimator.start();
        refreshPageInfo();
        // start timer
        handler.postDelayed(progressTicker, ONE_SECOND_MS);
    }

    /**
     * Resets the audition to its idle state. removeCallbacksAndMessages(null) clears every pending
     * runnable on the handler, which ends the ticker chain. It is reached from the stop button,
     * from the end of the last segment and from onPause.
     */
    private void stopAudition() {
        playing = false;
        // stop animation
        flowAnimator.stop();
        playAnimView.clearAnimation();
        // stop timer
        handler.removeCallbacksAndMessages(null);
        // Only the background player is stopped here; callers that stop during playback halt the
        // story player themselves beforehand.
        if (auditionPlayer != null && auditionPlayer.isPlaying()) {
            auditionPlayer.stop();
        }
        pageIndex = 0;
        refreshPageInfo();
    }

    /**
     * Opens the saved-stories screen. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the
     * task and drops the activities above it. When isSaveAndBack is false, the call follows a
     * successful publish, and the uploaded audio URL and check-in task id go along.
     */
    private void openMyRecords(boolean isSaveAndBack) {

        Intent intent = new Intent(this, MyRecordStoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!isSaveAndBack) {
            intent.putExtra("INTENT_KEY_RECORD_STORY_URL", recordStory.getCompleteAudioUrl());
            intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", getIntent().getStringExtra("INTENT_KEY_CHECK_IN_TASK_ID"));
        }
        startActivity(intent);
        // Closes the record-story screens that led here, so going back from the records screen
        // does not return into the recording flow.
        ActivityStack.finishRecordStoryActivities();
    }

    /**
     * Starts publishing. It reports an event keyed by story type (0 reports the "model" event, 1
     * the "free" event). It then requires a name, a role, no duplicate, and the theme's specific
     * name when one was passed in. Each failed check shows a message and returns before anything
     * is mixed or uploaded.
     */
    public void onClickTvPublish(View view) {
        if (recordStory != null) {
            if (recordStory.getType() == 0) {
                CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story");
            } else if (recordStory.getType() == 1) {
                CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story");
            }
        }
        if (TextUtils.isEmpty(recordStory.getName())) {
            DialogUtil.showMessage(this, getString(R.string.record_story_name_empty_hint));
            return;
        }
        if (TextUtils.isEmpty(recordStory.getRole())) {
            DialogUtil.showMessage(this, getString(R.string.record_story_role_empty_hint));
            return;
        }

        // 检测是否有重复的
        if (AppManager.getInstance().getVoiceController().isDuplicateVoice(recordStory.getWorkId(), recordStory.getName(), recordStory.getRole(), recordStory.getDuration())) {
            DialogUtil.showMessage(this, getString(R.string.record_story_repeat_hint));
            return;
        }

        // When the caller sets a required name for this week's theme, the story must carry exactly
        // that name before it can be published.
        String specificName = getIntent().getStringExtra("INTENT_KEY_SPECIFIC_STORY_NAME");
        if (!TextUtils.isEmpty(specificName) && !CommonUtils.isEqualSafe(specificName, recordStory.getName())) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessage(getString(R.string.current_week_theme_story_specific_name_is_x, specificName))
                    .setPositiveButton(R.string.i_got_it, (dialog, which) -> dismissHint(dialog, which))
                    .show();
            return;
        }

        // Stores the summed segment duration in seconds on the story before the story parcel is
        // handed to the mix service.
        computeDuration();
        // 将背景音乐和模型音混音处理，完成之后再上传音频
        if (recordStory.getCategory() != null) {
            // A file at the cache path counts as an earlier finished download, because the
            // download thread only moves it there after the full copy is written.
            File file = new File(getBgSoundPath(recordStory.getCategory()));
            if (file.exists()) {
                // 已经下载过了，直接进行混音
                startMixService();
            } else {
                // 下载都啊背景音乐
                showLoading();
                new BgMusicDownloadThread().start();
            }
        } else {
            startMixService();
        }
    }

    /**
     * Edits the name through an input dialog prefilled with the current name. The same listener
     * serves the keyboard action and the confirm button, so both set the name and call
     * refreshView, which recomputes whether publish is enabled. The dialog is set to a length of 2
     * to 10 and Chinese-only input.
     */
    public void onClickLlName(View view) {
        InputDialog.OnInputListener listener = new InputDialog.OnInputListener() {
            @Override
            public void onInput(DialogInterface dialog, String text) {
                dialog.dismiss();
                recordStory.setName(text);
                refreshView();
            }
        };
        new InputDialog.Builder(this)
                .setTitle(R.string.story_name)
                .setHint(R.string.please_input_story_name)
                .setMinLength(2)
                .setMaxLength(10)
                .setChineseOnly(true)
                .setInputText(recordStory.getName())
                .setImeActionLabel(R.string.confirm, listener)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Opens the role picker with the current role. Request code 10025 is matched in
     * onActivityResult, which stores the returned role.
     */
    public void onClickLlCharacter(View view) {
        Intent intent = new Intent(this, SelectRoleActivity.class);
        intent.putExtra("INTENT_KEY_STORY_ROLE", recordStory.getRole());
        startActivityForResult(intent, 10025);
    }

    /**
     * Opens the background-music picker with the current category as a parcelable. Request code
     * 10026 brings the chosen VoiceCategory back into recordStory.
     */
    public void onClickLlBgMusic(View view) {
        Intent intent = new Intent(this, SelectBackgroundMusicActivity.class);
        intent.putExtra("INTENT_KEY_STORY_BG_MUSIC", recordStory.getCategory());
        startActivityForResult(intent, 10026);
    }

    /**
     * Saves the draft locally without mixing or uploading. It applies the same checks as publish
     * except that a role is not required. It then opens the records screen and, for a check-in
     * task, records this week's saved story in preferences.
     */
    public void onClickTvSave(View view) {
        if (recordStory != null) {
            if (recordStory.getType() == 0) {
                CommonUtils.reportDeviceHomeFunctionClick("save_model_record_story");
            } else if (recordStory.getType() == 1) {
                CommonUtils.reportDeviceHomeFunctionClick("save_free_record_story");
            }
        }
        if (TextUtils.isEmpty(recordStory.getName())) {
            DialogUtil.showMessage(this, getString(R.string.record_story_name_empty_hint));
            return;
        }

        // 检测是否有重复的
        if (AppManager.getInstance().getVoiceController().isDuplicateVoice(recordStory.getWorkId(), recordStory.getName(), recordStory.getRole(), recordStory.getDuration())) {
            DialogUtil.showMessage(this, getString(R.string.record_story_repeat_hint));
            return;
        }

        String specificName = getIntent().getStringExtra("INTENT_KEY_SPECIFIC_STORY_NAME");
        if (!TextUtils.isEmpty(specificName) && !CommonUtils.isEqualSafe(specificName, recordStory.getName())) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessage(getString(R.string.current_week_theme_story_specific_name_is_x, specificName))
                    .setPositiveButton(R.string.i_got_it, (dialog, which) -> dismissSpecificNameHint(dialog, which))
                    .show();
            return;
        }

        // Duration is refreshed from the segments so that the stored draft carries the current
        // total.
        computeDuration();
        AppManager.getInstance().getSharedDataController().saveStory(recordStory);

        // 打开我的故事
        openMyRecords(true);
        String checkInTaskId = getIntent().getStringExtra("INTENT_KEY_CHECK_IN_TASK_ID");
        if (!TextUtils.isEmpty(checkInTaskId)) {
            // Week key from server time. Calendar.SUNDAY equals 1, so a Sunday is moved back one
            // day into the preceding week. In locales where weeks start on Sunday, a Sunday would
            // otherwise open a new WEEK_OF_YEAR.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(AppManager.getInstance().getSharedPrefsController().getServerTime()));
            // Sunday is counted to the previous week
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                calendar.add(Calendar.DATE, -1);
            }
            // The key concatenates the prefix, device id, parent id, year and week with no
            // separators, and the stored int is the story duration in seconds. saveStoryRecord
            // later writes -1 under the same key shape.
            PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STORY_ID" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + calendar.get(Calendar.YEAR) + calendar.get(Calendar.WEEK_OF_YEAR), recordStory.getDuration());

            // The task id and the required story name use keys without the parent id, so they are
            // scoped to device, year and week only.
            PreferenceUtils.putString("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_TASK_ID" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + calendar.get(Calendar.YEAR) + calendar.get(Calendar.WEEK_OF_YEAR), checkInTaskId);
            PreferenceUtils.putString("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_SPECIFIC_STORY_NAME" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + calendar.get(Calendar.YEAR) + calendar.get(Calendar.WEEK_OF_YEAR), getIntent().getStringExtra("INTENT_KEY_SPECIFIC_STORY_NAME"));
        }

    }

    /**
     * Adds up segment durations in milliseconds and divides once, so fractions are pooled.
     * Segments of 1500 and 1700 ms total 3200 ms, which gives 3 s, whereas dividing each segment
     * first would give 2.
     */
    private int getTotalSeconds() {
        int duration = 0;
        for (StoryPage storyPage : recordStory.getSegments()) {
            duration += storyPage.getDuration();
        }
        return duration / 1000;
    }

    /**
     * Plays one segment and chains to the next. The error listener, the completion listener and a
     * thrown exception all advance the same way: to the next segment if one exists, otherwise to
     * stopAudition. A run of failing segments therefore recurses once per segment. prepare() is
     * synchronous here, unlike the background player.
     */
    private void playStoryPart(String path) {
        if (storyPlayer == null) {
            storyPlayer = new MediaPlayer();
        }
        storyPlayer.stop();
        storyPlayer.reset();
        try {
            storyPlayer.setDataSource(path);
            storyPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    storyPlayer.start();
                    playing = true;
                    // Gain 1.90 mirrors audio_weight_1 handed to the mixer for the voice track.
                    mediaPlayer.setVolume(1.90f, 1.90f);
                    startAudition();
                }
            });
            storyPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    if (pageIndex < recordStory.getSegments().size() - 1) {
                        // play next
                        ++pageIndex;
                        playStoryPart(recordStory.getSegments().get(pageIndex).getAudioPath());
                    } else {
                        playing = false;
                        stopAudition();
                    }
                    // Returning true marks the error handled; MediaPlayer then skips the
                    // completion callback, so the next segment is not started twice.
                    return true;
                }
            });
            storyPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (pageIndex < recordStory.getSegments().size() - 1) {
                        // play next
                        ++pageIndex;
                        playStoryPart(recordStory.getSegments().get(pageIndex).getAudioPath());
                    } else {
                        playing = false;
                        stopAudition();
                    }
                }
            });
            storyPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if (pageIndex < recordStory.getSegments().size() - 1) {
                // play next
                ++pageIndex;
                playStoryPart(recordStory.getSegments().get(pageIndex).getAudioPath());
            } else {
                playing = false;
                stopAudition();
            }
        }
    }

    /**
     * Renders the page indicator "k/N", with k in text_color_2 and "/N" in text_color_3. With
     * pageIndex 1 and 12 segments the text is "2/12": the first span covers [0,1) and the second
     * covers [1,4). When idle, it also resets the time label to 00:00 over the total length.
     */
    private void refreshPageInfo() {
        String pageNumber = String.format((pageIndex + 1) + "/" + recordStory.getSegments().size());
        SpannableString spannableString = new SpannableString(pageNumber);
        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 0, String.valueOf(pageIndex + 1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_3")), String.valueOf(pageIndex + 1).length(), pageNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageNumberText.setText(spannableString);
        if (playing) {
            ViewStyles.setImageFromResource(this, playButton, "ic_story_save_audition_stop");
        } else {
            ViewStyles.setImageFromResource(this, playButton, "ic_story_save_audition");
            playTimeText.setText("00:00/" + DateUtils.formatSeconds(getTotalSeconds()));
        }
    }

    /**
     * Recomputes every row and the publish state from recordStory. Only type 0 has a completeness
     * rule: it needs at least as many segments as the story has text pages, and each segment needs
     * an audio path. For example, 4 segments for a 5-page text leaves the story incomplete. Type 0
     * also hides the name row. Publish is clickable only when name, role and completeness all
     * hold.
     */
    private void refreshView() {
        boolean complete = true;
        if (recordStory.getType() == 0) {
            nameLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            if (recordStory.getSegments().size() < recordStory.getStory().getStoryText().length) {
                complete = false;
            } else {
                for (StoryPage storyPage : recordStory.getSegments()) {
                    if (TextUtils.isEmpty(storyPage.getAudioPath())) {
                        complete = false;
                        break;
                    }
                }
            }
        }

        boolean nameComplete = true;
        if (TextUtils.isEmpty(recordStory.getName())) {
            nameText.setText(R.string.please_input_story_name);
            nameComplete = false;
        } else {
            nameText.setText(recordStory.getName());
        }

        boolean roleComplete = true;
        if (TextUtils.isEmpty(recordStory.getRole())) {
            roleText.setText(R.string.plz_select);
            roleComplete = false;
        } else {
            roleText.setText(recordStory.getRole());
        }

        if (recordStory.getCategory() != null && !TextUtils.isEmpty(recordStory.getCategory().getCategoryName())) {
            bgMusicText.setText(recordStory.getCategory().getCategoryName());
        } else {
            bgMusicText.setText(R.string.empty);
        }

        // An incomplete story locks the background-music row, replaces its label with a prompt and
        // shows the one-time hint.
        if (!complete) {
            publishText.setClickable(false);
            divider2.setVisibility(View.GONE);
            completeToPublishText.setVisibility(View.VISIBLE);
            bgMusicLayout.setClickable(false);
            bgMusicText.setText(R.string.please_complete_story_first);
            bgMusicArrow.setVisibility(View.GONE);
            showIncompleteHint();
        }

        publishText.setClickable(nameComplete && roleComplete && complete);
        updatePublishStyle(publishText);
        refreshPageInfo();
    }

    /**
     * Chooses the style from the view's current clickability, so it must run after setClickable in
     * refreshView.
     */
    private void updatePublishStyle(TextView publishText) {
        if (publishText.isClickable()) {
            ViewStyles.setTextGradientStyle(publishText, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        } else {
            ViewStyles.setTextHintStyle(publishText, "text_color_7", "color_3", R.dimen.size_0, null, R.dimen.size_20);
        }
    }

    /**
     * Ignores cancelled results; only RESULT_OK delivers an updated role or category, and
     * refreshView then re-evaluates the publish state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10025:
                    recordStory.setRole(data.getStringExtra("INTENT_KEY_STORY_ROLE"));
                    refreshView();
                    break;
                case 10026:
                    VoiceCategory category = data.getParcelableExtra("INTENT_KEY_STORY_BG_MUSIC");
                    recordStory.setCategory(category);
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The order matters. recordStory must be loaded before refreshView, and views must be bound
     * before the skin is applied. The mix receiver is registered here and unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_record_story);
        recordStory = getIntent().getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
        initViews();
        onSkinChanged();
        refreshView();
        registerSkinReceiver();
    }

    /**
     * Submits the uploaded URL as the check-in for the given task. The request's retryCount is
     * non-zero on failure, and it is compared with network error codes elsewhere in this class;
     * here it is only shown in a hint dialog.
     */
    private void submitCheckIn(String checkInTaskId, String recordStoryUrl) {
        BaseApiRequest getModelStoryDetailRequest = new BaseApiRequest();
        getModelStoryDetailRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (getModelStoryDetailRequest.isFinished()) {
                    if (getModelStoryDetailRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(SaveRecordStoryActivity.this, getModelStoryDetailRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().submitCheckInStory(getModelStoryDetailRequest, checkInTaskId, recordStoryUrl);
    }

    /**
     * Runs when the mix service reports success. The output file must exist before the upload
     * starts; otherwise the user sees the upload error with stage 3 and a failure event is
     * reported.
     */
    private void checkMixedFile() {
        File file = new File(mixedPath);
        if (file.exists()) {
            // 上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传上传
            uploadAndPublish(file.getAbsolutePath());
        } else {
            DialogUtil.showMessage(this, getString(R.string.error_upload_story, 3));
            if (recordStory != null) {
                if (recordStory.getType() == 0) {
                    CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                } else if (recordStory.getType() == 1) {
                    CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                }
            }
        }
    }

    /**
     * Publishing step one: asks the voice controller for a temporary upload URL. doWork runs as
     * the request's state changes, showing loading while Getting and hiding it when finished. On
     * success it passes the "url" extra to publishStory together with the mixed file path.
     */
    private void uploadAndPublish(String path) {
        BaseApiRequest getModelStoryDetailRequest = new BaseApiRequest();
        getModelStoryDetailRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {

                if (getModelStoryDetailRequest.state
                        == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (getModelStoryDetailRequest.isFinished()) {
                    hideLoading();
                    if (getModelStoryDetailRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(SaveRecordStoryActivity.this, getModelStoryDetailRequest.retryCount);
                        if (recordStory != null) {
                            if (recordStory.getType() == 0) {
                                CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                            } else if (recordStory.getType() == 1) {
                                CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                            }
                        }
                    } else {
                        final String url = (String) getModelStoryDetailRequest.extras.get("url");
                        publishStory(url, path);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getTempUploadUrl(getModelStoryDetailRequest);
    }

    /**
     * Publishing step two: uploads the mixed file to the temporary URL. Network error and timeout
     * codes get the hint dialog, and any other failure gets the upload error with stage 4; both
     * report a failure event.
     */
    private void publishStory(String url, String path) {
        BaseApiRequest getModelStoryDetailRequest = new BaseApiRequest();
        getModelStoryDetailRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {

                if (getModelStoryDetailRequest.state
                        == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (getModelStoryDetailRequest.isFinished()) {
                    hideLoading();
                    if (getModelStoryDetailRequest.retryCount != 0) {
                        if (getModelStoryDetailRequest.retryCount != ErrorMessages.CODE_NETWORK_ERROR
                                && getModelStoryDetailRequest.retryCount != ErrorMessages.CODE_NETWORK_TIMEOUT) {
                            DialogUtil.showMessage(SaveRecordStoryActivity.this, getString(R.string.error_upload_story, 4));
                            if (recordStory != null) {
                                if (recordStory.getType() == 0) {
                                    CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                                } else if (recordStory.getType() == 1) {
                                    CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                                }
                            }
                        } else {
                            DialogUtil.showHintDialog(SaveRecordStoryActivity.this, getModelStoryDetailRequest.retryCount);
                            if (recordStory != null) {
                                if (recordStory.getType() == 0) {
                                    CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                                } else if (recordStory.getType() == 1) {
                                    CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                                }
                            }
                        }
                    } else {
                        if (recordStory != null) {
                            if (recordStory.getType() == 0) {
                                CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_success");
                            } else if (recordStory.getType() == 1) {
                                CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_success");
                            }
                        }
                        // Drops the query string to keep a stable address, so "a.mp3?sig=x"
                        // becomes "a.mp3". checkDuration then probes that address.
                        String finalUrl = url;
                        if (url.contains("?")) {
                            finalUrl = url.substring(0, url.indexOf("?"));
                        }
                        recordStory.setCompleteAudioUrl(finalUrl);
                        checkDuration();
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().uploadAudio(getModelStoryDetailRequest, path, url);
    }

    /**
     * Updates the play-time label once per second as elapsed seconds over total seconds. For
     * example, 65 000 ms since startTime shows 65 s against getTotalSeconds().
     */
    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            if (playTimeText != null) {
                long now = System.currentTimeMillis();

                String playTimeFormat = DateUtils.formatSeconds((int) ((now - startTime) / 1000));
                playTimeText.setText(playTimeFormat + "/" + DateUtils.formatSeconds(getTotalSeconds()));
            }
            // Reposts itself unconditionally; only stopAudition's removeCallbacksAndMessages ends
            // the loop.
            handler.postDelayed(progressTicker, ONE_SECOND_MS);
        }
    }

    /**
     * Unregisters the mix-state receiver registered in onCreate, so mix broadcasts no longer reach
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    /**
     * Halts both players when the screen leaves the foreground and returns the UI to its idle
     * state. The players are reset but kept for reuse.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (auditionPlayer != null) {
            auditionPlayer.stop();
            auditionPlayer.reset();
        }
        if (storyPlayer != null) {
            storyPlayer.stop();
            storyPlayer.reset();
        }
        stopAudition();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reapplies themed colours and icons. It runs from onCreate after initViews and whenever the
     * base activity reports a skin change.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(nameTitle, "text_color_3");
        ViewStyles.setTextColorStyle(roleTitle, "text_color_3");
        ViewStyles.setTextColorStyle(bgMusicTitle, "text_color_3");

        ViewStyles.setTextColorStyle(nameText, "text_color_5");
        ViewStyles.setTextColorStyle(roleText, "text_color_5");
        ViewStyles.setTextColorStyle(bgMusicText, "text_color_5");
        ViewStyles.setTextColorStyle(playTimeText, "text_color_5");
        ViewStyles.setImageFromResource(this, nameArrow, "ic_right_arrow");
        ViewStyles.setImageFromResource(this, roleArrow, "ic_right_arrow");
        ViewStyles.setImageFromResource(this, bgMusicArrow, "ic_right_arrow");

        // animation list
        flowIconIds = new ArrayList<>();
        flowIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow1"));
        flowIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow2"));
        flowIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow3"));
        flowIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow4"));
        flowIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow5"));
        flowIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow6"));
        // Six frames at 100 ms each give a 600 ms animation cycle.
        flowAnimator = new FrameAnimator(playAnimView, flowIconIds, 100, null, flowAnimator);

        ViewStyles.setImageFromResource(this, playButton, "ic_story_save_audition");
        ViewStyles.setTextGradientStyle(saveText, "text_color_2", "color_5", "color_5", R.dimen.size_20);
        updatePublishStyle(publishText);
        ViewStyles.setTextColorStyle(completeToPublishText, "text_color_8");
    }


    /**
     * Returns the edited story as the result instead of only closing, so the calling recording
     * screen receives the name, role and category changes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStory);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts AudioMixService with the story, the cached background path (empty when no category is
     * set), a fresh output path stored in mixedPath, and weights 1.90 for voice and 0.1 for
     * background. The result comes back through mixStateReceiver.
     */
    private void startMixService() {
        Intent intent = new Intent(this, AudioMixService.class);
        intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStory);
        intent.putExtra("bg_music_path", recordStory.getCategory() == null ? "" : getBgSoundPath(recordStory.getCategory()));
        intent.putExtra("mixed_audio_path", mixedPath = createMixedPath());
        intent.putExtra("audio_weight_1", 1.90f);
        intent.putExtra("audio_weight_2", 0.1f);
        intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStory);
        startService(intent);
    }

    /**
     * Same pooled sum as getTotalSeconds, but stored on the story in seconds for the duplicate
     * check, the mixer and local saving.
     */
    private void computeDuration() {
        int duration = 0;
        for (StoryPage storyPage : recordStory.getSegments()) {
            duration += storyPage.getDuration();
        }
        recordStory.setDuration(duration / 1000);
    }

    /**
     * Duration is recomputed from the uploaded file rather than from segment sums, and only then
     * is the story committed. saveStoryRecord is reached only through onPrepared; a prepare
     * error shows the save failure and leaves the story uncommitted.
     */
    private void checkDuration() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordStory.getCompleteAudioUrl());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    recordStory.setDuration(mediaPlayer.getDuration() / 1000);
                    saveStoryRecord();
                    mediaPlayer.release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    DialogUtil.showMessage(SaveRecordStoryActivity.this, getString(R.string.save_fail));
                    mediaPlayer.release();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            DialogUtil.showMessage(this, getString(R.string.save_fail));
            mediaPlayer.release();
        }
    }


    /**
     * Builds <external files dir "story">/<deviceId>/<random UUID>-compose.mp3 and creates the
     * device directory if needed. A new UUID per call means repeated publishes never overwrite an
     * earlier mix.
     */
    private String createMixedPath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppManager.getInstance().getContext().getExternalFilesDir("story"));
        stringBuilder.append(File.separator);
        stringBuilder.append(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        stringBuilder.append(File.separator);
        File dir = new File(stringBuilder.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        stringBuilder = new StringBuilder(dir.toString());
        stringBuilder.append(File.separator);
        stringBuilder.append(UUID.randomUUID());
        stringBuilder.append("-compose");
        stringBuilder.append(".mp3");
        return stringBuilder.toString();
    }

    /**
     * Publishing's final step: saves the story record on the server. On success it deletes the
     * local draft when the duration is above zero and opens the records screen with the URL. For a
     * check-in task, it submits the check-in and remembers the uploaded URL per device and task.
     * When the caller passed a saved-story id, it clears this week's saved-story entry to -1,
     * using the same Sunday rule as onClickTvSave.
     */
    private void saveStoryRecord() {
        VoiceTokenRequest getModelStoryDetailRequest = new VoiceTokenRequest();
        getModelStoryDetailRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {

                if (getModelStoryDetailRequest.state
                        == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (getModelStoryDetailRequest.isFinished()) {
                    hideLoading();
                    if (getModelStoryDetailRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(SaveRecordStoryActivity.this, getModelStoryDetailRequest.retryCount);
                    } else {
                        if (recordStory.getDuration() > 0) {
                            AppManager.getInstance().getSharedDataController().deleteStory(recordStory);
                        }
                        openMyRecords(false);
                        String checkInTaskId = getIntent().getStringExtra("INTENT_KEY_CHECK_IN_TASK_ID");
                        if (!TextUtils.isEmpty(checkInTaskId)) {
                            submitCheckIn(checkInTaskId, recordStory.getCompleteAudioUrl());
                            PreferenceUtils.putString("APP_SP_KEY_DEVICE_CHECK_IN_UPLOADED_STORY_URL" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + checkInTaskId, recordStory.getCompleteAudioUrl());
                        }
                        int checkInSavedStoryId = getIntent().getIntExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", -1);
                        if (!TextUtils.isEmpty(checkInTaskId) && checkInSavedStoryId != -1) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date(AppManager.getInstance().getSharedPrefsController().getServerTime()));
                            // Sunday is counted to the previous week
                            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                                calendar.add(Calendar.DATE, -1);
                            }
                            PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STORY_ID" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + calendar.get(Calendar.YEAR) + calendar.get(Calendar.WEEK_OF_YEAR), -1);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().saveCustomStory(getModelStoryDetailRequest, recordStory);
    }

    /**
     * Builds and shows the incomplete-story hint only while hintDialog is still null; later calls
     * do nothing.
     */
    private void showIncompleteHint() {
        if (hintDialog == null) {
            hintDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.record_model_story_not_finish_hint)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            hintDialog.show();
        }
    }


    /**
     * Downloads the background track off the UI thread. Bytes go to "<path>.temp" in 1 KB reads
     * until read returns -1. The handler then renames the file to the cache path on the UI thread
     * and starts mixing, so a partial file never sits under the name onClickTvPublish treats as
     * cached.
     */
    private class BgMusicDownloadThread extends Thread {
        @Override
        public void run() {
            try {
                URL url = new URL(HttpClient.redirect(recordStory.getCategory().getBackgroundSoundUrl()));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                conn.getContentLength();
                InputStream in = conn.getInputStream();
                File file = new File(getBgSoundPath(recordStory.getCategory()) + ".temp");//创建文件的路径
                FileOutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                int count;
                while (true) {
                    AppLog.debug("decodeAudio", "下载背景音乐: do ");
                    count = in.read(data);
                    AppLog.debug("decodeAudio", "下载背景音乐: progress ");
                    AppLog.debug("decodeAudio", "下载背景音乐:" + count);
                    if (count <= 0) {
                        break;
                    }
                    output.write(data, 0, count);
                    AppLog.debug("decodeAudio", "下载背景音乐: write ");
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.renameFile(getBgSoundPath(recordStory.getCategory()) + ".temp", getBgSoundPath(recordStory.getCategory()));
                        AppLog.debug("decodeAudio", "下载背景音乐完成");
                        startMixService();
                    }
                });

                output.close();
                in.close();
            } catch (UnknownHostException e) {
                runOnUiThread(() -> {
                    DialogUtil.showHintDialog(SaveRecordStoryActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    if (recordStory != null) {
                        if (recordStory.getType() == 0) {
                            CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                        } else if (recordStory.getType() == 1) {
                            CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                        }
                    }
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    DialogUtil.showMessage(SaveRecordStoryActivity.this, getString(R.string.error_upload_story, 1));
                    if (recordStory != null) {
                        if (recordStory.getType() == 0) {
                            CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                        } else if (recordStory.getType() == 1) {
                            CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                        }
                    }
                });
            } finally {
                hideLoading();
            }
        }
    }

    /**
     * Handles progress from the mix service: state 0 shows loading, state 1 shows the upload error
     * with stage 2 and reports a failure, and state 2 hides loading and moves on to
     * checkMixedFile. Any other value, including the -1 default, is ignored.
     */
    private BroadcastReceiver mixStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_MIX_STATE_CHANGE":
                    int state = intent.getIntExtra("audio_mix_state", -1);
                    switch (state) {
                        case 0:
                            showLoading();
                            break;
                        case 1:
                            DialogUtil.showMessage(SaveRecordStoryActivity.this, getString(R.string.error_upload_story, 2));
                            if (recordStory.getType() == 0) {
                                CommonUtils.reportDeviceHomeFunctionClick("publish_model_record_story_fail");
                            } else if (recordStory.getType() == 1) {
                                CommonUtils.reportDeviceHomeFunctionClick("publish_free_record_story_fail");
                            }
                            hideLoading();
                            break;
                        case 2:
                            hideLoading();
                            checkMixedFile();
                            break;
                    }
                    break;
            }
        }
    };

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mixStateReceiver);
    }

    /**
     * Registers mixStateReceiver for the mix-state action through LocalBroadcastManager, so only
     * broadcasts sent inside this app's process reach it.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_MIX_STATE_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mixStateReceiver, intentFilter);
    }


}
