/*
 * Points the training SDK at a local HttpServer that plays the /user/rights endpoint, calls
 * fetchTrainInfo and waits on a Recorder listener. For each request the handler records the X-Sign
 * header and computes the expected one as md5 of the secret, the X-Cur-Time header and md5 of the
 * body. It answers success only for the token good-token. One test expects the counts 5 and 3 and
 * a matching signature. The other expects the server's code 801704 to arrive as 600104, with the
 * server's message.
 */
package com.iflytek.voiceplatform.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.pelrenia.entities.TrainAuthority;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.endpoints.ApiEndpoints;
import callback.ResultListener;
import sdk.TrainManagerFactory;

/** The training-rights query: a signed JSON request, its reply parsed into TrainAuthority or an error. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTrainerImplTest {
    private HttpServer server;
    private final AtomicReference<String> sign = new AtomicReference<>();
    private final AtomicReference<String> expectedSign = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        // Port 0 makes the system pick a free port, which is read back later through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/rights", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String time = exchange.getRequestHeaders().getFirst("X-Cur-Time");
            sign.set(exchange.getRequestHeaders().getFirst("X-Sign"));
            // Computed from the request exactly as it arrived, so the comparison uses the very
            // body and time the client sent.
            expectedSign.set(md5("secret" + time + md5(body)));
            String reply = "good-token".equals(exchange.getRequestHeaders().getFirst("X-Token"))
                    ? "{\"base\":{\"ret_code\":\"000000\",\"ret_desc\":\"ok\"},"
                    + "\"user_rights\":{\"train_total_times\":5,\"train_left_times\":3}}"
                    : "{\"base\":{\"ret_code\":\"801704\",\"ret_desc\":\"token expired\"}}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The secret passed here is the same string the handler puts first in the expected
        // signature input.
        TrainManagerFactory.init(RuntimeEnvironment.getApplication(), "app-key", "secret");
        ApiEndpoints.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void rightsReplyIsParsed() throws Exception {
        Recorder<TrainAuthority> r = query("good-token");
        assertNull(r.errorCode);
        assertEquals(5, r.result.getTrainTotalTimes());
        assertEquals(3, r.result.getTrainLeftTimes());
        assertEquals(expectedSign.get(), sign.get());
    }

    @Test
    public void errorReplyGivesMappedCode() throws Exception {
        Recorder<TrainAuthority> r = query("old-token");
        assertNull(r.result);
        assertEquals("600104", r.errorCode);
        assertEquals("token expired", r.message);
    }

    private Recorder<TrainAuthority> query(String token) throws InterruptedException {
        Recorder<TrainAuthority> r = new Recorder<>();
        TrainManagerFactory.getTrainer().fetchTrainInfo("user-1", token, r);
        // Polls up to 250 times, 20 ms apart (about 5 s), draining the main looper each round so
        // that a callback posted there can run.
        for (int i = 0; i < 250 && !r.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, r.done);
        return r;
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            // %032x left-pads with zeros, so a digest with leading zero nibbles still gives 32 hex
            // characters. The 1 makes BigInteger read the bytes as a positive number.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static class Recorder<T> implements ResultListener<T> {
        /**
         * volatile because the polling loop reads it while the listener may be called on another
         * thread. The other fields are read only after done is seen true.
         */
        volatile boolean done;
        T result;
        String errorCode;
        String message;

        @Override
        public void onResult(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(String errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
            done = true;
        }

        @Override
        public void onCancel() {
            done = true;
        }
    }
}
