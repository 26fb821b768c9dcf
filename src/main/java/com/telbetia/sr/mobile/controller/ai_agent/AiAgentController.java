/*
 * Runs one voice conversation with a remote agent over a WebSocket. connect opens the socket with
 * the user's token and arms a 10-second timeout on the main looper. Once the socket opens, it
 * sends a "start" message carrying the agent code, an optional chat id and the TTS playback
 * settings. Microphone audio goes out through sendAudioSegment as JSON with Base64 data. Incoming
 * JSON is parsed into ServerMessage and dispatched to SessionListener callbacks. A counter bumped
 * on each connect lets every socket callback and the timeout tell whether it belongs to the latest
 * connection.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.request.WebSocketClient;
import com.obsalin.android.common.utils.AppLog;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import json2.GsonHelper;
import okhttp3.Response;
import okhttp3.WebSocket;

public class AiAgentController extends BaseController {
    private static final String TAG = "AIAgentController";

    // Error reported when the connection is not established in time
    public static final String CONNECT_TIMEOUT_ERROR = "connect_timeout";

    /**
     * connect posts onConnectTimeout after 10000 ms, that is 10 s. onOpen, onClosed, onFailure,
     * disconnect and endWithError cancel it.
     */
    private static final long TIMEOUT_MS = 10000; // 10s

    /**
     * A message whose msg equals this string is not treated as a server error, even with a
     * non-zero state, so it can reach the vad branch of handleMessage.
     */
    private static final String VAD_END_MARKER = "vad end";

    // Pre-built JSON message template fragments for sending audio data to the agent.
    private static final String AUDIO_HEADER_PREFIX =
            "{\"type\":\"audio\",\"format\":\"audio/raw\",\"encoding\":\"raw\",\"eos\":2000,\"status\":";
    /**
     * sendAudioSegment joins these fragments around the status and the Base64 payload. With status
     * 0 and bytes {1,2,3}, the message ends in "status":0,"data":"AQID"}.
     */
    private static final String AUDIO_DATA_PREFIX = ",\"data\":\"";
    private static final String AUDIO_SUFFIX = "\"}";

    // TTS audio playback configuration sent in the "start" message
    public static class TtsConfig {
        public final String encoding;
        public final int sampleRate;
        public final int channels;
        public final int bitDepth;
        /**
         * A value of 0 or below leaves frame_size out of the start message entirely.
         */
        public final int frameSize;

        public TtsConfig(String encoding, int sampleRate, int channels, int bitDepth, int frameSize) {
            this.encoding = encoding;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitDepth = bitDepth;
            this.frameSize = frameSize;
        }

        /** Default config: raw 16kHz, 1 channel, 16-bit, no frame_size */
        public static TtsConfig defaultConfig() {
            // At 16000 samples/s, 1 channel and 16 bits per sample, the stream carries 32000 bytes
            // per second. A frameSize of 0 means no frame_size key is sent.
            return new TtsConfig("raw", 16000, 1, 16, 0);
        }
    }

    /**
     * The connect timeout is posted here, so onConnectTimeout runs on the main thread.
     */
    private final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Assigned from WebSocketClient.open before the socket has opened, and set to null on each
     * close path in this class. It is volatile so that reads from any thread see the latest
     * assignment.
     */
    private volatile WebSocket webSocket;
    /**
     * Used by message handling. disconnect and endWithError set it to null, after which
     * message-driven callbacks are dropped. The connection callbacks in connect use the listener
     * captured there instead.
     */
    private SessionListener listener;
    /**
     * Starts as the chatId passed to connect and is replaced by any chatId the server reports in a
     * chat message.
     */
    private Long chatId;

    private Runnable connectTimeoutTask;
    /**
     * Set when the server ends the chat or the audio stream, so that onClosed does not fire
     * onAudioStreamEnded a second time.
     */
    private boolean sessionEnded = false;
    // Incremented on every connect; callbacks of older connections are ignored
    private int connectAttempt = 0;

    private final Gson gson = new GsonHelper().create();

    public interface SessionListener {
        void onConnected();
        void onChatStarted(Long chatId);
        void onText(String text);
        void onTextEnd();
        void onSuggestions(ArrayList<String> suggestions);
        void onVadEnd(String asrText);
        /** Called when a decoded audio frame is ready — caller should play it via its own player */
        void onAudioFrame(byte[] decoded, int seq, int status);
        void onAudioStreamEnded();
        void onConversationEnded();
        void onError(String error);
        void onClosed();
    }

    /**
     * Replaces the listener and chatId, bumps the attempt and closes any previous socket, and only
     * then checks the credentials. If the token or device id is empty, onError fires and neither a
     * timeout nor a socket is created. Example: two calls give attempts 1 and 2. When socket 1
     * later opens, 1 != 2, so it is closed at once, and its messages, close and failure are
     * ignored.
     */
    public void connect(String agentCode, @Nullable Long chatId, TtsConfig ttsConfig, @NonNull SessionListener sessionListener) {
        this.listener = sessionListener;
        this.chatId = chatId;
        sessionEnded = false;
        // Captured by every callback of this connection and by its timeout. Each one compares it
        // with connectAttempt to detect that a newer connect has happened.
        final int attempt = ++connectAttempt;
        if (webSocket != null) { webSocket.close(1000, "Superseded"); webSocket = null; }

        String wsURL = "wss://voice-agent.example/agent/skill";
        String token = AppManager.getInstance().getUserController().getUserInfoCopy().getToken();
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            sessionListener.onError("Token or DeviceId is empty");
            return;
        }

        // The runnable carries this connection's attempt number, so a timeout left from an older
        // connect returns without effect.
        connectTimeoutTask = () -> onConnectTimeout(attempt);
        mainHandler2.postDelayed(connectTimeoutTask, TIMEOUT_MS);

        Map<String, String> headers = new HashMap<>();
        headers.put("hash-token", token);
        webSocket = WebSocketClient.open(wsURL, headers, new WebSocketClient.Listener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                // A socket opened by a superseded connect is closed immediately and never receives
                // the start message.
                if (attempt != connectAttempt) { ws.close(1000, "stale session"); return; }
                AppLog.debug(TAG, "WebSocket connected");
                // The timeout is cancelled before the listener is told and before start is sent,
                // so a connection that opened in time is not torn down by onConnectTimeout.
                cancelTask(connectTimeoutTask);
                connectTimeoutTask = null;
                sessionListener.onConnected();
                sendStartMessage(agentCode, chatId, deviceId, ttsConfig);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (attempt != connectAttempt) return;
                handleMessage(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                AppLog.debug(TAG, "WebSocket closing: " + code + " " + reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                AppLog.debug(TAG, "WebSocket closed: " + code + " " + reason);
                // The log line comes before the stale check, so closes of old sockets still appear
                // in the log.
                if (attempt != connectAttempt) return;
                cancelTask(connectTimeoutTask);
                // If a chat message already ended the session, only onClosed fires here. Otherwise
                // the listener first gets onAudioStreamEnded and then onClosed.
                if (!sessionEnded) {
                    sessionEnded = true;
                    sessionListener.onAudioStreamEnded();
                }
                sessionListener.onClosed();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                AppLog.error(TAG, "WebSocket error", t);
                if (attempt != connectAttempt) return;
                cancelTask(connectTimeoutTask);
                // A socket-level timeout is mapped to the same CONNECT_TIMEOUT_ERROR string that
                // onConnectTimeout uses, so the listener can show one timeout message for both. A
                // null throwable yields "connection failed".
                if (t instanceof SocketTimeoutException) {
                    sessionListener.onError(CONNECT_TIMEOUT_ERROR);
                } else {
                    sessionListener.onError(t != null ? t.getMessage() : "connection failed");
                }
            }
        });
    }

    /**
     * Cancels the pending timeout and drops the listener and chat id before closing, so no
     * message-driven callback follows. connectAttempt is unchanged, so this socket's onClosed
     * still reaches the listener captured in connect. An exception from close is logged and
     * swallowed.
     */
    public void disconnect() {
        cancelTask(connectTimeoutTask);
        connectTimeoutTask = null;
        listener = null;
        chatId = null;
        if (webSocket != null) {
            try {
                webSocket.close(1000, "Normal closure");
            } catch (Exception e) {
                AppLog.error(TAG, "Failed to close WebSocket", e);
            }
            webSocket = null;
        }
    }

    /**
     * Returns true from the moment connect assigns the socket, which is before onOpen runs, until
     * a close path clears the field.
     */
    public boolean isConnected() {
        return webSocket != null;
    }

    /**
     * Does nothing when there is no socket. The status is sent as given: the recording helper uses
     * 0 for the first segment, 1 for later ones and 2 for an empty end marker. NO_WRAP keeps the
     * Base64 text free of line breaks inside the JSON string. Send failures are only logged.
     */
    public void sendAudioSegment(byte[] data, int status) {
        if (webSocket == null) return;
        try {
            String base64Data = Base64.encodeToString(data, Base64.NO_WRAP);
            String json = AUDIO_HEADER_PREFIX + status + AUDIO_DATA_PREFIX + base64Data + AUDIO_SUFFIX;
            webSocket.send(json);
        } catch (Exception e) {
            AppLog.error(TAG, "Failed to send audio segment", e);
        }
    }


    /**
     * Builds the first message of a session. chatId is added only when it is non-null, and
     * frame_size only when it is positive. Any exception while building or sending ends the
     * session through endWithError.
     */
    private void sendStartMessage(String agentCode, @Nullable Long chatId, String deviceId, TtsConfig ttsConfig) {
        try {
            Map<String, Object> msg = new HashMap<>();
            msg.put("type", "start");
            msg.put("agentCode", agentCode);
            msg.put("deviceId", deviceId);
            if (chatId != null) {
                msg.put("chatId", chatId);
            }
            msg.put("audioMode", "stream");

            // TTS audio playback configuration
            Map<String, Object> tts = new HashMap<>();
            tts.put("encoding", ttsConfig.encoding);
            tts.put("sample_rate", ttsConfig.sampleRate);
            tts.put("channels", ttsConfig.channels);
            tts.put("bit_depth", ttsConfig.bitDepth);
            if (ttsConfig.frameSize > 0) {
                tts.put("frame_size", ttsConfig.frameSize);
            }
            msg.put("tts", tts);

            webSocket.send(gson.toJson(msg));
            // A null chatId is logged as "0" but is not sent.
            AppLog.debug(TAG, "Sent start: agentCode=" + agentCode
                    + " chatId=" + (chatId == null ? "0" : chatId)
                    + " tts.encoding=" + ttsConfig.encoding
                    + " tts.sample_rate=" + ttsConfig.sampleRate);
        } catch (Exception e) {
            AppLog.error(TAG, "Failed to send start message", e);
            endWithError("Failed to send start message");
        }
    }

    /**
     * Checks run in a fixed order: server error, then VAD end, then chat; anything else is
     * ignored. For example, state 1 with msg "vad end" skips the error branch, and state 1 with
     * msg "timeout" ends the session with that text. State 1 with an empty msg is not an error.
     * Parse failures are logged and the message is dropped, and so is a VAD message whose
     * value.data is not a string.
     */
    private void handleMessage(String text) {
        try {
            ServerMessage msg = gson.fromJson(text, ServerMessage.class);
            // Gson returns null for empty input, so such a frame is skipped.
            if (msg == null) return;

            if (msg.state != 0 && !TextUtils.isEmpty(msg.msg) && !VAD_END_MARKER.equals(msg.msg)) {
                AppLog.error(TAG, "Server error: state=" + msg.state + " msg=" + msg.msg);
                endWithError(msg.msg);
                return;
            }

            if (Boolean.TRUE.equals(msg.vad)) {
                // value.data carries the recognized text, if any
                String asr = msg.value != null ? (String) msg.value.data : null;
                AppLog.debug(TAG, "VAD end, asr=" + asr);
                // A missing recognized text is passed on as "".
                if (listener != null) listener.onVadEnd(asr != null ? asr : "");
                return;
            }

            if ("chat".equals(msg.msg)) {
                handleChatMessage(msg);
            }

        } catch (Exception e) {
            AppLog.error(TAG, "Failed to parse message: " + text, e);
        }
    }

    private void handleChatMessage(ServerMessage msg) {
        if (msg.value == null)
            return;

        // Both end and value.over must be true. An "ability" type then ends the conversation, and
        // any other type ends only the audio stream. The listener is told before the socket is
        // closed and nulled. sessionEnded makes the later onClosed skip a second
        // onAudioStreamEnded.
        if (Boolean.TRUE.equals(msg.end) && Boolean.TRUE.equals(msg.value.over)) {
            sessionEnded = true;
            if ("ability".equals(msg.value.type)) {
                if (listener != null) listener.onConversationEnded();
                if (webSocket != null) { webSocket.close(1000, "Conversation ended"); webSocket = null; }
            } else {
                if (listener != null) listener.onAudioStreamEnded();
                if (webSocket != null) { webSocket.close(1000, "Audio stream ended"); webSocket = null; }
            }
            return;
        }

        // The server reports the chat id; remember it and notify the listener.
        if (msg.value.chatId != null) {
            this.chatId = msg.value.chatId;
            if (listener != null) listener.onChatStarted(this.chatId);
        }

        // One text message can carry both a chunk and over=true. In that case the chunk is
        // delivered before onTextEnd.
        if ("text".equals(msg.value.type)) {
            String text = msg.value.data instanceof String ? (String) msg.value.data : null;
            if (!TextUtils.isEmpty(text)) {
                if (listener != null) listener.onText(text);
            }
            if (Boolean.TRUE.equals(msg.value.over)) {
                if (listener != null) listener.onTextEnd();
            }
        } else if ("suggestions".equals(msg.value.type)) {
            // Returns null for data it cannot read, and then no callback is made.
            ArrayList<String> suggestions = parseSuggestions(msg.value.data);
            if (suggestions != null && listener != null) {
                listener.onSuggestions(suggestions);
            }
        } else if ("audio_stream".equals(msg.value.type)) {
            // A missing seq defaults to 0 and a missing status to 1. Missing or empty data becomes
            // a zero-length array, which is still forwarded so that its status reaches the
            // listener.
            int seq = msg.value.seq != null ? msg.value.seq : 0;
            int status = msg.value.status != null ? msg.value.status : 1;
            String base64Data = msg.value.data instanceof String ? (String) msg.value.data : null;
            byte[] decoded = !TextUtils.isEmpty(base64Data)
                    ? Base64.decode(base64Data, Base64.DEFAULT)
                    : new byte[0];

            AppLog.debug(TAG, "audio_stream frame: seq=" + seq
                    + " status=" + status + " pcmLen=" + decoded.length);

            if (listener != null) listener.onAudioFrame(decoded, seq, status);
        }
    }

    /**
     * Ignores a timeout left from an older connect, since its attempt no longer matches.
     */
    private void onConnectTimeout(int attempt) {
        if (attempt != connectAttempt) return;
        AppLog.warn(TAG, "Connect timeout");
        endWithError(CONNECT_TIMEOUT_ERROR);
    }

    private void cancelTask(Runnable task) {
        if (task != null) {
            mainHandler2.removeCallbacks(task);
        }
    }

    /**
     * Tears down the timeout and the socket, then clears the listener field and calls onError on a
     * local copy. The error is therefore delivered once, and later messages find no listener.
     * connectAttempt is unchanged, so the closing socket's onClosed still reaches the listener
     * captured in connect.
     */
    private void endWithError(String error) {
        cancelTask(connectTimeoutTask);
        connectTimeoutTask = null;
        if (webSocket != null) {
            try {
                webSocket.close(1000, "Error");
            } catch (Exception ignored) {
            }
            webSocket = null;
        }
        SessionListener l = listener;
        listener = null;
        if (l != null) l.onError(error);
    }

    // ---- Inner message model ----

    private static class ServerMessage {
        /**
         * A non-zero value together with a non-empty msg other than VAD_END_MARKER is handled as a
         * server error.
         */
        @SerializedName("state")
        int state;
        @SerializedName("msg")
        String msg;
        @SerializedName("end")
        Boolean end;
        @SerializedName("vad")
        Boolean vad;
        @SerializedName("value")
        MessageValue value;

        static class MessageValue {
            @SerializedName("type")
            String type;       // "text" | "suggestions" | "audio_stream" | "ability"
            @SerializedName("data")
            Object data;       // text, suggestions OR base64-encoded audio frame string
            @SerializedName("over")
            Boolean over;      // end-of-text marker; together with end it ends the session
            @SerializedName("chatId")
            Long chatId;
            // audio_stream specific
            @SerializedName("seq")
            Integer seq;       // frame sequence number
            @SerializedName("status")
            Integer status;    // 0=first, 1=continue, 2=end
        }
    }

    /**
     * Accepts either an already-parsed list or a JSON string holding one; for example,
     * "[\"a\",\"b\"]" gives [a, b]. Null, an empty string, bad JSON or any other type yields null.
     */
    @Nullable
    private ArrayList<String> parseSuggestions(Object data) {
        if (data == null) return null;
        if (data instanceof ArrayList) {
            try {
                //noinspection unchecked
                return (ArrayList<String>) data;
            } catch (ClassCastException e) {
                AppLog.error(TAG, "data is ArrayList but not ArrayList<String>", e);
                return null;
            }
        }
        if (data instanceof String) {
            String json = (String) data;
            if (TextUtils.isEmpty(json)) return null;
            try {
                Type listType = TypeToken.getParameterized(ArrayList.class, String.class).getType();
                return gson.fromJson(json, listType);
            } catch (Exception e) {
                AppLog.error(TAG, "Failed to parse suggestions from JSON string", e);
                return null;
            }
        }
        AppLog.warn(TAG, "Unexpected suggestions data type: " + data.getClass().getName());
        return null;
    }
}
