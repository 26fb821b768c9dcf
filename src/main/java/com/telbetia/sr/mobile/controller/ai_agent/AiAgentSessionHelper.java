/*
 * Connects AiAgentView to AiAgentController, the audio recorder and the player through static
 * methods that take the view as their first argument. Starting a chat shows the recording hint and
 * opens a session, with or without an earlier chat id. startRecording and stopRecording drive
 * AudioRecorder and stream each captured buffer to the session, marking the first, middle and end
 * segments with status 0, 1 and 2. createListener turns controller callbacks into view updates and
 * error dialogs, and the playback methods reach the player through the view's audio holder.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import audio.AudioRecorder;

/**
 * Static helpers used by AiAgentView: recording lifecycle, session listener
 * construction and playback control.
 */
public final class AiAgentSessionHelper {

    // ==================== Thunks ====================

    /** Thunk: open a new voice session without a chatId. */
    public static void startNewChat(AiAgentView view, String agentCode) {
        // Passes no chat id, so the start message carries no chatId, and builds the sink with
        // createAudioSink(false).
        view.showRecordingHint();
        view.getSession().connect(
                agentCode, null, view.getPlayerConfig(),
                view.createAudioSink(false));
    }

    /**
     * Thunk: open a voice session that continues the conversation
     * with the given chatId.
     */
    public static void resumeChat(AiAgentView view, Long chatId, String agentCode) {
        // Differs from startNewChat only in passing chatId, which is sent in the start message,
        // and in calling createAudioSink(true).
        view.showRecordingHint();
        view.getSession().connect(
                agentCode, chatId, view.getPlayerConfig(),
                view.createAudioSink(true));
    }

    // ==================== Recording lifecycle ====================

    public static void startRecording(AiAgentView view) {
        AiAgentView.AgentSessionState state = view.getSessionStateRef();
        // A second call while recording returns here without touching the recorder.
        if (state.started) {
            AppLog.warn("AIAgentSession", "Already recording");
            return;
        }

        // Initialize the recorder
        AudioRecorder recorder = AudioRecorder.getInstance();
        // Only return values 0 and -1 let recording go on. Any other value stops here with started
        // still false.
        int ret = recorder.init(16000, 16, 2, 1);
        if (ret != 0 && ret != -1) {
            AppLog.error("AIAgentSession", "AudioRecord initialization failed");
            view.showAnswer("录音初始化失败");
            return;
        }

        // errorCount serves as a first-segment flag. A value of 0 means nothing has been sent in
        // this recording yet, so the next buffer goes out with status 0.
        state.errorCount = 0;

        // Start recording
        ret = recorder.start((buffer, bufferRead) ->
                AiAgentSessionHelper.handleRecordedAudio(view, state, buffer, bufferRead));

        // started is set only after start succeeds, so a failed start can be retried.
        if (ret == 0) {
            // cancelRecognition runs only after the recorder has started successfully.
            state.started = true;
            view.cancelRecognition();
        } else {
            AppLog.error("AIAgentSession", "Failed to start recording");
            view.showAnswer("录音启动失败");
        }
    }

    public static void stopRecording(AiAgentView view) {
        AiAgentView.AgentSessionState state = view.getSessionStateRef();
        if (!state.started) return;
        // Cleared before stopping, so a repeated stop returns early.
        state.started = false;

        // Stop AudioRecord first, so no buffer is sent after the final segment
        AudioRecorder.getInstance().stop();

        // Send final audio data
        if (state.errorCount > 0) {
            // Runs only if at least one segment went out in this recording, so an empty recording
            // sends no end marker. The reset prepares the flag for the next recording.
            view.getSession().sendAudioSegment(new byte[0], 2);
            state.errorCount = 0;
        }

        view.startListening();
    }

    // AudioRecord callback: forwards recorded data to the session.
    public static void handleRecordedAudio(AiAgentView view, AiAgentView.AgentSessionState state, byte[] buffer, int bufferRead) throws UnsupportedEncodingException {
        // Ensure valid data exists (bufferRead > 0)
        if (bufferRead > 0) {
            // Send only valid data (0 to bufferRead)
            byte[] validData = new byte[bufferRead];
            // Copies only the filled part of the buffer; for example, bufferRead 1280 from a
            // 4096-byte buffer sends 1280 bytes. A read of zero or less sends nothing and leaves
            // the status sequence unchanged.
            System.arraycopy(buffer, 0, validData, 0, bufferRead);

            // The first segment of a recording gets status 0 and every later one gets status 1.
            int status = 1;
            if (state.errorCount == 0)
                status = 0;

            view.getSession().sendAudioSegment(validData, status);
            // Set after the send, so only the first buffer of a recording went out with status 0.
            if (state.errorCount == 0)
                state.errorCount = 1;
        }
    }

    // ==================== Session init / dispose ====================

    public static void initSession(AiAgentView view) {
        view.hideKeyboard();
        view.showRecordingHint();

        // Called after the keyboard is hidden and the recording hint is shown, and removes both
        // per-view entries for this view.
        AiAgentView.AgentSessionState.removeFor(view);
        AiAgentView.AgentAudioHolder.removeFor(view);
    }

    /** Reset the view when the session is disposed. */
    public static void disposeSession(AiAgentView view) {
        view.showSpeaking();
        view.clearHistory();
    }

    public static void endSession(AiAgentView view) {
        view.showSpeaking();
        // disconnect clears the controller's listener, but the socket's close callback still
        // reaches the listener that was passed to connect.
        view.getSession().disconnect();
    }

    // ==================== Permission flow ====================

    public static boolean hasRecordPermission(AiAgentView view) {
        return ContextCompat.checkSelfPermission(view.getActivity(), android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestRecordPermission(AiAgentView view) {
        // Request code 1001 must match the check in onPermissionResult, or the result is ignored.
        ActivityCompat.requestPermissions(view.getActivity(),
                new String[]{android.Manifest.permission.RECORD_AUDIO}, 1001);
    }

    // ==================== Session listener factory ====================

    /**
     * Create the conversation session listener that updates the view
     * from the WebSocket callbacks.
     *
     * @param showErrorOnConnect whether showError is called once connected.
     */
    public static AiAgentController.SessionListener createListener(
            AiAgentView view, boolean showErrorOnConnect) {
        return new AiAgentController.SessionListener() {
            private void showProcessingState() {
                view.showProcessing();
            }

            private void stopSessionState() {
                view.stopSession();
            }

            @Override
            public void onConnected() {
                AppLog.debug("AIAgentSession", "AI Agent connected");
                view.showIdle();
                // When this flag is set, showError runs right after showIdle on every successful
                // connect.
                if (showErrorOnConnect) {
                    view.showError();
                }
            }

            @Override
            public void onChatStarted(Long chatId) {
                AppLog.debug("AIAgentSession", "Agent response start, chatId: " + chatId);
                view.showSpeaking();
                // Each chat id the server reports is passed on to the view.
                view.setDialogId(chatId);
            }

            @Override
            public void onText(String text) {
                view.appendText(text);
            }

            @Override
            public void onTextEnd() {
                view.showLoading2();
            }

            @Override
            public void onSuggestions(ArrayList<String> suggestions) {
                view.showSuggestions(suggestions);
            }

            @Override
            public void onVadEnd(String asrText) {
                AppLog.debug("AIAgentSession", "VAD end, asr=" + asrText);
                view.showSpeaking();
                view.showAgentMessage(asrText, true);
            }

            /**
             * Called with each decoded audio frame from the audio_stream JSON message.
             */
            @Override
            public void onAudioFrame(byte[] decoded, int seq, int status) {
                view.feedAudioRange(decoded, seq, status);
            }

            @Override
            public void onAudioStreamEnded() {
                // Hands showProcessing and stopSession to checkRecordPermission as its two
                // outcomes; the view decides which one runs.
                view.checkRecordPermission(() -> showProcessingState(),
                        () -> stopSessionState());
            }

            @Override
            public void onConversationEnded() {
                view.showWelcome();
            }

            @Override
            public void onError(String error) {
                AppLog.error("AIAgentSession", "AI Agent error: " + error);
                view.showSpeaking();
                // The error text appears in the answer area before the dialog is shown.
                view.showAnswer(error);
                // A connection timeout gets its own message; other errors
                // show the generic network error.
                if (AiAgentController.CONNECT_TIMEOUT_ERROR.equals(error)) {
                    DialogUtil.showMessage(view.getActivity(),
                            view.getActivity().getString(R.string.error_network_timeout));
                } else {
                    DialogUtil.showMessage(view.getActivity(),
                            view.getActivity().getString(R.string.error_network));
                }
            }

            @Override
            public void onClosed() {
                AppLog.debug("AIAgentSession", "AI Agent closed");
                view.showSpeaking();
                // Runs for every close of the current connection, including after a local
                // disconnect.
                view.finishSession();
            }
        };
    }

    // ==================== TTS player thunks ====================

    public static AiAgentController.TtsConfig defaultTtsConfig(AiAgentView view) {
        // Always returns the default config; the view argument is not used.
        return AiAgentController.TtsConfig.defaultConfig();
    }

    public static AiAgentView.AgentSessionState getRecordingState(AiAgentView view) {
        return AiAgentView.AgentSessionState.getFor(view);
    }

    public static void onPermissionResult(AiAgentView view, int requestCode,
                                    @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            // An empty grantResults array, as when the request is cancelled, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                view.stopListening();
            } else {
                DialogUtil.showMessage(view.getActivity(), view.getActivity().getString(R.string.ai_agent_need_record_permission));
                view.stopPlayback();
            }
        }
    }

    /** TTS player thunk: hand both callbacks to the player when the audio stream ends. */
    public static void playAgentAudio(AiAgentView view, Runnable onStart, Runnable onFinish) {
        AiAgentView.AgentAudioHolder holder = AiAgentView.AgentAudioHolder.getFor(view);
        // Both callbacks are handed to finalizeStream, which decides when each one runs.
        holder.player.finalizeStream(onStart, onFinish);
    }

    /** Pause active playback. */
    public static void pausePlayback(AiAgentView view) {
        AiAgentView.AgentAudioHolder holder = AiAgentView.AgentAudioHolder.getFor(view);
        AppLog.debug("AIAgentSession", "stopAgentAudio: player=" + holder.player);
        holder.player.pause();
    }

    /** Stop active playback. */
    public static void stopPlayback(AiAgentView view) {
        AiAgentView.AgentAudioHolder holder = AiAgentView.AgentAudioHolder.getFor(view);
        AppLog.debug("AIAgentSession", "stopAgentAudio: player=" + holder.player);
        // Unlike pausePlayback, this calls stopAll rather than pause on the same holder's player.
        holder.player.stopAll();
    }

    /** Replay the reply audio heard so far, with player → view notifications. */
    public static void setPlayerListener(AiAgentView view) {
        AiAgentView.AgentAudioHolder holder = AiAgentView.AgentAudioHolder.getFor(view);
        // Start restores the view state. Completion and error both call stopSession, so a failed
        // playback ends the view session the same way a finished one does.
        AgentAudioStreamPlayer.PlaybackCallback playerListener = new AgentAudioStreamPlayer.PlaybackCallback() {
            @Override public void onStart() { view.restoreState(); }
            @Override public void onComplete() { view.stopSession(); }
            @Override public void onError(String err) {
                view.stopSession();
            }
        };
        holder.player.play(playerListener);
    }

    /**
     * The hook methods from here on have empty bodies, so calling them has no effect.
     */
    public static void onRecordingStarted(AiAgentView view) {}

    public static void onRecordingStopped(AiAgentView view) {}

    public static void onPlaybackStarted(AiAgentView view) {}

    public static void onPlaybackEnded(AiAgentView view) {
    }

    public static void onSessionStarted(AiAgentView view) {}

    public static void onSessionEnded(AiAgentView view) {}

    public static void onListeningStarted(AiAgentView view) {}

    public static void onListeningStopped(AiAgentView view) {}

    public static void onAudioCaptured(AiAgentView view, byte[] data, int length) {}

    public static void onAudioFrame(AiAgentView view, byte[] decoded, int seq, int status) {
        AiAgentView.AgentAudioHolder holder = AiAgentView.AgentAudioHolder.getFor(view);
        // Each frame is appended to the player before anything else. A frame with status 0 also
        // restores the view state, and every frame is then fed to the view.
        holder.player.appendAudioFrame(decoded, seq, status);
        if (status == 0) {
            view.restoreState();
        }
        view.feedAudio(decoded, seq);
    }

    public static void onChatEnded(AiAgentView view) {
    }

    public static void onTextShown(AiAgentView view, String filteredText) {
    }

    public static void onSuggestionsShown(AiAgentView view, ArrayList suggestions) {
    }
}
