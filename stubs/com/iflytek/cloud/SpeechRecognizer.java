/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The recognizer
 * fed by the app (audio_source -1: writeAudio between startListening and stopListening) sends the
 * audio at stopListening to the speech service (SERVICE_URL, which the "sr.server" setting points at
 * the stand-in, HttpClient.redirect), with the parameters that shape the answer (aue: the stored
 * audio's codec; request_audio_url: whether the service keeps the audio), and answers, on the main
 * thread, as the SDK does: the audio's address by event 23001 (bundle "audio_url") when it was
 * asked for, then the last result (the SDK's iat JSON). A service that cannot be reached answers
 * SpeechEngine.UNAVAILABLE.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer extends SpeechEngine {
    static final String SERVICE_URL = "https://msc.speech.example/v1/iat";
    /** The SDK's event that carries the address of the audio the service keeps. */
    static final int EVENT_AUDIO_URL = 23001;

    private final Map<String, String> params = new HashMap<>();
    /** The audio of the running session; null when none runs. */
    private ByteArrayOutputStream audio;
    private RecognizerListener listener;

    /**
     * The init listener is never called in this stub, unlike the SDK, which reports its init code
     * through onInit.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /** Kept for the session; "params" null clears them all, as in the SDK. */
    @Override
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        audio = new ByteArrayOutputStream();
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        if (audio == null) {
            return UNAVAILABLE;
        }
        audio.write(buffer, offset, length);
        return 0;
    }

    public void stopListening() {
        if (audio == null) {
            return;
        }
        final byte[] spoken = audio.toByteArray();
        final RecognizerListener session = listener;
        final Map<String, String> asked = new HashMap<>(params);
        audio = null;
        Thread request = new Thread(() -> {
            String answer = ask(spoken, asked);
            main.post(() -> {
                if (listener != session) {
                    return;
                }
                listener = null;
                deliver(session, answer);
            });
        }, "speech-recognizer");
        request.setDaemon(true);
        request.start();
    }

    private static void deliver(RecognizerListener session, String answer) {
        try {
            if (answer == null) {
                session.onError(new SpeechError(UNAVAILABLE, "service unavailable"));
                return;
            }
            JSONObject json = new JSONObject(answer);
            if (json.has("audio_url")) {
                Bundle bundle = new Bundle();
                bundle.putString("audio_url", json.getString("audio_url"));
                session.onEvent(EVENT_AUDIO_URL, 0, 0, bundle);
            }
            session.onResult(new RecognizerResult(json.getJSONObject("result").toString()), true);
        } catch (Exception e) {
            session.onError(new SpeechError(UNAVAILABLE, "service unavailable"));
        }
    }

    /** The service's answer to the audio; null when it cannot be reached or refuses. */
    private static String ask(byte[] spoken, Map<String, String> asked) {
        try {
            StringBuilder query = new StringBuilder();
            for (String key : new String[]{"aue", "request_audio_url", "language"}) {
                if (asked.containsKey(key)) {
                    query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
                            .append(URLEncoder.encode(asked.get(key), "UTF-8"));
                }
            }
            return post(SERVICE_URL + query, "application/octet-stream", spoken);
        } catch (Exception e) {
            return null;
        }
    }

    public void cancel() {
        audio = null;
        listener = null;
    }
}
