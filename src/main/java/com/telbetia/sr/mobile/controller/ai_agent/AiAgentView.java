/*
 * Declares what an AI agent chat screen must provide to the session controller: its activity and
 * TTS config, state changes for recording, processing and speaking, chat bubbles, audio playback
 * and permission handling. Two nested registries attach per-view data to any implementation
 * through static maps keyed by the view. AgentSessionState keeps a started flag and an error
 * count, and AgentAudioHolder keeps a stream player. Each is created on first lookup and dropped
 * by removeFor.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * AI Agent 對話畫面的 View 介面，並以 View 為鍵保存各自的會話狀態與音訊播放器。
 */
public interface AiAgentView {

    // ===== 常數 =====
    int SAMPLE_RATE = 16000;
    /**
     * At these settings one second of audio is 16000 samples × 2 bytes × 2 channels = 64000 bytes.
     */
    int BIT_DEPTH = 16;
    int CHANNEL_COUNT = 2;
    int REQUEST_CODE_RECORD_AUDIO = 1001;
    String SESSION_TAG = "AIAgentSession";

    // ===== 基礎：取得 Activity / config =====

    AppCompatActivity getActivity();
    AiAgentController.TtsConfig getPlayerConfig();

    void setDialogId(Long dialogId);

    void updateDialog(Long dialogId, String text);

    // ===== Agent Session 管理 =====

    AiAgentController getSession();

    AiAgentController.SessionListener createAudioSink(boolean showAgentMessage);

    void restoreState();

    AgentSessionState getSessionStateRef();

    // ===== 聲音播放 =====

    boolean isPlaying();
    void stopPlayback();
    void feedAudio(byte[] data, int size);
    void feedAudioRange(byte[] audioData, int offset, int array);

    void showRecordingHint();
    void resetView();
    void hideLoading2();
    void showProcessing();
    void showSpeaking();
    void showIdle();

    void showLoading2();
    void finishSession();

    // ===== 對話泡泡 =====

    void appendText(String text);
    void showAgentMessage(String content, boolean forceRight);
    void showTts(String content);

    void scrollToBottom();

    // ===== 音訊 session 控制 =====

    void stopSession();
    void checkRecordPermission(Runnable onGranted, Runnable onDenied);
    void startListening();
    void stopListening();
    void cancelRecognition();

    // ===== 錯誤 / 開場 / 結束 =====

    void showError();

    void showNetworkError();

    void hideKeyboard();
    void showUserText(String content);
    void startSession();
    void showWelcome();
    void showAnswer(String instruction);
    void showSuggestions(ArrayList<String> buttonList);

    void resetContent();
    void clearHistory();

    // ===== 生命週期 =====

    void handleRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 每個 View 各自一份的 session 狀態，以 WeakHashMap 保存，View 被回收後隨之釋放。
     */
    final class AgentSessionState {
        /**
         * These fields are package-visible and mutable, so code in the same package reads and
         * updates them directly on the object that getFor returns.
         */
        boolean started = false;
        int errorCount = 0;

        private static final WeakHashMap<AiAgentView, AgentSessionState> sessions = new WeakHashMap<>();

        /**
         * Returns the same object for a view on every call until removeFor. The value lambda
         * ignores the view, so the entry holds no strong reference back to its weak key.
         */
        static AgentSessionState getFor(AiAgentView view) {
            return sessions.computeIfAbsent(view, v -> new AgentSessionState());
        }

        static void removeFor(AiAgentView view) {
            sessions.remove(view);
        }
    }

    /**
     * 每個 View 各自一份的音訊播放器；移除時一併釋放播放器。
     */
    final class AgentAudioHolder {
        final AgentAudioStreamPlayer player;

        AgentAudioHolder(AiAgentController.TtsConfig config) {
            player = new AgentAudioStreamPlayer(config);
        }

        private static final WeakHashMap<AiAgentView, AgentAudioHolder> holders = new WeakHashMap<>();

        static AgentAudioHolder getFor(AiAgentView view) {
            // getPlayerConfig is read only when the holder is first built. A changed config
            // reaches the player only after removeFor and a fresh getFor.
            return holders.computeIfAbsent(view, v -> new AgentAudioHolder(v.getPlayerConfig()));
        }

        /**
         * Stops the player's tracks before the holder is dropped. For a view with no holder this
         * does nothing.
         */
        static void removeFor(AiAgentView view) {
            AgentAudioHolder holder = holders.remove(view);
            if (holder != null) {
                holder.player.stopAllTracks();
            }
        }
    }
}
