/*
 * Checks what GroupController holds for the current group and what it parses from the bind-request
 * list, with the app's requests answered by a local HTTP server. The server's handler records the
 * path of each request and replies with whatever body holds, so a test sets body first and checks
 * seenPath afterwards. The controller answers asynchronously, so the bind-request test polls
 * isFinished and runs the main looper's queued tasks between checks until the request ends or ten
 * seconds pass.
 */
package com.telbetia.sr.mobile.controller.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GroupController's current group (the picked one while listed, else the first of the list) and
 * its bind-request list, requested from a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupControllerTest {

    private HttpServer server;
    /**
     * Volatile because the handler reads it on the server's thread while the test thread writes
     * it.
     */
    private volatile String body = "";
    /**
     * Holds only the path of the latest request; the handler writes it and the test reads it.
     */
    private final AtomicReference<String> seenPath = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the sr.server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath.set(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpServer takes as no response body; 0
            // would instead mean a chunked body.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points the app's requests at the local server.
        System.setProperty("sr.server", "http://127.0.0.1:" + server.getAddress().getPort());
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Releases the controllers AppManager holds, so the controller fetched in each test does
        // not carry a group list from an earlier test.
        AppManager.getInstance().releaseControllers();
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not send requests to the stopped server.
        System.clearProperty("sr.server");
        server.stop(0);
    }

    private static GroupInfo group(String id, String name) {
        GroupInfo info = new GroupInfo();
        info.setGroupId(id);
        info.setGroupName(name);
        return info;
    }

    @Test
    public void currentGroup_isThePickedOneWhileListedElseTheFirst() {
        GroupController controller = AppManager.getInstance().getGroupController();
        // Nothing is picked yet, so of g1 and g2 the first, g1, is current.
        controller.setGroupList(new ArrayList<>(Arrays.asList(group("g1", "A"), group("g2", "B"))));
        assertEquals("g1", controller.getCurrentGroup().getGroupId());

        // After g2 is picked, the reloaded list holds a new g2 object named B2, and that object,
        // not the earlier one named B, is what comes back as current.
        controller.setCurrentGroup(controller.getGroupList().get(1));
        // a reloaded list hands out its own copy of the picked group
        controller.setGroupList(new ArrayList<>(Arrays.asList(group("g1", "A"), group("g2", "B2"))));
        assertEquals("B2", controller.getCurrentGroup().getGroupName());

        // g2 is no longer listed, so the current group falls back to the first, g1.
        controller.setGroupList(new ArrayList<>(Arrays.asList(group("g1", "A"))));
        assertEquals("g1", controller.getCurrentGroup().getGroupId());

        // A null list leaves no current group at all.
        controller.setGroupList(null);
        assertNull(controller.getCurrentGroup());
    }

    @Test
    public void loadBindRequests_putsTheParsedRequestsInTheExtras() throws Exception {
        // The body has result 0 and one entry whose msg_group_id, parent_or_child_id and
        // parent_or_child_nickname come back below as groupId, userId and nickName.
        body = "{\"result\":0,\"bind_request_list\":[{\"msg_group_id\":\"g1\",\"parent_or_child_id\":\"p7\","
                + "\"parent_or_child_nickname\":\"Ann\"}]}";
        BaseApiRequest request = new BaseApiRequest();

        AppManager.getInstance().getGroupController().loadBindRequests(request);
        // Each round sleeps 20 ms and then idles the main looper, so anything the request posted
        // to the main thread gets to run.
        long end = System.currentTimeMillis() + 10000;
        while (!request.isFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("request did not finish", request.isFinished());
        assertEquals("/message/get_bind_request_list", seenPath.get());
        // retryCount carries the result code; here it is the body's result of 0.
        assertEquals(0, request.retryCount);
        @SuppressWarnings("unchecked")
        List<BindRequestInfo> requests = (List<BindRequestInfo>) request.extras.get("RESP_MAP_KEY_BIND_REQUEST_LIST");
        assertEquals(1, requests.size());
        assertEquals("g1", requests.get(0).getGroupId());
        assertEquals("p7", requests.get(0).getUserId());
        assertEquals("Ann", requests.get(0).getNickName());
    }
}
