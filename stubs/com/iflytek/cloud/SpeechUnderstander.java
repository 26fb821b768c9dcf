/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). Speech
 * understanding reads the audio file the app names (audio_source -2, asr_source_path), sends it to
 * the speech service (SERVICE_URL, which the "sr.server" setting points at the stand-in,
 * HttpClient.redirect) as the recognizer sends its audio, with the session's "source" (set for a
 * device's dialogue), and answers, on the main thread, with the
 * understanding the service returns (the SDK's result form, as TextUnderstander's); audio in which
 * the service hears no words ends in the SDK's "no match" error (10118), a file that cannot be read
 * or a service that cannot be reached in SpeechEngine.UNAVAILABLE.
 */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander extends SpeechEngine {
    static final int NO_MATCH = 10118;
    static final String SERVICE_URL = "https://msc.speech.example/v1/understand";

    private final Map<String, String> params = new HashMap<>();
    /** The session whose answer is awaited; null when none is (cancelled or answered). */
    private Object pending;

    /**
     * The init listener is never called in this stub, unlike the SDK, which reports its init code
     * through onInit.
     */
    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        return new SpeechUnderstander();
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

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        Object session = new Object();
        pending = session;
        String path = params.get("asr_source_path");
        Thread request = new Thread(() -> {
            String answer = null;
            try {
                String source = params.get("source"); // a device's dialogue asks with its protocol's version
                answer = post(SERVICE_URL + (source == null ? "" : "?source=" + URLEncoder.encode(source, "UTF-8")),
                        "application/octet-stream", Files.readAllBytes(Paths.get(path)));
            } catch (Exception ignored) {
            }
            String understood = answer;
            main.post(() -> {
                if (pending != session) {
                    return;
                }
                pending = null;
                deliver(listener, understood);
            });
        }, "speech-understander");
        request.setDaemon(true);
        request.start();
        return 0;
    }

    private static void deliver(SpeechUnderstanderListener listener, String answer) {
        try {
            if (answer == null) {
                listener.onError(new SpeechError(UNAVAILABLE, "service unavailable"));
            } else if (new JSONObject(answer).optString("rawtext").isEmpty()) {
                listener.onError(new SpeechError(NO_MATCH, "no match"));
            } else {
                listener.onResult(new UnderstanderResult(answer));
            }
        } catch (Exception e) {
            listener.onError(new SpeechError(UNAVAILABLE, "service unavailable"));
        }
    }

    public boolean isUnderstanding() {
        return pending != null;
    }

    public void cancel() {
        pending = null;
    }
}
