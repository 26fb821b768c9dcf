/*
 * Runs a press-and-hold screen that records a voice sample and registers it as a voiceprint for
 * the sub-user passed in the launching intent. Pressing the record image starts the shared
 * RecordManager; the onStart2 callback sets the recording flag, the start time and a 60 s timeout.
 * Releasing the image, the timeout, a phone call or onPause stops the recorder. onSaved then turns
 * the PCM file into WAV and MP3, stores both in the app's external files, and uploads the MP3
 * through one of two requests. The chosen request's callback finishes the activity with a result
 * or shows a hint. A chain of three dialogs handles a missing microphone permission.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.databinding.ActivityVoiceprintRegisterBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.AudioCompose.AudioClip;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;

import annotations.NonNullElements;

import app.constants2.ErrorMessages;

import audio.RecordManager;

public class VoiceprintRegisterActivity extends BaseActivity implements RecordManager.RecordListener {
    private static final String TAG = "VoiceprintRegisterActiv";

    /**
     * 60 * 1000 = 60000 ms, so a sample may last at most one minute before TimeoutRunnable stops
     * it.
     */
    private static final int MAX_RECORD_DURATION_MS = 60 * 1000;
    private static TelephonyManager telephonyManager;

    private RecordManager recorder;
    /**
     * True only between the recorder's onStart2 and onSaved/onError callbacks, so onPause and the
     * call listener stop only a recording that is in progress.
     */
    private boolean recording;
    private ActivityVoiceprintRegisterBinding binding;
    private Handler handler = new Handler();
    private UserProfile2 subUser;
    /**
     * Both are set from recorder callbacks, not from touch events, so their difference measures
     * what the recorder captured.
     */
    private long recordStartTime, recordEndTime;
    private CallStateListener phoneStateListener;
    private PermissionNoticeDialog micNoticeDialog;
    private ConfirmDialog permissionDialog, settingDialog;
    private TimeoutRunnable timeoutRunnable = new TimeoutRunnable();

    /**
     * The dialog is built once and reused; confirm asks for the permission again, and cancel also
     * closes the microphone notice.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onPermissionConfirm(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onPermissionCancel(dialog, which))
                    .create();
        }
        permissionDialog.show();
    }

    private void showHint(String text) {
        binding.tvRecordHint.setText(text);
        binding.tvRecordHint.setVisibility(View.VISIBLE);
        // The hint hides itself 1500 ms later; posting on the view ties the delay to the view's
        // message queue.
        binding.tvRecordHint.postDelayed(() -> hideHint(), 1500);
    }

    private void showRecordOvertimeHint() {
        DialogUtil.showMessage(this, getString(R.string.voiceprint_recognition_overtime_hint));
    }

    private void startRecording() {
        // The recorder is fetched lazily on the first press and reused after that; this activity
        // is passed as its listener on every start.
        if (recorder == null) {
            recorder = AppManager.getInstance().getMessageCenter();
        }
        recorder.start(this);
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.voiceprint_register);
        // Only touch events drive recording; there is no click listener on this image.
        binding.ivRecord.setOnTouchListener((view, event) -> onRecordTouch(view, event));
    }

    /**
     * 按住说话录音
     */
    private boolean onRecordTouch(View view, MotionEvent ev) {
        // Returning true for every action keeps the touch stream, so ACTION_UP and ACTION_CANCEL
        // reach this method after ACTION_DOWN.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only call type None may start recording. Monitor and Call show a message, and
                // any other type ignores the press.
                switch (AppManager.getInstance().getCallController().getCallType()) {
                    case Monitor:
                        DialogUtil.showMessage(this, getString(R.string.current_in_monitor_hint));
                        break;
                    case Call:
                        DialogUtil.showMessage(this, getString(R.string.current_in_call_hint));
                        break;
                    case None:
                        // Without the permission, the press only starts the request; after it is
                        // granted, the user has to press again.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            startRecording();
                        } else {
                            requestMicPermission();
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Stopping is safe before any press, because stopRecording checks for a null
                // recorder.
                stopRecording();
            }
            break;
            default:
                AppLog.debug("RecordButton", "default event" + ev);
                break;
        }
        return true;
    }

    // 系统权限设置
    private void openAppSettings(DialogInterface dialog, int index) {
        // 打开权限设置界面
        try {
            // Opens this app's system detail page, where the user can grant the microphone
            // permission by hand; any failure to start it is ignored, and the dialogs are still
            // closed.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
        // The microphone notice cannot be cancelled by the user, so every path that ends the
        // permission flow closes it here.
        if (micNoticeDialog != null && micNoticeDialog.isShowing()) {
            micNoticeDialog.dismiss();
        }
    }

    private void onSettingDialogCancel(DialogInterface dialog, int index) {
        dialog.dismiss();
        if (micNoticeDialog != null && micNoticeDialog.isShowing()) micNoticeDialog.dismiss();
    }

    private void onPermissionConfirm(DialogInterface dialog, int index) {
        dialog.dismiss();
        requestMicPermission();
    }

    private void onPermissionCancel(DialogInterface dialog, int index) {
        dialog.dismiss();
        if (micNoticeDialog != null && micNoticeDialog.isShowing()) micNoticeDialog.dismiss();
    }

    private void hideHint() {
        binding.tvRecordHint.setVisibility(View.GONE);
    }

    /**
     * Used when the sub-user has no id. A result value of 0 returns the MP3 path to the caller
     * under "INTENT_KEY_STRING". 27002 and 27003 show their own hints, and any other value shows
     * the generic failure hint.
     */
    private void registerVoiceprint(String path) {
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The bound task runs on request state changes: Getting shows the loading view,
                // and a finished request hides it before the result is read.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_KEY_STRING", path);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (request.retryCount == 27002) {
                        // 音频过短
                        showHint(getString(R.string.voiceprint_recognition_too_short_hint));
                    } else if (request.retryCount == 27003) {
                        // 音频验证时声纹检测到两个人的声音
                        showHint(getString(R.string.voiceprint_register_found_two_person_hint));
                    } else {
                        showHint(getString(R.string.voiceprint_recognition_fail_hint));
                    }
                }
            }
        });
        // The callback is bound before the request is handed to the controller, so the first state
        // change is not missed.
        AppManager.getInstance().getCwController().checkVoiceprint(request, path);
    }

    /**
     * Shows the non-cancelable notice, creating it once, and then asks the system. The answer
     * arrives in onRequestPermissionsResult with the same code, 10014.
     */
    private void requestMicPermission() {
        if (micNoticeDialog == null) {
            micNoticeDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic)))
                    .setMessageRes(R.string.permission_microphone_notice)
                    .setCancelable(false)
                    .show();
        } else if (!micNoticeDialog.isShowing()) {
            micNoticeDialog.show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10014);
    }

    /**
     * Speech understanding is a separate route: the recognized text must contain enough Chinese
     * characters before the WAV at path is converted and sent on.
     */
    private void recognizeSpeech(String path) {
        showLoading();
        AppManager.getInstance().getSpeechController().understandSpeech(path, new SpeechManager.UnderstanderCallback() {
            @Override
            public void onResult(String text, String filepath) {
                hideLoading();
                AppLog.debug(TAG, "onResult: " + text + " " + filepath);
                //noinspection RegExpRedundantEscape
                String temp = text.replaceAll("[^\\u4e00-\\u9fa5]", "");
                if (temp.length() >= 8) {
                    AudioClip clip;
                    try {
                        long timeMillis = System.currentTimeMillis();
                        String mp3FileName = getCacheDir().getAbsolutePath() + File.separator + "voiceprint_" + timeMillis + ".mp3";

                        clip = AudioClip.parse(new File(path));
                        // Sample rate, channels and bit depth come from the parsed WAV header, so
                        // the MP3 keeps the recording's format; the WAV is deleted only after
                        // encoding succeeds.
                        AudioFileUtils.encodeWavToMp3(path, mp3FileName, clip.getSampleRate(), clip.getChannels(), clip.getBitDepth());
                        FileUtils.deleteFile(path);

                        // An empty sub-user id means the caller receives the MP3 path to use
                        // itself; otherwise the file is uploaded for that id.
                        if (TextUtils.isEmpty(subUser.getSubUserId())) {
                            Intent intent = new Intent();
                            intent.putExtra("INTENT_KEY_STRING", mp3FileName);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            submitVoiceprint(mp3FileName);
                        }
                    } catch (Exception e) {
                        // A failed parse, encode or delete only prints the stack trace; no hint is
                        // shown and the activity stays open.
                        e.printStackTrace();
                    }
                } else {
                    showHint(getString(R.string.voiceprint_register_content_error_hint));
                }
            }

            @Override
            public void onError(int errCode) {
                hideLoading();
                showHint(ErrorMessages.getErrorText(VoiceprintRegisterActivity.this, errCode).toString());
                AppLog.debug(TAG, "onError: " + errCode);
            }
        });
    }

    /**
     * Uploads the MP3 for the current sub-user id. On a result value of 0 it finishes with the
     * extra "boolean" set to true instead of a path. The other values map to the same hints as
     * registerVoiceprint.
     */
    private void submitVoiceprint(String path) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("boolean", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (request.retryCount == 27002) {
                        showHint(getString(R.string.voiceprint_recognition_too_short_hint));
                    } else if (request.retryCount == 27003) {
                        showHint(getString(R.string.voiceprint_register_found_two_person_hint));
                    } else {
                        showHint(getString(R.string.voiceprint_recognition_fail_hint));
                    }
                }
            }
        });
        // subUser is never null here, because onCreate finishes the activity when the extra is
        // missing.
        AppManager.getInstance().getCwController().registerVoice(request, subUser.getSubUserId(), path);
    }

    /**
     * Shown when the permission is denied and the system will no longer ask, so the only route
     * left is the app's settings page.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.audio_record)))
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> openAppSettings(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onSettingDialogCancel(dialog, which))
                    .create();
        }
        settingDialog.show();
    }

    @Override
    public void onStart2() {
        // The timeout starts when the recorder reports that it has started, not at touch-down, so
        // the 60 s limit counts only recorded time.
        handler.postDelayed(timeoutRunnable, MAX_RECORD_DURATION_MS);
        recording = true;
        recordStartTime = System.currentTimeMillis();
        binding.tvRecordState.setText(R.string.release_after_read_complete);
        binding.ivRecordAnim.setVisibility(View.VISIBLE);
    }

    public String getVoiceprintFile(String path) {
        // The directory is created on first use; if it is missing and mkdirs fails, callers get an
        // empty string instead of a path.
        File dirFile = new File(AppManager.getInstance().getContext().getExternalFilesDir("Voiceprint_audio") + File.separator);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return "";
        }
        // For example, "voiceprint_1000.wav" becomes that file inside the "Voiceprint_audio"
        // folder of the app's external files directory.
        return dirFile + File.separator + path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation bar is given a fixed colour that onSkinChanged does not change.
        getWindow().setNavigationBarColor(Color.parseColor("#23272E"));

        binding = ActivityVoiceprintRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The sub-user is required; without it the activity closes before the call listener and
        // views are set up.
        subUser = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if (subUser == null) {
            finish();
            return;
        }
        phoneStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener stops an active recording when a call rings or is answered; it must be
        // removed in onDestroy with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        initViews();
        // Applies the skin styles once at creation; the same method runs again when the skin
        // changes.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (telephonyManager != null) {
            // Listening with LISTEN_NONE removes this listener, so no call-state callbacks reach a
            // destroyed activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    @Override
    public void onError(String errorText) {
        // Only the flag is cleared here; the state label and animation stay as they were set in
        // onStart2.
        recording = false;
        AppLog.debug("record", "error" + errorText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops an active recording. The recorder then delivers the file
        // through onSaved, as on a normal release.
        if (recording) {
            stopRecording();
        }
        // Reports page state 7 here and 6 in onResume to the same controller, one for each side of
        // the visible period.
        AppManager.getInstance().getCwController().reportPageState(new BaseApiRequest(), 7);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NonNullElements String[] permissions, @NonNull @NonNullElements int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length checks guard against an empty result, which can happen when the request is
        // interrupted, before grantResults[0] is read.
        if (requestCode == 10014 && permissions.length == grantResults.length && permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (micNoticeDialog != null && micNoticeDialog.isShowing()) micNoticeDialog.dismiss();
            } else {
                // true means the user denied the permission but may still be asked, so the
                // rationale dialog asks again. false after a denial means the system will not ask
                // again, so only the settings route is left.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionDialog();
                } else {
                    showSettingDialog();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.getInstance().getCwController().reportPageState(new BaseApiRequest(), 6);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Every style is set through ViewStyles so that a skin change can restyle the same views
        // again.
        ViewStyles.viewGroupBuilder(binding.clRecordContent).setRoundedColor(Color.WHITE, R.dimen.size_30);
        ViewStyles.textBuilder(binding.tvVoiceprintRegisterHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvRecordContent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRecordHint).setRoundedColor(Color.BLACK, R.dimen.size_10);
        // The looping speaker GIF is loaded into the animation view, which is made visible only
        // while recording.
        Glide.with(this)
                .asGif()
                .load(R.drawable.skin1_ic_cw_speaker_wave)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivRecordAnim);
        // The two images are used for the normal and selected states of the record button.
        ViewStyles.imageBuilder(binding.ivRecord)
                .setSelectedStateImage("ic_cw_speaker_recognition_record", "ic_cw_speaker_recognition_recording");
    }

    @Override
    public void onSaved(File file) {
        AppLog.debug("record", "file:" + file.getAbsolutePath());
        // Releasing before the timeout cancels the pending TimeoutRunnable, so a later sample does
        // not inherit an old timer.
        handler.removeCallbacks(timeoutRunnable);
        recording = false;
        recordEndTime = System.currentTimeMillis();
        // Anything under one second is rejected: for example, start 10000 and end 10800 gives 800
        // < 1000, so the file is deleted and the hint is shown.
        if (recordEndTime - recordStartTime < 1000) {
            showHint(getString(R.string.voiceprint_recognition_too_short_hint));
            file.delete();
            binding.tvRecordState.setText(R.string.pleas_press_and_speak);
            binding.ivRecordAnim.setVisibility(View.GONE);
        } else {
            // One timestamp names both the WAV and the MP3, so each cached and stored pair shares
            // the same "voiceprint_<millis>" base name.
            long timeMillis = System.currentTimeMillis();
            String wavFileName = getCacheDir().getAbsolutePath() + File.separator + "voiceprint_" + timeMillis + ".wav";
            AudioFileUtils.pcmToWavDefault(file.getPath(), wavFileName);
            // The raw PCM file is deleted right after the WAV is written, whichever way the
            // encoding then goes.
            file.delete();
            binding.tvRecordState.setText(R.string.pleas_press_and_speak);
            binding.ivRecordAnim.setVisibility(View.GONE);
            try {
                String mp3FileName = getCacheDir().getAbsolutePath() + File.separator + "voiceprint_" + timeMillis + ".mp3";
                AudioClip clip = AudioClip.parse(new File(wavFileName));
                AudioFileUtils.encodeWavToMp3(wavFileName, mp3FileName, clip.getSampleRate(), clip.getChannels(), clip.getBitDepth());

                // 音频文件既需将wav也需将mp3存于本地
                FileUtils.copyFile(wavFileName, getVoiceprintFile("voiceprint_" + timeMillis + ".wav"));
                FileUtils.copyFile(mp3FileName, getVoiceprintFile("voiceprint_" + timeMillis + ".mp3"));
                // Only the cached WAV is deleted; the cached MP3 stays, because the upload below
                // reads from that path.
                FileUtils.deleteFile(wavFileName);

                // The sub-user id decides the route: with no id, the voiceprint is checked and its
                // path returned; with an id, it is registered for that sub-user.
                if (TextUtils.isEmpty(subUser.getSubUserId())) {
                    registerVoiceprint(mp3FileName);
                } else {
                    submitVoiceprint(mp3FileName);
                }
            } catch (Exception e) {
            }
        }
    }

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Both ringing and an active call take the audio, so either state ends the recording;
            // the idle state is ignored.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                if (recording) {
                    stopRecording();
                }
            }
            // The superclass is called after the stop, so the recording ends before any default
            // handling runs.
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    private class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            AppLog.debug("TimeTime", "RecordTimeOutRunnable: " + System.currentTimeMillis());
            // Stopping leads to onSaved, which handles the 60 s file like a normal release.
            stopRecording();
            showRecordOvertimeHint();
            // Clears every pending callback and message on this handler, not only this runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
