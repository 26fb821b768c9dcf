/*
 * Checks DeviceController's requests end to end against a local HttpServer whose reply status and
 * body each test sets before sending. setUp starts the server on a free port, points the sr.server
 * property at it and initialises AppManager. Each test then calls a controller method with a new
 * BaseApiRequest, and waitFor polls until that request finishes, pumping the main looper so that
 * results posted there are applied. The tests cover the device list on success and on a 500 reply,
 * the product-type list, and the device's switch state.
 */
package com.telbetia.sr.mobile.controller.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DeviceController's device-list request, sent through AppManager's request manager to a server
 * on 127.0.0.1: the parsed devices become the controller's list and the current device, and a
 * failed request leaves the list as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {

    private HttpServer server;
    /**
     * Volatile because the tests write status and body while the server's handler reads them on
     * its own thread.
     */
    private volatile int status = 200;
    private volatile String body = "";
    /**
     * Holds the path of the last request the server received, so a test can check which endpoint
     * was called.
     */
    private final AtomicReference<String> seenPath = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath.set(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange that no response body follows; it is used when
            // body is empty.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        System.setProperty("sr.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Context context = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(context);
        AppManager.getInstance().releaseControllers();
    }

    @After
    public void tearDown() {
        System.clearProperty("sr.server");
        server.stop(0);
    }

    private static void waitFor(BaseApiRequest request) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Checks every 20 ms for up to 10 s, idling the main looper on each pass so that work the
        // request posts to the main thread runs while the test thread waits.
        while (!request.isFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("request did not finish", request.isFinished());
    }

    @Test
    public void requestDeviceList_parsesTheDevicesAndSelectsOne() throws Exception {
        body = "{\"base\":{\"ret_code\":0},\"device_list\":["
                + "{\"device_id\":\"v1_1196000001\",\"bind_nickname\":\"Bear\",\"bind_state\":\"1\"},"
                + "{\"device_id\":\"v1_1235000002\",\"sn\":\"SN2\"}]}";
        DeviceController controller = AppManager.getInstance().getDeviceController();
        BaseApiRequest request = new BaseApiRequest();

        controller.requestDeviceList(request);
        waitFor(request);

        assertEquals("/device/get_bind_device_list", seenPath.get());
        assertEquals(0, request.retryCount);
        @SuppressWarnings("unchecked")
        ArrayList<Device> devices = (ArrayList<Device>) request.extras.get(DeviceController.RESP_KEY_DEVICE_LIST);
        assertEquals(2, devices.size());
        assertEquals("Bear", devices.get(0).getBindNickname());
        assertEquals(DeviceBindState.Bind, devices.get(0).getBindState());
        // The product code is taken from the device id: here "v1_1235000002" yields "1235".
        assertEquals("1235", devices.get(1).getProductCode());
        assertEquals(2, controller.getDeviceListValue().size());
        // The first device in the reply becomes the current one.
        assertEquals("v1_1196000001", controller.getCurrentDeviceId());
        // findDeviceByTag matches the device's sn, so "SN2" finds the second device.
        assertEquals("v1_1235000002", controller.findDeviceByTag("SN2").getDeviceId());
    }

    @Test
    public void requestDeviceList_failureKeepsTheList() throws Exception {
        status = 500;
        body = "{\"error\":\"down\"}";
        DeviceController controller = AppManager.getInstance().getDeviceController();
        BaseApiRequest request = new BaseApiRequest();

        controller.requestDeviceList(request);
        waitFor(request);

        // A 500 reply leaves retryCount at -90000 instead of 0, puts no list in extras and sets no
        // current device.
        assertEquals(-90000, request.retryCount);
        assertEquals(null, request.extras.get(DeviceController.RESP_KEY_DEVICE_LIST));
        assertTrue(controller.getDeviceListValue().isEmpty());
        assertEquals("", controller.getCurrentDeviceId());
    }

    @Test
    public void refreshDeviceTypes_keepsTheProductsAndTheirConnectTypes() throws Exception {
        // productcontent is itself a JSON string. The entry with device id "bad" is expected to be
        // dropped, leaving one type keyed "1196".
        body = "{\"base\":{\"ret_code\":0},\"product_list\":["
                + "{\"deviceid\":\"v1_1196\",\"productcontent\":\"{\\\"device_enter_connect_mode\\\":\\\"wifi\\\"}\"},"
                + "{\"deviceid\":\"bad\",\"productcontent\":\"{}\"}]}";
        DeviceController controller = AppManager.getInstance().getDeviceController();
        BaseApiRequest request = new BaseApiRequest();
        assertTrue(controller.shouldRefreshDeviceTypes());

        controller.refreshDeviceTypes(request);
        waitFor(request);

        assertEquals(0, request.retryCount);
        assertEquals(1, controller.getDeviceTypes().size());
        assertTrue(controller.getSupportedDeviceTypes().contains("1196"));
        assertEquals("wifi", controller.getConnectType("1196"));
        // A product that is not in the list has the empty string as its connect type, not null.
        assertEquals("", controller.getConnectType("1235"));
        // After a successful refresh, shouldRefreshDeviceTypes turns false, having been true
        // before the call.
        assertEquals(false, controller.shouldRefreshDeviceTypes());
    }

    @Test
    public void requestDeviceState_appliesTheSwitchesTheDeviceReports() throws Exception {
        body = "{\"base\":{\"ret_code\":0},\"value_list\":["
                + "{\"key\":\"child_lock\",\"value\":1},{\"key\":\"magic_sound\",\"value\":0}]}";
        DeviceController controller = AppManager.getInstance().getDeviceController();
        BaseApiRequest request = new BaseApiRequest();

        controller.requestDeviceState(request);
        waitFor(request);

        assertEquals(0, request.retryCount);
        assertTrue(controller.getDeviceState().isChildLockOn());
        assertEquals(false, controller.getDeviceState().isMagicSoundOn());
        // The touch switch is absent from value_list and reads as off.
        assertEquals(false, controller.getDeviceState().isTouchSwitchOn());
    }
}
