/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The cloud
 * speech engines are not rebuilt: parameters are accepted, and a start call of an engine without
 * its own answer (the evaluator) answers
 * SpeechEngine.UNAVAILABLE, the code the app treats as "the service cannot be reached".
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import com.obsalin.android.common.request.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** What the engine stand-ins share. */
abstract class SpeechEngine {
    /** Answered by every start call: the cloud engine is not reachable from this build. */
    static final int UNAVAILABLE = 20001;

    /** The engines answer on the main thread, as the SDK's callbacks arrive. */
    final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Posts a body to the speech service (HttpClient.redirect: the "sr.server" setting points it at
     * the stand-in); its answer, or null when it cannot be reached or refuses.
     */
    static String post(String url, String contentType, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.redirect(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    answer.write(buf, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Accepted and dropped: there is no engine for the parameters to configure. */
    public boolean setParameter(String key, String value) {
        return true;
    }
}
