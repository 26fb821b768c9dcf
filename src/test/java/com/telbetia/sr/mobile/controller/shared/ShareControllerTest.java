/*
 * Tests the app version check that requestAppVersion sends, against a local HTTP server whose
 * handler records the path and query of the latest request and replies with body. checkVersion
 * sends one check and polls until it finishes, so a test sets body, calls it and then reads the
 * request's result code and extras. Two replies are covered: version 99.0.0 is passed on as an
 * AppVersionInfo, and the installed version comes back as result -90004 with no info stored.
 */
package com.telbetia.sr.mobile.controller.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.AppInfoUtil;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app version check of the About screen, answered by a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareControllerTest {

    private HttpServer server;
    private volatile String body = "";
    /**
     * Path and query joined by "?", for example "/Soft/GetAppVersion?version=" plus the installed
     * version; a request without a query would end in "null".
     */
    private final AtomicReference<String> seenQuery = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenQuery.set(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, meaning no response body.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("sr.server", "http://127.0.0.1:" + server.getAddress().getPort());
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Releases the controllers AppManager holds before the test fetches the shared-prefs
        // controller.
        AppManager.getInstance().releaseControllers();
    }

    @After
    public void tearDown() {
        System.clearProperty("sr.server");
        server.stop(0);
    }

    /**
     * Sends one check and waits up to 10 seconds, sleeping 20 ms and idling the main looper each
     * round; fails if the request has not finished.
     */
    private BaseApiRequest checkVersion() throws InterruptedException {
        BaseApiRequest request = new BaseApiRequest();
        AppManager.getInstance().getSharedPrefsController().requestAppVersion(request, RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (!request.isFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("request did not finish", request.isFinished());
        return request;
    }

    @Test
    public void requestAppVersion_handsOnANewerVersionAndReportsTheInstalledOneAsUpToDate() throws Exception {
        // Read from the app itself, so both the expected query and the same-version reply use the
        // real version name.
        String installed = AppInfoUtil.getVersionName(RuntimeEnvironment.getApplication());

        body = "{\"version_name\":\"99.0.0\",\"description\":\"fixes\",\"file\":\"http://127.0.0.1/a.apk\",\"md5\":\"ab\"}";
        BaseApiRequest newer = checkVersion();
        assertTrue(seenQuery.get().startsWith("/Soft/GetAppVersion?"));
        // The check sends the installed version as the version query parameter.
        assertTrue(seenQuery.get().contains("version=" + installed));
        // Result code 0, with the parsed version info stored in extras under
        // RESP_MAP_KEY_APP_VERSION_INFO.
        assertEquals(0, newer.retryCount);
        AppVersionInfo info = (AppVersionInfo) newer.extras.get("RESP_MAP_KEY_APP_VERSION_INFO");
        assertEquals("99.0.0", info.getVersionName());
        assertEquals("http://127.0.0.1/a.apk", info.getFile());

        body = "{\"version_name\":\"" + installed + "\"}";
        BaseApiRequest same = checkVersion();
        // A reply with the installed version gives result -90004 and leaves the info key empty.
        assertEquals(-90004, same.retryCount);
        assertNull(same.extras.get("RESP_MAP_KEY_APP_VERSION_INFO"));
    }
}
