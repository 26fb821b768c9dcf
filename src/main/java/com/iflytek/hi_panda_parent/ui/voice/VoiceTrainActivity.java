/*
 * Hosts a web-based voice training page in a WebView and connects it to a training SDK object.
 * onCreate registers a call-state listener, reads the voice info passed in the intent, stops music
 * playback, sets up the WebView with a JavaScript bridge, and then hands the WebView, user ID,
 * token and page URL to the trainer. The trainer's listener drives the rest. It requests
 * microphone permission, and the answer comes either at once or later through
 * onRequestPermissionsResult via the stored trainCallback. When a task is created, its ID is
 * written to shared preferences and submitted to the server, and the screen closes on success. The
 * page reports through the bridge that training has begun, which makes back navigation ask for
 * confirmation.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import voice.platform.sdk.VoiceTaskManager;
import voice.platform.sdk.callback.TrainCallback;
import voice.platform.sdk.trainer.VoiceTrainer;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.IResult;
import com.iflytek.hi_panda_parent.controller.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.controller.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.pelrenia.entities.TrainMode;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.logging.Logger;
import com.obsalin.android.common.logging.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class VoiceTrainActivity extends BaseActivity {

    /**
     * Used both when requesting RECORD_AUDIO and when matching the answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 0;

    /**
     * Static field, set in onCreate and cleared in onDestroy after the listener is unregistered.
     */
    private static TelephonyManager telephonyManager;
    WebView webView;
    private VoiceInfo voiceInfo;
    /**
     * Set to true by saveUnsavedTaskId and cleared when the trainer reports it has finished, when
     * training fails, or once submission of the created task has been started.
     */
    boolean hasUnsavedTask = false;
    private VoiceTrainer voiceTrainer;
    /**
     * Handed over by the trainer when it needs microphone access and kept so a later answer, from
     * a dialog or the system prompt, can be reported back; null until the first permission
     * request.
     */
    TrainCallback trainCallback;
    /**
     * Becomes true only when the page calls TrainStateBridge.trainStart; decides whether back asks
     * for confirmation.
     */
    private boolean trainStarted = false;
    /**
     * Both permission dialogs are built on first use and reused afterwards.
     */
    private PopDialog2 voicePermissionDialog;
    private PopDialog2 audioPermissionDialog;
    private PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_train_activity);

        // When the phone rings, the page is told to stop playback and stop recording; other call
        // states are ignored.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        webView.evaluateJavascript("javascript:appStopVoicePlay()", null);
                        webView.evaluateJavascript("javascript:appStopVoiceRecordAndCheck()", null);
                        break;

                }
            }
        };
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Its voice ID keys both the stored task ID and the server save request.
        voiceInfo = getIntent().getParcelableExtra("INTENT_KEY_USER_VOICE_INFO");
        if (voiceInfo == null) {
            finish();
        }
        AppContext.getInstance().getMusicPlayer().stop();
        initView();
        refreshStyle();
        // Order matters: initView creates the WebView that loadTrainPage passes to startTrain, and
        // the trainer must be fetched before initTrainer and loadTrainPage use it.
        voiceTrainer = VoiceTaskManager.getVoiceTrainer();
        initTrainer();
        loadTrainPage();
    }

    private void initTrainer() {
        // The trainer's finish event only clears the unsaved-task flag.
        voiceTrainer.setCallback(new VoiceTrainer.Callback() {
            @Override
            public void onTrainFinish() {
                if (hasUnsavedTask) {
                    hasUnsavedTask = false;
                }
            }
        });
    }

    /**
     * Used when permission is denied and no rationale may be shown, so the settings screen is the
     * remaining route; the positive button opens this app's details page through a "package:" URI.
     */
    private void showAudioPermissionDialog() {
        if (audioPermissionDialog == null) {
            audioPermissionDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.audio_record)))
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        ToastUtil.show(VoiceTrainActivity.this, getString(R.string.need_audio_permission));
                    }).create();
        }
        audioPermissionDialog.show();
    }

    /**
     * Explains why the microphone is needed. Confirming requests RECORD_AUDIO again with the same
     * request code, so the answer returns through onRequestPermissionsResult. Cancelling reports
     * failure to the pending trainCallback.
     */
    private void showVoicePermissionDialog() {
        if (voicePermissionDialog == null) {
            voicePermissionDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.voice_train_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        ToastUtil.show(VoiceTrainActivity.this, getString(R.string.need_audio_permission));
                        if (trainCallback != null) {
                            trainCallback.onFailure();
                        }
                    }).create();
        }
        voicePermissionDialog.show();
    }

    /**
     * Not cancelable, so the only way out is the button, which closes the screen.
     */
    final void showSaveFailDialog() {
        new PopDialog2.PopDialogBuilder(VoiceTrainActivity.this)
                .setTitle(R.string.hint)
                .setMessage(R.string.save_voice_train_task_fail_hint)
                .setPositiveButton(R.string.got_it, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setCancelable(false).show();
    }

    public class TrainStateBridge {
        @JavascriptInterface
        public void trainStart() {
            trainStarted = true;
        }
    }

    /**
     * The URL is the configured training URL followed by a hash route carrying a platform
     * parameter and the current skin name; training runs in CHANGE_VOICE mode.
     */
    private void loadTrainPage() {
        String url = AppContext.getInstance().getConfigManager().getVoiceTrainUrl() +
                "#/?platform=616e64726f6964&skin=" + AppContext.getInstance().getSkinManager().getSkinName();
        voiceTrainer.startTrain(webView, AppContext.getInstance().getVoiceController().getUserId(), AppContext.getInstance().getVoiceController().getToken(), url, TrainMode.CHANGE_VOICE, new VoiceTrainer.TrainListener() {
            @Override
            public void onRequestRecordPermission(Uri uri, TrainCallback callback) {
                trainCallback = callback;
                // From Android 6.0 on, permission is checked at runtime. If it is granted, success
                // is reported now. If it is denied and a rationale may be shown, the explanation
                // dialog appears. Otherwise the system prompt is shown directly. The return keeps
                // the trailing onSuccess, meant for older versions, from running as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(VoiceTrainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            // 向用户解释为何需要此权限
                            showVoicePermissionDialog();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
                        }
                    } else {
                        callback.onSuccess();
                    }
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onTaskCreated(String taskId, TrainCallback callback) {
                // The ID is persisted before submission; the flag set by saveUnsavedTaskId is
                // reset right after the request starts, before the server answers.
                saveUnsavedTaskId(voiceInfo, taskId);
                submitTrainTask(taskId);
                hasUnsavedTask=false;
            }

            @Override
            public void onFail(String errCode, String errDescription, @Nullable String oriDescription) {
                // The user only sees a generic toast; the codes go to the debug log, and the
                // original description is appended only when it is non-null.
                finish();
                ToastUtil.show(VoiceTrainActivity.this, getString(R.string.request_failed));
                if (hasUnsavedTask) {
                    hasUnsavedTask = false;
                }
                Logger.debug("VoiceTrain", "error code:" + errCode
                        + "error description:" + errDescription + (oriDescription == null ? "" : oriDescription));
            }
        });
    }

    /**
     * The outcome arrives through the IResult added to the request. Success shows a toast and
     * closes the screen; failure shows the non-cancelable dialog.
     */
    private void submitTrainTask(String taskId){
        VoiceRequest voiceRequest = new VoiceRequest();
        voiceRequest.callbacks.add(new IResult() {
            @Override
            public void onSuccess(Object... objs) {
                Logger.debug("VoiceTrain", "submitTrainTask onSuccess");
                ToastUtil.show(VoiceTrainActivity.this, getString(R.string.submit_xunfei_success));
                finish();
            }

            @Override
            public void onFail(String... args) {
                Logger.debug("VoiceTrain", "submitTrainTask onFail");
                showSaveFailDialog();
            }
        });
        AppContext.getInstance().getVoiceController().saveVoiceTrainTask(voiceRequest, voiceInfo.getVoiceId(), taskId);
    }

    private void initView() {
        setToolbarTitle2(AppContext.getInstance().getConfigManager().getCustomString("voice_train"));
        webView = findViewById(R.id.wv_train);
        // JavaScript must be on for the bridge and for the evaluateJavascript calls in onPause and
        // in the call-state listener.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new TrainStateBridge(), "voiceTrainState");
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onBackPressed() {
        // After the page reports a start, back asks first: "continue" only dismisses, and "confirm
        // quit" runs the default back handling. Before that, back logs an event and leaves
        // directly.
        if (trainStarted) {
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.quit_voice_train_hint)
                    .setPositiveButton(R.string.continue_train, (dialog, which) -> {
                        dialog.dismiss();
                    }).setNegativeButton(R.string.confirm_quit, (dialog, which) -> {
                dialog.dismiss();
                super.onBackPressed();
            }).show();
        } else {
            ScreenUtils.logEvent("click_ready_train_back");
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops page playback and recording, the same pair of calls used
        // for an incoming call.
        webView.evaluateJavascript("javascript:appStopVoicePlay()", null);
        webView.evaluateJavascript("javascript:appStopVoiceRecordAndCheck()", null);
    }

    @Override
    protected void onDestroy() {
        webView.evaluateJavascript("javascript:appStopVoiceRecordAndCheck", null);
        super.onDestroy();
        // Unregisters with LISTEN_NONE and clears the static field, so no reference to this
        // activity's listener remains after it is destroyed.
        if(voiceTrainer != null){
            voiceTrainer.release();
        }
        if(telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_RECORD_AUDIO:
                // Acts only when both arrays are non-empty and of equal length; otherwise, for
                // example with empty arrays, nothing is reported to trainCallback. Only the first
                // entry is checked because only RECORD_AUDIO is requested.
                if (permissions.length == grantResults.length && permissions.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // If the user can still be asked, the explanation is shown again and the
                        // callback stays pending. If not, the settings dialog opens and failure is
                        // reported immediately.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(VoiceTrainActivity.this,
                                permissions[0])) {
                            showVoicePermissionDialog();
                        } else {
                            showAudioPermissionDialog();
                            if(trainCallback != null) {
                                trainCallback.onFailure();
                            }
                        }
                    } else {
                        if(trainCallback != null) {
                            trainCallback.onSuccess();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }

    /**
     * Each call overwrites the same key with a one-entry JSON map from voice ID to task ID, for
     * example {"v1":"t9"}, so only the latest pair is kept.
     */
    private void saveUnsavedTaskId(VoiceInfo voiceInfo, String taskId) {
        Map<String, String> temp = new HashMap<>();
        temp.put(voiceInfo.getVoiceId(), taskId);
        SharedPrefs.putString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID", new JsonBuilder().build().toJson(temp));
        hasUnsavedTask = true;
    }
}
