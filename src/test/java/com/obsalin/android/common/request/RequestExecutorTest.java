/*
 * Runs OurRequest objects through RequestExecutor against a local HttpServer. Its /ok route counts
 * hits, records query, body and content type, and replies 201 with header X-Test and body hello.
 * Its /slow route waits 3 s before replying. Recorder, added as a PendingTask callback, logs each
 * state it sees and copies the result fields once the request has finished with headers. The tests
 * cover GET, JSON POST, two identical requests served by one call, a timeout, a refused port, and
 * redirection of a host through the sr.server system property.
 */
package com.obsalin.android.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An OurRequest sent through RequestExecutor and HttpClient to a server on 127.0.0.1; its
 * PendingTask reads the result from the scrambled fields (currentRetry = HTTP status,
 * responseHeaders, tag = body).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final AtomicReference<String> seenQuery = new AtomicReference<>();
    private final AtomicReference<String> seenBody = new AtomicReference<>();
    private final AtomicReference<String> seenType = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free port per test, so url() only works after the server is created.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            hits.incrementAndGet();
            seenQuery.set(exchange.getRequestURI().getRawQuery());
            seenType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            seenBody.set(readAll(exchange.getRequestBody()));
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Test", "yes");
            exchange.sendResponseHeaders(201, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends no body. The 3 s sleep before it is what the 300 ms timeout
            // test runs into.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs the main looper until the request has finished and its notification has run. */
    private static void awaitFinished(OurRequest... requests) throws InterruptedException {
        // Gives up without error after 10 s; the caller's assertions then fail on the unfinished
        // state.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (OurRequest r : requests) {
                all &= r.isFinished();
            }
            if (all) {
                // One more idle after all requests finish, so a notification posted at the moment
                // of finishing also runs before the asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Records the state each time the task runs, and the result fields once finished. */
    private static class Recorder extends PendingTask {
        final OurRequest request;
        final List<OurRequest.ResRequestState> states = new ArrayList<>();
        int status;
        String header;
        String body;

        Recorder(OurRequest request) {
            this.request = request;
        }

        @Override
        public void doWork() {
            states.add(request.state);
            // Earlier calls only add the state. Results are copied once the request has finished
            // with headers, so after a timeout or failure, status, header and body keep their
            // defaults.
            if (request.isFinished() && request.responseHeaders != null) {
                status = request.currentRetry;
                header = request.responseHeaders.get("X-Test");
                body = request.tag;
            }
        }
    }

    @Test
    public void getReportsLoadingThenStatusHeadersAndBody() throws Exception {
        OurRequest request = new OurRequest();
        request.setUrl(url("/ok"));
        request.method = OurRequest.ResRequestMethod.Get;
        // The space must reach the server as +, as the expected query name=a+b shows.
        request.params.put("name", "a b");
        request.connectTimeout = 5000;
        Recorder task = new Recorder(request);
        request.addCallback(task);

        new RequestExecutor().execute(request);
        awaitFinished(request);

        assertEquals("name=a+b", seenQuery.get());
        // The first callback reports Getting, before any response exists; the last one reports
        // Success.
        assertEquals(OurRequest.ResRequestState.Getting, task.states.get(0));
        assertEquals(OurRequest.ResRequestState.Success, request.state);
        assertEquals(OurRequest.ResRequestState.Success, task.states.get(task.states.size() - 1));
        assertEquals(201, task.status);
        assertEquals("yes", task.header);
        assertEquals("hello", task.body);
    }

    @Test
    public void postWithJsonSendsTheJsonString() throws Exception {
        OurRequest request = new OurRequest();
        request.setUrl(url("/ok"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        // For PostWithJson, the value under KEY_JSON_STRING is sent as the request body itself.
        request.params.put(OurRequest.KEY_JSON_STRING, "{\"k\":1}");
        request.connectTimeout = 5000;

        new RequestExecutor().execute(request);
        awaitFinished(request);

        assertEquals(OurRequest.ResRequestState.Success, request.state);
        assertEquals("{\"k\":1}", seenBody.get());
        assertTrue(seenType.get().startsWith("application/json"));
    }

    @Test
    public void identicalRequestsShareOneCall() throws Exception {
        RequestExecutor executor = new RequestExecutor();
        OurRequest first = new OurRequest();
        OurRequest second = new OurRequest();
        for (OurRequest r : new OurRequest[]{first, second}) {
            r.setUrl(url("/ok"));
            r.method = OurRequest.ResRequestMethod.Get;
            r.connectTimeout = 5000;
        }
        Recorder secondTask = new Recorder(second);
        second.addCallback(secondTask);

        // Both requests are queued before either finishes, so the second can join the first's
        // call. Only the second has a Recorder, which shows it still receives the body.
        executor.execute(first);
        executor.execute(second);
        awaitFinished(first, second);

        assertEquals(1, hits.get());
        assertEquals(OurRequest.ResRequestState.Success, second.state);
        assertEquals("hello", secondTask.body);
    }

    @Test
    public void slowServerEndsInTimeout() throws Exception {
        OurRequest request = new OurRequest();
        request.setUrl(url("/slow"));
        request.method = OurRequest.ResRequestMethod.Get;
        // 300 ms against the 3 s sleep. Because Timeout is the expected state, this setting also
        // bounds the wait for the reply.
        request.connectTimeout = 300;
        Recorder task = new Recorder(request);
        request.addCallback(task);

        new RequestExecutor().execute(request);
        awaitFinished(request);

        assertEquals(OurRequest.ResRequestState.Timeout, request.state);
        assertEquals(OurRequest.ResRequestState.Timeout, task.states.get(task.states.size() - 1));
    }

    @Test
    public void refusedConnectionEndsInFail() throws Exception {
        int port;
        // Binds a free port and closes it at once, leaving a port with nothing listening so the
        // connect is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        OurRequest request = new OurRequest();
        request.setUrl("http://127.0.0.1:" + port + "/none");
        request.method = OurRequest.ResRequestMethod.Get;
        request.connectTimeout = 2000;

        new RequestExecutor().execute(request);
        awaitFinished(request);

        assertEquals(OurRequest.ResRequestState.Fail, request.state);
    }

    @Test
    public void serverSettingSendsTheCodesHostsToIt() throws Exception {
        OurRequest request = new OurRequest();
        // With sr.server set to the local server's base URL, this request is expected to land on
        // /ok there, keeping its query.
        request.setUrl("https://tcapi.kidsapi.example/ok");
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("name", "x");
        request.connectTimeout = 5000;
        System.setProperty("sr.server", url(""));
        try {
            new RequestExecutor().execute(request);
            awaitFinished(request);
        } finally {
            // Cleared in finally so the property cannot leak into other tests.
            System.clearProperty("sr.server");
        }

        assertEquals(OurRequest.ResRequestState.Success, request.state);
        assertEquals("name=x", seenQuery.get());
    }
}
