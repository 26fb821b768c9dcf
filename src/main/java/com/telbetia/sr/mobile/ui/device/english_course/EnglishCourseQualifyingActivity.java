/*
 * Runs an English placement test. It fetches a question list, sorts it into fixed slots, shows one
 * question at a time in a pager, and uploads a report when the sequence ends. nextQuestion walks a
 * stage counter in ProgressState and skips questions based on earlier answers. onAnswerJudged
 * records each answer in the ProgressReport and moves a 1 to 6 level that the graded groups use.
 * Every answer path in the adapter, whether an option list or a scored recording, ends in
 * onAnswerJudged, which calls showNextQuestion. Audio goes through a bound MediaPlayService whose
 * state comes back by local broadcast.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import annotations.NonNullElements;
import app.constants2.ErrorMessages;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.Question;
import com.telbetia.sr.mobile.controller.device.english_course.ProgressReport;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.UnderlineSpan2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnglishCourseQualifyingActivity extends BaseActivity {
    /**
     * Matches a run of one or more underscores, which buildQuestionText underlines as a blank; "a
     * __ b" yields one match covering both underscores.
     */
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_+");

    /**
     * Report uploaded at the end and handed to the result screen. It carries the stage from the
     * intent, the review, practice and retry flags set on wrong answers, and one record per graded
     * answer.
     */
    private ProgressReport session;
    /**
     * Created in setupViews before anything else touches it. onSkinChanged and the player receiver
     * both call notifyDataSetChanged on it, so it must exist before onSkinChanged runs in
     * onCreate.
     */
    private QuestionAdapter adapter;
    private ViewPager2 questionPager;
    /**
     * Microphone notice shown alongside the system permission prompt. It is created once and
     * reused, and closed by the permission result or by the follow-up dialogs' buttons.
     */
    private PermissionNoticeDialog micDialog;
    /**
     * Null until the question list loads. nextQuestion reads it only after isComplete has passed,
     * so every slot it returns from is filled.
     */
    private QuestionSet questionSet;
    /**
     * Also null until the question list loads and passes the completeness check; a fresh instance
     * starts the sequence at stage 0.
     */
    private ProgressState progress;
    /**
     * Null until the service connects and again after it disconnects, so each use checks it first;
     * audio requested before binding is skipped.
     */
    private MediaPlayService.MediaPlayBinder mediaBinder;
    /**
     * Tag and state from the latest player broadcast. They are compared with questionKey and
     * recordKey to decide which horn animates and whether the recording is playing.
     */
    private String playingTag = "";
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    private ConfirmDialog permissionHintDialog;
    private ConfirmDialog settingsDialog;

    /**
     * Keeps mediaBinder in step with the service binding started in registerPlayerReceiver.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaBinder = (MediaPlayService.MediaPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaBinder = null;
        }
    };

    /**
     * Each player broadcast replaces the mirrored tag and state and redraws the whole pager, so
     * animations start or stop for whichever question matches the tag.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Back never leaves directly. The dialog either dismisses itself or opens the introduction
     * screen with CLEAR_TOP and SINGLE_TOP, which closes this screen when the introduction screen
     * is already below it in the task.
     */
    @Override
    public void onBackPressed() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.quit_qualifying_hint)
                .setPositiveButton(R.string.confirm, (dialog, which) -> openIntroduction(dialog, which))
                .setNegativeButton(R.string.cancel, EnglishCourseQualifyingActivity::dismissDialog23)
                .show();
    }

    /**
     * Order matters here. setupViews creates the adapter that onSkinChanged and the receiver use.
     * loadSession may call finish on a bad intent, but the receiver and service binding are still
     * registered, so onDestroy can undo them without checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_course_qualifying);
        setupViews();
        loadSession();
        registerPlayerReceiver();
        onSkinChanged();
    }

    /**
     * Stops playback before unbinding, releases the receiver, and dismisses the microphone notice
     * so no dialog stays attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPlayerReceiver();
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
            micDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NonNullElements String[] permissions, @NonNull @NonNullElements int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code that requestRecordPermission passes is handled; other request codes get
        // just the base handling above. Empty or mismatched arrays are ignored, and only the first
        // permission is inspected.
        if (requestCode != 10014) {
            return;
        }
        if (grantResults.length != permissions.length) {
            return;
        }
        if (permissions.length <= 0) {
            return;
        }
        // On denial the notice stays up. The rationale dialog is used while the system still
        // allows asking again; otherwise the user is pointed to app settings. Both dialogs close
        // the notice from their buttons.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showPermissionRationale();
            } else {
                showSettingsDialog();
            }
            return;
        }
        // Granted: only the notice needs closing, and recording starts when the user taps record
        // again.
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the stage from the intent; the -1 default and anything outside 0 to 6 end the activity
     * before any request is made. The stage later seeds the starting level of the graded groups in
     * nextQuestion.
     */
    private void loadSession() {
        Intent intent = getIntent();
        int stage = intent.getIntExtra("INTENT_KEY_INTEGER", -1);
        if (!(0 <= stage && stage <= 6)) {
            finish();
            return;
        }
        session = new ProgressReport();
        session.setStage(stage);

        loadQualifyingData();
    }

    /**
     * Opens this app's system details page. A failure to start it is swallowed, and both the
     * settings dialog and the notice are closed either way.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception ignored) {

        }
        dialog.dismiss();
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
        }
    }

    /**
     * Negative button of the back-press dialog; it only closes that dialog.
     */
    private static void dismissDialog23(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Cancel on the settings dialog closes it and the microphone notice and leaves the current
     * question unchanged.
     */
    private void dismissMicDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
        }
    }

    /**
     * Confirm button of the back-press dialog.
     */
    private void openIntroduction(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(EnglishCourseQualifyingActivity.this, EnglishCourseIntroduceActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Swiping is disabled so pages change only through showNextQuestion, and the adapter holds one
     * question at a time.
     */
    private void setupViews() {
        setToolbarTitleRes(R.string.qualifying);
        questionPager = findViewById(R.id.vp2_questions);
        adapter = new QuestionAdapter();
        questionPager.setOffscreenPageLimit(1);
        questionPager.setAdapter(adapter);
        questionPager.setUserInputEnabled(false);
    }

    /**
     * Starts listening for player broadcasts and binds the playback service, creating it if
     * needed; mediaBinder arrives later through serviceConnection.
     */
    private void registerPlayerReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, filter);
        bindService(new Intent(this, MediaPlayService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Counterpart of registerPlayerReceiver; audio started by this screen is stopped before the
     * service is unbound.
     */
    private void unregisterPlayerReceiver() {
        if (mediaBinder != null) {
            mediaBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    /**
     * Plays through the service under a tag; the tag returns in the player broadcast and decides
     * which view animates.
     */
    private void playAudio(String url, String tag) {
        if (mediaBinder != null) {
            mediaBinder.playPath(url, tag);
        }
    }

    /**
     * The tags for a question's own audio and for the user's recording differ only by prefix, so
     * one question can be matched against either playback source. Both are built from
     * Question.toString.
     */
    private String questionKey(Question question) {
        return "englishCourse" + question.toString();
    }

    private String recordKey(Question question) {
        return "englishCourseRecord" + question.toString();
    }

    /**
     * True only while the service reports Started for this question's audio tag; any other state
     * counts as not playing.
     */
    private boolean isQuestionPlaying(Question question) {
        return CommonUtils.isEqualSafe(playingTag, questionKey(question))
                && playerState == MediaPlayService.MediaPlayerState.Started;
    }

    private boolean isRecordPlaying(Question question) {
        return CommonUtils.isEqualSafe(playingTag, recordKey(question))
                && playerState == MediaPlayService.MediaPlayerState.Started;
    }

    /**
     * Maps 1 to 26 onto A to Z; for example 3 gives 3 + 65 - 1 = 67, which is C. Zero, negatives
     * and values above 26 give an empty string.
     */
    private static String indexToLetter(int index) {
        if (!(0 < index && index <= 26)) {
            return "";
        }
        char letter = (char) (index + 'A' - 1);
        char[] letters = {letter};
        return new String(letters);
    }

    /**
     * Turns question HTML into styled text. Each underline span from the markup is swapped for an
     * UnderlineSpan2(true) over the same range with the same flags. Then every underscore run gets
     * an UnderlineSpan2(false). For "I ___ <u>cat</u>" the blank gets the false kind and "cat" the
     * true kind.
     */
    private static SpannableString buildQuestionText(String text) {
        Spanned html = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT);
        SpannableString string = new SpannableString(html);
        // The spans are read into an array first, so replacing them inside the loop does not
        // disturb the iteration.
        UnderlineSpan[] spans = string.getSpans(0, html.length(), UnderlineSpan.class);
        if (spans != null) {
            for (UnderlineSpan span : spans) {
                int start = string.getSpanStart(span);
                int end = string.getSpanEnd(span);
                int flags = string.getSpanFlags(span);
                string.setSpan(new UnderlineSpan2(true), start, end, flags);
                string.removeSpan(span);
            }
        }
        // Matching runs over the already rendered text, so underscore ranges line up with
        // displayed characters rather than raw HTML.
        Matcher matcher = UNDERSCORE_PATTERN.matcher(string);
        while (matcher.find()) {
            string.setSpan(new UnderlineSpan2(false), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    /**
     * Advances the stage counter and returns the question for it, recursing to the next stage when
     * a stage is skipped; null ends the test. Stages 1 to 6 are single questions, and 7 to 12 pick
     * from a level group by progress.level. Trace for an advanced session with every first answer
     * right: stage 1 is skipped, 2 is phonetic, 3 is vocabulary, 4 is skipped because no letter
     * result exists, 5 and 6 are follow-ups, then 7 to 12.
     */
    private Question nextQuestion() {
        progress.stage++;
        switch (progress.stage) {
            case 1: {
                // Advanced sessions never see the first letter question, so letterResult stays 0
                // for them.
                if (session.isAdvanced()) {
                    return nextQuestion();
                }
                return questionSet.typeOneQuestion;
            }
            case 2: {
                return questionSet.typeThreeQuestion;
            }
            case 3: {
                return questionSet.typeFiveQuestion;
            }
            case 4: {
                // The second letter question comes only when the first letter answer was right and
                // the first vocabulary answer was wrong, because isComplete is true just for a
                // negative vocabulary result.
                if (progress.isLetterCorrect() && progress.isComplete()) {
                    return questionSet.typeTwoQuestion;
                }
                return nextQuestion();
            }
            case 5: {
                // 音标测试1-正确 才进行音标测试2
                if (progress.isPhoneticCorrect()) {
                    return questionSet.typeFourQuestion;
                }
                return nextQuestion();
            }
            case 6: {
                // 单词测试1-正确 才进行单词测试2
                if (progress.isVocabularyCorrect()) {
                    return questionSet.typeSixQuestion;
                }
                return nextQuestion();
            }
            case 7: {
                // 从当前阶段对应的等级开始，阶段为 0 时按等级 1 处理
                int level = session.getStage();
                if (level == 0) {
                    level = 1;
                }
                // loadSession limited the stage to 0 to 6, so the level here is 1 to 6 and
                // questionAt finds a filled slot.
                progress.level = level;
                return questionSet.typeSevenGroup.questionAt(level);
            }
            // Stages 8 to 11 reuse the level that onAnswerJudged left after the previous graded
            // answer; a level 3 question answered correctly gives the level 4 question here.
            case 8: {
                return questionSet.typeEightGroup.questionAt(progress.level);
            }
            case 9: {
                return questionSet.typeNineGroup.questionAt(progress.level);
            }
            case 10: {
                return questionSet.typeTenGroup.questionAt(progress.level);
            }
            case 11: {
                return questionSet.typeElevenGroup.questionAt(progress.level);
            }
            // Non-advanced sessions end here. Advanced ones end after stage 12, when the counter
            // reaches 13 and falls through to null.
            case 12: {
                if (!session.isAdvanced()) {
                    return null;
                }
                return questionSet.typeTwelveGroup.questionAt(progress.level);
            }
        }
        return null;
    }

    /**
     * Fetches the question list. The task runs on each state change, showing the loader while
     * Getting and acting once finished. A zero retryCount is handled as success, and any other
     * value is shown as an error code.
     */
    private void loadQualifyingData() {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int errorCode = request.retryCount;
                    if (errorCode == 0) {
                        // The list comes untyped from the request's extras. A missing list gives
                        // an empty QuestionSet, which fails isComplete and leads to the data error
                        // hint.
                        ArrayList<Question> questions = (ArrayList<Question>) request.extras.get("RESP_MAP_KEY_LIST");
                        questionSet = new QuestionSet(questions);
                        // The test starts only if every single slot and every level of every group
                        // is filled, which lets nextQuestion index without null checks until it
                        // ends on purpose.
                        if (questionSet.isComplete()) {
                            progress = new ProgressState();
                            AppLog.debug("EnglishCourse", "开始水平测试");
                            // Progress is in place before the first question is shown, so answer
                            // handling always finds it.
                            showNextQuestion();
                        } else {
                            DialogUtil.showHintDialog(EnglishCourseQualifyingActivity.this, ErrorMessages.CODE_RESPONSE_DATA);
                        }
                    } else {
                        DialogUtil.showHintDialog(EnglishCourseQualifyingActivity.this, errorCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getQuestionList(request);
    }

    /**
     * Uploads the session once nextQuestion returns null. On success the session goes to the
     * result screen under the "parcelable" key and this screen closes. Code 30021 sends the user
     * home with a message, using CLEAR_TOP to close this screen when home is below it. Other codes
     * show a hint and leave the user here.
     */
    private void reportResult() {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int errorCode = request.retryCount;
                    if (errorCode == 0) {
                        CommonUtils.reportHomeFunctionStatistic("click_complete_qualifying");

                        Intent i = new Intent(EnglishCourseQualifyingActivity.this, EnglishCourseQualifyingResultActivity.class);
                        i.putExtra("parcelable", session);
                        startActivity(i);
                        finish();
                    } else if (errorCode == 30021) {
                        Intent i = new Intent(EnglishCourseQualifyingActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.putExtra("INTENT_KEY_MESSAGE", getString(R.string.english_course_plan_exist));
                        startActivity(i);
                    } else {
                        DialogUtil.showHintDialog(EnglishCourseQualifyingActivity.this, errorCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().uploadLevelTestReport(request, session);
    }

    /**
     * Shows the non-cancelable microphone notice, creating it on first use and reshowing it
     * otherwise, then asks the system. The answer comes back in onRequestPermissionsResult under
     * the same request code.
     */
    private void requestRecordPermission() {
        if (micDialog == null) {
            micDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic)))
                    .setMessageRes(R.string.permission_microphone_notice)
                    .setCancelable(false)
                    .show();
        } else if (!micDialog.isShowing()) {
            micDialog.show();
        }
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.RECORD_AUDIO
                },
                10014
        );
    }

    /**
     * Records one answer and moves on. The first three categories save the first attempt's result
     * in progress only at the stage that asked it, and any wrong answer in a category sets that
     * category's flag on the session. Graded questions are added to the session and shift the
     * level by one within 1 to 6.
     */
    private void onAnswerJudged(Question question, boolean isCorrect) {
        if (question.isSubTypeOneOrTwo()) {
            // 字母题
            if (progress.stage == 1) {
                AppLog.debug("EnglishCourse", "字母题1: " + (isCorrect ? "正确" : "错误"));
                progress.setLetterResult(isCorrect);
            } else {
                AppLog.debug("EnglishCourse", "字母题2: " + (isCorrect ? "正确" : "错误"));
            }
            if (!isCorrect) {
                session.setReviewFlag(true);
            }
        } else if (question.isSubTypeThreeOrFour()) {
            // 音标题
            if (progress.stage == 2) {
                AppLog.debug("EnglishCourse", "音标题1: " + (isCorrect ? "正确" : "错误"));
                progress.setPhoneticResult(isCorrect);
            } else {
                AppLog.debug("EnglishCourse", "音标题2: " + (isCorrect ? "正确" : "错误"));
            }
            if (!isCorrect) {
                session.setPracticeFlag(true);
            }
        } else if (question.isSubTypeFiveOrSix()) {
            // 单词题
            if (progress.stage == 3) {
                AppLog.debug("EnglishCourse", "单词题1: " + (isCorrect ? "正确" : "错误"));
                progress.setVocabularyResult(isCorrect);
            } else {
                AppLog.debug("EnglishCourse", "单词题2: " + (isCorrect ? "正确" : "错误"));
            }
            if (!isCorrect) {
                session.setRetryFlag(true);
            }
        } else {
            // 分级题：答对升一级，答错降一级，等级范围 1-6
            String name;
            if (question.isSubTypeSevenOrEight()) {
                name = "听力";
            } else if (question.isSubTypeNine()) {
                name = "口语";
            } else {
                name = "语法";
            }
            AppLog.debug("EnglishCourse", name + " 等级 " + question.getLevel() + (isCorrect ? " 正确" : " 错误"));
            session.addRecord(question, isCorrect);
            // Clamped at both ends: a right answer at level 6 or a wrong one at level 1 leaves the
            // level unchanged.
            if (isCorrect && progress.level < 6) {
                progress.level++;
            } else if (!isCorrect && progress.level > 1) {
                progress.level--;
            }
        }
        // 更新 UI
        adapter.questionIndex++;
        // Stops the audio of the question being left, whether its prompt or the user's recording,
        // so it does not carry over to the next page.
        if (isRecordPlaying(question) || isQuestionPlaying(question)) {
            if (mediaBinder != null) {
                mediaBinder.stopPlayback();
            }
        }
        showNextQuestion();
    }

    /**
     * Built once on the first denial that allows a rationale, then reused.
     */
    private void showPermissionRationale() {
        if (permissionHintDialog == null) {
            permissionHintDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> confirmMicPermission(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> cancelMicPermission(dialog, which))
                    .create();
        }
        permissionHintDialog.show();
    }

    /**
     * Asks again; requestRecordPermission reshows the notice if needed.
     */
    private void confirmMicPermission(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestRecordPermission();
    }

    private void cancelMicPermission(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
        }
    }

    /**
     * Built once and reused; it is offered when the system will no longer show the prompt.
     */
    private void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.audio_record)))
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> openAppSettings(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dismissMicDialog(dialog, which))
                    .create();
        }
        settingsDialog.show();
    }

    /**
     * Shows the next question as the adapter's only item, or uploads the report when nextQuestion
     * returns null. The prompt audio starts automatically when the question has one.
     */
    private void showNextQuestion() {
        Question question = nextQuestion();
        if (question == null) {
            reportResult();
        } else {
            ArrayList<Question> questions = new ArrayList<>();
            questions.add(question);
            adapter.setQuestions(questions);
            adapter.notifyDataSetChanged();
            // 播放题干
            if (!TextUtils.isEmpty(question.getQuestionDetail().getQuestionAudio())) {
                playAudio(question.getQuestionDetail().getQuestionAudio(), questionKey(question));
            }
            // 打印当前题目正确答案
            AppLog.debug("EnglishCourse", " ");
            ArrayList<Question.QuestionDetail.QuestionOption> options = question.getQuestionDetail().getOptions();
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isAnswer()) {
                        String answer = indexToLetter(i + 1);
                        AppLog.debug("EnglishCourse", "本题正确答案是： " + answer);
                        break;
                    }
                }
            } else {
                AppLog.debug("EnglishCourse", "录音题");
            }
        }
    }

    /**
     * Holds one question per difficulty level, 1 to 6, for a single question type.
     */
    private static class LevelGroup {
        private Question levelOneQuestion;
        private Question levelTwoQuestion;
        private Question levelThreeQuestion;
        private Question levelFourQuestion;
        private Question levelFiveQuestion;
        private Question levelSixQuestion;

        /**
         * Any level outside 1 to 6 returns null.
         */
        private Question questionAt(int level) {
            switch (level) {
                case 1:
                    return levelOneQuestion;
                case 2:
                    return levelTwoQuestion;
                case 3:
                    return levelThreeQuestion;
                case 4:
                    return levelFourQuestion;
                case 5:
                    return levelFiveQuestion;
                case 6:
                    return levelSixQuestion;
            }
            return null;
        }

        private boolean isComplete() {
            return levelOneQuestion != null
                    && levelTwoQuestion != null
                    && levelThreeQuestion != null
                    && levelFourQuestion != null
                    && levelFiveQuestion != null
                    && levelSixQuestion != null;
        }

        /**
         * Keeps the first question seen for each level. A later question for a filled level is
         * dropped by the questionAt check, and a level outside 1 to 6 is dropped because the
         * switch has no case for it.
         */
        private void addQuestion(Question question) {
            int level = question.getLevel();
            if (questionAt(level) != null) {
                return;
            }
            switch (level) {
                case 1: {
                    levelOneQuestion = question;
                    break;
                }
                case 2: {
                    levelTwoQuestion = question;
                    break;
                }
                case 3: {
                    levelThreeQuestion = question;
                    break;
                }
                case 4: {
                    levelFourQuestion = question;
                    break;
                }
                case 5: {
                    levelFiveQuestion = question;
                    break;
                }
                case 6: {
                    levelSixQuestion = question;
                    break;
                }
            }
        }
    }

    /**
     * Sorts the fetched list into slots by question type: types 1 to 6 fill one slot each, and
     * types 7 to 12 fill a level group each.
     */
    private static class QuestionSet {
        private Question typeOneQuestion;
        private Question typeTwoQuestion;
        private Question typeThreeQuestion;
        private Question typeFourQuestion;
        private Question typeFiveQuestion;
        private Question typeSixQuestion;
        private final LevelGroup typeSevenGroup = new LevelGroup();
        private final LevelGroup typeEightGroup = new LevelGroup();
        private final LevelGroup typeNineGroup = new LevelGroup();
        private final LevelGroup typeTenGroup = new LevelGroup();
        private final LevelGroup typeElevenGroup = new LevelGroup();
        private final LevelGroup typeTwelveGroup = new LevelGroup();

        /**
         * A null list leaves every slot empty. For types 1 to 6 a later question of the same type
         * replaces the earlier one, unlike the level groups, which keep the first. Types outside 1
         * to 12 are ignored.
         */
        private QuestionSet(ArrayList<Question> questions) {
            if (questions == null) {
                return;
            }
            for (Question question : questions) {
                switch (question.getQuestionType()) {
                    case 1: {
                        typeOneQuestion = question;
                        break;
                    }
                    case 2: {
                        typeTwoQuestion = question;
                        break;
                    }
                    case 3: {
                        typeThreeQuestion = question;
                        break;
                    }
                    case 4: {
                        typeFourQuestion = question;
                        break;
                    }
                    case 5: {
                        typeFiveQuestion = question;
                        break;
                    }
                    case 6: {
                        typeSixQuestion = question;
                        break;
                    }
                    case 7: {
                        typeSevenGroup.addQuestion(question);
                        break;
                    }
                    case 8: {
                        typeEightGroup.addQuestion(question);
                        break;
                    }
                    case 9: {
                        typeNineGroup.addQuestion(question);
                        break;
                    }
                    case 10: {
                        typeTenGroup.addQuestion(question);
                        break;
                    }
                    case 11: {
                        typeElevenGroup.addQuestion(question);
                        break;
                    }
                    case 12: {
                        typeTwelveGroup.addQuestion(question);
                        break;
                    }
                }
            }
        }

        /**
         * True only when all six single slots and all 36 group levels are filled.
         */
        private boolean isComplete() {
            return typeOneQuestion != null
                    && typeTwoQuestion != null
                    && typeThreeQuestion != null
                    && typeFourQuestion != null
                    && typeFiveQuestion != null
                    && typeSixQuestion != null
                    && typeSevenGroup.isComplete()
                    && typeEightGroup.isComplete()
                    && typeNineGroup.isComplete()
                    && typeTenGroup.isComplete()
                    && typeElevenGroup.isComplete()
                    && typeTwelveGroup.isComplete();
        }
    }

    /**
     * State of one test run: the stage counter that nextQuestion advances, the current graded
     * level, and tri-state results of the first letter, phonetic and vocabulary questions.
     */
    private static class ProgressState {
        /**
         * Set at stage 7 and then moved by onAnswerJudged; it stays 0 until then.
         */
        private int level;
        // -1：错误，1：正确，0：进行中
        private int letterResult = 0;
        private int phoneticResult = 0;
        private int vocabularyResult = 0;
        /**
         * Starts at 0 and nextQuestion increments it before choosing, so the first question is
         * stage 1.
         */
        private int stage = 0;

        /**
         * Unanswered (0) and wrong (-1) both count as not correct.
         */
        private boolean isLetterCorrect() {
            return this.letterResult > 0;
        }

        private boolean isPhoneticCorrect() {
            return this.phoneticResult > 0;
        }

        private boolean isVocabularyCorrect() {
            return this.vocabularyResult > 0;
        }

        /**
         * True only after a wrong first vocabulary answer; unanswered or correct gives false.
         */
        private boolean isComplete() {
            return this.vocabularyResult < 0;
        }

        public void setLetterResult(boolean isCorrect) {
            if (isCorrect) {
                this.letterResult = 1;
            } else {
                this.letterResult = -1;
            }
        }

        public void setPhoneticResult(boolean isCorrect) {
            if (isCorrect) {
                this.phoneticResult = 1;
            } else {
                this.phoneticResult = -1;
            }
        }

        public void setVocabularyResult(boolean isCorrect) {
            if (isCorrect) {
                this.vocabularyResult = 1;
            } else {
                this.vocabularyResult = -1;
            }
        }
    }

    /**
     * Pager adapter that renders the current question by type and owns the in-progress answer
     * state: the chosen option per question, the recording attempt, and its score.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
        /**
         * View types returned by getItemViewType and mapped to holders in onCreateViewHolder.
         */
        private static final int TYPE_AUDIO_MULTI = 1;
        private static final int TYPE_AUDIO_TEXT_MULTI = 2;
        private static final int TYPE_AUDIO_TEXT_RECORD = 3;
        private static final int TYPE_TEXT_MULTI = 4;
        private static final int TYPE_UNITS = 5;
        private static final int TYPE_IMAGE = 6;

        private ArrayList<Question> questions;
        /**
         * Question the last recording was started for; the play and next buttons respond only for
         * it.
         */
        private Question currentQuestion;
        private int questionIndex = 0;
        /**
         * Becomes true once a recording is stopped or scored and false when a new one starts; it
         * controls whether the play-back button shows.
         */
        boolean isRecording = false;
        /**
         * Evaluation score scaled by 20, or -1 when the current attempt has no score.
         */
        float score = -1f;
        private final ArrayList<Integer> hornIcons = new ArrayList<>();
        /**
         * Chosen option index per question, so a rebind restores the selection.
         */
        private final HashMap<Question, Integer> selectedAnswers = new HashMap<>();
        /**
         * One cache file reused for every recording, so each new attempt overwrites the last.
         */
        private final String recordPath;

        @Override
        public int getItemCount() {
            if (questions == null) {
                return 0;
            }
            return questions.size();
        }

        /**
         * Types 1 and 4 are audio choices, 3, 7 and 8 are audio with text, and 2 and 10 to 12 are
         * text choices. Type 9 is a recording task and 6 an image choice. Type 5 and any unknown
         * type get a plain option list.
         */
        @Override
        public int getItemViewType(int position) {
            switch (questions.get(position).getQuestionType()) {
                case 1:
                case 4: {
                    return TYPE_AUDIO_MULTI;
                }
                case 3:
                case 7:
                case 8: {
                    return TYPE_AUDIO_TEXT_MULTI;
                }
                case 2:
                case 10:
                case 11:
                case 12: {
                    return TYPE_TEXT_MULTI;
                }
                case 9: {
                    return TYPE_AUDIO_TEXT_RECORD;
                }
                case 6: {
                    return TYPE_IMAGE;
                }
                default: {
                    return TYPE_UNITS;
                }
            }
        }

        /**
         * Binds in two passes. The first chain fills the question content by holder kind, and the
         * second fills the answer area; every content holder except the recording one also extends
         * UnitListViewHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
            holder.updateSkin();
            Question question = questions.get(position);
            // A page that is not the pager's current item is numbered one ahead.
            if (position == questionPager.getCurrentItem()) {
                String index = holder.itemView.getContext().getString(R.string.test_index, questionIndex + 1);
                holder.indexText.setText(index);
            } else {
                String index = holder.itemView.getContext().getString(R.string.test_index, questionIndex + 2);
                holder.indexText.setText(index);
            }
            holder.questionText.setText(question.getQuestionTitle());
            if (holder instanceof ImageMultiViewHolder) {
                ImageMultiViewHolder holder1 = (ImageMultiViewHolder) holder;
                String image = question.getQuestionDetail().getQuestionPicture();
                Glide.with(holder1.imageView).load(image).into(holder1.imageView);
            } else if (holder instanceof AudioMultiViewHolder) {
                AudioMultiViewHolder holder1 = (AudioMultiViewHolder) holder;
                holder1.backgroundImage.setOnClickListener(v -> onBackgroundClick(question, v));
                // The horn animates while this question's audio is playing; otherwise it rests on
                // the third horn icon.
                if (isQuestionPlaying(question)) {
                    holder1.hornAnimator.start();
                } else {
                    holder1.hornAnimator.stop();
                    holder1.voiceButton.setImageResource(R.drawable.common_ic_english_horn3);
                }
            } else if (holder instanceof AudioTextMultiViewHolder) {
                AudioTextMultiViewHolder holder1 = (AudioTextMultiViewHolder) holder;
                holder1.contentText.setText(buildQuestionText(question.getQuestionDetail().getPhonetics()));
                holder1.voiceButton.setOnClickListener(v -> onVoiceClick(question, v));
                holder1.contentText.setOnClickListener(v -> onTextClick(question, v));
                if (isQuestionPlaying(question)) {
                    holder1.hornAnimator.start();
                } else {
                    holder1.hornAnimator.stop();
                    holder1.voiceButton.setImageResource(R.drawable.common_ic_english_horn3);
                }
            } else if (holder instanceof AudioTextRecordViewHolder) {
                AudioTextRecordViewHolder holder1 = (AudioTextRecordViewHolder) holder;
                holder1.contentText.setText(buildQuestionText(question.getQuestionDetail().getContent()));
                holder1.voiceButton.setOnClickListener(v -> onAnswerVoiceClick(question, v));
                holder1.contentText.setOnClickListener(v -> onAnswerTextClick(question, v));
                if (isQuestionPlaying(question)) {
                    holder1.hornAnimator.start();
                } else {
                    holder1.hornAnimator.stop();
                    holder1.voiceButton.setImageResource(R.drawable.common_ic_english_horn3);
                }
            } else if (holder instanceof TextMultiViewHolder) {
                TextMultiViewHolder holder1 = (TextMultiViewHolder) holder;
                holder1.contentText.setText(buildQuestionText(question.getQuestionDetail().getPhonetics()));
            }
            if (holder instanceof UnitListViewHolder) {
                UnitListViewHolder holder1 = (UnitListViewHolder) holder;
                // The option list and selection are pushed into the nested adapter on every bind,
                // and the listener routes picks back to onAnswerSelected.
                holder1.unitAdapter.answers = question.getQuestionDetail().getOptions();
                Integer selected = selectedAnswers.get(question);
                if (selected == null) {
                    holder1.unitAdapter.selectedPosition = -1;
                } else {
                    holder1.unitAdapter.selectedPosition = selected;
                }
                holder1.unitAdapter.listener = position1 -> onAnswerSelected(question, position1);
                holder1.unitAdapter.notifyDataSetChanged();
                // Next looks enabled only after an option is chosen, and onUnitAnswerClick repeats
                // the check.
                holder1.nextText.setSelected(holder1.unitAdapter.selectedPosition >= 0);
                holder1.nextText.setOnClickListener(v -> onUnitAnswerClick(holder1, question, v));
            } else if (holder instanceof RecordViewHolder) {
                RecordViewHolder holder1 = (RecordViewHolder) holder;
                // Record shows as active only for the question being recorded while the speech
                // controller is evaluating.
                holder1.recordButton.setSelected(currentQuestion == question && AppManager.getInstance().getSpeechController().isEvaluating());
                holder1.recordButton.setOnClickListener(v -> onRecordClick(question, v));
                if (question == currentQuestion && isRecording) {
                    holder1.playButton.setVisibility(View.VISIBLE);
                    holder1.playButton.setSelected(isRecordPlaying(question));
                    holder1.playButton.setOnClickListener(v -> onPlayRecordClick(question, v));
                } else {
                    holder1.playButton.setVisibility(View.GONE);
                }
                // Next is active only once the current question has a score.
                holder1.nextText.setSelected(question == currentQuestion && score >= 0f);
                holder1.nextText.setOnClickListener(v -> onEvaluateClick(question, v));
            }
        }

        private void setQuestions(ArrayList<Question> questions) {
            this.questions = questions;
        }

        private void onBackgroundClick(Question question, View v) {
            playAudio(question.getQuestionDetail().getQuestionAudio(), questionKey(question));
        }

        private void onVoiceClick(Question question, View v) {
            playAudio(question.getQuestionDetail().getQuestionAudio(), questionKey(question));
        }

        private void onTextClick(Question question, View v) {
            playAudio(question.getQuestionDetail().getQuestionAudio(), questionKey(question));
        }

        private void onAnswerVoiceClick(Question question, View v) {
            playAudio(question.getQuestionDetail().getQuestionAudio(), questionKey(question));
        }

        private void onAnswerTextClick(Question question, View v) {
            playAudio(question.getQuestionDetail().getQuestionAudio(), questionKey(question));
        }

        /**
         * Stores the pick and rebinds everything, which pushes the new selectedPosition into the
         * option list.
         */
        private void onAnswerSelected(Question question, int position) {
            selectedAnswers.put(question, position);
            notifyDataSetChanged();
        }

        /**
         * Ignores taps before any choice, then judges by the option at the selected index.
         */
        private void onUnitAnswerClick(UnitListViewHolder holder, Question question, View v) {
            if (holder.unitAdapter.selectedPosition < 0) {
                return;
            }
            boolean isCorrect = holder.unitAdapter.answers.get(holder.unitAdapter.selectedPosition).isAnswer();
            onAnswerJudged(question, isCorrect);
        }

        /**
         * Without the microphone permission this only asks for it. With it, an active record
         * button stops evaluation and reveals the play button. An idle one stops this question's
         * audio, starts evaluation into recordPath, and resets the attempt so the old score and
         * play button disappear.
         */
        private void onRecordClick(Question question, View v) {
            if (!PermissionUtil.hasPermission(v.getContext(), Manifest.permission.RECORD_AUDIO)) {
                // 没权限，请求权限
                requestRecordPermission();
            } else {
                if (v.isSelected()) {
                    // 录音中，停止录音
                    AppManager.getInstance().getSpeechController().stopEvaluation();
                    isRecording = true;
                } else {
                    // 未开始录音，开始录音
                    if (isRecordPlaying(question) || isQuestionPlaying(question)) {
                        if (mediaBinder != null) {
                            mediaBinder.stopPlayback();
                        }
                    }
                    AppManager.getInstance().getSpeechController().evaluateText(
                            question.getQuestionDetail().getContent(),
                            false,
                            recordPath,
                            new SpeechManager.EvaluateCallback() {
                                @Override
                                public void onResult(float score) {
                                    isRecording = true;
                                    // The raw score is multiplied by 20; a raw 3.0 becomes 60,
                                    // which passes the 50 threshold in onEvaluateClick.
                                    QuestionAdapter.this.score = score * 20;
                                    notifyDataSetChanged();
                                    AppLog.debug("EnglishCourse", "录音得分 evaluate score: " + QuestionAdapter.this.score);
                                }

                                @Override
                                public void onError(int code) {
                                    // 录音失败，提示原因
                                    DialogUtil.showHintDialog(EnglishCourseQualifyingActivity.this, code);
                                }
                            }
                    );
                    // These resets follow the evaluateText call, and the final
                    // notifyDataSetChanged then shows the record button as active.
                    currentQuestion = question;
                    isRecording = false;
                    score = -1f;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Toggles playback of the recording file under the record tag, so isRecordPlaying can
         * match it.
         */
        private void onPlayRecordClick(Question question, View v) {
            if (mediaBinder != null) {
                mediaBinder.playOrStop(recordPath, recordKey(question));
            }
        }

        /**
         * Ignores taps until the current question has a score. A scaled score of 50 or more counts
         * as correct, so a raw 2.4, which scales to 48, is wrong.
         */
        private void onEvaluateClick(Question question, View v) {
            if (question != currentQuestion || score < 0f) {
                return;
            }
            boolean isCorrect = score >= 50;
            onAnswerJudged(question, isCorrect);
        }

        /**
         * Each view type from getItemViewType has a holder here.
         */
        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_AUDIO_MULTI: {
                    return new AudioMultiViewHolder(parent);
                }
                case TYPE_AUDIO_TEXT_MULTI: {
                    return new AudioTextMultiViewHolder(parent);
                }
                case TYPE_AUDIO_TEXT_RECORD: {
                    return new AudioTextRecordViewHolder(parent);
                }
                case TYPE_TEXT_MULTI: {
                    return new TextMultiViewHolder(parent);
                }
                case TYPE_UNITS: {
                    return new UnitListViewHolder(parent);
                }
                case TYPE_IMAGE: {
                    return new ImageMultiViewHolder(parent);
                }
            }
            // Reached only if a view type outside the six constants appears.
            throw new AssertionError();
        }

        /**
         * The three horn frames feed every FrameAnimator, and the recording file is evaluate.wav
         * in the app cache directory.
         */
        private QuestionAdapter() {
            hornIcons.add(R.drawable.common_ic_english_horn1);
            hornIcons.add(R.drawable.common_ic_english_horn2);
            hornIcons.add(R.drawable.common_ic_english_horn3);
            recordPath = AppManager.getInstance().getContext().getCacheDir().getPath() + File.separator + "evaluate.wav";
        }

        /**
         * Base holder with the question number, title and next button found in every question
         * layout, restyled on each skin change.
         */
        class QuestionViewHolder extends RecyclerViewSkinViewHolder {
            protected final TextView indexText;
            protected final TextView questionText;
            protected final TextView nextText;

            public QuestionViewHolder(@NonNull ViewGroup parent, @LayoutRes int resId) {
                super(parent, resId);
                indexText = itemView.findViewById(R.id.tv_item_index);
                questionText = itemView.findViewById(R.id.tv_item_question);
                nextText = itemView.findViewById(R.id.tv_item_next);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(indexText)
                        .setTextColorByName("text_color_10")
                        .setRoundedFillColor("color_8", R.dimen.size_11);

                ViewStyles.textBuilder(questionText)
                        .setTextColorByName("text_color_3");

                // The next button's colors switch on its selected state, which the adapter uses to
                // show whether an answer can be submitted.
                ViewStyles.textBuilder(nextText)
                        .setTextStateColors(
                                0xffffffff,
                                AppManager.getInstance().getDataManager().getColor("text_color_7")
                        )
                        .setNormalColorByName("color_20", R.dimen.size_23)
                        .setSelectedGradientByName("color_6", "color_7", R.dimen.size_23);

            }
        }

        /**
         * Holder for recording questions; the record and play icons switch between start and stop
         * images by selected state.
         */
        private class RecordViewHolder extends QuestionViewHolder {
            private final ImageView recordButton;
            private final ImageView playButton;

            public RecordViewHolder(@NonNull ViewGroup parent, int resId) {
                super(parent, resId);
                recordButton = itemView.findViewById(R.id.iv_item_answer_record);
                playButton = itemView.findViewById(R.id.iv_item_answer_play);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.imageBuilder(recordButton)
                        .setSelectedStateImage("ic_story_start", "ic_story_stop");

                ViewStyles.imageBuilder(playButton)
                        .setSelectedStateImage("ic_story_play_white", "ic_story_stop_white");
            }
        }

        /**
         * Holder with a nested option list. It uses the plain text layout by default, and
         * subclasses pass their own layout containing the same list id.
         */
        private class UnitListViewHolder extends QuestionViewHolder {
            protected AnswerAdapter unitAdapter;

            public UnitListViewHolder(@NonNull ViewGroup parent) {
                this(parent, R.layout.item_english_course_qualifying_text_multi);
            }

            public UnitListViewHolder(@NonNull ViewGroup parent, int resId) {
                super(parent, resId);
                setupUnitList();
            }

            /**
             * The list is vertical and its adapter starts empty; onBindViewHolder supplies the
             * options and selection.
             */
            private void setupUnitList() {
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_units);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                recyclerView.addItemDecoration(
                        new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                                .setAllSizesRes(R.dimen.size_10)
                                .setOrientation(0)
                                .build()
                );
                unitAdapter = new AnswerAdapter();
                recyclerView.setAdapter(unitAdapter);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                // Redraws the options so they pick up the new skin colors.
                unitAdapter.notifyDataSetChanged();
            }
        }

        private class ImageMultiViewHolder extends UnitListViewHolder {
            private final ImageView imageView;

            public ImageMultiViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_qualifying_image_multi);
                imageView = itemView.findViewById(R.id.iv_item_question_content);
            }
        }

        /**
         * Audio-only choice question; tapping the background image replays the prompt.
         */
        private class AudioMultiViewHolder extends UnitListViewHolder {
            private final ImageView backgroundImage;
            private final ImageView voiceButton;
            private final FrameAnimator hornAnimator;

            public AudioMultiViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_qualifying_audio_multi);
                backgroundImage = itemView.findViewById(R.id.iv_item_question_content_background);
                voiceButton = itemView.findViewById(R.id.iv_item_question_content_voice);
                backgroundImage.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                // Cycles the three horn frames on the voice button while started.
                hornAnimator = new FrameAnimator(voiceButton, hornIcons, 500, null);
            }
        }

        private class AudioTextMultiViewHolder extends UnitListViewHolder {
            private final ImageView voiceButton;
            private final TextView contentText;
            private final FrameAnimator hornAnimator;

            public AudioTextMultiViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_qualifying_audio_text_multi);
                voiceButton = itemView.findViewById(R.id.iv_item_question_content_voice);
                contentText = itemView.findViewById(R.id.tv_item_question_content);
                hornAnimator = new FrameAnimator(voiceButton, hornIcons, 500, null);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.textBuilder(contentText)
                        .setTextColorByName("text_color_3");
            }
        }

        private class TextMultiViewHolder extends UnitListViewHolder {
            private final TextView contentText;

            public TextMultiViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_qualifying_text_multi);
                contentText = itemView.findViewById(R.id.tv_item_question_content);
                contentText.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.textBuilder(contentText)
                        .setTextColorByName("text_color_3");
            }
        }

        /**
         * Recording question with a reading text; the content area is held to at least 36 percent
         * of the screen height.
         */
        private class AudioTextRecordViewHolder extends RecordViewHolder {
            private final ImageView voiceButton;
            private final TextView contentText;
            private final FrameAnimator hornAnimator;

            public AudioTextRecordViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_qualifying_audio_text_and_record);
                ConstraintLayout layout = itemView.findViewById(R.id.layout_question_content);
                layout.setMinHeight((int) (CommonUtils.getScreenHeight() * 0.36));
                contentText = itemView.findViewById(R.id.tv_item_question_content);
                voiceButton = itemView.findViewById(R.id.iv_item_question_content_voice);
                hornAnimator = new FrameAnimator(voiceButton, hornIcons, 500, null);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.textBuilder(contentText)
                        .setTextColorByName("text_color_3");
            }
        }
    }

    /**
     * Option list for one question. It never changes the selection itself: a tap reports the
     * position to the listener, and the new selectedPosition arrives on the next bind.
     */
    private static class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        private ArrayList<Question.QuestionDetail.QuestionOption> answers;
        private AnswerSelectListener listener;
        private int selectedPosition = -1;

        /**
         * Taps on the option that is already selected are ignored.
         */
        private void onItemClick(AnswerViewHolder holder, View v) {
            int position = holder.getAdapterPosition();
            if (selectedPosition == position) {
                return;
            }
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }

        @Override
        public int getItemCount() {
            if (answers == null) {
                return 0;
            }
            return answers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
            holder.updateSkin();
            // Options are labelled A, B, C and so on by position.
            holder.indexText.setText(indexToLetter(position + 1));
            String text = answers.get(position).getOptionText();
            holder.contentText.setText(buildQuestionText(text));
            holder.itemView.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }

        @NonNull
        @Override
        public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AnswerViewHolder(parent);
        }

        /**
         * Option row whose background, check icon and text colors follow its selected state.
         */
        private static class AnswerViewHolder extends RecyclerViewSkinViewHolder {
            private final ViewGroup background;
            private final TextView indexText;
            private final TextView contentText;
            private final ImageView selectedIcon;

            public AnswerViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_english_course_qualifying_answer_texts, parent, false));
                background = itemView.findViewById(R.id.layout_item_background);
                indexText = itemView.findViewById(R.id.tv_item_index);
                contentText = itemView.findViewById(R.id.tv_item_content);
                selectedIcon = itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.viewGroupBuilder(background)
                        .setNormalColorByName("color_4", R.dimen.size_23)
                        .setSelectedColorByName("color_13", R.dimen.size_23);
                ViewStyles.imageBuilder(selectedIcon)
                        .setSelectedStateImage("ic_check_policy", "ic_check_policy_select");
                ViewStyles.textBuilder(indexText)
                        .setTextStateColorsByName("text_color_5", "text_color_2");
                ViewStyles.textBuilder(contentText)
                        .setTextStateColorsByName("text_color_5", "text_color_2");
            }
        }
    }

    /**
     * Reports the tapped option position to the question adapter.
     */
    private interface AnswerSelectListener {
        void onItemSelected(int position);
    }
}
