/*
 * Tests the push client's bind-and-deliver path under Robolectric. AppReceiver, a PushReceiver
 * registered for the RECEIVE and MESSAGE actions, records bind results and message bodies. bind()
 * starts PushService with a method_bind intent, and PushServer.send pushes bytes to an app id. A
 * bound app must get a device id, error code 0 and the exact message bytes. A bind with an empty
 * app id must fail, and a send to it must reach no one.
 */
package com.iflytek.pushclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.pushclient.manager.PushService;
import com.iflytek.pushserver.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Binding an app through the push service and receiving a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    /** The app's receiver. */
    public static class AppReceiver extends PushReceiver {
        final List<String> binds = new ArrayList<>();
        final List<byte[]> messages = new ArrayList<>();

        @Override
        protected void onMessage(Context context, String msgId, byte[] msgContent) {
            messages.add(msgContent);
        }

        @Override
        protected void onBind(Context context, String did, String appId, int errorCode) {
            // Each bind becomes one string: the prefix "did " only when a device id came back,
            // then the app id and the error code. For example, a successful bind of app1 gives
            // "did app1 0".
            binds.add((TextUtils.isEmpty(did) ? "" : "did ") + appId + " " + errorCode);
        }

        @Override
        protected void onUnBind(Context context, String did, String appId, int resultCode) {
        }

        @Override
        protected void onClickNotification(Context context, String msgId, String msgTitle, String msgContent, String msgExtra) {
        }

        @Override
        protected void onTags(Context context, String operation, String content, int resultCode) {
        }

        @Override
        protected void onStateChanged(Context context, int value, String string_value) {
        }
    }

    private final AppReceiver receiver = new AppReceiver();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("com.iflytek.pushclient.action.RECEIVE");
        filter.addAction("com.iflytek.pushclient.action.MESSAGE");
        // Registered before any bind, so the service's result broadcasts reach this same instance,
        // which the assertions then read.
        app.registerReceiver(receiver, filter);
    }

    /** What RegistrationReceiver hands the service for PushManager.startWork. */
    private void bind(String appId) {
        Intent intent = new Intent(app, PushService.class)
                .putExtra("method", "method_bind")
                .putExtra("appId", appId)
                .putExtra("pkgName", app.getPackageName())
                .putExtra("forceBind", true);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1. idle() then runs the
        // broadcasts the service queued on the main looper.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boundAppGetsDeviceIdAndMessages() {
        bind("app1");
        assertEquals(List.of("did app1 0"), receiver.binds);

        byte[] content = "hello".getBytes(StandardCharsets.UTF_8);
        // send is expected to return 1 for the bound app here, and 0 for the empty app id in the
        // test below.
        assertEquals(1, PushServer.send("app1", "m1", content));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.messages.size());
        assertArrayEquals(content, receiver.messages.get(0));
    }

    @Test
    public void bindWithoutAppIdFailsAndGetsNoMessages() {
        bind("");
        assertEquals(1, receiver.binds.size());
        // Any error code other than 0 passes; the test does not fix which one.
        assertFalse(receiver.binds.get(0).endsWith(" 0"));
        assertTrue(PushServer.send("", "m1", new byte[] {1}) == 0);
    }
}
