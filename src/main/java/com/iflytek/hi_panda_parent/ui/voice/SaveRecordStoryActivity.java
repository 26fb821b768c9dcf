/*
 * Shows a recorded story before it is saved or published and lets the user audition it, edit its
 * name, role and background music, save it locally, or publish it. Audition plays each page's
 * audio in turn through one MediaPlayer while a second player loops the background music quietly,
 * and a self-rescheduling Runnable on the shared handler updates the elapsed time. Publishing
 * checks the story, makes sure a local WAV copy of the background music exists (downloading it on
 * a worker thread if not), then starts AudioMixService. The service's local broadcast then
 * triggers a publish request whose returned recordId drives the file upload. The fields
 * recordStory, pageIndex, playing and mixedAudioPath are shared by these callbacks, so their order
 * matters.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.story.BackgroundMusicInfo;
import com.iflytek.hi_panda_parent.controller.story.RecordStory;
import com.iflytek.hi_panda_parent.controller.story.StoryPage;
import com.iflytek.hi_panda_parent.controller.story.VoiceRequest;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.InputDialog;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.obsalin.android.common.logging.Logger;
import com.obsalin.views.cardview.CardViewFixed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 故事预览界面
 */
public class SaveRecordStoryActivity extends BaseActivity {

    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * 3 * 60 * 1000 = 180000 ms, that is three minutes.
     */
    private static final int MAX_DURATION_MS = 3 * 60 * 1000;

    /**
     * Hidden for template-mode stories (type 0) together with the name row it separates.
     */
    private View divider1;

    /**
     * Hidden once refreshStoryViews finds the story incomplete, when the completion hint takes its
     * place.
     */
    private View divider2;
    // 名字布局
    private LinearLayout nameLayout;
    // 角色布局
    private LinearLayout roleLayout;
    // 背景音乐布局
    private LinearLayout bgMusicLayout;

    // 名字标题
    private TextView nameTitle;
    // 名字
    private TextView nameText;
    // 角色标题
    private TextView roleTitle;
    // 角色
    private TextView roleText;
    // 背景音乐标题
    private TextView bgMusicTitle;
    // 背景音乐
    private TextView bgMusicText;
    // 名字箭头
    private ImageView nameArrow;
    // 角色箭头
    private ImageView roleArrow;
    // 背景音乐箭头
    private ImageView bgMusicArrow;
    // 页码
    private TextView pageNumber;
    // 播放时间
    private TextView playTime;
    // 播放动画
    private ImageView playAnim;
    // 播放、暂停按钮
    private ImageView playButton;
    // 保存按钮
    private TextView saveButton;
    // 发布按钮
    private TextView publishButton;

    // 发布按钮卡片
    private CardViewFixed publishCard;
    // 尚未完成录制模式故事提示
    private TextView completeStoryHint;
    // 流光动画图标
    private ArrayList<Integer> flowIcons;
    // 流光动画
    private FrameAnimator flowAnimator;
    // 提示对话框
    private PopDialog2 hintDialog;
    // 故事
    RecordStory recordStory;

    /**
     * Wall-clock milliseconds at which the audition started; PlayTimeUpdater subtracts it from the
     * current time to get the elapsed seconds it displays.
     */
    private long playStartTime;

    /**
     * Loops the background music at volume 0.1 during audition; created lazily on the first play,
     * then stopped and reset rather than released, so the same instance is reused.
     */
    MediaPlayer bgMusicPlayer;

    /**
     * Plays one page's audio at a time; its completion and error listeners move pageIndex forward
     * and load the next page into this same instance.
     */
    MediaPlayer segmentPlayer;
    /**
     * Index into recordStory.getStoryPages() of the page being played, shown 1-based as the page
     * counter; stopAudition puts it back to 0, so each new audition starts from the first page.
     */
    int pageIndex = 0;
    private int pendingIndex = 0;

    /**
     * True while an audition runs; the background player's prepared listener checks it so music
     * that finishes preparing after a stop stays silent.
     */
    boolean playing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_record_story);
        // refreshStoryViews dereferences this story immediately, so the starting intent must carry
        // this extra.
        recordStory = getIntent().getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");

        // Views must be looked up before refreshStyle and refreshStoryViews, because both write to
        // them.
        initView();
        refreshStyle();
        refreshStoryViews();
        // Registered here and removed in onDestroy, so mix results still arrive while the activity
        // is paused.
        registerMixReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMixReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and resetting both players leaves them idle but reusable, so onClickIvPlay can
        // set a new data source on them later.
        if (bgMusicPlayer != null) {
            bgMusicPlayer.stop();
            bgMusicPlayer.reset();
        }
        if (segmentPlayer != null) {
            segmentPlayer.stop();
            segmentPlayer.reset();
        }
        // Also resets pageIndex to 0 and the play button, so returning to the screen shows a
        // stopped audition at page one.
        stopAudition();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setTextColor(nameTitle, "text_color_3");
        SkinUtils.setTextColor(roleTitle, "text_color_3");
        SkinUtils.setTextColor(bgMusicTitle, "text_color_3");
        SkinUtils.setTextColor(nameText, "text_color_5");
        SkinUtils.setTextColor(roleText, "text_color_5");
        SkinUtils.setTextColor(bgMusicText, "text_color_5");
        SkinUtils.setTextColor(playTime, "text_color_5");
        SkinUtils.setImageSource(this, nameArrow, "ic_right_arrow");
        SkinUtils.setImageSource(this, roleArrow, "ic_right_arrow");
        SkinUtils.setImageSource(this, bgMusicArrow, "ic_right_arrow");

        // The list is rebuilt on every style refresh so the frame drawables follow the current
        // skin.
        flowIcons = new ArrayList<>();
        flowIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow1"));
        flowIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow2"));
        flowIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow3"));
        flowIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow4"));
        flowIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow5"));
        flowIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow6"));
        // Six frames at 100 ms each give a 600 ms loop; the previous animator, null on the first
        // call, is passed to the constructor.
        flowAnimator = new FrameAnimator(playAnim, flowIcons, 100, null, flowAnimator);

        SkinUtils.setImageSource(this, playButton, "ic_story_save_audition");
        SkinUtils.setButtonStyle(saveButton, "text_color_2", "color_5", "color_5", R.dimen.size_20);
        // The publish style depends on publishButton.isClickable(), so refreshStoryViews applies
        // it again after changing clickability.
        updatePublishButtonStyle(publishButton);
        SkinUtils.setTextColor(completeStoryHint, "text_color_8");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored and leave the story unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 获取录音人
                case 10025:
                    // Request code 10025 comes from onClickLlCharacter, which opens
                    // SelectRoleActivity.
                    recordStory.setRoleName(data.getStringExtra("INTENT_KEY_STORY_ROLE"));
                    refreshStoryViews();
                    break;
                // 设置背景音乐
                case 10026:
                    // Request code 10026 comes from onClickLlBgMusic; refreshStoryViews copes with
                    // a null music by showing the empty text.
                    BackgroundMusicInfo backgroundMusicInfo =
                        data.getParcelableExtra("INTENT_KEY_STORY_BG_MUSIC");
                    recordStory.setBgMusic(backgroundMusicInfo);

                    refreshStoryViews();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The possibly edited story goes back to the caller as RESULT_OK on every back press, and
        // the toolbar edit button takes this same path.
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStory);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 标题栏
        setToolbarTitleRes(R.string.save_story);
        // 编辑按钮
        setToolbarEndButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.edit);

        divider1 = findViewById(R.id.divider_1);
        divider2 = findViewById(R.id.divider_2);

        // 名字布局
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        // 角色名布局
        roleLayout = (LinearLayout) findViewById(R.id.ll_role);
        // 背景音乐布局
        bgMusicLayout = (LinearLayout) findViewById(R.id.ll_bg_music);

        // 名字标题
        nameTitle = (TextView) findViewById(R.id.tv_name_title);
        // 名字
        nameText = (TextView) findViewById(R.id.tv_name);
        // 角色标题
        roleTitle = (TextView) findViewById(R.id.tv_role_title);
        // 角色名
        roleText = (TextView) findViewById(R.id.tv_role);
        // 背景音乐标题
        bgMusicTitle = (TextView) findViewById(R.id.tv_bg_music_title);
        // 背景音乐
        bgMusicText = (TextView) findViewById(R.id.tv_bg_music);
        // 名字箭头
        nameArrow = (ImageView) findViewById(R.id.iv_name_arrow);
        // 角色箭头
        roleArrow = (ImageView) findViewById(R.id.iv_role_arrow);
        // 背景音乐箭头
        bgMusicArrow = (ImageView) findViewById(R.id.iv_bg_music_arrow);

        // 页码
        pageNumber = (TextView) findViewById(R.id.tv_page_number);
        // 播放时间
        playTime = (TextView) findViewById(R.id.tv_play_time);
        // 播放动画
        playAnim = (ImageView) findViewById(R.id.iv_play_anim);
        // 播放、暂停按钮
        playButton = (ImageView) findViewById(R.id.iv_play);

        // 保存按钮
        saveButton = (TextView) findViewById(R.id.tv_save);
        // 发布按钮
        publishButton = (TextView) findViewById(R.id.tv_publish);
        // 发布按钮卡片
        publishCard = (CardViewFixed) findViewById(R.id.cvf_publish);
        // 尚未完成故事提示
        completeStoryHint = (TextView) findViewById(R.id.tv_complete_story_to_publish);
    }

    /**
     * 刷新界面显示
     */
    final void refreshStoryViews() {

        // Stories of any type other than 0 count as complete. A type 0 template story needs at
        // least as many pages as its template and non-empty content on every page; for example,
        // with a five-page template and five pages of which one has empty content, isComplete ends
        // false.
        boolean isComplete = true;
        // 模式录制故事需录完所有页
        if (recordStory.getStoryType() == 0) {
            nameLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            isComplete = false;
            if (recordStory.getStoryPages().size() >= recordStory.getTemplate().getPages().length) {
                isComplete = true;
                for (StoryPage page : recordStory.getStoryPages()) {
                    if (TextUtils.isEmpty(page.getContent())) {
                        isComplete = false;
                        break;
                    }
                }
            }
        }
        // Name and role are both required before publishing; background music is optional and
        // never affects this flag.
        boolean commonInfoComplete = true;

        // 名字
        if (TextUtils.isEmpty(recordStory.getStoryName())) {
            nameText.setText(R.string.please_input_story_name);
            commonInfoComplete = false;
        } else {
            nameText.setText(recordStory.getStoryName());
        }
        if (TextUtils.isEmpty(recordStory.getRoleName())) {
            roleText.setText(R.string.plz_select);
            commonInfoComplete = false;
        } else {
            roleText.setText(recordStory.getRoleName());
        }
        // Both the music object and its name must be present, otherwise the row shows the empty
        // text.
        if (recordStory.getBgMusic() != null &&
            !TextUtils.isEmpty(recordStory.getBgMusic().getName())) {
            bgMusicText.setText(recordStory.getBgMusic().getName());
        } else {
            bgMusicText.setText(R.string.empty);
        }

        // 未完整故事界面设置
        if (!isComplete) {
            // An incomplete story locks the music row and replaces its text with a prompt to
            // finish recording first, which overrides the music name set just above.
            publishButton.setClickable(false);
            divider2.setVisibility(View.GONE);
            completeStoryHint.setVisibility(View.VISIBLE);
            bgMusicLayout.setClickable(false);
            bgMusicText.setText(R.string.please_complete_story_first);
            bgMusicArrow.setVisibility(View.GONE);

            // 显示提示对话框
            showIncompleteHint();
        }

        // Publishing needs both flags; a complete template story with no role selected still ends
        // with a disabled button.
        boolean publishAvailable = commonInfoComplete && isComplete;
        publishButton.setClickable(publishAvailable);
        updatePublishButtonStyle(publishButton);

        // Keeps the page counter and play button in step with the current pageIndex and playing
        // state.
        refreshAuditionViews();
    }

    private class PlayTimeUpdater implements Runnable {

        @Override
        public void run() {
            // Elapsed time comes from the wall clock, not from the player position: 65400 ms after
            // playStartTime gives 65 seconds, shown before the story total from
            // totalDurationSeconds.
            if (playTime != null) {
                String currentPlayTime =
                    DateUtil.formatDuration(
                        (int) ((System.currentTimeMillis() - playStartTime) / 1000));
                playTime.setText(
                    currentPlayTime + "/" + DateUtil.formatDuration(totalDurationSeconds()));
            }
            // Reschedules itself every second until stopAudition clears every pending post on the
            // handler.
            handler.postDelayed(playTimeUpdater, 1000);
        }
    }

    /**
     * 试听入口
     */
    public void onClickIvPlay(View view) {
        // Acts as a play and stop toggle. Stopping halts both players and resets the audition
        // state. Starting loads the background music asynchronously and then plays pages in order
        // from pageIndex.
        if (playing) {
            if (segmentPlayer != null && segmentPlayer.isPlaying()) {
                segmentPlayer.stop();
            }
            if (bgMusicPlayer != null) {
                bgMusicPlayer.stop();
                bgMusicPlayer.reset();
            }
            playing = false;

            // stopAudition also stops the flow animation, clears the timer and resets pageIndex to
            // 0.
            stopAudition();

        } else {
            if (bgMusicPlayer == null) {
                bgMusicPlayer = new MediaPlayer();
            }
            // Stop and reset bring a reused player back to the idle state so setDataSource can be
            // called again.
            bgMusicPlayer.stop();
            bgMusicPlayer.reset();

            try {
                // When no background music is set, getBgMusic() returns null here; the
                // NullPointerException is caught below, and the pages still play without music.
                bgMusicPlayer.setDataSource(recordStory.getBgMusic().getUrl());
                // 准备监听
                bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (playing) {
                            mp.start();
                        }
                    }
                });
                // The music loops so it lasts for however many pages follow; it ends only when the
                // audition stops.
                bgMusicPlayer.setLooping(true);
                bgMusicPlayer.prepareAsync();
                // Scales both channels to a tenth of full volume so the recorded voice stays in
                // front.
                bgMusicPlayer.setVolume(0.1f, 0.1f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Base time for the elapsed display; the first timer tick comes from startAudition
            // once the first page is prepared.
            playStartTime = System.currentTimeMillis();
            playSegment(recordStory.getStoryPages().get(pageIndex).getContent());
        }

    }

    /**
     * 播放一个句子
     *
     * @param url
     */
    private void playSegment(String url) {
        // Loads one page's audio and chains to the next page on completion, error or setup
        // exception; after the last page it ends the audition. With three pages, finishing
        // pageIndex 2 fails the check 2 < 2, so stopAudition runs and pageIndex goes back to 0.
        if (segmentPlayer == null) {
            segmentPlayer = new MediaPlayer();
        }
        // Stop and reset bring the player back to idle before each new page source.
        segmentPlayer.stop();
        segmentPlayer.reset();
        try {
            segmentPlayer.setDataSource(url);

            segmentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only after preparation, and startAudition marks the audition
                    // as running and switches the button to its stop icon.
                    segmentPlayer.start();

                    startAudition();
                }
            });
            segmentPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // A page that fails to play is skipped, so the audition continues with the
                    // next page instead of ending.
                    if (pageIndex < recordStory.getStoryPages().size() -1 ) {
                        pageIndex++;
                        playSegment(recordStory.getStoryPages().get(pageIndex).getContent());
                    } else {
                        playing = false;
                        stopAudition();

                    }
                    return false;
                }
            });
            segmentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The last valid index is size() - 1; only earlier pages advance.
                    if (pageIndex < recordStory.getStoryPages().size() - 1) {
                        pageIndex++;
                        playSegment(recordStory.getStoryPages().get(pageIndex).getContent());
                    } else {
                        playing = false;
                        stopAudition();

                    }
                }
            });
            // Synchronous prepare blocks the calling thread until the page source is ready; any
            // exception from setDataSource or prepare lands in the catch below.
            segmentPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // The same skip-or-stop rule as the listeners, applied when setting up a page throws.
            if (pageIndex < recordStory.getStoryPages().size() -1 ) {
                pageIndex++;
                playSegment(recordStory.getStoryPages().get(pageIndex).getContent());
            } else {
                playing = false;
                stopAudition();
            }
        }
    }

    final void startAudition() {
        // Called when each page is prepared, so playing stays true across page transitions.
        playing = true;
        flowAnimator.start();
        refreshAuditionViews();

        // The first elapsed-time update appears one second after playback starts.
        handler.postDelayed(playTimeUpdater, 1000);
    }

    final void stopAudition() {
        playing = false;
        flowAnimator.stop();
        playAnim.clearAnimation();
        // Passing null removes every pending callback and message on this handler, including the
        // PlayTimeUpdater chain.
        handler.removeCallbacksAndMessages(null);
        // isPlaying guards stop() so a player that never started is not stopped.
        if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.stop();
        }

        // Resetting here makes the next audition start from the first page and the counter show 1.
        pageIndex = 0;
        refreshAuditionViews();

    }

    /**
     * 刷新试听界面
     */
    private void refreshAuditionViews() {
        // Text is "current/total": at pageIndex 2 of 12 it reads "3/12", where "3" uses
        // text_color_2 and "/12" uses text_color_3. At pageIndex 9 the first span covers the two
        // characters of "10".
        String pageNumberString =
            (pageIndex + 1) + "/" + recordStory.getStoryPages().size();
        SpannableString spannableString = new SpannableString(pageNumberString);
        spannableString.setSpan(
            new ForegroundColorSpan(
                AppContext.getInstance().getSkinManager().getColor("text_color_2")), 0,
            String.valueOf(pageIndex + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
            new ForegroundColorSpan(
                AppContext.getInstance().getSkinManager().getColor("text_color_3")),
            String.valueOf(pageIndex + 1).length(), pageNumberString.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        pageNumber.setText(spannableString);

        if (playing) {
            SkinUtils.setImageSource(this, playButton, "ic_story_save_audition_stop");
        } else {
            SkinUtils.setImageSource(this, playButton, "ic_story_save_audition");
            // When stopped, the elapsed part goes back to "00:00" while the total stays visible.
            playTime.setText(
                "00:00" + "/" + DateUtil.formatDuration(totalDurationSeconds()));
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so the timer and the
     * downloader's posted startMixService both run there.
     */
    private Handler handler = new Handler();

    private PlayTimeUpdater playTimeUpdater = new PlayTimeUpdater();

    /**
     * Assigned by startMixService just before the service starts, then read by onMixOutputReady
     * when the service reports TRANSCODE_STOPPED.
     */
    private String mixedAudioPath = "";

    /**
     * 计算当前录音总时长
     */
    private int totalDurationSeconds() {
        // Sums page durations in milliseconds and then divides by 1000, dropping the remainder:
        // 2500 + 3800 = 6300 ms gives 6 seconds.
        int totalDurationMs = 0;
        for (StoryPage storyPage : recordStory.getStoryPages()) {
            totalDurationMs += storyPage.getDurationMs();
        }
        return totalDurationMs / 1000;
    }

    /**
     * The confirm button and the keyboard action share one listener. Empty input shows a toast and
     * returns before dismiss, so the dialog stays open; a valid name is stored and
     * refreshStoryViews re-checks whether publishing is allowed.
     */
    public void onClickLlName(View view) {
        // 输入对话框
        InputDialog.Builder build = new InputDialog.Builder(this);
        // 标题
        build.setTitle(R.string.story_name);
        // 提示文案
        build.setHint(R.string.please_input_story_name);
        // 输入模式
        build.setInputType(2);
        // 最大长度
        build.setMaxLength(10);
        build.setSingleLine(true);
        // 设置默认内容
        build.setDefaultText(recordStory.getStoryName());
        DialogInterface.OnClickListener onOkClickListener =
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 录音名
                    String recordName = ((InputDialog) dialog).getInputText();

                    // 名字内容为空
                    if (TextUtils.isEmpty(recordName)) {
                        ToastUtil.show(SaveRecordStoryActivity.this,
                            getString(R.string.please_input_story_name));
                        return;
                    }

                    // 设置名字
                    recordStory.setStoryName(recordName);

                    dialog.dismiss();
                    refreshStoryViews();
                }
            };
        build.addButton(R.string.confirm, onOkClickListener);
        build.setImeAction(R.string.confirm, onOkClickListener);
        build.addButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Tapping outside or pressing back closes the dialog without changing the name.
        build.setCancelable(true);
        // 显示
        build.show();
    }

    /**
     * 选择角色
     */
    public void onClickLlCharacter(View view) {
        // The current role is passed along for SelectRoleActivity to start from; the choice
        // returns through request code 10025.
        Intent intent = new Intent(this, SelectRoleActivity.class);
        intent.putExtra("INTENT_KEY_STORY_ROLE", recordStory.getRoleName());
        startActivityForResult(intent, 10025);
    }

    // 选择背景音乐
    public void onClickLlBgMusic(View view) {
        // The current music, possibly null, is passed along; the choice returns through request
        // code 10026.
        Intent intent = new Intent(this, SelectBackgroundMusicActivity.class);
        intent.putExtra("INTENT_KEY_STORY_BG_MUSIC", recordStory.getBgMusic());
        startActivityForResult(intent, 10026);
    }

    // 保存
    public void onClickTvSave(View view) {
        // The analytics event is reported before validation, so it fires even when saving is
        // rejected below.
        if (recordStory != null) {
            if (recordStory.getStoryType() == 0) {
                // 保存模式录制故事
                ScreenUtils.reportEvent("save_model_record_story");
            } else if (recordStory.getStoryType() == 1) {
                // 保存自由模式录制故事
                ScreenUtils.reportEvent("save_free_record_story");
            }
        }

        // 录音名为空
        if (TextUtils.isEmpty(recordStory.getStoryName())) {
            // Saving needs only a name; unlike publishing, the role may still be empty.
            ToastUtil.show(this, getString(R.string.record_story_name_empty_hint));
            return;
        }

        // 命名重复
        if (AppContext.getInstance().getRequestManager().isRecordStoryExist(
            recordStory.getStoryId(),
            recordStory.getStoryName(), recordStory.getRoleName(),
            recordStory.getStoryVersion())) {
            // The duplicate check uses story id, name, role and version together; any match blocks
            // the save.
            ToastUtil.show(this, getString(R.string.record_story_repeat_hint));
            return;
        }

        // Stores the page sum as whole seconds on the story before it is persisted, so the saved
        // duration matches the pages.
        updateTotalDuration();

        // 保存至我的录音
        AppContext.getInstance().getStoryManager().saveRecordStory(recordStory);

        // 跳转到我的录音
        openMyRecordStories();

    }

    /**
     * Publishing needs a name, a role and no duplicate, then goes through mixing. With cached
     * background music, or with none, the mix service starts at once. Otherwise the music is
     * downloaded first on a worker thread, and mixing starts after the download.
     */
    public void onClickTvPublish(View view) {
        if (recordStory != null) {
            if (recordStory.getStoryType() == 0) {
                // 发布模式录制故事
                ScreenUtils.reportEvent("publish_model_record_story");
            } else if (recordStory.getStoryType() == 1) {
                // 发布自由模式录制故事
                ScreenUtils.reportEvent("publish_free_record_story");
            }
        }

        // 录音名为空
        if (TextUtils.isEmpty(recordStory.getStoryName())) {
            ToastUtil.show(this, getString(R.string.record_story_name_empty_hint));
            return;
        }

        // 角色为空
        if (TextUtils.isEmpty(recordStory.getRoleName())) {
            ToastUtil.show(this, getString(R.string.record_story_role_empty_hint));
            return;
        }

        // 命名重复
        if (AppContext.getInstance().getRequestManager().isRecordStoryExist(
            recordStory.getStoryId(),
            recordStory.getStoryName(), recordStory.getRoleName(),
            recordStory.getStoryVersion())) {
            ToastUtil.show(this, getString(R.string.record_story_repeat_hint));
            return;
        }

        // The duration must be on the story before mixing, because the whole story is sent to the
        // service as an extra.
        updateTotalDuration();

        if (recordStory.getBgMusic() != null) {
            File bgMusicPcmFile =
                new File(getBgMusicWavPath(recordStory.getBgMusic()));
            if (bgMusicPcmFile.exists()) {
                startMixService();
            } else {
                // Opens the request that BgMusicDownloader closes with endOpenRequest in its
                // finally block.
                beginRequest();

                BgMusicDownloader bgMusicDownloader = new BgMusicDownloader();
                bgMusicDownloader.start();
            }

        } else {
            // Without background music the service gets an empty music path.
            startMixService();
        }

    }

    /**
     * Extras carry the story, the local music WAV path (empty when there is no music), a fresh
     * output path and the weights 1.9 and 0.1 under audio_weight_1 and audio_weight_2. The service
     * reports progress through BROADCAST_ACTION_MIX_STATE_CHANGE to mixStateReceiver.
     */
    final void startMixService() {
        Intent serviceIntent = new Intent(this, AudioMixService.class);
        serviceIntent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStory);
        serviceIntent.putExtra("bg_music_path",
            recordStory.getBgMusic() == null ? "" :
                getBgMusicWavPath(recordStory.getBgMusic()));
        // A new path on each call, so one publish attempt never writes over the output of an
        // earlier one.
        mixedAudioPath = newComposeFilePath();
        serviceIntent.putExtra("mixed_audio_path", mixedAudioPath);
        serviceIntent.putExtra("audio_weight_1", 1.9f);
        serviceIntent.putExtra("audio_weight_2", 0.1f);
        serviceIntent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStory);
        startService(serviceIntent);
    }

    /**
     * Builds <external files dir "story">/<user id>/<random UUID>-compose.mp3 and creates the user
     * directory if needed.
     */
    private String newComposeFilePath() {
        File file = new File(
            AppContext.getInstance().getContext().getExternalFilesDir("story") + File.separator +
                AppContext.getInstance().getUser().getUserId()
                + File.separator);
        if (!file.exists()) file.mkdirs();
        return file + File.separator + UUID.randomUUID() + "-compose.mp3";
    }

    /**
     * Same page sum as totalDurationSeconds, truncated to whole seconds and stored on the story;
     * 6300 ms becomes 6.
     */
    private void updateTotalDuration() {
        int totalDurationMs = 0;
        for (StoryPage storyPage : recordStory.getStoryPages()) {
            totalDurationMs += storyPage.getDurationMs();
        }
        recordStory.setDurationSeconds(totalDurationMs / 1000);
    }

    /**
     * Builds <external files dir "story">/bgSound/<music name>.pcm and creates the directory if
     * needed.
     */
    private String getBgMusicPcmPath(BackgroundMusicInfo bgMusic) {
        File file = new File(
            AppContext.getInstance().getContext().getExternalFilesDir("story")
                + File.separator
                + "bgSound"
                + File.separator);
        if (!file.exists()) file.mkdirs();
        return file + File.separator + bgMusic.getName() + ".pcm";
    }

    /**
     * Same directory with a .wav suffix; the cache is keyed only by the music name, so two tracks
     * with the same name share one file.
     */
    private String getBgMusicWavPath(BackgroundMusicInfo bgMusic) {
        File file = new File(
            AppContext.getInstance().getContext().getExternalFilesDir("story")
                + File.separator
                + "bgSound"
                + File.separator);
        if (!file.exists()) file.mkdirs();
        return file + File.separator + bgMusic.getName() + ".wav";
    }

    /**
     * 试听合成后的录音
     */
    final void playComposedAudio() {
        // A local player plays the story's audio path; playback and the audition animation begin
        // once asynchronous preparation finishes. A setup exception shows the save-failure toast
        // and releases the player.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(recordStory.getAudioPath());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    startAudition();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtil.show(this, getString(R.string.save_fail));
            player.release();
        }
    }

    /**
     * Runs on its own thread so the network read stays off the main thread. It streams the music
     * URL in 1 KB chunks into the WAV path plus ".temp", then posts startMixService back to the UI
     * handler. Failures report on the UI thread, and endOpenRequest runs in every case.
     */
    class BgMusicDownloader extends Thread {
        @Override
        public void run() {
            try {
                final URL url = new URL(recordStory.getBgMusic().getUrl());
                URLConnection connection = url.openConnection();
                HttpURLConnection httpURLConnection =
                    (HttpURLConnection) connection;
                // The cast assumes the music URL uses HTTP or HTTPS.
                httpURLConnection.connect();

                connection.getContentLength();
                InputStream is = connection.getInputStream();
                File downloadFile = new File(
                    getBgMusicWavPath(recordStory.getBgMusic()) + ".temp");
                FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);
                int progress;
                byte[] buffer = new byte[1024];
                while (true) {
                    Logger.log("decodeAudio", "下载背景音乐: do ");
                    progress = is.read(buffer);
                    Logger.log("decodeAudio", "下载背景音乐: progress ");
                    Logger.log("decodeAudio", "下载背景音乐:" + progress);
                    // read returns -1 at end of stream, which ends the loop; the buffer is never
                    // empty, so a read of 0 does not happen here.
                    if (progress <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, progress);
                    Logger.log("decodeAudio", "下载背景音乐: write ");
                }
                // startMixService touches the activity and starts a service, so it is posted to
                // the main-thread handler instead of being called here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startMixService();
                    }
                });

                fileOutputStream.close();
                is.close();

            } catch (final UnknownHostException e) {
                // An unresolved host shows error code -90000; this catch must come before
                // IOException because UnknownHostException is a subclass of it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showError(SaveRecordStoryActivity.this, -90000);
                        if (recordStory != null) {
                            if (recordStory.getStoryType() == 0) {
                                // 发布模式录制故事失败
                                ScreenUtils.reportEvent("publish_model_record_story_fail");
                            } else if (recordStory.getStoryType() == 1) {
                                // 发布自由模式录制故事失败
                                ScreenUtils.reportEvent("publish_free_record_story_fail");
                            }
                        }
                    }
                });

            } catch (IOException e) {
                // Argument 1 to error_upload_story marks the download stage; publish uses 2, and
                // upload or a missing mix output uses 3.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 提示上传失败
                        ToastUtil.show(SaveRecordStoryActivity.this,
                            getString(R.string.error_upload_story, 1));
                        if (recordStory != null) {
                            if (recordStory.getStoryType() == 0) {
                                // 发布模式录制故事失败
                                ScreenUtils.reportEvent("publish_model_record_story_fail");
                            } else if (recordStory.getStoryType() == 1) {
                                // 发布自由模式录制故事失败
                                ScreenUtils.reportEvent("publish_free_record_story_fail");
                            }
                        }

                    }
                });

            } finally {
                // Closes the request opened by beginRequest in onClickTvPublish, whether the
                // download succeeded or failed.
                endOpenRequest();
            }
        }
    }

    /**
     * 更新发布按钮样式
     */
    private void updatePublishButtonStyle(TextView button) {
        // Clickability, set in refreshStoryViews, chooses between the filled enabled style and a
        // stroked disabled style.
        if (button.isClickable()) {
            SkinUtils.setButtonStyle(button, "text_color_7", "color_6", "color_7",
                R.dimen.size_20);
        } else {
            SkinUtils.setButtonStyleWithStroke(button, "text_color_7", "color_3", R.dimen.size_0, null,
                R.dimen.size_20);
        }
    }

    /**
     * 故事检查
     */
    final void checkStoryAvailability() {
        // Sends a VoiceRequest for the story; success starts mixing, and any failure shows the
        // duplicate-name toast.
        final VoiceRequest request = new VoiceRequest();
        request.listeners.add(new SimpleRequestListener<VoiceRequest>(request) {
            @Override
            public void onSuccessInMainThread(VoiceRequest request, IoTResponse response) {
                startMixService();
            }

            @Override
            protected void onFailureInMainThread(VoiceRequest request, BaseHttpException error) {
                ToastUtil.show(SaveRecordStoryActivity.this,
                    getString(R.string.record_story_repeat_hint));
            }
        });

        AppContext.getInstance().getRequestManager().sendVoiceRequest(request, recordStory);
    }

    /**
     * 显示提示对话框
     */
    private void showIncompleteHint() {
        // At most one hint dialog exists at a time. Only the "got it" button clears the field, so
        // if the dialog closes another way, later refreshes show no new hint.
        if (hintDialog == null) {
            PopDialog2.PopDialogBuilder builder = new PopDialog2.PopDialogBuilder(this);
            hintDialog = builder.setTitle(R.string.hint)
                .setMessage(R.string.record_model_story_not_finish_hint)
                .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hintDialog = null;
                    }
                }).create();

            hintDialog.show();
        }
    }

    final void openMyRecordStories() {
        Intent intent = new Intent(this, MyRecordStoryActivity.class);
        // CLEAR_TOP reuses an existing MyRecordStoryActivity in the task and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // 关闭其他页面
        ActivityStack.finishAll();
    }

    /**
     * First step after mixing: the success response's data object must hold a numeric "recordId",
     * which is passed as a string to uploadStory with the mixed file path. Failure shows stage 2,
     * reports the fail event and closes the open request.
     */
    class PublishRequestListener extends SimpleRequestListener<RequestTask> {

        String filePath;

        PublishRequestListener(RequestTask request, String filePath) {
            super(request);
            this.filePath = filePath;
        }

        @Override
        public void onSuccessInMainThread(RequestTask request,
            IoTResponse response) {
            // 上传故事
            uploadStory(filePath, response.getData().getAsJsonObject().get("recordId").getAsLong()
                + "");
        }

        @Override
        protected void onFailureInMainThread(RequestTask request,
            BaseHttpException error) {
            // 提示上传失败
            ToastUtil.show(SaveRecordStoryActivity.this,
                getString(R.string.error_upload_story, 2));
            if (recordStory != null) {
                if (recordStory.getStoryType() == 0) {
                    // 发布模式录制故事失败
                    ScreenUtils.reportEvent("publish_model_record_story_fail");
                } else if (recordStory.getStoryType() == 1) {
                    // 发布自由模式录制故事失败
                    ScreenUtils.reportEvent("publish_free_record_story_fail");
                }
            }
            endOpenRequest();
        }
    }

    /**
     * 发布故事
     */
    private void publishStory(String filePath) {
        // Starts the publish-then-upload chain; PublishRequestListener issues the upload when this
        // request succeeds.
        RequestTask request = new RequestTask();
        request.listeners.add(new PublishRequestListener(request, filePath));

        AppContext.getInstance().getRequestManager().sendPublishRequest(request);
    }

    /**
     * 上传故事
     */
    private void uploadStory(String filePath, String id) {
        // Sends the mixed file together with the record id returned by the publish request.
        RequestTask request = new RequestTask();
        request.listeners.add(new UploadStoryListener(request, filePath));

        AppContext.getInstance().getRequestManager().sendUploadRequest(request, id, filePath);
    }

    /**
     * Final step of publishing. Success closes the request, deletes the local mixed file, shows
     * the server's message and opens the record list. Failure keeps the file and reports stage 3.
     */
    class UploadStoryListener extends SimpleRequestListener<RequestTask> {
        String filePath;

        UploadStoryListener(RequestTask request, String filePath) {
            super(request);
            this.filePath = filePath;
        }

        @Override
        public void onSuccessInMainThread(RequestTask request, IoTResponse response) {
            endOpenRequest();

            File file = new File(filePath);
            if (file.exists()) {
                // 删除文件
                file.delete();
            }

            // 发布成功提示
            ToastUtil.show(SaveRecordStoryActivity.this, response.getDesc());
            // 跳转到我的录音
            openMyRecordStories();
        }

        @Override
        public void onSuccessInIoThread(RequestTask request, IoTResponse response) {
            // Analytics for success are reported from the IO-thread callback, and UI work happens
            // in the main-thread callback.
            super.onSuccessInIoThread(request, response);
            if (recordStory.getStoryType() == 0) {
                // 模式录制故事成功
                ScreenUtils.reportEvent("publish_model_record_story_success");
            } else if (recordStory.getStoryType() == 1) {
                // 自由模式录制故事成功
                ScreenUtils.reportEvent("publish_free_record_story_success");
            }
        }

        @Override
        public void onFailureInMainThread(RequestTask request, BaseHttpException error) {
            endOpenRequest();

            // 提示上传失败
            ToastUtil.show(SaveRecordStoryActivity.this,
                getString(R.string.error_upload_story, 3));

            if (recordStory != null) {
                if (recordStory.getStoryType() == 0) {
                    // 发布模式录制故事失败
                    ScreenUtils.reportEvent("publish_model_record_story_fail");
                } else if (recordStory.getStoryType() == 1) {
                    // 发布自由模式录制故事失败
                    ScreenUtils.reportEvent("publish_free_record_story_fail");
                }

            }
        }
    }

    private void registerMixReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_MIX_STATE_CHANGE");
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mixStateReceiver, intentFilter);
    }

    private void unregisterMixReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mixStateReceiver);
    }

    private BroadcastReceiver mixStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_ACTION_MIX_STATE_CHANGE".equals(intent.getAction())) {
                // A missing state extra defaults to -1 and falls through to the default case.
                int state = intent.getIntExtra(AudioMixService.EXTRA_TRANSCODE_STATE, -1);
                switch (state) {
                    case AudioMixService.State.TRANSCODE_STARTED:
                        break;
                    case AudioMixService.State.TRANSCODING:
                        break;
                    // Only the stop state triggers the next step; start and progress states are
                    // ignored.
                    case AudioMixService.State.TRANSCODE_STOPPED:
                        onMixOutputReady();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    final void onMixOutputReady() {
        // The service's output is used only if the file at mixedAudioPath exists; otherwise the
        // stage 3 error and fail event are reported.
        File file = new File(mixedAudioPath);
        if (file.exists()) {
            publishStory(file.getAbsolutePath());
        } else {
            ToastUtil.show(SaveRecordStoryActivity.this,
                getString(R.string.error_upload_story, 3));
            if (recordStory != null) {
                if (recordStory.getStoryType() == 0) {
                    // 发布模式录制故事失败
                    ScreenUtils.reportEvent("publish_model_record_story_fail");
                } else if (recordStory.getStoryType() == 1) {
                    // 发布自由模式录制故事失败
                    ScreenUtils.reportEvent("publish_free_record_story_fail");
                }

            }
        }
    }

}
