/*
 * The local server counts its hits and replies with any status, body and optional ObsalinInvalid
 * header, all held in volatile fields that a test may change between requests. waitFor polls a set
 * of requests against one deadline while idling the main looper. The tests cover a result parsed
 * into extras, the codes for success and for a 401 with that header, two identical queued requests
 * merged into one server hit with both notified, and a synchronous GET through newCall.
 */
package com.telbetia.sr.mobile.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.obsalin.android.common.request.OurRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request layer as the screens use it: a BaseApiRequest handed to a controller, queued by
 * AppManager's request manager and turned into a result code by BaseController.handleBaseResponse,
 * against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private HttpServer server;
    /**
     * Read by the handler thread on each request, so a change made by the test applies to the next
     * reply.
     */
    private volatile int status = 200;
    private volatile String body = "";
    /**
     * When non-null, sent as the ObsalinInvalid response header; null leaves the header out.
     */
    private volatile String invalidHeader;
    /**
     * Counts requests the server received; the merge test expects exactly one.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            if (invalidHeader != null) {
                exchange.getResponseHeaders().add("ObsalinInvalid", invalidHeader);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(context);
        // the app's hosts are *.example; the one setting sends every request to the local server
        System.setProperty("sr.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("sr.server");
        server.stop(0);
    }

    /**
     * The 10-second deadline is shared by all the requests, not given to each; the final idle runs
     * whatever the last completion posted.
     */
    private static void waitFor(OurRequest... requests) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (OurRequest request : requests) {
            while (!request.isFinished() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("request did not finish", request.isFinished());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controllerCall_parsesTheResultIntoTheRequest() throws Exception {
        // ret_code inside base becomes retryCount and mail is stored under RESP_MAP_KEY_STRING;
        // the expire field is not checked.
        body = "{\"base\":{\"ret_code\":24001},\"mail\":\"parent@mail.example\",\"expire\":\"2026-01-01\"}";
        BaseApiRequest request = new BaseApiRequest();

        AppManager.getInstance().getUserController().requestExportPrivacyCheck(request);
        waitFor(request);

        assertEquals(OurRequest.ResRequestState.Success, request.state);
        // The request state is Success even with a nonzero ret_code, because the state and the
        // result code are kept apart.
        assertEquals(24001, request.retryCount);
        assertEquals("parent@mail.example", request.extras.get("RESP_MAP_KEY_STRING"));
    }

    @Test
    public void handleBaseResponse_successAndInvalidToken() throws Exception {
        body = "{\"base\":{\"ret_code\":0}}";
        BaseApiRequest ok = new BaseApiRequest();
        AppManager.getInstance().getUserController().requestExportPrivacyCheck(ok);
        waitFor(ok);
        assertEquals(0, ok.retryCount);
        assertTrue(ok.isSuccess());

        // From here on the reply is a 401 with no body and ObsalinInvalid set to 1, which the
        // assertions below show gives result 13 and isSuccess false.
        status = 401;
        body = "";
        invalidHeader = "1";
        BaseApiRequest invalid = new BaseApiRequest();
        AppManager.getInstance().getUserController().requestExportPrivacyCheck(invalid);
        waitFor(invalid);
        assertEquals(13, invalid.retryCount);
        assertFalse(invalid.isSuccess());
    }

    @Test
    public void requestManager_mergesIdenticalRequestsAndNotifiesEach() throws Exception {
        body = "{\"base\":{\"ret_code\":0}}";
        // Two tasks with the same URL and method are sent back to back.
        RequestTask first = new RequestTask();
        RequestTask second = new RequestTask();
        List<OurRequest.ResRequestState> heard = new ArrayList<>();
        // Only first has a listener, which records its state on each notification; the assertions
        // expect Getting first and Success last.
        first.listeners.add(() -> heard.add(first.state));
        for (RequestTask task : new RequestTask[]{first, second}) {
            task.setUrl("https://api.example/user/same");
            task.method = OurRequest.ResRequestMethod.Get;
            AppManager.getInstance().getRequestManager().send(task);
        }
        waitFor(first, second);

        // The server was hit once, yet the second task shares the first's tag and also ends in
        // Success.
        assertEquals(1, hits.get());
        assertEquals(first.tag, second.tag);
        assertEquals(OurRequest.ResRequestState.Success, second.state);
        assertEquals(OurRequest.ResRequestState.Getting, heard.get(0));
        assertEquals(OurRequest.ResRequestState.Success, heard.get(heard.size() - 1));
    }

    @Test
    public void requestManager_newCallRunsASynchronousGet() throws IOException {
        // GetSync through newCall gives an OkHttp call that execute runs on the test thread, so no
        // waiting or looper idling is needed; the try-with-resources closes the response.
        body = "plain";
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl("https://api.example/file.txt");
        request.method = OurRequest.ResRequestMethod.GetSync;

        try (okhttp3.Response response = AppManager.getInstance().getRequestManager().newCall(request).execute()) {
            assertEquals("plain", response.body().string());
        }
    }
}
