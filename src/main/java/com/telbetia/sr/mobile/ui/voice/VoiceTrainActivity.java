/*
 * Hosts a web-based voice training page in a WebView and hands that WebView to a trainer from
 * TrainManagerFactory, along with a register id, a token and a built URL. When the trainer needs
 * the microphone it calls the ReadyChecker set here. The activity then shows a notice dialog, asks
 * for the permission and reports the result back through the stored CompletionListener in
 * onRequestPermissionsResult. When the trainer delivers a result list, the first task id is posted
 * to the UI thread and saved through a request bound to the activity, which finishes the screen or
 * shows a retry hint. The page reports that training started through the JsBridge, which makes
 * back presses ask for confirmation. Call pickup, pause and destroy tell the page to stop
 * recording.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.iflytek.pelrenia.entities.TrainMode;
import com.iflytek.pelrenia.entities.TrainTask;
import com.iflytek.voiceplatform.train.CompletionListener;
import com.iflytek.voiceplatform.train.ReadyChecker;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;
import json2.GsonHelper;
import sdk.TrainManagerFactory;
import pelrenia.callback.TrainEventListener;
import pelrenia.callback.PelreNiaApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 训练声音界面
 */
public class VoiceTrainActivity extends BaseActivity {

    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult, so
     * other permission results are ignored.
     */
    private static final int REQUEST_RECORD_AUDIO = 0;
    /**
     * Set only by saveUnsavedTask; when true, the trainer's start event posts the save-failure
     * dialog, whose button finishes the activity.
     */
    private boolean hasUnsavedTask = false;
    /**
     * Written by the page through JsBridge.trainStart and read in onBackPressed to choose between
     * a confirmation dialog and leaving at once.
     */
    private boolean trainStarted = false;
    /**
     * Voice record from the launching intent; its voice id is sent with the trained task id in
     * submitTrainTask.
     */
    private VoiceRecord userVoiceInfo;
    private WebView webView;
    /**
     * Static, so it is shared by all instances; onDestroy unregisters the listener and sets it
     * back to null.
     */
    private static TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private PelreNiaApi voiceTrainManager;
    /**
     * Listener handed over by the trainer in setListener; it stays null until the trainer asks for
     * permission, hence the null checks before use.
     */
    private CompletionListener permissionCallback;
    /**
     * The notice and confirm dialogs are built lazily on first use and reused afterwards;
     * onDestroy dismisses the notice.
     */
    private PermissionNoticeDialog noticeDialog;
    private ConfirmDialog rationaleDialog;
    private ConfirmDialog settingsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_train_activity);
        // Reacts only to CALL_STATE_OFFHOOK; ringing and idle states just reach the superclass.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                //通话接通时停止录音
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    webView.evaluateJavascript("javascript:appStopVoiceRecordAndCheck()", null);
                }
                super.onCallStateChanged(state, phoneNumber);
            }
        };
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        //设置电话监听器来判断当前来电状态
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Without a voice record the activity is finished, since submitTrainTask needs its voice
        // id.
        userVoiceInfo = getIntent().getParcelableExtra("INTENT_KEY_USER_VOICE_INFO");
        if (userVoiceInfo == null) {
            finish();
        }
        // Stops any app playback so it does not mix with the recording.
        AppManager.getInstance().getPlayerController().stopPlayer();
        initWebView();
        onSkinChanged();
        // The callback is registered before training starts so that a permission request from the
        // trainer reaches this activity; initWebView runs first because startVoiceTrain passes
        // webView.
        voiceTrainManager = TrainManagerFactory.getTrainer();
        registerPermissionCallback();
        startVoiceTrain();
    }

    private void registerPermissionCallback() {
        // isReady reports whether RECORD_AUDIO is granted right now. setListener keeps the
        // trainer's listener and starts a request; the answer comes back later in
        // onRequestPermissionsResult.
        voiceTrainManager.setTrainCallback(new ReadyChecker() {
            @Override
            public boolean isReady() {
                AppLog.debug("voiceTrain","hasRecordPerssion"+PermissionUtil.hasPermission(VoiceTrainActivity.this,Manifest.permission.RECORD_AUDIO));
                return PermissionUtil.hasPermission(VoiceTrainActivity.this,Manifest.permission.RECORD_AUDIO);
            }

            @Override
            public void setListener(CompletionListener completionListener) {
                AppLog.debug("voiceTrain","requestRecordPermission");
                permissionCallback = completionListener;
                requestRecordAudioPermission();
            }
        });
    }

    /**
     * Used after a denial with "don't ask again": the positive button opens the app details
     * settings, and the negative button closes the dialogs and finishes.
     */
    private void showPermissionSettingDialog() {
        if (settingsDialog == null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.audio_record)))
                    .setPositiveButton(R.string.go_setting, this::openAppSettings)
                    .setNegativeButton(R.string.cancel, this::onPermissionDeniedExit)
                    .create();
        }
        settingsDialog.show();
    }

    /**
     * Used after a denial that can still be asked again: confirm asks once more, and cancel closes
     * the dialogs and finishes.
     */
    private void showPermissionRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.voice_train_permission_hint)
                    .setPositiveButton(R.string.confirm, this::onRationaleConfirmed)
                    .setNegativeButton(R.string.cancel, this::onRationaleCancelled)
                    .create();
        }
        rationaleDialog.show();
    }

    private void showSaveFailDialog() {
        // Not cancelable, so only the button can close it, and that button finishes the activity.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.save_voice_train_task_fail_hint)
                .setPositiveButton(R.string.got_it, this::onSaveFailConfirmed)
                .setCancelable(false)
                .show();
    }

    private void startVoiceTrain() {
        // Logs only whether a token exists, not the token itself.
        AppLog.debug("voiceTrain","token:"+(AppManager.getInstance().getVoiceController().getLsToken() != null));
        // The URL is the configured base, then a "#/" route, then a query with platform, skin and
        // device_type, giving <base>#/?platform=…&skin=<skin>&device_type=<type>.
        String url=AppManager.getInstance().getDeviceController().getConfigValue("voice_train_h5_url")+ "#/"
                + "?platform=616e64726f6964&"
                + "skin=" + AppManager.getInstance().getDataManager().getCurrentSkin()+ "&"
                + "device_type=" +DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        voiceTrainManager.startTrainWebView(webView,AppManager.getInstance().getVoiceController().getLsRegisterId(),AppManager.getInstance().getVoiceController().getLsToken(),
                url,TrainMode.CHANGE_VOICE,new TrainEventListener() {
                    @Override
                    public void onTrainStart() {
                        AppLog.debug("voiceTrain", "onPageFinish" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                        // Trainer callbacks may arrive off the main thread (the logs check this),
                        // so UI work is posted through webView.
                        if (hasUnsavedTask) {
                            webView.post(VoiceTrainActivity.this::showSaveFailDialog);
                        }
                    }

                    @Override
                    public void onTextUpdate(String responseCode, String responseDesc) {
                        AppLog.debug("voiceTrain", "onTrainError" + responseCode + " " + responseDesc);
                    }

                    @Override
                    public void onResultList(List<TrainTask> list) {
                        AppLog.debug("voiceTrain", "onTrainFinish"  + list + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                        // Only the first task in the list is submitted; an empty list does
                        // nothing.
                        if(list.size()>0) {
                            webView.post(()->submitTrainTask(list.get(0).getId()));
                        }

                    }
                });
    }

    private void initWebView() {
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("voice_train"));
        webView = findViewById(R.id.wv_train);
        // JavaScript is enabled so the page can run and call the bridge exposed as
        // voiceTrainState, which offers only trainStart().
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "voiceTrainState");
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Static because it touches no activity state; it only closes the dialog, so training goes on.
     */
    private static void onContinueTrain(DialogInterface dialog, int which) {
        CommonUtils.reportDeviceHomeFunctionClick("click_start_continue");
        dialog.dismiss();
    }

    private void onQuitConfirmed(DialogInterface dialog, int which) {
        CommonUtils.reportDeviceHomeFunctionClick("click_start_train_back");
        // Calls super directly, so the override below does not show its dialog again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Once the page has reported a start, leaving needs confirmation; before that, back leaves
        // at once and reports a different click event.
        if (trainStarted) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.quit_voice_train_hint)
                    .setPositiveButton(R.string.continue_train, VoiceTrainActivity::onContinueTrain)
                    .setNegativeButton(R.string.confirm_quit, this::onQuitConfirmed)
                    .show();
        } else {
            CommonUtils.reportDeviceHomeFunctionClick("click_ready_train_back");
            super.onBackPressed();
        }
    }

    /**
     * 供H5页面调用的接口
     */
    public class JsBridge {
        /**
         * Called from the page's JavaScript on a WebView thread rather than the main thread; it
         * only sets the flag.
         */
        @JavascriptInterface
        public void trainStart() {
            trainStarted = true;
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        // Opens the system details page for this package. If starting it throws, the exception is
        // ignored and the activity stays open.
        try {  // 跳转到本应用的设置详情页
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri data = Uri.fromParts("package", getPackageName(), null);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void onPermissionDeniedExit(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        finish();
    }

    private void onRationaleConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Asking again also shows the notice dialog again, because requestRecordAudioPermission
        // shows it again when it is hidden.
        requestRecordAudioPermission();
    }

    private void onRationaleCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        finish();
    }

    private void onSaveFailConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * The notice dialog stays on screen next to the system prompt. It is created once, shown again
     * if hidden, and closed when the permission is granted or the user leaves.
     */
    private void requestRecordAudioPermission() {
        if (noticeDialog == null) {
            noticeDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic)))
                    .setMessageRes(R.string.permission_microphone_notice)
                    .setCancelable(false)
                    .show();
        } else if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }

    /**
     * The request is bound to the activity, and doWork acts only after it finishes. A retryCount
     * of 0 counts as success and closes the screen; any other count shows a hint dialog with that
     * count.
     */
    private void submitTrainTask(String id) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        CommonUtils.reportDeviceHomeFunctionClick("voice_train_success");
                        VoiceTrainActivity.this.finish();
                    } else {
                        CommonUtils.reportDeviceHomeFunctionClick("voice_train_fail");
                        DialogUtil.showHintDialog(VoiceTrainActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().saveVoiceTask(request, userVoiceInfo.getVoiceId(),id);
    }

    /**
     * Stores a one-entry JSON map from voice id to task id under a fixed preference key, replacing
     * any earlier value; voice v1 and task t9 give {"v1":"t9"}.
     */
    private void saveUnsavedTask(VoiceRecord userVoiceInfo, String trainTaskId) {
        Map<String, String> fingerprintVoiceTaskIdMap = new HashMap<>();
        fingerprintVoiceTaskIdMap.put(userVoiceInfo.getVoiceId(), trainTaskId);
        PreferenceUtils.putString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID", new GsonHelper().create().toJson(fingerprintVoiceTaskIdMap));
        hasUnsavedTask = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and recording in the page whenever the activity leaves the foreground.
        webView.evaluateJavascript("javascript:appStopVoicePlay()", null);
        webView.evaluateJavascript("javascript:appStopVoiceRecordAndCheck()", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Recording is stopped through the page first. Then the trainer is released and the call
        // listener is removed with LISTEN_NONE.
        webView.evaluateJavascript("javascript:appStopVoiceRecordAndCheck()", null);
        super.onDestroy();
        if (voiceTrainManager != null) {
            voiceTrainManager.release();
        }
        if (telephonyManager != null) {
            // 取消电话状态监听
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and empty or mismatched result arrays; an interrupted
        // request returns empty arrays.
        if (requestCode != REQUEST_RECORD_AUDIO ||
                permissions.length != grantResults.length || permissions.length <= 0) {
            return;
        }
        // Only one permission is requested, so only the first result is checked.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // In the rationale branch the trainer's listener gets no answer yet; it waits for the
            // repeated request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showPermissionRationaleDialog();
            } else {// 拒绝并选不再提示，引导去设置中开启
                showPermissionSettingDialog();
                if(permissionCallback!=null){
                    // On a permanent denial the library is told through onFailure() that
                    // permission will not come.
                    permissionCallback.onFailure();
                }
            }
        } else {
            // The trainer is told first, then the notice dialog is closed.
            if(permissionCallback!=null){
                permissionCallback.onSuccess();
            }
            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }
}
