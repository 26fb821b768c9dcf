/*
 * Hold-to-record button. A press starts the shared AudioRecorder when no call or monitor session
 * is active and the microphone permission is granted, and release or cancel stops it. While
 * recording, the finger's position chooses between a Recording and a Cancelling dialog state.
 * setDialogState is a small state machine that changes the button text and drives updateDialog,
 * which builds one dialog on first use and then swaps its icon and hint. reset clears handler
 * callbacks, gives up audio focus and lets the screen turn off again.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.audio.AudioRecorder;
import com.obsalin.android.common.logging.Logger;

import java.io.File;

/**
 * @Description 按住录音的按钮
 */
public class RecordButton extends AppCompatButton {

    private static final long MAX_DURATION = 30 * 1000;
    /**
     * Passed to getVolumeLevel; the level is appended to "common_ic_record_volume_0", so it has to
     * stay a single digit to match a drawable name.
     */
    private static final int MAX_VOLUME_LEVEL = 6;
    private static final float VOLUME_SCALE = 3f / 5f;

    private static final int SHORT_DELAY = 200;
    /**
     * Raw pixels allowed above and below the button before a move counts as cancelling; there is
     * no horizontal margin.
     */
    private static final int CANCEL_MARGIN = 38;

    /**
     * Message codes that updateDialog uses to choose the dialog content.
     */
    private static final int MSG_VOLUME = 0x111;
    private static final int MSG_DISMISS = 0x112;
    private static final int MSG_RECORDING = 0x113;
    private static final int MSG_SHORT = 0x114;
    private static final int MSG_CANCEL = 0x115;

    DialogState dialogState = DialogState.Dismiss;

    long startTime = 0;

    Runnable recordRunnable = new RecordRunnable(this);
    Runnable timeoutRunnable = new TimeoutRunnable(this);
    Runnable shortRunnable = new ShortRunnable(this);

    Handler handler = new Handler();

    private Dialog dialog;
    private ImageView volumeIcon;
    private TextView hintText;

    OnRecordCompleteListener recordCompleteListener;
    AudioRecorder recorder;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener = new FocusChangeListener(this);

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            recorder = AppContext.getInstance().getAudioRecorder();
        }
        setText(R.StringRes2.press_and_speak);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In a call or monitor session the press only shows a toast: nothing records and
                // the button is not marked pressed.
                switch (AppContext.getInstance().getCallManager().getCallState()) {
                    case None:
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                                == PackageManager.PERMISSION_GRANTED) {
                            // 开始录音
                            if (recorder.isRecording()) {
                                recorder.cancel();
                            }
                            // Transient focus pauses other audio while recording; reset abandons
                            // it.
                            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            keepScreenOn(true);
                            recorder.start(new RecordCallback(this));
                        } else {
                            Context context = getContext();
                            if (context instanceof Activity) {
                                // Without the permission it asks for it with request code 0; the
                                // button still shows pressed but nothing records, so release only
                                // clears the pressed state.
                                ActivityCompat.requestPermissions(((Activity) context),
                                        new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                            }
                        }
                        setPressed(true);
                        break;
                    case Call:
                        ToastUtil.show(getContext(), getContext().getString(R.StringRes2.current_in_call_hint));
                        break;
                    case Monitor:
                        ToastUtil.show(getContext(), getContext().getString(R.StringRes2.current_in_monitor_hint));
                        break;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (recorder.isRecording()) {
                    recorder.stop();
                }
                setPressed(false);
                // Returns early, so up and cancel events skip the dialog state update below.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Other actions are logged and consumed.
                Logger.debug("RecordButton", "default event" + event);
                return true;
        }

        // After down or move events, the dialog follows whether the finger is outside the button
        // plus its margin.
        if (recorder.isRecording()) {
            if (isOutside(event.getX(), event.getY())) {
                setDialogState(DialogState.Cancelling);
            } else {
                setDialogState(DialogState.Recording);
            }
        }

        return true;
    }

    /**
     * 重置定时器、音频焦点和屏幕常亮设置
     */
    final void reset() {
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(recordRunnable);
        audioManager.abandonAudioFocus(focusListener);
        keepScreenOn(false);
    }

    private void deleteFile(File file) {
        // A null or missing file is skipped.
        if (null != file && file.exists()) {
            boolean delete = file.delete();
        }
    }

    private boolean isOutside(float x, float y) {
        // For example, with height 100, y of -39 or 139 is outside, while -38 and 138 are inside.
        return x < 0 || x > getWidth() || y < -CANCEL_MARGIN || y > getHeight() + CANCEL_MARGIN;
    }

    private void setDialogState(DialogState state) {
        switch (state) {
            // Dismiss is entered from any other state, Recording from Dismiss, Cancelling or
            // Short, and Cancelling and Short only from Recording. Repeating the current state
            // does nothing, so move events do not redraw the dialog.
            case Dismiss:
                if (dialogState != DialogState.Dismiss) {
                    dialogState = state;
                    setText(R.StringRes2.press_and_speak);
                    updateDialog(MSG_DISMISS);
                }
                break;
            case Recording:
                if (dialogState == DialogState.Dismiss || dialogState == DialogState.Cancelling ||
                        dialogState == DialogState.Short) {
                    dialogState = state;
                    setText(R.StringRes2.btn_release_to_send);
                    updateDialog(MSG_RECORDING);
                }
                break;
            case Cancelling:
                if (dialogState == DialogState.Recording) {
                    dialogState = state;
                    setText(R.StringRes2.btn_release_to_cancel);
                    updateDialog(MSG_CANCEL);
                }
                break;
            case Short:
                if (dialogState == DialogState.Recording) {
                    dialogState = state;
                    updateDialog(MSG_SHORT);
                    handler.removeCallbacks(shortRunnable);
                    // Any earlier shortRunnable is removed before a new one is queued 500 ms
                    // ahead, so only one is pending.
                    handler.postDelayed(shortRunnable, 500L);
                }
                break;
            default:
        }
    }

    private void updateDialog(int msg) {
        // Skips the update while the host Activity is finishing, so no dialog is shown on a
        // closing window.
        if (getContext() instanceof Activity && (getContext() == null ||
                ((Activity) getContext()).isFinishing())) {
            return;
        }
        // The dialog is not focusable, so touches outside it reach the window behind and the held
        // button keeps getting move events.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.StyleRes.audio_dialog);
            dialog.setContentView(R.LayoutRes2.dialog_record);
            dialog.setCancelable(false);
            Window wd = dialog.getWindow();
            if (null != wd) {
                wd.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager
                        .LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            volumeIcon = dialog.findViewById(R.IdRes.iv_dialog_volume);
            hintText = dialog.findViewById(R.IdRes.tv_dialog_title);
            SkinUtils.setBackground(dialog.findViewById(R.IdRes.ll_dialog),"color_pop_view_3","radius_pop_view_1");
            SkinUtils.setTextColor(hintText,"text_color_2");
        }
        switch (msg) {
            case MSG_RECORDING:
                volumeIcon.setImageResource(R.DrawableRes2.common_ic_record_volume_01);
                hintText.setText(R.StringRes2.btn_up_and_cancel);
                dialog.show();
                break;
            case MSG_VOLUME:
                // Volume updates apply only in Recording, so they never overwrite the cancel or
                // too-short icon; level 3, for example, selects common_ic_record_volume_03.
                if (dialogState == DialogState.Recording) {
                    int level = recorder.getVolumeLevel(MAX_VOLUME_LEVEL);
                    int imagesResId = getResources().getIdentifier(
                            "common_ic_record_volume_0" + level, "drawable", getContext().getPackageName());
                    volumeIcon.setImageResource(imagesResId);
                    dialog.show();
                }
                break;
            case MSG_CANCEL:
                volumeIcon.setImageResource(R.DrawableRes2.common_ic_record_cancel);
                hintText.setText(R.StringRes2.btn_release_to_cancel);
                dialog.show();
                break;
            case MSG_SHORT:
                volumeIcon.setImageResource(R.DrawableRes2.common_ic_record_short);
                hintText.setText(R.StringRes2.record_too_short);
                dialog.show();
                break;
            case MSG_DISMISS:
                dialog.dismiss();
                break;
            default:
        }
        // Takes focus back to the button after each dialog change.
        requestFocus();
    }

    private void keepScreenOn(boolean on) {
        Context context = getContext();
        // The screen-on flag can only be changed when the context is an Activity.
        if (context instanceof Activity) {
            if (on) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        recordCompleteListener = listener;
    }

    enum DialogState {
        Dismiss, Recording, Cancelling, Short
    }

    public interface OnRecordCompleteListener {
        void onRecordComplete(float duration, File recordFile);
    }
}
