/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). Text
 * understanding sends the text to the speech service (SERVICE_URL, which the "sr.server" setting
 * points at the stand-in, HttpClient.redirect) and answers, on the main thread, with the JSON the
 * service returns (the SDK's result form: rawtext, iat, service, answer_txt, result); a service that
 * cannot be reached answers SpeechEngine.UNAVAILABLE.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class TextUnderstander extends SpeechEngine {
    static final String SERVICE_URL = "https://msc.speech.example/v1/text_understand";
    /** The session whose answer is awaited; null when none is (cancelled or answered). */
    private Object pending;

    public static TextUnderstander createTextUnderstander(Context context, InitListener listener) {
        return new TextUnderstander();
    }

    public int understandText(String text, TextUnderstanderListener listener) {
        Object session = new Object();
        pending = session;
        Thread request = new Thread(() -> {
            String answer = ask(text);
            main.post(() -> {
                if (pending != session) {
                    return;
                }
                pending = null;
                if (answer == null) {
                    listener.onError(new SpeechError(UNAVAILABLE, "service unavailable"));
                } else {
                    listener.onResult(new UnderstanderResult(answer));
                }
            });
        }, "text-understander");
        request.setDaemon(true);
        request.start();
        return 0;
    }

    /** The service's answer to the text; null when it cannot be reached or refuses. */
    private static String ask(String text) {
        try {
            return post(SERVICE_URL, "application/x-www-form-urlencoded",
                    ("text=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isUnderstanding() {
        return pending != null;
    }

    public void cancel() {
        pending = null;
    }
}
