package com.telbetia.sr.mobile.controller.speech;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.framework.AppManager;

/**
 * 播放器.</br>
 */
public class SpeechPlayer {
    /**
     * 播放结果：成功.
     */
    private static final int RESULT_OK = 0;
    /**
     * 播放结果：失败.
     */
    private static final int RESULT_ERROR = -1;
    /**
     * 播放标签.
     */
    private String tag = "";
    /**
     * 播放状态.
     */
    private PlayerState state = PlayerState.Idle;

    /**
     * play playback state set.
     */
    public enum PlayerState {
        /**
         * Initial state, nothing played yet.
         */
        Idle,
        Initialized,
        Preparing,
        Prepared,
        /**
         * Speaking started or resumed.
         */
        Started,
        /**
         * stop play process.
         */
        Stopped,
        /**
         * pause play process.
         */
        Paused,
        /**
         * play process completed.
         */
        PlaybackCompleted,
        /**
         * Speaking reported an error.
         */
        Error,
        End,
    }

    /**
     * 播放.</br>
     * 同一媒体正在播放时再次调用则停止播放.
     * @param voiceName 音源名称
     * @param text 语音
     * @param mediaId 播放媒体id
     */
    void play(@SpeechManager.VoiceName String voiceName, String text, String mediaId) {
        // A call with an empty voice name, text or media id is ignored entirely, with no stop and
        // no broadcast.
        if (!TextUtils.isEmpty(voiceName) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(mediaId)) {
            // A different media id always stops the current speech before starting the new one, so
            // only one item speaks at a time.
            if (!tag.equals(mediaId)) {
                stopPlayback();
                tag = mediaId;
                startPlayback(voiceName, text);
            } else if (state == PlayerState.Started) {
                stopPlayback();
            } else {
                // Same media id but not speaking, for example paused, completed or errored,
                // restarts from the beginning.
                stopPlayback();
                // The tag must be set again because stopPlayback has just cleared it to an empty
                // string.
                tag = mediaId;
                startPlayback(voiceName, text);
            }
        }
    }

    /**
     * 停止播放.</br>
     * 
     * @return {@link #RESULT_OK} or {@link #RESULT_ERROR}
     */
    int stopPlayback() {
        int result = RESULT_OK;
        try {
            AppManager.getInstance().getSpeechController().stopSpeaking();
            // Clearing the tag before broadcasting makes the Stopped broadcast carry an empty tag
            // rather than the stopped media id.
            tag = "";
            broadcastState(PlayerState.Stopped);
        } catch (IllegalStateException ex) {
            // On failure the tag and state are left unchanged and no broadcast is sent.
            result = RESULT_ERROR;
        }
        return result;
    }

    /**
     * 发送当前状态.</br>
     * 
     * @param currentState 当前状态
     */
    private void broadcastState(PlayerState currentState) {
        // the current media id and the current state contained in intent ,sent with broadcast type
        state = currentState;
        Intent intent = new Intent();
        // Receivers must register with LocalBroadcastManager for this action; a global receiver
        // never sees these intents.
        intent.setAction("BROADCAST_ACTION_SPEECH_PLAYER");
        intent.putExtra("INTENT_KEY_SPEECH_PLAYER_TAG", tag);
        // The enum goes into the extra as a Serializable, so receivers read it back with
        // getSerializableExtra.
        intent.putExtra("INTENT_KEY_SPEECH_PLAYER_STATE", state);
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * 开始语音播放.</br>
     * 
     * @param voiceName 音源名称
     * @param text 语音
     * @return {@link #RESULT_OK} or {@link #RESULT_ERROR}
     */
    private int startPlayback(@SpeechManager.VoiceName String voiceName, String text) {

        int result = RESULT_OK;
        try {
            // Callbacks broadcast whatever tag is current when they fire, so a late callback from
            // earlier speech reports under the newer media id.
            AppManager.getInstance().getSpeechController().speak(voiceName, text, new SpeechManager.SpeakCallback() {
                @Override
                public void onStart() {
                    broadcastState(PlayerState.Started);
                }

                @Override
                public void onPause() {
                    broadcastState(PlayerState.Paused);
                }

                @Override
                public void onResume() {
                    // Resume reports Started, so play on the same id then toggles it off rather
                    // than restarting.
                    broadcastState(PlayerState.Started);
                }

                @Override
                public void onCompleted() {
                    broadcastState(PlayerState.PlaybackCompleted);
                }

                @Override
                public void onError(int errorCode) {
                    broadcastState(PlayerState.Error);
                }
            });

        } catch (IllegalStateException e) {
            result = RESULT_ERROR;
        }

        return result;
    }
}
