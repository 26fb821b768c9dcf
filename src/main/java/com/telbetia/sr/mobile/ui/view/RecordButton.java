/*
 * Press-and-hold voice recording button. A touch down starts the shared recorder when no call or
 * monitoring session is active and the microphone permission is held, and lifting the finger stops
 * it. Dragging beyond the button switches to a cancelling state, so releasing discards the file;
 * recordings under the minimum length are discarded with a brief warning. One DialogState field
 * drives both the button label and a lazily built floating dialog. A Handler runs the volume
 * refresh, the maximum-length stop and the delayed dismissal, and the recorder callbacks and
 * audio-focus loss each call releaseRecording to undo what starting set up.
 */
package com.telbetia.sr.mobile.ui.view;

import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.utils.AppLog;

import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;
import audio.RecordManager;

import java.io.File;

public class RecordButton extends AppCompatButton implements PermissionResultCallback {


    /**
     * Number of volume steps requested from the recorder; the returned level is appended to a
     * drawable name in updateDialog.
     */
    private static final int VOLUME_LEVEL_COUNT = 6;
    /**
     * Recording is stopped automatically this long after it starts, by stopRecordRunnable posted
     * in onStart2: 30 * 1000 = 30000 ms.
     */
    private static final long MAX_RECORD_DURATION_MS = 30 * 1000;
    /**
     * Recordings shorter than this many seconds are discarded as too short; e.g. a 450 ms hold
     * gives 0.45 < 0.6, so the Short state is shown and the file is deleted.
     */
    private static final float MIN_RECORD_SECONDS = 0.6f;
    /**
     * Delay between volume refreshes while recording; volumeUpdater reposts itself at this
     * interval.
     */
    private static final int VOLUME_UPDATE_INTERVAL_MS = 200;
    /**
     * How far, in the same units as the touch coordinates, a finger may go above or below the
     * button before the gesture counts as cancelling; it is not applied horizontally.
     */
    private static final int CANCEL_SLOP_DP = 38;


    /**
     * Message codes passed to updateDialog to choose what the record dialog shows; they are only
     * compared in its switch.
     */
    private static final int MSG_UPDATE_VOLUME = 0x111;
    private static final int MSG_HIDE_DIALOG = 0x112;
    private static final int MSG_SHOW_RECORDING = 0x113;
    private static final int MSG_SHOW_SHORT = 0x114;
    private static final int MSG_SHOW_CANCEL = 0x115;

    private ImageView volumeImage;
    private TextView titleText;
    private RecordManager recorder;

    /**
     * Allowed moves between these states are enforced in setState.
     */
    private enum DialogState {
        Dismiss,
        Recording,
        Cancelling,
        Short,
    }

    private Dialog recordDialog;
    /**
     * Read by the recorder callbacks and the focus listener to decide whether a finished recording
     * is kept, discarded as cancelled, or discarded as too short.
     */
    private DialogState state = DialogState.Dismiss;
    /**
     * Wall-clock time set in onStart2, when the recorder reports it has started; durations are
     * measured from it, not from the touch down.
     */
    private long startTime = 0;
    private OnRecordCompleteListener recordCompleteListener;
    /**
     * Posted with MAX_RECORD_DURATION_MS so a held button cannot record past 30 s; it makes the
     * same stop call as a finger release.
     */
    private Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            recorder.stop();
        }
    };
    /**
     * Created on the thread that constructs the view, normally the main thread, so posted
     * runnables update views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Refreshes the volume image, then reschedules itself, looping every 200 ms until
     * releaseRecording removes it.
     */
    private Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            updateDialog(MSG_UPDATE_VOLUME);
            handler.postDelayed(volumeUpdater, VOLUME_UPDATE_INTERVAL_MS);
        }
    };
    /**
     * Posted 500 ms after entering Short so the too-short warning stays briefly before the dialog
     * hides; onStart2 removes it so an old timer cannot hide a new recording.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            setState(DialogState.Dismiss);
        }
    };
    private AudioManager audioManager;
    /**
     * Ends an active recording when audio focus is lost, even transiently or with ducking allowed.
     * The outcome matches onSaved: cancelled if the finger was outside, too short if under 0.6 s,
     * otherwise stopped normally.
     */
    private android.media.AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (recorder.isRecording()) {
                        if (state == DialogState.Cancelling) {
                            recorder.cancel();
                        } else if ((System.currentTimeMillis() - startTime) / 1000f < MIN_RECORD_SECONDS) {
                            setState(DialogState.Short);
                            recorder.cancel();
                        } else {
                            setState(DialogState.Dismiss);
                            recorder.stop();
                        }
                        // Timers, audio focus and the screen flag are released on all three
                        // branches.
                        releaseRecording();
                    }
                    break;
            }
        }
    };
    /**
     * Undoes what a recording start sets up: the volume loop, the 30 s stop timer, the audio focus
     * request and the keep-screen-on flag.
     */
    private void releaseRecording() {
        handler.removeCallbacks(volumeUpdater);
        handler.removeCallbacks(stopRecordRunnable);
        audioManager.abandonAudioFocus(audioFocusListener);
        setWindowKeepScreenOn(false);
    }

    /**
     * Notice shown while the system permission prompt is up. It is created once and then reshown,
     * and it is dismissed on grant, on the settings or cancel choices, or when recording starts.
     */
    private PermissionNoticeDialog permissionDialog;

    /**
     * Set in the constructor when the context is a FragmentActivity; while present, permission
     * requests go through it and its result reaches this view through the listener registered
     * there.
     */
    private PermissionFragment permissionFragment;

    /**
     * Shown after a denial for which the system will not show a rationale; offers to open this
     * app's settings page so the microphone can be enabled by hand.
     */
    private void showGoSettingDialog(Activity activity) {
        String permission = activity.getString(R.string.audio_record);
        new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(activity.getString(R.string.guide_setting_permission), permission))
                .setPositiveButton(R.string.go_setting, (dialog, which) -> onGoSettingClick(activity, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClick(dialog, which))
                .show();
    }


    /**
     * True when the touch is left or right of the button, or more than CANCEL_SLOP_DP above or
     * below it; e.g. with height 100, y = -30 is still inside while y = -40 or y = 140 is out.
     */
    private boolean isOutOfBounds(float x, float y) {
        return x < 0 || x > getWidth() || y < -CANCEL_SLOP_DP || y > getHeight() + CANCEL_SLOP_DP;
    }


    /**
     * Shown after a denial when the system says a rationale should be shown; confirming requests
     * the permission again.
     */
    private void showPermissionRationaleDialog(Activity activity) {
        new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmClick(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onRationaleCancelClick(dialog, which))
                .show();
    }

    /**
     * Builds the record dialog on first use, then shows, hides or refreshes it for the given
     * message code. Nothing is done once the hosting activity is finishing, so no dialog appears
     * on a closing window.
     */
    private void updateDialog(int type) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (context == null || activity.isFinishing()) {
                return;
            }
        }

        if (recordDialog == null) {
            // Built once and reused; its child views are looked up here and kept in fields for
            // later calls.
            recordDialog = new Dialog(getContext(), R.style.audio_dialog);
            recordDialog.setContentView(R.layout.dialog_record);
            recordDialog.setCancelable(false);
            Window window = recordDialog.getWindow();
            if (window != null) {
                // Not focusable, so the dialog does not take input focus from the activity window
                // while the finger is still on the button.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            volumeImage = recordDialog.findViewById(R.id.iv_dialog_volume);
            titleText = recordDialog.findViewById(R.id.tv_dialog_title);
            ViewStyles.setBackgroundWithStroke(recordDialog.findViewById(R.id.ll_dialog), "color_pop_view_3", "radius_pop_view_1");
            ViewStyles.setTextColorStyle(titleText, "text_color_2");
        }
        switch (type) {
            case MSG_UPDATE_VOLUME: {
                // Only refreshes while Recording, so the running volume loop does not overwrite
                // the cancel or too-short image. The level picks a drawable by name, e.g. level 3
                // gives common_ic_record_volume_03.
                if (state == DialogState.Recording) {
                    int level = recorder.getLevel(VOLUME_LEVEL_COUNT);
                    int drawableId = getResources().getIdentifier("common_ic_record_volume_0" + level, "drawable", getContext().getPackageName());
                    volumeImage.setImageResource(drawableId);
                    recordDialog.show();
                }
            }
            break;
            case MSG_HIDE_DIALOG: {
                recordDialog.hide();
            }
            break;
            case MSG_SHOW_RECORDING: {
                volumeImage.setImageResource(R.drawable.common_ic_record_volume_01);
                titleText.setText(R.string.btn_up_and_cancel);
                recordDialog.show();
            }
            break;
            case MSG_SHOW_CANCEL: {
                volumeImage.setImageResource(R.drawable.common_ic_record_cancel);
                titleText.setText(R.string.btn_release_to_cancel);
                recordDialog.show();
            }
            break;
            case MSG_SHOW_SHORT: {
                volumeImage.setImageResource(R.drawable.common_ic_record_short);
                titleText.setText(R.string.record_too_short);
                recordDialog.show();
            }
        }
        // Pulls focus back to the button after each dialog change.
        requestFocus();
    }

    /**
     * Moves only along allowed transitions: Dismiss from any other state, Recording from Dismiss,
     * Cancelling or Short, and Cancelling or Short only from Recording. A request for the current
     * state is a no-op, so onTouchEvent can call this on every move without redrawing. Each
     * accepted change updates the dialog and, except for Short, the button label.
     */
    private void setState(DialogState state) {
        switch (state) {
            case Dismiss:
                if (this.state != DialogState.Dismiss) {
                    this.state = state;
                    setText(R.string.press_and_speak);
                    updateDialog(MSG_HIDE_DIALOG);
                }
                break;
            case Recording:
                if (this.state == DialogState.Dismiss || this.state == DialogState.Cancelling || this.state == DialogState.Short) {
                    this.state = state;
                    setText(R.string.btn_release_to_send);
                    updateDialog(MSG_SHOW_RECORDING);
                }
                break;
            case Cancelling:
                if (this.state == DialogState.Recording) {
                    this.state = state;
                    setText(R.string.btn_release_to_cancel);
                    updateDialog(MSG_SHOW_CANCEL);
                }
                break;
            case Short:
                if (this.state == DialogState.Recording) {
                    this.state = state;
                    updateDialog(MSG_SHOW_SHORT);
                    handler.removeCallbacks(dismissRunnable);
                    // Short returns to Dismiss by itself after 500 ms; any pending dismissal is
                    // removed first so only one runs.
                    handler.postDelayed(dismissRunnable, 500);
                }
                break;
        }
    }


    /**
     * Acts only when the view's context is an Activity; otherwise the window flag is left
     * unchanged.
     */
    private void setWindowKeepScreenOn(boolean keepScreenOn) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (keepScreenOn) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Closes both dialogs, then opens the system details page for this package; any exception from
     * starting it is ignored, leaving the user on the current screen.
     */
    private void onGoSettingClick(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Rationale confirmed: the permission is requested again, which also reshows the notice
     * dialog.
     */
    private void onConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestRecordPermission();
    }

    private void onRationaleCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Removes a discarded recording; null or missing files are ignored.
     */
    private void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public RecordButton(Context context) {
        this(context, null);
    }

    /**
     * Shows the notice dialog and asks for RECORD_AUDIO with request code 0, the code
     * onRequestPermissionsResult checks.
     */
    public void requestRecordPermission() {
        String[] permissions = new String[]{RECORD_AUDIO};
        Context context = getContext();
        if (permissionFragment != null || context instanceof Activity) {
            Activity activity = (Activity) context;

            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(activity)
                        .setTitle(String.format(activity.getString(R.string.permission_notice), activity.getString(R.string.mic)))
                        .setMessageRes(R.string.permission_microphone_notice)
                        .setCancelable(false)
                        .show();
            } else if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }

            // The fragment route is used when a fragment was obtained in the constructor;
            // otherwise the request goes straight through the activity.
            if (permissionFragment != null) {
                permissionFragment.requestPermissions(permissions, 0);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, 0);
            }
        }
    }

    /**
     * Handles only request code 0, and only when the result has at least one entry and matching
     * array lengths. A denial leads to the rationale dialog or the go-to-settings dialog,
     * depending on whether the system still wants a rationale shown; a grant just closes the
     * notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (0 < grantResults.length && permissions.length == grantResults.length) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                            showPermissionRationaleDialog(activity);
                        } else {
                            showGoSettingDialog(activity);
                        }
                    }
                } else {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Consumes every touch. Down starts recording, requests permission or shows a busy hint. Up
     * and cancel stop the recorder and return. Down and move fall through to the check at the end,
     * which switches between Recording and Cancelling by finger position.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                switch (AppManager.getInstance().getCallController().getCallType()) {
                    case None:
                        if (ContextCompat.checkSelfPermission(getContext(), RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            dismissPermissionDialog();
                            // A recording still running from an earlier gesture is discarded
                            // before a new one starts.
                            if (recorder.isRecording()) {
                                recorder.cancel();
                            }
                            // Transient focus, so other audio pauses only for the recording; the
                            // listener ends the recording if focus is lost.
                            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            setWindowKeepScreenOn(true);
                            // Timers and the Recording state are set only once the recorder
                            // reports it has started, not at touch down.
                            recorder.start(new RecordManager.RecordListener() {
                                @Override
                                public void onStart2() {
                                    startTime = System.currentTimeMillis();
                                    handler.postDelayed(volumeUpdater, VOLUME_UPDATE_INTERVAL_MS);
                                    handler.postDelayed(stopRecordRunnable, MAX_RECORD_DURATION_MS);
                                    handler.removeCallbacks(dismissRunnable);
                                    setState(DialogState.Recording);
                                }

                                @Override
                                public void onError(String msg) {
                                    setState(DialogState.Dismiss);
                                    releaseRecording();
                                }

                                // Decides the file's fate from the state at save time. Cancelling
                                // deletes it, and under 0.6 s deletes it with the too-short
                                // warning. Otherwise the listener receives the duration in seconds
                                // and the file, e.g. 2.35 for a 2350 ms recording.
                                @Override
                                public void onSaved(File file) {
                                    if (state == DialogState.Cancelling) {
                                        setState(DialogState.Dismiss);
                                        deleteFile(file);
                                    } else {
                                        float duration = (System.currentTimeMillis() - startTime) / 1000f;
                                        if (duration < MIN_RECORD_SECONDS) {
                                            setState(DialogState.Short);
                                            deleteFile(file);
                                        } else {
                                            setState(DialogState.Dismiss);
                                            if (recordCompleteListener != null) {
                                                recordCompleteListener.onRecordComplete(duration, file);
                                            }
                                        }
                                    }
                                    releaseRecording();
                                }
                            });
                        } else {
                            requestRecordPermission();
                        }
                        // Set even when permission was just requested, so the button looks pressed
                        // until release.
                        setPressed(true);
                        break;
                    // During a call or monitoring only a hint is shown and no recording starts.
                    case Call:
                        String msg = getContext().getString(R.string.current_in_call_hint);
                        DialogUtil.showMessage(getContext(), msg);
                        break;
                    case Monitor:
                        msg = getContext().getString(R.string.current_in_monitor_hint);
                        DialogUtil.showMessage(getContext(), msg);
                        break;

                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only stops here; onSaved decides from the state whether the file is kept, so
                // releasing while Cancelling discards it. Returning early skips the position check
                // below.
                if (recorder.isRecording()) {
                    recorder.stop();
                }
                setPressed(false);
                return true;
            }
            default:
                AppLog.debug("RecordButton", "default event" + event);
                return true;
        }
        // Runs after down and move; the setState guards make repeated calls with an unchanged
        // state cost nothing.
        if ( recorder.isRecording()) {
            if (isOutOfBounds(event.getX(), event.getY())) {
                setState(DialogState.Cancelling);
            } else {
                setState(DialogState.Recording);
            }
        }
        return true;
    }


    /**
     * Closes and forgets the notice dialog and drops the fragment reference, so later requests
     * build a new notice and go through ActivityCompat directly.
     */
    public void dismissPermissionDialog() {
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        if (permissionFragment != null) {
            permissionFragment = null;
        }
    }

    /**
     * Receives a kept recording: its length in seconds and the saved file.
     */
    public interface OnRecordCompleteListener {
        void onRecordComplete(float time, File audio);
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        this.recordCompleteListener = listener;
    }

    /**
     * In the layout editor the audio service and recorder are skipped, so they stay null there.
     * When the host is a FragmentActivity, the shared permission fragment for its fragment manager
     * is fetched and this view is registered for its results.
     */
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            recorder = AppManager.getInstance().getMessageCenter();
        }
        setText(R.string.press_and_speak);
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            permissionFragment = PermissionFragmentManager.getInstance().getPermissionFragment(fragmentManager);
            permissionFragment.addListener(this);
        }
    }


}
