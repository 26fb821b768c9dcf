/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). Text
 * understanding sends the text to the speech service (SERVICE_URL, which the "sr.server" setting
 * points at the stand-in, HttpClient.redirect) and answers, on the main thread, with the JSON the
 * service returns (the SDK's result form: rawtext, iat, service, answer_txt, result); a service that
 * cannot be reached answers SpeechEngine.UNAVAILABLE.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.obsalin.android.common.request.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
            HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.redirect(SERVICE_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("text=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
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
